package com.samsung.voiceserviceplatform.database;

import android.text.format.Time;

import java.util.StringTokenizer;

/**
 * Holds one alarm as stored in the database. Days are kept as a bitmask built from the
 * AlarmConstants day masks, and the time as a string in either "hh:mm" or "hhmm" form.
 */
public final class Alarm {
	/**
	 * The alarm name.
	 */
	private String mAlarmName;
	
	/**
	 * The alarm status.
	 */
	private int mActive;
	
	/**
	 * The alarm repeating flag.
	 */
	private int mRepeating;
	
	/**
	 * The alarm time, either {@code hh:mm} or {@code hhmm}.
	 */
	private String mTime;
	
	/**
	 * The alarm day bitmask.
	 */
	private long mDayMask;
	
	/**
	 * The hour and minute of the alarm time.
	 */
	private String[] mHourMin = new String[2];
	
	/**
	 * The numeric identifier for the alarm.
	 */
	private int mId;
	
	/** The alarm alert time */
	private long mAlertTime;

	public Alarm() {
	}

	Alarm(int mid, String active, String alarmName, String alarmTime, String days, String repeatFlag) 
	{
		mId = mid;
		mActive = AlarmConstants.ON.equals(active)?1:0;
		mAlarmName = alarmName;
	    mTime = alarmTime;
		// mTime must be set before this line: with an empty day string the mask depends on whether
		// the alarm time is still ahead today.
		mDayMask = addDayFromDaysCanonicalForm(days);
		mRepeating = AlarmConstants.ON.equals(repeatFlag)?1:0;
		
	}
	
	public int getId() {
		return mId;
	}
	
	public void setId(int id) {
		mId = id;
	}
	
	public int getActive() {
		return mActive;
	}
	
	public void setActive(int active) {
		mActive = active;
	}

	public String getName() {
		return mAlarmName;
	}

	public void setName(String name) {
		mAlarmName = name;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		mTime = time;
	}
	
	public void setAlertTime(long alerttime) {
		mAlertTime = alerttime;
	}
	
	/**
	 * "07:30" splits into ["07","30"] and gives 7. "0730" parses to 730, and 730 / 100 gives 7.
	 */
	public int getHour() {
		
		if (mTime.contains(AlarmConstants.COLON)) {
			mHourMin = mTime.split(AlarmConstants.COLON);
		} else {
			int mHourMinute = Integer.parseInt(mTime);
			// Only slot 0 is written, so getMinute fills slot 1 itself. After a colon split, this
			// writes into the array that split returned.
			mHourMin[0] = String.valueOf(mHourMinute / 100);
		}
		return Integer.parseInt(mHourMin[0]);
	}
		
	public int getMinute() {
		if (mTime.contains(AlarmConstants.COLON)) {
			mHourMin = mTime.split(AlarmConstants.COLON);
		} else {
			int mHourMinute = Integer.parseInt(mTime);
			// 730 % 100 gives 30.
			mHourMin[1] = String.valueOf(mHourMinute % 100);
		}
		return Integer.parseInt(mHourMin[1]);
	}
	
	public long getDayMask() {
		return mDayMask;
	}

	public void setDayMask(int daymask) {
		mDayMask = daymask;
	}
	
	public void setDay(String days) {
		mDayMask = addDayFromDaysCanonicalForm(days);
	}
	
	public int isRepeating() {
		return mRepeating;
	}

	public void setRepeating(int repeating) {
		mRepeating = repeating;
	}
	
	/**
	 * Adds a single day in a alarm day mask.
	 * @param day day in integer
	 * @return daymask specific to alarm day encoding
	 */		
	private static int addDayToAlarm(int day) {

		int daymask = 0;
		switch (day) {
			case AlarmConstants.ALARM_SUNDAY:
				daymask |= AlarmConstants.SUNDAY_MASK;
				break;
			case AlarmConstants.ALARM_MONDAY:
				daymask |= AlarmConstants.MONDAY_MASK;
				break;
			case AlarmConstants.ALARM_TUESDAY:
				daymask |= AlarmConstants.TUESDAY_MASK;
				break;
			case AlarmConstants.ALARM_WEDNESDAY:
				daymask |= AlarmConstants.WEDNESDAY_MASK;
				break;
			case AlarmConstants.ALARM_THURSDAY:
				daymask |= AlarmConstants.THURSDAY_MASK;
				break;
			case AlarmConstants.ALARM_FRIDAY:
				daymask |= AlarmConstants.FRIDAY_MASK;
				break;
			case AlarmConstants.ALARM_SATURDAY:
				daymask |= AlarmConstants.SATURDAY_MASK;
				break;
		}
		return daymask;
	}

	/**
	 * Helper function to convert day in string to integer.
	 * @param weekDay full day name, e.g. "Sunday"
	 * @return day in integer, or -1 if unknown
	 */
	private static int convertDayOfWeekToInt(String weekDay) {
		int dayOfWeek;
		
		if (weekDay.equalsIgnoreCase(AlarmConstants.ALARM_TTS_SUNDAY)) {
			dayOfWeek = AlarmConstants.ALARM_SUNDAY;
		}
		else if (weekDay.equalsIgnoreCase(AlarmConstants.ALARM_TTS_MONDAY)) {
			dayOfWeek = AlarmConstants.ALARM_MONDAY;
		}
		else if (weekDay.equalsIgnoreCase(AlarmConstants.ALARM_TTS_TUESDAY)) {
			dayOfWeek = AlarmConstants.ALARM_TUESDAY;
		}
		else if (weekDay.equalsIgnoreCase(AlarmConstants.ALARM_TTS_WEDNESDAY)) {
			dayOfWeek = AlarmConstants.ALARM_WEDNESDAY;
		}
		else if (weekDay.equalsIgnoreCase(AlarmConstants.ALARM_TTS_THURSDAY)) {
			dayOfWeek = AlarmConstants.ALARM_THURSDAY;
		}
		else if (weekDay.equalsIgnoreCase(AlarmConstants.ALARM_TTS_FRIDAY)) {
			dayOfWeek = AlarmConstants.ALARM_FRIDAY;
		}
		else if (weekDay.equalsIgnoreCase(AlarmConstants.ALARM_TTS_SATURDAY)) {
			dayOfWeek = AlarmConstants.ALARM_SATURDAY;
		}
		else {
			dayOfWeek = -1;
		}
		
		return dayOfWeek;
	}
	
	/**
	 * Adds days in a alarm day mask.
	 * @param days space-separated day names; if empty, the next day on which the alarm time occurs is used
	 * @return daymask specific to alarm day encoding
	 */
	long addDayFromDaysCanonicalForm(String days) {
		long daymask = 0;
		int weekDay;
		if (days.length() == 0) {
			Time t = new Time();
			t.setToNow();
			if (isHourMinuteLaterThanNow()) {
				weekDay = t.weekDay;
			} else {
				// If the time has passed today, use tomorrow. Saturday (6) wraps to Sunday (0),
				// which becomes ALARM_SUNDAY (1) and SUNDAY_MASK.
				weekDay = (t.weekDay + 1) % 7; 
			}
			// Time.weekDay is 0-based, alarm days are 1-based
			weekDay = addDayToAlarm(weekDay + 1);
			daymask |= weekDay;
			return daymask;
		}
		
		// StringTokenizer treats runs of spaces as one separator, so empty tokens never reach the
		// lookup.
		StringTokenizer dayTokens = new StringTokenizer(days, AlarmConstants.SPACE);
		while (dayTokens.hasMoreTokens()) {
			
			String stringDayOfWeek = dayTokens.nextToken();
			int dayOfWeekInt = convertDayOfWeekToInt(stringDayOfWeek);
			if (dayOfWeekInt != -1) {
				weekDay = addDayToAlarm(dayOfWeekInt);
				daymask |= weekDay;
			}
		}
		return daymask;
	}
	
	/**
	 * The comparison is strict: an alarm set for the current minute counts as not later, so the
	 * empty-day case picks tomorrow.
	 */
	private boolean isHourMinuteLaterThanNow() {
		Time t = new Time();
		t.setToNow();
		if (t.hour < getHour()) {
			return true;
		} else if (t.hour == getHour() && t.minute < getMinute()) {
			return true;
		}
		
		return false;
	}
}
