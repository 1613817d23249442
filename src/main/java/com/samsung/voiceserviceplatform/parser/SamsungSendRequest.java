/*
 * Builds the JSON sent back for a user click: either a selected list index or an agent and command
 * pair.
 */
package com.samsung.voiceserviceplatform.parser;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;

import org.json.JSONException;
import org.json.JSONObject;

class SamsungSendRequest {

    /**
     * The query data must be a UserClickEventDetails, else the cast throws ClassCastException.
     * Only a case-insensitive selectListItem type sends just the index; a null or other type sends
     * agent and command. A JSONException is printed and the object built so far is returned.
     */
    public JSONObject createJson(SVUploadAction mSVUploadAction){

        JSONObject jsonobj = new JSONObject();

        try {
            UserClickEventDetails mUserclickEvent = (UserClickEventDetails) mSVUploadAction.getQueryData();
            if (mUserclickEvent.getTypeOfClick() != null &&
                    mUserclickEvent.getTypeOfClick().equalsIgnoreCase("selectListItem")) {
                jsonobj.put("index", mUserclickEvent.getclickValue());
            } else {
                jsonobj.put("agent", mUserclickEvent.getAgent());
                jsonobj.put("command", mUserclickEvent.getclickValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonobj;
    }
}
