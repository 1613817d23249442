/*
 * Parses Timer agent messages into display actions that carry TimerData, with the time or duration
 * string taken from the data object. Both JSON builders return null.
 */
package com.samsung.voiceserviceplatform.parser;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.TimerData;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses JSON Object for Timer related data
 *
 */
public class SamsungTimerParser extends ParserMethods {

	@Override
	protected SVActionData createInstance(JSONObject mJSONObject, String responseType) throws JSONException,
			ParseException, Exception {
		
		JSONObject mBodyJSONObj = mJSONObject;
		
		Date duration = null;
		String timeValue =null;

		String action = mBodyJSONObj
				.optJSONObject("action").optString("name");

		String actionType = mBodyJSONObj
				.optJSONObject("action").optString("type");
		String dataType = mBodyJSONObj
				.optString("dataType");

		// For Timer Time data a time entry wins over a duration entry. Other data types leave
		// timeValue null. duration is never read from the message, so TimerData always receives a
		// null Date.
		if(dataType.equalsIgnoreCase("Timer Time")){
			if(mBodyJSONObj.optJSONObject("data").has("time")){
				timeValue = mBodyJSONObj.optJSONObject("data").optJSONObject("time").optString("value");
			}else if(mBodyJSONObj.optJSONObject("data").has("duration")){
				timeValue = mBodyJSONObj.optJSONObject("data").optJSONObject("duration").optString("value");
			}
		}


		// Every timer action uses display type DISPLAY and widget id 1, whatever the action.
		int widget = 1;
		String displayType = "DISPLAY";

		TimerData timerData = new TimerData();
		timerData.setAction(action);
		timerData.setActionType(actionType);
		timerData.setDuration(duration);
		timerData.setDataType(dataType);
		timerData.setTimeValue(timeValue);

		return new SVActionData(displayType, widget , timerData);
	}

	@Override
	protected JSONObject createJson(SVUploadAction svUploadAction) throws JSONException {
		return null;
	}


	@Override
	protected JSONObject createJsonForSendCommand(SVUploadAction svUploadAction) throws JSONException {
		return null;
	}

}
