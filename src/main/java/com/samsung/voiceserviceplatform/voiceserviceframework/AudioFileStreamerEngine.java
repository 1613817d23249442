/*
 * Feeds PCM audio held in memory through the same path as live recognition. onAudioFileReceived
 * cuts the bytes into read-block chunks, turns each into shorts and passes it to
 * processShortArray. processShortArray runs end-point detection, then queues the bytes for the
 * Speex Encoder or hands them to the AudioSink, and Speex output returns through
 * onReceiveSpeexEncodedBuffer to the sink. init must create the encoder and start must mark the
 * engine active before audio arrives, because inactive buffers are discarded. After a file is fed,
 * a delayed handler polls the encoder queue and stops encoding once it is empty.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.AMREncoder;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioFileStreamerEngine implements RecognitionEngine,
        Encoder.SpeexEncoderResponse {

    private static final String TAG = "AudioFileStreamerEngine";
    private Encoder mEncoder;
    private AMREncoder mAMREncoder;
    private BlockingQueue<byte[]> mSpeexEncodeBuffer;
    private BlockingQueue<byte[]> mAMREncoderBuffer;
    private RecognitionEngineListener mListener;
    AudioSink mSink;
    private Object mAMRLockObject;
    private boolean isActive = false;
    private boolean isSpeexEnabled = true;
    private Object mSpeexLockObject = new Object();
    private Context context;
    private boolean looperthread = false;
    private static final int ENCODING_INTERVAL = 100;
    private int SAMPLE_RATE = 16000;
    /**
     * Silence, in samples, needed after speech before the end point fires; processEPD picks it
     * again for every buffer.
     */
    long epdHangOverValue = 0;
    int retValue;
    private boolean speechWasDetected;
    /**
     * Samples of silence counted since speech was last detected, or since the start if there has
     * been no speech.
     */
    private int mSampleSilenceCounter;
    /**
     * Limits counted in samples. At 16 kHz, 11200 is 0.7 s, 28800 is 1.8 s, 64000 is 4 s and 80000
     * is 5 s.
     */
    private final static int HANGOVER_DEFAULT = 11200;
    private final static int HANGOVER_LONG = 28800;
    private final static int HANGOVER_SWITCH = 64000;
    private final static int SILENCE_NO_SPEECH_LIMIT = 80000;
    int waitTime = 0;
    /**
     * Total samples seen by processEPD; once it reaches HANGOVER_SWITCH, the longer hangover
     * applies.
     */
    private long mSampleCounter = 0;
    private Handler mHandler = null;

    /**
     * Used only in automation mode. Its handler re-checks the encoder queue every
     * ENCODING_INTERVAL ms, and once the queue is empty it stops encoding, quits its looper and
     * clears looperthread.
     */
    Thread mThread = new Thread(new Runnable() {

        @Override
        public void run() {
            looperthread = true;
            Looper.prepare();
            // Created after Looper.prepare so that it binds to this thread. Until this runs
            // mHandler is null, and onAudioFileReceived then schedules no check.
            mHandler = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    if (mEncoder != null) {
                        if (mEncoder.mInBuffer.size() > 0) {
                            mHandler.sendEmptyMessageDelayed(0,
                                    ENCODING_INTERVAL);
                        } else {
                            mEncoder.stopEncode();
                            Looper.myLooper().quit();
                            looperthread = false;

                        }
                    }
                };
            };
            Looper.loop();
        }
    }, "Handler Thread");

    /**
     * Returns null when the end point is reached, after asking RecognitionManager to stop the
     * streamer; otherwise it returns the buffer to encode. Example at 16 kHz with 1600-sample
     * blocks after speech: seven silent blocks raise the silence count to 11200, and the eighth
     * silent block meets the default hangover and ends the stream.
     */
    private short[] processEPD(short[] sample, int sampleSize) {

        if (sample == null) {
            return null;
        }
        short[] cleanBuf = new short[sample.length];

        cleanBuf = Arrays.copyOfRange(sample, 0, sample.length);

        if (mSampleCounter < HANGOVER_SWITCH) {
            epdHangOverValue = HANGOVER_DEFAULT;
        }

        else {
            epdHangOverValue = HANGOVER_LONG;
        }

        // Voice memo state 1 overrides both defaults with the longest hangover.
        if (StateManager.getInstance().getVoiceMemoState() == 1) {
            epdHangOverValue = HANGOVER_SWITCH;
        }
        // Counted after the hangover is chosen, so the choice reflects only the samples before
        // this buffer.
        mSampleCounter = mSampleCounter + sampleSize;

        retValue = SpeechDetector.getInstance().detect(sample, sampleSize);
        Log.d("AudioFileStreamerEngine", "EPD" + " size = " + sampleSize
                + " retvalue = " + retValue + " , samplesSilence = "
                + mSampleSilenceCounter);

        // A detector result of 0 is taken as silence and any other value as speech.
        if (retValue == 0) {

            // Before any speech, the wait is SILENCE_NO_SPEECH_LIMIT; after speech, it is the
            // chosen hangover.
            if ((speechWasDetected == true && mSampleSilenceCounter >= epdHangOverValue)
                    || (speechWasDetected == false && mSampleSilenceCounter >= SILENCE_NO_SPEECH_LIMIT)) {
                RecognitionManager.getInstance().stopAudioStreamer();
                Log.d("AudioFileStreamerEngine", "EPD happened for"
                        + " Sample speech counter " + mSampleCounter
                        + " and " + "Sample Silence counter = " + mSampleSilenceCounter);
                return null;
            } else {
                mSampleSilenceCounter += sampleSize;
            }
        } else { // speech detected
            speechWasDetected = true;
            mSampleSilenceCounter = 0;
        }
        // The copy is returned only when driving mode is on and the device has 2-mic noise
        // suppression enabled.
        if (SVFSettings.getInstance().isDrivingModeOn() == false
                || DeviceInfo.getInstance(
                VoiceServicePlatformApp.getAppContext())
                .isDeviceHas2MicNSEnabled() == false) {
            return sample;
        } else {
            return cleanBuf;
        }
    }

    @Override
    public void onReceiveSpeexEncodedBuffer(byte[] buffer, int offset, int len) {
        // Passes offset + len bytes starting at index 0, so any bytes before offset are included.
        processByteArray(buffer, 0, (offset + len));
    }

    @Override
    public void onReceiveSpeexEncodedBufferWithOutHeaderByte(byte[] buffer,
            int offset, int len) {
    }

    /**
     * Starts the handler thread only in automation mode and only while looperthread is false. The
     * encoder is built once and wired to this engine's queue and lock before startEncode.
     */
    @Override
    public boolean init(Context context, RecognitionEngineListener listener,
            Bundle args) {
        SVoiceLog.info(TAG, " VSG HANGOVER_SWITCH value is : " + HANGOVER_SWITCH);
        mListener = listener;

        final RecognitionManager mManager = RecognitionManager.getInstance();

        if (looperthread == false) {
            if (SVoiceMainActivity.checkAutomation()) {
                mThread.start();
            }
        }

        // This rate is used for the encoder, for getAudioParameters and for the RMS energy
        // computation.
        SAMPLE_RATE = mManager.getMicSampleRate();

        this.context = context;
        if (mEncoder == null) {
            mEncoder = new Encoder(this);
            mSpeexEncodeBuffer = new LinkedBlockingQueue<byte[]>();
            // The encoder drains this queue and waits on this lock object, and processShortArray
            // notifies the same object after queuing.
            mEncoder.mInBuffer = mSpeexEncodeBuffer;
            mEncoder.mLockObject = mSpeexLockObject;
            mEncoder.init(SAMPLE_RATE, mManager.getSpeexEncoderMode());
            mEncoder.startEncode();
        }

        return true;
    }

    public void onAudioFileReceived(byte[] buffer) {
        SVoiceLog.info(TAG, "onAudioFileReceived() "); 

        if (buffer != null && buffer.length > 0) {

            // Example: 7000 bytes with a 3200-byte read block give chunks of 3200, 3200 and 600
            // bytes, that is 1600, 1600 and 300 shorts. An odd trailing byte is dropped by the
            // halving.
            int readData = getAudioParameters().getReadBlockSize();
            int availableBytes = buffer.length; // Total available bytes to be
                                                // read
            int totalBytesCopied = 0; // Bytes already read
            int bytesToBeRead = 0; // Bytes to be read in current iteration

            for (int i = 0; i < availableBytes; i += readData) {

                bytesToBeRead = readData;

                if (availableBytes - totalBytesCopied < readData) { // If the
                                                                   // remaining
                                                                   // size is
                                                                   // less than
                                                                   // bytes to
                                                                   // be read

                    bytesToBeRead = availableBytes - totalBytesCopied;
                }

                byte[] byteBuffer = new byte[bytesToBeRead];
                System.arraycopy(buffer, totalBytesCopied, byteBuffer, 0,
                        bytesToBeRead);

                int sizeShort = byteBuffer.length / 2;

                short[] shortBuffer = new short[sizeShort];
                totalBytesCopied += bytesToBeRead;

                if (byteBuffer != null && byteBuffer.length > 0) {
                    shortBuffer = convertByteToShort(byteBuffer);
                    processShortArray(shortBuffer, 0, shortBuffer.length);
                }
            }

            if (mEncoder != null) {

                if (SVoiceMainActivity.checkAutomation()) {
                    if (mHandler != null) {
                        // The first check waits one interval per whole 3200-byte block plus one;
                        // for 7000 bytes that is (2 + 1) × 100 = 300 ms.
                        mHandler.sendEmptyMessageDelayed(0,
                                ((buffer.length / 3200) + 1) * ENCODING_INTERVAL);
                    }
                } else {
                    // This Handler binds to the calling thread's Looper, so this path needs a
                    // caller that has one.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (mEncoder != null) {
                                if (mEncoder.mInBuffer.size() > 0) {
                                    // check again once the queue had time to drain
                                    handler.postDelayed(this,
                                            ENCODING_INTERVAL);
                                } else {
                                    mEncoder.stopEncode();
                                }
                            }
                        };
                    }, ((buffer.length / 3200) + 1) * ENCODING_INTERVAL);
                }
            }
        }
    }

    private short[] convertByteToShort(byte[] byteBuffer) {
        ByteBuffer buf = ByteBuffer.wrap(byteBuffer);

        // Native order matches the order processShortArray uses when packing shorts back into
        // bytes.
        buf.order(ByteOrder.nativeOrder());
        int sizeShort = byteBuffer.length / 2;
        short[] shortBuffer = new short[sizeShort];
        buf.asShortBuffer().get(shortBuffer);
        return shortBuffer;
    }

    private void addByteArrayToEncoderQueue(byte[] bArray) {
        if (isSpeexEnabled) {
            mSpeexEncodeBuffer.add(bArray);
        }

        // notify requires holding the monitor, and the encoder waits on this same object.
        synchronized (mSpeexLockObject) {
            mEncoder.resumeEncoding();
            // Resume encoding
            mSpeexLockObject.notify();
        }
    }

    @Override
    public void destroy() {
        // Marking the engine inactive makes processShortArray discard any buffers that arrive
        // later.
        mThread = null;
        mHandler = null;
        isActive = false;
    }

    @Override
    public void start(AudioSink sink) {
        SVoiceLog.info(TAG, "start");
        // Resets the detector's noise suppression and DRC state before a new stream; the sink set
        // here receives raw PCM when Speex is off.
        SpeechDetector.getInstance().initNSandDRC();
        mSink = sink;
        isActive = true;
    }

    @Override
    public void stop() {
        SVoiceLog.info(TAG, "stop");
        isActive = false;
        if (mEncoder != null) {
            mEncoder.stopEncode();
        }
    }

    @Override
    public String processShortArray(short[] buffer, int offset,
            int buffersize) {
        // Buffers are discarded until start sets isActive, and again after stop or destroy.
        if (!isActive) {
            Log.d("SEAMLESS",
                    "NOT ACTIVE :" + "Entered processShortArray at"
                    + System.currentTimeMillis());
            return null;
        }
        Recorder.phrase_detected = false;

        short[] processedBuffer = processEPD(buffer, buffersize);

        if (processedBuffer != null) {
            // Two bytes per sample; for 1600 samples this is a 3200-byte array.
            ByteBuffer bArray = ByteBuffer
                    .allocate(buffersize * (Short.SIZE / 8));
            bArray.order(ByteOrder.nativeOrder());

            for (int i = 0; i < buffersize; i++)
                // create byte array from short array
                bArray.putShort(processedBuffer[i]);

            byte b[] = bArray.array();
            // With Speex on, the PCM goes to the encoder and reaches the sink only as encoded
            // output; otherwise the raw PCM goes straight to the sink.
            if (isSpeexEnabled) {
                // Add buffer to queue here if speex is enabled
                mSpeexEncodeBuffer.add(b);
                synchronized (mSpeexLockObject) {
                    mSpeexLockObject.notify();
                }
            } else {
                if (mSink != null)
                    mSink.addBuffer(b, offset * 2, buffersize * 2, false);
            }
            /** Data sent for compressed audio generation */
            if (StateManager.getInstance().getVoiceMemoState() == 1
                    && mAMREncoderBuffer != null) {
                mAMREncoderBuffer.add(b);
                synchronized (mAMRLockObject) {
                    mAMRLockObject.notify();
                }
            }

        } else {
            // End point reached: encoding is stopped under each lock and the waiting thread is
            // woken so that it sees the stop.
            SVoiceLog.debug(TAG, "EPD detected");
            if (mSpeexLockObject != null) {
                synchronized (mSpeexLockObject) {
                    mEncoder.stopEncode();// Stop Encoding
                    mSpeexLockObject.notify();
                }
            }
            // The AMR encoder is stopped only when its lock object exists.
            if (mAMRLockObject != null) {
                synchronized (mAMRLockObject) {
                    mAMREncoder.stopEncode();// stop generation of compressed
                                             // audio
                    mAMRLockObject.notify();
                }

            }
        }

        // The RMS level is reported for every active buffer, as 0 once the end point has been
        // reached.
        if (null != mListener) {
            int rmsValue = 0;
            if (null != processedBuffer) {
                rmsValue = SpeechDetector.getInstance().computeEnergyFrame(
                        processedBuffer, buffersize, SAMPLE_RATE);
            }
            mListener.onRMSLevel(rmsValue);
        }

        return null;
    }

    @Override
    public AudioParameters getAudioParameters() {
        AudioParameters cfg = new AudioParameters();
        // A 3200-byte read block is 1600 mono 16-bit samples, which is 100 ms at 16 kHz and
        // matches ENCODING_INTERVAL.
        cfg.setSampleRate(SAMPLE_RATE).setBufferSize(64000)
                .setSource(MediaRecorder.AudioSource.VOICE_RECOGNITION)
                .setChannelConfig(AudioFormat.CHANNEL_IN_MONO)
                .setFormat(AudioFormat.ENCODING_PCM_16BIT).setReadBlockSize(3200); // readblocksize
        return cfg;
    }

    @Override
    public String processByteArray(byte[] buffer, int offset, int buffersize) {
        // A null buffer is forwarded as an empty final buffer with the last flag set; without a
        // sink, every buffer is dropped.
        if (mSink != null)
            if (buffer == null) {
                mSink.addBuffer(null, 0, 0, true);
            } else
                mSink.addBuffer(buffer, offset, buffersize, false);
        return null;
    }

    @Override
    public void setEncodingStart(boolean encodingStart) {

    }
}
