/*
 * Shows a voice-driven countdown timer as six digit images and two colon images, and keeps it in
 * step with a timer reached by broadcast intents. performAction turns each TimerData action into
 * changes of TimerManager's static state, redraws the digits through initTimeView, and sends
 * start, stop, restart, reset and set-time broadcasts. Those broadcasts do not move the on-screen
 * countdown themselves: TimerIntentReceiver takes the remaining time from result or ticker
 * broadcasts and only then starts a local CountDownTimer, whose ticks redraw the digits through
 * updateTime. Digit views, colon drawables and the running and visible flags are static, so the
 * receiver redraws whichever instance last bound them.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.TimerData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

public class TimerWidget extends Widget<TimerData> implements View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener {
    /**
     * Outgoing commands; START, STOP and RESTART also return as the INPUT_CMD extra of
     * NOTIFY_TIMER_CMD_RESULT, where TimerIntentReceiver compares them to decide what to do
     * locally.
     */
    public static final String SEND_ACTION_TIMER_START = "com.sec.android.app.clockpackage.timer.TIMER_START";
    public static final String SEND_ACTION_TIMER_STOP = "com.sec.android.app.clockpackage.timer.TIMER_STOP";
    public static final String SEND_ACTION_TIMER_RESET = "com.sec.android.app.clockpackage.timer.TIMER_RESET";
    public static final String SEND_ACTION_TIMER_RESTART = "com.sec.android.app.clockpackage.timer.TIMER_RESTART";
    public static final String SEND_ACTION_TIMER_SET_TIME = "com.sec.android.app.clockpackage.timer.TIMER_SET_TIME";

    /**
     * timerTime value meaning no input time is set; onFinishInflate and the "Show Timer" action
     * treat it as an empty timer.
     */
    private static final String DEFAULT_TIMER_TIME = "00:00:00";
    private static final int TIMER_MAXIMUM_TIME = 359999000; // 99h 59m 59s

    private TimerWidget mTimerWidget;
    private RelativeLayout mBackgroundNumberLayout;
    /**
     * sColonPressed marks a colon with a non-zero unit to its left and sColon one without; sColon
     * is loaded once in preLoadImage, sColonPressed on every inflate.
     */
    public static Drawable sColon;
    public static Drawable sColonPressed;
    /**
     * Tens and units views for each field, static so the static redraw methods and
     * TimerIntentReceiver can reach them; initTimerView rebinds them on each inflate and update.
     */
    static NumberImageView mHourPrefix;
    static NumberImageView mHourPostfix;
    static NumberImageView mMinutePrefix;
    static NumberImageView mMinutePostfix;
    static NumberImageView mSecondPrefix;
    static NumberImageView mSecondPostfix;
    private static ImageView mFirstColon = null;
    private static ImageView mSecondColon = null;

    /**
     * isVisible mirrors the last setVisible call, and timerAlreadyStarted gates the tap toggle on
     * the timer body, which reacts only after a timer has been started or paused.
     */
    private static boolean isVisible = false;
    private static boolean isTimerRunning = false;
    private static boolean timerAlreadyStarted;

    private static final long COUNT_DOWN_INTERVAL = 1000;
    /**
     * setTimer adds this to the countdown length, so a 60,000 ms start reads about 60,100 on the
     * first tick and updateTime still shows 01:00 rather than 00:59.
     */
    public static final long COUNT_DOWN_ADJUSTMENT = 100;

    /**
     * Digit drawables indexed by digit value 0 to 9, filled once in preLoadImage.
     */
    public static int[] sEnabledNumber = null;

    /**
     * Codes passed as the hms argument of setEnableNumber.
     */
    public static final int HOUR = 0;
    public static final int MINUTE = 1;
    public static final int SECOND = 2;

    /**
     * Same values as TimerManager's state codes.
     */
    public static final int STARTED = 1;
    public static final int STOPPED = 2;
    public static final int RESET = 3;

    private int mAppId = 0;
    private Context context;

    /**
     * Input time as "HH:MM:SS" text for getTimerTime; null until first read or set.
     */
    private static String timerTime = null;

    /**
     * Extras of the command-result broadcast; RESULT must equal RESULT_SUCCESS before
     * TimerIntentReceiver applies anything.
     */
    public static final String INPUT_CMD = "Input command";
    public static final String RESULT = "Result";
    public static final String RESULT_SUCCESS = "Success";
    public static final String RESULT_REMAIN_MILLIS = "Remain Millis";

    public static final String NOTIFY_TIMER_CMD_RESULT = "com.sec.android.app.clockpackage.timer.NOTIFY_TIMER_CMD_RESULT";
    /**
     * Ticker extras: the send stamp is compared with SystemClock.elapsedRealtime, and the
     * remaining time is the value at that stamp.
     */
    public static final String KEY_SEND_TIME = "timer_send_time";
    public static final String KEY_REMAIN_TIME = "timer_remain_time";

    /**
     * Ticker actions; TimerIntentReceiver recomputes and redraws the remaining time for any action
     * other than the command result, then acts on START, RESET and STOP.
     */
    public static final String ACTION_TIMER_START = "com.sec.android.app.clockpackage.timer.ticker.TIMER_START";
    public static final String ACTION_TIMER_RESET = "com.sec.android.app.clockpackage.timer.ticker.TIMER_RESET";
    public static final String ACTION_TIMER_STOP = "com.sec.android.app.clockpackage.timer.ticker.TIMER_STOP";
    public static final String ACTION_TIMER_NONE = "com.sec.android.app.clockpackage.timer.ticker.TIMER_NONE";

    /**
     * Digit drawables indexed 0 to 9; its null check in preLoadImage makes every table load once
     * per process.
     */
    public static int[] timeNumber;

    public TimerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        // Order matters: preLoadImage sets sColon and initTimerView binds the digit views before
        // initTimeView draws, since initTimeView dereferences both. A stored "00:00:00" input
        // clears remainMillis, so the widget starts at zero.
        super.onFinishInflate();
        mTimerWidget = (TimerWidget) findViewById(R.id.widget_timer);
        mBackgroundNumberLayout = (RelativeLayout)findViewById(R.id.timer_number_background);
        sColonPressed = getResources().getDrawable(R.drawable.timer_number_dot_press);
        mBackgroundNumberLayout.setVisibility(View.GONE);
        mFirstColon = (ImageView) findViewById(R.id.first_colon);
        mSecondColon = (ImageView) findViewById(R.id.second_colon);
        preLoadImage();
        initTimerView();
        if (DEFAULT_TIMER_TIME.equals(timerTime)) {
            TimerManager.remainMillis = 0;
        }

        initTimeView();
    }

    @Override
    public void initialize(TimerData data, WidgetDecorator decor, WidgetActionListener listener, int AppID) {
        // Keeps the id for getApplicationId; decor and listener are not stored.
        mAppId = AppID;
        performAction(data);
    }

    @Override
    public View onUpdateWidget(Object updateData) {
        // Rebinds the digit views before handling the data, so static redraws reach this
        // instance's views; always returns null.
        super.cancelRetire();
        initTimerView();
        TimerData data = (TimerData) updateData;
        performAction(data);
        return null;
    }
    @Override
    public void handleUserClickEvents(UserClickEventDetails clickEventDetails) {
    }

    /**
     * "Confirm New Timer with Time" does nothing and "Confirm Start Tasks" only hides the widget.
     * Any other action parses a supplied time first, then runs the close/cancel check, then at
     * most one action branch.
     */
    private void performAction(TimerData data) {
        String actionName = data.getAction();
        if (actionName.equalsIgnoreCase("Confirm New Timer with Time")) {
            // nothing to do for this action
        } else if (actionName.equalsIgnoreCase("Confirm Start Tasks")) {
            setVisible(View.GONE);
        } else {
            String dataType = data.getDataType();
            boolean timeAvailable = false;

            // Reinstalled on every action. A press toggles stop and start only after a timer was
            // started or paused and time remains, and returns true, so the touch is consumed even
            // when ignored.
            findViewById(R.id.timer_body).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if(timerAlreadyStarted && TimerManager.remainMillis != 0.0) {
                            if (TimerManager.isStarted){
                                stop();
                            } else {
                                start();
                            }
                        }
                    }
                    return true;
                }
            });

            String time = data.getTimeValue();

            // Snapshots so an out-of-range time can be undone.
            long prevRemainMillis = TimerManager.remainMillis;
            long prevInputMillis = TimerManager.inputMillis;

            if (null != time) {

                // inputMillis is the value reset() and the countdown's finish restore; for
                // example, "00:01:30" stores 90,000 in both.
                TimerManager.remainMillis = TimerManager.inputMillis = TimerManager.convertAndSetTime(time);

                // Parses again only to compare, which rewrites remainMillis. Over the limit, the
                // widget is hidden, both snapshots are restored and the rest of the action is
                // skipped.
                if (TimerManager.convertAndSetTime(time) > TIMER_MAXIMUM_TIME) {
                    setVisible(View.GONE);
                    // revert remainMillis to previous value
                    TimerManager.inputMillis = prevInputMillis;
                    TimerManager.remainMillis = prevRemainMillis;
                    return;
                }
                // Redraws and pushes the new time (reset, then set-time) before any action branch
                // runs.
                initTimeView();
                updateTimerApp();
                timeAvailable = true;
            }

            // Closing or cancelling stops the timer, zeroes the display and the input text, and
            // hides the widget. Every other action shows it first, though the last branch may hide
            // it again.
            if (actionName.equalsIgnoreCase("Timer Closed") || actionName.equalsIgnoreCase("Timer Cancelled")) {
                stop();
                TimerManager.remainMillis = 0;
                initTimeView();
                updateTimerApp();
                setInputTime(true);
                setVisible(View.GONE);
                timerAlreadyStarted = false;
            } else {
                setVisible(View.VISIBLE);
            }

            if (actionName.equalsIgnoreCase("Timer Started")) {
                setVisible(View.VISIBLE);
                // With a new time, reset() restores inputMillis and leaves state at RESET, so
                // start() sends a fresh START. Without one, a paused timer (STOPPED) gets RESTART
                // and a running one (STARTED) gets nothing.
                if (timeAvailable) {
                    setInputTime(false);
                    reset();
                }
                start();
                timerAlreadyStarted = true;
            } else if (actionName.equalsIgnoreCase("Timer Paused")) {
                setVisible(View.VISIBLE);
                // Cancels the local countdown before broadcasting the stop, so ticks end at once.
                TimerManager.setState(TimerManager.STOPPED);
                stop();
                timerAlreadyStarted = true;
            } else if (actionName.equalsIgnoreCase("Reset Timer")) {
                reset();
                timerAlreadyStarted = false;
            } else if (actionName.equalsIgnoreCase("Show Timer")) {
                // Treated as empty only when no input text is set, nothing runs and no time
                // remains. Anything else counts as started, so taps on the body toggle it.
                if( null != timerTime && timerTime.equals(DEFAULT_TIMER_TIME) && !isTimerRunning && TimerManager.remainMillis == 0) {
                    TimerManager.remainMillis = 0;
                    initTimeView();
                    setInputTime(true);
                    timerAlreadyStarted = false;
                } else {
                    timerAlreadyStarted = true;
                }
                setVisible(View.VISIBLE);
            } else if (dataType.equalsIgnoreCase("Timer Time")) {
                // "Confirm Start Timer" stops any run and loads the new time without starting it;
                // every time-only action records the input text.
                if (actionName.equalsIgnoreCase("Confirm Start Timer")) {
                    stop();
                    if (timeAvailable) {
                        reset();
                    }
                    initTimeView();
                    updateTimerApp();
                    timerAlreadyStarted = false;
                }
                setInputTime(false);
                setVisible(View.VISIBLE);
            } else if (!isTimerRunning) {
                setVisible(View.GONE);
            } else {
                setVisible(View.VISIBLE);
            }
        }
    }

    /**
     * Rounds and splits remainMillis through initTime and redraws all six digits. The first colon
     * is pressed when hours are non-zero, the second when hours or minutes are. Example: 65,432 ms
     * shows 00:01:06 with only the second colon pressed. Needs preLoadImage and initTimerView to
     * have run.
     */
    private static void initTimeView(){
        TimerManager.initTime();
        setEnableNumber(mHourPrefix, mHourPostfix, TimerManager.hour, TimerManager.hour, TimerManager.minute, HOUR);
        setEnableNumber(mMinutePrefix, mMinutePostfix, TimerManager.minute, TimerManager.hour, TimerManager.minute, MINUTE);
        setEnableNumber(mSecondPrefix, mSecondPostfix, TimerManager.second, TimerManager.hour, TimerManager.minute ,SECOND);

        if(TimerManager.hour > 0){
            mFirstColon.setBackground(null);
            mFirstColon.setBackground(sColonPressed);
            mSecondColon.setBackground(null);
            mSecondColon.setBackground(sColonPressed);
        } else if (TimerManager.minute > 0){
            mFirstColon.setBackground(null);
            mFirstColon.setBackground(sColon);
            mSecondColon.setBackground(null);
            mSecondColon.setBackground(sColonPressed);
        } else {
            mFirstColon.setBackground(null);
            mFirstColon.setBackground(sColon);
            mSecondColon.setBackground(null);
            mSecondColon.setBackground(sColon);
        }
    }

    /**
     * Calls setNumber when this field and every larger field are zero, and setNumberEnable
     * otherwise. Example: 00:00:45 uses setNumber for hours and minutes and setNumberEnable for
     * seconds. time must be 0 to 99 to split into tens and units.
     */
    public static synchronized void setEnableNumber(NumberImageView preNumber, NumberImageView postNumber, int time, int hour, int min, int hms) {
        if(hms == SECOND){
            if(hour == 0 && min == 0 && time == 0) {
                preNumber.setNumber(time / 10);
                postNumber.setNumber(time % 10);
            } else {
                preNumber.setNumberEnable(time / 10);
                postNumber.setNumberEnable(time % 10);
            }
        } else if (hms == MINUTE) {
            if(hour == 0 && time == 0){
                preNumber.setNumber(time / 10);
                postNumber.setNumber(time % 10);
            } else {
                preNumber.setNumberEnable(time / 10);
                postNumber.setNumberEnable(time % 10);
            }
        } else if (hms == HOUR) {
            if(time == 0) {
                preNumber.setNumber(time / 10);
                postNumber.setNumber(time % 10);
            } else {
                preNumber.setNumberEnable(time / 10);
                postNumber.setNumberEnable(time % 10);
            }
        }
    }

    private void initTimerView() {
        // Called on inflate and on every update.
        mHourPrefix = (NumberImageView) findViewById(R.id.timer_hour_prefix);
        mHourPostfix = (NumberImageView) findViewById(R.id.timer_hour_postfix);
        mMinutePrefix = (NumberImageView) findViewById(R.id.timer_minute_prefix);
        mMinutePostfix = (NumberImageView) findViewById(R.id.timer_minute_postfix);
        mSecondPrefix = (NumberImageView) findViewById(R.id.timer_second_prefix);
        mSecondPostfix = (NumberImageView) findViewById(R.id.timer_second_postfix);
        
    }

    private synchronized void preLoadImage() {
        // Each table sits inside the previous null check, so sEnabledNumber and sColon load only
        // while timeNumber is still null.
        if (timeNumber == null) {
            timeNumber = new int[10];
            timeNumber[0] = R.drawable.timer_number_00;
            timeNumber[1] = R.drawable.timer_number_01;
            timeNumber[2] = R.drawable.timer_number_02;
            timeNumber[3] = R.drawable.timer_number_03;
            timeNumber[4] = R.drawable.timer_number_04;
            timeNumber[5] = R.drawable.timer_number_05;
            timeNumber[6] = R.drawable.timer_number_06;
            timeNumber[7] = R.drawable.timer_number_07;
            timeNumber[8] = R.drawable.timer_number_08;
            timeNumber[9] = R.drawable.timer_number_09;

            if (sEnabledNumber == null) {
                sEnabledNumber = new int[10];
                sEnabledNumber[0] = R.drawable.timer_number_00_press;
                sEnabledNumber[1] = R.drawable.timer_number_01_press;
                sEnabledNumber[2] = R.drawable.timer_number_02_press;
                sEnabledNumber[3] = R.drawable.timer_number_03_press;
                sEnabledNumber[4] = R.drawable.timer_number_04_press;
                sEnabledNumber[5] = R.drawable.timer_number_05_press;
                sEnabledNumber[6] = R.drawable.timer_number_06_press;
                sEnabledNumber[7] = R.drawable.timer_number_07_press;
                sEnabledNumber[8] = R.drawable.timer_number_08_press;
                sEnabledNumber[9] = R.drawable.timer_number_09_press;

                if (sColon == null) {
                    sColon = getResources().getDrawable(R.drawable.timer_number_dot);
                }
            }
        }
    }

    //**************************start the timer*******************************//
    public void start() {
        // Picks the command from TimerManager.state: nothing while STARTED, RESTART after STOPPED,
        // START otherwise (RESET or the 0 set on finish). The local countdown begins only when
        // TimerIntentReceiver gets the success result.
        isTimerRunning = true;
        switch(TimerManager.state){
        case TimerManager.STARTED:

            break;
        case TimerManager.STOPPED:
            restartTimerApp();
            break;
        default:
            startTimerApp();
            break;
        }
    }

    //**************************stop the timer*******************************//
    private void stop() {
        // Only clears the flag and broadcasts STOP; local state becomes STOPPED when the success
        // result arrives, or earlier if the caller sets it.
        isTimerRunning = false;
        stopTimerApp();
    }

    /*
     * Counts down only for the GUI update. The actual time data
     * is kept in TimerManager.remainMillis.
     */
    private static void setTimer(long time) {
        TimerManager.timer = new CountDownTimer(time + COUNT_DOWN_ADJUSTMENT, COUNT_DOWN_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks keep remainMillis current even while isStarted is false; only the redraw
                // is skipped.
                TimerManager.remainMillis = millisUntilFinished;
                if(TimerManager.isStarted)updateTime();
            }

            @Override
            public void onFinish() {
                // Redraws from zero and sets state 0, so the next start() sends START. It then
                // restores inputMillis, re-splits it with initTime and records it as input text
                // without redrawing, so the digits stay at zero.
                isTimerRunning = false;
                TimerManager.remainMillis = 0;
                TimerManager.state = 0;
                updateTime();
                TimerManager.remainMillis = TimerManager.inputMillis;
                TimerManager.initTime();
                setInputTime(false);
            }
        };

    }

    private void reset() {
        // Restores the input time, stops, and sets RESET (cancelling the countdown) before
        // redrawing and broadcasting. Uses the view's own setVisibility, so isVisible is not
        // updated.
        TimerManager.remainMillis = TimerManager.inputMillis;
        stop();
        TimerManager.setState(TimerManager.RESET);
        initTimeView();
        updateTimerApp();
        setVisibility(View.VISIBLE);
    }

    private void updateTimerApp() {
        // Sends RESET, then SET_TIME with the fields from the latest initTime, so initTimeView
        // must run first; only SET_TIME includes stopped packages.
        Intent intent = new Intent(SEND_ACTION_TIMER_RESET);
        context.sendBroadcast(intent);
        Intent intent1 = new Intent(SEND_ACTION_TIMER_SET_TIME);
        intent1.putExtra("Hour", TimerManager.hour);
        intent1.putExtra("Minute", TimerManager.minute);
        intent1.putExtra("Second", TimerManager.second);
        intent1.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent1);
    }

    private void startTimerApp() {
        Intent intent = new Intent(SEND_ACTION_TIMER_START);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in packages in the
        // stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        context.sendBroadcast(intent);
    }

    private void stopTimerApp() {
        Intent intent = new Intent(SEND_ACTION_TIMER_STOP);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        context.sendBroadcast(intent);
    }

    private void restartTimerApp() {
        Intent intent = new Intent(SEND_ACTION_TIMER_RESTART);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        context.sendBroadcast(intent);
    }



    /**
     * Truncates instead of rounding and redraws in a nested way: minutes only when the second also
     * changed, hours only when the minute also changed. Example: 3,600,000 to 3,599,000 ms changes
     * second 0 to 59, minute 0 to 59 and hour 1 to 0. All three redraw, the second colon stays
     * pressed and the first goes plain.
     */
    private static void updateTime(){
        int hour = (int)(TimerManager.remainMillis/(3600*1000L));
        int minute = (int)(TimerManager.remainMillis%(3600*1000L)/(60*1000L));
        int second = (int)(TimerManager.remainMillis%(60*1000L)/1000L);
        if(second != TimerManager.second){
            TimerManager.second = second;
            setEnableNumber(mSecondPrefix, mSecondPostfix, second, hour, minute, SECOND);
            if(minute!=TimerManager.minute){
                TimerManager.minute = minute;
                setEnableNumber(mMinutePrefix, mMinutePostfix, minute, hour, minute, MINUTE);
                if(minute > 0 || hour > 0) {
                    mSecondColon.setBackground(null);
                    mSecondColon.setBackground(sColonPressed);
                } else {
                    mSecondColon.setBackground(null);
                    mSecondColon.setBackground(sColon);
                }
                if(hour!=TimerManager.hour){
                    TimerManager.hour = hour;
                    setEnableNumber(mHourPrefix, mHourPostfix, hour, hour, minute, HOUR);
                    if(hour > 0) {
                        mFirstColon.setBackground(null);
                        mFirstColon.setBackground(sColonPressed);
                    } else {
                        mFirstColon.setBackground(null);
                        mFirstColon.setBackground(sColon);
                    }
                }
            }
        }
    }

    private void setVisible(int show) {
        // isVisible follows what was applied here and is read by isTimerWidgetActive.
        mTimerWidget.setVisibility(show);
        isVisible = show==View.VISIBLE;
    }

    public static boolean isTimerRunning() {
        return isTimerRunning;
    }

    public static boolean isTimerWidgetActive() {
        return isVisible;
    }

    public static String getTimerTime() {
        // Never returns null; the default is stored on first read.
        if (null == timerTime) {
            timerTime = DEFAULT_TIMER_TIME;
        }
        return timerTime;
    }

    /**
     * false formats the fields from the latest initTime as zero-padded text, so hour 1, minute 2,
     * second 3 gives "01:02:03".
     */
    private static void setInputTime(boolean reset) {
        if (reset) {
            timerTime = DEFAULT_TIMER_TIME;
        } else {

            final StringBuilder timerTimeUpdate = new StringBuilder();
            timerTimeUpdate.append(String.format("%02d", TimerManager.hour)).append(':');
            timerTimeUpdate.append(String.format("%02d", TimerManager.minute)).append(':');
            timerTimeUpdate.append(String.format("%02d", TimerManager.second));
            timerTime = timerTimeUpdate.toString();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    /**
     * Applies timer broadcasts to the shared static state. A NullPointerException, such as from a
     * missing action or from redrawing before any widget bound its views, is logged and dropped.
     */
    public static class TimerIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();

                if (action.equals(NOTIFY_TIMER_CMD_RESULT)) {
                    String result = intent.getStringExtra(RESULT);
                    if(result != null && result.equals(RESULT_SUCCESS)) {
                        String input_command = intent.getStringExtra(INPUT_CMD);
                        // A missing extra gives -1; the digits are redrawn from the reported time
                        // before the command is acted on.
                        TimerManager.remainMillis = intent.getLongExtra(RESULT_REMAIN_MILLIS,-1);
                        initTimeView();

                        if(input_command != null) {
                            // Starts the local countdown only after a confirmed START or RESTART,
                            // from the reported time; a confirmed STOP cancels it.
                            if(input_command.equals(SEND_ACTION_TIMER_START)
                                    || input_command.equals(SEND_ACTION_TIMER_RESTART)) {
                                TimerManager.setState(TimerManager.STARTED);
                                setTimer(TimerManager.remainMillis);
                                TimerManager.timer.start();
                            } else if (input_command.equals(SEND_ACTION_TIMER_STOP)){
                                TimerManager.setState(TimerManager.STOPPED);
                            }
                        }
                    }
                } else {
                    // Subtracts the time since sending. Example: remaining 60,000 sent at 10,000
                    // and received at 10,250 gives 59,750, which initTimeView rounds up to 01:00.
                    long sendTime = intent.getLongExtra(KEY_SEND_TIME,-1);
                    long remainTime = intent.getLongExtra(KEY_REMAIN_TIME, -1);

                    long currentTime = SystemClock.elapsedRealtime();

                    TimerManager.remainMillis = remainTime - (currentTime - sendTime);

                    initTimeView();

                    // START counts down from the adjusted time, and RESET cancels and overwrites
                    // it with inputMillis before redrawing. START and STOP enable the tap toggle,
                    // and RESET disables it.
                    if(action.equals(ACTION_TIMER_START)){
                        isTimerRunning=true;
                        TimerManager.setState(TimerManager.STARTED);
                        setTimer(TimerManager.remainMillis);
                        TimerManager.timer.start();
                        timerAlreadyStarted = true;
                    } else if (action.equals(ACTION_TIMER_RESET)) {
                        isTimerRunning=false;
                        TimerManager.setState(TimerManager.RESET);
                        initTimeView();
                        timerAlreadyStarted = false;
                    } else if (action.equals(ACTION_TIMER_STOP)) {
                        isTimerRunning=false;
                        TimerManager.setState(TimerManager.STOPPED);
                        timerAlreadyStarted = true;
                    }
                }
            } catch (NullPointerException e) {
                Log.d("TimerWidget", "Exception in BroadcastReceiver");
            }

        }

    }
    @Override
    public int getApplicationId() {
        return mAppId;
    }

    @Override
    public void onRetireWidget(Object retireData) {
    }

    @Override
    public int getWidgetId() {
        return 1;
    }
}
