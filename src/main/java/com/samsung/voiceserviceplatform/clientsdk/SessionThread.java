/*
 * Runs one worker thread that handles voice-session requests to a remote recognition server one at
 * a time. Callers queue QueueItems with addToTaskList, and processTask takes them in order,
 * turning each message code into a mode (ASR, text, haptic, list click, driver) and a state
 * transition through setState. setState moves the client through open, prepare, send and process,
 * and goes forward only when currentState allows it; every client call runs under syncObject with
 * a timeout. Server replies arrive on SVoiceCallback, which passes results, errors and the cached
 * context on to the client handler as Message codes. A separate CancelThread with its own Looper
 * issues client cancels, while the isCancelled flag freezes state changes until a close or cancel
 * task clears it.
 */
package com.samsung.voiceserviceplatform.clientsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.sec.svoice.api.SVoice;
import com.sec.svoice.api.SVoiceDNSLookupException;
import com.sec.svoice.api.SVoiceFatalException;
import com.sec.svoice.api.SVoiceIncompatibilityException;
import com.sec.svoice.api.SVoiceRPCTimeoutException;
import com.sec.svoice.api.SVoiceRuntimeException;
import com.sec.svoice.api.SVoiceSentinel;
import com.sec.svoice.api.SVoiceTcpConnectionException;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.PriorityBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionThread extends Thread {

    private String TAG = "sessionThread";
    /**
     * Replaced through startCancelThread whenever cancel finds that the current one is no longer
     * alive.
     */
    CancelThread cancelThread;

    /**
     * Package-private; the handler it receives gets every outgoing result and error Message. The
     * JSON composer has to exist before configure runs, because configure calls it. The cancel
     * thread is started last, so its handler is set up on its own Looper independently of this
     * thread.
     */
    SessionThread(Handler handler,  Context context) {
        mContext = context;
        samsungClientHandler = handler;
        mServerRequestJSONComposer = new ServerRequestJSONComposer(context);
        deviceId = DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getUniqueDeviceIdentifier();
        int length = deviceId.length();
        // Swaps the two halves of the identifier, which is only used in log lines here; for
        // "abcde", length/2 is 2, giving "cde" + "ab" = "cdeab". With odd lengths the longer half
        // moves to the front.
        deviceId = deviceId.substring(length/2, length)+ deviceId.substring(0, length/2);
        SVoiceLog.saveLogIntoDB(TAG, "SessionThread initialized!");
        configure();
        mTaskList = new PriorityBlockingQueue<QueueItems>();
        mDeviceInfo = DeviceInfo.getInstance(context);
        startCancelThread();
    }

    /**
     * Builds a new callback and client pair, with the TLS constructor and certificate path when
     * SamsungDataConstants.USE_TLS is set. It is called from the constructor and again by
     * sessionOpen when case 12 has set the client to null, so the old client is never reused after
     * that close.
     */
    private void configure() {
        cb = new SVoiceCallback(this, samsungClientHandler);
        mServerRequestJSONComposer.getUniqueId();
        if (SamsungDataConstants.USE_TLS) {
            mSVoiceClient = new SVoice(SamsungDataConstants.SERVER_HOST_IP, SamsungDataConstants.PORT,
                    "revival-device", cb, SamsungDataConstants.USE_TLS, SamsungDataConstants.CERT_PATH);
        } else {
            mSVoiceClient = new SVoice(SamsungDataConstants.SERVER_HOST_IP, SamsungDataConstants.PORT,
                    "revival-device", cb);
        }
    }

    private SVoice mSVoiceClient;
    private SharedPreferences mTestCaseSharedPreferences;
    private SharedPreferences nluVersionPrefs;
    private static final int CANCEL_COMMAND = 1;
    private Handler cancelHandler;
    /**
     * Bundle key that sessionClose reads to tell a close made by retryForPrepare apart from a
     * normal close; on a retry the task queue is kept.
     */
    private static final String IS_RETRY_FOR_PREPARE = "isRetryForPrepare";
    /**
     * Thirty seconds in milliseconds, added on each side of the utterance id when composeServerURL
     * builds the from/until window.
     */
    private static final int SERVER_URL_TIME_PADDING = 1000 * 30;
    /**
     * When set, prepare uses prepare flag 1 and empty NLU params, resultNLU returns at once, and
     * resultASR reports completion after the last ASR result.
     */
    public static boolean isOnlyASRTest = false;
    /**
     * Static, so it is shared by every instance; set from the open reply and cleared by task 3.
     */
    public static String currentSessionId = "";
    /**
     * Taken from each NLU reply. It is sent back as prevsession on open, used to build list-click
     * commands and used to pick the NLU configure string. Task 3 sets it to "" and task 15 sets it
     * to null, and every reader accepts both.
     */
    private String cachedContextId = "";
    /**
     * With maxRetryCount 1 and the counter starting at 0, a failing prepare is retried once; a
     * successful send or process resets the counter.
     */
    private int maxRetryCount = 1;
    private int currentRetryCountForPrepare = 0;
    public static long sendLastTime;
    public static long processStartedTime;
    /**
     * The worker waits on mLockObject when the queue is empty, and addToTaskList notifies it.
     * isSessionThreadBusy lets addToTaskList skip the notify while an item is being handled.
     */
    Object mLockObject = new Object();
    private boolean isSessionThreadBusy = false;

    public static String currentUtteranceId = "";
    /**
     * Set by each ASR prepare, so the first buffer sent afterwards records sendStartedTime and
     * cancels the no-audio timeout (message 20).
     */
    private boolean isFirstPacket = true;
    private boolean isLittleEndian = true;
    public static long sendStartedTime;
    private ServerRequestJSONComposer mServerRequestJSONComposer;
    DeviceInfo mDeviceInfo;
    /**
     * Scratch string for QA test-case lines; it is rebuilt before each write to the QA log.
     */
    private String qaTCSTTAndSystemResp = "";

    // modes: 0 none, 1 ASR, 2 text, 3 haptic command, 4 list item click, 5 driver
    private int mCurrentMode = 0;
    private int mPreviousMode = 0;
    // states: 0 idle, 1 initial, 2 prepare, 3 send, 4 process, 5 error
    private int currentState = 0;
    /**
     * Ordered by QueueItems' natural ordering, not strictly by arrival. cancel, sessionClose and
     * the send/recognition-finished paths clear it.
     */
    PriorityBlockingQueue<QueueItems> mTaskList;
    private SVoiceCallback cb = null;
    public static boolean isASRMetadataEnabled = false;
    public static String asrMeta = null;

    /**
     * Milliseconds passed to time_out before each prepare, send, process, close and cancel call on
     * the client.
     */
    public static int CCL_API_TIMEOUT_VALUE = 10000;//10 sec
    private Context mContext;
    private Handler samsungClientHandler;
    /**
     * Held around every blocking client call and around taking from the queue, so those steps run
     * one at a time. cancelCommand does not take it.
     */
    private Object syncObject = new Object();
    /**
     * Prepare flag passed to the client: 1 for ASR only, 3 for ASR with NLU, 2 for NLU only.
     * setState reads it to decide whether a text-like request arriving after an ASR prepare needs
     * a dummy audio packet.
     */
    private int flag = 0;
    /**
     * Forty seconds; prepare schedules message 17 on the client handler after this delay in ASR
     * mode.
     */
    private final int SPEECH_MAX_DURATION = 40000;
    /**
     * Two-byte buffer sent by setState when a text, haptic or list request replaces an ASR prepare
     * that has not yet sent audio.
     */
    byte[] dummySendArray = new byte[]{1, 1};

    private String deviceId = null;
    /**
     * Delay before message 20 reaches the client handler after an ASR prepare, unless the first
     * audio packet removes it.
     */
    public int PREPARE_TIMEOUT_VALUE = 10000;
    /**
     * Set by cancel and cleared by tasks 3, 7 and 12. While it is true, setState returns at once,
     * every client call is skipped, and only state 5 can be stored.
     */
    private boolean isCancelled = false;
    /**
     * Set at the start of every non-cancelled setState and cleared when an NLU result arrives, on
     * an ASR-only last result, on close task 3, after a client cancel or in handleExceptionState;
     * isCurrentlyBusy reports it.
     */
    private boolean isBusy = false;
    private int retryErrorMessageCount = 0;

    /**
     * Enters processTask, whose loop has no exit, so this thread keeps running once started.
     */
    @Override
    public void run() {
        SVoiceLog.saveLogIntoDB(TAG, "DEBUG : SDK : Session Thread run got called : ");
        Log.i(TAG, "DEBUG : SDK : Session Thread run got called : ");
        processTask();
    }

    /**
     * Can be called from any thread. The item is added before the notify, so the woken worker
     * finds it. Returns false only if adding or logging throws, for example when obj or its
     * message is null.
     */
    public boolean addToTaskList(final QueueItems obj) {
        try {
            mTaskList.add(obj);
            SVoiceLog.saveLogIntoDB(TAG, "CCL API : addToTaskList: item: " + obj.getMessageObject().what);
            SVoiceLog.info(TAG, "CCL API : addToTaskList: item: " + obj.getMessageObject().what);
            // No notify is needed while the worker is busy, because the worker checks the queue
            // again before it waits.
            if (!isSessionThreadBusy) {
                synchronized (mLockObject) {
                    SVoiceLog.saveLogIntoDB(TAG, "addToTaskList: lockobject notified");
                    SVoiceLog.info(TAG, "addToTaskList: lockobject notified");
                    mLockObject.notify();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void processTask() {

        // The loop never breaks; each pass either waits for work or handles exactly one queued
        // item.
        while (true) {
            // isSessionThreadBusy is cleared before waiting, so addToTaskList will notify for the
            // next item; the queue is checked again after clearing it, as an item added while the
            // flag was still set sent no notify.
            if (mTaskList.isEmpty()) {
                synchronized (mLockObject) {
                    try {
                        SVoiceLog.saveLogIntoDB(TAG, "Inside processTask while loop; task is empty so sleeping : ");
                        SVoiceLog.info(TAG, "Inside processTask while loop; task is empty so sleeping : ");
                        isSessionThreadBusy = false;
                        if (mTaskList.isEmpty())
                            mLockObject.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!mTaskList.isEmpty()) {
                isSessionThreadBusy = true;
                QueueItems msgQueue = null;
                synchronized (syncObject) {
                    try {
                        // The queue was seen non-empty just before, so take normally returns at
                        // once; on interrupt msgQueue stays null.
                        msgQueue = mTaskList.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = msgQueue.messageObj;
                SVoiceLog.info(TAG, "CCL API: msg queue item taken: " + msg.what);
                SVoiceLog.saveLogIntoDB(TAG, "CCL API: msg queue item taken: " + msg.what);
                switch (msg.what) {
                    // Open moves to state 1, but sessionOpen only runs from state 5 (cancelled or
                    // error) or 0 (idle); otherwise nothing happens.
                    case 0: // open session
                        setState(1, null);
                        break;
                    // Resets session identity and modes. mPreviousMode is zeroed after
                    // setCurrentMode because setCurrentMode would otherwise store the old mode as
                    // the previous one. The cancel flag is cleared before setState(0) so the close
                    // is not ignored.
                    case 3: // close session
                        SVoiceLog.info(TAG, "clossing session");
                        cachedContextId = "";
                        currentSessionId = "";
                        setCurrentMode(0);
                        mPreviousMode = 0;
                        isSessionThreadBusy = false;
                        setCancelFlag(false);
                        setState(0, null);
                        isBusy = false;
                        break;
                    // Setting ASR mode first makes setState(2) call prepare with ASR parameters.
                    // From state 0 or 5 it first opens a session, as traced in setState.
                    case 11: // prepare for ASR
                        setCurrentMode(1);
                        setState(2, null);
                        break;
                    case 2: // send audio buffer
                        // Once processing has started for ASR, later audio is not wanted, so the
                        // whole remaining queue is dropped instead of sent.
                        if (getCurrentState() == 4 && getCurrentMode() == 1) {
                            flushTaskListItems();
                        } else {
                            setState(3, msg.getData());
                        }
                        break;

                    // From idle, open, processing or error, a fresh NLU-only prepare is done first
                    // (opening a session from 0 or 5). From state 2 or 3 it goes straight to
                    // process, which may first send the dummy packet.
                    case 8: // text request
                        setCurrentMode(2);
                        if (getCurrentState() == 1 || getCurrentState() == 4
                                || getCurrentState() == 5 || getCurrentState() == 0) {
                            setState(2, null);
                        }
                        setState(4, msg.getData());
                        break;
                    case 13: // haptic command
                        setCurrentMode(3);
                        if (getCurrentState() == 1 || getCurrentState() == 4
                                || getCurrentState() == 5 || getCurrentState() == 0) {
                            setState(2, null);
                        }
                        setState(4, msg.getData());
                        break;

                    // Same flow as the text request, in mode 4, with the clicked item passed on as
                    // a list-click command.
                    case 10: // list item click
                        setCurrentMode(4);
                        if (getCurrentState() == 1 || getCurrentState() == 4
                                || getCurrentState() == 5 || getCurrentState() == 0) {
                            setState(2, null);
                        }
                        setState(4, msg.getData());
                        break;
                    // No prepare step: setState(4) runs process only from state 1 or 4, so a
                    // driver response is sent within an open or already processing session.
                    case 14: // driver response
                        setCurrentMode(5);
                        setState(4, msg.getData());
                        break;
                    // Clears the cancel flag so the close runs, then drops the client object; the
                    // next open builds a new one in configure.
                    case 12:
                        // close only synchronously - to avoid sending duplicate session close request to server
                        setCancelFlag(false);
                        setState(0, null);
                        mSVoiceClient = null;
                        break;
                    // Only clears the cancel flag; the client cancel itself was already issued
                    // through CancelThread.
                    case 7:
                        SVoiceLog.info(TAG, "Cancelling current command");
                        setCancelFlag(false);
                        break;
                    case 15: // drop the cached context
                        if (cachedContextId != null) {
                            cachedContextId = null;
                        }
                        break;
                    // For ASR, a finished recognition in state 3 starts processing, and in state 4
                    // it flushes the queue as in task 2. In any other mode it only removes pending
                    // messages 18 and 19 from the client handler.
                    case 17: // recognition finished
                        int currentState = getCurrentState();
                        int currentMode = getCurrentMode();
                        if (currentState == 4 && currentMode == 1) {
                            flushTaskListItems();
                        } else if (currentMode == 1) {
                            if (currentState == 3) {
                                setState(4, null);
                            }
                        } else {
                            SVoiceLog.info(TAG, "Remove the watching response messages");
                            samsungClientHandler.removeMessages(18);
                            samsungClientHandler.removeMessages(19);
                        }
                        break;
                }
            }
        }
    }

    /**
     * synchronized because cancel and the callbacks can read the mode from other threads; it
     * always keeps the outgoing mode as the previous mode.
     */
    private synchronized void setCurrentMode(int newMode) {
        SVoiceLog.saveLogIntoDB(TAG, "setCurrentMode :: newMode :" + newMode);
        SVoiceLog.info(TAG, "setCurrentMode :: newMode :" + newMode);
        mPreviousMode = mCurrentMode;
        mCurrentMode = newMode;
    }

    private int getCurrentMode() {
        SVoiceLog.info(TAG, "getCurrentMode : " + mCurrentMode);
        return mCurrentMode;
    }

    private int getPreviousMode() {
        return mPreviousMode;
    }

    /**
     * Central state machine; each target state runs its client step only when currentState allows
     * it, and client steps update currentState themselves on success. Params carry the audio
     * buffer for state 3, the request payload for state 4 and the retry marker for state 0.
     */
    private void setState(int newState, Bundle params) {
        SVoiceLog.saveLogIntoDB(TAG, "setState :: newState :" + newState);
        SVoiceLog.info(TAG, "setState :: newState :" + newState);
        // While cancelled, every transition is ignored, close included, until task 3, 7 or 12 clears
        // the flag.
        if (isCancelled) {
            SVoiceLog.info(TAG, "setState :: isCancelled is true so return");
            return;
        }
        // Marked busy even when no client call follows, for example an open requested while
        // already open.
        isBusy = true;
        switch (newState) {
            case 0:
                boolean isRetryForPrepare = false;
                if (params != null && params.containsKey(IS_RETRY_FOR_PREPARE)) {
                    isRetryForPrepare = params.getBoolean(IS_RETRY_FOR_PREPARE, false);
                }
                sessionClose(isRetryForPrepare);
                break;
            case 1:
                if (getCurrentState() == 5 || getCurrentState() == 0) {
                    sessionOpen();
                }
                break;
            case 2:
                // Prepare needs an open session (1) or a finished previous request (4). From any
                // other state it opens first and prepares only if the open actually reached state
                // 1, so a failed open does not recurse.
                if (getCurrentState() == 1 || getCurrentState() == 4) {
                    prepare();
                } else {
                    setState(1, null);
                    if (getCurrentState() == 1)
                        setState(2, null);
                }
                break;
            case 3:
                // Audio is sent only after a prepare or during sending. params must hold
                // "bufferData" here, and task 2 and the dummy send both supply it.
                if (getCurrentState() == 2 || getCurrentState() == 3) {
                    sendBufferToServer(params.getByteArray("bufferData"));
                }
                break;
            case 4:
                boolean shouldProcess = false;
                // Which states allow processing depends on the mode: ASR needs audio already sent
                // (3), text-like modes need a prepare or send (2 or 3), and driver mode needs an
                // open or processing session (1 or 4).
                switch (mCurrentMode) {
                    case 1:
                        if (getCurrentState() == 3) {
                            shouldProcess = true;
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                        if (getCurrentState() == 2 || getCurrentState() == 3) {
                            // Case: state 2 with previous mode ASR and flag 3 means an
                            // ASR-with-NLU prepare is still pending with no audio. Two dummy bytes
                            // are sent first so the state becomes 3 before process is called.
                            if (getCurrentState() == 2 && getPreviousMode() == 1 && flag == 3) {
                                Bundle dummysend = new Bundle();
                                dummysend.putByteArray("bufferData", dummySendArray);
                                setState(3, dummysend);
                            }
                            shouldProcess = true;
                        }
                        break;
                    case 5:
                        if (getCurrentState() == 1 || getCurrentState() == 4) {
                            shouldProcess = true;
                        }
                        break;
                    default:
                        shouldProcess = false;
                }
                if (shouldProcess == true)
                    process(params);
                break;
        }

    }

    /**
     * State 5 is always stored, so cancel can mark the error state even after setting the cancel
     * flag; any other value is dropped while cancelled.
     */
    private synchronized void setCurrentStateValue(int newStateValue) {
        SVoiceLog.info(TAG, "setCurrentState: currentstate:" + currentState + ", newState:" + newStateValue + ", is cancelled:: " + isCancelled);
        if (newStateValue == 5) {
            currentState = newStateValue;
        } else if (!isCancelled) {
            currentState = newStateValue;
        } else {
            SVoiceLog.info(TAG, "Cannot update state as command is cancelled");
        }
    }

    public int getCurrentState() {
        SVoiceLog.info(TAG, "getCurrentState: " + currentState);
        return currentState;
    }

    /**
     * Public so callers outside the worker can drop all pending tasks, including any audio still
     * queued.
     */
    public void flushTaskListItems() {
        SVoiceLog.info(TAG, "CCL API: clear queue");
        mTaskList.clear();
    }

    /**
     * Runs only from setState(1) when the state is 0 or 5. Any exception goes to
     * handleExceptionState, which reports it and closes.
     */
    private void sessionOpen() {
        SVoiceLog.info(TAG, "CCL API: Open() IN Mode:" + mCurrentMode + ",deviceid:" + deviceId);
        if (mSVoiceClient == null) {
            configure();
            Log.i(TAG, "create instance for svoice client");
            SVoiceLog.saveLogIntoDB(TAG, "create instance for svoice client");
        }
        try {
            Properties deviceinfo = new Properties();
            deviceinfo.put("locale", mServerRequestJSONComposer.getCurrentLocale());
            deviceinfo.put("serviceinfo", mDeviceInfo.getModelAndVersion());
            // pass the previous context only when there is a cached context and a known session
            if (null != cachedContextId && cachedContextId.trim().length() > 0 && null != currentSessionId && currentSessionId.trim().length() > 0) {
                // Lets the server carry on from the last NLU context; it is sent only when both a
                // cached context and a current session id are non-blank.
                deviceinfo.put("prevsession", cachedContextId);
            }
            deviceinfo.put("audiosharing", String.valueOf(mDeviceInfo.isAudioShared()));

            Properties reply = null;
            if (!isCancelled) {
                synchronized (syncObject) {
                    reply = mSVoiceClient.open(deviceinfo);
                    // The state becomes 1 only after open returns, so a throwing open leaves the
                    // previous state and setState(2) will not prepare.
                    setCurrentStateValue(1);
                }
                if (reply != null && reply.size() != 0) {
                    String id = reply.getProperty("sessionid");
                    if (id != null && !id.isEmpty()) {
                        SVoiceLog.info(TAG, "CCL API: Open() Session id : " + id);
                        // The previous session id is kept when the reply has no non-empty
                        // sessionid.
                        currentSessionId = id;
                    }
                }
            }
        } catch (Exception e) {
            SVoiceLog.info(TAG, "CCL API:  SVoiceClient.sessionopen() exception : " + e);
            SVoiceLog.saveLogIntoDB(TAG, "CCL API:  SVoiceClient.sessionopen() exception : " + e);
            handleExceptionState(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds ASR and NLU parameter sets from mCurrentMode, calls the client prepare and, for ASR,
     * arms the two timeout messages. Modes 0 and 5 return at once with no client call, and timing
     * values are not updated.
     */
    private void prepare() {
        Properties asrdata = null;
        Properties nludata = null;
        flag = 0;
        SVoiceLog.info(TAG, "CCL API: Prepare() IN Mode:" + mCurrentMode + ", sessionId: " + currentSessionId + ",deviceid:" + deviceId);

        String isCensored = "false";
        if (SVFSettings.getInstance().getter(mContext, "profanity_filter")) {
            isCensored = "true";
        }
        switch (mCurrentMode) {
            case 1:
                // Voice memo state 1 or the ASR-only test switch selects ASR without NLU (flag 1);
                // otherwise flag 3 asks for both.
                if (isOnlyASRTest || StateManager.getInstance().getVoiceMemoState() == 1) {
                    flag = 1;
                } else {
                    flag = 3;
                }
                // The mic sample rate is built into the content type; for example 16000 gives
                // "audio/x-speex-with-header-byte;rate=16000".
                asrdata = getAsrParams("audio/x-speex-with-header-byte", RecognitionManager.getInstance().getMicSampleRate(),
                        isLittleEndian, mServerRequestJSONComposer.getCurrentLocale(), isCensored);
                // For only ASR, dont send NLU params
                if (isOnlyASRTest || StateManager.getInstance().getVoiceMemoState() == 1) {
                    nludata = new Properties();
                } else {
                    nludata = getNluParams(isCensored);
                }

                isFirstPacket = true;
                break;
            case 2:
            case 3:
            case 4:
                flag = 2;
                asrdata = new Properties();
                nludata = getNluParams(isCensored);
                break;
            default:
                return;
        }
        try {
            if (!isCancelled) {
                synchronized (syncObject) {
                    mSVoiceClient.time_out(CCL_API_TIMEOUT_VALUE);
                    mSVoiceClient.prepare(flag, asrdata, nludata);
                    setCurrentStateValue(2);
                }
                // Message 20 fires if no audio is sent within PREPARE_TIMEOUT_VALUE (the first
                // packet removes it). Message 17 fires after SPEECH_MAX_DURATION; both are removed
                // first so only one of each is pending.
                if (mCurrentMode == 1) {
                    samsungClientHandler.removeMessages(20);
                    samsungClientHandler.sendEmptyMessageDelayed(20, PREPARE_TIMEOUT_VALUE);
                    samsungClientHandler.removeMessages(17);
                    samsungClientHandler.sendEmptyMessageDelayed(17, SPEECH_MAX_DURATION);
                }
            }
        } catch (Exception e) {
            SVoiceLog.info(TAG, "CCL API:  SVoiceClient.prepare() exception : " + e);
            SVoiceLog.saveLogIntoDB(TAG, "CCL API:  SVoiceClient.prepare() exception : " + e);
            // First failure: the counter is 0, below maxRetryCount 1, so retryForPrepare closes,
            // reopens and prepares again. A second failure finds 1 not below 1, resets the counter
            // to 0 and reports the error.
            if(maxRetryCount > currentRetryCountForPrepare){
                retryForPrepare();
            }else{
                Log.i(TAG,"CCL API:  prepare retry failed due to exception");
                SVoiceLog.saveLogIntoDB(TAG,"CCL API:  prepare retry failed due to exception");
                currentRetryCountForPrepare = 0;
                handleExceptionState(e);
                e.printStackTrace();
                return;
            }

        } finally {
            // Runs on success, on retry and even after the early return in the failure branch, so
            // both timestamps mark the last prepare attempt.
            sendLastTime = System.currentTimeMillis();
            sendStartedTime = System.currentTimeMillis();
        }
    }

    /**
     * Closes with the retry marker so queued tasks are kept, then reopens. Only if the open
     * reached state 1 does it restore the mode captured at entry, writing the field directly so
     * mPreviousMode is not changed, and call prepare again, which may recurse back here once.
     */
    private void retryForPrepare() {
        int currentmode = mCurrentMode;

        currentRetryCountForPrepare++;
        Bundle params = new Bundle();
        params.putBoolean(IS_RETRY_FOR_PREPARE, true);
        setState(0, params);
        setState(1, null);
        if (getCurrentState() == 1) {
            mCurrentMode = currentmode;
            setState(2, null);
        }
    }

    /**
     * Sends one audio chunk; the state becomes 3 only when the send returns. The retry counter
     * resets even when the send was skipped because of cancellation.
     */
    private void sendBufferToServer(byte[] buffer) {
        try {
            if (isFirstPacket) {
                isFirstPacket = false;
                sendStartedTime = System.currentTimeMillis();
                samsungClientHandler.removeMessages(20);
            }
            SVoiceLog.info(TAG, "CCL API: Send() IN Mode:" + mCurrentMode + ",sessionId: " + currentSessionId + ",deviceid:" + deviceId);
            if (!isCancelled) {
                synchronized (syncObject) {
                    SVoiceLog.debug("SVoiceProfiling", "Sending data to Server :: " + System.currentTimeMillis());
                    mSVoiceClient.time_out(CCL_API_TIMEOUT_VALUE);
                    mSVoiceClient.send(buffer);
                    setCurrentStateValue(3);
                }
            }
            sendLastTime = System.currentTimeMillis();
            currentRetryCountForPrepare = 0;
        } catch (Exception e) {
            SVoiceLog.info(TAG, "CCL API: SVoiceClient.send() exception : " + e);
            SVoiceLog.saveLogIntoDB(TAG, "CCL API: SVoiceClient.send() exception : " + e);
            e.printStackTrace();
            handleExceptionState(e);
        }
    }

    /**
     * Builds the process payload from the mode and params. ASR sends an empty Properties, because
     * the audio was already streamed. Mode 0 returns without calling the client, after the timeout
     * messages have already been removed.
     */
    private void process(Bundle params) {
        SVoiceLog.info(TAG, "CCL API: process IN Mode: " + mCurrentMode + ", Session ID: " + currentSessionId + ", Device id: " + deviceId);
        // remove the timeout handler messages
        samsungClientHandler.removeMessages(20);
        samsungClientHandler.removeMessages(17);

        Properties nlu = new Properties();
        String mJsonObject;
        switch (mCurrentMode) {
            case 1:
                break;

            case 4:
                // Gives an empty command string when there is no cached context, because list
                // clicks depend on the previous NLU context.
                mJsonObject = getJSONObjectForListItemClick(params.getString("selectListItem"));
                nlu.put("command", mJsonObject);
                break;

            case 5:
                mJsonObject = mServerRequestJSONComposer.getJSONObjectForDriverResponseToServer(params.getString("driverResponse"));
                nlu.put("state", mJsonObject);
                SVoiceLog.debug("SVoiceProfiling", "Driver request Sent :: " + System.currentTimeMillis());
                break;

            case 3:
                mJsonObject = mServerRequestJSONComposer.getJSONObjectForHapticCommand(params.getString("hapticCommand"));
                nlu.put("command", mJsonObject);
                break;

            case 2:
                String s = params.getString("textData");
                nlu.put("_text", s);
                break;

            default:
                return;
        }
        try {
            if (!isCancelled) {
                synchronized (syncObject) {
                    mSVoiceClient.time_out(CCL_API_TIMEOUT_VALUE);
                    mSVoiceClient.process(nlu);
                    setCurrentStateValue(4);
                }
            }
            currentRetryCountForPrepare = 0;
            if (PreferenceManager.getDefaultSharedPreferences(VoiceServicePlatformApp.getAppContext())
                    .getBoolean("enable_debug", false)) {
                addProcessTimeToSharedPreference(false);
            }
        } catch (Exception e) {
            SVoiceLog.info(TAG, "CCL API: SVoiceClient.process() exception : " + e);
            SVoiceLog.saveLogIntoDB(TAG, "CCL API: SVoiceClient.process() exception : " + e);
            e.printStackTrace();
            handleExceptionState(e);
        }
    }

    /**
     * Only acts in ASR mode: it stores the process start time and, when a QA test case id is set,
     * bumps the sub id and running count before logging a start line. For example tc_id 4 with
     * tc_sub_id 2 logs "4-3". The startProcess argument is not read.
     */
    private void addProcessTimeToSharedPreference(boolean startProcess) {
        if (mCurrentMode == 1) {
            mTestCaseSharedPreferences = getQATCSharedPrefs();
            // tc based START TIME
            processStartedTime = System.currentTimeMillis();
            mTestCaseSharedPreferences.edit().putLong("process_time", processStartedTime).commit();
            //logging tc id
            qaTCSTTAndSystemResp = new String();
            if (mTestCaseSharedPreferences.getInt("tc_id", 0) > 0) {
                mTestCaseSharedPreferences.edit().putInt("tc_sub_id", mTestCaseSharedPreferences.getInt("tc_sub_id", 0) + 1).commit();
                mTestCaseSharedPreferences.edit().putLong("running_count", mTestCaseSharedPreferences.getLong("running_count", 0) + 1).commit();
                long runningCount = mTestCaseSharedPreferences.getLong("running_count", 0);
                qaTCSTTAndSystemResp = "\n\n Test Case No|" + mTestCaseSharedPreferences.getInt("tc_id", 0) + "-" +
                        mTestCaseSharedPreferences.getInt("tc_sub_id", 0) +
                        "|START TIME|" + getFormattedDate() + "|Running Count|" + runningCount;
                SVoiceLog.saveQALogIntoDB(qaTCSTTAndSystemResp);
            }
        }
    }

    /**
     * Always removes both timeout messages, even when cancelled. The close call and the move to
     * state 0 are skipped while cancelled, so a cancelled session stays in state 5.
     */
    private void sessionClose(boolean isRetryForPrepare) {
        samsungClientHandler.removeMessages(20);
        samsungClientHandler.removeMessages(17);
        try {
            // In case of retry for prepare, we should not flush the queue here
            if (!isRetryForPrepare) {
                flushTaskListItems();
            }
            if (!isCancelled) {
                synchronized (syncObject) {
                    mSVoiceClient.time_out(CCL_API_TIMEOUT_VALUE);
                    mSVoiceClient.close();
                    setCurrentStateValue(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SVoiceLog.info(TAG, "CCL API : close() OUT Mode:" + mCurrentMode);
            SVoiceLog.saveLogIntoDB(TAG, "CCL API : SVoiceClient.sessionClose() exception : " + e);
        }
    }

    /**
     * Picks a random message from the string array that matches the exception type and sends it as
     * message 9. arg1 is 0, shown directly, only for connection, DNS lookup and RPC timeout
     * failures. It then clears busy and closes the session, which does nothing while cancelled.
     */
    private void handleExceptionState(Exception e) {
        String[] mErrorMessages = null;
        String errMsg = null;
        boolean showToast = false;

        if ((e instanceof SVoiceTcpConnectionException) || (e instanceof SVoiceDNSLookupException)) {
            mErrorMessages = mContext.getResources().getStringArray(R.array.connection_fail_exception);
            showToast = true;
        } else if (e instanceof SVoiceRPCTimeoutException) {
            mErrorMessages = mContext.getResources().getStringArray(R.array.network_timeout_exception);
            showToast = true;
        } else if (e instanceof SVoiceRuntimeException) {
            mErrorMessages = mContext.getResources().getStringArray(R.array.runtime_exception);
        } else if (e instanceof SVoiceFatalException) {
            mErrorMessages = mContext.getResources().getStringArray(R.array.fatal_exception);
        } else if (e instanceof SVoiceIncompatibilityException) {
            mErrorMessages = mContext.getResources().getStringArray(R.array.incompatibility_exception);
        } else {
            mErrorMessages = new String[1];
            mErrorMessages[0] = mContext.getResources().getString(R.string.error_Exception);
        }

        if (mErrorMessages != null) {
            Random generator = new Random();
            int index = generator.nextInt(mErrorMessages.length);
            errMsg = mErrorMessages[index];
            Message msg = Message.obtain();
            msg.what = 9;
            msg.obj = errMsg;
            msg.arg1 = showToast ? 0 : 1; // 0 means direct display, 1 means no display since it is already handled in the calling function
            samsungClientHandler.sendMessage(msg);
        }
        isBusy = false;
        setState(0, null);
    }

    /**
     * Package-private; does nothing when the client has been set to null by task 12. Only the
     * fatal exception is caught and reported.
     */
    void sessionRewind() {
        try {
            if (mSVoiceClient != null) {
                mSVoiceClient.rewind();
            }
        } catch (SVoiceFatalException e) {
            SVoiceLog.info(TAG, "CCL API : SVoiceClient.rewind() exception : ");
            SVoiceLog.saveLogIntoDB(TAG, "CCL API : SVoiceClient.rewind() exception : " + e);
            e.printStackTrace();
            handleExceptionState(e);
        }
    }

    private String getJSONObjectForListItemClick(String jsonSTring) {
        String requestJSONStringForClientToServer = "";
        if (cachedContextId != null && cachedContextId.trim().length() > 0) {
            requestJSONStringForClientToServer = mServerRequestJSONComposer.getJSONObjectForListItemClick(cachedContextId, jsonSTring);
        }
        return requestJSONStringForClientToServer;
    }

    /**
     * Builds the ASR parameter set. "audio/raw" gets coding, sample rate and byte order (LE or
     * BE), the speex mime gets only the rate, and any other mime is sent as given.
     */
    private Properties getAsrParams(String asr_mimetype, int asr_samplerate, boolean asr_littleendian, final String asr_locale,
                                    String isCensored) {
        Properties asrparams = new Properties();
        String be_le = "BE";
        if(asr_littleendian)
            be_le = "LE";
        if (asr_mimetype.compareTo("audio/raw") == 0)
            asrparams.put("contenttype", asr_mimetype + ";coding=linear;sampleRate=" + asr_samplerate + ";byteorder=" + be_le);
        else if(asr_mimetype.compareTo("audio/x-speex-with-header-byte") == 0)
            asrparams.put("contenttype", asr_mimetype + ";rate=" + asr_samplerate);
        else
            asrparams.put("contenttype", asr_mimetype);
        if(isASRMetadataEnabled)
            asrparams.put("getmetadata", "true");

        asrparams.put("locale", asr_locale);
        Location location = mDeviceInfo.getLatLong();

        // For ko-KR no coordinates are added at all. For other locales a missing location is sent
        // as 0.0,0.0, otherwise the device's latitude and longitude are used.
        if (location == null && !asr_locale.equalsIgnoreCase("ko-KR")) {
            asrparams.put("longitude", "0.0");
            asrparams.put("latitude", "0.0");
        } else {
            if(!asr_locale.equalsIgnoreCase("ko-KR")){
                asrparams.put("longitude", ""+location.getLongitude());
                asrparams.put("latitude", ""+location.getLatitude());
            }
        }

        SharedPreferences mPreferences = VoiceServicePlatformApp.getAppContext().
                getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
        String latitude = mPreferences.getString("latitude", "");
        String longitude = mPreferences.getString("longitude", "");
        // fake gps values override the device location
        boolean fake_gps_enabled = mPreferences.getBoolean("enable_fake_gps", false);
        // Both stored coordinates must be non-empty and the switch enabled; they then replace any
        // coordinates set above, including for ko-KR, and are sent exactly as stored.
        if (!latitude.isEmpty() && !longitude.isEmpty() && fake_gps_enabled) {
            asrparams.put("latitude", "" + latitude);
            asrparams.put("longitude", "" + longitude);
        }
        asrparams.put("censor", isCensored);

        return	asrparams;
    }

    /**
     * The configure string comes from the cached context when one exists, so follow-up requests
     * keep the dialog context; otherwise the default recognition-state configuration is used.
     */
    private Properties getNluParams(String isCensored) {
        Properties nluparams = new Properties();
        String setRecognitionState;
        if (cachedContextId != null && cachedContextId.trim().length() > 0) {
            setRecognitionState = mServerRequestJSONComposer.getNluParamsForCachedContext(cachedContextId);
        } else {
            setRecognitionState = mServerRequestJSONComposer.getNluParamsForSetRecoState();
        }
        SVoiceLog.info(TAG, "DEBUG : getNluParams : " + setRecognitionState);
        nluparams.put("locale", mServerRequestJSONComposer.getCurrentLocale());
        nluparams.put("configure", setRecognitionState);
        nluparams.put("censor", isCensored);
        return nluparams;
    }

    public static String getCurrentUtteranceId() {
        return currentUtteranceId;
    }

    /**
     * Only writes when qa_automation_mode is on. The ASR logger passes append=false, so each ASR
     * result starts the file again, and the NLU logger appends the full server reply after it.
     */
    private void logForQAAutomation(String mJSONObj, boolean append) {
        boolean isQAModeEnabled = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("qa_automation_mode", false);
        if (isQAModeEnabled) {
            String pcmFileName = Environment.getExternalStorageDirectory() + "/SVoicePCMResponse.txt";
            BufferedWriter myOutWriter = null;
            try {
                myOutWriter = new BufferedWriter(new FileWriter(pcmFileName, append));
                myOutWriter.append(mJSONObj + "\n");
                myOutWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (myOutWriter != null) {
                        myOutWriter.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for null or empty input, invalid JSON, or a result with no client object;
     * optString gives "" when the client object has no utteranceId.
     */
    private String getUtteranceId(String response) {
        String utteranceId = null;
        if (response != null && !response.equals("")) {
            try {
                JSONObject mJSONObj = new JSONObject(response);
                if (mJSONObj.optJSONObject("result").has("client")) {
                    utteranceId = mJSONObj.optJSONObject("result").optJSONObject("client").optString("utteranceId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return utteranceId;
    }

    /**
     * Catches any Exception, so a reply with no result object also gives null; resultNLU then
     * stores that null as the cached context.
     */
    private String parseCachedContextId(String jsonResponseFromServer) {
        String utteranceId = null;
        if (jsonResponseFromServer != null && !jsonResponseFromServer.equals("")) {
            try {
                JSONObject mJSONObj = new JSONObject(jsonResponseFromServer);
                if (mJSONObj.optJSONObject("result").has("client")) {
                    utteranceId = mJSONObj.optJSONObject("result").optJSONObject("client").optString("cachedContextId");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return utteranceId;
    }

    /**
     * Builds "display|NLU Spoken Text|spoken" from the first agent response, using the spoken text
     * twice when displayText is missing. A non-matching result code gives "message|NLU Spoken
     * Text|". A result with neither resultCode nor type gives only the separator; everything else
     * gives "".
     */
    private String parseForDisplayAndSpokentext(String response) {
        String displayAndSpokenText = "";
        if (response != null && !response.equals("")) {
            String resultCode;
            try {
                JSONObject mJSONObj = new JSONObject(response);
                if (mJSONObj.optJSONObject("result").has("resultCode")) {
                    resultCode = mJSONObj.optJSONObject("result").optJSONObject("resultCode").optString("value");
                    if (resultCode.equalsIgnoreCase("0x00000000")) {
                        if (mJSONObj.optJSONObject("result").has("agentResponses")) {
                            JSONObject displayText = mJSONObj.optJSONObject("result").optJSONArray("agentResponses").optJSONObject(0);

                            if (!displayText.has("displayText")) {
                                displayAndSpokenText = mJSONObj.optJSONObject("result").optJSONArray("agentResponses")
                                        .optJSONObject(0).optString("spokenText") + "|NLU Spoken Text|" + mJSONObj.optJSONObject("result").
                                        optJSONArray("agentResponses").optJSONObject(0).optString("spokenText");
                            } else {
                                displayAndSpokenText = mJSONObj.optJSONObject("result").optJSONArray("agentResponses").
                                        optJSONObject(0).optString("displayText") + "|NLU Spoken Text|"
                                        + mJSONObj.optJSONObject("result").optJSONArray("agentResponses").optJSONObject(0).
                                        optString("spokenText");
                            }
                        }
                    } else {
                        String errMessage = mJSONObj.optJSONObject("result").optJSONObject("resultCode").optString("message");
                        displayAndSpokenText = errMessage + "|NLU Spoken Text|";
                    }
                }else if(!mJSONObj.optJSONObject("result").has("type")){
                    displayAndSpokenText =  "|NLU Spoken Text|";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return displayAndSpokenText;
    }

    /**
     * Opens the qa_tc_id_pref file once and keeps it in mTestCaseSharedPreferences, which
     * resultNLU later writes to directly.
     */
    private SharedPreferences getQATCSharedPrefs() {
        if (mTestCaseSharedPreferences == null) {
            return mTestCaseSharedPreferences = VoiceServicePlatformApp.getAppContext().
                    getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
        }
        return mTestCaseSharedPreferences;
    }

    /**
     * The outer check already limits the type to "Agent Response", so an action type is read only
     * for such replies whose trimmed resultCode equals one of the four listed values; otherwise ""
     * is returned.
     */
    private String getActionType(String response) {
        JSONObject mNLUCompleteREsponse;
        String actionType = "";
        String nluResponseType = "";
        try {
            if (response == null) {
                SVoiceLog.info(TAG, "NLU resp is null");
            } else {
                mNLUCompleteREsponse = new JSONObject(response);
                if (mNLUCompleteREsponse.optJSONObject("result").has("type")) {
                    nluResponseType = mNLUCompleteREsponse.optJSONObject("result").optString("type");
                    if (nluResponseType != null && nluResponseType.equalsIgnoreCase("Agent Response")) {
                        String resultCode = mNLUCompleteREsponse.optJSONObject("result").optJSONObject("resultCode").optString("value");
                        if ((resultCode.trim().equals("0x00000000") || resultCode.trim().equals("0x00000001") ||
                                resultCode.trim().equals("0x00000002") || resultCode.trim().equals("0x82bc0011")) &&
                                (nluResponseType.equalsIgnoreCase("Agent Response") || nluResponseType.equalsIgnoreCase("Status Response"))) {
                            actionType = mNLUCompleteREsponse.optJSONObject("result").optJSONArray("agentResponses").
                                    getJSONObject(0).optJSONObject("action").optString("type");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return actionType;
    }

    /**
     * A new formatter is built per call, using the default locale and time zone.
     */
    private String getFormattedDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate = new Date();
        return sdf.format(currentDate);
    }

    /**
     * Server callbacks; they can arrive on a thread other than the worker, and they share the
     * session fields and call setState directly. The messageThread argument is not stored.
     */
    class SVoiceCallback implements SVoiceSentinel {

        Handler mSamsungHandler;

        SVoiceCallback(SessionThread messageThread, Handler handler) {
            mSamsungHandler = handler;
        }

        @Override
        public void resultASR(int status, Properties reply) {
            SVoiceLog.debug("SVoiceProfiling", "ASR result received :: " + System.currentTimeMillis());
            SVoiceLog.info(TAG, "CCL API :  ASR result received " + System.currentTimeMillis() + ", SessionID:" + currentSessionId + ",DeviceId:" + deviceId);
            Log.d(TAG, "Value of IsLast in SessionThread=" + reply.getProperty("islast"));
            Log.d(TAG, "value of state in SessionThread=" + currentState);

            String err = reply.getProperty("err");

            if (err != null && !"0".equalsIgnoreCase(err)) {
                Log.d(TAG, "Inside Error case in Session Thread");
                if (getCurrentMode() == 1) {
                    Message msg = Message.obtain();
                    msg.what = 9;
                    if ("611".equalsIgnoreCase(err)) {
                        msg.obj = mContext.getResources().getString(R.string.error_asr_611);
                        msg.arg1 = 0; // 0 means direct display, 1 means no display since it is already handled in the calling function

                    } else {
                        msg.obj = getRetryErrorMessage();
                        msg.arg1 = 1;// 0 means direct display, 1 means no display since it is already handled in the calling function
                    }
                    mSamsungHandler.sendMessage(msg);
                    SVoiceLog.saveLogIntoDB(TAG, msg.obj.toString());
                    setState(0, null);
                }
                return;
            }

            Message retmsg = Message.obtain();
            retmsg.what = 5;
            boolean is_last = false;
            // A reply without islast counts as final, so the result is still delivered when the
            // server does not send the flag.
            if ("true".equalsIgnoreCase(reply.getProperty("islast")) || reply.getProperty("islast") == null) {
                is_last = true;
            }
            ResponseObject responseObject = new ResponseObject(reply.getProperty("utteranceid"), reply, reply.getProperty("plmid"), is_last);
            retmsg.obj = responseObject;
            // arg1 1 marks results that arrive while the voice memo state is 2.
            if(StateManager.getInstance().getVoiceMemoState() == 2){
                retmsg.arg1 = 1;
            }

            if (SamsungDataConstants.USE_ASR_STREAMING) {

                // Partial results are forwarded only when streaming is enabled; without streaming
                // only the final message 5 reaches the handler.
                if (!is_last) {
                    Log.d(TAG, "Coming inside isLast == false case in SessionThread,retmsg=" + retmsg);
                    mSamsungHandler.sendMessage(retmsg);
                }
            }
            // Entered for the last result, including a reply without islast, which counts as last
            // for the ResponseObject above.
            if (is_last) {
                if (PreferenceManager.getDefaultSharedPreferences(VoiceServicePlatformApp.getAppContext())
                        .getBoolean("enable_debug", false)) {
                    performASRLogging(reply);
                }
                Log.d(TAG, "Coming inside isLast == true case in SessionThread,retmsg=" + retmsg);
                mSamsungHandler.sendMessage(retmsg);
                if (isOnlyASRTest) {
                    // in ASR-only mode there is no NLU result, so report completion after the last ASR result
                    SVoiceLog.debug(TAG, "SystemState: In OnlyASR mode. Received last response, hence setting IDLE");
                    samsungClientHandler.sendEmptyMessage(16);
                    isBusy = false;
                    return;
                }
            }
        }

        /**
         * Debug-only ASR logging: the latency runs from processStartedTime, which
         * addProcessTimeToSharedPreference set, to now. asrMeta is rebuilt with the utterance
         * details or set to null when metadata is off.
         */
        private void performASRLogging(Properties reply) {
            String utteranceId = reply.getProperty("utteranceid");
            String err = reply.getProperty("err");
            String utterance = reply.getProperty("utterance");
            if (isASRMetadataEnabled) {
                //Key for Metadata for server is metadata
                asrMeta = reply.getProperty("metadata");
                asrMeta = "Utterance ID : " + utteranceId + "\n" + "Utterance : " + utterance + "\n" + "ASR Response Meta : " + asrMeta;
                SVoiceLog.saveLogIntoDB(TAG, asrMeta);
            } else {
                asrMeta = null;
            }
            SVoiceLog.info(TAG, "resultASR, utterance:" + utterance + ", utteranceid:" + utteranceId + ", error:" + err);
            SVoiceLog.saveLogIntoDB(TAG, "resultASR, utterance:" + utterance + ", utteranceid:" + utteranceId + ", error:" + err);

            mTestCaseSharedPreferences = getQATCSharedPrefs();
            // reset the values
            qaTCSTTAndSystemResp = new String();
            long latency = (System.currentTimeMillis() - processStartedTime);
            mTestCaseSharedPreferences.edit().putLong("latency", latency).apply();
            if (mTestCaseSharedPreferences.getInt("tc_id", 0) > 0) {
                qaTCSTTAndSystemResp =
                        "|UID|" + utteranceId + "|STT Text|" + utterance + "|STT Response TIME|" + getFormattedDate() +
                                "|STT Latency|" + latency + "|err Value|" + err;
                SVoiceLog.saveQALogIntoDB(qaTCSTTAndSystemResp);
            }
            logForQAAutomation("resultASR , utterance : " + utterance + " , utteranceid : " + utteranceId +
                    " , error : " + err + " , STT Latency : " + latency, false);
        }

        @Override
        public void resultNLU(int status, Properties reply) {
            SVoiceLog.info(TAG, "CCL API : resultNLU called, SessionID:" + currentSessionId + ",DeviceId:" + deviceId);
            SVoiceLog.debug("SVoiceProfiling", "NLU result received :: " + System.currentTimeMillis());
            if (isOnlyASRTest) {
                return;
            }
            Message retmsg = Message.obtain();
            retmsg.what = 6;
            currentUtteranceId = getUtteranceId(reply.getProperty("result"));

            ResponseObject responseObject = new ResponseObject(getUtteranceId(reply.getProperty("result")), reply, reply.getProperty("plmid"), false);
            retmsg.obj = responseObject;

            cachedContextId = parseCachedContextId(reply.getProperty("result"));
            SVoiceLog.info(TAG, "Got CachedContextId : " + cachedContextId);
            mSamsungHandler.sendMessage(retmsg);
            Log.d(TAG, "Inside resultNLU() case in SessionThread");
            String err = reply.getProperty("err");
            if (err != null && !"0".equals(err)) {
                Message msg = Message.obtain();
                msg.obj = getRetryErrorMessage();
                msg.what = 9;
                msg.arg1 = 1; // 0 means direct display, 1 means no display since it is already handled in the calling function
                mSamsungHandler.sendMessage(msg);
                SVoiceLog.saveLogIntoDB(TAG, msg.obj.toString());
                setState(0, null);
            }

            if (PreferenceManager.getDefaultSharedPreferences(VoiceServicePlatformApp.getAppContext())
                    .getBoolean("enable_debug", false)) {
                performNLULogging(reply);
                nluVersionPrefs = VoiceServicePlatformApp.getAppContext().
                        getSharedPreferences("nlu_version", Context.MODE_PRIVATE);
                try {
                    String result = reply.getProperty("result");
                    if (result != null) {
                        JSONObject mJSONObj;
                        JSONObject mVersionObj;
                        mJSONObj = new JSONObject(reply.getProperty("result"));
                        mVersionObj = mJSONObj.optJSONObject("result").optJSONObject("engineVersion").optJSONObject("version");
                        //save version data
                        if (mVersionObj != null) {
                            String nluBin = mVersionObj.optString("nlu_bin");
                            String nluData = mVersionObj.optString("nlu_data");
                            String existNLUBin = nluVersionPrefs.getString("nlu_bin", "");
                            String existNLUData = nluVersionPrefs.getString("nlu_data", "");
                            // Stores the engine versions only when either one differs from the
                            // saved value, case-insensitively.
                            if (!existNLUBin.equalsIgnoreCase(nluBin) || !existNLUData.equalsIgnoreCase(nluData)) {
                                nluVersionPrefs.edit().putString("nlu_bin", nluBin).commit();
                                nluVersionPrefs.edit().putString("nlu_data", nluData).commit();
                            }
                        }
                        //logging of server resp
                        logForQAAutomation(mJSONObj.toString(), true);
                    }
                    // mTestCaseSharedPreferences was set by performNLULogging just above, since
                    // both run only with enable_debug on.
                    mTestCaseSharedPreferences.edit().putString("action_type", getActionType(reply.getProperty("result"))).commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Clears busy even when the error branch above already closed the session.
            isBusy = false;
        }

        /**
         * Writes an NLU QA line only for an active test case; an empty parse result still writes
         * the reset, empty string.
         */
        private void performNLULogging(Properties reply) {
            String err = reply.getProperty("err");
            mTestCaseSharedPreferences = getQATCSharedPrefs();
            // reset the values
            qaTCSTTAndSystemResp = new String();
            if (mTestCaseSharedPreferences.getInt("tc_id", 0) > 0) {
                String parsedResult = parseForDisplayAndSpokentext(reply.getProperty("result"));
                if (!parsedResult.isEmpty()) {
                    qaTCSTTAndSystemResp = "|NLU Text|" + parsedResult + "|NLU Response Time|"
                            + getFormattedDate() + "|err value|" + err + "|URL|" +
                            composeServerURL();
                }
                SVoiceLog.saveQALogIntoDB(qaTCSTTAndSystemResp);
            }
        }

        /**
         * For example utterance id 1000000 gives "&uid=1000000&from=970000&until=1030000 " after
         * the session path. With no utterance id only the server name and "?sid=" part are
         * returned.
         */
        private String composeServerURL() {
            String logServerPath = SVFSettings.getInstance().getCurrentServerName();

            String sessionPath = "?sid=" + currentSessionId;
            if (currentUtteranceId == null || currentUtteranceId.isEmpty()) {
                return (logServerPath + sessionPath);
            }
            long uId = Long.parseLong(currentUtteranceId);
            String uidPath = "&uid=" + currentUtteranceId + "&from=" + (uId - SERVER_URL_TIME_PADDING) + "&until=" + (uId + SERVER_URL_TIME_PADDING) + " ";

            return (logServerPath + sessionPath + uidPath);
        }
    }

    /**
     * Gives client cancels their own Looper thread, so a cancel can reach the client while the
     * worker thread is blocked inside a client call.
     */
    class CancelThread extends Thread {

        @Override
        public void run() {
            Looper.prepare();
            cancelHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case CANCEL_COMMAND:
                            boolean isTimeout = msg.getData().getBoolean("isTimeout", false);
                            cancelCommand(isTimeout);
                            SVoiceLog.info(TAG, "Cancelling current command");
                            break;
                    }

                }
            };
            Looper.loop();
        }

        /**
         * Pending cancels are removed before posting, so at most one cancel waits in the queue;
         * isTimeout travels in the message data.
         */
        public void cancel(boolean isTimeout) {
            SVoiceLog.info(TAG, "cancel , isTimeout:" + isTimeout + ", thread: " + Thread.currentThread().getName());
            Message cancelCommand = Message.obtain();
            cancelCommand.what = CANCEL_COMMAND;
            Bundle timeoutData = new Bundle();
            timeoutData.putBoolean("isTimeout", isTimeout);
            cancelCommand.setData(timeoutData);
            cancelHandler.removeMessages(CANCEL_COMMAND);
            cancelHandler.sendMessage(cancelCommand);
        }

        /**
         * Removes both timeout messages and cancels on the client without taking syncObject. Only
         * a timeout cancel sends the retry message (message 9, arg1 1) to the client handler.
         * Failures are logged and swallowed.
         */
        private void cancelCommand(boolean isTimeout) {
            try {
                samsungClientHandler.removeMessages(20);
                samsungClientHandler.removeMessages(17);
                SVoiceLog.info(TAG, "CCL API: cancel IN Mode:" + mCurrentMode + ", " + Thread.currentThread().getName());
                SVoiceLog.debug("SVoiceProfiling", "Cancel Command Called :: " + System.currentTimeMillis());
                mSVoiceClient.time_out(CCL_API_TIMEOUT_VALUE);
                mSVoiceClient.cancel();
                isBusy = false;

                if (isTimeout) {
                    Message msg = Message.obtain();
                    msg.what = 9;
                    msg.obj = getRetryErrorMessage();
                    msg.arg1 = 1;// 0 means direct display, 1 means no display since it is already handled in the calling function
                    samsungClientHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                SVoiceLog.info(TAG, "CCL API: SVoiceClient.cancel() exception " + e);
                SVoiceLog.saveLogIntoDB(TAG, "CCL API: SVoiceClient.cancel() exception " + e);
                e.printStackTrace();
            }
        }
    }

    public void setCancelFlag(boolean flag) {
        SVoiceLog.info(TAG, "setCancelFlag :" + flag);
        isCancelled = flag;
    }

    /**
     * True while a request is in progress or tasks are still queued.
     */
    public boolean isCurrentlyBusy(){
        SVoiceLog.info(TAG,"isCurrentlyBusy: isBusy:" + isBusy + ", taskList size: " + mTaskList.size());
        return isBusy || !mTaskList.isEmpty();
    }
    /**
     * Order matters: the flag is set first so the worker stops making state changes, the queue is
     * flushed, and state 5 is stored, which is allowed while cancelled. Because the queue is
     * already empty, only isBusy decides whether a client cancel is sent.
     */
    public void cancel(boolean isTimeout) {
        SVoiceLog.info(TAG, "cancel :: isTimeout: " + isTimeout + ", isCancelled: " + isCancelled);
        setCancelFlag(true);
        flushTaskListItems();
        setCurrentStateValue(5);
        if(isCurrentlyBusy()) {
            if (!cancelThread.isAlive()) {
                startCancelThread();
            }
            cancelThread.cancel(isTimeout);
        }
    }

    /**
     * Builds and starts a new named cancel thread; cancelHandler is assigned once that thread's
     * run has prepared its Looper.
     */
    private void startCancelThread() {
        cancelThread = new CancelThread();
        cancelThread.setName("Cancelthread");
        cancelThread.start();
    }

    /**
     * Always returns the first entry of the retry_error array, unlike handleExceptionState, which
     * picks one at random.
     */
    private String getRetryErrorMessage(){
        String[] errorStr = mContext.getResources().getStringArray(R.array.retry_error);
        return errorStr[0];
    }
}
