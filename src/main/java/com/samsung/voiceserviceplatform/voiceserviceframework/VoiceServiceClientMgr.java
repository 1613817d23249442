/*
 * Serves as the single binder endpoint that one remote client talks to. It passes requests on to
 * SessionRuntime, ClientSDKManager and StateManager, and it answers through the ResultReceiver
 * handed over in registerClient. Registration keeps at most one ClientInfo: a new registration
 * replaces the previous one. Every reply in this class goes through the receiver stored by the
 * latest registerClient call, so that call has to come first. Listening can start from a remote
 * request, from a spotted wake-up phrase, or from typed text. For non-silent spoken listening, a
 * start tone plays first, and audio encoding is switched on only after the tone ends, fails, or
 * cannot be created.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.samsung.voicecontroller.ClientInfo;
import com.samsung.voicecontroller.IRemoteServiceConnection;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voicecontroller.SVoiceLogWriter;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.ClientSDKManager;
import com.samsung.voiceserviceplatform.ui.GUIController;
import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity;

import java.util.ArrayList;

/**
 * Extends the AIDL-generated stub, so the overridden methods are reached from the client process
 * through binder, while the MediaPlayer callbacks below arrive through a Looper rather than a
 * binder thread.
 */
public class VoiceServiceClientMgr extends IRemoteServiceConnection.Stub {
    private static final String TAG = "VoiceServiceClientMgr";
    /**
     * Lazily created, process-wide instance; it is only ever assigned inside the synchronized
     * accessor.
     */
    private static VoiceServiceClientMgr mVoiceServiceClientMgr = null;
    /**
     * Holds zero or one entry, because register clears the list before adding and unregister only
     * ever looks at and removes index 0.
     */
    private ArrayList<ClientInfo> mClientInfo = new ArrayList<ClientInfo>();
    /**
     * Replaced on every registerClient call, even for request IDs other than 201 and 204. It stays
     * null until the first registerClient call, and every method that answers the client reads it.
     */
    private ResultReceiver mResultReceiver;
    /**
     * Non-null only during the successful branch of createNewCommandSR, where it is handed to
     * startListening and then cleared again.
     */
    private RecognitionResultListener mRecognitionResultListener;
    private boolean isSVoiceForground = false;
    /**
     * Start-tone player. It is built lazily in createNewCommandSR and set back to null by
     * releaseMediaPlayer, so each tone that completes or fails leads to a fresh player for the
     * next one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set only in initSDK. createNewCommandSR reads the call state from it, so initSDK must run
     * before any new command or silent wake-up.
     */
    private TelephonyManager telephonyManager;

    /**
     * Becomes true after a successful 201 request and false after a successful 204 request;
     * unregisterClient leaves it unchanged.
     */
    public static boolean registrationSuccess = false;

    //This Method will return the singleton Instance of VoiceServiceClientMgr.
    public static synchronized VoiceServiceClientMgr getVoiceServiceClientMgrInstance() {
        if(mVoiceServiceClientMgr == null) {
            mVoiceServiceClientMgr = new VoiceServiceClientMgr();
        }
        return mVoiceServiceClientMgr;
    }

    /**
     * Private, so the synchronized accessor is the only way to get an instance.
     */
    private VoiceServiceClientMgr() {
    }

    // Only one registered client is supported.
    @Override
    public String registerClient(int regID,ResultReceiver r, ClientInfo info) throws
            RemoteException {
        SVoiceLog.info(TAG, " registerClient");
        ClientInfo clientInfo = info;
        // The receiver is stored before the switch, so whatever regID arrives, every later reply
        // goes to this receiver.
        mResultReceiver = r;
        boolean res = false;
        Bundle b = new Bundle();
        // Any regID other than 201 or 204 sends nothing and falls through to the final return.
        switch (regID) {
        case 201: // registration request
            // register fails only for a null info. In that case the client gets code 203 with a
            // null Bundle.
            res = register(info);
            if (res) {
                registrationSuccess = true;
                SessionRuntime.getInstance();
                // On success the code goes out twice: as the send result code and under
                // "received_action" in the Bundle. The failure replies carry only the result code.
                b.putInt("received_action", 202);
                mResultReceiver.send(202, b);
            } else {
                mResultReceiver.send(203, null);
            }
            SVoiceLog.info(
                    TAG,
                    " GetMessgae:: CLIENT_REGISTRATION_REQUEST Received, Client : "
                            + info);
            // Returns the given client's name, or an empty string for a null info, whether or not
            // registration succeeded.
            return ((clientInfo != null) ? clientInfo.getClientName() : "");

        case 204: // unregistration request
            // Succeeds only when the stored client's name matches; otherwise the client gets 206
            // and the stored client stays in place.
            res = unregister(info);
            if (res) {
                registrationSuccess = false;
                b.putInt("received_action", 205);
                mResultReceiver.send(205, b);
            } else {
                mResultReceiver.send(206, null);
            }
            SVoiceLog.info(
                    TAG,
                    " GetMessgae:: CLIENT_UNREGISTRATION_REQUEST Received, Client : "
                            + info);
            return ((clientInfo != null) ? clientInfo.getClientName() : "");

        }
        return ((clientInfo != null) ? clientInfo.getClientName() : "");
    }

    /**
     * Replaces any current client with this one, so a second registration drops the first. Returns
     * false only for null.
     */
    public boolean register(ClientInfo client) {
        if (client != null) {
            SVoiceLog.info(TAG, " register, Client : " + client.toString());
            mClientInfo.clear();
            mClientInfo.add(client);
            return true;
        }
        return false;
    }

    /**
     * True from a successful register until a matching unregister removes the entry.
     */
    public boolean isValidClientExist() {
        return mClientInfo.size() > 0;
    }

    /**
     * Unregister the client.
     *
     * @param client
     * @return true if the client was registered and has been removed
     */
    public boolean unregister(ClientInfo client) {
        if (client != null) {
            SVoiceLog
                    .info(TAG, " unregister, Client : " + client.toString());
            // Only names are compared, so a different ClientInfo object with the same name still
            // removes the stored client.
            if (!mClientInfo.isEmpty() && mClientInfo.get(0).getClientName()
                    .equals(client.getClientName())) {

                mClientInfo.remove(0);
                return true;
            }
        }
        return false;
    }

    /**
     * This method is used to send the result back to the Custom Client.
     *
     * @param action
     */
    public void respondToClient(SVAction action) {
        // Needs a prior registerClient call; the reply is always code 0 with an empty Bundle.
        Bundle b = new Bundle();
        mResultReceiver.send(0, b);
    }

    @Override
    public void createCommandClient() throws RemoteException {
        SVoiceLog.info(TAG, " createCommandClient ");
        Bundle b = new Bundle();
        // The client is told about the new command (action 1 under code 0) before the server
        // session is prepared. Unlike createNewCommandSR, there are no network, system-state or
        // call-state checks here, no start tone, and no result listener.
        b.putInt("received_action", 1);
        mResultReceiver.send(0, b);
        ClientSDKManager.getInstance().prepareServerSession();
        SessionRuntime.getInstance().startListening(null, false,true);
    }

    @Override
    public void stopCommandClient() throws RemoteException {
        Bundle b = new Bundle();
        // The client gets action 2 first. stopRecording then stops listening and turns encoding
        // off, and stopListening(false) runs once more afterwards.
        b.putInt("received_action", 2);
        mResultReceiver.send(0, b);
        stopRecording();
        SessionRuntime.getInstance().stopListening(false);
    }

    @Override
    public void stopWakeUp() throws RemoteException
    {
        // Does nothing unless wake-up is enabled in VoiceServicePlatformApp.
        if (VoiceServicePlatformApp.isWakeUpOn()) {
            SessionRuntime
                    .getInstance()
                    .stopPhraseSpotter();
        }
    }
    @Override
    public void startWakeUp(int spotterMode) throws RemoteException {
        // The spotter starts only when both VoiceServicePlatformApp checks pass. All listener
        // callbacks except onPhraseRecognized are empty, so a recognized phrase is the only event
        // that acts.
        if (VoiceServicePlatformApp.isSamsungSDK() && VoiceServicePlatformApp.isWakeUpOn()) {
            SessionRuntime.getInstance().startPhraseSpotter(new RecognitionResultListener() {

                @Override
                public void onStartRecognition() {
                }

                @Override
                public void onRMSLevel(int rms) {
                }

                @Override
                public void onPhraseRecognized(String recognizerType,
                                               int commandIndex,boolean isSlience) {
                    System.out.println("Spotted from VoiceServiceClientMgr");
                    // Every spotted phrase first sends the client a "command" entry of 1 under
                    // code 0, before deciding what to launch.
                    Bundle b = new Bundle();
                    b.putInt("command", 1);
                    mResultReceiver.send(0,
                            b);
                    Bundle extras = new Bundle();
                    Intent intent = new Intent();
                    // Index 1 opens the seamless wake-up activity. Any other index gets its whole
                    // Intent from CustomWakeUpResolver, and the extras built here are not used for
                    // it.
                    if (commandIndex == 1) {
                        // When silent, recognition type 200 starts at once with this same listener
                        // and the activity receives "attach". Otherwise the spotter is stopped and
                        // the activity receives "auto_listen".
                        if (isSlience) {
                            VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().createNewCommandSR(
                                    200, this,isSlience);
                            extras.putBoolean(
                                    "attach",
                                    true);
                        } else {
                            SessionRuntime.getInstance().stopPhraseSpotter();
                            extras.putBoolean(
                                    "auto_listen",
                                    true);
                        }

                        intent.putExtras(extras);
                        // NEW_TASK is needed because the activity is started from the application
                        // Context, not from an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("internal.intent.action.SEAMLESS_WAKEUP");
                    } else {
                        intent = CustomWakeUpResolver
                                .getIntentById(commandIndex);

                    }

                    // Runs for both branches, so CustomWakeUpResolver has to return a launchable
                    // Intent for every index other than 1.
                    VoiceServicePlatformApp.getAppContext().startActivity(
                            intent);

                }

                @Override
                public void onEndRecognition() {
                }

                @Override
                public void onInitComplete() {
                }

                @Override
                public void
                onRecognitionEngineChanged(RecognitionEngine curEngine) {
                }

            });
        }
    }

    public void initSDK(Context context) {
        // Must run before createNewCommandSR, which reads the call state from the TelephonyManager
        // stored here.
        ClientSDKManager.getInstance().init(context);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
    public void initLogWriter(Context context) {
        SVoiceLogWriter sVoiceLogWriter = SVoiceLogWriter.getInstance(context);
        // getInstance can return null, in which case no writer is started.
        if(sVoiceLogWriter!=null)
            sVoiceLogWriter.start();
    }

    public void createNewCommandSR(int recognitionType,
                                   RecognitionResultListener mListener,boolean isSlience) {
        // All three conditions must hold. Example: during a ringing call the test fails, and the
        // else-if sees a non-idle call state and shows the phone-in-use toast. If only the network
        // or the state-1 check fails, the method returns with no feedback.
        if (SessionRuntime.getInstance().isNetworkStateConnected() && StateManager.getInstance()
                .getSystemState() == 1 && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            // Stores the listening start time in a static field of SVoiceMainActivity.
            SVoiceMainActivity.listeningStart = System.currentTimeMillis();
            Log.d("SystemState",
                    "Updated by VoiceServiceClientMgr : createNewCommandSR ");
            // Moves the system state from 1 to 4, so repeated calls fail the state check until
            // something sets state 1 again.
            StateManager.getInstance().updateSystemStates(4);
            ClientSDKManager.getInstance().prepareServerSession();
            mRecognitionResultListener = mListener;
            // isSlience is passed for both flags, unlike createCommandClient, which passes false
            // and true.
            SessionRuntime.getInstance().startListening(mRecognitionResultListener, isSlience,isSlience);
            GUIController.getGuiControllerInstance()
                    .removeWiFiBTWidgetOnNewSR();
            // The start tone plays only for non-silent listening. Encoding is switched on later,
            // when the tone completes or fails, or at once if no player can be created.
            if (!isSlience)
            {
                if (mediaPlayer == null)
                    initializeMediaPlayer();                                       //This method prepares the mediaplayer when listening starts.
                if (mediaPlayer != null) {
                    SVoiceLog.info(TAG,"Mediaplayer initialized start playing");  //logging to check if mediaplayer is getting initialized
                    Log.d("Test","Mediaplayer initialized start playing");
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                } else {
                    SessionRuntime.getInstance().setStartEncoding(true);
                }
            }
            // The field is cleared right after startListening has received the listener.
            mRecognitionResultListener = null;
            return;
        } else if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            // Shown only for a non-idle call state; other failed checks are silent.
            Toast.makeText(VoiceServicePlatformApp.getAppContext(),VoiceServicePlatformApp.getAppContext().getString(R.string.phone_in_use),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops the ongoing recording and the encoding of recorded audio.
     */
    public void stopRecording() {
        // Stops listening first, then turns encoding off.
        SessionRuntime.getInstance().stopListening(false);
        SessionRuntime.getInstance().setStartEncoding(false);
    }
    public void stopRecorder() {
        // Cancels recognition; it leaves TTS and the encoding flag as they are.
        SessionRuntime.getInstance().cancelReco();
    }

    public void cancelCurrentCommand() {
        // Order: stop speech output, cancel local recognition, cancel the command in the SDK, then
        // turn encoding off.
        SessionRuntime.getInstance().getTTSPlayerInstance().stopTTS();
        SessionRuntime.getInstance().cancelReco();
        ClientSDKManager.getInstance().cancelCurrentCommand();
        SessionRuntime.getInstance().setStartEncoding(false);
    }

    public void sampleResponseGallery(String query) {
        Bundle b = new Bundle();
        // Branches are tested top to bottom and the first substring hit wins. For example, "next
        // slideshow" contains "next" and gets 101. With no match the Bundle is sent empty,
        // still with code 0.
        String cmd = query.toLowerCase();
        // Matching is on substrings, so short keys also hit inside other words. Example: "begin"
        // matches none of the first four branches but contains "in", so it gets 105. "stop
        // slideshow" contains "slideshow" but is excluded from 103 and gets 104.
        if (cmd.contains("next")) {
            b.putInt("received_action", 101);
            // Each branch sets its action code whether or not a TTS player exists; only the spoken
            // confirmation depends on the player.
            if (SessionRuntime.getInstance().getTTSPlayerInstance() != null) {
                SessionRuntime.getInstance().getTTSPlayerInstance().speakOutNative("Showing next item");
            }
        } else if (cmd.contains("previous") || cmd.contains("before")) {
            b.putInt("received_action", 102);
            if (SessionRuntime.getInstance().getTTSPlayerInstance() != null) {
                SessionRuntime.getInstance().getTTSPlayerInstance().speakOutNative("Showing previous item");
            }
        } else if ((cmd.contains("start slideshow") || cmd.contains("start") || cmd.contains("slideshow"))
                && !cmd.contains("stop slideshow") && !cmd.contains("end slideshow")) {
            b.putInt("received_action", 103);
            if (SessionRuntime.getInstance().getTTSPlayerInstance() != null) {
                SessionRuntime.getInstance().getTTSPlayerInstance().speakOutNative("Starting Slideshow");
            }
        } else if (cmd.contains("end slideshow") || cmd.contains("end") || cmd.contains("stop slideshow") || cmd.contains("stop")) {
            b.putInt("received_action", 104);
            if (SessionRuntime.getInstance().getTTSPlayerInstance() != null) {
                SessionRuntime.getInstance().getTTSPlayerInstance().speakOutNative("Stopping Slideshow");
            }
        } else if ((cmd.contains("zoom in") || cmd.contains("in") || cmd.contains("zoom")) && !cmd.contains("zoom out")) {
            b.putInt("received_action", 105);
            if (SessionRuntime.getInstance().getTTSPlayerInstance() != null) {
                SessionRuntime.getInstance().getTTSPlayerInstance().speakOutNative("Zooming In");
            }
        } else if (cmd.contains("zoom out") || cmd.contains("out") || cmd.contains("back")) {
            b.putInt("received_action", 106);
            if (SessionRuntime.getInstance().getTTSPlayerInstance() != null) {
                SessionRuntime.getInstance().getTTSPlayerInstance().speakOutNative("Zooming out");
            }
        } else if ((cmd.contains("rotate left") || cmd.contains("left") || cmd.contains("rotate")) && !cmd.contains("rotate right")) {
            b.putInt("received_action", 107);
            if (SessionRuntime.getInstance().getTTSPlayerInstance() != null) {
                SessionRuntime.getInstance().getTTSPlayerInstance().speakOutNative("Rotating Left");
            }
        } else if (cmd.contains("rotate right") || cmd.contains("right")) {
            b.putInt("received_action", 108);
            if (SessionRuntime.getInstance().getTTSPlayerInstance() != null) {
                SessionRuntime.getInstance().getTTSPlayerInstance().speakOutNative("Rotating Right");
            }
        } else if (cmd.contains("edit filename") || cmd.contains("filename") || cmd.contains("edit file name") ||
                cmd.contains("file name") || cmd.contains("edit") || cmd.contains("rename") || cmd.contains("name")) {
            b.putInt("received_action", 109);
            if (SessionRuntime.getInstance().getTTSPlayerInstance() != null) {
                SessionRuntime.getInstance().getTTSPlayerInstance().speakOutNative("You can Rename this file now");
            }
        } else if (cmd.contains("quit") || cmd.contains("exit") || cmd.contains("gallery") || cmd.contains("quit gallery")) {
            b.putInt("received_action", 110);
            if (SessionRuntime.getInstance().getTTSPlayerInstance() != null) {
                SessionRuntime.getInstance().getTTSPlayerInstance().speakOutNative("Exiting Gallery");
            }
        }
        // Sent for every query, matched or not, and needs a prior registerClient call.
        mResultReceiver.send(0, b);
    }

    @Override
    public String unregisterClient() throws RemoteException {
        // Sends the same 205 reply as a successful 204 request, but it neither removes the stored
        // client nor changes registrationSuccess, and it returns null instead of a name.
        SVoiceLog.info(TAG, " unregisterClient");
        Bundle b = new Bundle();
        b.putInt("received_action", 205);
        mResultReceiver.send(205, b);
        return null;
    }

    /**
     * This provides the edit functionality, the user can edit the recognized
     * text
     *
     * @param typedText
     */
    public void createCommandFromUserInput(int recognitionType, String typedText) {
        // Does nothing without a network connection. Otherwise, speech output and listening stop
        // and the system state is set to 2 before the typed text goes to the SDK.
        if (SessionRuntime.getInstance().isNetworkStateConnected()) {
            SessionRuntime.getInstance().stopTTS();
            StateManager.getInstance().updateSystemStates(2, true);
            SessionRuntime.getInstance().stopListening(true);
            GUIController.getGuiControllerInstance()
                    .removeWiFiBTWidgetOnNewSR();
            ClientSDKManager.getInstance().stopRecordingForCommand();
            ClientSDKManager.getInstance().createNewCommandFromUserInput(
                    recognitionType, typedText);
        }
    }

    /**
     * This method and the three after it pass straight to ClientSDKManager and keep no state here.
     */
    public void openServerSession() {
        ClientSDKManager.getInstance().openServerSession();
    }

    public void closeServerSession(int closeType) {
        ClientSDKManager.getInstance().closeServerSession(closeType);
    }

    public void closeSessionToChangeServer() {
        ClientSDKManager.getInstance().closeSessionToChangeServer();
    }

    /**
     * Clears the conversation context.
     */
    public void clearContext() {
        ClientSDKManager.getInstance().clearContext();
    }

    public void releaseMediaPlayer()
    {
        // With no player this only logs. Clearing the field lets createNewCommandSR build a new
        // player for the next tone.
        SVoiceLog.info(TAG,"Mediaplayer released: "+mediaPlayer);
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer = null;
        }
    }
    public void initializeMediaPlayer()
    {
        // MediaPlayer.create returns an already prepared player, or null on failure, and the
        // caller then switches encoding on at once.
        mediaPlayer = MediaPlayer.create(VoiceServicePlatformApp.getAppContext(), R.raw.voice_start);
        SVoiceLog.info(TAG,"Mediaplayer initialized: "+mediaPlayer);
        if(mediaPlayer != null)
        {
            mediaPlayer.setOnErrorListener(mediaPlayerErrorListener);
            mediaPlayer.setOnCompletionListener(mediaPlayerCompletionListener);
            mediaPlayer.setOnPreparedListener(mediaPlayerPreparedListener);
            // Volume is set to 1 here and returned to 0 when the tone completes or fails.
            BluetoothManager.getInstance().setVolume(1);
        }
        else
            SVoiceLog.info(TAG,"Mediaplayer initialization failed!!! instance is null");
    }

    /**
     * Releases the player, resets the volume to 0 and switches encoding on, so encoding begins
     * only after the start tone has played.
     */
    private MediaPlayer.OnCompletionListener mediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            SVoiceLog.info(TAG,"Mediaplayer completed playing sound");
            releaseMediaPlayer();
            BluetoothManager.getInstance().setVolume(0);
            SessionRuntime.getInstance().setStartEncoding(true);
            Log.d("Test","Mediaplayer completed playing sound");
        }
    };

    private MediaPlayer.OnErrorListener mediaPlayerErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            SVoiceLog.info(TAG,"ERROR IN MEDIA PLAYER !! code = "+what+" , "+extra);
            // Like completion, an error switches encoding on.
            releaseMediaPlayer();
            BluetoothManager.getInstance().setVolume(0);
            SessionRuntime.getInstance().setStartEncoding(true);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    /**
     * Only logs; nothing else waits on this callback.
     */
    private MediaPlayer.OnPreparedListener mediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            SVoiceLog.info(TAG,"Mediaplayer prepared successfully");
            Log.d("Test","Mediaplayer prepared successfully");
        }
    };

    /**
     * Reads back the flag set by updateSVoiceGUIForgoundState; nothing else in this class uses it.
     */
    public boolean isSVoiceGUIInForgound()
    {
        return isSVoiceForground;
    }
    public void updateSVoiceGUIForgoundState(boolean value)
    {
        isSVoiceForground = value;
    }
    /**
     * This method and the two after it pass straight to SessionRuntime unchanged.
     */
    public void releaseRecorder(){
        SessionRuntime.getInstance().releaseRecorder();
    }
    public void unregisterBroadcastReceiver(Context context){
        SessionRuntime.getInstance().unregisterBroadcastReceivers(context);
    }
    public void registerBroadcastReceiver(){
        SessionRuntime.getInstance().registerBroadcastReceivers();
    }

}
