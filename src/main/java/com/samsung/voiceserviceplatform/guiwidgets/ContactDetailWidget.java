/*
 * Shows one contact as a header (name and photo) above a stack of detail rows such as phone
 * numbers, emails, addresses and events. Data enters through initialize or onUpdateWidget, and
 * both go to setContactData. For some actions, setContactData first swaps the given ContactData
 * for fuller data from DataManager. The inner adapter then picks which item lists to show from the
 * action string. Its rows are inflated one by one into a plain LinearLayout rather than a
 * ListView. onFinishInflate must have run before any data arrives, because setContactData writes
 * into the views it caches.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.ContactDescData;
import com.samsung.voiceserviceplatform.database.TypedItemData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Widget that renders one ContactData; its header opens the system contact page, and the
 * "Directions to Contact" action also starts navigation as soon as data is set.
 */
public class ContactDetailWidget extends Widget<Object> implements AdapterView.OnItemClickListener {
	/**
	 * Constructor context, used for the content resolver, the adapter and starting activities.
	 */
	private Context mContext;
	
    private TextView mContactNameView;
    private LinearLayout contactDetailLayout;
    private RelativeLayout contactDetailRelativeLayout;
    
    private ImageView imageContactDetail;

    /**
     * Action string of the current data; it decides whether fuller data is fetched.
     */
    private String mAction;
    /**
     * Current contact data, replaced by the fetched result for the actions listed in
     * setContactData.
     */
    private ContactData mContactData;
    /**
     * Application id from initialize, returned by getApplicationId and also set as the view tag.
     */
    private int appId;

    public ContactDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Caches the child views once the layout is inflated; setContactData relies on these fields
     * being set.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        contactDetailLayout = (LinearLayout) findViewById(R.id.contact_details_container);
        mContactNameView = (TextView) findViewById(R.id.text_title_name);
        contactDetailRelativeLayout = (RelativeLayout) findViewById(R.id.widget_contact_detail_relativelayout_1);
        imageContactDetail = (ImageView) findViewById(R.id.image_contact_detail);

    }

    /**
     * Stores the app id even when data is null; with null data nothing is rendered until
     * onUpdateWidget supplies some.
     */
    @Override
    public void initialize(Object data, WidgetDecorator decor, WidgetActionListener listener, int AppID) {
        this.appId = AppID;
        setTag(AppID);
        if (data != null) {
            this.setContactData(data);
        }
    }

    /**
     * Expects a ContactData with a non-null action, since the cast and the equalsIgnoreCase call
     * run before any null check.
     */
    public void setContactData(Object object) {

        mContactData = (ContactData) object;

        mAction = mContactData.getAction();

        // The DataManager call below may return null, which replaces mContactData, so the guard
        // further down also covers a failed lookup.
        if (mAction.equalsIgnoreCase("All Contact Info")
                || mAction.equalsIgnoreCase("Contact Info - Many Types")
                || mAction.equalsIgnoreCase("Call Contact")
                || mAction.equalsIgnoreCase("Video Call Contact")
                || mAction.equalsIgnoreCase("Show Group - Contact")) {

            // get the full contact data for these actions

            mContactData = (ContactData) DataManager.getInstance().dataActionExecutor(
                    201, mContactData, null);
        } else if (mContactData.getAction().equalsIgnoreCase("Missed Calls From Contact")) {

        }

        // Nothing is drawn unless there is at least one entry; only the first entry is ever shown.
        if (mContactData != null && mContactData.getEntries() != null && mContactData.getEntries().size() > 0) {

            LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // The adapter reads the action and the first entry at once, so it must be built after
            // the data swap above.
            ContactAllDetalsAdapter contactAllDetalsAdapter = new ContactAllDetalsAdapter(mContext, mContactData);

            // Clears rows from any earlier call so that repeated updates do not stack duplicate
            // rows.
            contactDetailLayout.removeAllViews();

            mContactNameView.setText(mContactData.getEntries()
                    .get(0).getFullName());

            // Kept outside the try so the finally block can close it whatever branch ran.
            InputStream inputstream = null;
            try {
                // With no contact id, the image view keeps whatever image it already had.
                if ((mContactData.getEntries().get(0).getContactId() != null)
                        && (!mContactData.getEntries().get(0).getContactId().isEmpty())) {

                    Uri imguri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                            mContactData.getEntries().get(0).getContactId());
                    inputstream = ContactsContract.Contacts.openContactPhotoInputStream(
                            mContext.getContentResolver(),
                            imguri);
                    // A null stream means the contact has no photo, so a default icon on a fixed
                    // background colour is used.
                    if (inputstream != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
                        imageContactDetail.setImageBitmap(bitmap);
                    } else {
                        imageContactDetail.setImageResource(R.drawable.contacts_default_caller_id);
                        imageContactDetail.setBackgroundResource(R.color.contact_img_2_bg_color);
                    }
                }
            } finally {
                // Closing errors are only printed, so a failed close never aborts rendering.
                if (inputstream != null) {
                    try {
                        inputstream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // Each row is inflated fresh, with a null convertView, and added as a full-width
            // child, so every item is shown with no view recycling.
            for (int i = 0; i < contactAllDetalsAdapter.getCount(); i++) {

                View arrayAdapterView = contactAllDetalsAdapter.getView(i, null, null);
                contactDetailLayout.addView(arrayAdapterView, layoutParms);
                contactAllDetalsAdapter.notifyDataSetChanged();
            }

            // Copied into a final local so the click listener keeps the id of this rendering.
            final String headerContactId = mContactData.getEntries().get(0).getContactId();
            // Tapping the header opens the system contact page for the first entry's id.
            contactDetailRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    launchContactDetailPage(headerContactId);
                }
            });

            // Runs each time data is set, so a repeated update with this action launches
            // navigation again.
            if (mContactData.getAction().equalsIgnoreCase("Directions to Contact")) {
                ArrayList<TypedItemData> list = new ArrayList<TypedItemData>();
                list = mContactData.getEntries().get(0).getAddresses();
                if (list != null && list.size() > 0) {
                    // Only the first stored address is used.
                    String strAddress = list.get(0).getValue();
                    if (strAddress != null && !strAddress.isEmpty()) {
                        try {
                            // Commas become spaces, then spaces become plus signs, and Uri.encode
                            // escapes everything else while leaving "+" as it is; for example "1
                            // Main St, Town" becomes "1+Main+St++Town".
                            String address = strAddress.replaceAll(",", " ");
                            address = Uri.encode(address.replaceAll(" ", "+"), "+");
                            String navigation = "google.navigation:q=" + address;
                            Intent it = new Intent(Intent.ACTION_VIEW);
                            it.setData(Uri.parse(navigation));
                            mContext.startActivity(it);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(mContext, "Make sure you have Google Map installed.",
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the Contacts content URI from the id and asks the system to view it; if no activity
     * can handle it, the error is only printed.
     */
    private void launchContactDetailPage(String contactDataId) {
        Uri contactUri = Uri.withAppendedPath(
                ContactsContract.Contacts.CONTENT_URI, contactDataId);
        Intent intent = new Intent(Intent.ACTION_VIEW, contactUri);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * Flattens the first entry's typed items into typeList; setContactData calls its getView
     * directly instead of attaching it to a list view.
     */
    public class ContactAllDetalsAdapter extends BaseAdapter {

        /**
         * The rows to render; it stays empty when the action matches none of the branches in the
         * constructor, which yields zero rows.
         */
        private ArrayList<TypedItemData> typeList = new ArrayList<TypedItemData>();
        /**
         * Hold the first entry's per-category lists only while the "all details" branch
         * concatenates them.
         */
        private ArrayList<TypedItemData> phoneTypeList = new ArrayList<TypedItemData>();
        private ArrayList<TypedItemData> emailTypeList = new ArrayList<TypedItemData>();
        private ArrayList<TypedItemData> addressTypeList = new ArrayList<TypedItemData>();
        private ArrayList<TypedItemData> eventsTypeList = new ArrayList<TypedItemData>();

        String action;

        /**
         * In the combined branch, items are appended in the order phones, emails, addresses,
         * events; for example two phones, one email and one event give four rows in that order.
         */
        public ContactAllDetalsAdapter(Context mContext, ContactData mContactData) {

            action = mContactData.getAction();
            if (action.equalsIgnoreCase("All Contact Info") ||
                    action.equalsIgnoreCase("Contact Info - Many Types") ||
                    action.equalsIgnoreCase("Missed Calls From Contact") ||
                    action.equalsIgnoreCase("Show Group - Contact")) {
                // fill with all the details
                phoneTypeList = mContactData.getEntries().get(0).getPhoneNumbers();
                Iterator<TypedItemData> iter = phoneTypeList.iterator();

                while (iter.hasNext()) {
                    typeList.add(iter.next());
                }

                emailTypeList = mContactData.getEntries().get(0).getEmails();
                iter = emailTypeList.iterator();

                while (iter.hasNext()) {
                    typeList.add(iter.next());
                }

                addressTypeList = mContactData.getEntries().get(0).getAddresses();
                iter = addressTypeList.iterator();

                while (iter.hasNext()) {
                    typeList.add(iter.next());
                }
                eventsTypeList = mContactData.getEntries().get(0).getEvents();
                iter = eventsTypeList.iterator();
                while (iter.hasNext()) {
                    typeList.add(iter.next());
                }

            } else if (action.equalsIgnoreCase("Contact Email Info") ||
                    action.equalsIgnoreCase("Contact Matched Email Info") ||
                    action.equalsIgnoreCase("Contact Alternate Email Info")) {

                // Single-category actions use the entry's list directly rather than a copy.
                typeList = mContactData.getEntries().get(0).getEmails();

            } else if (action.equalsIgnoreCase("Contact Address Info") ||
                    action.equalsIgnoreCase("Contact Matched Address Info") ||
                    action.equalsIgnoreCase("Contact Alternate Address Info") ||
                    action.equalsIgnoreCase("Confirm Directions to Contact") ||
                    action.equalsIgnoreCase("Directions to Contact")) {

                typeList = mContactData.getEntries().get(0).getAddresses();
            } else if (action.equalsIgnoreCase("Contact Event Info") ||
                    action.equalsIgnoreCase("Contact Alternate Event Info") ||
                    action.equalsIgnoreCase("Contact Matched Event Info")) {

                typeList = mContactData.getEntries().get(0).getEvents();
            } else if (action.equalsIgnoreCase("Contact Phone Info") ||
                    action.equalsIgnoreCase("Contact Matched Phone Info") ||
                    action.equalsIgnoreCase("Contact Alternate Phone Info") ||
                    action.equalsIgnoreCase("Call Contact") ||
                    action.equalsIgnoreCase("Video Call Contact") ||
                    action.equalsIgnoreCase("Call Contact Get Confirmation") ||
                    action.equalsIgnoreCase("Video Call Contact Get Confirmation")) {

                typeList = mContactData.getEntries().get(0).getPhoneNumbers();
            }

        }

        /**
         * Drives the row loop in setContactData.
         */
        @Override
        public int getCount() {
            return typeList.size();
        }

        @Override
        public Object getItem(int position) {
            return typeList.get(position);
        }

        /**
         * The position doubles as the id, since items have no id of their own.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the row's child views in the row's tag.
         */
        class PhTypeViewHolder {
            TextView type;
            TextView value;
            View choice_divider;
        }

        /**
         * setContactData always passes a null convertView, so the inflate branch runs for every
         * row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhTypeViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                        R.layout.item_phone_type_list, null);
                holder = new PhTypeViewHolder();

                holder.type = ((TextView) convertView.findViewById(R.id.text_ph_type));
                holder.value = ((TextView) convertView.findViewById(R.id.text_ph_number));
                holder.choice_divider = convertView.findViewById(R.id.choice_divider);

                // Hides the divider when getActionName, not getAction, matches "All Contact Info".
                if (mContactData.getActionName().equalsIgnoreCase("All Contact Info")) {
                    holder.choice_divider.setVisibility(View.GONE);
                }

                convertView.setTag(holder);
            } else {
                holder = (PhTypeViewHolder) convertView.getTag();
            }

            // A null type leaves both text views unset; an empty type fills only the value and
            // leaves the type label as inflated.
            String type = typeList.get(position).getType();
            if (type != null) {
                if (type.isEmpty()) {
                    holder.value.setText(typeList.get(position).getValue());

                } else {
                    // Capitalises the first letter only, so "mobile" becomes "Mobile" and "home
                    // fax" becomes "Home fax".
                    String modifiedStr = type.substring(0, 1).toUpperCase()
                            + type.substring(1);
                    holder.type.setText(modifiedStr);
                    holder.value.setText(typeList.get(position).getValue());
                }

                // The last row's divider is made INVISIBLE rather than GONE, so it still takes up
                // its space.
                if (position == typeList.size() - 1) {
                    holder.choice_divider.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

    }

    /**
     * Re-renders the existing view in place and returns null rather than a new view.
     */
    @Override
    public View onUpdateWidget(Object data) {
        if (data != null) {
            this.setContactData(data);
        }
        return null;
    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {

    }

    /**
     * Returns 0 until initialize has stored an id.
     */
    @Override
    public int getApplicationId() {
        return appId;
    }

    @Override
    public void onRetireWidget(Object data) {

    }

    /**
     * Fixed widget id for this widget class.
     */
    @Override
    public int getWidgetId() {
        return 12;
    }

}
