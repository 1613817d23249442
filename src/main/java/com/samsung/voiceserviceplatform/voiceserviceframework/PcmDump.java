/*
 * Writes raw PCM to a file under a fixed folder on external storage and plays such a file back
 * through AudioTrack as 16000 Hz mono 16-bit PCM. openFile must come before the writeData
 * overloads. While fStream is null, before opening, after closeFile or after a failed open, writes
 * are silently skipped. Errors are printed, not thrown, except I/O errors in
 * PlayShortAudioFileViaAudioTrack, which playFile catches.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;

import com.samsung.voicecontroller.SVoiceLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class PcmDump {
	private static final String TAG = "SV_PcmDump";
	private FileOutputStream fStream;
	/**
	 * Static and set lazily by openFile or playFile, so both resolve the same folder.
	 */
	private static String FOLDER_NAME = null;

	public void openFile(String fileName) {
		SVoiceLog.info(TAG, "openFile");
		try {
			if (FOLDER_NAME == null){
				FOLDER_NAME = "N66_SVoice/PCM";
			}

			File root = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
			if (!root.exists()) {
				// Creates missing parent folders so the FileOutputStream can be created inside
				// them.
				root.mkdirs();
			}
			fStream = new FileOutputStream(new File(root, fileName), false);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	public void closeFile() {
		SVoiceLog.info(TAG, "closeFile");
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

	/**
	 * Packs the first size samples as 2 bytes each in native byte order; size 3 gives 6 bytes.
	 * size must not exceed buffer.length.
	 */
	public void writeData(short[] buffer, int size) {
		SVoiceLog.info(TAG, "writeData");
		ByteBuffer bArray = ByteBuffer.allocate(size * 2);
		bArray.order(ByteOrder.nativeOrder());
		for (int i = 0; i < size; i++) {
			bArray.putShort(buffer[i]);
		}
		if (fStream != null) {
			try {
				fStream.write(bArray.array());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void writeData(byte[] buffer) {
		SVoiceLog.info(TAG, "writeData");
		if (fStream != null) {
			try {
				fStream.write(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes byteCount bytes starting at byteOffset in buffer.
	 */
	public void writeData(byte[] buffer, int byteOffset, int byteCount) {
		SVoiceLog.info(TAG, "writeData");
		if (fStream != null) {
			try {
				fStream.write(buffer, byteOffset, byteCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void playFile(String fileName){
		SVoiceLog.info(TAG, "playFile");
		try {
			if (FOLDER_NAME == null){
				FOLDER_NAME = "N66_SVoice/PCM";
			}
			String filePath = new File(new File(Environment.getExternalStorageDirectory(), FOLDER_NAME), fileName).getPath();
			PlayShortAudioFileViaAudioTrack(filePath);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the whole file into one array sized by its length, then plays it in stream mode. write
	 * blocks until the track accepts the bytes, and then the track is stopped and released.
	 */
	private void PlayShortAudioFileViaAudioTrack(String filePath) throws IOException {
		SVoiceLog.info(TAG, "PlayShortAudioFileViaAudioTrack");
		if (filePath == null)
			return;

		File file = new File(filePath);
		byte[] bytes = new byte[(int) file.length()];

		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			in.read(bytes);
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				in.close();
			}
		}

		// Smallest buffer the platform accepts for this format; it is used as the track's buffer
		// size.
		int intSize = AudioTrack.getMinBufferSize(16000,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

		AudioTrack at = new AudioTrack(AudioManager.STREAM_MUSIC, 16000,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				intSize, AudioTrack.MODE_STREAM);

		if (at != null) {
			at.play();
			// Write the byte array to the track
			at.write(bytes, 0, bytes.length);
			at.stop();
			at.release();
		}
	}

}
