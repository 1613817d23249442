/*
 * Launches with no songs inserted, says "play music" and checks the spoken reply and that no
 * recorded effect mentions a music intent action.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.voiceserviceplatform.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With no songs on the device, "play music" says so and starts no player. */
@RunWith(RobolectricTestRunner.class)
public class NoMusicTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void playMusicWithoutSongsSaysSo() throws Exception {
        host = new Host().afterFirstRun();
        host.launch();
        // Called before the command with its result unused; the check below reads the call made
        // after it.
        host.effects();

        host.run("play music");

        assertEquals("There is no music on your device.", host.spokenText());
        assertTrue(host.effects().stream().noneMatch(effect -> effect.contains("music.intent.action")));
    }
}
