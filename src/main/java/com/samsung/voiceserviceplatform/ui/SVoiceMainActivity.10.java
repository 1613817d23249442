/*
 * Runs the main voice screen: conversation bubbles stacked in a ScrollView, top and bottom shadow
 * overlays, the mic state driven by numeric codes, the voice prompt confirmation dialog, and
 * reactions to Bluetooth, incoming call, screen unlock and UI focus events. Touches set the shared
 * ThreadstopShadowTop and ThreadstopShadowBelow flags. A message sent to shadowHandler 10 seconds
 * after the finger lifts clears them. The inner handler compares the drawing rect of mScrollView
 * with the hit rects of child views to decide whether each shadow is shown. Broadcast receivers
 * unregister themselves after their first run.
 */
package com.samsung.voiceserviceplatform.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.gear.N66UiFocusManger;
import com.samsung.voiceserviceplatform.guiwidgets.WhatCanISayWidget;
import com.samsung.voiceserviceplatform.guiwidgets.Widget;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.tutorial.fork.SVoiceTutorialWidget;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManagerListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionResultListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.SettingsScreenListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class SVoiceMainActivity extends Activity implements StateListeners.SystemStateListener,
        GUIListener, View.OnClickListener, RecognitionResultListener, StateListeners.TTSstateListener, SettingsScreenListener, ViewGroup.OnHierarchyChangeListener,BluetoothManagerListener,SVoiceTutorialWidget.MicChangeMode {
    /**
     * Message codes handled by ShadowThreadHandler: recompute the top shadow, recompute the bottom
     * shadow, or clear the touch flags.
     */
    private static final int SHADOW_UPDATE_TOP = 1;
    private static final int STOP_THREAD_UPDATE_SHADOW_TOP = 4;
    private static final int SHADOW_UPDATE_BOTTOM = 3;

    /**
     * The bubble being updated in place. The first updateBubble call stores and adds it, and later
     * calls update this same view.
     */
    private View userBubble;

    private LinearLayout scrollLayout;
    private RelativeLayout dialogLayout;

    private ActionBar actionBar;
    private ScrollView mScrollView;

    /**
     * 98dp converted to pixels, recomputed on every SHADOW_UPDATE_TOP message.
     */
    int pxTop;

    private ImageButton expand_button;

    private ImageView dialog_full_shadowtop;
    private ImageView dialog_full_shadowbelow;

    /**
     * Both flags are set to 1 by the first ACTION_DOWN and reset to 0 by
     * STOP_THREAD_UPDATE_SHADOW_TOP, so shadows are recomputed only when a touch starts from the
     * idle state.
     */
    public int ThreadstopShadowTop;
    public int ThreadstopShadowBelow;

    /**
     * View whose bottom edge is compared with the visible scroll area to decide whether the bottom
     * shadow is shown.
     */
    View ShadowView;

    /**
     * Scratch rects that are created fresh for each shadow message and set back to null
     * afterwards.
     */
    Rect TopViewbounds;
    Rect BottomViewbounds;
    Rect scrollBoundsBottom;
    Rect scrollBoundsTop;

    // declaration for voice prompt checkbox dialog
    private CheckBox doNotShowAgain;
    /**
     * Holds the VOICE_PROMPT_SHOW_CHECK flag. It must be assigned before the dialog's OK button is
     * pressed.
     */
    private SharedPreferences dialogShowPreference;
    private TextView voiceFeedbackmessageAlert;


    private ShadowThreadHandler shadowHandler;
    /**
     * Passed to seamlessStartRecognition when the screen unlock receiver starts recognition
     * without SCO.
     */
    static private boolean isDSPSeamless = false;

    /**
     * Unregistered and set to null by finishTutorial, so the null check there prevents a second
     * unregister.
     */
    public BroadcastReceiver incomingCallReceiver;

    private boolean isAfterTutorial;

    private boolean doHideMenuForTutorial;

    Handler mHandler;


    private ScreenUnlockRcvr mScrnUnlockRcvr;


    /**
     * The current focus listener. Listener instances act only while they are the object stored
     * here.
     */
    private N66UiFocusManger.N66UiFocusChangeListener mN66FocusListener;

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
        // After 1000 ms, children are scanned from last to first. The first non-Widget child with
        // bubble type 0 is removed, so only the most recent one goes. Every non-Widget child is
        // cast to Conversation.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                for (int i = scrollLayout.getChildCount() - 1; i >= 0; --i) {
                    View v1 = scrollLayout.getChildAt(i);
                   if(!(v1 instanceof Widget)) {
                       if (((Conversation) v1).getBubbleType() == 0) {
                           scrollLayout.removeView(v1);
                           break;
                       }
                   }
                }
            }
        }, 1000);
    }

    private boolean isTutorialOn;


    /**
     * Maps mic state codes to UI changes: 0 and 25 call setButtonIdle with true or false, 2 shows
     * listening, 3 shows thinking, and 9 and 24 move the dialog to the top or bottom.
     */
    @Override
    public void setStateMic(int state) {
        switch (state) {
            case 0:
                setButtonIdle(true);
                break;
            case 2:
                setButtonListening();
                break;
            case 3:
                setButtonThinking(false);
                setThinkingAnimation();
                break;
            case 9:
                dialogLayout.setGravity(Gravity.TOP);
                mHandler.sendEmptyMessage(9);
                break;
            case 10:
                SVoiceLog.info("SVoiceMainActivity","destroying tutorial in SvoiceTutorialWidget START_LISTENING_ANIM_TUTORIAL called "+mHandler);
                // Removing message 12 before resending it keeps only one pending, so repeated
                // state 10 calls push it back to 5600 ms after the latest call.
                tutorialMicListeningAnim();
                mHandler.removeMessages(12);
                mHandler.sendEmptyMessageDelayed(12, 5600);
                break;
            case 13:
                SVoiceLog.info("SVoiceMainActivity","destroying tutorial in SvoiceTutorialWidget TUTORIAL_COMPLETED called "+mHandler);
                // Tutorial completed: the mic callback is cleared, message 11 is scheduled after
                // 100 ms, and message 8 is sent with ttsCompletionStatus 0 before the tutorial
                // flags are reset.
                SVoiceTutorialWidget.setMicChangeInterface(null);
                mHandler.removeMessages(11);
                mHandler.sendEmptyMessageDelayed(11,100);
                mHandler.removeMessages(8);
                Bundle data = new Bundle(1);
                data.putInt("ttsCompletionStatus",0);
                Message msg = mHandler.obtainMessage(8,data);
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
            case 25:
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
     * mContext must be an Activity, because focus loss casts it in order to finish the whole task.
     */
    private class N66UiFocusChangeListenerImpl implements N66UiFocusManger.N66UiFocusChangeListener {

        private Context mContext;

        N66UiFocusChangeListenerImpl(Context context) {
            mContext = context;
        }

        @Override
        public void onSVoiceClientFocusChange(int focusChange) {
            // Callbacks reaching an instance that is no longer mN66FocusListener are ignored.
            // Focus code 0 finishes the task and 1 only logs.
            if (this == mN66FocusListener) {
                Log.d("SVoiceMainActivity", "onUiFocusChange() focusChange=" + focusChange);
                switch (focusChange) {
                    case 0:
                        Log.d("SVoiceMainActivity", "Phone Main UI: UIFOCUS_LOSS");
                        ((Activity) mContext).finishAffinity();
                        break;
                    case 1:
                        Log.d("SVoiceMainActivity", "Phone Main UI: UIFOCUS_GAIN");
                        break;
                }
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

    /**
     * This  enum will be used @checkMissedEvents
     */
    public enum NOTI_READ_MODULE {
        /**
         * Selects which output missed events are read for. The unlock path always passes BOTH.
         */
        BT_HEADSET, EAR_PHONE, BOTH;
    }

    /*
    * CRASH LOGS
    * */
    private class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread t, Throwable e) {

            // Crash traces are recorded only when SVoiceLog logging is enabled. The trace is
            // captured into a string and saved under the tag "CrashLogs".
            if(SVoiceLog.enableLogging) {

                Writer result = new StringWriter();
                PrintWriter printWriter = new PrintWriter(result);
                e.printStackTrace(printWriter);
                e.printStackTrace();
                String stacktrace = result.toString();
                printWriter.close();
                saveToDatabase(stacktrace);

            }
        }

        private void saveLogIntoDB(String tag, String data) {
            SVoiceLog.saveLogIntoDB(tag, data);
        }

        private void saveToDatabase(String stacktrace) {
            saveLogIntoDB("CrashLogs", stacktrace);
        }

    }
}
