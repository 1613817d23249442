/*
 * Holds one process-wide VoiceEngine, created lazily on the first getInstance call right after
 * VoiceEngine.init(). Synchronization keeps concurrent first calls from creating two instances.
 */
package com.samsung.vsgshell;

import android.util.Log;

public class VoiceEngineWrapper {
    private static VoiceEngine uniqueInstance;

    public static synchronized VoiceEngine getInstance() {

        if (uniqueInstance == null) {
            Log.e("VoiceEngineWrapper", "getInstance() : make new VoiceEngine");
            VoiceEngine.init();
            uniqueInstance = new VoiceEngine();
        }
        else {
            Log.e("VoiceEngineWrapper", "getInstance() : get existed VoiceEngine");
        }
        return uniqueInstance;
    }

    private VoiceEngineWrapper() {
    }
}
