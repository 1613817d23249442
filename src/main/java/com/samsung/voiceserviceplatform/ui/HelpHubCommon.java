package com.samsung.voiceserviceplatform.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.samsung.voicecontroller.SVoiceLog;

/**
 * Access to the separate help hub app, which shows the user guide for the
 * "com.samsung.helphub.HELP" action. When it is missing, the user is sent to its store page to
 * download it.
 */
public class HelpHubCommon {

	private static final String TAG = "HelpHubCommon";
	private static final String HELP_HUB_PACKAGE_NAME = "com.samsung.helphub";
	private static final String STORE_PRODUCT_URI = "samsungapps://ProductDetail/";

	/**
	 * True when the help hub app is installed.
	 */
	public static boolean isResourceAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo(HELP_HUB_PACKAGE_NAME, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			SVoiceLog.info(TAG, "help hub not installed");
			return false;
		}
	}

	/**
	 * The KitKat help hub picks its section from extras that depend on its version.
	 */
	public static boolean isKitkatGUI() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * Opens the help hub's page in the app store. Without a store app nothing opens and the
	 * attempt is only logged.
	 */
	public static void requestDownloadingResource(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PRODUCT_URI
				+ HELP_HUB_PACKAGE_NAME));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			SVoiceLog.error(TAG, "no app store to download the help hub: " + e.getMessage());
		}
	}
}
