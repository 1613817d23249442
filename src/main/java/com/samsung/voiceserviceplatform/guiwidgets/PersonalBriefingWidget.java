/*
 * Builds a fixed briefing card once, in initialize: the current date, a birthday section and a
 * schedule section, each filled with one plain TextView row per entry. The views are looked up in
 * onFinishInflate, so initialize must run after inflation. Updates, retirement and clicks change
 * nothing, and onUpdateWidget returns no view.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.database.ContactDescData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;
import java.util.Date;

/**
 * The personal briefing (layout widget_personal_briefing) that the main screen shows when it opens
 * with the briefing on: today's date, the contacts whose birthday is today and today's events,
 * from the ScheduleEventData that PBQueryTask hands to GUIController.addPersonalBriefingWidget.
 */
public class PersonalBriefingWidget extends Widget<Object> {

    private TextView mDate;
    private TextView mBirthdayTitle;
    private LinearLayout mBirthdayList;
    /**
     * mSchedule is hidden as a whole while mScheduleList receives the rows; the birthday section
     * has no shared container, so its title and list are hidden separately.
     */
    private LinearLayout mSchedule;
    private LinearLayout mScheduleList;
    private int mAppId;

    public PersonalBriefingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDate = (TextView) findViewById(R.id.widget_smart_date);
        mBirthdayTitle = (TextView) findViewById(R.id.widget_smart_title);
        mBirthdayList = (LinearLayout) findViewById(R.id.widget_smart_list_bday);
        mSchedule = (LinearLayout) findViewById(R.id.linear_schedule);
        mScheduleList = (LinearLayout) findViewById(R.id.widget_smart_list_schedule);
    }

    /**
     * A section without entries is hidden. Events show their time text ("All day" or
     * "6:30 PM - 7:15 PM") before the title.
     */
    @Override
    public void initialize(Object object, WidgetDecorator decor, WidgetActionListener listener, int appId) {
        mAppId = appId;
        // The object must be a ScheduleEventData. Its birthday list holds contacts, and its
        // schedule list holds further ScheduleEventData, one per event.
        ScheduleEventData briefing = (ScheduleEventData) object;
        // The date shown is the device time at the moment initialize runs, in the device's long
        // date format, not a date taken from the data.
        mDate.setText(DateFormat.getLongDateFormat(getContext()).format(new Date()));

        ArrayList<ContactDescData> birthdays = briefing.getBirthdayData();
        // A null list and an empty list both hide the section, but rows are added only for a
        // non-null list.
        int visibility = birthdays == null || birthdays.isEmpty() ? View.GONE : View.VISIBLE;
        mBirthdayTitle.setVisibility(visibility);
        mBirthdayList.setVisibility(visibility);
        if (birthdays != null) {
            for (ContactDescData contact : birthdays) {
                addRow(mBirthdayList, contact.getFullName());
            }
        }

        ArrayList<ScheduleEventData> events = briefing.getScheduleData();
        mSchedule.setVisibility(events == null || events.isEmpty() ? View.GONE : View.VISIBLE);
        if (events != null) {
            for (ScheduleEventData event : events) {
                // An event without a start date shows only its title. Otherwise the time text and
                // title are joined by two spaces, e.g. "All day  Lunch".
                addRow(mScheduleList, event.getStartDate() == null ? event.getTitle()
                        : event.getStartDate() + "  " + event.getTitle());
            }
        }
    }

    /**
     * Rows are appended to whatever the list already holds, and nothing here removes earlier rows.
     * The padding of 8 is in raw pixels on each side.
     */
    private void addRow(LinearLayout list, String text) {
        TextView row = new TextView(getContext());
        row.setPadding(8, 8, 8, 8);
        row.setText(text);
        list.addView(row);
    }

    @Override
    public View onUpdateWidget(Object data) {
        // Update data is ignored; the card's content is set only by initialize.
        return null;
    }

    @Override
    public void onRetireWidget(Object data) {
    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
    }

    @Override
    public int getWidgetId() {
        return 0;
    }

    @Override
    public int getApplicationId() {
        return mAppId;
    }
}
