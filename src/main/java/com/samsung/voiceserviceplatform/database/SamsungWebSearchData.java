package com.samsung.voiceserviceplatform.database;

/**
 * This holds a web search answer: the URL to open (or a "bmk" bookmark reference that the browser
 * handler resolves), the search provider when the answer names one, and the action name.
 */
public class SamsungWebSearchData {

    private String url;
    private String provider;
    private String actionName;

    public SamsungWebSearchData() {
    }

    public SamsungWebSearchData(String url, String actionName) {
        this.url = url;
        this.actionName = actionName;
    }

    public SamsungWebSearchData(String url, String provider, String actionName) {
        this.url = url;
        this.provider = provider;
        this.actionName = actionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProvider() {
        return provider;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
