/*
 * Holds one message request: recipients, subject, body or message list, attachment and buttons.
 * Search requests also carry a filter, a date range and paging. Each constructor copies the
 * recipient and button lists that are passed in. A null list leaves the empty default instead, so
 * getRecipients, getCcRecipients and getButtons do not return null.
 */
package com.samsung.voiceserviceplatform.database;

import java.util.ArrayList;
import java.util.List;

public class MessageData {
    private String messageType;
    private String req_id;
    /**
     * Defaults to an empty list so the getter is non-null when the caller passes null.
     */
    private ArrayList<ContactDescData> recipients = new ArrayList<ContactDescData>();
    private ArrayList<ContactDescData> ccRecipients = new ArrayList<ContactDescData>();
    private String subject;
    private String attachment;
    private String action;
    private String body;

    // for search messages
    private long date_Minimum;
    /**
     * Paired with date_Minimum as the date range for a message search; both stay 0 unless the
     * search constructor sets them.
     */
    private long date_Maximum;
    private String filter = null;
    /**
     * No constructor fills this; callers add entries through the list that getEntries returns.
     */
    private ArrayList<MessageDescData> entries = new ArrayList<MessageDescData>();
    private ArrayList<ButtonData> buttons = new ArrayList<ButtonData>();

    /**
     * Paging position and page size; both stay 0 except through the search constructor.
     */
    private int mCurrentIndex;
    private int mListCount;

    private TypedItemData phoneData;
    private String messageCount;
    /**
     * Only the third constructor sets this; otherwise it is null.
     */
    private List<MessageServerResponseData> messagelist;

    /**
     * Starts empty and is filled only through the list returned by its getter.
     */
    private ArrayList<MessageServerResponseData> mPhoneNumberFromServerResponse = new ArrayList<MessageServerResponseData>();

    /**
     * Basic constructor for composing a message; filter, date range and paging keep their
     * defaults.
     */
    public MessageData(String req_id,
            String action,
            String messageType,
            ArrayList<ContactDescData> recipients,
            ArrayList<ContactDescData> ccRecipients,
            String subject,
            String body,
            String attachment,
            ArrayList<ButtonData> buttons) {
        this.messageType = messageType;
        this.req_id = req_id;
        this.subject = subject;
        this.body = body;
        this.attachment = attachment;
        this.action = action;
        if (recipients != null) {
            // The clone is shallow: later changes to the caller's list don't show here, but both
            // lists share the same ContactDescData objects.
            this.recipients = (ArrayList<ContactDescData>) recipients.clone();
        }

        if (ccRecipients != null) {
            this.ccRecipients = (ArrayList<ContactDescData>) ccRecipients.clone();
        }

        this.subject = subject;
        this.body = body;
        this.attachment = attachment;

        if (buttons != null) {
            this.buttons = (ArrayList<ButtonData>) buttons.clone();
        }
    }

    /**
     * Search constructor that adds the filter, the minimum and maximum date, and the current index
     * and count of the result list.
     */
    public MessageData(String req_id, String action, String messageType,
            ArrayList<ContactDescData> recipients,
            ArrayList<ContactDescData> ccRecipients,
            String subject, String body, String attachment,
            ArrayList<ButtonData> buttons, String filter,
            long MindateTime, long MaxdateTime,
            int currentindex, int ListCount) {
        this.messageType = messageType;
        this.req_id = req_id;
        this.subject = subject;
        this.body = body;
        this.attachment = attachment;
        this.filter = filter;
        this.date_Minimum = MindateTime;
        this.date_Maximum = MaxdateTime;
        this.action = action;
        if (recipients != null) {
            this.recipients = (ArrayList<ContactDescData>) recipients.clone();
        }

        if (ccRecipients != null) {
            this.ccRecipients = (ArrayList<ContactDescData>) ccRecipients.clone();
        }

        this.subject = subject;
        this.body = body;
        this.attachment = attachment;

        this.mCurrentIndex = currentindex;
        this.mListCount = ListCount;

        if (buttons != null) {
            this.buttons = (ArrayList<ButtonData>) buttons.clone();
        }
    }

    /**
     * Constructor for server results: it takes messagelist in place of a body, so body stays null.
     */
    public MessageData(String req_id,
            String action,
            String messageType,
            ArrayList<ContactDescData> recipients,
            ArrayList<ContactDescData> ccRecipients,
            String subject,
            List<MessageServerResponseData> messagelist,
            String attachment,
            ArrayList<ButtonData> buttons) {
        this.messageType = messageType;
        this.req_id = req_id;
        this.subject = subject;
        this.attachment = attachment;
        this.action = action;
        if (recipients != null) {
            this.recipients = (ArrayList<ContactDescData>) recipients.clone();
        }

        if (ccRecipients != null) {
            this.ccRecipients = (ArrayList<ContactDescData>) ccRecipients.clone();
        }

        if (messagelist != null) {
            // Stored by reference, not copied, so later changes to the caller's list show through
            // getMessageList.
            this.messagelist = messagelist;
        }

        this.subject = subject;
        this.attachment = attachment;

        if (buttons != null) {
            this.buttons = (ArrayList<ButtonData>) buttons.clone();
        }
    }

    public ArrayList<MessageServerResponseData> getmPhoneNumberFromServerResponse() {
        return mPhoneNumberFromServerResponse;
    }

    public String getAction() {
        return this.action;
    }

    public int getCurrentIndex() {
        return this.mCurrentIndex;
    }

    public int getListCount() {
        return this.mListCount;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public String getReqId() {
        return this.req_id;
    }

    /**
     * Returns the internal list itself, so changes made by callers change this object.
     */
    public ArrayList<ContactDescData> getRecipients() {
        return this.recipients;
    }

    public ArrayList<ContactDescData> getCcRecipients() {
        return this.ccRecipients;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getBody() {
        return this.body;
    }

    public String getAttachment() {
        return this.attachment;
    }

    public String getFilter() {
        return this.filter;
    }

    public List<MessageServerResponseData> getMessageList()
    {
        return this.messagelist;
    }

    public long getMindate() {
        return this.date_Minimum;
    }

    public long getMaxdate() {
        return this.date_Maximum;
    }

    public ArrayList<MessageDescData> getEntries() {
        return this.entries;
    }

    public ArrayList<ButtonData> getButtons() {
        return buttons;
    }

    public TypedItemData getPhoneData() {
        return phoneData;
    }

    public void setPhoneData(TypedItemData data) {
        phoneData = data;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
    }
}
