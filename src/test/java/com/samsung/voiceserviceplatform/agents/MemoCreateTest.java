package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * "create a memo ..." saves the memo with that text in the memo app and shows it in the memo
 * widget.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoCreateTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void createdMemoIsSavedInTheMemoAppAndShown() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        // The app listens once on start; a command typed while it does cancels that listening.
        assertTrue(host.settle(host::micIdle, Duration.ofSeconds(30)));

        host.run("create a memo buy milk and eggs");

        assertTrue(host.settle(() -> Memos.all(host).size() == 1, Duration.ofSeconds(60)));
        assertEquals("[buy milk and eggs]", Memos.all(host).toString());
        List<String> screen = host.screen();
        assertTrue(screen.toString(), screen.contains("Conversation: Memo saved."));
        assertTrue(screen.toString(), screen.contains("MemoWidget: No title | buy milk and eggs"));
    }
}
