/*
 * Stand-in for the native Speex bit-packing struct (SpeexBits) that the encoder's JNI layer
 * allocated. Here it holds the bytes of the last frame that SpeexJNI encoded.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

/**
 * Encoded bytes of one frame, filled by SpeexJNI.speex_encode_int and read by speex_bits_write.
 */
public class SpeexBits {

    byte[] data = new byte[0];
}
