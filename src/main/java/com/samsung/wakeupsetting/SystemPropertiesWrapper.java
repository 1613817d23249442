package com.samsung.wakeupsetting;

import com.samsung.voicecontroller.SVoiceLog;

import java.lang.reflect.Method;

/**
 * Reads system properties (for example "ro.build.product") through the hidden
 * android.os.SystemProperties class, found by reflection.
 */
public class SystemPropertiesWrapper {

    private static final String TAG = "SystemPropertiesWrapper";
    private static SystemPropertiesWrapper mInstance;
    private Method mGetMethod;

    private SystemPropertiesWrapper() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            mGetMethod = systemProperties.getMethod("get", String.class);
        } catch (Exception e) {
            SVoiceLog.error(TAG, "android.os.SystemProperties not available: " + e);
        }
    }

    public static synchronized SystemPropertiesWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new SystemPropertiesWrapper();
        }
        return mInstance;
    }

    /**
     * Returns "" for a property that is not set, and null when the property cannot be read.
     */
    public String get(String key) {
        if (mGetMethod == null) {
            return null;
        }
        try {
            return (String) mGetMethod.invoke(null, key);
        } catch (Exception e) {
            SVoiceLog.error(TAG, "get " + key + " failed: " + e);
            return null;
        }
    }
}
