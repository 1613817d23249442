/*
 * Serves browser voice actions. The SVAction entry point checks whether a bookmark reference
 * ("bmk" prefix) still resolves. If it does not, it swaps in a spoken and displayed message and
 * drops the data. The Object entry point replaces a bookmark reference with the real URL from the
 * bookmarks provider. launchApp opens the browser activity, and the other interface methods do
 * nothing.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.upload.PLMUtils;

import java.util.HashMap;

public class BrowserNativeDataHandler implements NativeDataHandler {
    private Context mContext;
    /**
     * Set on each SVAction call and nulled when a bookmark lookup fails there; the Object-based
     * executor uses its own local instead.
     */
    private SamsungWebSearchData mSearchData;
    private String stringDisplayTextPatternValue = null;
    private String stringSpokenTextPatternValue = null;

    public BrowserNativeDataHandler (Context mContext){
        this.mContext = mContext;
    }

    @Override
    public Object dataActionExecutor(Object mData) {

        SamsungWebSearchData mSearchData = (SamsungWebSearchData)mData;
        // After this call the URL may become null when no bookmark row matches the decoded id.
        if (mData != null){
            /*
             * Retrieve the actual URL of the bookmark.
             */
            mSearchData.setUrl(getBookMarkURL(mSearchData.getUrl()));

        } else {
            mSearchData = null;
        }

        return mSearchData;
    }

    /**
     * Decodes the id with PLMUtils, queries the bookmarks provider for that _id, and returns
     * column index 1 of the first row. It returns null when the cursor is null or empty. The
     * finally block closes the cursor on every path, including when reading throws.
     */
    private String getBookMarkURL (String url) {

        String bookMarkUrl = null;
        String bookMarkId = PLMUtils.decodedId(url);

        Cursor browserBookmarksCursor =
                VoiceServicePlatformApp.getAppContext().getContentResolver()
                        .query(PLMUtils.BOOKMARKS_CONTENT_URI,
                                null, "_id = ?", new String[] {String.valueOf(bookMarkId)}, null);

        try {
            if (browserBookmarksCursor != null && browserBookmarksCursor.getCount() > 0) {
                if (browserBookmarksCursor.moveToFirst()) {
                    bookMarkUrl = browserBookmarksCursor.getString(1);
                }
            }
        } finally {
            if (browserBookmarksCursor != null) {
                browserBookmarksCursor.close();
            }
        }
        return bookMarkUrl;
    }

    /**
     * not required
     */
    @Override
    public Object retrieveData() {
        return null;
    }


    /**
     * not required
     */
    @Override
    public void saveData() {
    }

    @Override
    public void launchApp() {

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
        // A new-task flag is needed because the stored Context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }

    /**
     * not required
     */
    @Override
    public void updateData() {

    }

    /**
     * not required
     */
    @Override
    public void deleteData() {

    }

    /**
     * not required
     */
    @Override
    public Object retrieveDataForNotification(Intent mType) {
        return null;
    }

    public HashMap<String, String> dataActionExecutor(SVAction svAction) {
        SVoiceLog.debug("SVoiceProfiling", "Native App Interacted :: " + System.currentTimeMillis());
        // Reset on each call so a non-overridden response returns empty pattern values rather than
        // those of an earlier call.
        stringDisplayTextPatternValue = new String();
        stringSpokenTextPatternValue = new String();

        mSearchData = (SamsungWebSearchData) svAction.getData();
        HashMap hashMap = new HashMap();

        SVoiceLog.debug("BrowserNativeDataHandler", "PLM ::  checking for response overriding ");

        String overrrideSuccess = "false";
        // The override happens only for bookmark references that no longer resolve; plain URLs
        // skip the lookup entirely.
        if (mSearchData != null && mSearchData.getUrl().startsWith("bmk") &&
                (getBookMarkURL(mSearchData.getUrl()) == null)) {
            SVoiceLog.debug("BrowserNativeDataHandler", "PLM ::  response is  overriden  there is not data in response");
            overrrideSuccess = "true";
            stringDisplayTextPatternValue = mContext.getResources().getString(R.string.bookmarks_override_display_tts_text);
            // Display and spoken texts use the same resource string.
            stringSpokenTextPatternValue = stringDisplayTextPatternValue;
            mSearchData = null;
        }


        // Callers read the result by these four keys. override_resp is the string "true" or
        // "false", not a Boolean, and data_object is null when overridden.
        hashMap.put("tag_display_pattern_value", stringDisplayTextPatternValue);
        hashMap.put("tag_spoken_pattern_value", stringSpokenTextPatternValue);
        hashMap.put("data_object", mSearchData);
        hashMap.put("override_resp", overrrideSuccess);

        return hashMap ;
    }


}
