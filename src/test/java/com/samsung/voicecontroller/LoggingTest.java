/*
 * Checks under Robolectric that SVoiceLog stores lines in SVoiceLogsDatabase while DB logging is
 * on and stores none while it is off. It also checks that saveLogIntoFile writes the stored lines
 * to the file named by the Bundle's folder and fileName under external storage.
 */
package com.samsung.voicecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Environment;

import com.samsung.voiceserviceplatform.database.LogData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The logging job: with DB logging on, SVoiceLog lines are stored and can be exported to a file.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    @Test
    public void loggedLinesComeBackFromTheDatabaseAndExportToAFile() throws Exception {
        // What the about screen's debug switch and the debug menu's logging item turn on.
        SVoiceLog.setQAandDBLogging(true);
        // The second test also sets enableLogging, so only the DB logging switch differs between
        // the two tests.
        SVoiceLog.enableLogging = true;
        SVoiceLog.saveLogIntoDB("LoggingTest", "first line");
        SVoiceLog.saveLogIntoDB("LoggingTest", "second line");

        SVoiceLogsDatabase database = new SVoiceLogsDatabase(RuntimeEnvironment.getApplication());
        ArrayList<LogData> logs = database.getAllLogsList();
        // Polls up to 100 times, 20 ms apart (about 2 s), until both rows show, so the test does
        // not assume they are stored by the time saveLogIntoDB returns.
        for (int i = 0; i < 100 && logs.size() < 2; i++) {
            Thread.sleep(20);
            logs = database.getAllLogsList();
        }
        assertEquals(2, logs.size());
        assertEquals("first line", logs.get(0).getLogs());
        assertEquals("LoggingTest", logs.get(1).getTag());

        Bundle export = new Bundle();
        export.putString("folder", "svoicelogs");
        export.putString("fileName", "log.txt");
        // The export's date is today's, formatted day/month/year in the US locale.
        export.putString("date", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
        SVoiceLog.saveLogIntoFile(export);
        String file = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                "svoicelogs/log.txt").toPath()), StandardCharsets.UTF_8);
        // Each line is matched as a substring, so other text may surround it, and the whole file
        // is passed as the failure message.
        assertTrue(file, file.contains("Tag : LoggingTest , Log : first line"));
        assertTrue(file, file.contains("Log : second line"));
    }

    @Test
    public void nothingIsStoredWhileDbLoggingIsOff() throws Exception {
        SVoiceLog.setQAandDBLogging(false);
        SVoiceLog.enableLogging = true;
        SVoiceLog.saveLogIntoDB("LoggingTest", "not stored");
        // Waits 100 ms so that a late write would have landed before the empty count is checked.
        Thread.sleep(100);
        assertEquals(0, new SVoiceLogsDatabase(RuntimeEnvironment.getApplication()).getAllLogsList().size());
    }
}
