/*
 * Sets timers by voice and checks the recorded effects for the clock timer start command. The
 * first test also reads the timer widget line twice to see it count down; the second expects no
 * start for a length the app refuses.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A timer set by voice starts the clock app's timer and counts down from its length in the timer
 * widget.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerJobTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void timerCountsDownFromFiveMinutes() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        host.effects();

        assertTrue(host.run("set a timer for 5 minutes"));
        assertTrue(host.effects().stream().anyMatch(e -> e.contains("Input command=com.sec.android.app.clockpackage.timer.TIMER_START")));
        String first = timer();
        // String comparison works because the value is zero-padded hh:mm:ss: just after the start
        // it lies above 00:04:55 and at most at 00:05:00.
        assertTrue(first, first.compareTo("00:04:55") > 0 && first.compareTo("00:05:00") <= 0);
        host.settle(() -> false, Duration.ofSeconds(2));
        assertTrue(timer().compareTo(first) < 0);
    }

    @Test
    public void timerOverTheLimitIsRefused() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        host.effects();

        assertTrue(host.run("set a timer for 600 hours"));
        assertTrue(host.effects().stream().noneMatch(e -> e.contains("TIMER_START")));
    }

    private String timer() {
        // substring(13) drops the 13-character "TimerWidget: " prefix; with no timer line, orElse
        // gives an empty string and substring throws.
        return host.screen().stream().filter(line -> line.startsWith("TimerWidget: ")).findFirst().orElse("").substring(13);
    }
}
