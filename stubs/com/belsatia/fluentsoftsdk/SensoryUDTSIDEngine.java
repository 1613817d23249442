/*
 * Stand-in for the native user-defined wake-up (UDT/SID) engine of the wake-up SDK
 * (libSensoryUDTSIDEngine). There is no engine here: every call reports failure, no utterance is
 * ever captured and no model file is written.
 */
package com.belsatia.fluentsoftsdk;

public class SensoryUDTSIDEngine {

    private static final int FAILED = -1;

    /** Loads nothing: there is no native library. */
    public static void init() {
    }

    /** Never 2, so no enroll utterance is reported as captured. */
    public int processEnroll(short[] buffer, int length) {
        return FAILED;
    }

    /** Negative: the enroll cycle fails. */
    public int checkResultEnroll(short utterance, short command) {
        return FAILED;
    }

    /** 6: the recorded set failed the check. */
    public int consistencyCheckEnroll(short command, short[] probIndex, int recResult) {
        return 6;
    }

    public int doEnrollModel(String root, short command) {
        return FAILED;
    }

    /** 0, the recognizer's MODEL_STATUS_NONE: no model is loaded (3 would be enrolled). */
    public int loadModels(String root, short command) {
        return 0;
    }

    public long getSessionValue() {
        return 0;
    }

    public void initSession() {
    }

    public void closeModels() {
    }

    /** Not 1, so no combined model is reported. */
    public int doCombineModel(String am, String grammar, String am2, String grammar2, String outDir) {
        return 0;
    }
}
