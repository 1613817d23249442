/*
 * Lazily created singleton that runs the voice session: init sets up Bluetooth, registers
 * recognition engines with RecognitionManager and updates the system state, and
 * registerBroadcastReceivers subscribes to connectivity, location, battery and volume changes.
 * Incoming SVActions are routed to QueryHandler, to the GUI ActionQueue, or to a connected client
 * through VoiceServiceClientMgr. A main-thread Handler posts the no-network toast and the
 * mini-mode listening prompt, which re-enters the same routing. unregisterBroadcastReceivers
 * undoes registerBroadcastReceivers, and destroy tears down Bluetooth and recognition and clears
 * the singleton so the next getInstance builds a new object.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.DomainInfo;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.clientsdk.VolumeChangeReceiver;
import com.samsung.voiceserviceplatform.database.ConversationData;
import com.samsung.voiceserviceplatform.ui.ActionQueue;
import com.samsung.voiceserviceplatform.ui.GUIController;
import com.samsung.voiceserviceplatform.ui.MiniModeUtils;

import java.util.ArrayList;

public class SessionRuntime
{
    private static final String TAG = "SessionRuntime";
    /**
     * Distance filter for location updates, passed to requestLocationUpdates in meters.
     */
    private static final long MIN_DISTANCE_FOR_UPDATE = 100;
    /**
     * Minimum interval between location updates: 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    private static final long MIN_TIME_FOR_UPDATE = 5 * 60 * 1000;
    /**
     * One listener shared by the network and GPS providers; null after
     * removeLocationAndGPSListener or destroy.
     */
    private LocListener locListener;
    private GpsListener gpsListener;
    /**
     * Null while no connectivity receiver is registered, which makes removeNetworkReceiver a
     * no-op.
     */
    BroadcastReceiver networkReceiever;
    /**
     * LocationManager from the most recent requestLocationUpdate; removal only unregisters
     * listeners while this is non-null.
     */
    private LocationManager locManager;
    public static final int NETWORK_STATE_DISCONNECTED = 1;  //Handler Message what
    public static final int PLAY_MINI_MODE_TTS = 2;
    BatteryStateReceiver batteryStateReceiver;
    VolumeChangeReceiver volumeChangeReceiver;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * both messages are handled on that thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                // Posted with a one-second delay by isNetworkStateConnected.
                case NETWORK_STATE_DISCONNECTED:
                    showToastMessage(VoiceServicePlatformApp.getAppContext().getResources().getString(R.string.nonetworkconnection));
                    break;
                case PLAY_MINI_MODE_TTS:

                    // Builds the "listening, speak now" TTS action and sends it through
                    // onSVActionReceived like any received action.
                    ConversationData mConversationData = new ConversationData(VoiceServicePlatformApp.getAppContext().getResources().getString(R.string.svoice_is_listening_speak_now),
                            0);
                    SVAction mSVAction= new SVAction.SVActionBuilder().setType(SVAction.ACTION_TYPE_CONVERSATION_TTS).setDomainInfo(new DomainInfo(3, 0,
                            null)).setBundleData(mConversationData).createSVAction();

                    onSVActionReceived(mSVAction);
                    break;
            }
        }
    };

    public TTSPlayer getTTSPlayerInstance() {
        return TTSPlayer.getInstance();
    }

    private static SessionRuntime sessionRuntime = null;

    private SessionRuntime()
    {

    }

    /**
     * Creates the instance on first call; destroy resets the field so a later call builds a fresh
     * object with no receivers registered.
     */
    public static SessionRuntime getInstance()
    {
        if (sessionRuntime == null)
        {
            sessionRuntime = new SessionRuntime();
        }
        return sessionRuntime;
    }

    /**
     * Bluetooth comes first, then recognition engines, and the system state is set to 1 only after
     * both are ready.
     */
    public void init()
    {
        SVoiceLog.debug(TAG, "initialize...");
        BluetoothManager.getInstance().init();
        regRecogEngines();
        Log.d("SystemState", "Updated by sessionRumTime : init");
        StateManager.getInstance().updateSystemStates(1);
    }

    /**
     * Each registration replaces its field, so pair every call with unregisterBroadcastReceivers.
     */
    public void registerBroadcastReceivers() {
        registerNetworkReceiver();
        registerGPSReceiver();
        registerBatteryReceiver();
        registerVolumeChangeReceiver();
    }

    /**
     * This and the next four methods only forward to the RecognitionManager singleton, which
     * regRecogEngines prepares during init.
     */
    void stopListening(boolean eventFromBT)
    {
        RecognitionManager.getInstance().stopListening(eventFromBT);
    }

    void stopPhraseSpotter()
    {
        RecognitionManager.getInstance().stopPhraseSpotter();
    }

    void startPhraseSpotter(RecognitionResultListener listener)
    {
        RecognitionManager.getInstance().startPhraseSpotter(listener);
    }

    void cancelReco()
    {
        RecognitionManager.getInstance().cancelReco();
    }

    void startListening(RecognitionResultListener listener, boolean clientRequestedListen, boolean isBTLeEvent)
    {
        RecognitionManager.getInstance().startListening(listener, clientRequestedListen, isBTLeEvent);
    }

    private void regRecogEngines()
    {
        // The manager gets the context and StateManager before any engine is registered; engines
        // are then registered by class under slots 0, 2, 3 and 4.
        RecognitionManager.getInstance().init(VoiceServicePlatformApp.getAppContext(), StateManager.getInstance());

        RecognitionManager.getInstance().registerRecognitionEngine(SpotterEngine.class, 0);

        RecognitionManager.getInstance().registerRecognitionEngine(ListeningEngine.class, 2);

        RecognitionManager.getInstance().registerRecognitionEngine(TestEnroller.class, 3);
        RecognitionManager.getInstance().registerRecognitionEngine(AudioFileStreamerEngine.class, 4);
    }

    private void registerNetworkReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        networkReceiever = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, final Intent intent) {

                // A null active network counts as disconnected, giving state 2, the value
                // isNetworkStateConnected tests.
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager cm =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo ActiveNetwork = cm.getActiveNetworkInfo();
                    if ((ActiveNetwork != null) && (ActiveNetwork.isConnected()))
                    {
                        StateManager.getInstance().updateNetworkStates(1);
                        // Each time connectivity returns, network-provider location updates are
                        // requested again.
                        requestLocationUpdate(context, LocationManager.NETWORK_PROVIDER);
                    }
                    else
                    {
                        StateManager.getInstance().updateNetworkStates(2);
                    }
                }
            }

        };

        VoiceServicePlatformApp.getAppContext().registerReceiver(networkReceiever, intentFilter);
        // Requested at once, whatever the connectivity is when the receiver is registered.
        requestLocationUpdate(VoiceServicePlatformApp.getAppContext(), LocationManager.NETWORK_PROVIDER);
    }

    public void registerGPSReceiver() {
        requestLocationUpdate(VoiceServicePlatformApp.getAppContext(), LocationManager.GPS_PROVIDER);

    }

    /**
     * Asks the given provider for updates every five minutes or 100 m, and attaches the GPS status
     * listener once for the GPS provider.
     */
    private void requestLocationUpdate(Context context, String provider)
    {
        // Overwritten on every call, so removal works through the manager from the latest request.
        locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Created once and reused, so both providers and repeated requests report to the same
        // listener.
        if(locListener == null)
        {
            locListener = new LocListener();
        }

        locManager.requestLocationUpdates(provider, MIN_TIME_FOR_UPDATE,
                MIN_DISTANCE_FOR_UPDATE, locListener);

        // The null check keeps a second GPS request from adding a duplicate status listener.
        if(provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER) && gpsListener == null)
        {
            gpsListener = new GpsListener(context, provider);
            locManager.addGpsStatusListener(gpsListener);
        }

    }

    /**
     * The status listener is removed before location updates, and locManager is cleared last so
     * the next request fetches the service again.
     */
    public void removeLocationAndGPSListener(Context context)
    {
        if( gpsListener!=null && locManager!=null ) {
            locManager.removeGpsStatusListener(gpsListener);
            gpsListener = null;
        }
        if(locListener != null && locManager != null)
        {
            locManager.removeUpdates(locListener);
            locListener = null;
        }
        locManager = null;
    }

    /**
     * Every callback body is empty, so location updates change no state in this class.
     */
    class LocListener implements LocationListener
    {

        @Override
        public void onLocationChanged(Location location)
        {

        }

        @Override
        public void onProviderDisabled(String provider)
        {

        }

        @Override
        public void onProviderEnabled(String provider)
        {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {

        }
    }

    class GpsListener implements GpsStatus.Listener
    {
        /**
         * The context and provider captured at creation; a GPS restart re-requests updates for
         * this provider.
         */
        private Context context;
        private String provider;

        GpsListener(Context context, String provider)
        {
            this.context = context;
            this.provider = provider;
        }

        @Override
        public void onGpsStatusChanged(int event)
        {
            switch (event)
            {
                case GpsStatus.GPS_EVENT_STARTED:
                    LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                    // Skipped once locListener has been cleared, so a GPS restart after removal or
                    // destroy requests nothing.
                    if (locListener != null)
                        locManager.requestLocationUpdates(provider, MIN_TIME_FOR_UPDATE,
                                MIN_DISTANCE_FOR_UPDATE, locListener);
                    break;
            }
        }


    }

    /**
     * Receivers and location updates are released only by unregisterBroadcastReceivers, which
     * needs locListener, so call it before this method clears that field.
     */
    public void destroy()
    {
        BluetoothManager.getInstance().destroy();
        RecognitionManager.getInstance().destroy();
        locListener = null;
        sessionRuntime = null;
    }

    public void stopTTS()
    {
        SVoiceLog.info(TAG, "stopTTS: "+"is TTS Speaking: "+getTTSPlayerInstance().isSpeaking());
        // Stops only if speech is in progress.
        if(getTTSPlayerInstance().isSpeaking()) {
            getTTSPlayerInstance().stopTTS();
        }
    }

    /**
     * Allows multiple actions to be executed in sequence.
     *
     * @param mSVActionList The list of {@link com.samsung.voiceserviceplatform.SVAction} to be
     *            executed.
     */
    public void onSVActionListReceived(ArrayList<SVAction> mSVActionList)
    {
        ArrayList<SVAction> actionList;
        // Only the first action decides the path for the whole list; an empty list or a null
        // action name skips QueryHandler. Query-type names match case-insensitively, and any first
        // action flagged to override its response also goes through QueryHandler.
        if (mSVActionList.size() > 0 && mSVActionList.get(0).getAction() != null
                && (mSVActionList.get(0).getAction().equalsIgnoreCase("Display_Query")
                ||mSVActionList.get(0).shouldoverrideResp() || mSVActionList.get(0).getAction().equalsIgnoreCase("Query_Launch")))
        {
            // Query actions go through the native handlers before being processed
            SVoiceLog.debug(TAG, "PLM :: "+"Go to Native handlers to check for response overriding ");
            actionList = QueryHandler.getInstance().loadTaggedData(mSVActionList);
        }
        else
        {
            SVoiceLog.debug(TAG, "PLM :: "+"Go to GUI controller and display data in widgets ");
            actionList = mSVActionList;
        }

        // Actions are dispatched front to back; on the direct path this empties the caller's list
        // in place.
        while (actionList.size() > 0) {
            onSVActionReceived(actionList.remove(0));
        }
    }

    /**
     * Allows a received {@link com.samsung.voiceserviceplatform.SVAction} to be processed through
     * to completion.
     *
     * @param svAction The {@link com.samsung.voiceserviceplatform.SVAction} that is received.
     */
    public void onSVActionReceived(SVAction svAction) {
        SVoiceLog.info(TAG, "onSVActionReceived");
        // Checks run in order: driver requests go to QueryHandler whatever their application ID,
        // ID 200 goes to the GUI queue, then a valid client gets the action.
        if (svAction.getType() == SVAction.ACTION_TYPE_DRIVER_REQUEST) {
            SVoiceLog.info(TAG, "onSVActionReceived ACTION_TYPE_QUERY");
            // Query actions are handled inside SVoice and not passed on to the clients
            QueryHandler.getInstance().loadData(svAction);
        } else if (svAction.getResponseApplicationID() == 200) {
            SVoiceLog.info(TAG, "onSVActionReceived APPLICATION_SVOICE");
            ActionQueue.getInstance().addActionsToQueue(svAction);
        } else if (VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().isValidClientExist()) {
            SVoiceLog.info(TAG, "onSVActionReceived isValidClientExist");
            VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().respondToClient(svAction);
        }
        else
        {
            SVoiceLog.info(TAG,"onSVActionReceived, Action Type : "+svAction.getType()+", Application id : "+svAction.getResponseApplicationID());
            SVoiceLog.saveLogIntoDB(TAG,"onSVActionReceived, Action Type : "+svAction.getType()+", Application id : "+svAction.getResponseApplicationID());
            // With no client and the GUI not in the foreground, the action is logged and dropped.
            boolean isGuiInForeground = VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().isSVoiceGUIInForgound();
            if (isGuiInForeground) {
                ActionQueue.getInstance().addActionsToQueue(svAction);
            }
        }
    }

    public boolean isNetworkStateConnected() {
        // Only state 2 counts as disconnected; any other value returns true.
        if(StateManager.getInstance().getNetworkState() == 2){
            // Removing the pending message first debounces the toast: two calls 300 ms apart give
            // a single toast one second after the second call.
            mHandler.removeMessages(NETWORK_STATE_DISCONNECTED);
            mHandler.sendEmptyMessageDelayed(NETWORK_STATE_DISCONNECTED,1000);
            Log.d("SystemState", "Updated by SessionRunTime : NETWORK_DISCONNECTED ");
            StateManager.getInstance().updateSystemStates(1);
            return false;
        }
        return true;
    }

    public void playMiniModeTTS () {
        // Does nothing outside mini mode; removing a pending message keeps the prompt from being
        // queued twice.
        if(MiniModeUtils.isSVoiceMiniMode()) {
            mHandler.removeMessages(PLAY_MINI_MODE_TTS);
            mHandler.sendEmptyMessage(PLAY_MINI_MODE_TTS);
            Log.d("SystemState", "Updated by SRT : playMiniModeTTS ");
            StateManager.getInstance().updateSystemStates(1);
        }
    }

    /**
     * Same TTS action shape as the mini-mode prompt but with the caller's text and flag 1,
     * dispatched at once on the calling thread.
     */
    public void playEventsWhileBT(String SpokenText) {
        SVAction mSVAction= new SVAction.SVActionBuilder().setType(SVAction.ACTION_TYPE_CONVERSATION_TTS).setDomainInfo(new DomainInfo(3, 0,
                null)).setBundleData(new ConversationData(SpokenText, 1)).createSVAction();

        onSVActionReceived(mSVAction);
    }

    public void clearGUIActionQueue() {
        SVoiceLog.saveLogIntoDB(TAG,"clearGUIActionQueue()");
        ActionQueue.getInstance().clearActionQueue();
    }

    public void startRecorderForListeningEngine()
    {
        RecognitionManager.getInstance().startRecorderForListeningEngine();
    }

    /**
     * Uses the same RecognitionManager teardown that destroy performs.
     */
    public void releaseRecorder()
    {
        RecognitionManager.getInstance().destroy();
    }

    public void setStartEncoding(boolean codecStartWatchDog) {
        RecognitionManager.getInstance().setStartEncoding(codecStartWatchDog);
    }

    public void unregisterBroadcastReceivers(Context context) {
        // Location listeners go first, while locManager is still set.
        removeLocationAndGPSListener(context);
        removeNetworkReceiver(context);
        removeBatteryStateReceiver(context);
        removeVolumeChangeReceiver(context);
    }

    private void removeNetworkReceiver(Context context) {
        // Null checks make repeated unregistration a no-op.
        if( networkReceiever!=null ) {
            context.unregisterReceiver(networkReceiever);
            networkReceiever = null;
        }
    }

    private void removeBatteryStateReceiver(Context context){
        if( batteryStateReceiver!=null ) {
            VoiceServicePlatformApp.getAppContext().unregisterReceiver(batteryStateReceiver);
            batteryStateReceiver = null;
        }
    }
    private void removeVolumeChangeReceiver(Context context){
        if( volumeChangeReceiver!=null ) {
            VoiceServicePlatformApp.getAppContext().unregisterReceiver(volumeChangeReceiver);
            volumeChangeReceiver = null;
        }
    }

    private void registerBatteryReceiver(){
        /*********************
         * Battery Receiver
         */
        batteryStateReceiver = new BatteryStateReceiver();
        VoiceServicePlatformApp.getAppContext().registerReceiver(batteryStateReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void registerVolumeChangeReceiver(){
        /**********************
         * Volume Change Receiver
         */
        volumeChangeReceiver = new VolumeChangeReceiver();
        VoiceServicePlatformApp.getAppContext().registerReceiver(volumeChangeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    public static class BatteryStateReceiver extends BroadcastReceiver {
        /**
         * Set the current battery status for the device.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, stored as "-1"; a level of 57 becomes "57".
            int level = intent.getIntExtra("level", -1);
            DeviceInfo.currentBatteryStatus = ""+level;
        }
    }

    public void onError() {
        RecognitionManager.getInstance().onError();
    }

    public void onCommandCancelled() {
        ActionQueue.getInstance().onCommandCancelled();
    }

    public void showToastMessage(String msg) {
        GUIController.getGuiControllerInstance().showToastMessage(msg);
    }
    public void notifyBufferReceived() {
        RecognitionManager.getInstance().notifyBufferReceived();
    }
}
