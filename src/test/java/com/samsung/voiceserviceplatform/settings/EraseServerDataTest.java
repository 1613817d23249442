/*
 * Tests the "Erase server data" screen reached from settings. Its erase button asks for a sync
 * service, which the host then runs. The outcome is read back from the latest toast or alert
 * dialog and from whether the screen is finishing. The class has no tearDown, so each test stops
 * its host itself; the first test stops it midway to make the server unreachable.
 */
package com.samsung.voiceserviceplatform.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * "Erase server data" in the settings wipes through the phone's sync service and reports how it
 * went.
 */
@RunWith(RobolectricTestRunner.class)
public class EraseServerDataTest {

    @Test
    public void eraseServerDataWipesThroughTheSyncServiceOrReportsItsFailure() throws Exception {
        // Created here rather than in a field, because neither test shares state and each stops it
        // explicitly.
        Host host = new Host().afterFirstRun();
        SettingsScreen settings = SettingsScreenTest.openSettings(host.launch());

        SettingEraseServerDataScreen erase = open(host, settings);
        erase(host, erase);
        // On success the toast reports it and the screen closes itself.
        assertEquals(host.app.getString(R.string.wipe_success), ShadowToast.getTextOfLatestToast());
        assertTrue(erase.isFinishing());

        // With the server out of reach, the sync service's wipe fails and the screen stays for a
        // retry.
        host.stop();
        // Opened again from the same settings screen. A new intent is queued and a new erase
        // screen is built, so the earlier finished one is not reused.
        erase = open(host, settings);
        erase(host, erase);
        assertEquals(host.app.getString(R.string.wipe_failed), ShadowToast.getTextOfLatestToast());
        // On failure the screen stays open so the user can try again.
        assertFalse(erase.isFinishing());
    }

    @Test
    public void wifiOnlyPhoneOfflineIsToldItCannotConnect() throws Exception {
        Host host = new Host().afterFirstRun();
        SettingsScreen settings = SettingsScreenTest.openSettings(host.launch());
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a mobile network, and with Wi-Fi present but disconnected, the phone looks
        // Wi-Fi-only and offline.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        erase(host, open(host, settings));
        // This case is reported in an alert dialog's title, not a toast.
        assertEquals(host.app.getString(R.string.unable_to_connect_to_server),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        host.stop();
    }

    /**
     * Taps the row, consumes the started intent and builds the screen from it, so any earlier
     * queued intent must already have been taken.
     */
    private static SettingEraseServerDataScreen open(Host host, SettingsScreen settings) {
        SettingsScreenTest.click(settings, "erase_server_data");
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        return Robolectric.buildActivity(SettingEraseServerDataScreen.class, intent).setup().get();
    }

    /** Taps the erase button; the phone runs the sync service it asks for. */
    private static void erase(Host host, SettingEraseServerDataScreen erase) {
        erase.findViewById(R.id.erase_server_data_btn).performClick();
        // Robolectric does not run services started with startService, so the host runs the
        // requested ones here.
        host.startRequestedServices();
        // Results that the service posts back to the main thread, such as the toast and the call
        // to finish, only land once the looper is idled.
        ShadowLooper.idleMainLooper();
    }
}
