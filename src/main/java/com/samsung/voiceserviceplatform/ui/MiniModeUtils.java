package com.samsung.voiceserviceplatform.ui;

/**
 * Process-wide flag for the compact "mini" conversation UI (cover closed or a seamless launch),
 * as opposed to the full screen. Starts off.
 */
public class MiniModeUtils {
    private static volatile boolean sSVoiceMiniMode = false;

    public static boolean isSVoiceMiniMode() {
        return sSVoiceMiniMode;
    }

    public static void setSVoiceMiniMode(boolean miniMode) {
        sSVoiceMiniMode = miniMode;
    }
}
