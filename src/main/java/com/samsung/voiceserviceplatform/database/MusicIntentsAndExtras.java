/*
 * Holds the string constants used to build and read music intents: action names, extra keys,
 * content-URI prefixes and list names. It also defines enums for play requests, moods and query
 * categories. Every member is static, and the only logic is MoodType's name lookup, which maps a
 * mood string to an enum value and falls back to UNDEFINED.
 */
package com.samsung.voiceserviceplatform.database;

import java.util.HashMap;
import java.util.Map;

/**
 * A static class to house all of the intent and their respective names, constants, and extras.
 */
public class MusicIntentsAndExtras {

    /**
     * Android matches intent actions by exact string. Changing any character of these values
     * changes which intent filters they reach, and the package prefixes are not the same across
     * all the action constants.
     */
    public static final String ACTION_PLAY = "com.sec.android.music.intent.action.PLAY";

    public static final String ACTION_PAUSE = "com.sec.android.app.music.intent.action.PAUSE";

    public static final String ACTION_STOP = "com.sec.android.app.music.intent.action.STOP";

    public static final String ACTION_PLAY_VIA = "com.sec.android.app.music.intent.action.PLAY_VIA";

    public static final String ACTION_PLAY_PREVIOUS = "com.sec.android.app.music.intent.action.PLAY_PREVIOUS";

    public static final String ACTION_PLAY_NEXT = "com.sec.android.app.music.intent.action.PLAY_NEXT";

    public static final String ACTION_PLAY_BY_MOOD = "com.sec.android.app.music.intent.action.PLAY_BY_MOOD";

    public static final String ACTION_LAUNCH_MUSIC_SQAURE ="com.sec.android.music.intent.action.LAUNCH_MUSIC_SQUARE";

    public static final String ACTION_LAUNCH_MUSIC_PLAYER ="com.sec.android.music.intent.action.LAUNCH_MUSIC_PLAYER";

    public static final String ACTION_SHUFFLE_ON = "com.sec.android.app.music.intent.action.SUFFLE_ON";

    public static final String ACTION_SHUFFLE_OFF = "com.sec.android.app.music.intent.action.SUFFLE_OFF";

    public static final String ACTION_REPEAT = "com.sec.android.app.music.intent.action.REPEAT";

    public static final String MUSICPLUS_SQUARE_CONTENT_URI = "content://com.samsung.musicplus/mood_";

    public static final String QUICK_LIST_MUSIC_PLUS_VALUE = "FavoriteList#328795!432@1341";

    public static final String FAVORITE = "Favorite";

    public static final String QUICK_LIST_DEFAULT_VALUE = "Quick list";

    public static final String SAMSUNG_MUSICPLUS_AUTHORITY = "com.samsung.musicplus";

    /**
     * Named flags so call sites can pass USEMOOD or NONMOOD instead of a bare true or false.
     */
    public static final boolean USEMOOD = true;

    public static final boolean NONMOOD = false;

    public static final String EXTRA_PLAYLIST = "playlist";

    public static final String EXTRA_TITLE = "title";

	public static final String EXTRA_ARTIST = "artist";

    public static final String EXTRA_TYPE = "extra_type";

    public static final String EXTRA_LAUNCH_SQUARE ="launchMusicSquare";

    public static final String DEFAULT_MUSIC_SQUARE_URL ="content://com.sec.music/music_square/music_square/";

    public static final String EXTRA_LAUNCH_MUSIC_PLAYER ="launchMusicPlayer";

    public static final String EXTRA_NAME ="extra_name";

    public static final String EXTRA_ALBUM ="album";

    public static final String GB_FAVORITE = "Favourite";

    public enum PlayMusicType{
        ALBUM,
        ARTIST,
        TITLE,
        SONGLIST,
        PLAYLIST,
        NEXT,
        PAUSE,
        PLAY,
        PREVIOUS,
        MOOD
    }
    public enum MoodType {
        JOYFUL("joyful"),
        PASSIONATE("passionate"),
        EXCITING("exciting"),
        CALM("calm"),
        UNDEFINED("");

        /**
         * Holds only the four named moods. UNDEFINED is deliberately absent and is produced as the
         * fallback in getMoodTypeByName.
         */
        private static final Map<String, MoodType> MOOD_TYPE_BY_NAME_MAP;

        static {
            // Enum constants are constructed before this static block runs, so getName() already
            // returns each constant's string here.
            Map<String, MoodType> moodTypeByNameMap = new HashMap<String, MoodType>(4);
            moodTypeByNameMap.put(CALM.getName(), CALM);
            moodTypeByNameMap.put(EXCITING.getName(), EXCITING);
            moodTypeByNameMap.put(JOYFUL.getName(), JOYFUL);
            moodTypeByNameMap.put(PASSIONATE.getName(), PASSIONATE);
            MOOD_TYPE_BY_NAME_MAP = moodTypeByNameMap;
        }

        private String name;

        private MoodType(String name) {
            this.name = name;
        }

        /**
         * Getter for name.
         *
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * Exact, case-sensitive lookup: "calm" yields CALM, but "Calm", the empty string and null
         * all yield UNDEFINED, because HashMap.get returns null for any missing key, including
         * null.
         */
        public static MoodType getMoodTypeByName(String name){
            MoodType moodType = MOOD_TYPE_BY_NAME_MAP.get(name);
            if(moodType == null){
                moodType = UNDEFINED;
            }
            return moodType;
        }
    }

    public enum MusicQueryType {
        SONG,ALBUM,ARTIST,GENRE,PLAYLIST;
    }

}
