package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.samsung.voiceserviceplatform.Host;

import device.AlarmProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * "show my alarms" lists the clock app's alarms, the one just set among them; tapping one shows it.
 * Each alarm is reported to the server with its 12-hour time.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmListJobTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listAlarmsAndTapOne() throws Exception {
        host = new Host().afterFirstRun();
        // Inserted before launch, so the list already holds this row; alarmtime 600 is 6:00 in the
        // morning, shown as 06 : 00 AM.
        ContentValues gym = new ContentValues();
        gym.put("name", "Gym");
        gym.put("active", 1);
        gym.put("alarmtime", 600);
        gym.put("repeattype", 0x01010105); // Monday, Wednesday, Friday, weekly
        gym.put("alerttime", 0);
        host.app.getContentResolver().insert(AlarmProvider.ALARMS, gym);
        host.launch();

        assertTrue(host.run("set an alarm for 7:30"));
        assertTrue(host.run("show my alarms"));
        List<String> screen = host.screen();
        // Two alarms means the seeded Gym row plus the 7:30 one just set, read from the newest
        // system bubble.
        assertEquals("You have 2 alarms.", host.systemBubbles().get(host.systemBubbles().size() - 1));
        String list = screen.stream().filter(line -> line.startsWith("AlarmChoiceWidget:")).findFirst().orElse("");
        assertTrue(screen.toString(), list.contains("06 | : | 00 | AM") && list.contains("Gym") && list.contains("07 | : | 30 | AM"));

        // Tapping the Gym entry shows that alarm alone, with its name added to the widget line and
        // its time spoken as 6:00.
        assertTrue(host.run("tap:Gym"));
        assertTrue(host.screen().toString(),
                host.screen().contains("AlarmWidget: 06 | : | 00 | AM | S | M | T | W | T | F | S | Gym"));
        assertEquals("Here is your 6:00 alarm.", host.spokenText());

        // An alarm in the first hour after midnight is reported with hour 12, not 0.
        ContentValues late = new ContentValues();
        late.put("name", "Late");
        late.put("active", 1);
        // An alarmtime of 30 is 0 hours and 30 minutes, so the 12-hour form must read 12:30 AM.
        late.put("alarmtime", 30);
        late.put("repeattype", 0x01010105);
        late.put("alerttime", 0);
        host.app.getContentResolver().insert(AlarmProvider.ALARMS, late);
        assertTrue(host.run("show my alarms"));
        String request = host.server.getLastRequest().getString("text");
        assertTrue(request, request.contains("\"12HourTime\":\"12:30 AM\""));
    }
}
