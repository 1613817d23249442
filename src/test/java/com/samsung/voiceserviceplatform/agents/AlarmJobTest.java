/*
 * Sets alarms by voice through Host and checks each answer in three places: the AlarmWidget line
 * on the screen, the insert into the clock app's alarm provider among the device effects, and,
 * when no time is given, the spoken question with the microphone left listening.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * An alarm set by voice shows in the alarm widget and reaches the clock app; without a time the
 * agent asks.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void setAlarmByVoice() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        host.effects();

        assertTrue(host.run("set an alarm for 7:30"));
        assertTrue(host.screen().toString(), host.screen().contains("AlarmWidget: 07 | : | 30 | AM | S | M | T | W | T | F | S"));
        // The provider row keeps the time as hour times 100 plus minute, so 7:30 in the morning is
        // stored as 730.
        assertTrue(host.effects().stream().anyMatch(e -> e.startsWith("insert content://com.samsung.sec.android.clockpackage/alarm")
                && e.contains("alarmtime=730") && e.contains("active=1")));

        assertTrue(host.run("set an alarm for 6:45 pm on Monday"));
        assertTrue(host.screen().toString(), host.screen().contains("AlarmWidget: 06 | : | 45 | PM | S | M | T | W | T | F | S"));
        // An evening time is stored in 24-hour form: 6:45 pm gives 18 * 100 + 45 = 1845, while the
        // widget still shows 06 with PM.
        List<String> effects = host.effects();
        // The clock app stores Monday's flag (0x100000) above the one-time mode (1).
        assertTrue(effects.toString(), effects.stream().anyMatch(e -> e.contains("alarmtime=1845") && e.contains("repeattype=16777217")));

        assertTrue(host.run("set an alarm"));
        assertTrue(host.systemBubbles().contains("What time should I set the alarm for?"));
        assertTrue(host.micListening());
    }
}
