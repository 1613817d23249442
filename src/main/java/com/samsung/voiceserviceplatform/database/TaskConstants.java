/*
 * Task field keys used to read task records, with "_id" as the row ID key.
 */
package com.samsung.voiceserviceplatform.database;

public class TaskConstants {
    public static final String TASK_COLUMN_ID = "_id";
    public static final String TASK_COLUMN_TASK_ID = "task_id";
    public static final String TASK_COLUMN_ACCOUNTNAME = "accountName";
    public static final String TASK_COLUMN_PRIORITY = "importance";
    /**
     * Two due-date keys exist: this local one and a separate UTC one below.
     */
    public static final String TASK_COLUMN_DUE_TIME = "due_date";
    public static final String TASK_COLUMN_REMINDER_TIME ="reminder_time";
    public static final String TASK_COLUMN_REMINDER_SET ="reminder_set";
    public static final String TASK_COLUMN_REMINDER_COMPLETE ="complete";
    public static final String TASK_COLUMN_SUBJECT = "subject";
    public static final String TASK_COLUMN_UTC_DUE_TIME = "utc_due_date";
}
