/*
 * Builds a fixed help menu of voice service entries and shows it as an expandable list that sizes
 * itself to its rows. onFinishInflate reads nineteen entries from string and drawable resources
 * into HelpChoiceItemGroup objects and hands them to HelpChoiceCustomAdapter. It also installs a
 * listener so that expanding one group collapses the rest. Each group has exactly one child row,
 * which holds an examples label and an example text. onMeasure recomputes the list height from its
 * flattened rows and applies it to both the list and its enclosing LinearLayout, so
 * onFinishInflate must have run before the first measure.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.AlarmData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;

/**
 * Class for Help Choice widget This widget display the list of service name of
 * Voice Service
 */

public class HelpChoiceWidget extends Widget<AlarmData> implements
        View.OnClickListener {
    /**
     * Found in onFinishInflate. The expand listener, onMeasure and the height calculation all read
     * it, so it is null until inflation has finished.
     */
    ExpandableListView mExpandableList;
    /**
     * Context given to the constructor; it is used only to build the adapter's LayoutInflater.
     */
    Context mContext;
    /**
     * Must equal the number of cases in the switch in onFinishInflate, since each loop index picks
     * one case. An index with no case still adds a HelpChoiceItemGroup on which no setter was
     * called.
     */
    private static final int listItemCount = 19;

    /**
     * Each instance keeps its own container, which is resized in setListViewHeightBasedOnChildren.
     */
    private LinearLayout mLinearLayout;

    /**
     * Only the context is kept here; child views are looked up later in onFinishInflate, once the
     * layout's children exist.
     */
    public HelpChoiceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups rely on the inflated layout containing these ids; otherwise findViewById
        // returns null and later calls on these fields fail.
        mExpandableList = (ExpandableListView) findViewById(R.id.help_choice_expandable_list);
        mLinearLayout = (LinearLayout) findViewById(R.id.help_choice_LinearLayout);

        // A list index equals the group position in the adapter, so the order of the switch cases
        // is the order in which rows are shown.
        ArrayList<HelpChoiceItemGroup> arrayGroupList = new ArrayList<HelpChoiceItemGroup>();

        // Each pass fills one entry: a title and description for the group row, an icon, the
        // shared examples label as childText1 and a service-specific example as childText2.
        for (int i = 0; i < listItemCount; i++) {
            HelpChoiceItemGroup parent = new HelpChoiceItemGroup();

            // Cases are keyed by loop index, not by any data, so adding an entry means adding a
            // case and raising listItemCount together.
            switch (i) {
                case 0:
                    parent.setTitle(getResources()
                            .getString(R.string.help_wcis_dial));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.mainmenu_icon_phone));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_dial_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_voice_dial_contact_ex));
                    break;

                case 1:
                    parent.setTitle(getResources()
                            .getString(R.string.text_message));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.mainmenu_icon_message));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_text_message_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_sms_ex));
                    break;

                case 2:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_findcontact));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.mainmenu_icon_contacts));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_findcontact_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_findcontact_ex));
                    break;

                case 3:
                    parent.setTitle(getResources()
                            .getString(R.string.help_wcis_nav));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.help_navi));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_nav_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_nav_ex));
                    break;

                case 4:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_memo));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.mainmenu_icon_s_memo_pen));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_memo_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_memo_ex));
                    break;

                case 5:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_schedule));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.mainmenu_icon_s_planner));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_schedule_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_schedule_ex));
                    break;

                // Uses the same planner icon as case 5; only the text resources tell the schedule
                // and task entries apart.
                case 6:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_task));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.mainmenu_icon_s_planner));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_task_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_task_ex));
                    break;

                case 7:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_music));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.mainmenu_icon_music));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_music_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_music_ex));
                    break;

                case 8:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_social_update));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.mainmenu_icon_social_hub));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_social_update_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_social_update_ex));
                    break;

                case 9:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_search));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.help_search));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_search_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_search_ex));
                    break;

                case 10:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_open_app));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.mainmenu_icon_applications));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_open_app_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_open_app_ex));
                    break;

                case 11:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_recordvoice));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.mainmenu_icon_voice_recorder));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_recordvoice_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_recordvoice_ex));
                    break;

                case 12:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_driving_mode));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.help_drivingmode));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_driving_mode_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_driving_mode_ex));
                    break;

                case 13:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_set_an_alarm));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.mainmenu_icon_clock));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_set_an_alarm_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_alarm_ex));
                    break;

                // Shares the clock icon with the alarm entry in case 13.
                case 14:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_start_timer));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.mainmenu_icon_clock));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_start_timer_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_timer_ex));
                    break;

                case 15:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_check_weather));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.help_weather));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_check_weather_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_check_weather_ex));
                    break;

                case 16:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_simple_setting_controls));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.mainmenu_icon_settings));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_simple_setting_controls_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_simple_setting_controls_ex));
                    break;

                case 17:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_get_an_answer));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.help_qa));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_get_an_answer_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_get_an_answers_ex));
                    break;
                case 18:
                    parent.setTitle(getResources().getString(
                            R.string.help_wcis_local_listings));
                    parent.setIcon(getResources().getDrawable(
                            R.drawable.help_icon_local_search));
                    parent.setmDescription(getResources().getString(
                            R.string.help_wcis_local_listings_sub1));
                    parent.setChildText1(getResources().getString(
                            R.string.examples));
                    parent.setChildText2(getResources().getString(
                            R.string.wcis_local_listings_ex));
                    break;
            }

            // Added even when no case matched, so the group count always equals listItemCount.
            arrayGroupList.add(parent);
        }

        // Final so that the expand listener below can read its group count.
        final HelpChoiceCustomAdapter adapter = new HelpChoiceCustomAdapter(
                mContext, arrayGroupList);

        // Once the adapter is set, the list's flattened ListAdapter reports rows for these groups,
        // which setListViewHeightBasedOnChildren reads when measuring.
        mExpandableList.setAdapter(adapter);

        // Keep only one group expanded at a time
        mExpandableList
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // Every other position is collapsed, including ones already collapsed, so
                        // groupPosition is left as the only open group. For example, expanding
                        // group 4 while group 2 is open collapses 2 and keeps 4 open.
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            if (i != groupPosition) {
                                mExpandableList.collapseGroup(i);
                            }
                        }

                    }
                });
    }

    /**
     * Does nothing; group expansion comes from ExpandableListView's own click handling, not from
     * this listener.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Ignores the data, the decorator and the action listener. Only the application ID is stored,
     * and it is also set as the view's tag as a boxed Integer.
     */
    @Override
    public void initialize(AlarmData object, WidgetDecorator customizer,
            WidgetActionListener mWidgetActionListener, int ApplicationID) {
        AppID = ApplicationID;
        setTag(AppID);

    }

    /**
     * Always returns 0; this widget tracks no widget ID.
     */
    @Override
    public int getWidgetId() {
        return 0;
    }

    /**
     * No click events are handled here; the list content is fixed once inflation is done.
     */
    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {

    }

    /**
     * The height pass runs after super.onMeasure and needs mExpandableList from onFinishInflate.
     * Measuring before inflation finishes would therefore throw a NullPointerException at
     * getAdapter.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setListViewHeightBasedOnChildren(mExpandableList);
    }

    /**
     * Sums the natural heights of the list's flattened rows plus half of one extra row, adds the
     * dividers, and writes the result to the list and to its LinearLayout container. With all 19
     * groups collapsed, a row height of 100 and a divider of 2, the total is 19*100 + 100/2 + 2*18
     * = 1986 pixels.
     */
    private void setListViewHeightBasedOnChildren(ExpandableListView mExpandableList) {
        // getAdapter returns the flattened list of visible group and child rows, so an expanded
        // group's child row counts toward the height as well as the group rows.
        ListAdapter listAdapter = mExpandableList.getAdapter();
        // Before setAdapter has run there is no adapter, and nothing is resized.
        if (listAdapter != null) {
            int totalHeight = 0;
            int i = 0;

            // One extra pass past the last item adds half an item height
            for (i = 0; i <= listAdapter.getCount(); i++) {
                // Passing null for the recycled view makes each call inflate a new row, which is
                // measured and then dropped.
                View listItem = listAdapter.getView(i, null, mExpandableList);
                // A measure spec of 0 means UNSPECIFIED, so each row reports its natural height
                // without a width limit.
                listItem.measure(0, 0);
                // Integer division drops an odd pixel: a 101-pixel row adds 50.
                if (i == listAdapter.getCount()) {
                    totalHeight = (totalHeight + (listItem
                            .getMeasuredHeight() / 2));
                } else {
                    totalHeight = (totalHeight + listItem.getMeasuredHeight());
                }
            }

            ViewGroup.LayoutParams params = mExpandableList.getLayoutParams();
            // Dividers sit only between rows, so there is one fewer divider than rows; 19 rows
            // with a 2-pixel divider add 36.
            params.height = totalHeight + (mExpandableList.getDividerHeight() * (listAdapter.getCount() - 1));
            // The container gets a new MATCH_PARENT width by computed height LayoutParams, which
            // replaces any margins or weights it had, so it grows together with the list.
            mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, params.height));
            // params is the list's own LayoutParams object, changed in place; setting it again
            // makes the list pick up the new height.
            mExpandableList.setLayoutParams(params);
            mExpandableList.requestLayout();
        }
    }

    /**
     * Returns null and changes nothing; the help content does not depend on update data.
     */
    @Override
    public View onUpdateWidget(Object object) {
        return null;
    }

    @Override
    public void onRetireWidget(Object object) {

    }

    /**
     * Returns 0 until initialize stores an ID, since the field starts at its default.
     */
    @Override
    public int getApplicationId() {
        return AppID;
    }

    private int AppID;

    /**
     * Adapter over the fixed group list. Every group has exactly one child, and the group and
     * child views both read the same HelpChoiceItemGroup.
     */
    public static class HelpChoiceCustomAdapter extends
            BaseExpandableListAdapter {
        /**
         * The caller's list is held by reference, so any change to that list changes what the
         * adapter reports.
         */
        private ArrayList<HelpChoiceItemGroup> mParent;

        private LayoutInflater inflater;

        public HelpChoiceCustomAdapter(Context context,
                ArrayList<HelpChoiceItemGroup> parent) {

            mParent = parent;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getGroupCount() {

            return mParent.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // A constant 1, so each group expands to a single example row whatever its content.
            return 1;
        }

        @Override
        public String getGroup(int groupPosition) {

            return mParent.get(groupPosition).getTitle();
        }

        /**
         * Returns the examples label, not the example text; getChildView shows both.
         */
        @Override
        public String getChild(int groupPosition, int childPosition) {

            return mParent.get(groupPosition).getChildText1();
        }

        /**
         * Positions serve as IDs. hasStableIds holds because this file never changes the group
         * list after construction, and getChildId is always 0 because each group has one child.
         */
        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

        @Override
        public boolean hasStableIds() {

            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {

            // A position equal to getGroupCount, one past the last group, gets a fresh parent row
            // that is left unfilled. mParent is not read in that case, so no out-of-range get
            // happens.
            if (groupPosition == getGroupCount()) {
                convertView = inflater.inflate(
                        R.layout.help_choice_list_item_parent, parent, false);
            } else {

                // A recycled row is reused when one is given; the icon and both texts are
                // rewritten below, so no stale content remains.
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.help_choice_list_item_parent, parent,
                            false);

                }

                ImageView imageview = (ImageView) convertView
                        .findViewById(R.id.help_choice_image);
                TextView tv1 = (TextView) convertView
                        .findViewById(R.id.help_choice_text1);
                TextView tv2 = (TextView) convertView
                        .findViewById(R.id.help_choice_text2);

                imageview.setImageDrawable(mParent.get(groupPosition).getIcon());
                tv1.setText(mParent.get(groupPosition).getTitle());
                tv2.setText(mParent.get(groupPosition).getmDescription());
            }

            return convertView;

        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            // Child rows are recycled the same way, and both example texts are set on every call.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.help_choice_list_item_child, parent, false);
            }

            TextView childTextView1 = (TextView) convertView
                    .findViewById(R.id.help_choice_example_text1);
            TextView childTextView2 = (TextView) convertView
                    .findViewById(R.id.help_choice_example_text2);

            // The first text is the shared examples label and the second is the service-specific
            // example.
            childTextView1.setText(mParent.get(groupPosition).getChildText1());
            childTextView2.setText(mParent.get(groupPosition).getChildText2());

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }

        /**
         * Delegates to the base class unchanged.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }

    }

}
