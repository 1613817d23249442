/*
 * Holds string constants for app-launch voice actions: the keys a launch response uses for its
 * fields, the action names that pick a launch behaviour, and the base strings for store search and
 * product pages.
 */
package com.samsung.voiceserviceplatform.database;

public class LaunchAppConstants {
    /**
     * Keys under which a launch response carries the target package, the app's display name, a
     * content id and the text to display.
     */
    public static final String RESPONSE_PACKAGE = "package";
    public static final String RESPONSE_APP_NAME = "appName";
    public static final String RESPONSE_CONTENT_ID = "contentId";
    public static final String RESPONSE_DISPLAY_VALUE = "displayValue";
    public static final String LAUNCH_ACTION_N_BEST = "n-Best";
    public static final String LAUNCH_ACTION_LAUNCH_APPLICATION = "Launch App";
    public static final String LAUNCH_ACTION_TAKE_SELFIE = "Take Selfie";
    public static final String LAUNCH_ACTION_INSTALL_APP_GOOGLE = "Install App - Google";
    public static final String LAUNCH_ACTION_INSTALL_APP_ORION = "Install App - Orion";
    public static final String LAUNCH_ACTION_INSTALL_APP_REJECTION = "Install App - Rejection";
    public static final String LAUNCH_ACTION_CONFIRM_INSTALL_GOOGLE = "Confirm Install - Google";
    public static final String LAUNCH_ACTION_CONFIRM_INSTALL_ORION = "Confirm Install - Orion";
    public static final String LAUNCH_ACTION_OPEN_S_VOICE = "Open S Voice";
    public static final String LAUNCH_ACTION_DRIVE_MODE = "Drive Mode";
    public static final String LAUNCH_ACTION_START_RECORDING = "Start recording";

    /**
     * The three store strings are prefixes: the search string ends in its query parameter and the
     * two market strings end where a package or product identifier is appended.
     */
    public static final String GOOGLE_STORE_URL = "https://play.google.com/store/search?c=apps&q=";
    public static final String GOOGLE_PLAY_MARKET_URL = "market://details?id=";
    public static final String SAMSUNG_PLAY_MARKET_URL = "samsungapps://ProductDetail/";
}
