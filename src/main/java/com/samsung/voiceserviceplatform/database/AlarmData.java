/*
 * Holds one alarm entry as private fields with getters only: time, request id, body, recurrence,
 * trigger details, id, action and nested entries; nothing in this class assigns them apart from
 * the list initialiser.
 */
package com.samsung.voiceserviceplatform.database;

import java.util.ArrayList;
import java.util.Date;

public class AlarmData {

    private Date dateTime;

    private String reqId;

    private String body;

    private String recurrenceType;

    //Trigger Object parameters
    private String triggerType;
    private String triggerTarget;
    private String triggerAddress;

    private String id;

    /**
     * Starts as an empty list, not null, and getEntries returns this same list, so callers that
     * add to it change this object.
     */
    private ArrayList<AlarmData> entries = new ArrayList<AlarmData>();

    private String action;

    public Date getDateTime() {
        return dateTime;
    }

    public String getReqId() {
        return reqId;
    }

    public String getBody() {
        return body;
    }

    public String getRecurrenceType() {
        return recurrenceType;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public String getTriggerTarget() {
        return triggerTarget;
    }

    public String getTriggerAddress() {
        return triggerAddress;
    }

    public String getId() {
        return id;
    }

    public ArrayList<AlarmData> getEntries() {
        return entries;
    }


    public String getAction() {
        return action;
    }

}
