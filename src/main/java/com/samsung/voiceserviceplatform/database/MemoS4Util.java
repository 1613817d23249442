/*
 * Bridges voice-service memo requests to the device's memo app: reads query the memo content
 * provider, while saves, deletes and opening a memo are sent to the memo app as intents.
 * dataActionExecutor takes the first MemoData of the request, stores it in mMemoData and
 * dispatches on its action name. retrieveData turns the search category and term into a SQL
 * selection; getMemos runs it and builds one MemoData per row through getMemo. Every other method
 * reads mMemoData, so dataActionExecutor must run first. Saves also register a MemoDBObserver on
 * the memo content URI after starting the memo app.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;

import java.util.ArrayList;

public final class MemoS4Util extends MemoNativeDataHandler {
    /**
     * Base filter for every list: skips folders and deleted rows; getMemos falls back to it when
     * given a null or empty selection.
     */
    private static final String DEFAULT_SELECTION_ALL = "IsFolder='0' and deleted='0'";
    /**
     * Same as the base filter but also drops locked memos; used by the unlocked request variants.
     */
    private static final String DEFAULT_SELECTION_UNLOCKED = "Islocked='0' and IsFolder='0' and deleted='0'";
    public static Cursor mCursor;
    private Uri mAudioToMemo;
    private String mContent;
    private MemoData mMemoData;
    private ArrayList<MemoData> mMemos;
    private String mTitle;

    protected String[] getProjection() {
        return MemoConstants.PROJECTION;
    }

    @Override
    public Object dataActionExecutor(Object mData) {
        mDeviceInfo = DeviceInfo.getInstance(mContext);
        // Only the first element of the request list is used; it becomes the shared state for this
        // call.
        mMemoData = (MemoData) ((ArrayList) mData).get(0);
        ArrayList<MemoData> mDataRetrObj = null;
        // Every search-style action goes through retrieveData, which builds the selection from the
        // category and term.
        if (mMemoData.getActionName().equalsIgnoreCase("Memos Request") || mMemoData.getActionName().equalsIgnoreCase("Unlocked Memos Request") || mMemoData.getActionName().equalsIgnoreCase("Check Title Request") || mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked With Lock Check Request") || mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked Request") || mMemoData.getActionName().equalsIgnoreCase("Memos Request By Date")) {
            mDataRetrObj = (ArrayList) retrieveData();
        } else if (mMemoData.getActionName().equalsIgnoreCase("Save Memo")) {
            // A nonzero id names an existing memo, so it is updated; id 0 means a new memo.
            if (mMemoData.getId() != 0) {
                updateData();
            } else {
                saveData();
            }
        } else if (mMemoData.getActionName().equalsIgnoreCase("Delete Memo") && mMemoData.getId() != 0) {
            deleteData();
        } else if (mMemoData.getActionName().equalsIgnoreCase("Locked Memo")) {
            launchApp();
        } else if (mMemoData.getActionName().equalsIgnoreCase("Delete Memos")) {
            deleteAllData();
        } else if (mMemoData.getActionName().equalsIgnoreCase("memoAll")) {
            mDataRetrObj = getMemos(null);
        } else if (mMemoData.getActionName().equalsIgnoreCase("Check Id")) {
            mDataRetrObj = getMemos(new StringBuilder().append("_id = '").append(mMemoData.getId()).append("'").toString());
        }
        // Only the retrieval branches set a result; save, delete and open actions return null.
        return mDataRetrObj;
    }

    @Override
    public Object retrieveData() {
        ArrayList<MemoData> memos = null;
        String memosselection;
        if (mMemoData.getActionName().equalsIgnoreCase("Memos Request") || mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked With Lock Check Request") || mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked Request") || mMemoData.getActionName().equalsIgnoreCase("Memos Request By Date")) {
            // With no category, the plain and by-date requests list all non-deleted memos, locked
            // ones included, while the unlocked variants use the unlocked filter.
            if (mMemoData.getSearchCategory() == null) {
                if (mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked With Lock Check Request") || mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked Request")) {
                    memos = getMemos(DEFAULT_SELECTION_UNLOCKED);
                } else {
                    memos = getMemos(null);
                }
            } else if (mMemoData.getSearchCategory().equalsIgnoreCase("type")) {
                if (mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked With Lock Check Request") || mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked Request")) {
                    // Term "text" selects memos without a recording (HasVoiceRecord = 0) and
                    // "voice" those with one; any other term leaves the result null.
                    if (mMemoData.getSearchTerm().equalsIgnoreCase("text")) {
                        memos = getMemos("Islocked='0' and IsFolder='0' and deleted='0' and HasVoiceRecord = 0");
                    } else if (mMemoData.getSearchTerm().equalsIgnoreCase("voice")) {
                        memos = getMemos("Islocked='0' and IsFolder='0' and deleted='0' and HasVoiceRecord = 1");
                    }
                } else if (mMemoData.getSearchTerm().equalsIgnoreCase("text")) {
                    memos = getMemos("IsFolder='0' and deleted='0' and HasVoiceRecord = 0");
                } else if (mMemoData.getSearchTerm().equalsIgnoreCase("voice")) {
                    memos = getMemos("IsFolder='0' and deleted='0' and HasVoiceRecord = 1");
                }
            } else if (mMemoData.getSearchCategory().equalsIgnoreCase("title")) {
                if (mDeviceInfo.getLocale().equalsIgnoreCase("ko-KR")) {
                    memos = getMemos(new StringBuilder().append("Islocked='0' and IsFolder='0' and deleted='0' and (").append(getPartialSearchTermQuery("name like ", mMemoData.getSearchTerm())).append(") COLLATE NOCASE").toString());
                } else {
                    // The term is wrapped in % wildcards and then quoted by sqlEscapeString, which
                    // doubles single quotes; for example, shop becomes name LIKE '%shop%'.
                    memos = getMemos(new StringBuilder().append("Islocked='0' and IsFolder='0' and deleted='0' and name LIKE ").append(DatabaseUtils.sqlEscapeString(new StringBuilder().append("%").append(mMemoData.getSearchTerm()).append("%").toString())).toString());
                }
            } else if (mMemoData.getSearchCategory().equalsIgnoreCase("content")) {
                String searchTerm = mMemoData.getSearchTerm();
                if (mDeviceInfo.getLocale().equalsIgnoreCase("ko-KR")) {
                    // Korean search matches on a short prefix of the longest word
                    searchTerm = longestWord(searchTerm);
                    if (searchTerm.length() > 3) {
                        searchTerm = searchTerm.substring(0, 3 - 1);
                    }
                }
                searchTerm = DatabaseUtils.sqlEscapeString(new StringBuilder().append("%").append(searchTerm).append("%").toString());
                // The same escaped pattern is matched against both the body and the title, so a
                // term found in either one returns the memo.
                memos = getMemos(new StringBuilder().append("Islocked='0' and IsFolder='0' and deleted='0' and (content LIKE ").append(searchTerm).append(" OR name LIKE ").append(searchTerm).append(")").toString());
            } else if (mMemoData.getSearchCategory().equalsIgnoreCase("date")) {
                // Runs before the selection is built so that mMillisBegin and mMillisEnd, read
                // below, hold this request's range.
                getTimeInMilliseconds(mMemoData);
                if (mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked With Lock Check Request") || mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked Request")) {
                    // Both bounds are strict, so a memo modified exactly at mMillisBegin or
                    // mMillisEnd is left out.
                    memos = getMemos(new StringBuilder().append("Islocked='0' and IsFolder='0' and deleted='0' and ModifiedTime > '").append(String.valueOf(mMillisBegin)).append("' AND ModifiedTime < '").append(String.valueOf(mMillisEnd)).append("'").toString());
                } else {
                    memos = getMemos(new StringBuilder().append("IsFolder='0' and deleted='0' and ModifiedTime > '").append(String.valueOf(mMillisBegin)).append("' AND ModifiedTime < '").append(String.valueOf(mMillisEnd)).append("'").toString());
                }
            }
        } else if (mMemoData.getActionName().equalsIgnoreCase("Check Title Request")) {
            DatabaseUtils.sqlEscapeString(mMemoData.getSearchTerm());
            // The term gets the .snb suffix and no wildcards, so LIKE must match the whole stored
            // name; for example, Trip matches only a memo named Trip.snb.
            memosselection = DatabaseUtils.sqlEscapeString(new StringBuilder().append(mMemoData.getSearchTerm()).append(".snb").toString());
            memos = getMemos("IsFolder='0' and deleted='0' and name LIKE " + memosselection);
        }
        return memos;
    }

    @Override
    public void saveData() {
        mContent = mMemoData.getContent();
        // An empty title is replaced by the localized new-memo string; getTitle must not return
        // null here.
        mTitle = mMemoData.getTitle().isEmpty() ? mContext.getResources().getString(R.string.newmemo) : mMemoData.getTitle();
        if (!mMemoData.isVoiceContent()) {
            saveTextMemo();
        } else {
            saveVoiceMemo();
        }
    }

    private void saveTextMemo() {
        Intent intent1 = new Intent("com.sec.android.memo.CREATE_TMEMO");
        intent1.putExtra("title", mTitle);
        intent1.putExtra("content", mContent);
        // The flag is set before the memo app is started.
        isSendNoOpMemoDetails = true;
        mContext.startActivity(intent1);
        // notifyForDescendants is false, so the observer is told only of changes reported on
        // CONTENT_URI itself, not on its child URIs.
        VoiceServicePlatformApp.getAppContext().getContentResolver().registerContentObserver(MemoConstants.CONTENT_URI, false, MemoDBObserver.getInstance("text", "deviceS4", mContent));
    }

    private void saveVoiceMemo() {
        isSendNoOpMemoDetails = true;
        Intent intent1 = new Intent("com.sec.android.memo.CREATE_AMEMO");
        intent1.putExtra("title", mTitle);
        intent1.putExtra("content", mContent);
        mAudioToMemo = Uri.parse("/storage/emulated/0/my_voice_memo_recorded_file.amr");
        intent1.putExtra("voice", mAudioToMemo);
        mContext.startActivity(intent1);
        VoiceServicePlatformApp.getAppContext().getContentResolver().registerContentObserver(MemoConstants.CONTENT_URI, false, MemoDBObserver.getInstance("voice", "deviceS4", mContent));
    }

    @Override
    public void launchApp() {
        Intent intent = new Intent("com.sec.android.memo.OPEN_ID");
        // The id is put as a long; an int extra would not be read by a receiver that asks for a
        // long extra.
        intent.putExtra("id", (long) mMemoData.getId());
        mContext.startActivity(intent);
    }

    @Override
    public void deleteData() {
        Intent intent = new Intent("com.sec.android.memo.DELETE_ID");
        intent.putExtra("id", (long) mMemoData.getId());
        mContext.startActivity(intent);
    }

    private void deleteAllData() {
        Intent intent = new Intent("com.sec.android.memo.DELETE_ID");
        // Only unlocked memos are deleted. The single intent is reused and its id extra is
        // overwritten before each start.
        ArrayList<MemoData> memos = getMemos("Islocked='0' and IsFolder='0' and deleted='0'");
        if (memos.get(0).getTitle() != null) {
            for (MemoData memo : memos) {
                intent.putExtra("id", (long) memo.getId());
                mContext.startActivity(intent);
            }
        }
    }

    private MemoData getMemo(Cursor c) {
        String content;
        // Locked memos are returned with empty content so their text is not handed out; the id,
        // title and flags are still read.
        if (c.getString(c.getColumnIndexOrThrow("IsLocked")).equalsIgnoreCase("1")) {
            content = "";
        } else {
            content = c.getString(c.getColumnIndexOrThrow("content"));
        }
        // Every column is read as a string and tagged with the current action name.
        return new MemoData(c.getString(c.getColumnIndexOrThrow("_id")), c.getString(c.getColumnIndexOrThrow("name")), content, c.getString(c.getColumnIndexOrThrow("HasVoiceRecord")), c.getString(c.getColumnIndexOrThrow("IsLocked")), c.getString(c.getColumnIndexOrThrow("ModifiedTime")), mMemoData.getActionName(), 0, 0);
    }

    private ArrayList<MemoData> getMemos(String where) {
        // Reset so that a result from an earlier query cannot leak into this one.
        mMemos = null;
        try {
            Uri contentUri = MemoConstants.CONTENT_URI;
            String memosselection = (where == null || where.length() == 0) ? DEFAULT_SELECTION_ALL : where;
            // Rows come back in ascending _id order, so the list order is stable between calls.
            mCursor = mContentResolver.query(contentUri, getProjection(), memosselection, null, "_id ASC");
            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    mMemos = new ArrayList();
                    do {
                        mMemos.add(getMemo(mCursor));
                    } while (mCursor.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            // A query error is only logged; the method then falls through to the placeholder
            // below.
            Log.d("Memo SQLiteException", e.toString());
        } finally {
            // The cursor is closed in the finally block on every path, so the MemoData objects
            // built from it must be complete before this point.
            if (mCursor != null) {
                mCursor.close();
            }
        }
        // Placeholder entry so callers always get a non-empty list
        if (mMemos == null) {
            mMemos = new ArrayList();
            // The placeholder carries only the action name of the current request.
            mMemos.add(new MemoData(mMemoData.getActionName()));
        }
        return mMemos;
    }
}
