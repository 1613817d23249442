/*
 * Stand-in base for the phone's own content providers (clock, contacts, call log, messages,
 * calendar, memo, media) that the app reads and writes and that cannot be had off the device.
 * Each subclass names its tables; a URI content://<authority>/<table>[/<id>] reaches that table,
 * in an in-memory SQLite database. Every write is noted in JOURNAL, so that whoever runs the
 * device can see what the app did to it.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class SqliteProvider extends ContentProvider {
	/** "insert content://…/alarm {…}" lines, in the order the writes came. */
	public static final List<String> JOURNAL = Collections.synchronizedList(new ArrayList<String>());

	private SQLiteDatabase db;

	/** Table name to its CREATE TABLE statement. */
	protected abstract Map<String, String> tables();

	/** The table a URI reaches: its first path segment, unless a subclass maps it otherwise. */
	protected String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (String create : tables().values()) {
					db.execSQL(create);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	/** The row id a URI ends with, or -1. */
	protected static long id(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+") && uri.getPathSegments().size() > 1 ? Long.parseLong(last) : -1;
	}

	private static String where(Uri uri, String selection) {
		long id = id(uri);
		if (id < 0) {
			return selection;
		}
		String byId = "_id = ?";
		return selection == null || selection.isEmpty() ? byId : "(" + selection + ") AND " + byId;
	}

	/** The selection's arguments, then the row id the URI ends with. */
	private static String[] args(Uri uri, String[] selectionArgs) {
		long id = id(uri);
		if (id < 0) {
			return selectionArgs;
		}
		String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
		args[args.length - 1] = Long.toString(id);
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null,
				sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(table(uri), null, values);
		JOURNAL.add("insert " + uri + " " + values);
		getContext().getContentResolver().notifyChange(uri, null);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
		JOURNAL.add("update " + uri + " " + values + " (" + count + " rows)");
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
		JOURNAL.add("delete " + uri + " (" + count + " rows)");
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
