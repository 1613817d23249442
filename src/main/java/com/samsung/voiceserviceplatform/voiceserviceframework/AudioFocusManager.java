/*
 * Keeps transient audio focus and a screen wake lock held while listening or TTS runs, driven by
 * callbacks that StateManager delivers once init has registered this singleton. Listening and TTS
 * start call getAudioFocus, which requests focus when the flag is false and posts a wake-lock
 * acquire to mHandler. TTS stop, and idle 100 ms after it when the TTS state is 2, run
 * releaseAudioFocus. That schedules the wake-lock release 10 s later and abandons focus only when
 * the TTS state is then 2. Focus changes reported by AudioManager update hasAudioFocus and, on
 * loss, can cancel the current command and drop the wake lock at once.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;

public class AudioFocusManager implements StateListeners.TTSstateListener, StateListeners.SystemStateListener, AudioManager.OnAudioFocusChangeListener
{
    private String TAG = "AudioFocusManager";

    private AudioManager mAudioManager = null;
    private PowerManager mPowerManager = null;
    private PowerManager.WakeLock mWakeLock = null;

    /**
     * Local record of holding focus, set from request and abandon results and from
     * onAudioFocusChange; when true, getAudioFocus skips the AudioManager request.
     */
    private boolean hasAudioFocus = false;

    // time(milli second) for confirming whether or not all ta
    // sks are idle.
    private static final int DELAY_RELEASE_IDLE_AUDIO_FOCUS = 100;
    /**
     * The wake lock outlives a focus release by 10,000 ms; a getAudioFocus call inside that window
     * removes the pending release message.
     */
    private static final int DELAY_RELEASE_WAKE_LOCK = 10000;

    /**
     * Message codes for mHandler; removing a code cancels any still-pending delayed message of
     * that kind.
     */
    private static final int RELEASE_AUDIO_FOUCUS = 0;
    private static final int RELEASE_WAKE_LOCK = 1;
    private static final int AQUIRE_WAKE_LOCK = 2;

    private static AudioFocusManager instance = null;
    /**
     * Created lazily; the method is synchronized so concurrent first calls still build a single
     * instance.
     */
    public static synchronized AudioFocusManager getInstance()
    {
        if(instance == null)
        {
            instance = new AudioFocusManager();
        }

        return instance;
    }

    private AudioFocusManager()
    {
        mAudioManager = (AudioManager) VoiceServicePlatformApp.getAppContext()
                .getSystemService(Context.AUDIO_SERVICE);

        mPowerManager = (PowerManager) VoiceServicePlatformApp.getAppContext()
                .getSystemService(Context.POWER_SERVICE);
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "SVoiceWakeLock");
        // With reference counting off, the acquire posted by every getAudioFocus call does not
        // stack, and one release frees the lock.
        mWakeLock.setReferenceCounted(false);

    }


    public void init()
    {
        StateManager.getInstance().registerTTSListener(this);
        StateManager.getInstance().registerSystemListener(this);
    }

    public void destroy()
    {
        StateManager.getInstance().unRegisterTTSListener(this);
        StateManager.getInstance().unRegisterSystemListener(this);
    }

    /**
     * Returns the flag as it stands after the request, or true straight away when already held.
     * The wake lock is acquired even if the request is not granted.
     */
    public boolean getAudioFocus()
    {
        if(!hasAudioFocus){
            SVoiceLog.debug(TAG, "getAudioFocus() requested");

            int result = mAudioManager.requestAudioFocus(AudioFocusManager.this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = true;
            } else {
                hasAudioFocus = false;
            }
        }
        // Cancelling first keeps a release scheduled 10 s earlier from dropping the lock just
        // after it is reacquired, and leaves at most one acquire queued.
        mHandler.removeMessages(AQUIRE_WAKE_LOCK);
        mHandler.removeMessages(RELEASE_WAKE_LOCK);
        mHandler.sendEmptyMessage(AQUIRE_WAKE_LOCK);

        return hasAudioFocus;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the singleton, so
     * every queued wake-lock action runs on that thread.
     */
    Handler mHandler  = new Handler() {

        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case RELEASE_AUDIO_FOUCUS:
                    // Posted by onIdle, so focus is released 100 ms after idle rather than inside
                    // the callback.
                    releaseAudioFocus();
                    break;

                case RELEASE_WAKE_LOCK:
                    if(mWakeLock.isHeld()){
                        mWakeLock.release();
                    }
                    break;

                case AQUIRE_WAKE_LOCK:
                    mWakeLock.acquire();
                    break;
            }


        }

    };

    /**
     * Always schedules the wake-lock release, even when focus is kept. The flag clears only if
     * abandon returns granted; otherwise later requests are skipped as if focus were still held.
     */
    private void releaseAudioFocus(){
        mHandler.removeMessages(RELEASE_WAKE_LOCK);
        mHandler.sendEmptyMessageDelayed(RELEASE_WAKE_LOCK, DELAY_RELEASE_WAKE_LOCK);


        if (hasAudioFocus == true
                && StateManager.getInstance().getTTSstate() == 2) {
            int result = mAudioManager.abandonAudioFocus(AudioFocusManager.this);
            if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                hasAudioFocus = false;
            }
            SVoiceLog.debug(TAG, "releaseAudioFocus() requested : " + result);
        }

    }


    @Override
    public void onIdle()
    {
        // Posts the release only when the TTS state is 2, and releaseAudioFocus checks that state
        // again when the message runs.
        if(StateManager.getInstance().getTTSstate() == 2)
        {
            mHandler.sendEmptyMessageDelayed(RELEASE_AUDIO_FOUCUS, DELAY_RELEASE_IDLE_AUDIO_FOCUS);
        }
    }

    @Override
    public void onListeningGettingReady()
    {

    }

    @Override
    public void onListening()
    {
        getAudioFocus();
    }

    @Override
    public void onThinking(boolean isNonVoiceCommand)
    {

    }

    @Override
    public void onTtsStart()
    {
        getAudioFocus();
    }

    @Override
    public void onTtsStop()
    {
        SVoiceLog.debug(TAG, "onTtsStop() Success, hasAudioFocus : " + hasAudioFocus + ", Currect TTS state : " + StateListeners.ttsStateMap.get(StateManager.getInstance().getTTSstate()));
        // Called directly, without the 100 ms delay used on idle.
        releaseAudioFocus();
    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {
        SVoiceLog.debug(TAG, "onAudioFocusChange : " + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                hasAudioFocus = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // While TTS is speaking, a permanent loss does not cancel the command; the flag is
                // cleared and focus is requested again.
                if (TTSPlayer.getInstance().isSpeaking()) {
                    hasAudioFocus = false;
                    // The flag was just cleared, so this issues a fresh request and reposts the
                    // wake-lock acquire.
                    getAudioFocus();
                    break;
                } else {
                    SVoiceLog.debug(TAG, "AUDIOFOCUS_LOSS Success");
                    hasAudioFocus = false;
                    // The wake lock is released here directly rather than through mHandler,
                    // skipping the 10 s delay; a release message already queued only checks
                    // isHeld.
                    VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().cancelCurrentCommand();
                    if(mWakeLock.isHeld()){
                        mWakeLock.release();
                    }
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // A transient loss cancels the command but leaves the wake lock to any messages
                // already queued.
                VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().cancelCurrentCommand();
                hasAudioFocus = false;
                break;

            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                SVoiceLog.debug(TAG, "AUDIOFOCUS_REQUEST_FAILED");
                hasAudioFocus = false;
                if(mWakeLock.isHeld()){
                    mWakeLock.release();
                }
                break;
        }
    }

    public boolean isMusicActive(){
        return mAudioManager.isMusicActive();
    }
}
