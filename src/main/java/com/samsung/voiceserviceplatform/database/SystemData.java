/*
 * Mutable holder for a system request or reply: context, URL and agent values plus an action name
 * and type. The constants list the system action names such requests can carry.
 */
package com.samsung.voiceserviceplatform.database;

public class SystemData
{
    private String contextValue;
    private String urlValue;
    private String agentValue;

    public String getContextValue() {
        return contextValue;
    }
    public void setContextValue(String contextValue) {
        this.contextValue = contextValue;
    }
    public String getUrlValue() {
        return urlValue;
    }
    public void setUrlValue(String urlValue) {
        this.urlValue = urlValue;
    }
    public String getAgentValue() {
        return agentValue;
    }
    public void setAgentValue(String agentValue) {
        this.agentValue = agentValue;
    }
    private String actionName;
    private String actionType;
    public String getActionName() {
        return actionName;
    }
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
    public String getActionType() {
        return actionType;
    }
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * Each constant is the literal action name text; callers compare against these values, so
     * changing one changes which requests match.
     */
    public static final String ACTION_BACK = "Back";
    public static final String ACTION_CANCEL = "Cancel";
    public static final String ACTION_HELP = "Help";
    public static final String ACTION_VOLUME_UP = "Volume Up";
    public static final String ACTION_VOLUME_DOWN = "Volume Down";
    public static final String ACTION_MUTE = "System Mute";
    public static final String ACTION_UNMUTE = "System Unmute";
    public static final String ACTION_PAUSE = "System Pause";
    public static final String ACTION_RESUME = "System Resume";
    public static final String ACTION_RESUME_MUSIC = "System Resume - Play Music";
    public static final String ACTION_RESUME_TIMER = "System Resume - Resume Timer";
    public static final String ACTION_RESET_DEVICE = "System Reset";
    public static final String ACTION_SYSTEM_ESCALATING_ERROR_LIMIT_REACHED = "Escalating Error Limit Reached";
    public static final String ACTION_SYSTEM_REPEAT_LIST_NO_LIST = "Repeat List - No List";



}
