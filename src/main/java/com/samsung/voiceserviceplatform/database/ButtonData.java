/*
 * Immutable holder for a button's display text, id and action flag; the no-argument constructor
 * leaves all three at their defaults.
 */
package com.samsung.voiceserviceplatform.database;

public class ButtonData {
    private String display;
    private String id;
    private boolean action;

    public ButtonData(String display,String id,boolean action){
        this.display = display;
        this.id = id;
        this.action = action;
    }

    public ButtonData() {

    }

    public String getDisplay() {
        return display;
    }

    public String getId() {
        return id;
    }

    public boolean isAction() {
        return action;
    }

}
