/*
 * Hosts the main voice-assistant conversation screen. State callbacks (idle, thinking, listening)
 * update the mic controls and post delayed messages to mHandler. Conversation bubbles and result
 * widgets are appended to one scrolling LinearLayout, and each added widget restarts a 10-second
 * message on shadowHandler. onPause releases recording, TTS, Bluetooth SCO, the call receiver and
 * the StateManager listeners, and may return to the first-time access screen. onDestroy
 * unregisters the remaining receivers, drops pending messages and nulls the view references.
 * Static flags such as the swipe flags, listeningStart and isMicIdleFirstTimeForMiniMode are
 * shared across instances and are reset in onListening, onPause and onDestroy.
 */
package com.samsung.voiceserviceplatform.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.SPlannerNativeDataHandler;
import com.samsung.voiceserviceplatform.gear.N66UiFocusManger;
import com.samsung.voiceserviceplatform.guiwidgets.ButtonWidget;
import com.samsung.voiceserviceplatform.guiwidgets.ExampleCommandWidget;
import com.samsung.voiceserviceplatform.guiwidgets.MemoWidget;
import com.samsung.voiceserviceplatform.guiwidgets.MusicWidget;
import com.samsung.voiceserviceplatform.guiwidgets.NaverWebSearchWidget;
import com.samsung.voiceserviceplatform.guiwidgets.NewsFlipBoardWidget;
import com.samsung.voiceserviceplatform.guiwidgets.SamsungLaunchAppWidget;
import com.samsung.voiceserviceplatform.guiwidgets.SamsungLocalSearchDetailWidget;
import com.samsung.voiceserviceplatform.guiwidgets.SettingWidget;
import com.samsung.voiceserviceplatform.guiwidgets.WebsearchWidget;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.settings.SettingsScreen;
import com.samsung.voiceserviceplatform.tutorial.fork.FirstTimeAccessScreen;
import com.samsung.voiceserviceplatform.tutorial.fork.SVoiceTutorialWidget;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManagerListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.NotificationManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionResultListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.RegisterSoundPool;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.SettingsScreenListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.SpotterEngine;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;

/**
 * One instance receives system-state, TTS, recognition, settings, Bluetooth and tutorial-mic
 * callbacks; it leaves StateManager in onPause and the recognition and settings listeners in
 * onDestroy.
 */
public class SVoiceMainActivity extends Activity implements StateListeners.SystemStateListener, GUIListener,
		View.OnClickListener, RecognitionResultListener, StateListeners.TTSstateListener, SettingsScreenListener,
		ViewGroup.OnHierarchyChangeListener, BluetoothManagerListener, SVoiceTutorialWidget.MicChangeMode
{
	//Main screen UI declarations

	View ShadowView;
	protected ImageButton reco_listeningBtnBlink;
	private LinearLayout scrollLayout;
	private ListeningView mListeningAnimationView;
	private ImageView reco_listeninganimation;
	private AnimationDrawable listeningAnimationDrawable;
	private FrameLayout textview;
	private FrameLayout mainControlLL;
	private ImageButton reco_idleBtn, reco_listeningBtn;
	private ImageButton reco_thinkingBtn,reco_thinkingBtnBg;
	private TextView mic_status;
	private ImageView mHourImage;
	/**
	 * Read in onPause: in mini mode the activity finishes on pause while this is false.
	 */
	private static boolean isDSPSeamless = false;

	/**
	 * Reset to true in both onPause and onDestroy; onIdle only logs it.
	 */
	public static boolean isMicIdleFirstTimeForMiniMode = true;

	// Network status bubble
	private View networkBubble;

	/**
	 * While either swipe flag is true, onAddViewBubble ignores incoming bubbles; onListening
	 * clears both.
	 */
	public static boolean leftSwipe = false;
	public static boolean rightSwipe = false;
	Handler mHandler;

	private ScrollView mScrollView;
	private View userBubble;
	private NotificationManager mNotificationManager;
	private BroadcastReceiver mPLMReciever;
	public static long listeningStart = 0;

	public BroadcastReceiver incomingCallReceiver;
	/**
	 * Incremented once per user bubble (type 0) and reset to 0 in onDestroy.
	 */
	private int userBubbleCount;

	private ScoverManager mCoverManager;
	private ScoverManager.StateListener mCoverStateListener;
	private ShadowThreadHandler shadowHandler;
	public SharedPreferences mPreferences;
	/**
	 * Both at 0 means the shadows are not running. The first widget added sets both to 1 and calls
	 * setShadowTop/setShadowBottom once, and onPause puts both back to 0 so the next widget
	 * restarts them.
	 */
	public int ThreadstopShadowBelow;
	public int ThreadstopShadowTop;
	/**
	 * Checked in onPause to decide whether to go back to FirstTimeAccessScreen.
	 */
	private boolean isTutorialOn,isAfterTutorial;
	private BroadcastReceiver mMusicReciever;
	/**
	 * Set in onPause; while true, onIdle does not post message 8.
	 */
	private boolean isActivityPaused;

	/**
	 * Places a result widget at the bottom of the scroll list, adjusting padding, parent and
	 * animation by widget type, then starts shadows and the idle timer.
	 */
	private void addWidgetView(View v)
	{
		if(v!=null)
		{
			
			// Remove previous music view if added earlier
			if (v instanceof ExampleCommandWidget) {
				// Example-command widgets slide in from the bottom edge of the screen.
				startTranslateAnimation(v);
			}
			// Keeps one music widget at a time. The loop walks backwards so removing a child does
			// not shift the indices still to be visited.
			if(v instanceof MusicWidget){
				for (int i = scrollLayout.getChildCount()-1; i >=0; i--) {
					View v1 = scrollLayout.getChildAt(i);
					if(v1!=null){
						if(v1 instanceof MusicWidget){
							scrollLayout.removeView(v1);
						}
					}
				}
			}
			DisplayMetrics metrics = getBaseContext().getResources().getDisplayMetrics();
			// The listed widget types sit flush, and all others get a top gap. Density is cast to
			// int before the multiply, so density 3.0 gives 30 px and 2.625 gives 2*10 = 20 px.
			if (v instanceof ButtonWidget || v instanceof WebsearchWidget || v instanceof SettingWidget
					|| v instanceof MemoWidget || v instanceof NaverWebSearchWidget 
					|| v instanceof SamsungLaunchAppWidget 
					|| v instanceof SamsungLocalSearchDetailWidget) {
				v.setPadding(0, 0, 0, 0);
			}else{
				v.setPadding(0, (int)metrics.density * 10, 0, 0);
			}
			// A view can have only one parent, and addView throws IllegalStateException otherwise,
			// so it is detached first. The cast assumes any current parent is a LinearLayout.
			LinearLayout p= (LinearLayout) v.getParent();
			if (p != null) {
				p.removeView(v);
			}
			SVoiceLog.debug("SVoiceProfiling","Widget Added (End Time) :: " + System.currentTimeMillis());
			scrollLayout.addView(v);
			if(v instanceof NewsFlipBoardWidget || v instanceof MusicWidget)
			{
			    	// News and music widgets end the Bluetooth SCO link.
			    	BluetoothManager.getInstance().stopSCO();
		    }
			// Remembers the most recently added widget.
			ShadowView = v;
			if(ThreadstopShadowBelow == 0 && ThreadstopShadowTop == 0) {
				ThreadstopShadowBelow = 1;
				ThreadstopShadowTop = 1;
		    	setShadowTop();
		    	setShadowBottom();
		    }

			// Removing pending message 4 before re-posting means each new widget pushes the
			// 10-second deadline back instead of queueing several timers.
			shadowHandler.removeMessages(4);
			shadowHandler.sendEmptyMessageDelayed(4, 10000); // 10 sec timer
			
		} 
	}
	


	private void startTranslateAnimation(View v) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Animates translationY from the full screen height to 0 over 866 ms. On a 1920 px tall
		// screen the view starts 1920 px below its place.
		ValueAnimator translateWidgetAnimation = ObjectAnimator.ofFloat(v,
				"translationY", new float[] { dm.heightPixels,0 });
		translateWidgetAnimation.setDuration(866L);
		translateWidgetAnimation.start();
	}

	@Override
	public void onAddViewWidget(View v) {
		addWidgetView(v);
		showMicLayout();
	}
	
	@Override
	public void removeMusicWidgetView(View v){
		if(v!=null){
			for (int i = scrollLayout.getChildCount()-1; i >=0; i--) {
				View v1 = scrollLayout.getChildAt(i);
				if(v1!=null){
					if(v1 instanceof MusicWidget){
						scrollLayout.removeView(v1);
					}
				}
			}
		}
	}

	@Override
	public void onAddViewBubble(View v) {
		SVoiceLog.debug("SVoiceMainActivity", "onAddViewBubble");
		SVoiceLog.saveLogIntoDB("SVoiceMainActivity", "onAddViewBubble");
		
		  if(!leftSwipe && !rightSwipe) 
		 { 
			  // bubble type 0: user bubble
			  if(((Conversation) v).getBubbleType()==0) {	
		          // The previous user bubble is locked (not editable, touch-ready) and removed if
		          // empty, so only the newest user bubble can stay editable.
		          userBubbleCount++;   
		          if ((Conversation) userBubble != null) {    
		                  ((Conversation) userBubble).setEditable(false);    
		                  ((Conversation) userBubble).setReadyToTouch();            
		                  if (((Conversation) userBubble).isEmpty())
		                   {		                   
		                  scrollLayout.removeView(userBubble);        }  
		                   userBubble = v;   } 
		          else {    
		                  userBubble = v;   }   
		          userBubble = v;				  
				  // Editing is switched on only when the bubble reports it holds the last ASR
				  // result.
				  if(((Conversation) userBubble).isLastASR()==true) {			
					  ((Conversation) userBubble).setEnabled(true);   
					  ((Conversation) userBubble).setEditable(true);   
				  }  
		          } 
			  // bubble type 1: system bubble
			  else if(((Conversation) v).getBubbleType()==1) {	
			  mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);	
		  }  
           addBubble(v);
		   showMicLayout();
		  }
		  
	}
	
	@Override
	public void onIdle() {
		setState(0);
		mHandler.removeMessages(14);
		mHandler.removeMessages(4);
		mHandler.removeMessages(8);
		mHandler.sendEmptyMessageDelayed(16, 200);
		
		// In mini mode message 14 is scheduled 5 s later only when the TTS state is 2; otherwise
		// any pending 14 stays cancelled.
		if (MiniModeUtils.isSVoiceMiniMode()) {
			if (!(StateManager.getInstance().getTTSstate() == 2)) {
				mHandler.removeMessages(14);
			} else {
				SVoiceLog.info("SVoiceMainActivity",
						"Mira : in onIdle() Mini Mode is "+ MiniModeUtils.isSVoiceMiniMode()
								+" isMicIdleFirstTimeForMiniMode "+ isMicIdleFirstTimeForMiniMode);
				mHandler.sendEmptyMessageDelayed(14, 5000L);
			}
		}
		// If either automation preference is true, message 8 is never posted from here.
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("qa_automation_mode",false)
			&& !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("hq_automation_mode", false)) 
		{
			if (!isActivityPaused) {
			   // Message 8 carries a Bundle with ttsCompletionStatus 0 and is delayed 100 ms;
			   // onPause removes it if it is still pending.
			   Bundle params = new Bundle(1);
			   params.putInt("ttsCompletionStatus", 0);
			   Message msg = mHandler.obtainMessage(8, params);
			   mHandler.sendMessageDelayed(msg, 100);
			}
		}
		SVoiceLog.info("SVoiceMainActivity", " onIdle");
	}
	
	@Override
	public void onThinking(boolean isNonVoiceCommand) {
		SVoiceLog.info("SVoiceMainActivity", "onThinking : isNonVoiceCommand:" + isNonVoiceCommand);
		// The phrase spotter is stopped whenever it is active, so it does not run while a result
		// is being processed.
		if (SpotterEngine.isActive == true) {
			Log.d("SystemState", "SVMA : ________onThinking : stopPhraseSpotter_________");
			RecognitionManager.getInstance().stopPhraseSpotter();
		}
		mHandler.removeMessages(4);
		mHandler.removeMessages(14);
		// Cleared on every thinking callback.
		listeningStart = 0;

		// Commands that did not come from voice return the UI straight to state 0.
		if(isNonVoiceCommand)
		{
			setState(0);
			}

		else if(System.currentTimeMillis()-listeningStart > 1000L&&!isNonVoiceCommand){
			setState(3);
		}else {
			Log.d("SystemState", "Updated by SVoiceMianActivity : onThinking ");
			StateManager.getInstance().updateSystemStates(1);
		}

	}

	
	@Override
	public void onListening() {
		// A new listening turn clears both swipe flags so bubbles are accepted again.
		leftSwipe = false;
		rightSwipe = false;
		mHandler.removeMessages(14);
		// The spotter is stopped here only when isSamsungSDK() and isWakeUpOn() are both true.
		if(isSamsungSDK() && isWakeUpOn()) {
			RecognitionManager.getInstance().stopPhraseSpotter();
		}
		setButtonListening();
		setState(2);
		Log.d("Test", "Listening UI");
		SVoiceLog.info("SVoiceMainActivity", " onListening");
	}
	
	@Override
	protected void onPause() {
	
		Log.i("Call profiling","Main Activity onPause  : " + System.currentTimeMillis());
		SVoiceLog.saveLogIntoDB("Call profiling","Main Activity onPause   : " + System.currentTimeMillis());
		
		SVoiceLog.info("SVoiceMainActivity", "onPause()");
		SVoiceLog.saveLogIntoDB("SVoiceMainActivity", "onPause");
		Log.d("Test", "SvoiceMainActivity : onPause ");
		
		super.onPause();
		// Set before message 8 is removed, so a later onIdle cannot post a new one.
		isActivityPaused = true;
		VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().updateSVoiceGUIForgoundState(false);
		mHandler.removeMessages(8);
		SessionRuntime.getInstance().clearGUIActionQueue();
		VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().releaseMediaPlayer();
		
		// The screen may sleep again once the activity leaves the foreground.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		isMicIdleFirstTimeForMiniMode=true;
		
		BluetoothManager.getInstance().stopSCO();
		BluetoothManager.getInstance().setIsSCORequested(false);
		RegisterSoundPool.destroy();
		
		// Auto-resume is turned off only when the activity is finishing, not on an ordinary pause.
		if(isFinishing()){
			N66UiFocusManger.setAutoResume(VoiceServicePlatformApp.getAppContext(),false);
		}

		//Unregister incoming call last on pause after cleanup.
		if(incomingCallReceiver!=null){
			// Nulling the field after unregistering lets onDestroy skip it. unregisterReceiver
			// throws IllegalArgumentException for a receiver that is not registered.
			unregisterReceiver(incomingCallReceiver);
			incomingCallReceiver = null;
		}
		SVoiceTutorialWidget.setMicChangeInterface(null);
		SVoiceLog.info("SVoiceMainActivity", "Unregistering Incoming Call Reciever End onPause()");

		// Return to the first time access screen if the tutorial flow was left unfinished
		if((isTutorialOn||isAfterTutorial)&&!SVFSettings.getInstance().isFirstTimeSvoicelaunchAfterTutorialDone(this)){
			if(scrollLayout != null)
				scrollLayout.removeAllViews();
			// The OnBack extra tells the first-time access screen it was reached by leaving the
			// tutorial flow.
			Intent intent = new Intent(this,FirstTimeAccessScreen.class);
			intent.putExtra("OnBack", true);
			startActivity(intent);
		}

		VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().stopRecorder();
		SessionRuntime.getInstance().getTTSPlayerInstance().stopTTS();
		

		// After this point state and TTS changes no longer reach this activity, and the dialog
		// session state is set to 0.
		StateManager.getInstance().unRegisterSystemListener(this);
		StateManager.getInstance().unRegisterTTSListener(this);
		StateManager.getInstance().updateDialogSessionState(0);

		// In mini mode a pause finishes the activity unless isDSPSeamless is set.
		if (MiniModeUtils.isSVoiceMiniMode()) {
			if (!isDSPSeamless)
			finish();
		}
		ThreadstopShadowBelow = 0;
		ThreadstopShadowTop = 0;
	}
	
	private void viewCleanUp() {
		if (scrollLayout != null) {
			scrollLayout.removeAllViews();
			scrollLayout = null;
			mScrollView = null;
		}	
	}
	
	@Override
	protected void onDestroy() {
		// Releases cover, Bluetooth, notification and broadcast registrations, pending messages
		// and every held view.
		super.onDestroy();
		if(mCoverManager != null){
			mCoverManager.unregisterListener(mCoverStateListener);
		}
		SVoiceLog.info("SVoiceMainActivity", "onDestroy()");
		SVoiceLog.saveLogIntoDB("SVoiceMainActivity", "onDestroy");

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		SPlannerNativeDataHandler.hasParticipants = false;
		mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
		// Stores an empty action_type; commit() writes synchronously.
		mPreferences.edit().putString("action_type", "").commit();
		
		BluetoothManager.getInstance().unregisterBTMngrListener();
		mNotificationManager.unregisterReceivers();
		mNotificationManager = null;
		// Unregistered without a null check, so mPLMReciever must have been registered before
		// destroy.
		unregisterReceiver(mPLMReciever);
		mPLMReciever=null;
		networkBubble = null;
		
	    //incoming call receiver unregistration on gui destroyed
		SVoiceLog.info("SVoiceMainActivity", "Unregistering Incoming Call Reciever Start onDestroy()");
		// Already null if onPause unregistered it.
		if(incomingCallReceiver != null){
			unregisterReceiver(incomingCallReceiver);
			incomingCallReceiver = null;
        }

		if (mMusicReciever != null) {
			unregisterReceiver(mMusicReciever);
			mMusicReciever = null;
		}
		SVoiceLog.info("SVoiceMainActivity", "Unregistering Incoming Call Reciever End onDestroy()");
		VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().closeServerSession(2);
		// Drops the queued message ids listed here before mHandler is nulled, so they are not
		// delivered against the views released below.
		mHandler.removeMessages(4);
		mHandler.removeMessages(2);
		mHandler.removeMessages(3);
		mHandler.removeMessages(7);
		mHandler.removeMessages(8);
		mHandler.removeMessages(13);
		mHandler.removeMessages(9);
		mHandler.removeMessages(12);
		mHandler.removeMessages(11);
		mHandler.removeMessages(25);
		mHandler.removeMessages(14);
		mHandler = null;
		GUIController.getGuiControllerInstance().onDestroy();
		
		mListeningAnimationView = null;
		listeningAnimationDrawable = null;
		reco_listeninganimation = null;
		userBubble = null;

		mic_status = null;
		textview.removeAllViews();
		textview = null;

		reco_idleBtn.setOnClickListener(null);
		reco_idleBtn = null;

		reco_listeningBtn.setOnClickListener(null);
		reco_listeningBtn.destroyDrawingCache();
		reco_listeningBtn = null;

		// The blink button may never have been created, hence the null check.
		if (reco_listeningBtnBlink != null) {
			reco_listeningBtnBlink.setOnClickListener(null);
		}
		reco_listeningBtnBlink = null;

		reco_thinkingBtn.setOnClickListener(null);
		reco_thinkingBtnBg.setOnClickListener(null);
		reco_thinkingBtn = null;
		if(mHourImage!=null) {
			mHourImage.clearAnimation();
			mHourImage.destroyDrawingCache();
			mHourImage = null;
		}

		mainControlLL.removeAllViews();
		mainControlLL = null;
		isMicIdleFirstTimeForMiniMode =true;

		RecognitionManager.getInstance().unRegisterRecognitionListener();
		SettingsScreen.getInstance().unRegisterSettingsScreenListener();
		// The hierarchy listener is detached before viewCleanUp calls removeAllViews, so those
		// removals do not send child-removed callbacks to this activity.
		scrollLayout.setOnHierarchyChangeListener(null);
		viewCleanUp();

		userBubbleCount = 0;
		// Clears the process-wide default uncaught-exception handler.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}
	
	
	/**
	 * Returns true only when accessibility is enabled and touch exploration is also on; either one
	 * alone returns false.
	 */
	public static boolean isTalkbackOn(Context mContext) {
		AccessibilityManager am = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
		boolean isAccessibilityEnabled_flag = am.isEnabled(); //to check if Talkback is on/off
		boolean isExploreByTouchEnabled_flag = am.isTouchExplorationEnabled(); //to check if TalkBack Exploration mode is on/off
		return (isAccessibilityEnabled_flag && isExploreByTouchEnabled_flag);
	}

	
}
