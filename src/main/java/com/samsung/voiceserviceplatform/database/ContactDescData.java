/*
 * Holds one contact's details: single-value strings such as names, phone and email, a bitmap, and
 * typed lists of phone numbers, emails, addresses and other entries, plus group membership and
 * unread-message state. Two constructors fill different subsets of these fields. The public one
 * copies the lists it is given. The package-private one keeps the caller's list references, so a
 * null argument there replaces the default empty list with null. All other fields are set through
 * plain setters, and getters hand back the stored objects themselves, so a caller that changes a
 * returned list changes this contact.
 */
package com.samsung.voiceserviceplatform.database;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ContactDescData {
    /**
     * Returns the stored list, not a copy. It is null only when the package-private constructor or
     * the setter was given null.
     */
    public ArrayList<TypedItemData> getRelationships() {
        return relationships;
    }

    public void setRelationships(ArrayList<TypedItemData> relationships) {
        this.relationships = relationships;
    }

    public ArrayList<TypedItemData> getOrganizations() {
        return organizations;
    }

    public void setOrganizations(ArrayList<TypedItemData> organizations) {
        this.organizations = organizations;
    }

    public ArrayList<TypedItemData> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<TypedItemData> events) {
        this.events = events;
    }

    /**
     * Single-value fields start as null and are filled only by a constructor or a setter; the
     * public constructor, for example, leaves phoneticName, notes, partialName and lastEntry
     * unset.
     */
    private String firstName;
    private String lastName;
    private String fullName;
    private String nickName;
    private String relationship;
    private String email;
    private String im;
    private String address;
    private String phoneNumber;
    private String contactId;
    /**
     * Holds the caller's Bitmap reference; neither the constructor nor the setter copies it.
     */
    private Bitmap imageBitmap;
    private String partialName;
    private String lastEntry;
    private String phoneType;
    private String phoneTypeId;
    /**
     * List fields start as empty lists, so a contact built with the no-argument constructor
     * returns an empty list rather than null from these getters.
     */
    private ArrayList<TypedItemData> phoneNumbers = new ArrayList<>();
    private ArrayList<TypedItemData> emails = new ArrayList<>();
    private ArrayList<TypedItemData> ims = new ArrayList<>();
    private ArrayList<TypedItemData> urls = new ArrayList<>();
    private ArrayList<TypedItemData> addresses = new ArrayList<>();
    private ArrayList<TypedItemData> events = new ArrayList<>();
    private ArrayList<TypedItemData> organizations = new ArrayList<>();
    private ArrayList<TypedItemData> websites = new ArrayList<>();
    private ArrayList<TypedItemData> relationships = new ArrayList<>();
    private String phoneticName;
    private String internetCallNumber;
    private String notes;
    private String star;
    private String eventType;
    private String eventTypeId;
    /**
     * Starts empty and is replaced, not merged, by setGroups.
     */
    private ArrayList<ContactGroupData> groups = new ArrayList<>();
    private ArrayList<TypedItemData> contactEventList = new ArrayList<>();
    private ArrayList<TypedItemData> contactCommonTypeList = new ArrayList<>();
    /**
     * Defaults to 0 until setMessageCount is called; nothing here keeps it in step with the unread
     * message lists.
     */
    private int messageCount;
    /**
     * Unlike the typed lists, this field and unreadMessageList have no initializer, so their
     * getters return null until a setter runs.
     */
    private ArrayList<String> unreadMessages;
    /**
     * Defaults to false until setSenderThreadID changes it; the setter name drops the "is" prefix.
     */
    private boolean isSenderThreadID;
    private String confirmedPartialAlias;
    private String confirmedPhoneticAlias;
    private ArrayList<MessageData> unreadMessageList;

    /**
     * Leaves every scalar field null or zero and every initialized list empty.
     */
    public ContactDescData() {
        super();
    }

    /**
     * Fills the names, single-value contact fields, bitmap, phone type and star value, and copies
     * the five given lists; events, organizations, websites, relationships and groups keep their
     * empty defaults.
     */
    public ContactDescData(final String first, final String last, final String full, final String nick,
                           final String relationship, final String id, final String number,
                           final String email, final String im, final String address,
                           final Bitmap imageBit, final ArrayList<TypedItemData> phoneList,
                           final ArrayList<TypedItemData> emailList,
                           final ArrayList<TypedItemData> imList,
                           final ArrayList<TypedItemData> urlList,
                           final ArrayList<TypedItemData> addressList, final String phoneType,
                           final String stared) {
        this.firstName = first;
        this.lastName = last;
        this.fullName = full;
        this.nickName = nick;
        this.relationship = relationship;
        this.contactId = id;
        this.phoneNumber = number;
        this.email = email;
        this.im = im;
        this.address = address;
        this.imageBitmap = imageBit;
        // Only phoneType is set here; phoneTypeId stays null until setPhoneTypeId is called.
        this.phoneType = phoneType;
        this.star = stared;
        // Each list is cloned, so later adds or removes on the caller's list do not reach this
        // contact, though the TypedItemData elements themselves are shared. A null list leaves the
        // field's empty default in place.
        if (phoneList != null) {
            this.phoneNumbers = (ArrayList<TypedItemData>) phoneList.clone();
        }
        if (emailList != null) {
            this.emails = (ArrayList<TypedItemData>) emailList.clone();
        }
        if (imList != null) {
            this.ims = (ArrayList<TypedItemData>) imList.clone();
        }
        if (urlList != null) {
            this.urls = (ArrayList<TypedItemData>) urlList.clone();
        }
        if (addressList != null) {
            this.addresses = (ArrayList<TypedItemData>) addressList.clone();
        }
    }

    /**
     * Package-private, so only code in this package can call it. The display argument goes to
     * fullName, while firstName and lastName stay null.
     */
    ContactDescData(final String id, final String display, final String phonetic, final String nick,
                    final ArrayList<TypedItemData> phoneNumbers,
                    final ArrayList<TypedItemData> organization,
                    final ArrayList<TypedItemData> emails, final ArrayList<TypedItemData> im,
                    final ArrayList<TypedItemData> address, final String notes,
                    final ArrayList<TypedItemData> webaddress, final String internetCallNum,
                    final ArrayList<TypedItemData> event,
                    final ArrayList<TypedItemData> relationship, final String starr) {
        this.contactId = id;
        this.fullName = display;
        this.phoneticName = phonetic;
        this.nickName = nick;
        // Lists are stored by reference with no null check, so the caller and this contact share
        // them. A null argument overwrites the empty default: passing null emails, for example,
        // makes getEmails return null.
        this.phoneNumbers = phoneNumbers;
        this.organizations = organization;
        this.emails = emails;
        this.ims = im;
        this.addresses = address;
        this.notes = notes;
        this.websites = webaddress;
        this.internetCallNumber = internetCallNum;
        this.events = event;
        this.relationships = relationship;
        this.star = starr;
    }

    public String getPhoneticName() {
        return this.phoneticName;
    }

    public void setPhoneticName(final String phoneticName) {
        this.phoneticName = phoneticName;
    }

    public String getInternetCallNumber() {
        return this.internetCallNumber;
    }

    public void setInternetCallNumber(final String internetCallNumber) {
        this.internetCallNumber = internetCallNumber;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(final String notes) {
        this.notes = notes;
    }

    public String getStar() {
        return this.star;
    }

    public void setStar(final String star) {
        this.star = star;
    }

    public ArrayList<TypedItemData> getWebsites() {
        return this.websites;
    }

    public void setWebsites(final ArrayList<TypedItemData> websites) {
        this.websites = websites;
    }

    public String getPhoneType() {
        return this.phoneType;
    }

    public void setPhoneType(final String phoneType) {
        this.phoneType = phoneType;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getRelationship() {
        return this.relationship;
    }

    /**
     * Returns the live list, so adding to it adds a phone number to this contact.
     */
    public ArrayList<TypedItemData> getPhoneNumbers() {
        return this.phoneNumbers;
    }

    public ArrayList<TypedItemData> getEmails() {
        return this.emails;
    }

    public ArrayList<TypedItemData> getIms() {
        return this.ims;
    }

    public ArrayList<TypedItemData> getUrls() {
        return this.urls;
    }

    public ArrayList<TypedItemData> getAddresses() {
        return this.addresses;
    }

    public String getEmail() {
        return this.email;
    }

    public String getIm() {
        return this.im;
    }

    public String getAddress() {
        return this.address;
    }

    public String getPartialName() {
        return this.partialName;
    }

    public String getContactId() {
        return this.contactId;
    }

    public String getPhoneTypeId() {
        return this.phoneTypeId;
    }

    public android.graphics.Bitmap getImageBitmap() {
        return this.imageBitmap;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setImageBitmap(android.graphics.Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public void setPartialName(String partialName) {
        this.partialName = partialName;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setPhoneTypeId(String phoneTypeId) {
        this.phoneTypeId = phoneTypeId;
    }

    /**
     * Stores the caller's list without copying, unlike the public constructor. Null is accepted
     * and is then returned by getPhoneNumbers.
     */
    public void setPhoneNumbers(ArrayList<TypedItemData> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public void setEmails(ArrayList<TypedItemData> emails) {
        this.emails = emails;
    }

    public void setIms(ArrayList<TypedItemData> ims) {
        this.ims = ims;
    }

    public void setUrls(ArrayList<TypedItemData> urls) {
        this.urls = urls;
    }

    public void setAddresses(ArrayList<TypedItemData> addresses) {
        this.addresses = addresses;
    }

    public String getLastEntry() {
        return lastEntry;
    }

    public void setLastEntry(String lastEntry) {
        this.lastEntry = lastEntry;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public ArrayList<ContactGroupData> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<ContactGroupData> groups) {
        this.groups = groups;
    }

    public ArrayList<TypedItemData> getContactEventList() {
        return contactEventList;
    }

    /**
     * Replaces the list. contactEventList is separate from events, and nothing here copies entries
     * between them.
     */
    public void setContactEventList(ArrayList<TypedItemData> contactEventList) {
        this.contactEventList = contactEventList;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public ArrayList<TypedItemData> getContactCommonTypeList() {
        return contactCommonTypeList;
    }

    public void setContactCommonTypeList(ArrayList<TypedItemData> contactCommonTypeList) {
        this.contactCommonTypeList = contactCommonTypeList;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public ArrayList<String> getUnreadMessages() {
        return unreadMessages;
    }

    public void setUnreadMessages(ArrayList<String> unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    public boolean isSenderThreadID() {
        return isSenderThreadID;
    }

    public void setSenderThreadID(boolean senderThreadID) {
        isSenderThreadID = senderThreadID;
    }

    public ArrayList<MessageData> getUnreadMessageList() {
        return unreadMessageList;
    }

    /**
     * Independent of unreadMessages and messageCount; setting one does not update the others.
     */
    public void setUnreadMessageList(ArrayList<MessageData> unreadMessageList) {
        this.unreadMessageList = unreadMessageList;
    }

    public String getConfirmedPartialAlias() {
        return confirmedPartialAlias;
    }

    public void setConfirmedPartialAlias(String confirmedPartialAlias) {
        this.confirmedPartialAlias = confirmedPartialAlias;
    }

    public String getConfirmedPhoneticAlias() {
        return confirmedPhoneticAlias;
    }

    public void setConfirmedPhoneticAlias(String confirmedPhoneticAlias) {
        this.confirmedPhoneticAlias = confirmedPhoneticAlias;
    }
}
