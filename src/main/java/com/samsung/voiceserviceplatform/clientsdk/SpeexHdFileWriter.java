/*
 * Writes Speex audio chunks to a file on external storage on the caller's thread, without a thread
 * of its own. createFile names the file after ListeningEngine.fileName with an _hb.spx suffix,
 * replaces any existing file and opens an append stream. writeToFile then writes and flushes each
 * chunk, and closeFile closes the stream.
 */
package com.samsung.voiceserviceplatform.clientsdk;

import android.os.Environment;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.voiceserviceframework.ListeningEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public class SpeexHdFileWriter {

	public static String fileName;

	public LinkedList<byte[]> getmSpeexByteQueueList() {
		return mSpeexByteQueueList;
	}

	/**
	 * Static, so chunks added by any instance land in one shared list.
	 */
	private static LinkedList<byte[]> mSpeexByteQueueList = new LinkedList<byte[]>();
	private FileOutputStream fOut = null;
	private File dataFile;

	public synchronized void isRunning(boolean val) {
	}

	public synchronized void addSpeexByteQueueList(byte[] byteSpeex) {
		mSpeexByteQueueList.add(byteSpeex);
	}

	public void createFile(String fName) {
		fileName = ListeningEngine.fileName + "_hb.spx";

		try {
			dataFile = new File(
					Environment.getExternalStorageDirectory().toString(), fileName);
			boolean result = true;
			try {

				if (dataFile.exists()) {
					result = dataFile.delete();
				}
				result = dataFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			SVoiceLog.info("SpeexHdFileWriter", String.valueOf(result));
			try {
				// If opening fails, fOut keeps its previous value.
				this.fOut = new FileOutputStream(dataFile, true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public synchronized void writeToFile(byte[] speexBuffer) {

		// Until createFile has opened a stream, chunks are dropped without error.
		if (fOut == null) {
			return;
		}
		try {

			fOut.write(speexBuffer);

			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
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
