/*
 * Runs the main voice screen. onCreate registers this activity as a listener with the Bluetooth,
 * recognition, settings and GUI singletons, sets up preferences, cover handling and receivers, and
 * then looks up the mic buttons. Mic button clicks drive the voice session through
 * VoiceServiceClientMgr, chosen by StateManager's system state and the automation preferences. The
 * Scover SDK cover state decides whether a dialog is shown over the lock screen and whether the
 * screen switches to mini mode. Theme and mini mode are set before super.onCreate and
 * setContentView, and views are looked up only after the layout is inflated.
 */
package com.samsung.voiceserviceplatform.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.samsung.samsungapps.UpdateManager;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.gear.ApplicationTracker;
import com.samsung.voiceserviceplatform.gear.N66UiFocusManger;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.settings.SettingsScreen;
import com.samsung.voiceserviceplatform.tutorial.fork.SVoiceTutorialWidget;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManagerListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.NotificationManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionResultListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.RegisterSoundPool;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.SettingsScreenListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * A single instance implements all these listener interfaces, so it can register itself with each
 * manager in onCreate and receive their callbacks.
 */
public class SVoiceMainActivity extends Activity implements StateListeners.SystemStateListener,
		GUIListener, View.OnClickListener, RecognitionResultListener,
		StateListeners.TTSstateListener, SettingsScreenListener, ViewGroup.OnHierarchyChangeListener,
		BluetoothManagerListener, SVoiceTutorialWidget.MicChangeMode {

	private FrameLayout textview;

	private ImageButton reco_listeningBtn;
	protected ImageButton reco_listeningBtnBlink;
	private ImageButton reco_idleBtn;
	private ImageButton reco_thinkingBtn;
	private ImageButton reco_thinkingBtnBg;
	private ImageView reco_listeninganimation;

	public SharedPreferences mSecurityPreference;
	public SharedPreferences mPreferences;
	/**
	 * Read here only to build the progress toast in HQ automation mode.
	 */
	private int Numfiles;
	private int CurrFile;
	/**
	 * When true, an idle mic click in HQ automation mode shows a progress toast instead of
	 * starting another file search.
	 */
	public boolean isTestStart;
	/**
	 * While true, onClick ignores every button.
	 */
	private boolean isTutorialOn = false;

	private NotificationManager mNotificationManager;

	private BroadcastReceiver mPLMReciever;
	private BroadcastReceiver mMusicReciever;

	private ScrollView mScrollView;
	private LinearLayout scrollLayout;

	private FrameLayout mainControlLL;
	private FrameLayout micBtnLayout;
	private RelativeLayout dialogLayout;
	private ImageView dialog_full_shadowtop;
	private ImageView dialog_full_shadowbelow;
	private ImageView mHourImage;

	private ListeningView mListeningAnimationView;
	private TextView mic_status;

	private Animation blinker;

	private ActionBar actionBar = null;

	/**
	 * Holds the launch counter after onCreate has incremented it.
	 */
	private int sVoiceUseCount;

	Handler mHandler;

	// This manager is used to read data from Cover
	private ScoverManager mCoverManager;

	// This is the state listener
	private ScoverManager.StateListener mCoverStateListener;

	// This is used to receive cover states
	private ScoverState mScoverState;

	// Dialog shown while the cover is closed
	private Dialog mDialog;

	// This object is used to initialize cover sdk.
	private Scover mScover;

	/**
	 * Recomputed from the window flags each time coverStateChanged runs.
	 */
	private boolean isFullScreen;

	private ImageButton expand_button;
	
	// N66
	private N66UiFocusManger.N66UiFocusChangeListener mN66FocusListener;

	// This flg shows that value of Scover object can be used or not.
	private boolean mDeviceSupportCoverSDK;

	/**
	 * Installed as the process-wide default handler in onCreate. It does nothing unless
	 * SVoiceLog.enableLogging is set, and it passes the throwable to no other handler.
	 */
	private class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

		@Override
		public void uncaughtException(Thread t, Throwable e) {
			if( SVoiceLog.enableLogging){
			final Writer result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			// The trace is printed into the StringWriter to get it as a string. The next line
			// prints it a second time, to standard error.
			e.printStackTrace(printWriter);

			e.printStackTrace();
			String stacktrace = result.toString();

			// The trace is stored under the tag "CrashLogs" through SVoiceLog.saveLogIntoDB.
			saveToDatabase(stacktrace);
			printWriter.close();
			}
		}
		
		private void saveLogIntoDB(String tag, String log){
			SVoiceLog.saveLogIntoDB(tag, log);
		}

		private void saveToDatabase(String stacktrace) {
			saveLogIntoDB("CrashLogs", stacktrace);
		}
	}

	/*
	 * Closes the activity when the UI focus is lost.
	 */
	private class N66UiFocusChangeListenerImpl implements
			N66UiFocusManger.N66UiFocusChangeListener {
		/**
		 * Cast to Activity when focus is lost, so it must be an Activity; onCreate passes the
		 * activity itself.
		 */
		private Context mContext;

		N66UiFocusChangeListenerImpl(Context context) {
			mContext = context;
		}

		@Override
		public void onSVoiceClientFocusChange(int focusChange) {
			// just only registered listener can handle the event and close svoice.
			if (this != mN66FocusListener)
				return;

			Log.d("SVoiceMainActivity", "onUiFocusChange() focusChange="
					+ focusChange);
			// Only 0 and 1 are handled; any other value is logged and ignored.
			switch (focusChange) {
			case 1:
				Log.d("SVoiceMainActivity", "Phone Main UI: UIFOCUS_GAIN");
				break;
			case 0:
				Log.d("SVoiceMainActivity", "Phone Main UI: UIFOCUS_LOSS");
				Activity activity = (Activity) mContext;
				// finishAffinity finishes this activity and the activities below it in the task
				// that share its affinity.
				activity.finishAffinity();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SVoiceLog.debug("SVoiceProfiling", "On Create :: " + System.currentTimeMillis());
		ApplicationTracker.getInstance().setSVoiceApp(
				VoiceServicePlatformApp.getAppContext());

		// N66
		mN66FocusListener = new N66UiFocusChangeListenerImpl(
				this);

		/*
		 * Initialize Cover SDK specific objects
		 */
		initializeScover();

		BluetoothManager.getInstance().registerBTMngrListener(this);

		// Intent handling and theme selection run before super.onCreate, so the chosen theme is in
		// place before the window and layout are built.
		setUpBasedOnIntent(getIntent());
		setThemeAndMiniMode();
		super.onCreate(savedInstanceState);
		// coverStateChanged later reads this fullscreen bit back to decide whether to enter mini
		// mode.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setActivityLabelTalkBack();
		setActionBarTalkback();

		setContentView(R.layout.main);

		SVoiceLog.info("SVoiceMainActivity", "onCreate()");
		SVoiceLog.saveLogIntoDB("SVoiceMainActivity",
				"onCreate Android version : " + Build.VERSION.RELEASE);
		SVFSettings.getInstance().setLocale();
		this.getActionBar().setDisplayOptions(8);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Assigned only when still null, so a preference object that is already set is kept.
		if (mSecurityPreference == null) {
			mSecurityPreference = VoiceServicePlatformApp.getAppContext()
					.getSharedPreferences("security_enabled",
							Context.MODE_PRIVATE);
		}

		mPreferences = VoiceServicePlatformApp.getAppContext()
				.getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);

		// The flags are seeded only when the "test mode" key is missing. If that key exists, the
		// other two keys are left unwritten even when they are absent.
		if (mPreferences.contains("test mode") == false) {
			mPreferences.edit().putBoolean("test mode", false).commit();
			mPreferences.edit().putBoolean("dumpPCM", false).commit();
			mPreferences.edit().putBoolean("enableLogging", false).commit();
		}

		setTestModeParameters();

		// Launch counter: a stored value of 4 becomes 5 and is written back with a synchronous
		// commit. A missing key counts as 0, so the first launch stores 1.
		sVoiceUseCount = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("SVoice Usage Count", 0);
		sVoiceUseCount++;
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putInt("SVoice Usage Count", sVoiceUseCount)
				.commit();

		// The default handler applies to every thread in the process that has no handler of its
		// own.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());

		GUIController.getGuiControllerInstance().init(this, this);

		boolean value = SVFSettings.getInstance().getMoveToSvoice(
				VoiceServicePlatformApp.getAppContext());
		if (value) {
			GUIController.getGuiControllerInstance().showDefaultDialog();
		}

		// A server session is opened here only when the network state equals 1 and the terms have
		// been accepted. Otherwise no session is opened in onCreate.
		if (StateManager.getInstance().getNetworkState() == 1
				&& SVFSettings.getInstance().getTOSAccepted(this)) {
			VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
					.openServerSession();
		}

		RecognitionManager.getInstance().registerRecognitionListener(this);

		SettingsScreen.getInstance().registerSettingsScreenListener(this);
		RegisterSoundPool.init(this);

		mScrollView = (ScrollView) findViewById(R.id.Dialogview);
		dialogLayout = (RelativeLayout) findViewById(R.id.dialog);
		scrollLayout = (LinearLayout) findViewById(R.id.linearLayout);
		dialog_full_shadowtop = (ImageView) dialogLayout
				.findViewById(R.id.dialog_full_shadowtop);
		dialog_full_shadowbelow = (ImageView) dialogLayout
				.findViewById(R.id.dialog_full_shadowbelow);

		actionBar = this.getActionBar();

		scrollLayout.setOnHierarchyChangeListener(this);
		mic_status = (TextView) findViewById(R.id.mic_status_txt);
		initializeButtons();

		// The listener exists only when cover support was detected. It forwards each state change
		// to coverStateChangedA7.
		if (mDeviceSupportCoverSDK) {
		mCoverStateListener = new ScoverManager.StateListener() {
			@Override
			public void onCoverStateChanged(ScoverState state) {
				Log.d("SVoiceMainActivity", "SCoverView STATE CHANGED");
				coverStateChangedA7(state);
			}
		};
		}

		if (MiniModeUtils.isSVoiceMiniMode()) {
			Log.d("SVoiceMainActivity", "SCoverView ON CREATE LAUNCH MINI");
			launchMiniModeLayout();
		}
		if (mDeviceSupportCoverSDK) {
		// A false switch state is the case initializeScover records as cover mode. The activity
		// then shows over the lock screen, and the dialog is shown with keyguard-dismiss,
		// turn-screen-on and show-when-locked flags.
		if (!mScoverState.getSwitchState()) {
			Log.d("SVoiceMainActivity", "SCoverView ON CREATE LAUNCH COVER");
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			mDialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			mDialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			mDialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			mDialog.show();
		}
		}

		// This is the app's own NotificationManager from voiceserviceframework, not the Android
		// system service.
		mNotificationManager = new NotificationManager();
		mNotificationManager.registerReceivers();

		blinker = android.view.animation.AnimationUtils.loadAnimation(this,
				R.anim.blinker);

		// Upload start and finish broadcasts go to mPLMReciever; music metadata changes go to
		// mMusicReciever below.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.svoice.upload.UPLOAD_FINISHED");
		iFilter.addAction("com.svoice.upload.UPLOAD_STARTED");

		registerReceiver(mPLMReciever, iFilter);

		IntentFilter iF = new IntentFilter();
		iF.addAction("com.android.music.metachanged");

		registerReceiver(mMusicReciever, iF);

		// Starts the app-store update check once per creation of the activity.
		UpdateManager updateManager = new UpdateManager(this);
		updateManager.startUpdateCheck();
		SVoiceLog.info("SVoiceMainActivity", "App version : "
				+ displayVersionNumber());
	}

	/**
	 * Initialize Scover specific objects Check Scover SDK object is supported
	 * by device or not. Create Dialog for reading cover state.
	 */
	private void initializeScover() {
		// Scover.initialize throws for an unsupported device or an invalid argument. The catch
		// then clears mDeviceSupportCoverSDK. The manager, state and dialog are created only while
		// the flag is set. SVFSettings cover mode is stored as the inverse of the switch state:
		// false gives true.
		mScover = new Scover();
		try {
			mScover.initialize(this);
		} catch (IllegalArgumentException | SsdkUnsupportedException ieo) {
			mDeviceSupportCoverSDK = false;
		}
		if (mDeviceSupportCoverSDK) {
			mCoverManager = new ScoverManager(this);
			mScoverState = mCoverManager.getCoverState();
			mDialog = createDialog();
			
			if (!mScoverState.getSwitchState()) {
				SVFSettings.getInstance().setCoverMode(true);
			} else {
				SVFSettings.getInstance().setCoverMode(false);
			}
		}
	}

	/**
	 * Runs on every cover change and always clears show-when-locked first. On an open switch state
	 * it restores the action bar and dismisses mDialog, which initializeScover creates whenever
	 * cover support is set.
	 */
	private void coverStateChangedA7(ScoverState state){
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		if (state.getSwitchState()) {
			getActionBar().show();
			mDialog.dismiss();
		}
	}

	private void coverStateChanged(ScoverState state) {
		// The flag is tested bit by bit: FLAG_FULLSCREEN is 0x400, so any window flags value with
		// that bit set, such as 0x480, gives true.
		isFullScreen = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0 ? true : false;
		if (!state.getSwitchState()) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			Log.d("SVoiceMainActivity", "SCoverView MODE CLOSE");
			SVFSettings.getInstance().setCoverMode(true);

		} else if (state.getSwitchState()) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			Log.d("SVoiceMainActivity", "SCoverView MODE OPEN :: " + isFullScreen);
			// Mini mode is entered only when cover mode was recorded as true and the window is not
			// fullscreen. A fullscreen window keeps its current layout.
			if (SVFSettings.getInstance().isCoverMode() && !isFullScreen) {
					Log.d("SVoiceMainActivity", "SCoverView MODE OPEN MINI MODE");
					actionBar = getActionBar();
					// The mini-mode flag and theme are set before the layout is relaunched.
					// Message 14 is removed from mHandler first, and the queued cover actions run
					// after the layout is in place.
					MiniModeUtils.setSVoiceMiniMode(true);
					setTheme(R.style.ApplicationThemeMini);
					invalidateOptionsMenu();
					mHandler.removeMessages(14);
					launchMiniModeLayout();
					SCoverSVAction.getInstance().executeSCoverActionList();
			}

		}
	}

	/**
	 * Must run after setContentView, because every lookup reads the inflated main layout.
	 */
	private void initializeButtons() {
		reco_idleBtn = (ImageButton) findViewById(R.id.btn_idle);
		reco_listeningBtn = (ImageButton) findViewById(R.id.btn_listening);
		reco_listeningBtnBlink = (ImageButton) findViewById(R.id.btn_listening_kitkat);
		reco_thinkingBtn = (ImageButton) findViewById(R.id.btn_thinking);
		reco_thinkingBtnBg = (ImageButton) findViewById(R.id.btn_thinking_kitkat_bg);
		reco_listeninganimation = (ImageView) findViewById(R.id.listeninganimation);
		textview = (FrameLayout) findViewById(R.id.textViewfl);
		expand_button = (ImageButton) findViewById(R.id.btn_toggle);
		// Raises the text frame above its sibling views in the frame so it is drawn on top.
		textview.bringToFront();
		mHourImage = (ImageView) findViewById(R.id.hour_glass_view);
		mHourImage.setDrawingCacheEnabled(true);

		// An animation view that is already assigned is kept rather than looked up again.
		if (mListeningAnimationView == null) {
			mListeningAnimationView = (ListeningView) findViewById(R.id.mic_animation_container);
		}

		reco_listeningBtn.setOnClickListener(this);
		reco_thinkingBtn.setOnClickListener(this);
		// The kitkat button variants may be missing from the layout, so they get a listener only
		// when found.
		if (reco_thinkingBtnBg != null)
			reco_thinkingBtnBg.setOnClickListener(this);
		reco_idleBtn.setOnClickListener(this);
		if (reco_listeningBtnBlink != null)
			reco_listeningBtnBlink.setOnClickListener(this);

		mainControlLL = (FrameLayout) findViewById(R.id.mainControlLL);
		micBtnLayout = (FrameLayout) findViewById(R.id.mic_btn_layout);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {

		if (!isTutorialOn) {
			switch (v.getId()) {
			case R.id.btn_idle:
				SVoiceLog.info("SVoiceMainActivity",
						"idle button clicked when app state: "
								+ StateListeners.systemStateMap
										.get(StateManager.getInstance()
												.getSystemState()));
				SVoiceLog.saveLogIntoDB("SVoiceMainActivity",
						"idle button clicked when app state: "
								+ StateListeners.systemStateMap
										.get(StateManager.getInstance()
												.getSystemState()));
				SVoiceLog.debug("SVoiceProfiling", "Idle MIC Clicked :: " + System.currentTimeMillis());
				Log.d("Test", "Idle Mic clicked!");

				// QA automation takes precedence over HQ automation. The normal mic flow runs only
				// when both preferences are false, and both default to false.
				if (PreferenceManager.getDefaultSharedPreferences(this)
						.getBoolean("qa_automation_mode", false)) {
					performQAFileSearch();
				} else if (PreferenceManager.getDefaultSharedPreferences(this)
						.getBoolean("hq_automation_mode", false)) {

					// While an HQ run is active, further clicks only report progress, for example
					// "3files executed out of 10".
					if (!isTestStart) {
						performHQFileSearch();
					} else {
						Toast.makeText(
								this,
								"Please wait- I am Processing your Request. "
										+ CurrFile
										+ "files executed out of " + Numfiles,
								Toast.LENGTH_LONG).show();
					}

				} else {
					// In system state 3 the current recording is stopped, and in state 2 the
					// current command is cancelled, before recognition starts. Any other state
					// goes straight on.
					if (StateManager.getInstance().getSystemState() == 3) {
						VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
								.stopRecording();

					} else if (StateManager.getInstance().getSystemState() == 2) {
						VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
								.cancelCurrentCommand();

					}
					// With a connected headset that supports BVRA, only SCO is started here.
					// Otherwise recognition starts directly with arguments false and 0.
					if (BluetoothManager.isHeadsetConnected()
							&& BluetoothManager.isBVRASupported()) {
						BluetoothManager.getInstance().startSCO();
					} else {
						seamlessStartRecognition(false, 0);
					}

				}
				break;
			case R.id.btn_listening_kitkat:

				SVoiceLog.info(
						"SVoiceMainActivity",
						"Listening button clicked when app state: "
								+ StateListeners.systemStateMap
										.get(StateManager.getInstance()
												.getSystemState()));
				SVoiceLog.saveLogIntoDB("SVoiceMainActivity",
						"Listening button clicked when app state: "
								+ StateListeners.systemStateMap
										.get(StateManager.getInstance()
												.getSystemState()));
				
				SVoiceLog.debug("SVoiceProfiling", "Listening MIC Clicked :: " + System.currentTimeMillis());
				// A click on the blinking listening button always stops recording, whatever the
				// current state.
				VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
						.stopRecording();
				break;
			case R.id.btn_thinking:
			case R.id.btn_thinking_kitkat_bg:
				SVoiceLog.info("SVoiceMainActivity",
						"Thinking button clicked when app state: "
								+ StateListeners.systemStateMap
										.get(StateManager.getInstance()
												.getSystemState()));
				SVoiceLog.saveLogIntoDB("SVoiceMainActivity",
						"Thinking button clicked when app state: "
								+ StateListeners.systemStateMap
										.get(StateManager.getInstance()
												.getSystemState()));
				// The command is cancelled first, and then setState(0) resets the UI state.
				VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
						.cancelCurrentCommand();
				setState(0);
				break;
			}
		}
	}
	
	/**
	 * TTS is stopped before a new command is created, with theme 200, this activity as listener
	 * and the seamless flag passed through.
	 */
	private void startRecognition(boolean seamless) {
		Log.d("Test", "startRecognition called!");
		SessionRuntime.getInstance().stopTTS();
		int theme = 200;

		VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
				.createNewCommandSR(theme, this, seamless);
	}

}
