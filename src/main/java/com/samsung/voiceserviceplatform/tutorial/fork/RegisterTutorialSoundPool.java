/*
 * Holds one process-wide SoundPool for tutorial sounds in static fields: init builds it once and
 * loads clips into a type-to-sound-id map, play starts a clip by type, and destroy releases both
 * so a later init can build them again. Only HI_GALAXY and USER_COMMAND are loaded. For any other
 * type the map lookup gives null, unboxing throws, and play logs the exception instead of
 * sounding.
 */
package com.samsung.voiceserviceplatform.tutorial.fork;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;

import java.util.HashMap;

public class RegisterTutorialSoundPool {

    public enum TutorialSoundType{
        MIC_ON, LISTENING_OVER, ACTIVATE_TTS, HI_GALAXY, MIC_CLICK_TTS, USER_COMMAND, PROCESSING, RESULT, TUTORIAL_END
    }

    private static SoundPool mTutorialSoundPool = null;
    private static HashMap<TutorialSoundType,Integer> mTutorialSoundPoolHashMap = null;
    private static final String TAG = "RegisterTutorialSoundPool";

    /**
     * Synchronized so that two callers cannot both build a pool; a second call is ignored until
     * destroy runs.
     */
    public synchronized static void init(Context mContext){
        if(mTutorialSoundPool == null){
            // Up to three clips can play at once on the music stream.
            mTutorialSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            mTutorialSoundPoolHashMap = new HashMap<TutorialSoundType, Integer>();
            mTutorialSoundPoolHashMap.put(TutorialSoundType.HI_GALAXY, mTutorialSoundPool.load(mContext, R.raw.hi_galaxy,1));
            mTutorialSoundPoolHashMap.put(TutorialSoundType.USER_COMMAND, mTutorialSoundPool.load(mContext, R.raw.user_command,1));

        }
    }

    public static void play(TutorialSoundType type){
        if (mTutorialSoundPool != null) {
            try {
                // Full volume on both channels, priority 1, no loop and normal rate; a clip whose
                // asynchronous load has not finished may not sound.
                mTutorialSoundPool.play(mTutorialSoundPoolHashMap.get(type), 1 * 1, 1 * 1, 1, 0, 1.0f);
            } catch (Exception e) {
                SVoiceLog.info(TAG, "Exception in play ");
                e.printStackTrace();
            }
        }
    }

    /**
     * Safe to call before init or twice, because each field is checked for null first.
     */
    public static void destroy(){
        if(mTutorialSoundPool != null) {
            mTutorialSoundPool.release();
            mTutorialSoundPool = null;
        }
        if(mTutorialSoundPoolHashMap != null) {
            mTutorialSoundPoolHashMap.clear();
            mTutorialSoundPoolHashMap = null;
        }
    }
}
