package com.samsung.voiceserviceplatform.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;

import java.io.File;
import java.util.Locale;

/**
 * App settings and first-run flags, kept in their own preferences file (SETTINGS_PREFERENCES),
 * which clearSettingsPreferennces empties. The wake-up switches live in the default preferences
 * beside the screens that show them, the app language is the default-preference "language" that
 * SettingsScreen stores, driving mode is the system setting "driving_mode_on", and the cover
 * state and saved media volume are held in memory only.
 */
public class SVFSettings {

    /**
     * Written at every launch by VoiceServicePlatformApp. Must match the default of the
     * "profanity_filter" check box of the settings screen, which copies its state in here.
     */
    public static final boolean DEFAULT_PROFANITY_FILTER_VALUE = true;

    private static final String SETTINGS_PREFERENCES = "svf_settings";

    private static final String KEY_TOS_ACCEPTED = "tos_accepted";
    private static final String KEY_OPTIONAL_CONDITION_ACCEPTED = "optional_condition_accepted";
    private static final String KEY_TUTORIAL_ACCEPTED = "tutorial_accepted";
    private static final String KEY_MOVE_TO_SVOICE = "move_to_svoice";
    private static final String KEY_WELCOME_FROM_CONV = "welcome_from_conv";
    private static final String KEY_ALWAYS_ON_SETTINGS = "always_on_settings";
    private static final String KEY_FIRST_LAUNCH_AFTER_TUTORIAL_DONE =
            "first_svoice_launch_after_tutorial_done";
    private static final String KEY_AUTO_START_SPEAKER = "car_auto_start_speakerphone";
    private static final String KEY_PERSONAL_BRIEFING = "personal_briefing";
    /**
     * The settings screen's headset check box: read missed events aloud when a headset starts a
     * session.
     */
    private static final String KEY_HEADSET_MODE = "headset_mode";

    // Default preferences, shared with VoiceWakeupSettingsEnabler and VoiceWakeUpSetting
    private static final String KEY_VOICE_WAKE_UP = "voice_wake_up";
    private static final String KEY_SECURE_VOICE_WAKE_UP = "secure_voice_wake_up";
    private static final String KEY_LANGUAGE = "language";

    /**
     * System setting written when driving mode is switched on by voice (MultipleWakeUp).
     */
    private static final String SYSTEM_DRIVING_MODE_ON = "driving_mode_on";

    private static final String SENSORY_UDT_LIB_PATH = "/system/lib/libSensoryUDTSIDEngine.so";

    private static final SVFSettings sInstance = new SVFSettings();

    private volatile boolean mCoverMode = false;
    /**
     * STREAM_MUSIC volume saved by setMediaVolumeToMaximum, or -1 when nothing is saved.
     */
    private int mPreviousMediaVolume = -1;

    private SVFSettings() {
    }

    public static SVFSettings getInstance() {
        return sInstance;
    }

    private static SharedPreferences getSettingsPreferences(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(VoiceServicePlatformApp.getAppContext());
    }

    /**
     * Voice wake-up, on unless switched off in the wake-up settings.
     */
    public static boolean isWakeUpEnabled() {
        return getDefaultPreferences().getBoolean(KEY_VOICE_WAKE_UP, true);
    }

    /**
     * Saved synchronously, so a receiver woken by the broadcast that follows reads the new value.
     */
    public static void setDSPWakeUp(boolean enable) {
        getDefaultPreferences().edit().putBoolean(KEY_VOICE_WAKE_UP, enable).commit();
    }

    /**
     * Wake-up while the screen is securely locked, off by default.
     */
    public static boolean isSecureWakeupEnabled() {
        return getDefaultPreferences().getBoolean(KEY_SECURE_VOICE_WAKE_UP, false);
    }

    public static void setSecureWakeup(boolean enable) {
        getDefaultPreferences().edit().putBoolean(KEY_SECURE_VOICE_WAKE_UP, enable).commit();
    }

    /**
     * True when the device carries the user-defined wake-up engine library.
     */
    public static boolean doSensoryUDTLibExist() {
        return new File(SENSORY_UDT_LIB_PATH).exists();
    }

    public boolean getter(Context context, String key) {
        return getter(context, key, false);
    }

    public boolean getter(Context context, String key, boolean defaultValue) {
        return getSettingsPreferences(context).getBoolean(key, defaultValue);
    }

    public void setter(Context context, String key, boolean value) {
        getSettingsPreferences(context).edit().putBoolean(key, value).commit();
    }

    public boolean isAutoStartSpeakerEnabled() {
        return getter(VoiceServicePlatformApp.getAppContext(), KEY_AUTO_START_SPEAKER);
    }

    public boolean isPersonalBriefingEnabled() {
        return getter(VoiceServicePlatformApp.getAppContext(), KEY_PERSONAL_BRIEFING);
    }

    public boolean isCheckMissedEventsEnabled() {
        return getter(VoiceServicePlatformApp.getAppContext(), KEY_HEADSET_MODE);
    }

    public boolean isDrivingModeOn() {
        return Settings.System.getInt(VoiceServicePlatformApp.getAppContext().getContentResolver(),
                SYSTEM_DRIVING_MODE_ON, 0) == 1;
    }

    public boolean getTOSAccepted(Context context) {
        return getter(context, KEY_TOS_ACCEPTED);
    }

    public void setTOSAccepted(boolean accepted, Context context) {
        setter(context, KEY_TOS_ACCEPTED, accepted);
    }

    /**
     * The optional condition of the terms screen (sharing of audio), sent with each session.
     */
    public boolean istOptionalCondtionAccepted(Context context) {
        return getter(context, KEY_OPTIONAL_CONDITION_ACCEPTED);
    }

    public void setOptionalCondtionAccepted(boolean accepted, Context context) {
        setter(context, KEY_OPTIONAL_CONDITION_ACCEPTED, accepted);
    }

    public boolean getTutorialAccepted(Context context) {
        return getter(context, KEY_TUTORIAL_ACCEPTED);
    }

    public void setTutorialAccepted(boolean accepted, Context context) {
        setter(context, KEY_TUTORIAL_ACCEPTED, accepted);
    }

    /**
     * True on a fresh install, so the conversation screen opens the welcome page while the
     * tutorial is not done; the tutorial screen clears it to run the tutorial in the conversation.
     */
    public boolean getMoveToSvoice(Context context) {
        return getter(context, KEY_MOVE_TO_SVOICE, true);
    }

    public void setMoveToSvoice(boolean moved, Context context) {
        setter(context, KEY_MOVE_TO_SVOICE, moved);
    }

    /**
     * Set when the conversation screen opens the welcome page again.
     */
    public boolean getWelcomeFromConv(Context context) {
        return getter(context, KEY_WELCOME_FROM_CONV);
    }

    public void setWelcomeFromConv(boolean fromConv, Context context) {
        setter(context, KEY_WELCOME_FROM_CONV, fromConv);
    }

    /**
     * Records whether the always-on (wake-up) first-run screen has been shown.
     */
    public void setAlwaysOnsettings(boolean shown, Context context) {
        setter(context, KEY_ALWAYS_ON_SETTINGS, shown);
    }

    public boolean getAlwaysOnsettings(Context context) {
        return getter(context, KEY_ALWAYS_ON_SETTINGS);
    }

    public boolean isFirstTimeSvoicelaunchAfterTutorialDone(Context context) {
        return getter(context, KEY_FIRST_LAUNCH_AFTER_TUTORIAL_DONE);
    }

    public void setFirstTimeSvoicelaunchAfterTutorialDone(boolean done, Context context) {
        setter(context, KEY_FIRST_LAUNCH_AFTER_TUTORIAL_DONE, done);
    }

    /**
     * Empties this settings file only; the default preferences are left to the caller.
     */
    public void clearSettingsPreferennces(Context context) {
        getSettingsPreferences(context).edit().clear().commit();
    }

    /**
     * Log server URL of the current server host, to which the session and utterance query is
     * appended. A host that is none of the known servers gets the KR (default) one.
     */
    public String getCurrentServerName() {
        String host = SamsungDataConstants.SERVER_HOST_IP;
        if (SamsungDataConstants.US_SERVER_HOST_IP.equalsIgnoreCase(host)) {
            return SamsungDataConstants.US_SERVER_LOGS_URL;
        } else if (SamsungDataConstants.QA_SERVER_HOST_IP.equalsIgnoreCase(host)) {
            return SamsungDataConstants.QA_SERVER_LOGS_URL;
        } else if (SamsungDataConstants.SANDBOX_SERVER_HOST_IP.equalsIgnoreCase(host)) {
            return SamsungDataConstants.SANDBOX_SERVER_LOGS_URL;
        }
        return SamsungDataConstants.KR_SERVER_LOGS_URL;
    }

    public boolean isSandboxServer() {
        return SamsungDataConstants.SANDBOX_SERVER_HOST_IP
                .equalsIgnoreCase(SamsungDataConstants.SERVER_HOST_IP);
    }

    /**
     * Saves the current media volume for setPreviousMediaValue, then sets it to the maximum.
     */
    public void setMediaVolumeToMaximum(Activity activity) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mPreviousMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    /**
     * Puts back the media volume saved by setMediaVolumeToMaximum, once.
     */
    public void setPreviousMediaValue(Activity activity) {
        if (mPreviousMediaVolume < 0) {
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mPreviousMediaVolume, 0);
        mPreviousMediaVolume = -1;
    }

    /**
     * Cover closed (or a seamless launch); not stored.
     */
    public void setCoverMode(boolean coverMode) {
        mCoverMode = coverMode;
    }

    public boolean isCoverMode() {
        return mCoverMode;
    }

    /**
     * Applies the language chosen in the settings screen to the default Locale and the app's
     * resources, as SettingsScreen does on a change: above API 18 only the language part of a code
     * such as "en_US" is used. Nothing changes while no language has been chosen.
     */
    public void setLocale() {
        Context context = VoiceServicePlatformApp.getAppContext();
        String language = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_LANGUAGE, null);
        if (language == null) {
            return;
        }
        Locale locale;
        if (Build.VERSION.SDK_INT > 18) {
            locale = new Locale(language.replace("_", "-").split("-")[0]);
        } else {
            locale = new Locale(language);
        }
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
