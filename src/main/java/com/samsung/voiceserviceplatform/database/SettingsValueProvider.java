package com.samsung.voiceserviceplatform.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the settings_value table of SettingsValueDB under SettingsValueDB.AUTHORITY. The rows
 * are fixed, so only query and update are served; insert and delete change nothing.
 */
public class SettingsValueProvider extends ContentProvider {

    private SettingsValueDB mSettingsValueDB;

    @Override
    public boolean onCreate() {
        mSettingsValueDB = new SettingsValueDB(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = mSettingsValueDB.getReadableDatabase().query(SettingsValueDB.TABLE_NAME,
                projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * The selection names the row, e.g. "field_name LIKE 'port'"; observers of the URI are told
     * when a row changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int count = mSettingsValueDB.getWritableDatabase().update(SettingsValueDB.TABLE_NAME,
                values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
