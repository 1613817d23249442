/*
 * Builds two short lists: today's remaining calendar instances, each formatted as a time range,
 * and up to two contacts whose event date falls on today's month and day. getTodayInstances
 * queries the calendar provider and must run before getEventInfo, because it stores the query
 * start and the 12/24-hour setting in fields that getEventInfo reads. getEventInfo then reads
 * every row of that cursor and closes it. getContacts runs its own contacts query through
 * getContactsBirthdays, orders starred contacts and the others, and keeps the first two.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.provider.ContactsContract;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.ContactDescData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ScheduleEventDataHandler {
	private Context mContext;
	private static final String TAG = "PersonalBriefingData";
	public static final Uri INSTANCES_CONTENT_URI = Instances.CONTENT_URI;
	public static final Uri SCHEDULE_CONTENT_URI = Events.CONTENT_URI;
	/**
	 * Display hours of the current row's start and end. They are fields so the all-day check after
	 * formatting can compare them; in 24-hour mode they hold the raw hour.
	 */
	int Hours, Hours1;
	/**
	 * Cap on non-public all-day events, on non-public upcoming timed events, and on the size of
	 * the result of getContacts.
	 */
	private static final int NO_OF_ITEMS = 2;
	private boolean is24HourMode;
	/**
	 * Counters of non-public rows taken by getEventInfo, reset at the start of each call that gets
	 * a non-empty cursor.
	 */
	int alldayCount;
	int normalScheduleCount;
	/**
	 * Set by getTodayInstances to the current time, not midnight. getEventInfo reads it to tell
	 * started events from upcoming ones; it is zero until getTodayInstances runs.
	 */
	long mStartMillis;
	/**
	 * Column order matters: getEventInfo reads title, access level and all-day through indexes 3,
	 * 4 and 5 of this array.
	 */
	private static final String[] INSTANCES_PROJECTIONS = new String[] {
			Instances.EVENT_ID, /* 0 */
			Instances.BEGIN, /* 1 */
			Instances.END, /* 2 */
			Instances.TITLE, /* 3 */
			Instances.ACCESS_LEVEL, /* 4 */
			Instances.ALL_DAY, /* 5 */
	};

	public ScheduleEventDataHandler(Context context) {
		this.mContext = context;
	}

	/**
	 * The query window runs from now to the next local midnight; the midnight start is computed
	 * only to derive the end. Returns the provider cursor, which may be null, sorted by start
	 * time.
	 */
	public Cursor getTodayInstances() {

		Time mStartTime = new Time();
		mStartTime.setToNow();
		mStartTime.hour = 0;
		mStartTime.minute = 0;
		mStartTime.second = 0;
		mStartTime.timezone = Time.getCurrentTimezone();
		// Example: called at 15:20, this holds midnight today, the end becomes midnight tomorrow,
		// and the line after the 24-hour lookup replaces the start with 15:20.
		mStartMillis = mStartTime.normalize(true);
		long mEndMillis = mStartMillis + DateUtils.DAY_IN_MILLIS;
		is24HourMode = get24HourMode(mContext);
		mStartMillis = System.currentTimeMillis();
		Uri.Builder builder = INSTANCES_CONTENT_URI.buildUpon();
		// The two appended ids are the begin and end bounds of the instances range, which the
		// provider uses to expand recurring events.
		ContentUris.appendId(builder, mStartMillis);
		ContentUris.appendId(builder, mEndMillis);
		Uri uri = builder.build();
		// The three alternatives select instances that start inside the window, end inside it, or
		// cover all of it. Hidden calendars are excluded by visible = 1. With a window of 15:20 to
		// 24:00, a 14:00-16:00 meeting matches the second clause, and one from 10:00 to 02:00 the
		// next day matches the third.
		String selection = "( (" + Instances.BEGIN + " >= ? AND "
				+ Instances.BEGIN + " < ? ) OR ( " + Instances.END + " > ? AND "
				+ Instances.END + " <= ? ) OR ( " + Instances.BEGIN + " <= ? AND "
				+ Instances.END + " >= ? ) )  AND visible= 1";
		String[] selectionArgs = { Long.toString(mStartMillis),
				Long.toString(mEndMillis), Long.toString(mStartMillis),
				Long.toString(mEndMillis), Long.toString(mStartMillis),
				Long.toString(mEndMillis) };
		return mContext.getContentResolver().query(uri, INSTANCES_PROJECTIONS,
				selection, selectionArgs, Instances.BEGIN + " ASC");
	}

	/**
	 * Turns each accepted row into a ScheduleEventData holding display text and start and end
	 * millis, in cursor order. Always returns a list, empty for a null or empty cursor, and closes
	 * the cursor it is given, so the caller must not reuse it.
	 */
	public ArrayList<ScheduleEventData> getEventInfo(Cursor cursorInstance) {
		ArrayList<ScheduleEventData> eventList = new ArrayList<ScheduleEventData>();
		if (cursorInstance == null || cursorInstance.getCount() <= 0) {
			return eventList;
		}
		try {
			alldayCount = 0;
			normalScheduleCount = 0;

			while (cursorInstance.moveToNext()) {
				int isAllDay = cursorInstance.getInt(cursorInstance
						.getColumnIndex(INSTANCES_PROJECTIONS[5]));
				int accessLevel = cursorInstance.getInt(cursorInstance
						.getColumnIndex(INSTANCES_PROJECTIONS[4]));
				String startTime = cursorInstance.getString(cursorInstance
						.getColumnIndexOrThrow(Instances.BEGIN));
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(Long.parseLong(startTime));

				// Public events are always taken; otherwise at most NO_OF_ITEMS all-day
				// and NO_OF_ITEMS upcoming events, and none that already started
				if (accessLevel == Instances.ACCESS_PUBLIC
						|| !(((isAllDay == 1) && (alldayCount >= NO_OF_ITEMS))
								|| ((isAllDay == 0) && (cal.getTimeInMillis() > mStartMillis)
										&& (normalScheduleCount >= NO_OF_ITEMS))
								|| ((isAllDay == 0) && (cal.getTimeInMillis() < mStartMillis)))) {

					// A timed row whose start equals mStartMillis exactly passes the filter but is
					// not counted toward the cap below.
					ScheduleEventData seData = new ScheduleEventData();
					String start_ampm = "";
					// In 12-hour mode, hours 12 to 23 are PM and 0 to 11 are AM. In 24-hour mode
					// both suffixes stay empty, so the all-day check still finds them equal.
					if (!is24HourMode) {
						if (cal.getTime().getHours() > 11)
							start_ampm = "PM";
						else
							start_ampm = "AM";
					}
					String start_min = Long.toString(cal.getTime().getMinutes());
					// Adding the char '0' to a String concatenates, so 5 minutes becomes "05".
					if ((cal.getTime().getMinutes() < 10))
						start_min = '0' + start_min;

					String start_hour = Long.toString(cal.getTime().getHours());
					// The 12-hour display maps 13-23 to 1-11 and 0 to 12, and leaves 12 as is:
					// 18:05 gives "6" with PM, 00:30 gives "12" with AM, and 12:00 gives "12" with
					// PM.
					if (!is24HourMode) {
						if (cal.getTime().getHours() > 12)
							Hours = cal.getTime().getHours() % 12;
						else
							Hours = cal.getTime().getHours();
						if (Hours == 0) {
							Hours = 12;
						}
						start_hour = Long.toString(Hours);
					} else {
						Hours = cal.getTime().getHours();
						// The 24-hour display pads single-digit hours, so 7:30 shows as "07".
						if (Hours <= 9) {
							start_hour = '0' + start_hour;
						} else {
							start_hour = Long.toString(Hours);
						}
					}
					seData.setMilli(cal.getTime().getTime());

					// The startTime variable is reused here to hold the END column.
					startTime = cursorInstance.getString(cursorInstance
							.getColumnIndexOrThrow(Instances.END));
					Calendar endCal = Calendar.getInstance();
					endCal.setTimeInMillis(Long.parseLong(startTime));
					String end_ampm = "";
					if (!is24HourMode) {
						if (endCal.getTime().getHours() > 11)
							end_ampm = "PM";
						else
							end_ampm = "AM";
					}
					String end_min = Long.toString(endCal.getTime().getMinutes());
					if ((endCal.getTime().getMinutes() < 10))
						end_min = '0' + end_min;

					String end_hour = Long.toString(endCal.getTime().getHours());
					if (!is24HourMode) {
						if (endCal.getTime().getHours() > 12)
							Hours1 = endCal.getTime().getHours() % 12;
						else
							Hours1 = endCal.getTime().getHours();
						if (Hours1 == 0) {
							Hours1 = 12;
						}
						end_hour = Long.toString(Hours1);
					} else {
						Hours1 = endCal.getTime().getHours();
						if (Hours1 <= 9) {
							end_hour = '0' + end_hour;
						} else {
							end_hour = Long.toString(Hours1);
						}
					}

					// Equal display hour, minute and AM/PM at different instants, such as 00:00 to 00:00
					// the next day, is shown as all day. This applies only when the start falls on
					// today's weekday; otherwise no start text is set.
					if ((Hours == Hours1) && start_ampm.equals(end_ampm)
							&& (start_min.equalsIgnoreCase(end_min))
							&& (endCal.getTimeInMillis() != cal.getTimeInMillis())) {
						// Only the weekday is compared, not the full date.
						int daycurr = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
						int startday = cal.get(Calendar.DAY_OF_WEEK);
						if (daycurr == startday) {
							seData.setStartDate(mContext.getResources().getString(R.string.all_day));
							seData.setAllday();
						}
					} else {
						// Time is sent to UI in this format: 6:30 PM - 7:15 PM
						seData.setStartDate(start_hour + ":" + start_min + " " + start_ampm
								+ " - " + end_hour + ":" + end_min + " " + end_ampm);
					}
					// End millis are set for every row taken, including the all-day case where no
					// start text may have been set.
					seData.setMilliEnd(endCal.getTime().getTime());

					String title = cursorInstance.getString(cursorInstance
							.getColumnIndex(INSTANCES_PROJECTIONS[3]));
					seData.setTitle(title);
					seData.setType(accessLevel);
					eventList.add(seData);
					// Counters grow only after the row is added, and only for non-public rows, so
					// a public row never uses up a slot. Timed rows starting at or before
					// mStartMillis are not counted.
					if (accessLevel != Instances.ACCESS_PUBLIC) {
						if (isAllDay == 1)
							alldayCount++;
						else if ((isAllDay == 0) && cal.getTimeInMillis() > mStartMillis)
							normalScheduleCount++;
					}
				}
			}
		} finally {
			if (cursorInstance != null) {
				cursorInstance.close();
			}
		}
		return eventList;
	}
	/**
	 * Reads contact Data rows of the event MIME type with type 3, sorted by display name, whose
	 * START_DATE ends in today's month and day. The pattern is built into the SQL as a literal:
	 * today's "MM-dd" of 03-07 gives '%-03-07', which matches any START_DATE ending in -03-07,
	 * whatever its year.
	 */
	private Cursor getContactsBirthdays() {
		Uri uri = ContactsContract.Data.CONTENT_URI;
		String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Data.CONTACT_ID, ContactsContract.Data._ID,
				ContactsContract.Contacts.STARRED, ContactsContract.Contacts.TIMES_CONTACTED,
				ContactsContract.CommonDataKinds.Event.START_DATE };

		Calendar cal = Calendar.getInstance();
		String date = DateFormat.format("MM-dd", cal).toString();
		date = "'%" + "-" + date + "'";

		String where = ContactsContract.Data.MIMETYPE + "= ? AND "
				+ ContactsContract.CommonDataKinds.Contactables.TYPE + " IN ( 3 ) " + " AND "
				+ ContactsContract.CommonDataKinds.Event.START_DATE + " LIKE " + date;
		String[] selectionArgs = new String[] { ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE };
		String sortOrder = ContactsContract.Contacts.DISPLAY_NAME;

		Cursor contactCursor = mContext.getContentResolver().query(uri, projection, where,
				selectionArgs, sortOrder);
		return contactCursor;
	}

	/**
	 * Returns null, not an empty list, when the query fails or finds no rows; otherwise returns at
	 * most two contacts.
	 */
	public ArrayList<ContactDescData> getContacts() {
		ArrayList<ContactDescData> contactList = new ArrayList<ContactDescData>();
		HashMap<ContactDescData, Integer> starredContact = new HashMap<ContactDescData, Integer>();
		HashMap<ContactDescData, Integer> othersContact = new HashMap<ContactDescData, Integer>();
		Cursor contactCursor = getContactsBirthdays();
		if (contactCursor == null) {
			return null;
		}
		try {
			if (contactCursor.getCount() < 1) {
				return null;
			}
			int count = contactCursor.getCount();

			int nameColumn = contactCursor
					.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);

			ArrayList<ContactDescData> temp = new ArrayList<ContactDescData>();
			// With at most two rows, starred names go first in cursor order. Once any unstarred
			// row exists, though, the whole list is re-sorted by name, so starring then has no
			// effect on the order.
			if (count <= NO_OF_ITEMS) {
				while (contactCursor.moveToNext()) {
					ContactDescData contactData = new ContactDescData();
					int starred = contactCursor.getInt(contactCursor
							.getColumnIndexOrThrow(ContactsContract.Contacts.STARRED));
					if (starred == 1) {
						String name = contactCursor.getString(nameColumn);
						contactData.setFullName(name);
						contactList.add(contactData);
					} else {
						String name = contactCursor.getString(nameColumn);
						contactData.setFullName(name);
						temp.add(contactData);
					}
				}
				if (!temp.isEmpty()) {
					contactList.addAll(temp);
					Collections.sort(contactList, new Comparator<ContactDescData>() {
						@Override
						public int compare(ContactDescData lhs, ContactDescData rhs) {
							return lhs.getFullName().compareTo(rhs.getFullName());
						}
					});
				}
			} else {

				// count1 and count2 sum the times contacted in each group, and prev1 and prev2
				// keep the last row's value; both feed the equality test below.
				int count1 = 0;
				int count2 = 0;
				int prev1 = 0;
				int prev2 = 0;

				while (contactCursor.moveToNext()) {
					ContactDescData contactData = new ContactDescData();
					int starred = contactCursor.getInt(contactCursor
							.getColumnIndexOrThrow(ContactsContract.Contacts.STARRED));
					if (starred == 1) {
						String name = contactCursor.getString(nameColumn);
						contactData.setFullName(name);
						int timesContacted = contactCursor.getInt(contactCursor
								.getColumnIndexOrThrow(ContactsContract.Contacts.TIMES_CONTACTED));

						// Keys are the ContactDescData objects just built; values are the times
						// contacted.
						starredContact.put(contactData, timesContacted);
						count1 = count1 + timesContacted;
						prev1 = timesContacted;
					} else {
						String name = contactCursor.getString(nameColumn);
						contactData.setFullName(name);
						int timesContacted = contactCursor.getInt(contactCursor
								.getColumnIndexOrThrow(ContactsContract.Contacts.TIMES_CONTACTED));

						othersContact.put(contactData, timesContacted);
						count2 = count2 + timesContacted;
						prev2 = timesContacted;
					}
				}
				boolean iter1 = false;
				boolean iter2 = false;
				// A group counts as equally contacted when its integer average equals the last
				// row's value. Counts 4 and 4 give 8/2 = 4, so the names are sorted; counts 5 and
				// 3 give 4, not 3, so the group is ordered by count instead.
				if (!starredContact.isEmpty() && (count1 / starredContact.size() == prev1)) {
					iter1 = true;
					// Starred contacts look equally contacted: order them alphabetically
					ArrayList<ContactDescData> arr = new ArrayList<ContactDescData>();
					arr.addAll(starredContact.keySet());
					Collections.sort(arr, new Comparator<ContactDescData>() {
						@Override
						public int compare(ContactDescData lhs, ContactDescData rhs) {
							return lhs.getFullName().compareTo(rhs.getFullName());
						}
					});
					contactList.addAll(arr);
				}

				// Other contacts are sorted by name here only while there are fewer than two
				// starred contacts; otherwise they fall through to the by-count block below.
				if (!othersContact.isEmpty() && starredContact.size() < NO_OF_ITEMS
						&& (count2 / othersContact.size() == prev2)) {
					iter2 = true;
					// Other contacts look equally contacted: order them alphabetically
					ArrayList<ContactDescData> arr = new ArrayList<ContactDescData>();
					arr.addAll(othersContact.keySet());
					Collections.sort(arr, new Comparator<ContactDescData>() {
						@Override
						public int compare(ContactDescData lhs, ContactDescData rhs) {
							return lhs.getFullName().compareTo(rhs.getFullName());
						}
					});
					contactList.addAll(arr);
				}
				// Blocks append in code order: name-sorted starred, name-sorted others,
				// count-sorted starred, count-sorted others. So when starred contacts are
				// count-sorted and the others are name-sorted, the others come first.
				if (!starredContact.isEmpty() && !iter1) {
					// Starred contacts ordered by highest times contacted
				    Set<Entry<ContactDescData, Integer>> set = starredContact.entrySet();
				    List<Entry<ContactDescData, Integer>> list = new ArrayList<Entry<ContactDescData, Integer>>(set);
				    // The comparator reverses its arguments to sort in descending order.
				    // Collections.sort is stable, so ties keep the HashMap's iteration order,
				    // which is not alphabetical.
				    Collections.sort( list, new Comparator<Entry<ContactDescData, Integer>>()
				    {
				        @Override
				        public int compare( Entry<ContactDescData, Integer> o1, Entry<ContactDescData, Integer> o2 )
				        {
				            return (o2.getValue()).compareTo( o1.getValue() );
				        }
				    } );

				    for(Map.Entry<ContactDescData,Integer> entry:list){
				    	contactList.add(entry.getKey());
				    }
				}
				if (!othersContact.isEmpty() && !iter2) {
					// Other contacts ordered by highest times contacted
					Set<Entry<ContactDescData, Integer>> set = othersContact.entrySet();
					List<Entry<ContactDescData, Integer>> list = new ArrayList<Entry<ContactDescData, Integer>>(set);
					Collections.sort( list, new Comparator<Entry<ContactDescData, Integer>>()
					{
						@Override
						public int compare( Entry<ContactDescData, Integer> o1, Entry<ContactDescData, Integer> o2 )
						{
							return (o2.getValue()).compareTo( o1.getValue() );
						}
					} );

					for(Map.Entry<ContactDescData,Integer> entry:list){
						contactList.add(entry.getKey());
					}
					SVoiceLog.info(TAG, "Value of contact list for hs2=" + contactList);
				}
			}
		} finally {
			if (contactCursor != null) {
				contactCursor.close();
			}

		}
		SVoiceLog.info(TAG, "Value of contact list final=" + contactList);
		// Only the first two entries are kept, so the ordering above decides which contacts are
		// shown.
		if (contactList.size() > 2) {
			ArrayList<ContactDescData> tempArray = new ArrayList<ContactDescData>();
			tempArray.add(contactList.get(0));
			tempArray.add(contactList.get(1));
			return tempArray;
		}
		return contactList;

	}

	/**
	 * Reads the device's 12/24-hour preference; getTodayInstances stores it in is24HourMode for
	 * getEventInfo.
	 */
	boolean get24HourMode(Context context) {
		return DateFormat.is24HourFormat(context);
	}
}
