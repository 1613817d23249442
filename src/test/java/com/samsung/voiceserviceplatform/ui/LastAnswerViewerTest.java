package com.samsung.voiceserviceplatform.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** The debug menu's viewer of the last NLU answers. */
@RunWith(RobolectricTestRunner.class)
public class LastAnswerViewerTest {
    private Host host;
    private SVoiceMainActivity activity;

    @Before
    public void setUp() throws Exception {
        host = new Host().afterFirstRun();
        activity = host.launch();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("enable_debug", true).commit();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void lastAnswerViewerShowsTheLastNluAnswer() {
        host.ask("hello there");
        assertTrue(host.awaitAnswer(0));

        pick(R.id.nluresponse);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = ((TextView) dialog.findViewById(R.id.contentText)).getText().toString();
        assertTrue(shown, shown.contains("You said: hello there."));
    }

    /** Picks the item from the menu, or from the submenu that holds it. */
    private void pick(int id) {
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onPrepareOptionsMenu(menu));
        MenuItem item = menu.findItem(id);
        for (int i = 0; item == null && i < menu.size(); i++) {
            if (menu.getItem(i).hasSubMenu()) {
                item = menu.getItem(i).getSubMenu().findItem(id);
            }
        }
        assertNotNull(item);
        activity.onOptionsItemSelected(item);
    }
}
