/*
 * Converts a news-related voice response body into an SVActionData for display. createInstance
 * first dispatches on action.name for client control commands and web news; only when none of
 * those names match does it dispatch on dataType to build a SamsungNewsData holding headline items
 * or category names. widgetAction and widgetId are reset to DISPLAY and 1 at the start of every
 * call, while the list and data fields keep the values last built between calls. The outgoing JSON
 * builders return null.
 */
package com.samsung.voiceserviceplatform.parser;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.database.NewsManager;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.SamsungNewsData;
import com.samsung.voiceserviceplatform.database.SamsungNewsDescData;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SamsungNewsParser extends ParserMethods {

    private String widgetAction;
    private int widgetId;

    /**
     * Each case that uses it assigns a new list before filling it.
     */
    private ArrayList <SamsungNewsDescData> mArrayListHeaderItems= null;
    private SamsungNewsDescData headLines;
    /**
     * Not cleared at the start of a call, so the error case below reuses whatever an earlier call
     * left here.
     */
    private SamsungNewsData mData=null;
    private ArrayList <String> mCategoryList;

    @Override
    protected SVActionData createInstance(JSONObject mBodyJSONObj, String mContentType) throws JSONException, ParseException, Exception {
        SVActionData mActionData = null;
        widgetAction = "DISPLAY";
        widgetId = 1;

        JSONObject mDataJSONObj = mBodyJSONObj.optJSONObject("data");

        // The action object must be present; a missing name gives an empty string, which matches
        // no action and falls through to the dataType checks.
        String mActionName = mBodyJSONObj.optJSONObject("action").optString("name");
        String mActionType = mBodyJSONObj.optJSONObject("action").optString("type");
        String mDataType = mBodyJSONObj.optString("dataType");

        // Calls NewsManager.init() before answering; the payload carries only the action name,
        // under widget id 3.
        if(mActionName.equalsIgnoreCase("Client News - Get News")){

            NewsManager.init();
            widgetId = 3;
            mActionData = new SVActionData(widgetAction, widgetId, new SamsungNewsDescData(mActionName));
        }
        else if(mActionName.equalsIgnoreCase("Client News - Next")||
                mActionName.equalsIgnoreCase("Client News - Previous")||
                mActionName.equalsIgnoreCase("Client News - Stop")||
                mActionName.equalsIgnoreCase("Client News - Read")){
            widgetId = 3;
            mActionData = new SVActionData(widgetAction, widgetId, new SamsungNewsDescData(mActionName));
        }
        else if(mActionName.equalsIgnoreCase("Unknown List Selection")){

            // data.item and data.index are dereferenced, so both must exist as objects; the
            // payload carries only the action name under widget id 5.
            String item = mBodyJSONObj.optJSONObject("data").optJSONObject("item").optString("value");
            String index = mBodyJSONObj.optJSONObject("data").optJSONObject("index").optString("value");
            widgetId = 5;
            mActionData = new SVActionData(widgetAction, widgetId, new SamsungNewsDescData(mActionName));
        }
        else if(mActionName.equalsIgnoreCase("Web News")){

            // Widget id 4, with the action name and the URL under data.url.value.
            widgetId = 4;
            String url = mBodyJSONObj.optJSONObject("data").optJSONObject("url").optString("value");
            mActionData = new SVActionData(widgetAction, widgetId, new SamsungNewsDescData(mActionName,url));

        }
        else{

             // Reached only for action names not handled above.
             if(mDataType.equalsIgnoreCase("News Article")){

                // A single article becomes a one-element list, so listcount is 1 and both page
                // indexes stay 0. url, title and description are required, since getJSONObject
                // throws JSONException; image and fullstory are optional and become null when
                // absent.
                int listcount = 0;
                int pageEndIndex = 0;
                int pageStartIndex = 0;
                mArrayListHeaderItems = null;
                mArrayListHeaderItems = new ArrayList <SamsungNewsDescData>();

                String mnewsNaverUrl = mDataJSONObj.getJSONObject("url").optString("value");

                String imageUrl = null;
                if(mDataJSONObj.has("image")){
                    imageUrl = mDataJSONObj.optJSONObject("image").optString("value");
                }
                String title = mDataJSONObj.getJSONObject("title").optString("value");
                String description = mDataJSONObj.getJSONObject("description").optString("value");
                String fullStoryUrl = null;
                if(mDataJSONObj.has("fullstory")) {
                    fullStoryUrl = mDataJSONObj.optJSONObject("fullstory").optString("value");
                }
                headLines = new SamsungNewsDescData(imageUrl, title, description, mnewsNaverUrl,fullStoryUrl);

                mArrayListHeaderItems.add(headLines);

                listcount = mArrayListHeaderItems.size();
                pageStartIndex = 0;
                widgetId = 2;
                 mData = new SamsungNewsData(mActionName, mActionType, listcount,
                        pageStartIndex, pageEndIndex, null, null,mArrayListHeaderItems,null);

                 mActionData = new SVActionData(widgetAction, widgetId, mData);

            }

            else if(mDataType.equalsIgnoreCase("News Categories")){

                int listcount = 0;
                int pageEndIndex = 0;
                int pageStartIndex = 0;

                // Each count is optional and defaults to 0; the string under value goes through
                // Integer.parseInt, so a value of "12" gives 12 and a non-numeric value throws
                // NumberFormatException out of createInstance.
                if(mDataJSONObj.has("listcount")) {
                     listcount = Integer.parseInt(mDataJSONObj.getJSONObject("listcount").getString("value"));
                }

                if(mDataJSONObj.has("pageEndIndex")) {
                     pageEndIndex = Integer.parseInt(mDataJSONObj.getJSONObject("pageEndIndex").getString("value"));
                }

                if(mDataJSONObj.has("pageStartIndex")) {
                     pageStartIndex = Integer.parseInt(mDataJSONObj.getJSONObject("pageStartIndex").getString("value"));
                }

                // Categories must be present; entries that are not objects are skipped, so an
                // array holding one category object and the number 7 yields a one-name list.
                JSONArray jsonArrayCategoryItems = mDataJSONObj.optJSONArray("Categories");

                mCategoryList = null;

                mCategoryList = new ArrayList<String>();

                int jsonArrayCategoryItemsLength = jsonArrayCategoryItems.length();


                for(int i =0; i<jsonArrayCategoryItemsLength; i++) {
                    JSONObject jsonCategoryItem = jsonArrayCategoryItems.optJSONObject(i);

                    if(jsonCategoryItem!=null){
                        String category = jsonCategoryItem.getJSONObject("category").optString("value");

                        mCategoryList.add(category);

                    }
                }
                // Category results keep widget id 1 and pass no headline list.
                mData = new SamsungNewsData(mActionName, mActionType, listcount,
                        pageStartIndex, pageEndIndex, null, null,null,mCategoryList);

                mActionData = new SVActionData(widgetAction, widgetId, mData);


            }
            else if((mDataType.equalsIgnoreCase("News Headlines"))||
                    (mDataType.equalsIgnoreCase("News Search"))){

                // These cases never read counts from the body, so listcount and both indexes are
                // passed as 0.
                int listcount = 0;
                int pageEndIndex = 0;
                int pageStartIndex = 0;

                // searchTerms and searchType are dereferenced, so both must exist as objects, for
                // News Headlines too.
                String searchTerms = mDataJSONObj.optJSONObject("searchTerms").optString("value");
                String searchType = mDataJSONObj.optJSONObject("searchType").optString("value");

                mArrayListHeaderItems = null;

                mArrayListHeaderItems = new ArrayList <SamsungNewsDescData>();

                // Without Headlines, mData is set to null and an SVActionData with a null payload
                // is still returned.
                if(mDataJSONObj.has("Headlines")) {
                    JSONArray jsonArrayHeadlineItems = mDataJSONObj.getJSONArray("Headlines");

                    int jsonArrayHeadlineItemsLength = jsonArrayHeadlineItems.length();


                    for (int i = 0; i < jsonArrayHeadlineItemsLength; i++) {
                        JSONObject jsonHeadlineItems = jsonArrayHeadlineItems.optJSONObject(i);

                        // Entries that are not objects are skipped; image is optional and the
                        // full-story URL is always null for list items.
                        if (jsonHeadlineItems != null) {

                            String imageUrl = null;
                            if(jsonHeadlineItems.has("image")){
                                imageUrl = jsonHeadlineItems.optJSONObject("image").optString("value");
                            }

                            String title = jsonHeadlineItems.optJSONObject("title").optString("value");
                            String description = jsonHeadlineItems.optJSONObject("description").optString("value");
                            String mnewsNaverUrl = jsonHeadlineItems.optJSONObject("url").optString("value");

                            headLines = new SamsungNewsDescData(imageUrl, title, description, mnewsNaverUrl,null);

                            mArrayListHeaderItems.add(headLines);
                        }
                    }
                    mData = new SamsungNewsData(mActionName, mActionType, listcount,
                            pageStartIndex, pageEndIndex, searchType, searchTerms,mArrayListHeaderItems,null);

                }
                else{
                        mData = null;

                }
                mActionData = new SVActionData(widgetAction, widgetId, mData);
            }

             else if(mDataType.equalsIgnoreCase("naver-url")) {
                 // Only the URL is kept, as one item with count 1 and widget id 1.
                 String naver_url = mDataJSONObj.optJSONObject("url").optString("value");

                 mArrayListHeaderItems = null;
                 mArrayListHeaderItems = new ArrayList<SamsungNewsDescData>();
                 mArrayListHeaderItems.add(new SamsungNewsDescData(null, null, null, naver_url,null));

                 mData = new SamsungNewsData(mActionName, mActionType, 1, 0, 0, null, null, mArrayListHeaderItems, null);
                 mActionData = new SVActionData(widgetAction, widgetId, mData);
            }
             else {
                // Any other dataType yields action Error with widget id 0; mData is not cleared,
                // so it holds the payload from the previous call on this instance, or null on the
                // first.
                widgetAction = "Error";
                widgetId = 0;
                mActionData = new SVActionData(widgetAction, widgetId, mData);
            }
        }
        return mActionData;
    }
    /**
     * Returns null, as does the send-command builder below; this parser builds no outgoing JSON.
     */
    @Override
    protected JSONObject createJson(SVUploadAction mSVUploadAction) {
        return null;
    }

    @Override
    protected JSONObject createJsonForSendCommand(SVUploadAction svUploadAction) throws JSONException {
        return null;
    }
}
