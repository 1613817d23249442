/*
 * Holds one read-only conversation entry: text plus either a speaker, response time and
 * last-recognition flag, or an auto-record value, depending on which constructor built it.
 */
package com.samsung.voiceserviceplatform.database;

public class ConversationData {
    private String mText;
    private String mSpeaker;
    private int mAutoRecord;
    private String responseTime;
    /**
     * Defaults to true, so entries made with the two-argument constructor report true from
     * getIsLastASR; their speaker and responseTime stay null.
     */
    private boolean mIsLastASR = true;

    public ConversationData(String speaker, String message, String responseTime, boolean isLastASR) {
        super();
        this.mSpeaker = speaker;
        this.mText = message;
        this.responseTime = responseTime;
        this.mIsLastASR = isLastASR;
    }

    public ConversationData(String message, int isAutoRecord) {
        super();
        this.mText = message;
        this.mAutoRecord = isAutoRecord;
    }

    public String getSpeaker() {
        return mSpeaker;
    }

    public String getText() {
        return mText;
    }

    public int getAutoRecord() {
        return mAutoRecord;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public boolean getIsLastASR() {
        return mIsLastASR;
    }
}
