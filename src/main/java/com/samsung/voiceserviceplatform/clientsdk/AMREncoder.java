/*
 * Encodes raw PCM chunks into an AMR-WB file on its own thread. The constructor opens the file,
 * writes the header and configures a MediaCodec encoder. The caller then sets mLockObject and
 * mInBuffer, calls startEncoder, puts byte arrays on mInBuffer and finally calls stopEncode. run()
 * takes each chunk from the queue, feeds it through the codec in pieces of at most 640 bytes, and
 * appends every output frame to the file. Once the encoder is stopped and the queue is empty,
 * run() releases the codec, closes the file and passes the file name to RecognitionManager.
 */
package com.samsung.voiceserviceplatform.clientsdk;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class AMREncoder extends Thread {
    private static final String TAG = "AMREncoder";
    /**
     * In microseconds: each dequeue of an input or output buffer waits at most 10 ms.
     */
    private static final long kTimeoutUs = 10000;
    private String fileName = null;
    private String mime_type = null;
    private FileOutputStream fStreamOut = null;
    private FileChannel channelOut = null;
    private MediaCodec codec = null;
    private ByteBuffer[] codecInputBuffers = null;
    private ByteBuffer[] codecOutputBuffers = null;
    /**
     * Public and filled by the caller. run() is its only consumer, and it must be set before
     * startEncoder, because run() calls size() on it while mStarted is true.
     */
    public BlockingQueue<byte[]> mInBuffer = null;
    /**
     * Written under mLockObject by startEncoder and stopEncode, and read by run() as its loop
     * condition.
     */
    private boolean mStarted = false;
    /**
     * Must be non-null before startEncoder, since synchronizing on null throws
     * NullPointerException. run() also waits on it for up to 100 ms when the queue is empty.
     */
    public Object mLockObject = null;

    public AMREncoder(String file_mime_type, String file_name) {
        mStarted = false;
        mime_type = file_mime_type;
        fileName = file_name;
        prepareFile();
    }

    /**
     * Initiate data file for recording. create the AMR encoder for present "mime" type.
     * Write the AMR-WB header.
     */
    private void prepareFile() {
        // Order matters: the header has to reach the file before any encoded frame is written by
        // the encoding thread.
        openFile();
        writeHeader();
        AMREncode(mime_type);
    }

    /**
     * Open the given file to write the raw data.
     */
    private void openFile() {
        try {
            // false means an existing file with this name is truncated. If opening fails, both
            // stream fields stay null; writeHeader and writeDataOut then skip writing, and
            // closeFile catches the null.
            fStreamOut = new FileOutputStream(new File(fileName), false);
            channelOut = fStreamOut.getChannel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * AMR-WB header embedded at the start of the file.
     */
    private void writeHeader() {
        // The 9-byte "#!AMR-WB\n" magic header of the AMR-WB file format, written one byte at a
        // time before any frames.
        byte header[] = "#!AMR-WB\n".getBytes();
        try {
            if (fStreamOut != null) {
                fStreamOut.write((int) header[0]);
                fStreamOut.write((int) header[1]);
                fStreamOut.write((int) header[2]);
                fStreamOut.write((int) header[3]);
                fStreamOut.write((int) header[4]);
                fStreamOut.write((int) header[5]);
                fStreamOut.write((int) header[6]);
                fStreamOut.write((int) header[7]);
                fStreamOut.write((int) header[8]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Create the encoder for present "mime" type.
     */
    private void AMREncode(String mime_type) {
        AMRWBEncode();

    }

    /**
     * initialize the media format for AMR WB encoder
     * Pass the media format to initialize the actual encoder
     */
    private void AMRWBEncode() {
        LinkedList<MediaFormat> amr_wb_format = new LinkedList<MediaFormat>();
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "audio/amr-wb");
        // 16 kHz mono is the input AMR-WB expects, and 23850 bps is its highest bit-rate mode.
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 16000);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 23850); // AMR-WB 23850 bps
        amr_wb_format.push(format);
        EncoderWithFormats("audio/amr-wb", amr_wb_format);
    }

    /**
     * Enlist all available OMX Encoders for present type.
     */
    private void EncoderWithFormats(String mime, List<MediaFormat> formats) {
        // Each matching encoder is configured in turn, and each overwrites codec. Because the name
        // list is built with push, the one kept is the first matching encoder in MediaCodecList
        // order. For example, A and B found in that order give the list [B, A], so A ends up in
        // codec. If none match, codec stays null.
        List<String> supportedEncoders = getEncoderNamesForType(mime);
        for (String componentName : supportedEncoders) {
            for (MediaFormat format : formats) {
                EncoderInitialize(componentName, format);
            }
        }

    }

    /**
     * Identify Media Codec List.
     */
    private List<String> getEncoderNamesForType(String type) {

        LinkedList<String> encoders = new LinkedList<String>();
        int numCodecs = MediaCodecList.getCodecCount();
        // Iterate throught MediaCodec List and collect all OMX Encoders supported
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            // Only encoders whose names start with "OMX." are collected; the MIME type is compared
            // without regard to case.
            boolean isOMX = info.getName().startsWith("OMX.");
            if (isOMX) {
                String[] supportedTypes = info.getSupportedTypes();
                for (int j = 0; j < supportedTypes.length; ++j) {
                    if (supportedTypes[j].equalsIgnoreCase(type)) {
                        // push adds to the front, so the list ends up in reverse of the order the
                        // codecs were found.
                        encoders.push(info.getName());
                        break;
                    }
                }
            }
        }
        return encoders;
    }

    /**
     * Initialize the encoder with present required output format.
     */
    private void EncoderInitialize(String componentName, MediaFormat format) {
        try {
            codec = MediaCodec.createByCodecName(componentName);
            codec.configure(format, null,
                    null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Throwable throwable) {
            // The failure, including a checked IOException from createByCodecName, propagates
            // unchanged out of the constructor.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Handle Encoder thread
     */
    public void startEncoder() {
        // mStarted is set before start(), so run()'s loop condition is already true on its first
        // check. The buffer arrays are fetched only after codec.start(), as MediaCodec requires.
        // If no encoder was found, the codec steps are skipped.
        synchronized (mLockObject) {
            mStarted = true;
            if (codec != null) {
                codec.start();
                codecInputBuffers = codec.getInputBuffers();
                codecOutputBuffers = codec.getOutputBuffers();
            }
            setName("AMREncoder");
            Log.d(TAG, "started");
            // Thread.start may be called only once; a second startEncoder on the same object
            // throws IllegalThreadStateException.
            start();
        }
    }

    public void stopEncode() {
        synchronized (mLockObject) {
            // run() exits once mStarted is false and mInBuffer is empty, then releases the codec
            // and closes the file.
            mStarted = false;
            Log.d(TAG, "stopped");
        }
    }

    private void closeFile() {
        try {
            fStreamOut.flush();
            fStreamOut.close();
            channelOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
    }

    public void run() {
        // Keeps running after stopEncode until the queue is empty, so chunks queued before the
        // stop are still encoded.
        while (mStarted || (mInBuffer != null && mInBuffer.size() > 0)) {
            try {
                if (mInBuffer.size() > 0) {
                    // Does not block: the size was checked just above, and this thread is the
                    // queue's only consumer.
                    byte[] rawData = mInBuffer.take();
                    if (rawData != null) {
                        performEncoding(rawData, rawData.length);
                    }
                } else {
                    synchronized (mLockObject) {
                        if (mLockObject != null && mStarted) {
                            mLockObject.wait(100);
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The file is closed before the notification below, so the receiver of the file name gets
        // a complete file.
        synchronized (mLockObject) {
            if (codec != null) {
                codec.release();
                codec = null;
            }

            closeFile();
        }
        RecognitionManager.getInstance().notifyClientSDKManagerAudioRecorded(fileName);
        fileName = null;
    }

    /**
     * Do QueueInput to encoder and Dequeue Output Buffer and write continuously to file.
     * Take care of BUFFER STATUS supplied.
     */
    private void performEncoding(byte[] rawInData, int length) {
        int numbytessubmitted = 0;
        // Loops until the whole chunk has been submitted, draining at most one output buffer per
        // pass. For example, a 1500-byte chunk goes in as 640, 640 and 220 bytes over three input
        // buffers.
        while (numbytessubmitted < length) {
            int inIndex = codec.dequeueInputBuffer(kTimeoutUs);
            // With no free input buffer within the timeout, no bytes are counted, and the pass
            // still tries to drain output, which frees codec capacity for the next attempt.
            if (inIndex != -1) {
                // At most 640 bytes per input buffer, 320 16-bit mono samples, which is 20 ms at
                // 16 kHz; the last buffer of a chunk takes what is left.
                int bytesSubmitted = queueInputBuffer(rawInData, numbytessubmitted,
                        Math.min(640, length - numbytessubmitted),
                        codec, codecInputBuffers,
                        inIndex);
                numbytessubmitted = numbytessubmitted + bytesSubmitted;
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outIndex = codec.dequeueOutputBuffer(info, kTimeoutUs);
            if (outIndex >= 0) {
                dequeueOutputBuffer(codec, codecOutputBuffers, outIndex, info);

                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The array fetched in startEncoder no longer matches the codec's buffers, so it
                // is fetched again before the next output index is used.
                codecOutputBuffers = codec.getOutputBuffers();
            }
        }
    }

    private int queueInputBuffer(byte[] inbuffer, int numofbytessubmitted, int length,
                                 MediaCodec codec,
                                 ByteBuffer[] inputBuffers, int inbufferID) {

        // The buffer is cleared, and the bytes put into it are both queued as the size and
        // returned as the count submitted.
        ByteBuffer codecData = inputBuffers[inbufferID];
        codecData.clear();
        codecData.order(ByteOrder.nativeOrder());
        int i = 0;
        if (inbuffer != null) {
            for (i = numofbytessubmitted; i < (numofbytessubmitted + length); i++) {
                codecData.put(inbuffer[i]);
            }
        }
        int lengthofbuffer = codecData.position();
        codec.queueInputBuffer(
                inbufferID,
                0 /* offset */,
                lengthofbuffer /* size */,
                0 /* timeUs */,
                0);

        return lengthofbuffer;
    }

    private void dequeueOutputBuffer(
            MediaCodec codec, ByteBuffer[] outputBuffers,
            int outbufferID, MediaCodec.BufferInfo info) {

        if (outbufferID >= 0) {
            ByteBuffer outBuffer = outputBuffers[outbufferID];
            // The frame is read with absolute indexes from the buffer's current position for
            // info.size bytes, so the buffer's own position is left unchanged.
            int posn = outBuffer.position();
            int lengthofbuffer = info.size;
            writeDataOut(outBuffer, posn, lengthofbuffer);
            codec.releaseOutputBuffer(outbufferID, false /* render */);
        }
    }

    private void writeDataOut(ByteBuffer bArray, int posn, int lengthofbuffer) {
        byte[] temparray = new byte[lengthofbuffer];
        int i = 0, j = 0;
        for (i = posn, j = 0; i < (posn + lengthofbuffer); i++, j++) {
            temparray[j] = bArray.get(i);
        }

        // The bytes are copied into a fresh heap buffer, which is flipped and written through the
        // file channel, then flushed after each frame.
        ByteBuffer outdata = ByteBuffer.allocate(lengthofbuffer);
        outdata.order(ByteOrder.nativeOrder());
        for (i = 0; i < lengthofbuffer; i++) {
            outdata.put(temparray[i]);
        }
        if (fStreamOut != null) {
            try {
                outdata.flip();
                channelOut.write(outdata);
                fStreamOut.flush();
                outdata.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // The unchecked cast is erased at run time, and T is inferred as RuntimeException at the
        // call site. The original exception is thrown unchanged without being declared, and the
        // caller's outer throw is never reached.
        throw (T) throwable;
    }

}
