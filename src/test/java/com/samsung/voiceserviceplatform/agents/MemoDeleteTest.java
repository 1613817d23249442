package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * "delete the memo ..." finds the memo by its text, asks, and removes it from the memo app on
 * "yes".
 */
@RunWith(RobolectricTestRunner.class)
public class MemoDeleteTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void memoIsDeletedAfterConfirmation() throws Exception {
        host = new Host().afterFirstRun();
        Memos.add(host, "call the plumber");
        Memos.add(host, "buy milk and eggs");
        host.launch();
        // The app listens once on start; a command typed while it does cancels that listening.
        assertTrue(host.settle(host::micIdle, Duration.ofSeconds(30)));

        host.run("delete the memo buy milk and eggs");
        assertTrue(host.settle(() -> host.systemBubbles().contains("Delete this memo?"), Duration.ofSeconds(60)));
        assertEquals("[call the plumber, buy milk and eggs]", Memos.all(host).toString());

        host.run("yes");
        assertTrue(host.settle(() -> Memos.all(host).size() == 1, Duration.ofSeconds(60)));
        assertEquals("[call the plumber]", Memos.all(host).toString());
        assertTrue(host.systemBubbles().contains("Memo deleted."));
    }
}
