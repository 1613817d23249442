/*
 * Stand-in for the memo app's content provider (authority com.samsung.android.memo), which the
 * memo app (package com.samsung.android.app.memo) offers and MemoS5Util reads and deletes through.
 * One table "memo": a memo's title, its plain text, the uuid of its voice recording ('' for a text
 * memo), when it was last changed (epoch ms) and whether it is in the trash.
 */
package device;

import java.util.Collections;
import java.util.Map;

public class MemoProvider extends SqliteProvider {
	public static final String AUTHORITY = "com.samsung.android.memo";

	@Override
	protected Map<String, String> tables() {
		return Collections.singletonMap("memo", "CREATE TABLE memo (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " title TEXT NOT NULL DEFAULT '', strippedContent TEXT NOT NULL DEFAULT '',"
				+ " vrfileuuid TEXT NOT NULL DEFAULT '',"
				+ " lastModifiedAt INTEGER NOT NULL DEFAULT (CAST(strftime('%s', 'now') AS INTEGER) * 1000),"
				+ " IsDeleted INTEGER NOT NULL DEFAULT 0)");
	}
}
