/*
 * Stand-in for the phone's calendar provider (authority com.android.calendar): the calendars, their
 * events, attendees, reminders and fired alerts, and the calendar app's tasks ("syncTasks") and
 * task reminders. Instances are worked out from the events, as the real provider expands them for
 * the time window that content://com.android.calendar/instances/when/<begin>/<end> names (events
 * here do not repeat). The phone's own local calendar is there from the start.
 */
package device;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class CalendarProvider extends SqliteProvider {
	@Override
	protected Map<String, String> tables() {
		Map<String, String> tables = new LinkedHashMap<>();
		tables.put("calendars", "CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT,"
				+ " calendar_displayName TEXT, ownerAccount TEXT, sync_events INTEGER DEFAULT 1,"
				+ " calendar_access_level INTEGER DEFAULT 700, visible INTEGER DEFAULT 1)");
		tables.put("events", "CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT,"
				+ " dtstart INTEGER, dtend INTEGER, duration TEXT, allDay INTEGER DEFAULT 0, rrule TEXT, eventLocation TEXT,"
				+ " eventTimezone TEXT, eventStatus INTEGER, organizer TEXT, accessLevel INTEGER DEFAULT 0,"
				+ " deleted INTEGER DEFAULT 0)");
		// The organizer of an event without one is its calendar's owner, as the real provider fills
		// it in.
		tables.put("instances", "CREATE VIEW instances AS SELECT e._id AS _id, e._id AS event_id, e.dtstart AS begin,"
				+ " e.dtend AS end, e.dtstart AS dtstart, e.title AS title, e.duration AS duration, e.allDay AS allDay,"
				+ " e.rrule AS rrule, e.eventLocation AS eventLocation, e.accessLevel AS accessLevel, e.deleted AS deleted,"
				+ " COALESCE(e.organizer, c.ownerAccount) AS organizer,"
				+ " COALESCE(e.organizer, c.ownerAccount) = c.ownerAccount AS isOrganizer,"
				+ " c.account_name AS account_name, c.visible AS visible FROM events e JOIN calendars c ON c._id = e.calendar_id");
		tables.put("attendees", "CREATE TABLE attendees (_id INTEGER PRIMARY KEY, event_id INTEGER, attendeeName TEXT,"
				+ " attendeeEmail TEXT, attendeeRelationship INTEGER, attendeeType INTEGER, attendeeStatus INTEGER)");
		tables.put("reminders", "CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER,"
				+ " method INTEGER)");
		tables.put("calendar_alerts", "CREATE TABLE calendar_alerts (_id INTEGER PRIMARY KEY, event_id INTEGER,"
				+ " begin INTEGER, end INTEGER, alarmTime INTEGER, state INTEGER)");
		tables.put("syncTasks", "CREATE TABLE syncTasks (_id INTEGER PRIMARY KEY, subject TEXT, due_date INTEGER,"
				+ " utc_due_date INTEGER, importance INTEGER, complete INTEGER DEFAULT 0, reminder_time INTEGER,"
				+ " reminder_set INTEGER, reminder_type INTEGER, accountName TEXT, deleted INTEGER DEFAULT 0)");
		tables.put("TasksReminders", "CREATE TABLE TasksReminders (_id INTEGER PRIMARY KEY, task_id INTEGER,"
				+ " due_date INTEGER, accountkey INTEGER, state INTEGER, reminder_time INTEGER, subject TEXT,"
				+ " reminder_type INTEGER)");
		return tables;
	}

	@Override
	public boolean onCreate() {
		super.onCreate();
		ContentValues local = new ContentValues();
		local.put("account_name", "My calendar");
		local.put("account_type", "LOCAL");
		local.put("calendar_displayName", "My calendar");
		local.put("ownerAccount", "My calendar");
		insert(Uri.parse("content://com.android.calendar/calendars"), local);
		return true;
	}

	/** instances/when/<begin>/<end>: the instances that overlap that window. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!"instances".equals(uri.getPathSegments().get(0))) {
			return super.query(uri, projection, selection, selectionArgs, sortOrder);
		}
		String window = "begin <= ? AND end >= ?";
		String[] args = selectionArgs == null ? new String[0] : selectionArgs;
		args = Arrays.copyOf(args, args.length + 2);
		args[args.length - 2] = uri.getPathSegments().get(3);
		args[args.length - 1] = uri.getPathSegments().get(2);
		return super.query(Uri.parse("content://com.android.calendar/instances"), projection,
				selection == null || selection.isEmpty() ? window : "(" + selection + ") AND " + window, args, sortOrder);
	}
}
