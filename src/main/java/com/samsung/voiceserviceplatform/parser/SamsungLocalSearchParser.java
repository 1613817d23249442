/*
 * Parses local-search and navigation responses into LocalSearchData payloads for widgets, and
 * builds the reply to a location request. createInstance first splits on the top-level "type".
 * Driver requests pass the raw JSON through, carry an action-only object, or wrap whatever payload
 * is already held. Other responses are matched by action name to navigation, landmark, directions,
 * location and map launches, to a POI list or single-item display, or to a null result. Parsed
 * values, widgetId and widgetAction live in instance fields shared by createInstance,
 * createPOIItem and createJson. Nothing resets them at the start of a call, so a value from one
 * response can reach a later one unless a branch overwrites it.
 */
package com.samsung.voiceserviceplatform.parser;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.LocalSearchData;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.ui.UnsupportedFeaturesPopUp;
import com.samsung.voiceserviceplatform.upload.PLMUtils;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SamsungLocalSearchParser will holds the
 * POIItems Parsing logic JSON.
 */
public final class SamsungLocalSearchParser extends ParserMethods {

    /**
     * Stays null until an Agent Response with data creates a fresh list. Every LocalSearchData
     * constructor call passes it, so launch payloads can carry items from an earlier list.
     */
    private ArrayList<LocalSearchData.PoiItems> mPoiItemsList = null;
    /**
     * createJson puts into these same two objects on every call rather than building new ones.
     */
    private JSONObject mJSONDriverResponse = new JSONObject();
    private JSONObject mJSONData = new JSONObject();
    private LocalSearchData mLocalSearchData = null;
    private String widgetAction = "DISPLAY";
    /**
     * Starts at 0, and branches that do not set it use whatever the previous call left.
     */
    private int widgetId;

    /**
     * These per-response values are written by createInstance and createPOIItem and are not
     * cleared between calls. For example, requestedCity from a "List POI Items" response is still
     * passed by a later "Find Landmark", which never sets it.
     */
    private String actionName = null;
    private String actionType = null;
    private String state = null;
    private String distance = null;
    private String hours = null;
    private String country = null;
    private String location = null;
    private String requestedCity = null;
    private String city = null;
    private String requestedBusinessName = null;
    private String longitude = null;
    private String email = null;
    private String userRating = null;
    private String phoneNumber = null;
    private String address = null;
    private String lat = null;
    private String poiName = null;
    private String businessURL = null;
    private String reviewCount = null;
    private String categoryName = null;
    private String ratingCount = null;
    private String zipCode = null;
    private String category = null;
    private String units = null;
    private String listCount = null;
    private String dataType = null;
    private String requestedLandmarkName = null;
    private String requestedState = null;
    private String latitude = null;
    private String sourceCity = null;

    /**
     * Holds the length of the last POI array read; it is not used beyond the loop bound.
     */
    private int poi_array_length = 0;

    DeviceInfo mDeviceInfo;

    @Override
    protected SVActionData createInstance(JSONObject mJSONObject, String responseType) throws JSONException, ParseException, Exception {

        // The "action" object supplies both the name and the type. dataType is used only to tell a
        // single POI item apart from an error.
        actionName = mJSONObject.optJSONObject("action").optString("name");
        actionType = mJSONObject.optJSONObject("action").optString("type");
        dataType = mJSONObject.optString("dataType");
        SVActionData mSVActionData;

        // Driver requests never change widgetId or widgetAction, so they reuse the values from the
        // previous call.
        if (mJSONObject.optString("type").equalsIgnoreCase("Driver Request")) {

            //Driver response
            if (actionName.equalsIgnoreCase("Time To Destination Request") || actionName.equalsIgnoreCase("Distance To Destination Request")) {
                UnsupportedFeaturesPopUp mUnsupportedFeaturesPopUp = new UnsupportedFeaturesPopUp();
                mUnsupportedFeaturesPopUp.showPopUp("Time/Distance To Destination");
            }
            if (actionName.equalsIgnoreCase("POI Request")) {
                // For a POI request, the payload is the whole raw response JSONObject, not a
                // LocalSearchData.
                mSVActionData = new SVActionData(widgetAction, widgetId, mJSONObject);

            } else if (actionName.equalsIgnoreCase("Location Request")) {

                mLocalSearchData = new LocalSearchData();
                mLocalSearchData.setActionName(actionName);
                mSVActionData = new SVActionData(widgetAction, widgetId, mLocalSearchData);

            } else {
                // Wraps the field as it stands, which is null before any other response has been
                // parsed.
                mSVActionData = new SVActionData(widgetAction, widgetId, mLocalSearchData);
            }
        } else {
            // The locale matters only for the empty-list case just below.
            String locale = DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale();

            // Under ko-KR, an empty POI result becomes a launch for the spoken location. In other
            // locales the same name reaches the dead-end branch further down and returns null.
            if (locale.equalsIgnoreCase("ko-KR") && actionName.equalsIgnoreCase("List POI Items - Empty")) {
                widgetId = 1;
                widgetAction = "Launch";
                JSONObject mDataJSONObj = mJSONObject.getJSONObject("data");
                location = mDataJSONObj.getJSONObject("location").optString("value");

                // Unlike city and state, which reset to "" when absent, an absent
                // requestedBusinessName keeps its earlier value.
                if (mDataJSONObj.has("requestedBusinessName")) {
                    requestedBusinessName = mDataJSONObj.getJSONObject("requestedBusinessName").optString("value");
                }

                if (mDataJSONObj.has("requestedCity")) {
                    requestedCity = mDataJSONObj.getJSONObject("requestedCity").optString("value");
                } else {
                    requestedCity = "";
                }

                if (mDataJSONObj.has("requestedState")) {
                    requestedState = mDataJSONObj.getJSONObject("requestedState").optString("value");
                } else {
                    requestedState = "";
                }

                // With an empty location, mLocalSearchData is not replaced, so the previous
                // payload is wrapped instead.
                if (location != null && !location.isEmpty()) {
                    mLocalSearchData = new LocalSearchData(actionName, actionType, null, requestedCity, listCount, location, requestedBusinessName,
                            categoryName, null, requestedState, mPoiItemsList, null, null, null);
                }

                mSVActionData = new SVActionData(widgetAction, widgetId, mLocalSearchData);
            } else if (actionName.equalsIgnoreCase("Navigate to Personal Destination") || actionName.equalsIgnoreCase("Navigate to Location")) {
                widgetId = 1;
                widgetAction = "Launch";
                String myplace_Id = null;
                String myplace_method_Id = null;

                JSONObject mDataJSONObj = mJSONObject.getJSONObject("data");
                if (actionName.equalsIgnoreCase("Navigate to Personal Destination")) {

                    // Both keys are required for a personal destination; getJSONObject throws when
                    // either is missing.
                    myplace_Id = mDataJSONObj.getJSONObject("myplaceId").optString("value");
                    myplace_method_Id = mDataJSONObj.getJSONObject("methodTypeId").optString("value");

                    mLocalSearchData = new LocalSearchData();
                    mLocalSearchData.setActionName(actionName);
                    mLocalSearchData.setActionType(actionType);
                    if (myplace_Id != null && myplace_method_Id != null) {
                        // Stores the id after passing it through PLMUtils.decodedId, and the
                        // method id as received.
                        mLocalSearchData.setMyplace_Id(PLMUtils.decodedId(myplace_Id));
                        mLocalSearchData.setMyplace_method_Id(myplace_method_Id);
                    }
                }

                // "location" is required for both navigate actions. When it is non-empty it
                // replaces the object built above. The myplace id and method id are copied over
                // again.
                location = mDataJSONObj.getJSONObject("location").optString("value");
                // For "Navigate to Location", myplace_Id stays null, so no ids are copied onto the
                // new object.
                if (location != null && !location.isEmpty()) {
                    mLocalSearchData = new LocalSearchData(actionName, actionType, null, requestedCity, listCount, location, requestedBusinessName,
                            categoryName, null, requestedState, mPoiItemsList, null, null, null);

                    if (myplace_Id != null && !myplace_Id.isEmpty()) {
                        mLocalSearchData.setMyplace_Id(PLMUtils.decodedId(myplace_Id));
                        mLocalSearchData.setMyplace_method_Id(myplace_method_Id);
                    }
                }
                mSVActionData = new SVActionData(widgetAction, widgetId, mLocalSearchData);
            } else if (actionName.equalsIgnoreCase("Find Landmark")) {

                widgetId = 1;
                widgetAction = "Launch";

                JSONObject mDataJSONObj = mJSONObject.getJSONObject("data");
                // The landmark name is required. Location, city and state go in as left by earlier
                // calls.
                requestedLandmarkName = mDataJSONObj.getJSONObject("requestedLandmarkName").optString("value");

                mLocalSearchData = new LocalSearchData(actionName, actionType, null, requestedCity, listCount, location, requestedBusinessName,
                        categoryName, requestedLandmarkName, requestedState, mPoiItemsList, null, null, null);
                mSVActionData = new SVActionData(widgetAction, widgetId, mLocalSearchData);
            } else if (actionName.equalsIgnoreCase("Get Directions Between Locations")) {
                widgetId = 1;
                widgetAction = "Launch";

                JSONObject mDataJSONObj = mJSONObject.getJSONObject("data");


                // The destination is stored in requestedCity and the source in sourceCity.
                // Location is passed as null, so only the two endpoints describe the route.
                requestedCity = mDataJSONObj.getJSONObject("destination").optString("value");
                sourceCity = mDataJSONObj.getJSONObject("source").optString("value");

                mLocalSearchData = new LocalSearchData(actionName, actionType, null, requestedCity, listCount, null, requestedBusinessName,
                        categoryName, requestedLandmarkName, requestedState, mPoiItemsList, latitude, longitude, sourceCity);
                mSVActionData = new SVActionData(widgetAction, widgetId, mLocalSearchData);

            } else if (actionName.equalsIgnoreCase("Get Location")) {
                widgetId = 1;
                widgetAction = "Launch";

                JSONObject mDataJSONObj = mJSONObject.getJSONObject("data");

                // Both coordinates are kept as the strings received, and location is passed as
                // null.
                latitude = mDataJSONObj.optJSONObject("latitude").optString("value");
                longitude = mDataJSONObj.getJSONObject("longitude").optString("value");

                mLocalSearchData = new LocalSearchData(actionName, actionType, null, requestedCity, listCount, null, requestedBusinessName,
                        categoryName, requestedLandmarkName, requestedState, mPoiItemsList, latitude, longitude, null);
                mSVActionData = new SVActionData(widgetAction, widgetId, mLocalSearchData);

            } else if (actionName.equalsIgnoreCase("Show on Map")) {
                widgetId = 1;
                widgetAction = "Launch";
                JSONObject mDataJSONObj = mJSONObject.getJSONObject("data");
                // The combined form is used only when all three keys exist. For example, "Main
                // St", "Springfield" and "IL" become "Main St Springfield IL"; otherwise the
                // "location" key is required.
                if (mDataJSONObj.has("address") && mDataJSONObj.has("state") && mDataJSONObj.has("city")) {
                    address = mDataJSONObj.getJSONObject("address").optString("value");
                    city = mDataJSONObj.getJSONObject("city").optString("value");
                    state = mDataJSONObj.getJSONObject("state").optString("value");

                    location = address + " " + city + " " + state;
                } else {
                    location = mDataJSONObj.getJSONObject("location").optString("value");
                }

                mLocalSearchData = new LocalSearchData(actionName, actionType, null, requestedCity, listCount, location, requestedBusinessName,
                        categoryName, requestedLandmarkName, requestedState, mPoiItemsList, null, null, null);
                mSVActionData = new SVActionData(widgetAction, widgetId, mLocalSearchData);

            } else if (actionName.equalsIgnoreCase("Navigate to Personal Destination No Address")
                    || actionName.equalsIgnoreCase("Unsupported Feature")
                    || actionName.equalsIgnoreCase("Time to Destination Unavailable")
                    || actionName.equalsIgnoreCase("Error")
                    || actionName.equalsIgnoreCase("Distance to Destination Unavailable")
                    || actionName.equalsIgnoreCase("List POI Items - Empty")) {

                mSVActionData = null;
            } else {
                // Only agent responses produce display data here; any other response type returns
                // null.
                if (responseType.equalsIgnoreCase("Agent Response")) {
                    widgetAction = "DISPLAY";

                    // Without "data", nothing is parsed, and the earlier payload and list are
                    // wrapped with "DISPLAY".
                    if (mJSONObject.has("data")) {

                        JSONObject mDataJSONObj = mJSONObject.getJSONObject("data");
                        // A fresh list per data response keeps items from earlier responses out of
                        // the new payload.
                        mPoiItemsList = new ArrayList<LocalSearchData.PoiItems>();

                        if (actionName.equalsIgnoreCase("List POI Items")) {
                            // moreURL, requestedCity, categoryName, location and
                            // requestedBusinessName are all required. An absent requestedState
                            // keeps its earlier value.
                            String moreUrl = mDataJSONObj.getJSONObject("moreURL").optString("value");
                            requestedCity = mDataJSONObj.getJSONObject("requestedCity").optString("value");
                            if (mDataJSONObj.has("requestedState")) {
                                requestedState = mDataJSONObj.getJSONObject("requestedState").optString("value");
                            }
                            categoryName = mDataJSONObj.getJSONObject("categoryName").optString("value");
                            location = mDataJSONObj.getJSONObject("location").optString("value");
                            requestedBusinessName = mDataJSONObj.getJSONObject("requestedBusinessName").optString("value");

                            // The item array is accepted under either "poiItems" or "POI Items".
                            JSONArray poiItemsJsonArray = mDataJSONObj.optJSONArray("poiItems");
                            if (poiItemsJsonArray == null)
                                poiItemsJsonArray = mDataJSONObj.optJSONArray("POI Items");

                            poi_array_length = poiItemsJsonArray.length();
                            for (int i = 0; i < poi_array_length; i++) {
                                JSONObject poiItemJsonObject = poiItemsJsonArray.getJSONObject(i);

                                // The widget id becomes 3 only inside the loop, so an empty array
                                // keeps the previous widgetId.
                                widgetId = 3;

                                // createPOIItem copies the request-level values read just above
                                // into each item, so those reads must come first.
                                mPoiItemsList.add(createPOIItem(poiItemJsonObject));
                            }
                            mLocalSearchData = new LocalSearchData(actionName, actionType, null, requestedCity, listCount, location,
                                    requestedBusinessName,
                                    categoryName, null, requestedState, mPoiItemsList, null, null, null);
                            // The more URL is attached after construction because the constructor
                            // has no parameter for it.
                            mLocalSearchData.setMore_url(moreUrl);

                        } else {
                            if (dataType.equalsIgnoreCase("POI Item")) {
                                widgetId = 1;
                                widgetAction = "DISPLAY";

                                // A confirmed navigate or call launches directly, while other
                                // single-item actions only display.
                                if (actionName.equalsIgnoreCase("Navigate to POI Item - Confirmed")
                                        || actionName.equalsIgnoreCase("Call POI Item - Confirmed")) {
                                    widgetAction = "Launch";
                                }

                                requestedCity = mDataJSONObj.getJSONObject("requestedCity").optString("value");
                                if (mDataJSONObj.has("requestedState")) {
                                    requestedState = mDataJSONObj.getJSONObject("requestedState").optString("value");
                                }
                                categoryName = mDataJSONObj.getJSONObject("categoryName").optString("value");
                                location = mDataJSONObj.getJSONObject("location").optString("value");
                                requestedBusinessName = mDataJSONObj.getJSONObject("requestedBusinessName").optString("value");
                                // The data object itself is the item, so the list holds exactly
                                // one entry.
                                mPoiItemsList.add(createPOIItem(mDataJSONObj));
                                mLocalSearchData = new LocalSearchData(actionName, actionType, null, requestedCity, listCount, location,
                                        requestedBusinessName,
                                        categoryName, requestedLandmarkName, requestedState, mPoiItemsList, null, null, null);
                            } else {
                                // An unknown data type gives id 0 with "Error", and wraps whatever
                                // payload was held before.
                                widgetId = 0;
                                widgetAction = "Error";
                            }
                        }
                    }

                    mSVActionData = new SVActionData(widgetAction, widgetId, mLocalSearchData);

                } else {
                    mSVActionData = null;
                }
            }
        }

        return mSVActionData;
    }

    /**
     * Builds one item from the response, parsing through the shared instance fields. Every key
     * except "units" and "category" is read with getJSONObject. On the first missing key parsing
     * stops and the exception is only printed. Fields not yet read stay null, except category and
     * ratingCount, which keep earlier values, and an item is still returned.
     */
    private LocalSearchData.PoiItems createPOIItem(JSONObject mJsonObject) {

        try {
            // Clears the per-item fields so that values from the previous item do not leak into
            // this one. category and ratingCount are left out of this reset.
            poiName = businessURL = distance = address = city = state = zipCode = country = phoneNumber = longitude = lat = email = hours = reviewCount = units = userRating = null;
            poiName = mJsonObject.getJSONObject("poiName").optString("value");
            businessURL = mJsonObject.getJSONObject("businessURL").optString("value");
            distance = mJsonObject.getJSONObject("distance").optString("value");
            address = mJsonObject.getJSONObject("address").optString("value");
            city = mJsonObject.getJSONObject("city").optString("value");
            state = mJsonObject.getJSONObject("state").optString("value");
            zipCode = mJsonObject.getJSONObject("zipCode").optString("value");
            country = mJsonObject.getJSONObject("country").optString("value");
            phoneNumber = mJsonObject.getJSONObject("phoneNumber").optString("value");
            // The item's "long" key is stored in the shared longitude field, which a later "Get
            // Directions Between Locations" call also passes.
            longitude = mJsonObject.getJSONObject("long").optString("value");
            lat = mJsonObject.getJSONObject("lat").optString("value");
            email = mJsonObject.getJSONObject("email").optString("value");
            hours = mJsonObject.getJSONObject("hours").optString("value");
            reviewCount = mJsonObject.getJSONObject("reviewCount").optString("value");

            if (mJsonObject.has("units")) {
                units = mJsonObject.getJSONObject("units").optString("value");
            } else {
                units = null;
            }

            // ratingCount is a fixed "5", but it is set only if every key before it was found.
            ratingCount = "5";
            userRating = mJsonObject.getJSONObject("userRating").optString("value");
            if (mJsonObject.has("category")) {
                category = mJsonObject.getJSONObject("category").optString("value");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // requestedCity, requestedBusinessName, location and requestedState come from the
        // surrounding request, not from the item, and are repeated in every item.
        return new LocalSearchData.PoiItems(poiName,
                businessURL, distance, address, city, state, zipCode, country, phoneNumber, longitude, lat, email, hours, reviewCount, ratingCount,
                userRating, requestedCity, requestedBusinessName, category, location, requestedState, units);
    }

    @Override
    protected JSONObject createJson(SVUploadAction svUploadAction) throws JSONException {
        JSONObject mJSONObject;
        DeviceInfo mDevice = DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext());
        LocalSearchData serachData = (LocalSearchData) svUploadAction.getQueryData();

        actionName = serachData.getActionName();
        // The "agent" entry is put before the action check, so the shared object changes even when
        // null is returned.
        mJSONDriverResponse.put("agent", "POI");

        if (actionName.equalsIgnoreCase("Location Request")) {
            mJSONDriverResponse.put("action", "Location Reply");
            mJSONData.put("latitude", mDevice.getLatitude());
            mJSONData.put("longitude", mDevice.getLongitude());
            // Because put replaces the existing keys, the reused data object keeps only the latest
            // coordinates.
            mJSONDriverResponse.put("data", mJSONData);
            mJSONObject = mJSONDriverResponse;
        } else mJSONObject = null;
        return mJSONObject;
    }

    @Override
    protected JSONObject createJsonForSendCommand(SVUploadAction svUploadAction) throws JSONException {
        return null;
    }
}
