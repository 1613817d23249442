/*
 * Captures microphone audio through one shared Recorder that owns an AudioInput and hands blocks
 * of 16-bit samples to the current RecognitionEngine on a background thread. setAudioParams must
 * run before startRecording, because startRecording does nothing while no AudioInput exists;
 * setEngine picks where the samples go. startRecording retries the start, then launches the poller
 * thread, which loops while the static mRecording flag is true and puts any samples the AudioInput
 * has buffered in front of each fresh read. stopRecording clears the flag, waits briefly for the
 * poller, stops the input and notifies the listener; release frees the input.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.media.AudioRecord;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Recorder {

    private static final String TAG = "Recorder";
    /**
     * Values of mState, which only setState changes and getState reports.
     */
    public static final int STATE_INVALID = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_RECORDING = 2;

    /**
     * Code passed to onRecordingFailed when every start attempt in doRecordingTrial fails.
     */
    public static final int ERROR_MIC_BUSY = 0;

    /**
     * The poller loop checks this flag on each pass. startRecording sets it just before the poller
     * starts, and clearing it in stopRecording is what ends the thread.
     */
    public static boolean mRecording = false;
    /**
     * Total start attempts in doRecordingTrial, counting the first.
     */
    private static final int NUM_RETRY_COUNT = 5;
    private static Recorder mInstance = null;

    public static final int BUFFER_SIZE = 64000;
    /**
     * Block size used until setAudioParams or setReadBlockSize changes it.
     */
    public static final int READ_BLOCK_SIZE = 1600;

    private AudioInput mRecord = null;
    private int mState = STATE_INVALID;
    private Thread mPoller = null;
    /**
     * Holds any buffered samples followed by the fresh read. setAudioParams resizes it to four
     * read blocks; the initial 3200 is twice the default block.
     */
    private short[] mBuffer = new short[3200];
    private RecognitionEngine mEngine = null;
    private RecorderListener mListener = null;
    private int mReadBlockSize = READ_BLOCK_SIZE;
    private int mAudioSource;
    /**
     * Handed to the engine before every block and reset to false by stopRecording.
     */
    private boolean mEncodingStart = false;

    public static boolean phrase_detected = false;
    /**
     * When true, startRecording opens a PcmDump, the poller writes each block to it and closes it
     * after the loop.
     */
    private boolean dumpPCM = false;

    private PcmDump recorderDump;
    private String fileName =null;

    private Recorder() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static Recorder getInstance() {
        if (mInstance == null) {
            mInstance = new Recorder();
        }
        return mInstance;
    }

    /**
     * Builds, but does not start, the capture thread; startRecording starts it after setting
     * mRecording.
     */
    private Thread getPoller() {
        return new Thread(new Runnable() {
            public void run() {
                SVoiceLog.info(TAG, "libc Poller thread started");
                Log.d("SystemState", "Recorder thread started.");
                int offset = 0;
                int state = 0;
                SVoiceLog.saveLogIntoDB(TAG, "getPoller::poller started, Current system state:" + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));
                // Stops the last cue stream played by RegisterSoundPool before capture work
                // begins.
                RegisterSoundPool.stop();
                while (mRecording) {
                    synchronized (Recorder.this) {
                        state = 0;
                        // A non-zero offset means the AudioInput already holds captured samples.
                        // They are copied to the front of mBuffer and released, so the new read
                        // lands after them. For example, offset 800 and a read of 1600 gives the
                        // engine 2400 samples from index 0.
                        offset = mRecord.getBufferOffset();
                        if (offset != 0) {
                            Log.d("SEAMLESS", "offset is " + offset);
                            System.arraycopy(mRecord.getBuffer(), 0, mBuffer, 0, offset);
                            mRecord.releaseBuffer();
                        }
                        if (mEngine != null && mRecording) {

                            // The result is a sample count or a negative AudioRecord error code.
                            state = mRecord.read(mBuffer, offset, getReadBlockSize());
                            if (dumpPCM && mBuffer!=null) {
                                ByteBuffer bArray = ByteBuffer.allocate((state) * 2);
                                bArray.order(ByteOrder.nativeOrder());
                                for (int i = offset*2; i < state; i++) {
                                    bArray.putShort(mBuffer[i]);
                                }
                                recorderDump.writeData(bArray.array());
                            }
                            // Only these two codes skip the block; any other value reaches the
                            // engine.
                            if (state == AudioRecord.ERROR_INVALID_OPERATION || state == AudioRecord.ERROR_BAD_VALUE) {
                                // read error, skip this block
                            } else {
                                // For a SpotterEngine while music is inactive and the TTS state is
                                // 2, a copy of the first read-block-size samples is queued in
                                // ListeningEngine. Once five or more blocks are queued, the first
                                // one is removed before each add.
                                if (mEngine instanceof SpotterEngine && !AudioFocusManager.getInstance().isMusicActive() && StateManager.getInstance().getTTSstate() == 2) {
                                    if (ListeningEngine.getSizeOflinkedListB4Ding() >= 5) {
                                        ListeningEngine.removeFirstBuffer();
                                    }
                                    short[] buff_b4_ding = new short[getReadBlockSize()];
                                    System.arraycopy(mBuffer, 0, buff_b4_ding, 0, getReadBlockSize());
                                    ListeningEngine.addToQB4Ding(buff_b4_ding);
                                }
                                mEngine.setEncodingStart(mEncodingStart);
                                // The engine gets the buffered samples plus the fresh ones,
                                // starting at index 0.
                                mEngine.processShortArray(mBuffer, 0, state + offset);
                            }
                        }
                    } // end synchronized
                }
                if (dumpPCM) {
                    recorderDump.closeFile();
                }
                SVoiceLog.error(TAG, "Poller stopped");
                SVoiceLog.saveLogIntoDB(TAG, "getPoller::poller stopped, Current system state:" + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));
            }
        }, "SVoice_Recorder");
    }

    /**
     * retry starts at 5, and the loop pre-decrements it, so there are at most four restarts after
     * the first try, 10 ms apart. If the state still is not RECORDING when retry reaches 0, the
     * method returns false. A success seen on any pass leaves retry above 0 and returns true.
     */
    private boolean doRecordingTrial() {
        int retry = NUM_RETRY_COUNT;
        SVoiceLog.info(TAG, "calling recorder start recording method");
        mRecord.startRecording();
        while ((mRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) && (--retry > 0)) {
            SVoiceLog.error(TAG, "recorder recording try number " + (NUM_RETRY_COUNT - retry));
            try {
                Thread.sleep(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecord.startRecording();
        }

        if (retry <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns early when there is no AudioInput or it is already recording; mEncodingStart is
     * still updated, but the listener is not stored. On success, onRecordingStart fires before the
     * poller starts.
     */
    public void startRecording(RecorderListener listener,boolean encodingStart) {
        SVoiceLog.saveLogIntoDB(TAG, "startRecording, Current system state:" + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));
        mEncodingStart = encodingStart;
        if ((mRecord == null) || (mRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)) {
            return;
        }
        mListener = listener;
        boolean recording = doRecordingTrial();
        if (recording) {
            SVoiceLog.debug("SVoiceProfiling", "Audio Open Start :: " + System.currentTimeMillis());
            SVoiceLog.info(TAG, "##DEBUG## : startRecording " + System.currentTimeMillis());
            if (mListener != null) {
                mListener.onRecordingStart();
            }
            // Must be true before the poller starts, or its loop exits at once.
            mRecording = true;
            mPoller = getPoller();
            mPoller.start();
            setState(STATE_RECORDING);
        } else {
            SVoiceLog.info(TAG, "Cannot start recording. recording attempts failed.");
            if (mListener != null) {
                mListener.onRecordingFailed(ERROR_MIC_BUSY);
            }
        }
        if (dumpPCM) {
            recorderDump = new PcmDump();
            // The dump file name is the current time in milliseconds followed by _Recorder.pcm.
            fileName = System.currentTimeMillis() + "_Recorder.pcm";
            recorderDump.openFile(fileName);
        }

    }

    /**
     * Clears the flag first so the poller leaves its loop. The state becomes READY even when
     * nothing was recording.
     */
    public void stopRecording() {
        SVoiceLog.info(TAG, "stopRecording");
        SVoiceLog.debug("SVoiceProfiling", "Audio Open End :: " + System.currentTimeMillis());
        SVoiceLog.saveLogIntoDB(TAG, "stopRecording::, Current system state:" + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));
        mRecording = false;
        mEncodingStart = false;
        Log.d("SystemState", "Recorder thread Stopped.");
        if ((mRecord == null) || (mRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)) {
            // we're not recording, do nothing
        } else {

            if (mPoller != null) {
                try {
                    // Waits at most 300 ms; the input is stopped afterwards even if the thread is
                    // still running.
                    mPoller.join(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mRecord.stop();
            Log.i(TAG, "##DEBUG## : Recording Stopped " + System.currentTimeMillis());
            if (mListener != null) {
                mListener.onRecordingStop();
            }
        }
        setState(STATE_READY);
    }

    /**
     * Marks the state INVALID and drops the buffer and AudioInput. Later startRecording calls do
     * nothing until setAudioParams creates a new input.
     */
    public void release() {
        SVoiceLog.info(TAG, "release");
        setState(STATE_INVALID);
        if (mRecord != null) {
            mBuffer = null;
            mRecord.release();
            mRecord = null;
        }
    }

    public void setAudioParams(RecognitionEngine.AudioParameters params) {
        SVoiceLog.info(TAG, "setAudioParams");
        // Four read blocks, e.g. 1600 gives 6400 shorts, leaving room for buffered samples plus
        // one read.
        mBuffer = new short[params.getReadBlockSize() * 4];
        mReadBlockSize = params.getReadBlockSize();
        mAudioSource = params.getSource();

        // get new audiorecord object
        if (mRecord != null) {
            if (mRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                SVoiceLog.error(TAG, "setAudioParams: AudioRecord is in RECORDING state");
                mRecord.stop();
            }
            mRecord.release();
        }
        // Each call replaces the AudioInput; an existing one is stopped if recording and then
        // released.
        mRecord = createAudioRecord(params);
    }

    public final AudioInput getAudioRecord() {
        SVoiceLog.info(TAG, "AudioInput");
        return mRecord;
    }

    public int getSource() {
        return mAudioSource;
    }

    public int getReadBlockSize() {
        return mReadBlockSize;
    }

    /**
     * Does not resize mBuffer, which setAudioParams sized from the earlier block size.
     */
    public void setReadBlockSize(int readBlockSize) {
        SVoiceLog.info(TAG, "setReadBlockSize");
        this.mReadBlockSize = readBlockSize;
    }

    /**
     * engine must be non-null, since its class name is logged.
     */
    public void setEngine(RecognitionEngine engine) {
        SVoiceLog.info("SystemState", "setEngine to " + engine.getClass().getSimpleName());
        mEngine = engine;
    }

    private AudioInput createAudioRecord(RecognitionEngine.AudioParameters params) {
        SVoiceLog.info(TAG, "createAudioRecord");
        return new AudioInput(params);
    }

    /**
     * Assigns only when the value changes.
     */
    private void setState(int state) {
        SVoiceLog.info(TAG, "setState");
        if (this.mState != state) {
            this.mState = state;
        }
    }

    public int getState() {
        SVoiceLog.info(TAG, "getState");
        return mState;
    }

    public void setEncodingStart(boolean start) {
        this.mEncodingStart = start;
    }

    /**
     * Called from startRecording and stopRecording on the thread that invoked them.
     */
    public static interface RecorderListener {
        void onRecordingFailed(int errorCode);

        void onRecordingStart();

        void onRecordingStop();
    }
}
