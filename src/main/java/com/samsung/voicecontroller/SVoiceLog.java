package com.samsung.voicecontroller;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.samsung.voiceserviceplatform.database.LogData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
 * Logging for every class of the app. info/debug/error go to logcat and work in any process,
 * before anything is initialised. The save methods store logs in SVoiceLogsDatabase through the
 * SVoiceLogWriter of this process and do nothing in a process without one.
 */

public class SVoiceLog {
    private static final String TAG = "SVoiceLog";

    /**
     * The "enableLogging" choice of the debug menu. SVoice logs are stored in the database only
     * while it and QA and DB logging are both on.
     */
    public static boolean enableLogging = false;

    /**
     * Follows the "enable_debug" setting: SVoiceLogWriter.getInstance loads it and the about
     * screen's debug toggle changes it.
     */
    private static volatile boolean sQAandDBLogging = false;

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Turns storing of SVoice logs and QA test case logs on or off.
     */
    public static void setQAandDBLogging(boolean enable) {
        sQAandDBLogging = enable;
    }

    /**
     * Queues the log for the writer thread, stamped with the current date ("dd/MM/yyyy", which
     * saveLogIntoFile matches against), time ("HH:mm:ss") and time in milliseconds.
     */
    public static void saveLogIntoDB(String tag, String msg) {
        if (!sQAandDBLogging || !enableLogging) {
            return;
        }
        SVoiceLogWriter writer = SVoiceLogWriter.getWriter();
        if (writer == null) {
            return;
        }
        Date now = new Date();
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
        writer.queueLog(new LogData(time, tag, msg, String.valueOf(now.getTime()), date));
    }

    /**
     * Stores one line of a QA test case log, stamped with the time in milliseconds.
     */
    public static void saveQALogIntoDB(String line) {
        if (!sQAandDBLogging) {
            return;
        }
        SVoiceLogWriter writer = SVoiceLogWriter.getWriter();
        if (writer == null) {
            return;
        }
        writer.getLogsDatabase().saveQALogsToDB(String.valueOf(System.currentTimeMillis()), line);
    }

    /**
     * Writes the stored logs of the Bundle's "date" to "folder"/"fileName" on external storage.
     */
    public static void saveLogIntoFile(Bundle data) {
        SVoiceLogWriter writer = SVoiceLogWriter.getWriter();
        if (writer == null) {
            Log.e(TAG, "saveLogIntoFile: no log writer");
            return;
        }
        try {
            writer.getLogsDatabase().writeLogsToFile(data);
        } catch (IOException e) {
            Log.e(TAG, "saveLogIntoFile failed: " + e.getMessage());
        }
    }

    /**
     * Writes every stored QA log line to "folder"/"fileName" on external storage, replacing the
     * file. The lines are written back to back: each test case begins with its own line breaks.
     */
    public static void exportQATcsLogtoFile(Bundle data) {
        SVoiceLogWriter writer = SVoiceLogWriter.getWriter();
        if (writer == null) {
            Log.e(TAG, "exportQATcsLogtoFile: no log writer");
            return;
        }
        File root = new File(Environment.getExternalStorageDirectory(), data.getString("folder"));
        if (!root.exists()) {
            root.mkdirs();
        }
        File file = new File(root, data.getString("fileName"));
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file, false));
            for (String line : writer.getLogsDatabase().getAllQALogsList()) {
                out.append(line);
            }
        } catch (IOException e) {
            Log.e(TAG, "exportQATcsLogtoFile failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "exportQATcsLogtoFile close failed: " + e.getMessage());
                }
            }
        }
    }

    public static void clearDbLogs() {
        SVoiceLogWriter writer = SVoiceLogWriter.getWriter();
        if (writer != null) {
            writer.getLogsDatabase().deleteAllLogs();
        }
    }

    public static void clearQATcsLogData() {
        SVoiceLogWriter writer = SVoiceLogWriter.getWriter();
        if (writer != null) {
            writer.getLogsDatabase().deleteAllQaLogs();
        }
    }
}
