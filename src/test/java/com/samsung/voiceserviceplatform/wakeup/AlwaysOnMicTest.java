/*
 * Drives the wake-up settings switch on a host past its first run and checks each toggle three
 * ways: the service the application stopped or started, the voice_wakeup_mic audio parameter, and
 * the isDSPEnabled column of the always-mic-on provider. The first test then runs the started
 * service, replays boot so the voice service runs, sends a wake-word kernel event and follows the
 * opened activity until the system state reaches 3. The second test cancels the warning shown on
 * switching on and expects the switch to fall back off.
 */
package com.samsung.voiceserviceplatform.wakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;

import com.samsung.alwaysmicon.AlwaysMicOnService;
import com.samsung.alwaysmicon.AlwaysMicOnUtil;
import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.KernelUEventShadow;
import com.samsung.voiceserviceplatform.settings.SettingsScreen;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.wakeupsetting.VoiceWakeUpSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * On a phone with the DSP wake-up microphone, the wake-up switch turns the always-on microphone on
 * and off; when the DSP hears the phrase the main screen opens listening.
 */
@RunWith(RobolectricTestRunner.class)
public class AlwaysOnMicTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void switchRunsTheAlwaysOnMicAndItsWakeUpOpensTheMainScreenListening() throws Exception {
        host = new Host().afterFirstRun();
        AlwaysMicOnUtil.isDisabled = false;
        Robolectric.buildActivity(SettingsScreen.class).setup();
        Robolectric.buildActivity(VoiceWakeUpSetting.class, new Intent().putExtra("svoice", true)).setup();
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);

        // Switching off first makes the later switch-on a real change; idling the main looper runs
        // the posted work before the stop and the parameters are read.
        VoiceWakeUpSetting.actionBarSwitch.setChecked(false);
        ShadowLooper.idleMainLooper();
        assertEquals(AlwaysMicOnService.class.getName(),
                shadowOf(host.app).getNextStoppedService().getComponent().getClassName());
        assertEquals("off", shadowOf(audio).getParameter("voice_wakeup_mic"));
        assertEquals("false", isDSPEnabled());

        VoiceWakeUpSetting.actionBarSwitch.setChecked(true);
        // Switching on shows a warning; the positive button is what leads to the start checked
        // below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(host.app).getNextStartedService();
        assertEquals(AlwaysMicOnService.class.getName(), started.getComponent().getClassName());
        assertEquals("on", shadowOf(audio).getParameter("voice_wakeup_mic"));
        assertEquals("true", isDSPEnabled());

        // Runs the service from the very intent that was started, with flags 0 and start id 1.
        Robolectric.buildService(AlwaysMicOnService.class, started).create().startCommand(0, 1);
        // Since boot the voice service runs (BootCompleteTest); the DSP then hears the phrase.
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // Comes after the looper is idle so the boot receiver's service requests have already been
        // made.
        host.startRequestedServices();
        KernelUEventShadow.send("VOICE_WAKEUP_WORD_ID=1");
        Intent open = shadowOf(host.app).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("is_from_always_mic_on", false));
        host.launch(open);
        // Gives the opened screen up to three seconds to reach system state 3.
        assertTrue(host.settle(() -> StateManager.getInstance().getSystemState() == 3, Duration.ofSeconds(3)));
    }

    @Test
    public void cancellingTheWakeUpWarningLeavesTheSwitchOff() throws Exception {
        host = new Host().afterFirstRun();
        AlwaysMicOnUtil.isDisabled = false;
        Robolectric.buildActivity(SettingsScreen.class).setup();
        Robolectric.buildActivity(VoiceWakeUpSetting.class, new Intent().putExtra("svoice", true)).setup();
        VoiceWakeUpSetting.actionBarSwitch.setChecked(false);
        ShadowLooper.idleMainLooper();

        VoiceWakeUpSetting.actionBarSwitch.setChecked(true);
        // Cancelling the dialog, not pressing its negative button, is the path checked here.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(VoiceWakeUpSetting.actionBarSwitch.isChecked());
    }

    /**
     * Reads isDSPEnabled from the provider's first row as a string; an empty result fails the
     * assertion, and the cursor is closed either way.
     */
    private String isDSPEnabled() {
        try (Cursor row = host.app.getContentResolver().query(Uri.parse("content://content.alwaysmicon.provider"),
                null, null, null, null)) {
            assertTrue(row.moveToFirst());
            return row.getString(row.getColumnIndexOrThrow("isDSPEnabled"));
        }
    }
}
