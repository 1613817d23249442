/*
 * Sends "hello there" through the host, waits for the answer and checks it end to end. The
 * server's last request carried the text, one user bubble and one system bubble show the command
 * and the echoed reply, the same reply was spoken, and the mic returned to idle.
 */
package com.samsung.voiceserviceplatform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A typed command, delivered as the "query" extra, is answered on screen and aloud. */
@RunWith(RobolectricTestRunner.class)
public class TypedCommandTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void typedCommandIsAnsweredOnScreenAndAloud() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();

        host.ask("hello there");

        assertTrue(host.awaitAnswer(0));
        // The server's last request is a JSON object whose "text" field holds the command as
        // typed.
        assertEquals("hello there", host.server.getLastRequest().getString("text"));
        assertEquals("[hello there]", host.userBubbles().toString());
        assertEquals("[You said: hello there.]", host.systemBubbles().toString());
        assertEquals("You said: hello there.", host.spokenText());
        assertTrue(host.micIdle());
    }
}
