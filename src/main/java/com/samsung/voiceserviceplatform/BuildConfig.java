package com.samsung.voiceserviceplatform;

/**
 * Constants used throughout the Samsung Voice Service Platform
 */
public final class BuildConfig {
    /**
     * Flag to enable or disable debugging
     */
    public static final boolean DEBUG = false;
}
