/*
 * Stand-in for the phone's SMS provider (authority sms): content://sms, content://sms/inbox and
 * content://sms/<id> all reach one table of messages (type 1 received, 2 sent; read 0 or 1).
 */
package device;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

public class SmsProvider extends SqliteProvider {
	@Override
	protected Map<String, String> tables() {
		return Collections.singletonMap("sms", "CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT,"
				+ " person INTEGER, date INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, type INTEGER DEFAULT 1,"
				+ " body TEXT, status INTEGER DEFAULT -1)");
	}

	@Override
	protected String table(Uri uri) {
		return "sms";
	}
}
