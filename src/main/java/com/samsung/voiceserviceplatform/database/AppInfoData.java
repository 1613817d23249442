package com.samsung.voiceserviceplatform.database;

import java.util.ArrayList;

/**
 * This holds an app to launch or install: its name, package and the action. For "n-Best" the
 * object carries only the action and a list of candidate apps, each an AppInfoData of its own.
 */
public class AppInfoData {

    private String appName;
    private String packageName;
    private String action;
    private ArrayList<AppInfoData> list;

    public AppInfoData() {
    }

    public AppInfoData(String appName, String packageName, String action) {
        this.appName = appName;
        this.packageName = packageName;
        this.action = action;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public ArrayList<AppInfoData> getList() {
        return list;
    }

    public void setList(ArrayList<AppInfoData> list) {
        this.list = list;
    }
}
