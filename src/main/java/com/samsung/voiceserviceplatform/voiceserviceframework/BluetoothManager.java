/*
 * Manages the Bluetooth headset side of voice sessions: it obtains a HEADSET profile proxy, turns
 * Bluetooth SCO audio on and off around voice recognition, and forwards link and audio events to
 * one registered BluetoothManagerListener. The constructor asks for the proxy asynchronously, and
 * mServiceListener stores it when it arrives. init registers mSystemUpdateReceiver, whose
 * broadcasts drive handleStateChange and the SCO connected/disconnected handling. startSCO and
 * stopSCO go through setSCO, which switches the audio mode and SCO routing through
 * setBluetoothAudioOn and starts or stops voice recognition on the device chosen by
 * getConnectedDevice. The shared flag isSCORequested records a pending SCO request across these
 * paths, and destroy releases the receiver and the proxy.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.gear.N66UiFocusManger;

import java.util.List;

public class BluetoothManager {
    private static final String TAG = "SV_BluetoothManager";
    private static BluetoothManager mInstance = null;

    private BluetoothAdapter mBtAdapter;
    private BluetoothHeadset mHeadset;
    /**
     * Tracks the asynchronous proxy request so that destroy called before the proxy arrives can
     * still get it closed in onServiceConnected.
     */
    private int mProxyState = PROXY_NOT_ACQUIRED;
    private static final int PROXY_NOT_ACQUIRED = 0;
    private static final int PROXY_REQUESTED = 1;
    private static final int PROXY_RELEASE_REQUESTED = 2;
    /**
     * Set by startSCO before SCO is switched on, and cleared only when an SCO-disconnected audio
     * broadcast arrives; handleStateChange and onServiceConnected read it to resume a pending
     * request.
     */
    private  boolean isSCORequested = false;
    private boolean is16KBTDevice = false;
    private BluetoothManagerListener mBTMngrListener ;
    private static final String EXTRA_SCO_SAMPLERATE = "android.bluetooth.hfp.extra.SCO_SAMPLERATE";

    /**
     * Broadcast events are handled only when no Gear watch is attached, when the remote side lacks
     * UI focus, or when SCO has been requested; otherwise every action is ignored.
     */
    private final BroadcastReceiver mSystemUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("Test", "===> action : " + action);
            if (!BluetoothManager.isGearWatchAttached()
                    || !N66UiFocusManger.getRemoteHasUiFocus(VoiceServicePlatformApp.getAppContext())
                    || IsSCORequested()) {
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    if (mBTMngrListener != null) {
                        mBTMngrListener.onACLConnected();
                    }
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    if (mBTMngrListener != null) {
                        mBTMngrListener.onACLDisconnected();
                        // stopSCO runs only when a listener is registered, so an ACL disconnect
                        // with no listener leaves SCO untouched.
                        stopSCO();
                    }
                }
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // An adapter going off or turning off is mapped to STATE_DISCONNECTED; any
                    // other adapter state becomes -1, which matches no case in handleStateChange
                    // and so does nothing.
                    int new_state = intent.getExtras().getInt(BluetoothAdapter.EXTRA_STATE);
                    handleStateChange((new_state == BluetoothAdapter.STATE_OFF || new_state == BluetoothAdapter.STATE_TURNING_OFF)
                            ? BluetoothProfile.STATE_DISCONNECTED : -1);
                } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                    int new_state = intent.getExtras().getInt(BluetoothProfile.EXTRA_STATE);
                    handleStateChange(new_state);
                } else if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {

                    // check for new bt bandwidth
                    int retVal = intent.getIntExtra(EXTRA_SCO_SAMPLERATE, 1);
                    // A sample-rate extra of 2 marks the device as 16 kHz; a missing extra
                    // defaults to 1 and leaves the flag false.
                    is16KBTDevice = (retVal == 2) ? true : false;
                    Log.d("Test", "BT 16k(2) or 8k(1) : " + retVal);
                    SVoiceLog.info(TAG, "Broadcast received with action - ACTION_AUDIO_STATE_CHANGED");

                    int newState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE,BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                    int priorState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE,BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                    Log.d("Test", "Previous state : " + priorState + " & new state : " + newState);

                    // The connected branch runs only with a listener registered; without one,
                    // isSCOConnected stays unchanged and the volume is not saved.
                    if (newState == STATE_SCOCONNECTED) {
                        if(mBTMngrListener != null) {
                            isSCOConnected = true;
                            AudioManager aMgr = (AudioManager) VoiceServicePlatformApp.getAppContext().
                                    getSystemService(Context.AUDIO_SERVICE);
                            // Transient focus on the music stream is requested only when music is
                            // playing; the disconnected branch abandons focus in every case.
                            if (aMgr.isMusicActive()) {
                                aMgr.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                            }
                            // The music volume is saved here so that setVolume with any value
                            // other than MAX can restore it later.
                            saveCurrentVolume(aMgr);
                            mBTMngrListener.onSCOConnected();
                        } else  Log.d("Test", "mBTMngrListener is NULL");

                    } else if (newState == STATE_SCODISCONNECTED) {
                        Log.d("Test", "onSCODisconnected : isBTAudioON " + isBluetoothAudioOn() );
                        isSCOConnected = false;
                        AudioManager aMgr = (AudioManager) VoiceServicePlatformApp.getAppContext().
                                getSystemService(Context.AUDIO_SERVICE);
                        aMgr.abandonAudioFocus(null);
                        // Clearing the request flag here means a later headset reconnection does
                        // not restart SCO on its own.
                        setIsSCORequested(false);
                        if(mBTMngrListener != null) {
                            mBTMngrListener.onSCODisconnected();
                        }
                    }
                }
            }
        }
    };
    private boolean isSCOConnected = false;
    /**
     * 12 and 10 equal BluetoothHeadset.STATE_AUDIO_CONNECTED and STATE_AUDIO_DISCONNECTED, the
     * values carried in the audio-state broadcast.
     */
    private final int STATE_SCOCONNECTED = 12;
    private final int STATE_SCODISCONNECTED = 10;

    /**
     * A second registration is ignored while a listener is set; call unregisterBTMngrListener
     * first to replace it.
     */
    public void registerBTMngrListener( BluetoothManagerListener btMngrListener) {
        if(mBTMngrListener == null) {
            mBTMngrListener = btMngrListener;
        }
    }

    public void unregisterBTMngrListener() {
        mBTMngrListener = null;
    }


    private BluetoothProfile.ServiceListener mServiceListener
            = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceDisconnected(int profile) {
            System.out.println("Testing ==> onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // destroy ran before the proxy arrived, so the proxy is closed at once instead of
            // being kept.
            if (mProxyState == PROXY_RELEASE_REQUESTED) {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET,
                        proxy);
                mProxyState = PROXY_NOT_ACQUIRED;
                mHeadset = null;
            } else if (profile == BluetoothProfile.HEADSET) {
                mHeadset = (BluetoothHeadset) proxy;
                // If startSCO was called before the proxy existed, voice recognition starts as
                // soon as the proxy connects.
                if (isSCORequested && mHeadset != null) {
                    Log.d("Test", "******To Start Voice Reco********");
                    mHeadset.startVoiceRecognition(getConnectedDevice());
                }
            }
        }
    };

    private static final String CONNECTED_WEARABLE = "connected_wearable";
    private static final String GEAR1 = "Gear1";
    private static final String GEAR2 = "Gear2";
    private final static String GEAR_S = "Gear S";

    /**
     * Private class constructor
     */
    private BluetoothManager() {
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // The proxy is delivered later to mServiceListener; until then mHeadset is null and the
        // headset calls in setSCO are skipped.
        mBtAdapter.getProfileProxy(VoiceServicePlatformApp.getAppContext(), mServiceListener, BluetoothProfile.HEADSET);
        mProxyState = PROXY_REQUESTED;
    }

    public boolean isSCOConnected() {
        return isSCOConnected;
    }

    /**
     * Disconnecting or connecting a headset cancels the current command; on connection, SCO is
     * turned back on only when a request is still pending.
     */
    private void handleStateChange(int state) {
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
            case BluetoothProfile.STATE_DISCONNECTING:
                VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().cancelCurrentCommand();
                setSCO(false);
                break;
            case BluetoothProfile.STATE_CONNECTED:
                VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().cancelCurrentCommand();
                if (isSCORequested) setSCO(true);
                break;
        }
    }


    /**
     * To get the class instance
     *
     * @return class instance
     */
    public static BluetoothManager getInstance() {
        // Builds the instance lazily; after destroy clears mInstance, the next call builds a new
        // one, which requests a new proxy.
        if (mInstance == null) {
            mInstance = new BluetoothManager();
        }

        return mInstance;
    }

    /**
     * To check if the only connected headset device is with a Gear watch attached
     *
     * @return
     */
    public boolean isOnlyBDeviceConnected() {
        boolean status = false;
        if (mHeadset != null) {
            List<BluetoothDevice> deviceList = mHeadset.getConnectedDevices();
            int nConnectedDeviceNum = deviceList.size();
            // True only when the proxy reports exactly one connected device and a Gear watch is
            // attached; with no proxy the result is false.
            if (nConnectedDeviceNum == 1 && isGearWatchAttached()) {
                status = true;
            } else {
                status = false;
                Log.d("Jorin", "isOnlyBDeviceConnected: " + status);
            }
        }
        return status;
    }


    /**
     * To check headset connected or not
     *
     * @return
     */
    public static boolean isHeadsetConnected() {
        boolean val = false;
        // A connected or connecting HEADSET profile counts, but it is reported as not connected
        // when the single device goes with a Gear watch, or when a watch is attached and the
        // remote side holds UI focus.
        if (BluetoothProfile.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter().
                getProfileConnectionState(BluetoothProfile.HEADSET) ||
                BluetoothProfile.STATE_CONNECTING == BluetoothAdapter.getDefaultAdapter().
                        getProfileConnectionState(BluetoothProfile.HEADSET)) {
            val = true;
            // Calling getInstance here can construct the singleton, which starts a proxy request.
            if (getInstance().isOnlyBDeviceConnected()) {
                val = false;
            } else if (isGearWatchAttached() && N66UiFocusManger.remoteHasUiFocus()) {
                val = false;
            }
        }
        SVoiceLog.info(TAG, "isHeadsetConnected(): " + val);
        return val;
    }

    /**
     * To check if headset audio ON/OFF
     *
     * @return
     */
    public static boolean isBluetoothAudioOn() {
        AudioManager aMgr = (AudioManager)
                VoiceServicePlatformApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);

        SVoiceLog.info(TAG, "libc isBluetoothAudioOn() value: " + aMgr.isBluetoothScoOn());
        return aMgr.isBluetoothScoOn();
    }

    /**
     * Reads the system setting "connected_wearable" and returns true only for the three listed
     * values; a null app context gives false.
     */
    public static boolean isGearWatchAttached(){
        boolean val = false;
        if(VoiceServicePlatformApp.getAppContext() != null){
            String type =android.provider.Settings.System.getString(VoiceServicePlatformApp.
                    getAppContext().getContentResolver(), CONNECTED_WEARABLE);
            if(GEAR1.equals(type) || GEAR2.equals(type) || GEAR_S.equals(type)){
                val = true;
            }
        }
        return val;
    }

    public boolean startSCO() {
        boolean retVal = false;
        // Nothing happens without a network connection or when a request is already pending, so
        // repeated calls return false.
        if (SessionRuntime.getInstance().isNetworkStateConnected()) {
            if (!isSCORequested) {
                // The flag is set before setSCO and stays set even if setSCO returns false,
                // letting a later headset connection or proxy arrival finish the request.
                setIsSCORequested(true);
                retVal = setSCO(true);
            }
        }
        return retVal;
    }

    public  void stopSCO() {
        if (isSCORequested) {
            // Passing 0, which is not MAX, restores the music volume saved when SCO connected.
            setVolume(0);
            setSCO(false);
        }
    }

    public void setIsSCORequested(boolean val){
        isSCORequested = val;
        Log.d("Test","setIsSCORequested "+isSCORequested);
    }

    public boolean IsSCORequested(){
        return isSCORequested;
    }

    /**
     * Returns true only when the audio routing was changed. Enabling needs a connected headset,
     * SCO not yet on and BVRA support; disabling needs SCO on and a headset connected.
     */
    private  boolean setSCO(boolean enable) {
        if (enable) {
            // enable Bluetooth Audio
            SVoiceLog.info(TAG, "libc setSCO() enabled checking for bluetoothAudioOn");
            if (isHeadsetConnected() && !isBluetoothAudioOn() && isBVRASupported()) {
                BluetoothManager.setBluetoothAudioOn(true);
                if (mHeadset != null) {
                    boolean retVal = false;
                    SVoiceLog.debug(TAG, "starting reco");
                    retVal = mHeadset.startVoiceRecognition(getConnectedDevice());
                    Log.d("Test", "SCO started : startVoiceRecognition returned " + retVal);
                }
                // Returns true even when no proxy is available yet and voice recognition was not
                // started.
                return true;
            }
        } else { // disable bluetooth
            SVoiceLog.info(TAG, "libc setSCO() disabled checking for bluetoothAudioOn");
            if (isBluetoothAudioOn() && isHeadsetConnected()) {
                // disable Bluetooth Audio
                BluetoothManager.setBluetoothAudioOn(false);
                Log.d("Test", "stopping reco");
                if (mHeadset != null) {
                    mHeadset.stopVoiceRecognition(getConnectedDevice());
                }
                return true;
            }
        }
        return false;
    }


    /**
     * To enable/disable bluetooth audio
     *
     * @param value
     */
    public static void setBluetoothAudioOn(boolean value) {
        SVoiceLog.info(TAG, "libc setBluetoothAudioOn() value: " + value);
        AudioManager aMgr = (AudioManager)
                VoiceServicePlatformApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // The audio mode is switched only when A2DP is not on; SCO routing is set in both cases.
        if (!aMgr.isBluetoothA2dpOn()) {
            aMgr.setMode(value ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL);
            Log.d("Test", "set audio mode to " + (value ? "MODE_IN_CALL" : "MODE_NORMAL"));
        }
        aMgr.setBluetoothScoOn(value);
    }

    /**
     * Bluetooth intents initialization
     */
    public void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        // Must run before destroy, because destroy unregisters this receiver unconditionally.
        VoiceServicePlatformApp.getAppContext().registerReceiver(mSystemUpdateReceiver, filter);
    }

    /**
     * To get the connected bluetooth device
     *
     * @return
     */
    public BluetoothDevice getConnectedDevice() {
        int retId = 0;
        if (mHeadset != null) {
            List<BluetoothDevice> deviceList = mHeadset.getConnectedDevices();
            if (deviceList.size() > 0) {
                String name = null;
                for (int i = 0; i < deviceList.size(); i++) {

                    name = deviceList.get(i).getName();
                    Log.d("Jorin", "BlueTooth Device:" + i + ":" + name);
                    // Picks the first device whose name does not start with "gear" (any case), or
                    // that is exactly "Gear Circle". For ["Gear S2", "Car Kit"] index 1 is
                    // returned; if every name is another Gear device, retId stays 0 and the first
                    // device is returned.
                    if (!name.matches("^(?i)(gear).*$")) {
                        retId = i;
                        break;
                    } else if (name.equalsIgnoreCase("Gear Circle")) {
                        retId = i;
                        break;
                    }
                }
                Log.d("Jorin", "BlueTooth Returned Device:" + deviceList.get(retId).getName());
                return deviceList.get(retId);
            }
        }
        // Null when the proxy is absent or no device is connected.
        return null;
    }

    /**
     * Clean-up method
     */
    public void destroy() {
        SVoiceLog.info(TAG, "libc destroy()");
        VoiceServicePlatformApp.getAppContext().unregisterReceiver(mSystemUpdateReceiver);
        if (mHeadset != null) {
            SVoiceLog.info(TAG, "libc destroy() checking for headset && bluetoothAudioOn");
            // SCO is switched off before the proxy closes, since stopVoiceRecognition needs the
            // proxy.
            if (isHeadsetConnected() && isBluetoothAudioOn()) {
                // disable Bluetooth Audio
                BluetoothManager.setBluetoothAudioOn(false);
                mHeadset.stopVoiceRecognition(getConnectedDevice());
            }

            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, mHeadset);
            mProxyState = PROXY_NOT_ACQUIRED;
            mHeadset = null;
        } else {
            // With no proxy yet, the release is deferred to onServiceConnected.
            mProxyState = PROXY_RELEASE_REQUESTED;
        }
        mInstance = null;
    }

    public void setVolume( int val ) {
        if ( isBluetoothAudioOn() ) {
            AudioManager aMgr = (AudioManager)
                    VoiceServicePlatformApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            // MAX sets the music stream to its maximum; any other value restores prevVol, not the
            // value passed.
            aMgr.setStreamVolume(AudioManager.STREAM_MUSIC, val == MAX ? aMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : prevVol , AudioManager.FLAG_ALLOW_RINGER_MODES);
        }
    }

    /**
     * Holds the music volume captured at the last SCO connection; 0 until then.
     */
    private  int prevVol = 0;
    private void saveCurrentVolume(AudioManager aMgr) {
        prevVol = aMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d("Test", "Current volume is saved to : " + prevVol);
    }


    /**
     * Values for setVolume: MAX raises to maximum, anything else restores the saved volume.
     */
    public static final int MAX = 1;
    public static final int PREVIOUS_VALUE = 0;

    public static boolean isBVRASupported(){

        boolean isBVRASupported = false;
        try{
            Context context = VoiceServicePlatformApp.getAppContext();
            // A missing "supported_bvra" setting defaults to 1, so BVRA counts as supported; any
            // nonzero value is true.
            int v = android.provider.Settings.System.getInt(context.
                    getContentResolver(), "supported_bvra", 1);
            isBVRASupported = (v != 0) ? true : false;
            Log.d("Test","BVRA supported : "+isBVRASupported);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Any exception while reading the setting leaves the result false.
        return isBVRASupported;
    }

    public boolean is16KBTDevice() {
        return is16KBTDevice;
    }
}
