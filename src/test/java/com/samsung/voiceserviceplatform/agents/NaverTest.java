/*
 * Sets the app language to Korean in the default preferences, then runs three Naver commands
 * through Answers.run, which returns the line of the named widget. The web search is checked by
 * the browser intent it starts, the movie and the place by their widget lines, and the place
 * widget's map view by the URL it last loaded.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.guiwidgets.NaverLocalSingleWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * In Korean: a Naver search opens the browser, a movie and a place show their widgets, the map
 * signed.
 */
@RunWith(RobolectricTestRunner.class)
public class NaverTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void naverSearchMovieAndPlace() throws Exception {
        host = new Host().afterFirstRun();
        // The language chosen on the settings screen, as that screen records it.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("language", "ko_KR").commit();
        // The language is written before launch, so the app starts with it.
        host.launch();

        assertEquals("NaverWebSearchWidget: ", Answers.run(host, "search Naver for weather", "NaverWebSearchWidget"));
        // getNextStartedActivity takes the activity the search started; the query word appears in
        // the URL unchanged.
        assertEquals("https://search.naver.com/search.naver?query=weather",
                shadowOf(host.app).getNextStartedActivity().getDataString());

        assertTrue(Answers.run(host, "find the movie Parasite on Naver", "NaverMovieWidget").startsWith(
                "NaverMovieWidget: Parasite | "));

        assertTrue(Answers.run(host, "find cafes near Gangnam station on Naver", "NaverLocalSingleWidget").startsWith(
                "NaverLocalSingleWidget: cafes | "));
        WebView map = Answers.newest(host, NaverLocalSingleWidget.class).findViewById(R.id.naver_region_mapImage);
        String url = shadowOf(map).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://openapi.naver.com/map/getStaticMap?version=1.0&baselayer=default"
                + "&level=11&query=Gangnam+station&w=320&h=160&msgpad="));
        // The tail is checked by pattern, not by value: msgpad must be digits and md a non-empty
        // value without an ampersand that ends the URL.
        assertTrue(url, url.matches(".*&msgpad=\\d+&md=[^&]+"));
    }
}
