package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;

import device.MemoService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * With no memo app installed, a memo command shows the app's unsupported message and saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoUnsupportedTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void memoCommandWithoutAMemoAppIsUnsupported() throws Exception {
        host = new Host().afterFirstRun();
        shadowOf(host.app.getPackageManager()).removePackage(MemoService.PACKAGE);
        host.launch();
        // The app listens once on start; a command typed while it does cancels that listening.
        assertTrue(host.settle(host::micIdle, Duration.ofSeconds(30)));
        String unsupported = host.app.getString(R.string.memoNotSupported);

        host.run("create a memo buy milk and eggs");

        assertTrue(host.screen().toString(), host.settle(() -> host.systemBubbles().contains(unsupported), Duration.ofSeconds(60)));
        assertEquals("[]", Memos.all(host).toString());
    }
}
