/*
 * Carries one memo record or one memo request between handlers. The nine-argument constructor
 * turns text values into typed fields: a numeric id, lock and voice flags read from true/1 or
 * false/0, and single-line content. The two shorter constructors fill only the action name and,
 * optionally, a search category and term. The setters apply the same conversions one field at a
 * time, and any field never set keeps its Java default of 0, false or null.
 */
package com.samsung.voiceserviceplatform.database;

public class MemoData {
	
	private int mId;
	/**
	 * Set only by the nine-argument constructor; every other path leaves both indexes at 0.
	 */
	private int mCurrentIndex;
	private int mListCount;
	private String mTitle;
	private String mContent;
	private String mPath;
	private boolean isLocked;
	private boolean isVoiceContent;
	private boolean isMaxRecordingTimeElapsed;
	private String mDate;
	private String mActionName;
	private String mSearchCategory;
	private String mSearchTerm;
	/**
	 * Optional second search term, written only by setSearchTerm1; the date-range code reads it as
	 * the end date.
	 */
	private String mSearchTerm1;
	
	public MemoData(String mId, String mTitle, String mContent, String isVoiceContent, String isLocked, String mDate, String mActionName, int mCurrentIndex, int mListCount){
		// A null or empty id skips parsing and leaves 0; any other non-numeric text makes
		// Integer.parseInt throw NumberFormatException.
		if(mId != null && !mId.isEmpty())
			this.mId = Integer.parseInt(mId);
		this.mTitle = mTitle;
		// Trims the text, then turns line breaks into spaces, so a padded two-line "buy" and
		// "milk" becomes "buy milk"; null is stored as an empty string.
		this.mContent = (mContent != null) ? mContent.trim().replace("\n", " ") :  "";
		// Matching ignores case; null, or any text other than true, false, 1 or 0, leaves the flag
		// false.
		if(isVoiceContent != null){
			if (isVoiceContent.equalsIgnoreCase("True") || isVoiceContent.equalsIgnoreCase("1"))
				this.isVoiceContent = true;
			else if (isVoiceContent.equalsIgnoreCase("False") || isVoiceContent.equalsIgnoreCase("0"))
				this.isVoiceContent = false;
		}
		
		if(isLocked != null){
			if (isLocked.equalsIgnoreCase("True") || isLocked.equalsIgnoreCase("1"))
				this.isLocked = true;
			else if (isLocked.equalsIgnoreCase("False") || isLocked.equalsIgnoreCase("0"))
				this.isLocked = false;
		}
		
		this.mDate = mDate;
		this.mActionName = mActionName;	
		isMaxRecordingTimeElapsed = false;
		this.mCurrentIndex = mCurrentIndex;
		this.mListCount = mListCount;
	}
	
	public int getmCurrentIndex() {
		return mCurrentIndex;
	}


	public int getmListCount() {
		return mListCount;
	}

	/**
	 * Request form: the id stays 0, the content stays null rather than empty, and both flags stay
	 * false.
	 */
	public MemoData(String mActionName, String mSearchCategory, String mSearchTerm){
		this.mActionName = mActionName;
		this.mSearchCategory = mSearchCategory;
		this.mSearchTerm = mSearchTerm;
	}

	public MemoData(String mActionName){
		this.mActionName = mActionName;
	}
	
	public void setId(String mId) {
		if(mId != null && !mId.isEmpty())
			this.mId = Integer.parseInt(mId);
	}


	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}


	public void setContent(String mContent) {
		this.mContent = (mContent != null) ? mContent.trim().replace("\n", " ") :  "";
	}


	public void setVoiceContent(String isVoiceContent) {
		// The argument must be non-null because equalsIgnoreCase is called on it directly;
		// unrecognised text keeps the previous flag instead of resetting it.
		if (isVoiceContent.equalsIgnoreCase("True") || isVoiceContent.equalsIgnoreCase("1"))
			this.isVoiceContent = true;
		else if (isVoiceContent.equalsIgnoreCase("False") || isVoiceContent.equalsIgnoreCase("0"))
			this.isVoiceContent = false;
	}


	public void setLocked(String isLocked) {
		// Same conversion and non-null requirement as setVoiceContent.
		if (isLocked.equalsIgnoreCase("True") || isLocked.equalsIgnoreCase("1"))
			this.isLocked = true;
		else if (isLocked.equalsIgnoreCase("False") || isLocked.equalsIgnoreCase("0"))
			this.isLocked = false;
	}


	public void setPath(String mPath) {
		this.mPath = mPath;
	}

	public void setMaxRecordingTimeElapsed(boolean isMaxRecordingTimeElapsed) {
		this.isMaxRecordingTimeElapsed = isMaxRecordingTimeElapsed;
	}


	public String getPath(){
		return mPath;
	}
	
	public String getActionName(){
		return mActionName;
	}

	public int getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getContent() {
		return mContent;
	}

	public boolean isVoiceContent() {
		return isVoiceContent;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public String getDate() {
		return mDate;
	}

	public String getSearchCategory() {
		return mSearchCategory;
	}

	public String getSearchTerm() {
		return mSearchTerm;
	}

	public void setSearchTerm1(String mSearchTerm) {
		// Writes only the second term; getSearchTerm keeps returning the first one.
		this.mSearchTerm1 = mSearchTerm;
	}
	
	public String getSearchTerm1() {
		return mSearchTerm1;
	}

	public boolean isMaxRecordingTimeElapsed() {
		return isMaxRecordingTimeElapsed;
	}

	@Override
	public String toString() {
		// Leaves out the path, list indexes, second search term and recording flag.
		return "MemoData [mId=" + mId + ", mTitle=" + mTitle + ", mContent=" + mContent + ", isVoiceContent=" + isVoiceContent + ", isLocked=" + isLocked + ", mDate=" + mDate + ", mActionName=" + mActionName + ", mSearchCategory="
				+ mSearchCategory + ", mSearchTerm=" + mSearchTerm + "]";
	}
}
