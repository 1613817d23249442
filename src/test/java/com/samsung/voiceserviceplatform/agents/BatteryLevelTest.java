package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The battery question is answered from the level the app sends with its request, anew each time.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryLevelTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void batteryQuestionShowsTheDevicesLevel() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();

        host.run("what is my battery level");

        List<String> screen = host.screen();
        assertEquals(screen.toString(), "SettingWidget: Battery | 76%", screen.get(screen.size() - 1));
        assertEquals("Your battery is at 76%.", host.spokenText());

        // A second answer updates the same widget with the new level.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 40).putExtra("scale", 100));
        host.run("what is my battery level");
        screen = host.screen();
        assertEquals(screen.toString(), "SettingWidget: Battery | 40%", screen.get(screen.size() - 1));
    }
}
