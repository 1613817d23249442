/*
 * Holds a flat table of public static final String literals, plus one int, used as action names,
 * data-type names, field keys, dotted send-command keys and a few display texts for the HFD and
 * VBT exchanges. Nothing here computes anything or holds changing state. Because every value is a
 * plain literal, any code matching against one has to reproduce it exactly, including case, spaces
 * and hyphens. Several names share a single value, and many values are prefixes of others, so
 * equals, equalsIgnoreCase, contains and startsWith can give different answers for the same pair.
 */
package com.samsung.voiceserviceplatform.database;

/**
 * Every field is initialised with a literal, so each is a constant variable under the Java
 * language rules. It can serve as a switch case label, and a class compiled against it keeps the
 * old literal until that class is recompiled, so changing a value here means rebuilding its users.
 * Two names that hold the same value cannot both label cases in one switch, because that is a
 * duplicate label.
 */
public class HFDConstants {

    //HFD interface strings
    public static final String APPLICATION_HFD_CANCEL = "cancel";
    public static final String APPLICATION_HFD_INCOMING_MESSAGE_DEFAULT_BODY = "Message body is hidden";
    public static final String APPLICATION_HFD_CONTEXT_INCOMING_SMS = "Incoming SMS";
    /**
     * The value is "Incoming Call No-op", not the bare "Incoming Call", so equals against the
     * shorter words fails; the same No-op suffix appears in VBT_SEND_COMMAND_NO_OP_ACTIVE_CONTACT.
     */
    public static final String APPLICATION_HFD_CONTEXT_INCOMING_CALL = "Incoming Call No-op";
    /**
     * "Read New SMS" and "Read SMS" further down are unrelated by prefix: neither startsWith the
     * other.
     */
    public static final String APPLICATION_HFD_COMMAND_READ_NEW_SMS = "Read New SMS";
    public static final String APPLICATION_HFD_RESPONSE_RECIPIENT = "Recipients";
    /**
     * Holds "items", the same value as APPLICATION_HFD_DRIVER_DATA_ITEMS, so the two names are
     * interchangeable at run time; the _1 variant holds the separate key "recentCalls".
     */
    public static final String APPLICATION_HFD_RESPONSE_RECENT_CALLS_DATA = "items";
    public static final String APPLICATION_HFD_RESPONSE_RECENT_CALLS_DATA_1 = "recentCalls";
    public static final String APPLICATION_HFD_RESPONSE_MISSED_CALLS_DATA = "missedCalls";
    /**
     * Capital-ID "phoneTypeID", which is also shared by APPLICATION_HFD_DRIVER_PHONE_TYPE_ID and
     * APPLICATION_HFD_RESPONSE_DATA_PHONETYPEID; the next two hold "phoneTypeId". equals tells the
     * spellings apart, but equalsIgnoreCase("phoneTypeId") is true for both.
     */
    public static final String APPLICATION_HFD_RESPONSE_RECENT_CALLS_PHONETYPE_ID = "phoneTypeID";
    public static final String APPLICATION_HFD_RESPONSE_RECENT_CALLS_PHONETYPE_ID_1 = "phoneTypeId";
    public static final String APPLICATION_HFD_RESPONSE_MISSED_CALLS_PHONETYPE_ID = "phoneTypeId";
    /**
     * Third spelling of a similar idea: "New Messages" here, camelCase "newMessages" and
     * capitalised "Messages" among the driver keys, all distinct under equals.
     */
    public static final String APPLICATION_HFD_RESPONSE_NEW_MESSAGES = "New Messages";
    /**
     * A prefix of two values below, "Call Contact Confirmed" and "Call Contact Get Confirmation",
     * so a chain of startsWith tests would have to try the longer values first to reach them.
     */
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_CALLCONTACT = "Call Contact";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_CALLBACKSMSSENDER = "Call Back SMS Sender";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_CALLCONTACTCONFIRMED = "Call Contact Confirmed";
    public static final String ACTION_TYPE_CALL_CONTACT_GET_CONFIRMATION = "Call Contact Get Confirmation";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_CALLNUMBER_CONFIRMED = "Call Number Confirmed";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_CALLSMSRECIPIENT = "Call SMS Recipient";
    /**
     * Same prefix pattern as the voice variant: "Video Call Contact" starts both "Video Call
     * Contact Confirmed" and "Video Call Contact Get Confirmation".
     */
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_VIDEO_CALLCONTACT = "Video Call Contact";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_VIDEO_CALL_CONTACT_CONFIRMED = "Video Call Contact Confirmed";
    public static final String ACTION_TYPE_VIDEO_CALL_CONTACT_GET_CONFIRMATION = "Video Call Contact Get Confirmation";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_VIDEO_CALL_NUMBER_CONFIRMED = "Video Call Number Confirmed";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_GET_ADDITIONAL_RECIPIENT = "Get Additional Recipient";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_SELECT_RECIPIENT_TO_REMOVE = "Select Recipient to Remove";
    /**
     * The value is "Get SMS Confirmation" although the name ends in CONFIRMED; match on the value.
     * It is also a prefix of the three "Get SMS Confirmation - ..." values after it, and "Get SMS
     * Confirmation - List" is itself a prefix of "Get SMS Confirmation - List - Rejected".
     */
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_GET_SMS_CONFIRMED = "Get SMS Confirmation";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_GET_SMS_CONFIRMATION_REJECTED = "Get SMS Confirmation - Rejected";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_GET_SMS_CONFIRMATION_LIST = "Get SMS Confirmation - List";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_GET_SMS_CONFIRMATION_LIST_REJECTED = "Get SMS Confirmation - List - Rejected";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_GET_SMS_DELETE_CONFIRMATION = "Get SMS Delete Confirmation";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_GET_SMS_DELETE_FROM_LIST_CONFIRMATION = "Get SMS Delete From List Confirmation";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_GET_SMS_CANCEL_CONFIRMATION = "Get SMS Cancel Confirmation";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_SEND_SMS_CONFIRMED = "Send SMS Confirmed";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_READ_OUTGOING_SMS = "Read Outgoing SMS";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_SMS_CONFIRM = "Confirm SMS";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_REDIAL_REQUEST = "Redial Request";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_REDIAL_CONFIRMED = "Redial Confirmed";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_REDIAL_REPLY = "Redial Reply";
    /**
     * Two-level prefix chain: "List Partial Name Matches" starts the "- SMS" value, and that one
     * in turn starts "List Partial Name Matches - SMS With Body".
     */
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_LISTPARTIALNAMEMATCH = "List Partial Name Matches";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_LISTPARTIALNAMEMATCHSMS = "List Partial Name Matches - SMS";
    /**
     * This value and the next are camelCase like the field keys, unlike the spaced, capitalised
     * action names around them.
     */
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_MATCHED_NAMES = "matchedNames";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_PHONE_TYPES = "phoneTypes";
    /**
     * "List Phone Types - SMS" is a prefix of "List Phone Types - SMS With Body" two lines down.
     */
    public static final String APPLICATION_HFD_RESPONSE_ACTION_NAME_LIST_PHONE_TYPE_SMS = "List Phone Types - SMS";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_LIST_PARTIAL_NAME_MATCHES_SMS_WITH_BODY = "List Partial Name Matches - SMS With Body";
    public static final String APPLICATION_HFD_RESPONSE_ACTION_NAME_LIST_PHONE_TYPE_SMS_WITH_BODY = "List Phone Types - SMS With Body";
    public static final String APPLICATION_HFD_RESPONSE_ACTION_ONE_MISSED_CALL_FROM_UNKNOWN = "One Missed Call From Unknown";
    /**
     * "Missed Calls" starts many later values, e.g. "Missed Calls Request", "Missed Calls Reply",
     * "Missed Calls - 2 Contacts" and all three "Missed Calls From Contact" forms.
     */
    public static final String APPLICATION_HFD_RESPONSE_ACTION_MISSED_CALLS = "Missed Calls";
    public static final String APPLICATION_HFD_RESPONSE_KEY_MESSAGE_TYPE = "messageType";
    /**
     * Capital-ID "msgID", in contrast to "contactId" and "phoneTypeId" elsewhere.
     */
    public static final String APPLICATION_HFD_RESPONSE_KEY_MESSAGE_ID = "msgID";
    public static final String APPLICATION_HFD_RESPONSE_KEY_TIMESTAMP = "timestamp";
    public static final String APPLICATION_HFD_RESPONSE_KEY_SMS = "SMS";
    public static final String APPLICATION_HFD_RESPONSE_KEY_MMS = "MMS";
    public static final String APPLICATION_HFD_RESPONSE_KEY_HAS_ATTACHMENT = "hasAttachment";
    /**
     * "contactName" is held by three names in total, here and by
     * APPLICATION_HFD_RESPONSE_DATA_CONTACTNAME and its 1 twin, so all three are interchangeable.
     */
    public static final String APPLICATION_HFD_RESPONSE_KEY_CONTACTNAME = "contactName";
    public static final String APPLICATION_HFD_RESPONSE_FIELD_PHONENUMBER = "phoneNumber";
    public static final String APPLICATION_HFD_RESPONSE_DATATYPESLIST = "Data Types List";
    public static final String APPLICATION_HFD_RESPONSE_CURRENT_MESSAGE = "currentMessage";
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE = "dataType";
    /**
     * "Unknown" is a prefix of PREFIX_FOR_UNKNOWN_SENDER's "UnknownSender":
     * startsWith(APPLICATION_HFD_UNKNOWN) matches both, while equals matches only this one.
     */
    public static final String APPLICATION_HFD_UNKNOWN = "Unknown";
    public static final String RESPONSE_VALUE = "value";
    public static final String APPLICATION_HFD_DRIVER_DATA_VALUE = "dataValue";
    /**
     * The driver status words "Empty", "Success" and "Status" are capitalised, while the
     * neighbouring driver keys "data", "items" and "message" are lower-case.
     */
    public static final String APPLICATION_HFD_DRIVER_DATA_EMPTY = "Empty";
    public static final String APPLICATION_HFD_DRIVER_DATA_SUCCESS = "Success";
    public static final String APPLICATION_HFD_DRIVER_DATA_STATUS = "Status";
    public static final String APPLICATION_HFD_DRIVER_DATA = "data";
    public static final String APPLICATION_HFD_DRIVER_DATA_ITEMS = "items";
    /**
     * Lower-case d in "contactId"; APPLICATION_HFD_RESPONSE_DATA_CONTACTID holds "contactID", so
     * the two differ under equals.
     */
    public static final String APPLICATION_HFD_DRIVER_DATA_CONTACTID = "contactId";
    public static final String APPLICATION_HFD_DRIVER_PHONE_TYPE_ID = "phoneTypeID";
    public static final String APPLICATION_HFD_DRIVER_DATA_SENDER = "senders";
    public static final String APPLICATION_HFD_DRIVER_NEW_MESSAGES = "newMessages";
    public static final String APPLICATION_HFD_DRIVER_DATA_MESSAGE = "message";
    public static final String APPLICATION_HFD_DRIVER_MESSAGES = "Messages";
    public static final String APPLICATION_HFD_RESPONSE_GROUP_NAME = "groupName";
    public static final String APPLICATION_HFD_RESPONSE_GROUP_ID = "groupID";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_SEND_GROUP_SMS_CONFIRMED = "Send Group SMS Confirmed";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_GET_GROUP_SMS_CANCEL_CONFIRMATION = "Get Group SMS Cancel Confirmation";
    /**
     * Near-twin of APPLICATION_HFD_RESPONSE_ACTIONNAME_RECENT_CALLS further down, whose value is
     * "Display Recent Calls"; the names differ by one underscore, the values differ entirely.
     * "Recent Calls" here also starts "Recent Calls From One Caller", "Recent Calls Reply" and
     * "Recent Calls Request".
     */
    public static final String APPLICATION_HFD_RESPONSE_ACTION_NAME_RECENT_CALLS_FROM_ONE_CALLER = "Recent Calls From One Caller";
    public static final String APPLICATION_HFD_RESPONSE_ACTION_NAME_RECENT_CALLS = "Recent Calls";
    /**
     * Dotted lower-case keys; "contact.number" is held here and by
     * APPLICATION_HFD_SEND_CONTACT_NUMBER, and "contact.fullname" by both the COMMAND_CONTACT_NAME
     * and SEND_CONTACT_FULL_NAME names.
     */
    public static final String APPLICATION_HFD_SEND_COMMAND_PHONE_NUMBER = "contact.number";
    public static final String APPLICATION_HFD_SEND_COMMAND_CONTACT_NAME = "contact.fullname";
    public static final String APPLICATION_HFD_SEND_COMMAND_CONTACT_ID = "contact.nId";
    public static final String APPLICATION_HFD_SEND_CONTACT_NUMBER = "contact.number";
    public static final String APPLICATION_HFD_SEND_CONTACT_FULL_NAME = "contact.fullname";
    /**
     * The phonetype.* dotted keys are distinct strings from the camelCase phoneTypeTts,
     * phoneTypeID and phoneTypeFormal keys defined further down.
     */
    public static final String APPLICATION_HFD_SEND_COMMAND_PHONE_TYPE_TTS = "phonetype.tts";
    public static final String APPLICATION_HFD_SEND_COMMAND_PHONETYPE_ID = "phonetype.id";
    public static final String APPLICATION_HFD_SEND_COMMAND_PHONETYPE_FORMAL = "phonetype.formal";
    /**
     * Group and List variants of "Confirm Send SMS - Confirmed", which MESSAGE_SENDING_SEND holds;
     * the plain form is not a prefix of these two, since " Group" or " List" comes before the
     * hyphen.
     */
    public static final String APPLICATION_HFD_SEND_COMMAND_CONFIRM_SEND_SMS_GROUP_CONFIRMED = "Confirm Send SMS Group - Confirmed";
    public static final String APPLICATION_HFD_SEND_COMMAND_CONFIRM_SEND_SMS_LIST_CONFIRMED = "Confirm Send SMS List - Confirmed";
    /**
     * "Contact" starts "Contact List" and "Phone Number" starts "Phone Number List", so startsWith
     * cannot separate a single item from its list form.
     */
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_CONTACT = "Contact";
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_PARTIALCONTACT = "Partial Contact";
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_PHONENUMBER = "Phone Number";
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_CONTACTLIST = "Contact List";
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_PARTIALNAMELIST = "Partial Name List";
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_PHONENUMBERLIST = "Phone Number List";
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_SINGLE_CONTACT_SMS = "Single Contact SMS";
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_MULTIPLE_CONTACTS_SMS = "Multiple Contacts SMS";
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_GROUP_SMS = "Group SMS";
    /**
     * "Incoming Message" on the next line is a prefix of this "Incoming Messages", and "Incoming
     * Indexed Message" is unrelated by prefix.
     */
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_INCOMING_MESSAGES = "Incoming Messages";
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_INCOMING_MESSAGE = "Incoming Message";
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_INCOMING_INDEXED_MESSAGE = "Incoming Indexed Message";
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_SINGLEMESSAGE = "Single Message";
    /**
     * The value is "Incoming Senders", despite the name, and it differs from the camelCase
     * "incomingSenders" held by APPLICATION_HFD_RESPONSE_ACTIONNAME_INCOMING_SENDERS.
     */
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_SENDERMESSAGE = "Incoming Senders";
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_PHONETYPES = "Phone Types";
    /**
     * Holds "phoneType", the same as APPLICATION_HFD_RESPONSE_DATA_PHONETYPE, and unlike the
     * spaced "Phone Types" just above.
     */
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_PHONETYPE = "phoneType";
    public static final String APPLICATION_HFD_RESPONSE_DATATYPE_OUTGOINGSMS = "Outgoing SMS";
    public static final String APPLICATION_HFD_RESPONSE_DATA_PARTIALNAME = "partialName";
    public static final String APPLICATION_HFD_RESPONSE_DATA_PHONETYPE = "phoneType";
    public static final String APPLICATION_HFD_RESPONSE_DATA_PHONETYPEID = "phoneTypeID";
    public static final String APPLICATION_HFD_RESPONSE_DATA_CONTACTNAME = "contactName";
    public static final String APPLICATION_HFD_RESPONSE_DATA_CONTACTNAME1 = "contactName";
    /**
     * The paging keys "currentPageIndex", "pageEndIndex" and "listCount" are repeated by the
     * MESSAGE_PAGE_* names near the end; "pageStartIndex" has no such twin.
     */
    public static final String APPLICATION_HFD_RESPONSE_DATA_CURRENTPAGEINDEX = "currentPageIndex";
    public static final String APPLICATION_HFD_RESPONSE_DATA_PAGEENDINDEX = "pageEndIndex";
    public static final String APPLICATION_HFD_RESPONSE_DATA_TOTALMESSAGECOUNT = "totalMessageCount";
    public static final String APPLICATION_HFD_RESPONSE_DATA_PAGSTARTINDEX = "pageStartIndex";
    public static final String APPLICATION_HFD_RESPONSE_DATA_LISTCOUNT = "listCount";
    public static final String APPLICATION_HFD_RESPONSE_DATA_MESSAGE = "message";
    /**
     * "clientData" is also held by CLIENT_DATA_DATA, and "messageCount" by both the next name and
     * APPLICATION_HFD_RESPONSE_MESSAGECOUNT.
     */
    public static final String APPLICATION_HFD_RESPONSE_DATA_CLIENT_DATA = "clientData";
    public static final String APPLICATION_HFD_RESPONSE_DATA_MESSAGECOUNT = "messageCount";
    public static final String APPLICATION_HFD_RESPONSE_MESSAGECOUNT = "messageCount";
    public static final String APPLICATION_HFD_RESPONSE_DATA_SENDERID = "senderID";
    public static final String APPLICATION_HFD_RESPONSE_DATA_ACTIVATELISTNAVIGATION = "activateListNavigationCommands";
    public static final String APPLICATION_HFD_RESPONSE_DATA_LASTENTRY = "lastEntry";
    public static final String APPLICATION_HFD_RESPONSE_DATA_TIMESTAMP = "timestamp";
    public static final String APPLICATION_HFD_RESPONSE_DATA_CONTACTID = "contactID";
    public static final String APPLICATION_HFD_RESPONSE_DATA_PHONENUMBER = "phoneNumber";
    public static final String APPLICATION_HFD_RESPONSE_DATA_PHONETYPEFORMAL = "phoneTypeFormal";
    public static final String APPLICATION_HFD_RESPONSE_DATA_PHONETTS = "phoneTypeTts";
    public static final String CLIENT_DATA_DATA = "clientData";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_INCOMING_SENDERS = "incomingSenders";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_READ_SMS = "Read SMS";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_NEW_MESSAGE_SENDER_REQUEST = "New Messages From Sender Request";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_NEW_MESSAGE_SENDER_REPLY = "New Messages From Sender Reply";
    /**
     * "Missed Calls From Contact" is a prefix of both its Reply and Request forms just below.
     */
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_MISSED_CALLS_FROM_CONTACT = "Missed Calls From Contact";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_MISSED_CALLS_FROM_CONTACT_REPLY = "Missed Calls From Contact Reply";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_MISSED_CALLS_FROM_CONTACT_REQUEST = "Missed Calls From Contact Request";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_SHOW_INCOMING_MESSAGES = "Show Incoming Messages";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_READ_INCOMING_MESSAGES = "Read Incoming Messages";
    /**
     * "Show Incoming Message" below starts this, the "- Unknown" form, both "Show Incoming
     * Messages" forms and the plain plural, five values in all; "Show Incoming SMS" does not share
     * it.
     */
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_SHOW_INCOMING_MESSAGE_KNOWN = "Show Incoming Message - Known";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_SHOW_INCOMING_MESSAGE_UNKNOWN = "Show Incoming Message - Unknown";
    /**
     * "Dictate SMS" is a prefix of "Dictate SMS Addition".
     */
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_DICTATE_SMS = "Dictate SMS";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_DICTATE_SMS_ADDITION = "Dictate SMS Addition";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_IGNORE_SMS = "Ignore SMS";


    /**
     * The plain "Confirm Send SMS - Confirmed"; its Group and List forms sit among the
     * send-command keys above.
     */
    public static final String MESSAGE_SENDING_SEND = "Confirm Send SMS - Confirmed";


    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_MISSED_CALLS_REQUEST = "Missed Calls Request";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_MISSED_CALLS_REPLY = "Missed Calls Reply";

    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_CHECK_VOICEMAIL = "Check Voicemail";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_CALL_VOICE_MAIL_CONFIRMED = "Call Voicemail - Confirmed";
    /**
     * Lower-case "call", distinct under equals from every capitalised "Call ..." action name.
     */
    public static final String APPLICATION_HFD_ACTIONNAME_CALL = "call";
    /**
     * The three "- Cancel" values share the "Confirm Send SMS" start, and only the plain one has
     * the hyphen right after "SMS".
     */
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_CONFIRM_SEND_SMS_LIST_CANCEL = "Confirm Send SMS List - Cancel";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_CONFIRM_SEND_SMS_CANCEL = "Confirm Send SMS - Cancel";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_CONFIRM_SEND_SMS_GROUP_CANCEL = "Confirm Send SMS Group - Cancel";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_CONFIRM_CANCEL_SMS_CONFIRM = "Confirm Cancel SMS - Confirm";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_CANCEL_SMS_CONFIRMED = "Cancel SMS - Confirmed";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_DELETE_SMS_CONFIRMED = "Delete SMS - Confirmed";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_DELETE_SMS_FROM_LIST_CONFIRMED = "Delete SMS From List - Confirmed";

    /**
     * "Display Recent Calls", not "Recent Calls"; see
     * APPLICATION_HFD_RESPONSE_ACTION_NAME_RECENT_CALLS for the shorter value.
     */
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_RECENT_CALLS = "Display Recent Calls";

    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_RECENT_CALLS_REPLY = "Recent Calls Reply";

    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_RECENT_CALLS_REQUEST = "Recent Calls Request";

    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_NEW_MESSAGE_FROM_CONTACT_REPLY = "New Messages From Contact Reply";

    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_NEW_MESSAGE_FROM_CONTACT_REQUEST = "New Messages From Contact Request";

    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_NEW_MESSAGE_REQUEST = "New Messages Request";

    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_NEW_MESSAGE_REPLY = "New Messages Reply";

    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_COMMON_NAME_MATCHED = "Call - By Name - Common Name Matched";

    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_DIRECTIONS_TO_CONTACT = "Directions to Contact";

    /**
     * "Get Group SMS Confirmation" is a prefix of its "- Rejected" form defined a few lines down.
     */
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_GET_GROUP_SMS_CONFIRMATION = "Get Group SMS Confirmation";

    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_SELECT_INCOMING_MESSAGE_SENDER = "Select Incoming Message Sender";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_SHOW_INCOMING_MESSAGES_KNOWN = "Show Incoming Messages - Known";

    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_SHOW_INCOMING_MESSAGES_UNKNOWN = "Show Incoming Messages - Unknown";

    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_GET_GROUP_SMS_CONFIRMATION_REJECTED = "Get Group SMS Confirmation - Rejected";

    /**
     * VBT command values; each "Incoming SMS - ..." value sits inside its "Multiple Incoming SMS -
     * ..." partner, so contains("Incoming SMS - Call Back") is true for "Multiple Incoming SMS -
     * Call Back" while equals is not. The context value "Incoming SMS" starts the three single
     * forms.
     */
    public static final String VBT_SEND_COMMAND_NO_OP_ACTIVE_CONTACT = "Active Contact No-op";
    public static final String VBT_SEND_COMMAND_INCOMING_SMS_CALL_BACK = "Incoming SMS - Call Back";
    public static final String VBT_SEND_COMMAND_INCOMING_SMS_READ_IT = "Incoming SMS - Read It";
    public static final String VBT_SEND_COMMAND_MULTIPLE_INCOMING_SMS_READ_AGAIN = "Multiple Incoming SMS - Read Again";
    public static final String VBT_SEND_COMMAND_MULTIPLE_INCOMING_SMS_CALL_BACK = "Multiple Incoming SMS - Call Back";
    public static final String VBT_SEND_COMMAND_INCOMING_SMS_REPLY_CATCH = "Incoming SMS - Reply Catch";
    public static final String VBT_SEND_COMMAND_MULTIPLE_INCOMING_SMS_REPLY_CATCH = "Multiple Incoming SMS - Reply Catch";

    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_MISSED_CALLS_TWO_CONTACTS = "Missed Calls - 2 Contacts";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_SHOW_INCOMING_MESSAGE = "Show Incoming Message";
    public static final String APPLICATION_HFD_RESPONSE_ACTIONNAME_SHOW_INCOMING_SMS = "Show Incoming SMS";
    /**
     * "UnknownSender" begins with APPLICATION_HFD_UNKNOWN's "Unknown"; see that constant for how
     * startsWith treats the pair.
     */
    public static final String PREFIX_FOR_UNKNOWN_SENDER = "UnknownSender";

    /**
     * Holds the "listCount" key despite the INDEX in its name.
     */
    public static final String MESSAGE_PAGE_LIST_INDEX = "listCount";
    public static final String MESSAGE_PAGE_CURRENT_INDEX = "currentPageIndex";
    public static final String MESSAGE_PAGE_END_INDEX = "pageEndIndex";

    /**
     * The only int constant; whether 25 itself is allowed or is the first value refused is left to
     * whatever compares against it.
     */
    public static final int APPLICATION_HFD_GROUP_CONTACT_LIMIT = 25;

    public static final String DATA_FIELD_CONFIRMED_PARTIAL_ALIAS = "confirmedPartialAlias";
    public static final String DATA_FIELD_CONFIRMED_PHONETIC_ALIAS = "confirmedPhoneticAlias";
}
