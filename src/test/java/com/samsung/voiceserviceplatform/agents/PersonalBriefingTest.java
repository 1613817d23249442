/*
 * Turns on the personal briefing setting, inserts one calendar event starting a minute from now,
 * launches the app and waits for a briefing widget line naming the event.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.CalendarContract.Events;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.settings.SVFSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** With the personal briefing on, opening the app shows today's coming events in the briefing. */
@RunWith(RobolectricTestRunner.class)
public class PersonalBriefingTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void openingTheAppShowsTodaysEvents() throws Exception {
        host = new Host().afterFirstRun();
        SVFSettings.getInstance().setter(host.app, "personal_briefing", true);
        ContentValues event = new ContentValues();
        event.put(Events.CALENDAR_ID, 1);
        event.put(Events.TITLE, "Team lunch");
        // Starting one minute from now keeps the event still to come when the app starts, and it
        // lasts one minute.
        event.put(Events.DTSTART, System.currentTimeMillis() + 60000L);
        event.put(Events.DTEND, System.currentTimeMillis() + 120000L);
        host.app.getContentResolver().insert(Events.CONTENT_URI, event);

        host.launch();

        // The screen dump is the failure message; matches needs the whole line, so the title must
        // end the line after the widget prefix.
        assertTrue(host.screen().toString(), host.settle(() -> host.screen().stream()
                .anyMatch(line -> line.matches("PersonalBriefingWidget: .*Team lunch")), Duration.ofSeconds(5)));
    }
}
