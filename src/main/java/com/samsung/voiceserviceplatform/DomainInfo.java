/*
 * Holds an application id, a widget id and a driver request id, all fixed by the constructor and
 * exposed only through getters; the request id may be null.
 */
package com.samsung.voiceserviceplatform;

public class DomainInfo {
    private int appId;
    private int widgetId;
    private String driverRequestId = null;

    public DomainInfo(int appId, int widgetId, String requestId) {
        this.appId = appId;
        this.widgetId = widgetId;
        this.driverRequestId = requestId;
    }

    public int getAppId() {
        return appId;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public String getDriverRequestId() {
        return driverRequestId;
    }
}
