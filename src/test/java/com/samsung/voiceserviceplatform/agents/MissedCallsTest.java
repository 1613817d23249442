/*
 * Seeds one contact and four call-log rows with rising dates. It checks that the missed-call list
 * shows only the missed calls, newest first, naming the one that matches a contact. Redial must
 * call the outgoing number.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "who called me" lists the missed calls of the call log; "redial" calls the last number dialled.
 */
@RunWith(RobolectricTestRunner.class)
public class MissedCallsTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void missedCallsAreListedAndRedialCallsTheLastNumber() throws Exception {
        host = new Host().afterFirstRun();
        Rows.contact(host, 1, "Anna Lee", "5550123");
        // Types follow the Android call log: 1 incoming, 2 outgoing, 3 missed. Dates are epoch
        // milliseconds in ascending order, so 5550199 is the newest call.
        Rows.insert(host, "content://call_log/calls", "number", "5550177", "date", 1767250800000L, "type", 2, "new", 0);
        Rows.insert(host, "content://call_log/calls", "number", "5550123", "date", 1767254400000L, "type", 3);
        Rows.insert(host, "content://call_log/calls", "number", "5550188", "date", 1767256000000L, "type", 1, "new", 0);
        Rows.insert(host, "content://call_log/calls", "number", "5550199", "date", 1767258000000L, "type", 3);
        host.launch();
        host.effects();

        host.run("who called me");
        // 5550199 matches no contact, so its number fills the name slot, while 5550123 resolves to
        // Anna Lee.
        assertTrue(host.screen().toString(),
                host.screen().contains("ContactChoiceWidget: 5550199 | 5550199 | Anna Lee | 5550123"));

        host.run("redial");
        Intent call = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Redial picks 5550177, the only outgoing row, rather than the later incoming or missed
        // numbers.
        assertEquals("tel:5550177", call.getDataString());
    }
}
