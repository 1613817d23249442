/*
 * Stand-in for the news app's client SDK (flipboard.api.FlipManager), which reads feeds from the
 * news app on the device. Here the news app is the device stand-in device.NewsAppProvider: the app
 * counts as installed when its provider answers, a fetch reads the feed's rows from it on a thread
 * of its own and reports back on the main thread, as the SDK's callbacks come, and
 * getItemsForFeed returns what the last fetch of that feed read.
 */
package flipboard.api;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FlipManager {

	public enum ContentType {
		TEXT
	}

	public enum ErrorMessage {
		FLIPBOARD_NOT_AVAILABLE
	}

	/** The news app's feed items: one row per item, with the feed it belongs to. */
	public static final Uri ITEMS = Uri.parse("content://flipboard.app/items");

	private static FlipManager sInstance;

	private final Context mContext;
	private final Map<String, List<FlipboardItem>> mFeeds = new HashMap<>();

	private FlipManager(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized FlipManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FlipManager(context);
		}
		return sInstance;
	}

	public boolean isFlipboardAvailable() {
		ContentProviderClient client = mContext.getContentResolver().acquireContentProviderClient(ITEMS);
		if (client == null) {
			return false;
		}
		client.release();
		return true;
	}

	public void fetchFlipboardItems(String token, final String feed, final ContentType type, Locale locale,
			final FlipFetchListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread("FlipManager") {
			@Override
			public void run() {
				final List<FlipboardItem> items = read(feed, type);
				synchronized (FlipManager.this) {
					mFeeds.put(feed, items);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (items.isEmpty()) {
							listener.onFailure(ErrorMessage.FLIPBOARD_NOT_AVAILABLE);
						} else {
							listener.onSuccess(true);
						}
					}
				});
			}
		}.start();
	}

	public synchronized List<FlipboardItem> getItemsForFeed(String feed, Locale locale, ContentType type) {
		List<FlipboardItem> items = mFeeds.get(feed);
		return items == null ? Collections.<FlipboardItem>emptyList() : items;
	}

	private List<FlipboardItem> read(String feed, ContentType type) {
		List<FlipboardItem> items = new ArrayList<>();
		Cursor c = mContext.getContentResolver().query(ITEMS,
				new String[] {"_id", "category_id", "title", "text", "author", "source_url", "time_created"},
				"feed = ?", new String[] {feed}, "time_created DESC");
		if (c == null) {
			return items;
		}
		try {
			while (c.moveToNext()) {
				items.add(new FlipboardItem(c.getString(0), feed, c.getString(1), type, c.getString(2),
						c.getString(3), c.getString(4), c.getString(5), c.getLong(6)));
			}
		} finally {
			c.close();
		}
		return items;
	}
}
