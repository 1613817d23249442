package com.samsung.voiceserviceplatform.headset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * With a headset connected the mic command goes through SCO; once it leaves, the phone's mic takes
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadsetTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void headsetRoutesTheCommandThroughScoUntilItLeaves() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        host.settle(() -> false, Duration.ofSeconds(1));

        // The main screen asked for SCO when it opened, so the headset's audio link opens at once
        // and the app listens through it.
        assertTrue(commandListenedOverSco(1, () -> host.headset(true)));
        // Once the answer is spoken, the link closes.
        assertTrue(host.settle(() -> !audio().isBluetoothScoOn(), Duration.ofSeconds(2)));

        host.headset(false);
        assertFalse(commandListenedOverSco(2, () -> host.controller.get().findViewById(R.id.btn_idle).performClick()));
    }

    /**
     * Starts a spoken command, awaits the answer and tells whether SCO was on while the app
     * listened.
     */
    private boolean commandListenedOverSco(int answers, Runnable start) {
        short[] speech = new short[16000];
        for (int i = 0; i < speech.length; i++) {
            speech[i] = (short) (8000 * Math.sin(2 * Math.PI * 300 * i / 16000.0));
        }
        host.microphone(speech);
        boolean[] sco = {false};
        start.run();
        assertTrue(host.settle(() -> {
            sco[0] |= StateManager.getInstance().getSystemState() == 3 && audio().isBluetoothScoOn();
            return host.systemBubbles().size() == answers && host.micIdle();
        }, Duration.ofSeconds(20)));
        assertEquals("I received", host.systemBubbles().get(answers - 1).substring(0, 10));
        return sco[0];
    }

    private AudioManager audio() {
        return (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
    }
}
