/*
 * Exercises the settings screen opened from the main menu. Its check boxes change the values that
 * SVFSettings reports. Picking a language stores the choice in both the default shared preferences
 * and the app's settings provider, and the screen restarts with that language in its summary. The
 * class also holds the static helpers openSettings and click, which the other settings tests use.
 * The default locale is saved and restored around each test, since a language change can alter it.
 */
package com.samsung.voiceserviceplatform.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.SettingsValueDB;
import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

/** The settings screen from the main screen menu: its check boxes and the language list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * Captured when the test instance is created, before the test runs, so tearDown restores the
     * default the JVM had.
     */
    private final Locale locale = Locale.getDefault();
    private Host host;

    @After
    public void tearDown() {
        host.stop();
        Locale.setDefault(locale);
    }

    @Test
    public void checkBoxesChangeTheSettingsTheAppReads() throws Exception {
        host = new Host().afterFirstRun();
        SettingsScreen settings = openSettings(host.launch());
        SVFSettings svf = SVFSettings.getInstance();
        // Starting state: the profanity filter is checked and reported as on, and personal
        // briefing is off.
        assertTrue(((CheckBoxPreference) settings.findPreference("profanity_filter")).isChecked());
        assertTrue(svf.getter(host.app, "profanity_filter"));
        assertFalse(svf.isPersonalBriefingEnabled());

        // Each click idles the main looper, so the preference listeners have run before the values
        // are read.
        click(settings, "personal_briefing");
        click(settings, "profanity_filter");

        assertTrue(svf.isPersonalBriefingEnabled());
        assertFalse(svf.getter(host.app, "profanity_filter"));
    }

    @Test
    public void pickedLanguageIsStoredAndSettingsReopenWithIt() throws Exception {
        host = new Host().afterFirstRun();
        SettingsScreen settings = openSettings(host.launch());

        click(settings, "language");
        Intent pick = shadowOf(host.app).getNextStartedActivity();
        assertEquals(SettingsLanguageScreen.class.getName(), pick.getComponent().getClassName());
        // The language screen is told the current language through this extra. A fresh install
        // gives en_US here.
        assertEquals("en_US", pick.getStringExtra("svoiceLanguage"));
        SettingsLanguageScreen languages = Robolectric.buildActivity(SettingsLanguageScreen.class, pick)
                .setup().get();
        ListView list = languages.findViewById(R.id.listview1);
        ListAdapter rows = list.getAdapter();
        assertEquals("Korean", rows.getItem(1));
        // Uses the row's own view and id, as a real tap on row 1 would.
        list.performItemClick(rows.getView(1, null, list), 1, rows.getItemId(1));

        assertTrue(languages.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(languages).getResultCode());
        // Robolectric does not pass results between activities, so the language screen's result
        // intent is handed to settings together with the request intent.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, shadowOf(languages).getResultIntent());
        ShadowLooper.idleMainLooper();

        // Settings finishes and starts itself again, so the reopened screen reads the new
        // language.
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(host.app).getNextStartedActivity();
        assertEquals(SettingsScreen.class.getName(), restart.getComponent().getClassName());
        assertEquals("ko_KR", PreferenceManager.getDefaultSharedPreferences(host.app).getString("language", null));
        // The same value must be in both stores: "ko_KR" for the row labelled "Korean".
        assertEquals("ko_KR", storedLanguage());
        SettingsScreen reopened = Robolectric.buildActivity(SettingsScreen.class, restart).setup().get();
        assertEquals("Korean", reopened.findPreference("language").getSummary().toString());
    }

    /** Picks "Settings" in the main screen's menu and opens the screen it starts. */
    static SettingsScreen openSettings(SVoiceMainActivity main) {
        // A menu that onPrepareOptionsMenu fills in. It must return true, or the menu would not be
        // shown.
        RoboMenu menu = new RoboMenu(main);
        assertTrue(main.onPrepareOptionsMenu(menu));
        main.onOptionsItemSelected(menu.findItem(R.id.settingscreen));
        // Read from the main activity's shadow, which records what it started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsScreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsScreen.class, intent).setup().get();
    }

    /** Taps the row of the preference with this key, as the user does in the list. */
    static void click(PreferenceActivity screen, String key) {
        ListView list = screen.getListView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Compared by identity: the adapter's items are the Preference objects themselves, the
            // same instances findPreference returns.
            if (rows.getItem(i) == screen.findPreference(key)) {
                list.performItemClick(rows.getView(i, null, list), i, rows.getItemId(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Thrown when no row in this list holds the key's preference.
        throw new AssertionError("no row for " + key);
    }

    /** The 'language' row of the app's settings values. */
    private String storedLanguage() {
        // Selects the row whose field name is the language key. moveToFirst fails the test if the
        // row is missing, and column 0 is the VALUE column requested.
        try (Cursor row = host.app.getContentResolver().query(SettingsValueDB.CONTENT_URI,
                new String[] {SettingsValueDB.VALUE}, SettingsValueDB.FIELD_NAME + " = ?",
                new String[] {SettingsValueDB.KEY_LANGUAGE}, null)) {
            assertTrue(row.moveToFirst());
            return row.getString(0);
        }
    }
}
