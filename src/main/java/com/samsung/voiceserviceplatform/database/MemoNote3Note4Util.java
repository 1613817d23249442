/*
 * Serves memo requests by querying a note content provider through the inherited content resolver,
 * and by sending broadcast intents to the memo app to create, delete or open memos.
 * dataActionExecutor stores the first MemoData of its argument in mMemoData and dispatches on its
 * action name. retrieveData, getMemos, getMemosByContent and getMostRecentlyCreatedMemo then read
 * that field for filter values and to tag each result. getMemos merges two queries by id:
 * memoControl supplies content, and fileMgr supplies the voice and lock flags. Those three list
 * methods never return null or an empty list; when nothing is read they return one MemoData built
 * only from the action name.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-request state lives in instance fields (mMemoData, mTitle, mContent, mMemos) that each call
 * overwrites. mCursor is static, so it is shared by every instance.
 */
public final class MemoNote3Note4Util extends MemoNativeDataHandler {
    private static final String AUTHORITY_SNOTE2 = "com.samsung.android.snoteprovider";
    /**
     * Reused by getMemos and getMostRecentlyCreatedMemo, each of which closes it in its finally
     * block; afterwards it still references the closed cursor.
     */
    public static Cursor mCursor;
    private String mContent;
    /**
     * Filter for unlocked, non-folder, non-deleted notes. getMemos looks for the literal
     * Islocked='0' inside a selection to decide which fileMgr query to run, so the exact spelling
     * matters.
     */
    private final static String DEFAULT_SELECTION_UNLOCKED = "Islocked='0' and IsFolder='0' and deleted='0'";
    /**
     * Same filter without the lock condition. getMemos falls back to it when the selection is null
     * or empty.
     */
    private final static String DEFAULT_SELECTION_ALL = "IsFolder='0' and deleted='0'";
    private String mTitle;
    private MemoData mMemoData;
    private ArrayList<MemoData> mMemos;

    @Override
    public Object dataActionExecutor(Object object) {
        mDeviceInfo = DeviceInfo.getInstance(mContext);

        // The cast is unchecked, and the list must hold at least one element; only the first is
        // used.
        ArrayList<MemoData> mData = (ArrayList<MemoData>) object;
        mMemoData = mData.get(0);
        ArrayList<MemoData> mDataRetrObj = null;

        // Every action listed here is handled by retrieveData, which branches again on the same
        // names.
        if (mMemoData.getActionName().equalsIgnoreCase(
                "Memos Request")
                || mMemoData.getActionName().equalsIgnoreCase(
                        "Unlocked Memos Request")
                || mMemoData.getActionName().equalsIgnoreCase(
                        "Check Title Request")
                || mMemoData.getActionName().equalsIgnoreCase(
                        "Memos Unlocked With Lock Check Request")
                || mMemoData.getActionName().equalsIgnoreCase(
                        "Memos Unlocked Request")
                || mMemoData.getActionName().equalsIgnoreCase(
                        "Memos Request By Date")) {
            mDataRetrObj = (ArrayList<MemoData>) retrieveData();
        } else {
            if (mMemoData.getActionName().equalsIgnoreCase("Save Memo")) {
                // A non-zero id marks an existing memo and goes to the inherited updateData; id 0
                // creates a new one.
                if (mMemoData.getId() != 0) {
                    updateData();
                } else
                    saveData();
            } else if (mMemoData.getActionName().equalsIgnoreCase(
                    "Delete Memo")) {
                // A delete with id 0 sends nothing, and the method returns null.
                if (mMemoData.getId() != 0) {
                    deleteData();
                }
            } else if (mMemoData.getActionName().equalsIgnoreCase(
                    "Locked Memo")) {
                launchApp();
            } else if (mMemoData.getActionName().equalsIgnoreCase(
                    "Delete Memos")) {
                deleteAllData();
            } else if (mMemoData.getActionName().equalsIgnoreCase(
                    "memoAll")) {
                mDataRetrObj = getMemos(null);
            } else if (mMemoData.getActionName().equalsIgnoreCase(
                    "Check Id")) {
                // Matches a single memo by the numeric id, which is written into the selection as
                // a quoted literal.
                mDataRetrObj = getMemos("_id = '" + mMemoData.getId() + "'");

            } else if (mMemoData.getActionName().equalsIgnoreCase(
                    "mostRecentlyCreatedMemo")) {
                mDataRetrObj = getMostRecentlyCreatedMemo();
            }

        }
        // Stays null for the actions that only send intents (save, delete, launch, delete all).
        return mDataRetrObj;
    }

    private void saveTextMemo() {
        // The memo app creates the note from the title and content extras; this class does not
        // insert rows itself.
        Intent intent = new Intent("com.sec.android.memo.CREATE_TMEMO");

        intent.putExtra("title", mTitle);
        intent.putExtra("content", mContent);

        // Set before the broadcast, so the flag is already true when the memo app starts handling
        // the intent.
        isSendNoOpMemoDetails = true;

        mContext.sendBroadcast(intent);

        Uri MEMO_URI;
        // Observes the fileMgr table, not memoControl. The observer receives the memo type, a
        // device tag and the content, so it can react when the created note appears.
        MEMO_URI = Uri.parse("content://" + AUTHORITY_SNOTE2
                + "/" + "fileMgr");
        ContentResolver contentResolver = VoiceServicePlatformApp
                .getAppContext().getContentResolver();
        contentResolver.registerContentObserver(MEMO_URI, false,
                MemoDBObserver.getInstance("text",
                        "deviceNote3", mContent));
    }

    private void saveVoiceMemo() {

    }

    @Override
    public Object retrieveData() {
        ArrayList<MemoData> Memos = null;

        // With no search category, the two unlocked actions use DEFAULT_SELECTION_UNLOCKED. The
        // other actions pass null, which getMemos turns into DEFAULT_SELECTION_ALL.
        if (mMemoData.getActionName().equalsIgnoreCase(
                "Memos Request")
                || mMemoData.getActionName().equalsIgnoreCase(
                        "Memos Unlocked With Lock Check Request")
                || mMemoData.getActionName().equalsIgnoreCase(
                        "Memos Unlocked Request")
                || mMemoData.getActionName().equalsIgnoreCase(
                        "Memos Request By Date")) {
            if (mMemoData.getSearchCategory() == null){
                if (mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked With Lock Check Request")
                            || mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked Request"))
                    Memos = getMemos(DEFAULT_SELECTION_UNLOCKED);
                else
                {
                    String selection = null;
                    Memos = getMemos(selection);
                }
            }else if (mMemoData.getSearchCategory().equalsIgnoreCase("type")) {
                    if (mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked With Lock Check Request")
                            || mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked Request")) {
                        // The search term must be non-null here. A term other than text or voice
                        // leaves Memos null, so retrieveData returns null.
                        if (mMemoData.getSearchTerm().equalsIgnoreCase("text")) {
                            String select = DEFAULT_SELECTION_UNLOCKED + " and HasVoiceRecord = 0";
                            Memos = getMemos(select);
                        }else if (mMemoData.getSearchTerm().equalsIgnoreCase("voice")) {
                            String select = DEFAULT_SELECTION_UNLOCKED + " and HasVoiceRecord = 1";
                            Memos = getMemos(select);
                        }
                    } else {
                        if (mMemoData.getSearchTerm().equalsIgnoreCase("text")) {
                            String select = DEFAULT_SELECTION_ALL + " and HasVoiceRecord = 0";
                            Memos = getMemos(select);
                        }else if (mMemoData.getSearchTerm().equalsIgnoreCase("voice")) {
                            String select = DEFAULT_SELECTION_ALL + " and HasVoiceRecord = 1";
                            Memos = getMemos(select);
                        }
                    }
            }else if (mMemoData.getSearchCategory().equalsIgnoreCase("title")) {
                // Both title branches restrict the search to unlocked notes, whatever the action
                // name.
                if (mDeviceInfo.getLocale().equalsIgnoreCase(
                        "ko-KR")){
                    // The helper's clause is parenthesised so that it joins the unlocked filter as
                    // one ANDed term.
                    String title  = getPartialSearchTermQuery("name like ",mMemoData.getSearchTerm());
                    String select ="Islocked='0' and IsFolder='0' and deleted='0'" + " and ("+ title +")" +  " COLLATE NOCASE"; 
                    Memos = getMemos(select);
                }else{
                    // sqlEscapeString quotes the pattern and doubles embedded quotes. For example,
                    // the term Bob's becomes '%Bob''s%', a LIKE match anywhere in the name.
                    String title = DatabaseUtils
                            .sqlEscapeString("%"
                                    + mMemoData.getSearchTerm()
                                    + "%");
                    String select = DEFAULT_SELECTION_UNLOCKED + " and name LIKE "
                            + title;
                    Memos = getMemos(select);
                }

            } else if (mMemoData.getSearchCategory().equalsIgnoreCase("content")) {
                String content = mMemoData.getSearchTerm();
                if (mDeviceInfo.getLocale().equalsIgnoreCase(
                        "ko-KR")){
                    // For Korean, the search uses one word of the term. A word longer than three
                    // characters is cut to its first two: a five-character word becomes two
                    // characters, while a three-character word stays whole.
                    content = longestWord(content);
                    if (content.length() > 3)
                        content = content.substring(0, 2);
                }
                // The escaped pattern is passed to getMemosByContent, which puts it directly after
                // LIKE in two clauses.
                content = DatabaseUtils
                        .sqlEscapeString("%"
                                + content
                                + "%");
                Memos = getMemosByContent(content);

            } else if (mMemoData.getSearchCategory().equalsIgnoreCase("date")) {

                // Sets mMillisBegin and mMillisEnd, which are read right after. Both bounds are
                // exclusive, and they are compared as quoted values.
                getTimeInMilliseconds(mMemoData);
                if (mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked With Lock Check Request")
                        || mMemoData.getActionName().equalsIgnoreCase("Memos Unlocked Request")) {
                    String select = DEFAULT_SELECTION_UNLOCKED + " and ModifiedTime > '"
                            + String.valueOf(mMillisBegin)
                            + "' AND ModifiedTime < '"
                            + String.valueOf(mMillisEnd) + "'";
                    Memos = getMemos(select);
                } else {
                    String select = DEFAULT_SELECTION_ALL + " and ModifiedTime > '"
                            + String.valueOf(mMillisBegin)
                            + "' AND ModifiedTime < '"
                            + String.valueOf(mMillisEnd) + "'";
                    Memos = getMemos(select);
                }

            }
        } else if (mMemoData.getActionName().equalsIgnoreCase(
                "Check Title Request")) {
            String title = mMemoData.getSearchTerm();
            DatabaseUtils.sqlEscapeString(title);

            // No wildcards are added, so the clause matches the whole name. For example, the term
            // Trip becomes name LIKE'Trip.spd'.
            String selection = "IsFolder='0' and deleted='0' and name LIKE"
                    + DatabaseUtils.sqlEscapeString(title + ".spd");
            Memos = getMemos(selection);
            }
        
        return Memos;
    }

    @Override
    public void deleteData() {
        Intent MemoIntent = new Intent();
        MemoIntent.setAction("com.sec.android.memo.DELETE_ID");
        MemoIntent.putExtra("id", (long) mMemoData.getId());
        mContext.sendBroadcast(MemoIntent);
    }

    @Override
    public void launchApp() {
        Intent MemoIntent = new Intent();
        MemoIntent.setAction("com.sec.android.memo.OPEN_ID");
        MemoIntent.putExtra("id", (long) mMemoData.getId());
        mContext.sendBroadcast(MemoIntent);
    }

    @Override
    public void saveData() {
        mContent = mMemoData.getContent();
        mTitle = mMemoData.getTitle();
        if (mMemoData.isVoiceContent() == false) {
            // ----------------- TEXT MEMO ------------------------------
            saveTextMemo();
        } else {
            // ------------------ VOICE MEMO --------------------------------
            saveVoiceMemo();
        }
    }

    /**
     * Only unlocked memos are deleted. One intent is reused: its id extra is overwritten before
     * each broadcast.
     */
    private void deleteAllData() {
        Intent MemoIntent = new Intent();
        MemoIntent.setAction("com.sec.android.memo.DELETE_ID");
        ArrayList<MemoData> Memos = getMemos(DEFAULT_SELECTION_UNLOCKED);
        // When nothing is found, getMemos returns a single placeholder whose title is null. That
        // makes this check the empty-result test.
        if (Memos.get(0).getTitle() != null) {
            for (MemoData mMemo : Memos) {
                MemoIntent.putExtra("id", (long) mMemo.getId());
                mContext.sendBroadcast(MemoIntent);
            }
        }
    }

    
    /**
     * Makes two passes. memoControl gives id, name, time and content for rows matching the
     * selection. fileMgr then adds the voice and lock flags, and for some selections it also adds
     * locked notes.
     */
    public ArrayList<MemoData> getMemos(String inSelection) {
        Cursor mSamsungCursor = null;
        mMemos = null;
        try {    
            String selection;
            if (inSelection == null) {
                selection = DEFAULT_SELECTION_ALL;
            } else if (inSelection.length() == 0) {
                selection = DEFAULT_SELECTION_ALL;
            } else {
                selection = inSelection;
            }
                    Uri MEMO_URI_DATA;
                    MEMO_URI_DATA = Uri.parse("content://" + AUTHORITY_SNOTE2
                            + "/" + "memoControl");
                    mCursor = mContentResolver
                            .query(MEMO_URI_DATA,
                                    new String[] { "_id", "name", "ModifiedTime",
                                            "content" }, selection, null,
                                    "_id ASC");
                    // Keyed by _id, so the second query can attach its flags to the MemoData built
                    // from the first.
                    Map<Long, MemoData> memoMap = new HashMap<Long, MemoData>();

                    boolean first = true;
                    // Comma-separated ids for the IN clause below. For ids 3, 7 and 9, it holds
                    // 3,7,9.
                    StringBuilder noteIdList = new StringBuilder();
                    if (mCursor != null && mCursor.getCount() > 0) {
                        while (mCursor.moveToNext()) {
                            long id = mCursor.getLong(0);
                            String name = mCursor.getString(1);
                            String time = mCursor.getString(2);
                            String content = mCursor.getString(3);
                            if (first) {
                                noteIdList.append(id);
                                first = false;
                            } else {
                                noteIdList.append(",");
                                noteIdList.append(id);
                            }

                            // The voice and lock fields are left null here and filled from fileMgr
                            // when the row comes back unlocked.
                            MemoData c = new MemoData(String.valueOf(id), name,
                                    content,
                                    null, null, time,
                                    mMemoData.getActionName(),0,0);
                            memoMap.put(id, c);
                        }
                    }

                    MEMO_URI_DATA = Uri.parse("content://" + AUTHORITY_SNOTE2
                            + "/" + "fileMgr");
                    // An unlocked-only selection limits fileMgr to the ids already read. Any other
                    // selection also pulls locked notes matching that selection, and those are
                    // listed by title and time only.
                    if (selection.contains("Islocked='0'")) {
                        mSamsungCursor = mContentResolver.query(
                                MEMO_URI_DATA,
                                new String[] { "_id", "HasVoiceRecord",
                                        "IsLocked" },
                                "_id IN ( " + noteIdList.toString() + " )",
                                null, null);
                    } else {
                        mSamsungCursor = mContentResolver
                                .query(MEMO_URI_DATA,
                                        new String[] { "_id", "HasVoiceRecord",
                                                "IsLocked", "name",
                                                "ModifiedTime" },
                                        "_id IN ( " + noteIdList.toString()
                                                + " ) OR (IsLocked = '1' AND "
                                                + selection + ")", null, null);
                    }

                    if (mSamsungCursor != null && mSamsungCursor.getCount() > 0) {
                        mMemos = new ArrayList<MemoData>();
                        while (mSamsungCursor.moveToNext()) {
                            MemoData mMemo;
                            // Locked rows take the title and time from columns 3 and 4, which only
                            // the second query form requests, and get empty content.
                            if (mSamsungCursor.getInt(2) == 1) {
                                // Locked memos are listed without content
                                String id = mSamsungCursor.getString(0);
                                String isVoiceContent = mSamsungCursor
                                        .getString(1);
                                String isLocked = mSamsungCursor.getString(2);
                                String title = mSamsungCursor.getString(3);
                                String time = mSamsungCursor.getString(4);
                                mMemo = new MemoData(id, title,
                                        "", isVoiceContent,
                                        isLocked, time, mMemoData.getActionName(),0,0);

                            } else {
                                // An unlocked row reuses the MemoData from the first pass, so its
                                // id must have come back from memoControl.
                                mMemo = memoMap.get(mSamsungCursor.getLong(0));
                                mMemo.setVoiceContent(mSamsungCursor.getString(1));
                                mMemo.setLocked(mSamsungCursor.getString(2));
                            }
                            mMemos.add(mMemo);
                                }
                        }
            }               
        catch (SQLiteException e) {
            Log.d("Memo SQLiteException", e.toString());
        } finally {
            // Both cursors are closed here, whether the queries succeeded or threw.
            if (mCursor != null) {
                mCursor.close();
            }

            if (mSamsungCursor != null) {
                mSamsungCursor.close();
            }
        }
        
        // The placeholder covers a failed query and an empty result alike, so callers can always
        // read element 0.
        if (mMemos == null) {
            mMemos = new ArrayList<MemoData>();
            MemoData mMemo = new MemoData(mMemoData.getActionName());
            mMemos.add(mMemo);
        }
        return mMemos;
    }
    
    /**
     * inSelection must already be an escaped, quoted LIKE pattern, as retrieveData builds it.
     * Pages whose text matches are found first, then notes by file path or by matching name.
     */
    public ArrayList<MemoData> getMemosByContent(String inSelection) {
        Cursor mSamsungCursor = null;
        Cursor mPageInfoCursor = null;
        Cursor mTextCursor = null;
        ArrayList<MemoData> mMemos = null;
        try {
            String selection = "text LIKE "
                    + inSelection;

            Uri MEMO_URI_DATA = Uri.parse("content://" + AUTHORITY_SNOTE2 + "/"
                    + "pageInfo");
            mPageInfoCursor = mContentResolver.query(MEMO_URI_DATA, new String[] { "text", "filepath" }, selection,
                    null, null);

            // Holds each matching page's text with its path, so later rows can be given their
            // content without another query.
            ArrayList<MemoData> memoList = new ArrayList<MemoData>();

            boolean first = true;
            StringBuilder noteIdList = new StringBuilder();
            ArrayList<String> pathArgs = new ArrayList<String>();
            if (mPageInfoCursor != null && mPageInfoCursor.getCount() > 0) {
                while (mPageInfoCursor.moveToNext()) {
                    String text = mPageInfoCursor.getString(mPageInfoCursor
                            .getColumnIndexOrThrow("text"));
                    String path = mPageInfoCursor.getString(mPageInfoCursor
                            .getColumnIndexOrThrow("filepath"));
                    if (first) {
                        first = false;
                    } else {
                        noteIdList.append(",");
                    }
                    // The paths are bound as arguments, not written into the SQL. Two matching
                    // pages give path IN ( ?,? ) with args [A, B].
                    noteIdList.append("?");
                    pathArgs.add(path);
                    MemoData c = new MemoData(null,
                            null, text, null, null, null,
                            null,0,0);
                    c.setPath(path);
                    memoList.add(c);
                }
            }

            MEMO_URI_DATA = Uri.parse("content://" + AUTHORITY_SNOTE2 + "/" + "fileMgr");
            // A note also qualifies when its name matches the same pattern and it is unlocked,
            // even if none of its pages matched.
            mSamsungCursor = mContentResolver.query(MEMO_URI_DATA, new String[] { "_id", "HasVoiceRecord", "IsLocked",
                    "name", "ModifiedTime","path" }, "path IN ( " + noteIdList.toString()
                    + " ) OR (name LIKE " + inSelection+" and isLocked = '0')",
                    pathArgs.toArray(new String[pathArgs.size()]), null);

            if (mSamsungCursor != null && mSamsungCursor.getCount() > 0) {
                mMemos = new ArrayList<MemoData>();
                while (mSamsungCursor.moveToNext()) {
                    MemoData mMemo;
                    // Only unlocked rows are kept. A locked note matched by path is skipped.
                    if (mSamsungCursor.getInt(2) == 0) {
                        String id = mSamsungCursor.getString(0);
                        String isVoiceContent = mSamsungCursor.getString(1);
                        String isLocked = mSamsungCursor.getString(2);
                        String title = mSamsungCursor.getString(3);
                        String time = mSamsungCursor.getString(4);
                        String path = mSamsungCursor.getString(5);
                        
                        String content = null;
                        // The loop does not stop at the first hit, so a note with several matching
                        // pages takes the text of the last one.
                        for (MemoData memo : memoList) {
                            if (memo.getPath().equalsIgnoreCase(path)) {
                                content = memo.getContent();
                            }
                        }
                        // A note matched only by name has no cached text. Its pages are queried by
                        // path, the last row's text is kept, and no row gives an empty string.
                        if (content == null) {
                            MEMO_URI_DATA = Uri.parse("content://" + AUTHORITY_SNOTE2 + "/" + "pageInfo");
                            mTextCursor = mContentResolver.query(MEMO_URI_DATA, new String[] { "text", "filepath" },
                                    "filepath IN ( ? )", new String[] { path }, null);
                            if (mTextCursor != null && mTextCursor.getCount() > 0) {
                                while (mTextCursor.moveToNext()) {
                                    content = mTextCursor.getString(mTextCursor
                                            .getColumnIndexOrThrow("text"));
                                }
                            }else content = "";
                        }

                        mMemo = new MemoData(id, title, content,
                                isVoiceContent, isLocked, time,
                                mMemoData.getActionName(),0,0);
                        mMemos.add(mMemo);

                        // The per-row cursor is closed on each iteration, so at most one is open
                        // at a time.
                        if (mTextCursor != null) {
                            mTextCursor.close();
                        }
                    }
                }
            }
        }
         catch (SQLiteException e) {
            Log.d("Memo SQLiteException", e.toString());
        } finally {
            if (mPageInfoCursor != null) {
                mPageInfoCursor.close();
            }

            if (mSamsungCursor != null) {
                mSamsungCursor.close();
            }
            if (mTextCursor != null) {
                mTextCursor.close();
            }
        }

        if (mMemos == null) {
            mMemos = new ArrayList<MemoData>();
            MemoData mMemo = new MemoData(mMemoData.getActionName());
            mMemos.add(mMemo);
        }
        return mMemos;
    }


    /**
     * Reads every non-folder, non-deleted note, locked ones included, ordered by _id ascending.
     * The newest id is therefore the last element, and all content is left empty.
     */
    private ArrayList<MemoData> getMostRecentlyCreatedMemo() {
        mMemos = null;
        try {
            Uri MEMO_URI_DATA = Uri
                    .parse("content://" + AUTHORITY_SNOTE2 + "/" + "fileMgr");
            String selection = "IsFolder='0' and deleted='0'";
            mCursor = mContentResolver
                    .query(MEMO_URI_DATA,
                            new String[] { "_id", "HasVoiceRecord", "IsLocked",
                                    "name", "ModifiedTime" }, selection, null,
                            "_id ASC");
            // moveToFirst is false for an empty cursor, which leaves mMemos null so that the
            // placeholder below is returned.
            if (mCursor != null && mCursor.moveToFirst()) {
                mMemos = new ArrayList<MemoData>();
                do {
                    MemoData mMemo;
                    String id = mCursor.getString(0);
                    String isVoiceContent = mCursor.getString(1);
                    String isLocked = mCursor.getString(2);
                    String title = mCursor.getString(3);
                    String time = mCursor.getString(4);
                    String content = "";
                    mMemo = new MemoData(id, title, content,
                            isVoiceContent, isLocked, time,
                            mMemoData.getActionName(),0,0);
                    mMemos.add(mMemo);
                } while (mCursor.moveToNext());
            }

        } catch (SQLiteException e) {
            Log.d("Memo SQLiteException", e.toString());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        
        if (mMemos == null) {
            mMemos = new ArrayList<MemoData>();
            MemoData mMemo = new MemoData(mMemoData.getActionName());
            mMemos.add(mMemo);
        }
        return mMemos;
    }

}
