/*
 * Background writer that drains ByteBuffers from pcmWithoutNsQueue into a file in the external
 * storage root. pcmWithoutNsQueue must be assigned before startWriter opens the file and starts
 * the thread. stopWriting closes the stream first and then clears mRunning; buffers taken after
 * that are discarded because writeData checks for a null stream.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.os.Environment;

import com.samsung.voicecontroller.SVoiceLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;

public class PCMWithoutNSFileWriterThread extends Thread {
	private FileOutputStream fStream;
	private final String TAG = "PCMWithoutNSFileWriter";
	/**
	 * Volatile, so the loop sees stopWriting's change.
	 */
	private volatile boolean mRunning = false;;
	public BlockingQueue<ByteBuffer> pcmWithoutNsQueue;
	/**
	 * Static counter of buffers taken, shared by all instances and never reset.
	 */
	private static int bufferCntWithoutNS = 0;

	public PCMWithoutNSFileWriterThread() {
		setName(TAG);
	}

	@Override
	public void run() {
		Thread.currentThread().setName(TAG);
		SVoiceLog.info(TAG, " started Thread id :" + Thread.currentThread().getId());
		while (mRunning) {
			int qSize = pcmWithoutNsQueue.size();
			// Taking only when the size is positive lets the loop re-check mRunning instead of
			// waiting in take.
			if (qSize > 0) {
				bufferCntWithoutNS++;
				SVoiceLog.info(TAG, "bufferCntWithoutNS : " + bufferCntWithoutNS);
				try {
					// blocks, if empty
					ByteBuffer buffer = pcmWithoutNsQueue.take();
					if (null != buffer) {
						// Writes the full backing array, not just the bytes between position and
						// limit.
						writeData(buffer.array());
					}
				} catch (Exception e) {

				}
			}
		}
		SVoiceLog.info(TAG, "Thread stopped : " + Thread.currentThread().getId());
	}

	/**
	 * A Thread can be started once; a second startWriter throws IllegalThreadStateException.
	 */
	public synchronized void startWriter(String fileName) {
		SVoiceLog.info(TAG, "startWriter()");
		mRunning = true;
		openFile(fileName);
		start();
	}

	public void stopWriting() {
		SVoiceLog.info(TAG, "stopWriting()");
		closeFile();
		mRunning = false;
	}

	private void openFile(String fileName) {
		SVoiceLog.info(TAG, "openFile()");
		try {
			// Opened without append, so an existing file of that name is truncated.
			fStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory().toString(), fileName), false);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	private void closeFile() {
		SVoiceLog.info(TAG, " closeFile()");
		if (fStream != null) {
			try {
				fStream.flush();
				fStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		fStream = null;
	}

	private void writeData(byte[] buffer) {
		SVoiceLog.info(TAG, " writeData()");
		if (fStream != null) {
			try {
				fStream.write(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
