/*
 * Connects SDK calls to a background SessionThread. Most request methods wrap their data in an
 * android Message, queue it on the thread's task list, and then arm or clear timeout messages on a
 * Handler. The same Handler receives server results and errors. It passes them to the
 * ClientSDKResponseListener and updates the system and dialog states in StateManager. The timeouts
 * chain: sending input posts ASR_WAITING at once, and that arms NLU_WAITING for 50000 ms. An NLU
 * result removes it; otherwise the timeout cancels the command. getInstance creates the single
 * instance the first time it is called.
 */
package com.samsung.voiceserviceplatform.clientsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.voiceserviceframework.ListeningEngine;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the listener that receives results and the SessionThread that does the queued work; the
 * Handler field is built in the instance initializer further down.
 */
class SamsungHTTPClient {
    /**
     * Client SDK Requires a referrence to an object which implements ClientSDKResponseListener in order to
     * relay the responses back to the UI/Caller. The variable mClientSDKResponseListener is a referrence to
     * the ClientSDKResponseListener.
     */
    ClientSDKResponseListener mClientSDKResponseListener;

    /**
     * Set once by getInstance and never cleared, so every caller shares this client and its
     * SessionThread.
     */
    private static SamsungHTTPClient mSamsungHTTPClient;
    static String TAG = "SamsungHTTPClient";
    Handler samsungHTTPClientHandler;
    /**
     * Codes put in Message.what before queuing to SessionThread; sessionOpen and
     * cancelCurrentCommand use the codes 0 and 7 as literals instead.
     */
    private int SEND_RECORDED_FILE = 2;
    private int CANCEL_REQUEST = 3;
    private int SEND_USER_INPUT = 8;
    private int SEND_SELECTED_LIST_ITEM_DATA = 10;
    private int SEND_PREPARE_REQUEST = 11;
    private int CLOSE_SESSION_FOR_CHANGE_SERVER = 12;
    private int SEND_HAPTIC_COMMAND = 13;
    private int SEND_DRIVER_RESPONSE = 14;
    private int CLEAR_CONTEXT = 15;
    private int AUDIODATA_TRIGGER_COMMAND = 17;
    SessionThread mSessionThread;

    /**
     * Codes for timers posted on samsungHTTPClientHandler; its switch matches them, and
     * AUDIODATA_TRIGGER_COMMAND, by the literals 17 to 20, so changing a value here also means
     * changing the case label.
     */
    private int ASR_WAITING = 18;
    private int NLU_WAITING = 19;
    private int PREPARE_WAITING = 20;
    /**
     * In milliseconds: 50000 ms means the NLU result must arrive within 50 seconds after
     * ASR_WAITING is handled.
     */
    private int DEFAULT_TIMEOUT_VALUE = 50000;


    /**
     * Instance initializers run before a constructor body, so samsungHTTPClientHandler is already
     * built when it is handed to SessionThread below.
     */
    private SamsungHTTPClient(ClientSDKResponseListener listner, Context context) {
        SVoiceLog.saveLogIntoDB(TAG, "MY THREAD ID UI : " + Thread.currentThread().getId());
        SVoiceLog.info(TAG, "MY THREAD ID UI : " + Thread.currentThread().getId());
        mClientSDKResponseListener = listner;

        // SessionThread gets the Handler here; this is the path by which other codes can reach
        // handleMessage.
        mSessionThread = new SessionThread(samsungHTTPClientHandler, context);
        mSessionThread.setName("SessionThread");
        mSessionThread.start();
    }

    /**
     * The listener and context only matter on the first call; later calls return the existing
     * instance and ignore their arguments.
     */
    public static synchronized SamsungHTTPClient getInstance(ClientSDKResponseListener listner, Context context) {

        if (mSamsungHTTPClient == null) {
            mSamsungHTTPClient = new SamsungHTTPClient(listner, context);
        }
        return mSamsungHTTPClient;
    }

    /**
     * Queued with value 1, like the other user requests; no timer is touched.
     */
    public void clearContext() {
        Message msg = Message.obtain();
        msg.what = CLEAR_CONTEXT;
        this.mSessionThread.addToTaskList(new QueueItems(msg, 1, System.currentTimeMillis()));
    }

    /**
     * Edits mNLUCompleteREsponse in place, because replacedJSON is the same object. It returns the
     * whole response as a string only when result.data has a provider, and otherwise returns null.
     * Expects result to be present, since the optJSONObject calls are chained without checks.
     */
    private String changeProviderForChinese(JSONObject mNLUCompleteREsponse, String nlgName) {
        JSONObject replacedJSON = mNLUCompleteREsponse;
        String result = null;
        if (mNLUCompleteREsponse.optJSONObject("result").has("data")) {
            JSONObject dataObject = mNLUCompleteREsponse.optJSONObject("result").optJSONObject("data");
            if (dataObject.has("userlat")) {
                JSONObject userLatitude = mNLUCompleteREsponse.optJSONObject("result").optJSONObject("data").optJSONObject("userlat");
                JSONObject userLongitude = mNLUCompleteREsponse.optJSONObject("result").optJSONObject("data").optJSONObject("userlong");
                try {
                    // Compares with the string 0.0, so only a value stored as that string blanks
                    // both the latitude and the longitude.
                    if (userLatitude.get("value").equals("0.0")) {
                        userLongitude.put("value", "");
                        userLatitude.put("value", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (dataObject.has("provider")) {
                JSONObject providerObject = mNLUCompleteREsponse.optJSONObject("result").optJSONObject("data").optJSONObject("provider");
                try {
                    // Any other agent leaves the provider value unchanged, but the object is still
                    // reserialized below.
                    if (nlgName.equalsIgnoreCase("Clock")) {
                        providerObject.put("value", "CMA");
                    } else if (nlgName.equalsIgnoreCase("Weather")) {
                        providerObject.put("value", "CMA");
                    } else if (nlgName.equalsIgnoreCase("POI")) {
                        providerObject.put("value", "Dianping");
                    }
                    dataObject.put("provider", providerObject);
                    // Also copies dataObject under a top-level data key of the response, next to
                    // result.
                    replacedJSON.put("data", dataObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only reached when a provider exists. If the latitude is blanked but there is no
                // provider, null is returned and the caller keeps its original string, so the
                // blanking does not reach the listener.
                result = replacedJSON.toString();
            }
        }

        return result;
    }


    /**
     * Clears only the ASR and NLU timers; PREPARE_WAITING stays pending. System state is set to 1
     * and dialog state to 0.
     */
    public void handleClientException() {
        samsungHTTPClientHandler.removeMessages(ASR_WAITING);
        samsungHTTPClientHandler.removeMessages(NLU_WAITING);
        Log.d("SystemState", "Updated by SHTTPClient : handleClientException");
        StateManager.getInstance().updateSystemStates(1);
        StateManager.getInstance().updateDialogSessionState(0);
    }


    {
        // The no-argument Handler constructor binds to the Looper of the thread that first calls
        // getInstance. That thread must have a Looper, and every case below runs on it.
        samsungHTTPClientHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    // Same trigger as the last audio buffer, but queued with value 3. It also
                    // stops recording through ClientSDKManager before it starts the ASR and NLU
                    // timer chain.
                    case 17: {
                        SVoiceLog.saveLogIntoDB(TAG, "Trigger process call for audio 40 sec over");
                        SVoiceLog.info(TAG, "Trigger process call for audio 40 sec over");
                        Message processMsg = Message.obtain();
                        processMsg.what = AUDIODATA_TRIGGER_COMMAND;
                        mSessionThread.addToTaskList(new QueueItems(processMsg, 3, System.currentTimeMillis()));
                        ClientSDKManager.getInstance().stopRecording();
                        samsungHTTPClientHandler.removeMessages(ASR_WAITING);
                        samsungHTTPClientHandler.sendEmptyMessage(ASR_WAITING);
                    }
                    break;
                    case 18:
                        // Start the NLU response timeout
                        samsungHTTPClientHandler.removeMessages(NLU_WAITING);
                        // Removing first keeps at most one NLU timeout pending; each new request
                        // restarts the full 50000 ms.
                        samsungHTTPClientHandler.sendEmptyMessageDelayed(NLU_WAITING, DEFAULT_TIMEOUT_VALUE);
                        break;
                    // When the listener is null, the utterance is dropped and the dump files are
                    // not renamed either.
                    case 5: {
                        if (mClientSDKResponseListener != null) {
                            ResponseObject asrResponseObj = (ResponseObject) msg.obj;
                            String asrResult = asrResponseObj.getResponseProperties().getProperty("utterance");
                            SVoiceLog.info(TAG, "SVoice asr::" + asrResult);
                            SVoiceLog.saveLogIntoDB(TAG, "SVoice asr::" + asrResult);
                            System.out.println("TEST_PLATFORM: RESULTS: asr result: " + (asrResult == null ? "" : "\"" + asrResult + "\""));
                            mClientSDKResponseListener.onAsrResponseReceived(asrResult, asrResponseObj.getUtteranceId(), asrResponseObj.getPlmId(), asrResponseObj.getASRIsLast());
                            // Renames the dump files using the utterance id from this response, so
                            // that they can be matched to this ASR result.
                            renamePCMFile(asrResponseObj.getUtteranceId());
                            SVoiceLog.saveLogIntoDB(TAG, "SVoice asr for audio file " + ListeningEngine.fileName + " :: " + asrResult);
                            SVoiceLog.saveLogIntoDB(TAG, "Utterence ID ::  " + asrResponseObj.getUtteranceId() + "  , and STT is ::  " + asrResult);
                        }
                    }
                    break;

                    case 16: {
                        // Code 16 only resets the system state to 1; no listener call and no timer
                        // change.
                        StateManager.getInstance().updateSystemStates(1);
                    }
                    break;
                    case 6: {
                        ResponseObject responseObj = (ResponseObject) msg.obj;
                        String nluResult = responseObj.getResponseProperties().getProperty("result");
                        // A missing result resets the states without calling the listener and
                        // leaves NLU_WAITING pending. When it fires, case 19 finds the state at 1
                        // and does nothing.
                        if (nluResult == null) {
                            System.out.println("TEST_PLATFORM: RESULTS: nlu result: " + "");
                            StateManager.getInstance().updateSystemStates(1);
                            StateManager.getInstance().updateDialogSessionState(0);
                        } else {
                            System.out.println("TEST_PLATFORM: RESULTS: nlu result: " + "\"" + nluResult + "\"");
                            try {
                                JSONObject mNLUCompleteREsponse = new JSONObject(nluResult);
                                JSONObject nluResultObject = mNLUCompleteREsponse.optJSONObject("result");
                                String mNLUResponseType = nluResultObject == null ? null : nluResultObject.optString("type");
                                // When result is absent, the type is null and the else branch sets
                                // state 1. The match with Driver Request ignores case, and only
                                // that match sets state 2.
                                if (mNLUResponseType != null && mNLUResponseType.equalsIgnoreCase("Driver Request")) {
                                    Log.d("SystemState", "Updated by SHHTPClnt : OperationValue.NLU_RESULT");
                                    StateManager.getInstance().updateSystemStates(2);
                                    // The provider is rewritten only for the zh-CN locale and the
                                    // agents Clock, Weather and POI. A null return keeps the
                                    // unmodified string.
                                    if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("zh-CN")) {
                                        String nlgName = mNLUCompleteREsponse.optJSONObject("result").optString("agent");
                                        if (nlgName.equalsIgnoreCase("Clock") || nlgName.equalsIgnoreCase("Weather") || nlgName.equalsIgnoreCase("POI")) {
                                            String newResult = changeProviderForChinese(mNLUCompleteREsponse, nlgName);
                                            if (newResult != null) {
                                                nluResult = newResult;
                                            }
                                        }
                                    }
                                } else {
                                    StateManager.getInstance().updateSystemStates(1);
                                }
                            } catch (JSONException e) {
                                StateManager.getInstance().updateSystemStates(1);
                                e.printStackTrace();
                            }

                            // The NLU timeout is cancelled only when a listener exists; otherwise
                            // it stays armed and may fire case 19.
                            if (mClientSDKResponseListener != null) {
                                SVoiceLog.info(TAG, "SVoice nlu::" + nluResult);
                                SVoiceLog.saveLogIntoDB(TAG, "SVoice nlu response:: " + nluResult);
                                samsungHTTPClientHandler.removeMessages(NLU_WAITING);
                                mClientSDKResponseListener.onNluResponseReceived(nluResult, responseObj.getUtteranceId(), responseObj.getPlmId());
                            }
                        }
                    }
                    break;

                    case 9:
                        /**
                         * Exception of client handler
                         */
                        SVoiceLog.saveLogIntoDB(TAG, "SVoiceException has occurred!");
                        // arg1 of 0 marks the error as retryable, and any other value marks it as
                        // not retryable. The error text is msg.obj.toString(), so a null obj skips
                        // the callback.
                        if (mClientSDKResponseListener != null && msg.obj != null) {
                            boolean shouldRetry = false;
                            if (msg.arg1 == 0){
                                shouldRetry = true;
                            }
                            mClientSDKResponseListener.onError(msg.obj.toString(), null, shouldRetry);
                        }
                        // Drops every pending timer and trigger, so no timeout fires later for the
                        // request that failed.
                        StateManager.getInstance().updateDialogSessionState(0);
                        samsungHTTPClientHandler.removeMessages(PREPARE_WAITING);
                        samsungHTTPClientHandler.removeMessages(ASR_WAITING);
                        samsungHTTPClientHandler.removeMessages(NLU_WAITING);
                        samsungHTTPClientHandler.removeMessages(AUDIODATA_TRIGGER_COMMAND);
                        break;

                    case 19:
                        // The timeout does nothing when the system state is already 1, for example
                        // after a null NLU result has reset it.
                        if (StateManager.getInstance().getSystemState() != 1) {
                            SVoiceLog.saveLogIntoDB(TAG, "SDK : cancelRequest got called because of default timeout");
                            SVoiceLog.info(TAG, "SDK : cancelRequest got called because of default timeout");
                            StateManager.getInstance().updateSystemStates(1);
                            StateManager.getInstance().updateDialogSessionState(0);
                            // Passes true, so SessionThread and the queued code 7 task see this as
                            // a timeout cancel.
                            cancelCurrentCommand(true);
                        }
                        break;
                    case 20:
                        SVoiceLog.saveLogIntoDB(TAG, "SDK : cancelRequest got called because of prepare timeout");
                        SVoiceLog.info(TAG, "SDK : cancelRequest got called because of prepare timeout");
                        StateManager.getInstance().updateSystemStates(1);
                        StateManager.getInstance().updateDialogSessionState(0);
                        // The prepare timeout cancels with isTimeout false, unlike the NLU timeout
                        // in case 19.
                        cancelCurrentCommand(false);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Interrupts any command the thread is running first. After that, only exception codes 2 and 3
     * queue a CANCEL_REQUEST, with the code carried in arg1. Any other code does only the possible
     * cancel.
     */
    void sessionClose(int clientExceptionCode) {
        if (mSessionThread.isCurrentlyBusy()) {
            SVoiceLog.info(TAG, "SessionThread is busy currently, hence call cancel");
            cancelCurrentCommand(false);
        }
        if ((clientExceptionCode == 2) || (clientExceptionCode == 3)) {
            Message msg = Message.obtain();
            msg.what = CANCEL_REQUEST;
            msg.arg1 = clientExceptionCode;
            // Queued with value 3, as the audio trigger in case 17 and closeSessionToChangeServer
            // also do.
            this.mSessionThread.addToTaskList(new QueueItems(msg, 3, System.currentTimeMillis()));
            samsungHTTPClientHandler.removeMessages(PREPARE_WAITING);
            samsungHTTPClientHandler.removeMessages(ASR_WAITING);
        }
    }

    void closeSessionToChangeServer() {
        Message msg = Message.obtain();
        msg.what = CLOSE_SESSION_FOR_CHANGE_SERVER;
        // Queued with value 3; no timers are touched.
        this.mSessionThread.addToTaskList(new QueueItems(msg, 3, System.currentTimeMillis()));
    }

    void sessionOpen() {


        Message msg = Message.obtain();
        // Code 0 is the open-session task; it uses a literal, unlike the other request codes.
        msg.what = 0;
        this.mSessionThread.addToTaskList(new QueueItems(msg, 1, System.currentTimeMillis()));
    }

    /**
     * Empty body: nothing is queued and no timer is armed, so recorded-file requests have no
     * effect.
     */
    public void sendRequestToServer(String recordedFile) {}


    /**
     *This method sends request to server to cancel the current command
     */
    public void cancelCurrentCommand(boolean isTimeout) {
        // SessionThread.cancel is called directly before the cancel task is queued behind any
        // pending items.
        mSessionThread.cancel(isTimeout);
        Message msg = Message.obtain();
        msg.what = 7;
        Bundle cancelRequestData = new Bundle();
        cancelRequestData.putBoolean("isTimeout", isTimeout);
        msg.setData(cancelRequestData);
        this.mSessionThread.addToTaskList(new QueueItems(msg, 1, System.currentTimeMillis()));

        samsungHTTPClientHandler.removeMessages(PREPARE_WAITING);
        samsungHTTPClientHandler.removeMessages(ASR_WAITING);
        samsungHTTPClientHandler.removeMessages(NLU_WAITING);
        samsungHTTPClientHandler.removeMessages(AUDIODATA_TRIGGER_COMMAND);
        // The listener is told about every cancel, including the timeout paths from cases 19 and
        // 20.
        mClientSDKResponseListener.onCommandCancelled();

    }


    /**
     *This method queues the driver response to be sent to the server
     */
    public void sendDriverResponseToServer(JSONObject driverResponse) {
        Message msg = Message.obtain();
        msg.what = SEND_DRIVER_RESPONSE;
        Bundle driverResponsData = new Bundle();
        driverResponsData.putString("driverResponse", driverResponse.toString());
        msg.setData(driverResponsData);
        this.mSessionThread.addToTaskList(new QueueItems(msg, 1, System.currentTimeMillis()));

        // Restarts the timer chain: ASR_WAITING is handled at once and arms NLU_WAITING for 50000
        // ms.
        samsungHTTPClientHandler.removeMessages(PREPARE_WAITING);
        samsungHTTPClientHandler.removeMessages(ASR_WAITING);
        samsungHTTPClientHandler.sendEmptyMessage(ASR_WAITING);
    }

    /*This network reqiest sends the recorded audio data as byte array to the server**/
    public void sendAudioBufferToServer(byte[] bufferData, boolean isLastBuffer) {

        // Only calls that are not the last one queue their bytes, under the key bufferData. The
        // final call queues only the AUDIODATA_TRIGGER_COMMAND task, so the bytes passed with it
        // are not queued.
        if (!isLastBuffer) {
            SVoiceLog.saveLogIntoDB(TAG, "SDK : Sending AudioBuffer : " + bufferData.length);
            SVoiceLog.info(TAG, "SDK : Sending AudioBuffer : " + bufferData.length);
            Message msg = Message.obtain();
            msg.what = SEND_RECORDED_FILE;
            Bundle bufferData1 = new Bundle();
            bufferData1.putByteArray("bufferData", bufferData);
            msg.setData(bufferData1);
            this.mSessionThread.addToTaskList(new QueueItems(msg, 1, System.currentTimeMillis()));
        } else {
            SVoiceLog.saveLogIntoDB(TAG, "Trigger process call for audio");
            SVoiceLog.info(TAG, "Trigger process call for audio");
            Message msg = Message.obtain();
            msg.what = AUDIODATA_TRIGGER_COMMAND;
            this.mSessionThread.addToTaskList(new QueueItems(msg, 1, System.currentTimeMillis()));
            samsungHTTPClientHandler.removeMessages(ASR_WAITING);
            // Arms the NLU timeout once all the audio has been handed over; for example, a last
            // buffer at time 0 means cancel at 50000 ms unless case 6 arrives first.
            samsungHTTPClientHandler.sendEmptyMessage(ASR_WAITING);

        }


    }

    public void sendListItemClickEventsToServer(JSONObject selectedItem) {
        Message msg = Message.obtain();
        msg.what = SEND_SELECTED_LIST_ITEM_DATA;
        Bundle selectListItemData = new Bundle();
        // The JSON is passed as a string because the Bundle holds it under selectListItem.
        selectListItemData.putString("selectListItem", selectedItem.toString());
        SVoiceLog.info(TAG, "sendListItemClickEventsToServer " + selectedItem.toString());
        msg.setData(selectListItemData);
        this.mSessionThread.addToTaskList(new QueueItems(msg, 1, System.currentTimeMillis()));
        samsungHTTPClientHandler.removeMessages(PREPARE_WAITING);
        samsungHTTPClientHandler.removeMessages(ASR_WAITING);
        samsungHTTPClientHandler.sendEmptyMessage(ASR_WAITING);
    }



    public void sendHapticCommandToServer(JSONObject hapticCommand) {
        Message msg = Message.obtain();
        msg.what = SEND_HAPTIC_COMMAND;
        Bundle hapticData = new Bundle();
        hapticData.putString("hapticCommand", hapticCommand.toString());
        msg.setData(hapticData);
        // Same pattern as the other request methods: queue the haptic command, then restart the
        // ASR and NLU timer chain.
        this.mSessionThread.addToTaskList(new QueueItems(msg, 1, System.currentTimeMillis()));
        samsungHTTPClientHandler.removeMessages(PREPARE_WAITING);
        samsungHTTPClientHandler.removeMessages(ASR_WAITING);
        samsungHTTPClientHandler.sendEmptyMessage(ASR_WAITING);
    }

    public void sendTextCommandToServer(String inputText) {
        Message msg = Message.obtain();
        msg.what = SEND_USER_INPUT;
        Bundle textCommandData = new Bundle();
        // The text goes under the key textData, and the timer chain is restarted afterwards as for
        // the other inputs.
        textCommandData.putString("textData", inputText);
        msg.setData(textCommandData);
        this.mSessionThread.addToTaskList(new QueueItems(msg, 1, System.currentTimeMillis()));
        samsungHTTPClientHandler.removeMessages(PREPARE_WAITING);
        samsungHTTPClientHandler.removeMessages(ASR_WAITING);
        samsungHTTPClientHandler.sendEmptyMessage(ASR_WAITING);
    }


    /*This would trigger the preparation server,i.e. session update**/
    public void prepareServerSession() {
        Message msg = Message.obtain();
        msg.what = SEND_PREPARE_REQUEST;
        SVoiceLog.info(TAG, " prepareServerSession() session thread state : " + mSessionThread.getState() + " and isAlive : " + mSessionThread.isAlive());
        SVoiceLog.saveLogIntoDB(TAG, " prepareServerSession() session thread state : " + mSessionThread.getState() + " and isAlive : " + mSessionThread.isAlive());
        // Calls start only when isAlive returns false, before queuing the prepare request.
        if (!mSessionThread.isAlive()) {
            SVoiceLog.saveLogIntoDB(TAG, "SesstionThread was not alive. Restarting it");
            mSessionThread.start();
        }

        this.mSessionThread.addToTaskList(new QueueItems(msg, 1, System.currentTimeMillis()));

    }

    private void renamePCMFile(String mUtteranceID) {
        boolean isFileRead;
        // Renaming happens only while dumping is enabled, for three dump files each with its own
        // suffix.
        if (ListeningEngine.dumpPCM) {
            isFileRead = renameDumpedFile(ListeningEngine.dumperFileName, "_withNS.pcm", mUtteranceID);
            if (isFileRead) {
                // The stored name is updated only when the rename succeeded; for utterance id u1
                // it becomes u1_withNS.pcm.
                ListeningEngine.dumperFileName = mUtteranceID + "_withNS.pcm";
            }
            isFileRead = renameDumpedFile(ListeningEngine.preDumperFileName, "_withoutNS.pcm", mUtteranceID);
            if (isFileRead) {
                ListeningEngine.preDumperFileName = mUtteranceID + "_withoutNS.pcm";
            }
            isFileRead = renameDumpedFile(ListeningEngine.speexWriteFileName, "_hd.spx", mUtteranceID);
            if (isFileRead) {
                ListeningEngine.speexWriteFileName = mUtteranceID + "_hd.spx";
            }
        }

    }

    /**
     * Returns false when fileName is null, when the file does not exist, or when File.renameTo
     * fails. The file keeps its directory under external storage and is renamed to the utterance
     * id plus the suffix.
     */
    private boolean renameDumpedFile(String fileName, String audioFormat, String mUtteranceID) {

        boolean isFileRead = false;
        if (fileName != null) {
            File audioFile = new File(Environment.getExternalStorageDirectory(), "N66_SVoice/PCM/" + fileName);
            if (audioFile.exists()) {
                final File wavFile = new File(Environment.getExternalStorageDirectory(), "N66_SVoice/PCM/" + mUtteranceID + audioFormat);
                isFileRead = audioFile.renameTo(wavFile);
            }
        }
        return isFileRead;
    }

}
