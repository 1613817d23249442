/*
 * Handles local-search voice actions that target the user's saved places, reading rows from the
 * my-place content provider. The Object form of dataActionExecutor passes a Location Request
 * through unchanged. For Navigate to Personal Destination it fills in the saved place's address,
 * and any other action yields null. The SVAction form checks whether the requested place still
 * exists. If it does not, it returns a result map that overrides the response with a fixed message
 * and no data. Both forms store the current request in mLocalSearchData, so each call replaces the
 * previous one, and the remaining interface methods do nothing.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.upload.PLMUtils;

import java.util.HashMap;

public final class LocalSearchNativeDataHandler implements NativeDataHandler {

    /**
     * Most recent request seen by either dataActionExecutor; overwritten on every call and set to
     * null when the response is overridden.
     */
    LocalSearchData mLocalSearchData;
    /**
     * Pattern texts for the result map, reset to empty strings at the start of every SVAction
     * call, so a call without an override never reports an earlier message.
     */
    private String stringDisplayTextPatternValue = null;
    private String stringSpokenTextPatternValue = null;

    @Override
    public Object retrieveData() {
        return null;
    }

    @Override
    public Object retrieveDataForNotification(Intent intent) {
        return null;
    }


    @Override
    public Object dataActionExecutor(Object mData) {
        LocalSearchData data = null;
        if (((LocalSearchData) mData).getActionName().equalsIgnoreCase("Location Request")) {
            mLocalSearchData = (LocalSearchData) mData;
            data = mLocalSearchData;
        } else if (((LocalSearchData) mData).getActionName()
                .equalsIgnoreCase("Navigate to Personal Destination")) {
            mLocalSearchData = (LocalSearchData) mData;
                String myplace_Id = mLocalSearchData.getMyplace_Id();
                String myplace_method_Id  = mLocalSearchData.getMyplace_method_Id();

                // Matches a row on both the place id and its location type, passed as bound
                // arguments.
                String selection = "_id = ? AND location_type = ?";
                String[] selectionArgs = {String.valueOf(myplace_Id),
                        String.valueOf(myplace_method_Id)};

                String[] projection = {"latitude",
                        "longitude", "address"};
                Context context = VoiceServicePlatformApp.getAppContext();
                Cursor settingsMyPlaceCursor = context.getContentResolver().query(
                        PLMUtils.MYPLACE_CONTENT_URI_K,
                        projection, selection, selectionArgs, null);
                // Stays empty when the query returns no cursor or no matching row.
                String address = "";
                if (settingsMyPlaceCursor != null && settingsMyPlaceCursor.moveToFirst()) {
                    // Index 2 is the address column, following the projection order latitude,
                    // longitude, address.
                    address = settingsMyPlaceCursor.getString(2);
                    // Korean addresses drop the leading country name
                    if (DeviceInfo.getInstance(context).getLocale().equalsIgnoreCase("ko-KR")) {
                        String korea = context.getResources().getString(R.string.korea);
                        if (address != null && address.trim().startsWith(korea)) {
                            // The country name from resources is removed only once and only when
                            // the trimmed address starts with it, so an address that merely
                            // contains it elsewhere is left whole.
                            address = address.replaceFirst(korea, "");
                        }
                    }
                }
                mLocalSearchData.setMyplace_address(address);
                // Closed only after the address has been read from the cursor.
                if (settingsMyPlaceCursor != null) {
                    settingsMyPlaceCursor.close();
                }
            data = mLocalSearchData;
        }
        return data;
    }

    @Override
    public void saveData() {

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




    public HashMap<String, String> dataActionExecutor(SVAction svAction) {
        SVoiceLog.debug("SVoiceProfiling", "Native App Interacted :: " + System.currentTimeMillis());
        String overrrideSuccess = "false";
        stringDisplayTextPatternValue = new String();
        stringSpokenTextPatternValue = new String();
        mLocalSearchData = (LocalSearchData) svAction.getData();
        HashMap resultMap = new HashMap<>();
        SVoiceLog.debug("LocalSearchNativeDataHandler", "PLM ::  checking for response overriding ");
        // Only personal-destination requests are checked, so any other action returns its data
        // with override_resp "false".
        if (mLocalSearchData != null && mLocalSearchData.getActionName().equalsIgnoreCase("Navigate to Personal Destination")) {
            if (checkForOverridingResp(mLocalSearchData.getMyplace_Id())) { // the place no longer exists, so the response is overridden
                SVoiceLog.debug("LocalSearchNativeDataHandler", "PLM ::  response is  overriden  there is not data in response");
                overrrideSuccess = "true";
                stringDisplayTextPatternValue = VoiceServicePlatformApp.getAppContext().getResources().getString(R.string.myplace_override_display_tts_text);
                stringSpokenTextPatternValue = stringDisplayTextPatternValue;
                // Dropping the data means data_object is null whenever override_resp is "true".
                mLocalSearchData = null;
            }
        }
        // Example: a place id with no row gives both pattern values set to the override string,
        // data_object null and override_resp "true"; an existing place gives two empty strings,
        // the request data and "false".
        resultMap.put("tag_display_pattern_value", stringDisplayTextPatternValue);
        resultMap.put("tag_spoken_pattern_value", stringSpokenTextPatternValue);
        resultMap.put("data_object", mLocalSearchData);
		resultMap.put("override_resp",overrrideSuccess);
        return resultMap;
    }

    /**
     * Returns true when the query yields no cursor or zero rows, which triggers the override, and
     * false when at least one row has the id; the cursor is closed on both paths.
     */
    private boolean checkForOverridingResp(String myPalceId) {
        Cursor settingsMyPlaceCursor = VoiceServicePlatformApp.getAppContext().getContentResolver().query(
                PLMUtils.MYPLACE_CONTENT_URI_K,
                new String[]{"location_type"},
                "_id = ?",
                new String[]{String.valueOf(myPalceId)},
                null);
        if (settingsMyPlaceCursor != null) {
            if(settingsMyPlaceCursor.getCount() > 0) {
                settingsMyPlaceCursor.close();
				return false;
            } else {
                settingsMyPlaceCursor.close();
            }
        }
        return true;
    }
}
