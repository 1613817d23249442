/*
 * Reports which feature apps and phone capabilities the device offers. Most has* methods walk one
 * of the package-name arrays below through appInstalledEnabledOrNot and stop at the first package
 * that is installed and enabled, while several others return fixed values. The telephony checks
 * combine TelephonyManager, a system feature flag and framework methods reached by reflection,
 * falling back to false on failure. Every package or telephony check reads mContext, so instances
 * must come from the Context constructor, as ApplicationTracker.getSvoiceApplication does.
 */
package com.samsung.voiceserviceplatform.gear;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.UserManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;

import java.lang.reflect.Method;

public class N66SamsungPackageInfo {

    /**
     * Used for PackageManager and system-service lookups; stays null with the no-argument
     * constructor.
     */
    private Context mContext;

    public N66SamsungPackageInfo(){}

    public N66SamsungPackageInfo(Context context){
        mContext = context;
    }

    /**
     * True only when the package is found and its ApplicationInfo enabled flag is set; an unknown
     * package raises NameNotFoundException and gives false, and an installed but disabled one also
     * gives false.
     */
    private boolean appInstalledEnabledOrNot(String uri){
        boolean app_installed = false;
        PackageManager pm = mContext.getPackageManager();

        try {
            ApplicationInfo mAppInfo = pm.getApplicationInfo(uri, PackageManager.GET_META_DATA);
            if(mAppInfo != null) {
                if (mAppInfo.enabled)
                    app_installed = true;
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public boolean hasMemo(){
        boolean memo_installed_enabled = false;

        // First match wins: if the second MEMO entry is installed and enabled, the loop stops
        // after two lookups and returns true; if none match, the last lookup's false is returned.
        for(String app:MEMO){
            memo_installed_enabled = appInstalledEnabledOrNot(app);
            if(memo_installed_enabled)
                break;
        }
        return memo_installed_enabled;

    }

    public boolean hasMaps(){
        boolean maps_installed_enabled = false;

        for(String app:MAP){
            maps_installed_enabled = appInstalledEnabledOrNot(app);
            if(maps_installed_enabled)
                break;
        }
        return maps_installed_enabled;

    }

    public boolean hasAlarm(){
        boolean alarm_installed_enabled = false;

        for(String app:ALARM){
            alarm_installed_enabled = appInstalledEnabledOrNot(app);
            if(alarm_installed_enabled)
                break;
        }
        return alarm_installed_enabled;

    }

    public boolean hasEvent(){
        boolean events_installed_enabled = false;

        for(String app:EVENT){
            events_installed_enabled = appInstalledEnabledOrNot(app);
            if(events_installed_enabled)
                break;
        }
        return events_installed_enabled;

    }
    public boolean hasTask(){
        boolean tasks_installed_enabled = false;

        for(String app:TASK){
            tasks_installed_enabled = appInstalledEnabledOrNot(app);
            if(tasks_installed_enabled)
                break;
        }
        return tasks_installed_enabled;

    }
    public boolean hasMusic(){
        boolean music_installed_enabled = false;

        for(String app:MUSIC){
            music_installed_enabled = appInstalledEnabledOrNot(app);
            if(music_installed_enabled)
                break;
        }
        return music_installed_enabled;

    }
    public boolean hasRadio(){
        boolean radio_installed_enabled = false;

        for(String app:RADIO){
            radio_installed_enabled = appInstalledEnabledOrNot(app);
            String build_model = Build.MODEL;
            // A null Build.MODEL or one containing any listed model string returns false right
            // after the first lookup, whatever that lookup found.
            if(build_model == null || build_model.contains("GT-I9195") || build_model.contains("DGT-I9195")|| build_model.contains("GT-I9192"))
                return false;
            if(radio_installed_enabled)
                break;
        }
        return radio_installed_enabled;

    }
    /**
     * Returns true without consulting VOICERECORDER.
     */
    public boolean hasVoiceRecorder(){
        return true;


    }
    /**
     * Static, unlike its neighbours, and returns true without consulting TIMER.
     */
    public static boolean hasTimer(){
        return true;


    }
    public  boolean hasWorldClock() {
        return true;

    }
    public boolean hasMessaging(){
        boolean messaging_installed_enabled = false;

        for(String app:MESSAGING){
            messaging_installed_enabled = appInstalledEnabledOrNot(app);
            if(messaging_installed_enabled)
                break;
        }
        return messaging_installed_enabled;

    }
    public boolean isContactEnabled(){
        return true;

    }
    public boolean isWeatherEnabled(){
        return true;

    }
    public boolean isAnswerEnabled(){
        return true;

    }
    public boolean isSupportLocalSearch(){
        return true;

    }

    /**
     * Returns false without consulting NAV.
     */
    public boolean hasNav(){
        return false;

    }

    /**
     * Candidate package names, tried in array order by the has* method of the same theme.
     */
    public static final String[] MEMO = {"com.samsung.android.app.memo",
            "com.sec.android.app.memo",
            "com.sec.android.widgetapp.diotek.smemo",
            "com.sec.android.app.snotebook",
            "com.samsung.android.snote"};

    public static final String[] MAP = {
            "com.google.android.apps.maps"
    };

    public static final String[] ALARM = {
            "com.sec.android.app.clockpackage"
    };
    public static final String[] EVENT = {
            "com.android.calendar",
            "com.nttdocomo.android.schedulememo"
    };

    /**
     * TASK's only package is also the first EVENT entry, so hasTask and hasEvent both return true
     * whenever that package is installed and enabled.
     */
    public static final String[] TASK = {
            "com.android.calendar"
    };
    public static final String[] MUSIC = {
            "com.sec.android.app.music",
            "com.samsung.music"
    };
    public static final String[] RADIO = {
            "com.sec.android.app.fm"
    };
    public static final String[] VOICERECORDER = {
            "com.sec.android.app.voicerecorder",
            "com.sec.android.app.voicenote"
    };
    public static final String[] TIMER = {
            "com.sec.android.app.clockpackage.timer",
            "com.sec.android.app.clockpackage"
    };
    public static final String[] MESSAGING = {
            "com.android.mms"
    };
    public static final String[] WORLDCLOCK_TAB = {
            "com.sec.android.app.worldclock"
    };

    public static final String[] NAV = {
            "com.google.android.apps.maps"
    };


    /**
     * Phone type 0 is TelephonyManager.PHONE_TYPE_NONE, so dialing counts as unsupported only when
     * there is no radio type and isVoiceCapable also reports false; any exception leaves the
     * result false.
     */
    public boolean hasDialing() {
        boolean isDialingSupported = false;
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if(!( (mTelephonyManager.getPhoneType() == 0) && !isVoiceCapable()) )
                isDialingSupported = true;
        } catch(Exception e) {
        }
        return isDialingSupported;
    }

    /**
     * Without multi-user support the answer is the android.hardware.telephony system feature;
     * otherwise isVoiceCapable decides. Exceptions give false.
     */
    public boolean hasTelephony(){
        boolean isSupportTelephony = false;
        try {
            if (!isSupportsMultipleUsers())
                isSupportTelephony = mContext.getPackageManager().hasSystemFeature("android.hardware.telephony");
            else
                isSupportTelephony = isVoiceCapable();
        } catch(Exception e) {

        }
        return isSupportTelephony;
    }

    /**
     * Calls the static UserManager.supportsMultipleUsers through reflection, where the receiver
     * argument to invoke is ignored; a missing method, access failure or non-Boolean result is
     * caught and gives false.
     */
    public boolean isSupportsMultipleUsers() {
        boolean retValue = false;
        try {
            Class[] parameterTypes = new Class[0];
            Method method = UserManager.class.getMethod("supportsMultipleUsers", parameterTypes);
            Object[] args = new Object[0];
            Object retObj = method.invoke(method, args);
            retValue = (Boolean) retObj;
        } catch(Exception e) {

        }
        return retValue;
    }

    /**
     * Reflectively invokes TelephonyManager.isVoiceCapable on the system service; if the method
     * cannot be found or invoked, the result stays false.
     */
    public boolean isVoiceCapable() {
        boolean retValue = false;
        TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class[] parameterTypes = new Class[0];
            Method method = TelephonyManager.class.getMethod("isVoiceCapable", parameterTypes);
            Object[] args = new Object[0];
            Object retObj = method.invoke(tm, args);
            retValue = (Boolean) retObj;
        } catch(Exception e) {

        }
        return retValue;
    }

    /**
     * Asks the VoiceServiceClientMgr singleton whether its GUI is in the foreground and logs the
     * answer; N66UiFocusManger's receiver uses this to decide how far to handle a focus broadcast.
     */
    public boolean isSvoiceInForeground() {
        boolean isSVoiceInForeground =  VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().isSVoiceGUIInForgound();


        Log.d("Alden","SVoice in Foreground!!!"+ isSVoiceInForeground);
        return isSVoiceInForeground;

    }



}
