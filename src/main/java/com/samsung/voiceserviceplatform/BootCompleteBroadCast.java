/*
 * Starts VoiceFrameworkService each time this receiver gets a broadcast. The incoming intent's
 * action is never read, so any broadcast routed to this receiver starts the service.
 */
package com.samsung.voiceserviceplatform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceFrameworkService;

/**
 * BroadcastReceiver to receive BOOT_COMPLETED broadcast.
 */
public class BootCompleteBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent vsfIntent = new Intent(context, VoiceFrameworkService.class);
        context.startService(vsfIntent);
    }
}
