/*
 * Stand-in for the phone's SMS provider (authority sms): one table of messages; content://sms/inbox
 * reaches the received ones (type 1), as on the phone, and a message written there is received.
 */
package device;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Collections;
import java.util.Map;

public class SmsProvider extends SqliteProvider {
	@Override
	protected Map<String, String> tables() {
		return Collections.singletonMap("sms", "CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER,"
				+ " address TEXT, person INTEGER, date INTEGER, read INTEGER DEFAULT 0, type INTEGER, body TEXT)");
	}

	@Override
	protected String table(Uri uri) {
		return "sms";
	}

	private static boolean inbox(Uri uri) {
		return !uri.getPathSegments().isEmpty() && "inbox".equals(uri.getPathSegments().get(0));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (inbox(uri)) {
			selection = selection == null || selection.isEmpty() ? "type = 1" : "(" + selection + ") AND type = 1";
		}
		return super.query(uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (inbox(uri)) {
			values.put("type", 1);
		}
		return super.insert(uri, values);
	}
}
