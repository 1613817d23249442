/*
 * Replays ACTION_BOOT_COMPLETED on a host past its first run and checks that the first service
 * started is VoiceFrameworkService and that the voice_wakeup_mic audio parameter reads on.
 */
package com.samsung.voiceserviceplatform.wakeup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceFrameworkService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** After boot the voice service starts, and the DSP wake-up model is set and its microphone on. */
@RunWith(RobolectricTestRunner.class)
public class BootCompleteTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void bootStartsTheVoiceServiceAndTheWakeUpMic() throws Exception {
        host = new Host().afterFirstRun();
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the queued broadcast so its receivers act before the checks.
        ShadowLooper.idleMainLooper();

        // getNextStartedService takes the oldest recorded start, so this fails if another service
        // was started first.
        assertEquals(VoiceFrameworkService.class.getName(),
                shadowOf(host.app).getNextStartedService().getComponent().getClassName());
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals("on", shadowOf(audio).getParameter("voice_wakeup_mic"));
    }
}
