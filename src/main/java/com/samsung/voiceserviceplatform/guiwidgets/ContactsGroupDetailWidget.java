/*
 * Shows one contact group's title and its contacts as rows in a vertical container, and reports
 * which contact the user taps. setContactData, reached from initialize and onUpdateWidget, picks
 * one of two paths by action text. The show-group actions take the title from the first group of
 * the first entry, run the data through DataManager's dataActionExecutor with code 201, and list
 * the returned entries. The list-contacts action lists the first group's own contact list without
 * that call. GroupContactsAdapter only builds rows, each through getView with no recycled view,
 * and a tap retires the widget and sends the 1-based row number with code 201.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.ContactDescData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.List;

/**
 * The Class ContactGroupDetailWidget is View Renderer for GUI Pack app. It
 * displays the title and the contacts list of a group using a custom View
 * based adapter (@see GroupContactsAdapter)
 */
public class ContactsGroupDetailWidget extends Widget<Object> {

    private Context mContext;

    /**
     * Holds the contact rows; it is cleared before each rebuild.
     */
    private LinearLayout groupListContainer;
    /**
     * Outer list section, hidden when the executor returns nothing or the entries are null.
     */
    private LinearLayout widgetGroupList;
    private LinearLayout groupTitleContainer;
    private TextView groupTitleView;

    private ContactData mContactData;
    private String action;
    private int appID;

    public ContactsGroupDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        widgetGroupList = (LinearLayout) findViewById(R.id.widget_group_list_linearlayout);
        groupListContainer = (LinearLayout) findViewById(R.id.group_list_container);
        groupTitleView = (TextView) findViewById(R.id.group_title);
        groupTitleContainer = (LinearLayout) findViewById(R.id.group_title_container);
    }

    @Override
    public void initialize(Object data, WidgetDecorator decor, WidgetActionListener listener, int appID) {
        this.appID = appID;
        if (data != null)
            setContactData(data);
    }

    @Override
    public View onUpdateWidget(Object data) {
        if (data != null)
            setContactData(data);
        // Always returns null; the rows are placed in the widget's own containers.
        return null;
    }

    @Override
    public void onRetireWidget(Object data) {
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
            // Both show-group actions share this path, matched ignoring case; an action that
            // matches neither branch changes nothing.
            if (action.equalsIgnoreCase("Show Group") || action.equalsIgnoreCase("Show Group - Member Count")) {
                groupTitleContainer.setVisibility(View.VISIBLE);
                // The title is read from the incoming data before the executor call, so it needs
                // at least one entry holding at least one group, or get(0) throws
                // IndexOutOfBoundsException.
                groupTitleView.setText(mContactData.getEntries().get(0).getGroups().get(0).getGroupName());
                mContactData = (ContactData) DataManager.getInstance().dataActionExecutor(201, mContactData, null);
                // A null result hides the list section but keeps the title that was just set.
                if (mContactData == null) {
                    widgetGroupList.setVisibility(View.GONE);
                    return;
                }

                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                GroupContactsAdapter groupContactsAdapter = new GroupContactsAdapter(mContext, mContactData.getEntries());
                // update contact choice view according to the contacts list.
                groupListContainer.removeAllViews();
                // Only null entries hide the list; an empty list stays visible and still gets one
                // unbound row, because getCount returns 1 for it.
                if (mContactData.getEntries() != null) {
                    widgetGroupList.setVisibility(View.VISIBLE);
                    for (int i = 0; i < groupContactsAdapter.getCount(); i++) {
                        View mView = groupContactsAdapter.getView(i, null, null);
                        groupListContainer.addView(mView, params);
                    }
                } else {
                    widgetGroupList.setVisibility(View.GONE);
                }
            } else if (action.equalsIgnoreCase("Show Group - List Contacts")) {
                groupTitleContainer.setVisibility(View.VISIBLE);
                // This path uses the incoming data as it is, without dataActionExecutor, and needs
                // a non-empty group list.
                groupTitleView.setText(mContactData.getGroupList().get(0).getGroupName());
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Rows come from the first group's contact list only; any further groups are
                // ignored.
                GroupContactsAdapter groupContactsAdapter = new GroupContactsAdapter(mContext, mContactData.getGroupList().get(0).getGrpcontactList());
                // update contact choice view according to the contacts list.
                groupListContainer.removeAllViews();
                for (int i = 0; i < groupContactsAdapter.getCount(); i++) {
                    View mView = groupContactsAdapter.getView(i, null, null);
                    groupListContainer.addView(mView, params);
                }
            }
        }

    }

    @Override
    public int getApplicationId() {
        return appID;
    }

    @Override
    public int getWidgetId() {
        // Fixed identifier 10 for this widget type.
        return 10;
    }

    /**
     * The Class GroupContactsHolder holds the views and the position of a
     * GroupContactsAdapter item.
     */
    private static class GroupContactsHolder {
        private TextView title;
        private TextView phone;
        private ImageView qcb;
        private ImageView stared;
        private View divView;
        /**
         * Row index, read back from the tag by the click listener.
         */
        private int position;
    }

    /**
     * The Class GroupContactsAdapter is an adapter to show all contacts list
     * which are found in group.
     */
    private class GroupContactsAdapter extends BaseAdapter {

        private List<ContactDescData> contacts;
        /**
         * Star flag of the row being bound; it is shared across getView calls and set again for
         * each row.
         */
        int stared;
        /**
         * Background colours for contacts that have an id but no photo, picked by position modulo
         * 5, so position 7 uses the third colour.
         */
        int DEFAULT_COLOR[] = { R.color.contact_img_1_bg_color, R.color.contact_img_2_bg_color, R.color.contact_img_3_bg_color,
                R.color.contact_img_4_bg_color, R.color.contact_img_5_bg_color };

        /**
         * Instantiates a new group contacts adapter.
         *
         * @param context
         *            the context
         * @param contacts
         *            the contacts
         */
        private GroupContactsAdapter(Context context, List<ContactDescData> contacts) {
            this.contacts = contacts;
        }

        public Object getItem(int position) {
            // Returns the Integer 1 rather than a contact when the list is null or empty, matching
            // the single placeholder row counted by getCount.
            return contacts != null && !contacts.isEmpty() ? contacts.get(position) : 1;
        }

        public long getItemId(int position) {
            return position;
        }

        public int getCount() {
            // Reports 1 for a null or empty list, so the caller still adds one inflated row with
            // nothing bound to it.
            return contacts != null && !contacts.isEmpty() ? contacts.size() : 1;
        }

        public View getView(int position, View v, ViewGroup parent) {
            GroupContactsHolder holder;
            if (v == null) {
                v = View.inflate(getContext(), R.layout.item_contact_choice, null);
                holder = new GroupContactsHolder();
                holder.title = (TextView) v.findViewById(R.id.text_title);
                holder.phone = (TextView) v.findViewById(R.id.text_number);
                holder.qcb = (ImageView) v.findViewById(R.id.image_contact);
                holder.stared = (ImageView) v.findViewById(R.id.star_img);
                holder.divView = v.findViewById(R.id.divider);
                // A new row starts with star and divider visible; later steps only ever hide them.
                holder.stared.setVisibility(View.VISIBLE);
                holder.divView.setVisibility(View.VISIBLE);
                v.setTag(holder);
            } else {
                holder = (GroupContactsHolder) v.getTag();
            }
            // check contacts data and bind contact properties into UI returned
            // from the application
            if (contacts != null && !contacts.isEmpty()) {
                ContactDescData contact = null;
                if (position < contacts.size())
                    contact = contacts.get(position);
                // The star text is parsed for the row at this position, and any nonzero value
                // keeps the star shown.
                if (contacts.get(position).getStar() != null && !contacts.get(position).getStar().isEmpty()) {
                    // A row with no star value counts as 0. Text that is not a number
                    // throws NumberFormatException.
                    stared = Integer.parseInt(contacts.get(position).getStar());
                } else {
                    stared = 0;
                }
                // Only the first phone number is shown; with none, the phone text is left unset.
                String phoneData = null;
                if (contacts.get(position).getPhoneNumbers() != null
                        && contacts.get(position).getPhoneNumbers().size() > 0)
                    phoneData = contacts.get(position).getPhoneNumbers().get(0).getValue();
                if (contact != null) {
                    holder.title.setText(contact.getFullName());
                    String contactId = contact.getContactId();
                    // A contact with an id shows its photo or, lacking one, a position-based
                    // colour; a contact with no id gets the default caller image on the second
                    // colour.
                    if (contactId != null) {
                        Bitmap bm = contact.getImageBitmap();
                        if (bm != null) {
                            holder.qcb.setImageBitmap(bm);
                        } else {
                            holder.qcb.setBackgroundResource(DEFAULT_COLOR[position % 5]);
                        }
                    } else {
                        holder.qcb.setImageResource(R.drawable.contacts_default_caller_id);
                        holder.qcb.setBackgroundResource(R.color.contact_img_2_bg_color);
                    }
                    // The star is hidden only when the parsed value is 0, as happens for a null or
                    // empty star string.
                    if (stared == 0) {
                        holder.stared.setVisibility(View.INVISIBLE);
                    }
                }
                if (phoneData != null) {
                    holder.phone.setText(phoneData);
                }
                // The divider is hidden under the last row only.
                if (position == (contacts.size() - 1)) {
                    holder.divView.setVisibility(View.INVISIBLE);
                }
                holder.position = position;
                // register the action (click) for each contact item in the contact
                // choice list
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.animate();
                        // The widget is retired before the selection is sent.
                        retire();
                        // handle user click event
                        GroupContactsHolder contactChoiceHolder = (GroupContactsHolder) v.getTag();
                        // Sends the row number 1-based, so the first contact sends "1".
                        handleUserClickEvents(new UserClickEventDetails("Contacts",
                                "selectListItem",
                                ((contactChoiceHolder.position + 1) + "")));
                    }
                });
            }
            return v;
        }

    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        // send the user click events to VSP framework
        DataManager.getInstance().sendUserClickEvent(201, mClickEventDetails);
    }
}
