/*
 * Shows either a clock face with the time or a date card, chosen by the action name in ClockData.
 * For a world clock action it starts an external clock activity named by the data instead. Both
 * initialize and onUpdateWidget route into performAction, which uses the containers found in
 * onFinishInflate. It then fills the time or date views from the first entry of the data list.
 * Tapping the clock face opens the clock package on its world tab.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.ClockData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClockWidget extends Widget<ClockData> {

    private LinearLayout mDateContainer;
    private RelativeLayout mClockContainer;

    private int mAppID;
    private Context mContext;
    /**
     * The extra key, the action and tab index 1 together ask the clock app to open its world tab;
     * both launch paths use all three.
     */
    private static final String CLOCK_TAB_INTENT_EXTRA = "clockpackage.select.tab";
    private static final String CLOCK_WORLD_TAB_ACTION = "com.sec.android.app.clockpackage.WORLD_ACTION";
    private static final int WORLD_CLOCK_TAB_INDEX = 1;

    private int mBigNumbers_night[] = {R.drawable.voice_talk_clock_num_0,
            R.drawable.voice_talk_clock_num_1, R.drawable.voice_talk_clock_num_2,
            R.drawable.voice_talk_clock_num_3, R.drawable.voice_talk_clock_num_4,
            R.drawable.voice_talk_clock_num_5, R.drawable.voice_talk_clock_num_6,
            R.drawable.voice_talk_clock_num_7, R.drawable.voice_talk_clock_num_8,
            R.drawable.voice_talk_clock_num_9};


    public ClockWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mDateContainer = (LinearLayout) findViewById(R.id.date_container);
        mClockContainer = (RelativeLayout) findViewById(R.id.clockContainer);
        // The intent starts as ACTION_MAIN with the launcher category, but setAction later
        // replaces the action with the world-tab action while the category stays.
        // FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an activity, and a
        // missing clock app is only printed.
        mClockContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentName cmp = new ComponentName("com.sec.android.app.clockpackage",
                        "com.sec.android.app.clockpackage" + ".ClockPackage");
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(cmp);
                    intent.putExtra(CLOCK_TAB_INTENT_EXTRA, WORLD_CLOCK_TAB_INDEX); // Index
                    // for
                    // WORLD
                    // tab
                    intent.setAction(CLOCK_WORLD_TAB_ACTION);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    mContext.startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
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
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }

    /**
     * clockData must not be null, because performAction reads its action name at once without a
     * check and nothing here catches the exception.
     */
    @Override
    public void initialize(ClockData clockData, WidgetDecorator decor, WidgetActionListener listener, int AppID) {
        mAppID = AppID;
        performAction(clockData);

    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        // Clock has no info to be handled

    }

    @Override
    public View onUpdateWidget(Object data) {

        // The pending retire is cancelled before the new data is shown. data is cast directly, so
        // it must be a non-null ClockData.
        cancelRetire();
        performAction((ClockData) data);
        return null;
    }

    @Override
    public int getWidgetId() {
        return 1;
    }

    @Override
    public int getApplicationId() {
        return mAppID;
    }

    @Override
    public void onRetireWidget(Object data) {

    }

    /**
     * Perform all the required action for clock and date. Function decides
     * based on the action name of the response whether clock or date will be
     * displayed.
     *
     * @param clockObject
     */
    private void performAction(ClockData clockObject) {
        invalidate();
        String actionName = clockObject.getAction();

        // The cast requires getDataList to return an ArrayList. The time and date branches read
        // only element 0, so an empty list throws there.
        ArrayList<ClockData.ClockInnerData> clockInnerData = (ArrayList<ClockData.ClockInnerData>) clockObject.getDataList();
        // Show Time is matched case-sensitively while No World Clock ignores case; both show the
        // time face and hide the date card.
        if (actionName.equals("Show Time")
                || actionName.equalsIgnoreCase("No World Clock")) {
            mClockContainer.setVisibility(View.VISIBLE);
            mDateContainer.setVisibility(View.GONE);
            performActionForTime(clockInnerData.get(0));
        } else if (actionName.equals("Show Date")
                || actionName.equals("Show Day")) {
            mClockContainer.setVisibility(View.GONE);
            mDateContainer.setVisibility(View.VISIBLE);
            performActionForDate(clockInnerData.get(0));
        } else if (actionName.equals("Show World Clock")) {
            // Both containers are hidden. Only a non-null package name starts the activity, and
            // the activity name from the data is used as is.
            mClockContainer.setVisibility(View.GONE);
            mDateContainer.setVisibility(View.GONE);
            String packageName = clockObject.getPackageName();
            String activityName = clockObject.getActivityName();
            if (packageName != null) {
                ComponentName cmp = new ComponentName(packageName,
                        activityName);
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(cmp);
                    intent.putExtra(CLOCK_TAB_INTENT_EXTRA, WORLD_CLOCK_TAB_INDEX); // Index
                    // for
                    // WORLD
                    // tab
                    intent.setAction(CLOCK_WORLD_TAB_ACTION);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any other action hides both containers, leaving the widget empty.
            mClockContainer.setVisibility(View.GONE);
            mDateContainer.setVisibility(View.GONE);
        }

    }

    /**
     * use to display date and day at widget.
     *
     * @param clockInnerData
     */
    private void performActionForDate(ClockData.ClockInnerData clockInnerData) {

        TextView day = (TextView) findViewById(R.id.day_text);
        TextView month = (TextView) findViewById(R.id.month_year);
        TextView date = (TextView) findViewById(R.id.date_text);

        TextView country = (TextView) findViewById(R.id.country_name);
        // The place line appears only when both city and country are non-empty, shown as city, a
        // comma, then country.
        if (!clockInnerData.getCountry().isEmpty() && !clockInnerData.getCity().isEmpty()) {
            country.setVisibility(View.VISIBLE);
            country.setText(clockInnerData.getCity() + ", " + clockInnerData.getCountry());
        } else {
            country.setVisibility(View.GONE);
        }

        // ko-KR shows the numeric month followed by the korean_month_char string, and other
        // locales show the month name. Both put the year after a comma and the day number in
        // date_text.
        if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale()
                .equalsIgnoreCase("ko-KR")) {

            date.setText(clockInnerData.getDay());
            month.setText(clockInnerData.getMonthNum() + getResources()
                    .getString(R.string.korean_month_char) + ", "
                    + clockInnerData.getYear());
        } else {
            date.setText(clockInnerData.getDay());
            month.setText(clockInnerData.getMonth() + ", "
                    + clockInnerData.getYear());
        }
        day.setText(clockInnerData.getDayofWeek());

    }

    /**
     * Use to display time at widget.
     *
     * @param clockInnerData
     */

    private void performActionForTime(ClockData.ClockInnerData clockInnerData) {

        TextView amPmText = (TextView) findViewById(R.id.clock_time_ampm_text);
        TextView amPmTextKorean = (TextView) findViewById(R.id.clock_korean_time_ampm_text);

        clockInnerData.getMonthNum();
        String time = clockInnerData.getTime();
        String time24 = clockInnerData.getTime24();
        String timeTemp = parseTimeData(time);
        String day = clockInnerData.getDayofWeek();
        TextView timeview = (TextView) findViewById(R.id.timeContainer);
        TextView tvDay = (TextView) findViewById(R.id.dayContainer);
        // is24HourFormat reads the user's clock setting, not the locale. In 24-hour mode the
        // time24 text is shown as is and both am/pm views are hidden.
        if (DateFormat.is24HourFormat(mContext)) {
            timeview.setText(time24);
            tvDay.setText(day);
            amPmText.setVisibility(View.GONE);
            amPmTextKorean.setVisibility(View.GONE);
        } else {
            // Without a two-digit hh:mm match nothing is updated, so a single-digit hour such as
            // 9:30 PM leaves the previous time and day on screen.
            if (timeTemp != null) {
                // Removing the matched digits leaves the marker: for 10:30 PM, timeTemp is 10:30,
                // amPmString is a space followed by PM, and the trimmed text is PM. replaceAll
                // reads timeTemp as a regex, and its digits and colon match literally.
                String amPmString = time.replaceAll(timeTemp, "");
                time = timeTemp;

                // Each double quote is dropped from the am/pm text.
                amPmText.setText(amPmString.trim().replace("\"", ""));
                amPmTextKorean.setText(amPmString.trim().replace("\"", ""));

                time.indexOf(":");

                timeview.setText(time);
                tvDay.setText(day);

                // The Korean locale uses its own am/pm view; only one of the two is visible.
                if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale()
                        .equalsIgnoreCase("ko-KR")) {
                    amPmTextKorean.setVisibility(View.VISIBLE);
                    amPmText.setVisibility(View.GONE);
                } else {
                    amPmTextKorean.setVisibility(View.GONE);
                    amPmText.setVisibility(View.VISIBLE);
                }
            }
        }
        DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale();
    }

    /**
     * Returns the first time part in the format 00:00 found in the given
     * string, or null if there is none.
     *
     * @param time String
     * @return
     */
    private String parseTimeData(String time) {

        // pattern of a time in the format 00:00
        Pattern p = Pattern.compile("\\d{2}:\\d{2}");
        // time must not be null, since matcher rejects null input. For 07:05 AM this returns
        // 07:05; for 123:45 the search fails at index 0 and returns 23:45.
        Matcher matcher = p.matcher(time);
        if (matcher.find()) {
            return matcher.group();
        }

        return null;

    }


}
