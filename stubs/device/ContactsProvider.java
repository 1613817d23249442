/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts). Contacts, their data
 * rows (phones, emails, addresses, group memberships, photos) and groups live in SQLite tables; the
 * typed data URIs (data/phones, data/emails, data/postals), phone_lookup/<number> and
 * contacts/<id>/photo are views over the data rows. A data row takes its contact's display name.
 */
package device;

import android.database.Cursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContactsProvider extends SqliteProvider {
	private static final String PHONE = "'vnd.android.cursor.item/phone_v2'";

	@Override
	protected Map<String, String> tables() {
		Map<String, String> tables = new LinkedHashMap<>();
		tables.put("contacts", "CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, starred INTEGER DEFAULT 0,"
				+ " times_contacted INTEGER DEFAULT 0, has_phone_number INTEGER DEFAULT 1, photo_id INTEGER, lookup TEXT)");
		tables.put("data", "CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER, mimetype TEXT,"
				+ " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data15 BLOB, display_name TEXT,"
				+ " is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0, starred INTEGER DEFAULT 0,"
				+ " times_contacted INTEGER DEFAULT 0)");
		// A data row also shows its contact's name, star and contact count, as the phone's data
		// view does.
		tables.put("data_name", "CREATE TRIGGER data_name AFTER INSERT ON data BEGIN UPDATE data SET"
				+ " display_name = (SELECT display_name FROM contacts WHERE _id = NEW.contact_id),"
				+ " starred = (SELECT starred FROM contacts WHERE _id = NEW.contact_id),"
				+ " times_contacted = (SELECT times_contacted FROM contacts WHERE _id = NEW.contact_id) WHERE _id = NEW._id; END");
		tables.put("groups", "CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT, system_id TEXT, account_name TEXT,"
				+ " account_type TEXT, deleted INTEGER DEFAULT 0, group_visible INTEGER DEFAULT 1)");
		tables.put("raw_contacts", "CREATE VIEW raw_contacts AS SELECT _id, _id AS contact_id, display_name, starred,"
				+ " times_contacted FROM contacts");
		tables.put("phones", "CREATE VIEW phones AS SELECT * FROM data WHERE mimetype = " + PHONE);
		tables.put("emails", "CREATE VIEW emails AS SELECT * FROM data WHERE mimetype = 'vnd.android.cursor.item/email_v2'");
		tables.put("postals", "CREATE VIEW postals AS SELECT * FROM data WHERE mimetype = 'vnd.android.cursor.item/postal-address_v2'");
		tables.put("phone_lookup", "CREATE VIEW phone_lookup AS SELECT contact_id AS _id, display_name, data1 AS number,"
				+ " data2 AS type, data3 AS label FROM data WHERE mimetype = " + PHONE);
		tables.put("photo", "CREATE VIEW photo AS SELECT contact_id, data15 FROM data WHERE mimetype = 'vnd.android.cursor.item/photo'");
		return tables;
	}

	@Override
	protected String table(Uri uri) {
		String first = uri.getPathSegments().get(0);
		if ("data".equals(first) && uri.getPathSegments().size() > 1 && id(uri) < 0) {
			return uri.getPathSegments().get(1);
		}
		return first;
	}

	/** phone_lookup/<number> and contacts/<id>/photo name their value in the path. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String first = uri.getPathSegments().get(0);
		if ("phone_lookup".equals(first) && uri.getPathSegments().size() > 1) {
			return super.query(Uri.parse("content://com.android.contacts/phone_lookup"), projection, "number = ?",
					new String[] {uri.getLastPathSegment()}, sortOrder);
		}
		if ("contacts".equals(first) && "photo".equals(uri.getLastPathSegment())) {
			return super.query(Uri.parse("content://com.android.contacts/photo"), projection, "contact_id = ?",
					new String[] {uri.getPathSegments().get(1)}, sortOrder);
		}
		return super.query(uri, projection, selection, selectionArgs, sortOrder);
	}
}
