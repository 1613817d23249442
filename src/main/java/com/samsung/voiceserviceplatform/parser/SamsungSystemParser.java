/*
 * Turns System agent messages into Launch actions that carry SystemData, and answers the
 * last-page-item-index query from shared values in SamsungDataConstants. createJson keeps its
 * query data, action name and reply in instance fields between calls.
 */
package com.samsung.voiceserviceplatform.parser;

import android.util.Log;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.database.SystemData;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses JSON Object for System agent related data
 *
 */
public class SamsungSystemParser extends ParserMethods {

	/**
	 * Local Object for SystemData
	 */
	private SystemData mSystemData = null;
	
	/**
	 * Local String for Action Name
	 */
	private String mActionName = null;

	/**
	 * Replaced with a fresh object on each createJson call that gets a non-null upload action.
	 */
	private JSONObject mJSONDriverResponse = null;
	/**
	 * Overriding method from ParserMethods class
	 */
	@Override
	protected SVActionData createInstance(JSONObject jsonObj, String responseType) throws JSONException, ParseException, Exception {
		JSONObject mBodyJSONObj = jsonObj;
		JSONObject mJSONData = null;

		SystemData systemData = new SystemData();

		// Initiate all parsed data into local variables

		String action = mBodyJSONObj
				.optJSONObject("action").optString("name");
		String actionType = mBodyJSONObj
				.optJSONObject("action").optString("type");

		// For help, only the name and type are stored. Other actions also read the optional
		// context, agent and url values from data, and each stays null when absent. Every message
		// becomes a Launch action with widget id 0.
		if(action.equalsIgnoreCase("help")){
			Log.i("Marta", "Action Name Help");
		} else {
			mJSONData = mBodyJSONObj
					.optJSONObject("data");
			String contextValue = null;
			String urlValue = null;
			String agentValue = null;

			if (mJSONData != null) {
				JSONObject mValueJSONObj = mJSONData
						.optJSONObject("context");
				if (mValueJSONObj != null) {
					contextValue = mValueJSONObj.optString("value");
				}
				mValueJSONObj = mJSONData
						.optJSONObject("agent");
				if (mValueJSONObj != null) {
					agentValue = mValueJSONObj.optString("value");
				}

				mValueJSONObj = mJSONData.optJSONObject("url");
				if (mValueJSONObj != null) {
					urlValue = mValueJSONObj.optString("value");
				}
			}

			systemData.setContextValue(contextValue);
			systemData.setAgentValue(agentValue);
			systemData.setUrlValue(urlValue);
			systemData.setActionName(action);
			systemData.setActionType(actionType);
		}

		systemData.setActionName(action);
		systemData.setActionType(actionType);
		return new SVActionData("Launch", 0, systemData);
	}

	/**
	 * Returns null for a null upload action. mActionName keeps its value from an earlier call when
	 * the query data is null. Only Last Page Item Index Request adds an action and a status; any
	 * other name gives agent System with empty data.
	 */
	@Override
	protected JSONObject createJson(SVUploadAction svUploadAction) throws JSONException {
		// Build the driver response for the given action
			if (svUploadAction == null)
			{
				return null;
			}

			mJSONDriverResponse = new JSONObject();
			JSONObject jsonObj = new JSONObject();

			mSystemData = (SystemData) svUploadAction.getQueryData();
			if (null != mSystemData)
			{
				mActionName = mSystemData.getActionName();
			}

			mJSONDriverResponse.put("agent", "System");
			if (mActionName != null
					&& mActionName.equalsIgnoreCase("Last Page Item Index Request")) {

				// The index is reported only when the shared flag is set. Otherwise the status
				// alone says it is unavailable.
				if (SamsungDataConstants.APPLICATION_HADLIST)
				{
					jsonObj.put("status", "Index Available");
					jsonObj.put("index", SamsungDataConstants.APPLICATION_CURRENT_END_INDEX);
				}else
				{
					jsonObj.put("status", "Index Not Available");
				}
				mJSONDriverResponse.put("action", "Last Page Item Index Reply");
			}
			mJSONDriverResponse.put("data", jsonObj);
			return mJSONDriverResponse;
	}

	/**
	 * No send-command payload exists for System; always returns null.
	 */
	@Override
	protected JSONObject createJsonForSendCommand(SVUploadAction svUploadAction) throws JSONException 
	{
		return null;
	}
}
