/*
 * Feeds a quiet and then a loud 300 Hz tone to the launched main screen and checks that only the
 * loud one moves the system to state 3, after which the spotter is no longer active.
 */
package com.samsung.voiceserviceplatform.wakeup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.voiceserviceframework.SpotterEngine;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * With wake-up on, the main screen's spotter wakes on the phrase (loud audio) and starts listening.
 */
@RunWith(RobolectricTestRunner.class)
public class WakeUpSpotterTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void loudPhraseWakesTheSpotterAndQuietAudioDoesNot() throws Exception {
        host = new Host().afterFirstRun();
        // 16000 samples hold exactly 300 cycles, so amplitude 50 gives a mean square of 50²/2 =
        // 1250, about 31 dB as 10·log10; amplitude 8000 below gives 32,000,000, about 75 dB.
        host.microphone(WakeUp.tone(16000, 50));
        host.launch();
        assertTrue(host.settle(() -> SpotterEngine.isActive, Duration.ofSeconds(5)));
        // Waits the full two seconds; reaching state 3 at any point fails the test.
        assertFalse(host.settle(() -> StateManager.getInstance().getSystemState() == 3, Duration.ofSeconds(2)));

        host.microphone(WakeUp.tone(16000, 8000));
        assertTrue(host.settle(() -> StateManager.getInstance().getSystemState() == 3, Duration.ofSeconds(5)));
        assertFalse(SpotterEngine.isActive);
    }
}
