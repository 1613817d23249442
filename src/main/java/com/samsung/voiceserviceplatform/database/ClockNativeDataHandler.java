package com.samsung.voiceserviceplatform.database;

import android.content.Context;
import android.content.Intent;

import com.samsung.voicecontroller.SVoiceLog;

/**
 * Answers the clock agent's driver requests. The world clock reply itself is written by
 * SamsungClockParser.createJson, so the handler hands the request's ClockData back for it.
 */
public class ClockNativeDataHandler implements NativeDataHandler {

    private static final String ACTION_WORLD_CLOCKS_REQUEST = "World Clocks Request";
    private static final String ACTION_WORLD_CLOCKS_FOR_CITY_REQUEST = "World Clocks For City Request";

    private Context mContext;
    private String TAG = "ClockNativeDataHandler";



    @Override
    public void saveData() {
    }


    public ClockNativeDataHandler(Context context) {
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

    /**
     * Only the two world clock requests are answered, by returning the same object unchanged;
     * every other action returns null.
     */
    @Override
    public Object dataActionExecutor(Object mData) {
        ClockData aClockData = (ClockData)mData;
        ClockData aClockReturnData = null;

        SVoiceLog.debug(TAG, "driver request received for " + aClockData.getAction());

        if (ACTION_WORLD_CLOCKS_REQUEST.equalsIgnoreCase(aClockData.getAction())
                || ACTION_WORLD_CLOCKS_FOR_CITY_REQUEST.equalsIgnoreCase(aClockData.getAction())) {
            aClockReturnData = aClockData;
        }
        return aClockReturnData;
    }

    @Override
    public Object retrieveDataForNotification(Intent intent) {
        return null;
    }
}
