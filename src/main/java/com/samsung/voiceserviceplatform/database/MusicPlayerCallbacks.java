/*
 * Callback contract for receiving music playback events: pause, stop, play start with track
 * details, repeat, shuffle, progress and service connection.
 */
package com.samsung.voiceserviceplatform.database;

public interface MusicPlayerCallbacks {

    void onSongPaused();

    void onSongStopped();

    void onPlayStarted(String songTitle, String songArtist, String imageUrl, long currentPosition, long duration, long startTime);

    void onRepeatStateChanged(int repeatstate);

    void onSongProgressChanged(long mProgress);

    void onShuffleStateChanged(boolean b);

    void onServiceConnected();
}
