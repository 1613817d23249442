package com.samsung.voiceserviceplatform.database;

/**
 * One image of a WolframAlpha pod: its source URL and its width in pixels.
 */
public class ImageURLData {

    private String url;
    private int width;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
