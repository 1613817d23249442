/*
 * Sends one typed command and waits for its answer, then opens the NLU answer viewer from the
 * options menu through the host. It checks that the newest dialog's content text includes the
 * echoed answer. Setup launches the main screen after the first run, and teardown stops the host.
 */
package com.samsung.voiceserviceplatform.ui;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The debug menu's viewer of the last NLU answers. */
@RunWith(RobolectricTestRunner.class)
public class LastAnswerViewerTest {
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
    public void lastAnswerViewerShowsTheLastNluAnswer() {
        host.ask("hello there");
        assertTrue(host.awaitAnswer(0));

        host.menu(R.id.nluresponse);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = ((TextView) dialog.findViewById(R.id.contentText)).getText().toString();
        // The shown text doubles as the failure message, and contains lets other text sit around
        // the answer.
        assertTrue(shown, shown.contains("You said: hello there."));
    }
}
