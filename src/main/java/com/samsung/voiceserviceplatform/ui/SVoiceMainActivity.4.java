/*
 * Runs the voice assistant's conversation screen and hands the microphone back and forth between
 * the app and DSP wake-up as the screen comes and goes. onStart picks one of three paths: show the
 * welcome page, start the tutorial, or take UI focus and start the framework service. onResume
 * arms one automatic listen or the phrase spotter, registers TTS and system listeners and starts
 * two shadow polling threads. onStop undoes most of this and restarts DSP wake-up. The polling
 * threads talk to the UI only through shadowHandler messages and shared int flags, and addBubble
 * keeps them running as bubbles arrive.
 */
package com.samsung.voiceserviceplatform.ui;
import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.alwaysmicon.AlwaysMicOnUtil;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.database.SettingsValueDB;
import com.samsung.voiceserviceplatform.gear.N66UiFocusManger;
import com.samsung.voiceserviceplatform.guiwidgets.MusicWidget;
import com.samsung.voiceserviceplatform.guiwidgets.WelcomePage;
import com.samsung.voiceserviceplatform.guiwidgets.Widget;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.tutorial.fork.FirstTimeAccessScreen;
import com.samsung.voiceserviceplatform.tutorial.fork.SVoiceTutorialWidget;
import com.samsung.voiceserviceplatform.voiceserviceframework.AudioFocusManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManagerListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionResultListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.RegisterSoundPool;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.SettingsScreenListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceFrameworkService;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;

public class SVoiceMainActivity extends Activity implements
		StateListeners.SystemStateListener, GUIListener, View.OnClickListener,
		RecognitionResultListener, StateListeners.TTSstateListener, SettingsScreenListener,
		ViewGroup.OnHierarchyChangeListener, BluetoothManagerListener, SVoiceTutorialWidget.MicChangeMode {

	/**
	 * A one-shot request: set in onResume when auto-resume is on, cleared there right after use,
	 * and cleared by onStart on the welcome-page path.
	 */
	private boolean mAutoListen;
	/**
	 * When true, mCoverManager and mCoverStateListener must be non-null, because onResume uses
	 * both without a null check.
	 */
	private boolean mDeviceSupportCoverSDK;
	/**
	 * Set in onStop only when the first launch after the tutorial has already been recorded.
	 */
	private boolean homeButttonPressedFlagforTutorial = false;
	public BroadcastReceiver incomingCallReceiver = null;

	/**
	 * The most recently added bubble whose tag is not "2"; untagged views never replace it.
	 */
	View ShadowView;
	private boolean isActivityPaused = false;
	/**
	 * Each polling loop runs only while its shouldContinue value is 0 and its ThreadstopShadow
	 * value is 1. The background thread reads both on every 400 ms pass, so setting either one
	 * ends the loop at its next check.
	 */
	public int shouldContinueTop, ThreadstopShadowTop;
	public int shouldContinueBelow, ThreadstopShadowBelow;
	Handler mHandler;
	private ScoverManager mCoverManager;
	private boolean isTutorialOn = false;
	private boolean isAfterTutorial = false;
	/**
	 * Passed both to stopDSPWakeUp in onResume and to startDSPWakeUpMic in onStop, so both calls
	 * use the same mode.
	 */
	private static boolean isDSPSeamless = false;

	private N66UiFocusManger.N66UiFocusChangeListener mN66FocusListener;
	private LinearLayout scrollLayout;
	private RelativeLayout dialogLayout;
	private FrameLayout mainControlLL;
	private ImageButton expand_button;
	private ScoverManager.StateListener mCoverStateListener;
	private ScoverState mScoverState;
	private ActionBar actionBar;
	private ShadowThreadHandler shadowHandler;

	/**
	 * Reacts only while it is the instance stored in mN66FocusListener. A listener left over after
	 * onStop or onStart cleared the field does nothing.
	 */
	private class N66UiFocusChangeListenerImpl implements
			N66UiFocusManger.N66UiFocusChangeListener {

		/**
		 * Cast to Activity when focus is lost, so it must be given an Activity.
		 */
		private Context mContext = null;

		N66UiFocusChangeListenerImpl(Context context) {
			mContext = context;
		}

		@Override
		public void onSVoiceClientFocusChange(int focusChange) {
			if (this == mN66FocusListener) {
				Log.d("SVoiceMainActivity", "onUiFocusChange() focusChange=" + focusChange);
				switch (focusChange) {
				// Focus change 0 closes this activity and every activity under it with the same
				// affinity. 1 is only logged, and any other value is ignored.
				case 0: {
					Log.d("SVoiceMainActivity", "Phone Main UI: UIFOCUS_LOSS");
					Activity phoneMainActivity = (Activity) mContext;
					phoneMainActivity.finishAffinity();
				}
					break;
				case 1: {
					Log.d("SVoiceMainActivity", "Phone Main UI: UIFOCUS_GAIN");
				}
					break;
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		SVoiceLog.info("SVoiceMainActivity", "onResume()");
		SVoiceLog.saveLogIntoDB("SVoiceMainActivity", "onResume");
		Log.d("Test", "SvoiceMainActivity : onResume ");
		if (N66UiFocusManger
				.getRemoteHasUiFocus(VoiceServicePlatformApp.getAppContext())) {
			return;
		}
		if (N66UiFocusManger.getAutoResume(VoiceServicePlatformApp
				.getAppContext())) {
			setAutoListen(true);
		}
		if (mDeviceSupportCoverSDK) {
			mCoverManager.registerListener(mCoverStateListener);
			mScoverState = mCoverManager.getCoverState();
			// A switch state of false turns cover mode on, and true turns it off.
			if (!mScoverState.getSwitchState()) {
				SVFSettings.getInstance().setCoverMode(true);
			} else {
				SVFSettings.getInstance().setCoverMode(false);
			}
		}

		VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
				.updateSVoiceGUIForgoundState(true);
		// Stops DSP wake-up while this screen is in front. onStop restarts it.
		AlwaysMicOnUtil.stopDSPWakeUp(isDSPSeamless);
		SVFSettings.getInstance().setLocale();

		if (actionBar != null) {
			actionBar.setTitle(R.string.app_name);
		}

		updateNetworkState();
		updateButtonState();

		MusicWidget
				.setMusicPlayStatus(AudioFocusManager.getInstance().isMusicActive());

		// Runs any queued GUI action now that the screen is visible again.
		GUIController.getGuiControllerInstance().executeSVAction();

		SVoiceLog.info("SVoiceMainActivity", "onResume()");

		mainControlLL.setVisibility(View.VISIBLE);
		StateManager.getInstance().registerTTSListener(this);
		StateManager.getInstance().registerSystemListener(this);
		RegisterSoundPool.init(this);

		// Listening starts automatically only on devices where isSamsungSDK holds and neither
		// automation preference is set. A missing preference counts as false, so it does not block
		// this.
		if ((isSamsungSDK()) && (!PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("qa_automation_mode", false))
				&& (!PreferenceManager.getDefaultSharedPreferences(this)
						.getBoolean("hq_automation_mode", false))) {

			// A pending auto-listen wins over the wake-up spotter. The flag is cleared even when
			// TalkBack blocks recognition, so one request fires at most once.
			if (mAutoListen) {
				if (!SvoiceUIutils.isTalkbackOn(SVoiceMainActivity.this))
					seamlessStartRecognition(false, 30);
				setAutoListen(false);
			} else if (isWakeUpOn()) {
				// Drops any queued message 8 on mHandler before starting the spotter directly.
				// onStop drops the same message.
				mHandler.removeMessages(8);
				startSpotterRightNow();
			}

		}

		// The flags must be 1 before the threads start, or their loops would exit on the first
		// check.
		ThreadstopShadowBelow = 1;
		ThreadstopShadowTop = 1;
		setShadowTop();
		setShadowBottom();
		// restart the shadow stop timeout
		shadowHandler.removeMessages(4);
		// Removing message 4 first keeps at most one pending, so the 10 s timeout counts from the
		// latest resume.
		shadowHandler.sendEmptyMessageDelayed(4, 10000L);
		isActivityPaused = false;

		// Disabling touch events during tutorial
		if (isTutorialOn && SvoiceUIutils.isTalkbackOn(getApplicationContext())) {
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		} else {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
		setActivityLabelTalkBack();
		setActionBarTalkback();

	}

	private void startSpotterRightNow() {

		RecognitionManager.getInstance().startPhraseSpotter(this);

	}

	/**
	 * Starts a new thread on every call. The thread resets shouldContinueTop to 0, then posts
	 * message 1 to shadowHandler every 400 ms. It removes any queued 1 first, so at most one is
	 * waiting. Stopping it after it has started takes a nonzero shouldContinueTop or
	 * ThreadstopShadowTop set to 0.
	 */
	public void setShadowTop() {

		Thread thread = new Thread() {

			public void run() {
				try {

					shouldContinueTop = 0;
					while ((shouldContinueTop == 0)
							&& (ThreadstopShadowTop == 1)) {

						shadowHandler.removeMessages(1);
						shadowHandler.sendEmptyMessage(1);
						sleep(400);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		};
		thread.start();

	}

	/**
	 * The same loop as setShadowTop, using message 3 with shouldContinueBelow and
	 * ThreadstopShadowBelow.
	 */
	public void setShadowBottom() {
		Thread thread = new Thread() {

			public void run() {
				try {

					shouldContinueBelow = 0;
					while ((shouldContinueBelow == 0)
							&& (ThreadstopShadowBelow == 1)) {

						shadowHandler.removeMessages(3);
						shadowHandler.sendEmptyMessage(3);
						sleep(400);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		};
		thread.start();

	}

	/**
	 * Only system state 1 changes anything: the buttons go idle and the listening state is reset.
	 * Any other state leaves the buttons as they are.
	 */
	private void updateButtonState() {
		int systemState = StateManager.getInstance().getSystemState();

		if (systemState == 1) {
			setButtonIdle(true);
			resetListeningState();
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		SVoiceLog.info("SVoiceMainActivity", "onStart()");
		SVoiceLog.saveLogIntoDB("SVoiceMainActivity", "onStart");

		Intent welcomeIntent = new Intent(this, WelcomePage.class);
		boolean tutorialCompleted = SVFSettings.getInstance().getTutorialAccepted(this);
		if (false == tutorialCompleted
				&& true == SVFSettings.getInstance().getMoveToSvoice(this)
				&& false == SVoiceTutorialWidget.isTutorialFromSettings) {
			SVoiceLog
					.info("SVoiceMainActivity",
							"!tutorialCompleted so start WelcomePage");
			SVFSettings.getInstance().setWelcomeFromConv(true, this);
			startActivity(welcomeIntent);

			setAutoListen(false);
			setDoReadMissedEvent(false);
			BluetoothManager.getInstance().setIsSCORequested(false);

			// Rewrites the settings-provider rows whose field_name matches 'server_ip' and 'port'
			// with the values from SamsungDataConstants.
			String SERVER_IP_KEY = "server_ip";
			ContentValues initialValues = new ContentValues();
			initialValues.put("value", String.valueOf(SamsungDataConstants.SERVER_HOST_IP));
			VoiceServicePlatformApp.getAppContext().getContentResolver()
			.update(SettingsValueDB.CONTENT_URI,
			initialValues, "field_name"
			+ " LIKE '" + SERVER_IP_KEY + "'", null);

			ContentValues initialValuePort = new ContentValues();
			initialValuePort.put("value", String.valueOf(SamsungDataConstants.PORT));
			VoiceServicePlatformApp.getAppContext().getContentResolver()
			.update(SettingsValueDB.CONTENT_URI, initialValuePort,
					"field_name" + " LIKE 'port'", null);
		} else if (false == tutorialCompleted
				&& false == SVFSettings.getInstance().getMoveToSvoice(this)) {
			startTutorial();
		} else {
			SVoiceLog
					.info("SVoiceMainActivity",
							"tutorialCompleted so skip WelcomePage and continue");
			// Records the first launch after the tutorial. onStop and onBackPressed read this
			// flag.
			if (false == SVFSettings.getInstance()
					.isFirstTimeSvoicelaunchAfterTutorialDone(this)) {
				SVFSettings.getInstance()
						.setFirstTimeSvoicelaunchAfterTutorialDone(true, this);
			}
			if (isAfterTutorial == true) {
				dialogLayout.setGravity(Gravity.TOP);
				resetContents();
			}

			// When a remote holds focus, this side drops its listener and focus and shows
			// UiFocusActivity. It also clears auto-resume, so a later onResume does not
			// auto-listen.
			if (N66UiFocusManger
					.getRemoteHasUiFocus(VoiceServicePlatformApp
							.getAppContext())) {
				Log.d("shivani", "If Remote has focus");
				if (mN66FocusListener != null) {

					mN66FocusListener = null;
					N66UiFocusManger.getInstance().unRegisterListener();
					N66UiFocusManger.getInstance().abandonUiFocus();

				}
				Intent it = new Intent(getBaseContext(),UiFocusActivity.class);
				startActivity(it);
				N66UiFocusManger.setAutoResume(
						VoiceServicePlatformApp.getAppContext(), false);
			} else {
				// Restarts the framework service only if it is not already running.
				if (!VoiceServicePlatformApp.isVsfServiceRunning()) {

					SVoiceLog
							.info("SVoiceMainActivity",
									"Service died so restart");
					Intent startServiceIntent = new Intent(this,
							VoiceFrameworkService.class);
					startService(startServiceIntent);
				} else {
					SVoiceLog
							.info("SVoiceMainActivity",
									"Service is not dead yet");
				}
				// onStop clears the field, so a fresh listener is usually created here, and focus
				// is requested again on every start.
				if (mN66FocusListener == null) {
					mN66FocusListener = new N66UiFocusChangeListenerImpl(this);
				}
				N66UiFocusManger.getInstance().requestUiFocus(mN66FocusListener);
			}
		}
		SessionRuntime.getInstance()
				.getTTSPlayerInstance();

		// Paired with unregisterBroadcastReceiver in onStop.
		VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
				.registerBroadcastReceiver();
	}

	@Override
	public void onStop() {
		SVoiceLog.info("SVoiceMainActivity", "onStop()");
		SVoiceLog.saveLogIntoDB("SVoiceMainActivity", "onStop");
		Log.i("Call profiling", "Main Activity onStop "+" : "+System.currentTimeMillis()); 

		Log.d("Test", "onStop");
		SVoiceLog.saveLogIntoDB("Call profiling", "Main Activity onStop  "+" : "+System.currentTimeMillis());
		// Focus is released before super.onStop, and the field is cleared first so the old
		// listener ignores any later callbacks.
		if (mN66FocusListener != null) {
			mN66FocusListener = null;
			N66UiFocusManger.getInstance().unRegisterListener();
			N66UiFocusManger.getInstance().abandonUiFocus();

		}
		super.onStop();
		mHandler.removeMessages(8);
		// The GUI is marked as background only when the remote does not hold focus. onResume's
		// early return likewise leaves that state alone.
		if (!N66UiFocusManger
				.getRemoteHasUiFocus(VoiceServicePlatformApp.getAppContext())) {
			VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
					.updateSVoiceGUIForgoundState(false);
		}
		VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
				.closeServerSession(1);
		// Destroys the TTS player taken from the same accessor that onStart calls.
		SessionRuntime.getInstance().getTTSPlayerInstance()
				.destroy();
		VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
				.unregisterBroadcastReceiver(
						VoiceServicePlatformApp.getAppContext());

		// Leaving during or just after the tutorial restores the normal background and action bar
		// and hides the expand button. Contents are reset only if the tutorial finished.
		if (isTutorialOn || isAfterTutorial) {
			isTutorialOn = false;

			getWindow().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.voice_talk_bg_tile));
			invalidateOptionsMenu();
			showActionBar();
			expand_button.setVisibility(View.GONE);
			if (SVoiceTutorialWidget.isTutorialCompleted()) {
				setState(0);
				if (mHandler != null) {
					mHandler.removeMessages(12);
					mHandler.removeMessages(11);
				}
				resetContents();
			}
			// Sets move-to-SVoice unless the tutorial was opened from settings, which changes
			// which onStart path is taken next time.
			if (!SVoiceTutorialWidget.isTutorialFromSettings) {
				SVFSettings.getInstance().setMoveToSvoice(true, this);
			}
			// A new widget is built with a null second argument just to call releaseWakeLock and
			// destroy.
			SVoiceTutorialWidget mSVoiceTutorialWidgetObj = new SVoiceTutorialWidget(
					this, null);
			mSVoiceTutorialWidgetObj.releaseWakeLock();
			mSVoiceTutorialWidgetObj.destroy();
		}
		// If the first launch after the tutorial was never recorded, tutorial acceptance is
		// cleared (unless it came from settings), so the next onStart goes back to the welcome or
		// tutorial path.
		if (false == SVFSettings.getInstance()
				.isFirstTimeSvoicelaunchAfterTutorialDone(this)) {
			if (isAfterTutorial == true) {
				resetContents();
			}
			if (!SVoiceTutorialWidget.isTutorialFromSettings) {
				SVFSettings.getInstance().setTutorialAccepted(false, this);
			}
		} else {
			homeButttonPressedFlagforTutorial = true;
		}
		SVoiceLog
				.info("SVoiceMainActivity",
						"Unregistering Incoming Call Reciever Start onStop()");
		// The field is set to null after unregistering, so a later onStop skips this step.
		if (incomingCallReceiver != null) {
			unregisterReceiver(incomingCallReceiver);
			incomingCallReceiver = null;
		}
		SVoiceLog
				.info("SVoiceMainActivity",
						"Unregistering Incoming Call Reciever End onStop()");

		// Gives the microphone back to DSP wake-up, matching stopDSPWakeUp in onResume.
		AlwaysMicOnUtil.startDSPWakeUpMic(isDSPSeamless);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		initializeButtons();
		SVoiceLog.info("SVoiceMainActivity", "configuration changed");

		mainControlLL.setVisibility(View.VISIBLE);
		setState(getControlState());
	}

	@Override
	public void onBackPressed() {
		SVoiceLog.debug("SVoiceMainActivity",
				"onBackPressed() of SvoiceMainActivity");
		if (mHandler != null) {
			mHandler.removeMessages(11);
			mHandler.removeMessages(12);
		}
		if (SVoiceTutorialWidget.isTutorialFromSettings) {
			dialogLayout.setGravity(Gravity.TOP);
			setState(0);
			isTutorialOn = false;
			SVoiceTutorialWidget mSVoiceTutorialWidgetObj = new SVoiceTutorialWidget(
					this, null);
			mSVoiceTutorialWidgetObj.destroy();
			showActionBar();
			invalidateOptionsMenu();
			expand_button.setVisibility(View.GONE);
			SVoiceTutorialWidget.isTutorialFromSettings = false;
			getWindow()
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.voice_talk_bg_tile));
			resetContents();
		} else {
			SessionRuntime.getInstance().clearGUIActionQueue();
			VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
					.updateSVoiceGUIForgoundState(false);

			if (!(SVFSettings.getInstance()
					.isFirstTimeSvoicelaunchAfterTutorialDone(this)))
				launchFirstTimeScreen();
			else
				finishAffinity();
		}

		// Disabling touch events during tutorial
		if (isTutorialOn && SvoiceUIutils.isTalkbackOn(getApplicationContext())) {
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		} else {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
		// Cleared on both paths so the tutorial widget no longer calls back into this activity.
		SVoiceTutorialWidget.setMicChangeInterface(null);
		setActionBarTalkback();
		setActivityLabelTalkBack();

	}

	private void launchFirstTimeScreen() {
			// Built from the application context rather than this activity.
			Intent i = new Intent(VoiceServicePlatformApp.getAppContext(),
					FirstTimeAccessScreen.class);
			startActivity(i);
	}

	/**
	 * v must be a Conversation, since it is cast without a check. During the tutorial nothing is
	 * added to scrollLayout, but the shadow bookkeeping still runs.
	 */
	private void addBubble(View v) {
		if (scrollLayout.getChildCount() == 0) {
			// A spacer 20 pixels high goes above the first bubble, and only outside the tutorial.
			View View = new View(this);
			View.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 20));
			if (!isTutorialOn) {
				scrollLayout.addView(View);
			}
		}
		// Bubble type 0 is logged as a user bubble and 1 as a system bubble. Other types are not
		// logged.
		if (((Conversation) v).getBubbleType() == 0) {
			SVoiceLog.debug("SVoiceProfiling", "User Bubble Added :: "+System.currentTimeMillis());
		} else if (((Conversation) v).getBubbleType() == 1) {
			SVoiceLog.debug("SVoiceProfiling", "System Bubble Added :: "+System.currentTimeMillis());
		}

		if (!isTutorialOn) {
			scrollLayout.addView(v);
		}

		if (v.getTag() != null) {
			if (!v.getTag().equals(String.valueOf(2L))) {
				ShadowView = v;
			}
		}
		// restart the shadow threads if stopped, and the shadow stop timeout
		if ((ThreadstopShadowBelow == 0) && (ThreadstopShadowTop == 0)) {
			ThreadstopShadowBelow = 1;
			ThreadstopShadowTop = 1;
			setShadowTop();
			setShadowBottom();
		}
		shadowHandler.removeMessages(4);
		shadowHandler.sendEmptyMessageDelayed(4, 10000L);

		// In mini mode the second-to-last child is removed unless it is a Widget. For example,
		// with children [spacer, A, B], index 1 (A) is removed, leaving B as the only bubble
		// shown.
		if (MiniModeUtils.isSVoiceMiniMode())
			if (!(scrollLayout.getChildAt(scrollLayout.getChildCount() - 2) instanceof Widget))
				scrollLayout.removeViewAt(scrollLayout.getChildCount() - 2);
	}
}
