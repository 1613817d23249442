/*
 * Checks that an answered command's user bubble can be edited and sent again. After the first
 * answer, the test finds a visible user text view in the conversation list, replaces its text and
 * ends editing with the done action. It then waits for a second answer and expects a request
 * carrying the new text.
 */
package com.samsung.voiceserviceplatform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing the user bubble and sending it again asks the new text. */
@RunWith(RobolectricTestRunner.class)
public class EditBubbleTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void editedBubbleIsSentAsANewCommand() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        host.ask("hello there");
        assertTrue(host.awaitAnswer(0));

        ViewGroup conversation = host.controller.get().findViewById(R.id.linearLayout);
        EditText bubble = null;
        // The loop has no upper bound: it walks the conversation rows in order until one holds a
        // visible user text view, and past the last row getChildAt returns null, so the lookup
        // throws instead of looping forever.
        for (int i = 0; bubble == null; i++) {
            View view = conversation.getChildAt(i).findViewById(R.id.prompt_user_textview);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                bubble = (EditText) view;
            }
        }
        bubble.performClick();
        bubble.setText("hello again");
        bubble.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertTrue(host.awaitAnswer(1));
        assertEquals("hello again", host.server.getLastRequest().getString("text"));
        // Editing adds a second exchange rather than replacing the first: both user texts and both
        // echoed answers are listed in the order they were sent.
        assertEquals("[hello there, hello again]", host.userBubbles().toString());
        assertEquals("[You said: hello there., You said: hello again.]", host.systemBubbles().toString());
    }
}
