/*
 * Drives the main screen's options menu by preparing a fresh RoboMenu each time, as the activity
 * would before showing it, and selecting items directly. One test turns voice prompts off: the
 * item offers to disable, a confirmation dialog is accepted, and then the "voicefeedback" setting
 * reads false and a newly prepared menu offers to enable. The other sets the "enable_debug"
 * preference and picks a server in the debug dialog with TLS off. It checks that the choice was
 * written to the "select_server" preferences and to the static server constants.
 */
package com.samsung.voiceserviceplatform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.settings.SVFSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen's options menu: the voice prompt switch and, in debug mode, the server picker.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void voicePromptItemConfirmsThenTurnsVoiceFeedbackOff() throws Exception {
        host = new Host().afterFirstRun();
        SVoiceMainActivity activity = host.launch();

        MenuItem item = menu(activity).findItem(R.id.enable_voice_prompt);
        assertEquals(activity.getString(R.string.disableVoicePrompt), item.getTitle().toString());
        // Selecting the item opens a confirmation dialog, fetched below as the latest dialog
        // shown.
        activity.onOptionsItemSelected(item);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.voice_prompt_confirmation_for_off),
                ((TextView) dialog.findViewById(R.id.voice_feedback_message_alert)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper by the click so the dialog is dismissed and the
        // setting written before the checks.
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertFalse(SVFSettings.getInstance().getter(activity, "voicefeedback", true));
        // A new menu is prepared because titles are set during preparation; the earlier item would
        // still show the old title.
        assertEquals(activity.getString(R.string.enableVoicePrompt),
                menu(activity).findItem(R.id.enable_voice_prompt).getTitle().toString());
    }

    @Test
    public void debugServerItemSwitchesToTheChosenServer() throws Exception {
        host = new Host().afterFirstRun();
        SVoiceMainActivity activity = host.launch();
        // commit writes synchronously, so the debug flag is already stored when the menu is
        // prepared next.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("enable_debug", true).commit();

        activity.onOptionsItemSelected(menu(activity).findItem(R.id.chooseServerManually));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.serverGroup)).check(R.id.US_ip);
        ((ToggleButton) dialog.findViewById(R.id.tlsBtn)).setChecked(false);
        dialog.findViewById(R.id.submitServerSelected).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        SharedPreferences server = activity.getSharedPreferences("select_server", Context.MODE_PRIVATE);
        // Host and port are both stored as strings, the port as "80", while the constants below
        // hold the port as an int.
        assertEquals("delta.speech-host.example", server.getString("serverIp", null));
        assertEquals("80", server.getString("serverPort", null));
        // The choice also lands in static fields, which stay set for the rest of the process.
        assertEquals("delta.speech-host.example", SamsungDataConstants.SERVER_HOST_IP);
        assertEquals(80, SamsungDataConstants.PORT);
        assertFalse(SamsungDataConstants.USE_TLS);
    }

    /** The options menu as the activity prepares it before showing it. */
    private static Menu menu(SVoiceMainActivity activity) {
        Menu menu = new RoboMenu(activity);
        // Android shows an options menu only when onPrepareOptionsMenu returns true, so the helper
        // asserts that before returning the menu.
        assertTrue(activity.onPrepareOptionsMenu(menu));
        return menu;
    }
}
