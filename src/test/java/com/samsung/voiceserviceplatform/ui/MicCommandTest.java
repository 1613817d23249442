package com.samsung.voiceserviceplatform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tapping the mic records until the speech ends, then sends the encoded audio and shows the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MicCommandTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void spokenCommandIsEncodedSentAndAnswered() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        // One second of a loud tone stands for speech; the silence after it ends the command.
        short[] speech = new short[16000];
        for (int i = 0; i < speech.length; i++) {
            speech[i] = (short) (8000 * Math.sin(2 * Math.PI * 300 * i / 16000.0));
        }
        host.microphone(speech);

        host.controller.get().findViewById(R.id.btn_idle).performClick();

        assertTrue(host.awaitAnswer(0));
        JSONObject request = host.server.getLastRequest();
        assertEquals("__MIC__", request.getString("text"));
        byte[] audio = Base64.decode(request.getString("audioB64"), Base64.NO_WRAP);
        assertEquals(request.getInt("audioBytes"), audio.length);
        // Speex frames, each behind its two-byte big-endian length.
        int frames = 0;
        int offset = 0;
        while (offset < audio.length) {
            int length = ((audio[offset] & 0xff) << 8) | (audio[offset + 1] & 0xff);
            assertTrue(length > 0);
            offset += 2 + length;
            frames++;
        }
        assertEquals(audio.length, offset);
        // 20 ms frames: at least the second of speech went out.
        assertTrue("frames: " + frames, frames >= 50);
        assertEquals("[I received " + audio.length + " bytes of audio.]", host.systemBubbles().toString());
        assertTrue(host.micIdle());
    }
}
