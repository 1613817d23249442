/*
 * Installs five apps, then checks three cases. A name matching one app starts it; a name shared by
 * two apps lists both, and tapping one starts it; a second list answer shows only its own matches.
 * Launches are found among the strings Host.effects returns, by the component text they contain.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * "open calculator" starts the installed app of that name; a name several apps share lists them to
 * tap.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void opensTheNamedAppOrListsTheMatches() throws Exception {
        host = new Host().afterFirstRun();
        host.installApp("Calculator", "com.example.calculator");
        host.installApp("Quick Notes", "com.example.quicknotes");
        host.installApp("Sticky Notes", "com.example.stickynotes");
        host.installApp("City Maps", "com.example.citymaps");
        host.installApp("Transit Maps", "com.example.transitmaps");
        host.launch();
        host.settle(() -> false, Duration.ofSeconds(2));
        host.effects();

        host.run("open calculator");
        assertTrue(started(host.effects(), "com.example.calculator/.Main"));

        host.run("open notes");
        List<String> screen = host.screen();
        // "notes" matches both Quick Notes and Sticky Notes, so the answer is a list rather than a
        // launch.
        assertEquals("SimilarAppListWidget: Quick Notes | Sticky Notes", screen.get(screen.size() - 1));
        host.tap("Sticky Notes");
        assertTrue(started(host.effects(), "com.example.stickynotes/.Main"));

        // A second list answer replaces the rows of the list on screen.
        host.run("open maps");
        screen = host.screen();
        // Only the two map apps may appear; the notes rows of the earlier list must not remain.
        assertEquals("SimilarAppListWidget: City Maps | Transit Maps", screen.get(screen.size() - 1));
    }

    private static boolean started(List<String> effects, String component) {
        // The trailing space after the component keeps com.example.calculator/.Main from also
        // matching a longer class name such as .MainActivity.
        return effects.stream().anyMatch(e -> e.startsWith("started activity") && e.contains("cmp=" + component + " "));
    }
}
