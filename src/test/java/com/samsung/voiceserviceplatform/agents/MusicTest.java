/*
 * Inserts three songs into the media provider, launches the app and drives the player by voice.
 * After each command it checks both the last line on screen and whether the audio manager reports
 * music as active. assertPlaying pairs a command with its expected widget line and play state and
 * waits for both before asserting each, so a slow change in playback does not fail the test.
 */
package com.samsung.voiceserviceplatform.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;

import com.samsung.voiceserviceplatform.Host;

import device.MediaProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * "play music" plays the device's songs in the music widget; next, pause, an album and stop act on
 * the player.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void playsTheDevicesSongsAndControlsThePlayer() throws Exception {
        host = new Host().afterFirstRun();
        // Two songs share the album Blue, so "next song" after the first moves to Night Train, and
        // playing the album Blue starts again at River Song.
        song("River Song", "Ana Lima", "Blue");
        song("Night Train", "Ana Lima", "Blue");
        song("Sunrise", "The Larks", "Morning");
        host.launch();
        // The condition never holds, so this call only lets two seconds pass after launch before
        // the first command.
        host.settle(() -> false, Duration.ofSeconds(2));

        assertPlaying("play music", "MusicWidget: River Song | Ana Lima", true);
        assertEquals("Playing your music.", host.spokenText());
        assertPlaying("next song", "MusicWidget: Night Train | Ana Lima", true);
        assertPlaying("pause", "MusicWidget: Night Train | Ana Lima", false);
        assertPlaying("play the album Blue", "MusicWidget: River Song | Ana Lima", true);
        assertEquals("Playing the album Blue.", host.spokenText());
        host.run("stop");
        assertTrue(host.settle(() -> !musicActive(), Duration.ofSeconds(3)));
    }

    private void assertPlaying(String command, String widget, boolean playing) {
        host.run(command);
        // The result of settle is ignored; if the 30 seconds pass, the two assertions below report
        // which part failed.
        host.settle(() -> widget.equals(last(host.screen())) && musicActive() == playing, Duration.ofSeconds(30));
        assertEquals(widget, last(host.screen()));
        assertEquals(playing, musicActive());
    }

    private boolean musicActive() {
        return ((AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE)).isMusicActive();
    }

    /**
     * Throws on an empty list, since index -1 is out of range.
     */
    private static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }

    private void song(String title, String artist, String album) {
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("artist", artist);
        row.put("album", album);
        host.app.getContentResolver().insert(MediaProvider.SONGS, row);
    }
}
