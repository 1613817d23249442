/*
 * Static string constants for web search responses: short lowercase keys first, then longer
 * space-separated action phrases; the class has no state.
 */
package com.samsung.voiceserviceplatform.database;

public class WebSearchConstants {

    public static final String RESPONSE_ACTION = "action";
    public static final String RESPONSE_NAME = "name";
    public static final String RESPONSE_DATA = "data";
    public static final String RESPONSE_URL = "url";
    public static final String RESPONSE_VALUE = "value";
    public static final String RESPONSE_PROVIDER = "provider";
    public static final String RESPONSE_BOOK_MARK_ID = "bookmarkID";
    /**
     * Java string comparison is exact and case-sensitive, so these phrases must keep their spacing
     * and capitals as written.
     */
    public static final String RESPONSE_ACTION_SEARCH_ENGINE_UNAVAILABLE = "Search Engine Unavailable";
    public static final String RESPONSE_ACTION_SHOW_WEBSITE = "Show Website";
    public static final String RESPONSE_ACTION_SHOW_SEARCH_RESULTS = "Show Search Results";
}
