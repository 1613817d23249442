/*
 * Holds one server response: its utterance id, plmId, response properties and a last-ASR flag, all
 * read through package-private getters.
 */
package com.samsung.voiceserviceplatform.clientsdk;

import java.util.Properties;

public class ResponseObject {

    Properties responseProperties;
    String utteranceId;
    String plmId;
    boolean mIsLast;

    public ResponseObject(String uttrId, Properties responseprops, String plmId, boolean isLast) {
        this.responseProperties = responseprops;
        this.utteranceId = uttrId;
        this.plmId = plmId;
        this.mIsLast = isLast;
    }

    /**
     * Leaves the properties and plmId null and the last flag false.
     */
    public ResponseObject(String uttrId) {
        this.utteranceId = uttrId;
    }

    String getPlmId() {
        return plmId;
    }

    String getUtteranceId() {
        return utteranceId;
    }

    Properties getResponseProperties() {
        return responseProperties;
    }

    boolean getASRIsLast() {
        return mIsLast;
    }
}
