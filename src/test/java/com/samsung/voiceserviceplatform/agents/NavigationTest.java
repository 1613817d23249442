/*
 * Asks the app to navigate to a place and checks the next activity it starts: a VIEW intent whose
 * data is a navigation URI carrying the spoken place.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.voiceserviceplatform.Host;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Navigation (agent 232): "navigate to" a place opens navigation to it. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void navigateToAPlaceOpensNavigation() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        host.effects();

        host.ask("navigate to city hall");

        // peek leaves the intent in place for the get on the next line; the wait lasts up to sixty
        // seconds.
        assertTrue(host.settle(() -> shadowOf(host.app).peekNextStartedActivity() != null, Duration.ofSeconds(60)));
        Intent navigation = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The space in "city hall" appears as a plus in the URI.
        assertEquals("google.navigation:q=city+hall", navigation.getDataString());
    }
}
