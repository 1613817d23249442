/*
 * Activity that hosts the voice conversation screen and switches it between a mini layout, full
 * screen and a cover layout. At launch the intent and the static seamless flag choose the theme
 * and mini mode, and setUpBasedOnIntent decides whether listening starts on its own, whether
 * missed events are read and whether the keyguard is dismissed or shown over. Work such as
 * starting recognition or showing and hiding the mic layout goes through numbered messages posted
 * to mHandler, and a newer request cancels any pending one of the same number. Conversation
 * bubbles are children of scrollLayout, where index 0 is kept and removal always starts at index
 * 1. Static automation hooks take ASR, NLU and error replies, append CSV lines to asroutputfile
 * and notify mLockFile so that a waiting thread can go on.
 */
package com.samsung.voiceserviceplatform.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.SessionThread;
import com.samsung.voiceserviceplatform.gear.N66UiFocusManger;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.tutorial.fork.SVoiceTutorialWidget;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManagerListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionResultListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.SettingsScreenListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Receives framework callbacks for system state, recognition results, TTS state, settings,
 * Bluetooth, tutorial mic mode and bubble hierarchy changes, and handles them on this one activity
 * instance.
 */
public class SVoiceMainActivity extends Activity implements StateListeners.SystemStateListener, GUIListener,
        View.OnClickListener, RecognitionResultListener, StateListeners.TTSstateListener, SettingsScreenListener,
        ViewGroup.OnHierarchyChangeListener, BluetoothManagerListener, SVoiceTutorialWidget.MicChangeMode {

    // UI components
    private LinearLayout scrollLayout;
    private ScrollView mScrollView;
    private ImageButton expand_button;
    private FrameLayout textview;
    private RelativeLayout dialogLayout;
    private FrameLayout mainControlLL;
    private FrameLayout micBtnLayout;
    /**
     * Static, so it outlives any single activity instance. setSeamless sets it, dismissKeyguard
     * receives it as doShowWhenSecure, and setThemeAndMiniMode uses it to choose the cover theme.
     */
    private static boolean isDSPSeamless = false;
    /**
     * SaveASRtoFile writes through this stream's descriptor, so it must be opened before any
     * automation reply arrives.
     */
    public static FileOutputStream asroutputfile;
    /**
     * Monitor notified once for each saved reply or error, which wakes a thread blocked in wait()
     * on it.
     */
    public static Object mLockFile = new Object();
    // cover mode window
    private ScoverManager mCoverManager;
    private ScoverState mScoverState;
    private com.samsung.voiceserviceplatform.gear.N66UiFocusManger.N66UiFocusChangeListener mN66FocusListener;
    private View userBubble;
    /**
     * Counts user bubbles still in scrollLayout; when updateUserBubbleCount brings it to zero or
     * below, userBubble is cleared.
     */
    private int userBubbleCount;
    /**
     * Incremented once for each response line written to the automation file.
     */
    private static int CurrFileResp = 0;
    private static long asrlatency = 0;
    /**
     * Set by onErrorReply so that the automation side can tell the last input failed.
     */
    private static boolean autoretry = false;
    private static boolean isAutomation = false;
    Handler mHandler;
    private ScreenUnlockRcvr mScrnUnlockRcvr;
    /**
     * Set by hideMicLayout; showMicLayout restarts the spotter only while this is true and the
     * system state is 1.
     */
    private boolean wasSpotterStoppedWhenMicHide;
    // variables used for test automation
    public static String filename;
    /**
     * In a full automation run (not ASR-only) this holds the ASR text until onNLUReply writes it
     * next to the command name; it is then reset to null.
     */
    public static String ASRReply;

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
            mHandler.removeMessages(16);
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
     * Passed by checkMissedEvents to CMEQueryTask; EAR_PHONE also turns off automatic listening.
     */
    public static enum NOTI_READ_MODULE {
        BT_HEADSET, EAR_PHONE, BOTH
    }

    @Override
    public void showMicLayout(){
        // Removing message 11 before sending it again with no delay leaves at most one pending,
        // even when this is called many times.
        mHandler.removeMessages(11);
        mHandler.sendEmptyMessageDelayed(11, 0);
        if(wasSpotterStoppedWhenMicHide &&
                StateManager.getInstance().getSystemState() == 1){
            startSpotterRightNow();
        }
    }

    @Override
    public void hideMicLayout(){
        // Message 12 is replaced in the same way. The stop of the spotter is recorded so that
        // showMicLayout can undo it.
        mHandler.removeMessages(12);
        mHandler.sendEmptyMessage(12);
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
    
    // ---------------------------------------------------------------
    private boolean doReadMissedEvent;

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

    private boolean mAutoListen;

    /**
     * Callbacks reach this listener only while it is still mN66FocusListener. Mode 0 finishes this
     * activity and the others in its affinity, and mode 1 only logs.
     */
    private class N66UiFocusChangeListenerImpl implements
            com.samsung.voiceserviceplatform.gear.N66UiFocusManger.N66UiFocusChangeListener {
        private Context mContext;

        N66UiFocusChangeListenerImpl(Context context) {
            mContext = context;
        }

        @Override
        public void onSVoiceClientFocusChange(int mode) {

            if (N66UiFocusChangeListenerImpl.this != mN66FocusListener) {
                return;
            }

            Log.d("SVoiceMainActivity", "onUiFocusChange() focusChange=" + mode);

            switch (mode) {
                case 1:
                    Log.d("SVoiceMainActivity", "Phone Main UI: UIFOCUS_GAIN");
                    break;

                case 0:
                    Log.d("SVoiceMainActivity", "Phone Main UI: UIFOCUS_LOSS");
                    ((Activity) mContext).finishAffinity();
                    break;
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
                mHandler.removeMessages(7);                
                Bundle arg = new Bundle(1);
                arg.putBoolean("seamless", seamless);
                Message msg = mHandler.obtainMessage(7, arg);
                mHandler.sendMessageDelayed(msg, (int)delayinMs);            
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
                mHandler.sendEmptyMessageDelayed(14, 5000);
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
                mHandler.removeMessages(14);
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
                    mHandler.sendEmptyMessage(14);
                return true;
            }
        });

    }
}
