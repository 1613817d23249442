package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.MessageData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class ShowIncomingMessageWidget extends Widget<ContactData>  {
	private Context mContext;
	private int appID;
	private ContactData mContactData;
	public static String CANONICAL_DATE_FORMAT = "yyyy-MM-dd";
	private static final String TAG = "ShowIncomingMessageWidget";
	private TextView mMessageFrom;
	private LinearLayout mMsgList;
	private TextView mMsgCount;
	private MessageData mMessageObject;
	private boolean isMultiple=false;
	private Button mBtnCall;
	private Button mBtnReply;
	private LinearLayout buttonContainer;
	private LinearLayout plusMore;
	private ImageView mcontactImage; 
    private String actionName;
    private String senderAdd = "";
	public ShowIncomingMessageWidget (Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	@Override
	public void initialize(ContactData messageData, WidgetDecorator decor,
			WidgetActionListener listener, int appID) {
		this.appID = appID;
		this.setTag(appID);
		handleAction(messageData);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		setValues();
	}

	private void setValues(){
		buttonContainer=(LinearLayout) findViewById(R.id.message_button_container);
		mcontactImage= (ImageView) findViewById(R.id.message_image_contact);
		mMsgList= (LinearLayout) findViewById(R.id.item_choice_container);
		plusMore = (LinearLayout)findViewById(R.id.message_plus_more_container);
		mMessageFrom=(TextView)findViewById(R.id.contact_name);
		mMsgCount=(TextView)findViewById(R.id.count);
		mBtnReply = (Button) findViewById(R.id.btn_reply);
		mBtnCall = (Button) findViewById(R.id.btn_call);
		if (mBtnCall != null) {
			mBtnCall.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SVoiceLog.debug(TAG, "clicked on Call button");
					Log.d ("SystemState", "Updated by ShowIncomingMessageWidget : onClick ");
			        StateManager.getInstance().updateSystemStates(1);
					String clickValue;
					if(isMultiple)
						clickValue="Multiple Incoming SMS - Call Back";
					else
						clickValue="Incoming SMS - Call Back";
					buttonContainer.setVisibility(View.GONE);
					UserClickEventDetails userButtonclick = new UserClickEventDetails("HFD", "sendCommand",clickValue);
					handleUserClickEvents(userButtonclick);
				}
			});	
		}
		if (mBtnReply != null) {
			mBtnReply.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SVoiceLog.debug(TAG, "clicked on Reply button");
					String clickValue;
					if(isMultiple)
						clickValue="Multiple Incoming SMS - Reply Catch";
					else
						clickValue="Incoming SMS - Reply Catch";	
					buttonContainer.setVisibility(View.GONE);
					UserClickEventDetails userButtonclick = new UserClickEventDetails("HFD", "sendCommand",clickValue);
					handleUserClickEvents(userButtonclick);
				}
			});
		}
		if(plusMore != null){
			plusMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					launchNativeApp(senderAdd);
				}
			});
		}
	}
	private void launchNativeApp(String address){
		Intent messageIntent = new Intent(android.content.Intent.ACTION_SENDTO,
				Uri.fromParts("smsto", address, null));

		mContext.startActivity(messageIntent);
	}
	private void handleAction(ContactData conData){
		final int[] DEFAULT_COLOR = {R.color.contact_img_1_bg_color, R.color.contact_img_2_bg_color, R.color.contact_img_3_bg_color, R.color.contact_img_4_bg_color, R.color.contact_img_5_bg_color};
		mContactData = conData;
		mMessageObject=conData.getUnreadMessage().get(0);
		String fullName = mContactData.getEntries().get(0).getFullName();
		actionName = mContactData.getAction();
		buttonContainer.setVisibility(View.GONE);
		if(actionName.equalsIgnoreCase("Show Incoming Messages - Unknown") 
				|| actionName.equalsIgnoreCase("Show Incoming Messages - Known") 
				|| actionName.equalsIgnoreCase("Read Incoming Messages")) {
			mContactData = (ContactData)DataManager.getInstance().dataActionExecutor(236, mContactData,null);
		}
		String contactId=mContactData.getEntries().get(0).getContactId();
		if(contactId != null){
			Bitmap image = mContactData.getEntries().get(0).getImageBitmap();
			if(image != null){
				mcontactImage.setImageBitmap(image);
			} 
			else {
				mcontactImage.setBackgroundResource(DEFAULT_COLOR[(new Random().nextInt(DEFAULT_COLOR.length - 1))]);
			}
		}else {
			mcontactImage.setBackgroundResource(DEFAULT_COLOR[(new Random().nextInt(DEFAULT_COLOR.length - 1))]);
		}
		if(mMessageObject.getMessageCount()!=null){
			mMsgCount.setVisibility(View.VISIBLE);
			mMsgCount.setText(""+mMessageObject.getMessageCount());
		}
		else
			mMsgCount.setVisibility(View.INVISIBLE);
		senderAdd = mContactData.getEntries().get(0).getPhoneNumbers().get(0).getValue();
		if(mContactData!=null){
			if(fullName == null || fullName.isEmpty() || fullName.contains("Unknown"))
				mMessageFrom.setText(mContactData.getEntries().get(0).getPhoneNumbers().get(0).getValue());
			else 
				mMessageFrom.setText(mContactData.getEntries().get(0).getFullName());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			MessageBodyListAdapter messageBodyListAdapter = new MessageBodyListAdapter(mContext, mContactData);
			mMsgList.removeAllViews();
			for (int i = 0; i < messageBodyListAdapter.getCount(); i++) {
				View view = messageBodyListAdapter.getView(i, null, null);
				mMsgList.addView(view, layoutParams);
			}	
		}
		isMultiple = mContactData.getUnreadMessage().size() > 1;
		// Show the "more" entry when the message list is taller than 325px
		if(mMsgList.getHeight() >325) {
		SVoiceLog.debug(TAG, "message list height is : "+mMsgList.getHeight());
			plusMore.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onUpdateWidget(Object data) {
		super.cancelRetire();
		if(data!=null)
			handleAction((ContactData)data);
		return this;
	}

	@Override
	public void onRetireWidget(Object data1) {

	}

	@Override
	public int getApplicationId() {
		return appID;
	}

	@Override
	public int getWidgetId() {
		return 9;
	}

	public class MessageBodyListAdapter extends BaseAdapter {
		ArrayList<MessageData> unreadMessages;
		public MessageBodyListAdapter(Context mContext,ContactData contactData ) {
			SVoiceLog.debug(TAG, "constructing MessageBodyListAdapter object");
			unreadMessages = contactData.getUnreadMessage();
		}

		@Override
		public int getCount() {
			return unreadMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return unreadMessages.get(position);
		}

		@Override
		public long getItemId(int position) {	
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MessageBodyViewHolder msgBodyHolder;
			if(convertView==null)
			{
				convertView = View.inflate(mContext, R.layout.item_message_body_details, null);
				msgBodyHolder = new MessageBodyViewHolder();
				msgBodyHolder.msgBody = (TextView) convertView.findViewById(R.id.item_message_body);
				msgBodyHolder.msgTimeStamp = (TextView) convertView.findViewById(R.id.item_message_date_msg);
				msgBodyHolder.has_Attachment_Icon = (ImageView) convertView.findViewById(R.id.item_message_attachment_icon);
				convertView.setTag(msgBodyHolder);
			}
			else
			{
				msgBodyHolder = (MessageBodyViewHolder)convertView.getTag();
			}
			Long msgTimeStamp=unreadMessages.get(position).getMindate();
			Date date = new Date(msgTimeStamp);
			SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatDate.format(date);
			if(isToday(msgTimeStamp))
			{
				if(msgBodyHolder.msgTimeStamp != null) {
					if(date.getHours() < 10 && DateFormat.is24HourFormat(mContext) ) {
						msgBodyHolder.msgTimeStamp.setText("0"+ formatDisplayTime(date));
					} else {
						msgBodyHolder.msgTimeStamp.setText(formatDisplayTime(date));
					}
				}
			}
			else
			{ 
				//need to format to "MM/DD"
				SimpleDateFormat dateMonthFormat = new SimpleDateFormat("MM/dd");
				String formatted = dateMonthFormat.format(date);
				msgBodyHolder.msgTimeStamp.setText(formatted);
			}
			if(mContactData!=null)
				msgBodyHolder.msgBody.setText(unreadMessages.get(position).getBody());
			if(unreadMessages.get(position).getMessageType().equalsIgnoreCase("MMS"))
				msgBodyHolder.has_Attachment_Icon.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					launchNativeApp(senderAdd);
				}
			});	
			buttonContainer.setVisibility(View.VISIBLE);
			return convertView;
		}
	}
	private static class MessageBodyViewHolder {
		TextView msgBody;
		TextView msgTimeStamp;
		ImageView has_Attachment_Icon;
		int position;
	}
	@Override
	public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
		SVoiceLog.debug(TAG, "sending VBT send command on reply/call button clicked"+mMsgList.getHeight());
		DataManager.getInstance().sendUserClickEvent(236, mClickEventDetails);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public static boolean isToday(long when) {
		long now = now();
		long startOfDay = startOfGivenDay(now);
		long endOfDay = endOfGivenDay(now);

		return when >= startOfDay && when <= endOfDay;
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	/*
	 * Day boundary helpers used by isToday()
	 * */
	public static long startOfGivenDay(long when) {
		Time time = new Time();
		time.set(when);

		time.hour = 0;
		time.minute = 0;
		time.second = 0;

		return time.normalize(false);
	}

	public static long endOfGivenDay(long when) {
		Time end = new Time();
		end.set(when);

		end.hour = 23;
		end.minute = 59;
		end.second = 59;

		return end.normalize(true);
	}

	public static long getTimeFromTimeString(String timeString, final Time nowRef, boolean nextNDay){
		boolean relative = false;
		if(timeString.startsWith("+")){
			timeString = timeString.substring(1);
			relative = true;
		}

		//Cannot do a simple parseInt as the string is not just digits
        String hour = null;
        String minute = null;
		if((timeString.length()==5) || (timeString.length()==4)){
			int semiPos = timeString.indexOf(':');
			if(semiPos > 0){
				hour = timeString.substring(0, semiPos);
				minute = timeString.substring(semiPos + 1, timeString.length());
			}
		}
		int hr = -1, mn = -1;
		if(hour != null && hour.matches("\\d+") && minute != null && minute.matches("\\d+")){
			hr = Integer.parseInt(hour);
			mn = Integer.parseInt(minute);
			if((hr >= 24) || (mn >= 60) || (hr < 0) || (mn < 0)){
				hr = -1;
				mn = -1;
			}
		}
		if((-1 != hr) && (-1 != mn) && relative){
			int nowHr = nowRef.hour;
			int nowMn = nowRef.minute;
			int minPlus = (nowMn + mn) / 60;
			mn = (nowMn + mn) % 60;
			hr = (nowHr + hr + minPlus) % 24;
		}
		int dayPushNeeded = 0;
		if(nextNDay && ((hr*60 + mn) < (nowRef.hour*60+nowRef.minute))){
			dayPushNeeded = 1;
		}
		Time rv = new Time();

		long dayOffset = ((long)dayPushNeeded) * 24 * 60 * 60 * 1000;
		rv.set(nowRef.normalize(true) + dayOffset);
		rv.set(0, mn, hr, rv.monthDay, rv.month, rv.year);
		return rv.normalize(true);
	}

	public static String formatDisplayTime(Date now)
	{
		String formattedCurrentTime = "";

		boolean timeFormat24State = false;

		timeFormat24State = DateFormat.is24HourFormat(VoiceServicePlatformApp.getAppContext());
		if(timeFormat24State)
		{
			formattedCurrentTime = DateFormat.format("k:mm", now).toString();
		}
		else
		{	        	 
			formattedCurrentTime = get12HourTime(now, new Locale(DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale()));
		}

		return formattedCurrentTime;
	}

	public static String get12HourTime(Date now, Locale myLocale) {
		return java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, myLocale).format(now);	
	}
}
