/*
 * Adds an event by voice, confirms it with Save, then queries the calendar provider for the
 * written row's title, start and end. A second request checks only the offered time range and is
 * not saved.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.CalendarContract.Events;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/** A new event is shown for confirmation, and Save writes it to the phone's calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void savedEventIsWrittenWithItsTitleAndTime() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();

        assertTrue(host.run("add a meeting with the team tomorrow at 10 am"));
        List<String> screen = host.screen();
        // The newest screen line must be the event widget with the title and, at its end, the Save
        // button.
        assertTrue(screen.toString(), screen.get(screen.size() - 1).matches("CalendarEventWidget: .*Meeting with the team.*Save"));
        assertTrue(host.run("tap:Save"));

        // Tomorrow at 10:00 in the machine's own time zone, the local time the request names, as
        // epoch milliseconds.
        long start = LocalDate.now().plusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        try (Cursor events = host.app.getContentResolver().query(Events.CONTENT_URI,
                new String[] {Events.TITLE, Events.DTSTART, Events.DTEND}, null, null, null)) {
            assertTrue(events.moveToFirst());
            assertEquals("Meeting with the team", events.getString(0));
            assertEquals(start, events.getLong(1));
            // The end lies one hour after the start: 3,600,000 ms = 60 * 60 * 1000.
            assertEquals(start + 3600000L, events.getLong(2));
            // A count of one shows that Save wrote a single row.
            assertEquals(1, events.getCount());
        }

        // An event just after midnight is offered with hour 12 in the 12-hour display, not hour 0.
        assertTrue(host.run("add a night shift tomorrow at 12:30 am"));
        screen = host.screen();
        assertTrue(screen.toString(), screen.get(screen.size() - 1).contains("AM12:30 - AM1:30"));
    }
}
