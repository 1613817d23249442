/*
 * Turns the app-launch data carried by an SVAction into a result map for the caller. It reads the
 * AppInfoData and checks whether each requested package is installed. When one is not, it puts a
 * fixed override text in for both display and speech and marks the map as overridden. Only the
 * SVAction overload of dataActionExecutor does work; the other interface methods have empty bodies
 * or return null.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.Context;
import android.content.Intent;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.upload.PLMUtils;

import java.util.HashMap;

/**
 * Native data handler for launch-app actions
 */
public class SamsungLaunchAppNativeDataHandler implements NativeDataHandler {
    /**
     * App info data of the current action
     */
    private AppInfoData mAppInfoData;

    /**
     * Both pattern texts are reset to empty strings at the start of each dataActionExecutor call,
     * so a value from an earlier call does not carry into the next result.
     */
    private String stringDisplayTextPatternValue = null;

    private String stringSpokenTextPatternValue = null;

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
    public Object retrieveDataForNotification(Intent intent) {
        return null;
    }


    /**
     * Overloads are chosen by the argument's static type, so a call through an Object reference
     * lands here and gets null even when the object is an SVAction.
     */
    @Override
    public Object dataActionExecutor(Object mData) {
        return null;
    }

    public HashMap<String, String> dataActionExecutor(SVAction mSVAction) {


        SVoiceLog.debug("SVoiceProfiling","Native App Interacted :: " + System.currentTimeMillis());


        stringDisplayTextPatternValue = new String();
        stringSpokenTextPatternValue = new String();

        // The action's data must be an AppInfoData or null; any other type makes this cast throw
        // ClassCastException.
        mAppInfoData = (AppInfoData) mSVAction.getData();

        HashMap mActionResultHashMap = new HashMap();
        SVoiceLog.debug("SamsungLaunchAppNativeDataHandler","PLM ::  checking for response overriding ");
        String overrrideSuccess = "false";

        // Override the response when a requested app package is not installed
        if(mAppInfoData != null) {
            // With a non-empty list, the first entry whose package is missing sets the override
            // and ends the loop; the AppInfoData is still returned as the data object.
            if(mAppInfoData.getList() != null && mAppInfoData.getList().size() > 0) {
                for (int i = 0; i < mAppInfoData.getList().size(); i++) {
                    if (!checkForAppPackage(mAppInfoData.getList().get(i).getPackageName())) {
                        overrrideSuccess = "true";
                        stringDisplayTextPatternValue = VoiceServicePlatformApp.getAppContext().getResources().getString(R.string.apps_override_display_tts_text);
                        stringSpokenTextPatternValue = stringDisplayTextPatternValue;
                        break;
                    }
                }
            } else {
                // Without a list, a missing package triggers the override only when the action
                // reads "Launch App" in any letter case; the data object is then cleared, so
                // DATA_OBJECT maps to null.
                if(!(checkForAppPackage(mAppInfoData.getPackageName())) && mAppInfoData.getAction().equalsIgnoreCase("Launch App")) {
                    SVoiceLog.debug("SamsungLaunchAppNativeDataHandler", "PLM ::  response is  overriden  there is  data in response checking for its existance");
                    overrrideSuccess = "true";
                    stringDisplayTextPatternValue = VoiceServicePlatformApp.getAppContext().getResources().getString(R.string.apps_override_display_tts_text);
                    stringSpokenTextPatternValue = stringDisplayTextPatternValue;
                    mAppInfoData = null;
                }
            }
        }

        // When nothing was overridden, both texts stay empty and OVERRIDE_RESP is the string
        // "false", not a Boolean.
        mActionResultHashMap.put(SamsungDataConstants.TAG_DISPLAY_TEXT_PATTERN_VALUE, stringDisplayTextPatternValue);
        mActionResultHashMap.put(SamsungDataConstants.TAG_SPOKEN_TEXT_PATTERN_VALUE, stringSpokenTextPatternValue);
        mActionResultHashMap.put(SamsungDataConstants.DATA_OBJECT, mAppInfoData);

        //checking for the override data
        mActionResultHashMap.put(SamsungDataConstants.OVERRIDE_RESP,overrrideSuccess);

        return mActionResultHashMap;

    }
    /**
     * A package counts as installed when PLMUtils.getPackageName returns a non-empty string for
     * it.
     */
    private boolean checkForAppPackage(String packageName) {
        Context context = VoiceServicePlatformApp.getAppContext();
        return !PLMUtils.getPackageName(context,packageName).isEmpty();
    }

}
