package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.samsung.voiceserviceplatform.Host;

import device.AlarmProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "show my alarms" reports each alarm to the server with its 12-hour time; an alarm in the first
 * hour after midnight reads 12, not 0.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmListMidnightTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void alarmAfterMidnightIsReportedAsTwelveAm() throws Exception {
        host = new Host().afterFirstRun();
        ContentValues late = new ContentValues();
        late.put("name", "Late");
        late.put("active", 1);
        late.put("alarmtime", 30);
        late.put("repeattype", 0x01010105);
        late.put("alerttime", 0);
        host.app.getContentResolver().insert(AlarmProvider.ALARMS, late);
        host.launch();

        assertTrue(host.run("show my alarms"));
        JSONObject reply = new JSONObject(host.server.getLastRequest().getString("text")).getJSONObject("request");
        assertEquals("12:30 AM", reply.getJSONObject("driverResponse").getJSONObject("data").getJSONArray("Alarms")
                .getJSONObject(0).getString("12HourTime"));
    }
}
