/*
 * Describes one message as found in a search: sender, time, recipients, subject, body, attachment,
 * id and the action that produced it. The no-argument constructor leaves every field null except
 * the two recipient lists, which start empty.
 */
package com.samsung.voiceserviceplatform.database;

import java.util.ArrayList;
import java.util.Date;

public class MessageDescData {
    private ContactDescData sender;
    private Date dateTime;
    private ArrayList<ContactDescData> recipients = new ArrayList<ContactDescData>();
    private ArrayList<ContactDescData> ccRecipients = new ArrayList<ContactDescData>();
    private String subject;
    private String body;
    private String attachment;
    private String id;
    private String action;


    public MessageDescData() {

    }

    /**
     * A null recipient list keeps the empty default. Any other list is shallow-copied, so later
     * changes to the caller's list don't show here.
     */
    public MessageDescData(String action,
            ContactDescData sender,
            Date dateTime,
            ArrayList<ContactDescData> recipients,
            ArrayList<ContactDescData> ccRecipients,
            String subject,
            String body,
            String attachment,
            String id) {

        this.sender = sender;
        this.dateTime = dateTime;
        if (ccRecipients != null) {
            this.ccRecipients = (ArrayList<ContactDescData>) ccRecipients.clone();

        }

        if (recipients != null) {
            this.recipients = (ArrayList<ContactDescData>) recipients.clone();
        }

        this.subject = subject;
        this.body = body;
        this.attachment = attachment;
        this.id = id;
        this.action = action;
    }

    public ContactDescData getSender() {
        return this.sender;
    }

    public Date getDateTime() {
        return this.dateTime;
    }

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

    public String getId() {
        return this.id;
    }

    public String getAction() {
        return this.action;
    }
}
