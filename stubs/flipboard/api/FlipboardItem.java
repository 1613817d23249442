/*
 * Stand-in for the Flipboard client SDK's feed item (flipboard.api.FlipboardItem). The stand-in
 * FlipManager builds one per row of the news app's feed; the fields are set through the
 * constructor.
 */
package flipboard.api;

public class FlipboardItem {

	private final String id;
	private final String pageKey;
	private final String categoryId;
	private final FlipManager.ContentType contentType;
	private final String title;
	private final String text;
	private final String author;
	private final String sourceUrl;
	private final long timeCreated;

	/**
	 * @param timeCreated creation time in seconds since the epoch
	 */
	public FlipboardItem(String id, String pageKey, String categoryId, FlipManager.ContentType contentType,
			String title, String text, String author, String sourceUrl, long timeCreated) {
		this.id = id;
		this.pageKey = pageKey;
		this.categoryId = categoryId;
		this.contentType = contentType;
		this.title = title;
		this.text = text;
		this.author = author;
		this.sourceUrl = sourceUrl;
		this.timeCreated = timeCreated;
	}

	public String getId() {
		return id;
	}

	public String getPageKey() {
		return pageKey;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public FlipManager.ContentType getContentType() {
		return contentType;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getAuthor() {
		return author;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public long getTimeCreated() {
		return timeCreated;
	}
}
