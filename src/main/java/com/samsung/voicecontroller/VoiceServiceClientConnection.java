package com.samsung.voicecontroller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ResultReceiver;

/**
 * This class is for VoiceService Connection and Registration
 */
class VoiceServiceClientConnection implements ServiceConnection {

    private static final String TAG = "VoiceServiceClientConnection";
    private final static String VOICE_SERVICE_ACTION = "com.samsung.voiceserviceplatform.start";

    private IRemoteServiceConnection service;
    private ResultReceiver mResultReceiver;
    private ClientInfo mClientInfo;
    private Context mContext;

    /**
     * This method is used to bind the service
     * @param context - Application context
     * @param clientInfo - Client related information
     */
    void bindService(Context context, ClientInfo clientInfo) {
        SVoiceLog.info(TAG,"  BindService");
        mContext = context;
        mClientInfo = clientInfo;
        // new Handler() binds to the calling thread's looper, and results run on that thread. They
        // go to the singleton controller, not to this object.
        mResultReceiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                System.out.println("  onReceiveResult");
                VoiceServiceController.getInstance().onResponseReceived(resultData);
            }
        };
        Intent intent = new Intent(VOICE_SERVICE_ACTION);
        // BIND_AUTO_CREATE starts the service if needed. Registration happens later, in
        // onServiceConnected.
        mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }
    
    /**
     * This method disconnects the service
     */
    void unBindService(){
    	
    	SVoiceLog.info(TAG,"  unBindService");
        // Unregisters only when a service is connected. Unregistering uses the same receiver and
        // client info as registration, so it must come before those fields are cleared.
        if(service!=null){
        try {
			service.registerClient(VoiceServiceController.CLIENT_UNREGISTRATION_REQUEST, 
					mResultReceiver, 
					mClientInfo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        }
        mContext.unbindService(this);
        mClientInfo = null;
        mResultReceiver = null;
        if(service!=null){
        	service = null;
        }
    }

    /**
     * This method is called when connection with the service is established
     * @param name - Component name of the service
     * @param serviceObj - Binder of the service
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder serviceObj) {
        SVoiceLog.info(TAG,"  onServiceConnected service =  "+ service);
        try {
            // Registration is sent only when the binder converts to a non-null interface.
            service = IRemoteServiceConnection.Stub.asInterface(serviceObj);
            if(service != null){
	            service.registerClient(VoiceServiceController.CLIENT_REGISTRATION_REQUEST, 
	                                   mResultReceiver, 
	                                   mClientInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This method is called when connection with the service is disconnected or lost
     * @param name - Component name of the service
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        SVoiceLog.info(TAG,"  onServiceDisconnected");
        // Tries to unregister on the lost binder. A RemoteException is only logged. Command calls
        // need a new onServiceConnected afterwards.
        try {
            service.registerClient(VoiceServiceController.CLIENT_UNREGISTRATION_REQUEST, 
                                   mResultReceiver, 
                                   mClientInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        service = null;
    }
    
    /**
     * This method is used to create command client on server side
     * @throws RemoteException
     */
    public void createCommandClientConn() throws RemoteException{
        SVoiceLog.info(TAG,"  createCommandClientConn");
    	// Requires onServiceConnected to have set service. This also applies to the methods below.
    	service.createCommandClient();
    }

    /**
     * This method is used to disconnect command client on server side
     * @throws RemoteException
     */
    public void stopCommandListening() throws RemoteException{
    	service.stopCommandClient();
    }
    
    public void startWakeUp(int wakeUpMode) throws RemoteException{
        service.startWakeUp(wakeUpMode);
    }
    
    public void stopWakeUp() throws RemoteException{
        service.stopWakeUp();
    }
}
