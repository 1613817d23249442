package com.samsung.voiceserviceplatform.ui;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the RIFF header of a .wav file. read leaves the stream at the first PCM byte and returns
 * the length of the PCM data, so the caller can read the samples straight after it.
 */
public class WaveHeader {

	/**
	 * Skips the "RIFF"/"WAVE" header and every chunk before "data", such as "fmt " and "LIST".
	 * Throws IOException when the stream is not a wave file or ends before the data chunk.
	 */
	public int read(InputStream in) throws IOException {
		if (!"RIFF".equals(readId(in))) {
			throw new IOException("not a RIFF file");
		}
		readInt(in); // size of the rest of the file
		if (!"WAVE".equals(readId(in))) {
			throw new IOException("not a WAVE file");
		}
		while (true) {
			String chunkId = readId(in);
			int chunkSize = readInt(in);
			if ("data".equals(chunkId)) {
				return chunkSize;
			}
			// Chunks are padded to an even length.
			skipFully(in, chunkSize + (chunkSize & 1));
		}
	}

	private static String readId(InputStream in) throws IOException {
		byte[] id = new byte[4];
		for (int i = 0; i < id.length; i++) {
			id[i] = (byte) readByte(in);
		}
		return new String(id, "US-ASCII");
	}

	/**
	 * Little-endian, as every number in a wave header.
	 */
	private static int readInt(InputStream in) throws IOException {
		return readByte(in) | (readByte(in) << 8) | (readByte(in) << 16) | (readByte(in) << 24);
	}

	private static int readByte(InputStream in) throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new EOFException("wave header ends early");
		}
		return b;
	}

	private static void skipFully(InputStream in, long count) throws IOException {
		while (count > 0) {
			long skipped = in.skip(count);
			if (skipped <= 0) {
				readByte(in);
				skipped = 1;
			}
			count -= skipped;
		}
	}
}
