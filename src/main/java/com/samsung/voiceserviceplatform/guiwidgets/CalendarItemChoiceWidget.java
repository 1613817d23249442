/*
 * Shows one page of calendar events and tasks from a CalendarData as a vertical list, with a row
 * of page dots and swipe paging. initialize and onUpdateWidget first lay out the dots from the
 * total item count and restore the list if a swipe was pending, then rebuild the rows through two
 * adapters. A horizontal swipe, picked up by the GestureDetector fed in dispatchTouchEvent, hides
 * the list behind a progress panel, sets the static swipe flags on SVoiceMainActivity and sends a
 * next or previous page event. The list comes back either when new data arrives (UpdateProgress)
 * or when the handler fires 8 seconds later. The page index in currentCount is shared by the
 * paging bounds, the dot selection and the item numbers reported on taps.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.CalendarData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A list widget that is paged by swiping. It talks to the rest of the app only through
 * handleUserClickEvents and the static swipe flags.
 */
public class CalendarItemChoiceWidget extends Widget<CalendarData> implements View.OnClickListener {
    /**
     * Cap on rows per adapter. It is also the page size used for paging bounds and item numbering,
     * so a page holds up to 5 events and up to 5 tasks.
     */
    private static final int MAX_COUNT = 5;

    /**
     * Horizontal travel in pixels. Swipe detection in onScroll and click suppression in the row
     * touch listeners both use it.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;

    private GestureDetector gestureDetector;

    View.OnTouchListener gestureListener;

    private LinearLayout layoutContainer;
    private int mAppId;
    /**
     * 1-based page index taken from CalendarData.getCurrentIndex(). rightSwipe needs it above 1,
     * and tap numbers add (currentCount - 1) * PAGE_SIZE.
     */
    private int currentCount;

    /**
     * Time range text for one event row. setDuration builds it in two calls and getView reads it
     * right away, so every row overwrites it.
     */
    private String mDuration;

    /**
     * Item count across all pages as reported by the data. UpdateDots derives the page count from
     * it.
     */
    private int totalCount;

    private LinearLayout layoutContainerProgress;

    private ProgressBar progressBar;

    /**
     * Number of leading dot children that SettingDots walks. UpdateDots sets it.
     */
    int childCount;

    private LinearLayout layoutContainerDots;

    /**
     * Height and width of the "more" dot image, 3 dp by 14 dp, turned into pixels in SwipeInit.
     */
    private int dothPixel;

    private int dotwPixel;

    /**
     * Dot sizes in pixels: 6 dp for an unselected dot and 10 dp for the selected one.
     */
    private int normalPixel;

    private int selectPixel;

    /**
     * Page count minus one, from (totalCount - 1) / PAGE_SIZE. For example 12 items give 11 / 5 =
     * 2, which means three pages.
     */
    private int totalPageCount;

    /**
     * True when there are five or more pages. Only four dots are shown then, and the ends use the
     * "more" image.
     */
    private boolean eclispseDots;

    /**
     * 330 dp in pixels. It is the minimum list height when there is more than one page.
     */
    private int pixel;

    /**
     * Size of the full event list (not capped at MAX_COUNT). Task rows add it to their position so
     * tasks are numbered after the events. It is 0 when there are no events.
     */
    private int eventsCount;

    private int PAGE_SIZE = MAX_COUNT;

    MyGestureDetector detector;

    /**
     * X coordinate of the last ACTION_DOWN on any row. All rows share it to tell a swipe from a
     * tap.
     */
    double downVal = 0;

    /**
     * Set by retire and cleared by cancelRetire. While true, dispatchTouchEvent stops feeding the
     * swipe detector.
     */
    boolean scrollDisable = false;

    // Event Scrolling Handler.
    public EventScrollHandler ev = new EventScrollHandler();

    private Context mContext;

    /**
     * Only stores the context. Child views are looked up later in onFinishInflate, because they
     * don't exist yet during construction.
     */
    public CalendarItemChoiceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        scrollDisable = false;
    }

    /**
     * Child lookups need the inflated layout, so they happen here rather than in the constructor.
     * The layout must contain the list container, the progress container, the dots container and
     * the progress bar.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        layoutContainer = (LinearLayout) findViewById(R.id.item_list_container);

        SwipeInit();
    }

    /**
     * Creates the swipe detector and caches the progress and dot views. It also turns the dot
     * sizes from dp to pixels once, so SettingDots and UpdateDots can assign layout sizes
     * directly.
     */
    private void SwipeInit() {
        gestureDetector = new GestureDetector(new MyGestureDetector());

        layoutContainerProgress = (LinearLayout) findViewById(R.id.swipe_list_container);

        layoutContainerDots = (LinearLayout) findViewById(R.id.swipe_list_container1);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        // To convert to pixel dimensions.
        dothPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        dotwPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        normalPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                .getDisplayMetrics());
        selectPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean isWidgetReplaceable() {
        return true;
    }

    /**
     * Keeps the application id returned by getApplicationId. The decorator and listener arguments
     * are not used here.
     */
    @Override
    public void initialize(CalendarData eventObject, WidgetDecorator decor,
            WidgetActionListener listener, int ApplicationID) {
        mAppId = ApplicationID;
        totalCount = eventObject.getTotalCount();

        // UpdateDots must run before setItemData, because SettingDots (called from setItemData)
        // reads the childCount, totalPageCount and eclispseDots values that it sets.
        UpdateDots();
        UpdateProgress();

        if (eventObject != null) {
            // Any exception while building rows is printed and swallowed, so a failing row leaves
            // the rows added before it on screen.
            try {
                setItemData(eventObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Called with the next page after a swipe. It returns null, so the existing view is reused and
     * refreshed in place.
     */
    @Override
    public View onUpdateWidget(Object eventObject) {

        // Clears scrollDisable so swipes work again on a widget that had been retired.
        cancelRetire();
        // Drops the pending 8-second restore messages, because the new data makes the list visible
        // through UpdateProgress instead.
        ev.removeMessages(1);
        ev.removeMessages(2);
        totalCount = ((CalendarData) eventObject).getTotalCount();
        UpdateDots();
        UpdateProgress();
        if (eventObject != null) {
            try {
                setItemData((CalendarData) eventObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Rebuilds the list from scratch: events first, then tasks. Each list gets an optional heading
     * and at most MAX_COUNT rows. Nothing happens for null data.
     */
    private void setItemData(CalendarData calendarData) {
        if (calendarData != null) {

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, shared by headings and
            // rows.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);

            // Removes the previous page's rows so only the new page is shown.
            layoutContainer.removeAllViews();
            // Reset before the event check, so task numbering starts at 0 when this page has no
            // events.
            eventsCount = 0;
            if (calendarData.getEventList() != null && calendarData.getEventList().size() > 0) {
                eventsCount = calendarData.getEventList().size();
                EventListAdapter adapter = new EventListAdapter(getContext(), calendarData);
                // Sets the shared static flag whenever either list has items.
                SamsungDataConstants.APPLICATION_HADLIST = true;

                currentCount = calendarData.getCurrentIndex();
                SettingDots();
                // Headings are added only for the "Item" type (case-insensitive). Other types show
                // bare rows.
                if (calendarData.getType().equalsIgnoreCase("Item")) {
                    TextView eventHeading = new TextView(mContext);
                    eventHeading.setLayoutParams(params);
                    eventHeading.setBackgroundResource(R.drawable.voice_talk_button_normal);
                    eventHeading.setText("Events");
                    eventHeading.setTextSize(21);
                    eventHeading.setTextColor(Color.BLACK);
                    layoutContainer.addView(eventHeading, params);
                }
                // convertView is null here, so each row is freshly inflated and gets its own
                // holder and listeners.
                for (int i = 0; i < adapter.getCount(); i++) {
                    View view = adapter.getView(i, null, null);
                    layoutContainer.addView(view, params);
                }
            }

            if (calendarData.getTaskList() != null && calendarData.getTaskList().size() > 0) {

                TaskListAdapter adapter = new TaskListAdapter(getContext(), calendarData);
                SamsungDataConstants.APPLICATION_HADLIST = true;
                if (calendarData.getType().equalsIgnoreCase("Item")) {
                    TextView taskHeading = new TextView(mContext);
                    taskHeading.setLayoutParams(params);
                    taskHeading.setBackgroundResource(R.drawable.voice_talk_button_normal);
                    taskHeading.setText("Tasks");
                    taskHeading.setTextSize(21);
                    taskHeading.setTextColor(Color.BLACK);

                    layoutContainer.addView(taskHeading, params);
                }

                currentCount = calendarData.getCurrentIndex();
                // When both lists are present this runs a second time with the same index, which
                // gives the same dot state.
                SettingDots();
                for (int i = 0; i < adapter.getCount(); i++) {
                    View view = adapter.getView(i, null, null);
                    layoutContainer.addView(view, params);
                }

            }

        }
    }

    /**
     * Turns horizontal drags over the widget into page changes.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            try {
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {

                    leftSwipe();
                }
                // left to right swipe
                else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
                    rightSwipe();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Asks for the next page if there is one. The list slides 1360 px to the left over 600 ms
     * while the progress panel slides in from the right.
     */
    private void leftSwipe() {
        // The first test needs more than one page of items. The second needs the next index to
        // stay within the page count. With 12 items, (11 / 5) + 1 = 3 pages, so from page 2 it
        // goes ahead (3 <= 3), while on page 3 it fails (4 > 3) and only logs.
        if (totalCount > PAGE_SIZE && ((currentCount + 1) <= ((totalCount - 1) / PAGE_SIZE) + 1)) {
            TranslateAnimation anim1 = new TranslateAnimation(0, -1360f, 0, 0);
            anim1.setDuration(600);

            TranslateAnimation anim2 = new TranslateAnimation(1360f, 0, 0, 0);
            anim2.setDuration(600);

            layoutContainer.setAnimation(anim1);
            layoutContainer.setVisibility(View.GONE);

            progressBar.setIndeterminate(true);
            layoutContainerProgress.setAnimation(anim2);
            layoutContainerProgress.setVisibility(View.VISIBLE);

            // Static flags read by UpdateProgress when the next data arrives, so the progress
            // panel gets closed.
            SVoiceMainActivity.leftSwipe = true;
            SVoiceMainActivity.rightSwipe = false;

            ev.removeMessages(1);
            ev.removeMessages(2);
            // Cancels any earlier restore and schedules message 1. If no new page arrives within 8
            // seconds, the handler shows the list again.
            ev.sendEmptyMessageDelayed(1, 8000);

            handleUserClickEvents(new UserClickEventDetails("System", null,
                    "System Global Next Page"));
        }

        else {
            SVoiceLog.info("AlarmChoiceWidget", "This is the Last Page");
        }
    }

    /**
     * Asks for the previous page when the current index is above 1. It mirrors leftSwipe: the list
     * slides right, the panel slides in from the left, and message 2 is the restore.
     */
    private void rightSwipe() {

        if ((currentCount - 1) > 0) {
            TranslateAnimation anim1 = new TranslateAnimation(-1360f, 0, 0, 0);
            anim1.setDuration(600);

            TranslateAnimation anim2 = new TranslateAnimation(0, 1360f, 0, 0);
            anim2.setDuration(600);

            layoutContainer.setAnimation(anim2);
            layoutContainer.setVisibility(View.GONE);

            progressBar.setIndeterminate(true);
            layoutContainerProgress.setAnimation(anim1);
            layoutContainerProgress.setVisibility(View.VISIBLE);

            SVoiceMainActivity.rightSwipe = true;
            SVoiceMainActivity.leftSwipe = false;

            // Refreshes the dots with the current index before the request goes out. The new index
            // only comes with the next onUpdateWidget.
            SettingDots();

            ev.removeMessages(1);
            ev.removeMessages(2);
            ev.sendEmptyMessageDelayed(2, 8000);

            handleUserClickEvents(new UserClickEventDetails("System", null,
                    "System Global Previous Page"));
        }

        else {
            SVoiceLog.info("AlarmChoiceWidget", "This is the First Page");
        }
    }

    /**
     * Highlights the dot for currentCount. With five or more pages, the first dot turns into the
     * "more" image when the page lies past the first three dots. For 6 pages (totalPageCount 5,
     * childCount 3): page 2 selects dot 2; page 4 matches no dot, so the third dot is selected and
     * the first becomes "more"; page 6 selects the fourth dot.
     */
    private synchronized void SettingDots() {

        boolean visited = false;
        // Walks the dots 1..childCount and resets each unselected one to the small image. This
        // also undoes a "more" image left on the first dot by an earlier page.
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

        // Last page in the "more" layout: the fourth child (index childCount, which is 3) is
        // selected. That child is outside the loop above, and UpdateDots gave it the "more" image.
        if (currentCount == (totalPageCount + 1) && eclispseDots == true) {

            ImageView dot = (ImageView) layoutContainerDots.getChildAt(childCount);
            dot.setImageResource(R.drawable.voice_news_carousel_selected);
            dot.getLayoutParams().height = selectPixel;
            dot.getLayoutParams().width = selectPixel;

            ImageView dot1 = (ImageView) layoutContainerDots.getChildAt(0);
            dot1.setImageResource(R.drawable.voice_news_carousel_more);
            dot1.getLayoutParams().width = dotwPixel;
            dot1.getLayoutParams().height = dothPixel;
        }

        else if (visited != true) {

            // The page is past the visible dots but is not the last page, so the last walked dot
            // stands for it.
            ImageView dot = (ImageView) layoutContainerDots.getChildAt(childCount - 1);
            dot.setImageResource(R.drawable.voice_news_carousel_selected);
            dot.getLayoutParams().height = selectPixel;
            dot.getLayoutParams().width = selectPixel;

            ImageView dot1 = (ImageView) layoutContainerDots.getChildAt(0);
            dot1.setImageResource(R.drawable.voice_news_carousel_more);
            dot1.getLayoutParams().width = dotwPixel;
            dot1.getLayoutParams().height = dothPixel;
        }
    }

    /**
     * Both messages do the same thing: show the list and hide the progress panel. They are
     * separate only so that each swipe direction can cancel the other's pending timeout.
     */
    public class EventScrollHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1: // leftswipe
                    layoutContainer.setVisibility(View.VISIBLE);
                    layoutContainerProgress.setVisibility(View.GONE);

                    break;
                case 2: // rightswipe
                    layoutContainer.setVisibility(View.VISIBLE);
                    layoutContainerProgress.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Builds event rows from the data's event list, capped at MAX_COUNT.
     */
    class EventListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;

        ArrayList<CalendarData.EventData> eventDataList;

        EventListAdapter(Context context, CalendarData calendarData) {
            mInflater = LayoutInflater.from(context);
            eventDataList = calendarData.getEventList();
        }

        @Override
        public int getCount() {
            // Returns the list size, but at most 5, so the rows after the fifth are never shown.
            return eventDataList.size() <= MAX_COUNT ? eventDataList.size() : MAX_COUNT;
        }

        @Override
        public Object getItem(int position) {
            return eventDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;

            // Inflates and caches the four text views in a holder kept in the view's tag. The
            // click handler reads the holder back from that tag.
            if (v == null) {
                v = mInflater.inflate(R.layout.item_calendar_event_choice, null);

                holder = new ViewHolder();
                holder.subject = (TextView) v.findViewById(R.id.event_title);
                holder.date = (TextView) v.findViewById(R.id.event_date);
                holder.time = (TextView) v.findViewById(R.id.event_time);
                holder.location = (TextView) v.findViewById(R.id.event_location);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // The first row gets the top background and the last gets the bottom one. A single row
            // is position 0, so it gets the top background.
            if (position == 0)

            {

                v.setBackgroundResource(R.drawable.list_selector_top);
            } else if (position >= getCount() - 1) {
                v.setBackgroundResource(R.drawable.list_selector_bottom);
            } else {

                v.setBackgroundResource(R.drawable.list_selector_middle);
            }

            CalendarData.EventData eventData = eventDataList.get(position);
            String subject = eventData.getSubject();
            if (subject != null && !subject.equalsIgnoreCase("")) {
                holder.subject.setText(eventData.getSubject());
            } else {
                holder.subject.setText(mContext.getString(R.string.no_title));
            }

            // Day-month-year with a trailing ", " before the time. The ko-KR locale overwrites
            // this with year-month-day.
            holder.date.setText(eventData.getDay() + "-" + eventData.getMonthNum() + "-"
                    + eventData.getYear() + ", ");
            if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale()
                    .equalsIgnoreCase("ko-KR")) {
                holder.date.setText(eventData.getYear() + "-" + eventData.getMonthNum() + "-"
                        + eventData.getDay() + ", ");
            }

            // The location line is hidden when the location is null or empty, and shown otherwise,
            // so the row has no blank line.
            if (eventData.getLocation() == null || eventData.getLocation().isEmpty()) {
                holder.location.setVisibility(View.GONE);
            } else {
                holder.location.setVisibility(View.VISIBLE);
                holder.location.setText(eventData.getLocation());
            }
            // Only this exact duration string counts as an all-day event. Any other value gets a
            // start–end time range.
            if (eventData.getDuration().equalsIgnoreCase("0y, 0.0m, 1d, 0h, 0m, 0s")) {
                holder.time.setText(R.string.all_day);
            } else {
                // Order matters: type 1 sets mDuration to the start time plus " - ", and type 2
                // appends the end time.
                setDuration(eventData, 1);
                setDuration(eventData, 2);
                holder.time.setText(mDuration);
            }
            holder.position = position;

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.animate();
                    ViewHolder holder = (ViewHolder) view.getTag();

                    // Reports the 1-based number of the item across all pages. Position 2 on page
                    // 3 gives 2 + 1 + 2 * 5 = 13.
                    handleUserClickEvents(new UserClickEventDetails("calendar", "selectListItem",
                            holder.position + 1 + ((currentCount - 1) * PAGE_SIZE) + ""));

                }
            });

            // Consuming ACTION_UP after a horizontal move over 120 px keeps the row from handling
            // the release as a click, so a swipe that starts on a row doesn't also select it.
            // ACTION_DOWN is never consumed, so press handling still works.
            v.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            downVal = event.getX();
                        }
                            break;
                        case MotionEvent.ACTION_UP: {

                            if (Math.abs(downVal - event.getX()) > SWIPE_MIN_DISTANCE) {

                                return true;
                            }
                        }
                    }
                    return false;
                }

            });

            return v;
        }

        /**
         * Formats the start time (type 1) or end time (type 2) as 12-hour time into mDuration. If
         * that date is null, the Calendar keeps the current time.
         */
        private void setDuration(CalendarData.EventData eventData, int type) {
            Calendar cal = Calendar.getInstance();

            if (type == 1 && eventData.getStartDateTime() != null) {
                cal.setTimeInMillis(eventData.getStartDateTime().getTime());
            } else if (type == 2 && eventData.getEndDateTime() != null) {
                cal.setTimeInMillis(eventData.getEndDateTime().getTime());
            }

            // Minutes are padded to two digits, so 9:05 shows as "9:05" and not "9:5".
            String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
            String minute = String.valueOf(cal.get(Calendar.MINUTE));

            if (minute.length() == 1) {
                minute = "0" + minute;
            }
            int mHour = Integer.parseInt(hour);
            // Converts 24-hour to 12-hour: 13 becomes 1, 12 stays 12, and 0 becomes 12. Minutes were
            // already padded, so 13:05 becomes "1:05".
            if (mHour > 12) {

                hour = String.valueOf((mHour - 12));

            } else {
                hour = String.valueOf(mHour == 0 ? 12 : mHour);

            }
            // Outside ko-KR, ja-JP and zh-CN, the am/pm string goes after the minutes; in those
            // three it goes before the hour. Hour 0 counts as am and 12 as pm. A 13:05 start in
            // other locales becomes "1:05" followed by R.string.pm.
            if (!DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale()
                    .equalsIgnoreCase("ko-KR")
                    && !DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale()
                            .equalsIgnoreCase("ja-JP")
                    && !DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale()
                            .equalsIgnoreCase("zh-CN")) {
                if (mHour > 12) {

                    minute = minute + getResources().getString(R.string.pm);
                } else {
                    if (mHour == 0) {

                        minute = minute + getResources().getString(R.string.am);

                    } else if (mHour == 12) {
                        minute = minute + getResources().getString(R.string.pm);

                    } else {
                        minute = minute + getResources().getString(R.string.am);

                    }

                }
            } else {
                if (mHour > 12) {

                    hour = getResources().getString(R.string.pm) + hour;
                } else {
                    if (mHour == 0) {

                        hour = getResources().getString(R.string.am) + hour;

                    } else if (mHour == 12) {
                        hour = getResources().getString(R.string.pm) + hour;

                    } else {
                        hour = getResources().getString(R.string.am) + hour;

                    }

                }
            }

            // Any other type value leaves mDuration unchanged.
            if (type == 1) {
                mDuration = hour + ":" + minute + " - ";
            } else if (type == 2) {
                mDuration += hour + ":" + minute;
            }

        }

        class ViewHolder {
            int position;

            TextView subject;

            TextView date;

            TextView time;

            TextView location;

        }
    }

    /**
     * Builds task rows from the data's task list, capped at MAX_COUNT. It reuses the event row
     * layout but hides the location field.
     */
    class TaskListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;

        ArrayList<CalendarData.TaskData> taskDataList;

        TaskListAdapter(Context context, CalendarData calendarData) {
            mInflater = LayoutInflater.from(context);
            taskDataList = calendarData.getTaskList();

        }

        @Override
        public int getCount() {
            return taskDataList.size() <= MAX_COUNT ? taskDataList.size() : MAX_COUNT;
        }

        @Override
        public Object getItem(int position) {
            return taskDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            ViewHolder holder;

            if (v == null) {

                v = mInflater.inflate(R.layout.item_calendar_event_choice, null);

                holder = new ViewHolder();
                holder.subject = (TextView) v.findViewById(R.id.event_title);
                holder.date = (TextView) v.findViewById(R.id.event_date);
                holder.time = (TextView) v.findViewById(R.id.event_time);
                holder.location = (TextView) v.findViewById(R.id.event_location);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // Tasks have no location, so this field is always hidden.
            holder.location.setVisibility(View.GONE);

            if (position == 0)

            {

                v.setBackgroundResource(R.drawable.list_selector_top);
            } else if (position >= getCount() - 1) {
                v.setBackgroundResource(R.drawable.list_selector_bottom);
            } else {

                v.setBackgroundResource(R.drawable.list_selector_middle);
            }

            CalendarData.TaskData taskData = taskDataList.get(position);
            String subject = taskData.getSubject();
            if (subject != null && !subject.equalsIgnoreCase("")) {
                holder.subject.setText(subject);
            } else {
                holder.subject.setText(mContext.getString(R.string.no_title));
            }
            // Due date as day-month-year, or year-month-day for ko-KR. Unlike event rows, there is
            // no trailing separator: the time text carries its own leading ", ".
            holder.date.setText(taskData.getDueDay() + "-" + taskData.getDueMonthNum() + "-"
                    + taskData.getDueYear());
            if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale()
                    .equalsIgnoreCase("ko-KR")) {
                holder.date.setText(taskData.getDueYear() + "-" + taskData.getDueMonthNum() + "-"
                        + taskData.getDueDay());
            }
            // The reminder time is parsed as 24-hour "HH:mm" and shown as "hh:mm a" using the
            // default locale. "14:30" shows as ", 02:30" followed by the locale's pm marker.
            String reminderTime24 = taskData.getReminderTime();
            if (reminderTime24 != null && !reminderTime24.isEmpty()) {
                SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mm a");
                SimpleDateFormat timeFormat24 = new SimpleDateFormat("HH:mm");
                Date date = null;
                try {
                    date = timeFormat24.parse(reminderTime24);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A missing or unparseable reminder hides the time field and shows no placeholder.
                if (date != null) {
                    holder.time.setText(", " + timeFormat12.format(date));
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            } else {
                holder.time.setVisibility(View.GONE);
            }

            // Tasks are numbered after the events of the same page. With 3 events, the first task
            // gets position 3 and is reported as item 4 on page 1. eventsCount is 0 when the
            // event list has no items.
            holder.position = eventsCount + position;

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    view.animate();
                    ViewHolder holder = (ViewHolder) view.getTag();

                    // Same numbering as event rows. Because of the eventsCount offset, the first
                    // task on page 1 after three events is reported as 4.
                    handleUserClickEvents(new UserClickEventDetails("calendar", "selectListItem",
                            holder.position + 1 + ((currentCount - 1) * PAGE_SIZE) + ""));

                }
            });

            v.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View view, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {

                            downVal = event.getX();
                        }
                            break;
                        case MotionEvent.ACTION_UP: {

                            if (Math.abs(downVal - event.getX()) > SWIPE_MIN_DISTANCE) {

                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

            return v;
        }

        class ViewHolder {
            int position;

            TextView subject;

            TextView date;

            TextView time;

            TextView location;

        }
    }

    @Override
    public void onRetireWidget(Object data) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sets up the dot row from totalCount. It chooses how many dots to show, which ones
     * SettingDots may select, the first dot's left margin, and the list's minimum height. It needs
     * at least four children in the dot container.
     */
    private void UpdateDots() {

        int mleft;
        // Integer division truncates toward zero, so 0 to 5 items all give 0, meaning a single
        // page. 6 items give 1.
        totalPageCount = (totalCount - 1) / PAGE_SIZE;
        eclispseDots = false;
        pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330, getResources()
                .getDisplayMetrics());

        switch (totalPageCount) {

            // A single page: dots are hidden and neither container keeps a minimum height.
            // childCount 1 still lets SettingDots select the hidden first dot without error.
            case 0:
                layoutContainerDots.setVisibility(View.GONE);
                layoutContainerDots.setMinimumHeight(0);
                layoutContainer.setMinimumHeight(0);
                childCount = 1;
                break;

            // Two pages: two dots. The 330 dp minimum height keeps a short page from shrinking the
            // list.
            case 1:
                layoutContainerDots.setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(2).setVisibility(View.GONE);
                layoutContainerDots.getChildAt(3).setVisibility(View.GONE);
                childCount = 2;
                layoutContainer.setMinimumHeight(pixel);

                // The first dot's left margin shrinks by 14 dp for each extra dot: 151, 137 and
                // 123 dp for two, three and four dots.
                mleft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 151,
                        getResources().getDisplayMetrics());
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutContainerDots
                        .getChildAt(0).getLayoutParams();
                params.setMargins(mleft, 0, 0, 0);
                layoutContainerDots.getChildAt(0).setLayoutParams(params);

                break;

            case 2:
                layoutContainerDots.setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(2).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(3).setVisibility(View.GONE);
                childCount = 3;
                layoutContainer.setMinimumHeight(pixel);

                mleft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 137,
                        getResources().getDisplayMetrics());
                params = (ViewGroup.MarginLayoutParams) layoutContainerDots.getChildAt(0).getLayoutParams();
                params.setMargins(mleft, 0, 0, 0);
                layoutContainerDots.getChildAt(0).setLayoutParams(params);

                break;

            case 3:

                layoutContainerDots.setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(2).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(3).setVisibility(View.VISIBLE);
                childCount = 4;
                layoutContainer.setMinimumHeight(pixel);

                mleft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 123,
                        getResources().getDisplayMetrics());
                params = (ViewGroup.MarginLayoutParams) layoutContainerDots.getChildAt(0).getLayoutParams();
                params.setMargins(mleft, 0, 0, 0);

                layoutContainerDots.getChildAt(0).setLayoutParams(params);

                break;

            // Five or more pages: four dots are shown, but SettingDots walks only the first three.
            // The fourth starts with the "more" image.
            default:

                layoutContainerDots.setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(2).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(3).setVisibility(View.VISIBLE);
                childCount = 3;
                eclispseDots = true;
                layoutContainer.setMinimumHeight(pixel);

                mleft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 123,
                        getResources().getDisplayMetrics());
                params = (ViewGroup.MarginLayoutParams) layoutContainerDots.getChildAt(0).getLayoutParams();
                params.setMargins(mleft, 0, 0, 0);
                layoutContainerDots.getChildAt(0).setLayoutParams(params);

                ImageView dot = (ImageView) layoutContainerDots.getChildAt(3);
                dot.setImageResource(R.drawable.voice_news_carousel_more);
                dot.getLayoutParams().width = dotwPixel;
                dot.getLayoutParams().height = dothPixel;

                break;
        }
    }

    /**
     * Runs on every data update. If a swipe had hidden the list, both static flags are cleared and
     * the list replaces the progress panel. The pending handler message has already been removed
     * in onUpdateWidget.
     */
    public void UpdateProgress() {
        if (SVoiceMainActivity.leftSwipe || SVoiceMainActivity.rightSwipe) {
            SVoiceMainActivity.leftSwipe = false;
            SVoiceMainActivity.rightSwipe = false;
            layoutContainerProgress.setVisibility(View.GONE);
            layoutContainer.setVisibility(View.VISIBLE);
        }
    }

    // This function calling and passing values to sendUserClickEvent(eventID,user Click
    // Events).
    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        // Every row tap and page request from this widget goes through this single path to
        // DataManager.
        DataManager.getInstance().sendUserClickEvent(211, mClickEventDetails);

    }

    @Override
    public int getWidgetId() {
        return 3;
    }

    @Override
    public int getApplicationId() {
        return mAppId;
    }

    /**
     * Turns off swipe paging once the widget is retired. cancelRetire turns it back on.
     */
    @Override
    public void retire() {
        super.retire();
        scrollDisable = true;
    }

    /**
     * Feeds the swipe detector only while the list is visible and the widget is not retired. The
     * event is always passed on to the children, so taps and row touch listeners still work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        if (layoutContainer.getVisibility() == View.VISIBLE && !scrollDisable) {
            gestureDetector.onTouchEvent(me);
        }
        return super.dispatchTouchEvent(me);
    }

    @Override
    public void cancelRetire() {

        super.cancelRetire();
        scrollDisable = false;
    }

    /**
     * On ACTION_DOWN below the bottom edge of the list's last child, the gesture is taken from the
     * children. With an empty list, lastChild is null and nothing is intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        // Intercept touches that land below the last list item.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View lastChild = layoutContainer.getChildAt(layoutContainer.getChildCount() - 1);
            if (lastChild != null && ev.getY() > (lastChild.getY() + lastChild.getHeight())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Consumes every event that reaches this view. Even when no child takes the down event, the
     * rest of the gesture keeps arriving, and dispatchTouchEvent can pass it to the swipe
     * detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return true;
    }
}
