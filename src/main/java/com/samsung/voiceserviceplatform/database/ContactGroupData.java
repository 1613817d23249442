/*
 * Holds one contact group: its id, name, a message string, a members string, a member count and an
 * optional list of ContactDescData members. Values are stored as given. The count and member list
 * are kept separately, so setting one does not change the other.
 */
package com.samsung.voiceserviceplatform.database;

import java.util.ArrayList;

public class ContactGroupData {
    private String groupName;
    private String groupId;
    private String message;
    private String grpMembersString;
    /**
     * Null until setGrpcontactList is called; no constructor fills it.
     */
    private ArrayList<ContactDescData> grpcontactList;
    /**
     * Starts at 0; only the five-argument constructor and setGrpCount change it.
     */
    private int grpCount = 0;

    public ContactGroupData() {

    }

    public ContactGroupData(String id, String name, String msg) {
        this.groupId = id;
        this.groupName = name;
        // setMessage is a plain assignment, so this is the same as setting the field directly.
        setMessage(msg);

    }

    public ContactGroupData(String id, String name, String msg, String grpMembersString, int count) {
        this.groupId = id;
        this.groupName = name;
        setMessage(msg);
        this.grpMembersString = grpMembersString;
        this.grpCount = count;

    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGrpMembersString() {
        return grpMembersString;
    }

    public void setGrpMembersString(String grpMembersString) {
        this.grpMembersString = grpMembersString;
    }

    public int getGrpCount() {
        return grpCount;
    }

    public void setGrpCount(int grpCount) {
        this.grpCount = grpCount;
    }

    public ArrayList<ContactDescData> getGrpcontactList() {
        return grpcontactList;
    }

    public void setGrpcontactList(ArrayList<ContactDescData> grpcontactList) {
        this.grpcontactList = grpcontactList;
    }
}
