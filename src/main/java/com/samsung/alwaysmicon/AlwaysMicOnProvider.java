/*
 * Exposes the wake-up setting to other code as a read-only content provider with one row, and
 * notifies observers when that setting changes. Each query rebuilds the row from SVFSettings, so a
 * listener that hears notifySettingChange and then queries sees the current value. Insert, update
 * and delete change nothing.
 */
package com.samsung.alwaysmicon;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.settings.SVFSettings;

public class AlwaysMicOnProvider extends ContentProvider{

    private final static String TAG = "AlwaysMicOnProvider";
    
    /**
     * Authority used to build the URI that notifySettingChange notifies; observers must register
     * on this same URI to hear changes.
     */
    private static final String AUTHORITY = "content.alwaysmicon.provider";


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.d(TAG, "inserted");
        return null;
    }

    @Override
    public boolean onCreate() {
        Log.d(TAG, "onCreate");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        // The setting is read again on every query rather than cached, so the row reflects the
        // latest value.
        final boolean isDSPEnabled = SVFSettings.isWakeUpEnabled();

        Log.d(TAG, "query, isDSPEnabled "+isDSPEnabled);
        
        final String DSPENABLED_COLUMN = "isDSPEnabled";
        
        // The cursor has one column and one row holding the boolean wake-up flag.
        MatrixCursor mc = new MatrixCursor(new String[]{DSPENABLED_COLUMN});
        
        mc.newRow().add(isDSPEnabled);

        return mc;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        Log.d(TAG, "update");
        return 0;
    }
    
    public static void notifySettingChange(){
        
        Uri uri = Uri.parse("content://" + AUTHORITY);
       
        Context context = VoiceServicePlatformApp.getAppContext();
        // A null observer means no registered observer on the URI is excluded from the
        // notification.
        context.getContentResolver().notifyChange(uri, null);
        
        Log.d(TAG, "notified change");
    }

}
