/*
 * Serves as the main voice-assistant screen. It is an Activity that implements the framework's
 * listener interfaces and routes asynchronous work into one Handler, which runs on the looper of
 * the thread that builds the activity, so view and recognition changes happen one message at a
 * time. Two broadcast receivers feed it. One turns upload start and finish broadcasts into
 * SHOW_RESPONSE toasts through that Handler. The other copies music track metadata into
 * MusicWidget's static setters. The Handler reads shared fields such as mRMS, isAfterTutorial and
 * homeButttonPressedFlagforTutorial, so their values at the moment a message is handled decide
 * what it does.
 */
package com.samsung.voiceserviceplatform.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.MusicNativeDataHandler;
import com.samsung.voiceserviceplatform.gear.N66UiFocusManger;
import com.samsung.voiceserviceplatform.guiwidgets.MusicWidget;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.tutorial.fork.SVoiceTutorialWidget;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManagerListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.NotificationManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionResultListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.SettingsScreenListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners;
import java.io.FileOutputStream;

/**
 * Implements the listener interfaces itself, so framework managers and the tutorial widget call
 * back into this one instance rather than into separate listener objects.
 */
public class SVoiceMainActivity extends Activity implements StateListeners.SystemStateListener,
		GUIListener, View.OnClickListener, RecognitionResultListener,
		StateListeners.TTSstateListener, SettingsScreenListener,
		ViewGroup.OnHierarchyChangeListener, BluetoothManagerListener,
		SVoiceTutorialWidget.MicChangeMode {
	private final String TAG = "SVoiceMainActivity";
	/**
	 * Static and public, so the swipe flags outlive any single instance of the activity and other
	 * classes can read them without a reference to it.
	 */
	public static boolean leftSwipe = false;
	public static boolean rightSwipe = false;

	private ListeningView mListeningAnimationView;
	private RelativeLayout dialogLayout;
	private FrameLayout textview;
	private boolean isFullScreen;
	private TextView voiceFeedbackmessageAlert;
	private ImageView mHourImage;
	private View userBubble = null;
	private View networkBubble;
	
	public DisplayMetrics metrics;
	private boolean isTutorialOn = false;

	private static final String ACTION_SEC_HELP = "com.samsung.helphub.HELP";
	private static final String HELP_APPLICATION_PACKAGE_NAME = "com.samsung.helphub";
	private static final String IS_FROM_HOME_KEY = "isThisComeFromHomeKeyDoubleClickConcept";
	private static final String IS_FROM_ALWAYS_MIC_ON = "is_from_always_mic_on";
	private static final String IS_LOG_AND_PCM_NEED_TO_BE_ENABLED = "log_enabling_check";
	private static final String MASTER_LOGS_AND_PCM_ENABLED = "security_enabled";
	private static final String HQ_AUTOMATION_MODE = "hq_automation_mode";
	private static final boolean pcmAndLogsEnableMasterFlag = true;
	private static final int THRESHOLD_WIDGET_HEIGHT = 357;
	private final static int MSG_HIDE_MIC_FOR_TUTORIAL = 12;
	private final static int MSG_SHOW_MIC_LAYOUT = 11;
	private final static int STOP_BT_SCO = 16;
	private static final int START_LISTENING_ANIM_TUTORIAL = 10;
	private static final int SET_MIC_IDLE_NON_TOUCH = 25;
	public static boolean isMicIdleFirstTimeForMiniMode = true;
	private LinearLayout scrollLayout;
	private FrameLayout mainControlLL, micBtnLayout;
	private AnimationDrawable listeningAnimationDrawable;
	private TextView mic_status;
	private ImageView dialog_full_shadowtop,
			dialog_full_shadowbelow, reco_listeninganimation;
	View ShadowView;
	View buffer1;
	Rect BottomViewbounds;
	Rect TopViewbounds;
	Rect scrollBoundsBottom;
	Rect scrollBoundsTop;
	protected ImageButton reco_listeningBtnBlink;
	private String serverIpChangeManually;
	private int serverPortChangeManually;
	public int ThreadstopShadowTop, ThreadstopShadowBelow;
	public int shouldContinueTop, shouldContinueBelow;
	int pxTop;
	private Animation blinker, mThinking_bar_anim;
	private ScrollView mScrollView;
	private static final int TOP_SHADOW = 1;
	private static final int BOTTOM_SHADOW = 3;
	private ActionBar actionBar;
	private TelephonyManager telephonyManager = null;
	public BroadcastReceiver incomingCallReceiver;
	private int mRMS = 0;
	/**
	 * Starts at IDLE. The Handler moves it among IDLE, ASR_THINKING and the other state codes
	 * below through setState.
	 */
	private int currentState = IDLE;
	private static final int IDLE = 0;
	private static final int ASR_GETTING_READY = 1;
	private static final int ASR_LISTENING = 2;
	private static final int ASR_THINKING = 3;
	private static final int STOP_THREAD = 4;
	/**
	 * The Handler redraws the listening bars from mRMS when it gets this code.
	 */
	private static final int UPDATE_LISTENING = 4;
	public static FileOutputStream asroutputfile;
	public static String filename;
	/**
	 * A single static monitor shared by every instance, because the file fields next to it are
	 * static too.
	 */
	public static Object mLockFile = new Object();
	private ImageButton reco_thinkingBtn, reco_listeningBtn, reco_idleBtn,
			reco_thinkingBtnBg, expand_button;
	public static String ASRReply;
	/**
	 * Message codes for mHandler. SHOW_RESPONSE expects msg.obj to hold displayable text, and
	 * START_RECOGNITION and START_SPOTTER expect msg.obj to be a Bundle; another type there would
	 * throw a ClassCastException.
	 */
	private static final int SHOW_RESPONSE = 1;
	private static final int SET_THINKING = 2;
	private static final int SET_IDLE = 3;
	private static final int START_RECOGNITION = 7;
	private static final int START_SPOTTER = 8;
	private static final int FINISH_ACTIVITY = 14;
	private static final String VOICE_PROMPT_SHOW = "VoicePromptShow";

	private static final String VOICE_PROMPT_SHOW_CHECK = "VOICE_PROMPT_SHOW_CHECK";

	private static final String ACTION_MIC_ON = "mic_is_on";
	private boolean mAutoListen = true;
	private int currentListItem = -1;
	private int sVoiceUseCount = 0;
	private int userBubbleCount = 0;

	private static int CurrFileResp = 0;

	public SharedPreferences mPreferences;
	public SharedPreferences mSecurityPreference = null;
	private SharedPreferences dialogShowPreference = null;

	private CheckBox doNotShowAgain;
	private static long asrlatency = 0;


	private N66UiFocusManger.N66UiFocusChangeListener mN66FocusListener;
	private static boolean isDSPSeamless = false;

	
	private static final String QA_AUTOMATION_MODE = "qa_automation_mode";

	private Dialog mDialog = null;

	private Scover mScover;
	private ScoverManager mCoverManager;

	private boolean mDeviceSupportCoverSDK = true;

	public static long listeningStart = 0L;
	private boolean wasSpotterStoppedWhenMicHide = false;
	private boolean homeButttonPressedFlagforTutorial = false;

	private boolean doHideMenuForTutorial = false;
	/**
	 * Built once and broadcast again each time START_RECOGNITION is handled.
	 */
	Intent micOnIntent = new Intent(ACTION_MIC_ON);

	private ScoverManager.StateListener mCoverStateListener;
	private ScoverState mScoverState;
	Thread mThread = null;
	private int Numfiles = 0;
	private int CurrFile = 0;
	private boolean isAfterTutorial = false;
	public boolean isTestStart = false;
	private NotificationManager mNotificationManager;
	private boolean doReadMissedEvent = true;
	private boolean isActivityPaused = false;
	private BroadcastReceiver mPLMReciever = new BroadcastReceiver() {
		// Remembers across broadcasts that a first-time upload was reported. Only UPLOAD_FINISHED
		// reads it, so the "ready" toast follows only a first-time sync.
		private boolean firstTime = false;

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// This local hides the field of the same name, so the UPLOAD_STARTED branch reacts
			// only to the flag carried by the current broadcast.
			boolean firstTime = false;
			// The first_time flag sits inside a nested Bundle stored under the
			// android.intent.extra.INTENT key, not in the top-level extras.
			Bundle extra = intent.getExtras().getBundle("android.intent.extra.INTENT");
			if (extra != null) {
				firstTime = extra.getBoolean("first_time");
				// The field is only ever raised here. The UPLOAD_FINISHED branch clears it after
				// showing its toast.
				if (firstTime == true)
					this.firstTime = firstTime;
			}

			// The constant is the receiver of equalsIgnoreCase, so a null action simply matches
			// neither branch.
			if ("com.svoice.upload.UPLOAD_STARTED".equalsIgnoreCase(action)) {
				if (firstTime == true && mHandler != null) {
					Message msg = new Message();
					msg.what = SHOW_RESPONSE;
					try {
						msg.obj = getString(R.string.plm_sync_started);
					} catch (Resources.NotFoundException e) {
						// Used when the string resource cannot be found, so a toast is still
						// posted.
						msg.obj = "S Voice is warming up";
					}
					mHandler.sendMessage(msg);
				}
			}
			else if ("com.svoice.upload.UPLOAD_FINISHED".equalsIgnoreCase(action)) {
				// Reads the remembered field rather than this broadcast's flag. For example,
				// STARTED with first_time true followed by FINISHED with no extra still shows the
				// "ready" toast.
				if (this.firstTime == true) {
					if (mHandler != null) {
						Message msg = new Message();
						msg.what = SHOW_RESPONSE;
						try {
							msg.obj = getString(R.string.plm_sync_complete);
						} catch (Resources.NotFoundException e) {
							msg.obj = "S Voice is ready";
						}
						mHandler.sendMessage(msg);
						// Cleared only after the message is sent, so later FINISHED broadcasts
						// stay silent. If mHandler is null the flag stays set for the next one.
						this.firstTime = false;
					}
				}
			}
		}
	};


	private BroadcastReceiver mMusicReciever = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
		
			// Ignores a null intent or any action other than a music metadata change.
			if (intent == null
					|| !intent.getAction().equals("com.android.music.metachanged"))
				return;
			String artist = intent.getStringExtra("artist");
			String album = intent.getStringExtra("album");
			String track = intent.getStringExtra("track");

			// Constructed with this activity just before the static genre lookup below; the
			// instance itself is not kept.
			new MusicNativeDataHandler(SVoiceMainActivity.this);

			MusicWidget.setAlbumName(album);
			MusicWidget.setArtistName(artist);
			MusicWidget.setSongName(track);

			String Genre_name = "";
			try {
				// If the lookup throws, the genre stays at the empty default and MusicWidget still
				// receives it along with the other three fields.
				Genre_name = MusicNativeDataHandler.getGenrefromSongTitle();
			} catch (RemoteException e) {

				e.printStackTrace();
			}
			MusicWidget.setGenreName(Genre_name);
		}
	};

	private ScreenUnlockRcvr mScrnUnlockRcvr;

	private static final int TUTORIAL_IDLE = 9;

	private static boolean autoretry = false;

	private static boolean isAutomation = false;

	
	private static final int TUTORIAL_COMPLETED = 13;

	private static final int LOAD_TUTORIAL_BACKGROUND_SCROLL = 24;

	/**
	 * Handles Message Passing (Async)
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SHOW_RESPONSE:

				// Shows msg.obj as text for the long toast duration.
				Toast.makeText(SVoiceMainActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case SET_IDLE:
				setState(IDLE);
				break;

			case SET_THINKING:
				setState(ASR_THINKING);
				break;
			case UPDATE_LISTENING:
				SVoiceLog.debug("SVoiceProfiling",
						"MIC Animation Listening :: " + System.currentTimeMillis());
				// Turns the latest RMS into a bar height. The value is offset by 12 and kept only
				// while it is below 65; otherwise the bar jumps to 88. For example, mRMS 40 gives
				// 52, while mRMS 53 gives 65, which is not below 65 and so gives 88.
				int maxBarHeight = 88;
				int lowerBound = 65;
				int rms = mRMS + 12;
				mListeningAnimationView.setVisibility(View.VISIBLE);
				rms = (rms < lowerBound) ? rms : maxBarHeight;
				mListeningAnimationView.update(rms);
				break;
			case START_RECOGNITION: {
				Log.d("Test", "SVMA : START_RECOGNITION msg rcvd");
				// Clears the auto-resume flag once recognition actually starts, so the next focus
				// change does not resume on its own.
				if (N66UiFocusManger.getAutoResume(VoiceServicePlatformApp.getAppContext())) {
					N66UiFocusManger.setAutoResume(VoiceServicePlatformApp.getAppContext(), false);
				}

				// Announces that the mic is on before recognition is started.
				sendBroadcast(micOnIntent);

				Bundle bundle = (Bundle) msg.obj;
				// A Bundle without a seamless key is treated as non-seamless.
				boolean isSeamless = bundle.getBoolean("seamless", false);
				startRecognition(isSeamless);

				// Runs only for the first recognition after the tutorial. It puts back the
				// gravity, menu, action bar and background that the tutorial changed.
				if (isAfterTutorial) {
					dialogLayout.setGravity(Gravity.TOP);
					SVoiceLog.info("SVoiceMainActivity", "Swadik Test"
							+ SVoiceTutorialWidget.isTutorialFromSettings + "       "
							+ SVFSettings.getInstance().isFirstTimeSvoicelaunchAfterTutorialDone(SVoiceMainActivity.this));
					// Contents are reset when the tutorial was opened from settings, or when the
					// first post-tutorial launch has not been recorded yet, unless the home button
					// was pressed during the tutorial.
					if ((SVoiceTutorialWidget.isTutorialFromSettings == true)
							|| !(SVFSettings.getInstance().isFirstTimeSvoicelaunchAfterTutorialDone(SVoiceMainActivity.this))) {
						if (homeButttonPressedFlagforTutorial == false) {
							resetContents();
						}
					}
					// All three flags are cleared here so this block cannot run twice for one
					// tutorial.
					homeButttonPressedFlagforTutorial = false;
					SVoiceTutorialWidget.isTutorialFromSettings = false;
					isAfterTutorial = false;
					invalidateOptionsMenu();
					showActionBar();
					expand_button.setVisibility(View.GONE);
					getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.voice_talk_bg_tile));
				}
				// Recorded only after the check above has read the old value, so that check still
				// sees it unset on the first launch.
				if (!SVFSettings.getInstance().isFirstTimeSvoicelaunchAfterTutorialDone(SVoiceMainActivity.this)) {
					SVFSettings.getInstance().setFirstTimeSvoicelaunchAfterTutorialDone(true, SVoiceMainActivity.this);
				}
				break;
			}
				 
			case START_SPOTTER:
				// The spotter is not started while either automation-mode preference is on. Both
				// are read fresh from default preferences on each message.
				if (!PreferenceManager.getDefaultSharedPreferences(SVoiceMainActivity.this).getBoolean(QA_AUTOMATION_MODE, false) && !PreferenceManager.getDefaultSharedPreferences(SVoiceMainActivity.this).getBoolean(HQ_AUTOMATION_MODE, false)) {
					Bundle bundle = (Bundle) msg.obj;
					// A missing ttsCompletionStatus key is passed to startSpotter as 0.
					int err = bundle.getInt("ttsCompletionStatus", 0);
					startSpotter(err);
				}
				break;

				case TUTORIAL_IDLE:
				setButtonIdle(false);
				mic_status.setVisibility(View.INVISIBLE);
				// Besides putting the button in its idle look, this stops the phrase spotter, so
				// it does not listen during the tutorial.
				RecognitionManager.getInstance().stopPhraseSpotter();
				break;
				case MSG_SHOW_MIC_LAYOUT:
				mainControlLL.setVisibility(View.VISIBLE);
				break;
				case MSG_HIDE_MIC_FOR_TUTORIAL:
				// INVISIBLE keeps the mic controls' layout space, so showing them again does not
				// shift the rest of the screen.
				mainControlLL.setVisibility(View.INVISIBLE);
				break;
				case STOP_BT_SCO:
					 Log.d("Test",
					 "STOP_BT_SCO Msg rcvd!");
					BluetoothManager.getInstance().stopSCO();
					break;
			
			case FINISH_ACTIVITY:
				// Lets a background callback close the screen through the main thread.
				finish();
				break;

			}

		}
	};

	private ShadowThreadHandler shadowHandler = new ShadowThreadHandler();

}
