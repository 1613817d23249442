package com.samsung.voiceserviceplatform.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.samsung.voicecontroller.ClientInfo;
import com.samsung.voicecontroller.VoiceServiceCommandListener;
import com.samsung.voicecontroller.VoiceServiceController;
import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * An app registered through VoiceServiceController is bound to the voice service and gets the
 * server's answer, also to what the microphone hears when it starts listening itself; once it
 * unregisters, the main screen answers.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceServiceClientTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void registeredAppIsBoundAndReceivesTheAnswer() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        final List<Bundle> received = new ArrayList<>();
        VoiceServiceController.getInstance().register(host.app, new ClientInfo("gallery"), new VoiceServiceCommandListener() {
            public void onClientConnect() {}
            public void onRecognitionError() {}
            public void onRecognitionStart() {}
            public void onVoiceServiceCommandReceived(Bundle result) {
                received.add(result);
            }
            public void onRecognitionStop() {}
            public void onServerConnectionError() {}
        });
        assertTrue(host.settle(() -> received.size() == 1, Duration.ofSeconds(2)));
        assertEquals(VoiceServiceController.CLIENT_REGISTRATION_SUCCESSFUL, received.get(0).getInt("received_action"));

        host.ask("next picture");

        // The answer goes to the registered app instead of the screen.
        assertTrue(host.settle(() -> received.size() > 1 && host.micIdle(), Duration.ofSeconds(10)));
        assertEquals("next picture", host.server.getLastRequest().getString("text"));
        assertEquals("[]", host.userBubbles().toString());
        assertEquals("[]", host.systemBubbles().toString());

        // The app listens itself: what the microphone hears goes to the server, the answer to the
        // app.
        short[] speech = new short[16000];
        for (int i = 0; i < speech.length; i++) {
            speech[i] = (short) (8000 * Math.sin(2 * Math.PI * 300 * i / 16000.0));
        }
        host.microphone(speech);
        int before = received.size();
        VoiceServiceController.getInstance().startCommandListening();
        assertTrue(host.settle(() -> received.size() > before + 1 && host.micIdle(), Duration.ofSeconds(20)));
        assertEquals(1, received.get(before).getInt("received_action"));
        assertEquals("__MIC__", host.server.getLastRequest().getString("text"));
        assertTrue(host.server.getLastRequest().getInt("audioBytes") > 0);

        VoiceServiceController.getInstance().unRegister();
        assertTrue(host.settle(() -> received.get(received.size() - 1).getInt("received_action")
                == VoiceServiceController.CLIENT_UNREGISTRATION_SUCCESSFUL, Duration.ofSeconds(2)));

        // Unregistered, the main screen answers again.
        host.ask("how are you");
        assertTrue(host.awaitAnswer(0));
        assertEquals("[how are you]", host.userBubbles().toString());
    }
}
