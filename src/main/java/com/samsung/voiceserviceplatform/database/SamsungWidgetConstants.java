/*
 * Integer codes for widget types: 0 is DEFAULT, 1 to 13 are types, and 99 is the maximum.
 */
package com.samsung.voiceserviceplatform.database;

/**
 * This class contains various constants used in the widget module.
 */
public class SamsungWidgetConstants {
    /**
     * Zero is the default; it is not one of the numbered types.
     */
    public static final int DEFAULT = 0;
    public static final int WIDGET_TYPE_1 = 1;
    public static final int WIDGET_TYPE_2 = 2;
    public static final int WIDGET_TYPE_3 = 3;
    public static final int WIDGET_TYPE_4 = 4;
    public static final int WIDGET_TYPE_5 = 5;
    public static final int WIDGET_TYPE_6 = 6;
    /**
     * Only 7 and 8 have descriptive names; the other codes are named by number.
     */
    public static final int WIDGET_TYPE_BT_WIFI_SEARCHING = 7;
    public static final int WIDGET_TYPE_BT_WIFI_LIST = 8;
    public static final int WIDGET_TYPE_9 = 9;
    public static final int WIDGET_TYPE_10 = 10;
    public static final int WIDGET_TYPE_11 = 11;
    public static final int WIDGET_TYPE_12 = 12;
    public static final int WIDGET_TYPE_13 = 13;

    /**
     * 99 is far above 13, the highest type defined, which leaves 14 to 98 unassigned.
     */
    public static final int WIDGET_TYPE_MAX  = 99;
}
