/*
 * Stand-in for the phone's call log provider (authority call_log, content://call_log/calls): the
 * calls with their number, name, date, duration, type (1 incoming, 2 outgoing, 3 missed) and
 * whether a missed call is still new.
 */
package device;

import java.util.Collections;
import java.util.Map;

public class CallLogProvider extends SqliteProvider {
	@Override
	protected Map<String, String> tables() {
		return Collections.singletonMap("calls", "CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT,"
				+ " date INTEGER, duration INTEGER, type INTEGER, new INTEGER DEFAULT 1)");
	}
}
