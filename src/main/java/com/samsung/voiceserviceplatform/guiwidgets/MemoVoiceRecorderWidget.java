/*
 * Runs a voice-memo recording card with a 40-second countdown. An update whose first memo has a
 * non-empty action name registers this widget for recording-state callbacks, sets the memo state
 * to 1 and starts the countdown, which stops recognition when it ends. An update with an empty
 * action name sends a "No-op Stop Recording" command that carries the id and title saved from the
 * earlier recording update. When isNote3MemoInstalled or isNote4MemoInstalled is true, the card is
 * hidden and an external recorder activity is launched instead. The listening-stopped callback
 * freezes the countdown and shows the elapsed time, and the listening-started callback opens a new
 * command recognition session.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.MemoData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionResultListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;
import java.util.List;

public class MemoVoiceRecorderWidget extends Widget<ArrayList<MemoData>> implements StateListeners.VoiceMemoRecodingListener{

    private TextView recordingState;
    private ImageView recStartStopImage;
    private int mAppId;
    /**
     * Recording length in milliseconds. onVoiceMemoListeningStoped hard-codes the matching 40
     * seconds, so the two values must change together.
     */
    private static int RECORD_DURATION = 40000;
    private static int TIMER_INTERVAL = 1000;
    private CountDownTimer mTimer;
    private Context mContext;
    private TextView mTimerTextView;
    /**
     * Seconds left, as last shown by the countdown. Only onFinish sets it to 0, which is how
     * onVoiceMemoListeningStoped tells a full-length recording from an early stop.
     */
    private int mSecondRemaining;
    private RelativeLayout mMemoLayout;
    /**
     * Set by updateMemoRecordingState during a recording update and read later by
     * sendNoOpStopRecording, so the stop command carries the id and title of the memo that was
     * recorded. If no recording update came first, both are still null.
     */
    private String mMemoId;
    private String mMemoTitle;
    private String mMemoContent;
    /**
     * Static, so every instance shares this flag; it is set when listening stops and copied into
     * the next no-op stop command.
     */
    private static boolean maxRecordingTimeElapsed;

    public MemoVoiceRecorderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void initialize(ArrayList<MemoData> memoObject, WidgetDecorator decor, WidgetActionListener mWidgetActionListener, int ApplicationID) {
        mAppId = ApplicationID;
        if (memoObject != null) {
            updateUi(memoObject);
        }
    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        DataManager.getInstance().sendUserClickEvent(207, mClickEventDetails);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mMemoLayout = (RelativeLayout) findViewById(R.id.memo_layout);
        recStartStopImage = (ImageView) findViewById(R.id.voice_memo);
        recordingState = (TextView) findViewById(R.id.recordingState);
        mTimerTextView = (TextView) findViewById(R.id.timer);
    }

    @Override
    public View onUpdateWidget(Object memoObject) {
        super.cancelRetire();
        if(memoObject != null) {
            ArrayList<MemoData> memoList = (ArrayList<MemoData>) memoObject;
            updateUi(memoList);
        }
        return null;
    }

    @Override
    public void onRetireWidget(Object data) {

    }

    @Override
    public int getApplicationId() {
        return mAppId;
    }

    @Override
    public int getWidgetId() {
        return 2;
    }

    private void updateUi(ArrayList<MemoData> memoList) {
        DeviceInfo mDeviceInfo = DeviceInfo.getInstance(mContext);
        // With these memo apps the card stays hidden and recording is handed to the external
        // recorder app, with no timer and no state registration.
        if(mDeviceInfo.isNote3MemoInstalled() || mDeviceInfo.isNote4MemoInstalled()) {
            mMemoLayout.setVisibility(View.GONE);
            launcVoiceRecorderApp();
        } else {
            // The image works as a stop button; stopRecording ignores taps unless its state checks
            // pass.
            recStartStopImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopRecording();
                }
            });
            // Only the first entry is used, and an empty list throws IndexOutOfBoundsException
            // here.
            MemoData mMemoObject = memoList.get(0);
            // A non-empty action name starts a recording session; an empty one means recording is
            // over, and only the stop command is sent.
            if(!mMemoObject.getActionName().isEmpty()) {
                recStartStopImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_memo_recording));
                StateManager.getInstance().registerVoiceMemoRecordingStates(this);
                updateMemoRecordingState(mMemoObject);
                mMemoLayout.setVisibility(View.VISIBLE);
                recordingState.setText(R.string.gettingReadyForRecording);
                mTimerTextView.setText("");
                // Cancel any running countdown before setTimer replaces mTimer, or the old timer
                // would keep ticking and call stopRecording on its own later.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                setTimer(RECORD_DURATION);
                mTimer.start();
            } else {
                sendNoOpStopRecording(mMemoObject);
            }
        }
    }

    /**
     * Scans launcher activities for one whose class name equals the hard-coded activity name and
     * takes that entry's package. getPackageInfo throws NameNotFoundException when the package is
     * absent; that is caught and logged, and nothing is launched.
     */
    private void launcVoiceRecorderApp() {
        boolean result = false;
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> lapps = mContext.getPackageManager().queryIntentActivities(mainIntent, 0);
        String activityname = "com.sec.android.app.voicenote.main.VNMainActivity";
        String packagename = "com.sec.android.app.voicenote.main.VNMainActivity";
        for(ResolveInfo appinfo : lapps) {
            ActivityInfo activity = appinfo.activityInfo;
            if(activity != null) {
                if(activityname.equals(activity.name)) {
                    packagename = activity.packageName;
                }
            }
        }
        if(packagename != null) {
            ComponentName cmp = new ComponentName(packagename, activityname);
            try {

                if(mContext.getPackageManager().getPackageInfo(packagename, 0) != null){
                    result = true;
                }

                if(result) {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    i.setComponent(cmp);
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context
                    // that may not be an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    mContext.startActivity(i);
                }
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    private void setTimer(int time) {
        mTimer = new CountDownTimer(time, TIMER_INTERVAL) {
            public void onTick(long millisUntilFinished) {
                recordingState.setText(getResources().getString(R.string.recordingStarted));
                // The cast applies before the division, so this gives whole seconds rounded down
                // plus one: 39500 ms gives 39 + 1 = 40, shown as 00:40, and 5000 ms gives 6, shown
                // as 00:06.
                mSecondRemaining = (int) millisUntilFinished / 1000 + 1;
                mTimerTextView.setText(String.valueOf(mSecondRemaining));
                if(mSecondRemaining >= 10) {
                    mTimerTextView.setText("00:" + String.valueOf(mSecondRemaining));
                } else {
                    mTimerTextView.setText("00:0" + String.valueOf(mSecondRemaining));
                }
            }

            public void onFinish() {
                // Zero marks the full duration as used; onVoiceMemoListeningStoped reads it to set
                // maxRecordingTimeElapsed.
                mSecondRemaining = 0;
                mTimerTextView.setText("00:01");
                stopRecording();
            }
        };
    }

    private void stopRecording() {
        // Recognition stops only when the system state is 3 and the memo state is 1, the value
        // updateMemoRecordingState sets. Otherwise a tap or the end of the timer does nothing.
        if (StateManager.getInstance().getSystemState() == 3
                && StateManager.getInstance().getVoiceMemoState() == 1) {
            RecognitionManager.getInstance().stopListening(false);
        }
    }

    private void updateMemoRecordingState(MemoData mMemoObject) {
            mMemoId = String.valueOf(mMemoObject.getId());
            mMemoTitle = mMemoObject.getTitle();
            StateManager.getInstance().updateVoiceMemoRecordingState(1);
    }

    private void sendNoOpStopRecording(MemoData mMemoObject) {
        mMemoContent = mMemoObject.getContent();
        List<MemoData> memoList1 = new ArrayList<MemoData>();
        // The content comes from this update's memo, while the id and title come from the
        // recording update before it. The result goes out through handleUserClickEvents with code
        // 207.
        MemoData memoData = new MemoData(mMemoId, mMemoTitle, mMemoContent, "True", "False", null, null, 0,0);
        memoData.setMaxRecordingTimeElapsed(maxRecordingTimeElapsed);
        memoList1.add(memoData);
        UserClickEventDetails mClickEventDetails = new UserClickEventDetails("Memo",
                "sendCommand", memoList1, "No-op Stop Recording");
        handleUserClickEvents(mClickEventDetails);
    }

    @Override
    public void onVoiceMemoListeningStarted() {
        // A new command recognition session opens only when the system state is 1 and the network
        // is connected. mContext must implement RecognitionResultListener, or the cast throws
        // ClassCastException.
        if(StateManager.getInstance().getSystemState() == 1 && SessionRuntime.getInstance().isNetworkStateConnected()) {
            VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().
                    createNewCommandSR(200, (RecognitionResultListener) mContext, false);
        }
    }

    @Override
    public void onVoiceMemoListeningStoped() {
        // A null timer means this widget never started a recording, so the stop event is ignored.
        if(mTimer != null) {
            StateManager.getInstance().registerVoiceMemoRecordingStates(this);
            recStartStopImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_memo_pause));
            mTimer.cancel();
            recordingState.setText(getResources().getString(R.string.recordingSaved));
            // Elapsed seconds come from what the countdown last showed. With 25 seconds left, 40 −
            // 25 = 15, shown as 00:15; after onFinish, 0 left gives 00:40 and sets the max-time
            // flag.
            int recordingTime = (40 - mSecondRemaining);
            if(mSecondRemaining == 0) {
                maxRecordingTimeElapsed = true;
            } else {
                maxRecordingTimeElapsed = false;
            }
            if(recordingTime >= 10) {
                mTimerTextView.setText("00:" + String.valueOf(recordingTime));
            } else {
                mTimerTextView.setText("00:0" + String.valueOf(recordingTime));
            }
        }
    }

}
