/*
 * Checks that the calendar query reads the asked day's events from the calendar provider. One
 * event is written at noon today before launch. "Tomorrow" must then report none, and "today" must
 * report one event whose choice widget row is titled Standup. A second event at 00:30 is inserted
 * after launch, so the later query must see provider changes and render that small hour as 12 in
 * the AM form.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.CalendarContract.Events;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/**
 * "What is on my calendar" lists that day's events from the phone's calendar, or says there are
 * none.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarLookupTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void todaysEventsAreListedAndAnEmptyDaySaysSo() throws Exception {
        host = new Host().afterFirstRun();
        // Noon in the system zone keeps the event inside today, whatever the zone's offset;
        // DTSTART takes epoch milliseconds.
        long noon = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        ContentValues event = new ContentValues();
        event.put(Events.CALENDAR_ID, 1);
        event.put(Events.TITLE, "Standup");
        event.put(Events.DTSTART, noon);
        // 1800000 ms is 30 minutes, so the event runs from 12:00 to 12:30.
        event.put(Events.DTEND, noon + 1800000L);
        host.app.getContentResolver().insert(Events.CONTENT_URI, event);
        host.launch();

        assertTrue(host.run("what is on my calendar tomorrow"));
        assertEquals("You have no events tomorrow.", host.spokenText());

        assertTrue(host.run("what is on my calendar today"));
        assertEquals("You have 1 event today.", host.spokenText());
        List<String> screen = host.screen();
        // The last screen line holds the newest widget; the whole screen is the failure message.
        assertTrue(screen.toString(), screen.get(screen.size() - 1).startsWith("CalendarItemChoiceWidget: Standup | "));

        // An event just after midnight shows hour 12 in the 12-hour display, not hour 0.
        long night = LocalDate.now().atTime(0, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The reused ContentValues still carries the calendar id and title, so this inserts a
        // second Standup event rather than changing the first.
        event.put(Events.DTSTART, night);
        event.put(Events.DTEND, night + 1800000L);
        host.app.getContentResolver().insert(Events.CONTENT_URI, event);
        assertTrue(host.run("what is on my calendar today"));
        screen = host.screen();
        assertTrue(screen.toString(), screen.get(screen.size() - 1).contains("AM12:30 - AM1:00"));
    }
}
