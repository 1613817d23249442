/*
 * Inserts a calendar event with a reminder, a task and an alarm, and launches the app. It then
 * fires each reminder in turn and waits for the matching spoken text. It ends by checking that the
 * system bubbles hold the three announcements in the order they were fired.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

/**
 * While the assistant runs, a due event reminder is announced with the event's title and time, a
 * due task with its subject, an alarm with its time.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderNotificationTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void remindersAndAlarmAreAnnounced() throws Exception {
        host = new Host().afterFirstRun();
        // Rounds now down to the whole minute and adds fifteen: at 10:07:42 the start is 10:22:00,
        // so the 15-minute reminder falls due at about now and the spoken time carries no seconds.
        long start = (System.currentTimeMillis() / 60000 + 15) * 60000;
        Rows.insert(host, "content://com.android.calendar/events", "_id", 1, "calendar_id", 1, "title", "Team meeting",
                "dtstart", start, "dtend", start + 3600000);
        Rows.insert(host, "content://com.android.calendar/reminders", "event_id", 1, "minutes", 15, "method", 1);
        Rows.insert(host, "content://com.android.calendar/syncTasks", "_id", 1, "subject", "Buy milk", "due_date", start,
                "importance", 1, "reminder_set", 1, "reminder_time", start, "accountName", "My task");
        Rows.insert(host, "content://com.samsung.sec.android.clockpackage/alarm", "name", "Gym", "active", 1,
                "alarmtime", 730, "repeattype", 16843013, "alerttime", 0);
        host.launch();

        host.eventReminder(1);
        // The expected text is built from start with an hour:minute AM/PM pattern, for example
        // "10:22 AM".
        String event = "Upcoming event: Team meeting at " + new SimpleDateFormat("h:mm a", Locale.US).format(start) + ".";
        // Waiting for micIdle as well keeps the task reminder from firing before the app is idle
        // again.
        assertTrue(host.spokenText(), host.settle(() -> event.equals(host.spokenText()) && host.micIdle(), Duration.ofSeconds(20)));
        host.taskReminder(1);
        assertTrue(host.spokenText(), host.settle(() -> "Task due: Buy milk.".equals(host.spokenText()) && host.micIdle(),
                Duration.ofSeconds(20)));
        host.alarmAlert();
        assertTrue(host.spokenText(), host.settle(() -> "Alarm: it is 7:30 AM.".equals(host.spokenText()), Duration.ofSeconds(20)));
        assertEquals(Arrays.asList(event, "Task due: Buy milk.", "Alarm: it is 7:30 AM."), host.systemBubbles());
    }
}
