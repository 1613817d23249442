/*
 * A RelativeLayout that shows a status line and a done button. After XML inflation, it looks up
 * both child views and sends the button's clicks to itself. Callers then update the status line
 * with fading-in error text or a progress count. A done click is passed on to whatever listener
 * was last registered.
 */
package com.samsung.wakeupsetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;

/**
 * Custom Wave View in Voice Service Platform
 */
public class CustomWaveLayout extends RelativeLayout implements View.OnClickListener {

    private TextView mTopMessage;
    private Button doneBtn;
    private Context context;

    /**
     * Callback fired when the done button inside this layout is clicked.
     */
    public interface OnCustonWakeUpRecordEndListener {
        public void OnCustomWakeUpRecordEndDoneButtonClicked();
    }

    /**
     * The listener belongs to this instance of the layout.
     */
    private OnCustonWakeUpRecordEndListener listener;

    /**
     * Replaces any earlier listener, and passing null stops clicks from being passed on.
     */
    public void setOnOnCustonWakeUpRecordEndListener(OnCustonWakeUpRecordEndListener listener) {
        this.listener = listener;
    }

    public CustomWaveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        // The setters below use mTopMessage, so they only work once inflation has finished.
        mTopMessage = (TextView) findViewById(R.id.wake_up_count);
        doneBtn = (Button) findViewById(R.id.done_button);
        doneBtn.setOnClickListener(this);
    }

    public void setErrorMessage(String text) {
        mTopMessage.setText(text);
        // The text starts fully transparent and fades in over 400 ms, so each new message is
        // visibly refreshed.
        mTopMessage.setAlpha(0f);
        mTopMessage.animate().alpha(1f).setDuration(400).start();
    }

    public void setErrorMessage(int id) {
        mTopMessage.setText(id);
        mTopMessage.setAlpha(0f);
        mTopMessage.animate().alpha(1f).setDuration(400).start();
    }

    public void setSuccessCount(int count, boolean isAttached) {
        String message = this.getResources().getString(R.string.settings_custom_wakeup_speaknow);
        // count is zero-based: 0 shows "(1/4)" and 3 shows "(4/4)".
        mTopMessage.setText(message + " (" + (count + 1) + "/4" + ")");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.done_button) {
            // With no listener set, the click is ignored.
            if (listener != null) listener.OnCustomWakeUpRecordEndDoneButtonClicked();
        }
    }
}
