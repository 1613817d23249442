/*
 * Serves as the main voice-assistant screen. It is an Activity that implements the framework's
 * listener interfaces and routes asynchronous work into one Handler, which runs on the looper of
 * the thread that builds the activity, so view and recognition changes happen one message at a
 * time. Two broadcast receivers feed it. One turns upload start and finish broadcasts into
 * SHOW_RESPONSE toasts through that Handler. The other copies music track metadata into
 * MusicWidget's static setters. The Handler reads shared fields such as mRMS, isAfterTutorial and
 * homeButttonPressedFlagforTutorial, so their values at the moment a message is handled decide
 * what it does.
 *
 * Runs the main voice screen. onCreate registers this activity as a listener with the Bluetooth,
 * recognition, settings and GUI singletons, sets up preferences, cover handling and receivers, and
 * then looks up the mic buttons. Mic button clicks drive the voice session through
 * VoiceServiceClientMgr, chosen by StateManager's system state and the automation preferences. The
 * Scover SDK cover state decides whether a dialog is shown over the lock screen and whether the
 * screen switches to mini mode. Theme and mini mode are set before super.onCreate and
 * setContentView, and views are looked up only after the layout is inflated.
 *
 * Drives the voice assistant's main screen. It maps the numeric state given to setState onto the
 * idle, listening and thinking mic button visuals, starts the tutorial widget flow, and clears the
 * conversation area when the language or the briefing option changes. It also has two file-driven
 * test paths. performHQFileSearch runs a background thread that feeds every file in /SVoicePCM to
 * RecognitionManager in name order, waits on the shared mLockFile monitor after each file, and
 * appends result rows to a CSV stream held in static fields. performQAFileSearch sends only one
 * file, on the calling thread.
 *
 * Runs the voice assistant's conversation screen and hands the microphone back and forth between
 * the app and DSP wake-up as the screen comes and goes. onStart picks one of three paths: show the
 * welcome page, start the tutorial, or take UI focus and start the framework service. onResume
 * arms one automatic listen or the phrase spotter, registers TTS and system listeners and starts
 * two shadow polling threads. onStop undoes most of this and restarts DSP wake-up. The polling
 * threads talk to the UI only through shadowHandler messages and shared int flags, and addBubble
 * keeps them running as bubbles arrive.
 *
 * Hosts the main voice-assistant conversation screen. State callbacks (idle, thinking, listening)
 * update the mic controls and post delayed messages to mHandler. Conversation bubbles and result
 * widgets are appended to one scrolling LinearLayout, and each added widget restarts a 10-second
 * message on shadowHandler. onPause releases recording, TTS, Bluetooth SCO, the call receiver and
 * the StateManager listeners, and may return to the first-time access screen. onDestroy
 * unregisters the remaining receivers, drops pending messages and nulls the view references.
 * Static flags such as the swipe flags, listeningStart and isMicIdleFirstTimeForMiniMode are
 * shared across instances and are reset in onListening, onPause and onDestroy.
 *
 * Builds the activity's options menu and carries out what the user picks from it.
 * onPrepareOptionsMenu clears and rebuilds the menu each time it is shown, and each toggle item's
 * title names the state it switches to, read from preferences and static flags.
 * onOptionsItemSelected sends each item id to a toggle or a dialog that writes those same
 * preferences and static fields on SessionThread, ListeningEngine and SamsungDataConstants, so the
 * next menu preparation shows the new titles. While the tutorial runs, menu rebuilding is skipped
 * and the title's accessibility handling changes.
 *
 * Gathers the debug and QA actions of the voice main screen as private helpers, each of which
 * either shows an AlertDialog or flips a stored flag. Most helpers re-fetch the "qa_tc_id_pref"
 * preferences into mPreferences before use, so counters and flags written by one helper are what
 * another later reads. togglePCMDump and switchTestingMode call setTestModeParameters after
 * writing, so the new flags take effect at once. Confirm handlers pass data to SVoiceLog, PLMUtils
 * or static fields on SessionThread and ListeningEngine, and switchDeviceID registers its callback
 * before starting the wipe service.
 *
 * Hosts the voice UI and reacts to phrase spotting, recognition, RMS and TTS callbacks, plus test
 * dialogs for picking a server, entering a fake GPS location and paging NLU responses. Most
 * callbacks do not act directly: they post numbered messages to mHandler, first removing any
 * pending message with the same code so at most one stays queued. The server dialog saves choices
 * to the "select_server" preferences, then setServerSpecs updates the shared static host and port,
 * reopens the server session and writes both to the settings provider. When TTS stops, a delayed
 * message leads to startSpotter, which reposts itself while the GUI controller is running and only
 * starts spotting in system state 1.
 *
 * Activity that hosts the voice conversation screen and switches it between a mini layout, full
 * screen and a cover layout. At launch the intent and the static seamless flag choose the theme
 * and mini mode, and setUpBasedOnIntent decides whether listening starts on its own, whether
 * missed events are read and whether the keyguard is dismissed or shown over. Work such as
 * starting recognition or showing and hiding the mic layout goes through numbered messages posted
 * to mHandler, and a newer request cancels any pending one of the same number. Conversation
 * bubbles are children of scrollLayout, where index 0 is kept and removal always starts at index
 * 1. Static automation hooks take ASR, NLU and error replies, append CSV lines to asroutputfile
 * and notify mLockFile so that a waiting thread can go on.
 *
 * Runs the main voice screen: conversation bubbles stacked in a ScrollView, top and bottom shadow
 * overlays, the mic state driven by numeric codes, the voice prompt confirmation dialog, and
 * reactions to Bluetooth, incoming call, screen unlock and UI focus events. Touches set the shared
 * ThreadstopShadowTop and ThreadstopShadowBelow flags. A message sent to shadowHandler 10 seconds
 * after the finger lifts clears them. The inner handler compares the drawing rect of mScrollView
 * with the hit rects of child views to decide whether each shadow is shown. Broadcast receivers
 * unregister themselves after their first run.
 */
package com.samsung.voiceserviceplatform.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.samsung.alwaysmicon.AlwaysMicOnUtil;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.samsung.samsungapps.UpdateManager;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.ClientSDKManager;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.clientsdk.SessionThread;
import com.samsung.voiceserviceplatform.database.MusicNativeDataHandler;
import com.samsung.voiceserviceplatform.database.SPlannerNativeDataHandler;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.database.SettingsValueDB;
import com.samsung.voiceserviceplatform.gear.ApplicationTracker;
import com.samsung.voiceserviceplatform.gear.N66UiFocusManger;
import com.samsung.voiceserviceplatform.guiwidgets.ButtonWidget;
import com.samsung.voiceserviceplatform.guiwidgets.ExampleCommandWidget;
import com.samsung.voiceserviceplatform.guiwidgets.MemoWidget;
import com.samsung.voiceserviceplatform.guiwidgets.MultipleMessageReadoutWidget;
import com.samsung.voiceserviceplatform.guiwidgets.MusicWidget;
import com.samsung.voiceserviceplatform.guiwidgets.NaverWebSearchWidget;
import com.samsung.voiceserviceplatform.guiwidgets.NewsFlipBoardWidget;
import com.samsung.voiceserviceplatform.guiwidgets.SamsungLaunchAppWidget;
import com.samsung.voiceserviceplatform.guiwidgets.SamsungLocalSearchDetailWidget;
import com.samsung.voiceserviceplatform.guiwidgets.SettingWidget;
import com.samsung.voiceserviceplatform.guiwidgets.ShowIncomingMessageWidget;
import com.samsung.voiceserviceplatform.guiwidgets.SystemWidget;
import com.samsung.voiceserviceplatform.guiwidgets.WebsearchWidget;
import com.samsung.voiceserviceplatform.guiwidgets.WelcomePage;
import com.samsung.voiceserviceplatform.guiwidgets.WhatCanISayWidget;
import com.samsung.voiceserviceplatform.guiwidgets.Widget;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.settings.SettingsScreen;
import com.samsung.voiceserviceplatform.tutorial.fork.FirstTimeAccessScreen;
import com.samsung.voiceserviceplatform.tutorial.fork.SVoiceTutorialWidget;
import com.samsung.voiceserviceplatform.upload.PLMUtils;
import com.samsung.voiceserviceplatform.voiceserviceframework.AudioFocusManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManagerListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.CustomWakeUpResolver;
import com.samsung.voiceserviceplatform.voiceserviceframework.ListeningEngine;
import com.samsung.voiceserviceplatform.voiceserviceframework.NotificationManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionEngine;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionResultListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.RegisterSoundPool;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.SettingsScreenListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.SpotterEngine;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceFrameworkService;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;
import com.sec.svoice.api.SVoiceRevivalBridge;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implements the listener interfaces itself, so framework managers and the tutorial widget call
 * back into this one instance rather than into separate listener objects.
 *
 * A single instance implements all these listener interfaces, so it can register itself with each
 * manager in onCreate and receive their callbacks.
 *
 * The framework and the tutorial widget call back into this screen through these listener
 * interfaces; the two settings-screen callbacks shown here both clear the conversation area.
 *
 * One instance receives system-state, TTS, recognition, settings, Bluetooth and tutorial-mic
 * callbacks; it leaves StateManager in onPause and the recognition and settings listeners in
 * onDestroy.
 *
 * Besides listening for its own menu, the activity is passed as the context when the phrase
 * spotter is restarted after an automation mode is turned off.
 *
 * Besides the helpers shown, the class takes part in the voice framework as a listener for system
 * state, recognition results, TTS state, settings, Bluetooth, view hierarchy changes and tutorial
 * mic mode changes.
 *
 * Receives framework callbacks for system state, recognition results, TTS state, settings,
 * Bluetooth, tutorial mic mode and bubble hierarchy changes, and handles them on this one activity
 * instance.
 */
public class SVoiceMainActivity extends Activity implements StateListeners.SystemStateListener,
		GUIListener, View.OnClickListener, RecognitionResultListener,
		StateListeners.TTSstateListener, SettingsScreenListener,
		ViewGroup.OnHierarchyChangeListener, BluetoothManagerListener,
		SVoiceTutorialWidget.MicChangeMode {
	private final String TAG = "SVoiceMainActivity";

	/**
	 * While either swipe flag is true, onAddViewBubble ignores incoming bubbles; onListening
	 * clears both.
	 */
	/**
	 * Static and public, so the swipe flags outlive any single instance of the activity and other
	 * classes can read them without a reference to it.
	 */
	public static boolean leftSwipe = false;
	public static boolean rightSwipe = false;

	private ListeningView mListeningAnimationView;
	private RelativeLayout dialogLayout;
	private FrameLayout textview;

	/**
	 * Recomputed from the window flags each time coverStateChanged runs.
	 */
	private boolean isFullScreen;
	private TextView voiceFeedbackmessageAlert;
	private ImageView mHourImage;

    /**
     * The bubble being updated in place. The first updateBubble call stores and adds it, and later
     * calls update this same view.
     */
	private View userBubble = null;

	// Network status bubble
	private View networkBubble;
	
	public DisplayMetrics metrics;

    /**
     * While true, the menu is not rebuilt and the title's accessibility behaviour changes for the
     * tutorial.
     */
	/**
	 * While true, onClick ignores every button.
	 */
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

    /**
     * Public and static, so every instance shares one value; the code here only reads it, for a
     * log line in onTtsStop.
     */
	/**
	 * Reset to true in both onPause and onDestroy; onIdle only logs it.
	 */
	public static boolean isMicIdleFirstTimeForMiniMode = true;

    // UI components
    /**
     * Both views must be set for scrollToTop to do anything; while either is null it returns
     * without scrolling.
     */
	private LinearLayout scrollLayout;
	private FrameLayout mainControlLL, micBtnLayout;
	private AnimationDrawable listeningAnimationDrawable;
	private TextView mic_status;
	private ImageView dialog_full_shadowtop,
			dialog_full_shadowbelow, reco_listeninganimation;

    /**
     * View whose bottom edge is compared with the visible scroll area to decide whether the bottom
     * shadow is shown.
     */
	//Main screen UI declarations
	/**
	 * The most recently added bubble whose tag is not "2"; untagged views never replace it.
	 */
	View ShadowView;
	View buffer1;
	Rect BottomViewbounds;

    /**
     * Scratch rects that are created fresh for each shadow message and set back to null
     * afterwards.
     */
	Rect TopViewbounds;
	Rect scrollBoundsBottom;
	Rect scrollBoundsTop;
	protected ImageButton reco_listeningBtnBlink;

    /**
     * Host and port read back from the "select_server" preferences by the submit button, then
     * passed to setServerSpecs.
     */
	private String serverIpChangeManually;
	private int serverPortChangeManually;

    /**
     * Both flags are set to 1 by the first ACTION_DOWN and reset to 0 by
     * STOP_THREAD_UPDATE_SHADOW_TOP, so shadows are recomputed only when a touch starts from the
     * idle state.
     */
	/**
	 * Both at 0 means the shadows are not running. The first widget added sets both to 1 and calls
	 * setShadowTop/setShadowBottom once, and onPause puts both back to 0 so the next widget
	 * restarts them.
	 */
	public int ThreadstopShadowTop, ThreadstopShadowBelow;

	/**
	 * Each polling loop runs only while its shouldContinue value is 0 and its ThreadstopShadow
	 * value is 1. The background thread reads both on every 400 ms pass, so setting either one
	 * ends the loop at its next check.
	 */
	public int shouldContinueTop, shouldContinueBelow;

    /**
     * 98dp converted to pixels, recomputed on every SHADOW_UPDATE_TOP message.
     */
	int pxTop;

    /**
     * Loaded lazily by setThinkingAnimation on first use and reused afterwards.
     */
	private Animation blinker, mThinking_bar_anim;
	private ScrollView mScrollView;
	private static final int TOP_SHADOW = 1;
	private static final int BOTTOM_SHADOW = 3;
	private ActionBar actionBar;

    /**
     * Fetched on first use when the tutorial item is picked, then reused to read the call state.
     */
	private TelephonyManager telephonyManager = null;

    /**
     * Unregistered and set to null by finishTutorial, so the null check there prevents a second
     * unregister.
     */
    /**
     * Registered for PHONE_STATE each time startTutorial runs.
     */
	public BroadcastReceiver incomingCallReceiver;

    /**
     * Last level passed to onRMSLevel, stored before message 4 is sent.
     */
	private int mRMS = 0;

    /**
     * Last value passed to setState and returned by getControlState; values outside 0 to 3 are
     * stored but change no visuals.
     */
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

    /**
     * SaveASRtoFile writes through this stream's descriptor, so it must be opened before any
     * automation reply arrives.
     */
    /**
     * CSV stream that the automation thread opens before its loop and closes after it; if opening
     * fails, it keeps whatever it held before and the run ends before its loop.
     */
	public static FileOutputStream asroutputfile;

    // variables used for test automation
    /**
     * Static, so the name of the file most recently loaded by either search method is shared by
     * all instances and by the automation thread, which writes it as the first CSV column.
     */
	public static String filename;

    /**
     * Monitor notified once for each saved reply or error, which wakes a thread blocked in wait()
     * on it.
     */
    /**
     * Shared monitor the automation thread waits on for up to 30 seconds after sending each file;
     * a notify on this object ends that wait early.
     */
	/**
	 * A single static monitor shared by every instance, because the file fields next to it are
	 * static too.
	 */
	public static Object mLockFile = new Object();

    /**
     * After each call to setButtonIdle, setButtonListening or setButtonThinking, only that
     * method's own button among the idle, listening and thinking buttons is visible.
     */
	private ImageButton reco_thinkingBtn, reco_listeningBtn, reco_idleBtn,
			reco_thinkingBtnBg, expand_button;

    /**
     * In a full automation run (not ASR-only) this holds the ASR text until onNLUReply writes it
     * next to the command name; it is then reset to null.
     */
    /**
     * Reply text read when a row is built; when it is null, the row records the no-response marker
     * instead.
     */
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

	/**
	 * A one-shot request: set in onResume when auto-resume is on, cleared there right after use,
	 * and cleared by onStart on the welcome-page path.
	 */
	private boolean mAutoListen = true;

    /**
     * Index into ClientSDKManager.lastNluResponseList for the NLU dialog; the prev and next
     * buttons move it by one and changeVisibility hides the buttons at the ends of the list.
     */
	/**
	 * Index into ClientSDKManager.lastNluResponseList of the entry shown in the NLU response
	 * dialog; displayLastNLUResponse sets it to the newest entry, or to -1 when the list is empty.
	 */
	private int currentListItem = -1;

	/**
	 * Holds the launch counter after onCreate has incremented it.
	 */
	private int sVoiceUseCount = 0;

    /**
     * Counts user bubbles still in scrollLayout; when updateUserBubbleCount brings it to zero or
     * below, userBubble is cleared.
     */
	/**
	 * Incremented once per user bubble (type 0) and reset to 0 in onDestroy.
	 */
	private int userBubbleCount = 0;

    /**
     * Incremented once for each response line written to the automation file.
     */
    /**
     * Count of files whose result has been recorded; a no-response row is written only while
     * CurrFile equals this.
     */
	private static int CurrFileResp = 0;

    /**
     * chooseServerManually reassigns this to the "select_server" file, so later reads and writes
     * here (fake GPS, test mode) go to whichever file was assigned last.
     */
	/**
	 * Shared handle that several helpers reassign to the "qa_tc_id_pref" file before reading or
	 * writing it, so its value is always whichever file the last helper loaded.
	 */
    /**
     * Points at the "qa_tc_id_pref" file once reassigned in onPrepareOptionsMenu or a toggle,
     * which holds the dumpPCM, enableLogging, "test mode" and enableUtteranceIdDisplay keys.
     */
	public SharedPreferences mPreferences;

    /**
     * The "security_enabled" file; its log_enabling_check key being true means log writing is off,
     * which hides the PCM and save/export log items. It is created in onPrepareOptionsMenu, which
     * must run before the security item is handled.
     */
	public SharedPreferences mSecurityPreference = null;

    /**
     * Holds the VOICE_PROMPT_SHOW_CHECK flag. It must be assigned before the dialog's OK button is
     * pressed.
     */
    /**
     * The "VoicePromptShow" file, opened on first use; its VOICE_PROMPT_SHOW_CHECK key decides
     * whether the voice prompt item shows a dialog or toggles at once.
     */
	private SharedPreferences dialogShowPreference = null;

    // declaration for voice prompt checkbox dialog
	private CheckBox doNotShowAgain;

    /**
     * Latency written into a row next to ASRReply; reset to 0 after every pass so it cannot carry
     * over to the next file.
     */
	private static long asrlatency = 0;

    /**
     * The current focus listener. Listener instances act only while they are the object stored
     * here.
     */
	// N66
	private N66UiFocusManger.N66UiFocusChangeListener mN66FocusListener;

    /**
     * Passed to seamlessStartRecognition when the screen unlock receiver starts recognition
     * without SCO.
     */
    /**
     * Static, so it outlives any single activity instance. setSeamless sets it, dismissKeyguard
     * receives it as doShowWhenSecure, and setThemeAndMiniMode uses it to choose the cover theme.
     */
	/**
	 * Read in onPause: in mini mode the activity finishes on pause while this is false.
	 */
	/**
	 * Passed both to stopDSPWakeUp in onResume and to startDSPWakeUpMic in onStop, so both calls
	 * use the same mode.
	 */
    /**
     * Passed to AlwaysMicOnUtil.stopDSPSeamless whenever setState enters state 0 or 3.
     */
	private static boolean isDSPSeamless = false;

	
	private static final String QA_AUTOMATION_MODE = "qa_automation_mode";

	// Dialog shown while the cover is closed
	private Dialog mDialog = null;

	// This object is used to initialize cover sdk.
	private Scover mScover;

    // cover mode window
	// This manager is used to read data from Cover
	private ScoverManager mCoverManager;

	/**
	 * When true, mCoverManager and mCoverStateListener must be non-null, because onResume uses
	 * both without a null check.
	 */
	// This flg shows that value of Scover object can be used or not.
	private boolean mDeviceSupportCoverSDK = true;

	public static long listeningStart = 0L;

    /**
     * Set by hideMicLayout; showMicLayout restarts the spotter only while this is true and the
     * system state is 1.
     */
	private boolean wasSpotterStoppedWhenMicHide = false;

	/**
	 * Set in onStop only when the first launch after the tutorial has already been recorded.
	 */
	private boolean homeButttonPressedFlagforTutorial = false;

    /**
     * One-shot flag: it is consumed and reset by the next onPrepareOptionsMenu call.
     */
	private boolean doHideMenuForTutorial = false;
	/**
	 * Built once and broadcast again each time START_RECOGNITION is handled.
	 */
	Intent micOnIntent = new Intent(ACTION_MIC_ON);

	// This is the state listener
	private ScoverManager.StateListener mCoverStateListener;

	// This is used to receive cover states
	private ScoverState mScoverState;
	Thread mThread = null;

    /**
     * Number of files found in /SVoicePCM, fixed when the automation run starts.
     */
	/**
	 * Read here only to build the progress toast in HQ automation mode.
	 */
	private int Numfiles = 0;

    /**
     * Index of the next file to send; it advances only when no retry is pending.
     */
	private int CurrFile = 0;

	/**
	 * Checked in onPause to decide whether to go back to FirstTimeAccessScreen.
	 */
	private boolean isAfterTutorial = false;

	/**
	 * When true, an idle mic click in HQ automation mode shows a progress toast instead of
	 * starting another file search.
	 */
	public boolean isTestStart = false;
	private NotificationManager mNotificationManager;

    // ---------------------------------------------------------------
	private boolean doReadMissedEvent = true;

	/**
	 * Set in onPause; while true, onIdle does not post message 8.
	 */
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
			Bundle extra = intent.getBundleExtra("android.intent.extra.INTENT");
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

    /**
     * Set by onErrorReply so that the automation side can tell the last input failed.
     */
    /**
     * When set during a file's wait, the same file is sent again, at most maxretry extra times;
     * cleared after every pass.
     */
	private static boolean autoretry = false;

	private static boolean isAutomation = false;

	
	private static final int TUTORIAL_COMPLETED = 13;

	private static final int LOAD_TUTORIAL_BACKGROUND_SCROLL = 24;

    /**
     * Receives numbered messages from the callbacks; each sender removes pending messages of its
     * code first, so repeated callbacks replace rather than pile up.
     */
    /**
     * startTutorial uses message 11, and resetListeningState removes message 4; only
     * resetListeningState checks it for null.
     */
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

    /*
    * CRASH LOGS
    * */
	/**
	 * The process-wide default handler that onCreate replaces, given back in onDestroy.
	 */
	private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;

	/**
	 * Installed as the process-wide default handler in onCreate. It stores the trace only when
	 * SVoiceLog.enableLogging is set, then passes the throwable on to the handler it replaced.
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
			if (mDefaultExceptionHandler != null) {
				mDefaultExceptionHandler.uncaughtException(t, e);
			}
		}
		
		private void saveLogIntoDB(String tag, String log){
			SVoiceLog.saveLogIntoDB(tag, log);
		}

		private void saveToDatabase(String stacktrace) {
			saveLogIntoDB("CrashLogs", stacktrace);
		}
	}

    /**
     * mContext must be an Activity, because focus loss casts it in order to finish the whole task.
     */
    /**
     * Callbacks reach this listener only while it is still mN66FocusListener. Mode 0 finishes this
     * activity and the others in its affinity, and mode 1 only logs.
     */
	/**
	 * Reacts only while it is the instance stored in mN66FocusListener. A listener left over after
	 * onStop or onStart cleared the field does nothing.
	 */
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
		mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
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
					mHandler.removeMessages(FINISH_ACTIVITY);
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


    /**
     * In automation mode, feeds every audio file found in /SVoicePCM to the
     * recognizer on a background thread and logs the ASR results to a CSV file.
     */
    private void performHQFileSearch() {
        SharedPreferences globalSettings = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean isAutomationMode = globalSettings.getBoolean("hq_automation_mode", false);
        // When the automation preference is off, the method does nothing at all.
        if(isAutomationMode) {
            String path = Environment.getExternalStorageDirectory().getPath() + "/SVoicePCM";
            File pcmdir = new File(path);
            // listFiles returns null when the directory is missing or not a directory, so both
            // null and empty lists end here with a toast.
            final File[] files = pcmdir.listFiles();
            if(files == null || files.length == 0)
            {
                Toast.makeText(this, "No PCM file at "+path, Toast.LENGTH_LONG).show();
                return;
            }
            // File sorts by pathname, and all entries share one directory, so files are sent in
            // name order.
            Arrays.sort(files);
            // The counters are reset on the UI thread before the worker starts, so a new run
            // always begins at the first file.
            Numfiles = files.length;
            CurrFile = 0;
            CurrFileResp = 0;
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    isTestStart = true;
                    // With maxretry 2, a file that keeps setting autoretry is sent three times:
                    // retrycount goes 0 to 1, then 1 to 2, and on the third pass the else branch
                    // records it and moves on.
                    int retrycount = 0;
                    int maxretry = 2;
                    isAutomation = true;
                    try {
                        // One log file per run, named ASRLog- plus this timestamp with a .csv
                        // extension, in external storage.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
                        asroutputfile = new FileOutputStream(new File(Environment.getExternalStorageDirectory().toString(),
                                "ASRLog-" + timeStamp + ".csv"));
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                        // Without the log file the rows have nowhere to go, so the run ends here.
                        isTestStart = false;
                        isAutomation = false;
                        return;
                    }
                    // The preference is re-read before each file, so switching automation off
                    // stops the run after the current file.
                    while (CurrFile < Numfiles && PreferenceManager.getDefaultSharedPreferences(
                            SVoiceMainActivity.this).getBoolean("hq_automation_mode", false)) {
                        // Here this is the anonymous Runnable, whose monitor the wait(2000) calls
                        // need to hold.
                        synchronized (this) {
                            SVoiceLog.info("SVoiceMainActivity","Next File"+CurrFile);

                            File file = files[CurrFile];
                            filename = file.getName();
                            SVoiceLog.info("SVoiceMainActivity", filename);

                            byte[] byteArray = null;
                            InputStream inputStream = null;

                            // Raw files use the whole file size as the audio length; for .wav
                            // files, the value returned by WaveHeader.read becomes the buffer size
                            // instead.
                            int audiolength = (int) file.length();
                            try {
                                inputStream = new FileInputStream(file);
                                if (file.getName().toLowerCase().endsWith(".wav") == true) {
                                    WaveHeader mWaveHeader = new WaveHeader();
                                    audiolength = mWaveHeader.read(inputStream);
                                }
                                byteArray = new byte[audiolength];
                                inputStream.read(byteArray);
                                inputStream.close();
                            } catch (FileNotFoundException e2) {
                                e2.printStackTrace();

                            } catch (IOException e3) {
                                e3.printStackTrace();
                            }

                            // Stop phrase spotting before feeding the file to the recognizer.
                            RecognitionManager.getInstance().stopPhraseSpotter();
                            // A server session is prepared before each file is handed to the
                            // recognizer.
                            ClientSDKManager.getInstance().prepareServerSession();

                            RecognitionManager.getInstance()
                                    .onAudioFileReceived(byteArray);
                            synchronized (mLockFile) {
                                try {
                                    // Blocks up to 30 seconds or until mLockFile is notified, then
                                    // pauses two more seconds on the Runnable's own monitor before
                                    // the retry check.
                                    mLockFile.wait(30000);
                                    wait(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Retry path: CurrFile is left unchanged, so the next loop pass
                            // reloads and resends the same file after a further two-second pause.
                            if (autoretry == true && retrycount!=maxretry ){
                                retrycount++;
                                try {
                                    wait(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            else {

                                // Example: with CurrFile 3 and CurrFileResp 3, a row is written
                                // for this file and CurrFileResp becomes 4; if CurrFileResp is
                                // already 4, the result counts as recorded and nothing is written
                                // here.
                                if (CurrFile == CurrFileResp) {
                                    // Columns are filename, utterance id, reply, latency and a
                                    // final marker field; the ASR-only variant below leaves out
                                    // the last column.
                                    if (!SessionThread.isOnlyASRTest) {
                                        if (ASRReply != null)
                                            SaveASRtoFile(filename + ","
                                                    +SessionThread.getCurrentUtteranceId()+"," + ASRReply + "," + asrlatency
                                                    + "," + "-----No Response-----" + "\n");
                                        else
                                            SaveASRtoFile(filename + ","
                                                    +SessionThread.getCurrentUtteranceId()+"," + "-----No Response-----"
                                                    + "," + 0 + "," + "-----No Response-----" + "\n");
                                    } else {
                                        SaveASRtoFile(filename + ","
                                                +SessionThread.getCurrentUtteranceId()+"," + "-----No Response-----" + "," + 0);
                                    }
                                    CurrFileResp++;
                                }

                                // Advancing here and clearing retrycount gives the next file its
                                // own full retry budget.
                                CurrFile++;
                                retrycount = 0;
                            }
                            autoretry = false;
                            asrlatency = 0;

                        }

                    }
                    // Runs whether the loop ended by exhausting the files or by the preference
                    // being turned off.
                    isTestStart = false;
                    isAutomation= false;
                    try {
                        if (asroutputfile != null)
                            asroutputfile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, "Automation Thread");
            mThread.start();
        }
    }

    /**
     * One-shot test path that sends the first entry returned by listFiles, which is not sorted
     * here, on the calling thread with no CSV logging.
     */
    private void performQAFileSearch() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/SVoicePCM";
        File pcmdir = new File(path);
        final File[] files = pcmdir.listFiles();
        if(files == null || files.length == 0)
        {
            Toast.makeText(this, "No PCM file at "+path, Toast.LENGTH_LONG).show();
            return;
        }

        File file = files[0];
        filename = file.getName();

        byte[] byteArray = null;
        InputStream inputStream = null;

        int audiolength = (int) file.length();


        try {
            inputStream = new FileInputStream(file);
            if(file.getName().toLowerCase().endsWith(".wav") == true) {
                WaveHeader mWaveHeader = new WaveHeader();
                audiolength = mWaveHeader.read(inputStream);
            }

            byteArray = new byte[audiolength];
            if (inputStream != null) {
                inputStream.read(byteArray);
                inputStream.close();
            }
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }

        // Stop phrase spotting before feeding the file to the recognizer.
        RecognitionManager.getInstance().stopPhraseSpotter();

        // A Handler created with no argument binds to the calling thread's Looper, so this method
        // must run on a thread that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Log.d("SystemState", "Updated by SVoiceMainActivity : PerformFileSearch ");
				// Reports system state 2 half a second after setup; the file itself is handed over
				// immediately below without waiting for this.
				StateManager.getInstance().updateSystemStates(2);
			}
		}, 500);

        ClientSDKManager.getInstance().prepareServerSession();
        RecognitionManager.getInstance()
                .onAudioFileReceived(byteArray);

    }


    /**
     * Clears the conversation context, turns auto-listen off, hides the normal controls, registers
     * the call receiver and shows the tutorial widget; TalkBack users then get a window that
     * ignores touches.
     */
    private void startTutorial()
    {
        VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().clearContext();
        setAutoListen(false);
        mic_status.setVisibility(View.GONE);
        isTutorialOn = true;
        setActivityLabelTalkBack();
        setActionBarTalkback();
        SVoiceLog.info("SVoiceMainActivity", "startTutorial " + "mHandler" + mHandler);

        // Removing pending 11 and 12 messages before sending 11 leaves exactly one 11 queued.
        mHandler.removeMessages(MSG_SHOW_MIC_LAYOUT);
        mHandler.removeMessages(MSG_HIDE_MIC_FOR_TUTORIAL);
        mHandler.sendEmptyMessage(MSG_SHOW_MIC_LAYOUT);
        // A widget instance is constructed and destroyed straight away; the widget actually shown
        // is inflated later by addTutorialWidget.
        SVoiceTutorialWidget tutorialObj = new SVoiceTutorialWidget(SVoiceMainActivity.this,null);
        SVoiceLog.info("SVoiceMainActivity", "startTutorial " + "mHandler after instantiating" + mHandler);
        tutorialObj.destroy();
        isAfterTutorial = false;
        // The flag is set before invalidateOptionsMenu so the rebuilt menu already sees the
        // tutorial state.
        doHideMenuForTutorial = true;
        homeButttonPressedFlagforTutorial =false;
        invalidateOptionsMenu();
        if (scrollLayout != null) {
            scrollLayout.removeAllViews();
            scrollLayout.invalidate();
        }

        if(mainControlLL != null) {
            mainControlLL.setVisibility(View.INVISIBLE);
        }
        if(expand_button != null) {
            expand_button.setEnabled(false);
        }
        incomingCallReceiver = new IncomingCallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(incomingCallReceiver, intentFilter);
        // Registers this activity with the widget's static hook so mic mode changes from the
        // tutorial come back here.
        SVoiceTutorialWidget.setMicChangeInterface(this);
        StateManager.getInstance().updateTTSStates(1);
        addTutorialWidget();
        // isAfterTutorial stays false during setup and turns true only after the widget has been
        // added.
        isAfterTutorial = true;
        if(SvoiceUIutils.isTalkbackOn(this.getApplicationContext()))
        {
            // FLAG_NOT_TOUCHABLE makes the window pass touch events through instead of handling
            // them.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Unlike addTutorialWidget, this dereferences scrollLayout without a null check, so the layout
     * must already be bound.
     */
    private void resetContents() {
        scrollLayout.removeAllViews();
        scrollLayout.invalidate();
        GUIController.getGuiControllerInstance().showDefaultDialog();
    }

    private void tutorialMicListeningAnim()
    {
        if(mListeningAnimationView != null) {
            mListeningAnimationView.setVisibility(View.VISIBLE);
            mListeningAnimationView.initListeningAnimForTutorial();
        }
    }

    /**
     * The inflated layout's root is cast to SVoiceTutorialWidget, so that root element must be of
     * this type or the cast throws ClassCastException.
     */
    private void addTutorialWidget() {
        if(scrollLayout != null) {
            scrollLayout.removeAllViews();
            scrollLayout.invalidate();
        }
        SVoiceTutorialWidget v = (SVoiceTutorialWidget) View.inflate(this,
                R.layout.widget_tutorial_activity_k,
                null);
        addWidgetView(v);
    }

    /**
     * A "query" extra is queued as pending text, and auto-listen is switched back on for every new
     * intent before the intent is processed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("Test", "onNewIntent");
        if (intent != null) {
            String voiceText = intent.getStringExtra("query");
            if (voiceText != null)
                SVoiceRevivalBridge.setPendingText(voiceText);
        }
        setAutoListen(true);
        setUpBasedOnIntent(intent);
        SVoiceLog.info("SVoiceMainActivity", intent.toString());
    }

    /**
     * State 0 shows the enabled idle mic, 1 shows it disabled, 2 only logs, and 3 shows the
     * thinking visuals; states 0 and 3 also stop DSP seamless mode.
     */
    void setState(int state) {
        switch (state) {
            case 0:
                resetListeningState();
                setButtonIdle(true);
                if(isSamsungSDK())
                {
                    // When the TTS player reports a false state, this branch only writes a log
                    // line.
                    if(!SessionRuntime.getInstance().getTTSPlayerInstance().getState()) {
                        SVoiceLog.error("ALEX", "IDLE");
                    }
                }

                AlwaysMicOnUtil.stopDSPSeamless(isDSPSeamless);
                break;
            case 1:
                setButtonIdle(false);
                resetListeningState();
                break;
            case 2:
                SVoiceLog.info("SVoiceMainActivity", "Start playing listening animation");
                break;
            case 3:
                SVoiceLog.info("SVoiceMainActivity", "Start playing thinking animation");
                setButtonThinking(true);
                resetListeningState();
                setThinkingAnimation();
                AlwaysMicOnUtil.stopDSPSeamless(isDSPSeamless);
                break;
        }
        currentState = state;
    }

    /**
     * The bar animation is created once and reused; the background pulse uses blinker and runs
     * only when reco_thinkingBtnBg is bound.
     */
    private void setThinkingAnimation() {
        if (mThinking_bar_anim == null) {
            mThinking_bar_anim = android.view.animation.AnimationUtils.loadAnimation(this,
                    R.anim.translate_bar_anim);
        }

        if (mHourImage != null) {
            mHourImage.setVisibility(View.VISIBLE);
            mHourImage.startAnimation(mThinking_bar_anim);
        }
        if (this.reco_thinkingBtnBg != null) {
            reco_thinkingBtnBg.setVisibility(View.VISIBLE);
            reco_thinkingBtnBg.startAnimation(blinker);
        }

    }

    private int getControlState() {

        return currentState;

    }

    /**
     * val enables the idle button and shows the tap hint; false keeps the idle button visible but
     * disabled and hides the status text.
     */
    private void setButtonIdle(boolean val) {
        SVoiceLog.info("SVoiceMainActivity", "Idle Button Enabled" + val);
        SVoiceLog.debug("SVoiceProfiling", "MIC Animation Idle :: " + System.currentTimeMillis());
        if(reco_listeningBtn != null)
            reco_listeningBtn.setVisibility(View.GONE);
        if(reco_listeningBtnBlink != null)
            reco_listeningBtnBlink.setVisibility(View.GONE);
        if(reco_thinkingBtn != null)
            reco_thinkingBtn.setVisibility(View.GONE);
        if(reco_listeninganimation != null)
            reco_listeninganimation.setVisibility(View.GONE);
        if(reco_idleBtn != null) {
            reco_idleBtn.setVisibility(View.VISIBLE);
            reco_idleBtn.setEnabled(val);
        }
        if (mHourImage != null) {
            mHourImage.clearAnimation();
            mHourImage.setVisibility(View.GONE);
        }
        if(mListeningAnimationView!=null)
            mListeningAnimationView.setVisibility(View.GONE);
        if (this.reco_thinkingBtnBg != null) {
            reco_thinkingBtnBg.setVisibility(View.GONE);
            reco_thinkingBtnBg.clearAnimation();
        }

        if(mic_status != null) {
            if(val) {
                mic_status.setVisibility(View.VISIBLE);
                mic_status.setText(getString(R.string.tap_mic_status));
            }
            else
                mic_status.setVisibility(View.GONE);
        }

    }

    /**
     * reco_listeningBtn, reco_listeninganimation, reco_thinkingBtn, reco_idleBtn and mic_status
     * are used without null checks, so the views must be bound before this is called.
     */
    private void setButtonListening() {
        if (reco_listeningBtnBlink != null)
            reco_listeningBtnBlink.setVisibility(View.VISIBLE);
        reco_listeningBtn.setVisibility(View.VISIBLE);
        reco_listeninganimation.setVisibility(View.VISIBLE);
        reco_thinkingBtn.setVisibility(View.GONE);
        reco_idleBtn.setVisibility(View.GONE);
        if (mHourImage != null) {
            mHourImage.setVisibility(View.GONE);
            mHourImage.clearAnimation();

        }
        blinkAnimation();
        if(mListeningAnimationView != null)
          mListeningAnimationView.setVisibility(View.INVISIBLE);
        if (this.reco_thinkingBtnBg != null) {
            reco_thinkingBtnBg.clearAnimation();
            reco_thinkingBtnBg.setVisibility(View.GONE);
        }

        // During the tutorial the status text is left alone, since startTutorial has already
        // hidden it.
        if(!isTutorialOn) {
            mic_status.setVisibility(View.VISIBLE);
            mic_status.setText(getString(R.string.speak_now_mic_status));
        }

        if(reco_listeningBtnBlink != null)
            reco_listeningBtnBlink.setEnabled(true);
    }

    /**
     * Swaps the blink button's background to the equalizer drawable and shows the listening views;
     * it does nothing unless both listening buttons are bound.
     */
    private void blinkAnimation() {

            if (reco_listeningBtn != null && reco_listeningBtnBlink != null) {
                reco_listeningBtn.setVisibility(View.VISIBLE);
                reco_listeningBtnBlink.setBackground(
                        getResources().getDrawable(R.drawable.s_voice_eq_bg));
                reco_listeningBtnBlink.setVisibility(View.VISIBLE);
                reco_listeninganimation.setVisibility(View.VISIBLE);
            }
    }

    /**
     * val enables both the thinking button and its background; like setButtonListening, it needs
     * the button views bound.
     */
    private void setButtonThinking(boolean val) {

        SVoiceLog
                .debug("SVoiceProfiling", "MIC Animation Thinking :: " + System.currentTimeMillis());
        if (reco_listeningBtnBlink != null)
            reco_listeningBtnBlink.setVisibility(View.GONE);
        reco_listeningBtn.setVisibility(View.GONE);
        reco_listeninganimation.setVisibility(View.GONE);
        reco_thinkingBtn.setVisibility(View.VISIBLE);
        reco_idleBtn.setVisibility(View.GONE);

        reco_thinkingBtn.setEnabled(val);
        reco_thinkingBtnBg.setEnabled(val);

        if(mListeningAnimationView != null)
           mListeningAnimationView.setVisibility(View.GONE);
        if(!isTutorialOn) {
            mic_status.setVisibility(View.VISIBLE);
            mic_status.setText(getString(R.string.processing_mic_status));
        }
    }

    /**
     * Drops pending message 4 and stops the frame animation, if any, so listening visuals do not
     * continue into the next state.
     */
    private void resetListeningState() {
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_LISTENING);
        }

        if (listeningAnimationDrawable != null)
            listeningAnimationDrawable.stop();
    }

    /**
     * Closes the server session with code 3 and reopens it only when the network state is 1,
     * updates PLM for the new language, then clears the conversation and resets the title.
     */
    @Override
    public void onLanguageChange(String language) {

    	SVoiceLog.info("SVoiceMainActivity", "on language changed");

    	/*
		 * Close the current server session and reopen it if the network is
		 * connected
		 */
    	
    	VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().closeServerSession(3);
        if (StateManager.getInstance().getNetworkState() == 1)
            VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().openServerSession();
    	
    	SVoiceLog.info("SVoiceMainActivity", "PLM :: calling initPLMSyncManager from SVoice Act onLanguageChange");
    	PLMUtils.onLaunchageChange(language, getApplicationContext());

		scrollLayout.removeAllViews();
		GUIController.getGuiControllerInstance().showDefaultDialog();
		homeButttonPressedFlagforTutorial =false;
		actionBar.setTitle(R.string.app_name);
	}

    /**
     * Clears the conversation area and shows the default dialog, without touching the server
     * session.
     */
    @Override
    public void onPersonalBriefingOptionChange() {

    	SVoiceLog.info("SVoiceMainActivity", "on Personal Briefing option changed");
    	
		scrollLayout.removeAllViews();
		GUIController.getGuiControllerInstance().showDefaultDialog();
  }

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
				mHandler.removeMessages(START_SPOTTER);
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
		shadowHandler.removeMessages(STOP_THREAD_UPDATE_SHADOW_TOP);
		// Removing message 4 first keeps at most one pending, so the 10 s timeout counts from the
		// latest resume.
		shadowHandler.sendEmptyMessageDelayed(STOP_THREAD_UPDATE_SHADOW_TOP, 10000L);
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

						shadowHandler.removeMessages(SHADOW_UPDATE_TOP);
						shadowHandler.sendEmptyMessage(SHADOW_UPDATE_TOP);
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

						shadowHandler.removeMessages(SHADOW_UPDATE_BOTTOM);
						shadowHandler.sendEmptyMessage(SHADOW_UPDATE_BOTTOM);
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
		mHandler.removeMessages(START_SPOTTER);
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
					mHandler.removeMessages(MSG_HIDE_MIC_FOR_TUTORIAL);
					mHandler.removeMessages(MSG_SHOW_MIC_LAYOUT);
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
			mHandler.removeMessages(MSG_SHOW_MIC_LAYOUT);
			mHandler.removeMessages(MSG_HIDE_MIC_FOR_TUTORIAL);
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
		shadowHandler.removeMessages(STOP_THREAD_UPDATE_SHADOW_TOP);
		shadowHandler.sendEmptyMessageDelayed(STOP_THREAD_UPDATE_SHADOW_TOP, 10000L);

		// In mini mode the second-to-last child is removed unless it is a Widget. For example,
		// with children [spacer, A, B], index 1 (A) is removed, leaving B as the only bubble
		// shown.
		if (MiniModeUtils.isSVoiceMiniMode())
			if (!(scrollLayout.getChildAt(scrollLayout.getChildCount() - 2) instanceof Widget))
				scrollLayout.removeViewAt(scrollLayout.getChildCount() - 2);
	}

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
			// The listed widget types sit flush, and all others get a top gap. Density is applied
			// before the cast to int, so density 3.0 gives 30 px and 2.625 gives 26 px.
			if (v instanceof ButtonWidget || v instanceof WebsearchWidget || v instanceof SettingWidget
					|| v instanceof MemoWidget || v instanceof NaverWebSearchWidget 
					|| v instanceof SamsungLaunchAppWidget 
					|| v instanceof SamsungLocalSearchDetailWidget) {
				v.setPadding(0, 0, 0, 0);
			}else{
				v.setPadding(0, (int) (metrics.density * 10), 0, 0);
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
			shadowHandler.removeMessages(STOP_THREAD_UPDATE_SHADOW_TOP);
			shadowHandler.sendEmptyMessageDelayed(STOP_THREAD_UPDATE_SHADOW_TOP, 10000); // 10 sec timer
			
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
		mHandler.removeMessages(FINISH_ACTIVITY);
		mHandler.removeMessages(UPDATE_LISTENING);
		mHandler.removeMessages(START_SPOTTER);
		mHandler.sendEmptyMessageDelayed(STOP_BT_SCO, 200);
		
		// In mini mode message 14 is scheduled 5 s later only when the TTS state is 2; otherwise
		// any pending 14 stays cancelled.
		if (MiniModeUtils.isSVoiceMiniMode()) {
			if (!(StateManager.getInstance().getTTSstate() == 2)) {
				mHandler.removeMessages(FINISH_ACTIVITY);
			} else {
				SVoiceLog.info("SVoiceMainActivity",
						"Mira : in onIdle() Mini Mode is "+ MiniModeUtils.isSVoiceMiniMode()
								+" isMicIdleFirstTimeForMiniMode "+ isMicIdleFirstTimeForMiniMode);
				mHandler.sendEmptyMessageDelayed(FINISH_ACTIVITY, 5000L);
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
			   Message msg = mHandler.obtainMessage(START_SPOTTER, params);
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
		mHandler.removeMessages(UPDATE_LISTENING);
		mHandler.removeMessages(FINISH_ACTIVITY);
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
		mHandler.removeMessages(FINISH_ACTIVITY);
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
		mHandler.removeMessages(START_SPOTTER);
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
		mHandler.removeMessages(UPDATE_LISTENING);
		mHandler.removeMessages(SET_THINKING);
		mHandler.removeMessages(SET_IDLE);
		mHandler.removeMessages(START_RECOGNITION);
		mHandler.removeMessages(START_SPOTTER);
		mHandler.removeMessages(13);
		mHandler.removeMessages(TUTORIAL_IDLE);
		mHandler.removeMessages(MSG_HIDE_MIC_FOR_TUTORIAL);
		mHandler.removeMessages(MSG_SHOW_MIC_LAYOUT);
		mHandler.removeMessages(25);
		mHandler.removeMessages(FINISH_ACTIVITY);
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
		// Gives the process-wide default uncaught-exception handler back to the one it replaced.
		Thread.setDefaultUncaughtExceptionHandler(mDefaultExceptionHandler);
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

    /**
     * Returns true in every path, so the menu is always shown; on the tutorial or mini-mode path
     * it returns before clearing, so the menu keeps the items it already had.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (doHideMenuForTutorial || isTutorialOn || MiniModeUtils.isSVoiceMiniMode()) {
            // Only this flag is reset; if isTutorialOn or mini mode still holds, the next call
            // skips the rebuild again.
            doHideMenuForTutorial = false;
            return true;
        }

        // Clearing first is needed because every item below is added again on each call and would
        // otherwise pile up as duplicates.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_activity_actions, menu);
        super.onPrepareOptionsMenu(menu);

        // With voice feedback on the item offers to disable it, with it off it offers to enable
        // it; while TalkBack is on the item always carries the enable text and menu index 0 is
        // greyed out.
        if (SVFSettings.getInstance().getter(VoiceServicePlatformApp.getAppContext(),
                "voicefeedback", true)) {
            if (isTalkbackOn(this)) {
                menu.add(0, R.id.enable_voice_prompt, 1,
                        R.string.enableVoicePrompt);
                menu.getItem(0).setEnabled(false);
            } else {
                menu.add(0, R.id.enable_voice_prompt, 1,
                    R.string.disableVoicePrompt);
            }
        } else {
            menu.add(0, R.id.enable_voice_prompt, 1, R.string.enableVoicePrompt);
            if (isTalkbackOn(this)) {
                menu.getItem(0).setEnabled(false);
            }
        }

        // Order values 1 to 5 keep the voice prompt, help, tutorial, settings and help menu items
        // ahead of the debug items, which use orders 6 and up.
        menu.add(0, R.id.helpChoice, 2, R.string.helpChoice);
        menu.add(0, R.id.tutorial, 3, R.string.tutorial_preview);
        menu.add(0, R.id.settingscreen, 4, R.string.SettingScreen);
        menu.add(0, R.id.helpMenu, 5, R.string.help);

        // Opened lazily here because the security item's handler and toggleSecurityCheck read it
        // without their own null check.
        if (mSecurityPreference == null)
            mSecurityPreference = VoiceServicePlatformApp.getAppContext().getSharedPreferences("security_enabled", MODE_PRIVATE);

        SharedPreferences sharedPrefsEnable = PreferenceManager.getDefaultSharedPreferences(this);


        boolean enableDebug = sharedPrefsEnable.getBoolean("enable_debug", false);
        // Everything in this block appears only when the enable_debug key in the default
        // preferences is true, which defaults to false.
        if (enableDebug) {
            // Only ASR OR ASR+NLU test
            if (SessionThread.isOnlyASRTest) {
                // The title names the mode the item switches to: while only ASR is tested it
                // offers ASR plus NLU.
                menu.add(0, R.id.asrOrBoth, 9, R.string.asrAndNlu);
            } else {
                menu.add(0, R.id.asrOrBoth, 9, R.string.onlyASR);
            }

            // PCM dump options are only offered while log writing is allowed
            if (!mSecurityPreference.getBoolean("log_enabling_check", false)) {
                // PCM dump toggle
                boolean enablePCM = mPreferences.getBoolean("dumpPCM", true);
                // dumpPCM defaults to true, so before the key is ever written the item offers to
                // disable PCM dumping.
                if (enablePCM) {
                    menu.add(0, R.id.enableDisablePcm, 10, R.string.disablePcm);
                } else {
                    menu.add(0, R.id.enableDisablePcm, 10, R.string.enablePcm);
                }


                // Shown only with the PCM toggle, since both depend on log writing being allowed.
                menu.add(0, R.id.displayDumpFileName, 11,
                        R.string.displayDumpFileName);
            }


            // UTTERANCE ID DISPLAY TOGGLE
            mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", MODE_PRIVATE);
            // From here on mPreferences points at the "qa_tc_id_pref" file, the same file the
            // toggles in this class write.
            boolean enableUtteranceIdDisplay = mPreferences.getBoolean("enableUtteranceIdDisplay", false);
            if (enableUtteranceIdDisplay) {
                menu.add(0, R.id.enableUtteranceIdDisplay, 14, R.string.disableUtteranceIdDisplay);
            } else {
                menu.add(0, R.id.enableUtteranceIdDisplay, 14, R.string.enableUtteranceIdDisplay);
            }

            // ENABLE/DISABLE TESTING MODE
            boolean enableTestingMode = mPreferences.getBoolean("test mode", true);
            if (enableTestingMode) {
                menu.add(0, R.id.enableTestingMode, 17, (CharSequence) "Disable Testing Mode");
            } else {
                menu.add(0, R.id.enableTestingMode, 17, (CharSequence) "Enable Testing Mode");
            }

            // ENABLE/DISABLE QA Automation mode -----
            SharedPreferences qaAutomationPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // QA and HQ automation modes use separate keys in the default preferences, but both
            // items share order 16.
            boolean enableQAAutomation = qaAutomationPrefs.getBoolean("qa_automation_mode", false);
            if (enableQAAutomation) {
                menu.add(0, R.id.qa_automation_mode, 16, (CharSequence) "Disable QA Automation Mode");
            } else {
                menu.add(0, R.id.qa_automation_mode, 16, (CharSequence) "Enable QA Automation Mode");
            }

            // ENABLE/DISABLE HQ Automation mode -----
            SharedPreferences hqAutomationPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean enableHQAutomation = hqAutomationPrefs.getBoolean("hq_automation_mode", false);
            if (enableHQAutomation) {
                menu.add(0, R.id.hq_automation_mode, 16, (CharSequence) "Disable HQ Automation Mode");
            } else {
                menu.add(0, R.id.hq_automation_mode, 16, (CharSequence) "Enable HQ Automation Mode");
            }

            // show Log menu
            SubMenu logMenu = menu.addSubMenu(0, R.id.svoice_logging, 6, R.string.svoice_logging);
            // Read with a default of false, so an unwritten key offers to enable logging.
            boolean svoiceLogging = mPreferences.getBoolean("enableLogging", false);
            if (svoiceLogging) {
                logMenu.add(R.id.svoice_logging, R.id.enable_logging, 1, "Disable logging");
            } else {
                logMenu.add(R.id.svoice_logging, R.id.enable_logging, 1, "Enable logging");
            }

            // if writing of logs is allowed we will show the below Menu Items
            if (!mSecurityPreference.getBoolean("log_enabling_check", false)) {

                logMenu.add(R.id.svoice_logging, R.id.saveLogsToFile, 2, R.string.saveLogsToFile);
                logMenu.add(R.id.svoice_logging, R.id.exportQATCsLogs, 4, R.string.exportQATCsLogsStr);

            }

            // These entries are always added; the handlers for clearing logs instead check
            // SVoiceLog.enableLogging when picked.
            logMenu.add(R.id.svoice_logging, R.id.clear_db_logs, 3, R.string.clear_db_logs);
            logMenu.add(R.id.svoice_logging, R.id.clearQATCsLogs, 5, R.string.clearQATCsLogsStr);
            logMenu.add(R.id.svoice_logging, R.id.nluresponse, 6, R.string.nluresponse);
            logMenu.add(R.id.svoice_logging, R.id.enable_asr_metadata, 7, R.string.enable_asr_metadata);
            // When metadata is off, both this item and the toggle above carry the enable title,
            // but they keep separate ids, so picking this one still runs displayLastASRMetadata.
            if (SessionThread.isASRMetadataEnabled) {
                logMenu.add(R.id.svoice_logging, R.id.display_last_asr_metadata, 8, R.string.display_last_asr_metadata);
            } else {
                logMenu.add(R.id.svoice_logging, R.id.display_last_asr_metadata, 8, R.string.enable_asr_metadata);
            }

            menu.add(0, R.id.server_ip_port, 7, R.string.server_ip_port);
            menu.add(0, R.id.uuidDisplay, 8, R.string.uuid);
            menu.add(0, R.id.apkVersion, 12, R.string.apkVersion);


            // show PLM menu

            SubMenu plmMenu = menu.addSubMenu(0, R.id.plm_menu, 13, R.string.plm_menu_str);
            plmMenu.add(R.id.plm_menu, R.id.plm_sync_status, 1, R.string.plm_sync_status_str);
            plmMenu.add(R.id.plm_menu, R.id.force_plm, 3, R.string.force_plm_str);


            SharedPreferences androidSettings = PreferenceManager.getDefaultSharedPreferences(this);
            // choose_SHA256_device_id defaults to true, so an unwritten key offers to disable the
            // new device id.
            boolean useAndroidID = androidSettings.getBoolean("choose_SHA256_device_id", true);

            if (!useAndroidID) {
                menu.add(0, R.id.enable_new_device_id, 20, R.string.enable_new_device_id);
            } else {
                menu.add(0, R.id.enable_new_device_id, 20, R.string.disable_new_device_id);
            }


            menu.add(0, R.id.test_case_details, 15, R.string.testCaseDetails);


            // Fake GPS location
            menu.add(0, R.id.fakeGPSLocation, 19,
                    R.string.fakegpslocation);
            menu.add(0, R.id.disablefakeGPSLocation, 22, R.string.disablefakegpslocation);

            menu.add(0, R.id.chooseServerManually, 25, R.string.chooseServerManually);

            // The title names the portal the item switches to: with the client portal in use it
            // offers the server one.
            if (SamsungDataConstants.useClientDP) {
                menu.add(0, R.id.enable_client_data_portal, 26, R.string.useServerDataPortal);
            } else {
                menu.add(0, R.id.enable_client_data_portal, 26, R.string.useClientDataPortal);
            }

            // log_enabling_check true means writing is off, so the item offers to enable it, and
            // the reverse.
            if (mSecurityPreference.getBoolean("log_enabling_check", false)) {
                menu.add(0, R.id.securityenablemenu, 27, "Enable Log Writing");
            } else {
                menu.add(0, R.id.securityenablemenu, 27, "Disable Log Writing");
            }

            menu.add(0, R.id.ccl_api_timeout, 28, R.string.ccl_api_timeout);

        }
        return true;
    }

    /**
     * Dispatches on the item id; the result starts as the superclass's context-item result and
     * becomes true only for the settings screen, or takes the value returned by displayHelpMenu or
     * saveLogsToFile.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnVal = super.onContextItemSelected(item);

        Log.i("SVoiceMainActivity", "item.getTitle() : " + item.getTitle());

        int id = item.getItemId();
        Intent i;

        switch (id) {
            // The dialog is shown while VOICE_PROMPT_SHOW_CHECK is false and receives the current
            // TTS player state; once the key is true the prompt is toggled with no dialog.
            case R.id.enable_voice_prompt:
                if (dialogShowPreference == null) {
                    dialogShowPreference = getSharedPreferences("VoicePromptShow", MODE_PRIVATE);
                }

                if (!dialogShowPreference.getBoolean("VOICE_PROMPT_SHOW_CHECK", false)) {
                    showVoicePromptEnableDisableDialog(SessionRuntime.getInstance().getTTSPlayerInstance().getState());
                } else {
                    SVoiceLog.info("SVoiceMainActivity", "VOICE_PROMPT_SHOW_CHECK " + dialogShowPreference.getBoolean("VOICE_PROMPT_SHOW_CHECK", false));
                    toggleVoicePrompt();
                }
                break;

            case R.id.helpChoice:
                GUIController.getGuiControllerInstance().addExampleHelpChoiceWidget();
                break;

            case R.id.tutorial:
                // The current command is cancelled before the call check, so it is cancelled even
                // when the tutorial is then refused.
                VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
                        .cancelCurrentCommand();

                if (telephonyManager == null)
                    telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

                // Any state other than idle, ringing or off-hook, refuses the tutorial with a
                // toast and starts nothing.
                if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                    Toast.makeText(VoiceServicePlatformApp.getAppContext(),
                            VoiceServicePlatformApp.getAppContext()
                                    .getString(R.string.phone_in_use_tutorial),
                            Toast.LENGTH_LONG).show();
                    break;
                }

                startTutorial();
                // Set after startTutorial so the tutorial is marked as started from the menu.
                SVoiceTutorialWidget.isTutorialFromSettings = true;
                break;

            case R.id.settingscreen:
                i = new Intent(this, SettingsScreen.class);
                startActivity(i);
                returnVal = true;
                break;

            case R.id.helpMenu:
                returnVal = displayHelpMenu(returnVal);
                break;

            // Flips log_enabling_check and makes PCM dumping follow it: disabling log writing
            // turns dumping off, enabling it turns dumping on, both in the stored dumpPCM key and
            // in the static ListeningEngine.dumpPCM flag the engine reads.
            case R.id.securityenablemenu:

                // false here means writing is currently allowed, so the toggle below disables it.
                if (!mSecurityPreference.getBoolean("log_enabling_check", false)) {
                    SVoiceLog.info("SVoiceMainActivity", "Jorvan log check First Block");
                    toggleSecurityCheck();
                    mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", MODE_PRIVATE);

                    // If we are disabling the Log writing we must switch off PCM dumping
                    // as a default feature
                    mPreferences.edit().putBoolean("dumpPCM", false)
                            .commit();
                    ListeningEngine.dumpPCM = false;
                } else {
                    SVoiceLog.info("SVoiceMainActivity", "Jorvan log check Second Block");
                    toggleSecurityCheck();
                    mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", MODE_PRIVATE);

                    // If we are enabling the Log writing we must switch on PCM dumping
                    // As a default feature
                    mPreferences.edit().putBoolean("dumpPCM", true)
                            .commit();
                    ListeningEngine.dumpPCM = true;
                }

                break;

            case R.id.enableUtteranceIdDisplay:
                toggleUtteranceIdDisplay();
                break;

            case R.id.enable_logging:
                toggleEnableLogging();
                break;

            // Each log operation requires SVoiceLog.enableLogging; otherwise a toast is shown,
            // nothing else runs and the result stays the superclass value.
            case R.id.saveLogsToFile:
                if (!SVoiceLog.enableLogging) {
                    Toast.makeText(this, "Please enable logging", Toast.LENGTH_SHORT).show();
                    break;
                }
                returnVal = saveLogsToFile();
                break;

            case R.id.clear_db_logs:
                if (!SVoiceLog.enableLogging) {
                    Toast.makeText(this, "Please enable logging", Toast.LENGTH_SHORT).show();
                    break;
                }
                SVoiceLog.clearDbLogs();
                break;
            case R.id.exportQATCsLogs:
                if (!SVoiceLog.enableLogging) {
                    Toast.makeText(this, "Please enable logging", Toast.LENGTH_SHORT).show();
                    break;
                }
                exportQATCLogs();
                break;

            case R.id.clearQATCsLogs:
                if (!SVoiceLog.enableLogging) {
                    Toast.makeText(this, "Please enable logging", Toast.LENGTH_SHORT).show();
                    break;
                }
                clearQATCLogs();
                break;
            case R.id.nluresponse:
                displayLastNLUResponse();
                break;
            case R.id.enable_asr_metadata:
                // Flips the static flag; the display item's title picks up the change the next
                // time the menu is prepared.
                SessionThread.isASRMetadataEnabled = !SessionThread.isASRMetadataEnabled;
                break;

            case R.id.display_last_asr_metadata:
                displayLastASRMetadata();
                break;
            case R.id.server_ip_port:
                showServerIPAndPort();
                break;
            case R.id.uuidDisplay:
                displayUUID();
                break;

            case R.id.asrOrBoth:
                toggleASROnlyMode();
                break;
            case R.id.enableDisablePcm:
                togglePCMDump();
                break;
            case R.id.displayDumpFileName:
                displayDumpFileName();
                break;
            case R.id.apkVersion:
                showAPKVersion();
                break;
            case R.id.plm_sync_status:
                showPLMSyncDialogBox();
                break;
            case R.id.force_plm:
                forcePLM();
                break;

            case R.id.test_case_details:
                testCaseDetails();
                break;

            case R.id.qa_automation_mode:
                toggleQAAutomationMode();
                break;

            case R.id.hq_automation_mode:
                toggleHQAutomationMode();
                break;

            case R.id.enableTestingMode:
                switchTestingMode();
                break;
            case R.id.enable_new_device_id:
                switchDeviceID();
                break;
            case R.id.fakeGPSLocation:
                enableFakeGPSLocation();
                break;
            case R.id.disablefakeGPSLocation:
                disableFakeGPSLocation();
                break;
            case R.id.chooseServerManually:
                chooseServerManually();
                break;
            case R.id.enable_client_data_portal:
                // Flips the static flag read by the data portal item's title in
                // onPrepareOptionsMenu.
                SamsungDataConstants.useClientDP = !SamsungDataConstants.useClientDP;
                break;

            case R.id.ccl_api_timeout:
                enterCCLTimeoutValue();
                break;

            default:
                break;
        }

        return returnVal;
    }


    /**
     * Shows a dialog prefilled with the current SessionThread.CCL_API_TIMEOUT_VALUE; OK parses the
     * text into that static field and closes, and Cancel closes with no change.
     */
    private void enterCCLTimeoutValue() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.ccl_api_timeout);
        dialog.setTitle(R.string.ccl_api_timeout);
        final EditText timeoutInput = (EditText) dialog.findViewById(R.id.inputEditText);
        timeoutInput.setText(SessionThread.CCL_API_TIMEOUT_VALUE + "");
        // Puts the cursor after the prefilled text, for example at position 2 for "30", so typing
        // appends.
        timeoutInput.setSelection(timeoutInput.getText().toString().length());

        final Button okButton = (Button) dialog.findViewById(R.id.okButton);
        final Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input leaves the dialog open and the value unchanged; text that
                // Integer.parseInt rejects, such as a number above 2147483647, throws
                // NumberFormatException from this handler.
                if (!timeoutInput.getText().toString().isEmpty()) {
                    SessionThread.CCL_API_TIMEOUT_VALUE = Integer.parseInt(timeoutInput.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        // Close the dialog
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }



    /**
     * Clears the window title while the tutorial runs with TalkBack on, keeping the action bar
     * title.
     */
    private void setActivityLabelTalkBack() {

        // The action bar title is set to the app name in both branches; only the window title
        // differs, being empty during a TalkBack tutorial.
        if (SvoiceUIutils.isTalkbackOn(SVoiceMainActivity.this)
                && isTutorialOn) {
            SVoiceMainActivity.this.setTitle("");
            getActionBar().setTitle(R.string.app_name);
        } else {
            SVoiceMainActivity.this.setTitle(getResources().getString(
                    R.string.app_name));
            getActionBar().setTitle(R.string.app_name);
        }
    }



    /**
     * Looks up the platform's action bar title view by its resource name; getIdentifier returns 0
     * when no such id exists and the view may be missing, hence the null checks below.
     */
    private void setActionBarTalkback() {
        int titleId = this.getResources().getIdentifier("action_bar_title",
                "id", "android");
        final TextView yourTextView = (TextView) this.findViewById(titleId);

        if (isTutorialOn
                && SvoiceUIutils.isTalkbackOn(getApplicationContext())) {

            // Swallow accessibility actions on the title during the tutorial
            if (yourTextView != null) {
                // The delegate reports every accessibility action as handled without doing it, so
                // TalkBack actions on the title have no effect during the tutorial.
                yourTextView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public boolean performAccessibilityAction(View host,
                                                              int action, Bundle args) {
                        return true;
                    }
                });
            }
        } else {

            if (yourTextView != null) {
                // Removing the delegate restores normal accessibility actions before the title is
                // made focusable and given focus.
                yourTextView.setAccessibilityDelegate(null);
                yourTextView.setFocusable(true);
                yourTextView.setFocusableInTouchMode(true);

                yourTextView.requestFocus();
                if (SvoiceUIutils.isTalkbackOn(SVoiceMainActivity.this)) {
                    // A focus event carrying the app name as its content description is sent
                    // directly to the title so TalkBack announces the name; the unchecked send
                    // skips the check on whether accessibility is enabled.
                    AccessibilityEvent mEvent = AccessibilityEvent
                            .obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    mEvent.setSource(yourTextView);
                    mEvent.setClassName(yourTextView.getClass().getName());
                    mEvent.setPackageName(yourTextView.getContext()
                            .getPackageName());
                    mEvent.setEnabled(true);
                    mEvent.setContentDescription(this.getResources().getString(
                            R.string.app_name));

                    yourTextView.sendAccessibilityEventUnchecked(mEvent);
                    SVoiceLog.info("SVoiceMainActivity", "Action bar sound Enabled");
                }
            }
        }

    }

    /**
     * commit writes synchronously, so the security handler and the next menu preparation read the
     * new value at once.
     */
    private void toggleSecurityCheck() {
        if (!mSecurityPreference.getBoolean("log_enabling_check", false)) {
            mSecurityPreference.edit().putBoolean("log_enabling_check", true)
                    .commit();
        } else {
            mSecurityPreference.edit().putBoolean("log_enabling_check", false)
                    .commit();
        }
    }

    private void toggleQAAutomationMode() {
        SharedPreferences sharedPrefsEnable = PreferenceManager.getDefaultSharedPreferences(this);
        boolean enableQAAutomation = sharedPrefsEnable.getBoolean("qa_automation_mode", false);

        // The stored value is negated; the branch below tests the old value, so true afterwards
        // means the mode was just turned on.
        sharedPrefsEnable.edit().putBoolean("qa_automation_mode", !enableQAAutomation).commit();

        // The phrase spotter stays off while automation mode is on
        if (!enableQAAutomation) {
            // Turning automation mode on stops the phrase spotter, and turning it off restarts it
            // with this activity.
            RecognitionManager.getInstance().stopPhraseSpotter();
        } else {
            RecognitionManager.getInstance().startPhraseSpotter(SVoiceMainActivity.this);
        }
    }

    private void toggleHQAutomationMode() {
        SharedPreferences sharedPrefsEnable = PreferenceManager.getDefaultSharedPreferences(this);
        boolean enableHQAutomation = sharedPrefsEnable.getBoolean("hq_automation_mode", false);

        // Same toggle as the QA mode but on its own key, with the same phrase spotter handling.
        sharedPrefsEnable.edit().putBoolean("hq_automation_mode", !enableHQAutomation).commit();

        if (!enableHQAutomation) {
            RecognitionManager.getInstance().stopPhraseSpotter();
        } else {
            RecognitionManager.getInstance().startPhraseSpotter(SVoiceMainActivity.this);
        }

    }

    private void toggleEnableLogging() {
        mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", MODE_PRIVATE);
        // Reads enableLogging with a default of true, so an unwritten key is treated as on and the
        // first toggle turns logging off.
        boolean isLoggingEnabled = mPreferences.getBoolean("enableLogging", true);
        if (isLoggingEnabled) {
            // Turning logging off also turns "test mode" off.
            mPreferences.edit().putBoolean("enableLogging", false).commit();
            mPreferences.edit().putBoolean("test mode", false).commit();
        } else {
            mPreferences.edit().putBoolean("enableLogging", true).commit();

            // Turning logging on sets "test mode" only when PCM dumping is on; for example with
            // dumpPCM false, enableLogging becomes true and "test mode" keeps its old value.
            boolean isPCMDumpEnabled = mPreferences.getBoolean("dumpPCM", true);
            if (isPCMDumpEnabled) {
                mPreferences.edit().putBoolean("test mode", true).commit();
            }
        }

        // Apply the updated test mode settings
        setTestModeParameters();
    }
	/**
	 * Returns true once the help hub resource is present, whichever branch runs; otherwise it asks
	 * for the resource to be downloaded and hands back the caller's returnVal unchanged.
	 */
	private boolean displayHelpMenu(boolean returnVal) {
		if (HelpHubCommon.isResourceAvailable(this)) {
			if (HelpHubCommon.isKitkatGUI()) {
				try {
					// The installed help hub's version code picks the extra: version 2 expects a
					// "helphub:section" extra and version 3 a "helphub:appid" extra, while any
					// other version starts nothing.
					int helpHubVersion = getPackageManager().getPackageInfo("com.samsung.helphub", 0).versionCode;
					switch (helpHubVersion) {
					case 2:
						Intent KitkatHubOldIntent = new Intent(
								"com.samsung.helphub.HELP");
						KitkatHubOldIntent.putExtra("helphub:section", "svoice");
						startActivity(KitkatHubOldIntent);
						break;
					case 3:
						Intent KitkatHubNewIntent = new Intent(
								"com.samsung.helphub.HELP");
						KitkatHubNewIntent.putExtra("helphub:appid", "s_voice");
						startActivity(KitkatHubNewIntent);
						break;
					default:
						break;
					}
				} catch (PackageManager.NameNotFoundException e) {
					// A missing help hub package is only logged, and the method still reports
					// true.
					e.printStackTrace();
				}
			} else {
				Intent MyUserGuiNew = new Intent("com.samsung.helphub.HELP");
				MyUserGuiNew.putExtra("helphub:section", "svoice");
				startActivity(MyUserGuiNew);
			}
			returnVal = true;

		} else {
			HelpHubCommon.requestDownloadingResource(this);

		}
		return returnVal;
	}
	private void displayLastNLUResponse() {
		final Dialog nluResponseDialog = new Dialog(this);
		nluResponseDialog.setContentView(R.layout.nluresponsedialog);
		TextView contentText = (TextView) nluResponseDialog
				.findViewById(R.id.contentText);
		initDialog(nluResponseDialog);
		// Starts on the newest response; with an empty list this gives -1, which the size check
		// below keeps from being used as an index.
		this.currentListItem = ClientSDKManager.lastNluResponseList.size() - 1;
		changeVisibility(nluResponseDialog);
		if (ClientSDKManager.lastNluResponseList.size() == 0) {
			contentText.setText(R.string.error_no_agent);
		} else {
			contentText.setText((ClientSDKManager.lastNluResponseList
					.get(currentListItem)));
		}
		nluResponseDialog.show();

	}

	
	/**
	 * Asks for a file name and exports the QA test-case log into the "N66_SVoice/QALogs" folder
	 * when OK is pressed.
	 */
	private void exportQATCLogs() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View qaTCsView = inflater.inflate(R.layout.qa_dump_file_dialog,
				null);
		alert.setView(qaTCsView);
		alert.setTitle(R.string.qa_tc_logDetails);
		final EditText qaFileNameTxt = (EditText) qaTCsView
				.findViewById(R.id.qa_file_name_value);

		// Kept because inside the anonymous listener "this" is the listener, while the follow-up
		// dialog needs the activity as its context.
		final SVoiceMainActivity activity = this;
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String fileName = qaFileNameTxt
						.getText().toString();
				// The extension is always appended, so an entry of "run1" becomes "run1.txt", and
				// an entry that already ends in ".txt" gets a second one.
				fileName += ".txt";
				Bundle data = new Bundle();
				data.putString("folder", "N66_SVoice/QALogs");
				data.putString("fileName", fileName);
				SVoiceLog.exportQATcsLogtoFile(data);
				dialog.cancel();
				// A second dialog confirms the saved path, built from the folder name and the
				// final file name.
				AlertDialog.Builder alert = new AlertDialog.Builder(
						activity);
				alert.setMessage("File saved at N66_SVoice/QALogs/"
						+ fileName);
				alert.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				AlertDialog alert1 = alert.create();
				alert1.show();
			}
		});
		alert.show();
	}
	
	/**
	 * Resets the test-case id, sub-id and running count that testCaseDetails reads, then clears
	 * the stored QA log data, so the next test case shown starts at 1.
	 */
	private void clearQATCLogs() {
		mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
		mPreferences.edit().putInt("tc_sub_id", 0).commit();
		mPreferences.edit().putInt("tc_id", 0).commit();
		mPreferences.edit().putLong("running_count", 0).commit();
		SVoiceLog.clearQATcsLogData();
	}
	
	/**
	 * Always returns true; the log is written only from the OK handler, and cancelling writes
	 * nothing.
	 */
	private boolean saveLogsToFile() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View v = inflater.inflate(R.layout.log_pref, null);
		alert.setView(v);
		alert.setTitle(R.string.logDetails);
		final EditText fileNameTxt = (EditText) v.findViewById(R.id.fileName);
		final EditText dateTxt = (EditText) v.findViewById(R.id.date);
		final EditText timeTxt = (EditText) v.findViewById(R.id.time);
		Calendar calendar = Calendar.getInstance();
		// Date and time are prefilled from one Calendar reading with US-locale patterns, such as
		// "05/03/2024" and "14:07:09", and stay editable before they are passed on with the file
		// name.
		SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		dateTxt.setText(mdformat.format(calendar.getTime()));
		mdformat = new SimpleDateFormat("HH:mm:ss", Locale.US);
		timeTxt.setText(mdformat.format(calendar.getTime()));
		fileNameTxt.setText(R.string.logFileNameValue);
		final SVoiceMainActivity activity = this;
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String fileName = "", date = "", time = "";
					fileName = fileNameTxt.getText().toString();
					date = dateTxt.getText().toString();
					time = timeTxt.getText().toString();
					// As with the QA export, ".txt" is added whatever the user typed.
					fileName = fileName + ".txt";
					Bundle data = new Bundle();
					data.putString("folder", "N66_SVoice/Logs");
					data.putString("fileName", fileName);
					data.putString("date", date);
					data.putString("time", time);
					SVoiceLog.saveLogIntoFile(data);
					dialog.cancel();
					AlertDialog.Builder alert = new AlertDialog.Builder(activity);
					alert.setMessage("File saved at N66_SVoice/Logs/" + fileName);
					alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					AlertDialog alert1 = alert.create();
					alert1.show();
			}
		});

		alert.setNegativeButton(R.string.cancel,	new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alert.show();

		return true;
	}
	
	/**
	 * Shows the device's unique identifier on one line and the static
	 * SessionThread.currentSessionId on the next.
	 */
	private void displayUUID() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		String msg = getResources().getString(R.string.deviceUniqueIDString) + DeviceInfo
				.getInstance(VoiceServicePlatformApp.getAppContext())
				.getUniqueDeviceIdentifier() + "\n";
		msg += getResources().getString(R.string.sessionIDString) + SessionThread.currentSessionId;
		alert.setMessage(msg);
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		AlertDialog alert1 = alert.create();
		alert1.show();

	}
	
	/**
	 * Flips the static SessionThread.isOnlyASRTest flag.
	 */
	private void toggleASROnlyMode() {
		if(SessionThread.isOnlyASRTest) {
			SessionThread.isOnlyASRTest = false;
		} else {
			SessionThread.isOnlyASRTest = true;
		}
	}
	
	/**
	 * Toggles PCM dumping in "qa_tc_id_pref"; a missing "dumpPCM" key counts as on, so the first
	 * call on fresh preferences turns it off.
	 */
	private void togglePCMDump() {
		mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
		if(mPreferences.getBoolean("dumpPCM", true)) {
			mPreferences.edit().putBoolean("dumpPCM", false).commit();
			// Turning dumping off also clears "test mode".
			mPreferences.edit().putBoolean("test mode", false).commit();
		} else {
			mPreferences.edit().putBoolean("dumpPCM", true).commit();
			// Turning dumping on sets "test mode" only when "enableLogging" is on, or absent,
			// which counts as on; with logging off, dumping is on but test mode stays off.
			if(mPreferences.getBoolean("enableLogging", true)) {
				mPreferences.edit().putBoolean("test mode", true).commit();
			}
		}
		// Runs after the commits so the updated flags are what it sees.
		setTestModeParameters();
	}
	
	private void displayDumpFileName() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// Shows both file names kept by ListeningEngine, the one dumped with NS and the one dumped
		// before NS.
		alert.setMessage("With NS : " + ListeningEngine.dumperFileName + "\n Without NS : " + ListeningEngine.preDumperFileName);
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alert1 = alert.create();
		alert1.show();
	}
	
	private void showAPKVersion() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		String version = null;
		try {
			// Reads this app's own versionName; if the lookup fails the error is logged and the
			// dialog opens with a null message.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e2) {
			String TAG = "tag";
			Log.e(TAG, e2.getMessage());
		}
		alert.setTitle("Apk Version");
		alert.setMessage(version);
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alert1 = alert.create();
		alert1.show();
	}
	
	/**
	 * PLMUtils.requestSync is called only when OK is pressed; cancel just closes the dialog.
	 */
	private void forcePLM() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Do you want to do Force PLM Sync ?");
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SVoiceLog.info("SVoiceMainActivity", "PLM :: calling initPLMSyncManager from SVoice Act options");
				PLMUtils.requestSync(true,SVoiceMainActivity.this);
				dialog.cancel();
			}
		});
		alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alert1 = alert.create();
		alert1.show();
	}
	
	/**
	 * Flips "enableUtteranceIdDisplay"; a missing key counts as off, so the first call turns it
	 * on.
	 */
	private void toggleUtteranceIdDisplay() {
		mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
		if(mPreferences.getBoolean("enableUtteranceIdDisplay", false)) {
			mPreferences.edit().putBoolean("enableUtteranceIdDisplay", false).commit();
		} else {
			mPreferences.edit().putBoolean("enableUtteranceIdDisplay", true).commit();			
		}
	}
	
	/**
	 * The TTS player's current state, not the stored setting, decides the direction, and both the
	 * "voicefeedback" setting and the player are then set to the opposite value so they match.
	 */
	private void toggleVoicePrompt() {
		final String feedback = "voicefeedback";
		if (SessionRuntime.getInstance().getTTSPlayerInstance().getState()) {
			SVFSettings.getInstance().setter(
					VoiceServicePlatformApp.getAppContext(), feedback, false);
			SessionRuntime.getInstance().getTTSPlayerInstance().setTTSState((false));
		} else {
			SVFSettings.getInstance().setter(
					VoiceServicePlatformApp.getAppContext(), feedback, true);
			SessionRuntime.getInstance().getTTSPlayerInstance().setTTSState((true));
		}
	}
	
	/**
	 * Builds one message from the server host and port constants plus the NLU bin and data
	 * versions in the "nlu_version" preferences, which show as empty when not stored.
	 */
	private void showServerIPAndPort() {
		StringBuilder sb = new StringBuilder();
		sb.append(" Server IP : ").append(SamsungDataConstants.SERVER_HOST_IP);
		sb.append("\n Server port : ").append(SamsungDataConstants.PORT);
		SharedPreferences sp = getSharedPreferences("nlu_version", Context.MODE_PRIVATE);
		String engineVersion = "NLU bin :  " + sp.getString("nlu_bin", "") + " \n NLU Data : " + sp.getString("nlu_data", "");
		sb.append("\n Engine version : \n ").append(engineVersion);
		AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
		builder3.setMessage(sb.toString());
		builder3.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		AlertDialog alert11 = builder3.create();
		alert11.show();
	}
	
	private void displayLastASRMetadata() {
		String message;
		// Metadata is shown only when recording is enabled and a response exists; otherwise a
		// fixed "not recorded" message appears.
		if(SessionThread.isASRMetadataEnabled && SessionThread.asrMeta != null) {
			message = SessionThread.asrMeta;
		} else {
			message = "No ASR engine response is recorded";
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Last ASR engine response MetaData");
		alert.setMessage(message.trim());
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		AlertDialog alert1 = alert.create();
		alert1.show();
	}
	
	/**
	 * Dialog for stepping through QA test cases: it offers the next id, lets the user adjust it,
	 * and on start stores the id and logs a pass or fail status.
	 */
	private void testCaseDetails() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);

		final View view = inflater.inflate(R.layout.qa_tc_layout_complete, null);
		alert.setView(view);
		alert.setTitle("Test Case Details");
		final EditText testCaseId = (EditText) view.findViewById(R.id.tc_id_value);
		final RadioButton radioPass = (RadioButton) view.findViewById(R.id.radio_pass);
		final RadioButton radioFail = (RadioButton) view.findViewById(R.id.radio_fail);

		final Button tcInc = (Button) view.findViewById(R.id.tc_inc);
		final Button tcDec = (Button) view.findViewById(R.id.tc_dec);

		final EditText runningCountValue = (EditText) view.findViewById(R.id.running_count_value);

		mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
		int tcId = mPreferences.getInt("tc_id", 0);
		long runningCountVal = mPreferences.getLong("running_count", 0);

		// Offers the stored id plus one as the next case, so a stored tc_id of 4 shows 5, and
		// fresh or cleared preferences show 1.
		testCaseId.setText("" + (tcId +1));
		runningCountValue.setText("" + runningCountVal);

		// The minus and plus buttons parse the current text and write back one less or one more;
		// text that is not an integer leaves the field as it is and shows a toast.
		tcDec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tcIdDec = 0;
				try {
					tcIdDec = Integer.parseInt(testCaseId.getText().toString());
					testCaseId.setText("" + (tcIdDec - 1));
				} catch (NumberFormatException e) {
					showToast("Please Enter only integer values");
				}
			}
		});

		tcInc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tcIdInc = 0;
				try {
					tcIdInc = Integer.parseInt(testCaseId.getText().toString());
					testCaseId.setText("" + (tcIdInc + 1));
				} catch (NumberFormatException e) {
					showToast("Please Enter only integer values");
				}
			}
		});

		alert.setPositiveButton(R.string.tc_start, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int qaTCId;
				try {
					// On start the typed id is stored as the new tc_id before any status is
					// logged, so the next dialog offers it plus one.
					qaTCId = Integer.parseInt(""	+ testCaseId.getText());
					mPreferences.edit().putInt("tc_id", qaTCId).commit();
					// A status line is logged only for an id above zero with one radio selected;
					// an id of 0 or no selection stores the id without logging.
					if(qaTCId > 0 && (radioPass.isChecked() || radioFail.isChecked())) {
						if(radioPass.isChecked()) {
							SVoiceLog.saveQALogIntoDB("|STATUS|PASS");
						} else {
							SVoiceLog.saveQALogIntoDB("|STATUS|FAIL");
						}
					}
					// Each started test case resets its sub-id to 0.
					mPreferences.edit().putInt("tc_sub_id", 0).commit();
					dialog.cancel();
				} catch (NumberFormatException e) {
					// A non-integer id stores nothing, resets nothing and only shows a toast.
					showToast("Please Enter only integer values");
				}
			}
		});

		// These two listeners keep the pair mutually exclusive, so whichever button was just
		// clicked ends up as the only checked one.
		radioPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(radioPass.isChecked()) {
					radioPass.setChecked(true);
					radioFail.setChecked(false);
				} else {
					radioPass.setChecked(false);
					radioFail.setChecked(true);
				}
			}
		});

		radioFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(radioFail.isChecked()) {
					radioFail.setChecked(true);
					radioPass.setChecked(false);
				} else {
					radioFail.setChecked(false);
					radioPass.setChecked(true);
				}
			}
		});

		alert.show();
	}
	
	/**
	 * A missing "test mode" key counts as on, so the first call turns test mode, PCM dumping and
	 * logging off together; the next call turns all three on.
	 */
	private void switchTestingMode() {
		mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
		if(mPreferences.getBoolean("test mode", true)) {
			mPreferences.edit().putBoolean("test mode", false).commit();
			mPreferences.edit().putBoolean("dumpPCM", false).commit();
			mPreferences.edit().putBoolean("enableLogging", false).commit();
		} else {
			mPreferences.edit().putBoolean("test mode", true).commit();
			mPreferences.edit().putBoolean("dumpPCM", true).commit();
			mPreferences.edit().putBoolean("enableLogging", true).commit();
		}
		setTestModeParameters();
	}
	
	/**
	 * Registers the PDS callback and then starts the wipe service with the
	 * "com.svoice.upload.WIPE" action; the callback is registered first so the wipe result can
	 * reach it.
	 */
	private void switchDeviceID() {
		PLMUtils.PdssCallbacks pdsCallbacks = new PLMUtils.PdssCallbacks() {
			@Override
			public void onPdsWipe(boolean result) {
				Message msg = new Message();
				msg.what = SHOW_RESPONSE;
				String response;
				if(result) {
					response = "PDS Wipe successful";
					// On success the settings preferences are cleared first, then the default
					// preferences below.
					SVFSettings.getInstance().clearSettingsPreferennces(SVoiceMainActivity.this);
					// Clear default preferences and flip the SHA-256 device id choice, then restart
					// the process
					final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SVoiceMainActivity.this);
					// The current "choose_SHA256_device_id" value is read before clear() runs in
					// the same editor, so the stored flag ends up as its opposite; a missing key
					// counts as true and becomes false.
					settings.edit().clear().putBoolean("choose_SHA256_device_id", !settings.getBoolean("choose_SHA256_device_id", true)).commit();
					msg.obj = response;
					// commit() writes synchronously, so the cleared preferences and the flipped
					// flag are stored before the process ends.
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					response = "PDS Wipe failed";
					msg.obj = response;
				}
			}
			@Override
			public void onPdsError() {
				Message msg = new Message();
				msg.what = SHOW_RESPONSE;
				msg.obj = "PDS Wipe failed";
			}
			@Override
			public void onPdsOpen(boolean result) {}
			@Override
			public void onPdsClose(boolean result) {}
		};
		PLMUtils.registerPdssCallback(pdsCallbacks);
		Intent intent =  new Intent();
		intent.setAction("com.svoice.upload.WIPE");
		startService(intent);
	}

	/**
	 * Only ever writes false, so it turns the fake GPS flag off but never back on.
	 */
	private void disableFakeGPSLocation() {
		mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
		mPreferences.edit().putBoolean("enable_fake_gps", false).commit();
	}

    /**
     * Shows a dialog for entering coordinates; only the OK button stores anything, and it also
     * turns the "enable_fake_gps" flag on.
     */
    private void enableFakeGPSLocation() {
        AlertDialog.Builder dialog_gps = new AlertDialog.Builder(this);
        View view_gps = LayoutInflater.from(this).inflate(
                R.layout.fake_gps_location_enter, null);
        dialog_gps.setView(view_gps);
        dialog_gps.setTitle("Enter location co-ordinates");

        final EditText latitude = (EditText) view_gps
                .findViewById(R.id.item_latitude);
        final EditText longitude = (EditText) view_gps
                .findViewById(R.id.item_longitude);

        // Signed and decimal flags let negative and fractional degrees be typed, for example
        // -33.86.
        latitude.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_SIGNED
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        longitude.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_SIGNED
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Runs while the dialog is being built, before any button is pressed, so it happens even
        // if the user then presses Cancel.
        disableFakeGPSLocation();

        dialog_gps.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // LOC: Set longitude and latitude
                        try {
                            // Coordinates are stored as the typed text without parsing; each edit
                            // is committed separately and synchronously.
                            mPreferences.edit()
                                    .putString("latitude",
                                            latitude.getText().toString())
                                    .commit();
                            mPreferences
                                    .edit()
                                    .putString("longitude",
                                            longitude.getText().toString())
                                    .commit();
                            // The flag is written after both coordinates, so it is never set
                            // without them having been stored first.
                            mPreferences.edit()
                                    .putBoolean("enable_fake_gps", true)
                                    .commit();
                        } catch (Exception e) {
                            // On failure the stack trace is printed and the dialog still closes.
                            e.printStackTrace();
                        }

                        dialog.cancel();
                    }
                });

        dialog_gps.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // We do not want to do anything if the user presses cancel
                dialog.cancel();
            }
        });

        dialog_gps.show();

    }

    /**
     * Order matters: the static host and port must be set before openServerSession so the new
     * session uses them. After reconnecting, it requests a PLM sync and then persists both values
     * as strings in SettingsValueDB, e.g. port 443 is stored as "443".
     */
    public void setServerSpecs(String serverIp, int port) {
        SamsungDataConstants.SERVER_HOST_IP = serverIp;
        SamsungDataConstants.PORT = port;
        SamsungDataConstants.IP_PORT_CHANGED = true;
        VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
                .closeSessionToChangeServer();
        VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
                .openServerSession();

        //send plm request to newly selected server
        PLMUtils.requestSync(true, this);

        // The LIKE patterns contain no wildcards, so each update targets the row whose field_name
        // equals the key.
        String SERVER_IP_KEY = "server_ip";
        ContentValues values = new ContentValues();
        values.put("value", String.valueOf(serverIp));
        VoiceServicePlatformApp
                .getAppContext()
                .getContentResolver()
                .update(SettingsValueDB.CONTENT_URI, values,
                        "field_name LIKE '" + SERVER_IP_KEY
                                + "'", null);
        ContentValues values1 = new ContentValues();
        values1.put("value", String.valueOf(port));
        VoiceServicePlatformApp
                .getAppContext()
                .getContentResolver()
                .update(SettingsValueDB.CONTENT_URI, values1,
                        "field_name LIKE 'port'", null);
        SVoiceLog.debug("SVoiceMainActivity",
                "" + SamsungDataConstants.SERVER_HOST_IP + " , "
                        + SamsungDataConstants.PORT);
    }

    /**
     * Builds the server picker from saved choices; submit maps the checked button and TLS toggle
     * to a host and port, saves them, then calls setServerSpecs.
     */
    private void chooseServerManually() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.choose_server_manually);
        dialog.setTitle(R.string.chooseServerManually);
        // Replaces the activity-wide preferences handle, which every later use of mPreferences
        // then shares.
        mPreferences = getSharedPreferences("select_server", Context.MODE_PRIVATE);

        RadioGroup rg1 = (RadioGroup) dialog.findViewById(R.id.serverGroup);
        final ToggleButton tlsButton = (ToggleButton) dialog.findViewById(R.id.tlsBtn);
        rg1.clearCheck();
        // The checked button id is stored as a string and parsed back; with nothing saved, the
        // KR_ip button is checked.
        rg1.check(Integer.valueOf(mPreferences.getString("serverChecked", String.valueOf(R.id.KR_ip))));
        // With nothing saved, the toggle starts from the current USE_TLS value.
        tlsButton.setChecked(Boolean.valueOf(mPreferences.getString("tlsChecked", String.valueOf(SamsungDataConstants.USE_TLS))));

        Button submitButton = (Button) dialog.findViewById(R.id.submitServerSelected);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelServerSelected);

        final RadioGroup rg = rg1;

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Start from the current server, which the default branch keeps when no known
                // button is checked, for example when getCheckedRadioButtonId returns -1.
                String serverIptoSet = SamsungDataConstants.SERVER_HOST_IP;
                String serverPorttoSet = String.valueOf(SamsungDataConstants.PORT);
                mPreferences.edit()
                        .putString("serverChecked", String.valueOf(rg.getCheckedRadioButtonId())).commit();
                // TLS takes effect on the shared constant immediately, before the host is chosen
                // or any parsing can fail.
                boolean tls = tlsButton.isChecked();
                SamsungDataConstants.USE_TLS = tls;
                mPreferences.edit().putString("tlsChecked", String.valueOf(tls)).commit();

                // Each known button maps to one fixed host; the port is 443 with TLS on and 80
                // with it off, so QA with TLS gives port "443".
                switch (rg.getCheckedRadioButtonId()) {
                case R.id.SANDBOX_ip:
                    serverIptoSet = "alpha.speech-host.example";
                    if(tlsButton.isChecked()) {
                        serverPorttoSet = String.valueOf(443);
                    } else {
                        serverPorttoSet = String.valueOf(80);
                    }

                    break;
                case R.id.QA_ip:
                    serverIptoSet = "beta.speech-host.example";
                    if(tlsButton.isChecked()) {
                        serverPorttoSet = String.valueOf(443);
                    } else {
                        serverPorttoSet = String.valueOf(80);
                    }
                    break;
                case R.id.KR_ip:
                    serverIptoSet = "gamma.speech-host.example";
                    if(tlsButton.isChecked()) {
                        serverPorttoSet = String.valueOf(443);
                    } else {
                        serverPorttoSet = String.valueOf(80);
                    }

                    break;
                  case R.id.US_ip:
                    serverIptoSet = "delta.speech-host.example";
                    if(tlsButton.isChecked()) {
                        serverPorttoSet = String.valueOf(443);
                    } else {
                        serverPorttoSet = String.valueOf(80);
                    }
                    break;
                default:
                    serverIptoSet = SamsungDataConstants.SERVER_HOST_IP;
                    serverPorttoSet = String.valueOf(SamsungDataConstants.PORT);
                    break;
                }
                    // Values go through the preferences as strings and are read back below; the
                    // fallback defaults only apply if a key is missing.
                    mPreferences.edit().putString("serverIp", serverIptoSet).commit();
                    mPreferences.edit().putString("serverPort", serverPorttoSet).commit();

                try {
                    // A port that fails to parse shows a toast and returns early: the dialog stays
                    // open and setServerSpecs is not called, though the selection and TLS choice
                    // are already saved.
                    serverPortChangeManually = Integer.parseInt(mPreferences.getString("serverPort", String.valueOf(443)));
                } catch (NumberFormatException numfe) {
                    Toast.makeText(VoiceServicePlatformApp.getAppContext(),
                            "Invalid Port Number", Toast.LENGTH_LONG).show();
                    return;
                }

                // The fallback host is used only when "serverIp" is absent, which the commit just
                // above rules out.
                serverIpChangeManually = mPreferences.getString("serverIp", "alpha.speech-host.example");
                setServerSpecs(serverIpChangeManually, serverPortChangeManually);
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Applies the test mode options stored in the preferences: PCM dumping
     * and logging.
     */
    private void setTestModeParameters() {
        // Reads from whichever file mPreferences currently points to, so it depends on whether
        // chooseServerManually has run.
        ListeningEngine.dumpPCM = mPreferences.getBoolean("dumpPCM", false);
        SVoiceLog.enableLogging = mPreferences.getBoolean("enableLogging",
                false);
    }

    /**
     * Wires the NLU response dialog. Prev and next change currentListItem by one, refresh button
     * visibility, then show the entry at the new index only when the list is not empty and the
     * index is not negative.
     */
    private void initDialog(final Dialog dialog){
        dialog.setTitle(getResources().getString(
                R.string.nluresponse));
        final TextView  prevBtn  =  (TextView) dialog.findViewById(R.id.prevBtn);
        final TextView nextBtn   =  (TextView) dialog.findViewById(R.id.nextBtn);
        TextView okBtn    =  (TextView) dialog.findViewById(R.id.OkBtn);
        final TextView contentText  =  (TextView) dialog.findViewById(R.id.contentText);

        prevBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Visibility is refreshed before the text so the buttons match the new index.
                currentListItem--;
                changeVisibility(dialog);
                if(ClientSDKManager.lastNluResponseList.size()>0  && currentListItem >= 0)
                    contentText.setText(ClientSDKManager.lastNluResponseList.get(currentListItem));
            }

        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentListItem++;
                changeVisibility(dialog);
                if(ClientSDKManager.lastNluResponseList.size()>0  && currentListItem >= 0)
                contentText.setText(ClientSDKManager.lastNluResponseList.get(currentListItem));
            }

        });
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
    }

    /**
     * Chooses which arrows show from the list size and current index. With three entries, index 0
     * shows only next, index 2 only prev, and index 1 both. A single entry at index 0, or an empty
     * list, hides both.
     */
    private void changeVisibility(Dialog dialog){
        final TextView  prevBtn  =  (TextView) dialog.findViewById(R.id.prevBtn);
        final TextView nextBtn   =  (TextView) dialog.findViewById(R.id.nextBtn);
        if(ClientSDKManager.lastNluResponseList.size() ==1 && currentListItem == 0){
            prevBtn.setVisibility(View.INVISIBLE);
            nextBtn.setVisibility(View.INVISIBLE);
        }
        else if(ClientSDKManager.lastNluResponseList.size() >1){
            if(currentListItem == 0){
                prevBtn.setVisibility(View.INVISIBLE);
                nextBtn.setVisibility(View.VISIBLE);
            }
            else if(currentListItem == ClientSDKManager.lastNluResponseList.size()-1){
                prevBtn.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.INVISIBLE);
            }
            else {
                prevBtn.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.VISIBLE);
            }
        }
        else {
            prevBtn.setVisibility(View.INVISIBLE);
            nextBtn.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Shows the status text from PLMUtils.getPLMStatus in an alert whose only button closes it.
     */
    private void showPLMSyncDialogBox(){
        String status = PLMUtils.getPLMStatus(this);
        AlertDialog.Builder fileNamesBuilder = new AlertDialog.Builder(this);
        fileNamesBuilder.setMessage(status);

        fileNamesBuilder.setNegativeButton(R.string.Close, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog displayAlertDialog = fileNamesBuilder.create();
        displayAlertDialog.show();
    }

    /**
     * Always reports true; the "menu" preference check has no effect.
     * @return true
     */
    private boolean isSamsungSDK() {
        String restoredText = PreferenceManager.getDefaultSharedPreferences(this).getString("menu", null);
        if (restoredText != null && restoredText.equals("samsung_sdk")) {
        }
        return true;
    }

    /**
     * Gates both starting and stopping of the phrase spotter.
     */
    private boolean isWakeUpOn() {
        return SVFSettings.isWakeUpEnabled();
    }

    /**
     * The spotter is stopped before the id is resolved, so it stays stopped even when no intent
     * matches and nothing is launched.
     */
    private void handleCustomCommand(int command) {
        RecognitionManager.getInstance().stopPhraseSpotter();
        Intent intent = CustomWakeUpResolver.getIntentById(command);
        if(intent!=null) {
            startActivity(intent);
        }
    }

    /**
     * Seamless results restart recognition at once. Otherwise the code acts only when
     * RecognitionManager is in state 1: result 1 takes the default wake-up path, and any other
     * value is treated as a custom command id.
     */
    @Override
    public void onPhraseRecognized(final String strResult, final int intResult,
            final boolean seamless) {
        if (seamless) {
            seamlessStartRecognition(seamless, 0);
        } else {
            int state = RecognitionManager.getInstance().getState();
            switch (state) {
            case 1:
                // if we detected the default S Voice wakeup word
                if (intResult == 1) {
                    // let's start S Voice using the normal running state
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // System state is checked inside the Runnable because it can
                                // change before the UI thread runs it.
                                if(StateManager.getInstance().getSystemState()==1) {
                                seamlessStartRecognition(false, 0);
                            }
                        }
                    });
                } else {
                    // if we detected a custom wakeup word
                    handleCustomCommand(intResult);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Logging only; this callback has no other effect.
     */
    @Override
    public void onStartRecognition() {
        SVoiceLog.info("SVoiceMainActivity", "onStartRecognition");
    }

    /**
     * Engine changes are ignored here.
     */
    @Override
    public void onRecognitionEngineChanged(RecognitionEngine newEngine) {
    }

    @Override
    public void onEndRecognition() {
        SVoiceLog.info("SVoiceMainActivity", "onEndRecognition");
    }

    /**
     * Keeps only the newest level queued as message 4. Outside system state 3, a pending update is
     * cancelled and no new one is sent.
     */
    @Override
    public void onRMSLevel(int rms) {
        mRMS = rms;
        mHandler.removeMessages(UPDATE_LISTENING);

        if (StateManager.getInstance().getSystemState() == 3) {
                mHandler.sendEmptyMessage(UPDATE_LISTENING);
        }
    }

    /**
     * Nothing to do before listening starts.
     */
    @Override
    public void onListeningGettingReady() {
    }

    /**
     * Cancels messages 14 and 16, which onTtsStop schedules, so a new utterance is not followed by
     * leftovers from the previous one. Since isSamsungSDK always returns true, the spotter stop
     * depends only on the wake-up setting.
     */
    @Override
    public void onTtsStart() {
        mHandler.removeMessages(FINISH_ACTIVITY);
        mHandler.removeMessages(STOP_BT_SCO);
        Log.d("Test", "onTtsStart");

        if (isSamsungSDK() && isWakeUpOn()) {
            RecognitionManager.getInstance().stopPhraseSpotter();
        }
    }

    @Override
    public void onTtsStop() {
        // remove the hiding of the TTS icon,
        // we are going to stop it now, no need to update it
        mHandler.removeMessages(FINISH_ACTIVITY);

        // Message 14 is scheduled only in mini mode while system state is 1, five seconds after
        // TTS stops.
        if (MiniModeUtils.isSVoiceMiniMode() && StateManager.getInstance().getSystemState() == 1) {
                mHandler.sendEmptyMessageDelayed(FINISH_ACTIVITY, 5000);
                SVoiceLog.info("SVoiceMainActivity",
                        "Dana : in onTtsStop() Mini Mode is "
                                + MiniModeUtils.isSVoiceMiniMode()
                                + " isMicIdleFirstTimeForMiniMode "
                                + isMicIdleFirstTimeForMiniMode);
        }
        Log.d("Test", "onTTSStop ");

        // The flag is cleared before recognition restarts, so each request to read missed events
        // triggers one restart; otherwise message 16 is sent after 50 ms.
        if(getDoReadMissedEvents()) {
            setDoReadMissedEvent(false);
            seamlessStartRecognition(false, 0);
        } else {
                Log.d("Test", "onTTSStop : STOP_BT_SCO");
            mHandler.sendEmptyMessageDelayed(STOP_BT_SCO, 50);
        }

        // Unless either automation preference is on, schedules message 8 after 100 ms with
        // completion status 1, the same code and bundle key startSpotter uses for its retry.
        if(isSamsungSDK() && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("qa_automation_mode", false)
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("hq_automation_mode", false)){
            // Removing first means a pending retry from startSpotter is replaced rather than
            // joined.
            mHandler.removeMessages(START_SPOTTER);
            Bundle params = new Bundle(1);
            params.putInt("ttsCompletionStatus", 1);
            Message msg = mHandler.obtainMessage(START_SPOTTER, params);
            mHandler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * Picks the scroll position from the last two children of scrollLayout. ViewGroup.getChildAt
     * returns null for an index out of range, so with one child lastSystemBubble is null.
     */
    private void scrollToTop() {
        if (scrollLayout != null && mScrollView != null) {

            int numViews = scrollLayout.getChildCount();
            final View latestView = scrollLayout.getChildAt(numViews - 1);
            // get a handler of last system widget considering there exists a
            // last
            // user widget is also present
            final View lastSystemBubble = scrollLayout.getChildAt(numViews - 2);

            // A special position is used only when the newest view is taller than 357 px and an
            // earlier child exists, or the newest view is a NewsFlipBoardWidget. Anything else
            // scrolls to the bottom.
            if (((latestView != null && latestView.getHeight() > 357 && lastSystemBubble != null) || ((latestView != null) && (latestView instanceof NewsFlipBoardWidget)))
                    ) {
                // Branch order matters: an ExampleCommandWidget as newest or previous child wins
                // over the type checks below. The 10 px offset leaves a margin, so a view whose
                // top is 1200 scrolls to 1190.
                if (latestView instanceof ExampleCommandWidget) {
                    mScrollView.scrollTo(0, (latestView.getTop()-10));
                }else if (lastSystemBubble instanceof ExampleCommandWidget) {
                    mScrollView.scrollTo(0, (lastSystemBubble.getTop()-10));
                }
                else if (lastSystemBubble instanceof SystemWidget) {
                        mScrollView.scrollTo(0, (scrollLayout.getHeight()));
                } else if (latestView instanceof NewsFlipBoardWidget) {
                    // we scroll to the top of the last system widget
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mScrollView != null) {
                                mScrollView.scrollTo(
                                        0,
                                        lastSystemBubble.getTop() - 10
                                                );
                            }

                        }
                    });

                } else if ((latestView instanceof ShowIncomingMessageWidget) || (latestView instanceof MultipleMessageReadoutWidget)) {

                    // we scroll to bottom of the screen
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mScrollView != null) {
                                mScrollView.scrollTo(0,
                                        scrollLayout.getHeight());
                            }

                        }
                    });
                } else {
                    // we make last system widget's top point where scroll
                    // layout should be shown
                    mScrollView.scrollTo(0,
                            (lastSystemBubble.getTop()-10));
                }
            }

            else {
                // Scrolling to the layout's full height reaches the end, as ScrollView clamps
                // positions past its range.
                mScrollView.scrollTo(0, scrollLayout.getHeight());
            }
        }
    }

    /**
     * Starts the phrase spotter when idle, or posts a retry while the GUI
     * controller is running.
     *
     * @param ttsCompletionStatus
     *            value of the completion extra of the TTS completion intent
     */
    private void startSpotter(int ttsCompletionStatus) {

        if (GUIController.getGuiControllerInstance().isRunning()) {

            // in case we are still in the GUI thread,
            // post an non-urgent message to run this method
            // later when the GUI thread is free
            mHandler.removeMessages(START_SPOTTER);
            // Uses the same message code and bundle as onTtsStop, so retries replace one another
            // every 100 ms until the GUI controller stops running.
            Bundle params = new Bundle(1);
            params.putInt("ttsCompletionStatus", ttsCompletionStatus);
            Message msg = mHandler.obtainMessage(START_SPOTTER, params);
            mHandler.sendMessageDelayed(msg, 100);

        } else {

            // the spotter is only started in the idle state
            if (StateManager.getInstance().getSystemState() == 1) {

                // Status 1 skips the TTS speaking check; any other status also needs the TTS
                // player to be silent. The SpotterEngine.isActive guard keeps an already active
                // spotter from being started again.
                if (ttsCompletionStatus == 1) {
                    if (isWakeUpOn() && VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().isSVoiceGUIInForgound() && !SpotterEngine.isActive) {
                        RecognitionManager.getInstance().startPhraseSpotter(this);
                    }
                } else {
                    if (isWakeUpOn() && !SessionRuntime
                            .getInstance().getTTSPlayerInstance().isSpeaking()
                            && VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().isSVoiceGUIInForgound()  && !SpotterEngine.isActive) {
                        RecognitionManager.getInstance().startPhraseSpotter(
                                this);
                    }
                }

            }
        }
    }

    /**
     * Reports 1 when an active network exists and is connected. Otherwise it reports 2, which
     * includes having no active network at all.
     */
    public void updateNetworkState(){
        ConnectivityManager conMgr =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if(conMgr.getActiveNetworkInfo() !=null && conMgr.getActiveNetworkInfo().isConnected()) {
            StateManager.getInstance().updateNetworkStates(1);
        }
        else {
            StateManager.getInstance().updateNetworkStates(2);

        }

    }

    @Override
    public void onFollowUp() {

        // Either automation preference suppresses follow-up listening. Otherwise any pending
        // message 16 is dropped and non-seamless recognition is requested with no delay.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "qa_automation_mode", false)
                || PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                        "hq_automation_mode", false)) {
            // no follow-up recognition in automation mode
        } else {
            System.out.println("Testing : onFollowUp");
            mHandler.removeMessages(STOP_BT_SCO);
            SVoiceLog.debug("SVoiceProfiling", "Follow up MIC on :: " + System.currentTimeMillis());
            seamlessStartRecognition(false, 0);
        }
    }

    /**
     * Each call wraps the descriptor in a new FileWriter, so the text goes wherever the descriptor
     * currently points. An IOException is printed and swallowed, so one failed write does not stop
     * the automation run.
     */
    public static void SaveASRtoFile(String towrite) {

        try {
            FileWriter fw = new FileWriter(asroutputfile.getFD());
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(towrite);
            bw.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitComplete() {
        SVoiceLog.debug("SVoiceMainActivity", "SpotterEngine successfully initialized");
    }

    /**
     * Works only in automation mode. Latency is read from the "qa_tc_id_pref" preferences at every
     * reply. Example for an ASR-only test: filename "a.wav", responseTime "850", Resp "hello" and
     * latency 120 give the line "a.wav,850,hello,120".
     */
    public static void onASRReply(String Resp, String responseTime) {
        if (isAutomation) {
            SharedPreferences mPreference = VoiceServicePlatformApp.getAppContext()
                    .getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
            asrlatency = mPreference.getLong("latency", 0);
            if (SessionThread.isOnlyASRTest){
                CurrFileResp++;
                SaveASRtoFile(filename + "," + responseTime + "," + Resp + "," + asrlatency + "\n");
                synchronized (mLockFile) {
                    mLockFile.notify();
                }
            } else
                ASRReply = Resp;
        }
    }

    /**
     * Needs a non-empty responseTime. The line pairs the ASRReply kept by onASRReply and its
     * asrlatency with this command name, so an ASR reply must come before it for the ASR field to
     * be filled.
     */
    public static void onNLUReply(String commandName, String Resp, String responseTime) {
        if (isAutomation && (!responseTime.isEmpty())) {
            CurrFileResp++;
            SaveASRtoFile(filename + "," + responseTime + "," + ASRReply + "," + asrlatency + ","
                    + commandName + "\n");
            ASRReply = null;
            synchronized (mLockFile) {
                mLockFile.notify();
            }
        }
    }

    /**
     * Writes nothing to the file; it only flags a retry and releases the waiting thread, so a
     * failed input does not leave it blocked.
     */
    public static void onErrorReply(String err, String responseTime) {
        if (isAutomation) {
            autoretry = true;
            synchronized (mLockFile) {
                mLockFile.notify();
            }
        }
    }

    public static boolean checkAutomation() {
        return isAutomation;
    }

    /**
     * This  enum will be used @checkMissedEvents
     */
    /**
     * Passed by checkMissedEvents to CMEQueryTask; EAR_PHONE also turns off automatic listening.
     */
    public static enum NOTI_READ_MODULE {
        BT_HEADSET, EAR_PHONE, BOTH
    }

    @Override
    public void showMicLayout(){
        // Removing message 11 before sending it again with no delay leaves at most one pending,
        // even when this is called many times.
        mHandler.removeMessages(MSG_SHOW_MIC_LAYOUT);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_MIC_LAYOUT, 0);
        if(wasSpotterStoppedWhenMicHide &&
                StateManager.getInstance().getSystemState() == 1){
            startSpotterRightNow();
        }
    }

    @Override
    public void hideMicLayout(){
        // Message 12 is replaced in the same way. The stop of the spotter is recorded so that
        // showMicLayout can undo it.
        mHandler.removeMessages(MSG_HIDE_MIC_FOR_TUTORIAL);
        mHandler.sendEmptyMessage(MSG_HIDE_MIC_FOR_TUTORIAL);
        RecognitionManager.getInstance().stopPhraseSpotter();
        wasSpotterStoppedWhenMicHide = true;
    }

    @Override
    public void removeViews(String tag) {
        SVoiceLog.info(
                "SVoiceMainActivity",
                "removeViews():: with tag:" + tag + "tag of child at 1: "
                        + scrollLayout.getChildAt(1).getTag() + "child at 1: "
                        + scrollLayout.getChildAt(1));
        // Index 0 is never removed. This loop first strips bubbles tagged "0"
        // (String.valueOf(0L)), and the next loop strips the bubbles with the given tag. Both stop
        // at the first child that does not match, so matching bubbles further down stay in place.
        while (scrollLayout.getChildCount() > 1
                && scrollLayout.getChildAt(1).getTag().equals(String.valueOf(0L))) {
            SVoiceLog.info("SVoiceMainActivity", "removeViews()::typed bubble");
            updateUserBubbleCount();
            scrollLayout.removeViewAt(1);

        }
        while (scrollLayout.getChildCount() > 1
                && scrollLayout.getChildAt(1).getTag().equals(tag)) {
            SVoiceLog.info("SVoiceMainActivity", "removeViews()::matched tag");
            updateUserBubbleCount();
            scrollLayout.removeViewAt(1);
        }

    }

    /**
     * Reads the child at index 1, so it must be called before that child is removed, as
     * removeViews does. Only Conversation bubbles of type 0 lower the count.
     */
    private void updateUserBubbleCount() {
        // bubble type 0 is a user bubble
        if (scrollLayout.getChildAt(1) instanceof Conversation
                && ((Conversation) scrollLayout.getChildAt(1)).getBubbleType() == 0){
          SVoiceLog.info("SVoiceMainActivity", "updateUserBubbleCount child at 1 is user bubble");
          userBubbleCount--;
          if(userBubbleCount <= 0){
              userBubble = null;
          }
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {

        // The 300 ms delay lets the new child be laid out before the scroll, so that the scroll
        // reaches it.
        mHandler.postDelayed(new Runnable() {            
            @Override
            public void run() {
                scrollToTop();                
            }
        }, 300);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }

    /**
     * Set to true, this flag lets checkMissedEvents start a query; it is cleared when the query is
     * done or not needed.
     */
    private void setDoReadMissedEvent(boolean read) {
        doReadMissedEvent = read;
        Log.d("Test", "setDoReadMissedEvent : " + read);
    }

    private boolean getDoReadMissedEvents() {
        return (doReadMissedEvent);
    }

    // ---------------------------------------------------------------

    /***
     * returns true if the check for missed events is started false otherwise
     **/
    private boolean checkMissedEvents(NOTI_READ_MODULE notiViaModule) {

        // A query starts only when the tutorial was accepted, the setting is on and the flag is
        // set. If the tutorial was not accepted, the flag is left as it is. When the query runs,
        // the runnable given to CMEQueryTask clears the flag and opens the mic, so listening
        // follows the missed-event read.
        if (!SVFSettings.getInstance().getTutorialAccepted(SVoiceMainActivity.this)) {
            return false;
        }else{
            if (!SVFSettings.getInstance().isCheckMissedEventsEnabled()) {
                setDoReadMissedEvent(false);
                return false;
            }else{
                if (!getDoReadMissedEvents()) {
                    setDoReadMissedEvent(false);
                    return false;
                }
                else {
                    CMEQueryTask taskCME = new CMEQueryTask(new Runnable() {
                        @Override
                        public void run() {
                            setDoReadMissedEvent(false);
                            Log.d("Test", "Will start MIC from MEQuery runnable");
                            seamlessStartRecognition(false, 0);
                        }
                    }, SVoiceMainActivity.this);
                    taskCME.execute(notiViaModule);
                    // For EAR_PHONE the mic is opened by the query's runnable, so automatic
                    // listening is turned off here.
                    if (notiViaModule == NOTI_READ_MODULE.EAR_PHONE) {
                        setAutoListen(false);
                    }
                    return true;
                }            
            }            
        }   
    }

    /**
     * Four launch cases. A voice command asks for UI focus when the remote side holds it and reads
     * missed events for BT_HEADSET. The always-mic extra sets seamless mode and skips missed
     * events. Hands-free or the SVOICE action without the home-key extra reads missed events for
     * EAR_PHONE. Anything else skips missed events. A locked keyguard turns off automatic
     * listening.
     */
    private void setUpBasedOnIntent(Intent intent) {
        if (Intent.ACTION_VOICE_COMMAND.equalsIgnoreCase(intent.getAction())) {

            // Check if ui focus can be shared with remote device and give ui
            // focus only if it can be shared
            if (com.samsung.voiceserviceplatform.gear.N66UiFocusManger
                    .getRemoteHasUiFocus(VoiceServicePlatformApp.getAppContext())) {
                if (mN66FocusListener == null) {
                    mN66FocusListener = new N66UiFocusChangeListenerImpl(this);
                }
                com.samsung.voiceserviceplatform.gear.N66UiFocusManger.getInstance().requestUiFocus(
                        mN66FocusListener);
            }

            if (dismissKeyguard(isDSPSeamless)) {
                // keyguard is on: start listening only through a tap on the mic
                setAutoListen(false);
                // This early return, and the one in the hands-free branch, skips the Bluetooth and
                // SCO steps below while the keyguard is locked.
                return;
            } else {
                checkMissedEvents(NOTI_READ_MODULE.BT_HEADSET); // if no, mic
                                                                // will be
                                                                // open on
                                                                // missed
                                                                // event read
            }
        }
        // always mic seamless triggered
        else if (intent.getBooleanExtra("is_from_always_mic_on", false)) {
            // Set before dismissKeyguard reads isDSPSeamless, so a secure keyguard gets
            // FLAG_SHOW_WHEN_LOCKED and is not left waiting for an unlock.
            setSeamless(true);
            if (dismissKeyguard(isDSPSeamless)) {
                setAutoListen(false);
            }
            // no missed event in case of always mic
            setDoReadMissedEvent(false);
        } else if ("android.speech.action.VOICE_SEARCH_HANDS_FREE".equalsIgnoreCase(intent.getAction())
                || ("com.sec.action.SVOICE".equals(intent.getAction()) && !intent.getBooleanExtra(
                        "isThisComeFromHomeKeyDoubleClickConcept",
                        false))) {
            if (dismissKeyguard(isDSPSeamless)) {
                // keyguard is on: start listening only through a tap on the mic
                setAutoListen(false);
                return;
            } else {
                checkMissedEvents(NOTI_READ_MODULE.EAR_PHONE);

            }
        } else {
            if (dismissKeyguard(isDSPSeamless)) {
                // keyguard is on: start listening only through a tap on the mic
                setAutoListen(false);
            }
            setDoReadMissedEvent(false);
        }
        // When the headset supports BVRA, listening is not started automatically from here.
        if (BluetoothManager.isHeadsetConnected() && BluetoothManager.isBVRASupported()) {
            setAutoListen(false);
        }

        // SCO is started only while no remote device holds UI focus; otherwise automatic listening
        // is turned off.
        if (com.samsung.voiceserviceplatform.gear.N66UiFocusManger
                .getRemoteHasUiFocus(VoiceServicePlatformApp.getAppContext()))
            setAutoListen(false);
        else
            BluetoothManager.getInstance().startSCO();

    }

    private void setAutoListen(boolean autoListen) {
        mAutoListen = autoListen;
        Log.d("Test", "autoListen is set to " + autoListen);
    }

    /**
     * this method turns on the screen and make the keyguard disappear returns
     * the lock state. true if the keyguard is on
     */
    private boolean dismissKeyguard(boolean doShowWhenSecure) {
        // The 400 ms wake lock turns the screen on, and ON_AFTER_RELEASE keeps it lit briefly
        // after release. The result is true whenever the keyguard is locked, whatever flags are
        // added.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                    "AlwaysOnAppLauncher");
            wl.acquire(400);
        }

        KeyguardManager km = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);

        boolean ret;
        if (!km.isKeyguardLocked()) {
            Log.d("Test", "Screen is NOT locked");
            ret = false;
        } else {
            // Secure with doShowWhenSecure: the window is shown over the lock screen. Secure
            // without it: the screen is only turned on, and the receiver waits for the user to
            // unlock. Not secure: the keyguard is dismissed, and the receiver still waits for the
            // unlock broadcast.
            if (km.isKeyguardSecure()) {
                if (doShowWhenSecure) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                    Log.d("Test", "Screen is secure locked");
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                    registerScreenUnlockRcvr();
                    Log.d("Test", "Screen is secure locked");
                }
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                registerScreenUnlockRcvr();
                Log.d("Test", "Screen is NOT secure locked");
            }
            ret = true;

        }
        return ret;
    }

    /**
     * Listens for ACTION_USER_PRESENT, which is broadcast after the user unlocks. Each call
     * creates and registers a new receiver and stores it in mScrnUnlockRcvr.
     */
    private void registerScreenUnlockRcvr() {
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
        mScrnUnlockRcvr = new ScreenUnlockRcvr();
        registerReceiver(mScrnUnlockRcvr, screenStateFilter);
        Log.d("Always", "Registered screen unlock receiver!");
    }

    public static void setSeamless(boolean argDSPSeamless) {
        isDSPSeamless = argDSPSeamless;
    }

    /**
     * Does nothing unless the handler exists and the voice GUI is in the foreground. Any pending
     * message 7 is dropped, so only the latest request fires. The seamless flag travels in a
     * one-entry Bundle under "seamless".
     */
    public void seamlessStartRecognition(boolean seamless, int delayinMs) {
        if (mHandler != null
                && VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().isSVoiceGUIInForgound()) {            
                mHandler.removeMessages(START_RECOGNITION);                
                Bundle arg = new Bundle(1);
                arg.putBoolean("seamless", seamless);
                Message msg = mHandler.obtainMessage(START_RECOGNITION, arg);
                mHandler.sendMessageDelayed(msg, delayinMs);            
        }
    }

    /**
     * Leaves mini mode for full screen: shows the default dialog when there are no bubbles, drops
     * the scroll margins, puts the dialog at the top and makes the window fill the screen.
     */
    private void launchFullScreen() {

        enableFullScreen();

        MiniModeUtils.setSVoiceMiniMode(false);

        int numViews = scrollLayout.getChildCount();
        SVoiceLog.info("SVoiceMainActivity", "Bubble count on launch full screen" + numViews);
        if (numViews == 0) {
            GUIController.getGuiControllerInstance().showDefaultDialog();
        }

        this.invalidateOptionsMenu();

        // Show home and back buttons on Action bar.
        showActionBar();

        LinearLayout.LayoutParams scrollLayoutLP = (LinearLayout.LayoutParams) mScrollView
                .getLayoutParams();
        scrollLayoutLP.setMargins(0, 0, 0, 0);
        mScrollView.setLayoutParams(scrollLayoutLP);

        dialogLayout.setGravity(Gravity.TOP);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Window currentWindow = getWindow();
        WindowManager.LayoutParams wmlp = currentWindow.getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        currentWindow.setAttributes(wmlp);

        mainControlLL.setBackground(getResources().getDrawable(R.drawable.transparent));
        mScrollView.setBackground(getResources().getDrawable(R.drawable.transparent));

        getWindow().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.voice_talk_bg_tile));

        // Removes the mini-mode touch listener, so touches no longer post message 14 once in full
        // screen.
        dialogLayout.setOnTouchListener(null);

    }

    /**
     * setTheme affects only views inflated after it, so this has to run before the content view is
     * set. Seamless launch turns on cover mode and the cover theme. A home-key double click turns
     * mini mode off and sets the default theme only when this is not the first launch after the
     * tutorial. Any other launch gets mini mode off and the default theme.
     */
    private void setThemeAndMiniMode() {

        /* For normal Mode */
        Intent activityIntent = getIntent();
        SVoiceLog.info("SVoiceMainActivity", "Kestrel IntentName" + activityIntent.getStringExtra("trigger_intent_action"));
        if (isDSPSeamless) {

            SVFSettings.getInstance().setCoverMode(true);
            MiniModeUtils.setSVoiceMiniMode(true);
            this.setTheme(R.style.ApplicationThemeCover);
            Log.d("SVoiceMainActivity", "SCoverView MODE CLOSE SEAMLESS :: END");

        } else if ((activityIntent.getBooleanExtra("isThisComeFromHomeKeyDoubleClickConcept", false) || isDSPSeamless)
                ) { // handling seamless from home key
                    if (SVFSettings.getInstance().isFirstTimeSvoicelaunchAfterTutorialDone(this)) {
                        SVoiceLog.info("SVoiceMainActivity", "kestrel from home key");
                        MiniModeUtils.setSVoiceMiniMode(false);
                    } else {
                        MiniModeUtils.setSVoiceMiniMode(false);
                        this.setTheme(R.style.ApplicationTheme);
                    }
        } else {
            MiniModeUtils.setSVoiceMiniMode(false);
            this.setTheme(R.style.ApplicationTheme);
        }

    }

    /**
     * A full-screen dialog with the cover text layout, whose window is put into cover mode 1 by
     * the cover manager.
     */
    private Dialog createDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.sview_cover_text_layout);
        mCoverManager.setCoverModeToWindow(dialog.getWindow(), 1);
        return dialog;
    }

    /**
     * Sizes the controls by cover type, and other types keep their current sizes. Example with a
     * 1920 px screen: type 1 gives a 960 px control area and a 240 px mic margin, and type 6 gives
     * 320 px and a 1 px margin.
     */
    private void launchViewCoverLayout() {

        hideActionBar();

        disableFullScreen();

        dialogLayout.setVisibility(View.GONE);
        textview.setVisibility(View.GONE);

        int screenHieghtInPixels = getResources().getDisplayMetrics().heightPixels;

        mScoverState = mCoverManager.getCoverState();

        if (mScoverState.getType() == 1) {

            Log.d("SVoiceMainActivity", "SCoverView :: SVIEW");
            RelativeLayout.LayoutParams mainControlLLLP = (RelativeLayout.LayoutParams) mainControlLL
                    .getLayoutParams();
            mainControlLLLP.height = (screenHieghtInPixels / 2); // half of the
            // screen
            mainControlLL.setLayoutParams(mainControlLLLP);

            FrameLayout.LayoutParams micBtnLayoutLP = (FrameLayout.LayoutParams) micBtnLayout
                    .getLayoutParams();
            micBtnLayoutLP.topMargin = (screenHieghtInPixels / 8); // one eighth
                                                                   // of the
            // screen height
            micBtnLayout.setLayoutParams(micBtnLayoutLP);
        } else if (mScoverState.getType() == 6) {

            Log.d("SVoiceMainActivity", "SCoverView :: WALLET");
            RelativeLayout.LayoutParams mainControlLLLP = (RelativeLayout.LayoutParams) mainControlLL
                    .getLayoutParams();
            mainControlLLLP.height = (screenHieghtInPixels / 6);
            mainControlLL.setLayoutParams(mainControlLLLP);

            FrameLayout.LayoutParams micBtnLayoutLP = (FrameLayout.LayoutParams) micBtnLayout
                    .getLayoutParams();
            micBtnLayoutLP.topMargin = 1;
            micBtnLayout.setLayoutParams(micBtnLayoutLP);
        }

        mainControlLL.setBackgroundColor(getResources().getColor(R.color.mini_mode_background_clr));

    }

    private void launchMiniModeLayout() {

        // On leaving cover mode the cover flag is cleared and the control sizes go back to wrap
        // content and a 50 px mic margin. The delayed message 14 is scheduled only when the system
        // state is 1 and TTS is silent.
        if (SVFSettings.getInstance().isCoverMode()) {
            Log.d("SVoiceMainActivity", "SCoverView :: MINI MODE LAUNCHED");
            SVFSettings.getInstance().setCoverMode(false);
            RelativeLayout.LayoutParams mainControlLLLP;
            if (StateManager.getInstance().getSystemState() == 1
                    && !SessionRuntime.getInstance().getTTSPlayerInstance().isSpeaking()) {
                // switch to full screen after 5 seconds
                mHandler.sendEmptyMessageDelayed(FINISH_ACTIVITY, 5000);
            }

            mainControlLLLP = (RelativeLayout.LayoutParams) mainControlLL.getLayoutParams();
            mainControlLLLP.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            mainControlLL.setLayoutParams(mainControlLLLP);

            FrameLayout.LayoutParams micBtnLayoutLP = (FrameLayout.LayoutParams) micBtnLayout
                    .getLayoutParams();
            micBtnLayoutLP.topMargin = 50;
            micBtnLayout.setLayoutParams(micBtnLayoutLP);

        }

        hideActionBar();

        disableFullScreen();

        textview.setVisibility(View.VISIBLE);
        expand_button.setVisibility(View.VISIBLE);

        dialogLayout.setVisibility(View.VISIBLE);

        mainControlLL.setBackgroundColor(getResources().getColor(R.color.mini_mode_background_clr));

        // Set animation on opening
        dialogLayout.setAnimation(AnimationUtils.inFromBottomAnimation());
        mainControlLL.setAnimation(AnimationUtils.inFromBottomAnimation());
        mScrollView.setAnimation(AnimationUtils.inFromBottomAnimation());
        mScrollView.setBackground(getResources().getDrawable(R.drawable.bg_miniapp));

        int screenHieghtInPixels = getResources().getDisplayMetrics().heightPixels;
        // The scroll view starts 26 percent of the screen height down; on a 1920 px screen, 1920 *
        // 0.26 = 499.2, which the cast truncates to 499 px.
        int margin_above_to_appview = (int) (screenHieghtInPixels * 0.26);

        LinearLayout.LayoutParams scrollLayoutLP = (LinearLayout.LayoutParams) mScrollView
                .getLayoutParams();
        scrollLayoutLP.setMargins(0, margin_above_to_appview, 0, 0);
        mScrollView.setLayoutParams(scrollLayoutLP);

        dialogLayout.setGravity(Gravity.BOTTOM);
        mScrollView.setPadding(0, 60, 0, 0);

        // The expand button cancels the timed message 14 and switches to full screen at once, so
        // the timer cannot run launchFullScreen a second time.
        expand_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand_button.setVisibility(View.GONE);
                mHandler.removeMessages(FINISH_ACTIVITY);
                launchFullScreen();
            }

        });
        // a touch on the dialog area switches to full screen
        dialogLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so each down, move and up posts
                // another message 14 while the mini layout is shown.
                if (mHandler != null)
                    mHandler.sendEmptyMessage(FINISH_ACTIVITY);
                return true;
            }
        });

    }
    /**
     * Message codes handled by ShadowThreadHandler: recompute the top shadow, recompute the bottom
     * shadow, or clear the touch flags.
     */
    private static final int SHADOW_UPDATE_TOP = 1;
    private static final int STOP_THREAD_UPDATE_SHADOW_TOP = 4;
    private static final int SHADOW_UPDATE_BOTTOM = 3;

    /**
     * Clears the icon, title and background. The framework title view is found by resource
     * identifier, so actionBar must be set and that view must exist in the current window.
     */
    private void hideActionBar() {
        getActionBar().setIcon(this.getResources().getDrawable(R.drawable.transparent));
        actionBar.setTitle("");
        int id = getResources().getIdentifier("action_bar_title", "id", "android");
        TextView yourTextView = (TextView) findViewById(id);
        yourTextView.setVisibility(View.GONE);
        actionBar.setBackgroundDrawable(this.getResources().getDrawable(
                R.drawable.transparent));
    }

    /**
     * Reverses hideActionBar by restoring the app name, a white title and the mini mode background
     * colour.
     */
    private void showActionBar() {
        actionBar.setTitle(R.string.app_name);
        int id = getResources().getIdentifier("action_bar_title", "id", "android");
        TextView yourTextView = (TextView) findViewById(id);
        yourTextView.setVisibility(View.VISIBLE);
        yourTextView.setTextColor(this.getResources().getColorStateList(R.color.white));
        actionBar.setBackgroundDrawable(this.getResources().getDrawable(
                R.color.mini_mode_background_clr));

    }

    /**
     * The two window flags oppose each other, so the opposite one is cleared before the wanted one
     * is added.
     */
    private void enableFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void disableFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * The top shadow is never shown in mini mode. Unlike the other shadow helpers, this one does
     * not check mScrollView.
     */
    private void addShadowTop() {
        if (dialog_full_shadowtop != null) {
            if (!MiniModeUtils.isSVoiceMiniMode()) {
                dialog_full_shadowtop.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideShadowTop() {
        if (mScrollView != null) {
            if (dialog_full_shadowtop != null) {
                dialog_full_shadowtop.setVisibility(View.GONE);
            }
        }
    }

    private void addShadowBottom() {
        if (mScrollView != null) {
            if (dialog_full_shadowbelow != null) {
                dialog_full_shadowbelow.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideShadowBottom() {
        if (mScrollView != null) {
            if (dialog_full_shadowbelow != null) {
                dialog_full_shadowbelow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On ACTION_DOWN, a pending flag reset is cancelled. If both flags are 0, they are set to 1
     * and both shadows are recomputed once. On ACTION_UP, the reset is rescheduled for 10000 ms,
     * so a new touch within 10 seconds does not trigger recomputation again. The event is always
     * passed on to the superclass.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            shadowHandler.removeMessages(STOP_THREAD_UPDATE_SHADOW_TOP);
            if (ThreadstopShadowBelow == 0 && ThreadstopShadowTop == 0) {
                ThreadstopShadowBelow = 1;
                ThreadstopShadowTop = 1;
                setShadowTop();
                setShadowBottom();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            shadowHandler.removeMessages(STOP_THREAD_UPDATE_SHADOW_TOP);
            shadowHandler.sendEmptyMessageDelayed(STOP_THREAD_UPDATE_SHADOW_TOP, 10000);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Decides shadow visibility from view geometry. Any exception while measuring is printed and
     * the rects are still cleared.
     */
    public class ShadowThreadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHADOW_UPDATE_TOP:
                    try {
                        TopViewbounds = new Rect();
                        View v = scrollLayout.getChildAt(0);
                        if (v != null) {
                            v.getHitRect(TopViewbounds);
                        }
                        // The first child's top edge is pushed down by 98dp. For example, at a
                        // density of 3.0 that is 294 px, so a child at top 0 is treated as
                        // starting at 294.
                        pxTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 98,
                                SVoiceMainActivity.this.getResources().getDisplayMetrics());
                        TopViewbounds.top += pxTop;

                        scrollBoundsTop = new Rect();

                        mScrollView.getDrawingRect(scrollBoundsTop);

                        // scrollBoundsTop.top is the current scroll offset. With an offset of 100
                        // and a shifted top of 294, the top shadow is hidden. With an offset of
                        // 400, it is shown.
                        if (scrollBoundsTop.top < TopViewbounds.top) {
                            hideShadowTop();
                        } else {
                            addShadowTop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TopViewbounds = null;
                    scrollBoundsTop = null;
                    break;
                case SHADOW_UPDATE_BOTTOM:
                    try {
                        BottomViewbounds = new Rect();
                        View v1 = ShadowView;
                        // The tutorial widget never gets a bottom shadow, and the bounds check
                        // below is skipped.
                        if (v1 instanceof SVoiceTutorialWidget) {
                            hideShadowBottom();
                            break;
                        }
                        if (v1 != null) {
                            v1.getHitRect(BottomViewbounds);
                        }
                        scrollBoundsBottom = new Rect();
                        mScrollView.getDrawingRect(scrollBoundsBottom);
                        // If the visible bottom reaches the bottom of ShadowView, everything is on
                        // screen and the shadow is hidden. For example, 1200 >= 1100 hides it,
                        // while 1200 < 1500 shows it unless the view is a WhatCanISayWidget or the
                        // tutorial is on. When ShadowView is null the bounds stay empty with
                        // bottom 0, so the shadow is hidden.
                        if (scrollBoundsBottom.bottom >= BottomViewbounds.bottom) {
                            hideShadowBottom();
                        } else if (!(v1 instanceof WhatCanISayWidget) && !isTutorialOn) {
                            addShadowBottom();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    BottomViewbounds = null;
                    scrollBoundsBottom = null;
                    break;

                // Returns the flags to idle so the next ACTION_DOWN recomputes both shadows.
                case STOP_THREAD_UPDATE_SHADOW_TOP:
                    ThreadstopShadowBelow = 0;
                    ThreadstopShadowTop = 0;
                    break;
            }
        }
    }

    /**
     * Asks for confirmation before toggling voice prompts. isCurrentStateOn selects the "disable"
     * or "enable" title and message. Only OK toggles the prompt; Cancel just dismisses.
     */
    private void showVoicePromptEnableDisableDialog(final boolean isCurrentStateOn) {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // get the dialog layout for alert
        View dialogCheckBoxLayout = LayoutInflater.from(this).inflate(
                R.layout.dialog_voice_prompt_confirmation, null);

        doNotShowAgain = (CheckBox) dialogCheckBoxLayout.findViewById(R.id.do_not_show_again);
        doNotShowAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the checkbox turns its sound effects on, and its checked state is read
                // only when OK is pressed.
                doNotShowAgain.setSoundEffectsEnabled(true);
            }
        });
        voiceFeedbackmessageAlert = (TextView) dialogCheckBoxLayout
                .findViewById(R.id.voice_feedback_message_alert);
        if (isCurrentStateOn) {
            voiceFeedbackmessageAlert.setText(R.string.voice_prompt_confirmation_for_off);
            alertDialogBuilder.setTitle(R.string.voice_prompt_confirmation_disable);

        } else {
            voiceFeedbackmessageAlert.setText(R.string.voice_prompt_confirmation_for_on);
            alertDialogBuilder.setTitle(R.string.voice_prompt_confirmation_enable);
        }
        alertDialogBuilder.setView(dialogCheckBoxLayout);

        alertDialogBuilder.setPositiveButton(R.string.voice_prompt_confirmation_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Stores true only when "do not show again" is ticked. The write completes
                        // before toggleVoicePrompt runs.
                        boolean enableCheckBoxForPrompt = false;
                        if (doNotShowAgain.isChecked()) {
                            enableCheckBoxForPrompt = true;
                        }
                        SharedPreferences.Editor editor = dialogShowPreference.edit();
                        // Need to commit to make sure the preference is stored
                        editor.putBoolean("VOICE_PROMPT_SHOW_CHECK", enableCheckBoxForPrompt);
                        editor.commit();
                        toggleVoicePrompt();
                        dialog.dismiss();

                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.voice_prompt_confirmation_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * Routes the volume keys to the voice call stream while SCO is up. The mic starts only when
     * missed events are not being read.
     */
    @Override
    public void onSCOConnected() {

        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        if(!getDoReadMissedEvents()){
                Log.d("Test", "SVMA :onSCOConnected : starting mic");
                seamlessStartRecognition(false, 0);
        }


    }

    @Override
    public void onSCODisconnected() {
        Log.d("Test", "SVMA :onSCODisconnected at state : "+
                                  StateManager.getInstance().getSystemState());
        // The current command is cancelled in every system state except 1.
        if (StateManager.getInstance().getSystemState() != 1) {
            VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().cancelCurrentCommand();
        }

        // Returns the volume keys to the music stream once SCO is gone.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * In system state 1, an ACL connect stops the phrase spotter, and onACLDisconnected restarts
     * it at once.
     */
    @Override
    public void onACLConnected() {
        if (StateManager.getInstance().getSystemState() == 1) {
            RecognitionManager.getInstance().stopPhraseSpotter();
        }
    }

    @Override
    public void onACLDisconnected() {
        if (StateManager.getInstance().getSystemState() == 1) {
            startSpotterRightNow();
        }
    }

    @Override
    public void onUpdateViewBubble(View viewBubble, String displayValue) {
        Log.d("SVoiceMainActivity", "onUpdateViewBubble");
        updateBubble(viewBubble, displayValue);
    }

    /**
     * On the first call, viewBubble is added to the layout. On later calls, the stored bubble gets
     * the new text, and the incoming viewBubble's isLastASR decides whether the stored one becomes
     * editable and focused. Both must be Conversation views. The list always scrolls to the bottom
     * afterwards.
     */
    private void updateBubble(View viewBubble, String displayValue) {
        Log.d("SVoiceMainActivity", "SVoiceMainActivity:updateBubble");
        if (userBubble == null) {
            Log.d("SVoiceMainActivity", "SVoiceMainActivity:updateBubble, userBubble null, adding view");
            // need to add new view based on the viewBubble
            userBubble = viewBubble;
            scrollLayout.addView(userBubble);
        } else {
            Log.d("SVoiceMainActivity", "SVoiceMainActivity:updateBubble, userBubble not null updating view");
            ((Conversation) userBubble).update(displayValue);
            Log.d("SVoiceMainActivity", "in SVMA " + ((Conversation) viewBubble).isLastASR());
            if (((Conversation) viewBubble).isLastASR()) {
                /**
                 * last ASR result: let the user edit the bubble
                 */
                ((Conversation) userBubble).setEnabled(true);
                ((Conversation) userBubble).setEditable(true);
                ((Conversation) userBubble).requestFocus();
            }
        }
        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    @Override
    public void removeErrorUserBubble() {
        // After 1000 ms, children are scanned from last to first. The first Conversation child
        // with bubble type 0 is removed, so only the most recent one goes. Widgets and the spacer
        // above the first bubble are passed over.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                for (int i = scrollLayout.getChildCount() - 1; i >= 0; --i) {
                    View v1 = scrollLayout.getChildAt(i);
                   if(v1 instanceof Conversation) {
                       if (((Conversation) v1).getBubbleType() == 0) {
                           scrollLayout.removeView(v1);
                           break;
                       }
                   }
                }
            }
        }, 1000);
    }


    /**
     * Maps mic state codes to UI changes: 0 and 25 call setButtonIdle with true or false, 2 shows
     * listening, 3 shows thinking, and 9 and 24 move the dialog to the top or bottom.
     */
    @Override
    public void setStateMic(int state) {
        switch (state) {
            case IDLE:
                setButtonIdle(true);
                break;
            case ASR_LISTENING:
                setButtonListening();
                break;
            case ASR_THINKING:
                setButtonThinking(false);
                setThinkingAnimation();
                break;
            case TUTORIAL_IDLE:
                dialogLayout.setGravity(Gravity.TOP);
                mHandler.sendEmptyMessage(TUTORIAL_IDLE);
                break;
            case START_LISTENING_ANIM_TUTORIAL:
                SVoiceLog.info("SVoiceMainActivity","destroying tutorial in SvoiceTutorialWidget START_LISTENING_ANIM_TUTORIAL called "+mHandler);
                // Removing message 12 before resending it keeps only one pending, so repeated
                // state 10 calls push it back to 5600 ms after the latest call.
                tutorialMicListeningAnim();
                mHandler.removeMessages(MSG_HIDE_MIC_FOR_TUTORIAL);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_MIC_FOR_TUTORIAL, 5600);
                break;
            case TUTORIAL_COMPLETED:
                SVoiceLog.info("SVoiceMainActivity","destroying tutorial in SvoiceTutorialWidget TUTORIAL_COMPLETED called "+mHandler);
                // Tutorial completed: the mic callback is cleared, message 11 is scheduled after
                // 100 ms, and message 8 is sent with ttsCompletionStatus 0 before the tutorial
                // flags are reset.
                SVoiceTutorialWidget.setMicChangeInterface(null);
                mHandler.removeMessages(MSG_SHOW_MIC_LAYOUT);
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_MIC_LAYOUT,100);
                mHandler.removeMessages(START_SPOTTER);
                Bundle data = new Bundle(1);
                data.putInt("ttsCompletionStatus",0);
                Message msg = mHandler.obtainMessage(START_SPOTTER,data);
                mHandler.sendMessage(msg);
                doHideMenuForTutorial = false;
                isAfterTutorial = true;
                isTutorialOn = false;
                StateManager.getInstance().updateTTSStates(2);
                setActionBarTalkback();
                setActivityLabelTalkBack();

                // Touch input is restored only when Talkback is on.
                if (SvoiceUIutils.isTalkbackOn(getApplicationContext())) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                break;
            case 24:
                dialogLayout.setGravity(Gravity.BOTTOM);
                break;
            case SET_MIC_IDLE_NON_TOUCH:
                setButtonIdle(false);
                break;
        }

    }

    /**
     * Returns null when the package lookup fails.
     */
    private String displayVersionNumber() {
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Ends the tutorial flow if the tutorial has completed, and otherwise closes the activity.
     */
    private class IncomingCallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent arg1) {
            if(SVoiceTutorialWidget.isTutorialCompleted()){
                finishTutorial(context);
            } else {
                finish();
            }
        }

        /**
         * If the first launch after the tutorial has not happened yet, the first-time screen
         * opens. Otherwise the tutorial UI is reset to the normal conversation screen. The
         * receiver is unregistered in both cases, so it acts only once per registration.
         */
        private void finishTutorial(Context context) {
            if (!SVFSettings.getInstance().isFirstTimeSvoicelaunchAfterTutorialDone(context)) {
                launchFirstTimeScreen();
            } else {
                dialogLayout.setGravity(Gravity.TOP);
                setState(0);
                isTutorialOn = false;
                // A new widget instance is created only so that destroy can be called on it.
                SVoiceTutorialWidget mSVoiceTutorialWidgetObj = new SVoiceTutorialWidget(context, null);
                mSVoiceTutorialWidgetObj.destroy();
                showActionBar();
                invalidateOptionsMenu();
                expand_button.setVisibility(RelativeLayout.GONE);
                SVoiceTutorialWidget.isTutorialFromSettings = false;
                getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.voice_talk_bg_tile));
                /**Clear any leftover contents**/
                resetContents();
            }
            /**unregiterBroadcastReceiver**/
            if (incomingCallReceiver != null) {
                // Setting the field to null afterwards stops a second unregisterReceiver call,
                // which would throw IllegalArgumentException.
                unregisterReceiver(incomingCallReceiver);
                incomingCallReceiver = null;
            }
            /**Enable/Disable talkback property of the action bar **/
            setActionBarTalkback();
            /**Enable/Disable talkback label property of the activity */
            setActivityLabelTalkBack();
            if (SvoiceUIutils.isTalkbackOn(getApplicationContext())) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

        }
    }

    /**
     * One-shot unlock handler. If startSCO returns true, missed events are read on both outputs,
     * and onSCOConnected skips starting the mic while they are being read. Otherwise recognition
     * starts directly.
     */
    private class ScreenUnlockRcvr extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            Log.d("Test", "ScreenUnlockRcvr : onRcv : Thread is " + Thread.currentThread().getName());
            if (BluetoothManager.getInstance().startSCO()) {
                checkMissedEvents(NOTI_READ_MODULE.BOTH);
            } else {
                seamlessStartRecognition(isDSPSeamless, 0);
            }
            if (mScrnUnlockRcvr != null) {
                unregisterReceiver(mScrnUnlockRcvr);
                Log.d("Always", "unregisterReceivered : ScreenUnlockRcvr");
                mScrnUnlockRcvr = null;

            }
            // After unlock, the window stops asking to dismiss the keyguard.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            }

    }
}
