/*
 * Shows one page of up to five alarms from an AlarmListData as rows, with page dots below and a
 * progress view shown while another page is awaited. initialize and onUpdateWidget both read the
 * total count, lay out the dots with UpdateDots, end any loading state with UpdateProgress, then
 * rebuild rows through setAlarmData, which reads the current page and marks it with SettingDots.
 * Horizontal drags seen by dispatchTouchEvent reach MyGestureDetector, which calls leftSwipe or
 * rightSwipe; these only animate to the progress view, report a page event and arm an 8 second
 * fallback in EventScrollHandler, because the new page itself arrives later through
 * onUpdateWidget. Tapping a row's switch icon writes the alarm's active flag to the clock provider
 * and broadcasts a change, and tapping a row reports its index across all pages. Static swipe
 * flags on SVoiceMainActivity and the scrollDisable field, toggled by retire and cancelRetire, are
 * the state these paths share.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.AlarmInfoData;
import com.samsung.voiceserviceplatform.database.AlarmListData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;

/**
 * Holds only the most recent page: currentCount is the 1-based page shown and totalCount the
 * number of alarms across all pages, both taken from the data given to initialize or
 * onUpdateWidget.
 */
public final class AlarmChoiceWidget extends Widget<AlarmListData> implements AdapterView.OnItemClickListener{
    private Context mContext;
    /**
     * Rows per page; getCount clips the entry list to this, so 7 entries still give 5 rows.
     */
    private static final int MAX_COUNT = 5;
    private static final  String AUTHORITY = "com.samsung.sec.android.clockpackage";
    /**
     * Content URI of the clock provider's alarm table; the switch icon updates rows here by _id.
     */
    private static final Uri ALARM_URI = Uri.parse("content://"+AUTHORITY+"/alarm");
    /**
     * Broadcast after every toggle attempt so listeners for alarm changes can reload.
     */
    private static final String INTENT_NOTIFY_ALARM_CHANGE = "com.samsung.sec.android.clockpackage.alarm.NOTIFY_ALARM_CHANGE";
    /**
     * Horizontal travel in raw pixels that counts as a swipe, used by MyGestureDetector and by
     * each row's touch listener so a swipe is not also taken as a tap.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;

    private GestureDetector gestureDetector;

    /**
     * Scratch values that getView overwrites for every row it builds.
     */
    String mTime;
    private int mHour;
    private int mMin;

    /**
     * Application id from initialize, also set as the view tag and returned by getApplicationId.
     */
    private int AppID;

    // Swipe views
    private LinearLayout layoutContainer,layoutContainerProgress,layoutContainerDots;
    private ProgressBar progressBar;
    MyGestureDetector detector;
    /**
     * PAGE_SIZE is the rows-per-page value used in index and page arithmetic, the same value as
     * MAX_COUNT.
     */
    private int currentCount, totalCount, PAGE_SIZE = 5;
    /**
     * totalPageCount is the zero-based index of the last page, set by UpdateDots; pixel is the 330
     * dp minimum list height applied once there is more than one page.
     */
    private int totalPageCount,pixel;
    /**
     * Dot sizes in pixels, converted once in SwipeInit: the wide 'more' marker (14 by 3 dp), a
     * normal dot (6 dp) and the selected dot (10 dp).
     */
    private int dothPixel,dotwPixel,normalPixel,selectPixel;
    /**
     * True when there are more pages than dots, so SettingDots must fall back to the 'more'
     * marker.
     */
    private boolean eclispseDots;
    /**
     * Number of dots SettingDots treats as ordinary page dots, set by UpdateDots.
     */
    int childCount;

    private static final String TABLE_NAME = "alarm";
    private final String TAG = "AlarmChoiceWidget";

    /**
     * Message code posted by leftSwipe; rightSwipe posts code 2. Both are fallbacks that bring the
     * list back if no new page arrives.
     */
    private static final int EV_MIME_DELAY = 1;
    /**
     * Built with the default Handler constructor, so messages run on the looper of the thread that
     * creates the widget.
     */
    public EventScrollHandler ev = new EventScrollHandler();

    /**
     * Both messages undo a swipe's loading state: the list is shown again and the progress view
     * hidden, leaving currentCount and the rows unchanged.
     */
    public class EventScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EV_MIME_DELAY: {
                    layoutContainer.setVisibility(View.VISIBLE);
                    layoutContainerProgress.setVisibility(View.GONE);
                    SVoiceLog.info(TAG, "No Proper Response from Server");
                }
                    break;
                case 2: {
                    layoutContainer.setVisibility(View.VISIBLE);
                    layoutContainerProgress.setVisibility(View.GONE);
                    SVoiceLog.info(TAG, "No Proper Response from Server");
                }
                    break;
            }

        }
    }

    public AlarmChoiceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Swipes are accepted from the start until retire is called.
        scrollDisable = false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups wait until inflation finishes, since the children do not exist before this
        // point.
        layoutContainer = (LinearLayout)findViewById(R.id.alarm_list_container);
        SwipeInit();
    }
    /**
     * Creates the gesture detector and finds the progress and dots containers; dp sizes use the
     * current display density, so 6 dp becomes 12 px at density 2.0, and the int cast drops any
     * fraction.
     */
    private void SwipeInit()
    {
        gestureDetector = new GestureDetector(new MyGestureDetector());
        layoutContainerProgress = (LinearLayout)findViewById(R.id.swipe_list_container);
        layoutContainerDots = (LinearLayout)findViewById(R.id.swipe_list_container1);

        progressBar = (ProgressBar)findViewById(R.id.progressBar1);

        dothPixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        dotwPixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        normalPixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        selectPixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void retire() {
        super.retire();
        // Also stops dispatchTouchEvent from feeding the gesture detector, so a retired widget
        // cannot start page requests.
        scrollDisable = true;
    }

    @Override
    public void cancelRetire() {
        super.cancelRetire();
        // Re-enables swipes; onUpdateWidget calls this first so a newly delivered page can be
        // swiped again.
        scrollDisable = false;
    }

    @Override
    public void initialize(AlarmListData data, WidgetDecorator decor, WidgetActionListener listener, int applicationId) {
        // Order matters: totalCount must be set before UpdateDots, and UpdateDots must run before
        // setAlarmData because SettingDots reads childCount, totalPageCount and eclispseDots from
        // it.
        AppID = applicationId;
        setTag(AppID);
        totalCount=data.getTotalCount();
        UpdateDots();
        UpdateProgress();
        if (data != null){
            setAlarmData(data);
        }
    }
    /**
     * Replaces the visible rows; the adapter is never attached to an AdapterView, its getView is
     * called directly with a null convertView, so every row is inflated fresh.
     */
    public void setAlarmData(AlarmListData object)
    {
        ArrayList<AlarmInfoData> alarmList = object.getEntries();
        SamsungDataConstants.APPLICATION_HADLIST = true;
        if (alarmList != null){
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Old rows go first, otherwise the new page would be appended under the previous one.
            layoutContainer.removeAllViews();

            final AlarmAdapter adapter = new AlarmAdapter(getContext() , alarmList);
            // currentCount must change before SettingDots so the selected dot matches the page
            // just received.
            currentCount = object.getCurrentIndex();
            SettingDots();
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, null);
                layoutContainer.addView(view,layoutParams);
            }
        }
    }

    /**
     * Not used for row taps; each row gets its own click listener in getView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        // Sends row selections and page requests to the DataManager singleton under a fixed event
        // code.
        DataManager.getInstance().sendUserClickEvent(206, mClickEventDetails);
    }

    /**
     * Builds row views for one page of AlarmInfoData; it keeps the caller's list reference, so
     * state set by the toggle listener is visible through that list.
     */
    private class AlarmAdapter  extends BaseAdapter{
        private final LayoutInflater mInflater;
        private final ArrayList<AlarmInfoData> mAlarms;

        public AlarmAdapter(final Context context , final ArrayList<AlarmInfoData> alarms){
            mInflater = LayoutInflater.from(context);
            mAlarms = alarms;
        }

        @Override
        public int getCount() {
            // An empty list gives zero rows.
            return (mAlarms.size() <= MAX_COUNT)? mAlarms.size() : MAX_COUNT;
        }

        @Override
        public Object getItem(int position) {
            return mAlarms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder clickHolder;
            // A new row is inflated and its children cached in a ViewHolder kept as the tag; a
            // reused convertView skips this and reads the tag back.
            if (convertView == null){
                convertView = mInflater.inflate(R.layout.item_alarm_choice,
                        null);
                ViewHolder holder = new ViewHolder();
                holder.mHourText = (TextView)convertView.findViewById(R.id.alarm_item_hour);
                holder.mMinText = (TextView)convertView.findViewById(R.id.alarm_item_min);
                holder.mColon = (TextView)convertView.findViewById(R.id.alarm_item_colon);
                holder.ampm = (TextView)convertView.findViewById(R.id.alarm_item_ampm);
                holder.enableAlarm = (ImageView)convertView.findViewById(R.id.alarm_enable);
                holder.mAlarmDivider = convertView.findViewById(R.id.alarm_divider);
                holder.mSun = (TextView)convertView.findViewById(R.id.alarm_item_sunday);
                holder.mMon = (TextView)convertView.findViewById(R.id.alarm_item_monday);
                holder.mTue = (TextView)convertView.findViewById(R.id.alarm_item_tuesday);
                holder.mWed = (TextView)convertView.findViewById(R.id.alarm_item_wednesday);
                holder.mThu = (TextView)convertView.findViewById(R.id.alarm_item_thursday);
                holder.mFri = (TextView)convertView.findViewById(R.id.alarm_item_friday);
                holder.mSat = (TextView)convertView.findViewById(R.id.alarm_item_saturday);
                holder.mAlarmName = (TextView)convertView.findViewById(R.id.alarm_item_name);
                convertView.setTag(holder);
                // The numeric font is loaded from a system font file and applied only to the time
                // fields, each checked for null.
                Typeface tf = Typeface.createFromFile("system/fonts/SamsungSans-Num3T.ttf");
                if ( holder.mHourText != null)
                    holder.mHourText.setTypeface(tf);
                if ( holder.mMinText != null)
                    holder.mMinText.setTypeface(tf);
                if ( holder.mColon != null)
                    holder.mColon.setTypeface(tf);
            }

            // clickHolder and holder are the same tag object; clickHolder is the one the toggle
            // listener updates.
            clickHolder =  (ViewHolder)convertView.getTag();
            final ViewHolder holder =  (ViewHolder)convertView.getTag();
            final AlarmInfoData alarm = mAlarms.get(position);
            mTime = alarm.getTime();
            // The time must be 'H:M' text, so '07:05' gives hour 7 and minute 5; text without a
            // colon or with non-numeric parts makes the array access or parseInt throw.
            final String[] mHourMin = mTime.split(":");
            mHour = Integer.parseInt(mHourMin[0]);
            mMin = Integer.parseInt(mHourMin[1]);
            // In 24 hour mode hour and minute are zero-padded to two digits, so 7:05 shows as 07
            // and 05, and the AM/PM label is hidden.
            if(DateFormat.is24HourFormat(mContext)){
                if( mHour < 10 ){
                    holder.mHourText.setText(("0" + String.valueOf(mHour)));
                }
                else{
                    holder.mHourText.setText(String.valueOf(mHour));
                }

                if( mMin < 10 ){
                    holder.mMinText.setText(("0" + String.valueOf(mMin)));
                }
                else{
                    holder.mMinText.setText(String.valueOf(mMin));
                }

                holder.ampm.setVisibility(View.GONE);
            }else{
                // Hours 12 to 23 are PM and 0 to 11 AM; then 13 to 23 drop by 12 and 0 becomes 12,
                // so hour 0 shows as 12 AM and hour 15 as 03 PM.
                if (mHour > 12) {
                    holder.ampm.setText(R.string.pm);
                }else if (mHour == 0) {
                    holder.ampm.setText(R.string.am);
                } else if (mHour == 12) {
                    holder.ampm.setText(R.string.pm);
                } else {
                    holder.ampm.setText(R.string.am);
                }
                holder.ampm.setVisibility(View.VISIBLE);
                if (mHour > 12) {
                    mHour = mHour - 12;
                } else if (mHour == 0) {
                    mHour = 12;
                }
                if( mHour < 10 ){
                    holder.mHourText.setText(("0" + String.valueOf(mHour)));
                }
                else{
                    holder.mHourText.setText(String.valueOf(mHour));
                }
                if( mMin < 10 ){
                    holder.mMinText.setText(("0" + String.valueOf(mMin)));
                }
                else{
                    holder.mMinText.setText(String.valueOf(mMin));
                }
            }

            holder.mColon.setText( ":");

            // A missing or empty name leaves the layout's default text.
            if (alarm.getName() != null && !alarm.getName().isEmpty()) {
                holder.mAlarmName.setText(alarm.getName());
            }

            // Recurrence and state are compared case-insensitively with 'ON'; any other value
            // counts as off.
            if (alarm.getRecurrence().equalsIgnoreCase("ON")) {
                holder.mAlarmName.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.voice_talk_alarm_icon_repeat),
                        null,
                        null,
                        null);
            } else {
                holder.mAlarmName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            }

            if (alarm.getState().equalsIgnoreCase("On")) {
                holder.enableAlarm.setImageDrawable(getResources().getDrawable(R.drawable.voice_talk_alarm_on));
            } else {
                holder.enableAlarm.setImageDrawable(getResources().getDrawable(R.drawable.voice_talk_alarm_icon_snooze_off));
            }

            // Writes the opposite of the row's current state to the provider's active column for
            // this alarm's _id. The local state and icon change only when the update returns
            // without throwing; the broadcast is sent in either case.
            holder.enableAlarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alarm.getState().equalsIgnoreCase("On")) {
                        ContentValues value = new ContentValues();
                        value.put("active", false);
                        try{
                            VoiceServicePlatformApp.getAppContext().getContentResolver().update(ALARM_URI, value,
                                    "_id = " + alarm.getId(), null);
                            alarm.setState("Off");
                            clickHolder.enableAlarm.setImageDrawable(getResources().getDrawable(R.drawable.voice_talk_alarm_icon_snooze_off));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        VoiceServicePlatformApp.getAppContext().sendBroadcast(new Intent(INTENT_NOTIFY_ALARM_CHANGE));
                    } else{
                        ContentValues value = new ContentValues();
                        value.put("active", true);
                        try{
                            VoiceServicePlatformApp.getAppContext().getContentResolver().update(ALARM_URI, value,
                                    "_id = " + alarm.getId(), null);
                            alarm.setState("On");
                            clickHolder.enableAlarm.setImageDrawable(getResources().getDrawable(R.drawable.voice_talk_alarm_on));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        VoiceServicePlatformApp.getAppContext().sendBroadcast(new Intent(INTENT_NOTIFY_ALARM_CHANGE));
                    }
                }
            });
            // Days arrive as space-separated weekday names matched case-insensitively; each match
            // turns that day's letter bold in the alarm_set colour, and unknown words are ignored.
            // Since setAlarmData inflates fresh rows, unlisted days keep their layout defaults.
            final int color = getResources().getColor(R.color.alarm_set);
            if (alarm.getDay() != null){
                final String[] mDays = alarm.getDay().split(" ");
                for (int i = 0 ; i< mDays.length; i++){
                    if (mDays[i].equalsIgnoreCase("Sunday")) {
                        holder.mSun.setTextColor(color);
                        holder.mSun.setTypeface(null, Typeface.BOLD);
                    } else if (mDays[i].equalsIgnoreCase("Monday")) {
                        holder.mMon.setTextColor(color);
                        holder.mMon.setTypeface(null, Typeface.BOLD);
                    } else if (mDays[i].equalsIgnoreCase("Tuesday")) {
                        holder.mTue.setTextColor(color);
                        holder.mTue.setTypeface(null, Typeface.BOLD);
                    } else if (mDays[i].equalsIgnoreCase("Wednesday")) {
                        holder.mWed.setTextColor(color);
                        holder.mWed.setTypeface(null, Typeface.BOLD);
                    } else if (mDays[i].equalsIgnoreCase("Thursday")) {
                        holder.mThu.setTextColor(color);
                        holder.mThu.setTypeface(null, Typeface.BOLD);
                    } else if (mDays[i].equalsIgnoreCase("Friday")) {
                        holder.mFri.setTextColor(color);
                        holder.mFri.setTypeface(null, Typeface.BOLD);
                    } else if (mDays[i].equalsIgnoreCase("Saturday")) {
                        holder.mSat.setTextColor(color);
                        holder.mSat.setTypeface(null, Typeface.BOLD);
                    }
                }
            }
            // Hides the divider under the last visible row; with 5 rows that is position 4.
            if (position >= getCount() - 1) {
                holder.mAlarmDivider.setVisibility(View.INVISIBLE);
            }
            // Stored in the holder because the tap listener reads the position back from the
            // view's tag.
            holder.position = position;
            // A tap retires the widget and reports a 1-based index across pages: position plus 1
            // plus (currentCount minus 1) times PAGE_SIZE, so the first row of page 2 reports 6.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                        v.animate();
                        retire();
                        final ViewHolder holder =(ViewHolder) v.getTag();
                        handleUserClickEvents(new UserClickEventDetails("Alarm", "selectListItem",""+(holder.position + 1 + (currentCount-1)*PAGE_SIZE)));
                    }
            });
            // Records the x of each press; on release after more than SWIPE_MIN_DISTANCE pixels of
            // horizontal travel it returns true, consuming the release so the row's click does not
            // fire. downVal is one field shared by all rows.
            convertView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent me) {
                    switch (me.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            downVal = me.getX();
                        }
                        break;
                        case MotionEvent.ACTION_UP: {
                            double val = Math.abs(downVal - me.getX());
                            if (val > SWIPE_MIN_DISTANCE)
                                return true;
                        }
                        break;
                    }
                    return false;
                }
            });

            return convertView;
        }
        /**
         * Cached child views of one row plus its position on the current page.
         */
        @SuppressWarnings("unused")
        class ViewHolder{
            TextView mHourText;
            TextView mMinText;
            TextView mColon;
            TextView ampm;
            ImageView enableAlarm;
            View mAlarmDivider;
            TextView mSun;
            TextView mMon;
            TextView mTue;
            TextView mWed;
            TextView mThu;
            TextView mFri;
            TextView mSat;
            TextView mAlarmName;
            int position;
        }

    }

    @Override
    public boolean isWidgetReplaceable() {
        return false;
    }

    @Override
    public boolean isTranslated() {
        return false;
    }

    @Override
    public View onUpdateWidget(Object data) {
        // Cancel the retiring
        cancelRetire();
        ev.removeMessages(EV_MIME_DELAY);
        ev.removeMessages(2);
        totalCount=((AlarmListData) data).getTotalCount();
        UpdateDots();
        UpdateProgress();
        if (data != null){
            setAlarmData((AlarmListData) data);
        }
        return null;
    }

    @Override
    public void onRetireWidget(Object data) {
    }

    @Override
    public int getApplicationId() {
        return AppID;
    }

    @Override
    public int getWidgetId() {
        return 3;
    }

    /**
     * Turns horizontal drags passed in by dispatchTouchEvent into page requests; coordinates are
     * raw pixels.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            try {
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
                    leftSwipe();
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
                    rightSwipe();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Goes back only when currentCount is 2 or more. currentCount is not changed here; it comes
     * from the page that arrives later. The static flags record the direction for UpdateProgress,
     * and message 2 restores the list after 8 seconds unless an update cancels it.
     */
    private void rightSwipe(){
        if ((currentCount - 1) > 0) {
            // Both animations run 600 ms across 1360 pixels; the incoming progress view starts
            // 1360 pixels to the left and ends in place.
            TranslateAnimation toRight_0 = new TranslateAnimation(-1360.0f,
                    0.0f, 0.0f, 0.0f);
            toRight_0.setDuration(600);
            TranslateAnimation toRight_1 = new TranslateAnimation(0.0f, 1360.0f,
                    0.0f, 0.0f);
            toRight_1.setDuration(600);

            layoutContainer.setAnimation(toRight_1);
            layoutContainer.setVisibility(View.GONE);
            progressBar.setIndeterminate(true);
            layoutContainerProgress.setAnimation(toRight_0);
            layoutContainerProgress.setVisibility(View.VISIBLE);
            SVoiceMainActivity.rightSwipe = true;
            SVoiceMainActivity.leftSwipe = false;
            // Refreshes the dots with the still unchanged currentCount.
            SettingDots();
            ev.removeMessages(EV_MIME_DELAY);
            ev.removeMessages(2);
            ev.sendEmptyMessageDelayed(2, 8000);
            handleUserClickEvents(new UserClickEventDetails("System", null, "System Global Previous Page"));
        } else
            SVoiceLog.info(TAG, "This is the First Page");
    }

    /**
     * Goes forward only with more than one page and when the next page does not pass the last,
     * (totalCount - 1) / PAGE_SIZE + 1. With 12 alarms there are 3 pages, so page 2 may advance
     * and page 3 logs the last-page message. Uses EV_MIME_DELAY as its fallback and leaves the
     * dots as they are.
     */
    private void leftSwipe(){
        if ((totalCount > PAGE_SIZE) && ((currentCount + 1) <= (((totalCount-1)/PAGE_SIZE)+1))) {
            TranslateAnimation toLeft_0 = new TranslateAnimation(0.0f,
                    -1360.0f, 0.0f, 0.0f);
            toLeft_0.setDuration(600);
            TranslateAnimation toLeft_1 = new TranslateAnimation(1360.0f, 0.0f,
                    0.0f, 0.0f);
            toLeft_1.setDuration(600);

            layoutContainer.setAnimation(toLeft_0);
            layoutContainer.setVisibility(View.GONE);
            progressBar.setIndeterminate(true);
            layoutContainerProgress.setAnimation(toLeft_1);
            layoutContainerProgress.setVisibility(View.VISIBLE);
            SVoiceMainActivity.leftSwipe = true;
            SVoiceMainActivity.rightSwipe = false;

            ev.removeMessages(EV_MIME_DELAY);
            ev.removeMessages(2);
            ev.sendEmptyMessageDelayed(EV_MIME_DELAY, 8000);
            handleUserClickEvents(new UserClickEventDetails("System", null, "System Global Next Page"));
        } else
            SVoiceLog.info(TAG, "This is the Last Page");
    }

    /**
     * Marks the dot for currentCount among the first childCount dots and shrinks the rest. On the
     * last page with more pages than dots, the fourth dot is selected and the first becomes
     * 'more'; otherwise, if no dot matched, the last ordinary dot is selected and the first
     * becomes 'more'. With 25 alarms (pages 1 to 5, childCount 3): page 2 selects dot 2, page 4
     * dot 3, page 5 dot 4.
     */
    private synchronized void SettingDots() {
        boolean visited = false;
        for (int i = 1; i <= childCount; i++) {
            ImageView dot = (ImageView) layoutContainerDots.getChildAt(i - 1);
            if (i == currentCount) {
                visited = true;
                dot.setImageResource(R.drawable.voice_news_carousel_selected);
                dot.getLayoutParams().height = selectPixel;
                dot.getLayoutParams().width = selectPixel;
            } else {
                dot.setImageResource(R.drawable.voice_news_carousel_small);
                dot.getLayoutParams().height = normalPixel;
                dot.getLayoutParams().width = normalPixel;
            }
        }
        if (currentCount == totalPageCount + 1 && eclispseDots) {
            ImageView dot = (ImageView) layoutContainerDots.getChildAt(childCount);
            dot .setImageResource(R.drawable.voice_news_carousel_selected);
            dot.getLayoutParams().height = selectPixel;
            dot.getLayoutParams().width = selectPixel;
            dot = (ImageView) layoutContainerDots.getChildAt(0);
            dot.setImageResource(R.drawable.voice_news_carousel_more);
            dot.getLayoutParams().width = dotwPixel;
            dot.getLayoutParams().height = dothPixel;
        } else if (!visited) {
            ImageView dot = (ImageView) layoutContainerDots.getChildAt(childCount - 1);
            dot.setImageResource(R.drawable.voice_news_carousel_selected);
            dot.getLayoutParams().height = selectPixel;
            dot.getLayoutParams().width = selectPixel;
            dot = (ImageView) layoutContainerDots.getChildAt(0);
            dot.setImageResource(R.drawable.voice_news_carousel_more);
            dot.getLayoutParams().width = dotwPixel;
            dot.getLayoutParams().height = dothPixel;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        if (layoutContainer.getVisibility() == View.VISIBLE && !scrollDisable)
            gestureDetector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }

    /**
     * downVal is shared by every row's touch listener; scrollDisable gates swipe detection.
     */
    double downVal=0;
    boolean scrollDisable=false;
    OnTouchListener gestureListener;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        if(ev.getAction() == android.view.MotionEvent.ACTION_DOWN){
            View v1= layoutContainer.getChildAt(layoutContainer.getChildCount() - 1);
            if(v1 != null && ev.getY() > v1.getY()+v1.getHeight()){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Lays out up to four dots from totalCount. (totalCount - 1) / PAGE_SIZE truncates toward
     * zero, so 0 to 5 alarms give 0 and hide the dots, 6 to 10 give two dots, 11 to 15 three, 16
     * to 20 four, and more use the default case. The dots container must hold at least four
     * children.
     */
    private void UpdateDots()
    {
        totalPageCount = (totalCount-1)/PAGE_SIZE;
        eclispseDots=false;
        pixel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330, getResources().getDisplayMetrics());
        switch (totalPageCount) {
            case 0: {
                layoutContainerDots.setVisibility(View.GONE);
                layoutContainerDots.setMinimumHeight(0);
                layoutContainer.setMinimumHeight(0);
                childCount=1;
            }
            break;
            case 1: {
                layoutContainerDots.setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(2).setVisibility(View.GONE);
                layoutContainerDots.getChildAt(3).setVisibility(View.GONE);
                childCount=2;
                layoutContainer.setMinimumHeight(pixel);
                // Left margin of the first dot: 151 dp for two dots, falling by 14 dp for each
                // extra dot.
                int mleft=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,151, getResources().getDisplayMetrics());
                ViewGroup.LayoutParams layoutParams = layoutContainerDots.getChildAt(0).getLayoutParams();
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(mleft, 0, 0, 0);
                layoutContainerDots.getChildAt(0).setLayoutParams(layoutParams);
            }
            break;
            case 2: {
                layoutContainerDots.setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(2).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(3).setVisibility(View.GONE);
                childCount=3;
                layoutContainer.setMinimumHeight(pixel);
                int mleft=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,137, getResources().getDisplayMetrics());
                ViewGroup.LayoutParams layoutParams = layoutContainerDots.getChildAt(0).getLayoutParams();
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(mleft, 0, 0, 0);
                layoutContainerDots.getChildAt(0).setLayoutParams(layoutParams);
            }
            break;
            case 3: {
                layoutContainerDots.setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(2).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(3).setVisibility(View.VISIBLE);
                childCount=4;
                layoutContainer.setMinimumHeight(pixel);
                int mleft=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,123, getResources().getDisplayMetrics());
                ViewGroup.LayoutParams layoutParams = layoutContainerDots.getChildAt(0).getLayoutParams();
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(mleft, 0, 0, 0);
                layoutContainerDots.getChildAt(0).setLayoutParams(layoutParams);
            }
            break;
            default: {
                layoutContainerDots.setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(2).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(3).setVisibility(View.VISIBLE);
                // More than four pages: all four dots show but only three act as page dots; the
                // fourth is drawn as the wide 'more' marker, and eclispseDots tells SettingDots to
                // select it on the last page.
                childCount=3;
                eclispseDots=true;
                layoutContainer.setMinimumHeight(pixel);
                int mleft=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,123, getResources().getDisplayMetrics());
                ViewGroup.LayoutParams layoutParams = layoutContainerDots.getChildAt(0).getLayoutParams();
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(mleft, 0, 0, 0);
                layoutContainerDots.getChildAt(0).setLayoutParams(layoutParams);
                ImageView dot = (ImageView) layoutContainerDots.getChildAt(3);
                dot.setImageResource(R.drawable.voice_news_carousel_more);
                dot.getLayoutParams().width = dotwPixel;
                dot.getLayoutParams().height = dothPixel;

            }
            break;
        }
    }

    /**
     * When a swipe left one of the static flags set, the arriving data ends the loading state by
     * clearing both flags, hiding progress and showing the list; with no pending swipe it changes
     * nothing.
     */
    public void UpdateProgress() {
        if (SVoiceMainActivity.leftSwipe || SVoiceMainActivity.rightSwipe) {
            SVoiceMainActivity.leftSwipe = false;
            SVoiceMainActivity.rightSwipe = false;
            layoutContainerProgress.setVisibility(View.GONE);
            layoutContainer.setVisibility(View.VISIBLE);
        }
    }
}
