package com.samsung.voiceserviceplatform.clientsdk.internal;

import android.util.Log;

/**
 * Class which has set of configurations for SDK.
 */
public final class SdkConfig {

    /**
     * Tag for logging.
     */
    public static final String TAG = "VSP.SDK";

    /**
     * Default server address.
     */
    public static final String DEFAULT_SERVER =  "203.0.113.17";

    /**
     * Default server port.
     */
    public static final int DEFAULT_PORT = 8888;

    /**
     * address of VSP server.
     */
    private static String sServerAddress;

    /**
     * port of VSP server.
     */
    private static int sServerPort;

    /**
     * whether enable debug log or not.
     */
    private static boolean sDebugMode;

    /**
     * whether to use fake server or not.
     */
    private static boolean sFakeMode;

    /**
     * whether to dump Speex file or not.
     */
    private static boolean sFileDumpMode;

    /**
     * whether logging is turned off.
     */
    private static boolean sNoLogMode;

    static {
        sServerAddress = DEFAULT_SERVER;
        sServerPort = DEFAULT_PORT;
        sDebugMode = false;
        sFakeMode = false;
        sFileDumpMode = false;
        sNoLogMode = false;
    }

    public static void setServerAddress(String serverAddress) {
        // A null or empty address is ignored and the previous one is kept.
        if (null != serverAddress && !serverAddress.isEmpty()) {
            sServerAddress = serverAddress;
        }
    }

    /**
     * Get server address.
     * @return The server address.
     */
    public static String getServerAddress() {
        return sServerAddress;
    }

    public static void setServerPort(int port) {
        // Valid ports are 1 to 65535, so 0 and 65536 both throw.
        if (port <= 0 || port > 65535) {
            throw new IllegalArgumentException();
        }
        sServerPort = port;
    }

    /**
     * Get server port.
     * @return The server port.
     */
    public static int getServerPort() {
        return sServerPort;
    }

    public static void setDebugMode(boolean mode) {
        // While no-log mode is on, the request is dropped and only a warning is logged.
        if (!sNoLogMode) {
            sDebugMode = mode;
        } else {
            Log.w(TAG, "No log mode is ON.");
        }
    }

    /**
     * Whether debug mode is on or not.
     * @return {@code true} if debug mode is on, {@code false} otherwise.
     */
    public static boolean isDebugMode() {
        return sDebugMode;
    }

    /**
     * Set the file dump mode.
     * @param mode The dump mode.
     */
    public static void setFileDumpMode(boolean mode) {
        sFileDumpMode = mode;
    }

    /**
     * Get the file dump mode.
     * @return The dump mode.
     */
    public static boolean isFileDump() {
        return sFileDumpMode;
    }

    public static void setFakeMode(boolean mode) {
        sFakeMode = mode;
    }

    public static boolean isFakeMode() {
        return sFakeMode;
    }

    public static void setNoLogMode(boolean noLog) {
        sNoLogMode = noLog;
        if (sNoLogMode) {
            sDebugMode = false;
        }
    }

    /**
     * Whether logging is available.
     * @return {@code true} unless no log mode is on.
     */
    public static boolean isLogAvailable() {
        return !sNoLogMode;
    }
}
