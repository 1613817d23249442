/*
 * Builds the JSON for a user click event from the UserClickEventDetails carried by an upload
 * action. Agent and command are always written, and the two No-op memo commands also add a context
 * object describing the first memo in the event's list.
 */
package com.samsung.voiceserviceplatform.parser;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.database.MemoData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SamsungMemoSendRequest{

    /**
     * Create JSON detail for Click Event
     */
    public JSONObject createJson(SVUploadAction svUploadAction)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // The cast requires UserClickEventDetails query data. A JSONException from put is
            // printed, and the partly filled object is still returned.
            UserClickEventDetails mUserclickEvent=(UserClickEventDetails) svUploadAction.getQueryData();
            jsonObject.put("agent",mUserclickEvent.getAgent());
            jsonObject.put("command",mUserclickEvent.getclickValue());

            if(mUserclickEvent.getclickValue().equalsIgnoreCase("No-op Stop Recording")|| mUserclickEvent.getclickValue().equalsIgnoreCase("No-op Memo Details")) {
                List<MemoData> memoList = (List<MemoData>) mUserclickEvent.getList();

                // A null or empty list leaves the context out entirely.
                if (memoList != null) {
                    if (memoList.size() != 0) {
                        MemoData memo = memoList.get(0);
                        JSONObject mJSONData = new JSONObject();
                        // An id of 0 is sent as an empty string, and any other id as its decimal
                        // text.
                        mJSONData.put("id", (memo.getId() == 0) ? "" : String.valueOf(memo.getId()));
                        mJSONData.put("title", memo.getTitle());
                        mJSONData.put("content", memo.getContent());
                        mJSONData.put("locked", memo.isLocked() ? "True" : "False");
                        mJSONData.put("voiceContent", memo.isVoiceContent() ? "True" : "False");
                        // Only the Stop Recording command reports whether the maximum recording
                        // time ran out.
                        if (mUserclickEvent.getclickValue().equalsIgnoreCase("No-op Stop Recording")) {
                            mJSONData.put("maxRecordingTimeElapsed", memo.isMaxRecordingTimeElapsed() ? "True" : "False");
                        }
                        jsonObject.put("context",mJSONData);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
