/*
 * Stores log entries and QA test-case entries in two SQLite tables and exports the log entries for
 * one date to a text file. The constructor opens a writable and a readable handle. The insert,
 * query and delete methods all reuse those two handles, and closeAllDbs releases them. The log
 * table's columns are read by position, so their order in onCreate must match the indices used by
 * getAllLogsList and writeLogsToFile. writeLogsToFile walks the log table in id ranges of
 * mSamplingRate and appends the rows whose date matches to a file under external storage.
 */
package com.samsung.voicecontroller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Environment;

import com.samsung.voiceserviceplatform.database.LogData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/*
 * Custom database for SVoice logs and QA test case logs
 */

public class SVoiceLogsDatabase extends SQLiteOpenHelper {
    static final String DATABASE_NAME = "SVoiceLogsDatabase.db";

    private static final int DATABASE_VERSION = 2;
    static final String TABLE_NAME = "SVoiceLogsTable";
    private static final String QA_TC_TABLE = "qa_tc_table";

    static final String KEY_ID = "_ID";
    static final String KEY_TIME = "_TIME";
    static final String KEY_DATE_CREATED = "_DATE_CREATED";
    static final String KEY_TAG = "_TAG";
    static final String KEY_TIME_STAMP = "_TIME_STAMP";
    static final String KEY_LOG_TEXT = "_LOGS";
    private static final String KEY_LOG_DATA = "log_data";
    private SQLiteDatabase mWritableDatabaseObj = null;
    private SQLiteDatabase mReadOnlyDatabaseObj = null;
    /**
     * Width of each id range that writeLogsToFile reads per query; with 500, ids 1..1200 are read
     * as [1,501), [501,1001) and [1001,1501).
     */
    private static final int mSamplingRate = 500;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions are 0 id, 1 time, 2 date, 3 tag, 4 timestamp, 5 text; getAllLogsList
        // and writeLogsToFile read by these indices.
        String CREATE_QA_LOGS_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID
                + " INTEGER PRIMARY KEY , " + KEY_TIME + " TEXT , " + KEY_DATE_CREATED
                + " TEXT , " + KEY_TAG + " TEXT , " + KEY_TIME_STAMP + " INTEGER ,"
                + KEY_LOG_TEXT + " TEXT )";
        db.execSQL(CREATE_QA_LOGS_TABLE);
        db.execSQL(CREATE_TEST_CASE_LOG_TABLE);
    }

    public SVoiceLogsDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the handles here runs onCreate or onUpgrade on first use, so constructing the
        // helper can create or reset the schema.
        mWritableDatabaseObj = this.getWritableDatabase();
        mReadOnlyDatabaseObj = this.getReadableDatabase();
    }

    /**
     * In this table log_data sits at position 2, which is the index getAllQALogsList reads.
     */
    private static final String CREATE_TEST_CASE_LOG_TABLE = "CREATE TABLE " + QA_TC_TABLE + " ("
            + KEY_ID + " INTEGER PRIMARY KEY , " + KEY_TIME + " TEXT, " + KEY_LOG_DATA
            + " TEXT );";

    public void saveQALogsToDB(String timeStamp, String testCaseData) {
        ContentValues values = new ContentValues();
        values.put(KEY_TIME, timeStamp);
        values.put(KEY_LOG_DATA, testCaseData);
        // KEY_ID is left unset, so SQLite assigns it as the INTEGER PRIMARY KEY.
        mWritableDatabaseObj.insert(QA_TC_TABLE, null, values);
    }

    public ArrayList<String> getAllQALogsList() {
        Cursor mCursor = mReadOnlyDatabaseObj.query(QA_TC_TABLE, null, null, null, null,
                null, null);
        ArrayList<String> mArrayList = new ArrayList<String>();

        // The query has no ORDER BY, so the list follows the order SQLite returns; an empty table
        // yields an empty list.
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                String singleTestCaseData = mCursor.getString(2);
                mArrayList.add(singleTestCaseData);
            } while (mCursor.moveToNext());
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return mArrayList;
    }

    /**
     * Reads the keys folder, fileName and date from the bundle. The loop below ends only once log
     * is true, so any normal return yields true. An IOException from opening the writer propagates
     * to the caller.
     */
    public boolean writeLogsToFile(Bundle data) throws IOException {
        boolean log = false;

        Cursor cursor = null;
        String unqueifyFileName;

        String folderName = data.getString("folder");
        String fileName = data.getString("fileName");
        String dateCreated = data.getString("date");

        File root = new File(Environment.getExternalStorageDirectory(), folderName);

        if (!root.exists()) {
            root.mkdirs();
        }
        unqueifyFileName = root + "/" + fileName;

        File file = new File(unqueifyFileName);

        // The writer opens in append mode, so an old file with this name is removed first to start
        // the output empty.
        if (file.exists()) {
            file.delete();
        }

        // Gives the first id of the first block and the last id. The ORDER BY has no effect on
        // this single aggregate row.
        Cursor minIdCursor = mReadOnlyDatabaseObj.query(TABLE_NAME, new String[] {
            "MIN(" + KEY_ID + ")", "MAX(" + KEY_ID + ")"
        }, null, null, null, null, KEY_ID);
        minIdCursor.moveToFirst();
        int min_id = minIdCursor.getInt(0);
        int max_id = minIdCursor.getInt(1);
        minIdCursor.close();

        BufferedWriter myOutWriter = new BufferedWriter(new FileWriter(unqueifyFileName, true));

        // Read the logs in blocks of mSamplingRate ids until an empty block lies past the last id
        while (log == false) {

            try {

                cursor = mReadOnlyDatabaseObj.query(TABLE_NAME, null, KEY_ID + " >= " + min_id
                        + " AND " + KEY_ID + "<" + (min_id + mSamplingRate), null, null, null,
                        null);

                // The range start is advanced before the stop test, so that test compares the next
                // range's start with the largest id.
                min_id = min_id + mSamplingRate;

                // An empty range that still lies within the id span, caused by a gap in ids, does
                // not stop the loop. For example, with ids 1..1200 the fourth range [1501,2001) is
                // empty, min_id becomes 2001 > 1200, and the loop ends.
                if (cursor != null && cursor.getCount() > 0) {

                    while (cursor.moveToNext()) {

                        String date = cursor.getString(2);

                        // A missing date key leaves dateCreated null; the resulting exception is
                        // caught below and ends the export.
                        if (dateCreated.equalsIgnoreCase(date)) {

                            String time = cursor.getString(1);
                            String timeStamp = cursor.getString(4);
                            String tag = cursor.getString(3);
                            String logs = cursor.getString(5);

                            myOutWriter.append("Date : " + date + " , Time : " + time
                                    + "  ,TimeStamp : " + timeStamp + "  , Tag : " + tag
                                    + " , Log : " + logs + "\n");
                        }
                    }

                } else if (min_id > max_id) {
                    log = true;
                }

            } catch (Exception e) {
                // Any failure ends the loop. Rows from earlier ranges stay in the file because
                // each range is flushed.
                e.printStackTrace();
                log = true;
            } finally {
                if (cursor != null) {
                    cursor.close();
                    minIdCursor.close();
                }

                if (myOutWriter != null) {
                    // Flushing after every range keeps rows already written on disk even if a
                    // later range fails.
                    myOutWriter.flush();
                }
            }
        }

        if (myOutWriter != null) {
            myOutWriter.close();
        }

        return log;
    }

    public void deleteAllQaLogs() {
        mWritableDatabaseObj.delete(QA_TC_TABLE, null, null);
    }

    /**
     * Copies the entry's fields into the log table, and SQLite assigns the id.
     */
    public void saveDataToDatabase(LogData gpsData) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_TIME, gpsData.getTime());
        contentValues.put(KEY_DATE_CREATED, gpsData.getDate());
        contentValues.put(KEY_TAG, gpsData.getTag());
        contentValues.put(KEY_TIME_STAMP, gpsData.getTimeStamp());
        contentValues.put(KEY_LOG_TEXT, gpsData.getLogs());

        mWritableDatabaseObj.insert(TABLE_NAME, null, contentValues);
    }

    public ArrayList<LogData> getAllLogsList() {
        ArrayList<LogData> mList = new ArrayList<LogData>();
        Cursor cursor = null;

        try {
            cursor = mReadOnlyDatabaseObj.query(TABLE_NAME, null, null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Passes columns in the order id, time, tag, text, timestamp, date, which is
                    // not their table order; the id text is parsed back to an int.
                    LogData singleLog = new LogData(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1), cursor.getString(3), cursor.getString(5),
                            cursor.getString(4), cursor.getString(2));
                    mList.add(singleLog);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mList;
    }

    /**
     * Deletes only the row whose id equals card.getId(); if no row matches, nothing is deleted.
     */
    public void deleteLogDataData(LogData card) {
        mWritableDatabaseObj.delete(TABLE_NAME, KEY_ID + "= ?", new String[] {
            String.valueOf(card.getId())
        });
    }

    public void deleteAllLogs() {
        mWritableDatabaseObj.delete(TABLE_NAME, null, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables, so all stored log and QA entries are lost before
        // onCreate rebuilds them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + QA_TC_TABLE);
        onCreate(db);
    }

    public void closeAllDbs() {
    	// Each handle is closed only if it is still open, so calling this twice does nothing the
    	// second time.
    	if(mWritableDatabaseObj != null && mWritableDatabaseObj.isOpen()) {
    		mWritableDatabaseObj.close();
    	}
    	if(mReadOnlyDatabaseObj != null && mReadOnlyDatabaseObj.isOpen()) {
    		mReadOnlyDatabaseObj.close();
    	}
    }
}
