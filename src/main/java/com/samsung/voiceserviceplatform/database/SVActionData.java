package com.samsung.voiceserviceplatform.database;

/**
 * This class holds the action data.
 * Example: Action to show top trending videos
 */

public class SVActionData {
    // Stores action information
    private String action = null;
    // Stores data related to the action.
    private Object data = null;
    // Stores the type of the widget
    private int widgetId = 0;

    /**
     * Constructor to create action data.
     *
     * @param widgetAction string (action to be taken on this data).
     * @param widgetId     type of the widget.
     * @param widgetData   on which action will be taken.
     */
    public SVActionData(String widgetAction, int widgetId, Object widgetData) {
        // The fields are set only here and there are no setters, so an instance keeps its action,
        // widget id and data reference for its lifetime.
        this.action = widgetAction;
        this.data = widgetData;
        this.widgetId = widgetId;
    }

    /**
     * Returns the action.
     *
     * @return action.
     */
    public String getAction() {
        return action;
    }

    /**
     * Returns the data.
     *
     * @return data.
     */
    public Object getData() {
        // Callers must cast this to the type their action expects. Nothing here records or checks
        // that type.
        return data;
    }

    /**
     * Returns the widget Id.
     *
     * @return widgetId.
     */
    public int getWidgetId() {
        return widgetId;
    }

}
