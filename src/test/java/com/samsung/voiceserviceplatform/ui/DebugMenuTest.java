/*
 * Runs debug menu items through the host and checks what each leaves behind. The fake location
 * dialog sets the latitude and longitude that DeviceInfo reports, and switching it off brings back
 * the device's own position. The device id item runs the sync service it requests and flips the
 * stored device id choice in the default shared preferences.
 */
package com.samsung.voiceserviceplatform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The debug menu's items, shown as About's long presses show them. */
@RunWith(RobolectricTestRunner.class)
public class DebugMenuTest {
    private Host host;
    /**
     * The launched main activity, used as the context for DeviceInfo and for the default shared
     * preferences.
     */
    private SVoiceMainActivity activity;

    @Before
    public void setUp() throws Exception {
        host = new Host().afterFirstRun();
        activity = host.launch();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void fakeLocationItemsSetAndClearTheLocationTheAppReports() {
        host.menu(R.id.fakeGPSLocation);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.item_latitude)).setText("48.8566");
        ((EditText) dialog.findViewById(R.id.item_longitude)).setText("2.3522");
        // The positive button applies the entered values. Idling the looper lets anything it posts
        // take effect before they are read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        DeviceInfo device = DeviceInfo.getInstance(activity);
        // The coordinates are reported as the exact strings typed, not reformatted numbers.
        assertEquals("48.8566", device.getLatitude());
        assertEquals("2.3522", device.getLongitude());

        // Switched off, the device's own position (where Host puts it) comes back.
        host.menu(R.id.disablefakeGPSLocation);
        assertEquals("40.7128", device.getLatitude());
    }

    @Test
    public void deviceIdSwitchWipesThroughTheSyncServiceAndFlipsTheStoredChoice() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        // The default of true means a missing key also reads as true, so this holds whether or not
        // the choice was ever stored.
        assertTrue(settings.getBoolean("choose_SHA256_device_id", true));

        host.menu(R.id.enable_new_device_id);
        // The menu item only asks for the sync service. Running it and idling the looper lets the
        // stored choice change before it is read.
        host.startRequestedServices();
        ShadowLooper.idleMainLooper();

        assertFalse(settings.getBoolean("choose_SHA256_device_id", true));
    }
}
