/*
 * Records a custom wake-up command through the settings screen and checks the saved flag, the
 * activity result, and that the spotter then wakes on one more utterance with a grammar ending in
 * the UDT file name. Silence after launch must not wake it within one second, which shows the
 * later wake comes from the phrase.
 */
package com.samsung.voiceserviceplatform.wakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.NativeWakeUpEngineShadow;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.wakeupsetting.CustomCommandRecordingActivity;
import com.samsung.wakeupsetting.VoiceWakeUpSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * In the wake-up settings the user records a custom command (said four times); the spotter then
 * wakes on it with the recorded model.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomCommandTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void recordedCommandIsSavedAndWakesTheSpotter() throws Exception {
        host = new Host().afterFirstRun();
        VoiceWakeUpSetting settings = Robolectric.buildActivity(VoiceWakeUpSetting.class,
                new Intent().putExtra("svoice", true)).setup().get();
        WakeUp.click(settings, "set_wake_up_command");
        Intent record = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(CustomCommandRecordingActivity.class.getName(), record.getComponent().getClassName());

        host.microphone(WakeUp.said(4));
        CustomCommandRecordingActivity recording = Robolectric.buildActivity(
                CustomCommandRecordingActivity.class, record).setup().get();
        View done = recording.findViewById(R.id.end_body);
        // Waits up to ten seconds for the end_body view to become visible.
        assertTrue(host.settle(() -> done.getVisibility() == View.VISIBLE, Duration.ofSeconds(10)));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(host.app).getBoolean("isRecorded", false));
        assertEquals(Activity.RESULT_OK, shadowOf(recording).getResultCode());
        recording.findViewById(R.id.done_button).performClick();
        assertTrue(recording.isFinishing());
        // The result is handed to the settings screen by hand, as finishing the recording activity
        // does not deliver it here.
        shadowOf(settings).receiveResult(record, Activity.RESULT_OK, null);

        host.microphone(new short[0]);
        host.launch();
        assertFalse(host.settle(() -> StateManager.getInstance().getSystemState() == 3, Duration.ofSeconds(1)));
        host.microphone(WakeUp.said(1));
        assertTrue(host.settle(() -> StateManager.getInstance().getSystemState() == 3, Duration.ofSeconds(5)));
        // The last grammar given to the native engine shadow must end in the UDT always-on file
        // name.
        assertTrue(NativeWakeUpEngineShadow.grammar.endsWith("UDT_Always_AP_recog.raw"));
    }
}
