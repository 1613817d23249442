/*
 * Wraps one AudioRecord built from RecognitionEngine.AudioParameters for starting, reading,
 * stopping and releasing capture, with the recording start and stop times kept in static fields. A
 * separate short buffer, sized to twice SAMPLE_RATE by allocateBuffer, is filled in order by
 * addBuffer and cleared by releaseBuffer. Calls follow construct, startRecording, read, stop,
 * release; after release mRecord is null, so the object must not be used again.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.media.AudioRecord;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @brief simplifies the use of AudioRecord
 */
class AudioInput
{
    private static final String TAG = "SV_AudioInput";

    private static final int SAMPLE_RATE = 16000;

    private AudioRecord mRecord = null;

    private short[] mBuffer = null;

    private int mOffset = 0;

    private int mSize;

    /**
     * Static, so every instance shares one set of timings; a stop on one instance is measured from
     * the latest start on any instance.
     */
    private static double RECORDING_START = 0.0;
    private static double RECORDING_STOP = 0.0;
    private static double RECORDING_DURATION = 0.0;

    private static String RECORDING_START_TIMESTAMP,RECORDING_STOP_TIMESTAMP;

    /**
     * "hh" is the 12-hour clock, so the morning and evening of the same time format alike; SS
     * prints the millisecond field.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss:SS");

    public static final int AUDIO_SOURCE_WHEN_MUSIC_ON = 19;

    public AudioInput(RecognitionEngine.AudioParameters params)
    {
        SVoiceLog.info(TAG, "AudioInput");
        SVoiceLog.info(TAG, "AudioInput :: source  " + params.getSource());
        SVoiceLog.info(TAG, "AudioInput :: getSampleRate  " + params.getSampleRate());
        SVoiceLog.info(TAG, "AudioInput :: getChannelConfig  " + params.getChannelConfig());
        SVoiceLog.info(TAG, "AudioInput :: getFormat  " + params.getFormat());
        SVoiceLog.info(TAG, "AudioInput :: getBufferSize  " + params.getBufferSize());

        // The state is not checked here; startRecording tests for STATE_INITIALIZED before
        // starting.
        mRecord = new AudioRecord(
                params.getSource(),
                params.getSampleRate(),
                params.getChannelConfig(),
                params.getFormat(),
                params.getBufferSize());
    }

    public int getRecordingState()
    {
        SVoiceLog.info(TAG, "getRecordingState");
        return mRecord.getRecordingState();
    }

    public void startRecording()
    {
        SVoiceLog.info(TAG, "##DEBUG## : startRecording " + System.currentTimeMillis());
        RECORDING_START = System.currentTimeMillis();
        RECORDING_START_TIMESTAMP = timeFormat.format(new Date());
        SVoiceLog.saveLogIntoDB(TAG, "startRecording , Current system state:" + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));

        // When the recorder is not initialized, nothing starts and no error is raised, but the
        // start time has already been recorded.
        if (mRecord.getState() == AudioRecord.STATE_INITIALIZED && (mRecord.getState() == AudioRecord.STATE_INITIALIZED))
        {
            mRecord.startRecording();
            Log.d("SystemState","### Audio Record started ###");
        }
    }

    /**
     * Returns the AudioRecord result: the count read, or a negative error code.
     */
    public int read(short[] audioData, int offsetInShorts, int sizeInShorts)
    {
        return mRecord.read(audioData, offsetInShorts, sizeInShorts);
    }

    public int read(byte[] audioData, int offsetInBytes, int sizeInBytes)
    {
        return mRecord.read(audioData, offsetInBytes, sizeInBytes);
    }

    public void stop()
    {
        SVoiceLog.info(TAG, "stop");
        mRecord.stop();
        Log.d("SystemState","### AudioRecord Stopped ###");
        RECORDING_STOP_TIMESTAMP = timeFormat.format(new Date());
        Log.i(TAG, "##DEBUG## : Recording Stopped " + System.currentTimeMillis());
        RECORDING_STOP = System.currentTimeMillis();
        // Duration in milliseconds, taken from the two currentTimeMillis values stored as doubles.
        RECORDING_DURATION = RECORDING_STOP - RECORDING_START;
    }

    public void allocateBuffer()
    {
        SVoiceLog.info(TAG, "allocateBuffer");
        // With SAMPLE_RATE 16000 this holds 32,000 samples.
        mBuffer = new short[SAMPLE_RATE * 2];
        mSize = mBuffer.length;
    }

    public short[] getBuffer()
    {
        SVoiceLog.info(TAG, "getBuffer");
        return mBuffer;
    }

    public int getBufferOffset()
    {
        return mOffset;
    }

    /**
     * Appends from index 0 of buffer at mOffset and returns how many shorts were copied. For
     * example, with mSize 32000, mOffset 31000 and size 2000, only 1000 are copied, mOffset
     * becomes 32000, and later calls copy 0. Before allocateBuffer, mSize is 0, so any positive
     * size is cut to 0.
     */
    public int addBuffer(short[] buffer, int size)
    {
        SVoiceLog.info("SEAMLESS", "addBuffer , offset is "+ mOffset +" & buffer size is "+size);
        if (mOffset + size > mSize)
        {
            SVoiceLog.error("SEAMLESS","Buffer overrun!");
            size = mSize - mOffset;
        }

        if (size != 0)
        {
            System.arraycopy(buffer, 0, mBuffer, mOffset, size);
            mOffset += size;
        }

        return size;
    }

    public void releaseBuffer()
    {
        SVoiceLog.info(TAG, "releaseBuffer");
        // Resetting mOffset and mSize lets the next allocateBuffer start filling from zero.
        mBuffer = null;
        mSize = 0;
        mOffset = 0;
    }

    public void release()
    {
        SVoiceLog.info(TAG, "release");
        Log.d("SystemState","### AudioRecord released ###");
        // Frees the native recorder; mOffset and mSize keep their values here, unlike
        // releaseBuffer.
        mRecord.release();
        mRecord = null;
        mBuffer = null;
    }
}
