/*
 * Asks for today's weather and for a forecast for Paris, checking each widget line for its
 * temperature unit and the one-day widget for its icon. It then sets English in the default
 * preferences, pauses and resumes the activity, asks again and checks that the forecast header
 * ends with today's month and day.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.guiwidgets.WeatherOneDayWidget;
import com.samsung.voiceserviceplatform.guiwidgets.WeatherSevenDayWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;


/**
 * Today's weather in the one-day widget, the forecast in the seven-day one, in the answer's unit.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void weatherAndForecastShowInTheirWidgetsInTheAnswersUnit() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();

        String today = Answers.run(host, "what's the weather in Paris", "WeatherOneDayWidget");
        assertTrue(today, today.startsWith("WeatherOneDayWidget: Paris | "));
        // The default answer is in Celsius, and no Fahrenheit sign may appear anywhere in the
        // line.
        assertTrue(today, today.contains(" | °C | ") && !today.contains("°F"));
        ImageView icon = Answers.newest(host, WeatherOneDayWidget.class).findViewById(R.id.imageView_singledayweather);
        assertNotNull(icon.getDrawable());

        String week = Answers.run(host, "weather forecast for Paris in Fahrenheit", "WeatherSevenDayWidget");
        assertTrue(week, week.startsWith("WeatherSevenDayWidget: Paris | "));
        // Asking in Fahrenheit switches the unit field to F.
        assertTrue(week, week.contains(" | F | "));

        // With English chosen on the settings screen, the header gives the first forecast day
        // (the stand-in's today) with its day of month.
        Date firstDay = new Date();
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("language", "en_US").commit();
        // Pause and resume come after the preference write, so the resumed activity runs with the
        // new language.
        host.controller.pause().resume();
        Answers.run(host, "weather forecast for Paris", "WeatherSevenDayWidget");
        TextView header = Answers.newest(host, WeatherSevenDayWidget.class).findViewById(R.id.date_view);
        String text = header.getText().toString();
        // The default-locale MMM dd pattern gives, for example, "Jun 05"; the header must end with
        // a comma, a space and that text.
        assertTrue(text, text.endsWith(", " + new SimpleDateFormat("MMM dd").format(firstDay)));
    }
}
