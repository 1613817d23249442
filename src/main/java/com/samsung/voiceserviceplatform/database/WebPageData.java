/*
 * Holds a request id with an action and an address; all three are set once by the constructor and
 * only read back through getters, as there are no setters.
 */
package com.samsung.voiceserviceplatform.database;

public class WebPageData {

    private String req_id;
    private String action;
    private String address;

    public WebPageData(String req_id, String action, String address) {
        this.req_id = req_id;
        this.action = action;
        this.address = address;
    }

    public String getReq_id() {
        return req_id;
    }

    public String getAction() {
        return action;
    }

    public String getAddress() {
        return address;
    }

}
