/*
 * Collects the calendar agent's string constants in one class with no behaviour: the agent name,
 * the provider authority, action names, response data types, response keys and values, paging
 * tags, and one content Uri built from the authority. Every member is static, so there is no
 * instance state and no call order to respect; only the Uri is computed when the class loads. Each
 * String field is a compile-time constant, so Java copies its text into any class compiled against
 * it, and a changed value reaches those classes only when they are recompiled. Several fields hold
 * identical text, so code that matches on the value cannot tell them apart.
 */
package com.samsung.voiceserviceplatform.database;

import android.net.Uri;

/**
 * The android.net.Uri import serves only TASKS_CONTENT_URI, which ties this class to the Android
 * runtime; every other member is a plain String.
 */
public class CalendarConstants {

    //***************Agent Name*****************//
    public static final String CALENDAR_AGENT = "Calendar";

    //***************Authority*****************//
    public static final String CALENDAR_AUTHORITY = "com.android.calendar";

    //***************Values*****************//
    public static final String CALENDAR_AM_PM_AMBIGUOUS = "ampmAmbiguous";
    /**
     * The text is a list of six comma-separated fields, each a number followed by a unit letter;
     * only the field marked h is nonzero, at 1, and the field marked m appears twice, once with a
     * decimal (0.0m) and once without (0m).
     */
    public static final String CALENDAR_EVENT_DEFAULT_DURATION = "0y, 0.0m, 0d, 1h, 0m, 0s";

    //***************Action*****************//
    public static final String ACTION_ADD_CALENDAR_TASK = "Add Calendar Task";
    public static final String ACTION_ADD_CALENDAR_TASK_OVERLAP = "Add Calendar Task - Overlap";
    /**
     * The Add Participant family splits on how a name resolved: no email, exactly one match,
     * several matches, a group, a contact, or a common name, each a distinct string with its own
     * suffix.
     */
    public static final String ACTION_ADD_PARTICIPANT_NO_EMAIL = "Add Participant - No Email";
    public static final String ACTION_ADD_PARTICIPANT_ONE_MATCH = "Add Participant - One Match";
    public static final String ACTION_ADD_PARTICIPANT_MULTIPLE_MATCH = "Add Participant - Multiple Matches";
    public static final String ACTION_ADD_PARTICIPANT_GROUP = "Add Participant - Group";
    public static final String ACTION_ADD_PARTICIPANT_CONTACT = "Add Participant - Contact";
    public static final String ACTION_ADD_PARTICIPANT_COMMON_NAME = "Add Participant - CommonName";
    /**
     * This bare text "Delete Participant" is identical to RESPONSE_DATA_TYPE_DELETE_PARTICIPANT
     * further down, so a value alone does not show which of the two constants produced it.
     */
    public static final String ACTION_DELETE_PARTICIPANT = "Delete Participant";
    public static final String ACTION_DELETE_PARTICIPANT_CONTACT = "Delete Participant - Contact";
    public static final String ACTION_DELETE_PARTICIPANT_GROUP = "Delete Participant - Group";
    public static final String ACTION_DELETE_PARTICIPANT_MULTIPLE = "Delete Participant - Multiple";
    public static final String ACTION_DELETE_PARTICIPANT_MULTIPLE_MATCHES = "Delete Participant - Multiple Matches";
    public static final String ACTION_DELETE_PARTICIPANT_NO_MATCH = "Delete Participant - No Match";
    public static final String ACTION_DELETE_PARTICIPANT_ONE_MATCH = "Delete Participant - One Match";
    /**
     * Search Event and Search Task cases share the " - One Match" and " - Multiple Matches"
     * suffixes but differ in the prefix, so the object word must match as well as the case.
     */
    public static final String ACTION_SEARCH_EVENT_ONE_MATCH = "Search Event - One Match";
    public static final String ACTION_SEARCH_EVENT_MULTIPLE_MATCHES = "Search Event - Multiple Matches";
    public static final String ACTION_SEARCH_EVENT_NO_MATCH = "Search Event - No Match";
    public static final String ACTION_SEARCH_EVENT_LIST_PARTICIPANTS = "Search Event - List Participants";
    public static final String ACTION_SEARCH_EVENT_REOCCURRING = "Search Event - Reoccurring";
    public static final String ACTION_SEARCH_TASK_ONE_MATCH = "Search Task - One Match";
    public static final String ACTION_SEARCH_TASK_MULTIPLE_MATCHES = "Search Task - Multiple Matches";
    /**
     * The Search Item pair covers results spanning more than one item kind; its no-match partner
     * on the next line keeps the "Search Item - No Match" text whatever the field name reads.
     */
    public static final String ACTION_SEARCH_ITEM_MULTIPLE_MATCHES = "Search Item - Multiple Matches";
    public static final String ACTION_SERACH_ITEM_NO_MATCH = "Search Item - No Match";
    public static final String ACTION_SEARCH_RECURRINGEVENT_MULTIPLE_MATCHES = "Search Recurring Event - Multiple Matches";
    /**
     * Delete Task appears as a bare action, a confirmed one, and in match-count variants further
     * down, each a separate string; "Delete Task - Confirmed" and "Confirm Delete Task -
     * Confirmed" also differ in text.
     */
    public static final String ACTION_DELETE_TASK_CONFIRMED = "Delete Task - Confirmed";
    public static final String ACTION_DELETE_TASK = "Delete Task";
    /**
     * Its text is "Calendar Last Event Lookup Request", which differs from
     * ACTION_CALENDAR_GET_LAST_EVENT_DATE_REQUEST ("Last Event Date Request"); the only Last Event
     * reply string, "Last Event Date Reply", shares its wording with the latter.
     */
    public static final String ACTION_CALENDAR_CALENDAR_LAST_EVENT_DATE_REQUEST = "Calendar Last Event Lookup Request";
    public static final String ACTION_DELETE_TASK_ONE_MATCH = "Delete Task - One Match";
    public static final String ACTION_DELETE_TASK_MULTIPLE_MATCHES = "Delete Task - Multiple Matches";
    public static final String ACTION_DELETE_TASK_NO_TASK = "Delete Task - No Task";
    /**
     * Confirm Save Event variants split on recurrence, confirmed participant, confirmed with
     * participants and rejection; the bare, overlap and plain confirmed forms are declared further
     * down with tab indentation.
     */
    public static final String ACTION_CONFIRM_SAVE_EVENT_REOCCURRING = "Confirm Save Event - Reoccurring";
    public static final String ACTION_CONFIRM_SAVE_EVENT_CONFIRMED_PARTICIPANT = "Confirm Save Event - Confirmed Participant";
    public static final String ACTION_CONFIRM_SAVE_EVENT_CONFIRMED_HAS_PARTICIPANTS = "Confirm Save Event - Confirmed - Has Participants";
    public static final String ACTION_CONFIRM_SAVE_EVENT_REJECTED = "Confirm Save Event - Rejected";
    public static final String ACTION_CANCEL_CALENDAR_EVENT = "Cancel Calendar Event";
    public static final String ACTION_REJECT_CALENDAR_EVENT = "Reject Calendar Event";
    public static final String ACTION_CONFIRM_SAVE_TASK_CONFIRMED = "Confirm Save Task - Confirmed";
    public static final String ACTION_CONFIRM_SAVE_TASK_REJECTED = "Confirm Save Task - Rejected";
    public static final String ACTION_CONFIRM_DELETE_TASK_CONFIRMED = "Confirm Delete Task - Confirmed";
    /**
     * Missed Item cases distinguish a single event, a single task, multiple matches and multiple
     * events, four separate strings under one prefix.
     */
    public static final String ACTION_MISSED_ITEM_EVENT = "Missed Item - Event";
    public static final String ACTION_MISSED_ITEM_MULTIPLE_MATCHES = "Missed Item - Multiple Matches";
    public static final String ACTION_MISSED_ITEM_TASK = "Missed Item - Task";
    public static final String ACTION_MISSED_ITEM_MULTIPLE_EVENT = "Missed Item - Multiple Event";
    /**
     * Filter Date uses "One Match" in its text although the field name ends in ONE_MATCHES; go by
     * the text "Filter Date - One Match" when matching.
     */
    public static final String ACTION_FILTER_DATE_ONE_MATCHES = "Filter Date - One Match";
    public static final String ACTION_FILTER_DATE_MULTIPLE_MATCHES = "Filter Date - Multiple Matches";
    public static final String ACTION_FILTER_DATE_EVENT = "Filter Date - Event";
    public static final String ACTION_FILTER_DATE_TASKS = "Filter Date - Tasks";
    public static final String ACTION_FILTER_ITEM_MULTIPLE_MATCHES = "Filter Item - Multiple Matches";
    public static final String ACTION_FILTER_CATEGORY_EVENT = "Filter Category - Event";
    public static final String ACTION_FILTER_CATEGORY_TASK = "Filter Category - Task";
    /**
     * Delete Item and Delete Calendar Item are distinct prefixes; the No Item case belongs to the
     * latter.
     */
    public static final String ACTION_DELETE_ITEM_MULTIPLE_MATCHES = "Delete Item - Multiple Matches";
    public static final String ACTION_DELETE_CALENDAR_ITEM = "Delete Calendar Item";
    public static final String ACTION_DELETE_CALENDAR_ITEM_NO_ITEM = "Delete Calendar Item - No Item";
    /**
     * Change Task and Change Event each carry dismiss-reminder, match-count and overlap cases;
     * Change Event adds details, participant, recurrence and organizer cases further down.
     */
    public static final String ACTION_CHANGE_ITEM_MULTIPLE_MATCHES = "Change Item - Multiple Matches";
    public static final String ACTION_CHANGE_TASK_DISMISS_REMINDER = "Change Task - Dismiss Reminder";
    public static final String ACTION_CHANGE_TASK_ONE_MATCH = "Change Task - One Match";
    public static final String ACTION_CHANGE_TASK_MULTIPLE_MATCHES = "Change Task - Multiple Matches";
    public static final String ACTION_CHANGE_TASK_OVERLAP = "Change Task - Overlap";
    public static final String ACTION_CHANGE_EVENT_DETAILS = "Change Event - Details";
    public static final String ACTION_CHANGE_EVENT_DISMISS_REMINDER = "Change Event - Dismiss Reminder";
    public static final String ACTION_CHANGE_EVENT_ONE_MATCH = "Change Event - One Match";
    public static final String ACTION_CHANGE_EVENT_ONE_MATCH_PARTICIPANT = "Change Event - One Match Participant";
    public static final String ACTION_CHANGE_EVENT_MULTIPLE_MATCHES = "Change Event - Multiple Matches";
    public static final String ACTION_CHANGE_EVENT_OVERLAP = "Change Event - Overlap";
    public static final String ACTION_CHANGE_EVENT_REOCCURRING = "Change Event - Reoccurring";
    /**
     * The Change Participant family mirrors Add Participant for common name, multiple matches, no
     * email, one match and group; the text is spelled "Participant" even where the field name
     * differs.
     */
    public static final String ACTION_CHANGE_PARTICPANT_COMMON_NAME = "Change Participant - CommonName";
    public static final String ACTION_CHANGE_PARTICPANT_MULTIPLE_MATCH = "Change Participant - Multiple Matches";
    public static final String ACTION_CHANGE_PARTICIPANT_NO_EMAIL = "Change Participant - No Email";
    public static final String ACTION_CHANGE_PARTICIPANT_ONE_MATCH = "Change Participant - One Match";
    public static final String ACTION_CHANGE_PARTICIPANT_GROUP = "Change Participant - Group";
    /**
     * Lookup requests begin here; most have a reply constant further down formed by replacing the
     * final "Request" with "Reply", for example "Free Time Lookup Request" and "Free Time Lookup
     * Reply".
     */
    public static final String ACTION_CALENDAR_MISSED_ITEM_LOOKUP_REQUEST = "Missed Item Lookup Request";
    public static final String ACTION_CALENDAR_ITEM_LOOKUP_REQUEST = "Calendar Item Lookup Request";
    public static final String ACTION_CALENDAR_NEXT_EVENT_REQUEST = "Next Event Request";
    public static final String ACTION_CALENDAR_PREVIOUS_EVENT_REQUEST = "Previous Event Request";
    /**
     * "First Event Date Request" pairs by text with "First Event Date Reply"; "Get First Event -
     * One Match" is a separate action, not a reply.
     */
    public static final String ACTION_CALENDAR_GET_FIRST_EVENT_DATE_REQUEST = "First Event Date Request";
    public static final String ACTION_CALENDAR_FILTERED_ITEM_LOOKUP_REQUEST = "Calendar Filtered Item Lookup Request";
    public static final String ACTION_CALENDAR_DELETE_ITEM_LOOKUP_REQUEST = "Delete Item Lookup Request";
    /**
     * Two overlap checks exist, one plain and one including reminders, each with its own request
     * and reply string.
     */
    public static final String ACTION_CALENDAR_OVERLAP_TASK_CHECK_REQUEST = "Overlap Task Check Request";
    public static final String ACTION_CALENDAR_OVERLAP_TASK_REMINDER_CHECK_REQUEST = "Overlap Task Reminder Check Request";
    public static final String ACTION_CALENDAR_EVENT_LOOKUP_REQUEST = "Calendar Event Lookup Request";
    public static final String ACTION_CALENDAR_TASK_LOOKUP_REQUEST = "Calendar Task Lookup Request";
    public static final String ACTION_CALENDAR_ORGANIZER_LOOKUP_REQUEST="Calendar Organizer Lookup Request";
    public static final String ACTION_CALENDAR_PARTICIPANT_LOOKUP_REQUEST = "Calendar Participant Lookup Request";
    /**
     * The remove request text reads "Calendar Participant Remove Request", singular, although the
     * field name says PARTICIPANTS.
     */
    public static final String ACTION_CALENDAR_PARTICIPANTS_REMOVE_REQUEST = "Calendar Participant Remove Request";
    public static final String ACTION_CALENDAR_FREE_TIME_LOOKUP_REQUEST = "Free Time Lookup Request";
    /**
     * Reply strings begin here and mirror the request texts above, except
     * ACTION_CALENDAR_TASK_NO_MATCH, which carries neither suffix, and the Missed Item reply
     * declared further down.
     */
    public static final String ACTION_CALENDAR_LAST_EVENT_DATE_REPLY = "Last Event Date Reply";
    public static final String ACTION_CALENDAR_GET_LAST_EVENT_DATE_REQUEST = "Last Event Date Request";
    public static final String ACTION_CALENDAR_FREE_TIME_LOOKUP_REPLY = "Free Time Lookup Reply";
    public static final String ACTION_CALENDAR_ITEM_LOOKUP_REPLY = "Calendar Item Lookup Reply";
    public static final String ACTION_CALENDAR_EVENT_LOOKUP_REPLY = "Calendar Event Lookup Reply";
    public static final String ACTION_CALENDAR_TASK_LOOKUP_REPLY = "Calendar Task Lookup Reply";
    /**
     * "Calendar Task No Match" has no " - " separator, unlike the other no-match actions, so it
     * does not follow the suffix pattern.
     */
    public static final String ACTION_CALENDAR_TASK_NO_MATCH = "Calendar Task No Match";
    public static final String ACTION_CALENDAR_ORGANIZER_LOOKUP_REPLY = "Calendar Organizer Lookup Reply";
    public static final String ACTION_CALENDAR_PARTICIPANT_LOOKUP_REPLY = "Calendar Participant Lookup Reply";
    public static final String ACTION_CALENDAR_PARTICIPANTS_REMOVE_REPLY = "Calendar Participant Remove Reply";
    public static final String ACTION_CALENDAR_PREVIOUS_EVENT_REPLY = "Previous Event Reply";
    public static final String ACTION_CALENDAR_NEXT_EVENT_REPLY = "Next Event Reply";
    public static final String ACTION_CALENDAR_FIRST_EVENT_DATE_REPLY = "First Event Date Reply";
    public static final String ACTION_CALENDAR_DELETE_ITEM_LOOKUP_REPLY = "Delete Item Lookup Reply";
    public static final String ACTION_CALENDAR_OVERLAP_TASK_CHECK_REPLY = "Overlap Task Check Reply";
    public static final String ACTION_CALENDAR_OVERLAP_TASK_REMINDER_CHECK_REPLY = "Overlap Task Reminder Check Reply";
    public static final String ACTION_CALENDAR_FILTERED_ITEM_LOOKUP_REPLY = "Calendar Filtered Item Lookup Reply";
    /**
     * Recurring-event cases distinguish deleting one occurrence from deleting all, and one from
     * multiple matches when changing.
     */
    public static final String ACTION_ADD_RECURRENT_EVENT_REOCCURRING = "Add Recurrent Event - Reoccurring";
    public static final String ACTION_DELETE_RECURRINGEVENT_ONE_MATCH = "Delete Recurring Event - One Match";
    public static final String ACTION_DELETE_RECURRINGEVENT_DELETE_ONE  = "Delete Recurring Event - Delete One";
    public static final String ACTION_DELETE_RECURRINGEVENT_DELETE_ALL = "Delete Recurring Event - Delete All";
    public static final String ACTION_CHANGE_RECURRINGEVENT_ONE_MATCH = "Change Recurring Event - One Match";
    public static final String ACTION_CHANGE_RECURRINGEVENT_MULTIPLE_MATCHES = "Change Recurring Event - Multiple Matches";
    /**
     * Pairs by text with "Missed Item Lookup Request" declared earlier as
     * ACTION_CALENDAR_MISSED_ITEM_LOOKUP_REQUEST.
     */
    public static final String ACTION_MISSED_ITEM_LOOKUP_REPLY = "Missed Item Lookup Reply";
    /**
     * Not Organizer variants exist for both change and delete of an event, matching the "Not
     * Organizer" response key below.
     */
    public static final String ACTION_CHANGE_EVENT_NOT_ORGANIZER = "Change Event - Not Organizer";
    public static final String ACTION_DELETE_EVENT_REOCCURRING = "Delete Event - Reoccurring";
    public static final String ACTION_DELETE_EVENT_ONE_MATCH = "Delete Event - One Match";
    public static final String ACTION_DELETE_EVENT_MULTIPLE_MATCHES = "Delete Event - Multiple Matches";
    public static final String ACTION_DELETE_EVENT_NO_MATCH = "Delete Event - No Match";
    public static final String ACTION_DELETE_EVENT = "Delete Event";
    public static final String ACTION_DELETE_EVENT_CONFIRMED = "Delete Event - Confirmed";
    public static final String ACTION_DELETE_EVENT_NOT_ORGANIZER = "Delete Event - Not Organizer";
    /**
     * "Previous Event" and "Next Event" are actions distinct from the "Previous Event Request" and
     * "Next Event Request" lookup strings.
     */
    public static final String ACTION_PREVIOUS_EVENT = "Previous Event";
    public static final String ACTION_NEXT_EVENT = "Next Event";
    public static final String ACTION_GET_FIRST_EVENT_ONE_MATCH = "Get First Event - One Match";
    public static final String ACTION_LIST_APPOINTMENTS = "List Appointments";
    public static final String ACTION_NEXT_AVAILABLE_TIME = "Next Available Time";
    public static final String ACTION_INVALID_DURATION = "Invalid Duration";
	/**
	 * The bare "Confirm Save Event" text is not a prefix match for its variants under
	 * String.equals; each variant must be listed separately.
	 */
	public static final String ACTION_CONFIRM_SAVE_EVENT = "Confirm Save Event";
	public static final String ACTION_CONFIRM_SAVE_EVENT_OVERLAP = "Confirm Save Event - Overlap";
	public static final String ACTION_CONFIRM_SAVE_EVENT_CONFIRMED = "Confirm Save Event - Confirmed";
    /**
     * Remove Participant and Delete Participant are separate families with different text, so the
     * two verbs never match each other.
     */
    public static final String ACTION_REMOVE_PARTICIPANT_NO_MATCH = "Remove Participant - No Match";
    public static final String ACTION_REMOVE_PARTICIPANT_ONE_MATCH = "Remove Participant - One Match";
    public static final String ACTION_REMOVE_PARTICIPANT_MULTIPLE_MATCHES = "Remove Participant - Multiple Matches";
    /**
     * The type words differ in case: "Event" and "Task" are capitalised, "item" is lowercase, so a
     * case-sensitive comparison against "Item" fails.
     */
    public static final String ACTION_TYPE_EVENT = "Event";
    public static final String ACTION_TYPE_TASK = "Task";
    public static final String ACTION_TYPE_ITEM = "item";
    /**
     * Data-type texts mix camelCase words with spaced phrases; "participant" here equals
     * CALENDAR_RESPONSE_PARTICIPANT's text.
     */
    public static final String RESPONSE_DATA_TYPE_PARTICIPANT = "participant";
    public static final String RESPONSE_DATA_TYPE_LIST_PARTICIPANT = "listParticipant";
    public static final String RESPONSE_DATA_TYPE_CALENDAR_TASK = "calendarTask";
    public static final String RESPONSE_DATA_TYPE_LIST_CALENDAR_TASK = "listCalendarTask";
    public static final String RESPONSE_DATA_TYPE_CALENDAR_ITEM = "calendarItem";
    public static final String RESPONSE_DATA_TYPE_LIST_CALENDAR_ITEM = "listCalendarItem";
    public static final String RESPONSE_DATA_TYPE_ADD_PARTICIPANT = "addParticipant";
    public static final String RESPONSE_DATA_TYPE_LIST_ADD_PARTICIPANT = "listAddParticipant";
    /**
     * "Remove Participant" and "Delete Participant" are spaced phrases, unlike their list forms,
     * which are camelCase ("listRemoveParticipant").
     */
    public static final String RESPONSE_DATA_TYPE_REMOVE_PARTICIPANT = "Remove Participant";
    public static final String RESPONSE_DATA_TYPE_LIST_REMOVE_PARTICIPANT = "listRemoveParticipant";
    public static final String RESPONSE_DATA_TYPE_DELETE_PARTICIPANT = "Delete Participant";
    public static final String RESPONSE_DATA_TYPE_CALENDAR_EVENT = "calendarEvent";
    public static final String RESPONSE_DATA_TYPE_LIST_CALENDAR_EVENT = "listCalendarEvent";
    /**
     * The text is "Change Participant" regardless of the field name, and it sits beside camelCase
     * values in the same group.
     */
    public static final String RESPONSE_DATA_TYPE_CALENDAR_PARTICIPANT = "Change Participant";


    //***************Response Key*****************//
    public static final String CALENDAR_RESPONSE_KEY_FIRSTNAME = "firstname";
    public static final String CALENDAR_RESPONSE_KEY_LASTNAME = "lastname";

    /**
     * Outcome keys from here on are spaced, capitalised phrases, unlike the camelCase field tags
     * that follow.
     */
    public static final String CALENDAR_RESPONSE_KEY_TASK_MATCHED = "Task Matched";
    public static final String CALENDAR_RESPONSE_KEY_EVENT_MATCHED = "Event Matched";
    public static final String CALENDAR_RESPONSE_KEY_UPCOMING_EVENT = "Upcoming Event";
    public static final String CALENDAR_RESPONSE_KEY_UPCOMING_TASK = "Upcoming Task";
    public static final String CALENDAR_RESPONSE_KEY_NEXT_TIME_AVAILABLE = "Next Time Available";

    /**
     * Multiple/No pairs exist for events and tasks; the event no-match text is plural, "No
     * Events".
     */
    public static final String CALENDAR_RESPONSE_KEY_MULTIPLE_EVENTS = "Multiple Events";
    public static final String CALENDAR_RESPONSE_KEY_NO_EVENT = "No Events";
    public static final String CALENDAR_RESPONSE_KEY_MULTIPLE_TASKS = "Multiple Tasks";
    public static final String CALENDAR_RESPONSE_KEY_NO_TASKS = "No Tasks";
    public static final String CALENDAR_RESPONSE_KEY_NO_FREE_TIME = "No Free Time";

    /**
     * Organizer and participant outcomes are separate keys, so a removal and a not-participant
     * result are told apart by text alone.
     */
    public static final String CALENDAR_RESPONSE_KEY_NOT_ORGANIZER = "Not Organizer";
    public static final String CALENDAR_RESPONSE_KEY_PARTICIPANT_REMOVED = "Participant Removed";
    public static final String CALENDAR_RESPONSE_KEY_NOT_PARTICIPANT = "Not Participant";

    /**
     * "Has Participants" here is a spaced phrase and differs from the "hasParticipants" tag below.
     */
    public static final String CALENDAR_RESPONSE_KEY_NO_PARTICIPANTS = "No Participants";
    public static final String CALENDAR_RESPONSE_KEY_HAS_PARTICIPANTS = "Has Participants";
    /**
     * Overlap keys cover four combinations of overlap and reminder plus the plain pair; "No
     * Overlap No Reminder" and "Overlap No Reminder" are whole strings, not combinations of
     * shorter ones.
     */
    public static final String CALENDAR_RESPONSE_KEY_OVERLAP = "Overlap";
    public static final String CALENDAR_RESPONSE_KEY_NO_OVERLAP = "No Overlap";
    public static final String CALENDAR_RESPONSE_KEY_OVERLAP_REMINDER = "Overlap Reminder";
    public static final String CALENDAR_RESPONSE_KEY_NO_OVERLAP_NO_REMINDER = "No Overlap No Reminder";
    public static final String CALENDAR_RESPONSE_KEY_OVERLAP_NO_REMINDER = "Overlap No Reminder";

    /**
     * Holds "id", the same text as CALENDAR_RESPONSE_ID; likewise status, subject, duration, day,
     * month and year below repeat values from the tag group.
     */
    public static final String CALENDAR_RESPONSE_KEY_ID_1 = "id";
    public static final String CALENDAR_RESPONSE_KEY_STATUS = "status";
    public static final String CALENDAR_RESPONSE_KEY_SUBJECT = "subject";
    public static final String CALENDAR_RESPONSE_KEY_DURATION = "duration";
    public static final String CALENDAR_RESPONSE_KEY_DAY = "day";
    public static final String CALENDAR_RESPONSE_KEY_MONTH = "month";
    public static final String CALENDAR_RESPONSE_KEY_MONTH_NUM = "monthNum";
    public static final String CALENDAR_RESPONSE_KEY_YEAR = "year";
    /**
     * time12 and time24 hold a time in two formats, with reminder counterparts prefixed "reminder"
     * among the tags.
     */
    public static final String CALENDAR_RESPONSE_KEY_TIME_12 = "time12";
    public static final String CALENDAR_RESPONSE_KEY_TIME_24 = "time24";

    //***************Response Values*****************//
    //Missed Pending/Completed
    public static final String CALENDAR_RESPONSE_STATUS_PENDING = "pending";
    public static final String CALENDAR_RESPONSE_STATUS_COMPLETED = "completed";
    /**
     * Priority has exactly three values, high, medium and low, all lowercase.
     */
    public static final String CALENDAR_RESPONSE_PRIORITY_HIGH = "high";
    public static final String CALENDAR_RESPONSE_PRIORITY_MEDIUM = "medium";
    public static final String CALENDAR_RESPONSE_PRIORITY_LOW = "low";


    //***************Reponse Tags*****************//
    public static final String CALENDAR_RESPONSE_ORGANIZER = "organzier";
    public static final String CALENDAR_RESPONSE_ID = "id";

    public static final String CALENDAR_RESPONSE_SUBJECT = "subject";
    public static final String CALENDAR_RESPONSE_LOCATION = "location";
    public static final String CALENDAR_RESPONSE_PRIORITY = "priority";
    public static final String CALENDAR_RESPONSE_STATUS = "status";
    public static final String CALENDAR_RESPONSE_CATEGORY = "category";
    /**
     * "taskStatus" is a separate tag from "status", so the two fields do not overwrite each other
     * in a keyed map.
     */
    public static final String CALENDAR_RESPONSE_TASKSTATUS = "taskStatus";
    /**
     * Reminder tags repeat the date and time fields with a "reminder" prefix, including both a
     * month name and a month number.
     */
    public static final String CALENDAR_RESPONSE_REMINDER_TIME = "reminderTime";
    public static final String CALENDAR_RESPONSE_REMINDER_TIME12 = "reminderTime12";
    public static final String CALENDAR_RESPONSE_REMINDER_TIME24 = "reminderTime24";
    public static final String CALENDAR_RESPONSE_REMINDER_DAY = "reminderDay";
    public static final String CALENDAR_RESPONSE_REMINDER_MONTH = "reminderMonth";
    public static final String CALENDAR_RESPONSE_REMINDER_YEAR = "reminderYear";
    public static final String CALENDAR_RESPONSE_REMINDER_MONTH_NUM = "reminderMonthNum";
    public static final String CALENDAR_RESPONSE_DAY = "day";
    public static final String CALENDAR_RESPONSE_MONTH = "month";
    public static final String CALENDAR_RESPONSE_YEAR = "year";
    public static final String CALENDAR_RESPONSE_TIME = "time";
    /**
     * Recurrence tags split the rule into weekdays, ordinals, months and a recurrenceOnly tag,
     * each under its own key.
     */
    public static final String CALENDAR_RESPONSE_RECURRENCE = "recurrence";
    public static final String CALENDAR_RESPONSE_RECURRENCE_WEEKDAY_LIST = "recurrenceWeekDayList";
    public static final String CALENDAR_RESPONSE_RECURRENCE_ORDINALS = "recurrenceOrdinals";
    public static final String CALENDAR_RESPONSE_RECURRENCE_MONTH_LIST = "recurrenceMonthList";
    public static final String CALENDAR_RESPONSE_RECURRENCE_ONLY = "recurrenceOnly";
    /**
     * Due-date tags carry a month number and a month name side by side.
     */
    public static final String CALENDAR_RESPONSE_DUE_MONTH_NUM = "dueMonthNum";
    public static final String CALENDAR_RESPONSE_DUE_MONTH = "dueMonth";
    public static final String CALENDAR_RESPONSE_DUE_YEAR = "dueYear";
    public static final String CALENDAR_RESPONSE_DUE_DAY = "dueDay";
    /**
     * "hasParticipants" is camelCase and so differs from the spaced "Has Participants" key.
     */
    public static final String CALENDAR_RESPONSE_HAS_PARTICIPANT = "hasParticipants";
    public static final String CALENDAR_RESPONSE_GROUP_ID = "groupId";

    /**
     * Start and end tags describe a range field by field; each of day, month, year and time has
     * its own key.
     */
    public static final String CALENDAR_RESPONSE_START_MONTH = "startMonth";
    public static final String CALENDAR_RESPONSE_START_YEAR = "startYear";
    public static final String CALENDAR_RESPONSE_START_DAY = "startDay";
    public static final String CALENDAR_RESPONSE_START_TIME = "startTime";
    public static final String CALENDAR_RESPONSE_END_MONTH = "endMonth";
    public static final String CALENDAR_RESPONSE_END_YEAR = "endYear";
    public static final String CALENDAR_RESPONSE_END_DAY = "endDay";
    public static final String CALENDAR_RESPONSE_END_TIME = "endTime";
    public static final String CALENDAR_RESPONSE_DURATION = "duration";
    /**
     * "occurrence" is distinct from the "recurrence" tag, so the two keys do not collide.
     */
    public static final String CALENDAR_RESPONSE_OCCURRENCE = "occurrence";
    public static final String CALENDAR_RESPONSE_PARTICIPANT = "participant";
    public static final String CALENDAR_RESPONSE_GROUP = "group";
    /**
     * Participant tags include an id, a type and an isOrganizer flag, separate from the group
     * tags.
     */
    public static final String CALENDAR_RESPONSE_PARTICIPANT_ID = "participantId";
    public static final String CALENDAR_RESPONSE_PARTICIPANT_TYPE = "participantType";
    public static final String CALENDAR_RESPONSE_ISORGANIZER = "isOrganizer";

    /**
     * Start and end due tags bound a due-date range in the same field-by-field form as the start
     * and end tags above.
     */
    public static final String CALENDAR_RESPONSE_START_DUE_MONTH = "startDueMonth";
    public static final String CALENDAR_RESPONSE_START_DUE_YEAR = "startDueYear";
    public static final String CALENDAR_RESPONSE_START_DUE_DAY = "startDueDay";
    public static final String CALENDAR_RESPONSE_END_DUE_MONTH = "endDueMonth";
    public static final String CALENDAR_RESPONSE_END_DUE_YEAR = "endDueYear";
    public static final String CALENDAR_RESPONSE_END_DUE_DAY = "endDueDay";

    //***************Response Tags*****************//
    public static final String CALENDAR_PAGE_CURRENT_INDEX = "currentPageIndex";
    public static final String CALENDAR_PAGE_LIST_INDEX =  "listCount";
    public static final String CALENDAR_PAGE_END_INDEX = "pageEndIndex";
	
    //*****Calendar Task Content Provider Colums********//
    public static final Uri TASKS_CONTENT_URI = Uri.parse("content://" + CALENDAR_AUTHORITY + "/syncTasks");
    /**
     * Holds the same text as the Uri's path segment; being private, it is reachable only inside
     * this class.
     */
    private static final String TASK_TABLE = "syncTasks";


}
