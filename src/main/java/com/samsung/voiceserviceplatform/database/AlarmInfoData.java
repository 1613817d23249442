/*
 * Carries one alarm or alarm query, mostly as strings, together with the action that produced it.
 * setDay uses that action name to keep an empty day, fill in today or tomorrow from the hh:mm
 * time, or turn day numbers 1 to 7 into full day names. The action name and time must therefore be
 * set before the day, which is the order the nine-argument constructor uses. setEndTime and
 * setStartTime cut the day of month and HH:mm out of timestamp strings into numbers such as 930,
 * and setStartTime compares both days, so the end must be set first.
 */
package com.samsung.voiceserviceplatform.database;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class AlarmInfoData {
	private String mActionName;
	private String mActionType;
	private String mId;
	private String mName;
	private String mRecurrence;
	private String mTime;
	private String mActive;
	private String mDay;
	private String startDay;
	private String endDay;	
	private CalendarData.EventData eventData;
	private long mStartTime1;
	private long mEndTime1;
	private String timeForAMPM;
	private int ampmambiguous;
	private int allAlarmStatus;
	private boolean mWeekendAlarms = false;
	
	private ArrayList<Alarm> entries = null;

	public AlarmInfoData() {
	}

	public AlarmInfoData(String actionName) {
		this.setActionName(actionName);
	}

	public AlarmInfoData(String Id, String name, String recurrence, String time, 
			String active, String day, String actionName, String actionType, CalendarData.EventData eventData) 
	{

		this.setActionName(actionName);
		this.setActionType(actionType);
		this.setId(Id);
		this.setName(name);
		this.setRecurrence(recurrence);
		this.setTime(time);
		this.setState(active);
		this.setDay(day);
		this.setEventData(eventData);
	}
	
	public CalendarData.EventData getEventData() {
		return this.eventData;
	}
	
	public void setEventData(CalendarData.EventData data) {
		this.eventData = data;
	}
	
	public ArrayList<Alarm> getEntries() {
		return entries;
	}

	public void setEntries(ArrayList<Alarm> entries) {
		// The new list is replaced at once, so entries ends up as the caller's own list, shared in
		// both directions, and null if null is passed.
		this.entries = new ArrayList<Alarm>();
		this.entries = entries;
	}
	
	public String getId() {
		return mId;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getRecurrence() {
		return mRecurrence;
	}

	public void setRecurrence(String mRecurrence) {
		this.mRecurrence = mRecurrence;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String mTime) {
		this.mTime = mTime;
	}

	public String getState() {
		return mActive;
	}

	public void setState(String state) {
		this.mActive = state;
	}

	public String getDay() {
		return mDay;
	}

	public void setDay(String mDay) {
		
		// Branch order matters: the first two tests keep an empty day for the set-day, set-time
		// and get-time actions, the third fills in a day, and the last converts digits. With a day
		// other than empty or "N/A", the tests short-circuit before mActionName is read; otherwise
		// the action name must be set first.
		if ((mDay.length() == 0) && ((mActionName.equalsIgnoreCase(AlarmConstants.ALARM_SET_DAY)) || (mActionName.equalsIgnoreCase(AlarmConstants.ALARM_SET_TIME)))) {
			this.mDay = mDay;
		}
		else if ((mDay.length() == 0) && (mActionName.equalsIgnoreCase(AlarmConstants.ALARM_GET_TIME))) {
			this.mDay = mDay;
		} else if ((mDay.length() == 0 || mDay.equalsIgnoreCase("N/A")) &&
				(mActionName.equalsIgnoreCase(AlarmConstants.ALARM_SAVE_ALARM) || mActionName.equalsIgnoreCase(AlarmConstants.ALARM_SET_ALARM) || mActionName.equalsIgnoreCase(AlarmConstants.ALARM_CHECK_AM_PM_REQUEST))) {
			// No day given: use today if the alarm time is still ahead, otherwise tomorrow
			Time t = new Time();
			t.setToNow();
			int weekDay;
			// This needs mTime in hh:mm form. At 22:10 on a Saturday (weekDay 6) with an alarm at
			// 07:00, the time has passed, so weekDay becomes (6 + 1) % 7 = 0 and day 1 gives
			// "Sunday".
			if (isHourMinuteLaterThanNow()) {
				weekDay = t.weekDay;
			} else {
				weekDay = (t.weekDay + 1) % 7;
			}

			this.mDay = convertIntToDayOfWeek(weekDay + 1);
		} else {	
			String regex = "[0-9]+";
			// A single run of digits such as "3" becomes "Tuesday". A number outside 1 to 7
			// becomes an empty string, and one too long for an int keeps its digits because the
			// exception is caught.
			if (!mDay.contains(" ") && mDay.matches(regex))
			{
				try {
					mDay = convertIntToDayOfWeek(Integer.parseInt(mDay));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			else 
			{
				String[] daysList;
				// A list split on commas or spaces, for example "2,4", becomes "Monday Wednesday "
				// with a space after every token; a token that is not a number adds only its
				// space.
				if (mDay.contains(","))
				{
					daysList = mDay.split(",");
				}
				else
				{
					daysList = mDay.split(" ");
				}
				StringBuilder returnStr = new StringBuilder();
				for (int index = 0; index < daysList.length; ++index)
				{
					try {
						returnStr.append(convertIntToDayOfWeek(Integer.parseInt(daysList[index])));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					returnStr.append(" ");	
				}				
				mDay = returnStr.toString();
			}
			this.mDay = mDay;
		}
	}
	
	/**
	 * True only when the alarm's hh:mm is strictly later than the current minute, so an alarm set
	 * for the current minute counts as passed and rolls to the next day.
	 */
	private boolean isHourMinuteLaterThanNow() {
		Time t = new Time();
		t.setToNow();
		boolean result = false;
		
		String[] mHourMinute = mTime.split(":");

		int mHour = Integer.parseInt(mHourMinute[0]);
		int mMinute = Integer.parseInt(mHourMinute[1]);
		
		if (t.hour < mHour) {
			result = true;
		} else if (t.hour == mHour && t.minute < mMinute) {
			result = true;
		}
		
		return result;
		
	}
	
	private String convertIntToDayOfWeek(int dayOfWeek) {
		String weekDay = "";
		switch (dayOfWeek) {
			case AlarmConstants.ALARM_SUNDAY:
				weekDay = AlarmConstants.ALARM_TTS_SUNDAY; 
				break;
			case AlarmConstants.ALARM_MONDAY:
				weekDay = AlarmConstants.ALARM_TTS_MONDAY;
				break;
			case AlarmConstants.ALARM_TUESDAY:
				weekDay = AlarmConstants.ALARM_TTS_TUESDAY;
				break;
			case AlarmConstants.ALARM_WEDNESDAY:
				weekDay = AlarmConstants.ALARM_TTS_WEDNESDAY;
				break;
			case AlarmConstants.ALARM_THURSDAY:
				weekDay = AlarmConstants.ALARM_TTS_THURSDAY;
				break;
			case AlarmConstants.ALARM_FRIDAY:
				weekDay = AlarmConstants.ALARM_TTS_FRIDAY;
				break;
			case AlarmConstants.ALARM_SATURDAY:
				weekDay = AlarmConstants.ALARM_TTS_SATURDAY;
				break;
		}
		
		return weekDay;
	}

	public String getActionName() {
		return mActionName;
	}

	public void setActionName(String mActionName) {
		this.mActionName = mActionName;
	}

	public String getActionType() {
		return mActionType;
	}

	public void setActionType(String mActionType) {
		this.mActionType = mActionType;
	}

	public void setStartTime(String startTime) {
		
		// Expects a yyyy-MM-dd HH:mm timestamp: the first '-' sits at index 4, so j + 4 to j + 6
		// is the two-digit day of month, kept as text for the comparison below.
		int j = startTime.indexOf("-");
		startDay = startTime.substring(j+4, j+6);
		
		 String dateStartTime = startTime.split(" ")[0];
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 Date date = null;
		 Integer dayInt = 0;
		try {
			date = sdf.parse(dateStartTime);
			Calendar  c = Calendar.getInstance();  
			c.setTime(date);
			// Calendar.DAY_OF_WEEK is already 1 for Sunday to 7 for Saturday, the numbering setDay
			// converts; if the parse fails, dayInt stays 0 and the day becomes empty.
			dayInt = c.get(Calendar.DAY_OF_WEEK);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 setDay(String.valueOf(dayInt));
	  	 
		  int i = startTime.lastIndexOf("-");
		  // The last '-' comes before dd, so i + 4 to i + 9 is HH:mm, and removing the colon gives
		  // a number such as 930 for 09:30.
		  mStartTime1 = Integer.parseInt(startTime.substring(i+4, i+9).replace(":", "")) ;
	
		  // This reads mEndTime1, so setEndTime must run first; a span from 00:00 to 12:00 ends up
		  // as 0 to 1159.
		  if (mStartTime1 == 0 && mEndTime1 == 1200) {
			  mEndTime1 = 1159;
		  }
		  
		  // True when the day-of-month fields differ in either direction. endDay must already be
		  // set, since a null endDay reaches Integer.parseInt and throws.
		  if (!startDay.equalsIgnoreCase(endDay) && ((Integer.parseInt(endDay) - Integer.parseInt(startDay)) >= 1)) {
			  mWeekendAlarms = true;
		  } else if (!startDay.equalsIgnoreCase(endDay)  && ((Integer.parseInt(startDay) - Integer.parseInt(endDay)) >= 1)) {
			  	mWeekendAlarms = true;
		  } else {
			  mWeekendAlarms=false;
		  }
	}

	public long getStartTime() {
		return mStartTime1;
	}

	public void setEndTime(String endTime) {

		int j = endTime.indexOf("-");
		endDay = endTime.substring(j+4, j+6);
		
		int i = endTime.lastIndexOf("-");
		  
		String time = endTime.substring(i+4, i+9);
		// An end of midnight is stored as 2400 instead of 0, so it stays above any start time;
		// 23:45 gives 2345.
		if (time.equalsIgnoreCase("00:00")) {
			time = "24:00";
		}
		mEndTime1 = Integer.parseInt(time.replace(":", ""));
	}

	public long getEndTime() {
		return mEndTime1;
	}
	
	public boolean getIsmWeekendAlarms() {
		return mWeekendAlarms;
	}

	public int getAmpmambiguous() {
		return ampmambiguous;
	}

	public void setAmpmambiguous(int ampmambiguous) {
		this.ampmambiguous = ampmambiguous;
	}
	
	public String getTimeForAMPM() {
		return timeForAMPM;
	}

	public void setTimeForAMPM(String timeForAMPM) {
		  int i = timeForAMPM.lastIndexOf("-");
		  // Takes HH:mm after the last '-' as setStartTime does, stores it as text and writes
		  // midnight as "24:00".
		  String time = timeForAMPM.substring(i+4, i+9);
		  this.timeForAMPM = time;
		  if (this.timeForAMPM.equalsIgnoreCase("00:00")) {
			  this.timeForAMPM = "24:00";
		  }
	}
	
	public int getAllAlarmStatus() {
		return allAlarmStatus;
	}
	
	public void setAllAlarmStatus(int allAlarmStatus) {
		this.allAlarmStatus = allAlarmStatus;
	}
}
