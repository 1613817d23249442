/*
 * Sets a 1000 ms API timeout through the debug menu's input dialog. It then points the app at a
 * local socket that accepts the request but never answers, and asks a question. The session must
 * give up with a toast no sooner than 1000 ms and before 4000 ms after the connection was
 * accepted.
 */
package com.samsung.voiceserviceplatform.ui;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

/** The debug menu's API timeout: the session then waits that long for the server. */
@RunWith(RobolectricTestRunner.class)
public class ApiTimeoutTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void apiTimeoutItemSetsHowLongTheSessionWaitsForTheServer() throws Exception {
        host.menu(R.id.ccl_api_timeout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputEditText)).setText("1000");
        // Confirming applies the typed value before any request is made.
        dialog.findViewById(R.id.okButton).performClick();

        // A server that takes the request and never answers.
        try (ServerSocket silent = new ServerSocket(0)) {
            // An array so the lambda can write to it. 0 means no connection was accepted yet.
            long[] accepted = {0};
            // Accepts one connection and holds it open without replying. Any exception, such as
            // the socket closing, is swallowed.
            new Thread(() -> {
                try (Socket request = silent.accept()) {
                    accepted[0] = System.currentTimeMillis();
                    Thread.sleep(30000);
                } catch (Exception ignored) {
                }
            }).start();
            // Port 0 let the system choose a free port, which is read back here.
            host.useServer("127.0.0.1", silent.getLocalPort());
            host.ask("hello there");
            assertTrue(host.settle(() -> ShadowToast.getTextOfLatestToast() != null && host.micIdle(),
                    Duration.ofSeconds(30)));
            // Timed from the accept, not from the question, so connect time and speech handling
            // are not counted. The 4000 ms bound leaves room for scheduling delays.
            long waited = System.currentTimeMillis() - accepted[0];
            assertTrue("waited " + waited + " ms", accepted[0] > 0 && waited >= 1000 && waited < 4000);
        }
    }
}
