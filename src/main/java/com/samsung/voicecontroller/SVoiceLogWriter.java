package com.samsung.voicecontroller;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.samsung.voiceserviceplatform.database.LogData;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/*
 * Background writer for the SVoice logs
 */

public class SVoiceLogWriter extends Thread {
    private static final String TAG = "SVoiceLogWriter";

    /**
     * The writer of the current application. Only the process that runs initLogWriter has one, so
     * SVoiceLog stores nothing in other processes.
     */
    private static SVoiceLogWriter sInstance = null;

    private final Context mAppContext;
    private final SVoiceLogsDatabase mLogsDatabase;
    /**
     * Filled by SVoiceLog.saveLogIntoDB on the callers' threads and drained only by run, so the
     * inserts never happen on a caller's thread.
     */
    private final BlockingQueue<LogData> mLogQueue = new LinkedBlockingQueue<LogData>();

    private SVoiceLogWriter(Context appContext, SVoiceLogsDatabase logsDatabase) {
        super(TAG);
        // Must not keep the process alive on its own.
        setDaemon(true);
        mAppContext = appContext;
        mLogsDatabase = logsDatabase;
    }

    /**
     * Returns the writer of this application, creating it (not started) on the first call; a new
     * application object gets a new writer and the old one stops. The QA and DB logging switch
     * starts from the stored "enable_debug" setting. Returns null when the log database cannot be
     * opened.
     */
    public static synchronized SVoiceLogWriter getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance != null && sInstance.mAppContext == appContext) {
            return sInstance;
        }
        if (sInstance != null) {
            sInstance.interrupt();
            sInstance = null;
        }
        SVoiceLog.setQAandDBLogging(PreferenceManager.getDefaultSharedPreferences(appContext)
                .getBoolean("enable_debug", false));
        try {
            sInstance = new SVoiceLogWriter(appContext, new SVoiceLogsDatabase(appContext));
        } catch (SQLiteException e) {
            Log.e(TAG, "Log database not available: " + e.getMessage());
        }
        return sInstance;
    }

    /**
     * The current writer, or null when this process has none.
     */
    static synchronized SVoiceLogWriter getWriter() {
        return sInstance;
    }

    void queueLog(LogData log) {
        mLogQueue.offer(log);
    }

    SVoiceLogsDatabase getLogsDatabase() {
        return mLogsDatabase;
    }

    @Override
    public void run() {
        // Stores the queued logs in arrival order until interrupted.
        while (!isInterrupted()) {
            LogData log;
            try {
                log = mLogQueue.take();
            } catch (InterruptedException e) {
                break;
            }
            mLogsDatabase.saveDataToDatabase(log);
        }
    }
}
