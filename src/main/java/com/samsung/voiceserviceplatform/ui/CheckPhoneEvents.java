package com.samsung.voiceserviceplatform.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract;
import android.provider.CallLog;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;

/**
 * Counts what the user missed: new missed calls, unread SMS and calendar reminders that have gone
 * off, and turns the counts into one sentence for TTS. Queries the providers, so it must run off
 * the UI thread (CMEQueryTask).
 */
public class CheckPhoneEvents {

	private static final String TAG = "CheckPhoneEvents";
	private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");
	private static CheckPhoneEvents mInstance;
	private final Context mContext;

	private CheckPhoneEvents(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the application context, so the activity passed in is not held.
	 */
	public static synchronized CheckPhoneEvents getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CheckPhoneEvents(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Returns, for example, "2 missed calls. 1 unread message." with only the non-zero counts, or
	 * null when nothing was missed.
	 */
	public String check() {
		Resources res = mContext.getResources();
		StringBuilder message = new StringBuilder();

		int missedCalls = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND "
				+ CallLog.Calls.NEW + " = ?",
				new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
		int unreadSMS = count(SMS_INBOX_URI, "read = ?", new String[] { "0" });
		int firedEvents = count(CalendarContract.CalendarAlerts.CONTENT_URI,
				CalendarContract.CalendarAlerts.STATE + " = ?",
				new String[] { String.valueOf(CalendarContract.CalendarAlerts.STATE_FIRED) });
		SVoiceLog.info(TAG, "missed calls " + missedCalls + ", unread SMS " + unreadSMS
				+ ", fired events " + firedEvents);

		append(message, res, R.plurals.numberOfMissedCalls, missedCalls);
		append(message, res, R.plurals.numberOfUnreadSMS, unreadSMS);
		append(message, res, R.plurals.numberOfFiredEvents, firedEvents);
		return message.length() == 0 ? null : message.toString();
	}

	private static void append(StringBuilder message, Resources res, int pluralsId, int count) {
		if (count > 0) {
			if (message.length() > 0) {
				message.append(' ');
			}
			message.append(res.getQuantityString(pluralsId, count, count));
		}
	}

	/**
	 * A provider that is missing or refuses access counts as 0.
	 */
	private int count(Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(uri, new String[] { BaseColumns._ID },
					selection, selectionArgs, null);
			return cursor == null ? 0 : cursor.getCount();
		} catch (RuntimeException e) {
			SVoiceLog.error(TAG, "query " + uri + " failed: " + e);
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
