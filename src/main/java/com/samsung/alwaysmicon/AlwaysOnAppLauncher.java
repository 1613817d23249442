/*
 * Kernel uevent observer that reacts to wake-word detections. When the event's
 * VOICE_WAKEUP_WORD_ID value is "1", it requests CPU, core and bus boosts and sets
 * seamless_voice=on. It then wakes the screen and starts the main voice activity with an extra
 * marking the launch as coming from the always-on mic. A value of "2" is only logged.
 * AlwaysMicOnService starts and stops the observation.
 */
package com.samsung.alwaysmicon;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.DVFSHelper;
import android.os.PowerManager;
import android.os.UEventObserver;
import android.util.Log;

import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity;

public class AlwaysOnAppLauncher  extends UEventObserver {

    private static final String IS_FROM_ALWAYS_MIC_ON           = "is_from_always_mic_on";
    /**
     * Compared case-insensitively with the event value; a missing key gives null, which matches
     * neither constant, so nothing happens.
     */
    private static final String EVENT_FOR_SVOICE = "1";
    private static final String EVENT_FOR_OKGOOGLE = "2";
    private static final String EVENT_ID_FOR_VOICE_WAKEUP_WORD = "VOICE_WAKEUP_WORD_ID";


    @Override
    public void onUEvent(UEvent event) {
        Log.d("Always", "UEvent Called!");
        String id = event.get(EVENT_ID_FOR_VOICE_WAKEUP_WORD);
        if (EVENT_FOR_SVOICE.equalsIgnoreCase(id)) {
            Log.d("Always", "UEvent for S-Voice");
            launchSVoice();
        } else if (EVENT_FOR_OKGOOGLE.equalsIgnoreCase(id)) {
            Log.d("Always", "UEvent for Google Now");
        }

    }

    // Raises CPU frequency, core count and bus frequency for 2 seconds
    private void booster(Context mContext)
    {
        // Each helper is given element 0 of the table it reports; if a table is null, that option
        // is skipped, but the helper is still acquired below.
        DVFSHelper  mCpuHelper = new DVFSHelper(mContext, 12);
        int CPU_Table[] = mCpuHelper.getSupportedCPUFrequency();
        if(CPU_Table != null)mCpuHelper.addExtraOption("CPU", CPU_Table[0]);

        DVFSHelper  mCpuCoreNumHelper = new DVFSHelper(mContext, 14);
        int CPU_Cores[] = mCpuCoreNumHelper.getSupportedCPUCoreNum();
        if(CPU_Cores != null) mCpuCoreNumHelper.addExtraOption("CORE_NUM", CPU_Cores[0]);

        DVFSHelper mBusHelper = new DVFSHelper(mContext, 19);
        int Bus_Table[] = mBusHelper.getSupportedBUSFrequency();
        if(Bus_Table != null) mBusHelper.addExtraOption("BUS", Bus_Table[0]);
                
        mCpuHelper.acquire(2000);
        mCpuCoreNumHelper.acquire(2000);
        mBusHelper.acquire(2000);
    }

    private void launchSVoice() {
        Log.d("Always", "Launch S-Voice");

        Context context = VoiceServicePlatformApp.getAppContext();
        
        booster(context);
        
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        Intent intent = new Intent(context, SVoiceMainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(IS_FROM_ALWAYS_MIC_ON, true);

        // Seamless voice is enabled before the activity starts; AlwaysMicOnUtil.stopDSPSeamless
        // later turns it and the mic off.
        am.setParameters("seamless_voice=on");
        Log.d("Always", "seamless_voice=on");        

        // ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE keeps it lit briefly
        // after the 1000 ms timeout releases the lock.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "AlwaysOnAppLauncher");
        wl.acquire(1000);

        // The activity is started last, after the boost, seamless mode and wake lock are in place.
        context.startActivity(intent);
    }

}
