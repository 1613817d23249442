/*
 * Seeds one new missed call and one unread SMS into the device's content providers and turns on
 * the headset setting. It then starts the app with the hands-free voice search action and checks
 * the first text the text-to-speech engine spoke. The host is built inside the test and stopped
 * after it, so each run begins from a fresh host.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.CallLog;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.settings.SVFSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

/**
 * Started from the headset with the missed-event check on, the app reads out the missed call and
 * the unread message.
 */
@RunWith(RobolectricTestRunner.class)
public class MissedEventReadoutTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void missedCallAndUnreadMessageAreReadOut() throws Exception {
        host = new Host().afterFirstRun();
        SVFSettings.getInstance().setter(host.app, "headset_mode", true);
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "5550100");
        // MISSED_TYPE with NEW = 1 marks a missed call not yet seen; it is the single row behind
        // "1 missed call" in the expected readout.
        call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
        call.put(CallLog.Calls.NEW, 1);
        host.app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        ContentValues message = new ContentValues();
        message.put("address", "5550100");
        message.put("body", "Call me back");
        // read = 0 leaves the message unread, the one message behind "1 unread message".
        message.put("read", 0);
        host.app.getContentResolver().insert(Uri.parse("content://sms/inbox"), message);
        // Set before launch(), so the start carries the hands-free action.
        host.launchAction = "android.speech.action.VOICE_SEARCH_HANDS_FREE";

        host.launch();

        // Waits up to five seconds for any spoken text, so the check below does not run before the
        // readout.
        assertTrue(host.settle(() -> host.spokenText() != null, Duration.ofSeconds(5)));
        // After the readout the app listens, and what it hears is answered and spoken in turn.
        assertEquals("You have 1 missed call. You have 1 unread message.",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().get(0));
    }
}
