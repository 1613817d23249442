/*
 * Carries one action to be handled: a type code from the ACTION_TYPE constants, an action name, an
 * untyped payload, an utterance id, a DomainInfo and an override flag. Instances can only be made
 * through SVActionBuilder, whose setters write straight into one private SVAction. After building,
 * the response application id is the only field that can still be changed from outside.
 */
package com.samsung.voiceserviceplatform;

public class SVAction {
    /**
     * Values meant for the builder's setType; the builder accepts any int and does not check it
     * against these five codes.
     */
    public static final int ACTION_TYPE_CONVERSATION_USER = 1;
    public static final int ACTION_TYPE_CONVERSATION_SYSTEM = 2;
    public static final int ACTION_TYPE_CONVERSATION_TTS = 3;
    public static final int ACTION_TYPE_DRIVER_REQUEST = 4;
    public static final int ACTION_TYPE_APPLICATION = 5;

    private String utteranceId;
    private int type;
    private String action;
    private Object data;
    private int responseAppId;
    private DomainInfo domainInfo;
    private boolean shouldOverride;

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    /**
     * Stays 0 until setResponseApplicationID is called, because the builder has no setter for it.
     */
    public int getResponseApplicationID() {
        return responseAppId;
    }

    public String getAction() {
        return action;
    }

    public void setResponseApplicationID(int appId) {
        responseAppId = appId;
    }

    public DomainInfo getDomainInfo() {
        return domainInfo;
    }

    private SVAction() {

    }

    public String getUtteranceId() {
        return utteranceId;
    }

    public boolean shouldoverrideResp() {
        return shouldOverride;
    }

    public static class SVActionBuilder {
        /**
         * Created once per builder, so createSVAction returns this same object every time. Setters
         * called after building still change an action that was already handed out.
         */
        private SVAction mSVAction = new SVAction();

        public SVActionBuilder setType(int actionType) {
            mSVAction.type = actionType;
            return this;
        }

        public SVActionBuilder setAction(String actionName) {
            mSVAction.action = actionName;
            return this;
        }

        /**
         * Stored as a plain Object reference; readers must cast it back to whatever type the
         * producer put in.
         */
        public SVActionBuilder setBundleData(Object data) {
            mSVAction.data = data;
            return this;
        }

        public SVActionBuilder setDomainInfo(DomainInfo info) {
            mSVAction.domainInfo = info;
            return this;
        }

        public SVAction createSVAction() {
            return mSVAction;
        }

        public SVActionBuilder setUtteranceId(String utteranceId) {
            mSVAction.utteranceId = utteranceId;
            return this;
        }

        public SVActionBuilder setShdOverrride(boolean shdOverride) {
            mSVAction.shouldOverride = shdOverride;
            return this;
        }
    }
}
