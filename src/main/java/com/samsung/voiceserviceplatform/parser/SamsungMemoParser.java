/*
 * Converts memo-agent JSON into SVActionData objects, and builds the JSON replies sent back for
 * driver requests. createInstance branches on the response type. An agent response is parsed by
 * parsingMemoFields into a single memo, a memo list or an action-only entry, while a driver
 * request is parsed by parsingDriverRequest into one search description. createJson later takes
 * the MemoData list attached to an upload action and picks a reply action and status from the
 * first entry's action name, title and the list size. It fills the shared reply objects through
 * the single-memo and multi-memo helpers, and the parsing steps pass values to each other through
 * instance fields.
 */
package com.samsung.voiceserviceplatform.parser;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.MemoData;
import com.samsung.voiceserviceplatform.database.MemoNativeDataHandler;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.ui.GUIController;
import com.samsung.voiceserviceplatform.voiceserviceframework.DiskStorageNotificationHandler;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse state lives in fields that createInstance sets and its helpers then read in sequence, so
 * actionName and dataType must be assigned before the helpers run.
 */
public final class SamsungMemoParser extends ParserMethods {
    /**
     * Name read from the incoming action object; every branch taken while parsing depends on it.
     */
    private String actionName;
    /**
     * Memo entries handed to SVActionData. Each parse path recreates the list, and Confirm Delete
     * Memo List sets it to null.
     */
    private ArrayList<MemoData> data;
    /**
     * Set to 1 for a single memo or action-only result, 2 for voice content and 3 for a list. It
     * keeps its previous value when dataType matches none of these.
     */
    private int widgetId;
    /**
     * Either DISPLAY or Launch; reset to DISPLAY before each agent response is parsed, then
     * switched by action name.
     */
    private String widgetAction;
    /**
     * These reply objects are fields so that createJson and its helpers can write into the same
     * reply.
     */
    private JSONObject mJSONDriverResponse = new JSONObject();
    private JSONObject mJSONData = new JSONObject();
    private JSONArray mJSONArray= new JSONArray();
    private JSONObject mMemoDetails;
    private JSONObject dataObject;
    private String id;
    private String content;
    private String title;
    private String isVoiceContent;
    private String isLocked;
    private String dataType;
    private MemoData mMemoDesc;
    /**
     * Page number and total count from a list response, copied into each MemoData;
     * parsingSingleData passes whatever values remain from earlier list parsing.
     */
    private int currentIndex;
    private int listCount;
    private DeviceInfo mDeviceInfo;



    /**
     * Creates the action data for an agent response or a driver request
     *
     * @param jsonObj
     * @param responseType
     * @throws JSONException
     */
    @Override
    protected SVActionData createInstance(JSONObject jsonObj, String responseType) throws JSONException, ParseException, Exception {
        SVActionData data = null;
        // optJSONObject returns null when there is no action object, so a request without one
        // throws NullPointerException here.
        actionName = jsonObj.optJSONObject("action").optString("name");


        if (responseType.equalsIgnoreCase("Agent Response")) {
            mDeviceInfo = DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext());

            // Actions that store or fetch memo content are refused when storage is low: the user
            // is notified and null is returned, so no action data reaches the caller.
            DiskStorageNotificationHandler diskStorageCheck = new DiskStorageNotificationHandler();
            if ((actionName.equalsIgnoreCase("Save Memo") || actionName.equalsIgnoreCase("Get Content") || actionName
                    .equalsIgnoreCase("Confirm Get Content") || actionName.equalsIgnoreCase("Get Voice Content")) && diskStorageCheck.isLowStorage()) {
                diskStorageCheck.notifyLowMemory();
            } else {
                // dataType must be read before parsingMemoFields, which branches on it.
                dataType = jsonObj.optString("dataType");
                // Default action, which parsingMemoFields may change to Launch and
                // parsingSingleData may set back to DISPLAY.
                widgetAction = "DISPLAY";
                parsingMemoFields(jsonObj);
                // Edit Memo - Not Supported yields no action data, so the method returns null even
                // though the fields were parsed.
                if (!(actionName.equalsIgnoreCase("Edit Memo - Not Supported"))) {
                    if (!mDeviceInfo.isS4MemoInstalled() && !mDeviceInfo.isS5MemoInstalled() && !mDeviceInfo.isNote3MemoInstalled() && !mDeviceInfo.isNote4MemoInstalled()) {
                        widgetAction = "DISPLAY";
                    }

                    // Confirm Delete Memo List sends null memo data to the widget, dropping
                    // whatever parsingMemoFields collected.
                    if (actionName.equalsIgnoreCase("Confirm Delete Memo List")) {
                        this.data = null;
                    }
                    data = new SVActionData(widgetAction, widgetId, this.data);
                }
            }

        } else if (responseType.equalsIgnoreCase("Driver Request")) {
            // A fresh list is needed because parsingDriverRequest appends its single search
            // description to it.
            this.data = new ArrayList<MemoData>();
            parsingDriverRequest(jsonObj);
            // Driver requests carry no widget action, and widgetId keeps whatever value an earlier
            // agent response left in the field.
            data = new SVActionData(null, widgetId, this.data);
        }
        return data;
    }

    /**
     * Parses the memo fields of an agent response
     *
     * @param jsonObj
     * @throws JSONException
     */
    private void parsingMemoFields(JSONObject jsonObj) throws JSONException {
        // May be null when the key is absent. The Memo and Memo List branches dereference it, so
        // those data types need a data object, while None does not read it.
        dataObject = jsonObj.optJSONObject("data");

        if (dataType.equalsIgnoreCase("Memo")) {
            widgetId = 1;
            // Get Voice Content uses widget 2 instead of 1 and is always launched.
            if (actionName.equalsIgnoreCase("Get Voice Content")) {
                widgetId = 2;
                widgetAction = "Launch";
            } else if (actionName.equalsIgnoreCase("Save Memo") || actionName.equalsIgnoreCase("Locked Memo") ||
                    actionName.equalsIgnoreCase("Delete Memo")) {
                widgetAction = "Launch";
            }
            data = new ArrayList<MemoData>();
            parsingSingleData();
        } else if (dataType.equalsIgnoreCase("Memo List")) {
            widgetId = 3;
            data = new ArrayList<MemoData>();
            parsingArrayData();
        } else if (dataType.equalsIgnoreCase("None")) {
            // None carries no memo payload, so a MemoData holding only the action name tells the
            // widget which action ran.
            widgetId = 1;
            data = new ArrayList<>();
            data.add(new MemoData(actionName));
            if (actionName.equalsIgnoreCase("Delete Memos")) {
                widgetAction = "Launch";
            }
        }
    }

    /**
     * parsing single memo details
     */
    private void parsingSingleData() {
        // Each field is a nested object whose value string is read. A missing field object throws
        // NullPointerException, while a missing value gives an empty string.
        id = dataObject.optJSONObject("id").optString("value");
        title = dataObject.optJSONObject("title").optString("value");
        content = dataObject.optJSONObject("content").optString("value");
        isVoiceContent = dataObject.optJSONObject("voiceContent").optString("value");
        isLocked = dataObject.optJSONObject("locked").optString("value");
        // Lock and voice flags are passed as the raw strings; the sixth argument is null for agent
        // responses.
        data.add(new MemoData(id, title, content, isVoiceContent, isLocked,null,
                actionName, currentIndex, listCount));
        // For these actions a memo with a non-empty id is displayed even when Save Memo chose
        // Launch; an empty id keeps the earlier choice.
        if (!id.isEmpty() && (actionName.equalsIgnoreCase("Save Memo") || actionName.equalsIgnoreCase("Get Content") || actionName.equalsIgnoreCase("Get Title") ||
                actionName.equalsIgnoreCase("Confirm Get Content") || actionName.equalsIgnoreCase("Get Additional Content")  || actionName.equalsIgnoreCase("Confirm Voice Memo Record"))) {
            widgetAction = "DISPLAY";
        }
    }

    /**
     * Parses the details of a memo list
     *
     * @throws JSONException
     */
    private void parsingArrayData() throws JSONException {
        // Paging info is optional. When present, the three index strings are stored in static
        // fields of SamsungDataConstants, so they outlive this parser instance.
        if (dataObject.has("pageEndIndex")) {
            SamsungDataConstants.APPLICATION_LIST_ITEM_INDEX = dataObject.optJSONObject("pageEndIndex").optString("value");
            SamsungDataConstants.APPLICATION_CURRENT_ITEM_INDEX = dataObject.optJSONObject("currentPageIndex").optString("value");
            // The absolute end index assumes five items per page: currentPageIndex 3 with
            // pageEndIndex 2 gives (3 - 1) * 5 + 2 = 12. An empty or non-numeric string throws
            // NumberFormatException.
            int index = ((Integer.parseInt(SamsungDataConstants.APPLICATION_CURRENT_ITEM_INDEX) - 1) * 5) +
                    (Integer.parseInt(SamsungDataConstants.APPLICATION_LIST_ITEM_INDEX));
            SamsungDataConstants.APPLICATION_CURRENT_END_INDEX = Integer.toString(index);
        }

        // The memos array is looked up again for each field. A missing array throws
        // NullPointerException on length(), and an empty one leaves data empty.
        for (int i = 0; i < dataObject.optJSONArray("memos").length(); i++) {
            id = dataObject.optJSONArray("memos").getJSONObject(i).optJSONObject("id").optString("value");
            title = dataObject.optJSONArray("memos").getJSONObject(i).optJSONObject("title").optString("value");
            content = dataObject.optJSONArray("memos").getJSONObject(i).optJSONObject("content").optString("value");
            isVoiceContent = dataObject.optJSONArray("memos").getJSONObject(i).optJSONObject("voiceContent")
                    .optString("value");
            isLocked = dataObject.optJSONArray("memos").getJSONObject(i).optJSONObject("locked").optString("value");
            // Page index and list count come from the top level, so every entry gets the same
            // values.
            currentIndex = dataObject.optJSONObject("currentPageIndex").optInt("value");
            listCount = dataObject.optJSONObject("listCount").optInt("value");

            data.add(new MemoData(id, title, content, isVoiceContent, isLocked,null,
                    actionName, currentIndex, listCount));
        }
    }


    /**
     * Parses a driver request into the memo search description
     *
     * @param jsonObj
     */
    private void parsingDriverRequest(JSONObject jsonObj) {

        String searchTerm;
        // These five actions accept one optional filter. Keys are checked in the order date, type,
        // title, content, and the value under the first key found becomes the search term.
        if (actionName.equalsIgnoreCase("Memos Request") || actionName.equalsIgnoreCase("Check Title Request")
                || actionName.equalsIgnoreCase("Unlocked Memos Request") || actionName
                .equalsIgnoreCase("Memos Unlocked With Lock Check Request") || actionName.equalsIgnoreCase("Memos Unlocked Request")) {

            if (jsonObj.has("data")) {
                if (jsonObj.optJSONObject("data").has("date")) {
                    searchTerm = jsonObj.optJSONObject("data").optJSONObject("date").optString("value");
                    mMemoDesc = new MemoData(actionName, "date", searchTerm);
                } else if (jsonObj.optJSONObject("data").has("type")) {
                    searchTerm = jsonObj.optJSONObject("data").optJSONObject("type").optString("value");
                    mMemoDesc = new MemoData(actionName, "type", searchTerm);
                } else if (jsonObj.optJSONObject("data").has("title")) {
                    searchTerm = jsonObj.optJSONObject("data").optJSONObject("title").optString("value");
                    mMemoDesc = new MemoData(actionName, "title", searchTerm);
                } else if (jsonObj.optJSONObject("data").has("content")) {
                    searchTerm = jsonObj.optJSONObject("data").optJSONObject("content").optString("value");
                    mMemoDesc = new MemoData(actionName, "content", searchTerm);
                } else {
                    // With no recognised filter key, the description holds only the action name.
                    mMemoDesc = new MemoData(actionName);
                }
            } else {
                mMemoDesc = new MemoData(actionName);
            }

        } else if (actionName.equalsIgnoreCase("Memos Request By Date")) {
            // Builds start and end dates as year-month-day with two-digit month and day: year Y,
            // month 7 and day 12 become Y-07-12.
            if (jsonObj.has("data")) {
                searchTerm = jsonObj.optJSONObject("data").optJSONObject("startYear").optString("value");
                String temp = jsonObj.optJSONObject("data").optJSONObject("startMonth").optString("value");
                // parseInt throws NumberFormatException on an empty or non-numeric month; values
                // of 10 and above are appended unchanged.
                if (Integer.parseInt(temp) < 10)
                    searchTerm += "-0" + temp;
                else
                    searchTerm += "-" + temp;
                temp = jsonObj.optJSONObject("data").optJSONObject("startDay").optString("value");
                if (Integer.parseInt(temp) < 10)
                    searchTerm += "-0" + temp;
                else
                    searchTerm += "-" + temp;
                // The start date goes into the constructor and the end date into setSearchTerm1
                // below, so the constructor call has to come first.
                mMemoDesc = new MemoData(actionName, "date", searchTerm);
                searchTerm = jsonObj.optJSONObject("data").optJSONObject("endYear").optString("value");
                temp = jsonObj.optJSONObject("data").optJSONObject("endMonth").optString("value");
                if (Integer.parseInt(temp) < 10)
                    searchTerm += "-0" + temp;
                else
                    searchTerm += "-" + temp;
                temp = jsonObj.optJSONObject("data").optJSONObject("endDay").optString("value");
                if (Integer.parseInt(temp) < 10)
                    searchTerm += "-0" + temp;
                else
                    searchTerm += "-" + temp;
                mMemoDesc.setSearchTerm1(searchTerm);
            } else {
                mMemoDesc = new MemoData(actionName);
            }
        } else {
            // Any other action name produces a description with no search terms.
            mMemoDesc = new MemoData(actionName);
        }

        // Exactly one entry is appended to the list created for this driver request.
        data.add(mMemoDesc);

    }


    /**
     * parsing array list data to JSON
     *
     * @param svUploadAction
     * @throws JSONException
     */
    @Override
    protected JSONObject createJson(SVUploadAction svUploadAction) throws JSONException {

        ArrayList<MemoData> memoData;

        // The cast requires the query data to be an ArrayList of MemoData, and get(0) below throws
        // on an empty list.
        memoData = (ArrayList<MemoData>) svUploadAction.getQueryData();
        mJSONDriverResponse.put("agent", "Memo");
        // The reply is chosen from the first entry's action name, and a null title on that entry
        // means the query found nothing.
        if (memoData.get(0).getActionName().equalsIgnoreCase("Memos Request") || memoData.get(0).getActionName().equalsIgnoreCase(
                "Memos Unlocked Request") || memoData.get(0).getActionName().equalsIgnoreCase("Memos Request By Date")) {
            if (memoData.get(0).getActionName().equalsIgnoreCase("Memos Unlocked Request")) {
                mJSONDriverResponse.put("action", "Memos Unlocked Reply");
            } else {
                mJSONDriverResponse.put("action", "Memos Reply");
            }
            if (memoData.get(0).getTitle() == null) {
                mJSONData.put("status", "No Memos");
                mJSONDriverResponse.put("data", mJSONData);
            } else if (memoData.size() == 1 && memoData.get(0).getTitle() != null) {
                mJSONData.put("status", "One Memo");
                createDriverResponseSingleMemo(memoData.get(0));
            } else if (memoData.size() > 1) {
                mJSONData.put("status", "Multiple Memos");
                createDriverResponseMultipleMemos(memoData);
            }
        } else if (memoData.get(0).getActionName().equalsIgnoreCase("Check Title Request")) {
            // Any title on the first entry means a memo with that title exists, so the reply is
            // Conflict.
            mJSONDriverResponse.put("action", "Check Title Reply");
            if (memoData.get(0).getTitle() == null) {
                mJSONData.put("status", "No Conflict");
            } else {
                mJSONData.put("status", "Conflict");
            }
            mJSONDriverResponse.put("data", mJSONData);
        } else if (memoData.get(0).getActionName().equalsIgnoreCase("Memos Unlocked With Lock Check Request")) {
            mJSONDriverResponse.put("action", "Memos Unlocked With Lock Check Reply");
            if (memoData.get(0).getTitle() == null) {
                // With no unlocked memos, every memo is fetched so that an empty store can be told
                // apart from one where all memos are locked.
                MemoNativeDataHandler memohandler = new MemoNativeDataHandler(GUIController.getGuiControllerInstance().getApplicationContext());
                MemoData memoDesc = new MemoData("memoAll");
                ArrayList<MemoData> memoAll = new ArrayList<MemoData>();
                memoAll.add(memoDesc);
                ArrayList<MemoData> memoList = (ArrayList<MemoData>)memohandler.dataActionExecutor(memoAll);
                // A null result or a first entry without a title means no memos exist; otherwise
                // the status is All Memos Locked.
                if(memoList==null){
                    mJSONData.put("status", "No Memos");
                }else {
                    if (memoList.get(0).getTitle() != null) {
                        if (memoList.size() >= 1) {
                            mJSONData.put("status", "All Memos Locked");
                        }
                    } else {
                        mJSONData.put("status", "No Memos");
                    }
                }
                mJSONDriverResponse.put("data", mJSONData);
            } else if (memoData.size() == 1 && memoData.get(0).getTitle() != null) {
                mJSONData.put("status", "One Memo");
                createDriverResponseSingleMemo(memoData.get(0));
            } else if (memoData.size() > 1) {
                mJSONData.put("status", "Multiple Memos");
                createDriverResponseMultipleMemos(memoData);
            }
        } else if (memoData.get(0).getActionName().equalsIgnoreCase("Unlocked Memos Request")) {
            mJSONDriverResponse.put("action", "Unlocked Memos Reply");
            if (memoData.get(0).getTitle() == null) {
                mJSONData.put("status", "No Unlocked Memos");
                mJSONDriverResponse.put("data", mJSONData);
            } else {
                if (memoData.size() >= 1 && memoData.get(0).getTitle() != null) {
                    // All memos are fetched and counted against the unlocked list: equal sizes
                    // give All Unlocked, and more memos overall give Some Locked.
                    MemoNativeDataHandler memohandler = new MemoNativeDataHandler(GUIController.getGuiControllerInstance().getApplicationContext());
                    MemoData memoDesc = new MemoData("memoAll");
                    ArrayList<MemoData> memoAll = new ArrayList<MemoData>();
                    memoAll.add(memoDesc);
                    ArrayList<MemoData> memoList = (ArrayList<MemoData>) memohandler.dataActionExecutor(memoAll);
                    if(memoList!=null){
                        if (memoList.size() == memoData.size()) {
                            mJSONData.put("status", "All Unlocked");
                        } else if (memoList.size() > memoData.size()) {
                            mJSONData.put("status", "Some Locked");
                        }
                        // The reply lists every memo from the full fetch, not only the unlocked
                        // ones.
                        createDriverResponseMultipleMemos(memoList);
                    }
                }
            }
        }


        // Actions that match none of the branches add no action or data entries during this call.
        return mJSONDriverResponse;

    }

    /**
     * Creates the driver response for single memo
     *
     * @param mMemo
     * @throws JSONException
     */
    private void createDriverResponseSingleMemo(MemoData mMemo) throws JSONException {
        // Title and content must be non-null here, because endsWith is called on them.
        mJSONData.put("id", String.valueOf(mMemo.getId()));
        // Drops a .snb or .spd extension, so notes.snb becomes notes.
        if (mMemo.getTitle().endsWith(".snb") || mMemo.getTitle().endsWith(".spd")) {
            mJSONData.put("title", mMemo.getTitle().substring(0, mMemo.getTitle().lastIndexOf(".")));
        } else {
            mJSONData.put("title", mMemo.getTitle());
        }


        // A single trailing pipe is removed, so abc| becomes abc.
        if (mMemo.getContent().endsWith("|"))
            mJSONData.put("content", mMemo.getContent().substring(0, mMemo.getContent().lastIndexOf("|")));
        else
            mJSONData.put("content", mMemo.getContent());

        // Booleans are sent as the strings True and False.
        mJSONData.put("locked", mMemo.isLocked() ? "True" : "False");
        mJSONData.put("voiceContent", mMemo.isVoiceContent() ? "True" : "False");

        mJSONDriverResponse.put("data", mJSONData);
    }

    /**
     * Creates the driver response for multiple memos
     *
     * @param memoData
     * @throws JSONException
     */
    private void createDriverResponseMultipleMemos(ArrayList<MemoData> memoData) throws JSONException {
        // Each memo gets its own object, appended to the shared mJSONArray, which is then stored
        // under memos.
        for(MemoData mMemo : memoData){
            mMemoDetails=new JSONObject();
            mMemoDetails.put("id", String.valueOf(mMemo.getId()));

            if (mMemo.getTitle().endsWith(".snb") || mMemo.getTitle().endsWith(".spd")) {
                mMemoDetails.put("title", mMemo.getTitle().substring(0, mMemo.getTitle().lastIndexOf(".")));
            } else {
                mMemoDetails.put("title", mMemo.getTitle());
            }


            if (mMemo.getContent().endsWith("|"))
                mMemoDetails.put("content", mMemo.getContent().substring(0, mMemo.getContent().lastIndexOf("|")));
            else
                mMemoDetails.put("content", mMemo.getContent());

            mMemoDetails.put("locked", mMemo.isLocked() ? "True" : "False");
            mMemoDetails.put("voiceContent", mMemo.isVoiceContent() ? "True" : "False");
            mJSONArray.put(mMemoDetails);
        }
        mJSONData.put("memos",mJSONArray);
        mJSONDriverResponse.put("data",mJSONData);

    }

    /**
     * Returns null for the memo agent
     *
     * @param svUploadAction
     * @throws JSONException
     */
    @Override
    protected JSONObject createJsonForSendCommand(SVUploadAction svUploadAction) throws JSONException {
        // This agent builds no send command, so callers receive null.
        return null;
    }
}
