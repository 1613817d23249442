/*
 * Collects the keys, action and event names, intent actions and provider details used to query
 * memos and to exchange memo requests and replies. AUTHORITY and TABLE_NAME combine into
 * CONTENT_URI, and PROJECTION lists the columns read from that table. Several constants hold the
 * same value, such as NAME and KEY_NAME, so changing one does not change the other.
 */
package com.samsung.voiceserviceplatform.database;

import android.net.Uri;

/**
 * This class contains constants related to memo query and data retrieval from MemoData
 */
public class MemoConstants {
	/**
	 * STR_ID and MEMO_ID share the value id, while the provider's own row key is KEY_ID.
	 */
	public final static String STR_ID = "id";
	public final static String TABLE_NAME = "fileMgr";
	public final static String KEY_ID = "_id";
	public final static String NAME = "name";
	public final static String STR_TITLE = "title";
	public final static String KEY_NAME = "name";
	public final static String STR_CONTENT = "content";
	public final static String KEY_CONTENT = "content";
	/**
	 * KEY_HAS_VOICE_RECORD and HAS_VOICE_RECORD hold the same column name; PROJECTION and
	 * MemoDBObserver's voice-record update use HAS_VOICE_RECORD.
	 */
	public final static String KEY_HAS_VOICE_RECORD = "HasVoiceRecord";
	public final static String KEY_TIMESTAMP = "ModifiedTime";
	public final static String KEY_IS_LOCKED = "IsLocked";
	/**
	 * Holds the same text as VOICE_MEMO.
	 */
	public final static String STR_VOICE_URI = "voice";
	
	public final static String MEMO_STATUS = "status";
	
	public final static String MEMO_ARRAY = "memos";
	public final static String MEMO_ALL = "memoAll";
	
	public final static String MEMO_ID = "id";
	public final static String MEMO_TITLE = "title";
	public final static String MEMO_DATE = "date";
	public final static String MEMO_CONTENT = "content";
	public final static String MEMO_VOICE_CONTENT = "voiceContent";
	public final static String MEMO_MAX_RECORDING_TIME_ELAPSED = "maxRecordingTimeElapsed";
	public final static String MEMO_TYPE = "type";
	/**
	 * MemoDBObserver compares its stored memo type against VOICE_MEMO only, so any other value,
	 * TEXT_MEMO included, skips the voice-record update.
	 */
	public final static String VOICE_MEMO = "voice";
	public final static String TEXT_MEMO = "text";
	public static final String MEMO_LOCKED = "locked";
	/**
	 * Keys for paging through a memo list: the list count, the current page index and the end
	 * index.
	 */
	public static final String MEMO_PAGE_LIST_INDEX = "listCount";
	public static final String MEMO_PAGE_CURRENT_INDEX = "currentPageIndex";
	public static final String MEMO_PAGE_END_INDEX = "pageEndIndex";
	public final static String HAS_VOICE_RECORD = "HasVoiceRecord";
	
	/**
	 * Generic keys named dataType, data, action and value, followed by data type names for a
	 * single memo, a memo list and none.
	 */
	public final static String DATATYPE = "dataType";
	public final static String DATATYPE_MEMO = "Memo";
	public final static String DATA = "data";
	public final static String ACTION = "action";
	public final static String VALUE = "value";
	
	public final static String DATATYPE_MEMO_LIST = "Memo List";
	
	public final static String DATATYPE_NONE = "None";
	
	
	/**
	 * Request names; several have a matching reply name in the next group, such as
	 * CHECK_TITLE_REQUEST and CHECK_TITLE_REPLY, and all are compared as plain text.
	 */
	public final static String UNLOCKED_MEMOS_REQUEST = "Unlocked Memos Request";
	public final static String CHECK_TITLE_REQUEST = "Check Title Request";
	public final static String CHECK_ID = "Check Id";
	public final static String GET_TITLE = "Get Title";
	public final static String GET_CONTENT = "Get Content";
	public final static String GET_ADDITIONAL_CONTENT = "Get Additional Content";
	public final static String MEMOS_REQUEST = "Memos Request";
	public final static String MEMOS_REQUEST_BY_DATE = "Memos Request By Date";
	public final static String DELETE_MEMOS = "Delete Memos";
	public final static String MEMOS_UNLOCKED_WITH_LOCK_CHECK_REQUEST = "Memos Unlocked With Lock Check Request";

	public final static String CHECK_TITLE_REPLY = "Check Title Reply";
	public final static String MEMOS_UNLOCKED_REQUEST = "Memos Unlocked Request";
	public final static String MEMOS_UNLOCKED_REPLY = "Memos Unlocked Reply";
	public final static String MEMOS_UNLOCKED_WITH_LOCK_CHECK_REPLY = "Memos Unlocked With Lock Check Reply";
	public final static String MEMO_REPLY = "Memos Reply";
	public final static String UNLOCKED_MEMOS_REPLY = "Unlocked Memos Reply";
	public final static String CONFIRM_GET_CONTENT = "Confirm Get Content";
	/**
	 * Its value reads Confirm Delete Memo List rather than the words in the constant name, so code
	 * that compares values must use that text.
	 */
	public final static String CONFIRM_DELETE_ALL_MEMOS = "Confirm Delete Memo List";
	
	public static final String AUTHORITY = "com.infraware.provider.SNoteProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	public static final String GET_VOICE_CONTENT = "Get Voice Content";
	public static final String CONFIRM_VOICE_MEMO_RECORD = "Confirm Voice Memo Record";
	/**
	 * Intent action strings for creating a voice or a text memo; OPEN_INTENT and DELETE_INTENT
	 * below name actions on a memo id.
	 */
	public static final String CREATE_VOICE_INTENT = "com.sec.android.memo.CREATE_AMEMO";
	public static final String CREATE_TEXT_INTENT = "com.sec.android.memo.CREATE_TMEMO";
	public static final String ONE_MEMO = "One Memo";
	public static final String MULTIPLE_MEMOS = "Multiple Memos";
	public static final String NO_MEMOS = "No Memos";
	public static final String SAVE_MEMO = "Save Memo";
	public static final String DELETE_MEMO = "Delete Memo";
	public static final String OPEN_INTENT = "com.sec.android.memo.OPEN_ID";
	public static final String DELETE_INTENT = "com.sec.android.memo.DELETE_ID";
	public static final String LOCKED_MEMO = "Locked Memo";
	/**
	 * MemoDBObserver passes MEMO_AGENT as the agent and NO_OP_MEMO_DETAILS as the command when it
	 * builds its user-click event.
	 */
	public static final String MEMO_AGENT = "Memo";
	/**
	 * Device type values; MemoDBObserver switches to the most-recently-created memo query only for
	 * DEVICE_NOTE_3.
	 */
	public static final String DEVICE_NOTE_3 = "deviceNote3";
	public static final String DEVICE_S4 = "deviceS4";
	public static final String NO_OP_MEMO_DETAILS = "No-op Memo Details";
	public static final String NO_UNLOCKED_MEMOS = "No Unlocked Memos";
	public static final String CONFLICT = "Conflict";
	public static final String NO_CONFLICT = "No Conflict";
	public static final String SOME_LOCKED = "Some Locked";
	public static final String ALL_MEMOS_LOCKED = "All Memos Locked";
	public static final String ALL_UNLOCKED = "All Unlocked";
	public static final String NO_OP_STOP_RECORDING = "No-op Stop Recording";
	public static final String NO_OP_STORAGE_LIMIT_REACHED = "No-op Storage Limit Reached";
	public static final String EDIT_MEMO_NOT_SUPPORTED = "Edit Memo - Not Supported";
	/**
	 * Fixes the column order of a memo query: 0 id, 1 name, 2 content, 3 locked flag, 4
	 * voice-record flag, 5 modified time.
	 */
	public static final String[] PROJECTION =
		{KEY_ID, KEY_NAME, KEY_CONTENT, KEY_IS_LOCKED, HAS_VOICE_RECORD, KEY_TIMESTAMP};

}
