/*
 * Stand-in for the native user-defined wake-up (UDT/SID) engine of the wake-up SDK
 * (libSensoryUDTSIDEngine). There is no acoustic model here: the engine goes by the level of the
 * recorded audio. An enroll utterance is loud audio followed by a quiet block (its end); four
 * captured utterances are consistent and enroll the command. No model file is written.
 */
package com.belsatia.fluentsoftsdk;

public class SensoryUDTSIDEngine {

    /**
     * Level of speech: 10 * log10 of the mean squared sample, as the voice engine stand-in measures
     * it.
     */
    private static final double SPEECH_LEVEL_DB = 60.0;
    private static final int UTTERANCES = 4;
    private static final int MODEL_STATUS_NONE = 0;
    private static final int MODEL_STATUS_ENROLLED = 3;

    private boolean mHearingSpeech = false;
    private int mCaptured = 0;
    private boolean mEnrolled = false;

    /** Loads nothing: there is no native library. */
    public static void init() {
    }

    /** 2 when an utterance has just ended (loud audio, then this quiet block), otherwise 0. */
    public synchronized int processEnroll(short[] buffer, int length) {
        boolean speech = levelDb(buffer, length) >= SPEECH_LEVEL_DB;
        if (speech) {
            mHearingSpeech = true;
            return 0;
        }
        if (mHearingSpeech) {
            mHearingSpeech = false;
            mCaptured++;
            return 2;
        }
        return 0;
    }

    /** 1 when the numbered utterance (from 1) has been captured, 0 while it is still awaited. */
    public synchronized int checkResultEnroll(short utterance, short command) {
        return utterance <= mCaptured ? 1 : 0;
    }

    /** 4 when all four utterances were captured, 6 (the set failed) otherwise. */
    public synchronized int consistencyCheckEnroll(short command, short[] probIndex, int recResult) {
        return mCaptured >= UTTERANCES ? 4 : 6;
    }

    public synchronized int doEnrollModel(String root, short command) {
        mEnrolled = mCaptured >= UTTERANCES;
        return mEnrolled ? 1 : -1;
    }

    /** Starts an enroll cycle afresh; reports whether a command has been enrolled. */
    public synchronized int loadModels(String root, short command) {
        mCaptured = 0;
        mHearingSpeech = false;
        return mEnrolled ? MODEL_STATUS_ENROLLED : MODEL_STATUS_NONE;
    }

    public long getSessionValue() {
        return 0;
    }

    public void initSession() {
    }

    public void closeModels() {
    }

    /**
     * 1 (combined) when a wake-up model and its grammar are given; nothing is written to outDir.
     */
    public int doCombineModel(String am, String grammar, String am2, String grammar2, String outDir) {
        return am != null && grammar != null ? 1 : 0;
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
