package com.samsung.voiceserviceplatform.guiwidgets;

import com.samsung.voiceserviceplatform.database.ContactDescData;

import java.util.ArrayList;

/**
 * One calendar instance of today for the personal briefing: title, start text, start and end
 * times, all-day flag and type (the instance access level; 0 for an event, 3 for a birthday).
 * The same class is the briefing container handed to the personal briefing widget, holding the
 * event list and the birthday contacts.
 */
public class ScheduleEventData {

	private int type;
	private boolean allday = false;
	private long milli;
	private long milliEnd;
	private String startDate;
	private String title;
	private ArrayList<ContactDescData> birthdayData;
	private ArrayList<ScheduleEventData> scheduleData;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean getAllday() {
		return allday;
	}

	/**
	 * Marks the event as all-day; there is no way back.
	 */
	public void setAllday() {
		this.allday = true;
	}

	/**
	 * Start time in epoch milliseconds.
	 */
	public long getMill() {
		return milli;
	}

	public void setMilli(long milli) {
		this.milli = milli;
	}

	public void setMilliEnd(long milliEnd) {
		this.milliEnd = milliEnd;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * "All day", or the start and end times as "6:30 PM - 7:15 PM"; null when neither was set.
	 */
	public String getStartDate() {
		return startDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<ContactDescData> getBirthdayData() {
		return birthdayData;
	}

	public void setBirthdayData(ArrayList<ContactDescData> birthdayData) {
		this.birthdayData = birthdayData;
	}

	public ArrayList<ScheduleEventData> getScheduleData() {
		return scheduleData;
	}

	public void setScheduleData(ArrayList<ScheduleEventData> scheduleData) {
		this.scheduleData = scheduleData;
	}
}
