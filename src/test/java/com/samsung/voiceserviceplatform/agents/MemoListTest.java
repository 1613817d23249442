package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;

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

        // Six more memos: the list shown again is updated in place, and its dots count two pages.
        for (int i = 1; i <= 6; i++) {
            Memos.add(host, "memo " + i);
        }
        host.run("show my memos");
        assertTrue(host.settle(() -> "Here are your 8 memos.".equals(host.spokenText()), Duration.ofSeconds(60)));
        ViewGroup list = host.controller.get().findViewById(R.id.linearLayout);
        ViewGroup dots = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.swipe_list_container1);
        assertEquals("the dot row of the 8-memo list", View.VISIBLE, dots.getVisibility());
        assertEquals(View.VISIBLE, dots.getChildAt(1).getVisibility());
        assertEquals(View.GONE, dots.getChildAt(2).getVisibility());

        host.run("tap:call the plumber");
        assertTrue(host.settle(() -> last(host).startsWith("MemoWidget:"), Duration.ofSeconds(60)));
        assertEquals("MemoWidget: No title | call the plumber", last(host));
    }

    private static String last(Host host) {
        List<String> screen = host.screen();
        return screen.get(screen.size() - 1);
    }
}
