/*
 * Exposes the shared client manager as its binder and records its running state in the application
 * object. Each start command initializes the session runtime, requests a sync and registers the
 * receiver, but only after terms of service are accepted; onDestroy reverses these steps.
 * START_NOT_STICKY keeps the system from recreating it after it is killed.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.upload.PLMUtils;

public class VoiceFrameworkService extends Service {

	private final String TAG = "VoiceFrameworkService";

	@Override
	public void onCreate() {
		super.onCreate();
		SVoiceLog.info(TAG, "Oncreate() of Service");
		VoiceServicePlatformApp.setVsfServiceRunning(true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		SVoiceLog.info(TAG, "onBind()");

		// Every bind receives the same singleton manager instance.
		return VoiceServiceClientMgr.getVoiceServiceClientMgrInstance();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		SVoiceLog.info(TAG, "onRebind()");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		SVoiceLog.info(TAG, " onUnBind()");

		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SVoiceLog.debug(TAG, "onStartCommand");
		if (intent != null) {
			super.onStartCommand(intent, flags, startId);
		}
		Context context = getApplicationContext();
		// This runs on each start command, so init, sync and registration repeat whenever the
		// service is started again with terms accepted.
		if (SVFSettings.getInstance().getTOSAccepted(context)) {
			SessionRuntime.getInstance().init();
			PLMUtils.requestSync(false, context);
			PLMUtils.registerPdssReceiver(this);
		}
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SVoiceLog.debug(TAG, "onDestroy");
		VoiceServicePlatformApp.setVsfServiceRunning(false);
		SessionRuntime.getInstance().destroy();
		PLMUtils.unregisterPdssReceiver(this);
	}

}
