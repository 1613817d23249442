/*
 * Stand-in for the news app's feed on the device, which its client SDK (flipboard.api.FlipManager)
 * reads: one table of items, each with the feed it belongs to (the app asks for "news"), its
 * category, title, text, author, source address and creation time in seconds.
 */
package device;

import java.util.Collections;
import java.util.Map;

public class NewsAppProvider extends SqliteProvider {
	@Override
	protected Map<String, String> tables() {
		return Collections.singletonMap("items", "CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " feed TEXT, category_id TEXT, title TEXT, text TEXT, author TEXT, source_url TEXT,"
				+ " time_created INTEGER)");
	}
}
