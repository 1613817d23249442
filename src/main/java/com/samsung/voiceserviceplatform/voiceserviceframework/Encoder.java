package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.BlockingQueue;

import org.xiph.speex.OggSpeexWriter;
import org.xiph.speex.SpeexEncoder;

/**
 * Worker thread that drains PCM buffers from mInBuffer, encodes them to Speex frames, each with a
 * size header, and hands each result to mSpeexEncoderResponse. init() must run before
 * startEncode().
 */
public class Encoder extends Thread {
    private SpeexBits bits;
    private long mEncoderId;
    /**
     * Response call back for encoded speex.
     */
    SpeexEncoderResponse mSpeexEncoderResponse;
    private SpeexJNI mSpeexEncoder;
    private final static String TAG = "Encoder";
    private volatile boolean mRunning;
    public BlockingQueue<byte[]> mInBuffer;
    public Object mLockObject;
    private int mFrameSize;
    private static final String DUMP_ROOT = "audio_dumps_svoice";
    private static boolean DUMP_SPEEX_OGG = false;
    private static boolean DUMP_SPEEX = false;
    private OggSpeexWriter mOggWriter;
    private int mCount = 1;
    private AudioDumper mAudioDumper;
    private int mSampleRate;
    private SpeexEncoder spx_enc = null;
    

    public Encoder(SpeexEncoderResponse speexEncoderResponse) {
        this.mSpeexEncoderResponse = speexEncoderResponse;
    }

    /**
     * Native resources exist only on the native path, so they are released only when mSpeexEncoder
     * is set. The Java encoder is simply dropped.
     */
    private void shutdown() {
        spx_enc = null;
        if (mSpeexEncoder != null) {
            mSpeexEncoder.speex_bits_destroy(bits);
            mSpeexEncoder.speex_encoder_destroy(mEncoderId);
            mSpeexEncoder = null;
        }
        bits = null;

        if (DUMP_SPEEX_OGG) {
            closeOggDump();
        }
    }

    /**
     * Encoder initialization params - To be called before calling
     * {@link #run()}.
     * @param samplingRate Sampling rate
     * @param mode Codec mode
     */
    public void init(int samplingRate, int mode) {
        if(SamsungDataConstants.useJSpeexEncoder) {
            initJspeexEncoder(samplingRate, mode);
        }
        else {
            initNativeSpeex(samplingRate);
        }
        if(DUMP_SPEEX) {
            mAudioDumper = new AudioDumper(samplingRate);
        }
    }

    /**
     * This function encodes the speex byte from short array.
     */
    public void run() {
        /**
         * Encodes the speex from the short array.
         * init is called before this thread is started.
         */
        while (mRunning || mInBuffer.size() > 0) {
            if (mInBuffer.size() > 0) {
                long time = System.currentTimeMillis();
                byte[] inElement = null;
                try {
                    inElement = mInBuffer.take();
                    /* Converting the Bytes into short array */
                    ByteBuffer buf = ByteBuffer.wrap(inElement);
                    // The input bytes are read as 16-bit PCM in the device's native byte order. An
                    // odd trailing byte is dropped: 321 bytes give 160 samples.
                    buf.order(ByteOrder.nativeOrder());
                    int sizeShort = inElement.length / 2;
                    short[] samples = new short[sizeShort];
                    buf.asShortBuffer().get(samples);
                    /*inElement null checking*/
                    if (inElement != null && inElement.length > 0) {
                        byte[] speexByte = null;
                        /**
                         * To check for the encoding type native speex or
                         * java speex encoder
                         */
                        SVoiceLog.debug(TAG, "Start Encoding: ");
                        long t = SystemClock.uptimeMillis();

                        // The same flag decides the path in init(), so the encoder used here is
                        // always the one that was initialized.
                        if(!SamsungDataConstants.useJSpeexEncoder) {
                            speexByte = encodeSpeex(samples);
                        }
                        else {
                            speexByte = encodeSpeex(inElement);
                        }

                        SVoiceLog.debug(TAG, "END Encoding: " + (SystemClock.uptimeMillis() - t));
                        if (DUMP_SPEEX) {
                            mAudioDumper.dumpSpeex(speexByte, SVoiceMainActivity.filename);

                        }
                        /**
                         * Passing the encoded speex byte to the
                         * mSpeexEncoderResponse.
                         */
                        mSpeexEncoderResponse.onReceiveSpeexEncodedBuffer(
                            speexByte, speexByte.length, 0);
                    }
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finally {
                    Log.d(TAG, "Time taken per" + inElement.length + " of short array encoding : "
                            + (System.currentTimeMillis() - time));

                }

            }
            else {
                synchronized (mLockObject) {
                    try {
                        if (mLockObject != null) {
                            // The wait is bounded to 100 ms so that a change to mRunning is picked
                            // up even without a notify. Once stopped, the thread does not wait and
                            // the loop ends.
                            if (mRunning)
                                mLockObject.wait(100);
                        }

                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // This point is reached only after mRunning is false and the queue is empty, so buffers
        // queued before stopEncode() are still encoded.
        shutdown();
        if (DUMP_SPEEX) {
            mAudioDumper.close();
        }
        // A null buffer with length 0 tells the listener that no more encoded data will follow.
        mSpeexEncoderResponse.onReceiveSpeexEncodedBuffer(null, 0, 0);

        spx_enc = null;
    }

    /**
     * Encode the short array of audio to a speex byte frames.
     * @param inElement input audio data
     * @return speex bytes encoded from the input
     */
    public byte[] encodeSpeex(short[] inElement) {
        ByteBuffer outBuf;
        int sizeOfSpeexIn = mFrameSize;
        byte[] data = null;
        if (inElement != null) {
            int len = inElement.length;
            outBuf = ByteBuffer.allocateDirect((len * 2));
            ShortBuffer sb = ShortBuffer.wrap(inElement);
            // The frame count is rounded up so no samples are lost: 500 samples with a frame size
            // of 160 gives 3 full frames plus 1 partial frame, 4 in all. An empty input gives 0
            // frames and an empty result array.
            int repeat = (len / sizeOfSpeexIn);
            if (len % sizeOfSpeexIn > 0) {
                repeat = repeat + 1;
            }
            /* encode all buffers */
            for (int i = 0; i < repeat; i++) {
                short[] buffer2 = new short[sizeOfSpeexIn];

                /* copy next frame to input buffer */
                if (i != (repeat - 1)) {
                    sb.get(buffer2);
                }
                /* For padding leftover samples on the last array */
                else {
                    // On the last frame only the leftover samples are copied (20 in the example
                    // above), and the rest of buffer2 stays zero. When len is an exact multiple of
                    // the frame size, this copies a full frame.
                    sb.get(buffer2, 0, sb.remaining());
                }
                mSpeexEncoder.speex_bits_reset(bits);
                mSpeexEncoder.speex_encode_int(mEncoderId, buffer2, bits);
                byte[] wrappedByteArray = new byte[(sizeOfSpeexIn * 2)];
                /* Write speex Bits to the byte array */
                int size = mSpeexEncoder.speex_bits_write(bits, wrappedByteArray,
                    wrappedByteArray.length);
                /**
                 * Add custom header for svoice server to
                 * indicate that nmber of bytes follows
                 * above header.
                 * Header is 2 bytes
                 */
                    byte[] sizeOfbuffer2Arr = new byte[2];
                    // The size goes out as a 2-byte big-endian header ahead of each frame. It is
                    // built from its hex text: size 38 gives "26", so the header is [0, 38]; size
                    // 300 gives "12c", so the header is [0x01, 0x2c] = [1, 44].
                    String sizeHexa = Integer.toHexString(size);
                    if (sizeHexa.length() < 3) {
                        sizeOfbuffer2Arr[0] = (byte) 0;
                        sizeOfbuffer2Arr[1] = (byte) Integer.valueOf(sizeHexa, 16).intValue();
                    }
                    else {
                        sizeOfbuffer2Arr[0] = (byte) Integer
                            .valueOf(
                                sizeHexa.substring(0, sizeHexa.length() - 2),
                                16).intValue();
                        sizeOfbuffer2Arr[1] = (byte) Integer
                            .valueOf(
                                sizeHexa.substring(sizeHexa.length() - 2,
                                    sizeHexa.length()), 16).intValue();
                    }
                    outBuf.put(sizeOfbuffer2Arr);
                outBuf.put(wrappedByteArray, 0, size);

                if (DUMP_SPEEX_OGG) {
                    writeOggDump(wrappedByteArray, 0, size);
                }
            }
            if (DUMP_SPEEX_OGG) {
                closeOggDump();
                // Each encodeSpeex call writes its own Ogg file. Bumping mCount gives the next
                // file a different name.
                mCount++;
            }
            data = new byte[outBuf.position()];
            ((Buffer) outBuf).position(0);
            outBuf.get(data);
            ((Buffer) outBuf).clear();
        }
        return data;
    }

    public byte[] encodeSpeex(byte[] inElement) {
        ByteBuffer inBuf;
        ByteBuffer outBuf;
        // Frames are counted in bytes here, two per 16-bit sample, so a frame size of 160 samples
        // means 320-byte slices.
        int sizeOfSpeexIn = mFrameSize * 2;
        byte[] data = null;
        if (inElement != null) {
            int len = inElement.length;
            inBuf = ByteBuffer.allocateDirect(inElement.length);
            outBuf = ByteBuffer.allocateDirect(inElement.length);
            inBuf.put(inElement);
            ((Buffer) inBuf).position(0);
            int repeat = (len / sizeOfSpeexIn);
            if (len % sizeOfSpeexIn > 0) {
                repeat = repeat + 1;
            }
            /*encode all buffers */
            for (int i = 0; i < repeat; i++) {
                byte[] buffer2 = new byte[sizeOfSpeexIn];
                /* copy next frame to input buffer */
                if (i != (repeat - 1)) {
                    inBuf.get(buffer2);
                }
                /* For padding leftover bytes on the last array */
                else {
                    inBuf.get(buffer2, 0, inBuf.remaining());
                }
                spx_enc.processData(buffer2, 0, buffer2.length);
                int bufsize = spx_enc.getProcessedDataByteSize();
                byte[] bytSpx = new byte[bufsize + 1];
                int ret_size = spx_enc.getProcessedData(bytSpx, 1);
                if (DUMP_SPEEX_OGG) {
                    writeOggDump(bytSpx, 1, bytSpx.length - 1);
                }
                // The Java path uses a 1-byte header instead. Slot 0 was left free by
                // getProcessedData(bytSpx, 1), and the size is written into it only after the Ogg
                // dump has taken the payload from offset 1.
                bytSpx[0] = (byte) ret_size;
                outBuf.put(bytSpx, 0, bytSpx.length);
            }
            if (DUMP_SPEEX_OGG) {
                closeOggDump();
                mCount++;
            }
            data = new byte[outBuf.position()];
            ((Buffer) outBuf).position(0);
            outBuf.get(data);
            ((Buffer) outBuf).clear();
            ((Buffer) inBuf).clear();
        }
        return data;
    }

    /**
     * Initialize the java speex encoder with sampling rate and mode.
     * @param samplingRate sampling rate
     * @param mode codec mode
     * @return true
     */
    public synchronized boolean initJspeexEncoder(int samplingRate, int mode) {
        SVoiceLog.debug(TAG, "initJspeexEncoder ");
        this.mSampleRate = samplingRate;
        spx_enc = new SpeexEncoder();
        spx_enc.init(mode, 10, samplingRate, 1);
        spx_enc.getEncoder().setVbr(true);
        spx_enc.getEncoder().setVbrQuality(10.0f);
        // The frame size is read from the encoder after init, because both encodeSpeex variants
        // slice their input by it.
        this.mFrameSize = spx_enc.getFrameSize();
        return true;
    }

    /**
     * Initialize the native speex encoder with the sample rate.
     * @param sampleRate
     * @return boolean
     *         true on speex encoder initialized
     *         false on failure.
     */
    public synchronized boolean initNativeSpeex(int sampleRate) {
        SVoiceLog.debug(TAG, "initNativeSpeex ");

        bits = new SpeexBits();
        mSpeexEncoder = new SpeexJNI();
        mEncoderId = mSpeexEncoder.speex_encoder_init(sampleRate);
        long[] frame_size = new long[1];
        // frame_size is passed in to receive the frame size reported by the native encoder.
        mSpeexEncoder.speex_encoder_ctl(mEncoderId, 3, frame_size);
        mFrameSize = (int) frame_size[0];
        SVoiceLog.debug(TAG, "Speex Encoder frame size is " + mFrameSize);

        // An encoder id of 0 is treated as a failed init.
        return (mEncoderId != 0) ? true : false;
    }

    /**
     * Start encoding the speex bytes
     */
    public void startEncode() {
        synchronized (mLockObject) {
            // mRunning must be true before start(). Otherwise run() would see an empty queue and
            // exit at once. mInBuffer and mLockObject must be assigned before this call.
            mRunning = true;
            /** Start encoding thread */
            this.setName("Encoder");
            this.start();
        }
        SVoiceLog.debug(TAG, "Encoder started");
        SVoiceLog.saveLogIntoDB(TAG,
            "startEncode::, Current system state:" + StateListeners.systemStateMap.get(StateManager
                .getInstance().getSystemState()));
    }

    public void resumeEncoding() {
        SVoiceLog.saveLogIntoDB(TAG,
            "resumeEncode::, Current system state:" + StateListeners.systemStateMap.get(StateManager
                .getInstance().getSystemState()));
        // This only sets the flag. It has an effect only while run() has not yet left its loop.
        mRunning = true;
    }

    /**
     * Stop the speex encoding
     */
    public void stopEncode() {
        synchronized (mLockObject) {
            mRunning = false;
        }
        SVoiceLog.debug(TAG, "Encoder stopped");
        SVoiceLog.saveLogIntoDB(TAG,
            "stopEncode::, Current system state:" + StateListeners.systemStateMap.get(StateManager
                .getInstance().getSystemState()));
        if (DUMP_SPEEX) {
            mAudioDumper.close();
        }
    }
    private void initOggDump() {
        File root = new File(Environment.getExternalStorageDirectory(), DUMP_ROOT);
        root.mkdirs();
        File f = new File(root, System.currentTimeMillis() + "_" + mCount + ".ogg");
        try {
            mOggWriter = new OggSpeexWriter(1, mSampleRate, 1, 1, true);
            mOggWriter.open(f);
            mOggWriter.writeHeader("Speex Dump ");
        }
        catch (IOException e) {
            mOggWriter = null;
            e.printStackTrace();
        }
    }

    /**
     * The writer is opened on the first packet, so a file is created only when there is data to
     * dump.
     */
    private void writeOggDump(byte[] out, int offset, int len) {
        if (mOggWriter == null) {
            initOggDump();
        }
        if (mOggWriter != null) {
            try {
                mOggWriter.writePacket(out, offset, len);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeOggDump() {
        if (mOggWriter != null) {
            try {
                mOggWriter.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            mOggWriter = null;
        }
    }

    /*
     * Interface for speexEncoderResponse. Provide call back when there is
     * response from the speex to the caller.
     */
    public interface SpeexEncoderResponse {

        /**
         * Complete Response from speex encoder with header byte for size purpose.
         * Use onReceiveSpeexEncodedBufferWithOutHeaderByte
         * to get the response without the header byte.
         * @param speexBits encoded speex bits
         * @param length number of speex.
         * @param code
         */
        public void onReceiveSpeexEncodedBuffer(byte[] speexBits, int length, int code);

        /**
         * Response from speex with out header byte for size purpose.
         * @param speexBits encoded speex bits
         * @param length    number of speex.
         * @param code
         */
        public void onReceiveSpeexEncodedBufferWithOutHeaderByte(byte[] speexBits, int length,
            int code);
    }
}
