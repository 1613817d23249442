/*
 * Checks that adding a task first shows a confirmation and that Save then writes one row to the
 * calendar app's syncTasks provider, read back by its subject column.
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

/** A new task is shown for confirmation, and Save writes it to the calendar app's tasks. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTaskTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void savedTaskIsWritten() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();

        assertTrue(host.run("add a task to buy milk"));
        assertTrue(host.run("tap:Save"));

        assertTrue(host.screen().toString(), host.screen().contains("Conversation: Task saved."));
        // Try-with-resources closes the cursor even when an assertion inside it fails.
        try (Cursor tasks = host.app.getContentResolver().query(Uri.parse("content://com.android.calendar/syncTasks"),
                new String[] {"subject"}, null, null, null)) {
            assertTrue(tasks.moveToFirst());
            // The spoken "buy milk" comes back capitalised as the stored subject, and the count
            // check below shows that Save wrote no second row.
            assertEquals("Buy milk", tasks.getString(0));
            assertEquals(1, tasks.getCount());
        }
    }
}
