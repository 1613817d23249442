package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import device.MemoService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * "record a voice memo" records what the microphone hears through the memo recorder widget and
 * saves it as a voice memo, whose text is what the recording was recognised as.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMemoTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void recordingIsSavedAsAVoiceMemo() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        // The app listens once on start; a command typed while it does cancels that listening.
        assertTrue(host.settle(host::micIdle, Duration.ofSeconds(30)));
        // One second of a loud tone stands for the dictation; the silence after it ends the
        // recording.
        short[] speech = new short[16000];
        for (int i = 0; i < speech.length; i++) {
            speech[i] = (short) (8000 * Math.sin(2 * Math.PI * 300 * i / 16000.0));
        }
        host.microphone(speech);

        host.run("record a voice memo");

        assertTrue(host.settle(() -> Memos.all(host).size() == 1, Duration.ofSeconds(90)));
        String memo = Memos.all(host).get(0);
        assertTrue(memo, memo.startsWith("voice command (") && memo.contains(" (voice "));
        String uuid = memo.substring(memo.lastIndexOf(' ') + 1, memo.length() - 1);
        // The AMR-WB header, then the recording: at least the second of speech (32000 bytes).
        long size = MemoService.recording(host.app, uuid).length();
        assertTrue("recording of " + size + " bytes", size > 9 + 32000);
        assertTrue(host.screen().toString(), host.screen().toString().contains("MemoVoiceRecorderWidget: Recording saved"));
        assertTrue(host.systemBubbles().contains("Voice memo saved."));
    }
}
