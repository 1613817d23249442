/*
 * Turns incoming calendar JSON messages into CalendarData, and turns CalendarData back into reply
 * JSON. createInstance sends agent responses through parsingCalendarFeilds, chosen by dataType,
 * and driver requests through parsingDriverRequest, chosen by action name. The helpers read
 * objects shaped as key to {"value": ...} through getInitialEventDetails or getInitialTaskDetails
 * into instance fields, copy those fields into new EventData or TaskData entries and wrap the
 * lists in a CalendarData. createJson and createJsonForSendCommand read a CalendarData from an
 * upload action and build reply objects, mostly from static status flags of the native data
 * handler. All parsed values live in instance fields, so a key absent from one object keeps the
 * value an earlier object or call left behind.
 */
package com.samsung.voiceserviceplatform.parser;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.CalendarData;
import com.samsung.voiceserviceplatform.database.CalendarData.EventContactData;
import com.samsung.voiceserviceplatform.database.CalendarData.EventData;
import com.samsung.voiceserviceplatform.database.CalendarData.TaskData;
import com.samsung.voiceserviceplatform.database.SPlannerNativeDataHandler;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parser class implementation of calendar data service.
 *
 */
public final class SamsungCalendarParser extends ParserMethods {

    /**
     * Compared ignoring case against many fixed action names. It picks the branch in nearly every
     * helper and is copied into each CalendarData built.
     */
    private String mActionName;

    private String mActionType;

    /**
     * Set only on the agent-response path, from the top-level "dataType" key.
     * parsingCalendarFeilds dispatches on it ignoring case.
     */
    private String mDataType;

    /**
     * Holds the last built result, and createInstance does not clear it, so when no helper
     * matches, the value from an earlier call is what gets wrapped. createJson overwrites it with
     * the upload action's data.
     */
    private CalendarData mCalendarData;

    /**
     * Reset to 4 at the start of each createInstance. Single-event helpers set 1, calendarTask
     * sets 2, the list helpers set 3, and the multiple-match participant paths set 4 again. The
     * driver-request path leaves it at 4.
     */
    private int mWidgetId;

    /**
     * Page number and list size are copied into every CalendarData. Both are updated only when the
     * paging block in createInstance finds their keys, so otherwise they keep earlier values.
     */
    private int currentPage;

    private int listCount;

    private String mWidgetAction;

    /**
     * Default "0" is passed into EventData until an "ampmAmbiguous" key has been read.
     */
    private String ampmAmbiguous = "0";

    /**
     * This and the following strings are scratch slots for one event. getInitialEventDetails
     * overwrites only the ones whose keys are present, and each EventData snapshot takes their
     * current values.
     */
    private String mDay = "";

    private String mTime = "";

    private String mEndTime = "";

    private String mSubject = "";

    private String mMonth = "";

    private String mYear = "";

    private String mEndDay = "";

    private String mEndMonth = "";

    private String mEndYear = "";

    private String mId = "";

    private String mDuration = "";

    private String mLocation = "";

    private String mIsOrganizer = "";

    /**
     * Has no default, so it stays null until a "hasParticipants" key is read.
     * fillCalendarEventDetails writes null as an empty string.
     */
    private String mHasParticipant;

    private String mOccurrence = "";

    private String mOrganizer = "";

    /**
     * Null until a "participantType" key is read. Only the group participant branch and the event
     * driver request pass it into EventData; the other builders pass null.
     */
    private String mParticipantType;

    private String mcategory = "";

    /**
     * Recreated empty by each createInstance and appended to by the helpers. The reply builders
     * replace it with the list taken from CalendarData.
     */
    private ArrayList<EventData> mEventList;

    /**
     * Null until a participant source key is read. Each source found replaces it with a new list;
     * when none is present, the earlier list is reused for the next EventData.
     */
    private ArrayList<EventContactData> mEventContactList;

    private EventData mEventData;

    private TaskData mTaskData;

    private ArrayList<TaskData> mTaskList;

    /**
     * Start of the task scratch slots, filled by getInitialTaskDetails and the driver item reader.
     * As with the event slots, absent keys leave the previous values.
     */
    private String mReminderDay = "";

    private String mDueMonth = "";

    private String mDueDay = "";

    private String mDueYear = "";

    private String mTaskId = "";

    private String mStatus = "";

    private String mReminderYear = "";

    private String mReminderMonth = "";

    private String mEndDueDay = "";

    private String mEndDueMonth = "";

    private String mEndDueYear = "";

    private String mPriority = "";

    /**
     * Localized month names derived from mDueMonth and mReminderMonth through getMonthString. Only
     * the single-task and driver paths recompute them.
     */
    private String mDueMonthInString = "";

    private String mRemindMonthInString = "";

    private String mReminderTime12 = "";

    private String mReminderTime24 = "";

    private String mRecurrenceOrdinals = "";

    private String mRecurrenceMonthList = "";

    /**
     * Filled from "recurrenceOnly", "recurrence" or the nested occurrence "onOff".
     * fillCalendarEventDetails calls equalsIgnoreCase on it, so the "" default keeps it non-null
     * and yields "Off".
     */
    private String mRecurrenceOnOff = "";

    private String mRecurrenceWeekDayList = "";

    /**
     * Created once per parser instance. createJson and removeParticipant put "agent", "action" and
     * "data" into this same object and createJson returns it, so keys set by an earlier call stay
     * unless a later call overwrites them.
     */
    private JSONObject mJSONDriverResponse = new JSONObject();

    private String mReminderTime = "";

    /**
     * Holds "Event", "Task" or "item" on the paths that set it, or the "type" value for missed
     * items. createJson compares it case-sensitively.
     */
    private String mType;

    /**
     * Set true at the start of each createInstance and cleared by the detail readers when a time
     * or subject comes back empty. createInstance then drops mCalendarData on the agent path.
     */
    private boolean widgetDisplay;

    /**
     * Builds the action data for one message. An "Agent Response" is parsed by dataType into a
     * CalendarData shown with the "DISPLAY" widget action. A "Driver Request" is parsed by action
     * name and wrapped with a null widget action. Any other utteranceType, compared ignoring case,
     * returns null.
     */
    @Override
    protected SVActionData createInstance(final JSONObject jsonObj, final String utteranceType)
            throws JSONException, ParseException, Exception {

        // Fresh lists per message, so entries from an earlier message are not carried into this
        // CalendarData.
        mEventList = new ArrayList<>();
        mTaskList = new ArrayList<>();

        SVActionData calendarData = null;
        // May be null when the message has no "data" object.
        JSONObject mDataObj = jsonObj.optJSONObject("data");

        // Getting Action name and type from JSON.
        mActionName = jsonObj.optJSONObject("action").optString("name");
        mActionType = jsonObj.optJSONObject("action").optString("type");

        // These defaults may be overridden by the dataType helpers. widgetDisplay starts true, so
        // only an empty time or subject read later can suppress the data.
        mWidgetAction = "DISPLAY";
        mWidgetId = 4;
        widgetDisplay = true;

        if (utteranceType.equalsIgnoreCase("Agent Response")) {

            // Only the agent path reads dataType, so mDataType keeps its last agent value during
            // driver requests.
            mDataType = jsonObj.optString("dataType");

            // Parsing and setting the current page and index details.
            if (mDataObj.has("listCount")) {
                // Placeholder; the next line replaces it.
                JSONObject jsonObject = new JSONObject();
                jsonObject = mDataObj.optJSONObject("currentPageIndex");
                if (jsonObject != null) {
                    // optInt returns 0 when "value" is missing or not a number.
                    currentPage = jsonObject.optInt("value");
                }
                jsonObject = mDataObj.optJSONObject("listCount");
                if (jsonObject != null) {
                    listCount = jsonObject.optInt("value");
                }
                jsonObject = mDataObj.optJSONObject("pageEndIndex");
                if (jsonObject != null) {
                    // The list index of the last item in the current page.
                    SamsungDataConstants.APPLICATION_LIST_ITEM_INDEX = jsonObject.optString("value");
                }
                jsonObject = mDataObj.optJSONObject("currentPageIndex");
                if (jsonObject != null) {
                    // The current page index, so the first page is 1.
                    SamsungDataConstants.APPLICATION_CURRENT_ITEM_INDEX = jsonObject.optString("value");
                }

                // Each page holds five items.
                int startingIndex = ((Integer.parseInt(SamsungDataConstants.APPLICATION_CURRENT_ITEM_INDEX) - 1)
                        * 5)
                        + Integer.parseInt(SamsungDataConstants.APPLICATION_LIST_ITEM_INDEX);
                // Absolute index of the page's last item. For example, page "2" with page end
                // index "3" gives (2 - 1) * 5 + 3 = 8, stored as "8". The static index strings
                // keep their earlier values when a key is missing, and Integer.parseInt throws
                // NumberFormatException if either is not a whole number.
                SamsungDataConstants.APPLICATION_CURRENT_END_INDEX = Integer.toString(startingIndex);

            }

            // Parsing all other Calendar feilds for each actions.

            parsingCalendarFeilds(mDataObj);

            // Drops the parsed data when a reader flagged an empty time or subject, except for the
            // add-participant multiple-match action. The three list dataTypes set widgetDisplay
            // back to true after parsing, so their data is never dropped here.
            if (!widgetDisplay && !mActionName.equalsIgnoreCase("Add Participant - Multiple Matches")) {
                mCalendarData = null;
            }

            calendarData = new SVActionData(mWidgetAction, mWidgetId, mCalendarData);
        } else if (utteranceType.equalsIgnoreCase("Driver Request")) {

            // Driver requests are keyed on the action name, and widgetDisplay is not consulted on
            // this path.
            parsingDriverRequest(mDataObj);

            // mWidgetId is still 4 here, since parsingDriverRequest and its readers never change
            // it.
            calendarData = new SVActionData(null, mWidgetId, mCalendarData);
        }

        return calendarData;
    }

    /**
     * <code>parsingCalendarFeilds</code> method is used to call the parsing methods for different actionName.
     *
     * @throws JSONException throws JSONException if the JSON data cannot be read.
     */

    private void parsingCalendarFeilds(final JSONObject jsonObj) throws JSONException {

        // Dispatches on dataType ignoring case, and the first matching branch wins. An unknown
        // dataType builds nothing, leaving mCalendarData as it was.
        if ((mDataType.equalsIgnoreCase("addParticipant") || mDataType.equalsIgnoreCase("participant"))) {
            addParticipant(jsonObj);
        } else if (mDataType.equalsIgnoreCase("calendarTask")) {
            calendarTask(jsonObj);
        } else if (mDataType.equalsIgnoreCase("calendarEvent")) {
            calendarEvent(jsonObj);
        } else if (mDataType.equalsIgnoreCase("listCalendarItem") || mDataType.equalsIgnoreCase("calendarItem")) {
            listCalendarItem(jsonObj);
            // Forced true after parsing, so an empty time or subject inside a list item does not
            // make createInstance drop the list.
            widgetDisplay = true;
        } else if (mDataType.equalsIgnoreCase("listCalendarEvent")) {
            listCalendarEvent(jsonObj);
            widgetDisplay = true;
        } else if (mDataType.equalsIgnoreCase("listCalendarTask")) {
            listCalendarTask(jsonObj);
            widgetDisplay = true;
        } else if (mDataType.equalsIgnoreCase("listAddParticipant")) {
            listAddParticipant(jsonObj);
        } else if (mDataType.equalsIgnoreCase("listRemoveParticipant")) {
            listDeleteParticipant(jsonObj);
        } else if (mDataType.equalsIgnoreCase("listParticipant")) {
            listParticipant(jsonObj);
        } else if (mDataType.equalsIgnoreCase("Change Participant")) {
            // These three branches build no CalendarData. "Remove Participant" instead writes a
            // reply into mJSONDriverResponse during parsing.
            changeParticipant();
        } else if (mDataType.equalsIgnoreCase("Remove Participant")) {
            removeParticipant();
        } else if (mDataType.equalsIgnoreCase("Delete Participant")) {
            deleteParticipant();
        }

    }

    /**
     * <code>parsingDriverRequest</code> method is used to extract the driver request event details from JSON TAS
     * Response.
     */
    private void parsingDriverRequest(final JSONObject jsonObj) {

        // Event-style requests read one flat event from the data object and add it to mEventList.
        // The participant type is passed through here, whereas most agent-response builders pass
        // null in its place.
        if (mActionName.equalsIgnoreCase("Calendar Event Lookup Request")
                || mActionName.equalsIgnoreCase("Free Time Lookup Request")
                || mActionName.equalsIgnoreCase("Next Event Request") || mActionName.equalsIgnoreCase("Previous Event Request")
                || mActionName.equalsIgnoreCase("Calendar Last Event Lookup Request")
                || mActionName.equalsIgnoreCase("Overlap Check Request")
                || mActionName.equalsIgnoreCase("Overlap Event Check Request")
                || mActionName.equalsIgnoreCase("First Event Date Request")
                || mActionName.equalsIgnoreCase("Calendar Participant Lookup Request")
                || mActionName.equalsIgnoreCase("Calendar Participant Remove Request")
                || mActionName.equalsIgnoreCase("Calendar Organizer Lookup Request")) {
            getInitialEventDetails(jsonObj);
            mType = "Event";
            mEventData = new EventData(mMonth, mDay, mYear, mTime, mEndMonth, mEndDay, mEndYear, mEndTime, mDuration,
                    ampmAmbiguous, mLocation, mIsOrganizer, mOrganizer, mSubject, mId, mEventContactList, mcategory,
                    mParticipantType, mHasParticipant, mRecurrenceOrdinals, mRecurrenceMonthList, mRecurrenceOnOff,
                    mRecurrenceWeekDayList);
            mEventList.add(mEventData);
        } else if (mActionName.equalsIgnoreCase("Calendar Task Lookup Request")
                || mActionName.equalsIgnoreCase("Overlap Task Check Request")
                || mActionName.equalsIgnoreCase("Overlap Task Reminder Check Request")) {
            // Task requests read one task, and month numbers are turned into names before the
            // snapshot.
            getInitialTaskDetails(jsonObj);
            mType = "Task";
            // Skipped on an empty string because Integer.parseInt("") would throw. A month such as
            // "3" becomes the third entry of the months resource array.
            if (!mDueMonth.isEmpty()) {
                mDueMonthInString = getMonthString(Integer.parseInt(mDueMonth));
            }
            if (!mReminderMonth.isEmpty()) {
                mRemindMonthInString = getMonthString(Integer.parseInt(mReminderMonth));
            }
            mTaskData = new TaskData(mDueMonthInString, mDueMonth, mDueDay, mDueYear, mPriority, mStatus, mReminderDay,
                    mRemindMonthInString, mReminderMonth, mReminderYear, mReminderTime12, mReminderTime24, mSubject,
                    mTaskId, mReminderTime, mcategory, mEndDueDay, mEndDueYear, mEndDueMonth);
            mTaskList.add(mTaskData);
        } else if (mActionName.equalsIgnoreCase("Calendar Item Lookup Request")
                || mActionName.equalsIgnoreCase("Delete Item Lookup Request")
                || mActionName.equalsIgnoreCase("Calendar Filtered Item Lookup Request")) {
            // Item requests record the same fields twice, as a TaskData and as an EventData, so
            // createJson can answer from either list.
            mType = "item";
            getDriverInitialItemDetails(jsonObj);
            if (!mMonth.isEmpty()) {
                mDueMonthInString = getMonthString(Integer.parseInt(mMonth));
            }
            // The task side uses the event start month, day and year as its due date, and
            // mDueMonthInString is derived from that month.
            mTaskData = new TaskData(mDueMonthInString, mMonth, mDay, mYear, mPriority, mStatus, mReminderDay,
                    mRemindMonthInString, mReminderMonth, mReminderYear, mReminderTime12, mReminderTime24, mSubject,
                    mTaskId, mReminderTime, mcategory, mEndDueDay, mEndDueYear, mEndDueMonth);
            mTaskList.add(mTaskData);

            // Participant type and participant flag are passed as null for the event side of an
            // item.
            mEventData = new EventData(mMonth, mDay, mYear, mTime, mEndMonth, mEndDay, mEndYear, mEndTime, mDuration,
                    ampmAmbiguous, mLocation, mIsOrganizer, mIsOrganizer, mSubject, mId, mEventContactList, mcategory,
                    null, null, mRecurrenceOrdinals, mRecurrenceMonthList, mRecurrenceOnOff, mRecurrenceWeekDayList);
            mEventList.add(mEventData);

        } else if (mActionName.equalsIgnoreCase("Missed Item Lookup Request")) {
            // Missed-item requests add nothing to either list. The type defaults to "item" and is
            // replaced by "type".value when that key exists.
            mType = "item";
            if (jsonObj.has("type")) {
                final JSONObject mtypeObject = jsonObj.optJSONObject("type");
                mType = mtypeObject.optString("value");
            }
        }
        // Built for every action name, including unmatched ones, with whatever the lists hold.
        mCalendarData = new CalendarData(mActionName, mActionType, mType, mEventList, mTaskList, currentPage,
                listCount);
    }

    /**
     * <code>getDriverInitialItemDetails</code> method is used do get initial details from JSON object during driver
     * request.
     */
    private void getDriverInitialItemDetails(final JSONObject jsonObj) {
        // Expects a "subject" object to be present in the data.
        mSubject = jsonObj.optJSONObject("subject").optString("value");
        JSONObject jsonObject = new JSONObject();
        // Plain month, year and day are read first and the start variants after, so "startMonth"
        // wins over "month" when both exist. For example, month "3" with startMonth "4" leaves
        // mMonth at "4".
        jsonObject = jsonObj.optJSONObject("month");
        if (jsonObject != null) {
            mMonth = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("year");
        if (jsonObject != null) {
            mYear = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("day");
        if (jsonObject != null) {
            mDay = jsonObject.optString("value");
        }
        // The id goes to mTaskId only. mId, used by the event snapshot, is not set here.
        jsonObject = jsonObj.optJSONObject("id");
        if (jsonObject != null) {
            mTaskId = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("category");
        if (jsonObject != null) {
            mcategory = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("startMonth");
        if (jsonObject != null) {
            mMonth = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("startYear");
        if (jsonObject != null) {
            mYear = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("startDay");
        if (jsonObject != null) {
            mDay = jsonObject.optString("value");
        }
        // An empty start time clears widgetDisplay, though the driver path in createInstance does
        // not check that flag.
        jsonObject = jsonObj.optJSONObject("startTime");
        if (jsonObject != null) {
            mTime = jsonObject.optString("value");
            if (mTime.isEmpty()) {
                widgetDisplay = false;
            }
        }
        jsonObject = jsonObj.optJSONObject("endMonth");
        if (jsonObject != null) {
            mEndMonth = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("endYear");
        if (jsonObject != null) {
            mEndYear = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("endDay");
        if (jsonObject != null) {
            mEndDay = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("endTime");
        if (jsonObject != null) {
            mEndTime = jsonObject.optString("value");
        }
        // The end date is read a second time into the task end-due slots, so the TaskData built
        // for item requests carries it too.
        jsonObject = jsonObj.optJSONObject("endDay");
        if (jsonObject != null) {
            mEndDueDay = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("endMonth");
        if (jsonObject != null) {
            mEndDueMonth = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("endYear");
        if (jsonObject != null) {
            mEndDueYear = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("ampmAmbiguous");
        if (jsonObject != null) {
            ampmAmbiguous = jsonObject.optString("value");
        }
        // The start time doubles as the task reminder time.
        jsonObject = jsonObj.optJSONObject("startTime");
        if (jsonObject != null) {
            mReminderTime = jsonObject.optString("value");
        }

    }

    /**
     * Only sets the item type. No CalendarData is built, so createInstance wraps whatever
     * mCalendarData already held.
     */
    private void deleteParticipant() {
        mType = "Event";

    }

    /**
     * Writes a "Calendar Participant Remove Reply" into the shared response object, with the
     * status taken from the native data handler's participantDeleted flag. It runs both from
     * parsing and from createJson. It prints and swallows JSONException, so neither caller sees
     * one.
     */
    private void removeParticipant() {
        JSONObject calendarObject = new JSONObject();
        try {
            mJSONDriverResponse.put("action", "Calendar Participant Remove Reply");
            if (SPlannerNativeDataHandler.participantDeleted) {
                calendarObject.put("status", "Participant Removed");
            } else {
                calendarObject.put("status", "Not Participant");
            }
            mJSONDriverResponse.put("data", calendarObject);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

    }

    /**
     * Same as deleteParticipant: it sets the type only and builds no new CalendarData.
     */
    private void changeParticipant() {
        mType = "Event";

    }

    /**
     * <code>listParticipant</code> method is used to extract the EVENT details for actionListParticipant from JSON TAS
     * Response.
     */
    private void listParticipant(final JSONObject jsonObj) {
        // Sets widget 4 for the listed multiple-match and one-match-participant actions and 1 for
        // any other action name. Either way, one event is read from the data object and a
        // CalendarData is built.
        mType = "Event";
        if (mActionName.equalsIgnoreCase("Delete Participant - Multiple Matches")
                || mActionName.equalsIgnoreCase("Add Participant - Multiple Matches")
                || mActionName.equalsIgnoreCase("Change Participant - Multiple Matches")
                || mActionName.equalsIgnoreCase("Change Event - One Match Participant")) {
            mWidgetId = 4;
        } else {
            mWidgetId = 1;
        }
        getInitialEventDetails(jsonObj);
        mEventData = new EventData(mMonth, mDay, mYear, mTime, mEndMonth, mEndDay, mEndYear, mEndTime, mDuration,
                ampmAmbiguous, mLocation, mIsOrganizer, mOrganizer, mSubject, mId, mEventContactList, mcategory, null,
                mHasParticipant, mRecurrenceOrdinals, mRecurrenceMonthList, mRecurrenceOnOff, mRecurrenceWeekDayList);
        mEventList.add(mEventData);

        mCalendarData = new CalendarData(mActionName, mActionType, mType, mEventList, mTaskList, currentPage,
                listCount);
    }

    /**
     * <code>listAddParticipant</code> method is used to extract the EVENT details for actionListAddParticipant from
     * JSON TAS Response.
     */
    private void listAddParticipant(final JSONObject jsonObj) {
        // Builds data only for "Add Participant - Multiple Matches", the same action that
        // createInstance keeps even when widgetDisplay is false. Other action names leave
        // mCalendarData untouched.
        mType = "Event";
        if (mActionName.equalsIgnoreCase("Add Participant - Multiple Matches")) {
            mWidgetId = 4;
            getInitialEventDetails(jsonObj);
            mEventData = new EventData(mMonth, mDay, mYear, mTime, mEndMonth, mEndDay, mEndYear, mEndTime, mDuration,
                    ampmAmbiguous, mLocation, mIsOrganizer, mOrganizer, mSubject, mId, mEventContactList, mcategory,
                    null, mHasParticipant, mRecurrenceOrdinals, mRecurrenceMonthList, mRecurrenceOnOff,
                    mRecurrenceWeekDayList);
            mEventList.add(mEventData);

            mCalendarData = new CalendarData(mActionName, mActionType, mType, mEventList, mTaskList, currentPage,
                    listCount);
        }
    }

    /**
     * <code>listDeleteParticipant</code> method is used to extract the EVENT details for actionListDeleteParticipant
     * from JSON TAS Response.
     */
    private void listDeleteParticipant(final JSONObject jsonObj) {
        // Builds data only for "Delete Participant - Multiple Matches"; any other name builds
        // nothing.
        mType = "Event";
        if (mActionName.equalsIgnoreCase("Delete Participant - Multiple Matches")) {
            mWidgetId = 4;
            getInitialEventDetails(jsonObj);
            mEventData = new EventData(mMonth, mDay, mYear, mTime, mEndMonth, mEndDay, mEndYear, mEndTime, mDuration,
                    ampmAmbiguous, mLocation, mIsOrganizer, mOrganizer, mSubject, mId, mEventContactList, mcategory,
                    null, mHasParticipant, mRecurrenceOrdinals, mRecurrenceMonthList, mRecurrenceOnOff,
                    mRecurrenceWeekDayList);
            mEventList.add(mEventData);
            mCalendarData = new CalendarData(mActionName, mActionType, mType, mEventList, mTaskList, currentPage,
                    listCount);
        }
    }

    /**
     * <code>calendarEvent</code> method is used to extract the EVENT details for actionCalendarEvent from JSON TAS
     * Response.
     */
    private void calendarEvent(final JSONObject jsonObj) {
        // Uses two separate checks rather than an else chain. The two name lists share no entry,
        // so at most one event is added per call, with widget 1 either way.
        mType = "Event";
        if (mActionName.equalsIgnoreCase("Change Event - One Match")
                || mActionName.equalsIgnoreCase("Change Recurring Event - One Match")
                || mActionName.equalsIgnoreCase("Change Event - Details")
                || mActionName.equalsIgnoreCase("Change Event - Overlap")
                || mActionName.equalsIgnoreCase("Confirm Save Event")
                || mActionName.equalsIgnoreCase("Confirm Save Event - Confirmed")
                || mActionName.equalsIgnoreCase("Confirm Save Event - Confirmed - Has Participants")
                || mActionName.equalsIgnoreCase("Confirm Save Event - Rejected")
                || mActionName.equalsIgnoreCase("Delete Event")
                || mActionName.equalsIgnoreCase("Delete Event - Confirmed")
                || mActionName.equalsIgnoreCase("Delete Event - Not Organizer")
                || mActionName.equalsIgnoreCase("Delete Event - One Match")
                || mActionName.equalsIgnoreCase("Delete Recurring Event - One Match")
                || mActionName.equalsIgnoreCase("Delete Recurring Event - Delete One")
                || mActionName.equalsIgnoreCase("Delete Event - Reoccurring")
                || mActionName.equalsIgnoreCase("Next Time Available")
                || mActionName.equalsIgnoreCase("Change Event - Dismiss Reminder")
                || mActionName.equalsIgnoreCase("Change Event - Not Organizer")
                || mActionName.equalsIgnoreCase("Confirm Save Event - Overlap")
                || mActionName.equalsIgnoreCase("Filter Date - One Match")
                || mActionName.equalsIgnoreCase("Missed Item - Event")
                || mActionName.equalsIgnoreCase("Delete Participant - Contact")
                || mActionName.equalsIgnoreCase("Delete Participant - Group")) {
            getInitialEventDetails(jsonObj);
            mWidgetId = 1;
            mEventData = new EventData(mMonth, mDay, mYear, mTime, mEndMonth, mEndDay, mEndYear, mEndTime, mDuration,
                    ampmAmbiguous, mLocation, mIsOrganizer, mOrganizer, mSubject, mId, mEventContactList, mcategory,
                    null, mHasParticipant, mRecurrenceOrdinals, mRecurrenceMonthList, mRecurrenceOnOff,
                    mRecurrenceWeekDayList);
            mEventList.add(mEventData);

            mCalendarData = new CalendarData(mActionName, mActionType, mType, mEventList, mTaskList, currentPage,
                    listCount);
        }
        if (mActionName.equalsIgnoreCase("Search Event - One Match")
                || mActionName.equalsIgnoreCase("Filter Date - Event")) {
            mWidgetId = 1;
            getInitialEventDetails(jsonObj);
            mEventData = new EventData(mMonth, mDay, mYear, mTime, mEndMonth, mEndDay, mEndYear, mEndTime, mDuration,
                    ampmAmbiguous, mLocation, mIsOrganizer, mOrganizer, mSubject, mId, mEventContactList, mcategory,
                    null, mHasParticipant, mRecurrenceOrdinals, mRecurrenceMonthList, mRecurrenceOnOff,
                    mRecurrenceWeekDayList);
            mEventList.add(mEventData);

            mCalendarData = new CalendarData(mActionName, mActionType, mType, mEventList, mTaskList, currentPage,
                    listCount);
        }
    }

    /**
     * <code>calendarTask</code> method is used to extract the TASK details for actionCalendarTask from JSON TAS
     * Response.
     */
    private void calendarTask(final JSONObject jsonObj) {
        mType = "Task";
        // Handles single-task actions. "Filter Date - One Match" also appears in calendarEvent's
        // list, so dataType decides whether it is read as a task or an event.
        if (mActionName.equalsIgnoreCase("Add Calendar Task")
                || mActionName.equalsIgnoreCase("Change Task - One Match")
                || mActionName.equalsIgnoreCase("Change Task - Overlap")
                || mActionName.equalsIgnoreCase("Delete Task - One Match")
                || mActionName.equalsIgnoreCase("Delete Task") || mActionName.equalsIgnoreCase("Search Task - One Match")
                || mActionName.equalsIgnoreCase("Confirm Save Task - Confirmed")
                || mActionName.equalsIgnoreCase("Change Task - Dismiss Reminder")
                || mActionName.equalsIgnoreCase("Add Calendar Task - Overlap")
                || mActionName.equalsIgnoreCase("Confirm Delete Task - Confirmed")
                || mActionName.equalsIgnoreCase("Delete Task - Confirmed")
                || mActionName.equalsIgnoreCase("Missed Item - Task")
                || mActionName.equalsIgnoreCase("Filter Date - One Match")) {
            // The month names are derived from the due and reminder months that were read.
            mType = "Task";
            getInitialTaskDetails(jsonObj);
            // Empty months are skipped because Integer.parseInt("") throws; otherwise, for
            // example, due month "12" maps to the twelfth resource entry. When a month is empty,
            // the name from before is kept.
            if (!mDueMonth.isEmpty()) {
                mDueMonthInString = getMonthString(Integer.parseInt(mDueMonth));
            }
            if (!mReminderMonth.isEmpty()) {
                mRemindMonthInString = getMonthString(Integer.parseInt(mReminderMonth));
            }
            // Widget 2 marks the single-task result.
            mWidgetId = 2;
            mTaskData = new TaskData(mDueMonthInString, mDueMonth, mDueDay, mDueYear, mPriority, mStatus, mReminderDay,
                    mRemindMonthInString, mReminderMonth, mReminderYear, mReminderTime12, mReminderTime24, mSubject,
                    mTaskId, mReminderTime, mcategory, mEndDueDay, mEndDueYear, mEndDueMonth);
            mTaskList.add(mTaskData);
            mCalendarData = new CalendarData(mActionName, mActionType, mType, mEventList, mTaskList, currentPage,
                    listCount);
        }
    }

    /**
     * <code>listCalendarEvent</code> method is used to extract the EVENT details for actionListCalendarEvent from JSON
     * TAS Response.
     */
    private void listCalendarEvent(final JSONObject jsonObj) throws JSONException {
        // Reads the "calendarEventLookup" array. Widget 3 and type "Event" are set before the name
        // check, even if no name matches.
        JSONArray mArrayCalendar = new JSONArray();
        mArrayCalendar = jsonObj.optJSONArray("calendarEventLookup");
        mWidgetId = 3;
        mType = "Event";
        if (mActionName.equalsIgnoreCase("Search Event - Multiple Matches")
                || mActionName.equalsIgnoreCase("Search Recurring Event - Multiple Matches")
                || mActionName.equalsIgnoreCase("Change Recurring Event - Multiple Matches")
                || mActionName.equalsIgnoreCase("Missed Item - Multiple Event")
                || mActionName.equalsIgnoreCase("Delete Event")
                || mActionName.equalsIgnoreCase("Delete Event - Confirmed")
                || mActionName.equalsIgnoreCase("Filter Category - Event")
                || mActionName.equalsIgnoreCase("Filter Date - Multiple Matches")
                || mActionName.equalsIgnoreCase("Change Event - Multiple Matches")
                || mActionName.equalsIgnoreCase("Delete Recurring Event - Delete All")
                || mActionName.equalsIgnoreCase("Delete Event - Multiple Matches")) {

            // Each element is read into the shared scratch fields, so a key missing from one
            // element keeps the value from the previous element or an earlier call. Each EventData
            // snapshots the fields right after its element is read.
            for (int i = 0; i < mArrayCalendar.length(); i++) {
                getInitialEventDetails(mArrayCalendar.getJSONObject(i));
                mEventData = new EventData(mMonth, mDay, mYear, mTime, mEndMonth, mEndDay, mEndYear, mEndTime,
                        mDuration, ampmAmbiguous, mLocation, mIsOrganizer, mOrganizer, mSubject, mId, mEventContactList,
                        mcategory, null, mHasParticipant, mRecurrenceOrdinals, mRecurrenceMonthList, mRecurrenceOnOff,
                        mRecurrenceWeekDayList);
                mEventList.add(mEventData);
            }
            mCalendarData = new CalendarData(mActionName, mActionType, mType, mEventList, mTaskList, currentPage,
                    listCount);

        }
    }

    /**
     * <code>listCalendarTask</code> method is used to extract the TASK details for actionListCalendarTask from JSON
     * TAS Response.
     */
    private void listCalendarTask(final JSONObject jsonObj) throws JSONException {

        JSONArray mArrayCalendar;

        // "Filter Category - Task" reads only the lowercase key. Other names try
        // "CalendarTaskLookup" first and fall back to "calendarTaskLookup".
        if (mActionName.equalsIgnoreCase("Filter Category - Task")) {
            mArrayCalendar = jsonObj.optJSONArray("calendarTaskLookup");
        } else {
            mArrayCalendar = jsonObj.optJSONArray("CalendarTaskLookup");
            if (mArrayCalendar == null) {
                mArrayCalendar = jsonObj.optJSONArray("calendarTaskLookup");
            }
        }
        mWidgetId = 3;
        mType = "Task";
        if (mActionName.equalsIgnoreCase("Search Task - Multiple Matches")
                || mActionName.equalsIgnoreCase("Change Task - Multiple Matches")
                || mActionName.equalsIgnoreCase("Delete Task") || mActionName.equalsIgnoreCase("Delete Task - Multiple Matches")
                || mActionName.equalsIgnoreCase("Filter Category - Task")
                || mActionName.equalsIgnoreCase("Filter Date - Multiple Matches")) {

            // Month names are not recomputed in this loop; each TaskData takes mDueMonthInString
            // and mRemindMonthInString as they stand.
            for (int i = 0; i < mArrayCalendar.length(); i++) {
                getInitialTaskDetails(mArrayCalendar.getJSONObject(i));
                mTaskData = new TaskData(mDueMonthInString, mDueMonth, mDueDay, mDueYear, mPriority, mStatus,
                        mReminderDay, mRemindMonthInString, mReminderMonth, mReminderYear, mReminderTime12,
                        mReminderTime24, mSubject, mTaskId, mReminderTime, mcategory, mEndDueDay, mEndDueYear,
                        mEndDueMonth);
                mTaskList.add(mTaskData);
            }
            mCalendarData = new CalendarData(mActionName, mActionType, mType, mEventList, mTaskList, currentPage,
                    listCount);
        }

    }

    /**
     * <code>listCalendarItem</code> method is used to extract the EVENT and TASK details for actionlistCalendarItem
     * from JSON TAS Response.
     */
    private void listCalendarItem(final JSONObject jsonObj) throws JSONException {

        JSONArray mArrayCalendar = new JSONArray();
        // The array is taken from "calendarItemLookup" only for these names and the missed-item
        // name. For "Delete Calendar Item" it stays the empty array created above, so the loop
        // below adds nothing.
        if (mActionName.equalsIgnoreCase("Search Item - Multiple Matches")
                || mActionName.equalsIgnoreCase("Filter Item - Multiple Matches")
                || mActionName.equalsIgnoreCase("Filter Date - Multiple Matches")
                || mActionName.equalsIgnoreCase("Delete Item - Multiple Matches")) {
            mArrayCalendar = jsonObj.optJSONArray("calendarItemLookup");
        } else if (mActionName.equalsIgnoreCase("Missed Item - Multiple Matches")) {
            mArrayCalendar = jsonObj.optJSONArray("calendarItemLookup");
        }

        mWidgetId = 3;
        mType = "item";
        if (mActionName.equalsIgnoreCase("Search Item - Multiple Matches")
                || mActionName.equalsIgnoreCase("Filter Item - Multiple Matches")
                || mActionName.equalsIgnoreCase("Missed Item - Multiple Matches")
                || mActionName.equalsIgnoreCase("Filter Date - Multiple Matches")
                || mActionName.equalsIgnoreCase("Delete Calendar Item")
                || mActionName.equalsIgnoreCase("Delete Item - Multiple Matches")) {

            // An element is a task when its "priority" value is non-empty and an event when that
            // value is empty; an element with no "priority" key is skipped. For example,
            // {"priority":{"value":"High"}} becomes a TaskData and {"priority":{"value":""}}
            // becomes an EventData.
            for (int i = 0; i < mArrayCalendar.length(); i++) {
                if (mArrayCalendar.getJSONObject(i).has("priority")) {
                    if (!mArrayCalendar.getJSONObject(i).optJSONObject("priority").optString("value").isEmpty()) {
                        getInitialTaskDetails(mArrayCalendar.getJSONObject(i));
                        mTaskData = new TaskData(mDueMonthInString, mDueMonth, mDueDay, mDueYear, mPriority, mStatus,
                                mReminderDay, mRemindMonthInString, mReminderMonth, mReminderYear, mReminderTime12,
                                mReminderTime24, mSubject, mTaskId, mReminderTime, mcategory, mEndDueDay, mEndDueYear,
                                mEndDueMonth);
                        mTaskList.add(mTaskData);
                    } else {
                        getInitialEventDetails(mArrayCalendar.getJSONObject(i));
                        mEventData = new EventData(mMonth, mDay, mYear, mTime, mEndMonth, mEndDay, mEndYear, mEndTime,
                                mDuration, ampmAmbiguous, mLocation, mIsOrganizer, mOrganizer, mSubject, mId,
                                mEventContactList, mcategory, null, mHasParticipant, mRecurrenceOrdinals,
                                mRecurrenceMonthList, mRecurrenceOnOff, mRecurrenceWeekDayList);
                        mEventList.add(mEventData);
                    }
                }
            }

            // Both lists go into the one CalendarData with type "item".
            mCalendarData = new CalendarData(mActionName, mActionType, mType, mEventList, mTaskList, currentPage,
                    listCount);
        }

    }

    /**
     * <code>addParticipant</code> method is used to extract the EVENT details for actionAddParticipant from JSON TAS
     * Response.
     */
    private void addParticipant(final JSONObject jsonObj) {
        // Contact and one-match variants pass a null participant type, while group variants pass
        // mParticipantType. Any other name builds nothing.
        mType = "Event";
        if (mActionName.equalsIgnoreCase("Add Participant - One Match")
                || mActionName.equalsIgnoreCase("Add Participant - Contact")) {
            getInitialEventDetails(jsonObj);
            mWidgetId = 1;
            mEventData = new EventData(mMonth, mDay, mYear, mTime, mEndMonth, mEndDay, mEndYear, mEndTime, mDuration,
                    ampmAmbiguous, mLocation, mIsOrganizer, mOrganizer, mSubject, mId, mEventContactList, mcategory,
                    null, mHasParticipant, mRecurrenceOrdinals, mRecurrenceMonthList, mRecurrenceOnOff,
                    mRecurrenceWeekDayList);
            mEventList.add(mEventData);

            mCalendarData = new CalendarData(mActionName, mActionType, mType, mEventList, mTaskList, currentPage,
                    listCount);
        } else if (mActionName.equalsIgnoreCase("Add Participant - Group")
                || mActionName.equalsIgnoreCase("Change Participant - Group")) {
            getInitialEventDetails(jsonObj);
            mWidgetId = 1;
            mEventData = new EventData(mMonth, mDay, mYear, mTime, mEndMonth, mEndDay, mEndYear, mEndTime, mDuration,
                    ampmAmbiguous, mLocation, mIsOrganizer, mOrganizer, mSubject, mId, mEventContactList, mcategory,
                    mParticipantType, mHasParticipant, mRecurrenceOrdinals, mRecurrenceMonthList, mRecurrenceOnOff,
                    mRecurrenceWeekDayList);
            mEventList.add(mEventData);

            mCalendarData = new CalendarData(mActionName, mActionType, mType, mEventList, mTaskList, currentPage,
                    listCount);
        }

    }

    /**
     * <code>getInitialTaskDetails</code> method is used do get initial task details from a JSON object.
     */
    private void getInitialTaskDetails(final JSONObject jsonObj) {
        // Task keys are read in a fixed order, and a later key overwrites an earlier one when both
        // exist. Due day comes from "day", then "startDueDay", then "dueDay", and due month and
        // year follow the same pattern. Reminder time comes from "time", then "startTime", then
        // "reminderTime". For example, "time" "10:00" with "reminderTime" "11:00" leaves
        // mReminderTime at "11:00".
        JSONObject jsonObject = new JSONObject();
        jsonObject = jsonObj.optJSONObject("day");
        if (jsonObject != null) {
            mDueDay = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("time");
        if (jsonObject != null) {
            mReminderTime = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("subject");
        if (jsonObject != null) {
            mSubject = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("month");
        if (jsonObject != null) {
            mDueMonth = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("year");
        if (jsonObject != null) {
            mDueYear = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("startTime");
        if (jsonObject != null) {
            mReminderTime = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("startDueDay");
        if (jsonObject != null) {
            mDueDay = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("startDueMonth");
        if (jsonObject != null) {
            mDueMonth = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("startDueYear");
        if (jsonObject != null) {
            mDueYear = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("endDueDay");
        if (jsonObject != null) {
            mEndDueDay = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("endDueMonth");
        if (jsonObject != null) {
            mEndDueMonth = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("endDueYear");
        if (jsonObject != null) {
            mEndDueYear = jsonObject.optString("value");
        }

        jsonObject = jsonObj.optJSONObject("reminderTime12");
        if (jsonObject != null) {
            mReminderTime12 = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("dueMonth");
        if (jsonObject != null) {
            mDueMonth = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("dueDay");
        if (jsonObject != null) {
            mDueDay = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("dueYear");
        if (jsonObject != null) {
            mDueYear = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("priority");
        if (jsonObject != null) {
            mPriority = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("taskStatus");
        if (jsonObject != null) {
            mStatus = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("reminderDay");
        if (jsonObject != null) {
            mReminderDay = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("reminderMonth");
        if (jsonObject != null) {
            mReminderMonth = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("reminderYear");
        if (jsonObject != null) {
            mReminderYear = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("reminderTime");
        if (jsonObject != null) {
            mReminderTime = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("reminderTime24");
        if (jsonObject != null) {
            mReminderTime24 = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("id");
        if (jsonObject != null) {
            mTaskId = jsonObject.optString("value");
        }
        jsonObject = jsonObj.optJSONObject("subject");
        if (jsonObject != null) {
            mSubject = jsonObject.optString("value");
        }
        // An empty subject, whether read here or left from earlier, clears widgetDisplay, so
        // createInstance may drop the data.
        if (mSubject.isEmpty()) {
            widgetDisplay = false;

        }
    }

    /**
     * <code>getInitialEventDetails</code> method is used do get initial details from JSON object during event request.
     */
    private void getInitialEventDetails(final JSONObject jsonObj) {
        // A null object leaves every field as it was.
        if (jsonObj != null) {
            JSONObject jsonObject = new JSONObject();
            // Lower-case keys are read first, then capitalised keys, then "start" keys, so the
            // last one present wins. For example, "day" "5" with "startDay" "6" leaves mDay at
            // "6". Every time source that is present but empty clears widgetDisplay.
            jsonObject = jsonObj.optJSONObject("day");
            if (jsonObject != null) {
                mDay = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("time");
            if (jsonObject != null) {
                mTime = jsonObject.optString("value");
                if (mTime.isEmpty()) {
                    widgetDisplay = false;

                }
            }
            jsonObject = jsonObj.optJSONObject("Day");
            if (jsonObject != null) {
                mDay = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("Time");
            if (jsonObject != null) {
                mTime = jsonObject.optString("value");
                if (mTime.isEmpty()) {
                    widgetDisplay = false;

                }
            }
            jsonObject = jsonObj.optJSONObject("Subject");
            if (jsonObject != null) {
                mSubject = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("Month");
            if (jsonObject != null) {
                mMonth = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("Year");
            if (jsonObject != null) {
                mYear = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("subject");
            if (jsonObject != null) {
                mSubject = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("month");
            if (jsonObject != null) {
                mMonth = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("year");
            if (jsonObject != null) {
                mYear = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("startMonth");
            if (jsonObject != null) {
                mMonth = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("startYear");
            if (jsonObject != null) {
                mYear = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("startDay");
            if (jsonObject != null) {
                mDay = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("startTime");
            if (jsonObject != null) {
                mTime = jsonObject.optString("value");
                if (mTime.isEmpty()) {
                    widgetDisplay = false;

                }
            }
            jsonObject = jsonObj.optJSONObject("endMonth");
            if (jsonObject != null) {
                mEndMonth = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("endYear");
            if (jsonObject != null) {
                mEndYear = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("endDay");
            if (jsonObject != null) {
                mEndDay = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("endTime");
            if (jsonObject != null) {
                mEndTime = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("ampmAmbiguous");
            if (jsonObject != null) {
                ampmAmbiguous = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("id");
            if (jsonObject != null) {
                mId = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("duration");
            if (jsonObject != null) {
                mDuration = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("location");
            if (jsonObject != null) {
                mLocation = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("isOrganizer");
            if (jsonObject != null) {
                mIsOrganizer = jsonObject.optString("value");
            }
            // Stores the occurrence object's own "value". The nested recurrence fields below are
            // read only when it is non-empty.
            jsonObject = jsonObj.optJSONObject("occurrence");
            if (jsonObject != null) {
                mOccurrence = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("recurrenceOrdinals");
            if (jsonObject != null) {
                mRecurrenceOrdinals = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("recurrenceMonthList");
            if (jsonObject != null) {
                mRecurrenceMonthList = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("recurrenceWeekDayList");
            if (jsonObject != null) {
                mRecurrenceWeekDayList = jsonObject.optString("value");
            }

            // "recurrence" is read after "recurrenceOnly" and overrides it when both exist.
            jsonObject = jsonObj.optJSONObject("recurrenceOnly");
            if (jsonObject != null) {
                mRecurrenceOnOff = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("recurrence");
            if (jsonObject != null) {
                mRecurrenceOnOff = jsonObject.optString("value");
            }
            // A non-empty occurrence value overrides all four recurrence fields from the nested
            // "onOff", "ordinals", "monthlist" and "weekdaylist" objects, which must then all be
            // present.
            final JSONObject occurenceJSONObject = jsonObj.optJSONObject("occurrence");
            if (occurenceJSONObject != null) {
                if (!mOccurrence.equalsIgnoreCase("")) {
                    final JSONObject mOnOFFObj = occurenceJSONObject.optJSONObject("onOff");
                    mRecurrenceOnOff = mOnOFFObj.optString("value");

                    final JSONObject mOrdinalObj = occurenceJSONObject.optJSONObject("ordinals");
                    mRecurrenceOrdinals = mOrdinalObj.optString("value");

                    final JSONObject mMonthlistObj = occurenceJSONObject.optJSONObject("monthlist");
                    mRecurrenceMonthList = mMonthlistObj.optString("value");

                    final JSONObject mWeekdaylistObj = occurenceJSONObject.optJSONObject("weekdaylist");
                    mRecurrenceWeekDayList = mWeekdaylistObj.optString("value");
                }
            }

            // Participant sources are read in this order: "eventParticipants", "contacts",
            // "participants", "participant", "group", "ParticipantsListDelete". Each one present
            // replaces mEventContactList with a new list, so the last present source wins. If none
            // is present, the previous list stays.
            JSONArray mArrayParticipant = new JSONArray();
            mArrayParticipant = jsonObj.optJSONArray("eventParticipants");
            if (mArrayParticipant != null) {

                mEventContactList = new ArrayList<EventContactData>();

                for (int i = 0; i < mArrayParticipant.length(); i++) {
                    JSONObject jsonIncomingParticipantItems = new JSONObject();
                    jsonIncomingParticipantItems = mArrayParticipant.optJSONObject(i);

                    // Entries from "eventParticipants" carry an empty id and the "fullname" value
                    // as the name, so each element must hold a "fullname" object.
                    final EventContactData mcontact = new EventContactData(

                    "", jsonIncomingParticipantItems.optJSONObject("fullname").optString("value"));
                    mEventContactList.add(mcontact);

                }
            }
            // "participantType", the "organzier" key and "hasParticipants" are read between the
            // participant sources and do not affect the list.
            jsonObject = jsonObj.optJSONObject("participantType");
            if (jsonObject != null) {
                mParticipantType = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("organzier");
            if (jsonObject != null) {
                mOrganizer = jsonObject.optString("value");
            }
            jsonObject = jsonObj.optJSONObject("hasParticipants");
            if (jsonObject != null) {
                mHasParticipant = jsonObject.optString("value");
            }

            mArrayParticipant = jsonObj.optJSONArray("contacts");

            // The id and name holders are shared across all the loops below.
            String mID = "";
            String mfullname = "";
            if (mArrayParticipant != null) {
                mEventContactList = new ArrayList<EventContactData>();

                for (int i = 0; i < mArrayParticipant.length(); i++) {
                    JSONObject jsonIncomingParticipantItems = new JSONObject();
                    jsonIncomingParticipantItems = mArrayParticipant.optJSONObject(i);

                    // Each "contacts" element must hold both "contactID" and "contactName"
                    // objects.
                    mID = jsonIncomingParticipantItems.optJSONObject("contactID").optString("value");
                    mfullname = jsonIncomingParticipantItems.optJSONObject("contactName").optString("value");

                    final EventContactData mcontact = new EventContactData(mID, mfullname);
                    mEventContactList.add(mcontact);

                }

            }
            mArrayParticipant = jsonObj.optJSONArray("participants");
            if (mArrayParticipant != null) {
                mEventContactList = new ArrayList<EventContactData>();

                mID = "";
                mfullname = "";

                // mID and mfullname are not cleared per element, so an element lacking every id
                // key or every name key repeats the previous element's value.
                for (int i = 0; i < mArrayParticipant.length(); i++) {
                    JSONObject jsonIncomingParticipantItems = new JSONObject();
                    jsonIncomingParticipantItems = mArrayParticipant.optJSONObject(i);

                    // "participantId" is preferred over "id".
                    if (jsonIncomingParticipantItems.has("participantId")) {
                        mID = jsonIncomingParticipantItems.optJSONObject("participantId").optString("value");
                    } else if (jsonIncomingParticipantItems.has("id")) {
                        mID = jsonIncomingParticipantItems.optJSONObject("id").optString("value");
                    }

                    // Name keys are checked in the order "participant", "name", "fullname", and
                    // the first one present is used.
                    if (jsonIncomingParticipantItems.has("participant")) {
                        mfullname = jsonIncomingParticipantItems.optJSONObject("participant").optString("value");
                    } else if (jsonIncomingParticipantItems.has("name")) {
                        mfullname = jsonIncomingParticipantItems.optJSONObject("name").optString("value");
                    } else if (jsonIncomingParticipantItems.has("fullname")) {
                        mfullname = jsonIncomingParticipantItems.optJSONObject("fullname").optString("value");
                    }

                    final EventContactData mcontact = new EventContactData(mID, mfullname);
                    mEventContactList.add(mcontact);

                }

            }
            // A single participant, given as a top-level "participant" object and an optional
            // "participantId" object, becomes a one-entry list.
            jsonObject = jsonObj.optJSONObject("participant");
            if (jsonObject != null) {
                mEventContactList = new ArrayList<EventContactData>();
                mID = "";
                mfullname = "";
                mfullname = jsonObject.optString("value");
                // jsonObject is reused for the id, which is why the next check re-reads "group"
                // from jsonObj.
                jsonObject = jsonObj.optJSONObject("participantId");
                if (jsonObject != null) {
                    mID = jsonObject.optString("value");
                }

                final EventContactData mcontact = new EventContactData(mID, mfullname);
                mEventContactList.add(mcontact);

            }
            // A group is stored the same way, as one contact whose name is the group value and
            // whose id comes from "groupId".
            jsonObject = jsonObj.optJSONObject("group");
            if (jsonObject != null) {
                mEventContactList = new ArrayList<EventContactData>();
                mID = "";
                mfullname = "";
                mfullname = jsonObject.optString("value");
                jsonObject = jsonObj.optJSONObject("groupId");
                if (jsonObject != null) {
                    mID = jsonObject.optString("value");
                }

                final EventContactData mcontact = new EventContactData(mID, mfullname);
                mEventContactList.add(mcontact);
            }
            // Each delete-list element must have both "participantId" and "participant" objects.
            mArrayParticipant = jsonObj.optJSONArray("ParticipantsListDelete");
            if (mArrayParticipant != null) {
                mEventContactList = new ArrayList<EventContactData>();

                for (int i = 0; i < mArrayParticipant.length(); i++) {
                    JSONObject jsonIncomingParticipantItems = new JSONObject();
                    jsonIncomingParticipantItems = mArrayParticipant.optJSONObject(i);

                    final EventContactData mcontact = new EventContactData(

                    jsonIncomingParticipantItems.optJSONObject("participantId").optString("value"),
                            jsonIncomingParticipantItems.optJSONObject("participant").optString("value"));
                    mEventContactList.add(mcontact);

                }
            }
        }

    }

    /**
     * Builds the driver reply from the upload action's CalendarData. Action names are checked
     * first, then the type. Each reply helper writes "action" and usually "data" into the shared
     * mJSONDriverResponse, which is then returned.
     */
    @Override
    protected JSONObject createJson(final SVUploadAction svUploadAction) throws JSONException {
        // The upload action's query data must be a CalendarData; it replaces the parsed
        // mCalendarData.
        mCalendarData = (CalendarData) svUploadAction.getQueryData();

        mJSONDriverResponse.put("agent", "Calendar");

        // Composing action
        if (mCalendarData.getAction().equalsIgnoreCase("Calendar Item Lookup Request")
                || mCalendarData.getAction().equalsIgnoreCase("Missed Item Lookup Request")) {
            driverReplyCalendarItemLookUp();
        } else if (mCalendarData.getAction().equalsIgnoreCase("Delete Item Lookup Request")) {
            // This reply sets only the action; "data" keeps whatever an earlier call put there.
            mJSONDriverResponse.put("action", "Delete Item Lookup Reply");
        } else if (mCalendarData.getType().equals("Event")) {
            if (mCalendarData.getAction().equalsIgnoreCase("Calendar Event Lookup Request")
                    || mCalendarData.getAction().equalsIgnoreCase("First Event Date Request")
                    || mCalendarData.getAction().equalsIgnoreCase("Last Event Date Request")
                    || mCalendarData.getAction().equalsIgnoreCase("Next Event Request")
                    || mCalendarData.getAction().equalsIgnoreCase("Calendar Last Event Lookup Request")
                    || mCalendarData.getAction().equalsIgnoreCase("Previous Event Request")) {
                driverReplyCalendarEventLookup();
            } else if (mCalendarData.getAction().equalsIgnoreCase("Calendar Filtered Item Lookup Request")) {
                driverReplyCalendarEventLookup();
            } else if (mCalendarData.getAction().equalsIgnoreCase("Free Time Lookup Request")) {
                driverReplyForFreeTimeLookUp();
            } else if (mCalendarData.getAction().equalsIgnoreCase("Overlap Check Request")
                    || mCalendarData.getAction().equalsIgnoreCase("Overlap Event Check Request")) {
                driverReplyOverlapCheck(mCalendarData.getAction());
            } else if (mCalendarData.getAction().equalsIgnoreCase("Next Event Request")) {
                mJSONDriverResponse.put("action", "Next Event Reply");
            } else if (mCalendarData.getAction().equalsIgnoreCase("Previous Event Request")) {
                mJSONDriverResponse.put("action", "Previous Event Reply");
            } else if (mCalendarData.getAction().equalsIgnoreCase("Calendar Participant Lookup Request")) {
                driverReplyParticipantCheck();
            } else if (mCalendarData.getAction().equalsIgnoreCase("Calendar Participant Remove Request")) {
                removeParticipant();
            } else if (mCalendarData.getAction().equalsIgnoreCase("Calendar Organizer Lookup Request")) {
                driverReplyOrganizerName();
            }
        } else if (mCalendarData.getType().equals("Task")) {
            if (mCalendarData.getAction().equalsIgnoreCase("Calendar Task Lookup Request")) {
                driverReplyCalendarTaskLookUp();
            } else if (mCalendarData.getAction().equalsIgnoreCase("Overlap Task Check Request")) {
                driverReplyOverlapTaskCheck();
            } else if (mCalendarData.getAction().equalsIgnoreCase("Overlap Task Reminder Check Request")) {
                driverReplyOverlapTaskReminderReply();
            } else if (mCalendarData.getAction().equalsIgnoreCase("Calendar Filtered Item Lookup Request")) {
                driverReplyCalendarTaskLookUp();
            }
        } else if (mCalendarData.getType().equals("item")) {
            if (mCalendarData.getAction().equalsIgnoreCase("Calendar Filtered Item Lookup Request")) {
                driverReplyCalendarTaskLookUp();
            }
        }

        // Logs the full reply before returning it.
        SVoiceLog.info("Calendar JSON Driver Request : nlu ", mJSONDriverResponse.toString());
        return mJSONDriverResponse;
    }

    /**
     * <code>driverReplyOverlapTaskReminderReply</code> method is used to create the Json data for
     * ActionOverlapTaskReminderReply.
     */
    private void driverReplyOverlapTaskReminderReply() throws JSONException {
        // The status comes from the native data handler's overlapTaskReminderStatusParam. Values
        // 0, 1 and 2 map to the three fixed strings; any other value leaves "data" as an empty
        // object.
        JSONObject calendarObject = new JSONObject();

        mJSONDriverResponse.put("action", "Overlap Task Reminder Check Reply");

        switch (SPlannerNativeDataHandler.overlapTaskReminderStatusParam) {
            case 0:
                calendarObject.put("status", "No Overlap No Reminder");
                break;
            case 1:
                calendarObject.put("status", "Overlap No Reminder");
                break;
            case 2:
                calendarObject.put("status", "Overlap Reminder");
                break;
            default:
                break;
        }

        mJSONDriverResponse.put("data", calendarObject);

    }

    /**
     * <code>driverReplyOverlapTaskCheck</code> method is used to create the Json data for ActionOverlapTaskCheckReply
     */
    private void driverReplyOverlapTaskCheck() throws JSONException {
        // The status comes from the native data handler's taskConflict flag.
        JSONObject calendarObject = new JSONObject();
        mJSONDriverResponse.put("action", "Overlap Task Check Reply");
        if (SPlannerNativeDataHandler.taskConflict) {
            calendarObject.put("status", "Overlap");
        } else {
            calendarObject.put("status", "No Overlap");
        }
        mJSONDriverResponse.put("data", calendarObject);

    }

    /**
     * <code>driverReplyParticipantCheck</code> method is used to create the Json data for
     * ActionCalendarParticipantLookUpCheckReply
     */
    private void driverReplyParticipantCheck() throws JSONException {
        // When the native data handler reports participants, the first event's contact list
        // becomes an array of fullname and id objects; this needs at least one event with a
        // non-null contact list. Otherwise only a status is written.
        JSONObject calendarObject = new JSONObject();
        JSONArray mParticipantsArray = new JSONArray();

        mJSONDriverResponse.put("action", "Calendar Participant Lookup Reply");
        if (SPlannerNativeDataHandler.hasParticipants) {
            mEventList = mCalendarData.getEventList();
            for (EventContactData eventContactData : mEventList.get(0).getContactList()) {
                JSONObject calendarObject1 = new JSONObject();
                calendarObject1 = fillParticipantName(eventContactData);
                mParticipantsArray.put(calendarObject1);
            }
            calendarObject = new JSONObject();
            calendarObject.put("participants", mParticipantsArray);
            calendarObject.put("status", "Has Participants");
        } else {

            calendarObject.put("status", "No Participants");
        }

        mJSONDriverResponse.put("data", calendarObject);
    }

    /**
     * The name and id are written as they are. A null from either getter leaves that key out,
     * since JSONObject.put removes a key given null.
     */
    private JSONObject fillParticipantName(final EventContactData eventContactData) throws JSONException {
        JSONObject calendarObject = new JSONObject();
        calendarObject.put("fullname", eventContactData.getName());
        calendarObject.put("id", eventContactData.getId());
        return calendarObject;
    }

    /**
     * <code>driverReplyOrganizerName</code> method is used to create the Json data for
     * ActionOrganizerNameCheckReply.
     */
    private void driverReplyOrganizerName() throws JSONException {
        // The id is always empty and the status always "Organizer". The name is the first event's
        // organizer, so the event list must not be empty.
        JSONObject calendarObject = new JSONObject();
        mJSONDriverResponse.put("action", "Calendar Organizer Lookup Reply");
        mEventList = mCalendarData.getEventList();
        calendarObject.put("status", "Organizer");
        calendarObject.put("id", "");
        calendarObject.put("fullname", mEventList.get(0).getOrganizer());
        mJSONDriverResponse.put("data", calendarObject);

    }

    /**
     * <code>driverReplyForFreeTimeLookUp</code> method is used to create the Json data for
     * ActionCalendarFreetimeLookUpReply
     */
    private void driverReplyForFreeTimeLookUp() throws JSONException {
        // There are three outcomes. "No Free Time" is written when isfreetime is false. "Not
        // Organizer" is written when free time exists but overlapIsOrganizer is set. Otherwise it
        // writes "Next Time Available" with time, date and duration copied from the first event.
        JSONObject calendarObject = new JSONObject();
        mJSONDriverResponse.put("action", "Free Time Lookup Reply");
        if (SPlannerNativeDataHandler.isfreetime) {
            if (SPlannerNativeDataHandler.overlapIsOrganizer) {
                calendarObject.put("status", "Not Organizer");
            } else {
                calendarObject.put("status", "Next Time Available");
                calendarObject.put("time12", mCalendarData.getEventList().get(0).getTime12());
                calendarObject.put("time24", mCalendarData.getEventList().get(0).getTime24());
                calendarObject.put("day", mCalendarData.getEventList().get(0).getDay());
                calendarObject.put("month", mCalendarData.getEventList().get(0).getMonth());
                calendarObject.put("monthNum", mCalendarData.getEventList().get(0).getMonthNum());
                calendarObject.put("year", mCalendarData.getEventList().get(0).getYear());
                calendarObject.put("duration", mCalendarData.getEventList().get(0).getDuration());
            }

        } else {
            calendarObject.put("status", "No Free Time");
        }

        mJSONDriverResponse.put("data", calendarObject);
    }

    /**
     * <code>driverReplyCalendarItemLookUp</code> method is to create the Json data for
     * ActionCalendarItemLookUpReply.
     */
    private void driverReplyCalendarItemLookUp() throws JSONException {
        // Chooses the reply shape from the list sizes. More than one event, more than one task, or
        // exactly one of each gives "Multiple Items". Exactly one event alone gives "Event
        // Matched", exactly one task alone gives "Task Matched", and both empty gives "No Items".
        // For example, one event and one task produce two items, event first.
        JSONObject calendarObject = new JSONObject();
        JSONArray mItemArray = new JSONArray();
        if (mCalendarData.getAction().equalsIgnoreCase("Missed Item Lookup Request")) {
            mJSONDriverResponse.put("action", "Missed Item Lookup Reply");
        } else {
            mJSONDriverResponse.put("action", "Calendar Item Lookup Reply");
        }
        mEventList = mCalendarData.getEventList();
        mTaskList = mCalendarData.getTaskList();
        if (mEventList.size() > 1 || mTaskList.size() > 1 || (mTaskList.size() == 1 && mEventList.size() == 1)) {
            // In the multiple case every entry is padded by fillCalendarItemDetails, so events and
            // tasks share one key set.
            for (EventData details : mEventList) {
                JSONObject calendarObject1 = new JSONObject();
                calendarObject1 = fillCalendarItemDetails(details);
                mItemArray.put(calendarObject1);
            }
            for (TaskData details1 : mTaskList) {
                JSONObject calendarObject1 = new JSONObject();
                calendarObject1 = fillCalendarItemDetails(details1);
                mItemArray.put(calendarObject1);
            }
            calendarObject = new JSONObject();
            calendarObject.put("items", mItemArray);
            calendarObject.put("status", "Multiple Items");

        } else if (mEventList.size() == 1 && mTaskList.size() == 0) {
            calendarObject = new JSONObject();

            // A single match uses the unpadded event fields; the task case below does the same
            // with task fields.
            final JSONObject jObject = fillCalendarEventDetails(mEventList.get(0));
            mItemArray.put(jObject);
            calendarObject.put("items", mItemArray);
            calendarObject.put("status", "Event Matched");
        } else if (mTaskList.size() == 1 && mEventList.size() == 0) {
            calendarObject = new JSONObject();
            final JSONObject jObject = fillCalendarTaskDetails(mTaskList.get(0));
            mItemArray.put(jObject);
            calendarObject.put("items", mItemArray);
            calendarObject.put("status", "Task Matched");
        } else {
            calendarObject.put("status", "No Items");
        }
        mJSONDriverResponse.put("data", calendarObject);
    }

    /**
     * <code>driverReplyCalendarEventLookup</code> method is used to create the Json data for
     * ActionCalendarEventLookUpReply.
     */
    private void driverReplyCalendarEventLookup() throws JSONException {
        // The reply label follows the request name. For next and previous requests,
        // multipleOverlap counts how many leading events share the first start time. Those events
        // are returned together as "Multiple Events"; otherwise only the first event is returned.
        JSONObject calendarObject = new JSONObject();
        JSONArray mEventArray = new JSONArray();
        mEventList = mCalendarData.getEventList();
        // Number of leading events sharing the first event's start time.
        int multipleOverlap = 0;

        if (mCalendarData.getAction().equalsIgnoreCase("Calendar Event Lookup Request")) {
            mJSONDriverResponse.put("action", "Calendar Event Lookup Reply");
        } else if (mCalendarData.getAction().equalsIgnoreCase("First Event Date Request")) {
            mJSONDriverResponse.put("action", "First Event Date Reply");
        } else if (mCalendarData.getAction().equalsIgnoreCase("Last Event Date Request")) {
            mJSONDriverResponse.put("action", "Last Event Date Reply");
        } else if (mCalendarData.getAction().equalsIgnoreCase("Calendar Last Event Lookup Request")) {
            mJSONDriverResponse.put("action", "Calendar Last Event Lookup Reply");
        } else if (mCalendarData.getAction().equalsIgnoreCase("Calendar Filtered Item Lookup Request")) {
            mJSONDriverResponse.put("action", "Calendar Filtered Item Lookup Reply");
        } else if (mCalendarData.getAction().equalsIgnoreCase("Next Event Request")) {
            mJSONDriverResponse.put("action", "Next Event Reply");
            if (mEventList.size() > 1) {
                // Index 0 compares equal to itself, so the count reaches at least 1 and stops at
                // the first differing start or at the list size. For example, starts 10:00, 10:00,
                // 11:00 give 2, and three equal starts give 3.
                do {
                    if (mEventList.get(0).getStartDateTime()
                            .compareTo(mEventList.get(multipleOverlap).getStartDateTime()) == 0) {
                        ++multipleOverlap;
                    } else {
                        break;
                    }
                } while (mEventList.size() != multipleOverlap);
            }
        } else if (mCalendarData.getAction().equalsIgnoreCase("Previous Event Request")) {
            mJSONDriverResponse.put("action", "Previous Event Reply");
            if (mEventList.size() > 1) {
                do {
                    if (mEventList.get(0).getStartDateTime()
                            .compareTo(mEventList.get(multipleOverlap).getStartDateTime()) == 0) {
                        ++multipleOverlap;
                    } else {
                        break;
                    }
                } while (mEventList.size() != multipleOverlap);
            }
        }

        if (mEventList.size() > 1) {
            if (mCalendarData.getAction().equalsIgnoreCase("Next Event Request")
                    || mCalendarData.getAction().equalsIgnoreCase("Previous Event Request")) {
                if (multipleOverlap > 1) {
                    // The tied events are added from the last tied index down to 0, so the array
                    // is in reverse list order. For example, a count of 2 adds index 1, then index
                    // 0.
                    for (; multipleOverlap > 0; multipleOverlap--) {
                        EventData details = mEventList.get(multipleOverlap - 1);
                        JSONObject calendarObject1 = new JSONObject();
                        calendarObject1 = fillCalendarEventDetails(details);
                        mEventArray.put(calendarObject1);

                    }
                    calendarObject = new JSONObject();
                    calendarObject.put("Events", mEventArray);
                    calendarObject.put("status", "Multiple Events");
                } else if (multipleOverlap == 1) {
                    JSONObject jObject = fillCalendarEventDetails(mEventList.get(0));
                    mEventArray.put(jObject);
                    calendarObject.put("Events", mEventArray);
                    calendarObject.put("status", "Event Matched");
                }

            } else {
                // For other requests every event is returned. Filtered item lookups use the status
                // "Events" instead of "Multiple Events".
                for (EventData details : mEventList) {
                    JSONObject calendarObject1 = new JSONObject();
                    calendarObject1 = fillCalendarEventDetails(details);
                    mEventArray.put(calendarObject1);
                }
                calendarObject = new JSONObject();
                calendarObject.put("Events", mEventArray);
                if (mCalendarData.getAction().equalsIgnoreCase("Calendar Filtered Item Lookup Request")) {
                    calendarObject.put("status", "Events");
                } else {
                    calendarObject.put("status", "Multiple Events");
                }
            }
        } else if (mEventList.size() == 1) {
            // A single event is placed under the lower-case "events" key, while the multiple-event
            // replies use "Events".
            JSONObject jObject = new JSONObject();
            jObject = fillCalendarEventDetails(mEventList.get(0));

            mEventArray.put(jObject);
            calendarObject = new JSONObject();
            if (mCalendarData.getAction().equalsIgnoreCase("Calendar Filtered Item Lookup Request")) {
                calendarObject.put("status", "Events");
            } else {
                calendarObject.put("status", "Event Matched");
            }
            calendarObject.put("events", mEventArray);
        } else {
            // An empty list reports "No Items" for filtered item lookups and "No Events"
            // otherwise.
            if (mCalendarData.getAction().equalsIgnoreCase("Calendar Filtered Item Lookup Request")) {
                calendarObject.put("status", "No Items");
            } else {
                calendarObject.put("status", "No Events");
            }
        }
        mJSONDriverResponse.put("data", calendarObject);

    }

    /**
     * <code>driverReplyCalendarTaskLookUp</code> method is used to create the Json data for
     * ActionCalendarTaskLookUpReply.
     */
    private void driverReplyCalendarTaskLookUp() throws JSONException {
        // Labels and keys depend on whether the request is a filtered item lookup. Filtered
        // replies use "tasks", with status "Tasks" or "No Items". Other replies use "Tasks" for
        // many and "tasks" for one, with status "Multiple Tasks", "Task Matched" or "No Tasks".
        JSONObject calendarObject = new JSONObject();
        JSONArray mTaskArray = new JSONArray();

        if (mCalendarData.getAction().equalsIgnoreCase("Calendar Filtered Item Lookup Request")) {
            mJSONDriverResponse.put("action", "Calendar Filtered Item Lookup Reply");
        } else {
            mJSONDriverResponse.put("action", "Calendar Task Lookup Reply");
        }
        mTaskList = mCalendarData.getTaskList();

        if (mTaskList.size() > 1) {
            for (TaskData details : mTaskList) {
                // calendarObject serves as the per-task holder here and is replaced with the
                // wrapper after the loop.
                calendarObject = fillCalendarTaskDetails(details);
                mTaskArray.put(calendarObject);
            }
            calendarObject = new JSONObject();
            if (mCalendarData.getAction().equalsIgnoreCase("Calendar Filtered Item Lookup Request")) {
                calendarObject.put("tasks", mTaskArray);
                calendarObject.put("status", "Tasks");
            } else {
                calendarObject.put("Tasks", mTaskArray);
                calendarObject.put("status", "Multiple Tasks");
            }

        } else if (mTaskList.size() == 1) {
            calendarObject = fillCalendarTaskDetails(mTaskList.get(0));
            mTaskArray.put(calendarObject);
            calendarObject = new JSONObject();
            calendarObject.put("tasks", mTaskArray);
            if (mCalendarData.getAction().equalsIgnoreCase("Calendar Filtered Item Lookup Request")) {
                calendarObject.put("status", "Tasks");
            } else {
                calendarObject.put("status", "Task Matched");
            }
        } else {
            if (mCalendarData.getAction().equalsIgnoreCase("Calendar Filtered Item Lookup Request")) {
                calendarObject.put("status", "No Items");
            } else {
                calendarObject.put("status", "No Tasks");
            }
        }
        mJSONDriverResponse.put("data", calendarObject);
    }

    /**
     * <code>driverReplyOverlapCheck</code> method is used to create the Json data for ActionOverlapCheckReply.
     */
    private void driverReplyOverlapCheck(final String mAction) throws JSONException {
        // The reply label mirrors the request name, and the status comes from the native data
        // handler's meetingConflict flag.
        if (mAction.equalsIgnoreCase("Overlap Check Request")) {
            mJSONDriverResponse.put("action", "Overlap Check Reply");
        } else if (mAction.equalsIgnoreCase("Overlap Event Check Request")) {
            mJSONDriverResponse.put("action", "Overlap Event Check Reply");
        }

        JSONObject calendarObject = new JSONObject();
        if (SPlannerNativeDataHandler.meetingConflict) {
            calendarObject.put("status", "Overlap");
        } else {
            calendarObject.put("status", "No Overlap");
        }
        mJSONDriverResponse.put("data", calendarObject);
    }

    /**
     * <code>fillCalendarEventDetails</code> method is used to fill the calendar event details which is an intermediate
     * step to create Json data.
     */
    private JSONObject fillCalendarEventDetails(final EventData details) throws JSONException {
        // Null getter results are written as "", so every event object carries the same keys.
        JSONObject calendarObject = new JSONObject();
        calendarObject.put("month", details.getMonth() == null ? "" : details.getMonth());
        calendarObject.put("id", details.getId() == null ? "" : details.getId());
        calendarObject.put("day", details.getDay() == null ? "" : details.getDay());
        calendarObject.put("subject", details.getSubject() == null ? "" : details.getSubject());

        calendarObject.put("year", details.getYear() == null ? "" : details.getYear());
        calendarObject.put("duration", details.getDuration() == null ? "" : details.getDuration());
        calendarObject.put("time12", details.getTime12() == null ? "" : details.getTime12());
        calendarObject.put("time24", details.getTime24() == null ? "" : details.getTime24());
        calendarObject.put("location", details.getLocation() == null ? "" : details.getLocation());
        calendarObject.put("isOrganizer", details.getisOrganizer() == null ? "" : details.getisOrganizer());
        calendarObject.put("monthNum", details.getMonthNum() == null ? "" : details.getMonthNum());
        calendarObject.put("hasParticipants", details.getHasParticipant() == null ? "" : details.getHasParticipant());

        // Participants are listed only when contacts exist and hasParticipant equals "True"
        // ignoring case. They are written as "name;id" pairs joined by commas; for example,
        // contacts A with id 1 and B with id 2 give "A;1,B;2".
        if ((details.getContactList() != null) && (details.getContactList().size() > 0)
                && "True".equalsIgnoreCase(details.getHasParticipant())) {
            boolean first = true;
            final StringBuilder sb = new StringBuilder();
            for (EventContactData eventContactData : details.getContactList()) {
                if (first) {
                    sb.append(eventContactData.getName()).append(";").append(eventContactData.getId());
                    first = false;
                } else {
                    sb.append(",");
                    sb.append(eventContactData.getName()).append(";").append(eventContactData.getId());
                }
            }
            calendarObject.put("participantList", sb);
        } else {
            calendarObject.put("participantList", "");
        }

        // Recurrence is normalised to "On" or "Off", so getRecurrenceOnOff must not return null.
        // The three recurrence detail keys carry values only when it is "On".
        calendarObject.put("recurrence", details.getRecurrenceOnOff().equalsIgnoreCase("On") ? "On" : "Off");
        if (details.getRecurrenceOnOff().equalsIgnoreCase("On")) {
            calendarObject.put("recurrenceOrdinals",
                    details.getRecurrenceOrdinals() == null ? "" : details.getRecurrenceOrdinals());

            calendarObject.put("recurrenceMonthList",
                    details.getRecurrenceMonthList() == null ? "" : details.getRecurrenceMonthList());

            calendarObject.put("recurrenceWeekDayList",
                    details.getRecurrenceWeekDayList() == null ? "" : details.getRecurrenceWeekDayList());

        } else {
            calendarObject.put("recurrenceOrdinals", "");
            calendarObject.put("recurrenceMonthList", "");
            calendarObject.put("recurrenceWeekDayList", "");
        }
        return calendarObject;

    }

    /**
     * <code>fillCalendarItemDetails</code> method is used to fill the calendar item details which is an intermediate
     * step to create Json data.
     */

    private JSONObject fillCalendarItemDetails(final Object mObject) throws JSONException {

        // Pads the other kind's keys with "" so events and tasks in one item array share a key
        // set. Anything that is not an EventData is cast to TaskData.
        JSONObject calendarObject;
        if (mObject instanceof EventData) {
            EventData mEventData = (EventData) mObject;
            calendarObject = fillCalendarEventDetails(mEventData);
            calendarObject.put("dueMonth", "");
            calendarObject.put("dueMonthNum", "");
            calendarObject.put("dueDay", "");
            calendarObject.put("dueYear", "");
            calendarObject.put("priority", "");
            calendarObject.put("taskStatus", "");
            calendarObject.put("reminderDay", "");
            calendarObject.put("reminderMonth", "");
            calendarObject.put("reminderYear", "");
            calendarObject.put("reminderTime12", "");
            calendarObject.put("reminderTime24", "");
            calendarObject.put("reminderMonthNum", "");

        } else {
            TaskData mTaskData = (TaskData) mObject;
            calendarObject = fillCalendarTaskDetails(mTaskData);
            // Task entries get blank event keys, while "subject" and "id" come from
            // fillCalendarTaskDetails.
            calendarObject.put("month", "");
            calendarObject.put("day", "");
            calendarObject.put("year", "");
            calendarObject.put("duration", "");
            calendarObject.put("time12", "");
            calendarObject.put("time24", "");
            calendarObject.put("location", "");
            calendarObject.put("isOrganizer", "");
            calendarObject.put("monthNum", "");
            calendarObject.put("participantList", "");
            calendarObject.put("hasParticipants", "");
            calendarObject.put("recurrence", "");
            calendarObject.put("recurrenceMonthList", "");
            calendarObject.put("recurrenceOrdinals", "");
            calendarObject.put("recurrenceWeekDayList", "");

        }

        return calendarObject;

    }

    /**
     * <code>fillCalendarTaskDetails</code> method is used to fill the calendar task details which is an intermediate
     * step to create Json data.
     */
    private JSONObject fillCalendarTaskDetails(final TaskData details) throws JSONException {
        // Values are copied without null checks, so a null getter result leaves that key out of
        // the object. fillCalendarEventDetails writes "" instead.
        JSONObject calendarObject = new JSONObject();
        calendarObject.put("subject", details.getSubject());
        calendarObject.put("id", details.getId());
        calendarObject.put("dueMonth", details.getDueMonth());
        calendarObject.put("dueMonthNum", details.getDueMonthNum());
        calendarObject.put("dueDay", details.getDueDay());
        calendarObject.put("dueYear", details.getDueYear());
        calendarObject.put("priority", details.getPriority());
        calendarObject.put("taskStatus", details.getStatus());
        calendarObject.put("reminderDay", details.getReminderDay());
        calendarObject.put("reminderMonth", details.getReminderMonth());
        calendarObject.put("reminderYear", details.getReminderYear());
        calendarObject.put("reminderTime12", details.getReminderTime12());
        calendarObject.put("reminderTime24", details.getReminderTime24());
        calendarObject.put("reminderMonthNum", details.getReminderMonthNum());
        return calendarObject;
    }

    @Override
    protected JSONObject createJsonForSendCommand(final SVUploadAction svUploadAction)
            throws JSONException {
        // Builds a separate command object, not the shared driver reply. For type "Event" or
        // "Task", compared ignoring case, with a non-empty list, it names the "Upcoming Event" or
        // "Upcoming Task" command and puts the first entry's details as context. A null or empty
        // list, or any other type, yields an object holding only the agent.
        JSONObject sendCommandObject = new JSONObject();

        sendCommandObject.put("agent", "Calendar");
        CalendarData dataItem = (CalendarData) svUploadAction.getQueryData();
        String type = dataItem.getType();
        if (type.equalsIgnoreCase("Event")) {
            ArrayList<EventData> eventList = dataItem.getEventList();

            if ((eventList != null) && (eventList.size() > 0)) {
                sendCommandObject.put("command", "Upcoming Event");
                sendCommandObject.put("context", fillCalendarEventDetails(eventList.get(0)));
            } else if ((eventList != null) && (eventList.size() > 1)) {
                JSONArray mEventArray = new JSONArray();
                for (EventData event : eventList) {
                    mEventArray.put(fillCalendarEventDetails(event));
                }
                JSONObject calendarJSONObject = new JSONObject();
                calendarJSONObject.put("Events", mEventArray);
                sendCommandObject.put("command", "Upcoming Event");
                sendCommandObject.put("context", calendarJSONObject);

            }
        } else if (type.equalsIgnoreCase("Task")) {
            ArrayList<TaskData> taskList = dataItem.getTaskList();
            if ((taskList != null) && (taskList.size() > 0)) {
                sendCommandObject.put("command", "Upcoming Task");
                sendCommandObject.put("context", fillCalendarTaskDetails(taskList.get(0)));
            } else if ((taskList != null) && (taskList.size() > 1)) {
                JSONArray mTaskArray = new JSONArray();
                for (TaskData task : taskList) {
                    mTaskArray.put(fillCalendarTaskDetails(task));
                }
                JSONObject calendarJSONObject = new JSONObject();
                calendarJSONObject.put("Tasks", mTaskArray);
                sendCommandObject.put("command", "Upcoming Task");
                sendCommandObject.put("context", calendarJSONObject);
            }
        }
        return sendCommandObject;

    }

    /**
     * <code>getMonthString</code> method is used to convert the number in string format to month name.
     */
    private String getMonthString(final int monthNum) {

        // Loads the months resource array from the application context on each call and maps 1
        // through 12 to indexes 0 through 11; for example, 4 returns months[3]. Any other number
        // returns "". The array must hold at least twelve entries.
        String monthInString = "";

        String[] months = VoiceServicePlatformApp.getAppContext().getResources().getStringArray(R.array.months);

        switch (monthNum) {
            case 1:
                monthInString = months[0];
                break;
            case 2:
                monthInString = months[1];
                break;
            case 3:
                monthInString = months[2];
                break;
            case 4:
                monthInString = months[3];
                break;
            case 5:
                monthInString = months[4];
                break;
            case 6:
                monthInString = months[5];
                break;
            case 7:
                monthInString = months[6];
                break;
            case 8:
                monthInString = months[7];
                break;
            case 9:
                monthInString = months[8];
                break;
            case 10:
                monthInString = months[9];
                break;
            case 11:
                monthInString = months[10];
                break;
            case 12:
                monthInString = months[11];
                break;
            default:
                break;
        }
        return monthInString;
    }
}
