/*
 * Loads a native wake-up library and exposes phrase-spotting entry points as native methods, with
 * a version lookup delegated to WakeUpUtils. init() must run before any native method is called,
 * because their symbols come from that library; a load failure is only logged, so later native
 * calls would then throw UnsatisfiedLinkError.
 */
package com.belsatia.fluentvsg;

import android.util.Log;

import com.samsung.vsgshell.WakeUpUtils;

/**
 * Load libSensoryWakeUpEngine_N66.so in <code>init()</code>.
 * Return the WakeUp utils version as <code>GetFWVersion()</code>.
 */
public class SensoryWakeUpEngine {

    public static void init(){
        try {
            Log.e("SensoryWakeUpEngine", "Trying to load libSensoryWakeUpEngine_N66.so");
            System.loadLibrary("SensoryWakeUpEngine_N66");
            Log.e("SensoryWakeUpEngine", "Loading libSensoryWakeUpEngine_N66.so");
        } catch (Exception | UnsatisfiedLinkError e) {
            // The error is swallowed here, so init() returns normally whether or not the library
            // loaded.
            Log.e("SensoryWakeUpEngine", "WARNING: Could not load libSensoryWakeUpEngine_N66.so");
        }
    }

    public String GetFWVersion() {
        return WakeUpUtils.GetVersion();
    }
    
    public void asyncPrint(String format) { };
    
    public native void phrasespotClose(long handle);
    /**
     * The returned long is the handle that phrasespotPipe and phrasespotClose take.
     */
    public native long phrasespotInit(String gram_path, String license_path_or_data);
    public native String phrasespotPipe(long handle, short[] audio, long audio_length, long payload_info);
}
