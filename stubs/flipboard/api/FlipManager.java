/*
 * Stand-in for the Flipboard client SDK (flipboard.api.FlipManager), which reads feeds from the
 * Flipboard app on the device. That app is not installed here, so Flipboard is reported as not
 * available, a fetch fails with FLIPBOARD_NOT_AVAILABLE and every feed is empty.
 */
package flipboard.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FlipManager {

	public enum ContentType {
		TEXT
	}

	public enum ErrorMessage {
		FLIPBOARD_NOT_AVAILABLE
	}

	private static FlipManager sInstance;

	private FlipManager(Context context) {
	}

	public static synchronized FlipManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FlipManager(context);
		}
		return sInstance;
	}

	public boolean isFlipboardAvailable() {
		return false;
	}

	public void fetchFlipboardItems(String token, String feed, ContentType type, Locale locale, FlipFetchListener listener) {
		listener.onFailure(ErrorMessage.FLIPBOARD_NOT_AVAILABLE);
	}

	public List<FlipboardItem> getItemsForFeed(String feed, Locale locale, ContentType type) {
		return Collections.emptyList();
	}
}
