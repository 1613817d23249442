/*
 * Shared constants: application names, numeric application and widget ids, action names and
 * conversation labels. The class holds no state or logic.
 */
package com.samsung.voiceserviceplatform.database;

/**
 * All members are static final strings or ints, which Java inlines into the classes that use them,
 * so changing a value also requires recompiling those classes.
 */
public class DataConstants {
    // types
    public static final String TYPE_NAME_APPLICATION = "application";
    public static final String TYPE_NAME_QUERY = "query";
    // application details
    public static final String APP_NAME_CONTACT = "Contacts";
    public static final String APP_NAME_CALLING_NAME = "calling";
    public static final String APP_NAME_MESSAGING_NAME = "message";
    public static final String APP_NAME_ALARM_NAME = "Alarm";
    public static final String APP_NAME_TIMER_NAME = "Timer";
    public static final String APP_NAME_MEMO_NAME = "Memo";
    public static final String APP_NAME_NOTE_NAME = "note";
    public static final String APP_NAME_SETTINGS_NAME = "Settings";
    public static final String APP_NAME_SOCIAL_MEDIA_NAME = "socialMedia";
    public static final String APP_NAME_CALENDAR_NAME = "calendar";
    public static final String APP_NAME_CLOCK_NAME = "Clock";
    public static final String APP_NAME_BUTTON_NAME = "button";
    public static final String APP_NAME_WEATHER_NAME = "weather";
    public static final String APP_NAME_CAMERA = "camera";
    public static final String APP_NAME_CALCULATOR = "calculator";
    public static final String APP_NAME_BROWSER = "browser";
    public static final String APP_NAME_GALLERY = "gallery";
    public static final String APP_NAME_MAP = "map";
    public static final String APP_NAME_TASK = "task";
    public static final String APP_NAME_LAUNCH_ALL_NAME = "launchAll";
    public static final String APP_NAME_TWITTER = "twitter";
    public static final String APP_NAME_NOTIFICATION_NAME = "notification";
    public static final String APP_NAME_DRIVING_MODE = "drivingmode";
    public static final String APP_NAME_VIDEO_NAME = "video player";
    public static final String APP_NAME_WEBPAGE_NAME = "webpage";
    /**
     * Music has two names: this one and the plain "Music" string below are distinct values.
     */
    public static final String APP_NAME_MUSIC_NAME = "MusicN66";
    public static final String APP_NAME_MUSIC_COMM_NAME = "Music";
    // applications
    public static final int APPLICATION_SVOICE = 200;
    public static final int APPLICATION_CONTACT = 201;
    public static final int APPLICATION_CALLING = 204;
    public static final int APPLICATION_TIMER = 205;
    public static final int APPLICATION_ALARM = 206;
    public static final int APPLICATION_MEMO = 207;
    public static final int APPLICATION_NOTE = 208;
    public static final int APPLICATION_SETTINGS = 209;
    public static final int APPLICATION_SOCIAL_MEDIA = 210;
    public static final int APPLICATION_CALENDAR = 211;
    public static final int APPLICATION_CLOCK = 212;
    public static final int APPLICATION_MESSAGING = 213;
    public static final int APPLICATION_BUTTON = 214;
    public static final int APPLICATION_WEATHER = 215;
    public static final int APPLICATION_CAMERA = 217;
    public static final int APPLICATION_CALCULATOR = 218;
    public static final int APPLICATION_BROWSER = 219;
    public static final int APPLICATION_GALLERY = 220;
    public static final int APPLICATION_MAP = 221;
    public static final int APPLICATION_TASK = 222;
    public static final int APPLICATION_LAUNCH = 223;
    public static final int APPLICATION_LAUNCH_ALL = 225;
    public static final int APPLICATION_NOTIFICATION = 227;
    public static final int APPLICATION_DRIVING_MODE = 228;
    public static final int APPLICATION_LOCAL_SEARCH = 232;
    public static final int APPLICATION_WEBPAGE = 231;
    public static final int APPLICATION_VIDEO = 230;
    public static final int APPLICATION_HFD = 236;
    public static final int APPLICATION_NEWS = 238;
    public static final int APPLICATION_MUSIC = 250;
    // WIDGETS
    public static final int WIDGET_PERSONAL_BRIEFING = 224;
    public static final int WIDGET_HELP_WHAT_CANY_I_SAY = 234;
    public static final int WIDGET_EXAMPLE_HELP_CHOICE = 251;
    public static final int APPLICATION_WEBSEARCH = 235;

    /**
     * Action names mix upper case, capitalized and lower case spellings (CREATE, Launch, list), so
     * they too must be matched exactly.
     */
    public static final String APPLICATION_ACTION_CREATE = "CREATE";
    public static final String APPLICATION_ACTION_UPDATE = "UPDATE";
    public static final String APPLICATION_ACTION_DISPLAY = "DISPLAY";
    public static final String APPLICATION_ACTION_DELETE = "DELETE";
    public static final String APPLICATION_ACTION_LAUNCH = "Launch";
    public static final String APPLICATION_ACTION_LIST = "list";
    /**
     * Three distinct lowercase labels for the parties in a conversation.
     */
    public static final String CONVERSATION_USER = "user";
    public static final String CONVERSATION_SYSTEM = "system";
    public static final String CONVERSATION_TTS = "tts";
}
