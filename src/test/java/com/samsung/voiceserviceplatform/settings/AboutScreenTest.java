/*
 * Reaches the About screen the way a user does, through the main menu and the settings list, using
 * the helpers in SettingsScreenTest. It checks the version label, then presses the terms button
 * and the privacy button in turn. Each press starts PrivacyContentActivity, which is built from
 * its intent and checked for the title and body text that match that button.
 */
package com.samsung.voiceserviceplatform.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.tutorial.fork.PrivacyContentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings' About screen: the version, and its buttons opening the terms and the privacy
 * policy.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aboutButtonsShowTheTermsAndThePrivacyPolicy() throws Exception {
        host = new Host().afterFirstRun();
        // openSettings picks the menu item and builds the settings screen it starts. click taps
        // the row with the given key.
        SettingsScreen settings = SettingsScreenTest.openSettings(host.launch());
        SettingsScreenTest.click(settings, "help_about");
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(AboutScreen.class.getName(), intent.getComponent().getClassName());
        AboutScreen about = Robolectric.buildActivity(AboutScreen.class, intent).setup().get();
        // Compared in full, including the lack of a space after the colon.
        assertEquals("Version :1.0.721469", text(about, R.id.text_version));

        about.findViewById(R.id.btn_tos).performClick();
        // Each button press queues exactly one intent, and openedPage pops the next one, so the
        // pages must be opened and checked in press order.
        PrivacyContentActivity terms = openedPage();
        // Both buttons open the same activity class, so the title and content can only come from
        // what the intent carries.
        assertEquals(about.getString(R.string.help_about_terms), terms.getTitle().toString());
        assertEquals(about.getString(R.string.main_tos_content), text(terms, R.id.privacy_content_id));

        about.findViewById(R.id.btn_privacy).performClick();
        PrivacyContentActivity privacy = openedPage();
        assertEquals(about.getString(R.string.help_about_privacy), privacy.getTitle().toString());
        assertEquals(about.getString(R.string.privacy_content), text(privacy, R.id.privacy_content_id));
    }

    /**
     * Checks that the next started intent targets PrivacyContentActivity, then runs it through
     * create, start and resume.
     */
    private PrivacyContentActivity openedPage() {
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(PrivacyContentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrivacyContentActivity.class, intent).setup().get();
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
