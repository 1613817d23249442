/*
 * Dictates two messages to the same number: the first is cancelled and the second confirmed by
 * tapping Send. The SmsManager shadow is read after each step to see whether anything went out.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import org.robolectric.shadows.ShadowSmsManager;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A dictated message is shown for confirmation; "cancel" sends nothing, tapping Send sends it
 * through SmsManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void messageIsSentOnlyWhenConfirmed() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        // The shadow records the last text sent through the default SmsManager; null means nothing
        // was sent.
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

        host.run("send a message to 555 0100 saying see you later");
        host.run("cancel");
        assertNull(sms.getLastSentTextMessageParams());

        host.run("send a message to 555 0100 saying on my way");
        // The spaced number "555 0100" is shown joined as 5550100, and the widget lists Cancel and
        // Send.
        assertTrue(host.screen().toString(), host.screen().contains("MessageWidget: 5550100 | on my way | Cancel | Send"));
        // Showing the confirmation alone sends nothing.
        assertNull(sms.getLastSentTextMessageParams());
        host.run("tap:Send");

        assertEquals("5550100", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("on my way", sms.getLastSentTextMessageParams().getText());
    }
}
