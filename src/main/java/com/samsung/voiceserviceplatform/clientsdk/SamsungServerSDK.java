/*
 * Adapts the AbstractClientSDK interface to the shared HTTP client: each override either forwards
 * directly to one SamsungHTTPClient method or does nothing, so all queuing, timeout and listener
 * behavior happens there.
 */
package com.samsung.voiceserviceplatform.clientsdk;

import android.content.Context;

import org.json.JSONObject;

class SamsungServerSDK extends AbstractClientSDK {
    private SamsungHTTPClient mSamsungHTTPClient;

    public SamsungServerSDK(Context context, ClientSDKResponseListener listener) {
        // Uses the singleton, so only the first listener and context passed in this process take
        // effect, and several instances of this class share one client.
        mSamsungHTTPClient = SamsungHTTPClient.getInstance(listener, context);
    }

    @Override
    public void init() {

    }


    @Override
    public void createNewRequestForServer(int requestId) {
        //Do Nothing
    }


    @Override
    public void stopProcessingCurrentCommand() {
        // Passes false, so stopping on request is not reported to SessionThread as a timeout.
        mSamsungHTTPClient.cancelCurrentCommand(false);
    }

    @Override
    public void stopRecording() {
        //DO NOTHING
    }


    @Override
    public void createNewRequestFromUserInput(int requestId, String inputText) {
        // The requestId is not passed on; only the text is queued.
        mSamsungHTTPClient.sendTextCommandToServer(inputText);
    }

    @Override
    public void sendListItemClickEventsToServer(JSONObject listItemJSON) {
        mSamsungHTTPClient.sendListItemClickEventsToServer(listItemJSON);

    }

    @Override
    public void openServerSession() {
        mSamsungHTTPClient.sessionOpen();
    }

    @Override
    public void closeServerSession(int clientExceptionCode) {
        // Only codes 2 and 3 queue a cancel request; other codes only interrupt a busy command.
        mSamsungHTTPClient.sessionClose(clientExceptionCode);
    }

    @Override
    public void prepareServerSession() {
        mSamsungHTTPClient.prepareServerSession();
    }

    @Override
    public void closeSessionToChangeServer() {
        mSamsungHTTPClient.closeSessionToChangeServer();
    }

    @Override
    public void sendHapticCommandsToServer(JSONObject hapticCommandJSON) {
        mSamsungHTTPClient.sendHapticCommandToServer(hapticCommandJSON);
    }

    @Override
    public void uploadData(JSONObject driverResponseJSON) {
        // Uploads by queuing the JSON as a driver response, which also restarts the timeout chain.
        mSamsungHTTPClient.sendDriverResponseToServer(driverResponseJSON);
    }

    @Override
    public void createNewRequestFromRecordedFile(int requestId, String recordedFile) {
        // Forwards to a method with an empty body, and the requestId is ignored.
        mSamsungHTTPClient.sendRequestToServer(recordedFile);
    }

    @Override
    public void sendAudioBufferToServer(byte[] bufferData, boolean isLastBuffer) {
        mSamsungHTTPClient.sendAudioBufferToServer(bufferData, isLastBuffer);
    }

    @Override
    public void handleClientExceptions() {
        mSamsungHTTPClient.handleClientException();
    }

    @Override
    public void clearContext() {
        mSamsungHTTPClient.clearContext();
    }
}
