package com.samsung.voiceserviceplatform.database;

/**
 * String checks used by the parsers.
 */
public class StringUtils {

    /**
     * True for null, the empty string, or a string of whitespace only.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
