/*
 * Launches the app after its first run, then checks that the sync service was started with its
 * start action and that the started and complete toasts were both shown.
 */
package com.samsung.voiceserviceplatform.upload;

import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The voice service asks the phone's sync service to upload; the main screen shows the upload
 * starting and finishing.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void syncRequestReachesTheSyncServiceAndItsBroadcastsShow() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();

        String effects = host.effects().toString();
        // The recorded effects double as the failure message, so a miss prints what the launch
        // recorded.
        assertTrue(effects, effects.contains("act=com.svoice.upload.START cmp=com.samsung.svoice.sync/.PlmUploadService"));
        assertTrue(ShadowToast.showedToast("Sync started"));
        assertTrue(ShadowToast.showedToast("Sync complete"));
    }
}
