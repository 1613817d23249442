/*
 * Converts between JSON from a voice dialog service and on-device contact, call and message data.
 * Inbound, createInstance reads the action name and result type. It then hands control to
 * parsingDriverData for driver requests, or to parsingResponseData, which picks one dataType...
 * helper by dataType and action; that helper appends to the shared entries, messages,
 * unreadMessages and navigationArrayData lists. The lists go into a ContactData, wrapped in an
 * SVActionData with the widget action and widget id chosen along the way. Outbound, createJson and
 * createJsonForSendCommand take the ContactData from an SVUploadAction and build reply or command
 * objects tagged with agent "HFD". The helpers pass data only through instance fields, so one
 * parse must finish before the next starts, and currentIndex and listCount carry over from one
 * call to the next.
 */
package com.samsung.voiceserviceplatform.parser;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.ContactDescData;
import com.samsung.voiceserviceplatform.database.MessageData;
import com.samsung.voiceserviceplatform.database.NavigationItemData;
import com.samsung.voiceserviceplatform.database.NotificationDataConstants;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.database.StringUtils;
import com.samsung.voiceserviceplatform.database.TypedItemData;
import com.samsung.voiceserviceplatform.upload.PLMUtils;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides three hooks of ParserMethods: createInstance for inbound data, and createJson and
 * createJsonForSendCommand for outbound data. All parse state lives in instance fields, so
 * concurrent calls on one instance would share and overwrite it.
 */
public class SamsungHFDParser extends ParserMethods {

    /**
     * Action name read from action.name. It picks branches in nearly every helper, and
     * parsingDriverData reads it again.
     */
    private String action;
    /**
     * Action type from action.type. It is assigned only when the body has a data object and is
     * passed to ContactData only on the non-driver path.
     */
    private String type;
    /**
     * Top-level dataType, the first value parsingResponseData branches on.
     * dataItemWithArrayParameterMatchName also compares it with "Contact List".
     */
    private String dataType;
    private JSONArray jsonMatchedNames;
    /**
     * Numeric widget selector passed to SVActionData. createInstance resets it to 4, and later
     * branches may overwrite it; the last assignment wins.
     */
    private int widgetId;
    private JSONArray jsonPhoneType;
    /**
     * Set only by dataItemWithArrayParameterMatchName. Other parses leave it as it was, or null if
     * it was never set.
     */
    private String partialName;
    private String resultType;
    /**
     * Widget action passed to SVActionData: "DISPLAY" by default, or "Launch" or "Display_Query"
     * when a branch chooses one.
     */
    private String widgetAction;
    /**
     * Output lists that parsingResponseData recreates whenever a data object is present. The
     * helpers only append to them, and ContactData receives the lists themselves.
     */
    private ArrayList<ContactDescData> entries;
    private ArrayList<MessageData> unreadMessages;
    private ArrayList<NavigationItemData> navigationArrayData;
    private ArrayList<String> messages;
    /**
     * ContactData cast from the upload action in createJson or createJsonForSendCommand. The
     * driverparse helpers read it from here rather than taking it as a parameter.
     */
    ContactData mContactData;
    /**
     * Page index and list count saved by the multi-message parsers.
     * dataTypeParseSingleIncomingMessage reuses them, so they stay 0 until such a parse has run on
     * this instance.
     */
    private int currentIndex;
    private int listCount;

    /**
     * mBodyJSONObj holds the whole request body, mActionType its action object, and mResponseData
     * its data object, which may be null.
     */
    JSONObject mBodyJSONObj, mActionType, mResponseData;

    /**
     * Parses one request body into an SVActionData. The body must hold an action object, because
     * getJSONObject throws JSONException when it is missing. widgetAction and widgetId are reset
     * before parsing so that values from an earlier call never leak into this one. A result type
     * of "Driver Request" (any letter case) builds a ContactData holding only the action and the
     * entries. Any other type also passes type, messages, navigation data and partialName.
     */
    @Override
    protected SVActionData createInstance(JSONObject mJSONObject, String responseType) throws JSONException, ParseException, Exception {
        mBodyJSONObj = mJSONObject;
        widgetAction = "DISPLAY";
        widgetId = 4;
        mActionType = mBodyJSONObj.getJSONObject("action");
        action = mActionType.optString("name");
        resultType = mBodyJSONObj.optString("type");

        // Runs before any parsing and whatever the result type: a "Dictate SMS" action calls
        // setLongHangOver(1) on the shared StateManager.
        if (action.equalsIgnoreCase("Dictate SMS")) {
            StateManager.getInstance().setLongHangOver(1);
        }

        SVActionData data;
        if (resultType.equalsIgnoreCase("Driver Request")) {
            parsingDriverData();
            ContactData conObject = new ContactData(null, action, null, entries, null, null, null, 0, null);
            conObject.setUnreadMessage(unreadMessages);
            data = new SVActionData(widgetAction, widgetId, conObject);
        } else {
            parsingResponseData();
            ContactData conObject = new ContactData(null, action, type, entries, messages, navigationArrayData, partialName, 0, null);
            conObject.setUnreadMessage(unreadMessages);
            data = new SVActionData(widgetAction, widgetId, conObject);
        }
        return data;
    }

    /**
     * Branches on dataType first and on action second. Each branch calls at most one parse helper
     * and may set widgetId and widgetAction; all comparisons ignore letter case. Example: dataType
     * "Phone Types" with any action parses the phone type array and sets widgetId to 3, leaving
     * widgetAction at "DISPLAY".
     */
    public void parsingResponseData() throws JSONException {
        mResponseData = mBodyJSONObj.optJSONObject("data");
        // Without a data object nothing is parsed and the output lists are not recreated. In that
        // case only "Display Recent Calls" changes the widget action.
        if (mResponseData != null) {
            dataType = mBodyJSONObj.optString("dataType");
            type = mActionType.optString("type");

            // New lists for each request keep entries from an earlier request out of this one. The
            // helpers below only append to them.
            entries = new ArrayList<ContactDescData>();
            messages = new ArrayList<String>();
            unreadMessages = new ArrayList<MessageData>();
            navigationArrayData = new ArrayList<NavigationItemData>();

            if (dataType.equalsIgnoreCase("Contact")) {
                // Calling an SMS recipient needs only a bare phone number, so this action uses the
                // phone number parser even though dataType is Contact.
                if (action.equalsIgnoreCase("Call SMS Recipient")) {
                    dataTypePhoneNumber();
                    widgetAction = "Launch";
                } else if (action.equalsIgnoreCase("Send Group SMS Confirmed")) {
                    parseGroupSMSData();
                } else if (action.equalsIgnoreCase("Get Group SMS Confirmation")) {
                    parseGroupSMSData();
                    widgetId = 1;
                } else if (action.equalsIgnoreCase("Call Back SMS Sender")) {
                    dataTypeParseContactForSMSScenario();
                    widgetAction = "Launch";
                } else {
                    // Every other contact action parses one contact. The checks that follow only
                    // pick the widget, so an action not listed keeps "DISPLAY" and 4.
                    dataTypeParseContact();
                    if (action.equalsIgnoreCase("Call Contact Confirmed") || action.equalsIgnoreCase("Video Call Number Confirmed") || action.equalsIgnoreCase("Video Call Contact Confirmed")) {
                        widgetAction = "Launch";
                    } else if (action.equalsIgnoreCase("Redial Confirmed")) {
                        widgetAction = "Display_Query";
                    } else if (action.equalsIgnoreCase("Call Contact") || action.equalsIgnoreCase("Video Call Contact")) {
                        widgetId = 12;
                    } else if (action.equalsIgnoreCase("Call Contact Get Confirmation") || action.equalsIgnoreCase("Video Call Contact Get Confirmation")) {
                        widgetId = 12;
                        widgetAction = "Display_Query";
                    }
                }
            } else if (dataType.equalsIgnoreCase("Partial Contact")) {
                // A partial contact carries only a name and an optional id, so widgetId stays at
                // 4.
                dataTypeContactName();
            } else if (dataType.equalsIgnoreCase("Phone Number")) {
                dataTypePhoneNumber();
                if (action.equalsIgnoreCase("Call Number Confirmed") || action.equalsIgnoreCase("Video Call Number Confirmed")) {
                    widgetAction = "Launch";
                }
            } else if (dataType.equalsIgnoreCase("Single Message") || dataType.equalsIgnoreCase("Single Contact SMS") || dataType.equalsIgnoreCase("Outgoing SMS") || dataType.equalsIgnoreCase("Group SMS") || dataType.equalsIgnoreCase("Multiple Contacts SMS")) {
                if (action.equalsIgnoreCase("Get Additional Recipient") || action.equalsIgnoreCase("Delete SMS - Confirmed")) {
                    dataTypeParseSingleMessage();
                } else if (action.equalsIgnoreCase("Dictate SMS Addition")) {
                    dataTypeParseSingleMessage();
                } else if (action.equalsIgnoreCase("Select Recipient to Remove")) {
                    dataTypeParseSingleMessage();
                    widgetId = 2;
                } else if (action.equalsIgnoreCase("Send Group SMS Confirmed")) {
                    parseGroupSMSData();
                } else if (action.equalsIgnoreCase("Get Group SMS Confirmation")) {
                    parseGroupSMSData();
                    widgetId = 1;
                } else if (action.equalsIgnoreCase("Ignore SMS") || action.equalsIgnoreCase("Confirm Cancel SMS - Confirm") || action.equalsIgnoreCase("Confirm Send SMS - Cancel") || action.equalsIgnoreCase("Get SMS Cancel Confirmation") || action.equalsIgnoreCase("Cancel SMS - Confirmed") || action.equalsIgnoreCase("Dictate SMS") || action.equalsIgnoreCase("Get SMS Confirmation - List - Rejected") || action.equalsIgnoreCase("Get Group SMS Confirmation - Rejected") || action.equalsIgnoreCase("Get SMS Confirmation - Rejected")) {
                    //Do Nothing
                } else if (action.equalsIgnoreCase("Get SMS Delete Confirmation")) {
                    dataTypeParseSingleMessage();
                    widgetId = 5;
                } else {
                    // Fallback for other SMS actions: parse the message and use widget 1. "Send
                    // SMS Confirmed" is the exception and is set to 13 just below.
                    dataTypeParseSingleMessage();
                    if (!action.equalsIgnoreCase("Send SMS Confirmed")) {
                        widgetId = 1;
                    }
                }
                // Runs after the inner chain, so it overrides any widget id chosen there. Example:
                // "Send Group SMS Confirmed" parses group data and ends with widget 13.
                if (action.equalsIgnoreCase("Send SMS Confirmed") || action.equalsIgnoreCase("Send Group SMS Confirmed")) {
                    widgetId = 13;
                }
            } else if (dataType.equalsIgnoreCase("Partial Name List") || dataType.equalsIgnoreCase("Contact List")) {
                // Both list types go through the matched-name parser. It also adds one navigation
                // record to navigationArrayData.
                dataItemWithArrayParameterMatchName();
                widgetId = 2;
            } else if (dataType.equalsIgnoreCase("Phone Types") || dataType.equalsIgnoreCase("Phone Number List") || dataType.equalsIgnoreCase("Data Types List")) {
                dataItemWithArrayParameterPhonetype();
                widgetId = 3;
            } else if (dataType.equalsIgnoreCase("Incoming Senders")) {
                // Senders are listed with widget 5. The parser also updates paging values stored
                // in static fields.
                dataTypeParseMultipleMessageReturn();
                widgetId = 5;
            } else if (dataType.equalsIgnoreCase("Incoming Messages")) {
                dataTypeParseMultipleMessageReturnFromContact();
                widgetId = 9;
                if (action.equalsIgnoreCase("Select Incoming Message Sender")) {
                    widgetAction = "Display_Query";
                }
            } else if (dataType.equalsIgnoreCase("Incoming Message") || dataType.equalsIgnoreCase("Incoming Indexed Message")) {
                // Deleting or ignoring parses a plain message and keeps the widget. Display
                // actions use the incoming-message parser, which builds a MessageData, and switch
                // to widget 9 with "Display_Query". Any other action parses nothing and only sets
                // widget 5.
                if(action.equalsIgnoreCase("Delete SMS From List - Confirmed") || action.equalsIgnoreCase("Delete SMS - Confirmed") || action.equalsIgnoreCase("Ignore SMS")) {
                    dataTypeParseSingleMessage();
                } else if (action.equalsIgnoreCase("Show Incoming Message") || action.equalsIgnoreCase("Show Incoming Message - Known") || action.equalsIgnoreCase("Show Incoming Message - Unknown") || action.equalsIgnoreCase("Read SMS") || action.equalsIgnoreCase("Select Incoming Message Sender")) {
                    dataTypeParseSingleIncomingMessage();
                    widgetId = 9;
                    widgetAction = "Display_Query";
                } else {
                    widgetId = 5;
                }
            } else if (dataType.equalsIgnoreCase("Missed Calls")) {
                // Both missed call actions show a query widget; only the widget id depends on
                // whether the list is limited to one contact.
                dataTypeParseMissedCallList();
                if (action.equalsIgnoreCase("Missed Calls From Contact")) {
                    widgetId = 12;
                    widgetAction = "Display_Query";
                } else {
                    widgetId = 2;
                    widgetAction = "Display_Query";
                }
            } else if (dataType.equalsIgnoreCase("Recent Calls")) {
                dataTypeParseRecentCallList();
                widgetId = 2;
            } else if (action.equalsIgnoreCase("Call Voicemail - Confirmed")) {
                widgetAction = "Launch";
            }
        } else if (action.equalsIgnoreCase("Display Recent Calls")) {
            widgetAction = "Launch";
        }
    }

    /**
     * Adds one entry per missedCalls item, each with one phone item built from phoneTypeId,
     * phoneType and phoneNumber. These keys and contactName must be objects in every item:
     * optJSONObject returns null for a missing key, and the chained optString then throws
     * NullPointerException. The keys here are spelled phoneTypeId and contactId, not phoneTypeID
     * and contactID as in most other helpers. A missing missedCalls array adds nothing.
     */
    private void dataTypeParseMissedCallList() {
        JSONArray missedCallList = mResponseData.optJSONArray("missedCalls");

        if (missedCallList != null) {
            int missedCallListLength = missedCallList.length();
            for (int i = 0; i < missedCallListLength; i++) {
                JSONObject jsonIncomingNameItems = missedCallList.optJSONObject(i);
                ContactDescData contactDescData = new ContactDescData();

                TypedItemData itemData = new TypedItemData(jsonIncomingNameItems.optJSONObject("phoneTypeId").optString("value"), jsonIncomingNameItems.optJSONObject("phoneType").optString("value"), jsonIncomingNameItems.optJSONObject("phoneNumber").optString("value"));
                contactDescData.getPhoneNumbers().add(itemData);

                String fullName = jsonIncomingNameItems.optJSONObject("contactName").optString("value");
                // An empty contactName marks an unknown caller. The entry then gets no name and no
                // contact id, and contactId is not read at all.
                if (!fullName.equalsIgnoreCase("")) {
                    contactDescData.setFullName(fullName);
                    String ctId = getDecodedID(jsonIncomingNameItems.optJSONObject("contactId").optString("value"));
                    contactDescData.setContactId(ctId);
                }

                entries.add(contactDescData);
            }
        }
    }

    /**
     * Accepts two shapes. The first is a recentCalls array, handled like the missed call list. The
     * second is a single call described by top-level keys spelled phoneTypeID and contactID. In
     * the single form, an unknown caller gets the phone number as its full name, so the entry
     * still has a name to show.
     */
    private void dataTypeParseRecentCallList() {
        if (mResponseData.has("recentCalls")) {
            JSONArray missedCallList = mResponseData.optJSONArray("recentCalls");
            if (missedCallList != null) {
                int missedCallListLength = missedCallList.length();
                for (int i = 0; i < missedCallListLength; i++) {
                    JSONObject jsonIncomingNameItems = missedCallList.optJSONObject(i);
                    ContactDescData contactDescData = new ContactDescData();

                    TypedItemData itemData = new TypedItemData(jsonIncomingNameItems.optJSONObject("phoneTypeId").optString("value"), jsonIncomingNameItems.optJSONObject("phoneType").optString("value"), jsonIncomingNameItems.optJSONObject("phoneNumber").optString("value"));
                    contactDescData.getPhoneNumbers().add(itemData);

                    String fullName = jsonIncomingNameItems.optJSONObject("contactName").optString("value");
                    if (!fullName.equalsIgnoreCase("")) {
                        contactDescData.setFullName(fullName);
                        String ctId = getDecodedID(jsonIncomingNameItems.optJSONObject("contactId").optString("value"));
                        contactDescData.setContactId(ctId);
                    }
                    entries.add(contactDescData);
                }
            }
        } else {
            ContactDescData contactDescData = new ContactDescData();
            TypedItemData itemData = new TypedItemData(mResponseData.optJSONObject("phoneTypeID").optString("value"), mResponseData.optJSONObject("phoneType").optString("value"), mResponseData.optJSONObject("phoneNumber").optString("value"));
            contactDescData.getPhoneNumbers().add(itemData);

            String fullName = mResponseData.optJSONObject("contactName").optString("value");

            if (fullName.equalsIgnoreCase("")) {
                contactDescData.setFullName(mResponseData.optJSONObject("phoneNumber").optString("value"));
            } else {
                contactDescData.setFullName(fullName);
                String ctId = getDecodedID(mResponseData.optJSONObject("contactID").optString("value"));
                contactDescData.setContactId(ctId);
            }
            entries.add(contactDescData);
        }
    }

    /**
     * Reads the action name again and, when data is present, builds exactly one entry. Requests
     * scoped to a contact (missed calls or new messages from a contact) carry only a contactId,
     * which is stored as received, without getDecodedID. Any other driver request carries a
     * contact name and a bare phone number with no type. When data is absent, entries is left as
     * it was.
     */
    public void parsingDriverData() throws JSONException {
        action = mActionType.optString("name");
        mResponseData = mBodyJSONObj.optJSONObject("data");
        if (mResponseData != null) {
            if(action.equalsIgnoreCase("Missed Calls From Contact Request") || action.equalsIgnoreCase("New Messages From Contact Request")) {
                ContactDescData contactDescData = new ContactDescData();
                contactDescData.setContactId(mResponseData.optJSONObject("contactId").optString("value"));
                entries = new ArrayList<ContactDescData>();
                entries.add(contactDescData);
            } else {
                ContactDescData contactDescData = new ContactDescData();
                TypedItemData itemData = new TypedItemData(null, null, mResponseData.optJSONObject("phoneNumber").optString("value"));
                contactDescData.setFullName(mResponseData.optJSONObject("contactName").optString("value"));
                contactDescData.getPhoneNumbers().add(itemData);

                entries = new ArrayList<ContactDescData>();
                entries.add(contactDescData);
            }
        }
    }

    /**
     * Builds the reply to a driver request from the ContactData in the upload action. The action
     * name selects one driverparse helper, which fills the data object; the envelope then adds
     * agent "HFD" and echoes the action. An action that matches none of the names sends an empty
     * data object. The cast requires getQueryData to return a ContactData.
     */
    @Override
    protected JSONObject createJson(SVUploadAction svUploadAction) throws JSONException {
        mContactData = (ContactData) svUploadAction.getQueryData();
        JSONObject mJSONDriverResponse = new JSONObject();
        JSONObject mJSONData = new JSONObject();

        if (mContactData.getAction().equalsIgnoreCase("New Messages Reply")) {
            driverparseNewMessage(mJSONData);
        } else if (mContactData.getAction().equalsIgnoreCase("New Messages From Sender Reply")) {
            driverparseSenderReply(mJSONData);
        } else if (mContactData.getAction().equalsIgnoreCase("Redial Reply")) {
            driverparseRedialReply(mJSONData);
        } else if (mContactData.getAction().equalsIgnoreCase("Missed Calls Reply") || mContactData.getAction().equalsIgnoreCase("Missed Calls From Contact Reply")) {
            driverparseMissedReply(mJSONData);
        } else if (mContactData.getAction().equalsIgnoreCase("New Messages From Contact Reply")) {
            driverparseNewMessageForContact(mJSONData);
        } else if (mContactData.getAction().equalsIgnoreCase("Recent Calls Reply")) {
            driverparseRecentCallReply(mJSONData);
        }

        mJSONDriverResponse.put("data", mJSONData);
        mJSONDriverResponse.put("agent", "HFD");
        mJSONDriverResponse.put("action", mContactData.getAction());
        return mJSONDriverResponse;

    }

    /**
     * Replies with the first entry only, and that entry must hold at least one phone number. A
     * nameless entry sends just the number. A named entry sends name, phone type id, type, number
     * and contact id, with an empty clientData. Status is "Success" when any entry exists;
     * otherwise it is "Empty" and no other keys are set.
     */
    private void driverparseRedialReply(JSONObject mJSONData) throws JSONException {
        if (mContactData.getEntries().size() > 0) {
            mJSONData.put("Status", "Success");
            if (mContactData.getEntries().get(0).getFullName().equalsIgnoreCase("") && mContactData.getEntries().get(0).getFullName().isEmpty()) {
                mJSONData.put("phoneNumber", mContactData.getEntries().get(0).getPhoneNumbers().get(0).getValue());
            } else {
                mJSONData.put("contactName", mContactData.getEntries().get(0).getFullName());
                mJSONData.put("phoneTypeID", mContactData.getEntries().get(0).getPhoneNumbers().get(0).getTypeId());
                mJSONData.put("phoneType", mContactData.getEntries().get(0).getPhoneNumbers().get(0).getType());
                mJSONData.put("phoneNumber", mContactData.getEntries().get(0).getPhoneNumbers().get(0).getValue());
                mJSONData.put("contactId", mContactData.getEntries().get(0).getContactId());
                mJSONData.put("clientData", "");
            }
        } else {
            mJSONData.put("Status", "Empty");
        }
    }

    /**
     * Writes every entry into a missedCalls array with Status "Success". When entries is null or
     * empty, only Status "Empty" is set.
     */
    private void driverparseMissedReply(JSONObject mJSONData) throws JSONException {
        if ((mContactData.getEntries() != null) && (mContactData.getEntries().size() > 0)) {
            ArrayList<ContactDescData> contactData = mContactData.getEntries();
            int contactDataSize = contactData.size();
            JSONArray mJSONArray = new JSONArray();
            for (int k = 0; k < contactDataSize; k++) {
                JSONObject mMissedCallDetail = new JSONObject();
                mMissedCallDetail.put("contactId", contactData.get(k).getContactId());
                mMissedCallDetail.put("contactName", contactData.get(k).getFullName());
                mMissedCallDetail.put("phoneTypeId", contactData.get(k).getPhoneNumbers().get(k).getTypeId());
                mMissedCallDetail.put("phoneTypeTts", contactData.get(k).getPhoneNumbers().get(k).getType());

                // phoneTypeFormal joins type and type id with an underscore; for example, type
                // "Home" and id "1" give "Home_1". An unknown caller (empty name) gets an empty
                // string instead.
                if (contactData.get(k).getFullName().equalsIgnoreCase("")) {
                    mMissedCallDetail.put("phoneTypeFormal", "");
                } else {
                    mMissedCallDetail.put("phoneTypeFormal", contactData.get(k).getPhoneNumbers().get(k).getType() + "_" + contactData.get(k).getPhoneNumbers().get(k).getTypeId());
                }
                mMissedCallDetail.put("phoneNumber", contactData.get(k).getPhoneNumbers().get(k).getValue());

                // Only the from-contact variant echoes the phone number as clientData.
                if (mContactData.getAction().equalsIgnoreCase("Missed Calls From Contact Reply")) {
                    mMissedCallDetail.put("clientData", contactData.get(k).getPhoneNumbers().get(k).getValue());
                } else {
                    mMissedCallDetail.put("clientData", "");
                }

                // timestamp is the time the reply was built, in epoch milliseconds, not the time
                // of the call. count is always the string "1".
                mMissedCallDetail.put("timestamp", "" + System.currentTimeMillis());
                mMissedCallDetail.put("count", "1");

                if (mMissedCallDetail != null) {
                    mJSONArray.put(mMissedCallDetail);
                }
            }
            if (mJSONArray != null) {
                mJSONData.put("missedCalls", mJSONArray);
                mJSONData.put("Status", "Success");
            }
        } else {
            mJSONData.put("Status", "Empty");
        }
    }

    /**
     * Same shape as the missed call reply, but under the key items. It uses putOpt, which does
     * nothing when the value is null, so a field whose getter returns null is left out of the item
     * instead of being stored as null.
     */
    private void driverparseRecentCallReply(JSONObject mJSONData) throws JSONException {
        if ((mContactData.getEntries() != null) && (mContactData.getEntries().size() > 0)) {
            ArrayList<ContactDescData> contactData = mContactData.getEntries();
            int contactDataSize = contactData.size();
            JSONArray mJSONArray = new JSONArray();
            for (int k = 0; k < contactDataSize; k++) {
                JSONObject mRecentCallDetail = new JSONObject();
                mRecentCallDetail.putOpt("contactName", contactData.get(k).getFullName());
                mRecentCallDetail.putOpt("phoneTypeId", contactData.get(k).getPhoneNumbers().get(k).getTypeId());
                mRecentCallDetail.putOpt("phoneTypeTts", contactData.get(k).getPhoneNumbers().get(k).getType());

                if (contactData.get(k).getFullName().equalsIgnoreCase("")) {
                    mRecentCallDetail.putOpt("phoneTypeFormal", "");
                } else {
                    mRecentCallDetail.putOpt("phoneTypeFormal", contactData.get(k).getPhoneNumbers().get(k).getType() + "_" + contactData.get(k).getPhoneNumbers().get(k).getTypeId());
                }

                mRecentCallDetail.putOpt("phoneNumber", contactData.get(k).getPhoneNumbers().get(k).getValue());

                // Without a contact id, both contactId and clientData are blank. With one,
                // clientData carries the phone number.
                if ((contactData.get(k).getContactId() == null) || (contactData.get(k).getContactId().isEmpty())) {
                    mRecentCallDetail.putOpt("clientData", "");
                    mRecentCallDetail.putOpt("contactId", "");
                } else {
                    mRecentCallDetail.putOpt("contactId", contactData.get(k).getContactId());
                    mRecentCallDetail.putOpt("clientData", contactData.get(k).getPhoneNumbers().get(k).getValue());
                }
                mRecentCallDetail.putOpt("count", "1");
                mRecentCallDetail.put("timestamp", "" + System.currentTimeMillis());

                if (mRecentCallDetail != null) {
                    mJSONArray.put(mRecentCallDetail);
                }
            }
            if (mJSONArray != null) {
                mJSONData.putOpt("items", mJSONArray);
                mJSONData.putOpt("Status", "Success");
            }
        } else {
            mJSONData.put("Status", "Empty");
        }
    }

    /**
     * Builds one item per entry and pairs entry i with unread message i, so getUnreadMessage must
     * be at least as long as getEntries and in the same order. A first pass counts messages per
     * sender; a second pass writes each item with that sender's count. clientData is always the
     * empty string here.
     */
    private void driverparseNewMessage(JSONObject mJSONData) throws JSONException {
        if (mContactData.getEntries().size() > 0) {
            JSONArray jsonArray = new JSONArray();
            String messageType;
            String hasAttachment;
            String messageTimeStamp;
            String contactID;
            int entry;
            String clientData = "";
            // Counts are stored as strings, keyed by contact id, or by first phone number for an
            // entry without an id. Example: entries with ids "7", "7" and "9" end as {"7":"2",
            // "9":"1"}, so both items from "7" report messageCount "2". Hashtable throws
            // NullPointerException on a null key, so every entry needs either an id or a first
            // phone number.
            Hashtable<String, String> phNoLIst = new Hashtable<String, String>();
            for (entry = 0; entry < mContactData.getEntries().size(); entry++) {

                if (mContactData.getEntries().get(entry).getContactId() != null) {
                    if (phNoLIst.containsKey(mContactData.getEntries().get(entry).getContactId())) {
                        int temp = Integer.parseInt((phNoLIst.get(mContactData.getEntries().get(entry).getContactId()))) + 1;
                        phNoLIst.put(mContactData.getEntries().get(entry).getContactId(), String.valueOf(temp));
                    } else {
                        phNoLIst.put(mContactData.getEntries().get(entry).getContactId(), "1");
                    }
                } else {
                    if (phNoLIst.containsKey(mContactData.getEntries().get(entry).getPhoneNumbers().get(0).getValue())) {
                        int temp = Integer.parseInt((phNoLIst.get(mContactData.getEntries().get(entry).getPhoneNumbers().get(0).getValue()))) + 1;
                        phNoLIst.put(mContactData.getEntries().get(entry).getPhoneNumbers().get(0).getValue(), String.valueOf(temp));
                    } else {
                        phNoLIst.put(mContactData.getEntries().get(entry).getPhoneNumbers().get(0).getValue(), "1");
                    }
                }
            }

            for (entry = 0; entry < mContactData.getEntries().size(); entry++) {
                String phoneNumber = mContactData.getEntries().get(entry).getPhoneNumbers().get(0).getValue();
                JSONObject messageDetails = new JSONObject();
                String firstName = mContactData.getEntries().get(entry).getFirstName();
                contactID = mContactData.getEntries().get(entry).getContactId();
                String phoneType = mContactData.getEntries().get(entry).getPhoneNumbers().get(0).getType();
                String phoneTypeId = mContactData.getEntries().get(entry).getPhoneNumbers().get(0).getTypeId();

                // The lookup uses the same key as the first pass, so each item gets its own
                // sender's total.
                if (contactID == null) {
                    messageDetails.put("messageCount", phNoLIst.get(phoneNumber));
                } else {
                    messageDetails.put("messageCount", phNoLIst.get(contactID));
                }

                String msgID = mContactData.getUnreadMessage().get(entry).getReqId();
                String messageBody = mContactData.getUnreadMessage().get(entry).getBody();
                messageType = mContactData.getUnreadMessage().get(entry).getMessageType();
                hasAttachment = mContactData.getUnreadMessage().get(entry).getAttachment();
                messageTimeStamp = String.valueOf(mContactData.getUnreadMessage().get(entry).getMindate());

                // A blank first name marks an unknown sender: name "Unknown", an empty id, and the
                // number prefixed with "UnknownSender". A known sender's contact id is encoded
                // again with PLMUtils.encodedId and the tag "con". Long.parseLong throws
                // NumberFormatException if the id is not numeric.
                if (!StringUtils.isBlank(firstName)) {
                    messageDetails.put("contactName", mContactData.getEntries().get(entry).getFirstName());
                    if (!(StringUtils.isBlank(contactID))) {
                        contactID = (PLMUtils.encodedId(Long.parseLong(contactID), "con"));
                        messageDetails.put("contactId", contactID);
                    } else {
                        messageDetails.put("contactId", "");
                    }

                    messageDetails.put("phoneNumber", phoneNumber);
                } else {
                    messageDetails.put("contactName", "Unknown");
                    messageDetails.put("contactId", "");
                    messageDetails.put("phoneNumber", "UnknownSender" + phoneNumber);
                }
                messageDetails.put("phoneType", phoneType);
                messageDetails.put("phoneTypeID", phoneTypeId);

                // A null body becomes a single space, so every item carries a message string.
                if (messageBody == null) {
                    messageBody = " ";
                }
                messageDetails.put("msgID", msgID);
                messageDetails.put("message", messageBody);
                messageDetails.put("clientData", clientData);
                messageDetails.put("messageType", messageType);
                messageDetails.put("hasAttachment", hasAttachment);
                messageDetails.put("timestamp", messageTimeStamp);
                jsonArray.put(messageDetails);
            }
            mJSONData.put("Status", "Success");
            mJSONData.put("items", jsonArray);
        } else {
            mJSONData.put("Status", "Empty");
        }
    }

    /**
     * Lists the unread messages of contact entries. Counts come from the first entry's phone
     * numbers, while items come from each entry's own unread message list. Each item carries the
     * sender's encoded contact id, so every entry needs a numeric contact id, or Long.parseLong
     * throws. Status is "Success" only if at least one message was written.
     */
    private void driverparseNewMessageForContact(JSONObject mJSONData) throws JSONException {
        if ((mContactData.getEntries() != null) && (mContactData.getEntries().size() > 0)) {
            JSONArray jsonArray = new JSONArray();
            String messageType;
            String hasAttachment;
            String messageTimeStamp;
            String contactID;
            int entry;
            Hashtable<String, String> phNoLIst = new Hashtable<String, String>();

            // Counts how often each number appears in the first entry's phone list, skipping null
            // values. For example, numbers "A", "B", "A" give A→"2" and B→"1".
            for (entry = 0; entry < mContactData.getEntries().get(0).getPhoneNumbers().size(); entry++) {

                if (mContactData.getEntries().get(0).getPhoneNumbers().get(entry).getValue() != null) {
                    if (phNoLIst.containsKey(mContactData.getEntries().get(0).getPhoneNumbers().get(entry).getValue())) {
                        int temp = Integer.parseInt((phNoLIst.get(mContactData.getEntries().get(0).getPhoneNumbers().get(entry).getValue()))) + 1;
                        phNoLIst.put(mContactData.getEntries().get(0).getPhoneNumbers().get(entry).getValue(), String.valueOf(temp));
                    } else {
                        phNoLIst.put(mContactData.getEntries().get(0).getPhoneNumbers().get(entry).getValue(), "1");
                    }
                }
            }

            for (entry = 0; entry < mContactData.getEntries().size(); entry++) {
                String firstName = mContactData.getEntries().get(entry).getFullName();

                contactID = mContactData.getEntries().get(entry).getContactId();
                contactID = (PLMUtils.encodedId(Long.parseLong(contactID), "con"));
                ArrayList<MessageData> messageDataList = mContactData.getEntries().get(entry).getUnreadMessageList();
                for (int index = 0; index < messageDataList.size(); index++) {
                    JSONObject messageDetails = new JSONObject();
                    String clientData;
                    // messageCount is looked up by the message's own phone number, and clientData
                    // echoes the message request id.
                    String phoneNumber = messageDataList.get(index).getPhoneData().getValue();
                    String phoneType = messageDataList.get(index).getPhoneData().getType() + "";
                    String phoneTypeId = messageDataList.get(index).getPhoneData().getTypeId() + "";
                    messageDetails.put("messageCount", (phNoLIst.get(phoneNumber)) + "");

                    String msgID = messageDataList.get(index).getReqId();
                    String messageBody = messageDataList.get(index).getBody();
                    messageType = messageDataList.get(index).getMessageType();
                    hasAttachment = messageDataList.get(index).getAttachment();
                    messageTimeStamp = String.valueOf(messageDataList.get(index).getMindate());
                    clientData = messageDataList.get(index).getReqId();

                    messageDetails.put("contactName", firstName);
                    messageDetails.put("contactId", contactID);
                    messageDetails.put("phoneNumber", phoneNumber);
                    messageDetails.put("phoneType", phoneType);
                    messageDetails.put("phoneTypeID", phoneTypeId);

                    if (messageBody == null) {
                        messageBody = " ";
                    }
                    messageDetails.put("message", messageBody);
                    messageDetails.put("clientData", clientData);
                    messageDetails.put("msgID", msgID);
                    messageDetails.put("messageType", messageType);
                    messageDetails.put("hasAttachment", hasAttachment);
                    messageDetails.put("timestamp", messageTimeStamp);
                    jsonArray.put(messageDetails);
                }
            }
            if(jsonArray.length() > 0) {
                mJSONData.put("Status", "Success");
                mJSONData.put("items", jsonArray);
            } else {
                mJSONData.put("Status", "Empty");
            }
        } else {
            mJSONData.put("Status", "Empty");
        }
    }

    /**
     * Wraps each stored message string as {"message": text} under Messages. getMessages must not
     * return null, because its size is read first.
     */
    private void driverparseSenderReply(JSONObject mJSONData) throws JSONException {
        if (mContactData.getMessages().size() > 0) {
            JSONArray mJSONArray = new JSONArray();
            for (String message : mContactData.getMessages()) {
                JSONObject mMessageDetails = new JSONObject();
                mMessageDetails.put("message", message);
                mJSONArray.put(mMessageDetails);
            }
            mJSONData.put("Messages", mJSONArray);
            mJSONData.put("Status", "Success");
        } else {
            mJSONData.put("Status", "Empty");
        }
    }

    /**
     * Stores a group as one entry: the group name becomes the full name and the raw groupID the
     * contact id, without getDecodedID. The group message text is then appended to messages.
     * groupID, groupName and message must all be objects in data.
     */
    private void parseGroupSMSData() {
        String groupId = mResponseData.optJSONObject("groupID").optString("value");
        String groupName = mResponseData.optJSONObject("groupName").optString("value");
        ContactDescData contactDescData = new ContactDescData();
        contactDescData.setFullName(groupName);
        contactDescData.setContactId(groupId);
        entries.add(contactDescData);

        String message = mResponseData.optJSONObject("message").optString("value");
        messages.add(message);
    }

    /**
     * Builds one contact entry. The phone value is the clientData value when that is non-empty,
     * with setSenderThreadID(false); otherwise it is the phoneNumber value, with
     * setSenderThreadID(true). The phone item is added only when phoneTypeID exists, so a contact
     * without it has an empty phone list.
     */
    public void dataTypeParseContact() throws JSONException {
        ContactDescData contactDescData = new ContactDescData();
        String phoString;
        if (mResponseData.has("clientData")) {
            if ((mResponseData.optJSONObject("clientData").optString("value") != null) && (!mResponseData.optJSONObject("clientData").optString("value").isEmpty())) {
                phoString = mResponseData.optJSONObject("clientData").optString("value");
                contactDescData.setSenderThreadID(false);
            } else {
                phoString = mResponseData.optJSONObject("phoneNumber").optString("value");
                contactDescData.setSenderThreadID(true);
            }
        } else {
            phoString = mResponseData.optJSONObject("phoneNumber").optString("value");
            contactDescData.setSenderThreadID(true);
        }

        if (mResponseData.has("phoneTypeID")) {
            TypedItemData itemData = new TypedItemData(mResponseData.optJSONObject("phoneTypeID").optString("value"), mResponseData.optJSONObject("phoneType").optString("value"), phoString);
            contactDescData.getPhoneNumbers().add(itemData);
        }

        // contactID is optional and is decoded. contactName is required and is used as the full
        // name.
        if (mResponseData.has("contactID")) {
            String contactId = mResponseData.optJSONObject("contactID").optString("value");
            contactDescData.setContactId(getDecodedID(contactId));
        }
        String firstName = mResponseData.optJSONObject("contactName").optString("value");
        contactDescData.setFullName(firstName);


        // Each alias is optional and is copied from its value field only when present.
        if (mResponseData.has("confirmedPartialAlias") && (!mResponseData.optString("confirmedPartialAlias").isEmpty())) {
            String confirmedPartialAlias = mResponseData.optJSONObject("confirmedPartialAlias").optString("value");
            contactDescData.setConfirmedPartialAlias(confirmedPartialAlias);
        }
        if (mResponseData.has("confirmedPhoneticAlias") && (!mResponseData.optString("confirmedPhoneticAlias").isEmpty())) {
            String confirmedPhoneticAlias = mResponseData.optJSONObject("confirmedPhoneticAlias").optString("value");
            contactDescData.setConfirmedPhoneticAlias(confirmedPhoneticAlias);
        }

        entries.add(contactDescData);
    }

    /**
     * Variant of dataTypeParseContact for calling back an SMS sender. It ignores clientData,
     * always uses phoneNumber with the sender-thread flag set to true, and reads no aliases.
     */
    public void dataTypeParseContactForSMSScenario() throws JSONException {

        ContactDescData contactDescData = new ContactDescData();
        String phoString = mResponseData.optJSONObject("phoneNumber").optString("value");
        contactDescData.setSenderThreadID(true);

        if (mResponseData.has("phoneTypeID")) {
            TypedItemData itemData = new TypedItemData(mResponseData.optJSONObject("phoneTypeID").optString("value"), mResponseData.optJSONObject("phoneType").optString("value"), phoString);
            contactDescData.getPhoneNumbers().add(itemData);
        }

        if (mResponseData.has("contactID")) {
            String contactId = mResponseData.optJSONObject("contactID").optString("value");
            contactDescData.setContactId(getDecodedID(contactId));
        }
        String firstName = mResponseData.optJSONObject("contactName").optString("value");
        contactDescData.setFullName(firstName);
        entries.add(contactDescData);
    }

    /**
     * Builds one contact with a phone item for each phoneTypes element, plus one navigation
     * record. Items take clientData or phoneNumber as dataTypeParseContact does, or a dataValue
     * for data types. The sender-thread flag ends as set by the last element that had a
     * phoneNumber. The contact is added only when phoneTypes exists. The navigation record is
     * always appended, and is null when activateListNavigationCommands is missing.
     */
    public void dataItemWithArrayParameterPhonetype() throws JSONException {
        jsonPhoneType = mResponseData.optJSONArray("phoneTypes");

        String contactId = null;
        if (mResponseData.has("contactID")) {
            contactId = mResponseData.optJSONObject("contactID").optString("value");
            contactId = getDecodedID(contactId);
        }

        ContactDescData contactDescData = new ContactDescData();
        TypedItemData itemData = null;
        NavigationItemData navigationItemData = null;
        contactDescData.setFullName(mResponseData.optJSONObject("contactName").optString("value"));
        contactDescData.setContactId(contactId);
        if (mResponseData.has("activateListNavigationCommands")) {
            // Only the boolean flag carries data here; the four numeric fields are zeros.
            navigationItemData = new NavigationItemData(0, 0, 0, 0, mResponseData.optJSONObject("activateListNavigationCommands").optBoolean("value"));
        }
        if (jsonPhoneType != null) {
            int jsonPhoneTypeLength = jsonPhoneType.length();
            for (int i = 0; i < jsonPhoneTypeLength; i++) {
                JSONObject jsonPhoneTypeItems = jsonPhoneType.optJSONObject(i);
                if (jsonPhoneTypeItems != null) {
                    if (jsonPhoneTypeItems.has("phoneNumber")) {
                        String phoString;
                        if (jsonPhoneTypeItems.has("clientData")) {
                            if ((jsonPhoneTypeItems.optJSONObject("clientData").optString("value") != null) && (!jsonPhoneTypeItems.optJSONObject("clientData").optString("value").isEmpty())) {
                                phoString = jsonPhoneTypeItems.optJSONObject("clientData").optString("value");
                                contactDescData.setSenderThreadID(false);
                            } else {
                                phoString = jsonPhoneTypeItems.optJSONObject("phoneNumber").optString("value");
                                contactDescData.setSenderThreadID(true);
                            }
                        } else {
                            phoString = jsonPhoneTypeItems.optJSONObject("phoneNumber").optString("value");
                            contactDescData.setSenderThreadID(true);
                        }

                        // The type text keeps only what comes before the first underscore; for
                        // example, "Work_3" becomes "Work", and text with no underscore is kept
                        // whole.
                        itemData = new TypedItemData(jsonPhoneTypeItems.optJSONObject("phoneTypeID").optString("value"), jsonPhoneTypeItems.optJSONObject("phoneType").optString("value").split("_")[0], phoString);
                    } else if (jsonPhoneTypeItems.has("dataValue")) {
                        itemData = new TypedItemData(jsonPhoneTypeItems.optJSONObject("phoneTypeID").optString("value"), jsonPhoneTypeItems.optJSONObject("phoneType").optString("value").split("_")[0], jsonPhoneTypeItems.optJSONObject("dataValue").optString("value"));
                    }
                    contactDescData.getPhoneNumbers().add(itemData);
                }
            }
            entries.add(contactDescData);
        }
        navigationArrayData.add(navigationItemData);
    }

    /**
     * Fills entries from a Recipients array, one entry per recipient, or else builds a single
     * sender entry from top-level keys. Either way, exactly one message string is appended at the
     * end.
     */
    public void dataTypeParseSingleMessage() throws JSONException {
        if (mResponseData.has("Recipients")) {

            JSONArray contactArr = mResponseData.optJSONArray("Recipients");
            int length = contactArr.length();
            for (int i = 0; i < length; i++) {
                ContactDescData contactDescData = new ContactDescData();
                // getJSONObject throws JSONException for an element that is not an object, which
                // ends the whole parse.
                JSONObject obj = contactArr.getJSONObject(i);
                String phoString;
                if (obj.has("clientData")) {
                    if ((obj.optJSONObject("clientData").optString("value") != null) && (!obj.optJSONObject("clientData").optString("value").isEmpty())) {
                        phoString = obj.optJSONObject("clientData").optString("value");
                        contactDescData.setSenderThreadID(false);
                    } else {
                        phoString = obj.optJSONObject("phoneNumber").optString("value");
                        contactDescData.setSenderThreadID(true);
                    }
                } else {
                    phoString = obj.optJSONObject("phoneNumber").optString("value");
                    contactDescData.setSenderThreadID(true);
                }

                TypedItemData itemData = new TypedItemData(obj.optJSONObject("phoneTypeID").optString("value"), obj.optJSONObject("phoneType").optString("value"), phoString);
                contactDescData.getPhoneNumbers().add(itemData);
                contactDescData.setFullName(obj.optJSONObject("contactName").optString("value"));
                if (obj.has("contactID")) {
                    contactDescData.setContactId(getDecodedID(obj.getJSONObject("contactID").optString("value")));
                }
                entries.add(contactDescData);
            }
        } else {
            ContactDescData contactDescData = new ContactDescData();
            String phoString;
            if (mResponseData.has("clientData")) {
                if ((mResponseData.optJSONObject("clientData").optString("value") != null) && (!mResponseData.optJSONObject("clientData").optString("value").isEmpty())) {
                    phoString = mResponseData.optJSONObject("clientData").optString("value");
                    contactDescData.setSenderThreadID(false);
                } else {
                    phoString = mResponseData.optJSONObject("phoneNumber").optString("value");
                    contactDescData.setSenderThreadID(true);
                }
            } else {
                phoString = mResponseData.optJSONObject("phoneNumber").optString("value");
                contactDescData.setSenderThreadID(true);
            }
            TypedItemData itemData = new TypedItemData(mResponseData.optJSONObject("phoneTypeID").optString("value"), mResponseData.optJSONObject("phoneType").optString("value"), phoString);
            contactDescData.getPhoneNumbers().add(itemData);
            contactDescData.setFullName(mResponseData.optJSONObject("contactName").optString("value"));

            if (mResponseData.has("contactID")) {
                contactDescData.setContactId(getDecodedID(mResponseData.getJSONObject("contactID").optString("value")));
            }

            // The unread count is the length of the New Messages array; for example, three
            // elements give 3. It is set only in the single-sender form.
            if (mResponseData.has("New Messages")) {
                JSONArray array = mResponseData.optJSONArray("New Messages");
                int msgcount = array.length();
                contactDescData.setMessageCount(msgcount);
            }
            entries.add(contactDescData);
        }
        String message;
        // When New Messages exists, the body is replaced by the fixed text "Message body is
        // hidden". Otherwise currentMessage takes priority over message.
        if (mResponseData.has("New Messages")) {
            message = "Message body is hidden";
        } else if (mResponseData.has("currentMessage")) {
            message = mResponseData.optJSONObject("currentMessage").optString("value");
        } else {
            message = mResponseData.optJSONObject("message").optString("value");
        }
        messages.add(message);
    }

    /**
     * Like dataTypeParseSingleMessage, but the single-sender form also adds one MessageData to
     * unreadMessages. In the Recipients form, each entry ends with the phoneNumber value and the
     * sender-thread flag set to true, and no message string is added.
     */
    public void dataTypeParseSingleIncomingMessage() throws JSONException {
        if (mResponseData.has("Recipients")) {

            JSONArray contactArr = mResponseData.optJSONArray("Recipients");
            int length = contactArr.length();
            for (int i = 0; i < length; i++) {
                ContactDescData contactDescData = new ContactDescData();
                JSONObject obj = contactArr.getJSONObject(i);
                String phoString;

                if (obj.has("clientData")) {
                    if ((obj.optJSONObject("clientData").optString("value") != null) && (!obj.optJSONObject("clientData").optString("value").isEmpty())) {
                        phoString = obj.optJSONObject("clientData").optString("value");
                        contactDescData.setSenderThreadID(false);
                    } else {
                        phoString = obj.optJSONObject("phoneNumber").optString("value");
                        contactDescData.setSenderThreadID(true);
                    }
                } else {
                    phoString = obj.optJSONObject("phoneNumber").optString("value");
                    contactDescData.setSenderThreadID(true);
                }

                String msgID = obj.optJSONObject("msgID").optString("value");
                phoString = obj.optJSONObject("phoneNumber").optString("value");
                contactDescData.setSenderThreadID(true);

                TypedItemData itemData = new TypedItemData(obj.optJSONObject("phoneTypeID").optString("value"), obj.optJSONObject("phoneType").optString("value"), phoString);
                contactDescData.getPhoneNumbers().add(itemData);
                contactDescData.setFullName(obj.optJSONObject("contactName").optString("value"));
                if (obj.has("contactID")) {
                    contactDescData.setContactId(getDecodedID(obj.getJSONObject("contactID").optString("value")));
                }
                entries.add(contactDescData);
            }
        } else {
            ContactDescData contactDescData = new ContactDescData();
            String clientData = mResponseData.has("clientData") ? mResponseData.optJSONObject("clientData").optString("value") : "";
            String msgID = mResponseData.optJSONObject("msgID").optString("value");
            String messageType = mResponseData.optJSONObject("messageType").optString("value");

            String phoString = mResponseData.optJSONObject("phoneNumber").optString("value");

            // For an MMS, the phone item's value is the msgID instead of the number. The
            // sender-thread flag is false in both cases.
            if (messageType.equalsIgnoreCase("MMS")) {
                phoString = msgID;
            }
            contactDescData.setSenderThreadID(false);

            TypedItemData itemData = new TypedItemData(mResponseData.optJSONObject("phoneTypeID").optString("value"), mResponseData.optJSONObject("phoneType").optString("value"), phoString);
            contactDescData.getPhoneNumbers().add(itemData);
            contactDescData.setFullName(mResponseData.optJSONObject("contactName").optString("value"));

            if (mResponseData.has("contactID")) {
                contactDescData.setContactId(getDecodedID(mResponseData.getJSONObject("contactID").optString("value")));
            }

            if (mResponseData.has("New Messages")) {
                int msgcount = mResponseData.optJSONArray("New Messages").length();
                contactDescData.setMessageCount(msgcount);
            }
            entries.add(contactDescData);
            String message;
            if (mResponseData.has("New Messages")) {
                message = "Message body is hidden";
            } else if (mResponseData.has("currentMessage")) {
                message = mResponseData.optJSONObject("currentMessage").optString("value");
            } else {
                message = mResponseData.optJSONObject("message").optString("value");
            }

            messages.add(message);

            // The MessageData body uses the real message value when present, even if the displayed
            // text is the hidden placeholder.
            String messageBody = mResponseData.has("message") ? mResponseData.optJSONObject("message").optString("value") : message;
            String messageTimeStamp = mResponseData.optJSONObject("timestamp").optString("value");
            String hasAttachment = mResponseData.optJSONObject("hasAttachment").optString("value");

            // timestamp must be a numeric string, or Long.parseLong throws NumberFormatException.
            // currentIndex and listCount are the values left by an earlier multi-message parse, or
            // 0 if none has run.
            MessageData messageData = new MessageData(msgID, null, messageType, null, null, null, messageBody, hasAttachment, null, null, Long.parseLong(messageTimeStamp), 0, currentIndex, listCount);
            unreadMessages.add(messageData);
        }
    }

    /**
     * Builds one sender entry and one MessageData per message for a contact's incoming messages.
     * The phone value is clientData when it contains "MMS", and phoneNumber otherwise. The count
     * uses totalMessageCount before messageCount, defaults to "0", and must parse as an int.
     * contactID, phoneTypeID, phoneType, contactName, currentPageIndex and listCount must be
     * present as objects.
     */
    public void dataTypeParseMultipleMessageReturnFromContact() throws JSONException {
        JSONArray incomingSender = null;
        String messageCount = "0";
        String msgID;
        String messageType;
        String messageBody;
        String messageTimeStamp;
        String clientData = "";
        if (mResponseData.has("clientData")) {
            if ((mResponseData.optJSONObject("clientData").optString("value") != null) && (!mResponseData.optJSONObject("clientData").optString("value").isEmpty())) {
                clientData = mResponseData.optJSONObject("clientData").optString("value");
            }
        }

        String phoString;
        if ((clientData != null) && (clientData.contains("MMS"))) {
            phoString = clientData;
        } else {
            phoString = mResponseData.optJSONObject("phoneNumber").optString("value");
        }

        ContactDescData contactDescData = new ContactDescData();
        contactDescData.setSenderThreadID(true);

        TypedItemData itemData = new TypedItemData(mResponseData.optJSONObject("phoneTypeID").optString("value"), mResponseData.optJSONObject("phoneType").optString("value"), phoString);
        contactDescData.getPhoneNumbers().add(itemData);

        contactDescData.setFullName(mResponseData.optJSONObject("contactName").optString("value"));

        if (mResponseData.has("totalMessageCount")) {
            messageCount = mResponseData.optJSONObject("totalMessageCount").optString("value");
        } else if (mResponseData.has("messageCount")) {
            messageCount = mResponseData.optJSONObject("messageCount").optString("value");
        }
        String contactID = mResponseData.optJSONObject("contactID").optString("value");
        contactID = getDecodedID(contactID);
        contactDescData.setContactId(contactID);

        // incomingMessages is used before incomingSenders when both exist.
        if (mResponseData.has("incomingMessages")) {
            incomingSender = mResponseData.optJSONArray("incomingMessages");
        } else if (mResponseData.has("incomingSenders")) {
            incomingSender = mResponseData.optJSONArray("incomingSenders");
        }

        if (incomingSender != null) {
            // Walks the array from last to first, so unreadMessages holds it reversed: elements 0,
            // 1, 2 are added in the order 2, 1, 0.
            for (int i = ( incomingSender.length() - 1); i >= 0; i--) {
                JSONObject jsonIncomingNameItems = incomingSender.optJSONObject(i);
                msgID = jsonIncomingNameItems.optJSONObject("msgID").optString("value");
                messageType = jsonIncomingNameItems.optJSONObject("messageType").optString("value");
                messageBody = jsonIncomingNameItems.optJSONObject("message").optString("value");
                messageTimeStamp = jsonIncomingNameItems.optJSONObject("timestamp").optString("value");
                String hasAttachment = jsonIncomingNameItems.optJSONObject("hasAttachment").optString("value");

                // Each message copies the page index and list count into the fields, so later
                // single-message parses see these values.
                currentIndex = mResponseData.optJSONObject("currentPageIndex").optInt("value");
                listCount = mResponseData.optJSONObject("listCount").optInt("value");
                MessageData messageData = new MessageData(msgID, null, messageType, null, null, null, messageBody, hasAttachment, null, null, Long.parseLong(messageTimeStamp), 0, currentIndex, listCount);
                messageData.setMessageCount(messageCount);
                unreadMessages.add(messageData);
            }
            contactDescData.setMessageCount(Integer.parseInt(messageCount));
            entries.add(contactDescData);
        } else {
            msgID = mResponseData.optJSONObject("msgID").optString("value");
            messageType = mResponseData.optJSONObject("messageType").optString("value");
            messageBody = mResponseData.optJSONObject("message").optString("value");
            messageTimeStamp = mResponseData.optJSONObject("timestamp").optString("value");
            String hasAttachment = mResponseData.optJSONObject("hasAttachment").optString("value");

            currentIndex = mResponseData.optJSONObject("currentPageIndex").optInt("value");
            listCount = mResponseData.optJSONObject("listCount").optInt("value");
            MessageData messageData = new MessageData(msgID, null, messageType, null, null, null, messageBody, hasAttachment, null, null, Long.parseLong(messageTimeStamp), 0, currentIndex, listCount);
            messageData.setMessageCount(messageCount);
            unreadMessages.add(messageData);
            contactDescData.setMessageCount(Integer.parseInt(messageCount));
            entries.add(contactDescData);
        }
    }

    /**
     * Builds one entry and one MessageData per incomingSenders element, and stores paging in
     * static fields shared by the whole process. The array must exist, because length() is called
     * on it first. Each MessageData gets id "0", type "SMS" and hasAttachment "false", whatever
     * the data says.
     */
    public void dataTypeParseMultipleMessageReturn() throws JSONException {
        JSONArray incomingSender;
        String contactID;
        String messageCount;
        String msgID;
        String messageType;
        String messageBody;
        String messageTimeStamp;
        // clientData is reset for each sender and is only overwritten by a non-empty value.
        String clientData = "";
        incomingSender = mResponseData.optJSONArray("incomingSenders");
        JSONObject jsonIncomingNameItems;
        ContactDescData contactDescData;
        int length = incomingSender.length();
        // Only a non-empty array updates the static page fields. Every other reader of those
        // constants sees the new values.
        if (length > 0) {
            String last = mResponseData.optJSONObject("pageEndIndex").optString("value");
            SamsungDataConstants.APPLICATION_LIST_ITEM_INDEX = last;

            String current = mResponseData.optJSONObject("currentPageIndex").optString("value");
            SamsungDataConstants.APPLICATION_CURRENT_ITEM_INDEX = current;

            // Absolute end index = (current page − 1) × PAGE_SIZE + pageEndIndex. Example: page
            // "2" with end "3" gives PAGE_SIZE + 3. Both strings must parse as integers.
            int index = (Integer.parseInt(SamsungDataConstants.APPLICATION_CURRENT_ITEM_INDEX) - 1) * SamsungDataConstants.PAGE_SIZE + Integer.parseInt(SamsungDataConstants.APPLICATION_LIST_ITEM_INDEX);

            String indexTemp = Integer.toString(index);
            SamsungDataConstants.APPLICATION_CURRENT_END_INDEX = indexTemp;

        }

        if (incomingSender != null) {
            for (int i = 0; i < length; i++) {
                jsonIncomingNameItems = incomingSender.optJSONObject(i);
                contactDescData = new ContactDescData();
                // Cleared for each sender, so a clientData from one sender never carries over to
                // the next.
                clientData = "";
                if (jsonIncomingNameItems.has("clientData")) {
                    if ((jsonIncomingNameItems.optJSONObject("clientData").optString("value") != null) && (!jsonIncomingNameItems.optJSONObject("clientData").optString("value").isEmpty())) {
                        clientData = jsonIncomingNameItems.optJSONObject("clientData").optString("value");
                    }
                }

                String phoString;
                if ((clientData != null) && (clientData.contains("MMS"))) {
                    phoString = clientData;
                } else {
                    phoString = jsonIncomingNameItems.optJSONObject("phoneNumber").optString("value");
                }
                contactDescData.setSenderThreadID(true);

                TypedItemData itemData = new TypedItemData(jsonIncomingNameItems.optJSONObject("phoneTypeID").optString("value"), jsonIncomingNameItems.optJSONObject("phoneType").optString("value"), phoString);
                contactDescData.getPhoneNumbers().add(itemData);

                // senderID is used before contactID, and either one is decoded.
                if (jsonIncomingNameItems.has("senderID")) {
                    contactID = jsonIncomingNameItems.optJSONObject("senderID").optString("value");
                } else {
                    contactID = jsonIncomingNameItems.optJSONObject("contactID").optString("value");
                }
                contactID = getDecodedID(contactID);
                contactDescData.setContactId(contactID);

                contactDescData.setFullName(jsonIncomingNameItems.optJSONObject("contactName").optString("value"));
                msgID = jsonIncomingNameItems.optJSONObject("msgID").optString("value");
                messageType = "SMS";
                messageBody = jsonIncomingNameItems.optJSONObject("message").optString("value");
                messageTimeStamp = jsonIncomingNameItems.optJSONObject("timestamp").optString("value");
                String hasAttachment = "false";
                messageCount = jsonIncomingNameItems.optJSONObject("messageCount").optString("value");

                currentIndex = mResponseData.optJSONObject("currentPageIndex").optInt("value");
                listCount = mResponseData.optJSONObject("listCount").optInt("value");
                MessageData messageData = new MessageData(Integer.toString(0), null, messageType, null, null, null, messageBody, hasAttachment, null, null, Long.parseLong(messageTimeStamp), 0, currentIndex, listCount);
                messageData.setMessageCount(messageCount);

                // The entry's count is set only when messageCount has a non-empty value. The
                // MessageData stores the raw string even when it is empty.
                if (jsonIncomingNameItems.has("messageCount") && ((jsonIncomingNameItems.optJSONObject("messageCount").optString("value") != null) && (!jsonIncomingNameItems.optJSONObject("messageCount").optString("value").isEmpty()))) {
                    contactDescData.setMessageCount(Integer.parseInt(jsonIncomingNameItems.optJSONObject("messageCount").optString("value")));
                }

                unreadMessages.add(messageData);
                entries.add(contactDescData);
            }
        }
    }

    /**
     * Builds one entry holding a bare phone number, with null type and type id. contactID and
     * contactName are optional but must be objects when present, since getJSONObject throws
     * JSONException otherwise.
     */
    public void dataTypePhoneNumber() throws JSONException {
        ContactDescData contactDescData = new ContactDescData();
        TypedItemData itemData = new TypedItemData(null, null, mResponseData.optJSONObject("phoneNumber").optString("value"));
        contactDescData.getPhoneNumbers().add(itemData);
        if (mResponseData.has("contactID")) {
            contactDescData.setContactId(getDecodedID(mResponseData.getJSONObject("contactID").optString("value")));
        }
        if(mResponseData.has("contactName")) {
            contactDescData.setFullName(mResponseData.getJSONObject("contactName").optString("value"));
        }
        entries.add(contactDescData);
    }

    /**
     * Builds one entry with an optional decoded contactID and a required contactName.
     * getJSONObject throws JSONException when contactName is missing.
     */
    public void dataTypeContactName() throws JSONException {
        ContactDescData contactDescData = new ContactDescData();
        if (mResponseData.has("contactID")) {
            contactDescData.setContactId(getDecodedID(mResponseData.getJSONObject("contactID").optString("value")));
        }
        contactDescData.setFullName(mResponseData.getJSONObject("contactName").optString("value"));
        entries.add(contactDescData);
    }

    /**
     * Turns a list of matched names into entries and one navigation record, and stores
     * partialName. The detailed form (action "List Partial Name Matches" with dataType "Contact
     * List") copies each match's own phone fields. Every other case takes the phone type and type
     * id from the top level and leaves the number null.
     */
    public void dataItemWithArrayParameterMatchName() throws JSONException {

        jsonMatchedNames = new JSONArray();
        jsonMatchedNames = mResponseData.optJSONArray("matchedNames");

        NavigationItemData navigations;
        JSONObject page = mResponseData.optJSONObject("pageEndIndex");

        int last = 0;
        int current = 0;
        int currentPageIndex = 0;
        if (mResponseData.has("currentPageIndex")) {
            currentPageIndex = mResponseData.optJSONObject("currentPageIndex").optInt("value");
        }

        boolean activateListNavigationCommands = false;

        if (mResponseData.has("activateListNavigationCommands")) {
            activateListNavigationCommands = mResponseData.optJSONObject("activateListNavigationCommands").optBoolean("value");
        }

        // With paging data, the record takes pageEndIndex, pageStartIndex, currentPageIndex and
        // listCount. Without it, the record gets end 5, start 1, page 1 and count 5.
        if (page != null) {
            last = mResponseData.optJSONObject("pageEndIndex").optInt("value");
            current = mResponseData.optJSONObject("pageStartIndex").optInt("value");
            int count = mResponseData.optJSONObject("listCount").optInt("value");
            navigations = new NavigationItemData(last, current, currentPageIndex, count, activateListNavigationCommands);
        } else {
            navigations = new NavigationItemData(5, 1, 1, 5, activateListNavigationCommands);
        }

        // partialName must be an object in data; otherwise the chained optString throws
        // NullPointerException.
        partialName = mResponseData.optJSONObject("partialName").optString("value");
        String message;

        // Only this action contributes a message string; other match lists add none.
        if (action.equalsIgnoreCase("List Partial Name Matches - SMS With Body")) {
            message = mResponseData.optJSONObject("message").optString("value");
            messages.add(message);
        }
        if (action.equalsIgnoreCase("List Partial Name Matches") && dataType.equalsIgnoreCase("Contact List")) {
            if (jsonMatchedNames != null) {

                int length = jsonMatchedNames.length();
                for (int i = 0; i < length; i++) {
                    ContactDescData contactDescData = new ContactDescData();
                    JSONObject jsonMatchedNameItems = jsonMatchedNames.optJSONObject(i);
                    if (jsonMatchedNameItems != null) {
                        contactDescData.setFullName(jsonMatchedNameItems.optJSONObject("contactName").optString("value"));
                        contactDescData.setPhoneType(jsonMatchedNameItems.optJSONObject("phoneType").optString("value"));
                        contactDescData.setPhoneTypeId(jsonMatchedNameItems.optJSONObject("phoneTypeID").optString("value"));
                        contactDescData.setPhoneNumber(jsonMatchedNameItems.optJSONObject("phoneNumber").optString("value"));
                        String contactId = jsonMatchedNameItems.optJSONObject("contactID").optString("value");
                        contactId = getDecodedID(contactId);
                        contactDescData.setContactId(contactId);
                        if (jsonMatchedNameItems.has("starred")) {
                            contactDescData.setStar(jsonMatchedNameItems.optJSONObject("starred").optString("value"));
                        }
                        entries.add(contactDescData);

                    }
                }
            }
        } else {
            if ((jsonMatchedNames != null)) {

                int length = jsonMatchedNames.length();

                for (int i = 0; i < length; i++) {
                    ContactDescData contactDescData = new ContactDescData();
                    JSONObject jsonMatchedNameItems = jsonMatchedNames.optJSONObject(i);
                    if (jsonMatchedNameItems != null) {
                        String contactId = jsonMatchedNameItems.optJSONObject("contactID").optString("value");
                        contactId = getDecodedID(contactId);
                        contactDescData.setContactId(contactId);
                        contactDescData.setFullName(jsonMatchedNameItems.optJSONObject("contactName").optString("value"));
                    }
                    TypedItemData itemData = new TypedItemData(mResponseData.optJSONObject("phoneTypeID").optString("value"), mResponseData.optJSONObject("phoneType").optString("value"), null);
                    contactDescData.getPhoneNumbers().add(itemData);
                    if (jsonMatchedNameItems.has("starred")) {
                        contactDescData.setStar(jsonMatchedNameItems.optJSONObject("starred").optString("value"));
                    }
                    entries.add(contactDescData);

                }
            }
        }
        navigationArrayData.add(navigations);
    }

    /**
     * Returns a null or empty id unchanged. Any other id must have at least four characters, or
     * substring throws StringIndexOutOfBoundsException; the rest of the id is passed to
     * PLMUtils.decodedId.
     */
    private String getDecodedID(String conId) {
        if ((conId != null) && (!conId.isEmpty())) {
            // Strip the 4-character prefix before decoding
            conId = PLMUtils.decodedId(conId.substring(4));
        }
        return conId;
    }

    /**
     * Maps a device event, named by the ContactData action, to a command: incoming call, new SMS
     * or MMS, missed calls, or new voicemail. Only the incoming call also sends a context object.
     * An unmatched action yields an object holding just agent "HFD".
     */
    @Override
    protected JSONObject createJsonForSendCommand(SVUploadAction svUploadAction) throws JSONException {

        JSONObject sendCommandObject = new JSONObject();

        mContactData = (ContactData) svUploadAction.getQueryData();
        if (mContactData.getAction().equalsIgnoreCase("Incoming Call No-op")) {
            JSONObject mJSONData = sendCommandIncomingCall(mContactData);
            sendCommandObject.put("command", "Incoming Call No-op");
            sendCommandObject.put("context", mJSONData);
        } else if (mContactData.getAction().equalsIgnoreCase(NotificationDataConstants.ACTION_INTENT_NEW_INCOMING_MESSAGE) || mContactData.getAction().equalsIgnoreCase(NotificationDataConstants.ACTION_INTENT_NEW_INCOMING_MULTIMEDIA_MESSAGE)) {
            sendCommandObject.put("command", "Read New SMS");
        } else if (mContactData.getAction().equalsIgnoreCase(NotificationDataConstants.ACTION_INTENT_MISSED_CALLS)) {
            sendCommandObject.put("command", "Missed Calls");
        } else if (mContactData.getAction().equalsIgnoreCase(NotificationDataConstants.ACTION_INTENT_NEW_VOICEMAIL)) {
            sendCommandObject.put("command", "Check Voicemail");
        }

        sendCommandObject.put("agent", "HFD");
        return sendCommandObject;
    }

    /**
     * Describes the single contact of an incoming call under dotted keys, using its first phone
     * number. phonetype.formal joins type and id with an underscore, as the reply helpers do. A
     * JSONException is printed, and the partly filled object is still returned.
     */
    private JSONObject sendCommandIncomingCall(ContactData mContactData) {
        JSONObject mJSONData = new JSONObject();
        try {
            mJSONData.put("contact.fullname", mContactData.getSingleContact().getFullName());
            mJSONData.put("contact.nId", mContactData.getSingleContact().getContactId());
            mJSONData.put("phonetype.id", mContactData.getSingleContact().getPhoneNumbers().get(0).getTypeId());
            mJSONData.put("phonetype.formal", mContactData.getSingleContact().getPhoneNumbers().get(0).getType() + "_" + mContactData.getSingleContact().getPhoneNumbers().get(0).getTypeId());
            mJSONData.put("phonetype.tts", mContactData.getSingleContact().getPhoneNumbers().get(0).getType());
            mJSONData.put("contact.number", mContactData.getSingleContact().getPhoneNumbers().get(0).getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJSONData;
    }
}
