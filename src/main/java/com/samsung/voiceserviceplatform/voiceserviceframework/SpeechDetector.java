/*
 * Lazily created singleton around the native voice engine for noise suppression, dynamic range
 * compression, end-point detection and frame energy. The engine is loaded in the constructor, and
 * any Throwable there leaves it null, after which every method returns 0 or does nothing. Noise
 * suppression and compression are initialised at construction and again through initNSandDRC. The
 * energy method keeps the last result in oldRms for smoothing. destroy drops both the engine and
 * the instance, so the next getInstance loads and initialises them again.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.vsgshell.VoiceEngine;
import com.samsung.vsgshell.VoiceEngineWrapper;

public class SpeechDetector {

    private VoiceEngine voiceEngine;
    private static SpeechDetector mInstance = null;
    /**
     * Previous smoothed energy; it persists across frames and resets only when a new instance is
     * built.
     */
    private int oldRms = 0;

    private static final String TAG = "SV_SpeechDetector";

    public static SpeechDetector getInstance() {
        SVoiceLog.info(TAG, " getInstance");
        if (mInstance == null) {
            mInstance = new SpeechDetector();
        }
        return mInstance;
    }

    private SpeechDetector() {
        super();
        SVoiceLog.info(TAG, " SpeechDetector");
        // Catching Throwable also catches loading errors, leaving the detector working without an
        // engine.
        try {
            voiceEngine = VoiceEngineWrapper.getInstance();
        } catch (Throwable error) {
            error.printStackTrace();
            voiceEngine = null;
        }
        if (voiceEngine != null) {
            voiceEngine.initializeNS();
            voiceEngine.initializeDRC();
        }
    }

    public void initNSandDRC(){
        if(voiceEngine!=null){
            voiceEngine.initializeNS();
            voiceEngine.initializeDRC();
        }
    }

    /**
     * Runs speech detection on a frame; uses the 8 kHz end-point detector when the mic runs at 8000 Hz.
     *
     * @return the engine's detection result, or 0 without an engine
     */
    public int detect(short[] audioData, int size) {
        SVoiceLog.info(TAG, " detect");
        int result = 0;
        if (voiceEngine != null) {
            // Picks the 8 kHz end-point detector only for an exact 8000 Hz microphone rate; any
            // other rate uses the noise-suppression frame.
            if(RecognitionManager.getInstance().getMicSampleRate() == 8000) {
                result = voiceEngine.processEPDFrame8K(audioData, size);
            } else {
                result = voiceEngine.processNSFrame(audioData, size);
            }
        }
        return result;
    }

    public void prepareProcessNSFrame(short[] audioData, int size) {
        if (voiceEngine != null) {
            voiceEngine.prepareProcessNSFrame(audioData, size);
        }
    }

    public int processDRC(short[] audioData, int size){
        SVoiceLog.info(TAG, " Process DRC");
        int result = 0;
        if (voiceEngine != null) {
            result = voiceEngine.processDRC(audioData , size);
        }
        return result;
    }

    /**
     * Computes the frame energy, scaled and smoothed against the previous value when it falls.
     */
    public int computeEnergyFrame(short[] audioData, int size, int msec) {
        SVoiceLog.info(TAG, " computeEnergyFrame");
        int value = 0;
        if (voiceEngine != null) {
            value = voiceEngine.computeEnergyFrame(audioData, size, msec);
        }
        // Rises pass through and falls decay: an engine value of 50 gives (int)(55 - 3.72) = 51,
        // and with oldRms 60 that becomes (int)(15.3 + 42) = 57. Without an engine, 0 becomes
        // (int)(-3.72) = -3, since the cast truncates toward zero.
        value = (int) (1.1 * value - 3.72);
        if (value <= oldRms)
            value = (int) (0.3 * value + 0.7 * oldRms);
        oldRms = value;
        return value;
    }

    /**
     * Clears the engine reference before dropping the instance, so any code still holding the old
     * instance gets engine-less results.
     */
    public static void destroy() {
        SVoiceLog.info(TAG,  " destroy");
        if (mInstance != null) {
            mInstance.voiceEngine = null;
        }
        mInstance = null;
    }
}
