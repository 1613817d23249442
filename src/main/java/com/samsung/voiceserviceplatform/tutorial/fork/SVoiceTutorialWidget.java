/*
 * Runs a scripted, timed voice-assistant tutorial inside a RelativeLayout, combining spoken
 * prompts from TextToSpeech, short sound clips and fade or slide animations on inflated views, and
 * reporting mic state changes through the MicChangeMode callback. Control moves as a chain of
 * Handler messages. Each step either posts the next with a fixed delay or speaks an utterance
 * whose progress listener posts the next message when that utterance starts or finishes. The
 * Handler, the TTS engine, the context and the mic callback are static, so they are shared across
 * instances, and setMicChangeInterface must be called before messages arrive or handleMessage
 * drops them. destroy cancels pending steps, shuts TTS down and releases the screen wake lock.
 */
package com.samsung.voiceserviceplatform.tutorial.fork;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.ui.SvoiceUIutils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

/**
 * Also serves as the TextToSpeech init listener: onInit queues the opening prompts once the engine
 * created in initTTS is ready.
 */
public class SVoiceTutorialWidget extends RelativeLayout implements TextToSpeech.OnInitListener {

	// Handler message codes
	private static final int START = 0;
	private static final int SHOW_HI_GALAXY_TEXT= 1;
	private static final int SHOW_OR_TEXT= 2;
	private static final int SHOW_TAP_MIC_TEXT= 3;
	private static final int PLAY_WAVE_FILE_FOR_HI_GALAXY = 4;
	private static final int START_MIC_LISTENING_ANIM = 5;
	private static final int SHOW_PROCESSING_TEXT = 6;
	private static final int PLAY_WAVE_FILE_FOR_USER_COMMAND = 7;
    /**
     * The only public message code, so code outside this class can post it to mHandler. Nothing in
     * this class posts it, and its case moves the mic into the thinking state.
     */
    public static final int START_THINKING_STATE_TUTORIAL = 8;
    private static final int PLAY_TTS_FOR_PROCESSING = 9;
    private static final int PLAY_WAVE_FILE_FOR_THINKING_OVER = 10;
    private static final int SET_MIC_IDLE = 11;
    private static final int PLAY_TTS_SHOW_RESULT = 12;
    private static final int SHOW_SYSTEM_BUBBLE = 13;
    private static final int SHOW_USER_BUBBLE = 14;
    private static final int SHOW_DUMMY_WIDGET = 15;
    private static final int PLAY_TTS_LETS_START = 16;
    private static final int DESTROY = 17;
    private static final int PLAY_TTS_ASK_QUESTION = 18;
    private static final int SEND_MSG_TO_START_LISTENING_ANIMATION = 19;
    /**
     * Highest message code. destroy removes every code from START up to this one, so any new code
     * must stay within that range or be removed separately.
     */
    private static final int SH0W_TUTORIAL_TEXT_END = 20;
	
	private TextView mHiGalaxyTxt = null;
	private TextView mOrTxt = null;
	private TextView mTapMicTxt = null;
	private LinearLayout mMainTextLL = null;
	private LinearLayout mSystemBblLL = null;
    private LinearLayout mWidgetNBblLL = null;
    private LinearLayout mDummyWidgetLL = null;
    private TextView mTutorialEndText = null;

	private Animation mFadeInAnim = null;
	private Animation mFadeOutAnim = null;
    private TextView mUserBubble = null;
    private TextView mSystemBubble = null;
    private ImageView mDummyWidget = null;

    private View mShadow = null;

	/**
	 * Each new widget replaces this in handlerInit, and destroy sets it to null. After that,
	 * handleMessage and the utterance listener stop handling or posting steps.
	 */
	public static MyHandler mHandler = null;
		
	// TTS data
	private static TextToSpeech tts = null;
	private Locale locale = null;
	
	public static final String PREFERENCE_NAME_TUTORIAL_COMPLETE = "is_tutorial_completed";
	/**
	 * Static so that the static isTutorialCompleted can read settings. Each constructor call
	 * overwrites it with the newest widget's context.
	 */
	private static Context mContext;

    /**
     * Receives every mic state change. While it is null, handleMessage returns at once, so the
     * message chain stops.
     */
    protected static MicChangeMode micChangeMode;
	
	/**
	 * Keeps the screen on while the tutorial runs. It is acquired in init with a timeout and
	 * released in destroy.
	 */
	private PowerManager.WakeLock mWakeLock;

    // Mic states
    private static final int IDLE = 0;
    /**
     * These values are passed only to MicChangeMode.setStateMic and have no link to the Handler
     * message codes even where the numbers match; for example, ASR_LISTENING and SHOW_OR_TEXT are
     * both 2.
     */
    private static final int ASR_LISTENING = 2;
    private static final int ASR_THINKING = 3;
    private static final int TUTORIAL_IDLE = 9;
    private static final int TUTORIAL_COMPLETED = 13;
    private static final int START_LISTENING_ANIM_TUTORIAL = 10;
    
    /**
     * When true, destroy does not reset the mic to TUTORIAL_IDLE for a tutorial that is not yet
     * completed.
     */
    public static boolean isTutorialFromSettings = false;
	
	public SVoiceTutorialWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
        mContext = context;
	}

    @Override
    public void invalidate() {
        super.invalidate();
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        Log.d("SvoiceTutorialWidget", "Tutorial inflated");
        // The sound pool is set up before any handler step can run, so steps that play clips find
        // it ready.
        RegisterTutorialSoundPool.init(mContext);
        // TextToSpeech is created off the UI thread. onInit later queues the first prompts, which
        // drive the rest of the tutorial through the utterance listener.
        Thread ttsThread = new Thread(new Runnable() {
            public void run() {
                initTTS();
            }
        });
        ttsThread.start();
		
		// The handler is created before init looks up views. Its first message, START, runs 500 ms
		// later and sets the mic to TUTORIAL_IDLE.
		handlerInit();
        init();
	}
	
	/**
	 * Resolves the img tags built in showTutorialEndTextLayout to drawables from this app.
	 */
	private class ImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {
            // A source such as voice_help_font_qmarksleft.png becomes the resource name
            // voice_help_font_qmarksleft and is looked up as a drawable in this package. A name
            // with no match gives id 0, which getDrawable rejects with an exception.
            source = source.replace(".png", "");
            int id = getResources().getIdentifier(source, "drawable", mContext.getPackageName());
            Drawable d = getResources().getDrawable(id);
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            // Bounds are set to the intrinsic size so the image span has a real size within the
            // text line.
            d.setBounds( 0, 0, w, h );
            return d;
        }
                        
    }

	private View.AccessibilityDelegate setCustomAccessibilityDelegate() {
		return new View.AccessibilityDelegate()
		{
			@Override
			public boolean performAccessibilityAction(View host, int action,
					Bundle args) {
				// Returning true without calling super reports every accessibility action as
				// handled while doing nothing. As a result, TalkBack actions such as click have no
				// effect on these views.
				return true;
			}
		};
	}
	
	private void delegateViewForTalkBack(View view)
	{
		if(view != null)
		{
			view.setAccessibilityDelegate(setCustomAccessibilityDelegate());
		}
	}
	
	/**
	 * Applied only when TalkBack is on at init time. removedelegatedTalkBacks clears the same nine
	 * views.
	 */
	private void delegateAccessibilityForViews()
	{
		delegateViewForTalkBack(mHiGalaxyTxt);
		delegateViewForTalkBack(mTutorialEndText);
		delegateViewForTalkBack(mSystemBubble);
		delegateViewForTalkBack(mDummyWidget);
		delegateViewForTalkBack(mSystemBblLL);
		delegateViewForTalkBack(mWidgetNBblLL);
		delegateViewForTalkBack(mUserBubble);
		delegateViewForTalkBack(mMainTextLL);
		delegateViewForTalkBack(mShadow);
	}
	
    /**
     * Views are looked up after inflation, so this must run from onFinishInflate or later. An id
     * missing from the layout leaves its field null.
     */
    private void init() {
        mHiGalaxyTxt = (TextView)findViewById(R.id.hi_galaxy_text);
        mOrTxt = (TextView)findViewById(R.id.or);
        mTapMicTxt = (TextView)findViewById(R.id.tap_mic);
        
        // Shared fade animations reused by several views. Methods that need a listener or a custom
        // interpolator load their own copy instead.
        mFadeInAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        mFadeOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        mMainTextLL = (LinearLayout) findViewById(R.id.mainTextLL);
        mSystemBblLL = (LinearLayout) findViewById(R.id.result_content_layout);
        mWidgetNBblLL = (LinearLayout) findViewById(R.id.widget_n_bubble_layout);
        mTutorialEndText = (TextView) findViewById(R.id.tutorial_end_text);
        mUserBubble = (TextView) findViewById(R.id.user_bubble);
        mSystemBubble = (TextView) findViewById(R.id.system_bubble);
        mDummyWidget = (ImageView) findViewById(R.id.dummy_widget);
        mShadow = findViewById(R.id.shadow);
        
        // The resource locale read here is passed to the TTS engine in onInit.
        locale = mContext.getResources().getConfiguration().locale;

        acquireWakeLock();
        if(SvoiceUIutils.isTalkbackOn(mContext))
        {
        	delegateAccessibilityForViews();
        }
    }
    
    
    /**
     * Handler: To process messages
     */
    private void handlerInit() {
        mHandler = new MyHandler(this);
        mHandler.sendEmptyMessageDelayed(START, 500);
    }

	/**
	 * Holds the widget only weakly, so queued messages do not keep a discarded widget alive; once
	 * the widget is collected, every step is skipped.
	 */
	public static class MyHandler extends Handler {	
		private final WeakReference<SVoiceTutorialWidget> mMainActivity; 
		
		public MyHandler(SVoiceTutorialWidget activity) {
	        mMainActivity = new WeakReference<SVoiceTutorialWidget>(activity); 
	    }

		public void handleMessage(Message message) {
			SVoiceTutorialWidget activity = mMainActivity.get(); 
			// Any of the three conditions drops the message without posting a follow-up, which
			// ends the chain: the static handler cleared by destroy, a missing mic callback, or a
			// collected widget.
			if (mHandler == null || micChangeMode == null || activity == null) return;
			switch (message.what) {
			case START:
				SVoiceLog.info("SvoiceTutorialWidget"," manju - START");
                micChangeMode.setStateMic(TUTORIAL_IDLE);
				break;

			case SHOW_HI_GALAXY_TEXT: // show "Hi Galaxy" text
				SVoiceLog.info("SvoiceTutorialWidget"," manju - SHOW_HI_GALAXY_TEXT");
				activity.showHiGalaxyText();
				break;
				
			case SHOW_OR_TEXT: // show "OR" text
				SVoiceLog.info("SvoiceTutorialWidget"," manju - SHOW_OR_TEXT");
				activity.showOrText();
	        	break;
	        	
			case SHOW_TAP_MIC_TEXT: // show "Tap mic" text
				SVoiceLog.info("SvoiceTutorialWidget"," manju - SHOW_TAP_MIC_TEXT");
				activity.showTapMicText();
				break;
				
			case PLAY_WAVE_FILE_FOR_HI_GALAXY:
				SVoiceLog.info("SvoiceTutorialWidget"," manju - PLAY_WAVE_FILE_FOR_HI_GALAXY");
				RegisterTutorialSoundPool.play(RegisterTutorialSoundPool.TutorialSoundType.HI_GALAXY);
				// 2300 ms after the wake-phrase clip starts, the prompts fade out and the mic
				// switches to listening, and the question is spoken 700 ms after that.
				mHandler.sendEmptyMessageDelayed(START_MIC_LISTENING_ANIM, 2300);
				break;
				
			case START_MIC_LISTENING_ANIM:
				SVoiceLog.info("SvoiceTutorialWidget"," manju - START_MIC_LISTENING_ANIM");
	           	activity.startMicListeningAnim();
	           	mHandler.sendEmptyMessageDelayed(PLAY_TTS_ASK_QUESTION,700);
				break;

			case SHOW_PROCESSING_TEXT:
				SVoiceLog.info("SvoiceTutorialWidget"," manju - SHOW_PROCESSING_TEXT");
				// The processing text reuses the same view that earlier showed the "OR" and
				// "speak" prompts.
				activity.mOrTxt.setText(activity.getResources().getString(R.string.tutorial_display_processing));
				activity.mOrTxt.startAnimation(activity.mFadeInAnim);
				break;
				
            case PLAY_TTS_ASK_QUESTION:
                SVoiceLog.info("SvoiceTutorialWidget"," manju - PLAY_TTS_ASK_QUESTION");
                activity.playTTS(R.string.tutorial_tts_ask_question);
                break;
				
			case SEND_MSG_TO_START_LISTENING_ANIMATION:
	           	 SVoiceLog.info("SvoiceTutorialWidget"," manju - SEND_MSG_TO_START_LISTENING_ANIMATION");
	           	 // Passes a mic state, not a message code, to the callback.
	           	 micChangeMode.setStateMic(START_LISTENING_ANIM_TUTORIAL);
				break;
				
			case PLAY_WAVE_FILE_FOR_USER_COMMAND:
				SVoiceLog.info("SvoiceTutorialWidget"," manju - PLAY_WAVE_FILE_FOR_USER_COMMAND");
				RegisterTutorialSoundPool.play(RegisterTutorialSoundPool.TutorialSoundType.USER_COMMAND);
				break;

			case START_THINKING_STATE_TUTORIAL:
				activity.moveToThinkingState();
				break;

			case SET_MIC_IDLE:
				SVoiceLog.info("SvoiceTutorialWidget"," manju - SET_MIC_IDLE");
	        	activity.setMicIdle();
				break;
				
            case PLAY_TTS_FOR_PROCESSING:
                SVoiceLog.info("SvoiceTutorialWidget"," manju - PLAY_TTS_FOR_PROCESSING");
                activity.playTTS(R.string.tutorial_tts_proccessing);
                break;	
                
            case PLAY_TTS_SHOW_RESULT:
                SVoiceLog.info("SvoiceTutorialWidget"," manju - PLAY_TTS_SHOW_RESULT");
                activity.playTTS(R.string.tutorial_tts_show_result);
                // Result timeline from this step: system bubble at 600 ms, user bubble at 1900 ms,
                // dummy widget at 3200 ms (posted by addUserBubble) and the closing TTS 20 ms
                // after that.
                mHandler.sendEmptyMessageDelayed(SHOW_SYSTEM_BUBBLE, 600);
                break;
                
            case SHOW_SYSTEM_BUBBLE:
                SVoiceLog.info("SvoiceTutorialWidget"," manju - SHOW_SYSTEM_BUBBLE");
                activity.addSystemBubble();
                mHandler.sendEmptyMessageDelayed(SHOW_USER_BUBBLE, 1300);
                break;
            
            case SHOW_USER_BUBBLE:
                SVoiceLog.info("SvoiceTutorialWidget"," manju - SHOW_USER_BUBBLE");
                activity.addUserBubble();
                break;

            case SHOW_DUMMY_WIDGET:
                SVoiceLog.info("SvoiceTutorialWidget"," manju - SHOW_DUMMY_WIDGET");
                activity.addDummyWidget();
                mHandler.sendEmptyMessageDelayed(PLAY_TTS_LETS_START,20);
                break;

            case PLAY_TTS_LETS_START:
                SVoiceLog.info("SvoiceTutorialWidget"," manju - PLAY_TTS_LETS_START");
                activity.playTTS(R.string.tutorial_tts_lets_start);
                // The end text appears on a fixed 2500 ms timer, not when the utterance finishes.
                // That utterance's own onDone schedules DESTROY.
                mHandler.sendEmptyMessageDelayed(SH0W_TUTORIAL_TEXT_END, 2500);
                break;
                
            case DESTROY:
                SVoiceLog.info("SvoiceTutorialWidget"," manju - DESTROY");
                activity.destroy();
                break;
                
            case SH0W_TUTORIAL_TEXT_END:
                SVoiceLog.info("SvoiceTutorialWidget"," manju - SH0W_TUTORIAL_TEXT_END");
                activity.showTutorialEndTextLayout();
                break;

            default:
                break;
			}
		}
		
	}
	
	/**
	 * Builds the closing prompt as HTML so the quote markers in the string resource render as
	 * quote-mark images.
	 */
	private void showTutorialEndTextLayout()
	{
	    // A fresh instance, so the interpolator set below does not change the shared mFadeInAnim.
	    Animation fadeInAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
	    
	    // Replace quotation marks with image spans
	    String htmltext = getResources().getString(R.string.tutorial_say_higalaxy)
                .replace("\"'", "<img src='voice_help_font_qmarksleft.png'/>")
                .replace("\ufffd\ufffd'", "<img src='voice_help_font_qmarksleft_jp.png'/>")
                .replace("'\"", "<img src='voice_help_font_qmarksright.png'/>")
                .replace("'\ufffd\ufffd", "<img src='voice_help_font_qmarksright_jp.png'/>")
                .replace("\n", "<br/>");
       
        if(mTutorialEndText != null && fadeInAnim != null)
        {
            fadeInAnim.setInterpolator(new DecelerateInterpolator());
            // Html.fromHtml ignores raw newlines, which is why they were replaced with br tags
            // above. The ImageGetter supplies each img source.
            mTutorialEndText.setText(Html.fromHtml(htmltext, new ImageGetter(), null));
            mTutorialEndText.setVisibility(View.VISIBLE);
            mTutorialEndText.startAnimation(fadeInAnim);
        }
	}
	
	
	/**~ Text state ***********************************************************
	 * ************************************************************************/
	/**
	 * Show "hi Galaxy" text
	 */
	protected void showHiGalaxyText() {
		// Alpha 1 is the visible state the text keeps once the fade-in animation has run.
		if(mHiGalaxyTxt != null && mFadeInAnim != null)
		{
	    	mHiGalaxyTxt.setAlpha(1.0f);
	        mHiGalaxyTxt.startAnimation(mFadeInAnim);
		}
	}
	
	/**
	 * Show "OR" text
	 */
	protected void showOrText() {
		if(mOrTxt != null && mFadeInAnim != null)
		{
	        mOrTxt.startAnimation(mFadeInAnim);
	    	mOrTxt.setAlpha(1.0f);
		}
	}
	
	/**
	 * Show "Tap mic" text
	 */
	protected void showTapMicText() {
		if(mTapMicTxt != null && mFadeInAnim != null)
		{
	        mTapMicTxt.startAnimation(mFadeInAnim);
	    	mTapMicTxt.setAlpha(1.0f);
		}
	}
	
	
	/**~ Mic state ***********************************************************
	 * ************************************************************************/
	/**
	 * Fade out the prompts, show the "speak" text and switch the mic to listening
	 */
	private void startMicListeningAnim() {
		if(mTapMicTxt != null)
		{
	    	mTapMicTxt.startAnimation(mFadeOutAnim);
	    	mTapMicTxt.setAlpha(0.0f);
	    	mHiGalaxyTxt.startAnimation(mFadeOutAnim);
	    	mHiGalaxyTxt.setAlpha(0.0f);
	    	mOrTxt.startAnimation(mFadeOutAnim);	    	
	    	mOrTxt.setAlpha(0.0f);
	    	// Starting the fade-in on mOrTxt replaces the fade-out started just above, so this
	    	// view switches straight to the speak prompt and fades in while the other two fade to
	    	// alpha 0.
	    	mOrTxt.setText(R.string.tutorial_display_speak);
	    	mOrTxt.startAnimation(mFadeInAnim);	    	
	    	mOrTxt.setAlpha(1.0f);

            micChangeMode.setStateMic(ASR_LISTENING);
		}
	}

    /**
     * Starts the sequence that ends in the processing TTS, whose onDone then sets the mic to idle.
     */
    private void moveToThinkingState()
    {
        micChangeMode.setStateMic(ASR_THINKING);
        mOrTxt.setAlpha(0.0f);
        setMicThinking();
    }

    /**
     * Posts the result step first, then fades the prompt and reports IDLE.
     */
    private void setMicIdle()
    {
        if(mHandler != null)
            mHandler.sendEmptyMessageDelayed(PLAY_TTS_SHOW_RESULT, 100);

        // Loaded fresh so the listener is not attached to the shared fade-out. The listener sets
        // alpha 0 when the fade ends, so the text stays hidden afterwards.
        Animation fadeOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                mOrTxt.setAlpha(0.0f);
            }
        });
        mOrTxt.startAnimation(fadeOutAnim);
        
        micChangeMode.setStateMic(IDLE);
    }

    private void setMicThinking()
    {
        mOrTxt.startAnimation(mFadeOutAnim);
        mOrTxt.setAlpha(0.0f);
        if(mHandler != null)
            mHandler.sendEmptyMessageDelayed(SHOW_PROCESSING_TEXT, 400);
        // Alpha goes back to 1 at once so that the processing text, posted 400 ms later, is
        // visible when SHOW_PROCESSING_TEXT fades it in.
        mOrTxt.setAlpha(1.0f);

        startThinkingAnim();
    }

    private void startThinkingAnim()
    {
        if(mHandler != null)
        {
            mHandler.sendEmptyMessageDelayed(START_LISTENING_ANIM_TUTORIAL, 100);
            // The processing prompt is spoken 300 ms after this call. Its onDone posts
            // SET_MIC_IDLE 400 ms after speech ends.
            mHandler.sendEmptyMessageDelayed(PLAY_TTS_FOR_PROCESSING, 300);
        }
    }
    
	/**
	 * Hides the main prompt block and shows the reply bubble with an animation loaded on each
	 * call.
	 */
	private void addSystemBubble()
	{
	    if(mSystemBblLL != null)
        {
            mMainTextLL.setVisibility(View.GONE);
            mSystemBblLL.setVisibility(View.VISIBLE);
            mSystemBblLL.setAlpha(1.0f);
            Animation fadeInAnim = AnimationUtils.loadAnimation(mContext, R.anim.system_bubble_anim);
            mSystemBblLL.startAnimation(fadeInAnim);
        }
	}
	
	private void addUserBubble()
	{
	    if(mWidgetNBblLL != null && mUserBubble != null)
	    {
	        mWidgetNBblLL.setVisibility(View.VISIBLE);
	        mWidgetNBblLL.setAlpha(1.0f);
	        Animation fadeInAnim = AnimationUtils.loadAnimation(mContext, R.anim.user_bubble_anim);
	        mUserBubble.startAnimation(fadeInAnim);
	    }
	    // The dummy widget step is posted even when the bubble views are missing, so the chain
	    // continues.
	    if(mHandler != null)
        {
            mHandler.sendEmptyMessageDelayed(SHOW_DUMMY_WIDGET, 1300);
        }
	}
	
	private void addDummyWidget()
	{
	    // One animation instance is started on the widget image, its shadow and its container, so
	    // all three move in step.
	    Animation transNfadeY = AnimationUtils.loadAnimation(mContext, R.anim.user_bubble_anim);
	    if(mDummyWidget != null)
	    {
	    	// When the device locale is ko-KR (compared ignoring case), the sample image is
	    	// replaced with another drawable before the animation starts.
	    	if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {
	    		mDummyWidget.setBackgroundResource(R.drawable.weather_widget_sample_03);
	    	}
	        mDummyWidget.startAnimation(transNfadeY);
	        mDummyWidget.setAlpha(1.0f);	
	        mShadow.startAnimation(transNfadeY);
	        mShadow.setAlpha(1.0f);
	        // The container is looked up here rather than in init, so the field stays null until
	        // this step runs.
	        mDummyWidgetLL = (LinearLayout)findViewById(R.id.dummy_widget_ll);
	    	if(mDummyWidgetLL != null)	{
		        mDummyWidgetLL.startAnimation(transNfadeY);
		        mDummyWidgetLL.setAlpha(1.0f);
		        mDummyWidgetLL.setBackgroundResource(R.drawable.voice_talk_weather_bg);
	    	}
	    }
	}

	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Runs from the DESTROY step and is public so other code can call it. The wake lock is
	 * released first, then queued steps are removed before mHandler is set to null.
	 */
	public void destroy() {
		SVoiceLog.info("SvoiceTutorialWidget","destroying tutorial in SvoiceTutorialWidget");
		releaseWakeLock();
		if (mHandler!=null){
			// Covers codes 0 through 20, which is every message code this class defines.
			for (int i=START; i<=SH0W_TUTORIAL_TEXT_END; i++)
				mHandler.removeMessages(i);
			// An unfinished tutorial not opened from settings resets the mic to TUTORIAL_IDLE. A
			// finished one writes the completion settings again and reports TUTORIAL_COMPLETED.
			if(!isTutorialCompleted() && !isTutorialFromSettings)
			    if(micChangeMode != null)micChangeMode.setStateMic(TUTORIAL_IDLE);
			if (isTutorialCompleted()) {
				setTutorialCompleted(true);
				if(micChangeMode != null)micChangeMode.setStateMic(TUTORIAL_COMPLETED);
			}
			RegisterTutorialSoundPool.destroy();
		}
		// Set to null even when it is already null, so later handleMessage calls and utterance
		// callbacks do nothing.
		mHandler = null;
        if (tts != null) {
            // stop and shutdown run only when the engine list is not empty. tts is set to null in
            // either case, so the next widget creates a new engine in initTTS.
            if (!tts.getEngines().isEmpty()) {
                tts.stop();
                tts.shutdown();
            }
        }
        tts = null;
		
		// Must run before the view fields below are set to null, because it needs them.
		removedelegatedTalkBacks();
        
        mFadeInAnim = null;
        mFadeOutAnim = null;
        mHiGalaxyTxt = null;   
        mOrTxt = null;
        mTapMicTxt = null;
        mSystemBblLL = null;
        mWidgetNBblLL = null;
	}
	
	/**
	 * TTS progress callbacks are turned into handler messages so the view work runs on the
	 * handler's thread.
	 */
	private UtteranceProgressListener mUtteranceProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            // Each text prompt appears as its utterance starts, so the line is shown while it is
            // being spoken.
            if (mHandler != null) {
                if ("tutorial_tts_active".equals(utteranceId)) {
                    mHandler.sendEmptyMessage(SHOW_HI_GALAXY_TEXT);
                } else if ("tutorial_tts_or".equals(utteranceId)) {
                    mHandler.sendEmptyMessage(SHOW_OR_TEXT);
                } else if ("tutorial_tts_tap_mic".equals(utteranceId)) {
                	mHandler.sendEmptyMessage(SHOW_TAP_MIC_TEXT);
                }
            }
        }
        @Override
		public void onError(String utteranceId) {
        }
        // Finished utterances advance the chain. lets_see starts the wake-phrase clip; processing
        // sets the mic idle after 400 ms; lets_start schedules DESTROY after 500 ms and records
        // completion; ask_question plays the user-command clip after 10 ms and starts the
        // listening animation after 700 ms. Any other id, including null, matches no branch.
        @Override
		public void onDone(String utteranceId) {
            if (mHandler != null) {
            	if ("tutorial_tts_lets_see".equals(utteranceId)) {
            		mHandler.sendEmptyMessage(PLAY_WAVE_FILE_FOR_HI_GALAXY);
                } else if ("tutorial_tts_proccessing".equals(utteranceId)) {
                	mHandler.sendEmptyMessageDelayed(SET_MIC_IDLE, 400);
                } else if ("tutorial_tts_lets_start".equals(utteranceId)) {
                    mHandler.sendEmptyMessageDelayed(DESTROY, 500);
                    setTutorialCompleted(true);
                } else if ("tutorial_tts_ask_question".equals(utteranceId)) {
                    mHandler.sendEmptyMessageDelayed(PLAY_WAVE_FILE_FOR_USER_COMMAND, 10);
                    mHandler.sendEmptyMessageDelayed(SEND_MSG_TO_START_LISTENING_ANIMATION, 700);
                }
            }
        }
	};
	
	private void removedelegatedTalkBacks()
	{
		removeDelegate(mHiGalaxyTxt);
		removeDelegate(mTutorialEndText);
		removeDelegate(mSystemBubble);
		removeDelegate(mDummyWidget);
		removeDelegate(mSystemBblLL);
		removeDelegate(mWidgetNBblLL);
		removeDelegate(mUserBubble);
		removeDelegate(mMainTextLL);
		removeDelegate(mShadow);
	}
	
	private void removeDelegate(View view)
	{
		if(view != null)
		{
			view.setAccessibilityDelegate(null);
		}
	}
    
    /**
     * Must be set before the first handler message runs. Because the field is static, one callback
     * serves every instance.
     */
    public static void setMicChangeInterface(MicChangeMode handler) {
    	micChangeMode = handler;
    }

    public interface MicChangeMode{
        void setStateMic(int micState);
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	/**
	 * Both settings flags are written as true whatever value is passed. state is only written to
	 * the log.
	 */
	public void setTutorialCompleted(boolean state) {
		SVFSettings.getInstance().setTutorialAccepted(true, mContext);
		SVFSettings.getInstance().setMoveToSvoice(true, mContext);
        Log.d("SvoiceTutorialWidget", "Tutorial completed : " + state);
	}
	
	/**
	 * Reads settings through the static context set by the most recent constructor call.
	 */
	public static boolean isTutorialCompleted() {
		return SVFSettings.getInstance().getTutorialAccepted(mContext);
	}

    /**
     * To play TTS voice
     * @param msg_id
     */

    private void playTTS(int msg_id) {
        // Maps each known prompt resource to an utterance id that the listener matches on. An
        // unmapped resource, such as the show-result prompt, leaves the id null.
        String utteranceId = null;
        if (msg_id == R.string.tutorial_tts_active) {
            utteranceId = "tutorial_tts_active";
        } else if(msg_id == R.string.tutorial_tts_or) {
            utteranceId = "tutorial_tts_or";
        } else if(msg_id == R.string.tutorial_tts_tap_mic) {
            utteranceId = "tutorial_tts_tap_mic";
        } else if(msg_id == R.string.tutorial_tts_lets_see) {
            utteranceId = "tutorial_tts_lets_see";
        } else if(msg_id == R.string.tutorial_tts_proccessing) {
            utteranceId = "tutorial_tts_proccessing";
        } else if(msg_id == R.string.tutorial_tts_lets_start) {
            utteranceId = "tutorial_tts_lets_start";
        } else if(msg_id == R.string.tutorial_tts_ask_question) {
            utteranceId = "tutorial_tts_ask_question";
        }
        HashMap<String,String> myHashRender = new HashMap<String,String>();
        myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
        // An extra engine-specific parameter sent along with the utterance id.
        myHashRender.put("com.samsung.SMT.KEY_PARAM","DISABLE_NOTICE_POPUP");

        // QUEUE_ADD speaks prompts in call order after any speech already queued; onInit relies on
        // this to play its four opening prompts in sequence.
        tts.speak(mContext.getResources().getString(msg_id), TextToSpeech.QUEUE_ADD, myHashRender);
    }


	
    /**
     * Configure TTS and queue the opening prompts once the engine is ready
     */
    @Override
	public void onInit(int status) {
        // Runs once the engine is ready. On success, the four opening prompts are queued and their
        // listener callbacks start the visual steps. On failure, only a log line is written and
        // nothing in this class starts the prompt chain.
        if (status == TextToSpeech.SUCCESS) {
            SVoiceLog.info("SvoiceTutorialWidget", "TTS initialized");
            tts.setSpeechRate(1.0f);
            tts.setLanguage(locale);
            // The listener is attached before the first playTTS so the first prompt's onStart is
            // received.
            tts.setOnUtteranceProgressListener(mUtteranceProgressListener);
            playTTS(R.string.tutorial_tts_active);
            playTTS(R.string.tutorial_tts_or);
            playTTS(R.string.tutorial_tts_tap_mic);
            playTTS(R.string.tutorial_tts_lets_see);
        } else if (status == TextToSpeech.ERROR) {
            SVoiceLog.info("SvoiceTutorialWidget", "TTS initialization failed!");
        }
    }

    /**
     * To initialize TTS
     */
    private void initTTS() {
        // The static engine is created once and reused until destroy sets it to null.
        if (tts == null) {
            tts = new TextToSpeech(VoiceServicePlatformApp.getAppContext(), this);
        }
    }

	private void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
            // A full wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired.
            // ON_AFTER_RELEASE keeps it on briefly after release.
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
            		PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "SvoiceTutorial_ScrnKpr");
        }
        if (mWakeLock!=null && !mWakeLock.isHeld()){
        	// The 37000 ms timeout releases the lock on its own if destroy never runs. A lock that
        	// is already held is not acquired twice.
        	mWakeLock.acquire(37000);
        }
	}
	
	public void releaseWakeLock() {
        if (mWakeLock!=null && mWakeLock.isHeld()){
        	Log.d("SvoiceTutorialWidget", "releaseWakeLock");
        	mWakeLock.release();
        	// Set to null so a later acquireWakeLock builds a new lock. A lock that already timed
        	// out is not held, so this block skips it.
        	mWakeLock=null;
        }
	}
}
