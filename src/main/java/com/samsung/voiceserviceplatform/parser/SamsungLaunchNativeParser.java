/*
 * Maps the "action.name" of an app-launch response to an AppInfoData payload wrapped in
 * SVActionData. An "n-Best" response becomes a list of candidate apps shown with widget id 3 and
 * "DISPLAY". The install and launch actions carry a single app name and package. "Drive Mode" and
 * "Open S Voice" (with a "data" key) and "Start recording" and "Take Selfie" (without one) carry
 * only the action name. Any other case still returns an SVActionData, but with a null payload.
 */
package com.samsung.voiceserviceplatform.parser;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.database.AppInfoData;
import com.samsung.voiceserviceplatform.database.SVActionData;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; every value is local to createInstance, so calls do not affect one another.
 */
class SamsungLaunchNativeParser extends ParserMethods {

    @Override
    protected SVActionData createInstance(JSONObject jsonObj, String responseType) throws JSONException, ParseException, Exception {
        AppInfoData mAppInfoData = null;
        SVActionData mSVActionData ;

        //Applications
        String packageName = null;
        String appName = null;
        //Setup widget
        String widgetAction = "Launch";
        int widgetId = 1;

        //Action Name
        String action = jsonObj.optJSONObject("action").optString("name");

        // The "Start recording" and "Take Selfie" names are matched only when the response has no
        // "data" key. With data present they match no branch, and the payload stays null.
        if (jsonObj.has("data")) {
            JSONObject dataObject = jsonObj.optJSONObject("data");
            if ("n-Best".equalsIgnoreCase(action)) {
                JSONArray mJSONArray = dataObject.optJSONArray("n-Best");
                int list_size = mJSONArray.length();
                SVoiceLog.debug("SamsungLaunchNativeParser", " received app list size = " + list_size);
                AppInfoData listObject = null;
                AppInfoData obj = null;
                // A candidate list uses widget id 3 with "DISPLAY", while a single app keeps
                // "Launch" and id 1.
                widgetId = 3;
                widgetAction = "DISPLAY";
                ArrayList<AppInfoData> applist = new ArrayList<>();
                // Each entry must hold "package" and "appName" objects. The name comes from
                // "displayValue" here but from "value" in the single-app branch. Two entries give
                // a list of two AppInfoData, each tagged with the received action name.
                for (int i = 0; i < list_size; i++) {
                    packageName = mJSONArray.optJSONObject(i).optJSONObject("package").optString("value");
                    appName = mJSONArray.optJSONObject(i).optJSONObject("appName").optString("displayValue");
                    listObject = new AppInfoData(appName, packageName, action);
                    applist.add(listObject);
                }
                // The wrapper carries only the action and the list, with no app name or package of
                // its own.
                obj = new AppInfoData();
                obj.setAction(action);
                obj.setList(applist);
                mAppInfoData = obj;

            } else if (action.equalsIgnoreCase("Install App - Orion") ||
                    action.equalsIgnoreCase("Install App - Google") || action.equalsIgnoreCase("Launch App")) {

                // Both inner branches read the same two keys and differ only in order. A
                // sub-object that is absent leaves its value null.
                if (action.equalsIgnoreCase("Install App - Orion")) {
                    packageName = dataObject.optJSONObject("package") != null ? dataObject.optJSONObject("package").optString("value") : null;
                    appName = dataObject.optJSONObject("appName") != null ? dataObject.optJSONObject("appName").optString("value") : null;

                } else if (action.equalsIgnoreCase("Install App - Google") || action.equalsIgnoreCase("Launch App")) {
                    appName = dataObject.optJSONObject("appName") != null ? dataObject.optJSONObject("appName").optString("value") : null;
                    packageName = dataObject.optJSONObject("package") != null ? dataObject.optJSONObject("package").optString("value") : null;
                }

                // A value is null only when its sub-object is absent. When both are absent, the
                // payload stays null instead of holding an empty app.
                if (appName == null && packageName == null) {
                    mAppInfoData = null;
                } else {
                    mAppInfoData = new AppInfoData(appName, packageName, action);
                }

            } else if (action.equalsIgnoreCase("Drive Mode")) {
                mAppInfoData = new AppInfoData();
                mAppInfoData.setAction(action);
            } else if (action.equalsIgnoreCase("Open S Voice")) {
                mAppInfoData = new AppInfoData();
                mAppInfoData.setAction(action);
            }
        } else if (action.equalsIgnoreCase("Start recording")) {
            mAppInfoData = new AppInfoData();
            mAppInfoData.setAction(action);
        } else if (action.equalsIgnoreCase("Take Selfie")) {
            mAppInfoData = new AppInfoData();
            mAppInfoData.setAction(action);
        }

        // When no branch matched, this wraps a null payload with the "Launch" and id 1 defaults.
        mSVActionData = new SVActionData(widgetAction, widgetId, mAppInfoData);

        return mSVActionData;
    }

    @Override
    protected JSONObject createJson(SVUploadAction svUploadAction) {
        return null;
    }

    @Override
    protected JSONObject createJsonForSendCommand(SVUploadAction svUploadAction) throws JSONException {
        return null;
    }

}
