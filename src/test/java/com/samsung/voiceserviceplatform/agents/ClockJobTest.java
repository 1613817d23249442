/*
 * Checks the clock answer for London against the JVM's own London time, and checks that an unknown
 * city gets an apology and no second clock widget. The time is read just before and just after the
 * command, so a minute turning over while the command runs does not fail the check.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The clock widget shows a city's time; a city without a known time zone gets an error answer. */
@RunWith(RobolectricTestRunner.class)
public class ClockJobTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void timeInLondon() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();

        String before = londonTime();
        assertTrue(host.run("what time is it in London"));
        String after = londonTime();
        String clock = host.screen().stream().filter(line -> line.startsWith("ClockWidget:")).findFirst().orElse("");
        // The spaces on both sides make the time match as a whole token in the widget text.
        assertTrue(clock + " at " + before, clock.contains(" " + before + " ") || clock.contains(" " + after + " "));

        assertTrue(host.run("what time is it in Atlantis"));
        assertEquals("Sorry, I don't know the time in Atlantis.", host.spokenText());
        // Exactly one clock widget remains on screen, the London one; the Atlantis answer adds
        // none.
        assertEquals(1, host.screen().stream().filter(line -> line.startsWith("ClockWidget:")).count());
    }

    private static String londonTime() {
        // hh is the 12-hour clock with a leading zero, so 13:05 London time gives 01:05, with no
        // AM or PM marker.
        return DateTimeFormatter.ofPattern("hh:mm", Locale.US).format(ZonedDateTime.now(ZoneId.of("Europe/London")));
    }
}
