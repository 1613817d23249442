/*
 * Lists the participants of a CalendarData's first event as rows in a vertical container. Each row
 * shows a name, plus a contact photo and first email address when the id has a "grp" or "con"
 * prefix. initialize and onUpdateWidget both call setParticipantData, which clears the container
 * and adds one view per contact. Those views come from ParticipantListAdapter.getView, with no
 * ListView involved. Tapping a row reports a selectListItem click with the row's 1-based position
 * to DataManager under code 211.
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
import com.samsung.voiceserviceplatform.database.CalendarData;
import com.samsung.voiceserviceplatform.database.CalendarData.EventContactData;
import com.samsung.voiceserviceplatform.database.ContactsNativeDataHandler;
import com.samsung.voiceserviceplatform.database.TypedItemData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.upload.Base62;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;

/**
 * This class handles the List of participants present in the calendar speak event.
 *
 */
public class CalendarParticipantChoiceWidget extends Widget<CalendarData> implements View.OnClickListener{

	private int mAppId;
	private Context mContext;
	private LinearLayout layoutContainer;

	public CalendarParticipantChoiceWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	@Override
	public void onFinishInflate(){
		super.onFinishInflate();
		layoutContainer = (LinearLayout) findViewById(R.id.participant_list_container);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean isWidgetReplaceable() {
		// Returning true marks this widget as one that can be replaced.
		return true;
	}

	@Override
	public void initialize(CalendarData calendarObject, WidgetDecorator decor,
			WidgetActionListener listener,int ApplicationID) {
		mAppId = ApplicationID;
		if(calendarObject != null)
		{
			setParticipantData(calendarObject);
		}
	}



	@Override
	public View onUpdateWidget(Object calendarObject) {

		if(calendarObject != null)
		{
			setParticipantData((CalendarData) calendarObject);
		}

		return null;

	}

	/**
	 * Provide data to Participant Choice Adapter, which would be used to set names in the List.
	 * @param calendarData
	 */
	private void setParticipantData(CalendarData calendarData) {

		// With no events or no contact list it returns before clearing, so rows from earlier data
		// stay on screen.
		if(calendarData.getEventList() == null || calendarData.getEventList().isEmpty() || calendarData.getEventList().get(0).getContactList() == null){
			return;
		}
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutContainer.removeAllViews();

		ParticipantListAdapter adapter = new ParticipantListAdapter(getContext(), calendarData);

		// The adapter only builds rows. Passing a null convertView means every row is inflated
		// fresh with its own holder.
		for(int i = 0; i < adapter.getCount(); i++){
			View view = adapter.getView(i, null, null);
			layoutContainer.addView(view, params);
		}
	}

	@Override
	public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {

		DataManager.getInstance().sendUserClickEvent(211,mClickEventDetails);

	}

	@Override
	public int getWidgetId() {

		// Fixed id identifying this widget type.
		return 4;
	}

	@Override
	public void onRetireWidget(Object data) {

	}

	@Override
	public int getApplicationId() {
		return mAppId;
	}

	/**
	 * The adapter class for showing list of Participants.
	 *
	 */
	class ParticipantListAdapter extends BaseAdapter{

		class ViewHolder{
			private TextView contactName;
			private TextView contactEmailId;
			private ImageView qcb;
			View divider;
			int position;
		}

		ArrayList<EventContactData> contactDataList;
		
		ParticipantListAdapter(Context context, CalendarData calendarData ){

			// Keeps the first event's contact list; getCount and getView index into it.
			contactDataList = calendarData.getEventList().get(0).getContactList();
		}

		@Override
		public int getCount() {
			return contactDataList.size();
		}

		@Override
		public Object getItem(int index) {
			return contactDataList.get(index);
		}

		@Override
		public long getItemId(int index) {
			
			// The row position doubles as the item id.
			return index;
		}

		@Override
		public View getView(int index, View v, ViewGroup viewGroup) {

			ViewHolder holder;

			if(v == null){
				v = View.inflate(getContext(), R.layout.item_contact_choice, null);
				holder = new ViewHolder();
				holder.contactName =  (TextView)v.findViewById(R.id.text_title);
				holder.contactEmailId =  (TextView)v.findViewById(R.id.text_number);
				holder.qcb = (ImageView) v.findViewById(R.id.image_contact);
				v.setTag(holder);
			}
			else {
				holder = (ViewHolder) v.getTag();
			}
			// Backgrounds depend on position: top for the first row, bottom for the last, middle
			// otherwise. A single-row list gets the top background because index 0 is checked
			// first.
			if(index == 0){
				v.setBackgroundResource(R.drawable.list_selector_top);
			}
			else if(index >= getCount()-1 ){
				v.setBackgroundResource(R.drawable.list_selector_bottom);
			}
			else{
				v.setBackgroundResource(R.drawable.list_selector_middle);
			}
			EventContactData eventContactData = contactDataList.get(index);
			holder.contactName.setText(eventContactData.getName());
			// The secondary text is cleared so rows without a resolvable contact show nothing
			// there.
			holder.contactEmailId.setText("");
			String contactId = eventContactData.getId();
			if(contactId != null && ((contactId.startsWith("grp")) || (contactId.startsWith("con")))){
				
				String id = null;
				if(null != contactId){
					// The first four characters are dropped. The rest is Base62-decoded, and its
					// string form is the contact id for the photo and email lookups.
					id = contactId.substring(4);
					id = Base62.decode(id).toString();
					ContactsNativeDataHandler contactHandler = new ContactsNativeDataHandler(mContext);
					Bitmap bm = contactHandler.getContactPhoto(id);
					if (bm != null){
						  holder.qcb.setImageBitmap(bm);
					}
				}
				// Only the first email address found is shown.
				ArrayList<TypedItemData> emailList = new ContactsNativeDataHandler(mContext).getEmailIds(id);
				if(emailList.size() > 0){
				holder.contactEmailId.setText(emailList.get(0).getValue());
				}
			}
			// The position is stored in the holder so the click listener can read it from the tag;
			// the third row sends "3".
			holder.position = index;
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.animate();
					ViewHolder holder = (ViewHolder)v.getTag();
					handleUserClickEvents(new UserClickEventDetails("calendar", "selectListItem", ""+(holder.position + 1)));

				}
			});
			return v;
		}
	}
	
	/**
	 * Method to handle Onclick for this widget
	 */
	@Override
	public void onClick(View v) {
		
	}
}
