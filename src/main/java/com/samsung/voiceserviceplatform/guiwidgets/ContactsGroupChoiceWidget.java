/*
 * Fills a vertical container with one row per contact group when given ContactData whose action
 * asks for a group list, and reports taps on those rows. Both initialize and onUpdateWidget go
 * through setContactData. It matches the action text, passes the data through DataManager's
 * dataActionExecutor with code 201, and builds rows from the group list of the returned
 * ContactData. GroupsChoiceAdapter serves only as a row factory: each row comes from getView with
 * no recycled view and goes straight into the container. A tap retires the widget and sends a
 * 1-based row number with the same code 201.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.ContactGroupData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;

/**
 * The Class ContactsGroupChoiceWidget renders all the groups list in the UI
 * provided by the GUI pack app, using a custom View based adapter
 * (@see GroupsChoiceAdapter)
 */

public class ContactsGroupChoiceWidget extends Widget<Object> {

    private Context mContext;
    private ContactData mContactData;
    private String action;
    /**
     * Set in onFinishInflate; setContactData dereferences it, so it would throw
     * NullPointerException if data arrived before inflation finished.
     */
    private LinearLayout groupChoiceContainer;
    /**
     * Stored by initialize and handed back by getApplicationId.
     */
    private int appID;

    /**
     * Instantiates a new contacts group choice widget.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ContactsGroupChoiceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        groupChoiceContainer = (LinearLayout) findViewById(R.id.contact_group__choice_container);
    }

    @Override
    public void initialize(Object data, WidgetDecorator decor, WidgetActionListener listener, int appID) {
        this.appID = appID;
        // Null data leaves the widget empty until onUpdateWidget supplies some.
        if (data != null)
            setContactData(data);
    }

    @Override
    public View onUpdateWidget(Object data) {
        if (data != null)
            setContactData(data);
        // Always returns null; the rows live in the widget's own container.
        return null;
    }

    /**
     * Sets the contact data.
     *
     * @param data the new contact data
     */

    private void setContactData(Object data) {
        // The cast throws ClassCastException for any non-null object that is not ContactData.
        mContactData = (ContactData) data;
        if (mContactData != null) {
            action = mContactData.getAction();
            // Matching ignores case; any other action leaves the rows already in the container
            // untouched.
            if (action.equalsIgnoreCase("List Groups")
                    || action.equalsIgnoreCase("List Groups - Member Count") || action.equalsIgnoreCase("List Contact Groups")) {
                // The widget renders the ContactData returned by the executor, not the one it was
                // given; a null result leaves the existing rows in place.
                mContactData=(ContactData) DataManager.getInstance().dataActionExecutor(201, mContactData, null);
                if (mContactData != null) {

                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    GroupsChoiceAdapter groupContactsAdapter = new GroupsChoiceAdapter(mContext, mContactData.getGroupList());
                    // Clearing first keeps rows from earlier updates from piling up.
                    groupChoiceContainer.removeAllViews();
                    for (int i = 0; i < groupContactsAdapter.getCount(); i++) {
                        // Passing no recycled view makes getView inflate a fresh row each time, so
                        // every row gets its own holder and click listener.
                        View mView = groupContactsAdapter.getView(i, null, null);
                        groupChoiceContainer.addView(mView, params);
                    }
                }
            }
        }
    }

    @Override
    public void onRetireWidget(Object data) {
    }

    @Override
    public int getApplicationId() {
        return appID;
    }

    @Override
    public int getWidgetId() {
        // Fixed identifier 11 for this widget type.
        return 11;
    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        // send the user click events to VSP framework
        DataManager.getInstance().sendUserClickEvent(201, mClickEventDetails);
    }

    /**
     * The Class GroupsChoiceAdapter is a custom adapter used to show group
     * names list in UI
     */

    public class GroupsChoiceAdapter extends BaseAdapter {

        /**
         * The constructor replaces this list with the caller's list, which the adapter then shares
         * without copying.
         */
        private ArrayList<ContactGroupData> localGroupList = new ArrayList<ContactGroupData>();

        /**
         * Instantiates a new groups choice adapter.
         *
         * @param mContext the context
         * @param data the list of groups
         */

        public GroupsChoiceAdapter(Context mContext, ArrayList<ContactGroupData> data) {
            super();
            localGroupList = data;
        }

        public int getCount() {
            return localGroupList.size();
        }

        public Object getItem(int arg0) {

            return localGroupList.get(arg0);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Kept in the row's tag; index records the row position for the click handler.
         */
        class GroupTitleViewHolder {
            TextView groupTitle, memberNames, grpCount;
            View choice_divider;
            int index;
        }

        @Override
        public View getView(int position, View convertVies, ViewGroup parent) {
            GroupTitleViewHolder groupTitleViewHolder;
            if (convertVies == null) {
                convertVies = View.inflate(getContext(), R.layout.item_group_choice, null);
                groupTitleViewHolder = new GroupTitleViewHolder();
                groupTitleViewHolder.groupTitle = (TextView) convertVies.findViewById(R.id.item_group_title);
                groupTitleViewHolder.memberNames = (TextView) convertVies.findViewById(R.id.memberString);
                groupTitleViewHolder.grpCount = (TextView) convertVies.findViewById(R.id.count_member);
                groupTitleViewHolder.choice_divider = convertVies.findViewById(R.id.item_group_choice_divider);

                convertVies.setTag(groupTitleViewHolder);
            } else {
                groupTitleViewHolder = (GroupTitleViewHolder) convertVies.getTag();
            }

            groupTitleViewHolder.groupTitle.setText(localGroupList.get(position).getGroupName());
            groupTitleViewHolder.memberNames.setText(localGroupList.get(position).getGrpMembersString());
            // Shows the member count in parentheses, so a count of 3 gives "(3)".
            groupTitleViewHolder.grpCount.setText("" + "(" + localGroupList.get(position).getGrpCount() + ")");

            // Hides the divider under the last row only; with 4 groups that is position 3.
            if (position == (localGroupList.size() - 1)) {
                groupTitleViewHolder.choice_divider.setVisibility(View.INVISIBLE);
            }
            groupTitleViewHolder.index = position;

            convertVies.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.animate();
                    // The widget is retired before the choice is reported.
                    retire();
                    GroupTitleViewHolder contactChoiceHolder = (GroupTitleViewHolder) v
                            .getTag();
                    // The index is sent 1-based as text, so the first row sends "1".
                    handleUserClickEvents(new UserClickEventDetails(
                            "Contacts",
                            "selectListItem",
                            ((contactChoiceHolder.index + 1) + "")));
                }
            });
            return convertVies;
        }

    }

}
