/*
 * Turns server responses into ordered lists of SVAction objects and builds the JSON that goes back
 * for uploads, commands and click events. handleServerResponse branches on the response type.
 * Error text goes through handleErrorMessage, and plain text becomes a user action, or a memo
 * action while the memo state is 2. JSON results are parsed into display, speech and widget
 * actions. createSVoiceActionObj chooses the kind of action from a type string; for widget and
 * driver-request kinds it looks up an application id from the agent name and passes the JSON to
 * createInstanceForApp, which dispatches to a parser for that id. The finished list goes to
 * SessionRuntime, and the instance fields shdOverride and mIsLastASR carry state between these
 * calls, so the order of calls matters.
 */
package com.samsung.voiceserviceplatform.parser;

import android.content.Context;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.DomainInfo;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.ClientSDKManager;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.ConversationData;
import com.samsung.voiceserviceplatform.database.MemoData;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.UnknownData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.database.WolframAlphaData;
import com.samsung.voiceserviceplatform.upload.PLMUtils;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataController;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the response, upload, command and click hooks of ParserFactory; every per-domain
 * parser is created fresh on each call, so the only state kept between calls is the two instance
 * fields.
 */
public class SamsungParser extends ParserFactory {
	private static final String TAG = "SamsungParserFactory";
	/**
	 * Reset to false at the start of every createSVoiceActionObj call and set to true only for
	 * widget or driver-request actions when the sync check returns 1. createSVAction copies its
	 * current value into each action it builds.
	 */
	public boolean shdOverride;	
	/**
	 * One instance is reused for several createSVoiceActionObj calls within a single response, so
	 * values set for one action, such as utteranceId or autoRecord, carry over to the actions
	 * built after it.
	 */
	private static class ResponseData {
		String utteranceId;
		String utteranceText;
		String displayText;
		String spokenText;
		/**
		 * 1 when the action type is exactly "Follow-Up", or in the "No Reco" case that has an
		 * utterance; otherwise 0. Only the speech action passes it on.
		 */
		int autoRecord;
		JSONObject mJSONResponse;
		/**
		 * Passed into DomainInfo by createSVAction; only the driver-request path sets it.
		 */
		String driverRequestId;
		/**
		 * The value "-1" turns off the sync check in createSVoiceActionObj; null does not.
		 */
		String plmid;
	}
	
	/**
	 * Overwritten on every handleServerResponse call, even one that returns early, and read only
	 * when a user conversation action is built.
	 */
	private boolean mIsLastASR = false;
	
	/**
	 * Maps an application id to a new parser and returns what it builds; an id without a case
	 * returns null, which makes createSVoiceActionObj return null. Parser exceptions are not
	 * caught here and reach the caller.
	 */
	protected SVActionData createInstanceForApp
		(int typeOfApplication, String responseType, JSONObject json)
			throws JSONException, ParseException, Exception{
		SVActionData data = null;

		switch (typeOfApplication) {

		case 201:
			data = new SamsungContactsParser().createInstance(json,responseType);
			break;

		case 206:
			data = new SamsungAlarmParser().createInstance(json,responseType);
			break;
		
		case 207:
			data = new SamsungMemoParser().createInstance(json,responseType);
			break;
		case 209:
			data = new SamsungSettingsParser().createInstance(json,responseType);
			break;
		case 215:
			data = new SamsungWeatherParser().createInstance(json,responseType);
			break;

		case 212:
			data = new SamsungClockParser().createInstance(json,responseType);
			break;

		case 211:
			data = new SamsungCalendarParser().createInstance(json,responseType);
			break;
			
		case 235:
			data = new SamsungWebsearchParser().createInstance(json,responseType);
			break;
		case 241:
			data = new SamsungNaverParser().createInstance(json,responseType);
			break;	
		case 239:
			 data = new SamsungWolframAlphaParser().createInstance(json, responseType);
			 break;
		case 236:
			data = new SamsungHFDParser().createInstance(json,responseType);
			break;
		case 240:
			data = new SamsungSystemParser().createInstance(json,responseType);
			break;	
			
		case 205:
			data = new SamsungTimerParser().createInstance(json,responseType);
			break;
			
		case 232:
			data = new SamsungLocalSearchParser().createInstance(json,responseType);
			break;
		case 223:
			data = new SamsungLaunchNativeParser().createInstance(json,responseType);
			break;
		case 237:
			data = new SamsungFunQuestionParser().createInstance(json,responseType);
			break;
		case 238:
			data = new SamsungNewsParser().createInstance(json,responseType);
			break;
		case 250:
			data = new SamsungMusicParser().createInstance(json,responseType);
			break;
		case 224:
			// With a null JSON object, data stays null. Otherwise an "Error" action is built from
			// the action name and type, and handleServerResponse treats it as a failed widget.
			if(json != null)
			data = new SVActionData("Error", 0, new UnknownData(json.optJSONObject("action").optString("name"), json.optJSONObject("action").optString("type")));
			break;
		default:
			break;
	}
		return data;
	}

	/**
	 * Builds two actions, a system display action followed by a speech action, for the same
	 * utterance, and resets the client device context every time it runs. For example,
	 * handleErrorMessage(null, "  ", null, id) gives both actions the fixed prefix text and sets
	 * autoRecord to 0.
	 */
	public ArrayList<SVAction> handleErrorMessage( String displayText,String ttsText,String actionType,String utteranceId)
	{
		ArrayList<SVAction> mSVActionList = new ArrayList<SVAction>();

		ResponseData mResponseData = new ResponseData();

		// Null or whitespace-only text is replaced by the fixed prefix so the display action is
		// never built from empty text.
		if(displayText != null && displayText.trim().length()>=1) {
			mResponseData.displayText = displayText;
		}else {
			mResponseData.displayText =  "Error occured and cause : ";
		}
		mResponseData.utteranceId = utteranceId;
		if(ttsText != null && ttsText.trim().length()>=1) {
			mResponseData.spokenText = ttsText;
		}else{
			mResponseData.spokenText =  "Error occured and cause : ";
		}

		// Built before autoRecord is set; the system branch of createSVoiceActionObj does not read
		// autoRecord, so only the speech action depends on the check below.
		mSVActionList.add(createSVoiceActionObj(mResponseData, "system"));

		// The comparison is case-sensitive, so "follow-up" gives 0.
		if(actionType != null && actionType.equals("Follow-Up"))
		{
			mResponseData.autoRecord = 1;
		}else
		{
			mResponseData.autoRecord = 0;
		}
		mSVActionList.add(createSVoiceActionObj(mResponseData, "tts"));

		//Reset DeviceContext on Client Error
		ClientSDKManager.getInstance().handleClientException();
		
		return mSVActionList;
	}

	/**
	 * The result is delivered through SessionRuntime, not returned. The early returns below skip
	 * both the delivery and the last-active update, while every path that reaches a break delivers
	 * the list, even an empty one.
	 */
	@Override
	public void handleServerResponse(String response, int responseType,String utteranceId
			,String plmId, boolean isLastASR) {
		JSONObject mNLUCompleteREsponse = null;

		ArrayList<SVAction> mSVActionList = new ArrayList<SVAction>();

		ResponseData mResponseData = new ResponseData();

		mResponseData.plmid = plmId;
		// Stored before the null check, so even a dropped response changes the flag used by later
		// user actions.
		mIsLastASR = isLastASR;

		if(response==null )
			return;
		
		// An empty response is only accepted while a voice memo speech result is being imported
		if(response.length()==0 && StateManager.getInstance().getVoiceMemoState() != 2)
			return;

		// Type 101 is raw error text, 102 is plain text from the user, 103 is a JSON result; any
		// other type delivers an empty list.
		switch (responseType) {
		case 101:
			// The same text is used for display and speech; "Task Complete" is not "Follow-Up", so
			// autoRecord ends up 0.
			mSVActionList = handleErrorMessage(response, response, "Task Complete", utteranceId);
			break;

		case 102:

			// While the memo state is 2, the raw text, even an empty one, becomes a single
			// MemoData sent as a type 5 action for application 207, and the state is set to 1 so
			// later text goes the normal way.
			if(StateManager.getInstance().getVoiceMemoState() == 2)
			{
				Log.d("SystemState", "Updated by samsungParser : handleServerResponse:TYPE_RESPONSE_ASR");
				StateManager.getInstance().updateSystemStates(1);
				ArrayList<MemoData> memoList = new ArrayList<>();
				mResponseData.utteranceId = utteranceId;
				memoList.add(new MemoData(null, null,response, null, null, null, "", 0, 0));
				mSVActionList.add(createSVAction(utteranceId, "",5, 207 , new SVActionData("", 2, memoList)));
			}else if(!response.trim().isEmpty())
			{
				mResponseData.utteranceText = response;
				mResponseData.utteranceId = utteranceId;
				mSVActionList.add(createSVoiceActionObj(mResponseData, "user"));
			}
			else
			{
				return;
			}
			break;

		case 103:
			try {

				// A string that is not valid JSON throws here; the catch below prints it and the
				// empty list is still delivered.
				mNLUCompleteREsponse = new JSONObject(response);

				// Set before any branch so every action built from this result carries the
				// caller's utterance id.
				mResponseData.utteranceId = utteranceId;
          // Handled verifying the result code: 0x000000001 and 0x00000002 later on.
				if (!mNLUCompleteREsponse.optJSONObject("result").has("resultCode") &&
						!mNLUCompleteREsponse.optJSONObject("result").has("type")) {
					return; 
				}

				if (mNLUCompleteREsponse.optJSONObject("result").has("type")) {

					String mResponseType = mNLUCompleteREsponse.optJSONObject(
							"result").optString("type");

					// The match is case-insensitive. A result with a type that is neither this nor
					// "Driver Request" builds nothing and delivers an empty list.
					if (mResponseType != null&& (mResponseType.equalsIgnoreCase("Agent Response"))) {
						JSONObject json = null;
						JSONObject resultCodeJson = mNLUCompleteREsponse.optJSONObject("result")
								.optJSONObject("resultCode");
						// A missing resultCode object gives an empty value, which matches none of
						// the four accepted codes, so the result takes the error branch below.
						String resultCodeValue = resultCodeJson != null ? resultCodeJson.optString("value") : "";
						// Only these four codes build normal actions; every other value, compared
						// after trimming, goes to the error mapping further down.
						if (resultCodeValue.trim().equals("0x00000000")
								|| resultCodeValue.trim().equals("0x00000001")
								|| resultCodeValue.trim().equals("0x00000002")
								|| resultCodeValue.trim().equals("0x82bc0011")) {

							// Only the first agent response is used. getJSONArray and
							// getJSONObject throw JSONException when the array is missing or empty,
							// and the catch below handles it.
							json = mNLUCompleteREsponse.optJSONObject("result")
									.getJSONArray("agentResponses").getJSONObject(0);
							String actionType = json.optJSONObject("action").optString("type");

							// A "Task Complete" action clears the client context before any action
							// for this result is built.
							if(actionType.equalsIgnoreCase("Task Complete"))
							{
								ClientSDKManager.getInstance().clearContext();
							}

							if (actionType != null&& actionType.equals("Follow-Up")) {
								mResponseData.autoRecord = 1;
							} else {
								mResponseData.autoRecord = 0;
							}

							String actionName = null;

							// This block only runs when the action has a name; it can end the call
							// early or change autoRecord before the texts are read.
							if(json.has("action") && json.optJSONObject("action").has("name"))
							{
								actionName = json.optJSONObject("action").optString("name");
								if(json.has("commandName")){
									// Saved on the shared client manager for later use.
									ClientSDKManager.getInstance().commandName = json.optString("commandName");									
								}
								// Without an utterance, "No Reco" and "Escalating Error Limit
								// Reached" return with nothing delivered, and the second also
								// clears the client context. With an utterance, "No Reco" forces
								// autoRecord to 1 whatever the action type.
								if(json.optString("utterance").isEmpty())
								{
								if(actionName != null && actionName.equalsIgnoreCase("No Reco"))
								{
									mResponseData.autoRecord = 0;
									return;
								}else if(actionName != null && actionName.equalsIgnoreCase("Escalating Error Limit Reached"))
								{
									mResponseData.autoRecord = 0;
									ClientSDKManager.getInstance().clearContext();
									return;
								}
								}else
								{
									if(actionName != null && actionName.equalsIgnoreCase("No Reco"))
									{
										mResponseData.autoRecord = 1;
									}	
								}
								
							}

						
							// Missing or blank spoken text becomes a single space; the speech
							// checks below reject only empty text and "<silence/>", so a speech
							// action with a space can still be built.
							if(json.has("spokenText") && !json.optString("spokenText").trim()
								.equalsIgnoreCase("")) {
								mResponseData.spokenText = json.optString("spokenText");
						}else
						{
							mResponseData.spokenText =  " ";
						}

						if(json.has("displayText") && !json.optString("displayText").trim()
								.equalsIgnoreCase("")) {
							// For the "Chatbot" agent, the shown text comes from
							// data.response.value instead of displayText.
							if(json.optString("agent").equalsIgnoreCase("Chatbot"))
							{
								mResponseData.displayText = json.optJSONObject("data").optJSONObject("response").optString("value");
								mResponseData.utteranceId = utteranceId;
							}
							
							else
							{
								mResponseData.displayText = json.optString("displayText");
								mResponseData.utteranceId = utteranceId;
							}

						}else
						{
							mResponseData.displayText =  " ";
						}

							// replaceAll takes a regular expression, so the pipe is escaped; "a|b"
							// becomes "a b".
							if(mResponseData.spokenText.contains("|")) {
								mResponseData.spokenText = mResponseData.spokenText.replaceAll("\\|"," ");

							}
							DeviceInfo mDeviceInfo = DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext());
							
							// For a memo "Get Voice Content" result on a device where
							// isNote3MemoInstalled or isNote4MemoInstalled is true, both texts are
							// cleared, so neither the display nor the speech action is added ahead
							// of the widget.
							if(actionName != null && actionName.equalsIgnoreCase("Get Voice Content") && (mDeviceInfo.isNote3MemoInstalled() || mDeviceInfo.isNote4MemoInstalled()) && "Memo".equalsIgnoreCase(json.optString("agent"))){
								mResponseData.displayText = "";	
								mResponseData.spokenText = "";
							}
							// The display action is skipped for null, empty, a single space (the
							// fallback above) or "<silence/>".
							if(mResponseData.displayText!=null && !mResponseData.displayText
									.equalsIgnoreCase("<silence/>") && !mResponseData.displayText.isEmpty()&&!mResponseData.displayText.equalsIgnoreCase(" "))
							mSVActionList.add(createSVoiceActionObj(mResponseData, "system"));
								
							
							// For the "WolframAlpha" agent the speech action is deferred until
							// after the widget is built, because its spoken text may come from the
							// widget data.
							if(!json.optString("agent").equalsIgnoreCase("WolframAlpha")){
								if(mResponseData.spokenText!=null && !mResponseData.spokenText.equalsIgnoreCase(
										"<silence/>") && !mResponseData.spokenText.isEmpty())
									mSVActionList.add(createSVoiceActionObj(mResponseData, "tts"));
								}
								String temp = "application";
							// The same first agent response as json; createSVoiceActionObj reads
							// the "agent" field from it to find the application id.
							mResponseData.mJSONResponse = mNLUCompleteREsponse
										.optJSONObject("result").getJSONArray(
												"agentResponses").getJSONObject(0);
							SVAction mWidgetSVAction = createSVoiceActionObj(mResponseData,temp);
							// Captured right away because the speech actions built below call
							// createSVoiceActionObj again, which resets shdOverride to false.
							boolean widgetOverride = shdOverride;

							 if("WolframAlpha".equalsIgnoreCase(json.optString("agent")) )
							 {
								 if(mWidgetSVAction != null)
								 {
								 Object wolframData =	mWidgetSVAction.getData();
								 // The pods come as a list; the full-answer page (widget 2) is a
								 // single item and has no spoken result.
								 ArrayList<WolframAlphaData> mWolframAlphaList = wolframData instanceof ArrayList ? (ArrayList<WolframAlphaData>) wolframData : null;

									 if(mWolframAlphaList != null && mWolframAlphaList.size() > 0)
									 {
										 // The last item's spoken text replaces the result's text,
										 // but only when it is non-empty.
										 WolframAlphaData mWolframAlphaData = mWolframAlphaList.get(mWolframAlphaList.size()- 1);
										 if(mWolframAlphaData.getSpokenText()!= null && !mWolframAlphaData.getSpokenText().isEmpty())
											 mResponseData.spokenText = mWolframAlphaData.getSpokenText();
									 }
								 }
									 // For that agent the single speech action is added here,
									 // after the display action and before the widget.
									 if(mResponseData.spokenText!=null && !mResponseData.spokenText.equalsIgnoreCase(
							                 "<silence/>") && !mResponseData.spokenText.isEmpty())
										 mSVActionList.add(createSVoiceActionObj(mResponseData, "tts"));
								 
							 }
							 
								// For a memo widget whose first item is "Get Voice Content",
								// autoRecord becomes 0 and the speech action is rebuilt. When
								// spoken text is present, the speech action added above was the
								// last one added, so set replaces it in place.
								if("Memo".equalsIgnoreCase(json.optString("agent")) && mWidgetSVAction != null )
								{
									Object obj = mWidgetSVAction.getData();
									if(obj instanceof ArrayList<?>)
									{
										ArrayList<MemoData> list = (ArrayList<MemoData>) obj;
										if(list!=null && (list.get(0).getActionName().equalsIgnoreCase("Get Voice Content")))
										{
											mResponseData.autoRecord = 0;
											if(mResponseData.spokenText!=null && !mResponseData.spokenText.equalsIgnoreCase(
													"<silence/>") && !mResponseData.spokenText.isEmpty())
												mSVActionList.set(mSVActionList.size() - 1, createSVoiceActionObj(mResponseData, "tts"));
										}
									}									
								}

							// A null widget or an "Error" action from createInstanceForApp appends
							// no widget. handleErrorMessage is then called, resetting the client
							// context, and the break delivers the display and speech actions
							// already in the list.
							if(mWidgetSVAction!=null && !mWidgetSVAction.getAction().equals("Error"))
							{
								mSVActionList.add(mWidgetSVAction);
								
								// Reversing puts the widget first. For example, [system, tts,
								// widget] becomes [widget, tts, system].
								if(mWidgetSVAction.getAction().equalsIgnoreCase("Display_Query") || mWidgetSVAction.getAction().equalsIgnoreCase("Query_Launch") || widgetOverride)
								{
									Collections.reverse(mSVActionList);
								}
							}else
							{
								handleErrorMessage(null, null, null, null);
								break;
							}


						} else {
						// Each known error code maps to a fixed message. actionName stays null
						// except under the first code, where it takes the action type, so only
						// there can "Follow-Up" set autoRecord to 1 in handleErrorMessage.
						String spokenText = null,displayText = null;
						String actionName = null;
						if (resultCodeValue.trim()
								.equalsIgnoreCase("0x825802A7")) {
							displayText = spokenText = "Error occured and cause : No Match";
							if (mResponseType.equalsIgnoreCase("Agent Response")) {
								SVoiceLog.saveLogIntoDB(TAG, "handleServerResponse(), Response type received from server: Agent Response");
								json = mNLUCompleteREsponse.optJSONObject("result")
										.optJSONArray("agentResponses").getJSONObject(0);
								if(json.has("displayText"))
									displayText = json.getString("displayText");
								if(json.has("spokenText"))
									spokenText = json.getString("spokenText");
								if(json.has("action"))
									actionName = json.optJSONObject("action").optString("type");
							}

						} else if (resultCodeValue.trim().equalsIgnoreCase("0x825802A8")) {
							displayText = spokenText = "Error occured and cause :  Empty";

						} else if (resultCodeValue.trim().equalsIgnoreCase("0x825802A6")) {
							displayText = spokenText = "Error occured and cause :  Timeout";

						} else if (resultCodeValue.trim().equalsIgnoreCase("0x825802A9")) {
							displayText = spokenText = "Error occured and cause :  Access Denied";

						} else if (resultCodeValue.trim().equalsIgnoreCase("0x825802AB")) {
							displayText = spokenText = "Error occured and cause :  Bad Input";

						} else if (resultCodeValue.trim()
								.equalsIgnoreCase("0x825802A2")) {

							if(mNLUCompleteREsponse.optJSONObject("result")
									.optJSONObject("resultCode").has("message"))
								displayText = spokenText = mNLUCompleteREsponse.optJSONObject("result")
									.optJSONObject("resultCode").optString("message");

							else
								displayText = spokenText = "Error occured and cause :  Unexpected error";

						} else if (resultCodeValue.trim().equalsIgnoreCase("0x82580021")) {
							displayText = spokenText = "Error occured and cause :  Set Cached Context failed";
						} else if (resultCodeValue.trim().equalsIgnoreCase("0x825802C0")) {
							displayText = spokenText = "Error occured and cause :  Fatal Error";
						} else if (resultCodeValue.trim().equalsIgnoreCase("0x82580043")) {
							displayText = spokenText = "Error occured and cause :  Set Reco State failed";
						} else if (resultCodeValue.trim().equalsIgnoreCase("0x82580044")) {
							displayText = spokenText = "Error occured and cause :  Set Reco State failed";
						} else if (resultCodeValue.trim().equalsIgnoreCase("0x82580045")) {
							displayText = spokenText = "Error occured and cause :  Set Reco State failed";
						} else if (resultCodeValue.trim().equalsIgnoreCase("0x82580046")) {
							displayText = spokenText = "Error occured and cause :  Set Reco State failed";
						} else if (resultCodeValue.trim().equalsIgnoreCase("0x82580047")) {
							displayText = spokenText = "Error occured and cause :  Set Reco State failed";
						} else if (resultCodeValue.trim().equalsIgnoreCase("0x82580048")) {
							displayText = spokenText = "Error occured and cause :  Set Reco State failed";
						} else if (resultCodeValue.trim().equalsIgnoreCase("0x82BC0021")) {
							displayText = spokenText = "Error occured and cause :  Set Reco State failed";
						} else if (resultCodeValue.trim().equalsIgnoreCase("0x82BC0024")) {
							displayText = spokenText = "Error occured and cause :  Driver response Timeout";

						} else if (mNLUCompleteREsponse.optJSONObject("result").has("agentResponses")) {
							// For an unknown result code, if the agent response has
							// spoken and display text, use them for the error message
							json = mNLUCompleteREsponse.optJSONObject("result")
									.optJSONArray("agentResponses").getJSONObject(0);

							if(json.has("spokenText"))
							{
								spokenText = json.getString("spokenText");
								displayText = json.getString("displayText");
							}else
							{
								// optString gives an empty string when there is no message, and
								// handleErrorMessage then falls back to its fixed prefix.
								displayText = resultCodeJson != null ? resultCodeJson.optString("message") : null;
								spokenText = displayText;
							}


						} else if (resultCodeJson != null && resultCodeJson.has("message")) {
							displayText = spokenText = mNLUCompleteREsponse
									.optJSONObject("result").optJSONObject("resultCode").optString("message");
						} else {
							// Reached when there is neither an agent response nor a resultCode
							// message, for example when the resultCode object is missing
							// altogether.
							displayText = spokenText = "Invalid result code in server response";
						}

							// Replaces the list, so the error path delivers exactly one display
							// action and one speech action.
							mSVActionList = 	handleErrorMessage( displayText, spokenText,
									actionName, utteranceId);
					}
				} else if(mResponseType != null && mResponseType.equalsIgnoreCase("Driver Request")){
				 // SVLogs
			    SVoiceLog.debug("SVoiceProfiling", "Driver request received :: " + System.currentTimeMillis());
				SVoiceLog.saveLogIntoDB(TAG, "handleServerResponse(), Response type received from server: Driver Request");
				if(mNLUCompleteREsponse.optJSONObject("result").has("driverRequestId"))
				 {
					 String driverRequestId =  mNLUCompleteREsponse.optJSONObject("result").optString("driverRequestId");
						mResponseData.driverRequestId = driverRequestId;
					}else
					{
						// Fixed id used when the result carries none.
						mResponseData.driverRequestId = "123";
					}
				
				 String temp = "query";
					// Here createSVoiceActionObj reads "agent" from the result object itself, not
					// from an agent response.
					mResponseData.mJSONResponse = mNLUCompleteREsponse.optJSONObject("result");

					SVAction mDriverReqSVAction = createSVoiceActionObj(mResponseData, temp);

						// A null action, from an unknown agent or a parser that yields no data,
						// leaves the list empty, though it is still delivered.
						if(mDriverReqSVAction !=null)
							mSVActionList.add(mDriverReqSVAction);

				 } 
				} else {

					// Reached when the result has a resultCode but no type. A message is shown and
					// spoken; without one, the break delivers the empty list.
					if (mNLUCompleteREsponse.optJSONObject("result").has("resultCode")) {
						JSONObject resultCodeJson = mNLUCompleteREsponse
								.optJSONObject("result").optJSONObject("resultCode");

						if(resultCodeJson != null && resultCodeJson.has("message")){
							String message = resultCodeJson.optString("message");
							mSVActionList = handleErrorMessage(message, message, null, null);
						}
						break;
					}
					
					mSVActionList = handleErrorMessage(null, null,null, null);
					}
					break;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

			// Reached after every break in the switch, never after the early returns.
			SessionRuntime.getInstance().onSVActionListReceived(mSVActionList);

			//When App is active, resetting App in active time to current time
			Context mContext = VoiceServicePlatformApp.getAppContext();
			// The last-active time is updated only when the caller passed a plmId.
			if(plmId != null)
				PLMUtils.setAppLastActive(mContext);

	}

	/**
	 * Reads getWidgetId from data, so data must be non-null. The action takes the current
	 * shdOverride value, which is why createSVoiceActionObj sets the flag before it calls this.
	 */
	@Override
	public SVAction createSVAction(String utteranceId,
			String driverRequestId, int typeId, int applicationId,
			SVActionData data) {
		Log.i("SamsungParserFactory", "Samsung PArser Factory : Type ID : "+typeId+", Application Id : "+applicationId+", widgetId:"+data.getWidgetId()+", JSON : "+data.toString());
		return  new SVAction.SVActionBuilder()
		.setType(typeId)
		.setDomainInfo(new DomainInfo(applicationId, data.getWidgetId(), driverRequestId))
		.setAction(data.getAction())
		.setBundleData(data.getData())
		.setShdOverrride(shdOverride)
		.setUtteranceId(utteranceId)
		.createSVAction();
	}

	/**
	 * Dispatches on the upload's application id. An id with no case, or a parser that throws
	 * JSONException, returns the empty object created below.
	 */
	@Override
	public JSONObject createJSONResponse(SVUploadAction svUploadAction) {

		int appId = svUploadAction.getApplicationID();
		JSONObject mJSONObject = new JSONObject();


		switch (appId) {
		case 206:{

			try {
				mJSONObject = new SamsungAlarmParser().createJson(svUploadAction);

			} catch (JSONException e) {

				e.printStackTrace();
			}

			break;}
		case 207:
		{
			try {
				mJSONObject = new SamsungMemoParser().createJson(svUploadAction);

			} catch (JSONException e) {

				e.printStackTrace();
			}

			break;
		}
		case 209:

		{
			// This parser's createJson needs no catch, so it declares no JSONException.
			mJSONObject = new SamsungSettingsParser().createJson(svUploadAction);
			break;
		}
		case 211:
		{
			try {
				mJSONObject = new SamsungCalendarParser().createJson(svUploadAction);
			} catch (JSONException e) {
				e.printStackTrace();
			}  
			break;
		}
		case 212:
		{
			try {
				mJSONObject = new SamsungClockParser().createJson(svUploadAction);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		case 235:
		{
			mJSONObject = new SamsungWebsearchParser().createJson(svUploadAction);
			break;
		}
		case 238:
		{
			mJSONObject = new SamsungNewsParser().createJson(svUploadAction);
			break;
		}

		case 236:
		{
			try {
				mJSONObject = new SamsungHFDParser().createJson(svUploadAction);
			} catch (JSONException e) {
				e.printStackTrace();

			}
			// Logs the result even when creation failed, in which case it prints the empty object.
			SVoiceLog.info(TAG, mJSONObject.toString());

			break;
			
		}
		case 215:
		{
			try {
				mJSONObject = new SamsungWeatherParser().createJson(svUploadAction);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}

		case 232:
		{
			try {
				mJSONObject = new SamsungLocalSearchParser().createJson(svUploadAction);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

		case 223:{
			mJSONObject = new SamsungLaunchNativeParser().createJson(svUploadAction);
			break;
		}
		case 240:{
			try {
				mJSONObject = new SamsungSystemParser().createJson(svUploadAction);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		
		}

		return mJSONObject;
	}

	/**
	 * The query data must be a UserClickEventDetails, or the cast throws. Click values are matched
	 * case-insensitively to pick a request builder, and any unlisted value goes to the generic
	 * one.
	 */
	@Override
	public JSONObject createUserClickJsonResponse(SVUploadAction svUploadAction) {
		UserClickEventDetails data = (UserClickEventDetails) svUploadAction.getQueryData();
		JSONObject mJSONObject = null;
		if (data.getclickValue().equalsIgnoreCase("No-op List Bluetooth Devices")
				|| data.getclickValue().equalsIgnoreCase("No-op Auto Access Point")
				|| data.getclickValue().equalsIgnoreCase("No-op List Access Points")) {
			mJSONObject = new SamsungSettingSendRequest().createJson(svUploadAction);
		} else if (data.getclickValue().equalsIgnoreCase("No-op Stop Recording")
				|| data.getclickValue().equalsIgnoreCase("No-op Memo Details")) {
			mJSONObject = new SamsungMemoSendRequest().createJson(svUploadAction);
		} else if (data.getclickValue().equalsIgnoreCase("Active Contact No-op")){
			mJSONObject = new SamsungContactSendRequest().createJson(svUploadAction);
		} else {
			mJSONObject = new SamsungSendRequest().createJson(svUploadAction);
		}
		return mJSONObject;
	}

	/**
	 * Builds one action for the given type: "user" gives type 1, "system" type 2, "tts" type 3,
	 * and any other type string goes through the agent lookup and a per-id parser. Each of the
	 * first three takes its application id from the shared map under its own name.
	 */
	private SVAction createSVoiceActionObj(ResponseData response, String type) {
		SVAction actionObj = null;
		// Cleared on every call, so only the widget or driver-request action built by this call
		// can leave it set.
		shdOverride = false;
		if (type.equalsIgnoreCase("user")) {
			actionObj = createSVAction(response.utteranceId, null
					, 1, DataController.mHashMapAllApplications.get("user"), new SVActionData("DISPLAY", 0, new ConversationData("user", response.utteranceText, response.utteranceId, mIsLastASR)));
			
		} else if (type.equalsIgnoreCase("system")&& response.displayText!=null && !response.displayText.isEmpty()) {
			actionObj = createSVAction(response.utteranceId,
					null, 2, DataController.mHashMapAllApplications.get("system"), new SVActionData("DISPLAY", 0, new ConversationData("system", response.displayText
									, response.utteranceId, true)));
			
		} else if (type.equalsIgnoreCase("tts")&& response.spokenText!=null && !response.spokenText.isEmpty()) {
			actionObj = createSVAction(response.utteranceId,
					null, 3, DataController.mHashMapAllApplications.get("tts"), new SVActionData("DISPLAY", 0,new ConversationData(
									response.spokenText,response.autoRecord)));
			
		} else 
		{
			
			int typeId = 0;
			int applicationId = -1;
			SVActionData dataobject = null;
			String agentName = null;
			String DriverName = null;

			// An agent name missing from the shared map leaves applicationId at -1, so no parser
			// runs and null is returned.
			agentName = response.mJSONResponse.optString("agent");

			if(DataController.mHashMapAllApplications.containsKey(agentName))
				applicationId = DataController.mHashMapAllApplications.get(agentName);

	        // The sync check runs only for a known agent and a plmid other than "-1"; only a
	        // return value of 1 sets the override.
	        if(applicationId != -1 && !"-1".equalsIgnoreCase(response.plmid))
	        {
	        	shdOverride = (PLMUtils.verifyPLMSync(
	        			response.plmid, agentName, VoiceServicePlatformApp.getAppContext()) == 1);
	        }

			// "query" gives type 4 with the "Driver Request" response type, "application" gives
			// type 5, and any other type gives type 0, both of the last two with "Agent Response".
			if (type.equalsIgnoreCase("query")) {
				typeId = 4;
				DriverName = "Driver Request";
			} else if (type.equalsIgnoreCase("application")) {
				typeId = 5;
				DriverName = "Agent Response";
			}else
			{
				DriverName = "Agent Response";
			}

			// Any parser exception returns null, the same result the caller gets for an unknown
			// agent.
			try {
				if(applicationId != -1)
					dataobject = createInstanceForApp(applicationId, DriverName, response.mJSONResponse);
			} catch (Exception e) {

				e.printStackTrace();
				return null;
			}

			// An action is built only when the parser returned an object whose payload is
			// non-null.
			if (dataobject != null && dataobject.getData()!=null) {

				actionObj = createSVAction(response.utteranceId
						, response.driverRequestId
						, typeId, applicationId, dataobject);
			}
			else
				return null;
		}

		return actionObj;
	}

	/**
	 * Only three application ids have a command builder; every other id, and any builder that
	 * throws JSONException, returns an empty object.
	 */
	@Override
	public JSONObject createSendCommandResponse(SVUploadAction svUploadAction) {
		
		int appId = svUploadAction.getApplicationID();
		JSONObject mJSONObject = new JSONObject();
		switch (appId) {
		case 206: {
			try {
				mJSONObject = new SamsungAlarmParser().createJsonForSendCommand(svUploadAction);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

		case 211:{
			try {
				mJSONObject = new SamsungCalendarParser().createJsonForSendCommand(svUploadAction);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		case 236:{
			try {
				mJSONObject = new SamsungHFDParser().createJsonForSendCommand(svUploadAction);
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
			break;
		}
		}

		return mJSONObject;

	}

}
