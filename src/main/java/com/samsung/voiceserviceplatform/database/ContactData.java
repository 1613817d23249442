/*
 * Carries one contacts result: request id, action, type, a list of contact entries or a single
 * contact, plus optional messages, navigation items, unread messages, partial name, groups, a type
 * map and a group name and id. Each constructor fills a different subset and leaves the rest null.
 * The other fields are set afterwards through setters. Getters return the stored objects directly,
 * so callers share them and can change them.
 */
package com.samsung.voiceserviceplatform.database;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactData {
	private String requestId = null;
	private String action;
	private String type;
	private ArrayList<ContactDescData> entries;
	private ArrayList<String> messages;
	private ArrayList<NavigationItemData> navigationData;
	private ArrayList<MessageData> unreadMessage;
	private String partialName;
	private ContactDescData singleContact = null;

	private ArrayList<ContactGroupData> groupList;

	private HashMap<String, ArrayList<String>> typeMap;
	private String grpName;
	private String grpId;

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * Copies the entries with ArrayList.clone, a shallow copy. Later adds or removes on the
	 * caller's list do not reach this object, but the ContactDescData elements are shared. Null
	 * entries leave the field null, and singleContact stays null.
	 */
	public ContactData(String reqId, String action, String type,
			ArrayList<ContactDescData> entries) {
		this.requestId = reqId;
		if (entries != null) {
			this.entries = (ArrayList<ContactDescData>) entries.clone();
		}
		this.type = type;
		this.action = action;

	}

	/**
	 * Sets only requestId, singleContact and action. type and entries stay null, so getEntries
	 * returns null for objects built here.
	 */
	public ContactData(String reqId, String action,
			ContactDescData singleContact) {

		this.requestId = reqId;
		this.singleContact = singleContact;
		this.action = action;
	}

	/**
	 * Copies entries shallowly, as the first constructor does. Messages, navigation items and
	 * groups are stored by reference, so the caller's later changes to those lists show through
	 * the getters.
	 */
	public ContactData(String reqId, String action, String type,
			ArrayList<ContactDescData> entries, ArrayList<String> messageList,
			ArrayList<NavigationItemData> navigationDataList,
			String partialNameData, int typeMapListCount,
			ArrayList<ContactGroupData> groupList1) {
		this.requestId = reqId;
		if (entries != null) {
			this.entries = (ArrayList<ContactDescData>) entries.clone();
		}
		this.type = type;
		this.action = action;
		this.messages = messageList;
		this.navigationData = navigationDataList;
		this.partialName = partialNameData;
		this.groupList = groupList1;
	}

	/**
	 * Returns the same action field as getAction.
	 */
	public String getActionName() {
		return action;
	}

	public String getType() {
		return type;
	}

	public ContactDescData getSingleContact() {
		return singleContact;
	}

	public ArrayList<ContactDescData> getEntries() {
		return this.entries;

	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public ArrayList<String> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<String> messages) {
		this.messages = messages;
	}

	public ArrayList<NavigationItemData> getNavigationData() {
		return navigationData;
	}

	public void setNavigationData(ArrayList<NavigationItemData> navigationData) {
		this.navigationData = navigationData;
	}

	public String getPartialName() {
		return partialName;
	}

	public void setPartialName(String partialName) {
		this.partialName = partialName;
	}

	/**
	 * Stores the list as given, without the copy that the constructors make.
	 */
	public void setEntries(ArrayList<ContactDescData> contactList) {
		this.entries = contactList;
	}

	public HashMap<String, ArrayList<String>> getTypeMap() {
		return typeMap;
	}

	public void setTypeMap(HashMap<String, ArrayList<String>> typeMapMainList) {
		this.typeMap = typeMapMainList;
	}

	public String getGrpName() {
		return grpName;
	}

	public void setGrpName(String grpname) {
		this.grpName = grpname;
	}

	public String getGrpId() {
		return grpId;
	}

	public void setGrpId(String grpId) {
		this.grpId = grpId;
	}

	public ArrayList<ContactGroupData> getGroupList() {
		return groupList;
	}

	public void setGroupList(ArrayList<ContactGroupData> groupList) {
		this.groupList = groupList;
	}

	public ArrayList<MessageData> getUnreadMessage() {
		return unreadMessage;
	}

	public void setUnreadMessage(ArrayList<MessageData> unreadMessage) {
		this.unreadMessage = unreadMessage;
	}
}
