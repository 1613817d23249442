package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * While the assistant runs, an incoming SMS is announced with its sender and text, and an incoming
 * call with the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void incomingSmsAndCallAreAnnounced() throws Exception {
        host = new Host().afterFirstRun();
        Rows.contact(host, 1, "Anna Lee", "5550123");
        host.launch();

        host.incomingSms("5550123", "On my way");
        assertTrue(host.screen().toString(), host.settle(() -> host.screen().get(host.screen().size() - 1)
                .startsWith("ShowIncomingMessageWidget: Anna Lee | 1 | On my way") && host.micIdle(), Duration.ofSeconds(20)));
        assertTrue(host.spokenText(), host.spokenText().startsWith("New message from Anna Lee: On my way."));

        // The phone announces calls in driving mode.
        Settings.System.putInt(host.app.getContentResolver(), "driving_mode_on", 1);
        host.incomingCall("5550123");
        assertTrue(host.spokenText(), host.settle(() -> "Incoming call from Anna Lee.".equals(host.spokenText()), Duration.ofSeconds(20)));
    }
}
