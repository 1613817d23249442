package com.samsung.voiceserviceplatform.clientsdk;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes PCM buffers to a WAV file: prepareFile() writes the 44-byte RIFF header with zero sizes,
 * appendPayload() adds the samples, and close() fills in the RIFF and data sizes. I/O errors are
 * only printed, so a failed dump never stops the caller.
 */
public class WavFileWriter {

    private static final int HEADER_SIZE = 44;

    private final String mPath;
    private final int mSampleRate;
    private final int mChannels;
    private final int mBitsPerSample;
    private RandomAccessFile mFile = null;
    private int mPayloadSize = 0;

    public WavFileWriter(String path, int sampleRate, int channels, int bitsPerSample) {
        mPath = path;
        mSampleRate = sampleRate;
        mChannels = channels;
        mBitsPerSample = bitsPerSample;
    }

    /**
     * Creates or empties the file and writes the header. The two size fields stay 0 until close().
     */
    public void prepareFile() {
        try {
            mFile = new RandomAccessFile(mPath, "rw");
            mFile.setLength(0);
            mPayloadSize = 0;
            int blockAlign = mChannels * mBitsPerSample / 8;
            mFile.writeBytes("RIFF");
            mFile.writeInt(0);
            mFile.writeBytes("WAVE");
            mFile.writeBytes("fmt ");
            mFile.writeInt(Integer.reverseBytes(16));
            // format 1 = linear PCM
            mFile.writeShort(Short.reverseBytes((short) 1));
            mFile.writeShort(Short.reverseBytes((short) mChannels));
            mFile.writeInt(Integer.reverseBytes(mSampleRate));
            mFile.writeInt(Integer.reverseBytes(mSampleRate * blockAlign));
            mFile.writeShort(Short.reverseBytes((short) blockAlign));
            mFile.writeShort(Short.reverseBytes((short) mBitsPerSample));
            mFile.writeBytes("data");
            mFile.writeInt(0);
        } catch (IOException e) {
            e.printStackTrace();
            if (mFile != null) {
                try {
                    mFile.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            mFile = null;
        }
    }

    /**
     * Appends the bytes as they are; callers pass 16-bit samples in the device's byte order.
     */
    public void appendPayload(byte[] payload) {
        // the file stays null when prepareFile failed or was not called
        if (mFile != null && payload != null) {
            try {
                mFile.write(payload);
                mPayloadSize += payload.length;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Patches the RIFF size (36 + data size) at offset 4 and the data size at offset 40, then
     * closes the file.
     */
    public void close() {
        if (mFile != null) {
            try {
                mFile.seek(4);
                mFile.writeInt(Integer.reverseBytes(HEADER_SIZE - 8 + mPayloadSize));
                mFile.seek(HEADER_SIZE - 4);
                mFile.writeInt(Integer.reverseBytes(mPayloadSize));
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                mFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFile = null;
        }
    }
}
