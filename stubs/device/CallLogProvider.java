/*
 * Stand-in for the phone's call log provider (authority call_log): content://call_log/calls, one
 * row per call with its number, date, type (1 incoming, 2 outgoing, 3 missed) and whether it is
 * new.
 */
package device;

import java.util.Collections;
import java.util.Map;

public class CallLogProvider extends SqliteProvider {
	@Override
	protected Map<String, String> tables() {
		return Collections.singletonMap("calls", "CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER,"
				+ " duration INTEGER DEFAULT 0, type INTEGER, new INTEGER DEFAULT 1, name TEXT, numbertype INTEGER,"
				+ " numberlabel TEXT, is_read INTEGER DEFAULT 0)");
	}
}
