/*
 * Plays short start and stop cues through two SoundPools: one on the music stream for the speaker
 * and one on the voice-call stream for Bluetooth. init loads both sounds into each pool and maps
 * the START and STOP keys to the sound IDs that load returns. play picks a pool from the
 * BluetoothManager state and remembers the stream ID; stop uses that ID, and destroy releases both
 * pools. Every public method is synchronized on the class.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;

public class RegisterSoundPool {

    private static SoundPool smSoundPoolSpeaker;
    private static SoundPool smSoundPoolBT;
    private static SparseIntArray smSoundPoolMapSpeaker;
    private static SparseIntArray smSoundPoolMapBT;
    /**
     * The stream ID from the latest play; stop acts only on this stream.
     */
    private static int smStreamID;
    public static final int START = 0;
    public static final int STOP = 1;
    /**
     * init loads no sound for this key, so its map lookup yields SparseIntArray's default of 0.
     */
    public static final int ANIMATION = 2;

    /**
     * Each pool is built only while null, so repeated calls keep the sounds already loaded.
     */
    public static synchronized void init(Context context) {
        if (smSoundPoolSpeaker == null) {
            smSoundPoolSpeaker = makePool(context, AudioManager.STREAM_MUSIC);
            smSoundPoolMapSpeaker = new SparseIntArray();
            smSoundPoolMapSpeaker.put(START, smSoundPoolSpeaker.load(context, R.raw.voice_start, 1));
            smSoundPoolMapSpeaker.put(STOP, smSoundPoolSpeaker.load(context, R.raw.voice_stop, 1));

        }
        if (smSoundPoolBT == null) {
            smSoundPoolBT = makePool(context, AudioManager.STREAM_VOICE_CALL);
            smSoundPoolMapBT = new SparseIntArray();
            smSoundPoolMapBT.put(START, smSoundPoolBT.load(context, R.raw.voice_start, 1));
            smSoundPoolMapBT.put(STOP, smSoundPoolBT.load(context, R.raw.voice_stop, 1));
        }

    }

    /**
     * Nulls every field, so a later init rebuilds both pools.
     */
    public static synchronized void destroy() {
        if (smSoundPoolSpeaker != null) {
            smSoundPoolSpeaker.release();
            smSoundPoolSpeaker = null;
        }
        if (smSoundPoolMapSpeaker != null) {
            smSoundPoolMapSpeaker.clear();
            smSoundPoolMapSpeaker = null;
        }
        if (smSoundPoolBT != null) {
            smSoundPoolBT.release();
            smSoundPoolBT = null;
        }
        if (smSoundPoolMapBT != null) {
            smSoundPoolMapBT.clear();
            smSoundPoolMapBT = null;
        }
    }

    /**
     * When Bluetooth audio is on, the Bluetooth pool plays the cue. Otherwise the speaker pool
     * plays it only when no headset is connected, and nothing plays when one is. Both volumes are
     * 1, priority 1, no loop, rate 1; exceptions are printed and swallowed.
     */
    public static synchronized void play(int poolID) {

        try {
            SVoiceLog.info("RegisterSoundPool", "libc play() checking for bluetoothAudioOn");
            if (BluetoothManager.isBluetoothAudioOn()) {
                if (smSoundPoolBT != null) {
                    smStreamID = smSoundPoolBT.play(smSoundPoolMapBT.get(poolID), 1, 1, 1, 0, 1f);
                }
            } else {
                if (smSoundPoolSpeaker != null && !BluetoothManager.isHeadsetConnected()) {
                    smStreamID = smSoundPoolSpeaker
                            .play(smSoundPoolMapSpeaker.get(poolID), 1, 1, 1, 0, 1f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same routing test as play. If routing changed since play, the stored stream ID is
     * passed to the other pool.
     */
    public static synchronized void stop() {

        try {
            SVoiceLog.info("RegisterSoundPool", "libc stop() checking for bluetoothAudioOn");
            if (BluetoothManager.isBluetoothAudioOn()) {
                if (smSoundPoolBT != null) {
                    smSoundPoolBT.stop(smStreamID);
                }
            } else {
                if (smSoundPoolSpeaker != null && !BluetoothManager.isHeadsetConnected()) {
                    smSoundPoolSpeaker.stop(smStreamID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each pool mixes at most two streams at once, with source quality 0.
     */
    private static SoundPool makePool(Context context, int strm) {

        int max_streams = 2;
        return new SoundPool(max_streams, strm, 0);
    }

}
