/*
 * Runs a web search by voice, checks that its widget line is empty after the prefix, and reads the
 * browser intent the search started.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A web search shows its widget and opens the browser on the search. */
@RunWith(RobolectricTestRunner.class)
public class WebSearchTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void webSearchOpensTheBrowserOnTheSearch() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();

        assertEquals("WebsearchWidget: ", Answers.run(host, "search the web for robots", "WebsearchWidget"));
        // getNextStartedActivity removes the intent it returns from the app's list of started
        // activities.
        Intent browser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The search term is carried as the q parameter of the search URL.
        assertEquals("https://www.google.com/search?q=robots", browser.getDataString());
    }
}
