package com.samsung.voiceserviceplatform.database;

import java.util.ArrayList;
import java.util.List;

/**
 * This holds one pod of a WolframAlpha answer: its title, its images and the spoken result. The
 * URL constructor is used alone, for the page to open in the browser when the error limit is
 * reached.
 */
public class WolframAlphaData {

    private String title;
    private String spokenText;
    private String launchurl;
    /**
     * Each setImageUrl call appends, so a pod keeps all its images in document order.
     */
    private List<ImageURLData> url = new ArrayList<ImageURLData>();

    public WolframAlphaData() {
    }

    public WolframAlphaData(String launchurl) {
        this.launchurl = launchurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ImageURLData> getUrl() {
        return url;
    }

    public void setImageUrl(ImageURLData imageUrl) {
        url.add(imageUrl);
    }

    public String getSpokenText() {
        return spokenText;
    }

    public void setSpokenText(String spokenText) {
        this.spokenText = spokenText;
    }

    public String getLaunchurl() {
        return launchurl;
    }
}
