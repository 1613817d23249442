package com.samsung.voiceserviceplatform.agents;

import android.content.ContentValues;
import android.net.Uri;

import com.samsung.voiceserviceplatform.Host;

/** Puts a row into one of the phone's stand-in apps, as that app would hold it. */
class Rows {
    static final String PHONE = "vnd.android.cursor.item/phone_v2";
    static final String MEMBER = "vnd.android.cursor.item/group_membership";

    /** Columns and values alternate: insert(host, uri, "number", "5550100", "type", 3). */
    static void insert(Host host, String uri, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        host.app.getContentResolver().insert(Uri.parse(uri), values);
    }

    /** A contact with one mobile number; its sync happens when the app starts. */
    static void contact(Host host, int id, String name, String number) {
        insert(host, "content://com.android.contacts/contacts", "_id", id, "display_name", name);
        insert(host, "content://com.android.contacts/data", "contact_id", id, "mimetype", PHONE, "data1", number, "data2", 2);
    }
}
