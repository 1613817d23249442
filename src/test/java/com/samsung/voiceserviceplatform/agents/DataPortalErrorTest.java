package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The data portal (com.samsung.svoiceclientdp): a provider that finds nothing gives the portal's
 * error reply, with its result code, instead of a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class DataPortalErrorTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aProviderWithNoResultGivesThePortalsErrorReply() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        host.menu("Use client data portal");
        // The switch counts from the next session the app prepares: the screen prepared one on
        // starting.
        host.run("hello");

        host.ask("weather in Atlantis");

        assertTrue(host.settle(() -> host.systemBubbles().size() == 2 && host.micIdle(), Duration.ofSeconds(60)));
        String sent = new JSONObject(host.server.getLastRequest().getString("text")).getJSONObject("request")
                .getJSONObject("driverResponse").getJSONObject("data").getString("rawData");
        assertTrue(sent, sent.contains("<Result>") && sent.contains("value=\"105\""));
        assertTrue(host.systemBubbles().toString(), host.systemBubbles().get(1).endsWith("(result code 105)."));
    }
}
