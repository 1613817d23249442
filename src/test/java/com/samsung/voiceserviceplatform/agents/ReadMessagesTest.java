/*
 * Inserts a contact and three SMS rows, runs "read my new messages" and "next", and checks the
 * last screen line each time, then queries the inbox to confirm no row is left unread. A second
 * round adds new rows from both senders, checks the grouped count, and checks that tapping Reply
 * sends the server a request naming the reply step.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "read my new messages" reads the unread messages from the device, one sender at a time, shows
 * them and marks them read.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadMessagesTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void newMessagesAreReadShownAndMarkedRead() throws Exception {
        host = new Host().afterFirstRun();
        Rows.contact(host, 1, "Anna Lee", "5550123");
        // Only the third row sets read = 1, so the readout covers the first two rows and leaves
        // "Old news" out.
        Rows.insert(host, "content://sms/inbox", "thread_id", 1, "address", "5550123", "date", 1767261600000L, "body", "On my way");
        Rows.insert(host, "content://sms/inbox", "thread_id", 2, "address", "5550199", "date", 1767261800000L, "body", "Call me back");
        Rows.insert(host, "content://sms/inbox", "thread_id", 2, "address", "5550199", "date", 1767000000000L, "body", "Old news", "read", 1);
        host.launch();

        host.run("read my new messages");
        // The sender shows as a contact name because the number matches Anna Lee's contact; the
        // second sender has no contact and shows as a number.
        assertTrue(host.screen().toString(), host.screen().get(host.screen().size() - 1)
                .startsWith("ShowIncomingMessageWidget: Anna Lee | 1 | On my way"));
        host.run("next");
        assertTrue(host.screen().toString(), host.screen().get(host.screen().size() - 1)
                .startsWith("ShowIncomingMessageWidget: 5550199 | 1 | Call me back"));

        // Counts rows still marked unread after both senders were shown; zero means each one was
        // marked read.
        Cursor unread = host.app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "read = 0", null, null);
        assertEquals(0, unread.getCount());
        unread.close();

        // Two new messages from Anna, then one from 5550199: the shown widget is updated for each
        // sender, and Reply under the single message answers that one message.
        Rows.insert(host, "content://sms/inbox", "thread_id", 1, "address", "5550123", "date", 1767262000000L, "body", "Running late");
        Rows.insert(host, "content://sms/inbox", "thread_id", 1, "address", "5550123", "date", 1767262100000L, "body", "Ten minutes");
        Rows.insert(host, "content://sms/inbox", "thread_id", 2, "address", "5550199", "date", 1767262200000L, "body", "Thanks");
        host.run("read my new messages");
        // The two new rows from the same number are grouped, so the count field reads 2.
        assertTrue(host.screen().toString(), host.screen().get(host.screen().size() - 1)
                .startsWith("ShowIncomingMessageWidget: Anna Lee | 2 |"));
        host.run("next");
        assertTrue(host.screen().toString(), host.screen().get(host.screen().size() - 1)
                .startsWith("ShowIncomingMessageWidget: 5550199 | 1 | Thanks"));
        host.run("tap:Reply");
        // getLastRequest holds the request that Reply caused; its text field is checked for the
        // quoted step name.
        String sent = host.server.getLastRequest().optString("text");
        assertTrue(sent, sent.contains("\"Incoming SMS - Reply Catch\""));
    }
}
