/*
 * Turns a fun-question response into display data. createInstance reads Body.Data and builds a
 * FunQuestionData from its Action, its Type and the Subject inside Parameters. It wraps that
 * payload with the fixed widget action "DISPLAY" and id 1. Both JSON builders return null, so this
 * parser produces nothing to send.
 */
package com.samsung.voiceserviceplatform.parser;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.database.FunQuestionData;
import com.samsung.voiceserviceplatform.database.SVActionData;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class SamsungFunQuestionParser extends ParserMethods {
    /**
     * The same widget action and id are passed to every SVActionData this parser creates.
     */
    private String widgetAction = "DISPLAY";
    private int widgetId = 1;

    @Override
    protected SVActionData createInstance(JSONObject mJSONObject, String responseType) throws JSONException, ParseException, Exception {
        // getJSONObject throws JSONException when either "Body" or "Data" is missing, so both
        // levels are required.
        JSONObject mdataJSONObj = mJSONObject.getJSONObject("Body").getJSONObject("Data");
        //Starting to parse jsonObject
        JSONObject jsonParameters = mdataJSONObj.optJSONObject("Parameters");

        // Action and Type come from the Data level, while Subject is read one level deeper, from
        // the Parameters object.
        FunQuestionData samsungFunQuestionObject = new FunQuestionData(mdataJSONObj.optString("Action"),
                                                                        mdataJSONObj.optString("Type"), jsonParameters.optString("Subject"));
        return new SVActionData(widgetAction, widgetId, samsungFunQuestionObject);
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
