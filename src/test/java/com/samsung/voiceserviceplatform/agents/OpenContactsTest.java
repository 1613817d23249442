/*
 * Says "open my contacts" and checks that the recorded effects name the contacts app's people
 * activity as the started component.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "open my contacts" opens the contacts app. */
@RunWith(RobolectricTestRunner.class)
public class OpenContactsTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void openMyContactsOpensTheContactsApp() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        host.effects();

        host.run("open my contacts");

        // Joins all effects into one string, which also serves as the failure message.
        String effects = host.effects().toString();
        assertTrue(effects, effects.contains("cmp=com.android.contacts/.activities.PeopleActivity"));
    }
}
