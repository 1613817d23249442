package com.samsung.voiceserviceplatform.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's own settings values (language, server address and port, device id), one row per
 * field_name with its value, served to other components by SettingsValueProvider at CONTENT_URI.
 * The rows are created empty with the table, since callers only update them by field_name.
 */
public class SettingsValueDB extends SQLiteOpenHelper {

    public static final String AUTHORITY = "com.samsung.voiceserviceplatform.settingsvalue";
    static final String TABLE_NAME = "settings_value";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    public static final String FIELD_NAME = "field_name";
    public static final String VALUE = "value";

    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_SERVER_IP = "server_ip";
    public static final String KEY_PORT = "port";
    public static final String KEY_DEVICE_ID = "device_id";

    private static final String DATABASE_NAME = "SettingsValue.db";
    private static final int DATABASE_VERSION = 1;

    public SettingsValueDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + FIELD_NAME + " TEXT PRIMARY KEY, "
                + VALUE + " TEXT)");
        String[] keys = {KEY_LANGUAGE, KEY_SERVER_IP, KEY_PORT, KEY_DEVICE_ID};
        for (String key : keys) {
            ContentValues row = new ContentValues();
            row.put(FIELD_NAME, key);
            row.put(VALUE, "");
            db.insert(TABLE_NAME, null, row);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
