package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.ContactDescData;
import com.samsung.voiceserviceplatform.database.TypedItemData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.Random;

/**
 * @ingroup GuiWidget
 * @defgroup SendMessageWidget SendMessage Widget
 * @{ This class is a custom UI component which is used for 
 * displaying Send SMS Dialog 
 *
 */
/**
 * <p>
 * This Class handles sending sms
 * </p>
 */
public class SendSMSWidget extends Widget<ContactData> {

	private TextView mMessageTo;
	private TextView mMsgBody;
	private ImageView mContactImage;
	private ContactData mMessageData;
	private int appID;
	private String action;
	private String phoneNumber;

	public SendSMSWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/** 
	 * From  'Widget.java'. Used to initialize sms data
	*/
	@Override
	public void initialize(ContactData data, WidgetDecorator decor,
			WidgetActionListener actionHandler, int applicationId) {
		this.appID = applicationId;
		setTag(appID);
		handleAction(data);
	}
	/** 
	 * From  'Widget.java'. 
	 * On Finish of the Inflation of Widget it retrieves the required Xml Views 
	 */
	@Override
	public void onFinishInflate() {
		// The views must be looked up before initialize runs, because handleAction writes to them.
		super.onFinishInflate();
		this.setValues();
	}
	/** 
	 * Looks up the contact name, SMS body and contact image views
	 */
	private void setValues() {
		mMsgBody = (TextView)findViewById(R.id.msg_body);
		mMessageTo = (TextView)findViewById(R.id.contact_name);
		mContactImage=(ImageView)findViewById(R.id.send_message_image_contact);
		
		// Tapping the message body hands the text to the native SMS app for editing.
		mMsgBody.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editInNativeSmsApp();
			}
		});
	}
	/**
	 * Used to handle user actions.
	 * 
	 * @param data
	 */
	
	private void handleAction(ContactData data) {
		// Data must have at least one entry and a non-null action. The first name is read before
		// mMessageData can be replaced.
		mMessageData = data;
		final int[] DEFAULT_COLOR = new int[] {
			  R.color.contact_img_1_bg_color, R.color.contact_img_2_bg_color, R.color.contact_img_3_bg_color
			, R.color.contact_img_4_bg_color, R.color.contact_img_5_bg_color
		};
		StringBuilder fullName = new StringBuilder(mMessageData.getEntries().get(0).getFullName());
		final int noOfEntry = mMessageData.getEntries().size();

		action = mMessageData.getAction();

		if(action.equalsIgnoreCase("Send SMS Confirmed")|| action.equalsIgnoreCase("Send Group SMS Confirmed")){
			// Confirmed actions replace mMessageData with the result of data action 236. noOfEntry
			// still comes from the data passed in.
			mMessageData = (ContactData) DataManager.getInstance().dataActionExecutor(236, data, null);
		}

		if(action.equalsIgnoreCase("Send SMS Confirmed")){
			String contactId = data.getEntries().get(0).getContactId();
			if(contactId!= null && data.getEntries().size() == 1){
				Bitmap image =data.getEntries().get(0).getImageBitmap();
				if(image != null){
				mContactImage.setImageBitmap(image);
				}
				else{
					// nextInt(4) picks one of the first four colours only.
					mContactImage.setBackgroundResource(DEFAULT_COLOR[new Random().nextInt(4)]);					
				}
		    }
			else{
				mContactImage.setBackgroundResource(DEFAULT_COLOR[new Random().nextInt(4)]);
			}
		}
		else{
			mContactImage.setBackgroundResource(DEFAULT_COLOR[new Random().nextInt(4)]);
		}

		// If action 236 returned null, the body and recipient keep their previous text.
		if (mMessageData!=null) {
			mMsgBody.setText(mMessageData.getMessages().get(0));
			if(noOfEntry > 1){
				for(int entry = 1; entry < noOfEntry; entry++){
					if(entry < noOfEntry){
						fullName.append(", ");
					}
					fullName.append(mMessageData.getEntries().get(entry).getFullName());
				}
			}
			// An empty name or "Unknown" falls back to the first entry's first phone number, which
			// must then exist.
			if(fullName != null && !fullName.toString().isEmpty() && !fullName.toString().equalsIgnoreCase("Unknown")){
				mMessageTo.setText(fullName);
			}
			else{
				phoneNumber = mMessageData.getEntries().get(0).getPhoneNumbers().get(0).getValue();
				mMessageTo.setText(phoneNumber);
			}
		}

	}

	@Override
	public View onUpdateWidget(Object message) {
		// Retirement is cancelled before updating. A null message leaves the current content
		// shown.
		super.cancelRetire();
		if(message!=null){
			handleAction((ContactData) message);		
		}
		return this;
	}
	/** 
	 * Called when the widget is retired; nothing to release.
	 * 
	*/
	@Override
	public void onRetireWidget(Object o) {

	}
	/** 
	 * Returns the applicationId
	 * 
	*/
	@Override
	public int getApplicationId() {
		return appID;
	}

	@Override
	public int getWidgetId() {
		return 13;
	}

	/**
	 * Used to handle UserClick events
	 */
	@Override
	public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
		DataManager.getInstance().sendUserClickEvent(236,mClickEventDetails);
	}

	
	/** 
	 * Used to launch the native sms window for editing.
	 * 
	*/
	private void editInNativeSmsApp(){
		// The views are null until inflation finishes. Each listed entry's first number is used
		// as a recipient.
		if(mMessageTo != null && mMsgBody != null && mMessageData != null) {
			StringBuilder recipients = new StringBuilder();
			for(int entry = 0; entry < mMessageData.getEntries().size(); entry++){
				if(entry > 0){
					recipients.append(";");
				}
				recipients.append(mMessageData.getEntries().get(entry).getPhoneNumbers().get(0).getValue());
			}
			Intent i = new Intent (Intent.ACTION_SENDTO, Uri.fromParts
					("smsto", recipients.toString(), null));
			i.putExtra("sms_body", mMsgBody.getText().toString());
			getContext().startActivity(i);
		}
	}

}
