/*
 * Inserts one feed item into the news provider and launches the app, then checks three answers in
 * turn: the headline list, the story shown when a headline is tapped, and the feed item read
 * aloud.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.samsung.voiceserviceplatform.Host;

import flipboard.api.FlipManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Headlines listed, a tapped one shown as the story, and the client news feed read aloud. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void headlinesStoryAndClientNewsFeed() throws Exception {
        host = new Host().afterFirstRun();
        ContentValues item = new ContentValues();
        item.put("feed", "news");
        item.put("category_id", "world");
        item.put("title", "Harbour bridge reopens");
        item.put("text", "Traffic crosses again after repairs.");
        // time_created is in seconds, so the item is stamped with the current time.
        item.put("time_created", System.currentTimeMillis() / 1000);
        host.app.getContentResolver().insert(FlipManager.ITEMS, item);
        host.launch();

        assertTrue(Answers.run(host, "show me the news", "NewsWidget").startsWith("NewsWidget: Top stories: story 1 | "));

        // A command starting with "tap:" names on-screen text; tapping the second headline opens
        // its story.
        assertEquals("NewsDetailWidget: Top stories: story 2 | Story 2 of the latest news.",
                Answers.run(host, "tap:Top stories: story 2", "NewsDetailWidget"));

        assertTrue(Answers.run(host, "read the news", "NewsFlipBoardWidget: Harbour").startsWith(
                "NewsFlipBoardWidget: Harbour bridge reopens | "));
        // The spoken text joins the title and the text inserted above, each ending with a period.
        assertEquals("Harbour bridge reopens. Traffic crosses again after repairs.", host.spokenText());
    }
}
