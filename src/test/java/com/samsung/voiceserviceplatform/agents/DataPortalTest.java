package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The data portal (com.samsung.svoiceclientdp), switched on from the debug menu: the server's
 * driver requests are answered from the providers' web services, and the reply carries what they
 * gave.
 */
@RunWith(RobolectricTestRunner.class)
public class DataPortalTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void weatherClockPlacesAndHolidaysComeFromTheProviders() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        host.menu("Use client data portal");
        // The switch counts from the next session the app prepares: the screen prepared one on
        // starting.
        host.run("hello");

        String weather = ask("weather in Paris");
        assertTrue(weather, weather.contains("<City>Paris</City>"));
        String answer = lastAnswer();
        assertTrue(answer, answer.startsWith("In Paris it is " + attribute(weather, "Temperature", "value") + "°C")
                && answer.contains("high of " + attribute(weather, "Forecast", "high") + "°C"));

        String clock = ask("what time is it in Tokyo");
        assertTrue(clock, clock.contains("<City>Tokyo</City>"));
        assertTrue(lastAnswer(), lastAnswer().startsWith("In Tokyo it is " + attribute(clock, "Date", "time12")));

        String places = ask("find coffee shops near me");
        assertTrue(places, places.contains("<Name>Coffee Shop on 2nd Street</Name>"));
        assertTrue(lastAnswer(), lastAnswer().startsWith("SamsungLocalSearchWidget: Coffee Shop on 2nd Street"));

        String holiday = ask("when is christmas");
        assertTrue(holiday, holiday.contains("<EventName>Christmas Day</EventName>"));
        assertTrue(lastAnswer(), lastAnswer().matches("Conversation: Christmas Day is on \\w+, December 25, \\d{4}\\."));
    }

    /** Runs the command; returns the portal's XML that the app sent back to the server. */
    private String ask(String command) throws Exception {
        int bubbles = host.systemBubbles().size();
        host.ask(command);
        assertTrue(host.settle(() -> host.systemBubbles().size() > bubbles && host.micIdle(), Duration.ofSeconds(60)));
        JSONObject sent = new JSONObject(host.server.getLastRequest().getString("text"));
        return sent.getJSONObject("request").getJSONObject("driverResponse").getJSONObject("data").getString("rawData");
    }

    private String lastAnswer() {
        String line = host.screen().get(host.screen().size() - 1);
        return line.startsWith("Conversation: In ") ? line.substring("Conversation: ".length()) : line;
    }

    private static String attribute(String xml, String element, String name) {
        Matcher m = Pattern.compile("<" + element + "[^>]* " + name + "=\"([^\"]*)\"").matcher(xml);
        assertTrue(xml, m.find());
        return m.group(1);
    }
}
