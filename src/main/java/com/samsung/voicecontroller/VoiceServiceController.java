package com.samsung.voicecontroller;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * This class is for VoiceService Connection, UnConnection
 * and Command Registration.
 */

public final class VoiceServiceController {
    private static final String TAG = "VoiceServiceController";
    /**
     * Only 201 and 204 are passed as request codes to registerClient.
     */
    public static final int CLIENT_REGISTRATION_REQUEST = 201;
    public static final int CLIENT_REGISTRATION_SUCCESSFUL = 202;
    public static final int CLIENT_REGISTRATION_FAILED = 203;
    public static final int CLIENT_UNREGISTRATION_REQUEST = 204;
    public static final int CLIENT_UNREGISTRATION_SUCCESSFUL = 205;
    public static final int CLIENT_UNREGISTRATION_FAILED = 206;
    
    /**
     * One controller per process. Every connection's ResultReceiver forwards to this instance.
     */
    private static VoiceServiceController mVoiceServiceController = null;
    private VoiceServiceCommandListener mVoiceServiceCommandListener;
    private ClientInfo mClientInfo;
    private VoiceServiceClientConnection mVoiceServiceClientConnection;

    private VoiceServiceController() {
    	mVoiceServiceClientConnection = new VoiceServiceClientConnection();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized VoiceServiceController getInstance() {
        if (mVoiceServiceController == null) {
            mVoiceServiceController = new VoiceServiceController();
        }
        return mVoiceServiceController;
    }
    
    /**
     * This method is for returning result to client
     * @param result - Result from server
     */
    void onResponseReceived(Bundle result) {
        System.out.println(" onResponseReceived enter");
        // Results are dropped until register has run. unRegister leaves both fields set, so the
        // last listener keeps receiving results.
        if (mVoiceServiceCommandListener != null && mClientInfo !=null) {
            System.out.println(" onResponseReceived call onVoiceServiceCommandReceived now");
            mVoiceServiceCommandListener.onVoiceServiceCommandReceived(result);
        }
    }
    
    /**
     * This method is used to register to VoiceService and connect with it
     * @param context - Application context
     * @param clientInfo - Clients info
     * @param listener - Callback to client to return the result
     */
    public void register(Context context, ClientInfo clientInfo, VoiceServiceCommandListener listener) {
        SVoiceLog.info(TAG," Register");
        // Set before binding because results can arrive as soon as the service connects. A later
        // register replaces the listener.
        mVoiceServiceCommandListener = listener;
        mClientInfo = clientInfo;
        mVoiceServiceClientConnection.bindService(context, clientInfo);
        
    }
    
    /**
     * This method is used to disconnect and unregister from VoiceService
     */
    public void unRegister() {
        SVoiceLog.info(TAG," unRegister");
        // Needs an established connection, since unregistering calls the service binder.
        mVoiceServiceClientConnection.unBindService();
    }

    /**
     * This method is used to create command client on server side
     * @throws RemoteException
     */
    public void startCommandListening() throws RemoteException {
        SVoiceLog.info(TAG," startCommandListening");
    	// Works only after the service connection has been made. Register alone is not enough.
    	mVoiceServiceClientConnection.createCommandClientConn();
    }

    /**
     * This method is used disconnect the command client on server side
     * @throws RemoteException
     */
    public void stopCommandListening() throws RemoteException {
    	mVoiceServiceClientConnection.stopCommandListening();
    }
    
    /**
     * This method is used to start specific wake up on server side
     * @throws RemoteException
     */
	public void startWakeUp(final int wakeUpMode) throws RemoteException {
		
		mVoiceServiceClientConnection.startWakeUp(wakeUpMode);
	}
    
	/**
     * This method is used disconnect the specific wake up on server side
     * @throws RemoteException
     */
	public void stopWakeUp() throws RemoteException {
		
		mVoiceServiceClientConnection.stopWakeUp();
	}
}
