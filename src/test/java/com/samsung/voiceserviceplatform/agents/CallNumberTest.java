package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "call 555 0100" places a call to 5550100. */
@RunWith(RobolectricTestRunner.class)
public class CallNumberTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void callNumberPlacesTheCall() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        host.effects();

        host.run("call 555 0100");

        Intent call = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
    }
}
