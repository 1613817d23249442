/*
 * Declares the package-private contract a client SDK implementation must provide: server session
 * control (init, open, prepare, close and closing to change servers), stopping recording or the
 * current command, clearing context, and sending requests to the server driver. Requests can come
 * from a recorded file, typed input, raw audio buffers, haptic commands, list click events or
 * uploaded JSON data. Client exceptions are handled through handleClientExceptions.
 */
package com.samsung.voiceserviceplatform.clientsdk;

import org.json.JSONObject;

abstract class AbstractClientSDK {

    public abstract void init();
    public abstract  void openServerSession();
    public abstract void closeServerSession(int needToPing );
    public abstract void prepareServerSession();
    public abstract void stopRecording();
    public abstract void clearContext();
    public abstract void stopProcessingCurrentCommand();
    public abstract void closeSessionToChangeServer();

    //Request To Server Driver
    public abstract void createNewRequestFromRecordedFile(int appID , String file);
    public abstract void createNewRequestFromUserInput(int appID , String userInput);
    public abstract void createNewRequestForServer(int appID);
    public abstract void sendHapticCommandsToServer(JSONObject hapticCommands);
    public abstract void sendAudioBufferToServer(byte[] audioBuffer , boolean isFirstBuffer );
    public abstract void sendListItemClickEventsToServer(JSONObject listRenderEvents );
    public abstract void uploadData(JSONObject contactMessage);

    public abstract void handleClientExceptions();

}
