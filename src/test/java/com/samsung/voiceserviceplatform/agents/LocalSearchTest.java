/*
 * Checks local search end to end: the place list, the detail reached by tapping a place, and the
 * call and navigation intents started from that detail. Each widget is awaited because these
 * answers arrive after ask and tap return.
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

/**
 * Local search (agent 232): places near the device, and the details of one, which can be called or
 * navigated to.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void placesNearMeAreListedAndAPlaceCanBeCalledOrNavigatedTo() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();

        host.ask("find coffee shops near me");
        String list = await("SamsungLocalSearchWidget: ");
        assertTrue(list, list.startsWith("SamsungLocalSearchWidget: Coffee Shop on 2nd Street | 965 2nd Street"));
        assertTrue(list, list.contains("Coffee Shop on 1st Street") && list.contains("Coffee Shop on 4th Street"));

        host.tap("Coffee Shop on 2nd Street");
        String detail = await("SamsungLocalSearchDetailWidget: ");
        assertTrue(detail, detail.startsWith("SamsungLocalSearchDetailWidget: Coffee Shop on 2nd Street"));
        assertTrue(detail, detail.contains("965 2nd Street | 555-0165"));

        host.effects();
        host.tap("Call");
        // The call goes to the phone number exactly as the detail shows it, dash included.
        Intent call = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0165", call.getDataString());
        host.tap("Navigate");
        // Navigate passes the address, not the place name, as the destination query.
        assertTrue(shadowOf(host.app).getNextStartedActivity().getDataString().startsWith("google.navigation:q=965 2nd Street"));
    }

    /** The last line of the screen once it shows this kind of widget and the mic is idle again. */
    private String await(String widget) {
        // Both conditions must hold in the same poll for up to 60 seconds: the widget being the
        // last line is not enough while the mic is busy.
        assertTrue(host.settle(() -> host.screen().get(host.screen().size() - 1).startsWith(widget) && host.micIdle(),
                Duration.ofSeconds(60)));
        return host.screen().get(host.screen().size() - 1);
    }
}
