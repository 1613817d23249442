/*
 * Turns one SettingsData answer into device changes and a battery readout. Both initialize and
 * onUpdateWidget pass the data first to applySetting and then to showBattery. applySetting picks
 * at most one branch by action name and either calls a system service or hands off to
 * openSettingsScreen. showBattery fills or hides the battery rows. Between calls the widget keeps
 * only the context from the constructor and the app id from initialize, and onRetireWidget is
 * empty, so a change made by one answer stays in force.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.SamsungSettingsConstants;
import com.samsung.voiceserviceplatform.database.SettingsData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

/**
 * Carries out a settings command (app 209, widget 2) as soon as it is initialized: switches
 * Wi-Fi, Bluetooth, vibrate, mute, volume, auto rotate and auto brightness itself, and opens the
 * system settings screen for the switches an app cannot change (GPS, NFC, airplane mode) and for
 * "Show About Phone". The spoken answer comes from the bubbles; the widget itself shows only the
 * battery level of a Battery answer. Other action names, such as the "Already On" replies, change
 * nothing.
 */
public class SettingWidget extends Widget<SettingsData> {

	private static final String TAG = "SettingWidget";
	/**
	 * Kept from the constructor: applySetting takes its application context for services and
	 * settings, while openSettingsScreen starts activities on it directly.
	 */
	private Context mContext;
	/**
	 * Zero until initialize stores the id it was given; getApplicationId returns it.
	 */
	private int mAppID;

	public SettingWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void initialize(SettingsData data, WidgetDecorator decor, WidgetActionListener listener,
			int appId) {
		mAppID = appId;
		// The setting is applied before the battery readout; each of the two calls checks data for
		// null on its own.
		applySetting(data);
		showBattery(data);
	}

	/** Only the Battery answer carries a number as its value: the level in percent. */
	private void showBattery(SettingsData data) {
		TextView battery = (TextView) findViewById(R.id.battery_status);
		// True only for a value made entirely of digits, since matches needs the whole string to
		// fit: "87" shows "87%", while "87.5", "On", an empty or a null value hide both rows.
		boolean level = data != null && data.getValue() != null && data.getValue().matches("\\d+");
		// A layout without the battery text view is left untouched, and the title view is then not
		// looked up.
		if (battery != null) {
			battery.setText(level ? data.getValue() + "%" : "");
			findViewById(R.id.battery_status_title).setVisibility(level ? VISIBLE : GONE);
			battery.setVisibility(level ? VISIBLE : GONE);
		}
	}

	@Override
	public View onUpdateWidget(Object data) {
		super.cancelRetire();
		// A null update only cancels the retire and keeps the current readout.
		if (data != null) {
			// Each update applies its action again, so repeating an answer such as volume up
			// raises the volume one more step.
			applySetting((SettingsData) data);
			showBattery((SettingsData) data);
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
		// Fixed number; unlike the app id, it does not come from initialize.
		return 2;
	}

	@Override
	public int getApplicationId() {
		return mAppID;
	}

	/**
	 * Action names are matched ignoring case.
	 */
	private void applySetting(SettingsData data) {
		// With no action name there is nothing to switch, but showBattery still runs after this
		// returns.
		if (data == null || data.getActionName() == null) {
			return;
		}
		String action = data.getActionName();
		SVoiceLog.info(TAG, "applySetting: " + action);
		Context appContext = mContext.getApplicationContext();
		// Fetched for every action, though only the ringer and volume branches use it.
		AudioManager audio = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);

		// Branches are tried in order and at most one runs; a name that matches none falls through
		// with no effect.
		if (action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_WIFI_ON)
				|| action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_WIFI_OFF)) {
			WifiManager wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
			// One call serves both names: the flag is true only for the on name, so WIFI_OFF
			// passes false.
			wifi.setWifiEnabled(action.equalsIgnoreCase(
					SamsungSettingsConstants.RESPONSE_ACTION_NAME_WIFI_ON));
		} else if (action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_BLUETOOTH_ON)) {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			// A device with no Bluetooth adapter gets no change and no error.
			if (adapter != null) {
				adapter.enable();
			}
		} else if (action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_BLUETOOTH_OFF)) {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				adapter.disable();
			}
		} else if (action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_VIBRATE_ON)) {
			audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		} else if (action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_MUTE_REQUEST)) {
			// Mute is the silent ringer mode, the state DeviceInfo reports as muted.
			audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} else if (action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_VIBRATE_OFF)
				|| action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_UNMUTE_REQUEST)) {
			// Vibrate off and unmute share the normal ringer mode, so unmuting also ends vibrate.
			audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		} else if (action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_VOLUME_UP)) {
			// Steps the media stream by one unit and shows the system volume panel.
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
		} else if (action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_VOLUME_DOWN)) {
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
		} else if (action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_AUTO_ROTATE_ON)
				|| action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_AUTO_ROTATE_OFF)) {
			// Auto rotate is stored as 1 for the on name and 0 for the off name.
			Settings.System.putInt(appContext.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, action.equalsIgnoreCase(
							SamsungSettingsConstants.RESPONSE_ACTION_NAME_AUTO_ROTATE_ON) ? 1 : 0);
		} else if (action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_AUTO_BRIGHTNESS_ON)
				|| action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_AUTO_BRIGHTNESS_OFF)) {
			Settings.System.putInt(appContext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, action.equalsIgnoreCase(
							SamsungSettingsConstants.RESPONSE_ACTION_NAME_AUTO_BRIGHTNESS_ON)
							? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
							: Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} else if (action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_GPS_ON)
				|| action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_GPS_OFF)) {
			// The on and off names open the same screen; which way to switch is left to the user
			// there.
			openSettingsScreen(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		} else if (action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_NFC_ON)
				|| action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_NFC_OFF)) {
			openSettingsScreen(Settings.ACTION_NFC_SETTINGS);
		} else if (action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_AIRPLANE_MODE_ON)
				|| action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_AIRPLANE_MODE_OFF)) {
			openSettingsScreen(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
		} else if (action.equalsIgnoreCase(SamsungSettingsConstants.RESPONSE_ACTION_NAME_SHOW_ABOUT_PHONE)) {
			openSettingsScreen(Settings.ACTION_DEVICE_INFO_SETTINGS);
		}
	}

	private void openSettingsScreen(String settingsAction) {
		Intent intent = new Intent(settingsAction);
		// A new task is needed because the context may not be an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			SVoiceLog.error(TAG, "no settings screen for " + settingsAction);
		}
	}
}
