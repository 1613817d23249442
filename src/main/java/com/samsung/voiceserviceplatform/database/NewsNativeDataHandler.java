/*
 * Implements NativeDataHandler for news, with storage, launch and notification methods that do
 * nothing or return null; only dataActionExecutor acts.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;

public class NewsNativeDataHandler implements NativeDataHandler {
    private String TAG = "NewsNativeDataHandler";
    private SamsungNewsData mNewsData;

    public NewsNativeDataHandler(Context context) {

        SVoiceLog.saveLogIntoDB(TAG, "NewsNativeDataHandler");

    }

    @Override
    public void saveData() {

    }

    @Override
    public Object retrieveData() {
        return null;

    }

    @Override
    public void updateData() {

    }

    @Override
    public void deleteData() {

    }

    @Override
    public void launchApp() {

    }

    @Override
    public Object dataActionExecutor(Object mData) {
        // The argument is ignored; a fixed "Show news" action is built into mNewsData and logged,
        // and null is returned to the caller.
        mNewsData = new SamsungNewsData("Show news", null, 0, 0, 0, null, null, null, null);
        Log.d(TAG, "action = " + mNewsData.getAction());
        return null;
    }

    @Override
    public Object retrieveDataForNotification(Intent intent) {
        return null;
    }
}
