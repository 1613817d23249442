/*
 * Static entry points that send the mic and setting broadcasts handled by AlwaysMicOnReceiver, and
 * end seamless voice directly through AudioManager. Every method does nothing while isDisabled is
 * true, and true is its initial value, so nothing happens until it is set to false.
 */
package com.samsung.alwaysmicon;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity;

public class AlwaysMicOnUtil {
	/**
	 * Public, mutable global gate checked first by every method in this class.
	 */
	public static boolean isDisabled = true;
	
	public static void startDSPWakeUpMic(boolean isSeamless){
		// Broadcasts only for non-seamless calls with wake-up enabled; stopDSPSeamless handles the
		// seamless case.
		if(!isDisabled && (isSeamless == false) && SVFSettings.isWakeUpEnabled()){
			VoiceServicePlatformApp.getAppContext().sendBroadcast(new Intent("com.samsung.N66.DSP.WAKEUP.MIC.ON"));
		}
	}
	
	public static void stopDSPWakeUp(boolean isSeamless){
		if(!isDisabled && (isSeamless == false) && SVFSettings.isWakeUpEnabled()){
			VoiceServicePlatformApp.getAppContext().sendBroadcast(new Intent("com.samsung.N66.DSP.WAKEUP.MIC.OFF"));
		}
	}
	
	public static void stopDSPSeamless(boolean isSeamless){
		// Only for seamless sessions; no broadcast is sent, and the activity flag and both audio
		// parameters are cleared directly.
		if(!isDisabled && (isSeamless == true)){ 
			SVoiceMainActivity.setSeamless(false);
			final AudioManager am = (AudioManager) VoiceServicePlatformApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
			am.setParameters("seamless_voice=off");
			am.setParameters("voice_wakeup_mic=off");
			Log.d("Always", "always : seamless_voice -> off & voice_wakeup_mic -> off");
			Log.d("SystemState", "always : seamless_voice -> off & voice_wakeup_mic -> off");
		}
	}
	
	public static void turnDSPWakeUpOnOrOff(boolean value){
        
        if(isDisabled == false){
            
            SVFSettings.setDSPWakeUp(value);
                        
            Intent alwaysOnService = new Intent(VoiceServicePlatformApp.getAppContext(), AlwaysMicOnService.class);
            // On: the broadcast makes the receiver rebuild the model, and the service starts
            // watching the screen. Off: the receiver turns the mic off, and stopping the service
            // releases its listeners.
            if(value){
                VoiceServicePlatformApp.getAppContext().sendBroadcast(new Intent("com.samsung.N66.DSP.WAKEUP.SETTING.ON"));
                VoiceServicePlatformApp.getAppContext().startService(alwaysOnService); //to monitor screen off
            } else {
                VoiceServicePlatformApp.getAppContext().sendBroadcast(new Intent("com.samsung.N66.DSP.WAKEUP.SETTING.OFF"));
                VoiceServicePlatformApp.getAppContext().stopService(alwaysOnService); 
            }

        }
    }
}
