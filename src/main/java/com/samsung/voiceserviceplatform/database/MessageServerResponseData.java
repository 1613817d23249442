/*
 * Holds one message returned by the server: sender number and body, and optionally a name, id and
 * date. The two-argument constructor leaves name, id and date null, and only the date can be
 * changed after construction.
 */
package com.samsung.voiceserviceplatform.database;

import java.util.Date;

public class MessageServerResponseData {
    private String mFrom;
    private String mId;
    private String mName;
    private String mMsgBody;
    private Date mDate;

    public MessageServerResponseData(String fromNumber, String msgBody) {
        mFrom = fromNumber;
        mMsgBody = msgBody;
    }

    public MessageServerResponseData(String mName, String mId, String mBody, String mFromNumber, Date mDate) {
        this.mName = mName;
        this.mId = mId;
        mMsgBody = mBody;
        mFrom = mFromNumber;
        this.mDate = mDate;
    }

    public Date getmDate() {
        return mDate;
    }

    public void setmDate(Date dateFromServerResponse) {
        mDate = dateFromServerResponse;
    }

    public String getName() {
        return mName;
    }

    public String getId() {
        return mId;
    }

    public String getMsgBody() {
        return mMsgBody;
    }

    public String getFrom() {
        return mFrom;
    }
}
