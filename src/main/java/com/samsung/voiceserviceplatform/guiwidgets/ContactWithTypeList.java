/*
 * Shows a list of contacts, each with its name, first event value and photo, for the "List
 * Contacts With Event Type" action. Data arrives through initialize or onUpdateWidget, and
 * setContactData then builds a TypeListAdapter over the entries and attaches it to the ListView
 * cached in onFinishInflate. onMeasure resizes the ListView to fit all of its rows before normal
 * measuring, so the list never needs to scroll by itself. The adapter also has a group mode that
 * shows a group's message or name, but setContactData only ever uses the contact-entry
 * constructor.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.ContactDescData;
import com.samsung.voiceserviceplatform.database.ContactGroupData;
import com.samsung.voiceserviceplatform.database.TypedItemData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Widget holding one ListView of contacts; item clicks are routed to this class's empty
 * onItemClick.
 */
public class ContactWithTypeList extends Widget<Object> implements AdapterView.OnItemClickListener {

    /**
     * Application id from initialize, returned by getApplicationId and also set as the view tag.
     */
    private int appID;
    private ContactData mContactData;
    /**
     * Cached in onFinishInflate; setContactData and onMeasure both use it.
     */
    private ListView contactList;

    public ContactWithTypeList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null data only records the id; the list stays without an adapter until onUpdateWidget
     * supplies data.
     */
    @Override
    public void initialize(Object data, WidgetDecorator decor, WidgetActionListener listener,
            int AppID) {
        appID = AppID;
        setTag(appID);

        if (data != null) {
            this.setContactData(data);
        }
    }

    /**
     * Acts only for the event-type action; for any other action, or null data, the adapter that is
     * already set is kept.
     */
    private void setContactData(Object data) {
        mContactData = (ContactData) data;

        if (mContactData != null && mContactData.getAction().equalsIgnoreCase("List Contacts With Event Type")) {
            TypeListAdapter mTypeListAdapter = new TypeListAdapter(
                    mContactData.getEntries(), mContactData.getAction());
            // A new adapter replaces the old one on every call, so each update fully rebuilds the
            // rows.
            contactList.setAdapter(mTypeListAdapter);
            contactList.setOnItemClickListener(this);
            mTypeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Initialize components
        contactList = (ListView) findViewById(R.id.listview);
        contactList.setOnItemClickListener(this);
    }

    /**
     * Sets the list height from its content before the parent measures, so rows added by
     * setContactData are counted on the next layout pass.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setListViewHeightBasedOnChildren(contactList);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns early when no adapter is set yet, leaving the layout height as declared.
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; for example three rows of 50px with 2px
        // dividers give 150 + 2 × 2 = 154, and zero rows give 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        // Asks for a new layout so the changed height takes effect.
        listView.requestLayout();

    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {

    }

    /**
     * Updates in place and returns null rather than a new view.
     */
    @Override
    public View onUpdateWidget(Object data) {
        if (data != null) {
            setContactData(data);
        }
        return null;
    }

    @Override
    public int getApplicationId() {
        return appID;
    }

    @Override
    public void onRetireWidget(Object data) {
    }

    /**
     * Fixed widget id for this widget class.
     */
    @Override
    public int getWidgetId() {
        return 6;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private TextView name;
        private TextView typevalue;
        private ImageView qcb;
        private ImageView star;
    }

    /**
     * Renders either contact entries or group entries; which list it reads is chosen by the action
     * string, checked on every call.
     */
    class TypeListAdapter extends BaseAdapter {

        ArrayList<ContactDescData> mArrayList;
        ArrayList<ContactGroupData> mArrayGroupList;
        String adapterAction;

        /**
         * Contact mode: reads mArrayList and leaves mArrayGroupList null.
         */
        TypeListAdapter(ArrayList<ContactDescData> mArrayList, String Action) {
            this.mArrayList = mArrayList;
            this.adapterAction = Action;
        }

        /**
         * Group mode: both constructors take an ArrayList, which erases to the same type, so the
         * unused int only tells the two overloads apart.
         */
        TypeListAdapter(ArrayList<ContactGroupData> mArrayList, int dummy, String Action) {
            this.mArrayGroupList = mArrayList;
            this.adapterAction = Action;
        }

        /**
         * Counts mArrayList only for the event-type action and mArrayGroupList for every other
         * action, so the action must match the constructor that was used.
         */
        @Override
        public int getCount() {
            if (adapterAction.equalsIgnoreCase("List Contacts With Event Type")) {
                return this.mArrayList.size();
            } else {
                return this.mArrayGroupList.size();
            }

        }

        /**
         * Returns null at every position, so item data can only be reached through the backing
         * lists.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        /**
         * Fills a recycled or new row according to the action: contact entry, group member count
         * or group name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Five background colours for contacts without a photo, rebuilt on every call.
            int[] DEFAULT_COLOR = new int[] { R.color.contact_img_1_bg_color,
                    R.color.contact_img_2_bg_color,
                    R.color.contact_img_3_bg_color,
                    R.color.contact_img_4_bg_color,
                    R.color.contact_img_5_bg_color };

            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_contact_choice, null);
                holder = new ViewHolder();

                holder.name = ((TextView) convertView.findViewById(R.id.text_title));
                holder.typevalue = ((TextView) convertView.findViewById(R.id.text_number));
                holder.qcb = ((ImageView) convertView.findViewById(R.id.image_contact));
                holder.star = ((ImageView) convertView.findViewById(R.id.star_img));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Visibility is set again in each mode because a recycled row may have been hidden by
            // another mode.
            if (adapterAction.equalsIgnoreCase("List Contacts With Event Type")) {

                holder.qcb.setVisibility(View.VISIBLE);
                holder.typevalue.setVisibility(View.VISIBLE);

                if (mArrayList.get(position).getFullName() != null) {
                    holder.name.setText(mArrayList.get(position).getFullName());
                } else {
                    holder.name.setText(null);
                }

                // Shows only the first event and expects every entry to have at least one.
                if (mArrayList.get(position).getEvents().get(0).getValue() != null) {
                    holder.typevalue.setText(mArrayList.get(position)
                            .getEvents()
                            .get(0)
                            .getValue());
                } else {
                    holder.typevalue.setText(null);
                }

                InputStream inputstream = null;
                try {
                    // Tries the contact's stored photo first, then falls back to the default icon.
                    if ((mArrayList.get(position).getContactId() != null) &&
                            (!mArrayList.get(position).getContactId().isEmpty())) {

                        Uri imguri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                                mArrayList.get(position).getContactId());
                        inputstream = ContactsContract.Contacts.openContactPhotoInputStream(
                                getContext()
                                        .getContentResolver(),
                                imguri);
                        if (inputstream != null) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
                            holder.qcb.setImageBitmap(bitmap);
                        } else {
                            holder.qcb.setImageResource(R.drawable.contacts_default_caller_id);
                            // Colours cycle by position, so position 7 uses index 7 % 5 = 2, the
                            // third colour.
                            holder.qcb.setBackgroundResource(DEFAULT_COLOR[position % 5]);

                        }
                    } else {
                        holder.qcb.setImageResource(R.drawable.contacts_default_caller_id);
                        holder.qcb.setBackgroundResource(DEFAULT_COLOR[position % 5]);
                    }
                } finally {
                    // Closes the photo stream even if decoding throws; close errors are only
                    // printed.
                    if (inputstream != null) {
                        try {
                            inputstream.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else if (adapterAction.equalsIgnoreCase("Show Group - Member Count")) {
                holder.qcb.setVisibility(View.GONE);
                holder.star.setVisibility(View.GONE);

                holder.name.setText(mArrayGroupList.get(position).getMessage());
                holder.typevalue.setVisibility(View.GONE);
            } else {
                holder.qcb.setVisibility(View.GONE);
                holder.star.setVisibility(View.GONE);
                holder.name.setText(mArrayGroupList.get(position).getGroupName());
                holder.typevalue.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }
}
