/*
 * Holds one news item, filled from explicit strings, from an action name with an optional URL, or
 * from a FlipboardItem. In the last case it copies the item's fields and keeps the item for the
 * category, content type, id and page key getters. Fields that a constructor does not set stay
 * null, or zero for the time.
 */
package com.samsung.voiceserviceplatform.database;

import flipboard.api.FlipboardItem;

public class SamsungNewsDescData {

	private String Image;
	private String Title;
	private String Description;
	private String Url;
	private String fullStory;
	private String Author;
	private long TimeCreated;
	private String actionName;
	private FlipboardItem mFlip;

	public SamsungNewsDescData(String image, String title, String description, String url, String fullStory) {
		// Only the image gets a default, an empty string when null; the other arguments are kept
		// as given.
		if(image == null) {
			Image = "";
		}else {
			Image = image;
		}
		Title = title;
		Description = description;
		Url = url;
		this.fullStory = fullStory;
	}

	public SamsungNewsDescData(String actionName) {
		this.actionName = actionName;
	}

	public SamsungNewsDescData(FlipboardItem flip) {
		mFlip = flip;
		Author = flip.getAuthor();
		// The 1000L makes the product a long, so a large value cannot overflow int.
		TimeCreated = flip.getTimeCreated() * 1000L;
		Title = flip.getTitle();
		String desc = flip.getText();
		if (desc != null) {
			// skip up to four leading dots
			int cursor = 0;
			// The pre-increment ends the loop once cursor reaches 4: ..Hi stops at 2 and leaves
			// Hi, while ......Hi stops at 4 and leaves ..Hi.
			while (cursor < desc.length() && desc.charAt(cursor) == '.' && ++cursor < 4)
				;
			Description = desc.substring(cursor);
		}
		Url = flip.getSourceUrl();
		// Unlike Description, fullStory keeps any leading dots, and both stay null when the text
		// is null.
		fullStory = flip.getText();
	}

	public SamsungNewsDescData(String actionName, String url) {
		this.actionName = actionName;
		Url = url;
	}

	public String getImage() {return Image;}
	public String getTitle() {return Title;}
	public String getDescription() {return Description;}
	public String getUrl() {return Url;}
	public String getFullStory() {return fullStory;}
	public String getAuthor() {return Author;}
	public void setAuthor(String Author) {this.Author = Author;}

	/**
	 * These four getters return an empty string for items built without a FlipboardItem, so
	 * callers get a non-null value even then.
	 */
	public String getCategoryId() { return mFlip != null ? mFlip.getCategoryId() : ""; }
	public String getContentType() { return mFlip != null ? mFlip.getContentType().name() : ""; }
	public String getId() { return mFlip != null ? mFlip.getId() : ""; }
	public String getPageKey() { return mFlip != null ? mFlip.getPageKey() : ""; }

	public long getTimeCreated() { return TimeCreated; }

	public void setTimeCreated(long value) { TimeCreated = value; }

	public String getActionName() { return actionName; }
	public void setActionName(String actionName) { this.actionName = actionName; }
}
