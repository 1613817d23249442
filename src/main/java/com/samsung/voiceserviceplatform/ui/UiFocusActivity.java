/*
 * Keeps the activity up only while a remote client holds the UI focus. onStart marks the GUI as
 * foreground and then either registers the current listener to wait for focus or finishes at once.
 * The continue button requests focus with that same listener and turns auto-resume on. The
 * listener field decides which callbacks count: a focus gain clears it and finishes the activity.
 * onStop abandons focus only while the field is still set, so focus gained through the listener is
 * not abandoned.
 */
package com.samsung.voiceserviceplatform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.gear.N66UiFocusManger;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;

/**
 * Shown while a remote client holds the UI focus. Waits for the focus to come
 * back (or requests it when the continue button is pressed) and finishes once
 * the focus is gained.
 */
public class UiFocusActivity
        extends Activity
        implements View.OnClickListener {
    /**
     * Holds the current listener; callbacks from any other listener object are ignored, and null
     * means no wait or request is active.
     */
    private N66UiFocusManger.N66UiFocusChangeListener mN66FocusListener;
    private ImageView mContinueBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_focus);
        mN66FocusListener = new N66UiFocusChangeListenerImpl();
        mContinueBtn = (ImageView) findViewById(R.id.micSvoice);
        mContinueBtn.setOnClickListener(this);

    }

    @Override
    public void onStart() {
        Log.d("devone", "onStart()");
        super.onStart();

        VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().updateSVoiceGUIForgoundState(true);
        if (N66UiFocusManger.getInstance().remoteHasUiFocus()) {
            // onStop nulls the field, so returning from the background needs a new listener.
            if (mN66FocusListener == null) {
                mN66FocusListener = new N66UiFocusChangeListenerImpl();
            }
            N66UiFocusManger.getInstance().waitForUiFocus(mN66FocusListener);
        }else{
            finish();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().updateSVoiceGUIForgoundState(false);
        // Closes this activity and those below it in the task with the same affinity, after the
        // GUI foreground state is cleared.
        finishAffinity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mN66FocusListener != null) {
            mN66FocusListener = null;
            N66UiFocusManger.getInstance().abandonUiFocus();
        }
    }

    private class N66UiFocusChangeListenerImpl implements N66UiFocusManger.N66UiFocusChangeListener {
        public void onSVoiceClientFocusChange(int focusChange) {
            // Stops a listener left over from an earlier start from acting after the field was
            // cleared or replaced.
            if (this != mN66FocusListener) {
                return;
            }

            Log.d("devone", "onUiFocusChange() focusChange=" + focusChange);
            switch (focusChange) {
                case 0:
                    Log.d("Devtwo", "Focus UI: UIFOCUS_LOSS");
                    break;
                case 1:
                    mN66FocusListener = null;
                    Log.d("Devtwo", "Focus UI: UIFOCUS_GAIN");
                    UiFocusActivity.this.finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Log.d("devone", "onClick()");
        if (v == mContinueBtn) {
            // Disabled so further taps do not request focus again; auto-resume is set even when no
            // listener is active.
            mContinueBtn.setEnabled(false);
            Log.d("devtwo", "mContinueBtn!!!");
            if (mN66FocusListener != null) {
                Log.d("devtwo", "mContinueBtn!!!requestUiFocus");
                N66UiFocusManger.getInstance().requestUiFocus(mN66FocusListener);
            }
            N66UiFocusManger.setAutoResume(VoiceServicePlatformApp.getAppContext(), true);
        }
    }

}
