/*
 * Builds the JSON command sent after a user click: agent and command come from the upload's
 * UserClickEventDetails. For Active Contact No-op, the first two list entries are added under
 * context as contact id and full name. A JSONException is printed and the object built so far is
 * returned.
 */
package com.samsung.voiceserviceplatform.parser;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SamsungContactSendRequest {
	public JSONObject createJson(SVUploadAction svUploadAction) {
		
		JSONObject jsonObject = new JSONObject();
		UserClickEventDetails mUserclickEvent;
		
		try {
			mUserclickEvent = (UserClickEventDetails)svUploadAction.getQueryData();
			jsonObject.put("agent", mUserclickEvent.getAgent());
			
			jsonObject.put("command", mUserclickEvent.getclickValue());
			if (mUserclickEvent.getclickValue().equalsIgnoreCase("Active Contact No-op")) {
				List<String> contactData = (List<String>)mUserclickEvent.getList();

				if (contactData == null || contactData.size() == 0) {
					// No contact data, so no context is added
					return jsonObject;
				}
					
				JSONObject mJSONData = new JSONObject();
				mJSONData.put("contact.nId", contactData.get(0));
				mJSONData.put("contact.fullname", contactData.get(1));
				jsonObject.put("context", mJSONData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
