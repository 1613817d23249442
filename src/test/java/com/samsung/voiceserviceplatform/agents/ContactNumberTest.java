/*
 * Seeds one contact before launch. Asking for its number must show a contact detail widget and a
 * bubble with the number, while an unknown name gets the no-match system bubble.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A synced contact's number is shown from the device; a name that is no contact gets the no-match
 * answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactNumberTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void contactNumberIsShownAndUnknownNameIsNoMatch() throws Exception {
        host = new Host().afterFirstRun();
        Rows.contact(host, 7, "Anna Lee", "5550123");
        host.launch();

        host.run("show Anna Lee's phone number");
        assertTrue(host.screen().toString(), host.screen().contains("ContactDetailWidget: Anna Lee | Mobile | 5550123"));
        // The last system bubble is the reply to the command just run.
        assertEquals("Anna Lee's mobile number is 5550123.", host.systemBubbles().get(host.systemBubbles().size() - 1));

        host.run("show Bob Marsh's phone number");
        // Bob Marsh is never inserted, so the lookup must end in the no-match reply.
        assertEquals("I couldn't find Bob Marsh in your contacts.", host.systemBubbles().get(host.systemBubbles().size() - 1));
    }
}
