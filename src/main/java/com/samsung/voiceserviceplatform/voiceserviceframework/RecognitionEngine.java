/*
 * Defines the contract for a recognition engine. The engine is initialized with a Context, a
 * listener and a Bundle, then started with an AudioSink. It is fed audio chunks as short or byte
 * arrays, each call returning a String, and is later stopped and destroyed. Start, stop, results,
 * errors and RMS levels come back through the nested RecognitionEngineListener. The engine reports
 * its capture settings through AudioParameters.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.content.Context;
import android.os.Bundle;

public interface RecognitionEngine {
    void start(AudioSink audioSink);

    boolean init(Context context, RecognitionEngine.RecognitionEngineListener listener, Bundle bundle);

    RecognitionEngine.AudioParameters getAudioParameters();

    String processShortArray(short[] data, int offset, int readsize);

    String processByteArray(byte[] data, int offset, int readsize);

    void stop();

    void destroy();

    void setEncodingStart(boolean start);

    /**
     * Being nested in an interface, this is implicitly public and static; implementations call it
     * back with result Bundles and int error codes.
     */
    public interface RecognitionEngineListener {
        void onProcessResult(Bundle result);

        void onStart();

        void onInitCompletion(int error);

        void onError(int error);

        void onStop();

        void onRMSLevel(int rmsdB);
    }

    /**
     * Declared inside an interface, so the class is implicitly static and can be created without
     * an engine instance; every field stays 0 until set.
     */
    public class AudioParameters {
        private int source = 0;
        private int sampleRate = 0;
        private int channelConfig = 0;
        private int bufferSize = 0;
        private int format = 0;
        private int readSize = 0;

        public AudioParameters() {
        }

        public int getSource() {
            return this.source;
        }

        /**
         * Each setter returns this so settings chain, e.g. new
         * AudioParameters().setSampleRate(16000).setBufferSize(4096) leaves source, channelConfig,
         * format and readSize at 0.
         */
        public RecognitionEngine.AudioParameters setSource(int source) {
            this.source = source;
            return this;
        }

        public int getSampleRate() {
            return this.sampleRate;
        }

        public RecognitionEngine.AudioParameters setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public int getChannelConfig() {
            return this.channelConfig;
        }

        public RecognitionEngine.AudioParameters setChannelConfig(int channelConfig) {
            this.channelConfig = channelConfig;
            return this;
        }

        public int getBufferSize() {
            return this.bufferSize;
        }

        public RecognitionEngine.AudioParameters setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public int getFormat() {
            return this.format;
        }

        public RecognitionEngine.AudioParameters setFormat(int format) {
            this.format = format;
            return this;
        }

        /**
         * Stores into readSize; the getter and setter use the ReadBlockSize name rather than the
         * field's.
         */
        public RecognitionEngine.AudioParameters setReadBlockSize(int readSize) {
            this.readSize = readSize;
            return this;
        }

        public int getReadBlockSize() {
            return this.readSize;
        }
    }
}
