/*
 * Checks that asking when Christmas is succeeds and puts a holiday widget on screen whose text
 * starts with the holiday's name and date.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "when is Christmas" shows the holiday widget with the holiday's date. */
@RunWith(RobolectricTestRunner.class)
public class HolidayJobTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void whenIsChristmas() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();

        assertTrue(host.run("when is Christmas"));
        // The first HolidayWidget line is taken. When there is none, the empty string fails the
        // startsWith check and becomes the failure message.
        String holiday = host.screen().stream().filter(line -> line.startsWith("HolidayWidget:")).findFirst().orElse("");
        assertTrue(holiday, holiday.startsWith("HolidayWidget: Christmas | December 25"));
    }
}
