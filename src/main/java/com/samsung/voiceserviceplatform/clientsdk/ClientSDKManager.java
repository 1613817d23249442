/*
 * Singleton facade between the voice framework and a client SDK. Outgoing requests such as typed
 * text, uploads, list clicks and haptic commands are forwarded to the SDK object built in init,
 * and most of them first set the dialog session state in StateManager. The SDK reports back
 * through the ClientSDKResponseListener callbacks implemented here, which pass ASR, NLU and error
 * results to ParserFactory and, when automation is on, also to the main activity. Recorded audio
 * reaches the SDK through the inner AudioSink. init must run before any other instance method,
 * because the SDK, the sink and the NLU history are created only there.
 */
package com.samsung.voiceserviceplatform.clientsdk;

import android.content.Context;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.parser.ParserFactory;
import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity;
import com.samsung.voiceserviceplatform.voiceserviceframework.AudioSink;
import com.samsung.voiceserviceplatform.voiceserviceframework.NotificationManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClientSDKManager implements ClientSDKResponseListener {

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static ClientSDKManager mClientSDKManager = null;
    private static String TAG = "ClientSDKManager ";

    /**
     * History of raw NLU responses, capped at six by onNluResponseReceived. It is null until init
     * runs, and each init call replaces it with an empty list.
     */
    public static ArrayList<String> lastNluResponseList = null;

    private AbstractionAudioSink mAudioSink;
    private AbstractClientSDK mAbstractClientSDK;
    public static final int DISPLAY_ERROR_MSG = 0;
    public static final int DONOT_DISPLAY_ERROR_MSG = 1;
    /**
     * Passed unchanged to the automation NLU hook, and stays "NONE" unless something assigns it.
     */
    public String commandName = "NONE";

    private ClientSDKManager() {
    }

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ClientSDKManager getInstance() {
        if (mClientSDKManager == null) {
            mClientSDKManager = new ClientSDKManager();
        }
        return mClientSDKManager;
    }

    /**
     * Builds a new SDK with this manager as its listener, a new sink and an empty history with
     * capacity six. A second call discards all three.
     */
    public void init(Context cntxt) {
        mAbstractClientSDK = new SamsungServerSDK(cntxt, this);
        mAudioSink = new AbstractionAudioSink();
        lastNluResponseList = new ArrayList<String>(6);
    }

    public void createNewCommandForServer(int vgMode) {
        mAbstractClientSDK.createNewRequestForServer(vgMode);
    }

    public void createNewCommandFromUserInput(int vgMode, String userInput) {
        // Dialog state 1 is set before sending, as on the other send paths. Cancel and close set
        // it back to 0.
        StateManager.getInstance().updateDialogSessionState(1);

        // Show the typed input as an ASR result before sending it to the server
        ParserFactory.getInstance().handleServerResponse(userInput, 102, 0 + "", "-1", true);
        mAbstractClientSDK.createNewRequestFromUserInput(vgMode, userInput);
    }

    public void createNewRequestFromRecordedFile(int vgMode, String requestType) {
        mAbstractClientSDK.createNewRequestFromRecordedFile(vgMode, requestType);
    }

    public void stopRecordingForCommand() {
        mAbstractClientSDK.stopRecording();
    }

    /**
     * Unlike the other send paths, the dialog state is set only after the data is handed to the
     * SDK, and the notification flag is cleared.
     */
    public void uploadData(JSONObject jsonObject) {
        mAbstractClientSDK.uploadData(jsonObject);
        StateManager.getInstance().updateDialogSessionState(1);
        NotificationManager.isNotificationActive = false;
    }

    public void sendListItemClickEventsToServer(JSONObject jsonObject) {
        StateManager.getInstance().updateDialogSessionState(1);
        mAbstractClientSDK.sendListItemClickEventsToServer(jsonObject);
    }

    public void cancelCurrentCommand() {
        mAbstractClientSDK.stopProcessingCurrentCommand();
        StateManager.getInstance().updateDialogSessionState(0);
    }

    /**
     * Connection callbacks are accepted but do nothing here.
     */
    @Override
    public void onServiceConnected() {
    }

    @Override
    public void onServiceDisconnected() {
    }

    public AudioSink getAudioSink() {
        return mAudioSink;
    }

    /**
     * Forwards each encoded buffer straight to the SDK.
     */
    private class AbstractionAudioSink implements AudioSink {
        @Override
        public void addBuffer(byte[] buffer, int length, int samplingRate, boolean isLastBuffer) {
            // Only non-final buffers notify the session runtime. The last buffer is still sent, so
            // the SDK receives the end flag.
            if (!isLastBuffer) {
                com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime.getInstance().notifyBufferReceived();
            }
            mAbstractClientSDK.sendAudioBufferToServer(buffer, isLastBuffer);
            SVoiceLog.info(TAG, "sending encoded buffer to sdk, isLastBuffer:" + isLastBuffer);
        }

        @Override
        public void audiobufferSavedInFile(String data) {
        }
    }

    @Override
    public void onError(String errorMsg, String utteranceId, boolean mode) {
        // The runtime is told about the error before any display, so it happens in both modes.
        com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime.getInstance().onError();
        // When mode is true the message is shown as a toast. Otherwise it goes to the parser with
        // code 101 and plmId "-1".
        if (mode == true) {
            com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime.getInstance().showToastMessage(errorMsg);
        } else {
            ParserFactory.getInstance().handleServerResponse(errorMsg, 101, utteranceId, "-1", true);
        }
        if (SVoiceMainActivity.checkAutomation()) {
            SVoiceMainActivity.onErrorReply(errorMsg, utteranceId);
        }
    }

    @Override
    public void onAsrResponseReceived(String asrResult, String utteranceId, String plmId, boolean isLastASR) {
        if (SVoiceMainActivity.checkAutomation()) {
            SVoiceMainActivity.onASRReply(asrResult, utteranceId);
        }

        ParserFactory.getInstance().handleServerResponse(asrResult,
                102, utteranceId, plmId, isLastASR);
    }

    @Override
    public void onNluResponseReceived(String nluResult, String utteranceId, String plmId) {
        // Keep only the six most recent NLU responses
        if (lastNluResponseList.size() == 6) {
            lastNluResponseList.remove(0);
        }
        lastNluResponseList.add(nluResult);

        // NLU results use code 103 and always pass true as the last flag.
        ParserFactory.getInstance().handleServerResponse(nluResult,
                103, utteranceId, plmId, true);
        if (SVoiceMainActivity.checkAutomation()) {
            SVoiceMainActivity.onNLUReply(commandName, nluResult, utteranceId);
        }
    }

    public void clearContext() {
        mAbstractClientSDK.clearContext();
    }

    public void openServerSession() {
        mAbstractClientSDK.openServerSession();
    }

    public void closeServerSession(int mode) {
        mAbstractClientSDK.closeServerSession(mode);
        Log.d("SystemState", "Updated by ClientSDKMngr : closeServerSession");
        // After the SDK closes the session, the system state is set to 1 and the dialog state is
        // reset to 0.
        StateManager.getInstance().updateSystemStates(1);
        StateManager.getInstance().updateDialogSessionState(0);
    }

    public void closeSessionToChangeServer() {
        mAbstractClientSDK.closeSessionToChangeServer();
    }

    public void prepareServerSession() {
        mAbstractClientSDK.prepareServerSession();
    }

    public void sendHapticCommandsToServer(JSONObject jsonObject) {
        StateManager.getInstance().updateDialogSessionState(1);
        mAbstractClientSDK.sendHapticCommandsToServer(jsonObject);
    }

    public void handleClientException() {
        mAbstractClientSDK.handleClientExceptions();
    }

    /**
     * Unlike stopRecordingForCommand, this stops listening through RecognitionManager and does not
     * use the SDK.
     */
    public void stopRecording() {
        com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionManager.getInstance().stopListening(false);
    }

    @Override
    public void onCommandCancelled() {
        com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime.getInstance().onCommandCancelled();
    }
}
