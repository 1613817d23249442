/*
 * Shows one page of memos as a list of rows, with horizontal swipes to change page, a row of
 * indicator dots, and a progress view while the widget waits for the next page. initialize and
 * onUpdateWidget read the total memo count and the current page number from the first MemoData.
 * They then run UpdateDots, then SettingDots inside setMemoData, then inflate one row per memo. A
 * swipe seen by the gesture detector hides the list, shows the progress view, sets static
 * direction flags on SVoiceMainActivity, queues an 8-second fallback message on ev and sends a
 * page event. The next onUpdateWidget or the fallback message shows the list again.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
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
import com.samsung.voiceserviceplatform.database.MemoData;
import com.samsung.voiceserviceplatform.database.MemoNativeDataHandler;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.ui.GUIController;
import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MemoChoiceWidget extends Widget<ArrayList<MemoData>> implements View.OnClickListener {

    /**
     * Holds the rows of the current page; its visibility also decides whether touches reach the
     * gesture detector.
     */
    private LinearLayout layoutContainer = null;

    /**
     * Shown in place of the list from a swipe until new data or the fallback message arrives.
     */
    private LinearLayout layoutContainerProgress = null;
    /**
     * Indicator dots; the code addresses children 0 to 3, so the layout must supply at least four
     * ImageViews here.
     */
    private LinearLayout layoutContainerDots = null;
    private ProgressBar progressBar = null;
    /**
     * Number of memos across all pages, taken from the first list item on each update.
     */
    private int totalCount;
    /**
     * Zero-based index of the last page, (totalCount - 1) / PAGE_SIZE; 12 memos give 2, meaning
     * three pages.
     */
    private int totalPageCount;
    private static final int MAX_COUNT = 5;
    private int pixel;
    private int PAGE_SIZE =5;
    /**
     * Threshold in raw pixels, used both to detect a page swipe and to stop a row from treating a
     * swipe as a click.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private GestureDetector gestureDetector;
    /**
     * One-based number of the page on screen, read from the first item in setMemoData.
     */
    private int currentCount;
    /**
     * The four dot sizes are converted from dp to pixels once in SwipeInit; the cast truncates any
     * fraction.
     */
    private int dotwPixel;
    private int selectPixel;
    private int dothPixel;
    private int normalPixel;
    /**
     * True when there are more than four pages, so one dot slot shows the "more" image instead of
     * a page.
     */
    private boolean eclispseDots;
    private int mAppId;

    /**
     * X position of the last ACTION_DOWN on any row; one field is shared by all rows.
     */
    double downVal = 0;
    /**
     * Set by retire and cleared by cancelRetire; while true, touches are not fed to the gesture
     * detector.
     */
    boolean scrollDisable = false;

    public MemoChoiceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollDisable = false;
    }

    /**
     * Does nothing; row selection is handled by the listener each row gets in getView.
     */
    @Override
    public void onClick(final View view) {
    }

    /**
     * Method to call after inflating layout XML on this widget
     */
    @Override
    public void onFinishInflate() {
        // The views looked up here and in SwipeInit must exist before initialize runs, since every
        // later step uses them.
        super.onFinishInflate();

        // initialize UI members
        layoutContainer = (LinearLayout) findViewById(R.id.memo_list_container);
        SwipeInit();
    }

    private void SwipeInit() {
        // Builds the swipe detector and the dot sizes; at a density of 2.0, 3 dp becomes 6 px and
        // 14 dp becomes 28 px.
        gestureDetector = new GestureDetector(new MyGestureDetector());
        layoutContainerProgress = (LinearLayout) findViewById(R.id.swipe_list_container);
        layoutContainerDots = (LinearLayout) findViewById(R.id.swipe_list_container1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        dothPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
                .getDisplayMetrics());
        dotwPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources()
                .getDisplayMetrics());
        normalPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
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
     * Method to call for populating widget with input data
     */
    @Override
    public void initialize(ArrayList<MemoData> memoObject, WidgetDecorator decor,
            WidgetActionListener listener, int ApplicationID) {
        // The list must be non-null and non-empty, because its first element is read before any
        // check.
        mAppId = ApplicationID;

        totalCount = memoObject.get(0).getmListCount();
        // UpdateDots must run before setMemoData, because SettingDots uses the childCount and
        // totalPageCount it sets.
        UpdateDots();
        // Clears any pending swipe state so the list is visible on first display.
        UpdateProgress();

        if (memoObject != null) {
            setMemoData(memoObject);
        }
    }

    @Override
    public int getWidgetId() {
        return 3;
    }

    /**
     * Method to be called to update data after widget is initialized
     */
    @Override
    public View onUpdateWidget(Object memoObject) {
        // New data arrived, so swiping is enabled again and both pending fallback messages are
        // dropped before the list is restored.
        cancelRetire();

        ev.removeMessages(1);
        ev.removeMessages(2);

        UpdateProgress();

        if (memoObject != null) {
            ArrayList<MemoData> temp_object = (ArrayList<MemoData>) memoObject;

            // Same order as initialize: counts, then dots, then rows.
            totalCount = temp_object.get(0).getmListCount();
            UpdateDots();

            setMemoData(temp_object);
        }

        return null;
    }

    /**
     * Replaces every row with rows for the given page; it also sets the global APPLICATION_HADLIST
     * flag.
     */
    private void setMemoData(ArrayList<MemoData> memoObject) {
        if (memoObject != null) {
            android.view.ViewGroup.LayoutParams lparams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // Rows are rebuilt from scratch on every call rather than reused.
            layoutContainer.removeAllViews();
            SamsungDataConstants.APPLICATION_HADLIST = true;

            // The page number must be set before SettingDots, which marks the dot for this page.
            currentCount = memoObject.get(0).getmCurrentIndex();

            SettingDots();

            MemoListAdapter mAdapter = new MemoListAdapter(this.getContext(), memoObject);
            // The adapter only builds views here and is never attached to a list; a null
            // convertView makes each call inflate a new row.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View v = mAdapter.getView(i, null, null);
                layoutContainer.addView(v, lparams);
            }
        }
    }

    private void leftSwipe() {
        // Runs only when there is more than one page and a page after the current one exists. With
        // 12 memos the last page is (11 / 5) + 1 = 3, so page 2 moves on and page 3 only logs.
        if (totalCount > PAGE_SIZE && currentCount + 1 <= ((totalCount - 1) / PAGE_SIZE) + 1) {

            // The list slides 1360 px out to the left while the progress view slides in from the
            // right, both over 600 ms.
            TranslateAnimation anim = new TranslateAnimation(0, -1360, 0, 0);

            anim.setDuration(600);

            TranslateAnimation anim1 = new TranslateAnimation(1360, 0, 0, 0);
            anim1.setDuration(600);

            layoutContainer.setAnimation(anim);
            layoutContainer.setVisibility(View.GONE);
            progressBar.setIndeterminate(true);

            layoutContainerProgress.setAnimation(anim1);
            layoutContainerProgress.setVisibility(View.VISIBLE);

            // UpdateProgress reads these static flags on the next update to know a page change was
            // pending.
            SVoiceMainActivity.leftSwipe = true;
            SVoiceMainActivity.rightSwipe = false;
            // animation max 8 sec
            ev.removeMessages(1);
            ev.removeMessages(2);
            ev.sendEmptyMessageDelayed(1, 8000);

            // Asks for the next page; the new rows arrive later through onUpdateWidget.
            this.handleUserClickEvents(new UserClickEventDetails("System", null,
                    "System Global Next Page"));

        } else {
            SVoiceLog.info("AlarmChoiceWidget", "This is the Last Page");
        }
    }

    private void rightSwipe() {
        // Runs only from page 2 onward; page 1 only logs.
        if (currentCount - 1 > 0) {

            // Mirror of leftSwipe: the list slides out to the right and the progress view slides
            // in from the left.
            TranslateAnimation anim = new TranslateAnimation(-1360, 0, 0, 0);

            anim.setDuration(600);

            TranslateAnimation anim1 = new TranslateAnimation(0, 1360, 0, 0);
            anim1.setDuration(600);

            layoutContainer.setAnimation(anim1);
            layoutContainer.setVisibility(View.GONE);
            progressBar.setIndeterminate(true);

            layoutContainerProgress.setAnimation(anim);
            layoutContainerProgress.setVisibility(View.VISIBLE);

            SVoiceMainActivity.rightSwipe = true;
            SVoiceMainActivity.leftSwipe = false;

            // Redraws the dots with currentCount unchanged; the new page number comes with the
            // next setMemoData.
            SettingDots();
            // animation max 8 sec
            ev.removeMessages(1);
            ev.removeMessages(2);
            ev.sendEmptyMessageDelayed(2, 8000);

            this.handleUserClickEvents(new UserClickEventDetails("System", null,
                    "System Global Previous Page"));

        } else {
            SVoiceLog.info("AlarmChoiceWidget", "This is the First Page");
        }

    }

    /**
     * Turns a horizontal drag of more than SWIPE_MIN_DISTANCE from the down point into a page
     * change.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // onScroll fires on every move of a drag, but only one page change happens. The swipe
            // hides layoutContainer, and dispatchTouchEvent then stops feeding the detector. Any
            // exception, including one from a null start event, is printed and swallowed here.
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

            // Returning false leaves the events for normal dispatch to the rows.
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // The result is ignored by dispatchTouchEvent, which discards what onTouchEvent
            // returns.
            return true;
        }

    }

    /**
     * Dot i - 1 is marked selected when i equals currentCount, and all others are drawn small.
     * With 40 memos there are 8 pages, so childCount is 3 in eclipse mode. Page 2 selects dot 1.
     * Page 5 matches no dot, so dot 2 is selected and dot 0 shows "more". Page 8 selects dot 3 and
     * dot 0 shows "more".
     */
    private synchronized void SettingDots() {
        boolean dotVisible = false;
        for (int i = 1; i <= childCount; i++) {

            ImageView dot = (ImageView) layoutContainerDots.getChildAt(i - 1);

            if (i == currentCount) {
                dotVisible = true;
                dot.setImageResource(R.drawable.voice_news_carousel_selected);
                dot.getLayoutParams().height = selectPixel;
                dot.getLayoutParams().width = selectPixel;

            } else {
                dot.setImageResource(R.drawable.voice_news_carousel_small);

                dot.getLayoutParams().height = normalPixel;
                dot.getLayoutParams().width = normalPixel;

            }
        }

        // On the last page in eclipse mode, the fourth slot, which UpdateDots drew as "more",
        // becomes the selected dot.
        if (currentCount == totalPageCount + 1 && eclispseDots) {
            ImageView dot = (ImageView) layoutContainerDots.getChildAt(childCount);
            dot.setImageResource(R.drawable.voice_news_carousel_selected);
            dot.getLayoutParams().height = selectPixel;
            dot.getLayoutParams().width = selectPixel;

            ImageView dot1 = (ImageView) layoutContainerDots.getChildAt(0);
            dot1.setImageResource(R.drawable.voice_news_carousel_more);
            dot1.getLayoutParams().width = dotwPixel;
            dot1.getLayoutParams().height = dothPixel;
        } else if (!dotVisible) {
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

    @Override
    public boolean dispatchTouchEvent(final MotionEvent me) {

        // Events are only watched, not consumed, so rows still receive the same touches after
        // this.
        if (layoutContainer.getVisibility() == View.VISIBLE && !scrollDisable) {
            gestureDetector.onTouchEvent(me);

        }

        return super.dispatchTouchEvent(me);
    }

    /**
     * Builds one row view per memo for setMemoData and keeps the list it is given.
     */
    class MemoListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        ArrayList<MemoData> memoDataList;

        MemoListAdapter(Context context, ArrayList<MemoData> alarmDescList) {
            this.mInflater = LayoutInflater.from(context);
            this.memoDataList = alarmDescList;

        }

        public int getCount() {
            return this.memoDataList.size();
        }

        public Object getItem(int position) {
            return this.memoDataList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.item_memo_choice, null);

                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.memo_title);
                holder.content = (TextView) convertView.findViewById(R.id.memo_content);
                holder.date = (TextView) convertView.findViewById(R.id.memo_date);
                holder.time = (TextView) convertView.findViewById(R.id.memo_time);
                holder.divider = convertView.findViewById(R.id.memo_divider);
                holder.memoMicOrLock = (ImageView) convertView
                        .findViewById(R.id.voice_or_locked_memo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // With five rows, row 0 gets the top background, rows 1 to 3 the middle one and row 4
            // the bottom one with its divider hidden. A single row takes the top branch and keeps
            // its divider.
            if (position == 0) {
                convertView.setBackgroundResource(R.drawable.list_selector_top);
            } else if (position >= (getCount() - 1)) {
                convertView.setBackgroundResource(R.drawable.list_selector_bottom);
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                convertView.setBackgroundResource(R.drawable.list_selector_middle);
            }

            MemoData memoDescData = memoDataList.get(position);

            String title = memoDescData.getTitle();
            // A title such as "Shopping.snb" shows as "Shopping"; an empty title shows the
            // no_title string.
            if (title.endsWith(".snb")
                    || title.endsWith(".spd")) {
                title = title.substring(0, title.lastIndexOf("."));
            } else if (title.isEmpty()) {
                title = getResources().getString(R.string.no_title);
            }
            holder.title.setText(title);

            String content = memoDescData.getContent();
            holder.content.setText(content);
            // Each row makes its own query: a MemoData with only the id and the "Check Id" action
            // is passed to the native handler. If the result is non-null, its first item's date is
            // read as epoch milliseconds.
            MemoNativeDataHandler memohandler = new MemoNativeDataHandler(GUIController
                    .getGuiControllerInstance().getApplicationContext());
            MemoData memoDesc = new MemoData(String.valueOf(memoDescData.getId()), null, null,
                    null, null, null, "Check Id", 0, 0);
            ArrayList<MemoData> memoAll = new ArrayList<MemoData>();
            memoAll.add(memoDesc);
            memoAll = (ArrayList<MemoData>) memohandler.dataActionExecutor(memoAll);
            if (memoAll != null) {
                Long userTimeMilliseconds = Long.valueOf(memoAll.get(0).getDate());
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(userTimeMilliseconds);
                Date userTime = time.getTime();
                // For the ko-KR device locale, a year-first pattern replaces the weekday-first
                // one; the time uses a 12-hour clock with an AM/PM marker.
                SimpleDateFormat AlarmDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy");
                if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale()
                        .equalsIgnoreCase("ko-KR"))
                    AlarmDateFormat = new SimpleDateFormat("yyyy, MMM dd EEE");
                SimpleDateFormat AlarmTimeFormat = new SimpleDateFormat("hh:mm a");
                holder.date.setText(AlarmDateFormat.format(userTime));
                holder.time.setText(AlarmTimeFormat.format(userTime));

            }
            // The icon is hidden first and the lock check runs last, so a memo that is both voice
            // and locked shows the lock image.
            holder.memoMicOrLock.setVisibility(View.GONE);

            if (memoDescData.isVoiceContent()) {
                holder.memoMicOrLock.setVisibility(View.VISIBLE);
                holder.memoMicOrLock.setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_memo_inactive));
            }
            if (memoDescData.isLocked()) {
                holder.memoMicOrLock.setVisibility(View.VISIBLE);
                holder.memoMicOrLock.setImageDrawable(getResources().getDrawable(
                        R.drawable.lock_memo_img));
            }
            // Stored for the click listener, which reads it back through the view's tag.
            holder.position = position;
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    view.animate();
                    ViewHolder holder = (ViewHolder) view.getTag();
                    // Sends the one-based number of the memo across all pages; the third row
                    // (position 2) on page 3 gives 2 + 1 + 2 * 5 = 13.
                    handleUserClickEvents(new UserClickEventDetails("Memo", "selectListItem", "" + (holder.position + 1 +((currentCount - 1) * PAGE_SIZE))));
                }
            });

            // A finger that moves more than SWIPE_MIN_DISTANCE between down and up gets its
            // ACTION_UP consumed here. The row's own touch handling then never sees it, so the
            // click listener does not fire and a swipe across a row does not select it.
            convertView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downVal = event.getX();
                        break;

                    case MotionEvent.ACTION_UP:
                        if (Math.abs(downVal - event.getX()) > SWIPE_MIN_DISTANCE) {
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
         * Caches the row's subviews and its position on the page; it is stored as the row view's
         * tag.
         */
        class ViewHolder {
            TextView title;
            TextView content;
            TextView date;
            TextView time;
            View divider;
            ImageView memoMicOrLock;
            int position;

        }
    }

    /**
     * Number of dot slots that stand for plain pages, set by UpdateDots: 1 to 4, or 3 in eclipse
     * mode.
     */
    int childCount;

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The list must hold at least one row here, since the last child is read without a
            // check.
            View v = layoutContainer.getChildAt(layoutContainer.getChildCount() - 1);
            // a touch below the last list item is intercepted
            if (ev.getY() > v.getY() + v.getHeight())
            {
                // Intercepting keeps the event from the children and routes it to this widget's
                // onTouchEvent.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Consumes every event that reaches the widget itself, including the intercepted touches
        // below the list.
        return true;
    }

    private void UpdateDots() {

        // 12 memos give 11 / 5 = 2, so case 2 shows three dots; 0 memos give -1 / 5 = 0 by Java
        // truncation and take case 0.
        totalPageCount = (totalCount - 1) / PAGE_SIZE;
        eclispseDots = false;
        // Minimum list height of 330 dp for multi-page lists, so a page with fewer rows does not
        // shrink the list.
        pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330, getResources()
                .getDisplayMetrics());
        switch (totalPageCount) {
        case 0:
            layoutContainerDots.setVisibility(View.GONE);
            layoutContainerDots.setMinimumHeight(0);
            layoutContainer.setMinimumHeight(0);
            // A single page hides the dots; childCount 1 still gives SettingDots one slot to walk.
            childCount = 1;
            break;
        case 1:// 6,7,8,9,10

            layoutContainerDots.setVisibility(View.VISIBLE);
            layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
            layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
            layoutContainerDots.getChildAt(2).setVisibility(View.GONE);
            layoutContainerDots.getChildAt(3).setVisibility(View.GONE);

            childCount = 2;

            layoutContainer.setMinimumHeight(pixel);
            // The first dot's left margin is 151, 137 and 123 dp for two, three and four dots,
            // shrinking by 14 dp per extra dot.
            int mleft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 151,
                    getResources().getDisplayMetrics());
            ViewGroup.LayoutParams layoutParamschid = layoutContainerDots.getChildAt(0)
                    .getLayoutParams();
            MarginLayoutParams mlayoutParams = (MarginLayoutParams) layoutParamschid;
            mlayoutParams.setMargins(mleft, 0, 0, 0);
            layoutContainerDots.getChildAt(0).setLayoutParams(layoutParamschid);

            break;
        case 2: // 11,12,13,14,15

            layoutContainerDots.setVisibility(View.VISIBLE);
            layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
            layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
            layoutContainerDots.getChildAt(2).setVisibility(View.VISIBLE);
            layoutContainerDots.getChildAt(3).setVisibility(View.GONE);

            childCount = 3;

            layoutContainer.setMinimumHeight(pixel);
            int mleft1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 137,
                    getResources().getDisplayMetrics());
            ViewGroup.LayoutParams layoutParamschid2 = layoutContainerDots.getChildAt(0)
                    .getLayoutParams();
            MarginLayoutParams mlayoutParams2 = (MarginLayoutParams) layoutParamschid2;
            mlayoutParams2.setMargins(mleft1, 0, 0, 0);
            layoutContainerDots.getChildAt(0).setLayoutParams(layoutParamschid2);

            break;
        case 3:// 16,17,18,19,20

            layoutContainerDots.setVisibility(View.VISIBLE);
            layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
            layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
            layoutContainerDots.getChildAt(2).setVisibility(View.VISIBLE);
            layoutContainerDots.getChildAt(3).setVisibility(View.VISIBLE);

            childCount = 4;

            layoutContainer.setMinimumHeight(pixel);
            int mleft2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 123,
                    getResources().getDisplayMetrics());
            ViewGroup.LayoutParams layoutParamschid3 = layoutContainerDots.getChildAt(0)
                    .getLayoutParams();
            MarginLayoutParams mlayoutParams3 = (MarginLayoutParams) layoutParamschid3;
            mlayoutParams3.setMargins(mleft2, 0, 0, 0);
            layoutContainerDots.getChildAt(0).setLayoutParams(layoutParamschid3);

            break;
        default: // 21,

            layoutContainerDots.setVisibility(View.VISIBLE);
            layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
            layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
            layoutContainerDots.getChildAt(2).setVisibility(View.VISIBLE);
            layoutContainerDots.getChildAt(3).setVisibility(View.VISIBLE);

            // Five or more pages show four slots: three for plain pages and a fourth drawn as the
            // "more" marker. Since this runs on every update, it also restores a marker that
            // SettingDots had turned into a selected dot.
            childCount = 3;
            eclispseDots = true;

            layoutContainer.setMinimumHeight(pixel);

            int mleft3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 123,
                    getResources().getDisplayMetrics());
            ViewGroup.LayoutParams layoutParamschid4 = layoutContainerDots.getChildAt(0)
                    .getLayoutParams();
            MarginLayoutParams mlayoutParams4 = (MarginLayoutParams) layoutParamschid4;
            mlayoutParams4.setMargins(mleft3, 0, 0, 0);
            layoutContainerDots.getChildAt(0).setLayoutParams(layoutParamschid4);

            ImageView dot = (ImageView) layoutContainerDots.getChildAt(3);
            dot.setImageResource(R.drawable.voice_news_carousel_more);

            dot.getLayoutParams().width = dotwPixel;
            dot.getLayoutParams().height = dothPixel;

            break;
        }
    }

    /**
     * Handle swipe event
     */
    public void UpdateProgress() {
        // Acts only while a swipe is pending: both static flags are cleared and the list replaces
        // the progress view.
        if (SVoiceMainActivity.leftSwipe || SVoiceMainActivity.rightSwipe) {
            SVoiceMainActivity.leftSwipe = false;
            SVoiceMainActivity.rightSwipe = false;

            layoutContainerProgress.setVisibility(View.GONE);
            layoutContainer.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the widget.
     */
    public EventScrollHandler ev = new EventScrollHandler();

    /**
     * Fallback for a swipe with no answer: message 1 comes from leftSwipe and message 2 from
     * rightSwipe, and both restore the list. The SVoiceMainActivity flags stay set until the next
     * UpdateProgress.
     */
    public class EventScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                layoutContainer.setVisibility(View.VISIBLE);
                layoutContainerProgress.setVisibility(View.GONE);

                break;

            case 2:
                layoutContainer.setVisibility(View.VISIBLE);
                layoutContainerProgress.setVisibility(View.GONE);
                break;
            }
        }
    };

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        // Every event from this widget, row selections and page requests alike, goes to
        // DataManager with the fixed code 207.
        DataManager.getInstance().sendUserClickEvent(207,
                mClickEventDetails);
   }

    @Override
    public void onRetireWidget(Object modeldataList) {

    }

    @Override
    public int getApplicationId() {
        return mAppId;
    }

    @Override
    public void retire() {
        // A retired widget stops reacting to swipes, though its rows stay touchable.
        super.retire();
        scrollDisable = true;
    }

    @Override
    public void cancelRetire() {
        // Also called from onUpdateWidget, so new data always re-enables swiping.
        super.cancelRetire();
        scrollDisable = false;
    };
}
