package com.samsung.voiceserviceplatform.voiceserviceframework;

public interface RecognitionResultListener {
    /**
     * Callback when RecognitionManager fires up listening the audio signal.
     */
    void onStartRecognition();

    /**
     * Callback when RecognitionManager is stopped to listen the audio signal.
     */
    void onEndRecognition();

    /**
     * Callback when RecognitionManager has recognition output result..
     * @param recogText recognized phrase string.
     * @param score confidence score.
     * @param seamless either true or false
     */
    void onPhraseRecognized(String recogText, int score, boolean seamless);

    /**
     * Callback for VAD enabled engines to represent microphone input level for Graphic UI
     * @param level
     */
    void onRMSLevel(int level);

    /**
     * Callback for receiving RecognitionEngine when every RecognitionEngine is changed
     * @param engine.
     */
    void onRecognitionEngineChanged(RecognitionEngine engine);

    /**
     * Fired only when a Spotter engine start has completed.
     */
    void onInitComplete();
}
