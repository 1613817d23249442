/*
 * Stops the host while keeping its server's port, sends a command, and waits up to 20 seconds for
 * the first connection-failure message as a toast with the mic idle and no answer bubble. It then
 * starts a new server on the same port and expects the next command to be answered. Teardown stops
 * the restarted server rather than the host.
 */
package com.samsung.voiceserviceplatform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;

import nlu.NluServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * With the server unreachable the app shows its network error, and the next command works again.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTest {
    private Host host;
    private NluServer restarted;

    @After
    public void tearDown() {
        restarted.stop();
    }

    @Test
    public void unreachableServerShowsNetworkErrorAndRecovers() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        // Read before stopping so the replacement server can listen on the port the app already
        // uses.
        int port = host.server.getPort();
        host.stop();

        host.ask("hello there");

        // Only the array's first entry is expected as the toast text.
        String error = host.app.getResources().getStringArray(R.array.connection_fail_exception)[0];
        assertTrue(host.settle(() -> error.equals(ShadowToast.getTextOfLatestToast()) && host.micIdle(),
                Duration.ofSeconds(20)));
        assertEquals("[]", host.systemBubbles().toString());

        restarted = new NluServer(port);
        host.ask("are you back");

        assertTrue(host.awaitAnswer(0));
        assertEquals("[You said: are you back.]", host.systemBubbles().toString());
    }
}
