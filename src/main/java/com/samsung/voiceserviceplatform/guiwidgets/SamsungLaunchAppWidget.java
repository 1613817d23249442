package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.database.AppInfoData;
import com.samsung.voiceserviceplatform.database.LaunchAppConstants;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

/**
 * Carries out a launch command (app 223, widget 1) as soon as it is initialized: starts the
 * named app, opens its page in the Google or Samsung store for an install, or starts the camera
 * or the voice recorder. Like ButtonWidget it shows nothing of its own. A null data object (the
 * native handler drops it when the app is not installed) does nothing.
 */
public class SamsungLaunchAppWidget extends Widget<AppInfoData> {

	private static final String TAG = "SamsungLaunchAppWidget";
	/**
	 * Extra read by the camera app to open the front camera.
	 */
	private static final String EXTRA_CAMERA_FACING = "android.intent.extras.CAMERA_FACING";
	private Context mContext;
	private int mAppID;

	public SamsungLaunchAppWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void initialize(AppInfoData data, WidgetDecorator decor, WidgetActionListener listener,
			int appId) {
		mAppID = appId;
		launch(data);
	}

	@Override
	public View onUpdateWidget(Object data) {
		if (data != null) {
			launch((AppInfoData) data);
		}
		return this;
	}

	@Override
	public void onRetireWidget(Object data) {

	}

	@Override
	public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {

	}

	@Override
	public int getWidgetId() {
		return 1;
	}

	@Override
	public int getApplicationId() {
		return mAppID;
	}

	private void launch(AppInfoData data) {
		if (data == null || data.getAction() == null) {
			return;
		}
		String action = data.getAction();
		SVoiceLog.info(TAG, "launch: " + action + " " + data.getPackageName());

		if (action.equalsIgnoreCase(LaunchAppConstants.LAUNCH_ACTION_LAUNCH_APPLICATION)) {
			Intent launchIntent = data.getPackageName() == null ? null : mContext
					.getPackageManager().getLaunchIntentForPackage(data.getPackageName());
			if (launchIntent == null) {
				SVoiceLog.error(TAG, "no launcher activity in " + data.getPackageName());
				return;
			}
			start(launchIntent);
		} else if (action.equalsIgnoreCase(LaunchAppConstants.LAUNCH_ACTION_INSTALL_APP_GOOGLE)
				|| action.equalsIgnoreCase(LaunchAppConstants.LAUNCH_ACTION_CONFIRM_INSTALL_GOOGLE)) {
			// Without the Play Store app the store's web search for the app name is opened.
			if (!start(new Intent(Intent.ACTION_VIEW, Uri
					.parse(LaunchAppConstants.GOOGLE_PLAY_MARKET_URL + data.getPackageName())))
					&& data.getAppName() != null) {
				start(new Intent(Intent.ACTION_VIEW, Uri.parse(LaunchAppConstants.GOOGLE_STORE_URL
						+ Uri.encode(data.getAppName()))));
			}
		} else if (action.equalsIgnoreCase(LaunchAppConstants.LAUNCH_ACTION_INSTALL_APP_ORION)
				|| action.equalsIgnoreCase(LaunchAppConstants.LAUNCH_ACTION_CONFIRM_INSTALL_ORION)) {
			start(new Intent(Intent.ACTION_VIEW, Uri
					.parse(LaunchAppConstants.SAMSUNG_PLAY_MARKET_URL + data.getPackageName())));
		} else if (action.equalsIgnoreCase(LaunchAppConstants.LAUNCH_ACTION_TAKE_SELFIE)) {
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(EXTRA_CAMERA_FACING, 1);
			start(camera);
		} else if (action.equalsIgnoreCase(LaunchAppConstants.LAUNCH_ACTION_START_RECORDING)) {
			start(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
		}
	}

	/**
	 * Returns false when no activity takes the intent.
	 */
	private boolean start(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			SVoiceLog.error(TAG, "no activity for " + intent);
			return false;
		}
	}
}
