/*
 * Background service that, while it runs, watches for wake-word kernel uevents through
 * AlwaysOnAppLauncher and listens for screen and unlock broadcasts. On screen off it asks
 * AlwaysMicOnUtil to stop the wake-up mic, and on user present it asks to start it again. Both
 * happen only when wake-up is enabled, secure wake-up is not, and the keyguard is secure. Both
 * listeners are set up in onCreate and released in onDestroy. AlwaysMicOnUtil.turnDSPWakeUpOnOrOff
 * starts and stops the service.
 */
package com.samsung.alwaysmicon;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.samsung.voiceserviceplatform.settings.SVFSettings;

public class AlwaysMicOnService extends Service {

    /**
     * The uevent key to observe; AlwaysOnAppLauncher reads the same key from each event it
     * receives.
     */
    private static final String EVENT_ID_FOR_VOICE_WAKEUP_WORD = "VOICE_WAKEUP_WORD_ID";

    private  AlwaysOnAppLauncher mAlwaysUeventObserver ;

    private ScreenOnOffBroadcastReceiver mRcvr;

    private class ScreenOnOffBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);

            // ACTION_SCREEN_ON is registered but matches neither branch, so it has no effect.
            if (Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(intent.getAction())
                    && SVFSettings.isWakeUpEnabled() && !SVFSettings.isSecureWakeupEnabled()
                    && km.isKeyguardSecure()) {
                Log.d("Always", "ACTION_SCREEN_OFF rcvd");
                // Passing false as isSeamless is required, because the util methods send their
                // broadcast only for non-seamless calls.
                AlwaysMicOnUtil.stopDSPWakeUp(false);

            } else if (Intent.ACTION_USER_PRESENT.equalsIgnoreCase(intent
                    .getAction()) && SVFSettings.isWakeUpEnabled() && !SVFSettings.isSecureWakeupEnabled()
                    && km.isKeyguardSecure()) {

                Log.d("Always", "ACTION_USER_PRESENT rcvd");
                AlwaysMicOnUtil.startDSPWakeUpMic(false);
            }

        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate(){
        super.onCreate();

        Log.d("Always", "Always Mic on service started!");
        mAlwaysUeventObserver = new AlwaysOnAppLauncher();
        mAlwaysUeventObserver.startObserving(EVENT_ID_FOR_VOICE_WAKEUP_WORD);

        registerScreenOnOffRcvr();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_NOT_STICKY: if the system kills the service, it is not recreated until something
        // starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("Always", "Always Mic on service is Destroyed!");
        if (mAlwaysUeventObserver != null)
            mAlwaysUeventObserver.stopObserving();
        if (mRcvr != null) {
            unregisterReceiver(mRcvr);
        }
    }

    /**
     * Screen on and off broadcasts are delivered only to receivers registered at runtime, so this
     * receiver lives only as long as the service.
     */
    private void registerScreenOnOffRcvr() {
        mRcvr = new ScreenOnOffBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mRcvr, intentFilter);
    }

}
