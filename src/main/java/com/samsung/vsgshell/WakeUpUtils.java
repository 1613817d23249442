/*
 * Reports a fixed version string, and checks whether a path exists through File.exists without
 * opening it.
 */
package com.samsung.vsgshell;

import java.io.File;

public class WakeUpUtils {
    private static final String VERSION = "1.1.3";

    public static String GetVersion() {
        return VERSION;
    }

    public static boolean IsFileExist(String strFilePath) {
        File fileHandle = new File(strFilePath);
        return fileHandle.exists();
    }
}
