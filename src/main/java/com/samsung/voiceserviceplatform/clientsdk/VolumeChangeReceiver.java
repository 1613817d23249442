/*
 * Stores the stream volume carried by each received volume-change broadcast in a static field,
 * which getVolume returns; it reads 0 until the first broadcast arrives.
 */
package com.samsung.voiceserviceplatform.clientsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class VolumeChangeReceiver extends BroadcastReceiver {
	public static int volume;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		volume = (Integer) extras.get("android.media.EXTRA_VOLUME_STREAM_VALUE");
	}

	public static int getVolume() {
		return volume;
	}
}
