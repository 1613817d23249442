package com.samsung.voiceserviceplatform.guiwidgets;

import android.graphics.drawable.Drawable;

/**
 * One group of the help list: an icon, a title and a description, with two child texts shown
 * when the group is expanded (a heading and an example command).
 */
public class HelpChoiceItemGroup {

	private String title;
	private Drawable icon;
	private String mDescription;
	private String childText1;
	private String childText2;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getmDescription() {
		return mDescription;
	}

	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getChildText1() {
		return childText1;
	}

	public void setChildText1(String childText1) {
		this.childText1 = childText1;
	}

	public String getChildText2() {
		return childText2;
	}

	public void setChildText2(String childText2) {
		this.childText2 = childText2;
	}
}
