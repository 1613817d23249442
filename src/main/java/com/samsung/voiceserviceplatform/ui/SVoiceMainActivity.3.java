/*
 * Drives the voice assistant's main screen. It maps the numeric state given to setState onto the
 * idle, listening and thinking mic button visuals, starts the tutorial widget flow, and clears the
 * conversation area when the language or the briefing option changes. It also has two file-driven
 * test paths. performHQFileSearch runs a background thread that feeds every file in /SVoicePCM to
 * RecognitionManager in name order, waits on the shared mLockFile monitor after each file, and
 * appends result rows to a CSV stream held in static fields. performQAFileSearch sends only one
 * file, on the calling thread.
 */
package com.samsung.voiceserviceplatform.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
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
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.alwaysmicon.AlwaysMicOnUtil;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.clientsdk.ClientSDKManager;
import com.samsung.voiceserviceplatform.clientsdk.SessionThread;
import com.samsung.voiceserviceplatform.tutorial.fork.SVoiceTutorialWidget;
import com.samsung.voiceserviceplatform.upload.PLMUtils;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManagerListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionResultListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.SettingsScreenListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;
import com.sec.svoice.api.SVoiceRevivalBridge;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The framework and the tutorial widget call back into this screen through these listener
 * interfaces; the two settings-screen callbacks shown here both clear the conversation area.
 */
public class SVoiceMainActivity extends Activity implements StateListeners.SystemStateListener,
        GUIListener,
        View.OnClickListener,
        RecognitionResultListener,
        StateListeners.TTSstateListener,
        SettingsScreenListener, ViewGroup.OnHierarchyChangeListener,
        BluetoothManagerListener,SVoiceTutorialWidget.MicChangeMode {

    /**
     * Last value passed to setState and returned by getControlState; values outside 0 to 3 are
     * stored but change no visuals.
     */
    private int currentState;

    /**
     * After each call to setButtonIdle, setButtonListening or setButtonThinking, only that
     * method's own button among the idle, listening and thinking buttons is visible.
     */
    private ImageButton reco_idleBtn;
    protected ImageButton reco_listeningBtnBlink;
    private ImageButton reco_listeningBtn;
    private ImageButton reco_thinkingBtn;
    private ImageButton reco_thinkingBtnBg;

    private ImageView mHourImage;

    /**
     * Loaded lazily by setThinkingAnimation on first use and reused afterwards.
     */
    private Animation mThinking_bar_anim;

    private Animation blinker;
    private AnimationDrawable listeningAnimationDrawable;
    private TextView mic_status;

    private LinearLayout scrollLayout;

    private FrameLayout mainControlLL;

    private ActionBar actionBar;

    private ListeningView mListeningAnimationView;

    private ImageView reco_listeninganimation;
    private ImageButton expand_button;

    private boolean doHideMenuForTutorial;

    /**
     * Passed to AlwaysMicOnUtil.stopDSPSeamless whenever setState enters state 0 or 3.
     */
    private static boolean isDSPSeamless = false;

    /**
     * Static, so the name of the file most recently loaded by either search method is shared by
     * all instances and by the automation thread, which writes it as the first CSV column.
     */
    public static String filename;
    public boolean isTestStart;
    private boolean isAfterTutorial;
    /**
     * CSV stream that the automation thread opens before its loop and closes after it; if opening
     * fails, it keeps whatever it held before.
     */
    public static FileOutputStream asroutputfile;
    /**
     * Reply text read when a row is built; when it is null, the row records the no-response marker
     * instead.
     */
    public static String ASRReply;

    private boolean isTutorialOn;

    /**
     * Shared monitor the automation thread waits on for up to 30 seconds after sending each file;
     * a notify on this object ends that wait early.
     */
    public static Object mLockFile = new Object();

    /**
     * Index of the next file to send; it advances only when no retry is pending.
     */
    private int CurrFile;

    /**
     * Number of files found in /SVoicePCM, fixed when the automation run starts.
     */
    private int Numfiles;

    /**
     * Count of files whose result has been recorded; a no-response row is written only while
     * CurrFile equals this plus one.
     */
    private static int CurrFileResp = 0;

    /**
     * Latency written into a row next to ASRReply; reset to 0 after every pass so it cannot carry
     * over to the next file.
     */
    private static long asrlatency = 0;
    /**
     * When set during a file's wait, the same file is sent again, at most maxretry extra times;
     * cleared after every pass.
     */
    private static boolean autoretry = false;
    private static boolean isAutomation = false;

    /**
     * Registered for PHONE_STATE each time startTutorial runs.
     */
    public BroadcastReceiver incomingCallReceiver;

    /**
     * startTutorial uses message 11, and resetListeningState removes message 4; only
     * resetListeningState checks it for null.
     */
    Handler mHandler;

    Thread mThread;
    private boolean homeButttonPressedFlagforTutorial;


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

                                // Example: with CurrFile 3 and CurrFileResp 2, a row is written
                                // for this file and CurrFileResp becomes 3; if CurrFileResp is
                                // already 3, the result counts as recorded and nothing is written
                                // here.
                                if (CurrFile == CurrFileResp + 1) {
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
        mHandler.removeMessages(11);
        mHandler.removeMessages(12);
        mHandler.sendEmptyMessage(11);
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
            mHandler.removeMessages(4);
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
}
