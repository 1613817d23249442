/*
 * Dumps encoded audio buffers to a file in the app's private files directory, and only while the
 * static isFileDump flag is set. The first writeToFile call creates the file under a time-stamped
 * name and opens an append stream, which later writes reuse. closeFile releases that stream.
 */
package com.samsung.voiceserviceplatform.clientsdk;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SpeexFileWriter {

    private static boolean isFileDump = true;
    private FileOutputStream fOut = null;
    private boolean isFileCreated = false;
    private File dataFile;

    /**
     * Replaces any existing file of that name with an empty one before opening it for append, so
     * each dump starts fresh. The isFileCreated field is set even if the stream failed to open, so
     * writeToFile does not retry, and its fOut check skips the write.
     */
    public void createFile(String fileName) {
        if (isFileDump) {
            boolean isFileCreated;
            try {
                dataFile = new File(VoiceServicePlatformApp.getAppContext().getFilesDir(), fileName);
                isFileCreated = true;
                try {
                    if(dataFile.exists())
                        isFileCreated = dataFile.delete();
                    isFileCreated = dataFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // The local flag only feeds this log line.
                SVoiceLog.info("SpeexFileWriter", String.valueOf(isFileCreated));
                try {
                    fOut = new FileOutputStream(dataFile, true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                this.isFileCreated = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void writeToFile(byte[] speexBuffer) {
        if (isFileDump) {
            try {
                if (!isFileCreated) {
                    // The name comes from the current time in milliseconds, as
                    // spx_<milliseconds>.spx.
                    createFile("spx_" + System.currentTimeMillis() + ".spx");
                }
                // the stream stays null when the dump file could not be opened
                if (fOut != null) {
                    fOut.write(speexBuffer);
                    // Flushing after each buffer keeps the file complete up to the last write.
                    fOut.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void closeFile() {
        if (fOut != null) {
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
