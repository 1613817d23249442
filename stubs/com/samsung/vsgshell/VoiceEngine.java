/*
 * Stand-in for the vendor's native voice engine (noise suppression, end-point detection, level
 * meter and voice-command enrollment). Pure Java: speech and silence are told apart by frame
 * energy, and the enrollment calls report failure because there is no enrollment engine.
 */
package com.samsung.vsgshell;

/**
 * Frames are 16-bit PCM. A frame is speech when its level reaches SPEECH_LEVEL_DB, where the level
 * is 10 * log10 of the mean squared sample (a full-scale square wave gives about 90 dB).
 */
public class VoiceEngine {

    /** Level of a frame with an RMS of 100, about 50 dB below full scale. */
    private static final double SPEECH_LEVEL_DB = 40.0;
    private static final int ENROLL_FAILED = -3;
    private static final int CHECK_FAILED = 6;
    private static final int FAILED = -1;

    /** Loads nothing: there is no native library. */
    public static void init() {
    }

    /** The engine keeps no model or data files. */
    public static void SetDataPath(String path) {
    }

    /** Frame level in dB, 0 for silence, at most about 90. The sample rate does not change it. */
    public int computeEnergyFrame(short[] frame, int size, int sampleRate) {
        return (int) levelDb(frame, size);
    }

    /** Noise suppression is not applied, so there is no state to reset. */
    public void initializeNS() {
    }

    public void initializeDRC() {
    }

    /** Frames from before the prompt tone would prime the noise estimate; there is none. */
    public void prepareProcessNSFrame(short[] frame, int size) {
    }

    /** Returns 1 for speech and 0 for silence; the frame is left as it is. */
    public int processNSFrame(short[] frame, int size) {
        return levelDb(frame, size) >= SPEECH_LEVEL_DB ? 1 : 0;
    }

    /** The same detector for 8 kHz input. */
    public int processEPDFrame8K(short[] frame, int size) {
        return processNSFrame(frame, size);
    }

    /** Dynamic range compression is not applied; the frame is left as it is. */
    public int processDRC(short[] frame, int size) {
        return 0;
    }

    public int checkFileExistence(String root, int wakeType, int[] modelList) {
        return FAILED;
    }

    public int initializeEnroll(String ubmPath) {
        return FAILED;
    }

    /** -3: enrollment is not possible, so the enroll loop stops. */
    public int processEnroll(String root, short command, short[] conflictCommand) {
        return ENROLL_FAILED;
    }

    /** 6: the recorded set failed the check. */
    public int consistencyCheckEnroll(String root, short command) {
        return CHECK_FAILED;
    }

    public int setModelStatus(String root, int status, short command) {
        return FAILED;
    }

    public int processBuffer(short[] buffer, int size, String root, short[] frameLeft, short[] commandType) {
        return FAILED;
    }

    public void setMode(int mode) {
    }

    public void setIsRunningVoiceEngine(boolean running) {
    }

    public int terminateEnroll() {
        return 0;
    }

    private static double levelDb(short[] frame, int size) {
        int n = Math.min(size, frame.length);
        if (n <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < n; i++) {
            sum += (double) frame[i] * frame[i];
        }
        double mean = sum / n;
        return mean < 1 ? 0 : 10 * Math.log10(mean);
    }
}
