/*
 * Decides which speech engine runs against the shared Recorder and moves data from engine
 * callbacks to the registered listeners. The public start and stop calls post messages to one
 * Handler. Its handleMessage checks getState and then calls internalStart, internalStopReco or
 * setAudioStreamerEngine. internalSetEngine builds the engine class registered for an EngineList
 * key by reflection, initialises it with this manager as its callback, and swaps it in as
 * mCurEngine. The engine it replaces is stopped, and its destroy is posted back to the Handler.
 * Engine callbacks are forwarded under the instance lock, and StateManager is told of system-state
 * changes when listening starts, stops or fails. init must supply the Context and recorder
 * listener before any start.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.clientsdk.ClientSDKManager;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.settings.SVFSettings;

/**
 * Receives callbacks from whichever RecognitionEngine is current and is registered with
 * StateManager as a system-state listener from construction until destroy.
 */
public class RecognitionManager implements RecognitionEngine.RecognitionEngineListener,
        StateListeners.SystemStateListener {

    private static final String TAG = "RecognitionManager";

    /**
     * Microphone rates in Hz; getMicSampleRate chooses between them and getSpeexEncoderMode
     * derives the band from the choice.
     */
    public static final int SAMPLING_RATE_WB = 16000;
    public static final int SAMPLING_RATE_NB = 8000;

    /**
     * Handler message codes; each one is consumed by a single case of handleMessage.
     */
    private static final int MSG_START_RECO = 0;
    private static final int MSG_STOP_RECO = 1;
    private static final int MSG_START_SPOTTER = 2;

    private static final int MSG_START_LISTENING = 4;
    private static final int MSG_STOP_SPOTTER = 5;
    private static final int MSG_STOP_LISTENING = 7;
    private static final int MSG_DESTROY_RECO_ENGINE = 8;

    private static final int MSG_START_ENROLL = 9;
    private static final int MSG_STOP_ENROLL = 10;

    private static final int MSG_START_STREAMING = 13;
    private static final int MSG_STOP_STREAMING = 14;

    /**
     * Values returned by getState, derived from the current engine key while the recorder reports
     * the state checked there.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_SPOTTING = 1;
    public static final int STATE_RECOGNITION = 3;
    public static final int STATE_ENROLLING = 4;
    public static final int STATE_AUDIO_STREAMING = 5;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static RecognitionManager mInstance = null;

    /**
     * Engine classes keyed by EngineList id; static, so registrations are shared by every caller
     * of getInstance.
     */
    private static final SparseArray<Class<? extends RecognitionEngine> >
        engins = new SparseArray<>();

    /**
     * Keys into the engine map; getState has no case for BargeIn, so that engine always reports
     * STATE_IDLE.
     */
    public static class EngineList {
                public static final int Spotter = 0;
                public static final int BargeIn = 1;
                public static final int Recognition = 2;
                public static final int Enroller = 3;
                public static final int AudioFileStreamer = 4;
    }

    /**
     * Key of the engine last installed by internalSetEngine; internalStopReco does not reset it,
     * and it starts at 0, which equals EngineList.Spotter before any engine was set.
     */
    private int mEngineKey = 0;
    /**
     * Null when no engine is active; set by internalSetEngine and cleared by internalStopReco and
     * cancelReco.
     */
    private RecognitionEngine mCurEngine = null;

    private Recorder.RecorderListener mRecorderListener = null;

    private RecognitionResultListener mRecognitionListener = null;
    private EnrollResultListener mEnrollListener = null;

    private Context mContext = null;
    private final Recorder mRecorder = Recorder.getInstance();
    /**
     * Passed to the recorder both at once through setEncodingStart and again on each
     * startRecording.
     */
    private boolean mEncodingStart = false;
    /**
     * Set by notifyBufferReceived and cleared by startListening and after each MSG_STOP_LISTENING;
     * it decides whether stopping cancels the current client command.
     */
    private boolean isBufferReceived = false;
    public static RecognitionManager getInstance() {
        SVoiceLog.info(TAG, "getInstance");
        if (mInstance == null) {
            mInstance = new RecognitionManager();
        }
        return mInstance;
    }

    /**
     * Creating the manager also creates the SpeechDetector singleton, registers for system states
     * (undone in destroy) and initialises audio focus.
     */
    private RecognitionManager() {
        SVoiceLog.info(TAG, "created RecognitionManager");
        // Speech Detector
        SpeechDetector.getInstance();
        StateManager.getInstance().registerSystemListener(this);
        AudioFocusManager.getInstance().init();
    }

    /**
     * The stored context is used by engine.init and DeviceInfo, and the listener by
     * internalStartReco, so this must run before any start.
     */
    public void init(Context context, Recorder.RecorderListener recorderListener) {
        SVoiceLog.info(TAG, "init");
        mRecorderListener = recorderListener;
        mContext = context;
    }

    public void registerRecognitionEngine(
            Class<? extends RecognitionEngine> engine ,int engineId) {
        SVoiceLog.info(TAG, "registerRecognitionEngine");
        SVoiceLog.info(TAG, "registerRecognitionEngine "
                + engine.getName());
        // A second registration for the same id replaces the earlier class.
        engins.put(engineId, engine);
    }

    public void unregisterRecognitionEngine(int engineId) {
        SVoiceLog.info(TAG, "unregisterRecognitionEngine");
        engins.remove(engineId);
    }

    /**
     * The start is posted only when no Bluetooth headset is connected and the system state equals
     * 1; removing a pending start first means several quick calls produce one start.
     */
    public void startPhraseSpotter(RecognitionResultListener rocognitionListener) {
        if(!BluetoothManager.isHeadsetConnected() && StateManager.getInstance().getSystemState()
                == 1) {
            SVoiceLog.info(TAG, "startPhraseSpotter");
            Log.d("SystemState", "RM : startPhraseSpotter");
            SVoiceLog.saveLogIntoDB(TAG, "startPhraseSpotter:: Current system state:"
                    + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));
            handler.removeMessages(MSG_START_SPOTTER);
            Message msg = handler.obtainMessage(MSG_START_SPOTTER, rocognitionListener);
            handler.sendMessage(msg);
        }
        else{
            Log.d("SystemState", "RM : BT connected so spotter will not be started.");
        }

    }

    /**
     * With a headset connected nothing is posted; otherwise the handler stops only if getState
     * reports STATE_SPOTTING.
     */
    public void stopPhraseSpotter() {
        if(!BluetoothManager.isHeadsetConnected()) {
            SVoiceLog.info(TAG, "stopPhraseSpotter");
            SVoiceLog.saveLogIntoDB(TAG, "stopPhraseSpotter:: Current system state:"
                    + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));
            handler.sendEmptyMessage(MSG_STOP_SPOTTER);
        }
    }

    /**
     * seamless only sets the static Recorder flag, because internalStart is later called with
     * false; the encoding flag reaches the recorder before the start message is handled.
     */
    public void startListening(RecognitionResultListener recognitionListener, boolean seamless,
                               boolean startEncoding) {
        SVoiceLog.info(TAG, "startListening");
        SVoiceLog.saveLogIntoDB(TAG, "startListening:: Current system state:"
                + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));
        if (seamless) {
            Recorder.phrase_detected = true;
        }

        mEncodingStart = startEncoding;
        mRecorder.setEncodingStart(mEncodingStart);
        isBufferReceived = false;
        handler.removeMessages(MSG_START_LISTENING);
        Message msg = handler.obtainMessage(MSG_START_LISTENING, recognitionListener);
        handler.sendMessage(msg);
    }


    /**
     * The stop is queued, but the stop sound is chosen now, from the system state as it is before
     * the handler updates it.
     */
    public void stopListening(boolean sendNonVoiceCmd) {
        SVoiceLog.info(TAG, "stopListening");
        SVoiceLog.saveLogIntoDB(TAG, "stopListening:: Current system state:"
                + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));

        StateManager.getInstance().setLongHangOver(0);

        Message msg = Message.obtain();
        msg.what = MSG_STOP_LISTENING;
        // arg1 of 1 tells the handler to skip all system-state updates after stopping.
        msg.arg1 = sendNonVoiceCmd ? 1 : 0;
		handler.sendMessage(msg);

		if(StateManager.getInstance().getSystemState() == 3) {
            RegisterSoundPool.play(RegisterSoundPool.STOP);
        }
    }

    public void stopAudioStreamer() {
        SVoiceLog.info(TAG, "stopAudioStreamer");
        SVoiceLog.saveLogIntoDB(TAG, "stopAudioStreamer:: Current system state:"
                + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));
        handler.sendEmptyMessage(MSG_STOP_STREAMING);
    }

    /**
     * The Bundle carries mode 0, the command and the wake-up type to the Enroller's init; a
     * pending enroll start is dropped first so only the latest parameters are used.
     */
    public void startEnroll(EnrollResultListener erListener, int command, int wakeup_type) {
        SVoiceLog.info(TAG, "startEnroll");
        handler.removeMessages(MSG_START_ENROLL);
        Bundle params = new Bundle(2);
        params.putInt("mode", 0);
        params.putInt("command", command);
        params.putInt("wake_up_type", wakeup_type);
        Message msg = handler.obtainMessage(MSG_START_ENROLL, params);
        handler.sendMessage(msg);
        mEnrollListener = erListener;
    }

    public void stopEnroll() {
        SVoiceLog.info(TAG, "stopEnroll");
        handler.sendEmptyMessage(MSG_STOP_ENROLL);
    }

    /**
     * Only stores the listener; no engine is started.
     */
    public void startAdaptation(EnrollResultListener erListener, int command) {
        SVoiceLog.info(TAG, "startAdaptation");
        mEnrollListener = erListener;
    }

    /**
     * Only logs; no engine is stopped.
     */
    public void stopAdaptation() {
        SVoiceLog.info(TAG, "stopAdaptation");

    }

    /**
     * A function to return a current engine ID
     * @return engineID.
     */
    public int getCurrentEngine() {
        // Before any engine is installed this returns 0, the Spotter key.
        SVoiceLog.info(TAG, "EngineList");
        SVoiceLog.saveLogIntoDB(TAG, "getCurrentEngine::current engine::" + mEngineKey + ", Current system state:" + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));
        return mEngineKey;
    }

    // release all resources
    public void destroy() {
        // Releases the recorder and audio focus and stops state notifications; mCurEngine is
        // neither stopped nor cleared here.
        SVoiceLog.info(TAG, "destroy");
        mRecorder.release();
        StateManager.getInstance().unRegisterSystemListener(this);
        AudioFocusManager.getInstance().destroy();
    }

    /**
     * A function to return the state of the RecognitionManager.
     * @return the STATE_ value matching the current engine while recording, otherwise STATE_IDLE.
     */
    public int getState() {
        SVoiceLog.info(TAG, "getState");
        // Example: with the Recognition key (2) set and the recorder reporting 2, this returns
        // STATE_RECOGNITION (3); any other recorder state gives STATE_IDLE whatever the engine.
        int recState = mRecorder.getState();
        if (2 == recState) {
            SVoiceLog.saveLogIntoDB(TAG, "getState::current engine::" + getCurrentEngine() + ", Current system state:" + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));
            switch (getCurrentEngine()) {
                case EngineList.Spotter:
                return STATE_SPOTTING;
                case EngineList.Recognition:
                return STATE_RECOGNITION; // recognition
                case EngineList.Enroller:
                return STATE_ENROLLING; // Enrol
                case EngineList.AudioFileStreamer:
                return STATE_AUDIO_STREAMING;
            }
        }
        return STATE_IDLE;
    }

    /**
     * Runs on the caller's thread rather than through the Handler; the engine is destroyed
     * directly, and removing MSG_START_SPOTTER keeps a queued start from restarting spotting after
     * the cancel.
     */
    public void cancelReco() {
        SVoiceLog.info(TAG, "cancelReco");
        StateManager.getInstance().updateSystemStates(1);
        if (mCurEngine != null) {
            mCurEngine.stop();
            mCurEngine.destroy();
            mCurEngine = null;
        }
        mRecorder.stopRecording();
        mRecorder.release();
        handler.removeMessages(MSG_START_SPOTTER);
    }

    /**
     * Register the listener for recognition output
     */
    public void registerRecognitionListener(RecognitionResultListener recognitionlistener) {
        SVoiceLog.info(TAG, "setRecognitionListener");
        synchronized (this) {
            mRecognitionListener = recognitionlistener;
        }
    }

    /**
     * unregister listener from Recognition
     */
    public void unRegisterRecognitionListener() {
        mRecognitionListener = null;
    }

    /**
     * Register the listener for Enroll module result.
     */
    public void setEnrollListener(EnrollResultListener erListener) {
        SVoiceLog.info(TAG, "setEnrollListener");
        synchronized (this) {
            mEnrollListener = erListener;
        }

    }

    /**
     * Each call installs a fresh streamer engine before passing data; the instanceof check skips
     * delivery when the current engine is of another type.
     */
    public void onAudioFileReceived(byte data[]){
        SVoiceLog.info(TAG, "onAudioFileReceived() ");
        setAudioStreamerEngine();
        if (mCurEngine != null && mCurEngine instanceof AudioFileStreamerEngine) {
            SVoiceLog.info(TAG, "onAudioFileReceived : mCurEngine " + mCurEngine);
            ((AudioFileStreamerEngine) mCurEngine).onAudioFileReceived(data);
        }
    }

    /**
     * Same message as stopAudioStreamer, without the logging.
     */
    public void stopVMPAudioStreamer() {
        handler.sendEmptyMessage(MSG_STOP_STREAMING);
    }

    /**
     * Uses the listener already stored and no params; the engine is started on the client SDK
     * audio sink.
     */
    private void setAudioStreamerEngine() {
        SVoiceLog.info(TAG, "setAudioStreamerEngine() ");

        // Initialize AudioFileStreamer
        internalSetEngine(EngineList.AudioFileStreamer, null,mRecognitionListener);
        if(mCurEngine != null) {
            mCurEngine.start(ClientSDKManager.getInstance().getAudioSink());
        }
    }

    /**
     * When init fails nothing starts and onInitCompletion is not called. If the recorder is idle,
     * it takes the new engine's audio parameters and starts. If it is already running, it is
     * restarted only under driving mode with 2-mic NS or the music-on source, and only for a
     * ListeningEngine. Otherwise the running recording keeps feeding the new engine, which
     * internalSetEngine handed to the recorder.
     */
    private void internalStart(int engineKey, RecognitionResultListener recognitionListener,
                               Bundle params, boolean seamless) {
     mRecognitionListener = recognitionListener;
        if(internalSetEngine(engineKey, params, mRecognitionListener)) {
            if (mCurEngine != null) {
                mCurEngine.start(ClientSDKManager.getInstance().getAudioSink());
            }
            if (!Recorder.mRecording) {
                if (mCurEngine != null)
                    mRecorder.setAudioParams(mCurEngine.getAudioParameters());
                internalStartReco();
            } else if ((SVFSettings.getInstance().isDrivingModeOn() &&
                        DeviceInfo.getInstance(mContext).isDeviceHas2MicNSEnabled()) ||
                        (Recorder.getInstance().getSource(
                        ) == AudioInput.AUDIO_SOURCE_WHEN_MUSIC_ON)){
                Log.d("Audio", "Destroying current and Creating new audio record");
                if (mCurEngine != null && mCurEngine instanceof ListeningEngine) {
                    mRecorder.stopRecording();
                    mRecorder.setAudioParams(mCurEngine.getAudioParameters());
                    internalStartReco();
                }
            }
            onInitCompletion(engineKey);
        }
    }

    /**
     * Uses the recorder listener given to init and the current encoding flag.
     */
    private void internalStartReco() {
        SVoiceLog.info(TAG, "internalStartReco");
        SVoiceLog.saveLogIntoDB(TAG, "internalStartReco::start current engine::"
                + mCurEngine + ", Current system state:"
                + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));
        SVoiceLog.info(TAG, "The mEncodingStart value here is " + mEncodingStart);
        mRecorder.startRecording(mRecorderListener,mEncodingStart);
    }

    /**
     * The engine is stopped at once but destroyed later through the Handler, after the current
     * message returns; the recorder is stopped even when no engine is set.
     */
    private void internalStopReco() {
        SVoiceLog.saveLogIntoDB(TAG, "internalStopReco::stop current engine::"
                + mCurEngine+ ", Current system state:"
                + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));
        if(mCurEngine != null) {
            mCurEngine.stop();
            Message msg = handler.obtainMessage(MSG_DESTROY_RECO_ENGINE, mCurEngine);
            handler.sendMessage(msg);
            mCurEngine = null;
        }
        mRecorder.stopRecording();
    }

    /**
     * The parameter shadows the field of the same name. newInstance needs an accessible
     * no-argument constructor, and any exception just leaves the engine null. An unknown key or a
     * failed instantiation returns true and keeps the current engine; only a failed init returns
     * false, also leaving mCurEngine untouched.
     */
    private boolean internalSetEngine(int engineKey, Bundle params,
                                      RecognitionResultListener mRecognitionListener) {
        SVoiceLog.info(TAG, "internalSetEngine");
        Class<? extends RecognitionEngine> clazz = engins.get(engineKey);
        RecognitionEngine engine = null;
        if (clazz != null) {
            try {
                engine = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (engine != null) {
            boolean initReturn = engine.init(mContext, this, params);
            if (!initReturn) {
                return false;
            }
            RecognitionEngine oldEngine = mCurEngine;
            SVoiceLog.saveLogIntoDB(TAG, "internalSetEngine::new engine::"
                    + engine+ ", Current system state:"
                    + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));
            // Key, engine and recorder binding change together under the lock, so the callbacks
            // below never see a key that does not match mCurEngine.
            synchronized (this) {
                mEngineKey = engineKey;
                mCurEngine = engine;
                mRecorder.setEngine(mCurEngine);
                if (mCurEngine != null) {
                    if (mRecognitionListener != null) {
                        mRecognitionListener.onRecognitionEngineChanged(mCurEngine);
                    }
                }
            }
            // The replaced engine is stopped after the swap, so the recorder no longer feeds it,
            // and its destroy is deferred to the Handler.
            if (oldEngine != null) {
                oldEngine.stop();
                Message msg = handler.obtainMessage(MSG_DESTROY_RECO_ENGINE, oldEngine);
                handler.sendMessage(msg);
            }
        }

        return true;
    }

    /**
     * Hands a recorded file path to the client SDK as a new request, with 1 as its first argument.
     */
    public void notifyClientSDKManagerAudioRecorded(String audioFile) {
        ClientSDKManager.getInstance().createNewRequestFromRecordedFile(
                1, audioFile);
    }

    /**
     * Forwards the engine's start notification to the recognition listener, if one is set.
     */
    @Override
    public void onStart() {
        SVoiceLog.info(TAG, "onStart");
        synchronized (this) {
            if (mRecognitionListener != null) {
                mRecognitionListener.onStartRecognition();
            }
        }
    }

    /**
     * Forwards the engine's stop notification to the recognition listener, if one is set.
     */
    @Override
    public void onStop() {
        SVoiceLog.info(TAG, "onStop");
        synchronized (this) {
            if (mRecognitionListener != null) {
                mRecognitionListener.onEndRecognition();
            }
        }
    }

    /**
     * Engine errors are only logged here, unlike the no-argument onError below, which changes
     * system state.
     */
    @Override
    public void onError(int errorCode) {
        SVoiceLog.info(TAG, "onError");
    }

    /**
     * Results are read according to the current engine key. Spotter bundles are read with defaults
     * of "", -1 and false, and Enroller bundles with job -1, enroll_cnt 0 and int_result -1.
     * Results for any other key are dropped.
     */
    @Override
    public void onProcessResult(Bundle params) {
        SVoiceLog.info(TAG, "onProcessResult");
        synchronized (this) {
            switch (this.getCurrentEngine()) {
                case EngineList.Spotter:
                String strResult = params.getString("str_result", "");
                int intResult = params.getInt("int_result", -1);
                boolean seamless = params.getBoolean("seamless", false);
                if (mRecognitionListener != null) {
                    mRecognitionListener.onPhraseRecognized(strResult, intResult, seamless);
                }
                break;
                case EngineList.Enroller:
                int job = params.getInt("job", -1);
                int enroll_cnt = params.getInt("enroll_cnt", 0);
                int checkResult = params.getInt("int_result", -1);
                if (mEnrollListener != null) {
                    mEnrollListener.OnEnrollResult(job, enroll_cnt, checkResult);
                }
                break;
            }
        }
    }

    /**
     * The level goes to both listeners, whichever are set.
     */
    @Override
    public void onRMSLevel(int level) {
        SVoiceLog.info(TAG, "onRMSLevel");
        synchronized (this) {
            if (mRecognitionListener != null) {
                mRecognitionListener.onRMSLevel(level);
            }
            if (mEnrollListener != null) {
                mEnrollListener.onRMSLevel(level);
            }
        }
    }

    /**
     * Empty: the notification is accepted and ignored.
     */
    @Override
    public void onListening() {
    }

    @Override
    public void onListeningGettingReady() {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onThinking(boolean flag) {

    }

    /**
     * Called by internalStart after an engine is set successfully; only the Spotter key produces
     * onInitComplete.
     */
    @Override
    public void onInitCompletion(int engineKey) {
	  if(mRecognitionListener != null && engineKey == EngineList.Spotter)
        {
            mRecognitionListener.onInitComplete();
        }

    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the manager, so the
     * first getInstance call must come from a thread with a Looper; every message below runs on
     * that thread in order.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_SPOTTER:
                    // Skipped while already spotting, so repeated starts do not replace a running
                    // spotter.
                    if (RecognitionManager.this.getState() != STATE_SPOTTING) {
                        Log.d("SystemState", "MSG_START_SPOTTER Rcvd");
                        RecognitionManager.this.internalStart(EngineList.Spotter,
                                (RecognitionResultListener) msg.obj, null, false);
                    }
                    break;
                case MSG_START_LISTENING:
                    if (RecognitionManager.this.getState() != STATE_RECOGNITION) {
                        Log.d("TEST", "MSG_START_LISTENING Rcvd");
                        System.out.println("TEST_PLATFORM: SPEAK_NOW");
                        // Example: if the Recognition engine's init fails, mCurEngine still equals
                        // previous and the system state is left unchanged.
                        RecognitionEngine previous = mCurEngine;
                        RecognitionManager.this.internalStart(EngineList.Recognition,
                                (RecognitionResultListener) msg.obj, null, false);
                        // State 3 is set only when a new listening engine was put in place.
                        if (mCurEngine != null && mCurEngine != previous
                                && mEngineKey == EngineList.Recognition) {
                            Log.d("SystemState", "Updated by ListeningEngine : Start ");
                            StateManager.getInstance().updateSystemStates(3);
                        }
                    }
                    break;
                case MSG_STOP_SPOTTER:
                    // Stops only a running spotter, so a stop meant for spotting cannot end
                    // recognition or enrollment.
                    if (RecognitionManager.this.getState() == STATE_SPOTTING) {
                        Log.d("SystemState", "MSG_STOP_SPOTTER Rcvd");

                        RecognitionManager.this.internalStopReco();
                    }
                    break;
                case MSG_START_RECO:
                    Log.d("TEST", "MSG_START_RECO Rcvd");
                    // Posted by startRecorderForListeningEngine; starts the recorder without
                    // changing the engine.
                    RecognitionManager.this.internalStartReco();
                    break;
                case MSG_STOP_RECO:
				    Log.d("SystemState", "MSG_STOP_RECO Rcvd");
                    RecognitionManager.this.internalStopReco();
                    break;
                case MSG_STOP_LISTENING:
                    System.out.println("TEST_PLATFORM: VOICE_SEARCH_COMPLETE");
                    Log.d("SystemState", "MSG_STOP_LISTENING Rcvd");
                    RecognitionManager.this.internalStopReco();
                    // For a voice stop, a received buffer moves state 3 to 2 and any other state
                    // to 1; with no buffer, the client command is cancelled and the state set to
                    // 1.
                    if ((msg.arg1) == 1) {
                        SVoiceLog.info(TAG, "Listening Engine stopped to send non-voice command");
                    } else {
                        Log.d("SystemState", "Updated by ListeningEngine : Stop ");
                        if(isBufferReceived) {
                            SVoiceLog.info(TAG, "Buffer received in Listening Engine");
                            if (StateManager.getInstance().getSystemState() == 3) {
                                StateManager.getInstance().updateSystemStates(2);
                            } else {
                                StateManager.getInstance().updateSystemStates(1);
                            }
                        } else {
                            SVoiceLog.info(TAG, "No Buffer received in Listening Engine so cancel and reset state");
                            ClientSDKManager.getInstance().cancelCurrentCommand();
                            StateManager.getInstance().updateSystemStates(1);
                        }
                    }
                                        // Cleared on every path so the next listening session
                                        // starts without a stale buffer flag.
                                        isBufferReceived = false;
                    break;

                case MSG_DESTROY_RECO_ENGINE:
                    // Destroys an engine that internalSetEngine or internalStopReco has already
                    // stopped and detached.
                    RecognitionEngine engine = (RecognitionEngine) msg.obj;
                    Log.d("TEST", "MSG_DESTROY_RECO_ENGINE Rcvd for " + engine.getClass().getSimpleName());
                    engine.destroy();
                    break;
                case MSG_START_ENROLL:
                    // The Enroller gets no recognition listener, so internalSetEngine sends no
                    // engine-change notice; its results reach mEnrollListener through
                    // onProcessResult.
                    if (RecognitionManager.this.getState() != STATE_ENROLLING) {
                        Log.d("TEST", "MSG_START_ENROLL Rcvd");
                        RecognitionManager.this.internalStart(EngineList.Enroller,
                                null, (Bundle) msg.obj, false);
                    }
                    break;
                case MSG_STOP_ENROLL:
                    Log.d("TEST", "MSG_STOP_ENROLL Rcvd");
                    if (RecognitionManager.this.getState() == STATE_ENROLLING) {
                        RecognitionManager.this.internalStopReco();
                    }
                    break;
                case MSG_START_STREAMING:
                    // Installs the streamer engine unless streaming is already under way.
                    if (RecognitionManager.this.getState() != STATE_AUDIO_STREAMING) {
                        RecognitionManager.this.setAudioStreamerEngine();
                    }
                    break;
                case MSG_STOP_STREAMING:
                    // Stops only while streaming, so this stop cannot end another engine.
                    if(RecognitionManager.this.getState() == STATE_AUDIO_STREAMING) {
                        RecognitionManager.this.internalStopReco();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Posted rather than called directly so the recorder starts in order after messages already
     * queued.
     */
    public void startRecorderForListeningEngine(){
        SVoiceLog.saveLogIntoDB(TAG, "startRecorderForListeningEngine:: Current system state:"
                + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));
        handler.sendMessage(handler.obtainMessage(MSG_START_RECO));
    }

    /**
     * Updates the flag and the recorder right away, without waiting for the Handler.
     */
    public void setStartEncoding(boolean startEncoding) {
        mEncodingStart = startEncoding;
        mRecorder.setEncodingStart(mEncodingStart);
    }

    /**
     * Example: Bluetooth audio on with a device that is not 16K gives 8000; Bluetooth audio off
     * gives 16000 whatever the device.
     */
    public int getMicSampleRate() {
        return BluetoothManager.isBluetoothAudioOn()
                && !BluetoothManager.getInstance().is16KBTDevice()
                ? SAMPLING_RATE_NB : SAMPLING_RATE_WB;
    }

    public int getSpeexEncoderMode() {
        // 16000 > 8000 gives mode 1; 8000 gives mode 0.
        return (getMicSampleRate() > SAMPLING_RATE_NB)
                /*wide band*/ ? 1 : /*narrow band*/ 0;
    }

    /**
     * When the system state is 3, stopListening queues a stop. The state is then set to 1 at once,
     * and the queued stop later applies its own update, in which a received buffer now leads to 1.
     */
    public void onError() {
            System.out.println("TEST_PLATFORM: ERROR");
        SVoiceLog.debug(TAG,
                "SystemState: onError received, hence setting state to IDLE and stopListening");
        if (StateManager.getInstance().getSystemState() == 3) {
            stopListening(false);
        }
        StateManager.getInstance().updateSystemStates(1);
    }

    /**
     * Read by MSG_STOP_LISTENING to choose between a normal state update and cancelling the
     * command.
     */
    public void notifyBufferReceived() {
        isBufferReceived = true;
    }
}
