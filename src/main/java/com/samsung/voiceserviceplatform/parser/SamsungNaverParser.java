/*
 * Turns a Naver-backed voice response body into an SVActionData for display. createInstance reads
 * the top-level dataType and the data object, picks a widget id for the case, and either calls a
 * private parsing helper or builds the payload inline. Each helper stores its result in the shared
 * naverData field, which createInstance then wraps with widgetAction and widgetId. Each leaf value
 * is read from a wrapper object under its key through optString("value"), so a wrapper without
 * value gives an empty string. The outgoing JSON builders return null.
 */
package com.samsung.voiceserviceplatform.parser;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.database.NaverData;
import com.samsung.voiceserviceplatform.database.SVActionData;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields carry state from createInstance into the helpers and keep their values across calls
 * on the same instance; widgetId in particular changes only in the branches that assign it.
 */
public final class SamsungNaverParser extends ParserMethods  {

    /**
     * The data object of the current body; the single-movie and single-local helpers read this
     * field directly, and it is the same object createInstance passes to them as the argument.
     */
    private JSONObject mDataJSONObj;
    private NaverData naverData;
    /**
     * Starts at 1; the naver-local branch leaves it alone and relies on parsingNaverLocalChoice to
     * set it to 3.
     */
    private int widgetId = 1;
    /**
     * Never reassigned, so every SVActionData from this parser carries DISPLAY.
     */
    private String widgetAction = "DISPLAY";
    /**
     * Loop bounds, set to the size of the movies or local array most recently parsed.
     */
    private int movie_array_length = 0;
    private int local_array_length = 0;
    /**
     * Set by createInstance before any helper runs; each helper copies it into the NaverData it
     * builds.
     */
    private String dataType;

    @Override
    protected SVActionData createInstance(JSONObject mJSONObject, String mContentType) throws JSONException, ParseException, Exception {
        SVActionData mSVActionData = null;
        // optString gives an empty string when dataType is absent, so no branch below matches and
        // the method returns null.
        dataType = mJSONObject.optString("dataType");
        // Data Json Object
        mDataJSONObj = mJSONObject.getJSONObject("data");
        // Matching is case-insensitive; the widget ids are 2 for a single movie, 3 for a movie
        // list or local list, 4 for a single place, 1 for the URL cases and 2 for a region.
        if (dataType.equalsIgnoreCase("naver-movies-single")) {
            widgetId = 2;
            parsingNaverMovieSingle(mDataJSONObj);
            mSVActionData = new SVActionData(widgetAction, widgetId, naverData);
        } else if (dataType.equalsIgnoreCase("naver-movies")) {
            widgetId = 3;
            parsingNaverMovieChoice(mDataJSONObj);
            mSVActionData = new SVActionData(widgetAction, widgetId, naverData);
        } else if (dataType.equalsIgnoreCase("naver-local")) {
            // No widgetId is set here; the helper sets it to 3, so it must run before the
            // SVActionData below is built.
            parsingNaverLocalChoice(mDataJSONObj);
            mSVActionData = new SVActionData(widgetAction, widgetId, naverData);
        } else if (dataType.equalsIgnoreCase("naver-local-single")) {
            widgetId = 4;
            parsingNaverSingleLocalChoice(mDataJSONObj);
            mSVActionData = new SVActionData(widgetAction, widgetId, naverData);
        } else if(dataType.equalsIgnoreCase("naver-url") || dataType.equalsIgnoreCase("Conditions") || dataType.equalsIgnoreCase("naver-region-url")) {
            widgetId = 1;
            String naver_url = mDataJSONObj.getJSONObject("url").optString("value");
            NaverData.NaverUrlData naverUrlData = new NaverData.NaverUrlData(naver_url);
            naverData = new NaverData(null,null,null,naverUrlData,null,null,dataType);
            mSVActionData = new SVActionData(widgetAction, widgetId, naverData);
        }else if (dataType.equalsIgnoreCase("naver-region")) {
            widgetId = 2;
            NaverData.NaverRegionData naverRegionData;

            // All seven keys must be present as objects, because getJSONObject throws
            // JSONException on a missing key.
            String naver_region_isNewAddress = mDataJSONObj.getJSONObject("isNewAddress").optString("value");
            String naver_region_mapImage = mDataJSONObj.getJSONObject("mapImage").optString("value");
            String naver_region_moreUrl = mDataJSONObj.getJSONObject("moreUrl").optString("value");
            String naver_region_route = mDataJSONObj.getJSONObject("route").optString("value");
            String naver_region_zipCode = mDataJSONObj.getJSONObject("zipCode").optString("value");
            String naver_region_matchAddress = mDataJSONObj.getJSONObject("matchAddress").optString("value");
            String naver_region_address = mDataJSONObj.getJSONObject("address").optString("value");

            naverRegionData = new NaverData.NaverRegionData(naver_region_isNewAddress,naver_region_mapImage,naver_region_moreUrl,naver_region_route,naver_region_zipCode,naver_region_matchAddress,naver_region_address);
            // Region data goes in the fifth slot; as in every case, the other payload slots stay
            // null and dataType goes last.
            naverData = new NaverData(null,null,null,null,naverRegionData,null,dataType);
            mSVActionData = new SVActionData(widgetAction, widgetId, naverData);
        }

        // Null when dataType matched none of the cases.
        return mSVActionData;

    }

    /**
     * Builds one NaverMovieChoiceData per element of the movies array, each carrying the same
     * top-level moreUrl; three movies yield three entries that share that one URL. The movies
     * array and each element's field objects are dereferenced directly, so they must exist, and a
     * missing moreUrl throws JSONException.
     */
    private void parsingNaverMovieChoice(JSONObject mJSONObject) throws JSONException {
        String naver_movie_moreUrl = mJSONObject.getJSONObject("moreUrl").optString("value");

        NaverData.NaverMovieChoiceData naverMovieChoiceData;

        ArrayList<NaverData.NaverMovieChoiceData> mArrayList_naver_movie_choice = null;
        mArrayList_naver_movie_choice = new ArrayList<NaverData.NaverMovieChoiceData>();
        movie_array_length = mJSONObject.optJSONArray("movies").length();
        for (int p = 0; p < movie_array_length; p++) {
            // set value
            String naver_movie_poster = mJSONObject.optJSONArray("movies").getJSONObject(p).optJSONObject("poster").optString("value");
            String naver_movie_poster1 = mJSONObject.optJSONArray("movies").getJSONObject(p).optJSONObject("poster").optString("value");
            String naver_movie_grade = mJSONObject.optJSONArray("movies").getJSONObject(p).optJSONObject("grade").optString("value");
            String naver_movie_opendate = mJSONObject.optJSONArray("movies").getJSONObject(p).optJSONObject("opendate").optString("value");
            String naver_movie_title = mJSONObject.optJSONArray("movies").getJSONObject(p).optJSONObject("title").optString("value");
            String naver_movie_serviceUrl = mJSONObject.optJSONArray("movies").getJSONObject(p).optJSONObject("serviceUrl").optString("value");
            String naver_movie_rating = mJSONObject.optJSONArray("movies").getJSONObject(p).optJSONObject("rating").optString("value");
            String naver_movie_actors = mJSONObject.optJSONArray("movies").getJSONObject(p).optJSONObject("actors").optString("value");
            String naver_movie_directors = mJSONObject.optJSONArray("movies").getJSONObject(p).optJSONObject("directors").optString("value");

            naverMovieChoiceData = new NaverData.NaverMovieChoiceData(naver_movie_poster,naver_movie_grade,naver_movie_opendate,naver_movie_title,naver_movie_serviceUrl,naver_movie_rating,naver_movie_actors,naver_movie_directors,naver_movie_moreUrl);
            mArrayList_naver_movie_choice.add(naverMovieChoiceData);
        }
        // Built after the loop, so naverData wraps every movie parsed, and an empty list when
        // there is none.
        naverData = new NaverData(null,null,mArrayList_naver_movie_choice,null,null,null,dataType);
    }


    /**
     * Reads one place directly from the data object rather than from an array, plus a mapImage
     * that only this single-place case carries, and stores the result in NaverData's sixth slot.
     */
    private void parsingNaverSingleLocalChoice(JSONObject mJSONObject) throws JSONException {
        NaverData.NaverLocalDataSingle naverLocalDataSingle;

        // These field objects are dereferenced directly, so each key must be present as an object.
        String naver_local_choice_reviewScore = mJSONObject.optJSONObject("reviewScore").optString("value");
        String naver_local_choice_detailUrl = mJSONObject.optJSONObject("detailUrl").optString("value");
        String naver_local_choice_distance = mJSONObject.optJSONObject("distance").optString("value");
        String naver_local_choice_reviewCount = mJSONObject.optJSONObject("reviewCount").optString("value");
        String naver_local_choice_address = mJSONObject.optJSONObject("address").optString("value");
        String naver_local_choice_title = mJSONObject.optJSONObject("title").optString("value");
        String naver_local_choice_phoneNumber = mJSONObject.optJSONObject("phoneNumber").optString("value");
        String naver_local_choice_category = mJSONObject.optJSONObject("category").optString("value");

        // Read through the field rather than the parameter, though both hold the same data object;
        // unlike the reads above, a missing mapImage throws JSONException.
        String naver_region_mapImage = mDataJSONObj.getJSONObject("mapImage").optString("value");

        naverLocalDataSingle = new NaverData.NaverLocalDataSingle(naver_local_choice_reviewScore,naver_local_choice_detailUrl,naver_local_choice_distance,naver_local_choice_reviewCount,naver_local_choice_address,naver_local_choice_title,naver_local_choice_phoneNumber,naver_local_choice_category,naver_region_mapImage);
        naverData = new NaverData(null, null, null, null, null, naverLocalDataSingle,dataType);

    }

    /**
     * Builds the list of places from the local array and stores it in NaverData's second slot.
     */
    private void parsingNaverLocalChoice(JSONObject mJSONObject) throws JSONException {
        String naver_local_choice_moreUrl = null;
        NaverData.NaverLocalData naverLocalData;
        // moreUrl is optional here and stays null when absent; every NaverLocalData in the list
        // then gets that same value, null or not.
        if(mJSONObject.has("moreUrl")){
            naver_local_choice_moreUrl = mJSONObject.getJSONObject("moreUrl").optString("value");
        }
        ArrayList<NaverData.NaverLocalData> mArrayList_naver_local_choice = null;
        mArrayList_naver_local_choice = new ArrayList<NaverData.NaverLocalData>();
        // The local array must exist; an empty array gives an empty list and still sets widgetId
        // below.
        local_array_length = mJSONObject.optJSONArray("local").length();
        for (int p = 0; p < local_array_length; p++) {
            // set value
            String naver_local_choice_reviewScore = mJSONObject.optJSONArray("local").getJSONObject(p).optJSONObject("reviewScore").optString("value");
            String naver_local_choice_detailUrl = mJSONObject.optJSONArray("local").getJSONObject(p).optJSONObject("detailUrl").optString("value");
            String naver_local_choice_distance = mJSONObject.optJSONArray("local").getJSONObject(p).optJSONObject("distance").optString("value");
            String naver_local_choice_reviewCount = mJSONObject.optJSONArray("local").getJSONObject(p).optJSONObject("reviewCount").optString("value");
            String naver_local_choice_address = mJSONObject.optJSONArray("local").getJSONObject(p).optJSONObject("address").optString("value");
            String naver_local_choice_title = mJSONObject.optJSONArray("local").getJSONObject(p).optJSONObject("title").optString("value");
            String naver_local_choice_phoneNumber = mJSONObject.optJSONArray("local").getJSONObject(p).optJSONObject("phoneNumber").optString("value");
            String naver_local_choice_category = mJSONObject.optJSONArray("local").getJSONObject(p).optJSONObject("category").optString("value");

            naverLocalData = new NaverData.NaverLocalData(naver_local_choice_reviewScore, naver_local_choice_detailUrl, naver_local_choice_distance, naver_local_choice_reviewCount, naver_local_choice_address, naver_local_choice_title, naver_local_choice_phoneNumber, naver_local_choice_category, naver_local_choice_moreUrl);
            mArrayList_naver_local_choice.add(naverLocalData);
        }

        // The only place the naver-local case gets its widget id, after the list is complete.
        widgetId = 3;
        naverData = new NaverData(null,mArrayList_naver_local_choice,null,null,null,null,dataType);
    }


    /**
     * Reads fourteen fields for one movie from the data object field, the same object as the
     * parameter, and stores them in NaverData's first slot. Each key must be present, since
     * getJSONObject throws JSONException otherwise.
     */
    private void parsingNaverMovieSingle(JSONObject mJSONObject) throws JSONException {
        String naver_movie_single_poster = mDataJSONObj.getJSONObject("poster").optString("value");
        String naver_movie_single_detailUrl = mDataJSONObj.getJSONObject("detailUrl").optString("value");
        String naver_movie_single_grade = mDataJSONObj.getJSONObject("grade").optString("value");
        String naver_movie_single_bookingUrl = mDataJSONObj.getJSONObject("bookingUrl").optString("value");
        String naver_movie_single_opendate = mDataJSONObj.getJSONObject("opendate").optString("value");
        String naver_movie_single_genre = mDataJSONObj.getJSONObject("genre").optString("value");
        String naver_movie_single_domain = mDataJSONObj.getJSONObject("domain").optString("value");
        String naver_movie_single_playflag = mDataJSONObj.getJSONObject("playflag").optString("value");
        String naver_movie_single_title = mDataJSONObj.getJSONObject("title").optString("value");
        String naver_movie_single_samenamesUrl = mDataJSONObj.getJSONObject("samenamesUrl").optString("value");
        String naver_movie_single_rating = mDataJSONObj.getJSONObject("rating").optString("value");
        String naver_movie_single_actors = mDataJSONObj.getJSONObject("actors").optString("value");
        String naver_movie_single_runtime = mDataJSONObj.getJSONObject("runtime").optString("value");
        String naver_movie_single_directors = mDataJSONObj.getJSONObject("directors").optString("value");
        NaverData.NaverMovieSingleData naverMovieSingleData = new NaverData.NaverMovieSingleData(naver_movie_single_poster,
                naver_movie_single_detailUrl,
                naver_movie_single_grade,
                naver_movie_single_bookingUrl,
                naver_movie_single_opendate,
                naver_movie_single_genre, naver_movie_single_domain,
                naver_movie_single_playflag,
                naver_movie_single_title,
                naver_movie_single_samenamesUrl,
                naver_movie_single_rating,
                naver_movie_single_actors,
                naver_movie_single_runtime,
                naver_movie_single_directors);

        naverData = new NaverData(naverMovieSingleData,null,null,null,null,null,dataType);

    }

    /**
     * Returns null: this parser builds no outgoing request JSON.
     */
    @Override
    protected JSONObject createJson(SVUploadAction mSVUploadAction) throws JSONException {
        return null;
    }

    /**
     * Returns null for the send-command path as well.
     */
    @Override
    protected JSONObject createJsonForSendCommand(SVUploadAction svUploadAction) throws JSONException {
        return null;
    }

}
