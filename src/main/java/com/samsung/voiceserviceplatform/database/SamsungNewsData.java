/*
 * Carries one news reply: its action and action type, paging counts, search type and terms, a
 * category list and the headline items. It also turns the first headline into a Flipboard view
 * intent. The constructor stores every argument through fields or setters with no checks, so any
 * of them may be null. getNewsIntent reads only the headlines list, so that list must be set and
 * non-empty before the call.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Locale;

public class SamsungNewsData {
	private ArrayList<SamsungNewsDescData> headlines;
	private String action;
	private int listCount;
	private int pageEndIndex;
	private int pageStartIndex;
	private String searchType;
	private String searchTerms;
	private ArrayList<String> categoriesList;
	private String actionType;

	public SamsungNewsData(String action, String actionType, int listcount, int pageStart, int pageEnd, String searchType, String searchTerm, ArrayList<SamsungNewsDescData> headlines, ArrayList<String> categoriesList) {
		setHeadlines(headlines);
		this.action = action;
		this.actionType = actionType;
		listCount = listcount;
		pageStartIndex = pageStart;
		pageEndIndex = pageEnd;
		searchTerms = searchTerm;
		this.searchType = searchType;
		setCategoresList(categoriesList);
	}

	public ArrayList<SamsungNewsDescData> getHeadlines(){
		return headlines;
	}

	public void setHeadlines(ArrayList<SamsungNewsDescData> headlines){
		this.headlines = headlines;
	}
	
	public String getAction(){
		return action;
	}
	
	public void setAction(String action){
		this.action = action;
	}
	
	public String getActionType(){
		return actionType;
	}
	
	public void setActionTYpe(String actionType){
		this.actionType = actionType;
	}

	public int getListCount() {
		return listCount;
	}

	public void setListCount(int listCount) {
		this.listCount = listCount;
	}

	public int getPageEndIndex() {
		return pageEndIndex;
	}

	public void setPageEndIndex(int pageEndIndex) {
		this.pageEndIndex = pageEndIndex;
	}

	public int getPageStartIndex() {
		return pageStartIndex;
	}

	public void setPageStartIndex(int pageStartIndex) {
		this.pageStartIndex = pageStartIndex;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
	
	public String getSearchTerms() {
		return searchTerms;
	}

	public void setSearchTerms(String searchTerms) {
		this.searchTerms = searchTerms;
	}
	
	public ArrayList<String> getCategoriesList() {
		return categoriesList;
	}

	public void setCategoresList(ArrayList<String> categoriesList) {
		this.categoriesList = categoriesList;
	}

	/**
	 * Builds the intent from headlines.get(0) alone, so an empty list throws
	 * IndexOutOfBoundsException and a null list throws NullPointerException. It returns null when
	 * any of the three ids is null. A headline made without a FlipboardItem returns empty strings,
	 * which pass the null checks and produce empty query values.
	 */
	public Intent getNewsIntent(){
		Intent newsIntent = null;
		if((headlines.get(0).getCategoryId() != null) && (headlines.get(0).getContentType() != null) && (headlines.get(0).getId() != null)) {
			newsIntent = new Intent(Intent.ACTION_VIEW);
			Locale locale = new Locale("en", "US");

			String uri = new String("flipboard://showLibraryItem?" + "category=" + headlines.get(0).getCategoryId() + "&locale=" + locale + "&contentType=" + headlines.get(0).getContentType() + "&itemId=" + headlines.get(0).getId());
			newsIntent.setData(Uri.parse(uri));
		}
		return newsIntent;
	}
}
