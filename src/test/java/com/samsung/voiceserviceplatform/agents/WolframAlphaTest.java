/*
 * Asks the Wolfram Alpha agent three things on one launched host and checks what each step leaves
 * behind. The first answer's pods are rendered as HTML into a WebView inside the widget, and the
 * spoken text is checked. Asking for the full answer opens the web-view widget, and tapping its
 * "Search the web" button queues a browser view intent for the query. The steps must run in this
 * order because each tap's intent is popped from the application's queue of started activities.
 * The second query then gets the newest intent, not a leftover one.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.guiwidgets.WolframAlphaWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A computed answer shows its pods and speaks their result; the full answer opens from its button.
 */
@RunWith(RobolectricTestRunner.class)
public class WolframAlphaTest {
    /**
     * Assigned by the test and stopped in tearDown, so the test must create it before anything can
     * fail.
     */
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void podsShownAndFullAnswerOpensFromItsButton() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();

        Answers.run(host, "what is the square root of 2", "WolframAlphaWidget");
        ViewGroup pods = Answers.newest(host, WolframAlphaWidget.class).findViewById(R.id.wolfram_layout);
        // The pods' first child is the WebView. Robolectric's shadow keeps the last HTML given to
        // loadDataWithBaseURL, so the rendered page can be searched as a string.
        String page = shadowOf((WebView) pods.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        // Matching the closing font tag checks that each pod title was rendered as a heading, not
        // just that the words appear somewhere.
        assertTrue(page, page.contains(">Input</font>") && page.contains(">Decimal approximation</font>"));
        assertEquals("square root of 2 is 1.41421356237", host.spokenText());

        Answers.run(host, "show the full answer", "WolframWebViewWidget");
        host.run("tap:Search the web");
        // getNextStartedActivity removes the intent from the queue, so each later call sees only
        // what was started after it.
        Intent browser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.wolframalpha.com/input/?i=square+root+of+2", browser.getDataString());

        Answers.run(host, "what is 6 + 7", "WolframAlphaWidget");
        Answers.run(host, "show the full answer", "WolframWebViewWidget");
        host.run("tap:Search the web");
        // Checks how the query is encoded: spaces become "+" and the plus sign becomes "%2B", so
        // "6 + 7" gives "6+%2B+7".
        assertEquals("https://www.wolframalpha.com/input/?i=6+%2B+7", shadowOf(host.app).getNextStartedActivity().getDataString());
    }
}
