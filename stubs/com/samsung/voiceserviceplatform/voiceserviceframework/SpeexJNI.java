/*
 * Stand-in for the native Speex JNI binding (libspeex speex_encoder_* / speex_bits_* calls) that
 * Encoder uses on its native path. The encoding itself is handed on to the Java Speex encoder
 * org.xiph.speex.SpeexEncoder (javasound-speex).
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import org.xiph.speex.SpeexEncoder;

/**
 * One encoder per instance; the id returned by speex_encoder_init names it and is 0 on failure.
 */
public class SpeexJNI {

    /** speex_encoder_ctl request that reports the frame size in samples. */
    private static final int SPEEX_GET_FRAME_SIZE = 3;
    /** libspeex's default quality for the narrow and wide band modes. */
    private static final int DEFAULT_QUALITY = 8;

    private SpeexEncoder mEncoder;

    /**
     * Narrow band (mode 0) at 8 kHz, wide band (mode 1) above it.
     */
    public long speex_encoder_init(int sampleRate) {
        mEncoder = new SpeexEncoder();
        int mode = (sampleRate > 8000) ? 1 : 0;
        return mEncoder.init(mode, DEFAULT_QUALITY, sampleRate, 1) ? 1 : 0;
    }

    /**
     * Only SPEEX_GET_FRAME_SIZE is known; it writes the frame size into out[0]. Returns 0, or -1
     * for an unknown request, as libspeex does.
     */
    public int speex_encoder_ctl(long id, int request, long[] out) {
        if (request == SPEEX_GET_FRAME_SIZE) {
            out[0] = mEncoder.getFrameSize();
            return 0;
        }
        return -1;
    }

    /**
     * Encodes one frame of exactly frame-size samples into bits. Returns 1 when the frame is to
     * be sent.
     */
    public int speex_encode_int(long id, short[] in, SpeexBits bits) {
        boolean ok = mEncoder.processData(in, 0, in.length);
        bits.data = new byte[mEncoder.getProcessedDataByteSize()];
        mEncoder.getProcessedData(bits.data, 0);
        return ok ? 1 : 0;
    }

    public void speex_bits_reset(SpeexBits bits) {
        bits.data = new byte[0];
    }

    /**
     * Copies at most max encoded bytes into out and returns how many were copied.
     */
    public int speex_bits_write(SpeexBits bits, byte[] out, int max) {
        int size = Math.min(bits.data.length, max);
        System.arraycopy(bits.data, 0, out, 0, size);
        return size;
    }

    public void speex_bits_destroy(SpeexBits bits) {
        bits.data = new byte[0];
    }

    public void speex_encoder_destroy(long id) {
        mEncoder = null;
    }
}
