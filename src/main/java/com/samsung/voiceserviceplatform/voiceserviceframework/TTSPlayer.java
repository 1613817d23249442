/*
 * Serializes speech output through the platform TextToSpeech engine behind a lazily created
 * singleton. Callers pass either plain Strings or ConversationData items to speakOut. An item is
 * spoken at once when the engine is ready and idle; otherwise it waits in mQueue. Texts over
 * MAX_TTS_LENGTH are cut into chunks on a background thread. Completion callbacks tagged with the
 * utterance id "done" pull the next queued item. Each transition is posted through mHandler to
 * StateManager as a start or stop TTS state.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.ConversationData;
import com.samsung.voiceserviceplatform.settings.SVFSettings;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TTSPlayer implements TextToSpeech.OnInitListener
{
    private static final String TAG = "SV_TTSPlayer";
    private TextToSpeech tts;
    private Context mContext;
    private boolean ttsIsInit = false;
    /**
     * Holds pending Strings, ConversationData items or text chunks. It is concurrent because
     * stringSplit fills it from its own thread while the engine's progress callbacks poll it. It
     * is null after release().
     */
    private Queue<Object> mQueue = null;
    /**
     * Last item accepted for immediate speech, replayed by resume(); stopTTS() clears it.
     */
    private Object lastUtt = null;
    /**
     * Parameter map passed to every speak call, rebuilt by prepareMyHash() before new speech.
     */
    private HashMap<String, String> myHash = null;
    /**
     * Set while a split long text is being read, so onDone speaks queued entries directly as raw
     * chunks instead of routing them back through speakOut.
     */
    private boolean ttsLong = false;
    private int MAX_TTS_LENGTH = 4000;

    private static TTSPlayer mTTSPlayer = null;
    private final static int UPDATE_TTS_STATE_TO_START = 1;
    private final static int UPDATE_TTS_STATE_TO_STOP = 2;
    private int autorecord;

    /**
     * Bound to the Looper of the thread that constructs the instance, so StateManager updates run
     * there whatever thread speech callbacks arrive on; the message codes double as the state
     * values.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TTS_STATE_TO_START:
                    StateManager.getInstance().updateTTSStates(
                            UPDATE_TTS_STATE_TO_START);
                    break;
                case UPDATE_TTS_STATE_TO_STOP:
                    StateManager.getInstance().updateTTSStates(
                            UPDATE_TTS_STATE_TO_STOP);
                    break;

            }
        }
    };
    
    /**
     * The engine initializes asynchronously and reports through onInit; until then ttsIsInit is
     * false and all speech is queued.
     */
    private TTSPlayer(Context c)
    {
        mContext = c;
        tts = new TextToSpeech(mContext, this);
        Log.d("Test", "Creating TTS instance!");
        mQueue = new ConcurrentLinkedQueue<Object>();
        myHash = new HashMap<String, String>();
        myHash.put("com.samsung.SMT.KEY_PARAM", "DISABLE_NOTICE_POPUP");
    }
    
    /**
     * Wraps the text in a ConversationData so it takes the ConversationData branch of speakOut.
     */
    public void briefNotifications(String output)
    {
        Log.i("Test", "***briefNotifications***");
        ConversationData ttsData = new ConversationData(output, 0);
        Log.d("Test", "speak out tts for missed events");
        speakOut(ttsData);
    }

    /**
     * Creation is guarded by locking the application context object, so concurrent first calls
     * build only one engine; after destroy() the next call builds a fresh one.
     */
    public static TTSPlayer getInstance()
    {
        synchronized (VoiceServicePlatformApp.getAppContext()) {
            if (mTTSPlayer == null) {
                mTTSPlayer = new TTSPlayer(VoiceServicePlatformApp.getAppContext());
                SVoiceLog.saveLogIntoDB(TAG, "getInstance::, Current system state:"+StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));    
            }
            return mTTSPlayer;
        }
    }

    public boolean isSpeaking(){
        return tts.isSpeaking();
    }
    
    /*
     * Splits a text longer than MAX_TTS_LENGTH at periods, searching
     * backwards from the chunk limit. The first chunk is spoken right
     * away, the rest are queued and spoken one by one from onDone()
     * while ttsLong is set.
     */
    private void stringSplit(String text)
    {
        int start = 0;
        int length = text.length();
        int index = MAX_TTS_LENGTH;
        boolean firstTime = true;
        int i = 1;

        Log.d(TAG, "Long text size = " + text.length());
        // Example with 9000 chars and the only period at 3500: chunk 0..3500 is spoken, start
        // becomes 3500. Next pass sees '.' at 3500, yields an empty string that is skipped, and
        // sets start 3501 and index 7499. No period is found back to 3501, so the cut is at 7500
        // and 3501..7500 is queued. The remaining 1500 chars are queued as the last chunk.
        while (start < length) {

            String newString = null;

            if ((length - (start)) < MAX_TTS_LENGTH) {
                newString = text.substring(start, length);
                mQueue.add(newString);
                Log.d(TAG, "Size of " + i + " chunk = " + newString.length());
                break;
            }

            // Walks backwards until a period is found, so each chunk ends just before a period and
            // leaves it out. Without a period in range, the chunk is cut at the limit instead.
            if (!(text.charAt(index) == '.')) {
                if (index > start) {
                    index--;
                    continue;
                }
                index = start + MAX_TTS_LENGTH - 1;
            }

            newString = text.substring(start, index);

            if (firstTime) {
                firstTime = false;
                Log.d(TAG, "First string string =  " + newString);
                tts.speak(newString, TextToSpeech.QUEUE_ADD, myHash);
                // Using the length as the next start works only because the first chunk begins at
                // offset 0.
                start = newString.length();
                Log.d(TAG, "Size of first string = " + newString.length() + "and start = " + start);
            } else {
                if (newString.length() != 0) {
                    mQueue.add(newString);
                    Log.d(TAG, "string " + i + " added= " + newString);
                }
                i++;
                // Steps over the period so it does not open the next chunk.
                start = (text.charAt(index) == '.') ? index + 1 : index;
                index += MAX_TTS_LENGTH - 1;
                Log.d(TAG, "Size of " + i + " chunk = " + newString.length() + " and start = " + start);
            }

        }

        Log.d(TAG, "mQueue.size = " + mQueue.size() + "after first chunk being TTSed");

    }

    /**
     * Applies the device locale when the engine reports it available in any variant. If it is
     * unavailable, the current language is left unchanged; any exception falls back to US English.
     */
    private void TtsLanguageSetting(){
        try {
            DeviceInfo di = DeviceInfo.getInstance(this.mContext);
            Locale lang = new Locale(di.getLocale());
            int result =  tts.isLanguageAvailable(lang);
            if ( result == TextToSpeech.LANG_AVAILABLE
                || result == TextToSpeech.LANG_COUNTRY_AVAILABLE
                || result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE){
                tts.setLanguage(lang);
            }
        } catch (Exception e) {
            tts.setLanguage(Locale.US);
        }
    }
    
    /**
     * Entry point for all speech. Strings go to speakOutNative; anything else is treated as
     * ConversationData, so other types fail on the cast.
     */
    public void speakOut(final Object s1){
    	// Without audio focus the item is dropped, not queued, and only a stop state is posted.
    	if(!AudioFocusManager.getInstance().getAudioFocus()){
    		mHandler.sendEmptyMessage(UPDATE_TTS_STATE_TO_STOP);
    	}else{    	
		if (s1 instanceof String) {
		    speakOutNative(s1);
		    return;
		}
		final String text = ((ConversationData)s1).getText();
		autorecord = ((ConversationData)s1).getAutoRecord();
		SVoiceLog.info(TAG,"TTS TTSPlayer Speakout "+autorecord);
        
		if ((text != null) && text.length() > 0){
			// When the engine is not ready or is busy, the item waits; onInit or the next "done"
			// completion picks it up.
			if (ttsIsInit && !tts.isSpeaking()) {
			    prepareMyHash();
			    lastUtt = s1;
			    TtsLanguageSetting();
	
			    // A text of exactly MAX_TTS_LENGTH characters is still spoken whole.
			    if ((text.length()) <= MAX_TTS_LENGTH){
			        tts.speak(text, TextToSpeech.QUEUE_ADD, myHash);
			    }else { 
			        ttsLong = true;
			        // Splitting runs off the caller's thread; the first chunk is spoken from that
			        // thread and the rest land in mQueue.
			        Thread background = new Thread(new Runnable() {
			            public void run() {
			                stringSplit(text);
			            }
			        });
			        background.start();                 
			    }
			    
			    // Skips posting when StateManager already reports the start state, avoiding
			    // redundant updates.
			    if(StateManager.getInstance().getTTSstate() != UPDATE_TTS_STATE_TO_START){
			    	mHandler.sendEmptyMessage(UPDATE_TTS_STATE_TO_START);
			    }
			}else{
				mQueue.add(s1);
			}
		}
		else
		    SVoiceLog.info(TAG,"string is null");
	    }
    }

    /**
     * Every utterance carries the id "done", which is what onDone reacts to. The stream switches
     * to the voice-call stream while Bluetooth audio is on, otherwise the music stream.
     */
    private void prepareMyHash(){
        if(!myHash.isEmpty()){
            myHash.clear();
        }
        myHash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "done");
        myHash.put("com.samsung.SMT.KEY_PARAM", "DISABLE_NOTICE_POPUP");
        SVoiceLog.info(TAG,"libc speakOut() checking for bluetoothAudioOn()");
        if(BluetoothManager.isBluetoothAudioOn()){
            myHash.put(TextToSpeech.Engine.KEY_PARAM_STREAM, Integer.toString(AudioManager.STREAM_VOICE_CALL));
        }else{
            myHash.put(TextToSpeech.Engine.KEY_PARAM_STREAM, Integer.toString(AudioManager.STREAM_MUSIC));
        }
    }

    /**
     * Unlike speakOut, this path does not check audio focus, set the language or split long text.
     */
    public void speakOutNative(final Object s1){
        String text =  (String)s1;
        if ((text != null) && text.length() > 0){
            prepareMyHash();
            if (ttsIsInit && !tts.isSpeaking()) {
                lastUtt = s1;
                tts.speak(text, TextToSpeech.QUEUE_ADD, myHash);
                if(StateManager.getInstance().getTTSstate() != UPDATE_TTS_STATE_TO_START){
                    mHandler.sendEmptyMessage(UPDATE_TTS_STATE_TO_START);
                }
            }else{
                mQueue.add(s1);
            }
        } else
            SVoiceLog.info(TAG,"string is null");
    }

    /**
     * Completes setup once the engine is bound: registers the completion listener, then flushes
     * items queued while waiting.
     */
    public void onInit(int status)
    {
        // A callback arriving before getInstance has stored the singleton is ignored, leaving
        // ttsIsInit false.
        if ((tts == null) || (mTTSPlayer == null))
            return;

        if (status == TextToSpeech.SUCCESS) {
            // Speech is enabled only if the "voicefeedback" setting allows it (default true); when
            // disabled, items keep accumulating in the queue.
            ttsIsInit = SVFSettings.getInstance().getter(VoiceServicePlatformApp.getAppContext(), "voicefeedback", true);
            TtsLanguageSetting();
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart (String utteranceId){
                    
                }
                @Override
                public void onDone (String utteranceId){
                    SVoiceLog.saveLogIntoDB(TAG, "onInit::, Current system state:"+StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));    
                    SVoiceLog.info(TAG, "TTS TTSPlayer onInit.onUtteranceCompleted "+ utteranceId);
                    // Only utterances tagged "done" advance the queue. An empty queue ends long
                    // mode and posts the stop state.
                    if(utteranceId.equalsIgnoreCase("done")){
                       if((mQueue == null) || (mQueue.isEmpty())) {
                         ttsLong = false;
                         mHandler.sendEmptyMessage(UPDATE_TTS_STATE_TO_STOP);
                        } else if(ttsLong){
                           // Long-mode entries are raw String chunks spoken with the existing
                           // parameters, which still carry the "done" id, so each chunk triggers
                           // the next.
                           tts.speak((String)mQueue.poll(), TextToSpeech.QUEUE_ADD, myHash);
                        }else {
                            // Normal entries go back through speakOut, which re-checks audio focus
                            // and may re-queue them if the engine is still speaking.
                            speakOut(mQueue.poll());
                        }
                   }
                }
                @Override
                public void onError (String utteranceId){
                    
                }
            });
            Log.d("Test", "TTS initialized! & queue size is : " + mQueue.size());
            // Speak whatever was queued before the engine was ready
            while (mQueue.size() != 0) {
                Object poll = mQueue.poll();
                String string = null;
                if(poll != null){
                    try{
                        // ConversationData yields its text and auto-record flag; any other object,
                        // such as a String or a split chunk, falls back to toString().
                        string = ((ConversationData)poll).getText();
                        autorecord = ((ConversationData)poll).getAutoRecord();
                    }catch(ClassCastException e){
                        if(poll != null){
                            string = poll.toString();
                        }
                    }
                }
                // Only the last drained entry carries the "done" id, so only its completion
                // triggers onDone. The stop state follows only once the queue is empty.
                prepareMyHash();
                if (mQueue.size() != 0) {
                    myHash.remove(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID);
                }
                if (string != null){
                    tts.speak(string, TextToSpeech.QUEUE_ADD, myHash);
                    if(StateManager.getInstance().getTTSstate() != UPDATE_TTS_STATE_TO_START){
                        mHandler.sendEmptyMessage(UPDATE_TTS_STATE_TO_START);
                    }
                    
                }
            }
        } else if (status == TextToSpeech.ERROR) {
            ttsIsInit = false;
            SVoiceLog.info(TAG,"Error occured");
            
            if(StateManager.getInstance().getTTSstate() != UPDATE_TTS_STATE_TO_STOP)
                mHandler.sendEmptyMessage(UPDATE_TTS_STATE_TO_STOP);
        }
    }

    /**
     * Stops speech, shuts the engine down and drops the queue and parameters. Any later speech
     * call on this instance would hit null fields, so only destroy() calls it.
     */
    private void release()
    {
        stopTTS();

        if (tts != null) {
            tts.shutdown();
            tts = null;
        }

        ttsIsInit = false;
        mContext = null;
        mQueue = null;
        myHash = null;
    }
    /**
     * Clears the singleton after releasing, so getInstance creates a new engine next time.
     */
    public void destroy(){
        if (mTTSPlayer != null){
            release();
            mTTSPlayer = null;
        }
        
    }

    public boolean getState() {
        return ttsIsInit;
    }

    public void setTTSState(boolean value) {
        this.ttsIsInit = value;
    }

    /**
     * Full stop: halts the engine, discards all pending items, forgets lastUtt so resume() does
     * nothing, and resets the auto-record flag.
     */
    public void stopTTS() {
        
        SVoiceLog.info(TAG,"stopTTS");
        pause();
        if(mQueue != null && !mQueue.isEmpty()){
            mQueue.clear();
            SVoiceLog.info(TAG,"stopTTS:: Queue is not empty so clear");
        }
        lastUtt = null;
        autorecord = 0;
        
        if(StateManager.getInstance().getTTSstate() != UPDATE_TTS_STATE_TO_STOP){
            SVoiceLog.info(TAG,"stopTTS::update tts stop state");
            mHandler.sendEmptyMessage(UPDATE_TTS_STATE_TO_STOP);
        }
    }
    
    /**
     * Halts the current utterance but keeps lastUtt. The queue is discarded only in long-text
     * mode, so normal queued items survive.
     */
    public void pause() {
        
        SVoiceLog.info(TAG,"pause");
        if ( ( ttsLong ) && ( mQueue != null ) && ( !mQueue.isEmpty() ) ) {
            mQueue.clear();
            SVoiceLog.info(TAG,"pause:: Queue is not empty so clear");
            ttsLong = false;
        }
        if(tts != null){
            tts.stop();
            SVoiceLog.info(TAG,"pause:: tts stop");
        }
    }

    /**
     * Replays lastUtt from the beginning through speakOut; there is no mid-utterance position.
     */
    public void resume() {
        if ((tts != null) && (lastUtt != null)) {
            speakOut(lastUtt);
        }
    }

    public boolean isQueueEmpty(){
        // Returns false after release(), when the queue is null, not only when items are pending.
        return (( mQueue != null ) && mQueue.isEmpty());
    }
    
    public boolean isAutoRecordOn() 
    {
        // Reflects the auto-record value of the last ConversationData spoken or flushed in onInit;
        // stopTTS() resets it to 0.
        return (autorecord != 0); 
    }

}
