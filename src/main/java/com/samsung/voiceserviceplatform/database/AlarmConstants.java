/*
 * Holds the fixed strings and numbers that the alarm data classes share: action names, map keys,
 * separators, tag names and the two encodings of a weekday. Alarm reads full day names such as
 * "Monday" into the day numbers 1 to 7. It then maps each number to one bit of the day masks and
 * ORs the bits into a single value. AlarmInfoData goes the other way: it turns day numbers back
 * into those full names and uses the action names to decide how an empty day is filled in. A day's
 * number, mask and name must therefore stay in step.
 */
package com.samsung.voiceserviceplatform.database;

public final class AlarmConstants {
	
	//DATA TYPES
	public static final String DATATYPE_ALARM = "Alarm";
	/**
	 * ALARM_EXISTING_SINGLE is a prefix of ALARM_EXISTING, so a startsWith or contains test for
	 * the single form also matches the plural one; only equals tells them apart.
	 */
	public static final String DATATYPE_ALARM_LIST = "Alarm List";
	public static final String ALARM_NO_CONFLICTS = "No Conflicts";
	public static final String ALARM_EXISTING = "Existing Alarms";
	public static final String ALARM_EXISTING_SINGLE = "Existing Alarm";
	public static final String ALARM_NOT_EXISTING = "No Alarms";

	public static final String ALARM_EXISTING_ONLY_ONE = "One Alarm";
	public static final String ALARM_AGENT = "Alarm";
	
	//CURRENT ACTIONS
	public static final String ALARM_DELETE_ALARM_CONFIRMED = "Delete Alarm - Confirmed";
	/**
	 * AlarmInfoData.setDay checks the action name against ALARM_SAVE_ALARM, ALARM_SET_ALARM and
	 * ALARM_CHECK_AM_PM_REQUEST, ignoring case. For these actions an empty or "N/A" day is
	 * replaced by today if the alarm time is still ahead, otherwise by tomorrow.
	 */
	public static final String ALARM_SAVE_ALARM = "Save Alarm";
	/**
	 * For ALARM_SET_TIME, ALARM_SET_DAY and ALARM_GET_TIME, setDay keeps an empty day empty
	 * instead of filling one in, so an action name must match one of these, ignoring case, for
	 * that to happen.
	 */
	public static final String ALARM_SET_TIME = "Set Time";
	public static final String ALARM_SET_DAY = "Set Day";
	public static final String ALARM_GET_TIME = "Get Time";
	public static final String ALARM_TURN_ON = "Turn On Alarm";
	public static final String ALARM_TURN_OFF = "Turn Off Alarm";
	public static final String ALARM_SET_ALARM = "Set Alarm";
	public static final String LIST_ALARMS = "List Alarms";
	public static final String LIST_ALARMS_BY_DAY = "List Alarms By Day";
	
	//PREVIOUS ACTIONS
	public static final String ALARM_DO_NOT_SAVE = "Alarm - Do Not Save";
	public static final String CONFIRM_ALL_ALARMS_ON = "Confirm Turn On All Alarms";
	public static final String CONFIRM_ALL_ALARMS_OFF = "Confirm Turn Off All Alarms";
	public static final String ALL_ALARMS_ON = "All Alarms On";
	public static final String ALL_ALARMS_OFF = "All Alarms Off";
	/**
	 * ALARM_ON is lower case, while ON below is "On"; Alarm's constructor compares against ON with
	 * the case-sensitive equals, so passing ALARM_ON there leaves the alarm inactive.
	 */
	public static final String ALARM_ON = "on";
	public static final String ALARM_DELETE_ALL_ALARMS_CONFIRMED = "Delete All Alarms - Confirmed";
	public static final String ALARM_DELETE_ALL_ALARMS_REJECTED = "Delete All Alarms - Rejected";
	public static final String ALARM_CONFIRM_DELETE_ALARMS = "Confirm Delete Alarms";
	public static final String ALARM_CONFIRM_ACTIVATE_ALARM = "Confirm Activate Alarm";
	public static final String ALARM_CONFIRM_ACTIVATE_ALARM_CONFIRM = "Confirm Activate Alarm - Confirm";
	public static final String ALARM_CONFIRM_ACTIVATE_ALARM_REJECT = "Confirm Activate Alarm - Reject";

	
	//NEW ACTIONS
	public static final String ALARM_CHECK_ALARM_TIME_AND_NAME_REQUEST = "Check Alarm Time and Name Request";
	public static final String ALARM_CHECK_ALARM_TIME_AND_NAME_REPLY = "Check Alarm Time and Name Reply";
	public static final String ALARM_CHECK_ALARM_TIME_REQUEST = "Check Alarm Time Request";
	public static final String ALARM_CHECK_ALARM_TIME_REPLY = "Check Alarm Time Reply";
	public static final String ALARM_ON_OFF = "Alarms On Off Request";
	public static final String ALARM_ON_OFF_REPLY = "Alarms On Off Reply";
	public static final String ALL_OFF =  "AllOff";
	public static final String ALL_ON =  "AllOn";
	public static final String ALARM_CHANGE_TIME_REQUEST = "Change Time Request";
	public static final String ALARM_CHANGE_TIME_REPLY = "Change Time Reply";
	public static final String ALARM_CHECK_ALARM_NAME_REQUEST = "Check Alarm Name Request";
	public static final String ALARM_CHECK_ALARM_NAME_REPLY = "Check Alarm Name Reply";
	public static final String TWELVE_HOUR_TIME = "12HourTime";
	public static final String ALARM_CHECK_AM_PM_REQUEST = "Alarms AM PM Request";
	public static final String ALARMS_REQUEST = "Alarms Request";
	public static final String ALARMS_REPLY = "Alarms Reply";
	public static final String ALARM_ARRAY_MULTIPLE = "alarms";
	
	//Partial Data Request and reply
	public static final String ALARMS_BY_TIMESPAN_REQUEST = "Alarms by Timespan Request";
	public static final String ALARMS_BY_TIMESPAN_REPLY = "Alarms by Timespan Reply";
	public static final String ALARM_BY_DAY_REQUEST = "Alarms By Day Request";
	public static final String ALARM_ACTION_ALARMS_BY_DAY_REPLY = "Alarms By Day Reply";
	
	//Keys
	public static final String ALARM_CONFIRMATION = "confirmation";
	public static final String ALARM_REJECTION = "rejection";
	public static final String ALARM_SETTING = "setting";
	public static final String ALARM_VALUE = "value";
	public static final String ALARM_STATE = "state";
	public static final String ALARM_DATATYPE = "dataType";
	public static final String ALARM_DATA = "data";
	/**
	 * ALARM_NAME, ALARM_NAME_1 and TAG_ALARMNAME all hold "name", so any of them reads or writes
	 * the same entry in one keyed map.
	 */
	public static final String ALARM_NAME = "name";
	public static final String ALARM_NAME_1 = "name";
	public static final String ALARM_AM_PM_AMBIGUOUS = "ampmambiguous";
	public static final String ALARM_ID_1 = "id";
	public static final String ALARM_ARRAY = "Alarms";
	public static final String ALARM_RECURRENCE = "recurrence";
	public static final String ALARM_TIME = "time";
	public static final String ALARM_DAY = "day";
	public static final String ALARM_DAY_TTS = "dayTTS";
	public static final String ALARM_STATUS = "status";
	
	//Separators
	public static final String COLON = ":";
	/**
	 * Alarm splits an hh:mm time on COLON and tokenises day lists on SPACE, but AlarmInfoData
	 * splits on the literals ":", " " and ",", so changing these two values alters only Alarm's
	 * parsing.
	 */
	public static final String SPACE = " ";
	
	//Page request attributes
	public static final String ALARM_PAGE_END_INDEX = "pageEndIndex";
	public static final String ALARM_PAGE_CURRENT_INDEX = "currentPageIndex";
	public static final String ALARM_PAGE_LIST_INDEX = "listCount";
	
	//MISC ATTRIBUTES
	public static final String ON = "On";
	public static final String OFF = "Off";
	public static final String AM = "AM";
	public static final String PM = "PM";
	public static final String EMPTY = "";
	public static final String ZERO = "0";
	public static final String FOUND = "Found";
	public static final String EMPTY_STR = "Empty";
	
	//Status, next and missed alarm actions
	public static final String ALARM_STATUS_REQUEST = "Alarms Status Request";
	public static final String ALARM_STATUS_REPLY = "Alarms Status Reply";
	public static final String NO_OP_ALARM_NOTIFICATION = "No-op Alarm Notification";
	public static final String NEXT_ALARM_REQUEST = "Next Alarm Request";
	public static final String NEXT_ALARM_REPLY = "Next Alarm Reply";
	public static final String NO_ALARMS_FOUND = "No Alarms Found";
	public static final String MISSED_ALARMS_REQUEST = "Missed Alarms Request";
	public static final String MISSED_ALARMS_REPLY = "Missed Alarms Reply";

	//Alarm attribute tags
	static final String TAG_DAILYBRIEFING = "dailybrief";
	/**
	 * Unlike the public constants, these tag names have package access, so only classes in this
	 * package can refer to them.
	 */
	static final String TAG_NOTIFICATIONTYPE = "notitype";
	static final String TAG_ACTIVATION = "active";
	static final String TAG_SNOOZEDURATION = "snzduration";
	static final String TAG_SNOOZEREPEAT = "snzrepeat";
	static final String TAG_SNOOZEDONECOUNT = "snzcount";
	static final String TAG_SUBDUETONE = "sbdtone";
	static final String TAG_SUBDUEDURATION = "sbdduration";
	static final String TAG_ALARMVOLUME = "volume";
	static final String TAG_REPEATTYPE = "repeattype";
	static final String TAG_ALARMSOUNDTYPE = "alarmsound";
	static final String TAG_ALARMNAME = "name";
	static final String TAG_ALARMTIME = "alarmtime";
	static final String TAG_ALARMALERTTIME = "alerttime";
	static final String TAG_LOCATIONACTIVATE = "locationactive";
	static final String TAG_LOCATIONTEXT = "locationtext";
	static final String TAG_LOCATIONMAP = "map";
	static final String TAG_LATITUDE = "latitude";
	static final String TAG_LONGITUDE = "longitude";
	static final String TAG_SUBDUEURI = "sbduri";
	static final String TAG_SNOOZEACTIVATION = "snzactive";
	static final String TAG_ALARMSOUNDTONE = "alarmtone";
	static final String TAG_SUBDUEACTIVATION = "sbdactive";
	static final String TAG_ALARMSOUNDURI = "alarmuri";
	static final String TAG_CREATETIME = "createtime";
	
	//Day details
	public static final String ALARM_SUN = "Sun";
	public static final String ALARM_MON = "Mon";
	public static final String ALARM_TUE = "Tue";
	public static final String ALARM_WED = "Wed";
	public static final String ALARM_THU = "Thu";
	public static final String ALARM_FRI = "Fri";
	public static final String ALARM_SAT = "Sat";	
	
	//typical days of the week
	public static final int ALARM_SUNDAY = 1; 
	/**
	 * Day numbers run from 1 for Sunday to 7 for Saturday, matching
	 * java.util.Calendar.DAY_OF_WEEK, which AlarmInfoData.setStartTime passes to setDay unchanged.
	 * android.text.format.Time.weekDay counts Sunday as 0, so both classes add 1 to it; for
	 * example, weekDay 3 becomes 4, ALARM_WEDNESDAY.
	 */
	public static final int ALARM_MONDAY = 2; 
	public static final int ALARM_TUESDAY = 3; 
	public static final int ALARM_WEDNESDAY = 4; 
	public static final int ALARM_THURSDAY = 5; 
	public static final int ALARM_FRIDAY = 6; 
	public static final int ALARM_SATURDAY = 7; 
	
	// Day bitmasks, one hex digit per day
	public static final int SUNDAY_MASK    = 0x1000000; 
	/**
	 * Each mask sets the lowest bit of one hex digit, Sunday highest and Saturday lowest, so ORing
	 * days never carries between digits. Monday plus Friday gives 0x100000 | 0x10 = 0x100010, and
	 * all seven give 0x1111111, which still fits in an int.
	 */
	public static final int MONDAY_MASK    = 0x100000; 
	public static final int TUESDAY_MASK   = 0x10000; 
	public static final int WEDNESDAY_MASK = 0x1000; 
	public static final int THURSDAY_MASK  = 0x100; 
	public static final int FRIDAY_MASK    = 0x10; 
	public static final int SATURDAY_MASK  = 0x01; 
	/**
	 * SATURDAY_AND_SUNDAY_MASK is SUNDAY_MASK | SATURDAY_MASK, 0x1000000 | 0x01, so a day mask
	 * equal to it holds exactly the two weekend days.
	 */
	public static final int SATURDAY_AND_SUNDAY_MASK = 0x1000001;

	//typical days of the week
	public static final String ALARM_TTS_SUNDAY = "Sunday"; 
	/**
	 * Alarm.convertDayOfWeekToInt matches these full names ignoring case, and
	 * AlarmInfoData.convertIntToDayOfWeek returns them. Alarm skips any other token, such as
	 * "Mon", when building a mask, so a non-empty day string with no full names yields mask 0.
	 */
	public static final String ALARM_TTS_MONDAY = "Monday"; 
	public static final String ALARM_TTS_TUESDAY = "Tuesday"; 
	public static final String ALARM_TTS_WEDNESDAY = "Wednesday"; 
	public static final String ALARM_TTS_THURSDAY = "Thursday"; 
	public static final String ALARM_TTS_FRIDAY = "Friday"; 
	public static final String ALARM_TTS_SATURDAY = "Saturday";
	
	// Time span keys
	public static final String ALARM_START_TIME = "start24hourtime";
	/**
	 * AlarmInfoData.setEndTime turns an end of 00:00 into 2400, so a span ending at midnight
	 * compares above every start time of the same day.
	 */
	public static final String ALARM_END_TIME = "end24hourtime";
	public static final String ALARM_START_DAY_WEEK = "startdayofweek";		// weekday start
	public static final String ALARM_END_DAY_WEEK = "enddayofweek";		// weekday end

	//Action parameters
	public static final String ALARM_ACTION = "action";
	public static final String ALARM_TYPE = "type";
	
	//Alarm state action names
	public static final String ACTION_ANME_ALARM_ALREADY_ON = "Alarm - Already On";
	public static final String ACTION_ANME_ALARM_ALREADY_OFF = "Alarm - Already Off";
}
