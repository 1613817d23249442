/*
 * Opens the contacts app whenever asked to act on data, ignoring the data passed in; every other
 * operation does nothing or returns null.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.Context;
import android.content.Intent;

public class CallNativeDataHandler implements NativeDataHandler {
	private Context mContext = null;
	public CallNativeDataHandler(Context context) {
		mContext = context;
	}
	@Override
	public Object dataActionExecutor(Object mData) {
		launchApp();
		return null;
	}

	@Override
	public Object retrieveData() {
		return null;
	}

	@Override
	public void saveData() {
		
	}

	@Override
	public void launchApp() {
		// When the contacts package has no launch intent, the call returns quietly.
		// FLAG_ACTIVITY_NEW_TASK is added so the activity can start from a context that is not an
		// Activity.
		Intent intentDailer =mContext.getPackageManager().getLaunchIntentForPackage("com.android.contacts");
		if (intentDailer == null) {
			return;
		}
        intentDailer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intentDailer);
		
	}

	@Override
	public void updateData() {
		
	}

	@Override
	public void deleteData() {
		
	}
        @Override
        public Object retrieveDataForNotification(Intent intent) {
        
        return null;
    }
}
