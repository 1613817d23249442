/*
 * Mutable holder for one timer request or reply: a duration as a Date, an action with its type, a
 * time value string and a data type, with no checks on any of them.
 */
package com.samsung.voiceserviceplatform.database;

import java.util.Date;

public class TimerData
{
    
    private Date duration;
    private String action;
    private String actionType;
    private String timeValue;
    private String dataType;
    
    public Date getDuration()
    {
        return duration;
    }
    
    
    
    public String getAction()
    {
        return action;
    }



    public String getActionType()
    {
        return actionType;
    }



    public String getTimeValue()
    {
        return timeValue;
    }



    public void setDuration(Date duration)
    {
        this.duration = duration;
    }
    
    public void setAction(String action)
    {
        this.action = action;
    }
    
    public void setActionType(String actionType)
    {
        this.actionType = actionType;
    }
    
    /**
     * The parameter is named date but is stored as the time value string.
     */
    public void setTimeValue(String date)
    {
        this.timeValue = date;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }


}
