package com.samsung.voiceserviceplatform.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.upload.PLMUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Device side of the hands-free calls and SMS agent (236). It answers the agent's driver requests
 * from the call log and the SMS/MMS inbox, sends and deletes SMS for the confirmed widget actions,
 * marks shown messages read, and builds the notification data for incoming SMS, calls and missed
 * calls. A sender that is not a contact is handed to the server as "UnknownSender" + SMS thread id
 * and an MMS message id as "MMS" + MMS id, so later requests can find the sender again.
 */
public class SamsungHFDNativeHandler implements NativeDataHandler {

    private static final String TAG = "SamsungHFDNativeHandler";

    private static final Uri SMS_URI = Uri.parse("content://sms");
    private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");
    private static final Uri MMS_URI = Uri.parse("content://mms");
    private static final Uri MMS_INBOX_URI = Uri.parse("content://mms/inbox");
    private static final Uri MMS_PART_URI = Uri.parse("content://mms/part");

    /**
     * Address rows of this type (PduHeaders.FROM) name the sender of an MMS.
     */
    private static final String MMS_ADDRESS_TYPE_FROM = "137";

    private static final String MMS_ID_PREFIX = "MMS";

    /**
     * At most this many calls go into a recent calls reply, newest first.
     */
    private static final int RECENT_CALLS_LIMIT = 10;

    private Context mContext;

    public SamsungHFDNativeHandler() {
        mContext = VoiceServicePlatformApp.getAppContext();
    }

    /**
     * Dispatches on the action of the ContactData, compared ignoring case. A driver request comes
     * back as the same object renamed to its reply, with the entries (and unread messages) that
     * SamsungHFDParser.createJson reads. "Get SMS Confirmation" returns the sender's number as a
     * String. Unknown actions return null.
     */
    @Override
    public Object dataActionExecutor(Object mData) {
        ContactData data = (ContactData) mData;
        String action = data.getAction();
        Object result = null;

        SVoiceLog.debug(TAG, "action received : " + action);

        if (action.equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_REDIAL_REQUEST)) {
            data.setEntries(getCallEntries(CallLog.Calls.TYPE + " = ?", new String[] {
                    String.valueOf(CallLog.Calls.OUTGOING_TYPE)
            }, 1, null));
            data.setAction(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_REDIAL_REPLY);
            result = data;
        } else if (action.equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_MISSED_CALLS_REQUEST)) {
            data.setEntries(getNewMissedCalls(null));
            data.setAction(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_MISSED_CALLS_REPLY);
            result = data;
        } else if (action.equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_MISSED_CALLS_FROM_CONTACT_REQUEST)) {
            ContactDescData contact = getContactById(getDecodedID(data.getEntries().get(0).getContactId()));
            data.setEntries(getNewMissedCalls(contact.getPhoneNumbers()));
            data.setAction(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_MISSED_CALLS_FROM_CONTACT_REPLY);
            result = data;
        } else if (action.equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_RECENT_CALLS_REQUEST)) {
            data.setEntries(getCallEntries(null, null, RECENT_CALLS_LIMIT, null));
            data.setAction(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_RECENT_CALLS_REPLY);
            result = data;
        } else if (action.equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_NEW_MESSAGE_REQUEST)) {
            result = getNewMessages(data);
        } else if (action.equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_NEW_MESSAGE_SENDER_REQUEST)) {
            result = getNewMessagesFromSender(data);
        } else if (action.equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_NEW_MESSAGE_FROM_CONTACT_REQUEST)) {
            result = getNewMessagesFromContact(data);
        } else if (action.equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_SEND_SMS_CONFIRMED)
                || action.equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_SEND_GROUP_SMS_CONFIRMED)) {
            sendSMS(data);
            result = data;
        } else if (action.equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_DELETE_SMS_CONFIRMED)
                || action.equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_DELETE_SMS_FROM_LIST_CONFIRMED)) {
            deleteSMS(data);
            result = data;
        } else if (action.equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_SHOW_INCOMING_MESSAGES_KNOWN)
                || action.equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_SHOW_INCOMING_MESSAGES_UNKNOWN)
                || action.equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_READ_INCOMING_MESSAGES)) {
            result = showIncomingMessages(data);
        } else if (action.equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_GET_SMS_CONFIRMED)) {
            result = getSenderAddress(data.getEntries().get(0));
        }
        return result;
    }

    /**
     * The responses of this agent carry the same contact entries as those of the contacts agent,
     * so the contacts handler's check applies: a contact id with no rows left on the device
     * replaces the answer with the out-of-sync text.
     */
    public HashMap<String, String> dataActionExecutor(SVAction svAction) {
        return new ContactsNativeDataHandler(mContext).dataActionExecutor(svAction);
    }

    /**
     * Builds the data queued for a phone notification: an incoming SMS, MMS or voicemail keeps the
     * intent action (an SMS also carries its sender and text), a ringing call becomes "Incoming
     * Call No-op" with the caller, and the app's missed-calls intent carries the new missed calls.
     * Any other intent gives null.
     */
    @Override
    public Object retrieveDataForNotification(Intent intent) {
        String action = intent.getAction();
        ContactData contactData = null;

        if (action.equals(NotificationDataConstants.ACTION_INTENT_NEW_INCOMING_MESSAGE)
                || action.equalsIgnoreCase(NotificationDataConstants.ACTION_INTENT_NEW_INCOMING_MULTIMEDIA_MESSAGE)
                || action.equalsIgnoreCase(NotificationDataConstants.ACTION_INTENT_NEW_VOICEMAIL)) {
            ArrayList<ContactDescData> entries = new ArrayList<ContactDescData>();
            ArrayList<MessageData> unreadMessages = new ArrayList<MessageData>();
            Bundle extras = intent.getExtras();
            if (action.equals(NotificationDataConstants.ACTION_INTENT_NEW_INCOMING_MESSAGE) && extras != null
                    && extras.get("pdus") != null) {
                // A long SMS arrives as several PDUs from one sender; their texts are joined.
                Object[] pdus = (Object[]) extras.get("pdus");
                StringBuilder body = new StringBuilder();
                String address = null;
                long timeStamp = 0;
                for (Object pdu : pdus) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                    address = smsMessage.getOriginatingAddress();
                    timeStamp = smsMessage.getTimestampMillis();
                    body.append(smsMessage.getMessageBody());
                }
                entries.add(getContactForNumber(address));
                unreadMessages.add(new MessageData(null, null, HFDConstants.APPLICATION_HFD_RESPONSE_KEY_SMS, null, null, null,
                        body.toString(), "false", null, null, timeStamp, 0, 0, 0));
            }
            contactData = new ContactData(null, action, null, entries);
            contactData.setUnreadMessage(unreadMessages);
        } else if (action.equals(NotificationDataConstants.ACTION_INTENT_PHONE_STATE_CHANGED)
                && TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            ContactDescData caller = getContactForNumber(intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
            caller.setContactId(getEncodedID(caller.getContactId()));
            contactData = new ContactData(null, HFDConstants.APPLICATION_HFD_CONTEXT_INCOMING_CALL, caller);
        } else if (action.equals(NotificationDataConstants.ACTION_INTENT_MISSED_CALLS)) {
            contactData = new ContactData(null, action, null, getNewMissedCalls(null));
        }
        return contactData;
    }

    /**
     * Returns the members of a contact group with their full names and contact ids; the list is
     * empty, never null, when the group has none.
     */
    public ArrayList<ContactDescData> getContactsByGroup(long groupId) {
        ArrayList<ContactDescData> contactList = new ArrayList<ContactDescData>();
        Cursor cursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {
                ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME
        }, ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.DATA1 + " = ?", new String[] {
                ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId)
        }, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ContactDescData contact = new ContactDescData();
                    contact.setContactId(cursor.getString(0));
                    contact.setFullName(cursor.getString(1));
                    contactList.add(contact);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactList;
    }

    /**
     * not required
     */
    @Override
    public Object retrieveData() {
        return null;
    }

    /**
     * not required
     */
    @Override
    public void saveData() {
    }

    /**
     * not required
     */
    @Override
    public void updateData() {
    }

    /**
     * not required
     */
    @Override
    public void deleteData() {
    }

    /**
     * not required
     */
    @Override
    public void launchApp() {
    }

    /**
     * Missed calls not yet seen, newest first; with numbers given, only calls from one of them.
     */
    private ArrayList<ContactDescData> getNewMissedCalls(ArrayList<TypedItemData> fromNumbers) {
        return getCallEntries(CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?", new String[] {
                String.valueOf(CallLog.Calls.MISSED_TYPE), "1"
        }, 0, fromNumbers);
    }

    /**
     * One entry per call-log row, newest first, up to limit rows (0 for all), each with the
     * caller's name ("" when unknown) and PLM contact id ("" when unknown). createJson reads call
     * k's number as entry k's k-th phone item, so all entries share one phone list that holds the
     * numbers of the calls in order.
     */
    private ArrayList<ContactDescData> getCallEntries(String selection, String[] selectionArgs, int limit,
            ArrayList<TypedItemData> fromNumbers) {
        ArrayList<ContactDescData> entries = new ArrayList<ContactDescData>();
        ArrayList<TypedItemData> numbers = new ArrayList<TypedItemData>();
        Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] {
                CallLog.Calls.NUMBER
        }, selection, selectionArgs, CallLog.Calls.DATE + " DESC");
        try {
            if (cursor != null) {
                while (cursor.moveToNext() && (limit == 0 || entries.size() < limit)) {
                    String number = cursor.getString(0);
                    if (fromNumbers != null && !isNumberInList(number, fromNumbers)) {
                        continue;
                    }
                    ContactDescData caller = getContactForNumber(number);
                    caller.setContactId(getEncodedID(caller.getContactId()));
                    numbers.add(caller.getPhoneNumbers().get(0));
                    caller.setPhoneNumbers(numbers);
                    entries.add(caller);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;
    }

    private boolean isNumberInList(String number, ArrayList<TypedItemData> numbers) {
        for (TypedItemData item : numbers) {
            if (PhoneNumberUtils.compare(number, item.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * "New Messages Reply": every unread SMS and MMS, oldest first. entries and unread messages run
     * in parallel, one sender per message; a known sender carries the device contact id, which
     * createJson encodes, and an unknown one carries the thread id as its number.
     */
    private ContactData getNewMessages(ContactData data) {
        ArrayList<ContactDescData> entries = new ArrayList<ContactDescData>();
        ArrayList<MessageData> unreadMessages = new ArrayList<MessageData>();
        for (UnreadMessage message : getUnreadMessages()) {
            ContactDescData sender = getContactForNumber(message.address);
            if (sender.getContactId() == null) {
                sender.getPhoneNumbers().get(0).setValue(message.threadId);
            }
            entries.add(sender);
            unreadMessages.add(message.toMessageData());
        }
        data.setEntries(entries);
        data.setUnreadMessage(unreadMessages);
        data.setAction(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_NEW_MESSAGE_REPLY);
        return data;
    }

    /**
     * "New Messages From Sender Reply": the texts of the unread messages from the number in the
     * first entry, or from its thread when the number is an unknown sender's handle.
     */
    private ContactData getNewMessagesFromSender(ContactData data) {
        String number = data.getEntries().get(0).getPhoneNumbers().get(0).getValue();
        ArrayList<String> messages = new ArrayList<String>();
        for (UnreadMessage message : getUnreadMessages()) {
            boolean fromSender;
            if (number.startsWith(HFDConstants.PREFIX_FOR_UNKNOWN_SENDER)) {
                fromSender = number.substring(HFDConstants.PREFIX_FOR_UNKNOWN_SENDER.length()).equals(message.threadId);
            } else {
                fromSender = PhoneNumberUtils.compare(number, message.address);
            }
            if (fromSender) {
                messages.add(message.body);
            }
        }
        data.setMessages(messages);
        data.setAction(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_NEW_MESSAGE_SENDER_REPLY);
        return data;
    }

    /**
     * "New Messages From Contact Reply": one entry for the contact, whose unread message list holds
     * the unread messages sent from any of the contact's numbers. Its phone list repeats the
     * matching number once per message, which createJson counts per number.
     */
    private ContactData getNewMessagesFromContact(ContactData data) {
        ContactDescData contact = getContactById(getDecodedID(data.getEntries().get(0).getContactId()));
        ArrayList<TypedItemData> messageNumbers = new ArrayList<TypedItemData>();
        ArrayList<MessageData> contactMessages = new ArrayList<MessageData>();
        for (UnreadMessage message : getUnreadMessages()) {
            for (TypedItemData number : contact.getPhoneNumbers()) {
                if (PhoneNumberUtils.compare(message.address, number.getValue())) {
                    MessageData messageData = message.toMessageData();
                    messageData.setPhoneData(number);
                    contactMessages.add(messageData);
                    messageNumbers.add(number);
                    break;
                }
            }
        }
        contact.setPhoneNumbers(messageNumbers);
        contact.setUnreadMessageList(contactMessages);
        ArrayList<ContactDescData> entries = new ArrayList<ContactDescData>();
        entries.add(contact);
        data.setEntries(entries);
        data.setAction(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_NEW_MESSAGE_FROM_CONTACT_REPLY);
        return data;
    }

    /**
     * Sends the first message text to every recipient's number, or for a group SMS to the first
     * number of each group member, at most APPLICATION_HFD_GROUP_CONTACT_LIMIT of them.
     */
    private void sendSMS(ContactData data) {
        String message = data.getMessages().get(0);
        ArrayList<String> numbers = new ArrayList<String>();

        if (data.getAction().equalsIgnoreCase(HFDConstants.APPLICATION_HFD_RESPONSE_ACTIONNAME_SEND_GROUP_SMS_CONFIRMED)) {
            // The group entry holds the group id from the response in place of a contact id.
            long groupId = Long.parseLong(getDecodedID(data.getEntries().get(0).getContactId()));
            ArrayList<ContactDescData> members = new ContactsNativeDataHandler(mContext).getSampleContactList(groupId);
            if (members != null) {
                for (ContactDescData member : members) {
                    if (numbers.size() == HFDConstants.APPLICATION_HFD_GROUP_CONTACT_LIMIT) {
                        break;
                    }
                    if (!member.getPhoneNumbers().isEmpty()) {
                        numbers.add(member.getPhoneNumbers().get(0).getValue());
                    }
                }
            }
        } else {
            for (ContactDescData recipient : data.getEntries()) {
                if (!recipient.getPhoneNumbers().isEmpty()) {
                    numbers.add(getSenderAddress(recipient));
                }
            }
        }

        SmsManager smsManager = SmsManager.getDefault();
        // Only a text longer than one SMS is divided into parts.
        boolean multipart = SmsMessage.calculateLength(message, false)[0] > 1;
        for (String number : numbers) {
            SVoiceLog.debug(TAG, "sending SMS to " + number);
            if (multipart) {
                smsManager.sendMultipartTextMessage(number, null, smsManager.divideMessage(message), null, null);
            } else {
                smsManager.sendTextMessage(number, null, message, null, null);
            }
        }
    }

    /**
     * Deletes the message each entry names: by its MMS or SMS id when the entry carries one in
     * place of a number, otherwise the inbox message from that sender with the given text.
     */
    private void deleteSMS(ContactData data) {
        String body = null;
        if (data.getMessages() != null && !data.getMessages().isEmpty()) {
            body = data.getMessages().get(0);
        }
        for (ContactDescData entry : data.getEntries()) {
            if (entry.getPhoneNumbers().isEmpty()) {
                continue;
            }
            String value = entry.getPhoneNumbers().get(0).getValue();
            int deleted = 0;
            if (value.startsWith(MMS_ID_PREFIX)) {
                deleted = mContext.getContentResolver().delete(MMS_URI, "_id = ?", new String[] {
                        value.substring(MMS_ID_PREFIX.length())
                });
            } else if (!entry.isSenderThreadID()) {
                deleted = mContext.getContentResolver().delete(SMS_URI, "_id = ?", new String[] {
                        value
                });
            }
            if (deleted == 0 && body != null) {
                deleted = mContext.getContentResolver().delete(SMS_INBOX_URI, "address = ? AND body = ?", new String[] {
                        getSenderAddress(entry), body
                });
            }
            SVoiceLog.debug(TAG, "deleted messages : " + deleted);
        }
    }

    /**
     * Marks the shown messages read and gives each sender its number and contact photo.
     */
    private ContactData showIncomingMessages(ContactData data) {
        ContactsNativeDataHandler contactsHandler = new ContactsNativeDataHandler(mContext);
        for (ContactDescData entry : data.getEntries()) {
            if (!entry.getPhoneNumbers().isEmpty()) {
                entry.getPhoneNumbers().get(0).setValue(getSenderAddress(entry));
            }
            if (entry.getContactId() != null && !entry.getContactId().isEmpty()) {
                entry.setImageBitmap(contactsHandler.getContactPhoto(entry.getContactId()));
            }
        }
        if (data.getUnreadMessage() != null) {
            ContentValues values = new ContentValues();
            values.put("read", 1);
            for (MessageData message : data.getUnreadMessage()) {
                String id = message.getReqId();
                if (id.startsWith(MMS_ID_PREFIX)) {
                    mContext.getContentResolver().update(MMS_URI, values, "_id = ?", new String[] {
                            id.substring(MMS_ID_PREFIX.length())
                    });
                } else {
                    mContext.getContentResolver().update(SMS_URI, values, "_id = ?", new String[] {
                            id
                    });
                }
            }
        }
        return data;
    }

    /**
     * The number behind the first phone value of an entry: the sender of the thread for an unknown
     * sender's handle, the sender of the MMS for an MMS id, the sender of the SMS when the value
     * came as client data naming a message, else the value itself.
     */
    private String getSenderAddress(ContactDescData entry) {
        String value = entry.getPhoneNumbers().get(0).getValue();
        String address = null;
        if (value.startsWith(HFDConstants.PREFIX_FOR_UNKNOWN_SENDER)) {
            value = value.substring(HFDConstants.PREFIX_FOR_UNKNOWN_SENDER.length());
            address = getSmsAddress("thread_id = ?", value);
        } else if (value.startsWith(MMS_ID_PREFIX)) {
            address = getMmsSender(value.substring(MMS_ID_PREFIX.length()));
        } else if (!entry.isSenderThreadID()) {
            address = getSmsAddress("_id = ?", value);
        }
        return (address != null) ? address : value;
    }

    private String getSmsAddress(String selection, String value) {
        String address = null;
        Cursor cursor = mContext.getContentResolver().query(SMS_URI, new String[] {
                "address"
        }, selection, new String[] {
                value
        }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                address = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return address;
    }

    private String getMmsSender(String mmsId) {
        String address = null;
        Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://mms/" + mmsId + "/addr"), new String[] {
                "address"
        }, "type = ?", new String[] {
                MMS_ADDRESS_TYPE_FROM
        }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                address = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return address;
    }

    /**
     * Unread SMS and MMS of the inbox, oldest first.
     */
    private ArrayList<UnreadMessage> getUnreadMessages() {
        ArrayList<UnreadMessage> messages = new ArrayList<UnreadMessage>();
        Cursor cursor = mContext.getContentResolver().query(SMS_INBOX_URI, new String[] {
                "_id", "thread_id", "address", "body", "date"
        }, "read = ?", new String[] {
                "0"
        }, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UnreadMessage message = new UnreadMessage();
                    message.id = cursor.getString(0);
                    message.threadId = cursor.getString(1);
                    message.address = cursor.getString(2);
                    message.body = cursor.getString(3);
                    message.date = cursor.getLong(4);
                    message.type = HFDConstants.APPLICATION_HFD_RESPONSE_KEY_SMS;
                    messages.add(message);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        cursor = mContext.getContentResolver().query(MMS_INBOX_URI, new String[] {
                "_id", "thread_id", "date"
        }, "read = ?", new String[] {
                "0"
        }, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UnreadMessage message = new UnreadMessage();
                    String mmsId = cursor.getString(0);
                    message.id = MMS_ID_PREFIX + mmsId;
                    message.threadId = cursor.getString(1);
                    // MMS dates are stored in seconds.
                    message.date = cursor.getLong(2) * 1000;
                    message.type = HFDConstants.APPLICATION_HFD_RESPONSE_KEY_MMS;
                    message.address = getMmsSender(mmsId);
                    readMmsParts(mmsId, message);
                    messages.add(message);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Collections.sort(messages, new Comparator<UnreadMessage>() {
            @Override
            public int compare(UnreadMessage first, UnreadMessage second) {
                return (first.date < second.date) ? -1 : ((first.date == second.date) ? 0 : 1);
            }
        });
        return messages;
    }

    /**
     * The text parts of an MMS make its body; any part other than text or the SMIL layout counts
     * as an attachment.
     */
    private void readMmsParts(String mmsId, UnreadMessage message) {
        StringBuilder body = new StringBuilder();
        Cursor cursor = mContext.getContentResolver().query(MMS_PART_URI, new String[] {
                "ct", "text"
        }, "mid = ?", new String[] {
                mmsId
        }, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String contentType = cursor.getString(0);
                    if ("text/plain".equals(contentType)) {
                        body.append(cursor.getString(1));
                    } else if (!"application/smil".equals(contentType)) {
                        message.hasAttachment = true;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        message.body = body.toString();
    }

    /**
     * The contact a number belongs to: device contact id, name and the number with its phone type.
     * For a number that is no contact the id stays null, the name is "" and the type is empty.
     */
    private ContactDescData getContactForNumber(String number) {
        ContactDescData contact = new ContactDescData();
        String typeId = "";
        String type = "";
        contact.setFullName("");
        if (number != null && !number.isEmpty()) {
            Cursor cursor = mContext.getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), new String[] {
                            ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME,
                            ContactsContract.PhoneLookup.TYPE, ContactsContract.PhoneLookup.LABEL
                    }, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    contact.setContactId(cursor.getString(0));
                    contact.setFirstName(cursor.getString(1));
                    contact.setFullName(cursor.getString(1));
                    if (cursor.getString(2) != null) {
                        typeId = cursor.getString(2);
                        type = getPhoneTypeLabel(typeId, cursor.getString(3));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        contact.getPhoneNumbers().add(new TypedItemData(typeId, type, number));
        return contact;
    }

    /**
     * A contact by its device id, with its name and all its numbers and phone types.
     */
    private ContactDescData getContactById(String contactId) {
        ContactDescData contact = new ContactDescData();
        contact.setContactId(contactId);
        contact.setFullName("");
        Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        }, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {
                contactId
        }, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String typeId = cursor.getString(1);
                    contact.getPhoneNumbers().add(new TypedItemData(typeId, getPhoneTypeLabel(typeId, cursor.getString(2)),
                            cursor.getString(0)));
                    contact.setFirstName(cursor.getString(3));
                    contact.setFullName(cursor.getString(3));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contact;
    }

    private String getPhoneTypeLabel(String typeId, String customLabel) {
        return ContactsContract.CommonDataKinds.Phone.getTypeLabel(mContext.getResources(),
                Integer.parseInt(typeId), customLabel).toString();
    }

    /**
     * The server knows contacts by their PLM id; a missing id becomes "".
     */
    private String getEncodedID(String contactId) {
        if (contactId == null) {
            return "";
        }
        return PLMUtils.encodedId(Long.parseLong(contactId), "con");
    }

    /**
     * Ids from the server carry four characters ahead of the PLM id, as the parsers' getDecodedID
     * expects; the result is the device _ID.
     */
    private String getDecodedID(String serverId) {
        return PLMUtils.decodedId(serverId.substring(4));
    }

    /**
     * One unread inbox message; id is the SMS _id, or "MMS" + _id for an MMS.
     */
    private static class UnreadMessage {
        String id;
        String threadId;
        String address;
        String body;
        String type;
        long date;
        boolean hasAttachment;

        MessageData toMessageData() {
            return new MessageData(id, null, type, null, null, null, body, String.valueOf(hasAttachment), null, null, date, 0, 0, 0);
        }
    }
}
