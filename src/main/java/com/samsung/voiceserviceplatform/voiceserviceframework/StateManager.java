/*
 * Keeps one shared current value per state kind (system, TTS, voice memo, dialog session, network,
 * GUI, recognition) and the listeners registered for each. Callers push a new code through an
 * update method, which stores it and calls the matching callback on each listener of that kind.
 * Most kinds skip unchanged values, while GUI and recognition updates notify on every call. System
 * updates also drive the voice memo state, and a recorder failure reported through
 * Recorder.RecorderListener returns the system to idle by the same path.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners.DialogSessionStateListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners.GUIStateListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners.NetworkStateListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners.RecognitionstateListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners.SystemStateListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners.TTSstateListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners.VoiceMemoRecodingListener;

import java.util.ArrayList;

/*
 * Singleton to manage various states
 *
 * This class is used to maintain a centralized repository for states.Interested parties can
 * register and unregister itself to listen to state changes(system,recognition,tts,GUI).
 *
 * All the listeners are separated in StateListeners.java
 */

public class StateManager implements Recorder.RecorderListener {

    private static final String TAG = "StateManager";
    /**
     * Created on the first getInstance call and kept afterwards; the private constructor forces
     * access through getInstance.
     */
    private static StateManager stateManager;

    // state data members with there default values
    private int mCurrentGUIstate;
    /**
     * These start at 0. For network, 0 matches no NetworkStateListener code, so the first update
     * with any code notifies listeners.
     */
    private int mCurrentRecognitionstate;
    private int mCurrentNetworkState;
    private int mCurrentSystemState = SystemStateListener.SYSTEM_STATE_IDLE;
    private int mCurrentTTSstate = TTSstateListener.ON_TTS_STOP;
    private int mCurrentVoiceMemoState = VoiceMemoRecodingListener.STATE_IDLE;
    private int mDialogSessionState = DialogSessionStateListener.IDLE;
    private boolean isCurrentCommandCancelled = false;
    /**
     * Only stored and returned; no update method reads it.
     */
    private int LongHangOver = 0;

    // Multiple listeners can be registered for the same state
    private ArrayList<RecognitionstateListener> mRecognitionListenerList;
    private ArrayList<TTSstateListener> mTTSListenerList;
    private ArrayList<SystemStateListener> mSystemListenerList;
    private ArrayList<NetworkStateListener> mNetworkStateListenerList;
    private ArrayList<GUIStateListener> mGUIListenerList;
    /**
     * A single slot rather than a list: registering replaces any previous voice memo listener.
     */
    private VoiceMemoRecodingListener mVoiceMemoRecodingListener;
    private ArrayList<DialogSessionStateListener> mDialogSessionStateListener;

    private StateManager() {
        init();
    }

    /**
     * Empty; runs once from the constructor.
     */
    public void init() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static StateManager getInstance() {
        if (stateManager == null) {
            stateManager = new StateManager();
        }
        return stateManager;
    }

    /**
     * Duplicates are allowed here: a listener added twice is notified twice per change, and one
     * unregister removes only one copy.
     */
    public void registerTTSListener(TTSstateListener listener) {
        if (mTTSListenerList == null) {
            mTTSListenerList = new ArrayList<TTSstateListener>();
        }
        mTTSListenerList.add(listener);
    }

    public void registerDialogSessionStates(DialogSessionStateListener listener) {
        if (mDialogSessionStateListener == null) {
            mDialogSessionStateListener = new ArrayList<DialogSessionStateListener>();
        }
        mDialogSessionStateListener.add(listener);
    }

    public void unRegisterDialogSessionStates(DialogSessionStateListener listener) {
        if (mDialogSessionStateListener != null) {
            mDialogSessionStateListener.remove(listener);
        }
    }

    public int getDialogSessionState() {
        return mDialogSessionState;
    }

    public void updateDialogSessionState(int currentState) {
        // An unchanged state notifies nobody. ACTIVE calls onDialogSessionStarted, IDLE calls
        // onDialogSessionFinished, and other codes are stored silently. Callbacks must not
        // register or unregister listeners of the kind being dispatched, because changing an
        // ArrayList during a for-each loop throws ConcurrentModificationException.
        if (currentState != mDialogSessionState) {
            mDialogSessionState = currentState;
            if (mDialogSessionStateListener != null) {
                for (DialogSessionStateListener listener : mDialogSessionStateListener) {
                    switch (mDialogSessionState) {
                        case DialogSessionStateListener.ACTIVE:
                            listener.onDialogSessionStarted();
                            break;

                        case DialogSessionStateListener.IDLE:
                            listener.onDialogSessionFinished();
                            break;
                    }
                }
            }
        }
    }

    public void registerVoiceMemoRecordingStates(VoiceMemoRecodingListener listener) {
        mVoiceMemoRecodingListener = listener;
    }

    /**
     * Clears the slot whatever listener is passed.
     */
    public void unRegisterVoiceMemoRecordingStates(VoiceMemoRecodingListener listener) {
        mVoiceMemoRecodingListener = null;
    }

    public int getVoiceMemoState() {
        return mCurrentVoiceMemoState;
    }

    public void updateVoiceMemoRecordingState(int currentState) {
        // IDLE and WAITING_FOR_STT both report stopped, so moving RECORDING, then WAITING_FOR_STT,
        // then IDLE calls onVoiceMemoListeningStarted once and onVoiceMemoListeningStoped twice.
        if (mCurrentVoiceMemoState != currentState) {
            // save state for Voice Memo
            mCurrentVoiceMemoState = currentState;
            if (mVoiceMemoRecodingListener != null) {
                switch (mCurrentVoiceMemoState) {
                    case VoiceMemoRecodingListener.STATE_IDLE:
                        mVoiceMemoRecodingListener.onVoiceMemoListeningStoped();
                        break;

                    case VoiceMemoRecodingListener.STATE_RECORDING:
                        mVoiceMemoRecodingListener.onVoiceMemoListeningStarted();
                        break;

                    case VoiceMemoRecodingListener.STATE_WAITING_FOR_STT:
                        mVoiceMemoRecodingListener.onVoiceMemoListeningStoped();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public void unRegisterTTSListener(TTSstateListener listener) {
        if (mTTSListenerList != null) {
            mTTSListenerList.remove(listener);
        }
    }

    public void updateTTSStates(int ttsState) {
        // Repeated codes are ignored. A new code is stored and logged by name through ttsStateMap
        // before dispatch; an unknown code is logged with a null name and triggers no callback.
        if (ttsState == mCurrentTTSstate) {
            SVoiceLog.info(TAG, "Current tts state is same as previous, so ignoring");
        } else {
            mCurrentTTSstate = ttsState;
            SVoiceLog.saveLogIntoDB(TAG, "updateTTSStates(), new tts state:"
                    + StateListeners.ttsStateMap.get(mCurrentTTSstate));
            if (mTTSListenerList != null) {
                for (TTSstateListener listener : mTTSListenerList) {
                    switch (ttsState) {
                        case TTSstateListener.ON_TTS_START:
                            SVoiceLog.debug("SVoiceProfiling", "TTS START :: " + System.currentTimeMillis());
                            listener.onTtsStart();
                            break;
                        case TTSstateListener.ON_TTS_STOP:
                            SVoiceLog.info(TAG, "In ON_TTS_STOP");
                            SVoiceLog.debug("SVoiceProfiling", "TTS END :: " + System.currentTimeMillis());
                            listener.onTtsStop();
                            break;
                        default:
                            break;
                    }

                }
            }
        }
    }

    public int getTTSstate() {
        return mCurrentTTSstate;
    }

    public int getLongHangOver() {
        return LongHangOver;
    }

    public void setLongHangOver(int hangOver) {
        LongHangOver = hangOver;
    }

    public void registerSystemListener(SystemStateListener listener) {
        if (mSystemListenerList == null) {
            mSystemListenerList = new ArrayList<SystemStateListener>();
        }
        // Unlike the other lists, duplicates are refused here, so each system listener is called
        // once per change.
        if (!mSystemListenerList.contains(listener))
            mSystemListenerList.add(listener);
    }

    public void unRegisterSystemListener(SystemStateListener listener) {
        if (mSystemListenerList != null) {
            mSystemListenerList.remove(listener);
        }
    }

    public void registerNetworkStateListener(NetworkStateListener listener) {
        if (mNetworkStateListenerList == null) {
            mNetworkStateListenerList = new ArrayList<NetworkStateListener>();
        }
        mNetworkStateListenerList.add(listener);
    }

    public void unRegisterNetworkStateListener(NetworkStateListener listener) {
        if (mNetworkStateListenerList != null) {
            mNetworkStateListenerList.remove(listener);
        }
    }

    public void updateSystemStates(int systemState, boolean isTtsResultListening) {
        // The same code twice in a row does nothing, not even the voice memo side effects below.
        if (systemState == mCurrentSystemState) {
            SVoiceLog.info(TAG, "Current System State is same as previous, so ignoring");
        } else {
            mCurrentSystemState = systemState;

            // Side effects and logging run before any system listener is called. For example, with
            // voice memo in RECORDING, moving to THINKING sets memo state to WAITING_FOR_STT and
            // calls onVoiceMemoListeningStoped; only then does each system listener get onThinking
            // with isTtsResultListening. Moving to IDLE forces the memo state to STATE_IDLE.
            switch (mCurrentSystemState) {
                case SystemStateListener.SYSTEM_STATE_IDLE:
                    Log.d("SystemState", "updateSystemState to SYSTEM_STATE_IDLE.");
                    updateVoiceMemoRecordingState(VoiceMemoRecodingListener.STATE_IDLE);
                    SVoiceLog.saveLogIntoDB(TAG, "updateSystemStates(), setting system state as : IDLE");
                    break;

                case SystemStateListener.SYSTEM_STATE_THINKING:
                    Log.d("SystemState", "updateSystemState to SYSTEM_STATE_THINKING.");
                    if (mCurrentVoiceMemoState == VoiceMemoRecodingListener.STATE_RECORDING) {
                        updateVoiceMemoRecordingState(VoiceMemoRecodingListener.STATE_WAITING_FOR_STT);
                    }
                    SVoiceLog.saveLogIntoDB(TAG, "updateSystemStates(), setting system state as : THINKING");
                    break;

                case SystemStateListener.SYSTEM_STATE_LISTENING:
                    Log.d("SystemState", "updateSystemState to SYSTEM_STATE_LISTENING.");
                    SVoiceLog.saveLogIntoDB(TAG, "updateSystemStates(), setting system state as : LISTENING");
                    break;

                case SystemStateListener.SYSTEM_STATE_LISTENING_GETTING_READY:
                    Log.d("SystemState", "updateSystemState to SYSTEM_STATE_LISTENING_GETTING_READY.");
                    SVoiceLog.saveLogIntoDB(TAG, "updateSystemStates(), setting system state as : LISTENING GETTING READY");
                    break;

                default:
                    break;
            }

            // Codes outside the four system states are stored but call no listener.
            if (mSystemListenerList != null) {
                for (SystemStateListener listener : mSystemListenerList) {
                    switch (mCurrentSystemState) {
                        case SystemStateListener.SYSTEM_STATE_IDLE:
                            SVoiceLog.info(TAG, "Current System State Updated to  IDLE");
                            listener.onIdle();
                            break;

                        case SystemStateListener.SYSTEM_STATE_THINKING:
                            SVoiceLog.info(TAG, "Current System State Updated to  THINKING isNonVoiceCommand:"
                                    + isTtsResultListening);
                            listener.onThinking(isTtsResultListening);
                            break;

                        case SystemStateListener.SYSTEM_STATE_LISTENING:
                            SVoiceLog.info(TAG, "Current System State Updated to  LISTENING");
                            listener.onListening();
                            break;

                        case SystemStateListener.SYSTEM_STATE_LISTENING_GETTING_READY:
                            SVoiceLog.info(TAG, "Current System State Updated to LISTENING Getting Ready");
                            listener.onListeningGettingReady();
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Shorthand that passes false as the onThinking flag.
     */
    public void updateSystemStates(int systemState) {
        updateSystemStates(systemState, false);
    }

    public void updateNetworkStates(int networkState) {
        // NETWORK_SERVER_SESSIONFAILED is stored, so a repeat of it is ignored, but no callback
        // exists for it.
        if (networkState == mCurrentNetworkState) {
            SVoiceLog.info(TAG, "Current Network State is same as previous, so ignoring");
        } else {
            mCurrentNetworkState = networkState;
            if (mNetworkStateListenerList != null) {
                for (NetworkStateListener listener : mNetworkStateListenerList) {
                    switch (networkState) {
                        case NetworkStateListener.NETWORK_CONNECTED:
                            listener.onNetworkConnected();
                            break;
                        case NetworkStateListener.NETWORK_DISCONNECTED:
                            listener.onNetworkDisconnected();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    public int getSystemState() {
        return mCurrentSystemState;
    }

    public int getNetworkState() {
        return mCurrentNetworkState;
    }

    public void registerGUIListener(GUIStateListener listener) {
        if (mGUIListenerList == null) {
            mGUIListenerList = new ArrayList<GUIStateListener>();
        }
        mGUIListenerList.add(listener);
    }

    public void unRegisterGUIListener(GUIStateListener listener) {
        if (mGUIListenerList != null) {
            mGUIListenerList.remove(listener);
        }
    }

    /**
     * No unchanged-state check: every call stores the code and notifies again, and only the two
     * inflation codes lead to a callback here.
     */
    public void updateGUIStates(int guiState) {
        mCurrentGUIstate = guiState;
        if (mGUIListenerList == null) {
            return;
        }
        for (GUIStateListener listener : mGUIListenerList) {
            switch (guiState) {
                case GUIStateListener.ON_GUI_INFLATION_START:
                    listener.onGUIinflationStart();
                    break;
                case GUIStateListener.ON_GUI_INFLATION_STOP:
                    listener.onGUIinflationStop();
                    break;
                default:
                    break;
            }
        }
    }

    public int getGUIState() {
        return mCurrentGUIstate;
    }

    public void registerRecognitionListener(RecognitionstateListener listener) {
        if (mRecognitionListenerList == null) {
            mRecognitionListenerList = new ArrayList<RecognitionstateListener>();
        }
        mRecognitionListenerList.add(listener);
    }

    public void unRegisterRecognitionListener(RecognitionstateListener listener) {
        if (mRecognitionListenerList != null) {
            mRecognitionListenerList.remove(listener);
        }
    }

    /**
     * Like GUI updates, repeated codes are dispatched again; codes other than start and stop are
     * stored without a callback.
     */
    public void updateRecognitionStates(int recognitionState) {
        mCurrentRecognitionstate = recognitionState;
        if (mRecognitionListenerList == null) {
            return;
        }
        for (RecognitionstateListener listener : mRecognitionListenerList) {
            switch (recognitionState) {
                case RecognitionstateListener.ON_RECOGNITION_START:
                    listener.onRecognitionStart();
                    break;
                case RecognitionstateListener.ON_RECOGNITION_STOP:
                    listener.onRecognitionStop();
                    break;
                default:
                    break;
            }
        }
    }

    public int getRecognitionState() {
        return mCurrentRecognitionstate;
    }

    /**
     * Recording start and stop leave every state unchanged.
     */
    @Override
    public void onRecordingStart() {
    }

    @Override
    public void onRecordingStop() {
    }

    @Override
    public void onRecordingFailed(int error) {
        // Recorder failed: go back to idle.
        Log.d("SystemState", "Updated by StateManager : onRecordingfailed ");
        // Takes the normal system-state path: voice memo is forced idle and system listeners get
        // onIdle, unless the system state was already idle.
        updateSystemStates(SystemStateListener.SYSTEM_STATE_IDLE);
    }

}
