package com.samsung.voiceserviceplatform.voiceserviceframework;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.clientsdk.ClientSDKManager;
import com.samsung.voiceserviceplatform.parser.ParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide single instance that turns upload actions into JSON and hands them to the client
 * SDK.
 */
public class DataUploadManager {
	private static final String TAG = "DataUploadManager";
	private static DataUploadManager mDataUploadManager;

	private DataUploadManager() {

	}

	public static DataUploadManager getInstance() {
		if (mDataUploadManager == null) {
			mDataUploadManager = new DataUploadManager();
		}
		return mDataUploadManager;
	}

	/**
	 * Sends the response for a query fired by the server. It parses the data
	 * to a JSON object and hands it to the Client SDK, which sends it to the
	 * server.
	 * 
	 * @param svUploadAction
	 *            instance which has the response Data Object, Application Id and Request Id
	 */

	public void onQueryDataReceived(SVUploadAction svUploadAction) {
		// Only the driverRequestId and driverResponseUploadData keys are sent. If building the
		// payload throws JSONException, the stack trace is printed and nothing is uploaded.
		SVoiceLog.info(TAG, "getTitleList :");
		try {
			JSONObject driverResponseObject = new JSONObject();
			driverResponseObject.put("driverRequestId", svUploadAction.getRequestId());
			driverResponseObject.put("driverResponseUploadData", ParserFactory.getInstance().createJSONResponse(svUploadAction));
			ClientSDKManager.getInstance().uploadData(driverResponseObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends a list item click event from the user to the server through the
	 * Client SDK.
	 * 
	 * @param svUploadAction
	 *            instance which has the response Data Object, Application Id and Request Id
	 */

	public void sendListItemClickEventsToServer(SVUploadAction svUploadAction) {
		
		ClientSDKManager.getInstance().sendListItemClickEventsToServer(ParserFactory.getInstance().createUserClickJsonResponse(svUploadAction));
		
	}
	
	
	/**
	 * Sends a haptic click command from the user to the server through the
	 * Client SDK.
	 * 
	 * @param svUploadAction
	 *            instance which has the response Data Object, Application Id and Request Id
	 */

	public void sendHapticCommandsToServer(SVUploadAction svUploadAction) {
		
		ClientSDKManager.getInstance().sendHapticCommandsToServer(ParserFactory.getInstance().createUserClickJsonResponse(svUploadAction));
		
	}
	
	
	/**
	 * Stops TTS and listening, then sends a phone notification command to the
	 * server through the Client SDK.
	 * 
	 * @param mSVUploadAction
	 *            instance which has the response Data Object, Application Id and Request Id
	 */

	public void sendPhoneNotificationToServer(SVUploadAction mSVUploadAction) {
		// Speech and listening are stopped even when the command JSON cannot be built and nothing
		// is sent.
		SessionRuntime.getInstance().stopTTS();
		StateManager.getInstance().updateSystemStates(2, true);
		SessionRuntime.getInstance().stopListening(true);
		JSONObject sendCommandJSONObject = null;
		try {
			sendCommandJSONObject = ParserFactory.getInstance().createSendCommandResponse(mSVUploadAction);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(sendCommandJSONObject != null)
			ClientSDKManager.getInstance().sendHapticCommandsToServer(sendCommandJSONObject);
	}

	
	/**
	 * Uploads the response for a DP request received from the server.
	 * 
	 * @param parsedResponse
	 *            response as JSONObject
	 * 
	 */
	public void sendDPResponse(JSONObject parsedResponse) {
		SVoiceLog.debug("SVoiceProfiling", "Client DP request Sent :: " + System.currentTimeMillis());
		JSONObject driverResponseObject = new JSONObject();
		try {
			// opt yields null for an absent key, and a null put leaves the key out. The upload
			// below runs even if a put throws.
			driverResponseObject.put("driverRequestId", parsedResponse.opt("driverRequestId"));
			driverResponseObject.put("driverResponseUploadData", parsedResponse.opt("driverResponse"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ClientSDKManager.getInstance().uploadData(driverResponseObject);

	}

}
