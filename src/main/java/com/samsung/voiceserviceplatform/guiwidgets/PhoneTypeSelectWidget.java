/*
 * A contact's phone numbers, emails, addresses or events are shown as a stack of rows, each with a
 * type label and a value, split into pages with dot indicators. Tapping a row sends its 1-based
 * position to DataManager. A horizontal swipe asks for the previous or next page, hides the rows
 * behind a progress layout, and posts a 5-second timeout to the handler. A new page arrives
 * through onUpdateWidget, which cancels the timeout, rebuilds the rows and moves the dot
 * highlight. Views are looked up in onFinishInflate, so it must run before initialize and every
 * later call.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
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
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.database.TypedItemData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The data passed to initialize, setContactData and onUpdateWidget is cast to ContactData, so
 * callers must pass that type.
 */
public class PhoneTypeSelectWidget extends Widget<Object> {

    private final static String TAG = "PhoneTypeSelectWidget";
    private int appId;
    private LinearLayout mContactListContainer;
    private ContactData mContactData;
    private DeviceInfo deviceInfo;
    private String actionName;
    private Context mContext;
    private ProgressBar progressBar;
    private LinearLayout layoutContainerProgress;
    private LinearLayout layoutContainerDots;
    /**
     * Page number being shown, counting from 1. It comes from the navigation data's current page
     * index, and SettingDots compares it with dot positions.
     */
    private int currentCount;
    /**
     * Item count across all pages, taken from the first navigation entry's list count. It stays 0
     * when there is no navigation data and is only read in initialize.
     */
    private int totalCount;
    /**
     * Items per page. The page count is (totalCount - 1) / PAGE_SIZE + 1, so 12 items give 11 / 5
     * + 1 = 3 pages.
     */
    private int PAGE_SIZE = 5;
    private GestureDetector gestureDetector;
    /**
     * Horizontal distance in pixels from the down event that a drag must pass to count as a swipe.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * X position of the last ACTION_DOWN on any row. It is shared by every row's touch listener.
     */
    double downVal = 0;
    View.OnTouchListener gestureListener;
    /**
     * Set by retire and cleared by cancelRetire. While it is true, dispatchTouchEvent stops
     * feeding the gesture detector, so a retired widget ignores swipes.
     */
    boolean scrollDisable = false;

    MyGestureDetector detector;

    /**
     * Receives timeout 1 after a next-page request and timeout 2 after a previous-page request.
     */
    public EventScrollHandler ev = new EventScrollHandler();

    public PhoneTypeSelectWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        scrollDisable = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContactListContainer = (LinearLayout) findViewById(R.id.phone_type_container);
        gestureDetector = new GestureDetector(new MyGestureDetector());
        layoutContainerProgress = (LinearLayout) findViewById(R.id.swipe_list_container);
        layoutContainerDots = (LinearLayout) findViewById(R.id.swipe_list_container1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Page 1 is assumed until navigation data supplies a page index.
        currentCount = 1;
    }

    @Override
    public void initialize(Object data, WidgetDecorator decor, WidgetActionListener listener, int AppID) {
        appId = AppID;
        // The application id is also stored as this view's tag.
        setTag(appId);
        mContactData = (ContactData) data;
        if (null != mContactData.getNavigationData() && mContactData.getNavigationData().size() > 0) {
            totalCount = mContactData.getNavigationData().get(0).getListCount();
        }
        // The dot layout depends only on totalCount, so it is built once here. onUpdateWidget does
        // not rebuild it.
        UpdateDots();
        UpdateProgress();
        if (data != null) {
            setContactData(data);
        }

    }

    /**
     * Replaces every row with rows built from the given ContactData. Rows are inflated all at once
     * into a plain LinearLayout, not recycled by a list view. getAction is dereferenced, so it
     * must not be null.
     */
    public void setContactData(Object object) {
        mContactData = (ContactData) object;
        deviceInfo = DeviceInfo.getInstance(mContext);

        if (mContactData != null) {
            actionName = mContactData.getAction();

            if (mContactData.getAction().equalsIgnoreCase("List Phone Types - SMS") || mContactData.getAction()
                    .equalsIgnoreCase("List Phone Types - SMS With Body")) {
                // For the two SMS actions, the data is swapped for the result of DataManager
                // action 201 before any rows are built.
                mContactData = (ContactData) DataManager.getInstance().dataActionExecutor(201, mContactData, null);
            }

            LayoutParams params = new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // The adapter constructor reads the mContactData field, which is already assigned
            // here, and it also sets currentCount.
            PhTypeListAdapter phTypeListAdapter = new PhTypeListAdapter(mContext, mContactData);
            SamsungDataConstants.APPLICATION_HADLIST = true;
            if (null != mContactData.getNavigationData() && mContactData.getNavigationData().size() > 0) {
                currentCount = mContactData.getNavigationData().get(0).getCurrentPageIndex();
            }
            // Removing the old rows first makes an update replace the page instead of appending to
            // it.
            mContactListContainer.removeAllViews();
            for (int iter = 0; iter < phTypeListAdapter.getCount(); iter++) {
                // Passing a null convertView means each row is a fresh inflation with its own
                // holder and listeners.
                View listItem = phTypeListAdapter.getView(iter, null, null);
                mContactListContainer.addView(listItem, params);
            }

        }

    }

    @Override
    public View onUpdateWidget(Object data) {
        ev.removeMessages(1);
        ev.removeMessages(2);
        if (data != null) {
            setContactData(data);
        }
        UpdateProgress();
        SettingDots();
        return null;
    }

    @Override
    public void onRetireWidget(Object data) {

    }

    @Override
    public int getApplicationId() {
        return appId;
    }

    @Override
    public int getWidgetId() {
        return 3;
    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        // Every click or page request goes to DataManager under id 201, the same id used for the
        // SMS action.
        DataManager.getInstance().sendUserClickEvent(201, mClickEventDetails);
    }

    /**
     * Asks for the previous page, but only when currentCount is above 1. The rows slide from 0 to
     * +1360 px, leaving to the right. The progress layout slides from -1360 px to 0, entering from
     * the left. Both animations take 600 ms.
     */
    private void rightSwipe() {
        if (currentCount - 1 > 0) {
            TranslateAnimation out = new TranslateAnimation(-1360, 0, 0, 0);
            out.setDuration(600);

            TranslateAnimation in = new TranslateAnimation(0, 1360, 0, 0);
            in.setDuration(600);
            mContactListContainer.setAnimation(in);
            mContactListContainer.setVisibility(View.GONE);
            progressBar.setIndeterminate(true);
            layoutContainerProgress.setAnimation(out);
            layoutContainerProgress.setVisibility(View.VISIBLE);
            // These static flags tell UpdateProgress that a page request is pending. Only one of
            // them is set at a time.
            SVoiceMainActivity.rightSwipe = true;
            SVoiceMainActivity.leftSwipe = false;
            SettingDots();

            // Clearing both messages first leaves only one timeout pending, whichever direction
            // came last.
            ev.removeMessages(1);
            ev.removeMessages(2);

            // Restore the list if no page arrives in time
            ev.sendEmptyMessageDelayed(2, 5000);

            // The reply comes back through onUpdateWidget, which brings in the new currentCount.
            handleUserClickEvents(new UserClickEventDetails("System", null, "System Global Previous Page"));
        } else {
            SVoiceLog.info(TAG, "This is the First Page");
        }
    }

    /**
     * Asks for the next page only when there is more than one page and a next one exists. For
     * example, totalCount 12 gives 3 pages; on page 3 the check 4 <= 3 fails and only a log is
     * written. With totalCount 5, the outer check fails.
     */
    private void leftSwipe() {
        if (totalCount > PAGE_SIZE) {
            if (currentCount + 1 <= (totalCount - 1) / PAGE_SIZE + 1) {
                // This mirrors rightSwipe. The rows move from 0 to -1360 px, leaving to the left,
                // and the progress layout enters from +1360 px.
                TranslateAnimation out = new TranslateAnimation(0, -1360, 0, 0);
                out.setDuration(600);
                TranslateAnimation in = new TranslateAnimation(1360, 0, 0, 0);
                in.setDuration(600);

                mContactListContainer.setAnimation(out);
                mContactListContainer.setVisibility(View.GONE);
                progressBar.setIndeterminate(true);
                layoutContainerProgress.setAnimation(in);
                layoutContainerProgress.setVisibility(View.VISIBLE);
                SVoiceMainActivity.leftSwipe = true;
                SVoiceMainActivity.rightSwipe = false;
                ev.removeMessages(1);
                ev.removeMessages(2);
                // Message 1 marks a timeout after a next-page request. EventScrollHandler treats
                // it the same as message 2.
                ev.sendEmptyMessageDelayed(1, 5000);

                handleUserClickEvents(new UserClickEventDetails("System", null, "System Global Next Page"));
            } else {
                SVoiceLog.info(TAG, "This is the Last Page");
            }

        } else {
            SVoiceLog.info(TAG, "This is the Last Page");
        }
    }

    /**
     * Sizes the first childCount dots: the dot at position currentCount gets 10 dp and the
     * selected image, the others get 6 dp. If currentCount is larger than childCount, no dot is
     * highlighted. The pixel field is reused as scratch space.
     */
    private synchronized void SettingDots() {
        for (int i = 1; i <= childCount; i++) {
            ImageView w = (ImageView) layoutContainerDots.getChildAt(i - 1);
            if (i == currentCount) {
                pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                w.setImageResource(R.drawable.voice_news_carousel_selected);
                w.getLayoutParams().height = pixel;
                w.getLayoutParams().width = pixel;
            } else {
                pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
                w.setImageResource(R.drawable.voice_news_carousel_small);

                w.getLayoutParams().height = pixel;
                w.getLayoutParams().width = pixel;
            }
        }

    }

    /**
     * The number of dots SettingDots manages, set by UpdateDots.
     */
    int childCount;
    /**
     * A shared scratch dimension in pixels. Its value only means something right after it is
     * assigned.
     */
    private int pixel;

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        if (mContactListContainer.getVisibility() == View.VISIBLE) {
            if (!scrollDisable)
                gestureDetector.onTouchEvent(me);
        }
        return super.dispatchTouchEvent(me);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v1 = mContactListContainer.getChildAt(mContactListContainer.getChildCount() - 1);
            if (v1 != null && ev.getY() > (v1.getY() + v1.getHeight())) {
                return true;
            }

        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * no_of_steps is the page count minus 1. For example, 12 items give 11 / 5 = 2, which selects
     * case 2 and shows 3 dots. Java integer division truncates toward zero, so totalCount 0 gives
     * -1 / 5 = 0 and the dots are hidden. The layout must contain at least four dot children.
     */
    private void UpdateDots() {
        int no_of_steps = (totalCount - 1) / PAGE_SIZE;
        // 325 dp becomes the rows' minimum height whenever there is more than one page.
        pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 325, getResources().getDisplayMetrics());
        switch (no_of_steps) {
            case 0:
                layoutContainerDots.setVisibility(View.GONE);
                layoutContainerDots.setMinimumHeight(0);
                childCount = 1;
                break;
            case 1:
                layoutContainerDots.setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(2).setVisibility(View.GONE);
                layoutContainerDots.getChildAt(3).setVisibility(View.GONE);

                childCount = 2;
                mContactListContainer.setMinimumHeight(pixel);
                // The first dot's left margin shrinks by 14 dp for each extra dot: 151, 137, then
                // 123 dp.
                int mleft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 151, getResources().getDisplayMetrics());
                ViewGroup.LayoutParams params = layoutContainerDots.getChildAt(0).getLayoutParams();
                ((ViewGroup.MarginLayoutParams) params).setMargins(mleft, 0, 0, 0);
                layoutContainerDots.getChildAt(0).setLayoutParams(params);
                break;
            case 2:
                layoutContainerDots.setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(2).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(3).setVisibility(View.GONE);

                childCount = 3;
                mContactListContainer.setMinimumHeight(pixel);
                mleft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 137, getResources().getDisplayMetrics());
                params = layoutContainerDots.getChildAt(0).getLayoutParams();
                ((ViewGroup.MarginLayoutParams) params).setMargins(mleft, 0, 0, 0);
                layoutContainerDots.getChildAt(0).setLayoutParams(params);
                break;
            case 3:
                layoutContainerDots.setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(2).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(3).setVisibility(View.VISIBLE);

                childCount = 4;
                mContactListContainer.setMinimumHeight(pixel);
                mleft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 123, getResources().getDisplayMetrics());
                params = layoutContainerDots.getChildAt(0).getLayoutParams();
                ((ViewGroup.MarginLayoutParams) params).setMargins(mleft, 0, 0, 0);
                layoutContainerDots.getChildAt(0).setLayoutParams(params);
                break;
            // Five or more pages, meaning totalCount of 21 or more. All four dots are shown.
            default:
                layoutContainerDots.setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(2).setVisibility(View.VISIBLE);
                layoutContainerDots.getChildAt(3).setVisibility(View.VISIBLE);
                // The fourth dot signals that more pages follow
                ImageView w = (ImageView) layoutContainerDots.getChildAt(3);
                w.setImageResource(R.drawable.voice_news_carousel_more);

                // With childCount set to 3, SettingDots never touches the fourth dot, so its
                // "more" image stays.
                childCount = 3;
                mContactListContainer.setMinimumHeight(pixel);
                mleft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 123, getResources().getDisplayMetrics());
                params = layoutContainerDots.getChildAt(0).getLayoutParams();
                ((ViewGroup.MarginLayoutParams) params).setMargins(mleft, 0, 0, 0);
                layoutContainerDots.getChildAt(0).setLayoutParams(params);
                break;

        }

    }

    /**
     * Acts only when a swipe flag is set. It clears both flags and shows the rows again. The flags
     * are static on SVoiceMainActivity, so they are shared state.
     */
    public void UpdateProgress() {
        if (SVoiceMainActivity.leftSwipe || SVoiceMainActivity.rightSwipe) {
            SVoiceMainActivity.leftSwipe = false;
            SVoiceMainActivity.rightSwipe = false;
            layoutContainerProgress.setVisibility(View.GONE);
            mContactListContainer.setVisibility(View.VISIBLE);

        }

    }

    /**
     * onScroll fires again and again during a drag, each time with e1 as the original down event.
     * A leftward displacement over 120 px means next page, and a rightward one means previous
     * page.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
                    leftSwipe();

                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
                    rightSwipe();

                }
            } catch (Exception e) {
                // Errors are only printed, and the scroll is never reported as consumed.
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    @Override
    public void retire() {
        super.retire();
        scrollDisable = true;
    }

    @Override
    public void cancelRetire() {
        super.cancelRetire();
        scrollDisable = false;
    }

    /**
     * Chooses one of the first contact entry's typed lists according to the action name. An
     * unrecognised action leaves typeList empty, so getCount is 0 and no rows are built.
     */
    public class PhTypeListAdapter extends BaseAdapter {
        private ArrayList<TypedItemData> typeList = new ArrayList<TypedItemData>();
        /**
         * getView removes ordinal strings from the lists in this map, so each row built for a
         * repeated type uses up one entry.
         */
        private HashMap<String, ArrayList<String>> localTypeMap = mContactData.getTypeMap();

        public PhTypeListAdapter(Context mContext, ContactData contactData) {
            if (mContactData.getAction().equalsIgnoreCase("List Email Types")
                    || mContactData.getAction().equalsIgnoreCase("List Alternate Email Types")
                    || mContactData.getAction().equalsIgnoreCase("Show All Contact Emails")
                    || mContactData.getAction().equalsIgnoreCase("List Matched Emails")) {
                // The entries list must not be empty, because get(0) is read in every branch.
                typeList = mContactData.getEntries().get(0).getEmails();
                if (null != mContactData.getNavigationData() && mContactData.getNavigationData().size() > 0) {
                    currentCount = mContactData.getNavigationData().get(0).getCurrentPageIndex();
                }

            } else if (mContactData.getAction().equalsIgnoreCase("List Address Types")
                    || mContactData.getAction().equalsIgnoreCase("List Alternate Address Types")
                    || mContactData.getAction().equalsIgnoreCase("Show All Contact Addresses")
                    || mContactData.getAction().equalsIgnoreCase("Confirm Directions to Contact")
                    || mContactData.getAction().equalsIgnoreCase("List Matched Addresses")) {
                typeList = mContactData.getEntries().get(0).getAddresses();
                if (null != mContactData.getNavigationData() && mContactData.getNavigationData().size() > 0) {
                    currentCount = mContactData.getNavigationData().get(0).getCurrentPageIndex();
                }
            } else if (mContactData.getAction().equalsIgnoreCase("List Event Types")
                    || mContactData.getAction().equalsIgnoreCase("Show All Contact Events")
                    || mContactData.getAction().equalsIgnoreCase("List Alternate Event Types")) {
                typeList = mContactData.getEntries().get(0).getEvents();
                if (null != mContactData.getNavigationData() && mContactData.getNavigationData().size() > 0) {
                    currentCount = mContactData.getNavigationData().get(0).getCurrentPageIndex();
                }
            } else if (mContactData.getAction().equalsIgnoreCase("List Phone Types")
                    || mContactData.getAction().equalsIgnoreCase("Show All Contact Phones")
                    || mContactData.getAction().equalsIgnoreCase("List Alternate Phone Types")
                    || mContactData.getAction().equalsIgnoreCase("List Matched Phones")
                    || mContactData.getAction().equalsIgnoreCase("List Matched Numbers")
                    || mContactData.getAction().equalsIgnoreCase("List Phone Types - SMS")
                    || mContactData.getAction().equalsIgnoreCase("List Phone Types - SMS With Body")) {
                typeList = mContactData.getEntries().get(0).getPhoneNumbers();
                if (null != mContactData.getNavigationData() && mContactData.getNavigationData().size() > 0) {
                    currentCount = mContactData.getNavigationData().get(0).getCurrentPageIndex();
                }
            } else if (contactData.getAction().equalsIgnoreCase("All Contact Info By Type")) {
                typeList = contactData.getEntries().get(0).getContactCommonTypeList();
                if (null != mContactData.getNavigationData() && mContactData.getNavigationData().size() > 0) {
                    currentCount = mContactData.getNavigationData().get(0).getCurrentPageIndex();
                }
            }

        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return typeList == null ? 0 : typeList.size();
        }

        @Override
        public Object getItem(int position) {
            return typeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills a row with the type label and value. An empty type sets only the value text. A
         * null type sets neither, but the index and listeners are still attached.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            PhTypeViewHolder phHolder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_phone_type_list, null);
                phHolder = new PhTypeViewHolder();
                phHolder.type = (TextView) convertView.findViewById(R.id.text_ph_type);
                phHolder.value = (TextView) convertView.findViewById(R.id.text_ph_number);
                phHolder.choice_divider = convertView.findViewById(R.id.choice_divider);
                convertView.setTag(phHolder);
            } else {
                phHolder = (PhTypeViewHolder) convertView.getTag();
            }
            String type = typeList.get(position).getType();
            if (type != null) {
                if (type.isEmpty()) {
                    phHolder.value.setText(typeList.get(position).getValue());
                } else {
                    String typeModified = type;
                    // For en-US the type is lowercased to match the map keys, and its first letter
                    // is capitalised at the end.
                    if (deviceInfo.getLocale().equalsIgnoreCase("en-US")) {
                        typeModified = type.toLowerCase();
                    }
                    if ((localTypeMap != null && localTypeMap.size() > 0) && localTypeMap.containsKey(typeModified)) {

                        // The map's lists must hold numeric strings, and there must still be an
                        // entry for each row of that type. For example, "HOME" with the list
                        // ["1","2"] gives c = 1 and size 2, so "1" is removed and the label is
                        // "Home 1". The next "home" row finds ["2"], where c = 2 > 1, so it
                        // becomes "Home 2". A lone ["1"] gives plain "Home".
                        int c = Integer.parseInt((localTypeMap.get(typeModified)).get(0));
                        if (localTypeMap.get(typeModified).size() > 1 || c > 1) {
                            // Append the next ordinal for repeated types
                            String click_id = (localTypeMap.get(typeModified)).remove(0);
                            typeModified = typeModified + " " + click_id;
                        }
                    }

                    if (deviceInfo.getLocale().equalsIgnoreCase("en-US")) {
                        // typeModified is not empty here, because type was not empty.
                        typeModified = typeModified.substring(0, 1).toUpperCase() + typeModified.substring(1);
                    }

                    phHolder.type.setText(typeModified);
                    phHolder.value.setText(typeList.get(position).getValue());
                }
                // Each row is freshly inflated, so only the last one needs its divider hidden.
                if (position == (typeList.size() - 1)) {
                    phHolder.choice_divider.setVisibility(View.INVISIBLE);
                }
            }
            // The click listener reads the position from the holder in the view's tag.
            phHolder.index = position;
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The selection is sent as a 1-based index: the third row sends "3".
                    PhTypeViewHolder phHolder = (PhTypeViewHolder) v.getTag();
                    retire();
                    handleUserClickEvents(new UserClickEventDetails("Contacts", "selectListItem", (phHolder.index + 1) + ""));
                }
            });
            convertView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The down position is stored for the distance test on release.
                            downVal = event.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Consume the release of a horizontal swipe so it is not taken as a click
                            if (Math.abs(downVal - event.getX()) > 120)
                                return true;
                    }
                    return false;
                }

            });

            return convertView;
        }

        class PhTypeViewHolder {
            TextView type;
            TextView value;
            View choice_divider;
            int index;
        }
    }

    public class EventScrollHandler extends Handler {

        /**
         * Both timeouts show the rows again and hide the progress layout. They leave the swipe
         * flags set, so a late page still goes through UpdateProgress. A Handler created with no
         * arguments uses the looper of the thread that creates this view.
         */
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    mContactListContainer.setVisibility(View.VISIBLE);
                    layoutContainerProgress.setVisibility(View.GONE);
                    SVoiceLog.info(TAG, "No Proper Response from Server");
                    break;

                case 2:
                    mContactListContainer.setVisibility(View.VISIBLE);
                    layoutContainerProgress.setVisibility(View.GONE);
                    SVoiceLog.info(TAG, "No Proper Response from Server");
                    break;

            }
        }

    }

}
