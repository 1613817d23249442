/*
 * Shows the first event of a CalendarData as a date badge, title, time range, location row and
 * participants row, then wires touch and button actions according to the data's action string.
 * Both initialize and onUpdateWidget route into setEventData, which fills in the event's date
 * fields, runs the setters, and attaches a touch listener to the container. That listener either
 * inserts a new row into the calendar provider and opens it, or opens an existing event in the
 * calendar app. The action string decides one of two paths: the data goes straight back to
 * DataManager under code 211, or Save and Cancel buttons are shown and do so when clicked. The two
 * setEventTime calls share mDuration: the start call resets it and the end call appends to it.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.CalendarData;
import com.samsung.voiceserviceplatform.database.CalendarData.EventContactData;
import com.samsung.voiceserviceplatform.database.CalendarData.EventData;
import com.samsung.voiceserviceplatform.database.SPlannerNativeDataHandler;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.ui.GUIController;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class displays the event details present in the object obtained from DataManager.
 * It also has two buttons save and cancel event.
 */
public class CalendarEventWidget extends Widget<CalendarData> implements View.OnClickListener{

	private TextView  mTitle, mTime, mLocation, mAttendee ;
	private String mDuration;
	private LinearLayout mRowLocation;
	private LinearLayout mRowParticipants;
	private View mRowParticipantsline;
	/**
	 * Height in pixels of one line of the attendee text; setParticipants multiplies it by the
	 * estimated line count.
	 */
	private int participantsLine = 55;
	private Context mContext;
	private int mAppId;

	protected Button mBtnSave, mBtnCancel;
	protected LinearLayout mButtonContainer;

	private LinearLayout mEventLayout;
	private TextView mDay;
	private TextView mMonth;
	private TextView mWeek;
	/**
	 * Latest data passed to setEventData; the Save and Cancel listeners read this field, so a
	 * later update changes what they send.
	 */
	private CalendarData mCalendarDAta;
	private UserClickEventDetails userButtonclick;
	
	
	/**
	 * The context is kept for string lookups, the content resolver and starting calendar
	 * activities.
	 */
	public CalendarEventWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	public void onFinishInflate(){
		super.onFinishInflate();

		// Widget layout
		mEventLayout = (LinearLayout) findViewById(R.id.calendar_event_container);
		mDay  = (TextView)findViewById(R.id.event_day);
		mMonth = (TextView) findViewById(R.id.event_month);
		mWeek = (TextView) findViewById(R.id.event_week);
		mTitle = (TextView) findViewById(R.id.event_title);
		mTime = (TextView) findViewById(R.id.event_time);
		mRowLocation = (LinearLayout) findViewById(R.id.event_row_location);
		mLocation = (TextView) findViewById(R.id.event_location);
		mRowParticipantsline = findViewById(R.id.event_row_participants_line);
		mRowParticipants = (LinearLayout) findViewById(R.id.event_row_participants);
		mAttendee = (TextView) findViewById(R.id.event_attendee);
		mButtonContainer = (LinearLayout) findViewById(R.id.event_button);
		mBtnSave = (Button) findViewById(R.id.event_confirm);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel_event);
	}

	@Override
	public void initialize(CalendarData eventObject, WidgetDecorator decor,
			WidgetActionListener listener,int ApplicationID) {
		mAppId = ApplicationID;
		if(eventObject != null)
		{
			try {
				setEventData(eventObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	@Override
	public View onUpdateWidget(Object eventObject) {
	
		// New data received: reset the retire timer
		super.cancelRetire();
		
		if(eventObject != null)
		{
			try {
				// A non-CalendarData object fails the cast and is caught and printed below.
				setEventData((CalendarData) eventObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private void setEventData(CalendarData calendarData) {
		
		// Buttons start hidden, and only the confirmation actions further down show them again.
		mButtonContainer.setVisibility(View.GONE);
		mCalendarDAta = calendarData;

		// Only the first event in the list is displayed.
		EventData data = calendarData.getEventList().get(0);
		final String actionName = calendarData.getAction();
		//User should be able to touch on the widget and view the event in S planner//
		
		if (actionName != null) {
				
		
		if(data != null){
			
			
			// An event with no day gets the current date in the default time zone, formatted
			// dd-MM-yyyy.
			if(data.getDay().isEmpty()){
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat dayMonthYearSDF = new SimpleDateFormat("dd-MM-yyyy");
				dayMonthYearSDF.setTimeZone(TimeZone.getDefault());
				String tempDate = dayMonthYearSDF.format(date);
				data.setDayMonthYear(tempDate);
				
			}	
	
			// The setters below read the event's start and end times, so these fields are filled
			// first.
			data.setCompleteDay();
			data.setStartDateTime();
			data.setEndDateTime();
			setDayMonthWeek(data);
			setTitle(data);
			setDuration(data);
			setLocation(data);
			setParticipants(data);
			final EventData eventData = data;
			// The calendar id is resolved once, when the data is set, and captured as cID for the
			// touch listener; SDK_INT above 18 means API 19 or later.
			final SPlannerNativeDataHandler spl = new SPlannerNativeDataHandler(GUIController.getGuiControllerInstance().getApplicationContext());
			long calendarID;
			if(Build.VERSION.SDK_INT > 18){
				calendarID = spl.getCurrentCalendarIdKitkat(mContext);
			}else{
				calendarID = spl.getCurrentCalendarId(mContext);
			}
			final long cID = calendarID;
			// Any touch on the container is consumed by returning true, but only ACTION_DOWN acts:
			// it retires the widget, hides the buttons and opens the calendar.
			findViewById(R.id.calendar_event_container).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						
						retire();
						mButtonContainer.setVisibility(View.GONE);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						try {
							// An event without an id under the plain save action is inserted
							// first. Calendar id, start and end millis, the current time zone,
							// title and any non-empty location go into Events, and the returned
							// URI is then opened with an insert intent.
							if (eventData.getId().isEmpty()&& actionName.equalsIgnoreCase("Confirm Save Event")) {
								
								 ContentValues values = new ContentValues();
					                Uri eventUri = CalendarContract.Events.CONTENT_URI;
					                values.put(Events.CALENDAR_ID, cID);
	               				    values.put(Events.DTSTART, eventData.getStartDateTime().getTime());
					                values.put(Events.DTEND, eventData.getEndDateTime().getTime());
					                values.put(Events.EVENT_TIMEZONE, Time.getCurrentTimezone());
					                values.put(Events.TITLE, eventData.getSubject());
					                if (eventData.getLocation() != null && !eventData.getLocation().isEmpty()) {
					                	values.put(Events.EVENT_LOCATION, eventData.getLocation());
					                }
					                Uri newEventUri = mContext.getContentResolver().insert(eventUri, values);

					                intent = new Intent(Intent.ACTION_INSERT);
					    			intent.setType("vnd.android.cursor.item/event");
					    			intent.setData(Uri.parse(String.valueOf(newEventUri)));
					    			intent.putExtra("beginTime", eventData.getStartDateTime().getTime());
					    			intent.putExtra("endTime", eventData.getEndDateTime().getTime());
									mContext.startActivity(intent);
							} else {
								// In every other case an existing event opens in the calendar
								// app's detail activity. The confirmed-save action uses
								// SPlannerNativeDataHandler.tempEventID as the data; others use
								// the event's own id.
								intent = new Intent(Intent.ACTION_VIEW);
								intent.setClassName("com.android.calendar", "com.android.calendar.detail.EventInfoActivity");
								intent.setType("vnd.android.cursor.item/event");
								if(actionName.equalsIgnoreCase("Confirm Save Event - Confirmed")){
									intent.setData(Uri.parse(String.valueOf(SPlannerNativeDataHandler.tempEventID))); 
								}else{
									intent.setData(Uri.parse(String.valueOf(eventData.getId()))); 
								}
								intent.putExtra("beginTime", eventData.getStartDateTime().getTime());
				    			intent.putExtra("endTime", eventData.getEndDateTime().getTime());
								mContext.startActivity(intent);
							}
						} catch (ActivityNotFoundException e) {
				    		// If the detail activity is missing, the same intent is retargeted to
				    		// another activity class and retried; a second failure is only
				    		// printed.
				    		intent.setClassName("com.android.calendar", "com.android.calendar.EventInfoActivity");
				    		try {
				    			mContext.startActivity(intent);
				    		} catch (ActivityNotFoundException e2) {
				    			e2.printStackTrace();
				    		}
						}
					}				
					return true;
				}
				});
			}

			// These finished or informational actions hand the data back to DataManager at once,
			// with no buttons shown.
			if(actionName.equalsIgnoreCase("Confirm Save Event - Confirmed")||
					actionName.equalsIgnoreCase("Confirm Save Event - Confirmed Participant")||
					actionName.equalsIgnoreCase("Delete Event")||
					actionName.equalsIgnoreCase("Delete Event - Confirmed")||
					actionName.equalsIgnoreCase("Delete Event - Not Organizer")||
					actionName.equalsIgnoreCase("Delete Recurring Event - Delete One")||
					actionName.equalsIgnoreCase("Delete Event - Reoccurring")||
					actionName.equalsIgnoreCase("Change Event - Dismiss Reminder")){

				DataManager.getInstance().dataActionExecutor(211, calendarData, null);
			}

			// These actions need a user decision, so the Save and Cancel buttons are shown and
			// their listeners are replaced.
			if(actionName.equalsIgnoreCase("Confirm Save Event")||
					actionName.equalsIgnoreCase("Confirm Save Event - Overlap")||
					actionName.equalsIgnoreCase("Confirm Save Event - Reoccurring")||
					actionName.equalsIgnoreCase("Add Participant - One Match")||
					actionName.equalsIgnoreCase("Add Participant - Contact")||
					actionName.equalsIgnoreCase("Add Participant - Group")||
					actionName.equalsIgnoreCase("Change Event - One Match")||
					actionName.equalsIgnoreCase("Change Event - Overlap")){

				mButtonContainer.setVisibility(View.VISIBLE);
				if(mBtnSave != null){
					mBtnSave.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Save reports a click carrying the confirmed-save command, sends the
							// current data with code 211 and hides the buttons.
							userButtonclick = new UserClickEventDetails("Calendar", "sendCommand", "Confirm Save Event - Confirmed");
							handleUserClickEvents(userButtonclick);
							DataManager.getInstance().dataActionExecutor(211, mCalendarDAta, null);
							mButtonContainer.setVisibility(View.GONE);
						}
					});
				}

				if( mBtnCancel != null){
					mBtnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Cancel reports a system cancel click, then sends the same data the
							// same way as Save.
							userButtonclick = new UserClickEventDetails("System", "sendCommand", "System Cancel");
							handleUserClickEvents(userButtonclick);
							DataManager.getInstance().dataActionExecutor(211, mCalendarDAta, null);
							mButtonContainer.setVisibility(View.GONE);
						}
					});
				}
			}
		}
	}

	/**
	 * Sets day and month in the textView.
	 * @param data
	 */
	private void setDayMonthWeek(EventData data) {
		//Day of week, 1 = Sunday and so on.
		Calendar c = Calendar.getInstance(); 
		// Calendar months are zero-based, so month number "3" becomes index 2. Year, month and day
		// must all parse as integers.
		c.set(Integer.parseInt(data.getYear()), Integer.parseInt(data.getMonthNum()) - 1, Integer.parseInt(data.getDay()));
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		
		//Fetch Day, Month and Week as per locale
		Resources res = VoiceServicePlatformApp.getAppContext().getResources();
		String[] days = res.getStringArray(R.array.days);
		// DAY_OF_WEEK runs 1 (Sunday) to 7, so days[0] must be Sunday; MONTH runs 0 to 11 and
		// indexes months directly.
		String weekDay = days[dayOfWeek - 1];
				
		String day = data.getDay();
		
		int monthOfYear = c.get(Calendar.MONTH);
		String[] monthname = res.getStringArray(R.array.months);
		String month = monthname[monthOfYear];
		
		// Single-digit days are zero-padded, so "7" shows as "07".
		if(day.length() == 1){
			day = "0" + day;
		}
		
		mDay.setText(day);
		// Only the first character is upper-cased; the rest of the localized name is kept as is.
		mMonth.setText(month.substring(0, 1).toUpperCase() + month.substring(1));
		mWeek.setText(weekDay.substring(0, 1).toUpperCase() + weekDay.substring(1));
	}

	/**
	 * Sets subject in the textView
	 * @param data
	 */
	private void setTitle(EventData data) {
		
		// A null or empty subject shows the localized no-title string.
		if(data.getSubject()!= null && !data.getSubject().equalsIgnoreCase("")){
			mTitle.setText(data.getSubject());
		}else{
			mTitle.setText(mContext.getString(R.string.no_title));
		}
	}

	/**
	 * Sets Duration in the textView
	 * @param data
	 */
	private void setDuration(EventData data) {
		// Only this exact one-day duration string shows the all-day label. Otherwise the text is
		// built as "start - end", and the start call must come first because it resets mDuration.
		if(data.getDuration().equalsIgnoreCase("0y, 0.0m, 1d, 0h, 0m, 0s")){
			mTime.setText(R.string.all_day);
		}
		else {
			setEventTime(data, 1);
			setEventTime(data, 2);
			mTime.setText(mDuration);
		}
	}

	/**
	 * Sets Time in the textView
	 * @param data
	 */
	private void setEventTime(EventData data, int type) {
		
		// Formats the start (type 1) or end (type 2) time on a 12-hour clock and builds mDuration
		// from it.
		String hour12HourFormat;
		Calendar cal = Calendar.getInstance();
		// If the selected time is null, cal keeps the current time.
		if(type == 1 && data.getStartDateTime() != null)
			cal.setTimeInMillis(data.getStartDateTime().getTime());
		else if(type == 2 && data.getEndDateTime() != null)
			cal.setTimeInMillis(data.getEndDateTime().getTime());
		
		String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		String minute =String.valueOf(cal.get(Calendar.MINUTE));
		if(minute.length()==1){
			minute = "0" + minute;
		}

		int mHour = Integer.parseInt(hour);

		// Hours 13–23 drop 12, 0 becomes 12 and 12 stays as it is. So 14:05 gives "2:05" and 00:30
		// gives "12:30".
		if(mHour > 12){
			hour12HourFormat = String.valueOf(mHour -12);
		}else if(mHour == 0){
			hour12HourFormat = "12";
		}else{
			hour12HourFormat = String.valueOf(mHour);
		}
		
		// For ko-KR, ja-JP and zh-CN the am/pm marker goes before the hour; elsewhere it follows
		// the minutes with no space. Hour 12 counts as pm and hour 0 as am, so 14:05 gives "2:05"
		// plus the pm string in most locales, and the pm string plus "2:05" in those three.
		if (!(DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale()
				.equalsIgnoreCase("ko-KR")) && !(DeviceInfo.getInstance
						(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ja-JP"))
						 && !(DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase
								 ("zh-CN"))) {

			if(mHour > 12){
				minute = minute+getResources().getString(R.string.pm);
			}
			else if(mHour == 0){
				minute = minute+ getResources().getString(R.string.am);
			}else if(mHour == 12){
				minute = minute+ getResources().getString(R.string.pm);
			}else{
				minute = minute+ getResources().getString(R.string.am);
			}
		}else{
			if(mHour > 12){
				hour12HourFormat = getResources().getString(R.string.pm) + hour12HourFormat;
			}
			else if(mHour == 0){
				hour12HourFormat = getResources().getString(R.string.am) + hour12HourFormat;
			}else if(mHour == 12){
				hour12HourFormat = getResources().getString(R.string.pm) + hour12HourFormat;
			}else{
				hour12HourFormat = getResources().getString(R.string.am) + hour12HourFormat;
			}

		}

		// Type 1 starts the string and ends it with " - "; type 2 appends the end time. Any other
		// type leaves mDuration unchanged.
		if(type == 1){
			mDuration = hour12HourFormat+ ":" + minute + " - ";
		}else if(type == 2){
			mDuration = mDuration + hour12HourFormat+ ":" + minute;
		}
	}

	/**
	 * Sets location name in the textView
	 * @param data
	 */
	private void setLocation(EventData data) {

		String location = data.getLocation();

		// A null or empty location hides the whole location row.
		if(location == null || location.isEmpty()){
			mRowLocation.setVisibility(View.GONE);
		}
		else {
			mRowLocation.setVisibility(View.VISIBLE);
			mLocation.setText(location);
		}
	}

	/**
	 * Sets participant list in the textView
	 * @param data
	 */
	private void setParticipants(EventData data) {
		ArrayList<EventContactData> eventContactList = data.getContactList();

		// With no participants both the row and its divider line are hidden and the old text is
		// cleared.
		if(eventContactList == null || eventContactList.size() == 0){
			mRowParticipantsline.setVisibility(View.GONE);
			mRowParticipants.setVisibility(View.GONE);
			mAttendee.setText("");
		}
		else {
			mRowParticipantsline.setVisibility(View.VISIBLE);
			mRowParticipants.setVisibility(View.VISIBLE);
			
			StringBuilder s = new StringBuilder();
			// All names but the last are followed by ", ", so A, B and C become "A, B, C".
			int attendeesSize = eventContactList.size()-1;
			for(int i=0; i < attendeesSize; i++){
				s.append(eventContactList.get(i).getName());
				s.append(", ");
			}
			s.append(eventContactList.get(attendeesSize).getName());
			mAttendee.setText(s);
			

			/*  Set the height of the event_participant textView for multiple lines(i.e line >1)
			 * 
			 * 	1. Set the height for a single line = participantsLine
			 * 	2. Check the number of lines = str.length()/30(30 is the no. of characters a line can accommodate) + 1
			 * 	3. If number of lines is > 1 than set height = number of lines * participantsLine 
			 */
			int lineCount = (mAttendee.getText().length()/30);

			// Line count assumes 30 characters per line. A 65-character list gives 65/30 = 2, so
			// the height is (2+1)*55 = 165. Under 30 characters the height is set to a single
			// line of participantsLine.
			if(lineCount > 0){
				mAttendee.setHeight((lineCount + 1) * participantsLine);
			}else{
				mAttendee.setHeight(participantsLine);
			}
		}
	}

	@Override
	public int getWidgetId() {
		// Fixed id identifying this widget type.
		return 1;
	}

	@Override
	public void onRetireWidget(Object data) {
		
		
	}

	@Override
	public int getApplicationId() {
		return mAppId;
	}



	@Override
	public void onClick(View v) {
		
	}
	 @Override
		public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {

			DataManager.getInstance().sendUserClickEvent(211,mClickEventDetails);

		}
	
}
