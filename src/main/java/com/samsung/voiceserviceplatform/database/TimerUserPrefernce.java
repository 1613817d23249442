/*
 * Keeps timer settings in one lazily created shared object: a time string, a set of text flags
 * that default to "True", and two boolean flags for widget visibility and running state. Callers
 * get the shared object through getInstance and then read or overwrite single fields through plain
 * getters and setters, and nothing checks the strings they pass. The task-enabled flag is not
 * stored at all but is worked out again on each call from the Bluetooth headset state.
 */
package com.samsung.voiceserviceplatform.database;

import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManager;

public class TimerUserPrefernce {

    /**
     * Public as well as static, so code that sets it to null makes the next getInstance call build
     * a fresh object with every default restored.
     */
    public static TimerUserPrefernce timerUserPrefernce = null;
    /**
     * Kept as text; setTimerTime stores any string unchanged, with no check of the
     * hours:minutes:seconds form.
     */
    private String timerTime = "00:00:00";
    /**
     * These flags are strings rather than booleans, so readers must compare text, and each setter
     * stores whatever string it is given.
     */
    private String timerEnabled = "True";
    private String timerCancelEnabled = "True";
    private String timerCreateEnabled = "True";
    private String timerShowEnabled = "True";
    private String timerStartEnabled = "True";
    private String timerStopEnabled= "True";
    private String timerResetEnabled= "True";
    /**
     * The one text flag here that starts as "False" instead of "True".
     */
    private String timerSetFromApp= "False";
    /**
     * Both start false, as Java field defaults, until a setter changes them.
     */
    private boolean isTimerWidgetVisible, isTimerRunning;

    /**
     * Public, so separate objects can still be made outside getInstance, each with its own copy of
     * the defaults.
     */
    public TimerUserPrefernce() {

    }

    /**
     * Builds the object on the first call and hands back that same object afterwards, so state set
     * through one caller is seen by all others using getInstance.
     */
    public static TimerUserPrefernce getInstance() {
        if (timerUserPrefernce == null) {
            timerUserPrefernce = new TimerUserPrefernce();
        }
        return timerUserPrefernce;
    }

    public boolean isTimerWidgetVisible() {
        return isTimerWidgetVisible;
    }

    public void setTimerWidgetVisible(boolean timerWidgetVisible) {
        isTimerWidgetVisible = timerWidgetVisible;
    }

    public boolean isTimerRunning() {
        return isTimerRunning;
    }

    public void setTimerRunning(boolean timerRunning) {
        isTimerRunning = timerRunning;
    }

    public String getTimerTime() {
        return timerTime;
    }

    public void setTimerTime(String time) {
        this.timerTime = time;
    }

    public String getTimerEnabled() {
        return timerEnabled;
    }

    public void setTimerEnabled(String enabled) {
        this.timerEnabled = enabled;
    }

    public String getTimerCancelEnabled() {
        return timerCancelEnabled;
    }

    public void setTimerCancelEnabled(String enabled) {
        this.timerCancelEnabled = enabled;
    }

    public String getTimerCreateEnabled() {
        return timerCreateEnabled;
    }

    public void setTimerCreateEnabled(String enabled) {
        this.timerCreateEnabled = enabled;
    }

    public String getTimerShowEnabled() {
        return timerShowEnabled;
    }

    public void setTimerShowEnabled(String enabled) {
        this.timerShowEnabled = enabled;
    }

    public String getTimerStartEnabled() {
        return timerStartEnabled;
    }

    public void setTimerStartEnabled(String enabled) {
        this.timerStartEnabled = enabled;
    }

    public String getTimerStopEnabled() {
        return timerStopEnabled;
    }

    public void setTimerStopEnabled(String enabled) {
        this.timerStopEnabled = enabled;
    }

    public String getTimerResetEnabled() {
        return timerResetEnabled;
    }

    public void setTimerResetEnabled(String enabled) {
        this.timerResetEnabled = enabled;
    }

    public String getTimerSetFromApp() {
        return timerSetFromApp;
    }

    public void setTimerSetFromApp(String setFromApp) {
        this.timerSetFromApp = setFromApp;
    }

    public String getTimerTaskEnabled() {

        // Returns "False" while a headset is connected and "True" otherwise, asking
        // BluetoothManager again on each call, which is why no matching setter exists.
        return (BluetoothManager.isHeadsetConnected()) ? "False" : "True";
    }

}
