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

/** "show my memos" lists the memo app's memos (the driver round trip); tapping one shows it. */
@RunWith(RobolectricTestRunner.class)
public class MemoListTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void memosAreListedAndATappedOneIsShown() throws Exception {
        host = new Host().afterFirstRun();
        Memos.add(host, "buy milk and eggs");
        Memos.add(host, "call the plumber");
        host.launch();
        // The app listens once on start; a command typed while it does cancels that listening.
        assertTrue(host.settle(host::micIdle, Duration.ofSeconds(30)));

        host.run("show my memos");
        assertTrue(host.settle(() -> last(host).startsWith("MemoChoiceWidget:"), Duration.ofSeconds(60)));
        assertTrue(last(host), last(host).matches(
                "MemoChoiceWidget: No title \\| buy milk and eggs \\| .+ \\| No title \\| call the plumber \\| .+"));
        assertEquals("Here are your 2 memos.", host.spokenText());

        host.run("tap:call the plumber");
        assertTrue(host.settle(() -> last(host).startsWith("MemoWidget:"), Duration.ofSeconds(60)));
        assertEquals("MemoWidget: No title | call the plumber", last(host));
    }

    private static String last(Host host) {
        List<String> screen = host.screen();
        return screen.get(screen.size() - 1);
    }
}
