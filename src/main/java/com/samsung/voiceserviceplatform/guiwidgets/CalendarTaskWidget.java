/*
 * Shows the first task of a calendar response with its subject, due date and reminder, formatted
 * one way for the ko-KR device locale and another way otherwise. Both initialize and
 * onUpdateWidget feed data into setTaskData, which uses the views found in onFinishInflate, so
 * inflation must finish first. Depending on the action name, setTaskData either forwards the data
 * to DataManager at once or shows save and cancel buttons. Those buttons report a click event and
 * then forward the latest data. Touching the task area retires the widget and opens a calendar
 * screen to insert or view the task.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.CalendarData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarTaskWidget extends Widget<CalendarData> {

    private Button mBtnSave;
    private Button mBtnCancel;
    private TextView mDate;
    private TextView mTitle;
    private TextView mReminder;
    private int mAppId;
    private Context mContext;
    protected LinearLayout mButtonContainer;
    private UserClickEventDetails userButtonclick;
    /**
     * Set by each setTaskData call. The button listeners read this field at click time, so a click
     * sends the newest data rather than the data present when the listener was attached.
     */
    private CalendarData mCalendarDAta;

    public CalendarTaskWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Looks up the child views once after inflation. Every field set here is used by setTaskData,
     * so data must not be applied before this runs.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mTitle = (TextView) findViewById(R.id.task_title);
        mDate = (TextView) findViewById(R.id.task_date);
        mReminder = (TextView) findViewById(R.id.task_reminder_date);
        mButtonContainer = (LinearLayout) findViewById(R.id.task_button);
        mBtnSave = (Button) findViewById(R.id.task_confirm);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel_task);
    }

    /**
     * The app id is stored even when object is null. Any exception from setTaskData, such as from
     * an empty task list, is printed and the rest of that update is skipped.
     */
    @Override
    public void initialize(CalendarData object, WidgetDecorator decor, WidgetActionListener listener, int AppID) {

        mAppId = AppID;
        if (object != null) {
            try {
                setTaskData(object);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public View onUpdateWidget(Object data) {

        // Called before the new data is applied, whether or not data is null.
        super.cancelRetire();
        if (data != null) {
            try {
                setTaskData((CalendarData) data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    boolean isComplete;
    boolean isSaveButton = false;

    private void setTaskData(final CalendarData calendarData) {

        // The buttons start hidden on every update; only the add and change actions below make
        // them visible again.
        mButtonContainer.setVisibility(View.GONE);
        mCalendarDAta = calendarData;
        setVisibility(View.VISIBLE);
        String actionName = calendarData.getAction();
        // A null action name skips everything below, so the title, dates and touch handler keep
        // their previous values.
        if (actionName != null) {
            // These names are matched ignoring case. These actions are forwarded to DataManager as
            // soon as the data arrives, under the same id 211 that the buttons use.
            if (actionName.equalsIgnoreCase("Confirm Save Task - Confirmed")
                    || actionName.equalsIgnoreCase("Delete Task")
                    || actionName.equalsIgnoreCase("Confirm Delete Task - Confirmed")
                    || actionName.equalsIgnoreCase("Delete Task - Confirmed")
                    || actionName.equalsIgnoreCase("Change Task - Dismiss Reminder")) {
                DataManager.getInstance().dataActionExecutor(211, calendarData, null);
            }

            // Only the first task is shown. An empty list makes get(0) throw, which the callers
            // catch. A null first entry skips the display and the touch handler but still reaches
            // the button check below.
            if (calendarData.getTaskList().get(0) != null) {
                final CalendarData.TaskData task = calendarData.getTaskList().get(0);

                // The due date takes its time of day from the reminder time.
                Date dueDate = task.getDateObject(task.getDueDay(), task.getDueMonthNum(), task.getDueYear(), task.getReminderTime());
                Date remDate = null;
                // A reminder date is built only when its day, month and year are all non-empty;
                // otherwise remDate stays null and the reminder text is cleared below.
                if (!task.getReminderDay().isEmpty() && !task.getReminderMonthNum().isEmpty() && !task.getReminderYear().isEmpty()) {
                    remDate = task.getDateObject(task.getReminderDay(), task.getReminderMonthNum(), task.getReminderYear(), task.getReminderTime());
                }

                // These two formats use the device's default locale. The reminder pattern puts the
                // 24-hour time after the year, with a comma and no space; the due-date pattern has
                // no time.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM, yyyy,HH:mm");
                SimpleDateFormat sdfDuedate = new SimpleDateFormat("EEE, dd MMM, yyyy");
                SimpleDateFormat sdfYear = new SimpleDateFormat("EEEE", Locale.KOREA); // getting
                // day
                boolean isKoreanLocale = false;
                // For ko-KR both formats switch to Korean month-first patterns, and the full
                // weekday from sdfYear is appended after the task_day string. The reminder then
                // shows the time before month and day, with no year.
                if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale()
                        .equalsIgnoreCase("ko-KR")) {

                    isKoreanLocale = true;
                    sdf = new SimpleDateFormat("HH:mm, MMMM dd", Locale.KOREA);
                    sdfDuedate = new SimpleDateFormat("MMMM dd", Locale.KOREA);

                }

                mTitle.setText(task.getSubject());

                if (dueDate != null) {

                    if (isKoreanLocale) {
                        mDate.setText(
                                sdfDuedate.format(dueDate) + mContext.getResources().getString(R.string.task_day) + " " +
                                        sdfYear.format(dueDate));
                    } else {
                        mDate.setText(sdfDuedate.format(dueDate));
                    }

                } else {
                    mDate.setText("");
                }

                // A dismissed reminder is blanked even when the task still has reminder fields.
                if (actionName.equalsIgnoreCase("Change Task - Dismiss Reminder")) {
                    mReminder.setText("");

                } else if (remDate != null) {
                    if (isKoreanLocale) {
                        mReminder.setText(sdf.format(remDate) + mContext.getResources().getString(R.string.task_day) + " " +
                                sdfYear.format(remDate));

                    } else {
                        mReminder.setText(sdf.format(remDate));
                    }

                } else {
                    mReminder.setText("");
                }
                mButtonContainer.setVisibility(View.GONE);
                // The listener is replaced on each update, so it acts on the task from the latest
                // data. It reacts only to ACTION_DOWN but returns true for every event, consuming
                // the whole gesture.
                findViewById(R.id.task_container).setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // The widget is retired before the calendar screen starts, whether or
                            // not the start succeeds.
                            retire();


                            mButtonContainer.setVisibility(View.GONE);

                            Intent intent = new Intent(Intent.ACTION_VIEW);

                            try {
                                // An empty id opens an insert screen prefilled with the subject
                                // and with the due date in milliseconds as its begin time.
                                if (task.getId().isEmpty()) {

                                    intent = new Intent(Intent.ACTION_INSERT);
                                    intent.setType("vnd.android.cursor.item/event");
                                    intent.putExtra("task", true);
                                    intent.putExtra("title", task.getSubject());
                                    Date dueDate = task.getDateObject(task.getDueDay(), task.getDueMonthNum(), task.getDueYear(),
                                            task.getReminderTime());
                                    intent.putExtra("beginTime", dueDate.getTime());

                                    mContext.startActivity(
                                            intent);

                                } else {
                                    // A task with an id is opened in an explicit task-details
                                    // activity, with the id string parsed as the intent's data
                                    // URI.
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setClassName("com.android.calendar",
                                            "com.android.calendar.detail.TaskInfoActivity");
                                    intent.setType("vnd.android.cursor.item/event");
                                    Uri uri = Uri.parse(String.valueOf(task.getId()));
                                    intent.setData(uri);

                                    intent.putExtra("title", task.getSubject());
                                    Date taskDueDate = task.getDateObject(task.getDueDay(), task.getDueMonthNum(), task.getDueYear(),
                                            task.getReminderTime());
                                    Date taskRemDate = null;
                                    if (!task.getReminderDay().isEmpty() && !task.getReminderMonthNum().isEmpty() &&
                                            !task.getReminderYear().isEmpty()) {
                                        taskRemDate = task.getDateObject(task.getReminderDay(), task.getReminderMonthNum(),
                                                task.getReminderYear(), task.getReminderTime());
                                    }
                                    // The due date is sent as epoch milliseconds. With no reminder
                                    // date the reminder extra is the string Off; otherwise
                                    // reminderdatetime carries the reminder in milliseconds.
                                    intent.putExtra("duedate", taskDueDate.getTime());
                                    if (taskRemDate == null) {
                                        intent.putExtra("reminder", "Off");
                                    } else {
                                        intent.putExtra("reminderdatetime", taskRemDate.getTime());
                                    }
                                    getContext().startActivity(intent);
                                }

                            } catch (ActivityNotFoundException e) {
                                // The retry applies only to the view branch; it keeps the intent's
                                // action, type, data and extras and changes only the class. A
                                // second ActivityNotFoundException is printed and ignored.
                                if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                                    intent.setClassName("com.android.calendar",
                                            "com.android.calendar.task.TaskInfoActivity");
                                    try {
                                        getContext().startActivity(intent);
                                    } catch (ActivityNotFoundException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }


                        }
                        return true;
                    }
                });
            }
            // This check sits outside the task-list check, so the buttons appear for these actions
            // even when the first task is null.
            if (actionName.equalsIgnoreCase("Change Task - One Match")
                    || actionName.equalsIgnoreCase("Add Calendar Task")
                    || actionName.equalsIgnoreCase("Add Calendar Task - Overlap")) {

                mButtonContainer.setVisibility(View.VISIBLE);
                // Both listeners are set again on each matching update, replacing the earlier
                // ones. Either click reports its event, forwards mCalendarDAta under id 211 and
                // hides the buttons.
                if (mBtnSave != null) {
                    mBtnSave.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            userButtonclick = new UserClickEventDetails("Calendar", "sendCommand", "Confirm Save Task - " +
                                    "Confirmed");
                            handleUserClickEvents(userButtonclick);
                            DataManager.getInstance()
                                    .dataActionExecutor(211, mCalendarDAta, null);
                            mButtonContainer.setVisibility(View.GONE);
                        }
                    });
                }
                if (mBtnCancel != null) {
                    mBtnCancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel differs from save only in the event it reports; the forwarded
                            // data is the same.
                            userButtonclick = new UserClickEventDetails("System", "sendCommand",
                                    "System Cancel");
                            handleUserClickEvents(userButtonclick);
                            DataManager.getInstance()
                                    .dataActionExecutor(211, mCalendarDAta, null);

                            mButtonContainer.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getApplicationId() {
        return mAppId;
    }

    @Override
    public int getWidgetId() {
        // Fixed id 2 for this widget type; ClockWidget uses 1.
        return 2;
    }

    @Override
    public void onRetireWidget(Object data) {

    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        // Click events go to DataManager under the same id 211 used for data actions.
        DataManager.getInstance().sendUserClickEvent(211, mClickEventDetails);
    }

}
