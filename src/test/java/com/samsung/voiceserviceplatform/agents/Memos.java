package com.samsung.voiceserviceplatform.agents;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.voiceserviceplatform.Host;

import java.util.ArrayList;
import java.util.List;

/** The memo app's memos, as the memo tests put them in and read them back. */
final class Memos {
    static final Uri URI = Uri.parse("content://com.samsung.android.memo/memo");

    static void add(Host host, String text) {
        ContentValues values = new ContentValues();
        values.put("strippedContent", text);
        host.app.getContentResolver().insert(URI, values);
    }

    /** Each memo's text, with " (voice <uuid>)" for a voice memo. */
    static List<String> all(Host host) {
        List<String> memos = new ArrayList<>();
        try (Cursor c = host.app.getContentResolver().query(URI, new String[] {"strippedContent", "vrfileuuid"},
                null, null, "_id")) {
            while (c.moveToNext()) {
                memos.add(c.getString(0) + (c.getString(1).isEmpty() ? "" : " (voice " + c.getString(1) + ")"));
            }
        }
        return memos;
    }
}
