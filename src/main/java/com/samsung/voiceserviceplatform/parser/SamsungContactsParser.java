/*
 * Turns a contacts agent-response JSON body into an SVActionData that carries a widget action, a
 * numeric widget id and a ContactData payload. createInstance reads the "action" object and
 * "dataType" and decides whether there is anything to parse. If so, it calls ParsingResponseData,
 * which picks one helper parser based on dataType and sometimes on action. The helpers share
 * results only through instance fields: they append to entries and navigationArrayData, may
 * replace contactGrpList, typeMap and searchedName, and may overwrite widgetAction, while
 * ParsingResponseData sets widgetId after each helper returns. Because of this shared state,
 * overlapping calls on one instance would mix their results; both JSON-building overrides return
 * null.
 */
package com.samsung.voiceserviceplatform.parser;

import android.content.Context;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.ContactDescData;
import com.samsung.voiceserviceplatform.database.ContactGroupData;
import com.samsung.voiceserviceplatform.database.NavigationItemData;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.database.TypedItemData;
import com.samsung.voiceserviceplatform.upload.PLMUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class SamsungContactsParser.
 */
public class SamsungContactsParser extends ParserMethods {

    /**
     * Body of the response being parsed; assigned at the start of each createInstance call and
     * read for "action", "dataType" and "data".
     */
    private JSONObject mBodyJSONObj;

    // Action
    private JSONObject mActionType;
    /** The action. */
    private String action;
    /** The type. */
    private String type;

    // Data
    /** The data type. */
    private String dataType;
    /**
     * The "data" object of the body; every helper parser reads its values from here, so it must be
     * assigned before ParsingResponseData runs.
     */
    private JSONObject mDataType;
    /** The jsonPhone type. */
    private JSONArray jsonPhoneType;
    /** The jsonEmail type. */
    private JSONArray jsonEmailType;
    /** The jsonAddress type. */
    private JSONArray jsonAddressType;
    /** The jsonEvent type. */
    private JSONArray jsonEventType;
    /** The jsonEvent list. */
    private JSONArray jsonEventList;

    /** The jsonCommon type. */
    private JSONArray jsonCommonType;

    /** The jsonGroup type. */
    private JSONArray jsonGroupType;

    /**
     * Contacts array read by the name-match and group-with-contacts parsers; holds null when the
     * body has no "contacts" array.
     */
    private JSONArray jsonMatchedNames;

    /**
     * Payload built by the last createInstance call that parsed a data object.
     */
    private ContactData returnData;
    /** The entries. */
    private ArrayList<ContactDescData> entries;
    /**
     * Name taken from the "searchedName" object of a partial-name list; it is passed into every
     * ContactData built afterwards by this instance.
     */
    private String searchedName;
    /** The messages. */
    private ArrayList<String> messages;
    /** The navigation array data. */
    private ArrayList<NavigationItemData> navigationArrayData;

    /** The contact grp list. */
    private ArrayList<ContactGroupData> contactGrpList;
    /** The widget id. */
    private int widgetId;
    /** The widget action. */
    private String widgetAction;

    /** The typemap. */
    private HashMap<String, ArrayList<String>> typeMap = null;

    /**
     * No request body is built by this parser; callers always get null.
     */
    @Override
    protected JSONObject createJson(SVUploadAction svUploadAction) throws JSONException {
        return null;
    }

    /**
     * Starts from widget action "DISPLAY" and widget id 4, and returns null unless responseType
     * equals "Agent Response" ignoring case. getJSONObject("action") throws JSONException when the
     * body lacks an action object, while a missing "name" or "dataType" becomes an empty string
     * through optString. The helpers may change widgetAction and widgetId, so the SVActionData is
     * built only after parsing has finished.
     */
    @Override
    protected SVActionData createInstance(JSONObject mJSONObject, String responseType) throws JSONException,
            ParseException, Exception {
        SVActionData returnSVActionData = null;
        mBodyJSONObj = mJSONObject;
        widgetAction = "DISPLAY";
        widgetId = 4;

        mActionType = mBodyJSONObj.getJSONObject("action");

        action = mActionType.optString("name");

        dataType = mBodyJSONObj.optString("dataType");

        // Agent responses with a data object are parsed unless the action carries no data to show
        if (responseType.equalsIgnoreCase("Agent Response")) {
            if (mBodyJSONObj.has("data")) {

                // These actions, and the dataType "Contact List", leave returnSVActionData null
                // even though a data object is present, so the caller receives no widget for them.
                if (action.equalsIgnoreCase("Contact No Address")
                        || action.equalsIgnoreCase("Contact No Phone")
                        || action.equalsIgnoreCase("Contact No Email")
                        || action.equalsIgnoreCase("Contact No Event")
                        || action.equalsIgnoreCase("Contact Info - No Address Selected")
                        || action.equalsIgnoreCase("Contact Info - No Direction Selected")
                        || action.equalsIgnoreCase("Contact Info - No Email Selected")
                        || action.equalsIgnoreCase("Contact Info - No Event Selected")
                        || action.equalsIgnoreCase("Contact Info - No Phone Selected")
                        || action.equalsIgnoreCase("No Contact Info")
                        || action.equalsIgnoreCase("Contact Address Info - Directions Cancelled")
                        || dataType.equalsIgnoreCase("Contact List")
                        || action.equalsIgnoreCase("Show Group - No Contacts")
                        || action.equalsIgnoreCase("Active Contact - After Call")) {

                }

                else {

                    // getJSONObject throws JSONException if "data" is present but is not a JSON
                    // object.
                    mDataType = mBodyJSONObj.getJSONObject("data");
                    ParsingResponseData();

                    returnData = new ContactData(null, action, type, entries, messages,
                            navigationArrayData, searchedName, 0, contactGrpList);
                    // typeMap is only assigned by dataItemWithArrayParameterDetailType, so for
                    // other data types it holds whatever an earlier call on this instance left
                    // there, or null if none did.
                    if (typeMap != null) {
                        returnData.setTypeMap(typeMap);
                    }

                    returnSVActionData = new SVActionData(widgetAction, widgetId, returnData);

                }
            } else {
                // No data object: launch for all addresses, all emails or all phones
                if (dataType.equalsIgnoreCase("All Addresses")
                        || dataType.equalsIgnoreCase("All Emails")
                        || dataType.equalsIgnoreCase("All Phones")) {

                    // Without a data object the result uses widget action "Launch". The
                    // ContactData is built from the fields as they stand, which are null unless an
                    // earlier call on this instance filled them.
                    widgetAction = "Launch";
                    widgetId = 4;

                    returnSVActionData = new SVActionData(widgetAction, widgetId, new ContactData(null, action,
                            type, entries, messages, navigationArrayData, searchedName, 0, contactGrpList));

                }

            }

        }

        // Null for every response type other than "Agent Response", and for agent responses that
        // match neither branch above.
        return returnSVActionData;
    }

    /**
     * This method does parsing of given data.
     * 
     * @throws JSONException
     *             the JSONException
     */
    private void ParsingResponseData() throws JSONException {

        // The type comes from the action object and is an empty string when absent.
        type = mActionType.optString("type");

        // Fresh lists are made for each parse, so entries and navigation items from an earlier
        // call are not carried into this result. contactGrpList is not recreated here; only the
        // group parsers replace it.
        entries = new ArrayList<ContactDescData>();
        messages = new ArrayList<String>();
        navigationArrayData = new ArrayList<NavigationItemData>();

        // Single-item details: the action "Contact List" adds nothing and keeps widget id 4, while
        // any other action parses one contact and uses widget id 12.
        if (dataType.equalsIgnoreCase("Contact Details")
                || dataType.equalsIgnoreCase("Contact Address Details")
                || dataType.equalsIgnoreCase("Contact Email Details")
                || dataType.equalsIgnoreCase("Contact Event Details")
                || dataType.equalsIgnoreCase("Contact Phone Details")) {
            if (action.equalsIgnoreCase("Contact List")) {
                widgetId = 4;
            } else {
                dataTypeParseContact();
                widgetId = 12;
            }
        } else {
            // A dataType matching none of the cases below adds nothing, leaving an empty entries
            // list, widget id 4 and widget action "DISPLAY".
            if (dataType.equalsIgnoreCase("Partial Name List")) {

                dataItemWithArrayParameterMatchName();
                widgetId = 2;

            } else if (dataType.equalsIgnoreCase("Data Types List")
                    || dataType.equalsIgnoreCase("Address Types List")
                    || dataType.equalsIgnoreCase("Email Types List")
                    || dataType.equalsIgnoreCase("Event Types List")
                    || dataType.equalsIgnoreCase("Phone Types List")
                    || dataType.equalsIgnoreCase("Contact Datatype List")) {

                dataItemWithArrayParameterDetailType();
                widgetId = 3;

            } else if (dataType.equalsIgnoreCase("Group List")) {

                groupItemArrayParameterMatchName();
                widgetId = 11;
            } else if (dataType.equalsIgnoreCase("Group Details")
                    || dataType.equalsIgnoreCase("Group Count Details")) {

                // Group details are split by action. Listing contacts uses widget id 10 with
                // "Display_Query", and a single contact uses 12. The remaining actions go through
                // parseGroupDetails, with id 10 for the two show actions and 6 otherwise.
                if (action.equalsIgnoreCase("Show Group - List Contacts")) {
                    parseGroupDetailsWithContacts();
                    widgetId = 10;
                    widgetAction = "Display_Query";
                } else if (action.equalsIgnoreCase("Show Group - Contact")) {
                    parseGroupDetailsWithContacts();
                    widgetId = 12;
                }
                else {
                    parseGroupDetails();
                    if (action.equalsIgnoreCase("Show Group")
                            || action.equalsIgnoreCase("Show Group - Member Count")) {
                        widgetId = 10;
                    } else {
                        widgetId = 6;
                    }
                }
            } else if (dataType.equalsIgnoreCase("Group SMS Details")) {
                parseGroupSMSDetails();
                widgetId = 1;
            }

            else if (dataType.equalsIgnoreCase("Contact Event List")) {
                // Listing contacts with an event type gives widget id 6 with "Display_Query"; any
                // other action gives id 10 and keeps the current widget action.
                parseContactEventList();
                if (action.equalsIgnoreCase("List Contacts With Event Type")) {
                    widgetAction = "Display_Query";
                    widgetId = 6;
                }
                else
                    widgetId = 10;
            }
        }

    }

    /**
     * Adds one entry per element of "contactEvents", each holding the contact's name, its decoded
     * id and a single event. The event type is read from the outer data object rather than from
     * the element, so every entry gets the same type. A missing "contactEvents" array adds
     * nothing, while a missing "contactName", "contactID" or "clientData" in an element throws
     * JSONException.
     */
    private void parseContactEventList() throws JSONException {
       
        jsonEventList = mDataType.optJSONArray("contactEvents");
       if(jsonEventList != null)
       {
        int len = jsonEventList.length();
        for (int i = 0; i < len; i++) {

            // optJSONObject returns null for an element that is not an object, and the next
            // getJSONObject call then fails with a NullPointerException.
            JSONObject jsonContactEventLIstItems = jsonEventList.optJSONObject(i);
            ContactDescData contactDescData = new ContactDescData();
            contactDescData.setFullName(jsonContactEventLIstItems
                            .getJSONObject("contactName").optString("value"));

            contactDescData.setContactId(getDecodedID(jsonContactEventLIstItems
                    .getJSONObject("contactID").optString("value")));
            // Keeps the text before the first underscore and upper-cases its first letter, so
            // "birthday_1" becomes "Birthday". An empty value makes substring throw.
            String eventType = mDataType.getJSONObject("eventType").optString("value")
                    .split("_")[0];
            String eventType1 = eventType.substring(0, 1).toUpperCase() + eventType.substring(1);

            String eventDate = jsonContactEventLIstItems.getJSONObject("clientData").optString(
                    "value");

            // The type id is null for items built from the event list.
            TypedItemData itemData = new TypedItemData(null, eventType1,
                    eventDate);
            contactDescData.getEvents().add(itemData);
            entries.add(contactDescData);

        }
      }
    }
    /* set group SMS Details values toContactGroupData */
    private void parseGroupSMSDetails() throws JSONException {

        // Adds exactly one entry with null contact id and null name. Only the two group SMS
        // actions and "Email Group" attach a group built from the decoded "groupID" and the
        // "groupName" and "message" values; any other action leaves the entry without groups.
        // getJSONObject throws when any of those three objects is absent.
        ContactDescData contactDescData = new ContactDescData();
        if (action.equalsIgnoreCase("Send Group SMS") || action.equalsIgnoreCase("Send Group SMS Confirm")
                || action.equalsIgnoreCase("Email Group")) {
            ContactGroupData groupItemData = new ContactGroupData(
                    getDecodedID(mDataType.getJSONObject("groupID").optString("value")),
                    mDataType.getJSONObject("groupName").optString("value"),
                    mDataType.getJSONObject("message").optString("value"));
            contactDescData.getGroups().add(groupItemData);
        }
        contactDescData.setContactId(null);
        contactDescData.setFullName(null);
        entries.add(contactDescData);

    }
    /* set Group Details values toContactGroupData */
    private void parseGroupDetails() throws JSONException {

        // Adds exactly one entry with null id and name. The listed actions attach a group whose
        // third value is the "groupCount" value, or null when that object is absent. "groupID" and
        // "groupName" are read with optJSONObject, so a missing one causes a NullPointerException
        // rather than a JSONException.
        ContactDescData contactDescData = new ContactDescData();
        if (action.equalsIgnoreCase("Create Group Confirm - No Groups")
                || action.equalsIgnoreCase("Show Group - Member Count")
                || action.equalsIgnoreCase("Get Group SMS Message") || action.equalsIgnoreCase("Get Message")
                || action.equalsIgnoreCase("Send Group SMS")
                || action.equalsIgnoreCase("Show Group - Cancel Group SMS")
                || action.equalsIgnoreCase("Show Group") || action.equalsIgnoreCase("Show Group - List Contacts")) {
            String groupCount = null;
            if (mDataType.optJSONObject("groupCount") != null) {

                groupCount = mDataType.optJSONObject("groupCount").optString("value");
            }

            ContactGroupData groupItemData = new ContactGroupData(
                    getDecodedID(mDataType.optJSONObject("groupID").optString("value")),
                    mDataType.optJSONObject("groupName").optString("value"), groupCount);
            contactDescData.getGroups().add(groupItemData);
        }
        contactDescData.setContactId(null);
        contactDescData.setFullName(null);
        entries.add(contactDescData);

    }
    /* set Group Details along with contactsList values to ContactGroupData */
    private void parseGroupDetailsWithContacts() {
        // Builds exactly one ContactGroupData in a new contactGrpList and gives it the collected
        // contacts. For "Show Group - Contact" the group gets one contact read from the top-level
        // "contactID" and "contactName", and no group id or name is set here. Otherwise the group
        // id and name are set and each element of "contacts" becomes a contact. Any missing object
        // read through optJSONObject ends in a NullPointerException.
        ArrayList<ContactDescData> contactsList = new ArrayList<ContactDescData>();
        ContactDescData contactDescData;
        ContactGroupData grpData = new ContactGroupData();
        contactGrpList = new ArrayList<ContactGroupData>();

        if (action.equalsIgnoreCase("Show Group - Contact")) {

            contactDescData = new ContactDescData();
            contactDescData.setContactId(getDecodedID(mDataType.optJSONObject("contactID").optString(
                    "value")));

            contactDescData.setFullName(mDataType.optJSONObject("contactName").optString(
                    "value"));
            contactsList.add(contactDescData);

        } else {
            jsonMatchedNames = new JSONArray();
            jsonMatchedNames = mDataType.optJSONArray("contacts");
            grpData.setGroupId(getDecodedID(mDataType.optJSONObject("groupID").optString("value")));
            grpData.setGroupName(mDataType.optJSONObject("groupName").optString("value"));
            // An absent "contacts" array gives length 0, so the group ends up with an empty
            // contact list.
            int len = jsonMatchedNames != null ? jsonMatchedNames.length() : 0;
            if (jsonMatchedNames != null && len > 0) {
                for (int i = 0; i < len; i++) {

                    contactDescData = new ContactDescData();
                    JSONObject jsonMatchedNameItems = jsonMatchedNames.optJSONObject(i);
                    contactDescData.setContactId(getDecodedID(jsonMatchedNameItems.optJSONObject(
                            "contactID").optString("value")));

                    contactDescData.setFullName(jsonMatchedNameItems.optJSONObject("contactName")
                            .optString("value"));
                    contactsList.add(contactDescData);
                }
            }

        }
        grpData.setGrpcontactList(contactsList);
        contactGrpList.add(grpData);
    }
/**
 * get data from groups Type parameter
 * @throws JSONException
 */
    private void groupItemArrayParameterMatchName() throws JSONException {
        // Replaces contactGrpList with one group per element of "groups", each with a decoded id,
        // a name and a null third value. An absent array leaves the list empty; an element missing
        // "groupID" or "groupName" throws JSONException.
        jsonGroupType = mDataType.optJSONArray("groups");
        contactGrpList = new ArrayList<ContactGroupData>();

        int len = jsonGroupType != null ? jsonGroupType.length() : 0;
        if (jsonGroupType != null && len > 0) {
            for (int i = 0; i < len; i++) {
                JSONObject jsonGroupTypeItems = jsonGroupType.optJSONObject(i);
                ContactGroupData groupItemData = new ContactGroupData(
                        getDecodedID(jsonGroupTypeItems.getJSONObject("groupID").optString(
                                "value")), jsonGroupTypeItems
                                .getJSONObject("groupName").optString("value"), null);
                contactGrpList.add(groupItemData);
            }

        }

    }

    /**
     * get data with Single parameter Case
     * 
     * @throws JSONException
     */
    private void dataTypeParseContact() throws JSONException {

        // Adds one entry holding at most one typed item, chosen by action: a phone, an address, an
        // email or an event. Phone, address and email items are built from their type id, the text
        // before the first underscore of their type, and "clientData". An action matching none of
        // the groups still adds an entry with only id and name. The chosen group's objects and
        // "contactID" are read with getJSONObject and throw JSONException when absent, while
        // "contactName" is optional.
        ContactDescData contactDescData = new ContactDescData();
        if (action.equalsIgnoreCase("Contact Phone Info")
                || action.equalsIgnoreCase("Contact Matched Phone Info")
                || action.equalsIgnoreCase("Contact Alternate Phone Info")) {
            TypedItemData itemData = new TypedItemData(mDataType.getJSONObject("phoneTypeID")
                    .optString("value"), mDataType.getJSONObject("phoneType")
                    .optString("value").split("_")[0], mDataType.getJSONObject(
                    "clientData").optString("value"));
            contactDescData.getPhoneNumbers().add(itemData);
        }

        else if (action.equalsIgnoreCase("Contact Address Info")
                || action.equalsIgnoreCase("Contact Matched Address Info")
                || action.equalsIgnoreCase("Contact Alternate Address Info")
                || action.equalsIgnoreCase("Contact Address Details")
                || action.equalsIgnoreCase("Confirm Directions to Contact")
                || action.equalsIgnoreCase("Directions to Contact")) {
            TypedItemData itemData = new TypedItemData(mDataType.getJSONObject("addressTypeID")
                    .optString("value"), mDataType.getJSONObject("addressType")
                    .optString("value").split("_")[0], mDataType.getJSONObject(
                    "clientData").optString("value"));
            contactDescData.getAddresses().add(itemData);
        }

        else if (action.equalsIgnoreCase("Contact Email Info")
                || action.equalsIgnoreCase("Contact Matched Email Info")
                || action.equalsIgnoreCase("Contact Alternate Email Info")) {
            TypedItemData itemData = new TypedItemData(mDataType.getJSONObject("emailTypeID")
                    .optString("value"), mDataType.getJSONObject("emailType")
                    .optString("value").split("_")[0], mDataType.getJSONObject(
                    "clientData").optString("value"));
            contactDescData.getEmails().add(itemData);
        }

        else if (action.equalsIgnoreCase("Contact Event Info")
                || action.equalsIgnoreCase("Contact Matched Event Info")
                || action.equalsIgnoreCase("Contact Alternate Event Info")) {

            String eventType = mDataType.getJSONObject("eventType").optString("value")
                    .split("_")[0];
            // Same capitalisation as the event-list parser: "anniversary_2" gives "Anniversary",
            // and an empty type makes substring throw.
            String eventType1 = eventType.substring(0, 1).toUpperCase() + eventType.substring(1);
            String eventDate = mDataType.getJSONObject("clientData").optString("value");

            TypedItemData itemData = new TypedItemData(mDataType.getJSONObject("eventTypeID")
                    .optString("value"), eventType1, eventDate);
            contactDescData.getEvents().add(itemData);

        }

        contactDescData.setContactId(getDecodedID(mDataType.getJSONObject("contactID").optString(
                "value")));

        if (mDataType.has("contactName")) {
            contactDescData.setFullName(mDataType.getJSONObject("contactName").optString(
                    "value"));
        }

        entries.add(contactDescData);

        // Only "Directions to Contact" uses "Query_Launch"; every other action, including "Confirm
        // Directions to Contact", uses "Display_Query".
        if (action.equalsIgnoreCase("Directions to Contact")) {
            widgetAction = "Query_Launch";
        } else {
            widgetAction = "Display_Query";
        }

    }

    /**
     * create list data with Array parameter Case
     * 
     * @throws JSONException
     */
    private void dataItemWithArrayParameterDetailType() throws JSONException {

        // Builds a single entry for one contact that holds every item of one typed list, records
        // the paging position, and fills typeMap, which maps each type name to the suffixes seen
        // for it. The list field is assigned from the first key present, in the order phoneTypes,
        // emailTypes, addressTypes, eventTypes, contactDetails. The loops below test the fields in
        // that same order.
        Context contxt = VoiceServicePlatformApp.getAppContext();
        DeviceInfo deviceInfo = DeviceInfo.getInstance(contxt);
        NavigationItemData navigationData = null;

        // The paging values go into static fields of SamsungDataConstants, so every parser
        // instance shares them. "currentPageIndex" must be present whenever "pageEndIndex" is, and
        // both values must parse as integers, or this throws.
        if (mDataType.has("pageEndIndex")) {
            SamsungDataConstants.APPLICATION_LIST_ITEM_INDEX = mDataType.optJSONObject(
                    "pageEndIndex").optString("value");
            SamsungDataConstants.APPLICATION_CURRENT_ITEM_INDEX = mDataType.optJSONObject(
                    "currentPageIndex").optString("value");

            // five items per page
            int index = ((Integer.parseInt(SamsungDataConstants.APPLICATION_CURRENT_ITEM_INDEX) - 1) * 5)
                    + Integer.parseInt(SamsungDataConstants.APPLICATION_LIST_ITEM_INDEX);
            // Absolute end position with five items per page: current page 3 and page end index 2
            // give (3 - 1) * 5 + 2 = 12.
            SamsungDataConstants.APPLICATION_CURRENT_END_INDEX = Integer.toString(index);
        }

        if (mDataType.has("phoneTypes")) {
            jsonPhoneType = mDataType.optJSONArray("phoneTypes");
        } else if (mDataType.has("emailTypes")) {
            jsonEmailType = mDataType.optJSONArray("emailTypes");
        } else if (mDataType.has("addressTypes")) {
            jsonAddressType = mDataType.optJSONArray("addressTypes");
        } else if (mDataType.has("eventTypes")) {
            jsonEventType = mDataType.optJSONArray("eventTypes");
        } else if (mDataType.has("contactDetails")) {
            jsonCommonType = mDataType.optJSONArray("contactDetails");
        }
        ContactDescData contactDescData = new ContactDescData();
        // A new map is made on every call, so types from earlier lists do not carry over into this
        // one.
        typeMap = new HashMap<String, ArrayList<String>>();

        ArrayList<String> counterList = new ArrayList<String>();

        contactDescData
                .setFullName(mDataType.getJSONObject("contactName").optString("value"));

        contactDescData.setContactId(getDecodedID(mDataType.getJSONObject("contactID").optString(
                "value")));

        // Without "pageEndIndex", navigationData stays null and that null is still appended to
        // navigationArrayData at the end. With it, "pageStartIndex", "currentPageIndex" and
        // "listCount" must also be present, since optJSONObject returns null for a missing key.
        JSONObject page = mDataType.optJSONObject("pageEndIndex");
        if (page != null) {
            navigationData = new NavigationItemData(mDataType.optJSONObject("pageEndIndex")
                    .optInt("value"), mDataType.optJSONObject("pageStartIndex").optInt(
                    "value"), mDataType.optJSONObject("currentPageIndex").optInt(
                    "value"), mDataType.optJSONObject("listCount").optInt(
                    "value"), true);
        }

        if (jsonPhoneType != null) {
            int length = jsonPhoneType.length();
            for (int i = 0; i < length; i++) {

                JSONObject jsonPhoneTypeItems = jsonPhoneType.optJSONObject(i);
                String phoneType = jsonPhoneTypeItems.getJSONObject("phoneType")
                        .optString("value").split("_")[0];

                // For the en-US locale the type name is lowercased before it is used as both the
                // map key and the item type, so "Mobile_1" and "mobile_2" share the key "mobile".
                if (deviceInfo.getLocale().equalsIgnoreCase("en-US")) {
                    phoneType = phoneType.toLowerCase();
                }
                counterList = new ArrayList<String>();

                // The text after the first underscore is the counter, and a value with no
                // underscore makes index 1 throw ArrayIndexOutOfBoundsException. Under en-US, the
                // values "Mobile_1", "Mobile_2" and "Home_1" give typeMap {mobile=[1, 2],
                // home=[1]}.
                String counter = jsonPhoneTypeItems.getJSONObject("phoneType")
                        .optString("value").split("_")[1];

                // A repeated type appends to its existing list; the new list made above is used
                // only for a type seen for the first time.
                if (typeMap.containsKey(phoneType)) {
                    counterList = typeMap.get(phoneType);
                    counterList.add(counter);
                    typeMap.put(phoneType, counterList);
                } else {
                    counterList.add(counter);
                    typeMap.put(phoneType, counterList);
                }

                TypedItemData itemData = new TypedItemData(jsonPhoneTypeItems.getJSONObject(
                        "phoneTypeID").optString("value"), phoneType,
                        jsonPhoneTypeItems.getJSONObject("clientData").optString("value"));

                contactDescData.getPhoneNumbers().add(itemData);
            }

        } else if (jsonEmailType != null) {

            int length = jsonEmailType.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonEmailTypeItems = jsonEmailType.optJSONObject(i);
                String emailType = jsonEmailTypeItems.getJSONObject("emailType")
                        .optString("value").split("_")[0];
                if (deviceInfo.getLocale().equalsIgnoreCase("en-US")) {
                    emailType = emailType.toLowerCase();
                }
                counterList = new ArrayList<String>();

                String emailCounter = jsonEmailTypeItems.getJSONObject("emailType")
                        .optString("value").split("_")[1];

                if (typeMap.containsKey(emailType)) {
                    counterList = typeMap.get(emailType);
                    counterList.add(emailCounter);
                    typeMap.put(emailType, counterList);
                } else {
                    counterList.add(emailCounter);
                    typeMap.put(emailType, counterList);
                }
                TypedItemData itemData = new TypedItemData(jsonEmailTypeItems.getJSONObject(
                        "emailTypeID").optString("value"), emailType, jsonEmailTypeItems
                        .getJSONObject("clientData").optString("value"));
                contactDescData.getEmails().add(itemData);
            }

        } else if (jsonAddressType != null) {

            int length = jsonAddressType.length();
            for (int i = 0; i < length; i++) {

                JSONObject jsonAddressTypeItems = jsonAddressType.optJSONObject(i);
                String addressType = jsonAddressTypeItems.getJSONObject("addressType")
                        .optString("value").split("_")[0];
                if (deviceInfo.getLocale().equalsIgnoreCase("en-US")) {
                    addressType = addressType.toLowerCase();
                }
                counterList = new ArrayList<String>();

                String addressTypeCounter = jsonAddressTypeItems.getJSONObject("addressType")
                        .optString("value").split("_")[1];

                if (typeMap.containsKey(addressType)) {
                    counterList = typeMap.get(addressType);
                    counterList.add(addressTypeCounter);
                    typeMap.put(addressType, counterList);
                } else {
                    counterList.add(addressTypeCounter);
                    typeMap.put(addressType, counterList);
                }

                TypedItemData itemData = new TypedItemData(jsonAddressTypeItems.getJSONObject(
                        "addressTypeID").optString("value"), addressType,
                        jsonAddressTypeItems.getJSONObject("clientData").optString(
                                "value"));
                contactDescData.getAddresses().add(itemData);
            }
        } else if (jsonEventType != null) {
            int length = jsonEventType.length();
            for (int i = 0; i < length; i++) {

                // Event items are lowercased like the others under en-US, but they are not added
                // to typeMap.
                JSONObject jsonEventTypeItems = jsonEventType.optJSONObject(i);
                String eventType = jsonEventTypeItems.getJSONObject("eventType")
                        .optString("value").split("_")[0];
                if (deviceInfo.getLocale().equalsIgnoreCase("en-US")) {
                    eventType = eventType.toLowerCase();
                }

                String eventDate = jsonEventTypeItems.getJSONObject("clientData").optString(
                        "value");

                TypedItemData itemData = new TypedItemData(jsonEventTypeItems.getJSONObject(
                        "eventTypeID").optString("value"), eventType, eventDate);
                contactDescData.getEvents().add(itemData);

            }

        } else if (jsonCommonType != null) {

            int length = jsonCommonType.length();
            for (int i = 0; i < length; i++) {

                JSONObject jsonCommonTypeItems = jsonCommonType.optJSONObject(i);

                // Items in "contactDetails" take their id from the key "dataTypeId" and their type
                // from "data". They are neither lowercased nor added to typeMap.
                TypedItemData itemData = new TypedItemData(jsonCommonTypeItems.getJSONObject(
                        "dataTypeId").optString("value"), jsonCommonTypeItems
                        .getJSONObject("data").optString("value").split("_")[0],
                        jsonCommonTypeItems.getJSONObject("clientData").optString(
                                "value"));
                contactDescData.getContactCommonTypeList().add(itemData);
            }

        }

        navigationArrayData.add(navigationData);
        entries.add(contactDescData);
        widgetAction = "Display_Query";

    }

    /**
     * set Data with Match Name Paramenter
     * 
     * @throws JSONException
     */
    private void dataItemWithArrayParameterMatchName() throws JSONException {

        // Adds one entry per element of "contacts", each with a decoded id, a name and, when a
        // "starred" object is present, its value. Paging is recorded as in the detail-type parser,
        // but the static paging constants are left untouched. "searchedName" is read through
        // optJSONObject, so its absence causes a NullPointerException before any contact is read.
        jsonMatchedNames = new JSONArray();
        jsonMatchedNames = mDataType.optJSONArray("contacts");

        JSONObject page;

        NavigationItemData navigationData = null;
        page = mDataType.optJSONObject("pageEndIndex");
        if (page != null) {
            navigationData = new NavigationItemData(mDataType.optJSONObject("pageEndIndex")
                    .optInt("value"), mDataType.optJSONObject("pageStartIndex").optInt(
                    "value"), mDataType.optJSONObject("currentPageIndex").optInt(
                    "value"), mDataType.optJSONObject("listCount").optInt(
                    "value"), true);
        }
        searchedName = mDataType.optJSONObject("searchedName").optString("value");

        if (jsonMatchedNames != null) {
            int len = jsonMatchedNames.length();
            for (int i = 0; i < len; i++) {

                ContactDescData contactDescData = new ContactDescData();
                JSONObject jsonMatchedNameItems = jsonMatchedNames.optJSONObject(i);
                contactDescData.setContactId(getDecodedID(jsonMatchedNameItems.optJSONObject(
                        "contactID").optString("value")));

                contactDescData.setFullName(jsonMatchedNameItems.optJSONObject("contactName")
                        .optString("value"));

                if (jsonMatchedNameItems.has("starred")) {
                    contactDescData.setStar(jsonMatchedNameItems.optJSONObject("starred").optString(
                            "value"));
                }
                entries.add(contactDescData);
            }
        }

        // The navigation item is appended even when null, so the freshly created
        // navigationArrayData holds exactly one element after this call.
        navigationArrayData.add(navigationData);

    }

    /**
     * Drops the first four characters of the id value and passes the rest to PLMUtils.decodedId. A
     * value shorter than four characters, including the empty string optString returns for a
     * missing "value", makes substring throw StringIndexOutOfBoundsException.
     */
    private String getDecodedID(String conId) {

        String subConID = conId.substring(4);
        return PLMUtils.decodedId(subConID);

    }

    /**
     * As with createJson, no send-command body is built and null is returned.
     */
    @Override
    protected JSONObject createJsonForSendCommand(SVUploadAction svUploadAction)
            throws JSONException {
        return null;
    }
}
