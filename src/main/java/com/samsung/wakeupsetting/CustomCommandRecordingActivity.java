package com.samsung.wakeupsetting;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.vsgshell.VoiceEngineResultListener;
import com.samsung.vsgshell.WakeUpCmdRecognizer;

/**
 * Records the user's own wake-up command: the user says it four times, the wake-up engine
 * (WakeUpCmdRecognizer) checks that the four recordings agree and builds the model files under the
 * app data directory. On success the default preference "isRecorded" is set, which makes the
 * spotter use the custom model, and the result is RESULT_OK. A failed check, a command that is
 * already in use or a busy microphone shows the error body with a retry button.
 *
 * Extras: "trainType" (int, the wake-up type passed to the engine).
 */
public class CustomCommandRecordingActivity extends Activity implements VoiceEngineResultListener,
        CustomWaveLayout.OnCustonWakeUpRecordEndListener, View.OnClickListener {

    private static final String TAG = "CustomCommandRecordingActivity";
    /**
     * Read by VoiceWakeUpSetting and the spotter to tell that a custom command exists.
     */
    private static final String RECORD_STATE = "isRecorded";
    /**
     * The custom wake-up command is command number 1 of the engine.
     */
    private static final short COMMAND_NUMBER = 1;
    private static final int ENROLL_COUNT = 4;
    /**
     * consistencyCheckEnroll results reported with CHECK_Enroll_END.
     */
    private static final int CHECK_OK = 4;
    private static final int CHECK_REDO = 5;
    private static final int CHECK_FAIL = 6;
    private static final int[] PROGRESS_IMAGES = {
            R.drawable.voice_talk_wake_up_command_4progress_0,
            R.drawable.voice_talk_wake_up_command_4progress_1,
            R.drawable.voice_talk_wake_up_command_4progress_2,
            R.drawable.voice_talk_wake_up_command_4progress_3,
            R.drawable.voice_talk_wake_up_command_4progress_4 };

    private WakeUpCmdRecognizer mRecognizer;
    private int mTrainType;
    private CustomWaveLayout mWaveLayout;
    private ImageView mStateImage;
    private View mLevelView;
    private View mRecordBody;
    private View mErrorBody;
    private View mEndBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_command_recording);

        mTrainType = getIntent().getIntExtra("trainType", 0);

        mWaveLayout = (CustomWaveLayout) findViewById(R.id.custom_wakeup_command);
        mStateImage = (ImageView) findViewById(R.id.wake_up_setting);
        mLevelView = findViewById(R.id.wakeup_wave);
        mRecordBody = findViewById(R.id.record_body);
        mErrorBody = findViewById(R.id.error_body);
        mEndBody = findViewById(R.id.end_body);

        mWaveLayout.setOnOnCustonWakeUpRecordEndListener(this);
        ((Button) findViewById(R.id.retry_button)).setOnClickListener(this);

        startEnroll();
    }

    /**
     * Shows the record body and asks for the first utterance. The engine is created once and
     * reused by retries.
     */
    private void startEnroll() {
        showBody(mRecordBody);
        mStateImage.setImageResource(PROGRESS_IMAGES[0]);
        mWaveLayout.setSuccessCount(0, false);

        if (mRecognizer == null) {
            // Created here on the UI thread, whose Looper delivers OnEnrollResult.
            mRecognizer = new WakeUpCmdRecognizer(this);
            mRecognizer.setContext(getApplicationContext());
            if (mRecognizer.init() != 0) {
                SVoiceLog.error(TAG, "wake-up engine init failed");
                mRecognizer = null;
                showError(R.string.wakeup_error_case_1);
                return;
            }
        }
        if (mRecognizer.startEnroll(COMMAND_NUMBER, (short) mTrainType) != 0) {
            SVoiceLog.error(TAG, "wake-up engine cannot enroll");
            showError(R.string.wakeup_error_case_1);
        }
    }

    @Override
    public void OnEnrollResult(int job, int cnt, int result) {
        SVoiceLog.debug(TAG, "OnEnrollResult job " + job + ", count " + cnt + ", result " + result);
        switch (job) {
        case WakeUpCmdRecognizer.AL_Enroll:
            // cnt utterances are accepted so far; the counter asks for the next one.
            if (cnt < ENROLL_COUNT) {
                mWaveLayout.setSuccessCount(cnt, true);
            }
            mStateImage.setImageResource(PROGRESS_IMAGES[Math.min(cnt, ENROLL_COUNT)]);
            break;
        case WakeUpCmdRecognizer.CHECK_Enroll_START:
            mStateImage.setImageResource(PROGRESS_IMAGES[ENROLL_COUNT]);
            break;
        case WakeUpCmdRecognizer.CHECK_Enroll_END:
            if (result == CHECK_OK) {
                onEnrolled();
            } else if (result == CHECK_REDO) {
                // One utterance did not match the others and is asked for again.
                mStateImage.setImageResource(PROGRESS_IMAGES[ENROLL_COUNT - 1]);
                mWaveLayout.setErrorMessage(R.string.try_again);
            } else if (result >= CHECK_FAIL) {
                showError(R.string.wakeup_error_case_1);
            }
            break;
        case WakeUpCmdRecognizer.Enroll_ConflictCommand:
            showError(R.string.wake_up_word_already_assigned);
            break;
        case WakeUpCmdRecognizer.Recording_Fail:
            showError(R.string.custom_phone_in_use);
            break;
        default:
            break;
        }
    }

    /**
     * The engine has written the model files by now. The preference is committed before the
     * result goes back, so the settings screen reads the new state.
     */
    private void onEnrolled() {
        mRecognizer.stopEnroll();
        PreferenceManager.getDefaultSharedPreferences(VoiceServicePlatformApp.getAppContext())
                .edit().putBoolean(RECORD_STATE, true).commit();
        setResult(RESULT_OK);
        mStateImage.setImageResource(R.drawable.voice_talk_wake_up_command_success);
        showBody(mEndBody);
    }

    private void showError(int messageId) {
        if (mRecognizer != null) {
            mRecognizer.stopEnroll();
        }
        mStateImage.setImageResource(R.drawable.voice_talk_wake_up_command_fail);
        mWaveLayout.setErrorMessage(messageId);
        showBody(mErrorBody);
    }

    private void showBody(View body) {
        mRecordBody.setVisibility(body == mRecordBody ? View.VISIBLE : View.GONE);
        mErrorBody.setVisibility(body == mErrorBody ? View.VISIBLE : View.GONE);
        mEndBody.setVisibility(body == mEndBody ? View.VISIBLE : View.GONE);
    }

    /**
     * The input level scales the wave view: 0 (silence) shows it flat, 50 and above at full
     * height.
     */
    @Override
    public void OnRmsForWave(int rms) {
        float level = Math.max(0, Math.min(rms, 50)) / 50f;
        mLevelView.setScaleY(0.1f + 0.9f * level);
    }

    /**
     * The spectrum is not shown on this screen.
     */
    @Override
    public void OnSpectrumData(int[] data) {
    }

    /**
     * Only sent while verifying a spoken command, which this screen never starts.
     */
    @Override
    public void OnVerifyResult(int result, short command) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry_button) {
            startEnroll();
        }
    }

    @Override
    public void OnCustomWakeUpRecordEndDoneButtonClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWaveLayout.setOnOnCustonWakeUpRecordEndListener(null);
        if (mRecognizer != null) {
            mRecognizer.destroy();
            mRecognizer = null;
        }
    }
}
