package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fun question is answered on screen and aloud. */
@RunWith(RobolectricTestRunner.class)
public class FunQuestionTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void funQuestionIsShownAndSpoken() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();

        Answers.run(host, "how are you", "Conversation: I'm");

        assertEquals("[I'm doing great, thanks for asking!]", host.systemBubbles().toString());
        assertEquals("I'm doing great, thanks for asking!", host.spokenText());
    }
}
