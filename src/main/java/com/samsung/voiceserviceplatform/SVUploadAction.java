/*
 * Carries an upload request made of an application id, a query payload of any type and a request
 * id. Instances can only be made through SVUploadActionBuilder. Its setters write into one private
 * instance, and createSVUploadAction returns that same object each time, so later setter calls
 * also change an upload already built.
 */
package com.samsung.voiceserviceplatform;

public class SVUploadAction {

    private String reqId;
    private int appId;
    private Object data;

    public int getApplicationID() {
        return appId;
    }

    public Object getQueryData() {
        return data;
    }

    private SVUploadAction() {

    }

    public String getRequestId() {
        return reqId;
    }

    public static class SVUploadActionBuilder {
        private SVUploadAction mSVUploadAction = new SVUploadAction();

        public SVUploadActionBuilder setApplicationId(int appId) {
            mSVUploadAction.appId = appId;
            return this;
        }

        public SVUploadActionBuilder setQueryData(Object queryData) {
            mSVUploadAction.data = queryData;
            return this;
        }

        public SVUploadActionBuilder setRequestId(String driverRequestId) {
            mSVUploadAction.reqId = driverRequestId;
            return this;
        }

        public SVUploadAction createSVUploadAction() {
            return mSVUploadAction;
        }
    }
}
