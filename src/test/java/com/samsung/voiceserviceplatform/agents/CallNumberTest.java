/*
 * Checks that calling works from spoken digits and from a contact name by capturing the
 * ACTION_CALL intents the app starts, through Robolectric's shadow application. A contact is
 * seeded before launch. An unknown name must give the no-match bubble and start nothing.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "call 555 0100" and "call Anna Lee" place their calls; a name that is no contact gets the
 * no-match answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CallNumberTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void callNumberOrContactPlacesTheCall() throws Exception {
        host = new Host().afterFirstRun();
        Rows.contact(host, 7, "Anna Lee", "5550123");
        host.launch();
        host.effects();

        host.run("call 555 0100");

        Intent call = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The space in "555 0100" is dropped, giving tel:5550100.
        assertEquals("tel:5550100", call.getDataString());

        host.run("call Anna Lee");
        call = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550123", call.getDataString());

        host.run("call Bob Marsh");
        assertEquals("I couldn't find Bob Marsh in your contacts.", host.systemBubbles().get(host.systemBubbles().size() - 1));
        // Robolectric's getNextStartedActivity returns null when no started activity is left in
        // its queue, so this shows the unknown name started no call.
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }
}
