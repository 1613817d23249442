/*
 * Reads, creates and deletes memos in the Samsung Memo app for voice-command requests, all driven
 * from dataActionExecutor. Retrieval queries the memo content provider through getMemos, which
 * always adds a not-deleted filter and maps each row to a MemoData. Saving is asynchronous: a memo
 * is queued in mHolder, a memo service is bound, and the queue is drained once the connection
 * exists. Each memo created this way writes its new id back into the current request and is
 * reported to DataManager. Deletes go straight to the content provider.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.app.memo.MemoServiceIF;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MemoS5Util extends MemoNativeDataHandler {
    private static final String MEMO_ID = "_id";
    private static final String MEMO_LASTMODIFIEDAT = "lastModifiedAt";
    private static final String MEMO_TITLE = "title";
    private static final String MEMO_STRIPPEDCONTENT = "strippedContent";
    private static final String MEMO_VRFILEUUID = "vrfileuuid";
    private static final String AUTHORITY_KMEMO = "com.samsung.android.memo";
    private static final String TABLE_KMEMO = "memo";
    private static final Uri CONTENT_URI_KMEMO = Uri.parse("content://"
            + AUTHORITY_KMEMO + "/memo");
    /**
     * The column order here fixes the indexes read in getMemoDetailsFromS5: 0 id, 1 last modified,
     * 2 title, 3 content, 4 voice file id.
     */
    private static final String[] MEMO_PROJECTION = { MEMO_ID,
            MEMO_LASTMODIFIEDAT, MEMO_TITLE, MEMO_STRIPPEDCONTENT,
            MEMO_VRFILEUUID };

    public static Cursor mCursor;

    public static final String MEMO_SERVICE_ACTION = "com.samsung.android.intent.action.MEMO_SERVICE";

    private MemoData mMemoData;
    private String mContent, mTitle;

    /**
     * Memos waiting for the service to connect; shared by save calls and the connection callback,
     * so every access locks on the list itself.
     */
    private List<Bundle> mHolder = new ArrayList<Bundle>();

    /**
     * Non-null only while bound; isServiceBinded depends on this.
     */
    private MemoServiceIF mMemoSvcIF = null;

    /**
     * On connect, the queued memos are created right away, so a save that started the binding
     * completes here instead of in bindService.
     */
    private ServiceConnection mSvcConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mMemoSvcIF = MemoServiceIF.Stub.asInterface(service);
            createPendingMemos();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mMemoSvcIF = null;
        }
    };

    /**
     * Dispatches the request to retrieval, save, delete or launch handling
     * based on the action name.
     * @return Object.
     */

    @Override
    public Object dataActionExecutor(final Object mData) {
        mDeviceInfo = DeviceInfo.getInstance(mContext);

        // Only the first element of the list is used, and the cast assumes the list holds
        // MemoData.
        mMemoData = ((ArrayList<MemoData>) mData).get(0);

        // Stays null for save, delete, launch and delete-all actions, so those callers get null
        // back.
        ArrayList<MemoData> mDataRetrObj = null;
        if ((mMemoData.getActionName().equalsIgnoreCase(
                "Memos Request"))
                || (mMemoData.getActionName()
                        .equalsIgnoreCase(
                                "Unlocked Memos Request"))
                || (mMemoData.getActionName()
                        .equalsIgnoreCase(
                                "Check Title Request"))
                || (mMemoData
                        .getActionName()
                        .equalsIgnoreCase(
                                "Memos Unlocked With Lock Check Request"))
                || (mMemoData.getActionName()
                        .equalsIgnoreCase(
                                "Memos Unlocked Request"))
                || (mMemoData
                        .getActionName()
                        .equalsIgnoreCase(
                                "Memos Request By Date"))) {
            mDataRetrObj = (ArrayList<MemoData>) retrieveData();
        } else if (mMemoData.getActionName().equalsIgnoreCase(
                "Save Memo")) {
            // An id of 0 means the memo does not exist yet, so it is created; any other id updates
            // that memo.
            if (mMemoData.getId() != 0) {
                updateData();
            } else {
                saveData();
            }
        } else if (mMemoData.getActionName().equalsIgnoreCase(
                "Delete Memo")) {
            // An id of 0 names no stored memo, so nothing is deleted.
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
            // Example: id 12 gives the filter _id = '12'.
            mDataRetrObj = getMemos(MEMO_ID + " = '" + mMemoData.getId() + "'");
        }
        return mDataRetrObj;
    }

    /**
     * This function returns the result fetched from Memo according to
     * voice command sent by user.
     * @return Object.
     */

    @Override
    public Object retrieveData() {

        ArrayList<MemoData> memos = null;

        if ((mMemoData.getActionName()
                .equalsIgnoreCase("Memos Request"))
                || (mMemoData.getActionName()
                        .equalsIgnoreCase(
                                "Unlocked Memos Request"))
                || (mMemoData
                        .getActionName()
                        .equalsIgnoreCase(
                                "Memos Unlocked With Lock Check Request"))
                || (mMemoData
                        .getActionName()
                        .equalsIgnoreCase(
                                "Memos Unlocked Request"))
                || (mMemoData
                        .getActionName()
                        .equalsIgnoreCase(
                                "Memos Request By Date"))) {
            // With no category, every memo that is not deleted is returned.
            if (mMemoData.getSearchCategory() == null) {
                memos = getMemos(null);
            } else {
                if (mMemoData.getSearchCategory()
                        .equalsIgnoreCase("type")) {
                    // Text memos have an empty voice file id, so "text" matches that empty value
                    // and "voice" matches everything else.
                    if (mMemoData
                            .getSearchTerm().equalsIgnoreCase("text")) {
                        memos = getMemos(MEMO_VRFILEUUID + " = '" + "" + "'");
                    } else if (mMemoData
                            .getSearchTerm().equalsIgnoreCase("voice")) {
                        memos = getMemos(MEMO_VRFILEUUID + " NOT IN('" + ""
                                + "')");
                    }
                } else if (mMemoData.getSearchCategory()
                        .equalsIgnoreCase("title")) {
                    // For the ko-KR locale the title filter comes from getPartialSearchTermQuery
                    // instead of a single LIKE.
                    if (mDeviceInfo.getLocale().equalsIgnoreCase("ko-KR")) {
                        String mSelection = getPartialSearchTermQuery(
                                MEMO_TITLE + " LIKE ",
                                mMemoData.getSearchTerm());
                        // getMemos prepends "IsDeleted='0' and ", so the parentheses keep any OR
                        // inside the selection from escaping that filter.
                        memos = getMemos("(" + mSelection + ")");
                    } else {
                        // sqlEscapeString quotes the pattern and doubles inner quotes, so the term
                        // it's becomes '%it''s%'.
                        String mSearch = DatabaseUtils.sqlEscapeString("%"
                                + mMemoData.getSearchTerm() + "%");
                        memos = getMemos(MEMO_TITLE + " LIKE " + mSearch);
                    }
                } else if (mMemoData.getSearchCategory()
                        .equalsIgnoreCase("content")) {
                    String mSearch = mMemoData.getSearchTerm();
                    if (mDeviceInfo.getLocale().equalsIgnoreCase("ko-KR")) {
                        // For Korean, only a shortened longest word of the phrase is searched.
                        mSearch = longestWord(mSearch);
                        if (mSearch.length() > 3)
                            mSearch = mSearch.substring(0, 2);
                    }
                    mSearch = DatabaseUtils.sqlEscapeString("%" + mSearch + "%");
                    // The content search matches either the content or the title; the parentheses
                    // keep this OR under the not-deleted filter.
                    memos = getMemos("(" + MEMO_STRIPPEDCONTENT + " LIKE "
                            + mSearch + " OR " + MEMO_TITLE + " LIKE " + mSearch
                            + ")");
                } else if (mMemoData.getSearchCategory()
                        .equalsIgnoreCase("date")) {
                    getTimeInMilliseconds(mMemoData);
                    // Both bounds are exclusive, so a memo modified exactly at mMillisBegin or
                    // mMillisEnd is not returned.
                    memos = getMemos(MEMO_LASTMODIFIEDAT + " > '" + mMillisBegin
                            + "' AND " + MEMO_LASTMODIFIEDAT + " < '"
                            + mMillisEnd + "'");
                }
            }
        } else if (mMemoData.getActionName().equalsIgnoreCase(
                "Check Title Request")) {
            // Without % wildcards this LIKE matches only a title equal to the whole search term.
            String mSearch = DatabaseUtils.sqlEscapeString(mMemoData.getSearchTerm());
            memos = getMemos(MEMO_TITLE + " LIKE " + mSearch);
        }
        return memos;
    }

    /**
     * This function depending on isVoiceContent creates a Samsung Memo
     * with a voice note or text
     */

    @Override
    public void saveData() {

        mContent = mMemoData.getContent();

        mTitle = mMemoData.getTitle();

        // The content type decides whether a recording path is queued with the memo.
        if (!mMemoData.isVoiceContent()) {
            saveTextMemo();
        } else {
            saveVoiceMemo();
        }
    }

    /**
     * Queues a text memo for the service; its empty voice entry makes newMemo1 skip attaching a
     * recording.
     */
    private void saveTextMemo() {
        Intent createMemo = new Intent("com.sec.android.memo.CREATE_TMEMO");
        createMemo.putExtra(MEMO_TITLE, mTitle);
        createMemo.putExtra("content", mContent);
        Bundle mMemoContents = new Bundle();
        mMemoContents.putString(MEMO_TITLE, mTitle);
        mMemoContents.putString("content", mContent);
        mMemoContents.putString("voice", "");

        synchronized (mHolder) {
            mHolder.add(mMemoContents);
        }
        // This either drains the queue at once, when already bound, or starts an asynchronous
        // bind.
        bindService();
    }

    private void saveVoiceMemo() {
        Bundle mMemoContents = new Bundle();
        mMemoContents.putString(MEMO_TITLE, mTitle);
        mMemoContents.putString("content", mContent);
        // Voice memos always point at the same recording file under external storage.
        mMemoContents.putString("voice", "file://"
                + Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/my_voice_memo_recorded_file.amr");

        synchronized (mHolder) {
            mHolder.add(mMemoContents);
        }
        bindService();
    }

    /**
     * Sends the memo details as a no-op user click event.
     * @param memoDesc
     */

    private void sendNoOpMemoDetails(MemoData memoDesc) {
        // Wraps the memo in a one-element list and sends it as a user click event with code 207.
        List<MemoData> memoList = new ArrayList<MemoData>();
        memoList.add(memoDesc);

        UserClickEventDetails sendCommand = new UserClickEventDetails("Memo", "sendCommand",
                memoList, "No-op Memo Details");

        DataManager.getInstance().sendUserClickEvent(
                207, sendCommand);
    }

    /**
     * This function is used to open the memo in the Samsung Memo application.
     */

    @Override
    public void launchApp() {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(ContentUris.withAppendedId(CONTENT_URI_KMEMO,
                mMemoData.getId()));
        mContext.startActivity(intent);
    }

    /**
     * This function is used to delete the Samsung Memo.
     */

    @Override
    public void deleteData() {
        try {
            // Deletes by id; an SQLiteException is printed and not passed on.
            mContentResolver.delete(CONTENT_URI_KMEMO, MEMO_ID
                    + " = " + mMemoData.getId(), null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every memo that is not deleted, one row at a time by id.
     */
    private void deleteAllData() {
        Intent deleteMemo = new Intent("com.sec.android.memo.DELETE_ID");
        ArrayList<MemoData> memos = getMemos(null);
        // When no rows match, getMemos returns one placeholder entry, so get(0) has an element;
        // deletion is skipped when that first entry has no title.
        if (memos.get(0).getTitle() != null) {
            for (MemoData memo : memos) {
                deleteMemo.putExtra("id", (long) memo.getId());
                try {
                    mContentResolver.delete(CONTENT_URI_KMEMO, MEMO_ID
                            + " = " + memo.getId(), null);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a memo through the service: create, set title and text, attach audio, save. Then it
     * writes the new id and the title into the current mMemoData and reports it. Must only run
     * while mMemoSvcIF is non-null.
     */
    private void newMemo1(String title, String content, Uri audioUri)
            throws RemoteException {

        mMemoSvcIF.createNew();
        if (title != null)
            mMemoSvcIF.setTitle(title);
        if (content != null)
            mMemoSvcIF.appendText(content);
        // An empty voice string means a text memo, so no recording is attached.
        if (!audioUri.toString().isEmpty())
            mMemoSvcIF.setVRByUri(audioUri);
        mMemoSvcIF.saveCurrent();

        // The new memo's id is the last path segment of the saved memo's URI.
        if (String.valueOf(mMemoSvcIF.getUriWithId().getLastPathSegment()) != null)
            mMemoData.setId(String.valueOf(mMemoSvcIF.getUriWithId()
                    .getLastPathSegment()));
        else
            mMemoData.setId("");
        mMemoData.setTitle(title);
        sendNoOpMemoDetails(mMemoData);
    }

    /**
     * Creates every queued memo while holding the lock. A memo whose service call throws
     * RemoteException stays queued and is retried on the next bind, and the service is unbound
     * after each pass.
     */
    private void createPendingMemos() {
        synchronized (mHolder) {
            Iterator<Bundle> iterator = mHolder.iterator();
            while (iterator.hasNext()) {
                Bundle b = iterator.next();
                String title = b.getString("title");
                String content = b.getString("content");
                Uri audioUri = Uri.parse(b.getString("voice"));

                try {
                    newMemo1(title, content, audioUri);
                    // Removing through the iterator lets entries be dropped while the loop walks
                    // the list.
                    iterator.remove();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            unbindService();
        }
    }

    /**
     * Binds only when no interface is held; otherwise the queued memos are created on the current
     * thread.
     */
    public void bindService() {
        if (!isServiceBinded()) {
            Intent mService = new Intent(MEMO_SERVICE_ACTION);
            mContext.bindService(mService, mSvcConnection,
                    Context.BIND_AUTO_CREATE);
        } else {
            createPendingMemos();
        }
    }

    public void unbindService() {
        // Cleared before unbinding, because onServiceDisconnected is not called on an explicit
        // unbind and isServiceBinded would otherwise stay true.
        mMemoSvcIF = null;
        mContext.unbindService(mSvcConnection);
    }

    public boolean isServiceBinded() {
        return (mMemoSvcIF != null);
    }

    /**
     * Queries non-deleted memos, adding the where clause with AND, and maps each row in provider
     * order. The result is never null: with no rows, or after an SQLiteException, it holds one
     * placeholder MemoData carrying only the action name.
     */
    public ArrayList<MemoData> getMemos(String where) {
        ArrayList<MemoData> mMemos = null;
        Cursor mCursor = null;
        MemoData mMemo;
        try {
            String SELECTION;
            // A null or empty where clause both apply only the not-deleted filter.
            if (where == null) {
                SELECTION = "IsDeleted='0'";
            } else if (where.length() == 0) {
                SELECTION = "IsDeleted='0'";
            } else {
                SELECTION = "IsDeleted='0'" + " and " + where;
            }

            mCursor = mContentResolver.query(CONTENT_URI_KMEMO,
                    MEMO_PROJECTION,
                    SELECTION, null, null);

            if (mCursor != null && mCursor.moveToFirst()) {
                mMemos = new ArrayList<MemoData>();
                do {
                    mMemos.add(getMemoDetailsFromS5(mCursor));
                } while (mCursor.moveToNext());
            }
        } catch (SQLiteException e) {
            Log.d("Memo SQLiteException", e.toString());
        } finally {
            if (mCursor != null) {
                // The cursor is closed in finally, so it is released even when reading a row
                // throws.
                mCursor.close();
            }
        }
        if (null == mMemos) {
            mMemos = new ArrayList<MemoData>();
            mMemo =  new MemoData(mMemoData.getActionName());
            mMemos.add(mMemo);
        }
        return mMemos;
    }

    private MemoData getMemoDetailsFromS5(Cursor c) {
        // A memo counts as voice ("1") unless its voice file id column is empty ("0").
        String mIsVoiceMemo = "1";
        if ((c.getString(4)).isEmpty()) {
            mIsVoiceMemo = "0";
        }
        MemoData mMemo = new MemoData(
                c.getString(0),                    // ID
                c.getString(2),                    // TITLE
                c.getString(3),                    // CONTENT
                mIsVoiceMemo,                      // isVoiceMemo
                "0",
                c.getString(1),                    // LASTMODIFIED
                mMemoData.getActionName(),         // Action Name
                0,
                0
        );
        return mMemo;
    }
}
