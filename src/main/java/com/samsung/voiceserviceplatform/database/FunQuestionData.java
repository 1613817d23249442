/*
 * Stores an action, a type and a subject as three read-only strings.
 */
package com.samsung.voiceserviceplatform.database;

// This class is for FUN question
public class FunQuestionData {
    private String type, subject;
    private String action;

    /**
     * Arguments come in the order action, type, subject, which differs from the field
     * declarations, so callers must pass action first.
     */
    public FunQuestionData(String action, String type, String subject) {
        this.action = action;
        this.subject = subject;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getSubject() {
        return subject;
    }

    public String getAction() {
        return action;
    }
}
