/*
 * Shows one alarm as a card: time, AM/PM marker, repeat and on/off icons, name, and highlighted
 * weekdays, all taken from the first AlarmInfoData in a list. The view references are looked up
 * once in onFinishInflate, so inflation must finish before initialize or onUpdateWidget binds
 * data. Both of those call setAlarmData, which derives the card's visibility from the action name
 * and the time. It may also hand the whole list to DataManager with action code 206.
 * onUpdateWidget calls clearView first, so weekday highlights from the previous alarm do not carry
 * over.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.AlarmInfoData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;

public final class AlarmWidget extends Widget<Object> {

    private TextView txtHour;
    private TextView txtMin;
    private TextView txtAMPM;
    private TextView txtMonday;
    private TextView txtTuesday;
    private TextView txtWednesday;
    private TextView txtThursday;
    private TextView txtFriday;
    private TextView txtSaturday;
    private TextView txtSunday;
    private TextView txtAlarmName;
    private ImageView clock;
    private boolean isClicked = false;
    private LinearLayout mAlarmMainLayout;
    private int appId;
    /**
     * Parsed hour and minute of the last bound time. In 12-hour mode mHour is rewritten to the
     * displayed hour, so after binding it may no longer equal the source hour.
     */
    private int mHour;
    private int mMin;

    public AlarmWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every view field used by setAlarmData and clearView is assigned here. Calling either one
     * before inflation completes would dereference null fields.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mAlarmMainLayout = (LinearLayout) findViewById(R.id.alarm_main);
        clock = (ImageView) findViewById(R.id.alarm_enable);
        txtHour = (TextView) findViewById(R.id.alarm_item_hour);
        txtMin = (TextView) findViewById(R.id.alarm_item_min);
        txtAMPM = (TextView) findViewById(R.id.alarm_item_ampm);
        txtMonday = (TextView) findViewById(R.id.alarm_item_monday);
        txtTuesday = (TextView) findViewById(R.id.alarm_item_tuesday);
        txtWednesday = (TextView) findViewById(R.id.alarm_item_wednesday);
        txtThursday = (TextView) findViewById(R.id.alarm_item_thursday);
        txtFriday = (TextView) findViewById(R.id.alarm_item_friday);
        txtSaturday = (TextView) findViewById(R.id.alarm_item_saturday);
        txtSunday = (TextView) findViewById(R.id.alarm_item_sunday);
        txtAlarmName = (TextView) findViewById(R.id.alarm_name);
    }

    @Override
    public boolean isWidgetReplaceable() {
        return super.isWidgetReplaceable();
    }

    @Override
    public void initialize(Object data, WidgetDecorator decor, WidgetActionListener listener, int AppiD) {

        appId = AppiD;

        if (data != null) {
            setAlarmData(data);
        }

    }

    @Override
    public void onRetireWidget(Object data) {
    }

    /**
     * clearView must run first because setAlarmData only ever bolds and colours the days it finds
     * and never resets the others. The method always returns null, and null data leaves the card
     * unchanged.
     */
    @Override
    public View onUpdateWidget(Object data) {
        if (data != null) {
            clearView();
            setAlarmData(data);
        }
        return null;
    }

    /**
     * Expects an ArrayList of AlarmInfoData with at least one element and a non-null action name;
     * only element 0 is displayed. An empty list, a wrong type or a null action name throws.
     * Fields that are null generally leave the matching view as it was.
     */
    public void setAlarmData(Object object) {
        ArrayList<AlarmInfoData> AlarmList = (ArrayList<AlarmInfoData>) object;
        final AlarmInfoData alarmobject = AlarmList.get(0);

        // Hiding the card for these actions is provisional: the time check below sets the card
        // visible again whenever a non-empty time is present, unless the action is "Alarm - Do Not
        // Save".
        if (alarmobject.getActionName().equalsIgnoreCase("Confirm Delete Alarms")
                || alarmobject.getActionName().equalsIgnoreCase("Turn Off Alarm")
                || alarmobject.getActionName().equalsIgnoreCase("Alarms On Off Request")
                || alarmobject.getActionName().equalsIgnoreCase("Turn On Alarm")
                || alarmobject.getActionName().equalsIgnoreCase("Alarms Request")
                || alarmobject.getActionName().equalsIgnoreCase("Check Alarm Time and Name Request")
                || alarmobject.getActionName().equalsIgnoreCase("Change Time Request")
                || alarmobject.getActionName().equalsIgnoreCase("Check Alarm Time Request")
                || alarmobject.getActionName().equalsIgnoreCase("Check Alarm Name Request")
                || alarmobject.getActionName().equalsIgnoreCase("Alarms by Timespan Request")
                || alarmobject.getActionName().equalsIgnoreCase("Confirm Activate Alarm")
                || alarmobject.getActionName().equalsIgnoreCase("Confirm Activate Alarm - Confirm")
                || alarmobject.getActionName().equalsIgnoreCase("Confirm Activate Alarm - Reject")

                // delete all alarms
                || alarmobject.getActionName().equalsIgnoreCase("Delete All Alarms - Confirmed")
                || alarmobject.getActionName().equalsIgnoreCase("Delete All Alarms - Rejected")

                // set all alarms
                || alarmobject.getActionName().equalsIgnoreCase("Confirm Turn On All Alarms")
                || alarmobject.getActionName().equalsIgnoreCase("Confirm Turn Off All Alarms")
                || alarmobject.getActionName().equalsIgnoreCase("No Alarms Found")
                || alarmobject.getActionName().equalsIgnoreCase("All Alarms On")
                || alarmobject.getActionName().equalsIgnoreCase("All Alarms Off"))

        {
            mAlarmMainLayout.setVisibility(View.GONE);
        }

        // Cleared here and set again below from the recurrence flag, so a repeat icon from an
        // earlier alarm is never left behind.
        txtAlarmName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // The editor broadcast carries the id as an int, parsed when the layout is clicked. A
        // non-numeric id throws then, not while binding. With an empty id, any listener from an
        // earlier update is removed.
        if (null != alarmobject.getId() && !alarmobject.getId().isEmpty()) {
            mAlarmMainLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    Intent editIntent = new Intent("com.sec.android.clockpackage.EDIT_ALARM");
                    editIntent.putExtra("listitemId", Integer.parseInt(alarmobject.getId()));
                    VoiceServicePlatformApp.getAppContext().sendBroadcast(editIntent);

                }
            });

        } else {
            mAlarmMainLayout.setOnClickListener(null);
        }

        // Decides the final visibility when a time is present. For example, "Turn On Alarm" with
        // "07:30" is first hidden and then shown, "Alarm - Do Not Save" with "07:30" is hidden,
        // and any action with an empty time is hidden. A null time keeps whatever visibility the
        // action check left.
        if (alarmobject.getTime() != null) {
            if (!alarmobject.getTime().isEmpty()
                    && (!alarmobject.getActionName().equalsIgnoreCase("Alarm - Do Not Save"))) {
                if (!alarmobject.getTime().isEmpty()) {
                    mAlarmMainLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mAlarmMainLayout.setVisibility(View.GONE);
            }
        }

        // Any state other than "On", compared without case, shows the off icon. A null state keeps
        // the previous icon.
        if (alarmobject.getState() != null) {
            if ((alarmobject.getState().equalsIgnoreCase("On"))) {
                clock.setImageDrawable(getResources().getDrawable(R.drawable.voice_talk_alarm_on));
            } else {
                clock.setImageDrawable(getResources().getDrawable(R.drawable.voice_talk_alarm_icon_snooze_off));
            }
        }

        // A null or empty name leaves the previous text in the label.
        if (alarmobject.getName() != null && !alarmobject.getName().isEmpty()) {
            txtAlarmName.setText(alarmobject.getName());
        }

        if (alarmobject.getRecurrence() != null && alarmobject.getRecurrence().equalsIgnoreCase("ON")) {
            txtAlarmName.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.voice_talk_alarm_icon_repeat), null, null, null);
        } else {
            txtAlarmName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Loaded from the system font path on every bind and applied only when a time is shown.
        Typeface samsungSans = Typeface.createFromFile("system/fonts/SamsungSans-Num3T.ttf");

        if ((alarmobject.getTime() != null) && !(alarmobject.getTime().isEmpty())) {

            // The time must have the form "H:M" with integers on both sides, e.g. "7:5" gives
            // mHour 7 and mMin 5. A value without a colon or with a non-numeric part throws here.
            String[] mHourMin = alarmobject.getTime().split(":");
            mHour = Integer.parseInt(mHourMin[0]);
            mMin = Integer.parseInt(mHourMin[1]);

            // 24-hour mode pads both parts to two digits, so "7:5" shows as "07" "05", and the
            // AM/PM label is hidden.
            if (DateFormat.is24HourFormat(VoiceServicePlatformApp.getAppContext())) {
                if (mHour < 10) {
                    txtHour.setText("0" + String.valueOf(mHour));
                } else {
                    txtHour.setText(String.valueOf(mHour));
                }
                if (mMin < 10) {
                    txtMin.setText("0" + String.valueOf(mMin));
                } else {
                    txtMin.setText(String.valueOf(mMin));
                }

                txtAMPM.setVisibility(View.GONE);
            } else {
                // Hours 12 to 23 are PM and hours 0 to 11 are AM. For example, "13:30" gives PM
                // and "0:15" gives AM.
                if (mHour > 12) {
                    txtAMPM.setText(R.string.pm);
                } else if (mHour == 0) {
                    txtAMPM.setText(R.string.am);
                } else if (mHour == 12) {
                    txtAMPM.setText(R.string.pm);
                } else {
                    txtAMPM.setText(R.string.am);
                }

                txtAMPM.setVisibility(View.VISIBLE);

                // Converts to the 12-hour clock: "13:30" becomes 1 and is shown as "01" "30",
                // "0:15" becomes 12, and 12 stays 12.
                if (mHour > 12) {
                    mHour -= 12;
                } else if (mHour == 0) {
                    mHour = 12;
                }
                if (mHour < 10) {
                    txtHour.setText("0" + String.valueOf(mHour));
                } else {
                    txtHour.setText(String.valueOf(mHour));
                }
                // Add a 0 infront of mMin if it's less than 10
                if (mMin < 10) {
                    txtMin.setText("0" + String.valueOf(mMin));
                } else {
                    txtMin.setText(String.valueOf(mMin));
                }
            }

            txtMin.setTypeface(samsungSans);
            txtHour.setTypeface(samsungSans);
            txtAMPM.setTypeface(samsungSans);

        }

        // Highlighting is skipped for a null or empty day string or for "N/A". Days left unmatched
        // keep whatever styling clearView or the inflated layout gave them.
        if ((alarmobject.getDay() != null) && alarmobject.getDay().length() != 0
                && !alarmobject.getDay().equalsIgnoreCase("N/A")) {

            // Expects day names separated by single spaces, e.g. "Monday Friday" highlights two
            // labels. Tokens that match no weekday, including empty tokens from doubled spaces,
            // are ignored.
            String[] dayList = alarmobject.getDay().split(" ");
            int color = getResources().getColor(R.color.alarm_set);
            for (int i = 0; i < dayList.length; i++) {
                if (dayList[i].equalsIgnoreCase("Sunday")) {
                    txtSunday.setTextColor(color);
                    txtSunday.setTypeface(null, Typeface.BOLD);
                } else if (dayList[i].equalsIgnoreCase("Monday")) {
                    txtMonday.setTextColor(color);
                    txtMonday.setTypeface(null, Typeface.BOLD);
                } else if (dayList[i].equalsIgnoreCase("Tuesday")) {
                    txtTuesday.setTextColor(color);
                    txtTuesday.setTypeface(null, Typeface.BOLD);
                } else if (dayList[i].equalsIgnoreCase("Wednesday")) {
                    txtWednesday.setTextColor(color);
                    txtWednesday.setTypeface(null, Typeface.BOLD);
                } else if (dayList[i].equalsIgnoreCase("Thursday")) {
                    txtThursday.setTextColor(color);
                    txtThursday.setTypeface(null, Typeface.BOLD);
                } else if (dayList[i].equalsIgnoreCase("Friday")) {
                    txtFriday.setTextColor(color);
                    txtFriday.setTypeface(null, Typeface.BOLD);
                } else if (dayList[i].equalsIgnoreCase("Saturday")) {
                    txtSaturday.setTextColor(color);
                    txtSaturday.setTypeface(null, Typeface.BOLD);
                }
            }

        }

        // This list overlaps with the hiding list but is not the same, e.g. "Save Alarm" is
        // dispatched but not hidden. The whole list, not just element 0, is passed on with action
        // code 206.
        if (alarmobject.getActionName().equalsIgnoreCase("Save Alarm")
                || alarmobject.getActionName().equalsIgnoreCase("Turn Off Alarm")
                || alarmobject.getActionName().equalsIgnoreCase("Alarms On Off Request")
                || alarmobject.getActionName().equalsIgnoreCase("Turn On Alarm")
                || alarmobject.getActionName().equalsIgnoreCase("Alarms Request")
                || alarmobject.getActionName().equalsIgnoreCase("Next Alarm Request")
                || alarmobject.getActionName().equalsIgnoreCase("Missed Alarms Request")
                || alarmobject.getActionName().equalsIgnoreCase("Change Time Request")
                || alarmobject.getActionName().equalsIgnoreCase("Check Alarm Time Request")
                || alarmobject.getActionName().equalsIgnoreCase("Check Alarm Name Request")
                || alarmobject.getActionName().equalsIgnoreCase("Check Alarm Time and Name Request")
                || alarmobject.getActionName().equalsIgnoreCase("Alarms by Timespan Request")

                // delete all alarms
                || alarmobject.getActionName().equalsIgnoreCase("Delete All Alarms - Confirmed")
                // set all alarms
                || alarmobject.getActionName().equalsIgnoreCase("All Alarms On")
                || alarmobject.getActionName().equalsIgnoreCase("All Alarms Off")

                || alarmobject.getActionName().equalsIgnoreCase("Delete Alarm - Confirmed")
                || alarmobject.getActionName().equalsIgnoreCase("Confirm Activate Alarm - Confirm")) {
            DataManager.getInstance().dataActionExecutor(206, AlarmList, null);

        }
    }

    /**
     * Resets only the seven weekday labels to the inactive colour and normal weight. Time, name
     * and icons are overwritten by the next setAlarmData instead.
     */
    public void clearView() {
        // Get the default colour of the days of week text -- inactive day
        int color = getResources().getColor(R.color.alarm_inactive_day_color);

        txtMonday.setTextColor(color);
        txtMonday.setTypeface(null, Typeface.NORMAL);
        txtTuesday.setTextColor(color);
        txtTuesday.setTypeface(null, Typeface.NORMAL);
        txtWednesday.setTextColor(color);
        txtWednesday.setTypeface(null, Typeface.NORMAL);
        txtThursday.setTextColor(color);
        txtThursday.setTypeface(null, Typeface.NORMAL);
        txtFriday.setTextColor(color);
        txtFriday.setTypeface(null, Typeface.NORMAL);
        txtSaturday.setTextColor(color);
        txtSaturday.setTypeface(null, Typeface.NORMAL);
        txtSunday.setTextColor(color);
        txtSunday.setTypeface(null, Typeface.NORMAL);
    }

    @Override
    public boolean isTranslated() {
        return isClicked;
    }

    /**
     * A fixed id that is the same for every instance.
     */
    @Override
    public int getWidgetId() {
        return 1;
    }

    @Override
    public int getApplicationId() {
        return appId;
    }


    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
    }


}
