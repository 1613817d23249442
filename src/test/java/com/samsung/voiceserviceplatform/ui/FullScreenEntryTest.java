/*
 * Two tests around the full-screen entry activity. The first resolves the assist action through
 * the package manager to confirm this activity handles it, then builds it with that intent. It
 * checks that the main screen is started with the action copied into the "trigger_intent_action"
 * extra. The second installs a recording default uncaught-exception handler before launch and lets
 * a background thread die. It checks that the crash reached the recorder and that, once the main
 * screen is destroyed, the recorder is the default again.
 */
package com.samsung.voiceserviceplatform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.samsung.voiceserviceplatform.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The full-screen entry opens the main screen and hands on the action it was started with. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenEntryTest {

    @Test
    public void fullScreenEntryForwardsItsActionToTheMainScreen() throws Exception {
        Host host = new Host().afterFirstRun();
        Intent assist = new Intent(Intent.ACTION_ASSIST);
        ResolveInfo entry = host.app.getPackageManager().resolveActivity(assist, 0);
        assertEquals(SvoiceFullScreenMainActivity.class.getName(), entry.activityInfo.name);

        Robolectric.buildActivity(SvoiceFullScreenMainActivity.class, assist).setup();

        Intent main = shadowOf(host.app).getNextStartedActivity();
        assertEquals(SVoiceMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.ACTION_ASSIST, main.getStringExtra("trigger_intent_action"));
        host.stop();
    }

    @Test
    public void theCrashLogHandlerPassesCrashesOnAndGivesTheDefaultBackAtDestroy() throws Exception {
        // Saved so the process-wide default can be put back in finally; otherwise later tests in
        // the same JVM would keep the recorder.
        Thread.UncaughtExceptionHandler jvm = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler recorder = (thread, e) -> passedOn.add(e);
        Thread.setDefaultUncaughtExceptionHandler(recorder);
        // Read inside finally before the JVM handler is restored, so the assertion sees what the
        // app left as default after destroy.
        Thread.UncaughtExceptionHandler afterStop;
        Host host = new Host().afterFirstRun();
        try {
            host.launch();
            // A thread of the app dies while the main screen is up.
            RuntimeException crash = new RuntimeException("crash");
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            thread.join();
            // Exactly one crash must arrive, and it must be the same object thrown, so the app's
            // handler passes the throwable on instead of wrapping or swallowing it.
            assertEquals(1, passedOn.size());
            assertSame(crash, passedOn.get(0));
            // Runs the rest of the lifecycle so the main screen's destroy step has run before the
            // default handler is read.
            host.controller.pause().stop().destroy();
        } finally {
            host.stop();
            afterStop = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(jvm);
        }
        // Once the screen is destroyed, the replaced handler is the default again.
        assertSame(recorder, afterStop);
    }
}
