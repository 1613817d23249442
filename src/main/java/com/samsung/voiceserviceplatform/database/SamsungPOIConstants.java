/*
 * Gathers the string names and keys for point-of-interest replies: agent and data names, reply
 * kinds, response action names, field keys for items, locations and routes, and user preference
 * keys. Every member is a static final String compile-time constant, so referencing classes inline
 * the value and must be recompiled when one changes. Any code that matches these strings depends
 * on their exact text, including case, spaces and hyphens.
 */
package com.samsung.voiceserviceplatform.database;

/**
 * Has only static members, so no instance is needed to read them.
 */
public class SamsungPOIConstants {

	//     JSON Pair Values
	//      AGENTS
	public static final String	POI_AGENT		= "POI";
	public static final String	POI_DATA		= "data";
	//      Replies
	public static final String LOC_REQUEST = "Location Request";
	public static final String LOC_REPLY = "Location Reply";
	public static final String RESPONSE_PREVIOUS_ROUTE_CHECK = "Previous Route Check Reply";
	

    // RESPONSE ACTIONS
    public final static String  RESPONSE_ACTION_NAME_ERROR                                       = "Error";
    /**
     * The action names below are spaced phrases; moreURL near the end is the only one written in
     * camelCase.
     */
    public final static String  RESPONSE_ACTION_NAME_GET_LOCATION                                = "Get Location";
    public final static String  RESPONSE_ACTION_NAME_NAVIGATE_TO_LOCATION                        = "Navigate to Location";
    public final static String  RESPONSE_ACTION_NAME_NAVIGATE_PERSONAL_DESTINATION               = "Navigate to Personal Destination";
    public final static String  RESPONSE_ACTION_NAME_NAVIGATE_PERSONAL_DESTINATION_NO_ADDRESS    = "Navigate to Personal Destination No Address";
    public final static String  RESPONSE_ACTION_NAME_SHOW_ON_MAP                                 = "Show on Map";
    public final static String  RESPONSE_ACTION_NAME_DISTANCE_TO_DESTINATION_UNAVAILABLE         = "Distance to Destination Unavailable";
    public final static String  RESPONSE_ACTION_NAME_TIME_TO_DESTINATION_UNAVAILABLE             = "Time to Destination Unavailable";
    public final static String  RESPONSE_ACTION_NAME_CANCEL_ROUTE                                = "Cancel Route";
    public final static String  RESPONSE_ACTION_NAME_REVERSE_ROUTE                               = "Reverse Route";
    public final static String  RESPONSE_ACTION_NAME_GET_DIRECTIONS_BETWEEN_LOCATIONS            = "Get Directions Between Locations";

    public static final String  RESPONSE_ACTION_NAME_LIST_POI_ITEMS                              = "List POI Items";
    /**
     * The empty-list value extends List POI Items with a spaced hyphen and suffix, so any check
     * that treats the shorter text as a prefix also matches this one.
     */
    public static final String  RESPONSE_ACTION_NAME_LIST_POI_ITEMS_EMPTY                        = "List POI Items - Empty";
    public static final String  RESPONSE_ACTION_NAME_CALL_POI_ITEM_CONFIRMED                     = "Call POI Item - Confirmed";
    public static final String  RESPONSE_ACTION_NAME_NAVIGATE_TO_POI_ITEM_CONFIRMED              = "Navigate to POI Item - Confirmed";

    public final static String  RESPONSE_ACTION_NAME_UNSUPPORTED_FEATURE                         = "Unsupported Feature";
	public static final String RESPONSE_ACTION_NAME_FIND_LANDMARK = "Find Landmark";
	public static final String RESPONSE_ACTION_NAME_ADD_POI_ITEM_AS_FAVORITE = "Add POI Item to Favorites";
	public static final String RESPONSE_ACTION_NAME_MORE_URL = "moreURL";
    // JSON Keys From Application to Client
    public static final String  RESPONSE_POI_ITEMS_FILTERED   = "POI Items";
	public static final String RESPONSE_DATATYPE_POI_ITEM = "POI Item";
    public static final String  RESPONSE_REQUESTED_CITY       = "requestedCity";
    public static final String  RESPONSE_REQUESTED_STATE      = "requestedState";
	public static final String RESPONSE_REQUESTED_LANDMARK_NAME = "requestedLandmarkName";
    public static final String  RESPONSE_REQUESTED_BUSINESS_NAME = "requestedBusinessName";
    public static final String APPLICATION_POI_RESPONSE_DATATYPE = "dataType";
	public static final String RESPONSE_POI_NAME = "poiName";
	public static final String RESPONSE_CATEGORY_NAME = "categoryName";
    public static final String  RESPONSE_CATEGORY             = "category";
    public static final String  RESPONSE_ADDRESS              = "address";
    public static final String  RESPONSE_CITY                 = "city";
    public static final String  RESPONSE_STATE                = "state";
    public static final String  RESPONSE_PHONE_NUMBER         = "phoneNumber";
    public static final String  RESPONSE_USER_RATING          = "userRating";
    public static final String  RESPONSE_REVIEW_COUNT         = "reviewCount";
    public static final String  RESPONSE_EMAIL                = "email";
	public static final String RESPONSE_BUSINESS_URL 		= "businessURL";
	public static final String RESPONSE_POI_ITEMS = "poiItems";
	public static final String RESPONSE_DISTANCE = "distance";
	public static final String RESPONSE_HOURS = "hours";

    /**
     * Coordinates have two spellings, latitude and longitude here and lat and long below, so a
     * reader or writer must use the one a given message carries.
     */
    public static final String  RESPONSE_LOCATION             = "location";
    public static final String  RESPONSE_LATITUDE             = "latitude";
    public static final String  RESPONSE_LONGITUDE            = "longitude";
    public static final String  RESPONSE_LAT                  = "lat";
    public static final String  RESPONSE_LONG                 = "long";
    public static final String  RESPONSE_DESTINATION          = "destination";
    public static final String  RESPONSE_SOURCE               = "source";
    public static final String  RESPONSE_COUNTRY              = "country";
    public static final String  RESPONSE_ZIPCODE              = "zipCode";
    public static final String  RESPONSE_UNITS                = "units";
    /**
     * Unlike the lowercase-initial keys beside it, Status starts with a capital, and as an exact
     * string status would not match it.
     */
    public static final String  RESPONSE_STATUS  = "Status";

	/**
	 * These two values name user preferences rather than reply fields, written in the same
	 * camelCase form as the keys above.
	 */
	public static final String USER_PREFERENCES_POI_USE_WEB_SEARCH = "poiUseWebSearch";
	public static final String USER_PREFERENCES_GEO_LOCATION_CLIENT = "getGeoLocationFromClient";
}
