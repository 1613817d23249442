/*
 * Groups the listener interfaces that StateManager dispatches to, each carrying the int codes for
 * its own state kind, plus two lookup tables from code to readable name. Codes are unique only
 * within one interface: 1 means idle for system state, recording for voice memo, active for
 * dialog, connected for network and start for TTS, GUI and recognition. A code therefore has
 * meaning only together with the update method it is passed to.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.util.SparseArray;

/**
 * Listeners for the various states, and readable names for some state values.
 */
public class StateListeners {
     /**
     * Used to monitor the system state (idle, thinking, listening).
     */
    public interface SystemStateListener {
        /**
         * Interface fields are implicitly final, so these codes cannot be reassigned even without
         * the keyword.
         */
        public static int SYSTEM_STATE_IDLE = 1;
        public static int SYSTEM_STATE_THINKING = 2;
        public static int SYSTEM_STATE_LISTENING = 3;
        public static int SYSTEM_STATE_LISTENING_GETTING_READY = 4;

        public void onIdle();

        /**
         * StateManager passes its isTtsResultListening argument as this flag, and passes false
         * through the one-argument updateSystemStates.
         */
        public void onThinking(boolean isNonVoiceCommand);

        public void onListening();

        public void onListeningGettingReady();
    }

    public interface VoiceMemoRecodingListener {
        public static int STATE_IDLE = 0;
        public static int STATE_RECORDING = 1;
        /**
         * StateManager reports both this state and STATE_IDLE through onVoiceMemoListeningStoped.
         */
        public static int STATE_WAITING_FOR_STT = 2;

        public void onVoiceMemoListeningStarted();

        public void onVoiceMemoListeningStoped();
    }

    public interface DialogSessionStateListener {
        public static int IDLE = 0;
        public static int ACTIVE = 1;

        public void onDialogSessionStarted();

        public void onDialogSessionFinished();
    }

    public interface NetworkStateListener {
        public static int NETWORK_CONNECTED = 1;
        public static int NETWORK_DISCONNECTED = 2;
        /**
         * Has no callback; StateManager stores this code without notifying listeners.
         */
        public static int NETWORK_SERVER_SESSIONFAILED = 3;

        public void onNetworkConnected();

        public void onNetworkDisconnected();
    }

    public interface TTSstateListener {
        public static int ON_TTS_START = 1;
        public static int ON_TTS_STOP = 2;

        public void onTtsStart();

        public void onTtsStop();
    }

    public interface GUIStateListener {
        public static int ON_GUI_INFLATION_START = 1;
        public static int ON_GUI_INFLATION_STOP = 2;
        /**
         * StateManager's updateGUIStates calls only the inflation callbacks; these two codes are
         * stored without any callback.
         */
        public static int ON_ANIMATION_START = 3;
        public static int ON_ANIMATION_STOP = 4;

        public void onGUIinflationStart();

        public void onGUIinflationStop();

        public void onAnimationStart();

        public void onAnimationStop();
    }

    public interface RecognitionstateListener {
        public static int ON_RECOGNITION_START = 1;
        public static int ON_RECOGNITION_STOP = 2;

        public void onRecognitionStart();

        public void onRecognitionStop();
    }

    /**
     * StateManager uses this map to log TTS state names; get returns null for a code that is not
     * listed.
     */
    public static SparseArray<String> ttsStateMap = new SparseArray<String>();
    static {
        ttsStateMap.put(TTSstateListener.ON_TTS_START, "ON_TTS_START");
        ttsStateMap.put(TTSstateListener.ON_TTS_STOP, "ON_TTS_STOP");
    }

    /**
     * Readable names for all four system state codes.
     */
    public static SparseArray<String> systemStateMap = new SparseArray<String>();
    static {
        systemStateMap.put(SystemStateListener.SYSTEM_STATE_IDLE, "SYSTEM_STATE_IDLE");
        systemStateMap.put(SystemStateListener.SYSTEM_STATE_LISTENING, "SYSTEM_STATE_LISTENING");
        systemStateMap.put(SystemStateListener.SYSTEM_STATE_LISTENING_GETTING_READY,
                "SYSTEM_STATE_LISTENING_GETTING_READY");
        systemStateMap.put(SystemStateListener.SYSTEM_STATE_THINKING, "SYSTEM_STATE_THINKING");
    }
}
