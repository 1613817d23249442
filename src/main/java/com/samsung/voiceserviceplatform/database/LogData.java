package com.samsung.voiceserviceplatform.database;

/**
 * One row of the SVoice log table. The time is "HH:mm:ss", the date "dd/MM/yyyy" and the time
 * stamp the creation time in milliseconds, kept as text.
 */
public class LogData {
    private int id;
    private String time;
    private String tag;
    private String logs;
    private String timeStamp;
    private String date;

    /**
     * The argument order is id, time, tag, logs, timeStamp, date, which is not the column order of
     * the table.
     */
    public LogData(int id, String time, String tag, String logs, String timeStamp, String date) {
        this.id = id;
        this.time = time;
        this.tag = tag;
        this.logs = logs;
        this.timeStamp = timeStamp;
        this.date = date;
    }

    /**
     * For a new log that has no row yet; the database assigns the id when it is saved.
     */
    public LogData(String time, String tag, String logs, String timeStamp, String date) {
        this(0, time, tag, logs, timeStamp, date);
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getTag() {
        return tag;
    }

    public String getLogs() {
        return logs;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getDate() {
        return date;
    }
}
