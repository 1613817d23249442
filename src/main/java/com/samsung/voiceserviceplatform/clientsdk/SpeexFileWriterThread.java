/*
 * Writes Speex audio chunks to a file on external storage from a background thread. Producers
 * append byte arrays to a static queue; run() repeatedly takes the oldest chunk under the queue's
 * lock and passes it to writeToFile, which opens the file lazily through createFile. The loop ends
 * once isRunning(false) is called, and the thread then blocks on mLockObject until that object is
 * notified.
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

public class SpeexFileWriterThread extends Thread {

	public static String fileName;
	public static boolean isFileDump = false;

	public LinkedList<byte[]> getmSpeexByteQueueList() {
		return mSpeexByteQueueList;
	}

	/**
	 * Static, so every instance shares one queue; both adding and removing lock this list.
	 */
	private static LinkedList<byte[]> mSpeexByteQueueList = new LinkedList<byte[]>();
	private volatile boolean isRunnning = true;
	/**
	 * Must be assigned before the loop ends, because run() synchronizes and waits on it.
	 */
	public Object mLockObject;
	private FileOutputStream fOut = null;
	private File dataFile;
	private boolean isFileCreated = false;

	public synchronized void isRunning(boolean val) {
		this.isRunnning = val;
	}

	public synchronized void addSpeexByteQueueList(byte[] byteSpeex) {
		synchronized (mSpeexByteQueueList) {
			mSpeexByteQueueList.add(byteSpeex);
		}
	}

	public synchronized void startTheThread() {
		this.start();
	}

	public void createFile(String fName) {
		if (ListeningEngine.fileName != null) {
			// A name that is already set is replaced by the current time in milliseconds, so a
			// time of 12345 gives the file 12345_hb.spx.
			ListeningEngine.fileName = "" + System.currentTimeMillis();
		}
		fileName =ListeningEngine.fileName+ "_hb.spx";
		
		try {
			if (isFileDump) 
			{
				dataFile = new File(
						Environment.getExternalStorageDirectory().toString(), fileName);
				boolean result = true;
				try {

					// An earlier dump with the same name is deleted, so the append-mode stream
					// opened below starts on an empty file.
					if (dataFile.exists()) {
						result = dataFile.delete();
					}
					result = dataFile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				SVoiceLog.info("SpeexFileWriterThread", String.valueOf(result));
				try {
					this.fOut = new FileOutputStream(dataFile, true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				}
				isFileCreated = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void run() {
		super.run();
		while (isRunnning) {
			// Until a file is open, each pass retries createFile instead of draining the queue.
			if (!isFileCreated) {
				createFile("SomeProblemWithFileCreation");
				continue;
			}
			byte[] byteSpeex = null;
			synchronized (mSpeexByteQueueList) {
				if (!mSpeexByteQueueList.isEmpty()) {
					byteSpeex = mSpeexByteQueueList.removeFirst();
				}
			}
			if (byteSpeex != null) {
				writeToFile(byteSpeex);
			}
		}
		// Once stopped, park the thread until the lock object is notified.
		synchronized (mLockObject) {
			try {
				mLockObject.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void writeToFile(byte[] speexBuffer) {
		if (isFileDump) {
			try {
				if (!isFileCreated) {
					createFile("SomeThingBadHappened");
					if (!isFileCreated) {
						return;
					}
				}
				fOut.write(speexBuffer);

				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void closeFile() {
		if (fOut != null) {
			try {
				fOut.close();
				// Cleared so the next write or loop pass creates a new file.
				isFileCreated = false;

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
