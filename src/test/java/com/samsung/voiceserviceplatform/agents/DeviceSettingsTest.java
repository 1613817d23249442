/*
 * Sets Wi-Fi off, Bluetooth on and music volume to 5 before launch. It then checks that three
 * spoken commands change those states through the platform services, and that the storage question
 * yields a widget and spoken text with the same free-space figure.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * Wi-Fi on, Bluetooth off and volume up act on the device; the storage question shows its free
 * space.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void switchesWifiAndBluetoothRaisesTheVolumeAndShowsStorage() throws Exception {
        host = new Host().afterFirstRun();
        WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // Each starting state is the opposite of what its command asks, so every assertion shows a
        // change rather than a default.
        wifi.setWifiEnabled(false);
        BluetoothAdapter.getDefaultAdapter().enable();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        host.launch();
        // The condition is never true, so settle waits out the whole two seconds before any
        // command is run.
        host.settle(() -> false, Duration.ofSeconds(2));

        host.run("turn on wifi");
        assertTrue(wifi.isWifiEnabled());
        host.run("turn off bluetooth");
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        host.run("volume up");
        // One step up from the seeded 5 must give exactly 6.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        host.run("how much storage do I have");
        // The storage widget is awaited for up to 20 seconds until it is the last screen line,
        // before its text is compared.
        host.settle(() -> last(host.screen()).startsWith("StorageInformationWidget"), Duration.ofSeconds(20));
        assertEquals("StorageInformationWidget: Device | 12.0 Giga Byte", last(host.screen()));
        assertEquals("You have 12.0 Giga Byte free on your device.", host.spokenText());
    }

    private static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }
}
