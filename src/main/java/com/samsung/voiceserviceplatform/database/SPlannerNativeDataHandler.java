/*
 * Turns a spoken calendar request into queries and writes against the Android calendar provider's
 * Instances, Events, Attendees, Reminders and CalendarAlerts tables, a tasks content URI and the
 * contacts provider. The request is a CalendarData with a type ("Event", "Task" or "item") and an
 * action string. dataActionExecutor keeps the request in mCalendarData, picks a method by type and
 * action, and most lookups answer with a fresh CalendarData that also replaces mCalendarData.
 * Builders such as getEventsWhereClause fill mStartMillis and mEndMillis, which getEvents then
 * turns into the Instances URI. setRecurrenceParameters must run right before each EventData is
 * built, because the constructor reads the fields it writes. Outcomes that are not in the returned
 * data, such as conflicts, free time and deletions, go out through public static flags.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.CalendarData.EventContactData;
import com.samsung.voiceserviceplatform.database.CalendarData.EventData;
import com.samsung.voiceserviceplatform.database.CalendarData.TaskData;
import com.samsung.voiceserviceplatform.upload.Base62;
import com.samsung.voiceserviceplatform.upload.PLMUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One instance carries state from call to call. mCalendarData, the query window and the recurrence
 * fields are overwritten by most methods, and the static flags are shared by every instance, so
 * what a method does depends on what ran just before it.
 */
public final class SPlannerNativeDataHandler implements NativeDataHandler {

    /**
     * The request being served. Lookups replace it with their result, keeping its action, action
     * type, current index and total count.
     */
    private CalendarData mCalendarData = null;
    private Context mContext;
    private ContentResolver mContentResolver;
    /**
     * Read once per dataActionExecutor call. retrieveEventData, retrieveTaskData,
     * getEventsWhereClause and getTaskWhereClause branch on it.
     */
    private String mAction;
    /**
     * Only some branches assign this, and it is not cleared between calls. An action that sets
     * nothing, such as a save, delete or dismiss, therefore returns whatever the previous call
     * stored.
     */
    private Object mResultObject;
    /**
     * Filled by setRecurrenceParameters from an instance's RRULE and start time, and read straight
     * away by the EventData constructor for the same row. With a null RRULE all three become empty
     * strings.
     */
    private String recurrenceOrdinals;
    private String recurrenceMonthList;
    private String recurrenceWeekDayList;
    /**
     * Query window for the Instances URI. It starts as now to now plus 2592000000 ms, which is 30
     * × 86400000, i.e. 30 days. The where-clause builders reset both ends before getEvents reads
     * them.
     */
    private long mStartMillis = System.currentTimeMillis();
    private long mEndMillis = mStartMillis + 2592000000L;
    /**
     * The two candidate begin times for an hour said without AM or PM, 12 hours apart. Written by
     * setTimeForAmPmAmbiguous and used in BEGIN equality tests.
     */
    private long startMillisOriginal = 0;
    private long startMillisModified = 0;

    /**
     * Result list for the organizer, participant, overlap and free-time lookups. Each of those
     * methods starts it anew, and task results carry whatever list is here.
     */
    private ArrayList<CalendarData.EventData> mEventList;
    /**
     * Only overlapTaskCheck and overlapTaskReminderCheck assign it, always to a new empty list.
     * Event results carry it as their task list, so it is null until one of those two has run.
     */
    private ArrayList<CalendarData.TaskData> mTaskListTD;

    /**
     * Set by meetingExistingCheck. It is true when the checked span overlaps at least one instance
     * and the last row read is neither access level 3 nor in an account named "local".
     */
    public static boolean meetingConflict = false;
    /**
     * Set by freetimeAvailableCheck: true once a gap of at least one hour was found, false when
     * the searched range had none.
     */
    public static boolean isfreetime = false;
    /** Days after the asked one that a free time lookup has searched so far. */
    private int freeTimeDaysTried = 0;
    /**
     * Row id of the event inserted by saveEvent, parsed from the last path segment of the URI that
     * the insert returns.
     */
    public static long tempEventID;
    public static boolean overlapIsOrganizer = false;
    /**
     * Set true by retrieveParticipants when the event has attendee rows. dataActionExecutor sets
     * it back to false after each event save.
     */
    public static boolean hasParticipants = false;
    /**
     * Set true by removeParticipant when its delete removes at least one row.
     */
    public static boolean participantDeleted = false;
    /**
     * Set by overlapTaskCheck: true when a task with the same subject falls due within the day
     * that follows the asked due time.
     */
    public static boolean taskConflict = false;
    /**
     * Written by overlapTaskReminderCheck. 0 means no undeleted task has the subject, 1 means such
     * tasks exist but none has reminder_set = 1, and 2 means at least one does.
     */
    public static int overlapTaskReminderStatusParam;

    /**
     * Adds the CalendarContract sync-adapter query parameters to a URI: CALLER_IS_SYNCADAPTER=true
     * plus account name and type. updateTasksTable and deleteTask pass "My Task" and "local", so
     * their task writes go out as sync-adapter calls for that account.
     */
    private static Uri asSyncAdapter(Uri uri, String account, String accountType) {
        return uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
    }

    /**
     * The resolver is taken once here. Several methods still ask mContext for one, and they reach
     * the same providers.
     */
    public SPlannerNativeDataHandler(Context context){
        this.mContext = context;
        this.mContentResolver = context.getContentResolver();
    }

    @Override
    public Object retrieveData() {
        return null;
    }

    @Override
    public void saveData() {
    }

    @Override
    public void launchApp() {

    }

    @Override
    public void updateData() {
    }

    @Override
    public void deleteData() {

    }

    /**
     * Entry point that dispatches on type and action and returns the lookup result. Only a
     * CalendarData replaces the stored request; any other argument leaves the previous request in
     * mCalendarData. Types "Event" and "Task" are matched exactly and "item" ignoring case; every
     * action string is compared ignoring case.
     */
    @Override
    public Object dataActionExecutor(Object mData) {

        if (mData instanceof CalendarData) {
            mCalendarData = (CalendarData) mData;
        }

        mAction = mCalendarData.getAction();

        // Event actions. Most of them act on the first EventData of the list only.
        if (mCalendarData.getType().equals("Event")) {

            // These four actions share retrieveEventData, which chooses the window and where
            // clause per action. "Next Event Request" and "Previous Event Request" get their
            // clause and window replaced whatever the asked event holds.
            if (mAction.equalsIgnoreCase("Calendar Event Lookup Request")
                    || mAction.equalsIgnoreCase("Next Event Request")
                    || mAction.equalsIgnoreCase("Previous Event Request")
                    || mAction.equalsIgnoreCase("Missed Item Lookup Request")) {

                mResultObject = retrieveEventData(mCalendarData.getEventList());
            }

            else if (mAction.equalsIgnoreCase("Free Time Lookup Request")) {
                // Searches forward from the asked day, or from the current working span, for a gap
                // of at least one hour. The answer is also exposed through isfreetime.
                mResultObject = freetimeAvailableCheck(mCalendarData.getEventList().get(0));
            }
            else if(mAction.equalsIgnoreCase("Overlap Check Request")
                        || mAction.equalsIgnoreCase("Overlap Event Check Request")){
                // Both action names run the same overlap check. Its answer is in meetingConflict
                // as well as in the returned events.
                mResultObject = meetingExistingCheck(mCalendarData.getEventList().get(0));
            }
            else if (mAction.equalsIgnoreCase("Calendar Participant Lookup Request")) {
                mResultObject = retrieveParticipants(mCalendarData.getEventList().get(0));
            }
            else if (mAction.equalsIgnoreCase("Calendar Organizer Lookup Request")) {
                mResultObject = retrieveOrganizer(mCalendarData.getEventList().get(0));
            }
            else if (mAction.equalsIgnoreCase("Confirm Save Event - Confirmed")
                    || mAction.equalsIgnoreCase("Confirm Save Event - Confirmed Participant")) {
                // An empty id means the event is new and gets inserted. Any other id names the
                // Events row that updateEvent rewrites.
                if (mCalendarData.getEventList().get(0).getId().isEmpty()) {
                    saveEvent();
                }
                else {
                    updateEvent();
                }
                // Cleared after every save so that a later participant lookup starts from false.
                hasParticipants = false;
            }
            else if (mAction.equalsIgnoreCase("First Event Date Request")) {
                    // Earliest instance in the one-day window from the asked date, or from now
                    // when no date was given.
                    mResultObject = getFirstEventByDate(mCalendarData.getEventList());
            }
            else if (mAction.equalsIgnoreCase("Last Event Date Request")
                    || mAction.equalsIgnoreCase("Calendar Last Event Lookup Request")) {
                    // Latest-starting instance in the same kind of one-day window, together with
                    // its attendees.
                    mResultObject = getLastEventByDate(mCalendarData.getEventList());
            }
            //for calendar event dismiss alarm, you have to remove all reminders from the calendar
            else if (mAction.equalsIgnoreCase("Change Event - Dismiss Reminder")) {

                 // Drops every Reminders row of the event; the event row itself stays.
                 deleteEventReminders(mCalendarData.getEventList().get(0).getId());
            }
            else if (mAction.equalsIgnoreCase("Calendar Participant Remove Request")
                    || mAction.equalsIgnoreCase("Delete Participant - Contact")
                    || mAction.equalsIgnoreCase("Delete Participant - Group"))  {

                // Only the first contact's name is used. A participant type of "group" (any case)
                // removes every member of the named contact group by name; otherwise one attendee
                // with exactly that name is removed.
                if (!mCalendarData.getEventList().get(0).getId().isEmpty())  {
                    String participantName = mCalendarData.getEventList().get(0).getContactList().get(0).getName();
                    String eventID = mCalendarData.getEventList().get(0).getId();

                    if ((mCalendarData.getEventList().get(0).getParticipantType() != null)
                            && (mCalendarData.getEventList().get(0).getParticipantType().equalsIgnoreCase("group"))) {
                        removeParticipantsFromGroup(eventID,participantName);
                    }
                    else {
                        removeParticipant(eventID, participantName);
                    }
                }
                // The request itself is returned. Whether a row went away is reported through
                // participantDeleted.
                mResultObject = mCalendarData;
            }
            else if (mAction.equalsIgnoreCase("Delete Event")
                    || mAction.equalsIgnoreCase("Delete Event - Confirmed")
                    || mAction.equalsIgnoreCase("Delete Event - Not Organizer")
                    || mAction.equalsIgnoreCase("Delete Recurring Event - Delete One")
                    || mAction.equalsIgnoreCase("Delete Recurring Event - Delete All")
                    || mAction.equalsIgnoreCase("Delete Event - Reoccurring")) {
                // Delete the event given the ID
                if(mCalendarData.getEventList() != null){
                    // Each event with a non-empty id is deleted. These actions leave mResultObject
                    // as it was.
                    for(EventData eventObj : mCalendarData.getEventList()){
                        if(!eventObj.getId().isEmpty()){
                            deleteEvent(eventObj.getId());
                        }
                    }
                }
            }
        }
        else if (mCalendarData.getType().equals("Task")) {

            // Task actions, acting on the first TaskData unless noted.
            if (mAction.equalsIgnoreCase("Calendar Task Lookup Request")
                || mAction.equalsIgnoreCase("Missed Item Lookup Request")){
                mResultObject = retrieveTaskData(mCalendarData.getTaskList());
            }
            else if (mAction.equalsIgnoreCase("Overlap Task Check Request")) {
                // The result carries an empty task list; the answer is in taskConflict.
                mResultObject = overlapTaskCheck();
            }
            else if(mAction.equalsIgnoreCase("Overlap Task Reminder Check Request")) {
                // The result carries an empty task list; the answer is in
                // overlapTaskReminderStatusParam.
                mResultObject = overlapTaskReminderCheck();
            }
              else if (mAction.equalsIgnoreCase("Confirm Save Task - Confirmed")) {
                // Same rule as for events: an empty id inserts, and any other id updates that task
                // row.
                if (mCalendarData.getTaskList().get(0).getId().isEmpty()) {
                     saveTask();
                }
                else {
                    updateTask();
                }
            }
            else if (mAction.equalsIgnoreCase("Change Task - Dismiss Reminder")) {

                   // Clears the reminder flags on the task row; see deleteTaskReminders.
                   deleteTaskReminders(mCalendarData.getTaskList().get(0).getId());
            }
            else if (mAction.equalsIgnoreCase("Delete Task")
                      || mAction.equalsIgnoreCase("Delete Task - Confirmed")
                      || mAction.equalsIgnoreCase("Confirm Delete Task - Confirmed")) {
                //Delete the task given the ID
                if(mCalendarData.getTaskList() != null){
                    // Each task with a non-empty id is deleted through the sync-adapter URI that
                    // deleteTask builds.
                    for(TaskData taskObj : mCalendarData.getTaskList()) {
                        if(!taskObj.getId().isEmpty()){
                            deleteTask(taskObj.getId());
                        }
                    }
                }
             }
        }
        else if (mCalendarData.getType().equalsIgnoreCase("item")) {

            // "item" requests cover events and tasks together.
            if (mAction.equalsIgnoreCase("Delete Calendar Item")
                    || mAction.equalsIgnoreCase("Delete Item - Multiple Matches")) {

                // Either list may be null. Each present list has its non-empty ids deleted, events
                // first, then tasks.
                if (mCalendarData.getEventList() != null) {
                    for (EventData eventObj : mCalendarData.getEventList()) {
                        if (!eventObj.getId().isEmpty()) {
                            deleteEvent(eventObj.getId());
                        }
                    }
                }
                if (mCalendarData.getTaskList() != null) {
                    for (TaskData taskObj : mCalendarData.getTaskList()) {
                        if (!taskObj.getId().isEmpty()) {
                            deleteTask(taskObj.getId());
                        }
                    }
                }
            }
            else if (mAction.equalsIgnoreCase("Missed Item Lookup Request")
                    || mAction.equalsIgnoreCase("Calendar Item Lookup Request"))  {
                // Java evaluates constructor arguments left to right, so action, action type and
                // type come from the request before retrieveEventData and retrieveTaskData replace
                // mCalendarData. Both of those copy action, index and count forward, so the
                // current index and total count survive into the combined result. When either list
                // is null, no result is set here.
                ArrayList<EventData> eventDataList  = mCalendarData.getEventList();
                ArrayList<TaskData> taskDataList = mCalendarData.getTaskList();

                if((eventDataList != null) && (taskDataList != null)) {
                    mResultObject = new CalendarData(mCalendarData.getAction(),
                            mCalendarData.getActionType(),
                            mCalendarData.getType(),
                            retrieveEventData(eventDataList).getEventList(),
                            retrieveTaskData(taskDataList).getTaskList(),
                            mCalendarData.getCurrentIndex(),
                            mCalendarData.getTotalCount());
                }
            }
            else if(mAction.equalsIgnoreCase("Calendar Filtered Item Lookup Request")){

                // The event list must have at least one entry, since its first category is read
                // first. The task list is read only when that category is not "Event".
                if(mCalendarData.getEventList().get(0).getCategory().equalsIgnoreCase("Event")){
                    mResultObject = retrieveEventData(mCalendarData.getEventList());
                }
                else if(mCalendarData.getTaskList().get(0).getCategory().equalsIgnoreCase("Task")){
                    mResultObject = retrieveTaskData(mCalendarData.getTaskList());
                }
            }
        }

        // Logs the current time once the provider work for this request is done, for profiling.
        SVoiceLog.debug("SVoiceProfiling", "Native App Interacted :: " + System.currentTimeMillis());
        return mResultObject;
    }

    /**
     * Looks up an event's organizer by row id. An empty id, or no matching row, yields an empty
     * event list. Otherwise the list holds one EventData whose only content is the organizer, set
     * both through the constructor and through setOrganizer.
     */
    private Object retrieveOrganizer(EventData mEventData) {
        String organizer = null;
        mEventList = new ArrayList<EventData>();
        if(!mEventData.getId().isEmpty()){
            Cursor eventParticipantsCursor = mContext.getContentResolver().query(
                    CalendarContract.Events.CONTENT_URI,
                    new String[]{
                            CalendarContract.Events._ID, // 0
                            CalendarContract.Events.ORGANIZER // 1
                    },
                    CalendarContract.Events._ID + " = ?", new String[]{mEventData.getId()}, null);

            if(eventParticipantsCursor != null && eventParticipantsCursor.getCount() > 0){
                // _ID is unique in Events, so at most one row is read; the loop keeps the last
                // value it sees.
                while (eventParticipantsCursor.moveToNext()) {
                    organizer = eventParticipantsCursor.getString(1);
                }

                mEventList.add(new EventData(null, null, null, null,null,null,null,null,null,null,null,null,organizer,null,null,null, "event",null,null,null,null,null,null));
                mEventList.get(0).setOrganizer(organizer);
            }

            if(eventParticipantsCursor != null) {
                eventParticipantsCursor.close();
            }
        }

        // The result type is forced to "Event", and mTaskListTD goes along as the task list.
        mCalendarData = new CalendarData(mCalendarData.getAction(), mCalendarData.getActionType(),"Event", mEventList,
                mTaskListTD, mCalendarData.getCurrentIndex(),mCalendarData.getTotalCount());
        return mCalendarData;
    }

    /**
     * Finds the instance that begins last inside a one-day window. The window runs from the asked
     * day and time (via getEpochTime), or from now when day, month and year are all empty, to
     * 86400000 ms (24 hours) later. It uses local start and end values, so mStartMillis and
     * mEndMillis are left alone, unlike in getFirstEventByDate.
     */
    private Object getLastEventByDate(ArrayList<EventData> mEventDataList) {

        boolean empty_month = mEventDataList.get(0).getMonth().isEmpty();
        boolean empty_year = mEventDataList.get(0).getYear().isEmpty();
        boolean empty_day = mEventDataList.get(0).getDay().isEmpty();
        long startDateTimeInMillis;
        Cursor cursor = null;
        String whereClause = null;
        String[] columns = new String[]{CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END, CalendarContract.Events.TITLE,
                CalendarContract.Events.DURATION, CalendarContract.Events.RRULE, CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.ORGANIZER, CalendarContract.Events.IS_ORGANIZER};

        if (empty_day && empty_month && empty_year) {
            startDateTimeInMillis = System.currentTimeMillis();
        } else {

            startDateTimeInMillis = mEventDataList.get(0).getEpochTime(mEventDataList.get(0).getDay(),
                    mEventDataList.get(0).getMonthNum(), mEventDataList.get(0).getYear(), mEventDataList.get(0).getTime24());
        }
        long endDateTimeInMillis = startDateTimeInMillis + 86400000L;
        // The Instances URI needs begin and end appended as path segments. The provider expands
        // recurring events into one row per occurrence inside that range.
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, startDateTimeInMillis);
        ContentUris.appendId(builder, endDateTimeInMillis);
        Uri uri = builder.build();

        // Keeps undeleted instances that start at or after the window start, or are still running
        // at it, and that start no later than its end. Example with a window from 10:00 to 10:00
        // the next day: an instance from 09:00 to 11:00 qualifies through END > start, while one
        // from 09:00 to 09:30 does not.
        whereClause = CalendarContract.Events.DELETED + " = 0" + " AND (((" + CalendarContract.Instances.BEGIN + " >= " + startDateTimeInMillis + ")"
                + " OR ( " + CalendarContract.Instances.END + " > " + startDateTimeInMillis + ")) AND (( " + CalendarContract.Instances.BEGIN + " <= "
                + endDateTimeInMillis + ")))";

        // BEGIN DESC puts the latest-starting instance first, and only that first row is turned
        // into an EventData.
        cursor = mContentResolver.query(uri, columns, whereClause, null, CalendarContract.Instances.BEGIN + " DESC");

        // A null cursor makes the method return null instead of a CalendarData.
        if (cursor == null)
            return null;
        ArrayList<EventData> mArrayList = new ArrayList<EventData>();

        try {
            if (cursor.moveToFirst()) {
                //event id, begin, end, title, duration, recurring, location
                //organizer, isorganizer
                String eventId = cursor.getString(0);
                Long dtstart = cursor.getLong(1);
                Long dtend = cursor.getLong(2);
                String title = cursor.getString(3);
                String duration = cursor.getString(4);
                String recurring = cursor.getString(5);
                String eventLocation = cursor.getString(6);
                String organizer = cursor.getString(7);
                String isorganizer = cursor.getString(8);

                // Attendee rows of the chosen event; the event id is taken straight from the
                // Instances row.
                Cursor eventParticipantsCursor = mContext.getContentResolver().query(
                        CalendarContract.Attendees.CONTENT_URI,
                        new String[]{
                                CalendarContract.Attendees.EVENT_ID, // 0
                                CalendarContract.Attendees.ATTENDEE_NAME, // 1
                                CalendarContract.Attendees.ATTENDEE_EMAIL // 2
                        },
                        CalendarContract.Attendees.EVENT_ID + " = " + eventId, null, null);
                ArrayList<EventContactData> eventContactDataList = null;

                // Here any attendee row, even one without a name, turns has_participant to "True".
                // getEvents counts only named attendees.
                String has_participant = "False";

                if(eventParticipantsCursor != null && eventParticipantsCursor.getCount() > 0){
                    has_participant = "True";
                    eventContactDataList = new ArrayList<EventContactData>();
                    while (eventParticipantsCursor.moveToNext()) {
                        String contactId = " ";
                        // sqlEscapeString wraps the email in SQL quotes so it can stand after
                        // LIKE. With no % added, the match is against the whole stored value.
                        String email = DatabaseUtils.sqlEscapeString(eventParticipantsCursor.getString(2));

                        Cursor attendeeIdCursor = mContext.getContentResolver().query(
                                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                new String[] {
                                        ContactsContract.CommonDataKinds.Email.CONTACT_ID
                                },
                                ContactsContract.CommonDataKinds.Email.DATA + " LIKE " + email, null, null);
                        // The first contact whose email matches gives the id, encoded by
                        // PLMUtils.encodedId with the "con" prefix. Without a match the id stays a
                        // single space.
                        if(attendeeIdCursor != null && attendeeIdCursor.getCount() > 0 && attendeeIdCursor.moveToFirst()){
                            contactId = PLMUtils.encodedId(Long.parseLong(attendeeIdCursor.getString(0)), "con");
                        }
                        eventContactDataList.add(new EventContactData(contactId, eventParticipantsCursor.getString(1)));
                        if(attendeeIdCursor != null) {
                            attendeeIdCursor.close();
                        }
                    }
                }

                if(eventParticipantsCursor != null) {
                    eventParticipantsCursor.close();
                }

                // Must come before the EventData is built, since the constructor takes the
                // recurrence fields that this call writes.
                setRecurrenceParameters(recurring, dtstart);

                // IS_ORGANIZER "1" becomes "True" and anything else "False". A non-null RRULE
                // marks recurrence as "On".
                EventData eventData = new EventData(new Date(dtstart), new Date(dtend), duration, eventLocation, organizer, isorganizer.equalsIgnoreCase("1") ? "True" : "False",
                        title,
                        eventId, "event",has_participant,
                        recurrenceOrdinals,recurrenceMonthList, recurring!=null ? "On" : "Off",
                        recurrenceWeekDayList, eventContactDataList);
                eventData.setDateAndTime(dtstart);
                // In CalendarContract a non-recurring event stores DTEND and leaves DURATION null,
                // so setDuration is called for those rows only.
                if(duration == null) {
                    eventData.setDuration();
                }
                mArrayList.add(eventData);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        mCalendarData = new CalendarData(mCalendarData.getAction(), mCalendarData.getActionType(), "Event", mArrayList,mTaskListTD, mCalendarData.getCurrentIndex(),mCalendarData.getTotalCount());
        return mCalendarData;

    }

    /**
     * Removes every reminder of the event in one provider delete, with the id bound as a selection
     * argument. Returns the number of rows removed.
     */
    private int deleteEventReminders(String id)
    {
        Uri uri = CalendarContract.Reminders.CONTENT_URI;

        return mContext.getContentResolver().delete(
                uri,CalendarContract.Reminders.EVENT_ID + " = ?", new String[]{id});
    }

    /**
     * Task reminders are switched off by zeroing reminder_set and reminder_type on the task row
     * itself. Rows in TasksReminders are not touched here.
     */
    private void deleteTaskReminders(String id)
    {
        ContentValues cv = new ContentValues();
        cv.put("reminder_set", 0);

        cv.put("reminder_type", 0);
        updateTasksTable(id, cv);
    }

    /**
     * Chooses the window and where clause by action, then lets getEvents run the query. Missed
     * items are instances that ended before now, within the last 30 days (2592000000 ms).
     * Otherwise getEventsWhereClause derives both from the first asked event. Previous and Next
     * then override its clause and window, but any all-day flags it set still apply in getEvents.
     */
    private CalendarData retrieveEventData(ArrayList<CalendarData.EventData> mEventDataList) {
        String whereClause = null;
        // Ascending begin order is the default. Previous switches to end DESC so the most recently
        // finished instance comes first.
        String orderByDate = "begin ASC";

        if (mAction.equalsIgnoreCase("Missed Item Lookup Request")) {
            mEndMillis = System.currentTimeMillis();
            mStartMillis = mEndMillis - 2592000000L;
            whereClause = CalendarContract.Events.DELETED + " = '0'  AND "+ CalendarContract.Instances.END+ " < " + mEndMillis;
        }
        else {
            if (mEventDataList != null)
                whereClause = getEventsWhereClause(mEventDataList.get(0));
        }
        // Previous: instances that began before now, in a window from 30 days ago to now.
        if (mCalendarData.getAction().equalsIgnoreCase("Previous Event Request")) {
            whereClause = CalendarContract.Events.DELETED + " = 0" + "  AND  "+ CalendarContract.Instances.BEGIN+ " < " + System.currentTimeMillis();
            mEndMillis = System.currentTimeMillis();
            mStartMillis = mEndMillis - 2592000000L;
            orderByDate = "end DESC";
        }else if (mCalendarData.getAction().equalsIgnoreCase("Next Event Request")) {
            // Next: instances that begin after now, in a window from now to 30 days ahead.
            whereClause = CalendarContract.Events.DELETED + " = 0" + "  AND  "+ CalendarContract.Instances.BEGIN+ " > " + System.currentTimeMillis() ;
            mStartMillis = System.currentTimeMillis();
            mEndMillis = System.currentTimeMillis()+ 2592000000L;
            orderByDate = "begin ASC";
        }
        return getEvents(whereClause, orderByDate);
    }

    /**
     * Runs the Instances query over mStartMillis..mEndMillis and turns each row into an EventData
     * with attendees and contact ids. Callers must have set the window and the all-day flags
     * first. Returns null on a null cursor; otherwise it replaces mCalendarData with an "Event"
     * result.
     */
    private CalendarData getEvents(String whereClause, String orderByDate) {
        Cursor cursor = null;
        try {
            String[] columns = new String[]{CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN,
                    CalendarContract.Instances.END, CalendarContract.Events.TITLE,
                    CalendarContract.Events.DURATION, CalendarContract.Events.RRULE, CalendarContract.Events.EVENT_LOCATION,
                    CalendarContract.Events.ORGANIZER, CalendarContract.Events.IS_ORGANIZER, CalendarContract.Events.ACCOUNT_NAME};

            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            ContentUris.appendId(builder, mStartMillis);
            ContentUris.appendId(builder, mEndMillis);
            Uri uri = builder.build();
            cursor = mContentResolver.query(uri, columns, whereClause, null, orderByDate);
            if (cursor == null) {
                return null;
            }
            ArrayList<EventData> mArrayList = new ArrayList<EventData>();

            // Ids already added. A recurring event yields several instance rows, and only the
            // first one, as the sort order decides, is kept.
            ArrayList<Integer> eventIdList= new ArrayList<Integer>();

            String[] participantsCursorProjection = {
                    CalendarContract.Attendees.EVENT_ID, // 0
                    CalendarContract.Attendees.ATTENDEE_NAME, // 1
                    CalendarContract.Attendees.ATTENDEE_EMAIL // 2
            };

            String[] contactIdCursorProjection = new String[]{
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID
            };

            // The cursor != null test matters because the all-day branch can swap in a new cursor.
            // If that query returns null, the loop ends.
            while ((cursor != null) && cursor.moveToNext()) {
                //event id, begin, end, title, duration, recurring, location
                //organizer, isorganizer, account name
                Integer eventId = cursor.getInt(0);
                Long dtstart = cursor.getLong(1);
                Long dtend = cursor.getLong(2);
                String title = cursor.getString(3);
                String duration = cursor.getString(4);
                String recurrenceType = cursor.getString(5);
                String eventLocation = cursor.getString(6);
                String organizer = cursor.getString(7);
                String isorganizer = cursor.getString(8);
                cursor.getString(9);

                // The first row with DURATION "P1D" triggers the re-query, and
                // checkForAllDayEvents is cleared at once, so this happens at most once per call.
                // Rows added before the swap stay in the list, and eventIdList keeps them from
                // being added again from the new cursor.
                if(checkForAllDayEvents) {
                    // all-day events are stored in UTC, so re-query with an adjusted range when the offset is not zero
                    if((checkUTCOffset() != 0) && (duration != null) && duration.equalsIgnoreCase("P1D")) {
                        cursor.close();
                        cursor = null;
                        checkForAllDayEvents = false;
                        Uri.Builder builderAllDay = CalendarContract.Instances.CONTENT_URI.buildUpon();
                        ContentUris.appendId(builderAllDay, mStartMillis);
                        ContentUris.appendId(builderAllDay, mEndMillis);
                        Uri uriAllDay = builderAllDay.build();
                        // checkUTCOffset returns only -1, 0 or 1, and 0 was ruled out above, so
                        // one branch always applies. Case1 (no date asked) keeps instances ending
                        // after the window start when west of UTC, and those beginning at or after
                        // it when east. Case2 (a date asked) bounds the same split to the window.
                        // West of UTC it tests END from start+1, so an all-day instance ending
                        // exactly at the window start is left out.
                        if(checkForAllDayEventsCase1) {
                            checkForAllDayEventsCase1 = false;
                            if (checkUTCOffset() == -1) {
                                whereClause = CalendarContract.Events.DELETED + " = 0" + " AND "+ CalendarContract.Instances.END +" > " + mStartMillis ;
                            }
                            else if (checkUTCOffset() == 1) {
                                whereClause = CalendarContract.Events.DELETED + " = 0" + " AND "+ CalendarContract.Instances.BEGIN +" >= " + mStartMillis ;
                            }
                        }else if(checkForAllDayEventsCase2) {
                                checkForAllDayEventsCase2 = false;
                            if (checkUTCOffset() == -1) {
                                 whereClause = CalendarContract.Events.DELETED + " = 0" + " AND "+ CalendarContract.Instances.END +" BETWEEN " + (mStartMillis + 1) + " AND " + mEndMillis;
                            }
                            else if (checkUTCOffset() == 1) {
                                whereClause = CalendarContract.Events.DELETED + " = 0" + " AND "+ CalendarContract.Instances.BEGIN +" BETWEEN " + mStartMillis + " AND "+ mEndMillis;
                            }
                        }
                        // continue skips the rest of the loop body for the row that triggered the
                        // swap. The loop then reads the new cursor from its first row.
                        cursor = mContentResolver.query(uriAllDay, columns, whereClause, null, orderByDate);
                        continue;
                    }
                }

                // Per-row attendee query. It runs before the duplicate and organizer filter below,
                // so rows that are later skipped still cost a lookup.
                Cursor eventParticipantsCursor = mContext.getContentResolver().query(
                        CalendarContract.Attendees.CONTENT_URI, participantsCursorProjection,
                        CalendarContract.Attendees.EVENT_ID + " = " + eventId, null, null);
                String has_participant = "False";
                ArrayList<EventContactData> eventContactDataList = null;
                if (eventParticipantsCursor != null && eventParticipantsCursor.getCount() > 0) {
                    eventContactDataList = new ArrayList<EventContactData>();

                    while(eventParticipantsCursor.moveToNext()){

                        // Attendees without a name are left out. has_participant becomes "True"
                        // only when at least one named attendee was added.
                        if (eventParticipantsCursor.getString(1) != null) {

                            String contactId = " ";
                            String email = DatabaseUtils.sqlEscapeString(eventParticipantsCursor.getString(2));

                            Cursor contactIdCursor = mContext.getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                    contactIdCursorProjection,
                                    ContactsContract.CommonDataKinds.Email.DATA + " LIKE " + email, null, null);
                            if (contactIdCursor != null && contactIdCursor.getCount() > 0 && contactIdCursor.moveToFirst()) {
                                // Same contact-id rule as in getLastEventByDate: the first email
                                // match is encoded with "con", otherwise a single space is used.
                                contactId = PLMUtils.encodedId(Long.parseLong(contactIdCursor.getString(0)),"con");
                            }
                            eventContactDataList.add(new EventContactData(contactId, eventParticipantsCursor.getString(1)));
                            if(contactIdCursor != null) {
                                contactIdCursor.close();
                            }
                        }
                    }

                    if(eventContactDataList.size() > 0) {
                        has_participant = "True";
                    }
                }

                if(eventParticipantsCursor != null) {
                    eventParticipantsCursor.close();
                }

                setRecurrenceParameters(recurrenceType, dtstart);

                // Rows are dropped when their event id was already taken, when they have no
                // organizer, or when the organizer address ends with the group-calendar suffix
                // tested here.
                if(eventIdList.contains(eventId) || (organizer == null) || organizer.endsWith("group.v.calendar.google.com")) {
                    continue;
                }else {
                EventData mEventData = null;
                mEventData = new EventData(new Date(dtstart), new Date(dtend), duration, eventLocation, organizer, isorganizer.equalsIgnoreCase("1") ? "True" : "False",
                        title,
                        eventId.toString(), "event",has_participant,
                        recurrenceOrdinals,recurrenceMonthList,recurrenceType!=null ? "On" : "Off",
                        recurrenceWeekDayList, eventContactDataList);

                mEventData.setDateAndTime(dtstart);
                if(duration == null) {
                    mEventData.setDuration();
                }
                mArrayList.add(mEventData);
                eventIdList.add(eventId);
                }
            }
            // With no action or action type on hand, a bare "Event" result with zero index and
            // count is built instead. This is the case when retrieveDataForNotification calls in
            // before any request was stored.
            if (mCalendarData!=null && mCalendarData.getAction()!=null && mCalendarData.getActionType()!=null)
            mCalendarData = new CalendarData(mCalendarData.getAction(), mCalendarData.getActionType(), "Event", mArrayList,
                    mTaskListTD, mCalendarData.getCurrentIndex(), mCalendarData.getTotalCount());
            else
                mCalendarData = new CalendarData(null, null, "Event", mArrayList, null, 0, 0);
        } finally {

            // Closes whichever cursor is current, including one opened by the all-day re-query.
            if(cursor != null) {
                cursor.close();
            }
        }
        return mCalendarData;
    }

    /**
     * Derives the three recurrence strings from the RRULE text and the instance start in the
     * default zone. Month is Calendar.MONTH (0 = January) and week day is DAY_OF_WEEK (1 =
     * Sunday). The ordinal is the week day for DAILY, WEEKLY and MONTHLY, and the day of month for
     * YEARLY. A weekly event starting on a Friday in March gives month "2", week day "6" and
     * ordinal "6"; a yearly one starting on the 15th has ordinal "15". A non-null rule with none
     * of the four words leaves the previous values in place.
     */
    private void setRecurrenceParameters(String recurrenceType, long startDateTimeInMillis) {
        if (recurrenceType != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(startDateTimeInMillis);
            if (recurrenceType.contains("DAILY")) {
                recurrenceMonthList = cal.get(Calendar.MONTH)+"";
                recurrenceWeekDayList = cal.get(Calendar.DAY_OF_WEEK) + "";
                recurrenceOrdinals = cal.get(Calendar.DAY_OF_WEEK) + "";
            } else if (recurrenceType.contains("WEEKLY")) {
                recurrenceMonthList = cal.get(Calendar.MONTH)+"";
                recurrenceWeekDayList = cal.get(Calendar.DAY_OF_WEEK) + "";
                recurrenceOrdinals = cal.get(Calendar.DAY_OF_WEEK) + "";
            } else if (recurrenceType.contains("MONTHLY")) {
                recurrenceMonthList = cal.get(Calendar.MONTH)+"";
                recurrenceWeekDayList = cal.get(Calendar.DAY_OF_WEEK) + "";
                recurrenceOrdinals = cal.get(Calendar.DAY_OF_WEEK)+"";
            } else if (recurrenceType.contains("YEARLY")) {
                recurrenceMonthList = cal.get(Calendar.MONTH) + "";
                recurrenceWeekDayList = cal.get(Calendar.DAY_OF_WEEK) + "";
                recurrenceOrdinals = cal.get(Calendar.DAY_OF_MONTH) + "";
            }
        } else {
            recurrenceMonthList = "";
            recurrenceWeekDayList = "";
            recurrenceOrdinals = "";
        }
    }

    /**
     * Set only by getEventsWhereClause and read once by getEvents. The first flag asks for the
     * all-day re-query; Case1 marks a search with no date, and Case2 a search with a date.
     */
    private boolean checkForAllDayEvents;
    private boolean checkForAllDayEventsCase1;
    private boolean checkForAllDayEventsCase2;
    /**
     * Builds the Instances where clause for the first asked event and sets mStartMillis/mEndMillis
     * to match. The first non-empty field decides: location, then organizer. With no subject it
     * goes on to participant name, a single time, no date, or a date; with a subject, it matches
     * the title plus optional time and participant filters. Each string getter read here must
     * return non-null, since isEmpty or equals is called on it.
     */
    private String getEventsWhereClause(EventData mEventData) {
        boolean empty_category = mEventData.getSubject().isEmpty();
        boolean empty_time = mEventData.getTime24().isEmpty();
        boolean empty_month = mEventData.getMonth().isEmpty();
        boolean empty_year = mEventData.getYear().isEmpty();
        boolean empty_day = mEventData.getDay().isEmpty();
        boolean empty_endmonth = mEventData.getEndMonth().isEmpty();
        boolean empty_endyear = mEventData.getEndYear().isEmpty();
        boolean empty_endday = mEventData.getEndDay().isEmpty();
        boolean empty_loc = mEventData.getLocation().isEmpty();
        boolean empty_org = mEventData.getOrganizer().isEmpty();
        // Stays true when there is no contact list or the first contact's name is empty.
        boolean empty_contact = true;
        boolean isAmPmAmbiguous;
        // Only the exact string "1" marks the hour as AM/PM-ambiguous.
        if(mEventData.getAmPmAmbiguous().equals("1")){
            isAmPmAmbiguous = true;
        }else{
            isAmPmAmbiguous = false;
        }
        // Reset on every call so that a previous request's all-day handling never carries into
        // this one.
        checkForAllDayEvents = false;
        checkForAllDayEventsCase1 = false;
        checkForAllDayEventsCase2 = false;
        if  (mEventData.getContactList() !=null && mEventData.getContactList().size() > 0)
            empty_contact = mEventData.getContactList().get(0).getName().isEmpty();

        String whereClause;
        StringBuilder events_id = null;

        // Location, and organizer below, are matched with LIKE against the escaped value with no
        // wildcards, so the whole stored text must match; SQLite's LIKE ignores ASCII case. The
        // window is the next 30 days.
        if (!empty_loc) {
            String location = DatabaseUtils.sqlEscapeString(mEventData.getLocation());
            whereClause = CalendarContract.Events.EVENT_LOCATION + " LIKE " + location + " AND " + CalendarContract.Events.DELETED + " = 0";
            mStartMillis = System.currentTimeMillis();
            mEndMillis = System.currentTimeMillis() + 2592000000L ;
        } else if (!empty_org) {
            String organizer = DatabaseUtils.sqlEscapeString(mEventData.getOrganizer());
            whereClause = CalendarContract.Events.ORGANIZER + " LIKE " + organizer + " AND " + CalendarContract.Events.DELETED + " = 0";
            mStartMillis = System.currentTimeMillis();
            mEndMillis = System.currentTimeMillis() + 2592000000L ;
        } else if (empty_category) {
            if(!empty_contact) {
                // getParticipantEventID returns a comma list of event ids whose attendee name
                // contains the first contact name. The clause limits the results to those ids.
                events_id = getParticipantEventID(mEventData);
                if (empty_day && empty_month && empty_year) {
                    mStartMillis = System.currentTimeMillis();
                    mEndMillis = mStartMillis + 2592000000L ;
                    // Without a date: instances whose DTSTART is now or later, within the next 30
                    // days.
                    whereClause = CalendarContract.Events.DELETED + " = '0'" + " AND " + CalendarContract.Instances.DTSTART
                            + " >= " + System.currentTimeMillis() +
                            " AND event_id IN(" + events_id.toString() + ")";
                } else {
                    // With a date: from the asked day and time to the end day and time, or to 24
                    // hours later when no end date is given.
                    mStartMillis = mEventData.getEpochTime(mEventData.getDay(), mEventData.getMonthNum(), mEventData.getYear(), mEventData.getTime24());
                    if(empty_endday && empty_endmonth && empty_endyear) {
                        mEndMillis = mStartMillis + 86400000L;
                    }else {
                        mEndMillis = mEventData.getEpochTime(mEventData.getEndDay(), mEventData.getEndMonth(), mEventData.getEndYear(), mEventData.getEndTime());
                    }

                    // An end equal to the start would make an empty range, so it is widened to one
                    // day. The same guard recurs in every dated branch below.
                    if (mStartMillis == mEndMillis) {
                        mEndMillis = mStartMillis + 86400000L;
                    }
                    whereClause = CalendarContract.Events.DELETED + " = '0'" + " AND (" + CalendarContract.Instances.DTSTART
                            + " BETWEEN '" + mStartMillis + "' AND '" + mEndMillis + "') " +
                            "AND event_id IN(" + events_id.toString() + ")";

                }
            }
            else if (!empty_time
                    && (mEventData.getEndTime().equalsIgnoreCase(mEventData.getTime24()) || mEventData.getEndTime().isEmpty())) {
                // A single point in time: an end time equal to the start, or no end time.
                // startTime is the asked instant plus 1 ms, and BETWEEN is inclusive, so an
                // instance ending exactly at the asked time is not matched. Example for an asked
                // 10:00: an instance from 09:00 to 10:00 fails, since 10:00:00.001 is past its
                // end, while one from 10:00 to 11:00 matches.
                long startTime = mEventData.getStartDateTime().getTime()+1;

                // With no date, the window is the asked start to 24 hours later. With a date, the
                // window begins at that day with an empty time and, when an end date is given,
                // runs to its "24:00".
                if (empty_day && empty_month && empty_year) {
                    mStartMillis = mEventData.getStartDateTime().getTime();
                    mEndMillis = mStartMillis + 86400000L;
                } else {
                    mStartMillis = mEventData.getEpochTime(mEventData.getDay(), mEventData.getMonthNum(), mEventData.getYear(), "");
                    if(empty_endday && empty_endmonth && empty_endyear){
                        mEndMillis = mStartMillis + 86400000L;
                    }else {
                        mEndMillis = mEventData.getEpochTime(mEventData.getEndDay(), mEventData.getEndMonth(), mEventData.getEndYear(), "24:00");
                    }
                    if (mStartMillis == mEndMillis) {
                        mEndMillis = mStartMillis + 86400000L;
                    }
                }

                if ((mAction.equalsIgnoreCase("Calendar Item Lookup Request"))) {
                    // only used to set the queried time range
                    calendarItemLookUpWhereClause("Events",mStartMillis, mEndMillis);
                }
                whereClause = "((" + startTime + " BETWEEN " + CalendarContract.Instances.BEGIN +
                        " AND " + CalendarContract.Instances.END + ") OR " +
                        CalendarContract.Instances.BEGIN + " = " + startTime + ") AND " + CalendarContract.Instances.VISIBLE + "= 1 AND " + CalendarContract.Events.DELETED + " = 0";

                // For an ambiguous hour the clause is replaced. Only instances beginning at
                // exactly one of the two candidates, 12 hours apart, match, and the visible test
                // is kept.
                if(isAmPmAmbiguous) {

                    setTimeForAmPmAmbiguous();

                    whereClause = "("+ CalendarContract.Instances.BEGIN + " = "+startMillisOriginal + " OR "
                                        +CalendarContract.Instances.BEGIN + " = "+startMillisModified+")"
                                        + " AND " + CalendarContract.Instances.VISIBLE + "= 1 AND " + CalendarContract.Events.DELETED + " = 0";
                }
            } else if ( empty_day && empty_month && empty_year) {
                // No date and no time. An item lookup covers today from local midnight for 24
                // hours; other actions cover the next 30 days and arm the Case1 all-day re-query.
                if ((mAction.equalsIgnoreCase("Calendar Item Lookup Request"))) {
                    whereClause = calendarItemLookUpWhereClause("Events",0, 0);
                }
                else {
                    mStartMillis = System.currentTimeMillis();
                    mEndMillis = System.currentTimeMillis() + 2592000000L ;

                    checkForAllDayEvents = true;
                    checkForAllDayEventsCase1 = true;
                    // Instances that start from now on, or that are still running now.
                    whereClause = CalendarContract.Events.DELETED + " = 0" + " AND (( "
                            + CalendarContract.Instances.BEGIN +
                            " >= " + mStartMillis +") OR ( " + CalendarContract.Instances.END
                            + " > " + mStartMillis + "))";
                }
            } else {
                // A date without a participant or a single asked time. The window comes from
                // getEpochTime, and the Case2 all-day re-query is armed.
                mStartMillis = mEventData.getEpochTime(mEventData.getDay(), mEventData.getMonthNum(), mEventData.getYear(), mEventData.getTime24());
                if(empty_endday && empty_endmonth && empty_endyear) {
                    mEndMillis = mStartMillis + 86400000L;
                }else {
                    mEndMillis = mEventData.getEpochTime(mEventData.getEndDay(), mEventData.getEndMonth(), mEventData.getEndYear(), mEventData.getEndTime());
                }

                if (mStartMillis == mEndMillis) {
                    mEndMillis = mStartMillis + 86400000L;
                }

                checkForAllDayEvents = true;
                checkForAllDayEventsCase2 = true;
                // Begin inside the window, or end inside it from start+1. An instance ending
                // exactly at the window start is left out, while one crossing into the window is
                // kept.
                whereClause = CalendarContract.Events.DELETED + " = 0" + " AND ( ( "
                        + CalendarContract.Instances.BEGIN +
                        " BETWEEN " + mStartMillis + " AND " + mEndMillis +
                        ") OR (" + CalendarContract.Instances.END + " BETWEEN " +(mStartMillis+1) + " AND " + mEndMillis +") )";
            }
        } else if (!empty_category) {
            // With a subject the title is always matched. How the time is used depends on whether
            // a single time was asked.
            if (!empty_time) {
                if (mEventData.getEndTime().equalsIgnoreCase(mEventData.getTime24()) || mEventData.getEndTime().isEmpty()) {
                    if (empty_day && empty_month && empty_year) {
                        // A single time and no date: the window runs from the asked start for one
                        // day, and the clause below pins BEGIN to mStartMillis itself.
                        mStartMillis = mEventData.getStartDateTime().getTime();
                        mEndMillis = mStartMillis + 86400000L;
                    } else {
                        mStartMillis = mEventData.getEpochTime(mEventData.getDay(), mEventData.getMonthNum(), mEventData.getYear(), mEventData.getTime24());
                        if(empty_endday && empty_endmonth && empty_endyear){
                            mEndMillis = mStartMillis + 86400000L;
                        }else {
                            mEndMillis = mEventData.getEpochTime(mEventData.getEndDay(), mEventData.getEndMonth(), mEventData.getEndYear(), mEventData.getEndTime());
                        }
                        if (mStartMillis == mEndMillis) {
                            mEndMillis = mStartMillis + 86400000L;
                        }
                    }
                    // For the ko-KR locale the title test uses getPartialSearchTermQuery, which
                    // takes two characters from the longest word. Other locales use LIKE with the
                    // whole subject wrapped in %.
                    if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {
                        // BEGIN must equal the asked start exactly, so only an instance starting
                        // at that very millisecond matches.
                        whereClause = "(" + getPartialSearchTermQuery("title", mEventData.getSubject()) + ") AND "
                                + CalendarContract.Events.DELETED + " = 0" + " AND "
                                + CalendarContract.Instances.BEGIN + " = " + mStartMillis;

                        // With an ambiguous hour, BEGIN may equal either candidate instead.
                        if(isAmPmAmbiguous) {

                            setTimeForAmPmAmbiguous();

                             whereClause = "(" + getPartialSearchTermQuery("title", mEventData.getSubject()) + ") AND "
                                     + CalendarContract.Events.DELETED + " = 0" + " AND "
                                     + "("+CalendarContract.Instances.BEGIN + " = "+startMillisOriginal + " OR "
                                     +CalendarContract.Instances.BEGIN + " = "+startMillisModified+")";

                        }

                    } else {
                        // % on both sides lets the subject match anywhere in the title; the escape
                        // only quotes the string.
                        String subject = DatabaseUtils.sqlEscapeString("%" + mEventData.getSubject() + "%");
                        whereClause =
                                CalendarContract.Events.TITLE + " LIKE " + subject + " AND "
                                        + CalendarContract.Events.DELETED + " = 0" + " AND "
                                        + CalendarContract.Instances.BEGIN + " = " + mStartMillis;

                        if(isAmPmAmbiguous) {
                            setTimeForAmPmAmbiguous();

                            whereClause = CalendarContract.Events.TITLE + " LIKE " + subject + " AND "
                                    + CalendarContract.Events.DELETED + " = 0" + " AND "
                                    + "("+CalendarContract.Instances.BEGIN + " = "+startMillisOriginal + " OR "
                                    +CalendarContract.Instances.BEGIN + " = "+startMillisModified+")";
                        }
                    }
                }
                else {

                    // A time range rather than a single time. The window follows the dates, but
                    // the clause tests only the title, so the window alone limits which instances
                    // come back.
                    if (empty_day && empty_month && empty_year) {
                        // "birthday" (any case) widens the undated window to 31104000000 ms, i.e.
                        // 360 days of 86400000 ms. Every other subject gets 30 days.
                        if (mEventData.getSubject().equalsIgnoreCase("birthday")) {
                            mStartMillis = System.currentTimeMillis();
                            mEndMillis = System.currentTimeMillis() + 31104000000L ;
                        } else {
                            mStartMillis = System.currentTimeMillis();
                            mEndMillis = System.currentTimeMillis() + 2592000000L ;
                        }
                    } else {
                        mStartMillis = mEventData.getEpochTime(mEventData.getDay(), mEventData.getMonthNum(), mEventData.getYear(), mEventData.getTime24());
                        if(empty_endday && empty_endmonth && empty_endyear){
                            mEndMillis = mStartMillis + 86400000L;
                        }else {
                            mEndMillis = mEventData.getEpochTime(mEventData.getEndDay(), mEventData.getEndMonth(), mEventData.getEndYear(), mEventData.getEndTime());
                        }
                        if (mStartMillis == mEndMillis) {
                            mEndMillis = mStartMillis + 86400000L;
                        }
                    }
                    if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {
                        whereClause = "(" + getPartialSearchTermQuery("title", mEventData.getSubject()) + ") AND "
                                + CalendarContract.Events.DELETED + " = 0";

                    } else {
                        String subject = DatabaseUtils.sqlEscapeString("%" + mEventData.getSubject() + "%");
                        whereClause = CalendarContract.Events.TITLE + " LIKE " + subject + " AND "
                                + CalendarContract.Events.DELETED + " = 0";
                    }
                }
            }
            else {
                // No time at all: the same window rules, with a title-only clause.
                if (empty_day && empty_month && empty_year) {
                    if (mEventData.getSubject().equalsIgnoreCase("birthday")) {
                        mStartMillis = System.currentTimeMillis();
                        mEndMillis = System.currentTimeMillis() + 31104000000L;
                    } else {
                        mStartMillis = System.currentTimeMillis();
                        mEndMillis = System.currentTimeMillis() + 2592000000L ;
                    }
                } else {
                    mStartMillis = mEventData.getEpochTime(mEventData.getDay(), mEventData.getMonthNum(), mEventData.getYear(), mEventData.getTime24());
                    if(empty_endday && empty_endmonth && empty_endyear){
                        mEndMillis = mStartMillis + 86400000L;
                    }else {
                        mEndMillis = mEventData.getEpochTime(mEventData.getEndDay(), mEventData.getEndMonth(), mEventData.getEndYear(), mEventData.getEndTime());
                    }
                    if (mStartMillis == mEndMillis) {
                        mEndMillis = mStartMillis + 86400000L;
                    }
                }

                if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {
                    whereClause = "(" + getPartialSearchTermQuery("title", mEventData.getSubject()) + ") AND "
                            + CalendarContract.Events.DELETED + " = 0";

                } else {
                    String subject = DatabaseUtils.sqlEscapeString("%" + mEventData.getSubject() + "%");
                    whereClause = CalendarContract.Events.TITLE + " LIKE " + subject + " AND "
                            + CalendarContract.Events.DELETED + " = 0";
                }
            }

            // A participant name narrows any subject search to events that list a matching
            // attendee.
            if(!empty_contact) {
                events_id = getParticipantEventID(mEventData);
                whereClause += " AND event_id IN(" + events_id.toString() + ")";
            }
        }else if(empty_category && empty_day && empty_time){
            mStartMillis = System.currentTimeMillis();
            mEndMillis = System.currentTimeMillis() + 2592000000L ;
            whereClause = CalendarContract.Events.DELETED + " = 0" ;
        } else {
            whereClause = "event_id = -1";
        }
        return whereClause;
    }

    /**
     * Sign of the default zone's current offset from UTC, daylight saving included: -1 west of
     * UTC, 1 east, 0 at UTC. An offset of minus five hours gives -1.
     */
    private int checkUTCOffset() {
        int offset=0;
        Calendar cal = Calendar.getInstance();
        if ((cal.getTimeZone().getOffset(cal.getTimeInMillis())) < 0) {
            offset =  -1;
        }
        else if((cal.getTimeZone().getOffset(cal.getTimeInMillis())) > 0) {
            offset =  1;
        }
        return offset;
    }

    /**
     * Picks two candidate begin times 12 hours apart (43200000 ms) for an hour said without AM or
     * PM. Example with now at 08:00 today: asked 21:00 passes the test 08:00 < 09:00, so the
     * candidates are 21:00 and 09:00 and mStartMillis moves back to 09:00. Asked 09:00 fails that
     * test and gives 09:00 and 21:00.
     */
    private void setTimeForAmPmAmbiguous(){
        Date date=new Date(System.currentTimeMillis());
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        String currentDate=sdf.format(date);
        date=new Date(mStartMillis);
        String date1=sdf.format(date);
        // Compares calendar dates in the default zone as yyyy-MM-dd. A start on any other day
        // always adds 12 hours.
        if(!(currentDate.equalsIgnoreCase(date1))){
            startMillisModified = mStartMillis + 43200000L;
            startMillisOriginal = mStartMillis;
        }
        else{
            // For today, the earlier reading is chosen only if it is still in the future.
            // mStartMillis is then moved to it, which also moves the window start for getEvents.
            if(System.currentTimeMillis()<(mStartMillis - 43200000L)) {
                startMillisModified = mStartMillis - 43200000L;
                startMillisOriginal = mStartMillis;
                mStartMillis = startMillisModified;
            }
            else{
                startMillisModified = mStartMillis + 43200000L;
                startMillisOriginal = mStartMillis;
            }
        }
    }

    /**
     * Collects the ids of events with an attendee whose name contains the given contact name, as a
     * comma list in cursor order. The same id can appear more than once. No match, or an
     * SQLException, leaves the list empty.
     */
    private StringBuilder getParticipantEventID(EventData mEventData) {
        Cursor attendeeCursor = null;
        boolean flag = true;
        StringBuilder events_id = new StringBuilder();
        try {
            // The % wildcards go inside the escaped literal, so the name may sit anywhere in
            // ATTENDEE_NAME.
            String contact = DatabaseUtils.sqlEscapeString("%" + mEventData.getContactList().get(0).getName() + "%");
            attendeeCursor = mContext.getContentResolver().query(
                    CalendarContract.Attendees.CONTENT_URI,
                    new String[]{
                            CalendarContract.Attendees.EVENT_ID // 0
                    }, CalendarContract.Attendees.ATTENDEE_NAME + " LIKE " + contact, null,
                    null);
            if (attendeeCursor != null) {
                while (attendeeCursor.moveToNext()) {
                    if (attendeeCursor.getCount() > 0) {
                        String id = attendeeCursor.getString(0);
                        if (flag) {
                            events_id.append(id);
                            flag = false;
                        } else {
                            events_id.append(",").append(id);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (attendeeCursor != null) {
                attendeeCursor.close();
            }
        }
        return events_id;
    }

    /**
     * Builds "<column> like '%xy%'" from the first two characters of the longest word of key; a
     * word of one or two characters is used whole. Example: "team weekly meeting" gives "meeting",
     * so the clause is title like '%me%'.
     */
    private String getPartialSearchTermQuery(String category, String key) {
        String subject = category+" like " ;
        String longestWord = "";
        longestWord = longestWord(key);
        if (longestWord.length() > 2) {
            longestWord = longestWord.substring(0, 2);
        }
        subject += DatabaseUtils.sqlEscapeString("%"+longestWord+"%");
        return subject;
    }

    /**
     * Splits at the first space and compares the first word with the longest word of the rest,
     * recursively. On equal lengths stringcompare keeps word1, so the earlier word wins. A name
     * with no space is returned as it is.
     */
    private String longestWord(String name) {
        int space = name.indexOf(' ');
        String result = name;
        if (space != -1) {
            String word1 = name.substring(0, space);
            word1 = word1.trim();
            String word2 = name.substring(space);
            word2 = word2.trim();
            String longest = stringcompare(word1, longestWord(word2));
            result = longest;
        }
        return result;
    }

    private String stringcompare(String word1, String word2) {
        if (word1.length() < word2.length()) {
            return word2;
        } else {
            return word1;
        }
    }


    /**
     * Where clause for one range; both bounds zero means today, from local midnight (hour, minute
     * and second set to 0) to 24 hours later. For "Events" it matches instances beginning or
     * ending inside the range, and also writes the range into mStartMillis and mEndMillis. Any
     * other table type gets a due_date test and leaves the window alone.
     */
    private String calendarItemLookUpWhereClause(String tableType, long startTime, long endTime){
        String whereClause;

        if((startTime == 0) && (endTime == 0)){
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            startTime = cal.getTimeInMillis();
            endTime = startTime + 86400000L;
        }
        if(tableType.equalsIgnoreCase("Events")) {

            whereClause = CalendarContract.Events.DELETED + " = 0" + " AND ( ( " + CalendarContract.Instances.BEGIN + " BETWEEN "
                            + startTime + " AND " + endTime + ") OR (" + CalendarContract.Instances.END + " BETWEEN "
                            + startTime + " AND " + endTime + ") )";

            mStartMillis = startTime;
            mEndMillis = endTime;
        }else {
            whereClause = CalendarContract.Events.DELETED + " = 0" + " AND "+ "( " + "due_date"
                    + " BETWEEN '" + startTime + "' AND '" + endTime + "' )";
        }
        return whereClause;
    }

    /**
     * Queries the tasks URI with a clause chosen by action and maps the rows. Missed items are
     * tasks due before now; otherwise getTaskWhereClause decides, and a null clause returns every
     * undeleted task. The result keeps the request's type and carries mEventList as its event
     * list.
     */
    private CalendarData retrieveTaskData(ArrayList<CalendarData.TaskData> mTaskList) {

        String whereClause = null;
        String[] projection = {"_id", "subject",
                "reminder_time", "due_date",
                "importance", "complete", "reminder_set",
                "accountName", "utc_due_date"};
        Cursor taskCur = null;
        if (mAction.equalsIgnoreCase("Missed Item Lookup Request")) {
            whereClause = CalendarContract.Events.DELETED + " = 0" + "  AND  "+ "due_date" + " < " + System.currentTimeMillis() ;
        }
        else {
            if(mTaskList != null)
                whereClause = getTaskWhereClause(mTaskList.get(0));

            if(whereClause == null)
                whereClause = CalendarContract.Events.DELETED + " = 0";
        }

        // No sort order is given, so rows come in whatever order the provider returns.
        taskCur = mContentResolver.query(CalendarConstants.TASKS_CONTENT_URI, projection,
                whereClause, null, null);
        ArrayList<CalendarData.TaskData> mArrayList = getTaskDetailsFromCursor(taskCur);

        if(taskCur != null) {
            taskCur.close();
        }
        mCalendarData = new CalendarData(mCalendarData.getAction(), mCalendarData.getActionType(), mCalendarData.getType(), mEventList,
                mArrayList, mCalendarData.getCurrentIndex(), mCalendarData.getTotalCount());
		return mCalendarData;
    }

    /**
     * Maps each task row into a TaskData; a null cursor or no rows gives an empty list. A row
     * whose due date or reminder time is null or not a number throws NumberFormatException inside
     * the loop. That row is skipped, and the other rows are still read.
     */
    private ArrayList<CalendarData.TaskData> getTaskDetailsFromCursor(Cursor taskCur) {
        Calendar cDue;
        Calendar cRemind;
        ArrayList<CalendarData.TaskData> mArrayList = new ArrayList<CalendarData.TaskData>();
        String reminderSet;
        TaskData mTaskData;
        Date cDueDate = new Date();
        String taskPriority = null;
        String status;
        String accountName;
        String duedate;
        Date cRemindDate = new Date();

        if (taskCur == null || !taskCur.moveToFirst() || (taskCur.getCount() <= 0))
            return mArrayList;

        do {
            try {
                    String reminderTimeString = "";
                    String reminderTime24 = "";
                    String reminderTime12 = "";
                    String reminderDay = "";
                    String reminderMonth = "";
                    String reminderYear = "";
                    String reminderMonthNum = "";
                    String id = taskCur.getString(taskCur.getColumnIndex("_id"));
                    String subject = taskCur.getString(taskCur
                            .getColumnIndex("subject"));

                    // importance values 0, 1 and 2 map to low, medium and high.
                    switch (Integer.parseInt(taskCur.getString(taskCur
                            .getColumnIndex("importance")))) {
                        case 0:
                            taskPriority = "low";
                            break;
                        case 1:
                            taskPriority = "medium";
                            break;
                        case 2:
                            taskPriority = "high";
                            break;
                    }

                    int statusValue = taskCur.getInt(taskCur
                            .getColumnIndex("complete"));
                    // complete = 1 gives "completed"; any other value gives "pending".
                    if (statusValue == 1) {
                        status = "completed";
                    } else {
                        status = "pending";
                    }
                     accountName =  taskCur.getString(taskCur.getColumnIndex("accountName"));

                    // Tasks of the "My task" account (compared ignoring case) are read by
                    // due_date, the value saveTask writes to both due columns. Other tasks are
                    // read by utc_due_date.
                    if(accountName.equalsIgnoreCase("My task")) {

                         duedate =  taskCur.getString(taskCur.getColumnIndex("due_date"));

                    }else{

                         duedate =  taskCur.getString(taskCur.getColumnIndex("utc_due_date"));
                    }

                    reminderSet = taskCur.getString(taskCur.getColumnIndex("reminder_set"));

                    cDue =  Calendar.getInstance();
                    cDueDate.setTime(Long.parseLong(duedate));
                    cDue.setTime(cDueDate);

                    // The reminder fields stay empty strings unless reminder_set is exactly "1".
                    if (reminderSet != null && "1".equals(reminderSet)) {
                        reminderTimeString = taskCur.getString(taskCur.getColumnIndex("reminder_time"));
                        cRemind =  Calendar.getInstance();
                        cRemindDate.setTime(Long.parseLong(reminderTimeString));
                        cRemind.setTime(cRemindDate);

                        // Two renderings of the reminder time in Locale.US: 24-hour "H:MM", and
                        // 12-hour with hour 0 shown as 12. Example: 13:05 gives "13:05" and "1:05
                        // pm"; 00:30 gives "0:30" and "12:30 am".
                        reminderTime24 = String.format(Locale.US, "%d:%02d", cRemind.get(Calendar.HOUR_OF_DAY), cRemind.get(Calendar.MINUTE));
                        reminderTime12 = String.format(Locale.US, "%d:%02d", cRemind.get(Calendar.HOUR) == 0 ? 12 : cRemind.get(Calendar.HOUR), cRemind.get(Calendar.MINUTE)) + " " + (cRemind.get(Calendar.AM_PM) == 1 ? "pm" : "am");


                        reminderDay = cRemind.get(Calendar.DAY_OF_MONTH) + "";
                        // Calendar.MONTH is 0-based, so 1 is added before the name lookup and for
                        // the month number.
                        reminderMonth = getMonthString(cRemind.get(Calendar.MONTH) + 1);
                        reminderYear = cRemind.get(Calendar.YEAR) + "";
                        reminderMonthNum = (cRemind.get(Calendar.MONTH) + 1) + "";

                    }

                    mTaskData= new CalendarData.TaskData(getMonthString(cDue.get(Calendar.MONTH) + 1), (cDue.get(Calendar.MONTH) + 1) + "",
                            cDue.get(Calendar.DAY_OF_MONTH) + "", cDue.get(Calendar.YEAR) + "", taskPriority, status, reminderDay,
                            reminderMonth, reminderMonthNum, reminderYear,reminderTime12,reminderTime24, subject, id, reminderTimeString, "task", null,null,null);
                    mArrayList.add(mTaskData);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        } while (taskCur.moveToNext());
        return mArrayList;
    }

    /**
     * The first matching rule wins, in this order: a subject with no due day; a status; a reminder
     * time other than "0:00"; a priority, with an optional due range; a due day alone; a due day
     * with a subject; and finally no due day.
     */
    private String getTaskWhereClause(CalendarData.TaskData mTaskData) {

         String whereClause = null;
         if (!mTaskData.getSubject().isEmpty() && mTaskData.getDueDay().isEmpty() ) {

            // ko-KR uses the two-character partial match; other locales use LIKE '%subject%'.
            if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale().equalsIgnoreCase("ko-KR")) {
                whereClause = CalendarContract.Events.DELETED + " = 0" + " AND " + "(" + getPartialSearchTermQuery("subject", mTaskData.getSubject()) + ")";
            } else {
                String subject = DatabaseUtils.sqlEscapeString("%" + mTaskData.getSubject() + "%");
                whereClause = CalendarContract.Events.DELETED + " = 0" + " AND " + "subject" + " LIKE " + subject;
            }
        }else if(!mTaskData.getStatus().isEmpty()) {
             // "pending" (any case) selects complete = 0; any other status selects 1.
             whereClause = CalendarContract.Events.DELETED + " = 0" + " AND " + "complete" + " = " + (mTaskData.getStatus().equalsIgnoreCase("pending") ? 0 : 1);
        }else if(!mTaskData.getReminderTime().isEmpty() && !mTaskData.getReminderTime().equalsIgnoreCase("0:00")){
            // The due day combined with the reminder time gives an instant, and the test accepts a
            // reminder_time within 1 ms either side of it.
            long due_time = mTaskData.getEpochTime(mTaskData.getDueDay(),mTaskData.getDueMonthNum(), mTaskData.getDueYear(), mTaskData.getReminderTime());
             whereClause = CalendarContract.Events.DELETED + " = 0" +" AND "+ "(" + "reminder_time" + "  BETWEEN   '" + (due_time-1)+ "' AND '"
                     + (due_time+1) + "')" ;
        }else if(!mTaskData.getPriority().isEmpty()){
             int priorityNum;
            if ((mTaskData.getPriority().equalsIgnoreCase("low")))
            {
                priorityNum = 0;
            } else if (mTaskData.getPriority().equalsIgnoreCase("medium"))
            {
                priorityNum = 1;
            }
            else {
                // Any priority other than low or medium counts as high (2).
                priorityNum = 2;
            }

            if(!mTaskData.getDueDay().isEmpty()) {
                // The due range runs from the due day at the reminder time to the end due day at
                // the reminder time plus one day.
                long due_time = mTaskData.getEpochTime(mTaskData.getDueDay(),mTaskData.getDueMonthNum(), mTaskData.getDueYear(), mTaskData.getReminderTime());
                long endDue_time = mTaskData.getEpochTime(mTaskData.getEndDueDay(),mTaskData.getEndDueMonth(), mTaskData.getEndDueYear(), mTaskData.getReminderTime());
                whereClause = CalendarContract.Events.DELETED + " = 0" + " AND " + "importance" + " = " + priorityNum
                        + " AND " + "(" + "due_date" + " BETWEEN  '" + due_time + "' AND '"
                        + (endDue_time + 86400000L) + "')";
            }
            else {
                whereClause =CalendarContract.Events.DELETED + " = 0" + " AND " + "importance" + " = " + priorityNum ;
            }
        }else if(!mTaskData.getDueDay().isEmpty() && mTaskData.getSubject().isEmpty()){
            // From the due day to just before the day after the end due day, adding 86400000 - 1
            // ms. Example: due day 5 and end due day 7 at the same time give a range from day 5 to
            // 1 ms before day 8 at that time.
            long due_time = mTaskData.getEpochTime(mTaskData.getDueDay(),mTaskData.getDueMonthNum(), mTaskData.getDueYear(), mTaskData.getReminderTime());
            long endDue_time = mTaskData.getEpochTime(mTaskData.getEndDueDay(),mTaskData.getEndDueMonth(), mTaskData.getEndDueYear(), mTaskData.getReminderTime());
            whereClause = CalendarContract.Events.DELETED + " = 0" + " AND "+
                    "(" + "due_date" + " BETWEEN '" +due_time+"' AND '"
                    +(86400000L + endDue_time - 1)  + "')";
        }else if(!mTaskData.getDueDay().isEmpty() && !mTaskData.getSubject().isEmpty()) {
            long due_time = mTaskData.getEpochTime(mTaskData.getDueDay(),mTaskData.getDueMonthNum(), mTaskData.getDueYear(), mTaskData.getReminderTime());
            long endDue_time = mTaskData.getEpochTime(mTaskData.getEndDueDay(),mTaskData.getEndDueMonth(), mTaskData.getEndDueYear(), mTaskData.getReminderTime());
            String subject = DatabaseUtils.sqlEscapeString("%" + mTaskData.getSubject() + "%");
            whereClause = CalendarContract.Events.DELETED + " = 0" + " AND "+ "subject" + " LIKE " + subject
                    + " AND " + "(" + "due_date" + " BETWEEN  '" +due_time+"' AND '"  + (86400000L + endDue_time - 1)  + "')";
        }
        else if(mTaskData.getDueDay().isEmpty()){

             // Item lookups, plain or filtered, limit tasks to today. Other actions take tasks due
             // from local midnight today onward.
             if ((mAction.equalsIgnoreCase("Calendar Item Lookup Request")) || (mAction.equalsIgnoreCase("Calendar Filtered Item Lookup Request"))){
                 whereClause = calendarItemLookUpWhereClause("Tasks",0, 0);
             }else {
                 // Formatting today as yyyy-MM-dd and parsing it back drops the time, leaving
                 // local midnight. If parsing failed, date would still hold the current instant.
                 Date date=new Date(System.currentTimeMillis());
                 SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                 String currentDate=sdf.format(date);
                 try {
                     date=sdf.parse(currentDate);
                 } catch (ParseException e) {
                     e.printStackTrace();
                 }
                 long due_time = date.getTime();
                 whereClause =  CalendarContract.Events.DELETED + " = 0" + " AND "+ "( due_date >= '" + due_time + "')";
             }
             }
        return whereClause;
    }

    /**
     * Looks for an undeleted task with the same subject, due from the asked due date and reminder
     * time up to one day later. When the asked task has an id, that row is excluded so an edited
     * task does not match itself. Sets taskConflict and returns a "Task" result with an empty task
     * list.
     */
    private Object overlapTaskCheck() {
        taskConflict = false;
        mTaskListTD = new ArrayList<TaskData>();
        TaskData mTaskData = mCalendarData.getTaskList().get(0);
        Date cDueDate = null;
        String title = null;
        String id = null;

        if (mTaskData != null) {
            cDueDate = mTaskData.getDateObject(mTaskData.getDueDay(), mTaskData.getDueMonthNum(), mTaskData.getDueYear(), mTaskData.getReminderTime12());

            // The escaped subject stands after LIKE without wildcards, so the whole subject must
            // match, with ASCII case ignored.
            title = DatabaseUtils.sqlEscapeString(mTaskData.getSubject());

            id = mTaskData.getId();
        }

        String[] projection = {"_id"};
        Cursor taskOverlapCheckCur = null;

        String whereClause=null;

        if((id != null) && !id.isEmpty()){

            // due_date from the asked instant up to 86400000 ms (24 hours) later, both ends
            // inclusive.
            whereClause = CalendarContract.Events.DELETED + " = '0' AND " + "subject" + " LIKE " + title + " AND " + "("
                    + "due_date" + " BETWEEN " + String.valueOf(cDueDate.getTime()) + " AND "
                    + String.valueOf(cDueDate.getTime() + 86400000L) + ")" + " AND " + "_id" + " NOT IN('" + id + "')";
        }else{

            whereClause = CalendarContract.Events.DELETED + " = '0' AND " + "subject" + " LIKE " + title + " AND " + "("
                    + "due_date" + " BETWEEN " + String.valueOf(cDueDate.getTime()) + " AND "
                    + String.valueOf(cDueDate.getTime() + 86400000L) + ")";
        }

        taskOverlapCheckCur = mContentResolver.query(CalendarConstants.TASKS_CONTENT_URI, projection, whereClause, null, null);
        if (taskOverlapCheckCur != null && taskOverlapCheckCur.moveToFirst() && (taskOverlapCheckCur.getCount() > 0)) {
           taskConflict = true;
        }

        if(taskOverlapCheckCur != null) {
            taskOverlapCheckCur.close();
        }
        mCalendarData = new CalendarData(mCalendarData.getAction(), mCalendarData.getActionType(), "Task", mEventList,
                mTaskListTD, mCalendarData.getCurrentIndex(), mCalendarData.getTotalCount());
        return mCalendarData;
    }

    /**
     * Answers through overlapTaskReminderStatusParam. The second query runs only when the first
     * found a task with the subject, and both bind the subject as an argument with no wildcards.
     */
    private Object overlapTaskReminderCheck() {
        mTaskListTD = new ArrayList<TaskData>();

        Cursor taskCur = null;
        String[] projection = {"_id"};

        taskCur = mContentResolver.query(CalendarConstants.TASKS_CONTENT_URI, projection,
                CalendarContract.Events.DELETED + " = ? AND " + "subject" + " LIKE ? ",
                new String[]{String.valueOf(0), mCalendarData.getTaskList().get(0).getSubject()}, null);

         Cursor reminderSetCur =null;
         if( taskCur != null && taskCur.moveToFirst() && (taskCur.getCount() > 0)){
         reminderSetCur= mContentResolver.query(CalendarConstants.TASKS_CONTENT_URI,
                projection, CalendarContract.Events.DELETED + " = ? AND " + "subject" + " LIKE ? "
                        + " AND " + "reminder_set" + " = ? ",
                new String[]{String.valueOf(0), mCalendarData.getTaskList().get(0).getSubject(), String.valueOf(1)}, null);

         if(reminderSetCur != null && reminderSetCur.moveToFirst() && (reminderSetCur.getCount() > 0)) {
                overlapTaskReminderStatusParam = 2;
             }
             else {
                overlapTaskReminderStatusParam = 1;
             }
        }
         else {
             overlapTaskReminderStatusParam = 0;
         }

        if(taskCur != null) {
            taskCur.close();
        }
        if(reminderSetCur != null) {
            reminderSetCur.close();
        }
        mCalendarData = new CalendarData(mCalendarData.getAction(), mCalendarData.getActionType(), "Task", mEventList,
                mTaskListTD, mCalendarData.getCurrentIndex(), mCalendarData.getTotalCount());

        return mCalendarData;
    }

    /**
     * Checks whether a span overlaps existing instances and returns them as EventData with empty
     * titles and ids. A given day takes the event's own start and end; no day and no time take the
     * next hour from now; a time alone takes that time today for one hour. Also sets
     * meetingConflict.
     */
    private Object meetingExistingCheck(EventData mEventData) {
        mEventList = new ArrayList<EventData>();

        boolean empty_time = mEventData.getTime24().isEmpty();
        boolean empty_day = mEventData.getDay().isEmpty();
        Cursor cursor = null;
        Integer accessLevel = null;
        String accountName = null;
        //event id, begin, end, title, duration, recurring, location
        //organizer, isorganizer,access level, account name
        String[] columns = new String[]{CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END, CalendarContract.Events.TITLE, CalendarContract.Events.DURATION,
                CalendarContract.Events.RRULE, CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.ORGANIZER,
                CalendarContract.Events.IS_ORGANIZER,CalendarContract.Events.ACCESS_LEVEL,CalendarContract.Events.ACCOUNT_NAME};


        if ((!empty_time && !empty_day) || (empty_time && !empty_day)) {
            mStartMillis  = mEventData.getStartDateTime().getTime();
            mEndMillis = mEventData.getEndDateTime().getTime();
        } else if (empty_time && empty_day)
        {
             mStartMillis = System.currentTimeMillis();
            mEndMillis = mStartMillis + 3600000L;

        } else if (!empty_time && empty_day)
        {
            // Today's date in the default zone, as dd-MM-yyyy, is written into the event so that
            // getEpochTime can combine it with the asked time.
            Date date1=new Date(System.currentTimeMillis());
            SimpleDateFormat sim=new SimpleDateFormat("dd-MM-yyyy") ;
            sim.setTimeZone(TimeZone.getDefault());
            String newDate= sim.format(date1);
            mEventData.setDayMonthYear(newDate);
            mStartMillis = mEventData.getEpochTime(mEventData.getDay(), mEventData.getMonthNum(), mEventData.getYear(), mEventData.getTime24());
            mEndMillis = mStartMillis + 3600000L;

        }
        // The four tests treat instances as half-open. The start lies in [begin, end-1]; or begin
        // or end lies strictly inside the span; or the instance covers the whole span. Example for
        // a span from 10:00 to 11:00: an instance from 09:30 to 10:30 overlaps, while 11:00–12:00
        // and 09:00–10:00 do not.
        String whereClause = CalendarContract.Events.DELETED + " = 0" +" AND "+ "(( "+ mStartMillis+" BETWEEN begin and (end-1) ) OR ( begin BETWEEN "+(mStartMillis + 1) + " AND " + (mEndMillis -1) +") OR ( end BETWEEN "+(mStartMillis + 1) + " AND " + (mEndMillis-1)+ ") OR (begin < " + mStartMillis + " AND end > " + mEndMillis + "))";
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, mStartMillis);
        ContentUris.appendId(builder, mEndMillis);
        Uri uri = builder.build();
        try {

            cursor = mContentResolver.query(uri, columns, whereClause, null, "begin ASC");
            if (cursor == null){
                return null;
            }
            while ((cursor != null) && cursor.moveToNext()) {

                Long dtstart = cursor.getLong(1);
                Long dtend = cursor.getLong(2);
                String duration = cursor.getString(4);
                String recurrenceType = cursor.getString(5);
                String eventLocation = cursor.getString(6);
                String organizer = cursor.getString(7);
                String isorganizer = cursor.getString(8);
                accessLevel = cursor.getInt(9);
                accountName = cursor.getString(10);

                setRecurrenceParameters(recurrenceType, dtstart);

                EventData eventData = new EventData(new Date(dtstart), new Date(dtend), duration, eventLocation, organizer, isorganizer.equalsIgnoreCase("1") ? "True" : "False",
                        "", "", "event", null, recurrenceOrdinals,
                        recurrenceMonthList, recurrenceType != null ? "On" : "Off",
                        recurrenceWeekDayList, null);

                eventData.setDateAndTime(dtstart);
                if(duration == null) {
                    eventData.setDuration();
                }
                mEventList.add(eventData);
            }

            // Only the values of the last row read are tested, since accessLevel and accountName
            // are overwritten on every row. An empty cursor skips the other tests through the
            // short-circuit.
            if((cursor.getCount() == 0) ||(accessLevel == 3) ||( accountName.equalsIgnoreCase("local")))
                    meetingConflict = false;
             else {
                    meetingConflict = true;
            }
            mCalendarData = new CalendarData(mCalendarData.getAction(), mCalendarData.getActionType(), mCalendarData.getType(), mEventList,
                    mTaskListTD, mCalendarData.getCurrentIndex(), mCalendarData.getTotalCount());
        }finally{
            if(cursor != null) {
                cursor.close();
            }
        }
        return mCalendarData;
    }

    /**
     * Earliest instance in the one-day window from the asked date and time, or from now when no
     * date is given. Unlike getLastEventByDate, it writes the window into mStartMillis and
     * mEndMillis and reads no attendees.
     */
    private CalendarData getFirstEventByDate(ArrayList<CalendarData.EventData> mEventDataList) {
        boolean empty_month   = mEventDataList.get(0).getMonth().isEmpty();
        boolean empty_year  = mEventDataList.get(0).getYear().isEmpty();
        boolean empty_day = mEventDataList.get(0).getDay().isEmpty();
        Cursor cursor;
        String whereClause;
        String[] columns = new String[]{CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END, CalendarContract.Events.TITLE,
                CalendarContract.Events.DURATION, CalendarContract.Events.RRULE, CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.ORGANIZER, CalendarContract.Events.IS_ORGANIZER};

        if (empty_day && empty_month && empty_year)
        {
            mStartMillis = System.currentTimeMillis();
        }
        else {
            mStartMillis = mEventDataList.get(0).getEpochTime(mEventDataList.get(0).getDay(), mEventDataList.get(0).getMonthNum(), mEventDataList.get(0).getYear(), mEventDataList.get(0).getTime24());
        }
        mEndMillis = mStartMillis + 86400000L;
        // Same window test as in getLastEventByDate, sorted by begin ascending so the first row is
        // the earliest.
        whereClause = CalendarContract.Events.DELETED + " = 0" + " AND (((" + CalendarContract.Instances.BEGIN+ " >= " + mStartMillis +") OR ( " + CalendarContract.Instances.END + " > " + mStartMillis + ")) AND (( " + CalendarContract.Instances.BEGIN + " <= " + mEndMillis + ")))";
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, mStartMillis);
        ContentUris.appendId(builder, mEndMillis);
        Uri uri = builder.build();

        //check all the event in this day
        cursor = mContentResolver.query(uri, columns, whereClause, null, "begin ASC");

        if (cursor == null)
            return null;
        ArrayList<EventData> mArrayList = new ArrayList<EventData>();

        try{
            if (cursor.moveToFirst()) {
                    //event id, begin, end, title, duration, recurring, location
                    //organizer, isorganizer
                    String eventId = cursor.getString(0);
                    Long dtstart = cursor.getLong(1);
                    Long dtend = cursor.getLong(2);
                    String title = cursor.getString(3);
                    String duration = cursor.getString(4);
                    String recurrenceType = cursor.getString(5);
                    String eventLocation = cursor.getString(6);
                    String organizer = cursor.getString(7);
                    String isorganizer = cursor.getString(8);

                    setRecurrenceParameters(recurrenceType, dtstart);


                    EventData eventData = new EventData(new Date(dtstart), new Date(dtend), duration, eventLocation, organizer, isorganizer.equalsIgnoreCase("1") ? "True" : "False",
                            title,
                            eventId, "event",null,
                            recurrenceOrdinals,recurrenceMonthList, recurrenceType!=null ? "On" : "Off",
                            recurrenceWeekDayList,null);
                    eventData.setDateAndTime(dtstart);
                    if(duration == null) {
                        eventData.setDuration();
                    }
                    mArrayList.add(eventData);
                }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        mCalendarData = new CalendarData(mCalendarData.getAction(), mCalendarData.getActionType(), "Event", mArrayList,
                mTaskListTD, mCalendarData.getCurrentIndex(),mCalendarData.getTotalCount());
        return mCalendarData;
    }

    /**
     * Finds the first gap of at least one hour (3600000 ms) in a daily search range and returns it
     * as a one-hour EventData. With no date, the range is today's or the next working span:
     * 09:00–18:00 on weekdays and 09:00–21:00 on weekend days. With a date, it is nine hours from
     * the start on weekdays and twelve on weekends. A range with no gap makes the method call
     * itself for the following day.
     */
    private Object freetimeAvailableCheck(EventData mEventData) {

        mEventList = new ArrayList<EventData>();
        Cursor cursor = null;

        String[] columns = new String[]{CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END, CalendarContract.Events.DURATION, CalendarContract.Events.IS_ORGANIZER};

        if (mEventData.getDay().isEmpty() && mEventData.getYear().isEmpty() && mEventData.getMonth().isEmpty()) {
            Calendar cal = Calendar.getInstance();
            int originalDay = cal.get(Calendar.DAY_OF_WEEK);
            int day = originalDay;
            // 18:00 today is the reference. The weekend code adds 10800000 ms (3 hours) to reach
            // 21:00.
            cal.set(Calendar.HOUR_OF_DAY, 18);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            Date date = cal.getTime();

            if (originalDay == Calendar.MONDAY || originalDay == Calendar.TUESDAY || originalDay == Calendar.WEDNESDAY || originalDay == Calendar.THURSDAY || originalDay == Calendar.FRIDAY) {
                // weekdays: search the working hours up to 18:00
                if ((System.currentTimeMillis() <=date.getTime())&& (((date.getTime()) - System.currentTimeMillis()) >= 3600000L))
                {
                    // With at least an hour left before 18:00, the search starts at 09:00 (18:00
                    // minus 32400000 ms, i.e. 9 hours), or at now if later, and ends at 18:00.
                    if(System.currentTimeMillis() < ((date.getTime())-32400000L))
                            mStartMillis = (date.getTime()-32400000L);
                    else{
                         mStartMillis = System.currentTimeMillis();
                    }
                    mEndMillis = date.getTime();
                } else {
                     // With under an hour left, Friday jumps two days plus 54000000 ms (15 hours)
                     // from 18:00, which lands on Monday 09:00. Other weekdays go 15 hours ahead,
                     // to 09:00 the next day. The end is nine hours after that start, at 18:00.
                     if (originalDay == Calendar.FRIDAY) {
                         mStartMillis = date.getTime() + 2*86400000L + 54000000L;

                    } else {
                        day=originalDay+1;
                        mStartMillis = date.getTime() + 54000000L;
                     }

                    mEndMillis = mStartMillis + 32400000L;
                }
            } else if(originalDay == Calendar.SATURDAY || originalDay ==Calendar.SUNDAY){

                // weekends: search up to 21:00
                Date nextDate = new Date(date.getTime() + 10800000L);
                // 21:00 minus 43200000 ms (12 hours) is 09:00, so the weekend range runs from
                // 09:00, or from now if later, to 21:00.
                if ((System.currentTimeMillis() <= nextDate.getTime())&& ((nextDate.getTime() - System.currentTimeMillis()) >= 3600000L))
                {
                    if(System.currentTimeMillis() < ((nextDate.getTime())-43200000L))
                            mStartMillis = (nextDate.getTime() - 43200000L);
                    else{
                         mStartMillis = System.currentTimeMillis();
                    }
                     mEndMillis = nextDate.getTime();
                }
                else {
                    // Saturday evening moves to Sunday 09:00–21:00. Sunday evening moves to Monday
                    // 09:00, ending at 21:00 plus 75600000 ms (21 hours), which is Monday 18:00.
                    if (originalDay == Calendar.SATURDAY) {
                        mStartMillis = nextDate.getTime() + 43200000L;
                        mEndMillis = nextDate.getTime() + 86400000L;
                    }
                    else if (originalDay == Calendar.SUNDAY) {
                        mStartMillis = nextDate.getTime() + 43200000L;
                        mEndMillis = nextDate.getTime() + 75600000L;
                    }
                }
                }

            // The asked event takes the chosen start as its date and time.
            mEventData.setDateAndTime(mStartMillis);
        } else {
            // With a date, getFreeEpochTime gives the start. Weekend days add 12 hours to it,
            // other days 9.
            mStartMillis = mEventData.getFreeEpochTime(mEventData.getDay(), mEventData.getMonthNum(), mEventData.getYear(), mEventData.getTime24());

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(mStartMillis);
            if((cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) || (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
                mEndMillis = mStartMillis + 43200000L;
            }
            else {
                mEndMillis = mStartMillis + 32400000L;
            }
        }
        try {
            // Instances that begin or end within the range, or that cover it whole.
            String whereClause = CalendarContract.Events.DELETED + " = 0" + " AND (( "
                    +CalendarContract.Instances.BEGIN+ " BETWEEN  "
                    + mStartMillis + " AND " + mEndMillis + ") OR ( "
                    +CalendarContract.Instances.END+ " BETWEEN  "+ mStartMillis + " AND "
                    + mEndMillis + ") OR (" +CalendarContract.Instances.BEGIN+ " < "+ mStartMillis + " AND "+CalendarContract.Instances.END+ " > " + mEndMillis + "))";
            // end of the last event seen so far
            long endDateTime = 0;

            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            ContentUris.appendId(builder, mStartMillis);
            ContentUris.appendId(builder, mEndMillis);
            Uri uri = builder.build();
            cursor = mContentResolver.query(uri, columns, whereClause, null, "begin ASC");

            if (cursor == null)
                return null;

            // The slot is reported at the range start. This return builds a new result and leaves
            // mCalendarData as the request.
            if(cursor.getCount() == 0){ //no events, whole time free
                isfreetime = true;
                EventData mEventData1 = new EventData(new Date(mStartMillis), null, "0y, 0.0m, 0d, 1h, 0m, 0s",  "", "", "", "",  "",  "event", null,"", "", "", "",null);
                mEventData1.setDateAndTime(mStartMillis);
                mEventList.add(mEventData1);
                return new CalendarData(mCalendarData.getAction(), mCalendarData.getActionType(), "Event", mEventList,
                        mTaskListTD, mCalendarData.getCurrentIndex(), mCalendarData.getTotalCount());
            }
            int j = 0;
            while (cursor.moveToNext()) {
                //event id, begin, end, duration, isorganizer
                long begin = cursor.getLong(1);
                long free_time;

                // The first gap is measured from the range start, later ones from the end of the
                // previous row. Example for a range from 09:00 to 18:00 with instances 09:30–10:00
                // and 11:30–12:00: there are 30 minutes before the first, then 90 minutes, so the
                // slot starts at 10:00.
                if (j == 0)
                    free_time = begin - mStartMillis;
                else
                    free_time = begin - endDateTime;
                if (free_time >= 3600000L){
                    isfreetime= true;
                    mEventData.getFreeEpochTime(mEventData.getDay(), mEventData.getMonthNum(), mEventData.getYear(), mEventData.getTime24());
                    EventData mEventData1;
                    if (j == 0) {
                        mEventData1 = new EventData(new Date(mStartMillis), null, "0y, 0.0m, 0d, 1h, 0m, 0s", null, null, null, null, null, "event", null,"", "", "", "",null);
                        mEventData1.setDateAndTime(mStartMillis);
                    } else {
                        mEventData1 = new EventData(new Date(endDateTime), null, "0y, 0.0m, 0d, 1h, 0m, 0s", null, null, null, null, null, "event", null,"", "", "", "",null);
                        mEventData1.setDateAndTime(endDateTime);
                    }
                    mEventList.add(mEventData1);
                    mCalendarData = new CalendarData(mCalendarData.getAction(), mCalendarData.getActionType(), "Event", mEventList,
                            mTaskListTD, mCalendarData.getCurrentIndex(), mCalendarData.getTotalCount());
                    return mCalendarData;

                }
                // Carries this row's end into the next gap and into the trailing test below.
                endDateTime = cursor.getLong(2);
                j++;

                // An instance covering the whole range ends the scan.
                if (begin <= mStartMillis && endDateTime >= mEndMillis)
                    break;
            }

            // The gap after the last row read, up to the range end.
            if ((mEndMillis - endDateTime) >= 3600000L) {
                isfreetime = true;
                EventData mEventData1;
                mEventData1 = new EventData(new Date(endDateTime), null, "0y, 0.0m, 0d, 1h, 0m, 0s", null, null, null, null, null, "event", null,"", "", "", "",null);
                mEventData1.setDateAndTime(endDateTime);
                mEventList.add(mEventData1);
                return new CalendarData(mCalendarData.getAction(), mCalendarData.getActionType(), "Event", mEventList,
                        mTaskListTD, mCalendarData.getCurrentIndex(), mCalendarData.getTotalCount());
            }

            // no free slot in this range, try the next day, up to a week ahead; past that the
            // reply is No Free Time
            long time = mStartMillis + 86400000L;
            // The day after the range start is split into 1-based month, day and year strings for
            // the next search.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            String month = (cal.get(Calendar.MONTH) + 1) + "";
            String day = cal.get(Calendar.DAY_OF_MONTH) + "";
            String year = cal.get(Calendar.YEAR) + "";

            EventData mEventData1 = new EventData(month, day, year, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, "", "", "", "");
            isfreetime = false;
            // The counter is a field, so it accumulates across the nested calls.
            if (++freeTimeDaysTried <= 7) {
                mCalendarData = (CalendarData) freetimeAvailableCheck(mEventData1);
            }
            // A nested call that found a slot sets isfreetime, and its result is passed straight
            // back up.
            if (isfreetime) {
                return mCalendarData;
            }
            isfreetime = false;
            // No slot found: a result with the current event list and a null task list, with
            // isfreetime false.
            mCalendarData = new CalendarData(mCalendarData.getAction(), mCalendarData.getActionType(), "Event", mEventList, null,
                    mCalendarData.getCurrentIndex(), mCalendarData.getTotalCount());
        }finally{
            if(cursor != null) {
                cursor.close();
            }
        }
        return mCalendarData;
    }

    /**
     * Reads the email of each attendee row whose relationship is RELATIONSHIP_ATTENDEE, so
     * organizer rows are left out. Each email goes into the slot that getEvents fills with the
     * attendee name, with a single space as the contact id. All of them sit in the contact list of
     * one EventData, and hasParticipants is set when any row is found.
     */
    private Object retrieveParticipants(EventData mEventData) {
        ArrayList<EventContactData> eventContactDataList = new ArrayList<EventContactData>();
        mEventList = new ArrayList<EventData>();
        if(!mEventData.getId().isEmpty()){

            Cursor eventParticipantsCursor = mContext.getContentResolver().query(
                    CalendarContract.Attendees.CONTENT_URI,
                    new String[]{
                            CalendarContract.Attendees.EVENT_ID, // 0
                            CalendarContract.Attendees.ATTENDEE_EMAIL // 1
                    },
                    CalendarContract.Attendees.EVENT_ID + " = ?"
                            +" AND "+CalendarContract.Attendees.ATTENDEE_RELATIONSHIP+" = "
                            +CalendarContract.Attendees.RELATIONSHIP_ATTENDEE, new String[]{mEventData.getId()}, null);

            if(eventParticipantsCursor != null && eventParticipantsCursor.getCount() > 0){
                hasParticipants = true;
                while (eventParticipantsCursor.moveToNext()) {
                    eventContactDataList.add(new EventContactData(" " ,eventParticipantsCursor.getString(1)));
                }
                mEventList.add(new EventData(null, null, null, null,null,null,null,null,null,null,null,null,null, null, null, eventContactDataList, "event",null,null,null,null,null,null));
            }

            if(eventParticipantsCursor != null) {
                eventParticipantsCursor.close();
            }
        }
        mCalendarData = new CalendarData(mCalendarData.getAction(), mCalendarData.getActionType(), "Event", mEventList,
                mTaskListTD, mCalendarData.getCurrentIndex(),mCalendarData.getTotalCount());

        return mCalendarData;
    }

    /**
     * Encoded contact id (prefix "con") of the first contact whose email matches emailId as a
     * whole, bound as a LIKE argument. Null when none matches or the query throws SQLException.
     */
    public String getContactIdFromEmail(String emailId) {
        String id = null;
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Email.CONTACT_ID
        };
        Cursor emailCursor = mContentResolver.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                projection,
                ContactsContract.CommonDataKinds.Email.DATA + " LIKE ?", new String[]{emailId}, null);
        try {
            if (emailCursor != null && emailCursor.getCount() > 0 && emailCursor.moveToFirst()) {
                id = PLMUtils.encodedId(emailCursor.getLong(0),"con");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (emailCursor != null)
                emailCursor.close();
        }
        return id;
    }

    /**
     * Inserts the first TaskData of the request into the tasks URI under the "My task" account.
     * When a reminder day, month and year are all given, it also inserts a TasksReminders row for
     * the task. A task with no due day is due today.
     */
    private void saveTask() {

        TaskData mTaskData = mCalendarData.getTaskList().get(0);
        int taskStatus = -1;
        int priorityNum = 0;
        Date taskDueDate;
        Date taskRemDate;

        if (mTaskData != null) {
            ContentValues taskValues = new ContentValues();


            // Today's date in the default zone as dd-MM-yyyy, the same format meetingExistingCheck
            // passes to setDayMonthYear.
            if(mTaskData.getDueDay().isEmpty()) {
                Date date1=new Date(System.currentTimeMillis());
                SimpleDateFormat sim=new SimpleDateFormat("dd-MM-yyyy") ;
                sim.setTimeZone(TimeZone.getDefault());
                String newDate= sim.format(date1);
                mTaskData.setDayMonthYear(newDate);
            }
            // Unrecognised priorities keep 0 (low). A status of "complete" (any case) stores 1,
            // and anything else stores 0.
            if ((mTaskData.getPriority().equalsIgnoreCase("low"))) {
                priorityNum = 0;
            } else if (mTaskData.getPriority().equalsIgnoreCase("medium")) {
                priorityNum = 1;
            } else if (mTaskData.getPriority().equalsIgnoreCase("high")) {
                priorityNum = 2;
            }

            if (mTaskData.getStatus().equalsIgnoreCase("complete")) {
                taskStatus = 1;
            }
            else {
                taskStatus = 0;
            }

            taskValues.put("complete", Integer.valueOf(taskStatus));
            taskValues.put("importance", Integer.valueOf(priorityNum));
            taskValues.put("subject", mTaskData.getSubject());
             // The due date is built with an empty time, unlike updateTask, which passes the
             // reminder time.
             taskDueDate = mTaskData.getDateObject(mTaskData.getDueDay(), mTaskData.getDueMonthNum(), mTaskData.getDueYear(),"");

            taskRemDate = null;

            if (!mTaskData.getReminderDay().isEmpty() && !mTaskData.getReminderMonthNum().isEmpty() && !mTaskData.getReminderYear().isEmpty()) {
                taskRemDate = mTaskData.getDateObject(mTaskData.getReminderDay(), mTaskData.getReminderMonthNum(), mTaskData.getReminderYear(),mTaskData.getReminderTime());
                taskValues.put("reminder_time", Long.valueOf(taskRemDate.getTime()));
            }

            if (taskDueDate != null) {
                taskValues.put("due_date", Long.valueOf(taskDueDate.getTime()));
                // Both due columns get the same value; getTaskDetailsFromCursor reads due_date for
                // "My task" rows.
                taskValues.put("utc_due_date", Long.valueOf(taskDueDate.getTime()));
            }

            // reminder_set follows whether a reminder date was built; reminder_type is always 2.
            taskValues.put("reminder_set", taskRemDate != null ? 1 : 0);
            taskValues.put("reminder_type", 2);
            taskValues.put("accountName", "My task");

            mContentResolver.insert(CalendarConstants.TASKS_CONTENT_URI, taskValues);
            // Only a task with a reminder gets a row in the task reminders, as in updateTask.
            if (taskRemDate == null) {
                return;
            }
            // The URI returned by the insert is not used; the new row is found again by subject
            // and reminder time instead. move(-1) leaves the cursor before the first row, so
            // moveToNext lands on the first match. With several equal tasks, the provider's first
            // row supplies task_id.
            String countUpdate = "_id";
            Cursor tasksCursor = null;
            try {
                tasksCursor = mContentResolver.query(CalendarConstants.TASKS_CONTENT_URI,
                        new String[]{countUpdate}, "subject" + "= ? AND "
                                + "reminder_time" + "= ?",
                        new String[]{mTaskData.getSubject(), String.valueOf(taskRemDate.getTime())}, null);

                tasksCursor.move(-1);
                tasksCursor.moveToNext();
                ContentValues reminValues = new ContentValues();
                reminValues.put("task_id", tasksCursor.getString(0));
                reminValues.put("due_date", Long.valueOf(taskRemDate.getTime()));
                reminValues.put("accountkey", 1);
                reminValues.put("state", 1);
                reminValues.put("reminder_time", Long.valueOf(taskRemDate.getTime()));
                reminValues.put("subject", mTaskData.getSubject());
                reminValues.put("reminder_type", 2);
                // The reminder row repeats the subject, the reminder time (also stored as
                // due_date) and type 2, with accountkey and state set to 1.
                Uri reminderUri = Uri.parse("content://com.android.calendar/TasksReminders");
                mContentResolver.insert(reminderUri, reminValues);


            } finally {
                if(tasksCursor != null) {
                    tasksCursor.close();
                }
            }
        }
    }

    /**
     * Rewrites the task row with the request's subject, priority, status and dates, using the same
     * priority and status mapping as saveTask. A reminder date with all its parts given also sets
     * the reminder columns and adds a new TasksReminders row keyed by task id. Without one, the
     * stored reminder columns are left unchanged.
     */
    private void updateTask() {
        TaskData mTaskData = mCalendarData.getTaskList().get(0);
        String id = "";
        int priorityNum = 0;
        int taskStatus = -1;
        Date taskDueDate;
        Date taskReminderDate = null;

        if (mTaskData != null) {

            id = mTaskData.getId();

        if (mTaskData.getPriority().equalsIgnoreCase("low")) {
                priorityNum = 0;
            } else if (mTaskData.getPriority().equalsIgnoreCase("medium")) {
                priorityNum = 1;
            }  else if (mTaskData.getPriority().equalsIgnoreCase("high")) {
                priorityNum = 2;
            }
            if (mTaskData.getStatus().equalsIgnoreCase("complete")) {
                taskStatus = 1;
            } else {
                taskStatus = 0;
            }
             // The due date combines the due day with the reminder time.
             taskDueDate = mTaskData.getDateObject(mTaskData.getDueDay(), mTaskData.getDueMonthNum(), mTaskData.getDueYear(),mTaskData.getReminderTime());

            if (!mTaskData.getReminderDay().isEmpty() && !mTaskData.getReminderMonthNum().isEmpty() && !mTaskData.getReminderYear().isEmpty()) {
                taskReminderDate = mTaskData.getDateObject(mTaskData.getReminderDay(), mTaskData.getReminderMonthNum(), mTaskData.getReminderYear(),mTaskData.getReminderTime());
            }
            ContentValues contentValue = new ContentValues();
            contentValue.put("subject", mTaskData.getSubject());
            contentValue.put("importance", Integer.valueOf(priorityNum));
            contentValue.put("complete", Integer.valueOf(taskStatus));

            if (taskDueDate != null) {
                contentValue.put("due_date", Long.valueOf(taskDueDate.getTime()));
                contentValue.put("utc_due_date", Long.valueOf(taskDueDate.getTime()));
            }
            if (taskReminderDate != null) {
                contentValue.put("reminder_time", Long.valueOf(taskReminderDate.getTime()));
                contentValue.put("reminder_set", 1);
                contentValue.put("reminder_type", 2);
                // update reminder
                ContentValues reminValues = new ContentValues();
                reminValues.put("task_id", id);
                reminValues.put("due_date", Long.valueOf(taskReminderDate.getTime()));
                reminValues.put("accountkey", 1);
                reminValues.put("state", 1);
                reminValues.put("reminder_time", Long.valueOf(taskReminderDate.getTime()));
                reminValues.put("subject", mTaskData.getSubject());
                reminValues.put("reminder_type", 2);
                Uri reminderIdUri = Uri.parse("content://com.android.calendar/TasksReminders");
                mContentResolver.insert(reminderIdUri, reminValues);
            }
            // Runs after the reminder insert, through the sync-adapter URI that updateTasksTable
            // builds.
            updateTasksTable(id, contentValue);
        }
    }

    /**
     * Updates one task row, addressed by the id appended to the tasks URI, as a sync adapter of
     * account "My Task" with type "local". The id must parse as a long. Returns the number of rows
     * updated.
     */
    private int updateTasksTable(String id, ContentValues contentValue) {
         Uri updateTaskUri = ContentUris.withAppendedId(CalendarConstants.TASKS_CONTENT_URI, Long.parseLong(id));
         updateTaskUri = asSyncAdapter(updateTaskUri, "My Task", "local");
        String selection = null;
        String[] selectionArgs = null;
        int updateTasks = 0;
        updateTasks = mContentResolver.update(updateTaskUri, contentValue, selection,selectionArgs);
        return updateTasks;
    }

    /**
     * Inserts the first EventData as a new event in the default time zone, in the calendar chosen
     * by SDK level. Participants go into Attendees when canSaveAttendee allows it; otherwise their
     * names are appended to the title. The new row id is kept in tempEventID, and only
     * SQLException is caught.
     */
    private void saveEvent() {

        ContentValues contentValues = new ContentValues();
        TimeZone timezone = TimeZone.getDefault();
        long calendarID=-1;
        Date dtStartStr = mCalendarData.getEventList().get(0).getStartDateTime();
        contentValues.put(CalendarContract.Events.DTSTART, dtStartStr.getTime());
        Date dtEndStr = mCalendarData.getEventList().get(0).getEndDateTime();
        contentValues.put(CalendarContract.Events.DTEND, dtEndStr.getTime());

        // Above JELLY_BEAN_MR2 (API 18) the calendar is matched by the display name from the
        // preference provider. Below that, it is matched by the owner account stored in the
        // calendar app's shared preferences.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
             calendarID = getCurrentCalendarIdKitkat(mContext);
        }

        else {
             calendarID = getCurrentCalendarId(mContext);
        }
        contentValues.put(CalendarContract.Events.CALENDAR_ID, calendarID);
        String title =  mCalendarData.getEventList().get(0).getSubject();
        // Names are appended with single spaces, so "Lunch" with contacts A and B becomes "Lunch A
        // B".
        StringBuilder temp = new StringBuilder(title);

        ArrayList<EventContactData> mEventContactDataList = mCalendarData.getEventList().get(0).getContactList();

        // calendars that cannot hold attendees get the participant names appended to the title
        if(mEventContactDataList != null && mEventContactDataList.size() > 0 && (!(canSaveAttendee(mContext)))) {
            for (EventContactData contactData : mEventContactDataList) {
                temp.append(" ").append(contactData.getName());
            }
        }
        contentValues.put(CalendarContract.Events.TITLE, temp.toString());
        contentValues.put(CalendarContract.Events.STATUS, "0");
        contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, timezone.getID());
        contentValues.put(CalendarContract.Events.EVENT_LOCATION, mCalendarData.getEventList().get(0).getLocation());

        try {
            Uri uri = mContentResolver.insert(CalendarContract.Events.CONTENT_URI, contentValues);
            tempEventID = Long.parseLong(uri.getLastPathSegment());

            if(mEventContactDataList != null && mEventContactDataList.size() > 0 && (canSaveAttendee(mContext))) {
                long eventId = Long.parseLong(uri.getLastPathSegment());
                ContactsNativeDataHandler tempContactsNativeDataHandler = new ContactsNativeDataHandler(mContext);

                for (EventContactData contactData : mEventContactDataList) {

                    String participantName = contactData.getName();
                    String participantId = contactData.getId();
                    // Participant ids carry a prefix, and the part from the fifth character on is
                    // Base62-decoded into the row id. "grp" ids add every member of the group;
                    // "con" ids add the contact with its first email.
                    String id = Base62.decode(participantId.substring(4)).toString();

                    if (participantId.startsWith("grp")) {

                        addParticipantGroup(eventId,participantId);
                    }

                    else if(participantId.startsWith("con")) {

                        ArrayList<TypedItemData> emailList = tempContactsNativeDataHandler.getEmailIds(id);
                        String email = emailList.get(0).getValue();
                        addParticipant(eventId, participantName, email);
                    }
                }
            }
        }
        catch (SQLException e) {
           e.printStackTrace();
        }
    }

    /**
     * True only when a default calendar name was found and it is not "My calendar" (any case). A
     * missing name counts as false.
     */
    private boolean canSaveAttendee(Context context){
        String calendar;

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            calendar = getCalendarPreference(context, "preference_defaultCalendar_display_name");
        }
        else {
            calendar = getCurrentCalendarName(context);
        }

        if((calendar != null) && (!calendar.equalsIgnoreCase("My calendar")))
            return true;

        return false;
    }

    /**
     * Calendar id for new events on older SDKs. Candidates are synced calendars where the user can
     * at least contribute; hidden ones are included unless "use_hidden_calendars" is false, and it
     * defaults to true. The first candidate is the fallback, and a later one whose account matches
     * ".*@.*\..*" replaces it. One whose owner equals the calendar app's default-calendar
     * preference wins at once. Returns -1 when there is no candidate or the query throws
     * SQLException.
     */
    public long getCurrentCalendarId(Context context) {
        long calId = -1;
        ContentResolver cr = context.getContentResolver();
        String[] proj = new String[]{
                CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.OWNER_ACCOUNT,
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.SYNC_EVENTS
        };
        Cursor cursor = null;
        try {
            String visibleCalendarsWhere = "";
            if (!PreferenceManager.getDefaultSharedPreferences(mContext).
                    getBoolean("use_hidden_calendars", true)) {
                visibleCalendarsWhere = " AND visible=1";
            }

            cursor = cr.query(CalendarContract.Calendars.CONTENT_URI,
                    proj,
                    CalendarContract.Calendars.SYNC_EVENTS + "=1 AND " + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=" +
                            CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR + visibleCalendarsWhere, null, null);
            String currentCalendar = getCurrentCalendarName(context);
            if (cursor != null && cursor.moveToFirst()) {
                calId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                do {
                    String calAcct = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));
                    String calOwner = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.OWNER_ACCOUNT));

                    // Example: a non-email account X followed by two email-like accounts Y and Z,
                    // with no owner match, ends with Z's id, the last email-like one.
                    if (calOwner.equals(currentCalendar)) {
                        calId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                        break;
                    } else if (calAcct.matches(".*@.*\\..*")) {
                        calId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                    }
                } while (cursor.moveToNext());

            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return calId;
    }

    /**
     * Reads the default-calendar value from the calendar app package's shared preferences through
     * a package context. Returns null when that package is not installed or the key is missing.
     */
    private String getCurrentCalendarName(Context context) {
        String currentCalendar = null;
        String calContPkgName = "com.android.calendar";
        String calContPrefName = "com.android.calendar_preferences";
        String calContPrefKey = "preference_defaultCalendar";

        Context app;
        try {
            app = context.getApplicationContext().createPackageContext(calContPkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return currentCalendar;
        }
        SharedPreferences mPrefs = app.getSharedPreferences(calContPrefName, Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS);
        currentCalendar = mPrefs.getString(calContPrefKey, null);
        return currentCalendar;
    }

    /**
     * Same candidate rules as getCurrentCalendarId, except that a calendar wins at once when its
     * display name equals the display-name preference read by getCalendarPreference.
     */
    public long getCurrentCalendarIdKitkat(Context context) {
        long calendarID = -1;
        ContentResolver contentResolver = context.getContentResolver();
        String[] proj = new String[]{CalendarContract.Calendars.ACCOUNT_NAME,CalendarContract.Calendars.OWNER_ACCOUNT, CalendarContract.Calendars._ID,CalendarContract.Calendars.SYNC_EVENTS,CalendarContract.Calendars.CALENDAR_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            String visibleCalendarsWhere = "";
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_hidden_calendars", true)) {
                visibleCalendarsWhere = " AND visible=1";
            }

            cursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI, proj,CalendarContract.Calendars.SYNC_EVENTS + "=1 AND "+CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=" +
                    CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR+visibleCalendarsWhere,null, null);

            String currentDisplayName = getCalendarPreference(context,"preference_defaultCalendar_display_name");

            if (cursor != null && cursor.moveToFirst()) {
                calendarID = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                do {
                    String calAcct = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));
                    String calendarDisplayName = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));

                    if (calendarDisplayName.equals(currentDisplayName)) {
                        calendarID = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                        break;
                    } else if (calAcct.matches(".*@.*\\..*")) {
                        calendarID = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                    }
                }
                while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return calendarID;
    }

    /**
     * Asks the calendar preference content provider for one setting, passing its key as the
     * selection. Returns column 0 of the first row, or null when the cursor is null or empty, or
     * the query throws SQLException.
     */
    private String getCalendarPreference(Context context, String parameter){

        Uri CALENDAR_PREF_CONTENT_URI = Uri.parse("content://com.sec.android.calendar.preference/Preference");
        String preference = null;
        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(
                    CALENDAR_PREF_CONTENT_URI,
                    null,
                    parameter,
                    null,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                preference =cursor.getString(0);
            }
        }catch (SQLException e) {
            e.printStackTrace();
            preference = null;
        }finally{
            if(cursor != null) {
                cursor.close();
            }
        }
        return preference;
    }

    /**
     * Adds one attendee row unless the event id is 0. The values are CalendarContract constants:
     * type TYPE_NONE (0), relationship RELATIONSHIP_ATTENDEE (1), which retrieveParticipants
     * filters on, and status ATTENDEE_STATUS_NONE (0). An SQLException is printed and the row is
     * skipped.
     */
    private void addParticipant(long eventID, String participantName, String emailID) {
        if (eventID != 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CalendarContract.Attendees.EVENT_ID, eventID);
            contentValues.put(CalendarContract.Attendees.ATTENDEE_TYPE, 0);
            contentValues.put(CalendarContract.Attendees.ATTENDEE_NAME, participantName);
            contentValues.put(CalendarContract.Attendees.ATTENDEE_EMAIL, emailID);
            contentValues.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, 1);
            contentValues.put(CalendarContract.Attendees.ATTENDEE_STATUS, 0);
            try {
                mContentResolver.insert(CalendarContract.Attendees.CONTENT_URI, contentValues);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the group id from the part after the first four characters and fetches the group's
     * contacts. Each contact is then added with its full name and first email.
     */
    private void addParticipantGroup(long eventID, String participantName) {

        String id = Base62.decode(participantName.substring(4)).toString();
        long contactGroupID = Long.parseLong(id);

        String name;
        String contactId;
        String emailId;

        ArrayList<ContactDescData> contactDescDataTempList = new SamsungHFDNativeHandler().getContactsByGroup(contactGroupID);

        ContactsNativeDataHandler tempContactsNativeDataHandler = new ContactsNativeDataHandler(mContext);

        for(ContactDescData contactData : contactDescDataTempList){

            name = contactData.getFullName();
            contactId = contactData.getContactId();

            ArrayList<TypedItemData> emailList = tempContactsNativeDataHandler.getEmailIds(contactId);
            emailId = emailList.get(0).getValue();

            addParticipant(eventID, name,emailId);
        }
    }

    /**
     * Deletes the first attendee of the event whose name equals participantName exactly. The event
     * id is parsed as an int, and an id of 0 does nothing. Returns the id it was given.
     */
    private Object removeParticipant(String eventID, String participantName) {
        Cursor cursor = null;
        long eid = Integer.parseInt(eventID);
        long removeAttendeeId = 0;

        try {
            if (eid != 0) {
                cursor = mContext.getContentResolver().query(
                        CalendarContract.Attendees.CONTENT_URI,
                        new String[]{
                                CalendarContract.Attendees._ID // 0
                        }
                ,"("+CalendarContract.Attendees.EVENT_ID + " = " + eid +" )"+
                        "AND( " + CalendarContract.Attendees.ATTENDEE_NAME + " = ?) ", new String[]{participantName}, null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {

                        if(cursor.getCount() > 0){
                            removeAttendeeId = cursor.getInt(0);
                            break;
                        }
                    }
                }
                String whereClause = "Attendees._ID =" + removeAttendeeId;

                int rowsdeleted = mContext.getContentResolver().delete(
                        CalendarContract.Attendees.CONTENT_URI
                        , whereClause, null);

                 if(rowsdeleted > 0){

                     participantDeleted = true;

                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventID;
    }

    /**
     * Finds visible contact groups whose title matches participantName as a whole (LIKE with no
     * wildcards) and gathers the display names of their members. Each of those names is then
     * removed as an attendee by exact name. Any exception while reading groups is printed, and the
     * names found so far are still removed.
     */
    private void removeParticipantsFromGroup(String eventID, String participantName) {
        Cursor cursor = null;
        ArrayList<String> contactsInGroup = new ArrayList<String>();
        Uri CONTENT_GROUP_URI = ContactsContract.Groups.CONTENT_URI;
        String GROUP_NAME = participantName;

        final String[] GROUPS_SUMMARY_PROJECTION = new String[] {
                ContactsContract.Groups._ID,
                ContactsContract.Groups.TITLE,
                ContactsContract.Groups.GROUP_IS_READ_ONLY,
        };
        cursor = mContext.getContentResolver().query(
                CONTENT_GROUP_URI, GROUPS_SUMMARY_PROJECTION,
                ContactsContract.Groups.GROUP_VISIBLE + " = ?" + " and " + ContactsContract.Groups.TITLE + " LIKE ?",
                new String[]{"1", GROUP_NAME}, null);
        String groupID = null;
        try {

            while (cursor != null && cursor.moveToNext()) {

                groupID = cursor.getString(0);

               if (getContactNameFromGroup(groupID).size() > 0) {
                    for (String contact:getContactNameFromGroup(groupID)) {
                        contactsInGroup.add(contact);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (contactsInGroup.size() > 0) {
            for(String contact:contactsInGroup)
                removeParticipant(eventID,contact);
        }
    }

    /**
     * Display names of the contacts in a group, taken from Data rows of the group-membership MIME
     * type whose DATA1, the group row id, equals id. Empty when there are no rows or on
     * SQLiteException.
     */
    private ArrayList<String> getContactNameFromGroup(String id) {
        String selection = null;
        String[] projection = null;
        Uri groupURI = null;
        Cursor c = null;

        groupURI = ContactsContract.Data.CONTENT_URI;
        selection = ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "' AND " + ContactsContract.Data.DATA1 + " = " + id;
        projection = new String[]{ContactsContract.Contacts.DISPLAY_NAME};

        ArrayList<String> contactName = new ArrayList<String>();
        try {
            c = mContext.getContentResolver().query(groupURI, projection, selection, null, null);
            if (c != null) {
                if (c.moveToFirst() && c.getCount() > 0) {
                    do {
                        String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        contactName.add(name);


                    } while (c.moveToNext());

                }
            }
        }catch (SQLiteException e) {
            e.printStackTrace();
        }finally {
            if(c != null) {
                c.close();
            }
        }

        return contactName;
    }

    /**
     * Rewrites the start, end, title and location of the event named by the first EventData's id.
     * The event's calendar id decides how participants are kept. In calendar 1 their names are
     * appended to the title; in any other, including 0 when the row is missing, every attendee row
     * is deleted and the list is added again. Any exception after the calendar lookup is printed
     * and swallowed.
     */
    private void updateEvent() {
        ContentValues contentValues = new ContentValues();
        Date dtStartStr = mCalendarData.getEventList().get(0).getStartDateTime();
        contentValues.put(CalendarContract.Events.DTSTART, dtStartStr.getTime());
        Date dtEndStr = mCalendarData.getEventList().get(0).getEndDateTime();
        contentValues.put(CalendarContract.Events.DTEND, dtEndStr.getTime());

        String id = mCalendarData.getEventList().get(0).getId();

        String[] projection = new String[]{CalendarContract.Events.CALENDAR_ID};
        Cursor eventCursor = mContentResolver.query(CalendarContract.Events.CONTENT_URI, projection, CalendarContract.Events._ID + " = ?", new String[]{id}, null);
        int calendarId = 0;
        if (eventCursor != null && eventCursor.getCount() > 0) {
            while (eventCursor.moveToNext()) {
                calendarId = eventCursor.getInt(0);
            }
        }

        if(eventCursor != null) {
            eventCursor.close();
        }
        String title =  mCalendarData.getEventList().get(0).getSubject();

        ArrayList<EventContactData> mEventContactDataList = mCalendarData.getEventList().get(0).getContactList();
        StringBuilder temp = new StringBuilder(title);
        if(mEventContactDataList != null && mEventContactDataList.size() > 0 && calendarId == 1) {
            for (EventContactData contactData : mEventContactDataList) {
                temp.append(" ").append(contactData.getName());
            }
        }
        contentValues.put(CalendarContract.Events.TITLE, temp.toString());
        contentValues.put(CalendarContract.Events.EVENT_LOCATION, mCalendarData.getEventList().get(0).getLocation());

        Uri updateEventUri = CalendarContract.Events.CONTENT_URI;
        String selection = CalendarContract.Events._ID + " = ? ";
        String[] selectionArgs = {id};
        try{
            mContentResolver.update(updateEventUri, contentValues, selection, selectionArgs);

            if(mEventContactDataList != null && mEventContactDataList.size() > 0 && calendarId != 1) {
                long eventId = Long.parseLong(id);
                // Attendees are replaced, not merged: all old rows for the event are deleted
                // before the new ones are added.
                mContext.getContentResolver().delete(CalendarContract.Attendees.CONTENT_URI, "Attendees.EVENT_ID = ?", new String[]{id});

                ContactsNativeDataHandler tempContactsNativeDataHandler = new ContactsNativeDataHandler(mContext);
                for (EventContactData contactData : mEventContactDataList) {

                    String participantName = contactData.getName();
                    String participantId = contactData.getId();
                    String contactId = Base62.decode(participantId.substring(4)).toString();

                    if (participantId.startsWith("grp")) {

                        addParticipantGroup(eventId, participantId);
                    }
                    else if(participantId.startsWith("con")) {

                        ArrayList<TypedItemData> emailList = tempContactsNativeDataHandler.getEmailIds(contactId);
                        String email = emailList.get(0).getValue();
                        addParticipant(eventId, participantName, email);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the Events row with this id through the normal, non-sync-adapter URI. A null id does
     * nothing.
     */
    private void deleteEvent(String id) {
        if (id != null) {
            mContentResolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID + " = ?", new String[]{id});
        }
    }

    private void deleteTask(String id) {
        // Delete existing task given the ID
        if (id != null) {
            // Goes through the sync-adapter URI, as updateTasksTable does; the id must parse as a
            // long.
            Uri deleteTaskUri = ContentUris.withAppendedId(CalendarConstants.TASKS_CONTENT_URI, Long.parseLong(id));
            deleteTaskUri = asSyncAdapter(deleteTaskUri, "My Task", "local");
            mContentResolver.delete(deleteTaskUri, null, null);
        }
    }

    /**
     * Builds the data for an alert intent; the last path segment of its data string is the alarm
     * or reminder time. An event alert yields the upcoming instances whose alerts have that time.
     * A task alert yields the tasks whose reminders have that time, and any other action returns
     * null.
     */
    @Override
    public Object retrieveDataForNotification(Intent intent) {
        CalendarData mCalendarDataNotification = null;

        String dataType = null;

        String data = intent.getDataString();
        if (data != null) {
            // Example: a data string ending in "x/y/12345" gives "12345".
            String arr[] = data.split("/");
            dataType = arr[arr.length - 1];
        }

        if (intent.getAction().equalsIgnoreCase(NotificationDataConstants.ACTION_INTENT_NEW_EVENT)) {

             // Event ids of the alerts whose alarm time equals the string, as a comma list for IN.
             String idList = getIdsFromAlarmTime(dataType);
            String whereClause = CalendarContract.Instances.EVENT_ID + " IN (" + idList +")";
            // Window from 3600000 ms before now to 86400000 ms after, which getEvents reads to
            // build the Instances URI.
            mStartMillis = System.currentTimeMillis() - 3600000L;
            mEndMillis = System.currentTimeMillis() + 86400000L;

            mCalendarDataNotification = getEvents(whereClause,"begin ASC" );
            mCalendarDataNotification.setAction("Upcoming Event");
        } else if (intent.getAction().equalsIgnoreCase(NotificationDataConstants.ACTION_INTENT_NEW_TASK)) {

             String idList = getIdsFromReminderTime(dataType);
             ArrayList<TaskData> mTasksList = getTasksFromIds(idList);

             // Built with zero index and count and no event list.
             mCalendarDataNotification = new CalendarData("Upcoming Task", null, "Task", null, mTasksList,0,0);
        }

        return mCalendarDataNotification;
    }

    /**
     * Tasks whose ids are in the comma list. Returns null when the cursor is null; otherwise the
     * mapped list, which is empty when nothing matched.
     */
    private ArrayList<TaskData> getTasksFromIds(String idList) {
        String[] projection = {"_id", "subject",
                "reminder_time", "due_date",
                "importance", "complete", "reminder_set",
                "accountName", "utc_due_date"};
        String whereClause = "_id" + " IN (" + idList +")";
        Cursor taskCur;
        taskCur = mContext.getContentResolver().query(CalendarConstants.TASKS_CONTENT_URI, projection,
                    whereClause, null, null);
        ArrayList<CalendarData.TaskData> taskDataList = null;

        if(taskCur != null) {
            taskDataList = getTaskDetailsFromCursor(taskCur);
            taskCur.close();

        }
        return taskDataList;
    }

    /**
     * task_id values of the TasksReminders rows whose reminder_time equals the string (LIKE with
     * no wildcards), as a comma list.
     */
    private String getIdsFromReminderTime(String alarmTime) {
        Uri uri = Uri.parse("content://com.android.calendar/TasksReminders");
        Cursor cursor ;
        String idList;
        cursor = mContext.getContentResolver().query(uri,
                new String[]{"task_id"}, "reminder_time" + " LIKE ?",
                new String[]{alarmTime}, null);
        idList = makeIdList(cursor);
        if(cursor != null) {
            cursor.close();
        }
        return idList;
    }

    /**
     * Same as getIdsFromReminderTime, but reads CalendarAlerts EVENT_ID values matched by
     * ALARM_TIME.
     */
    private String getIdsFromAlarmTime(String alarmTime) {
        Uri calendarAlertUri = CalendarContract.CalendarAlerts.CONTENT_URI;
        Cursor cursor;
        String idList;

        cursor = mContext.getContentResolver().query(calendarAlertUri,new String[]{CalendarContract.CalendarAlerts.EVENT_ID},
                 CalendarContract.CalendarAlerts.ALARM_TIME + " LIKE ?", new String[]{alarmTime}, null);
        idList = makeIdList(cursor);
        if(cursor != null) {
            cursor.close();
        }
        return idList;
    }

    /**
     * Joins column 0 of each row, read as a long, with commas: rows 4, 9 and 12 give "4,9,12". A
     * null or empty cursor gives "".
     */
    private String makeIdList(Cursor cursor) {
        StringBuilder idList = new StringBuilder();
        boolean flag = true;
        while (cursor != null && cursor.moveToNext()) {
            if (flag) {
                flag = false;
                idList.append(cursor.getLong(0));
            }
            else {
                idList.append(",").append(cursor.getLong(0));
            }
        }
        return idList.toString();
    }

    /**
     * Month name from the months string array for a 1-based month number, so 1 gives the first
     * entry. A number outside the array's range throws.
     */
    private String getMonthString(int monthNum){

        String month;

        String []mLocalMonths = mContext.getResources().getStringArray(R.array.months);
        month = mLocalMonths[monthNum-1];
        return month;
    }
}
