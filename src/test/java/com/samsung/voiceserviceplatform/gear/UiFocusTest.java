/*
 * Simulates a paired device taking the UI focus and later giving it back, using broadcasts that
 * carry its id. Taking the focus finishes the running main screen. Launching again then starts
 * UiFocusActivity instead. Robolectric only records that start, so the test builds the wait screen
 * from the recorded intent. The abandon broadcast must then finish that wait screen.
 */
package com.samsung.voiceserviceplatform.gear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.samsung.voiceserviceplatform.Host;
import com.samsung.voiceserviceplatform.ui.UiFocusActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The paired device takes the UI focus: the app waits on UiFocusActivity until the focus comes
 * back.
 */
@RunWith(RobolectricTestRunner.class)
public class UiFocusTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void pairedDeviceFocusOpensAndClosesTheWaitScreen() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        host.effects();

        pairedDevice(N66UiFocusManger.UIFOCUS_REQUEST_ACTION);
        assertTrue(host.controller.get().isFinishing());

        // While another device holds the focus, a new launch is redirected to the wait screen
        // instead of showing the main screen.
        host.launch();
        Intent wait = shadowOf(host.app).getNextStartedActivity();
        assertEquals(UiFocusActivity.class.getName(), wait.getComponent().getClassName());
        Activity waiting = Robolectric.buildActivity(UiFocusActivity.class, wait).setup().get();
        assertFalse(waiting.isFinishing());

        pairedDevice(N66UiFocusManger.UIFOCUS_ABADONED_ACTION);
        assertTrue(waiting.isFinishing());
    }

    /**
     * Sends the action with the device id and drains the main looper, so registered receivers have
     * run before the caller asserts.
     */
    private void pairedDevice(String action) {
        host.app.sendBroadcast(new Intent(action).putExtra("id", "com.samsung.gear"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
