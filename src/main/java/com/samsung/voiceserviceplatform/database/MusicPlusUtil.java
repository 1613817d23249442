package com.samsung.voiceserviceplatform.database;

import android.net.Uri;

/**
 * Music Plus Utility to retrieve values and keys specific to the
 * music application.
 */
public interface MusicPlusUtil extends CoreAdapter {
    /**
     * The different play types this utility supports.
     */
    public static enum PlayType {
        /**
         * Each value selects one URI from getMusicUri. Playlists and moods also have dedicated
         * builders that take an id or a type.
         */
        GENERAL, ARTIST, ALBUM, PLAYLIST, ALBUMART
    }

    /**
     * Builds the URI for the given play type.
     *
     * @param type
     *            the PlayType
     * @return the URI for the PlayType
     */
    public Uri getMusicUri(PlayType type);

    /**
     * Builds the URI for a playlist.
     *
     * @param playlistId
     *            the id of the playlist
     * @return the relevant URI
     */
    public Uri getMusicPlaylistUri(long playlistId);

    /**
     * Builds the URI for a mood.
     *
     * @param type
     *            the id of the mood
     * @return the relevant URI
     */
    public Uri getMusicMoodUri(String type);

    /**
     * @return the "Favourite" {@code String}
     */
    public String getMusicFavorite();

    /**
     * @return the current version of Music Plus
     */
    public int getMusicAppVersion();

    /**
     * The argument and the result are both booleans, and their meaning is defined by each
     * implementation.
     */
    boolean usingLocalMusicDB(boolean isLocalMusic);
}
