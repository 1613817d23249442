/*
 * Answers system requests. Only dataActionExecutor does work: it hands the incoming SystemData
 * back unchanged when its action is the last-page item index request. Every other action yields
 * null, and the remaining handler methods do nothing.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.Context;
import android.content.Intent;

import com.samsung.voicecontroller.SVoiceLog;

public class SystemNativeDataHandler implements NativeDataHandler {

    private Context mContext;
    /**
     * Debug output from this handler is logged under this tag.
     */
    private String TAG = "ClockNativeDataHandler";



    @Override
    public void saveData() {
    }


    public SystemNativeDataHandler(Context context) {
        mContext = context;

    }

    @Override
    public void launchApp() {
    }

    @Override
    public void updateData() {
    }

    @Override
    public void deleteData() {
    }

    @Override
    public Object retrieveData() {
        return null;
    }

    @Override
    public Object dataActionExecutor(Object mData) {
        SystemData aSystemData = (SystemData)mData;
        SystemData aSystemReturnData = null;

        SVoiceLog.debug(TAG, "driver request received for " + aSystemData.getActionName());

        // Matched case-insensitively; the same object is returned, so any changes a caller makes
        // to the reply also show up in the request.
        if (aSystemData.getActionName().equalsIgnoreCase(SystemConstants.SYSTEM_RESPONSE_LAST_INDEX_REQUEST)) {
            aSystemReturnData = aSystemData;
        }
        return aSystemReturnData;
    }

    @Override
    public Object retrieveDataForNotification(Intent intent) {
        return null;
    }
}
