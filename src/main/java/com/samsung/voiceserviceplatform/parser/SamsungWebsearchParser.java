/*
 * Turns a web search or website reply into an SVActionData that launches a URL, with an optional
 * provider, and reports any other action as an Error; it builds no outgoing JSON. url, provider
 * and widgetAction are fields that keep their values between calls, so a reply without a link or
 * provider reuses the previous call's value. Once an Error reply sets widgetAction, no line sets
 * it back to Launch.
 */
package com.samsung.voiceserviceplatform.parser;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.SamsungWebSearchData;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

class SamsungWebsearchParser extends ParserMethods {

    private String url;
    private String provider;
    private String widgetAction = "Launch";
    private int widgetId;
    private SamsungWebSearchData mData;

    public SamsungWebsearchParser() {

        url = "";
        provider = "";
    }

    @Override
    protected SVActionData createInstance(JSONObject jsonObj, String responseType)
            throws JSONException, ParseException, Exception {
        /*
        * Only the actions "Show Search Results" and "Show Website" are launched;
        * any other action is reported as an error.
        */

        SVActionData resultData = null;
        // The id is reset to 1 on each call, and the error branch lowers it to 0.
        widgetId = 1;
        String actionName = jsonObj.optJSONObject("action").optString("name");
        JSONObject jsonParameters = jsonObj.optJSONObject("data");
        // Without a data object the method returns null before the action is checked.
        if (jsonParameters != null) {
            // When both are present, bookmarkID is used and url is ignored.
            if (jsonParameters.has("bookmarkID")) {
                url = jsonParameters.optJSONObject("bookmarkID").optString("value");
            } else if (jsonParameters.has("url")) {
                url = jsonParameters.optJSONObject("url").optString("value");
            }
        } else {
            return resultData;
        }

        /*
        * provider is optional field , So verify if exists.
        */
        if (actionName.equalsIgnoreCase("Show Search Results") || actionName.equalsIgnoreCase("Show Website")) {
            if (jsonParameters != null) {
                if (jsonParameters.has("provider"))
                {
                    provider = jsonParameters.optJSONObject("provider").optString("value");
                }
            }

            // An empty provider, as when none has ever been received, selects the constructor
            // without a provider.
            if (provider.isEmpty()) {
                mData = new SamsungWebSearchData(url, actionName);
                resultData = new SVActionData(widgetAction, widgetId, mData);
            } else {
                mData = new SamsungWebSearchData(url, provider, actionName);
                resultData = new SVActionData(widgetAction, widgetId, mData);
            }
        } else {
            // The error payload carries only the action name.
            mData = new SamsungWebSearchData();
            mData.setActionName(actionName);
            widgetAction = "Error";
            widgetId = 0;
            resultData = new SVActionData(widgetAction, widgetId, mData);
        }
        return resultData;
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
