/*
 * Converts alarm messages between a JSON voice-service protocol and the app's alarm objects, in
 * both directions. createInstance reads an incoming message: an agent response becomes display
 * data for widget 1 or 3, and a driver request becomes one AlarmInfoData holding the query
 * criteria. setData fills the per-alarm fields from dataObject. createJson turns the Alarm entries
 * attached to an upload action into a reply whose action name mirrors the request, building one
 * alarm with ParsingSingleAlarmDetails or a list with ParsingAlarmDetails. Parsed values and JSON
 * builders live in instance fields and carry over between calls on one parser, and the static
 * global_name is shared by every instance.
 */
package com.samsung.voiceserviceplatform.parser;

import android.content.res.Resources;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.Alarm;
import com.samsung.voiceserviceplatform.database.AlarmInfoData;
import com.samsung.voiceserviceplatform.database.AlarmListData;
import com.samsung.voiceserviceplatform.database.CalendarData;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class parses the specific Samsung Alarm data.
 *
 **/
public final class SamsungAlarmParser extends ParserMethods {

    /**
     * Action name of the last message handled. createJson also sets it, and ParsingAlarmDetails
     * reads it to choose the timespan wording, so it must be set before any list entry is built.
     */
    private String actionName;
    private String actionType;
    private String dataType;
    private String time;
    private String startTime;
    private String endTime;
    /**
     * Holds the "ampmambiguous" integer from a driver request; it is copied into the query only
     * when the request carries that key, or always for the timespan and AM PM requests.
     */
    private int ampmambiguous;
    private String id;
    private String name;
    private String recurrence;
    private String state;
    private String day;
    private String widgetAction;
    /**
     * Agent responses set this to 1 or 3. Driver requests and unrecognised data types reuse
     * whatever an earlier call left, which is 0 on a fresh instance.
     */
    private int widgetId;
    /**
     * Entries handed to SVActionData. A new list replaces it on most paths, but the fallback
     * branch passes on the previous list unchanged, which is null on a fresh instance.
     */
    private ArrayList<AlarmInfoData> data;
    /**
     * Only input to setData, so it must be assigned just before each setData call.
     */
    private JSONObject dataObject;
    /**
     * Created once per parser and never replaced here. createJson and parsingSingleCalendarEvent
     * only put keys into it, so a later call overwrites keys with the same name and keeps all
     * others.
     */
    private JSONObject mJSONDriverResponse = new JSONObject();
    /**
     * Reused across calls in the same way as the reply object, so keys such as "name" or
     * "12HourTime" written by one reply stay in later replies unless they are overwritten.
     */
    private JSONObject mJSONData = new JSONObject();
    /**
     * Replaced by a fresh object for each list entry, so no two array elements share one object.
     */
    private JSONObject mAlarmDetails;
    /**
     * ParsingAlarmDetails only appends to this array and nothing here clears it, so on a reused
     * parser it still holds the entries from earlier replies.
     */
    private JSONArray mJSONArray = new JSONArray();

    /**
     * Static, so it holds the name from the last setData call on any instance. createJson reports
     * it when a time-and-name check finds no alarms.
     */
    private static String global_name = "";

    /**
     * @see ParserMethods#createInstance(org.json.JSONObject, String)
     */
    @Override
    protected SVActionData createInstance(JSONObject jsonObj, String responseType) throws JSONException, ParseException {
        // Stays null only when responseType is neither "Agent Response" nor "Driver Request",
        // compared ignoring case.
        SVActionData data;
        if (responseType.equalsIgnoreCase("Agent Response")) {
            widgetAction = "DISPLAY";
            // The message must contain an "action" object; optJSONObject returns null for a
            // missing key, and the chained optString then throws a NullPointerException.
            actionName = jsonObj.optJSONObject("action").optString("name");
            actionType = jsonObj.optJSONObject("action").optString("type");
            dataType = jsonObj.optString("dataType");
            //Single Set Alarm
            if (dataType.equalsIgnoreCase("Alarm") && !actionName.equalsIgnoreCase("Alarm - Already Off") && !actionName.equalsIgnoreCase("Alarm - Already On")) {
                // Action names "Alarm - Already Off" and "Alarm - Already On" skip this branch.
                // Their dataType is "Alarm", so they match none of the later tests and reach the
                // final else.
                widgetId = 1;

                dataObject = jsonObj.optJSONObject("data");
                // setData needs every alarm field object inside "data"; the new entry below copies
                // the values it stored in the instance fields.
                setData();

                this.data = new ArrayList<AlarmInfoData>();
                this.data.add((new AlarmInfoData(id, name, recurrence, time, state, day, actionName, actionType, null)));
                data = new SVActionData(widgetAction, widgetId, this.data);
            }
            //Get All Alarm 3
            else if (dataType.equalsIgnoreCase("Alarm List")) {
                widgetId = 3;
                // A "pageEndIndex" key marks a paged list; without it the payload is read as one
                // alarm.
                if (jsonObj.optJSONObject("data").has("pageEndIndex")) {
                    int CurrentCount = jsonObj.optJSONObject("data").optJSONObject("currentPageIndex").optInt("value");
                    int TotalCount = jsonObj.optJSONObject("data").optJSONObject("listCount").optInt("value");
                    // The page positions go into static fields, so every other reader of those
                    // fields sees the latest page of this response.
                    SamsungDataConstants.APPLICATION_LIST_ITEM_INDEX = jsonObj.optJSONObject("data").optJSONObject("pageEndIndex").optString("value");
                    SamsungDataConstants.APPLICATION_CURRENT_ITEM_INDEX = jsonObj.optJSONObject("data").optJSONObject("currentPageIndex").optString("value");
                    // Absolute index of the last item shown: with currentPageIndex 2, pageEndIndex
                    // 3 and a PAGE_SIZE of 4, (2 - 1) * 4 + 3 gives 7. A missing or non-numeric
                    // value makes parseInt throw NumberFormatException.
                    int index = ((Integer.parseInt(SamsungDataConstants.APPLICATION_CURRENT_ITEM_INDEX) - 1) * SamsungDataConstants.PAGE_SIZE) + Integer.parseInt((SamsungDataConstants.APPLICATION_LIST_ITEM_INDEX));
                    SamsungDataConstants.APPLICATION_CURRENT_END_INDEX = Integer.toString(index);
                    ArrayList<AlarmInfoData> mAlarmInfoDataArray = new ArrayList<AlarmInfoData>();
                    // Each pass overwrites the id, name, recurrence, day, state and time fields,
                    // so after the loop they hold the last alarm's values. Each alarm object must
                    // contain all six keys as objects.
                    for (int i = 0; i < jsonObj.optJSONObject("data").optJSONArray("alarms").length(); i++) {
                        AlarmInfoData mAlarmInfoData = new AlarmInfoData();
                        id = jsonObj.optJSONObject("data").optJSONArray("alarms").getJSONObject(i).optJSONObject("id").optString("value");
                        recurrence = jsonObj.optJSONObject("data").optJSONArray("alarms").getJSONObject(i).optJSONObject("recurrence").optString("value");
                        name = jsonObj.optJSONObject("data").optJSONArray("alarms").getJSONObject(i).optJSONObject("name").optString("value");
                        day = jsonObj.optJSONObject("data").optJSONArray("alarms").getJSONObject(i).optJSONObject("day").optString("value");
                        state = jsonObj.optJSONObject("data").optJSONArray("alarms").getJSONObject(i).optJSONObject("state").optString("value");
                        time = jsonObj.optJSONObject("data").optJSONArray("alarms").getJSONObject(i).optJSONObject("time").optString("value");

                        mAlarmInfoData.setRecurrence(recurrence);
                        mAlarmInfoData.setName(name);
                        mAlarmInfoData.setDay(day);
                        mAlarmInfoData.setState(state);
                        mAlarmInfoData.setTime(time);
                        // Every entry receives the response's own action name, not a per-alarm
                        // value.
                        mAlarmInfoData.setActionName(actionName);
                        mAlarmInfoData.setId(id);

                        mAlarmInfoDataArray.add(mAlarmInfoData);
                    }
                    // On this path the response wraps the list built in the loop, stored in
                    // this.data, in the paged form that widget 3 reads.
                    if (actionName.equalsIgnoreCase("Confirm Delete Alarms")) {

                        this.data = mAlarmInfoDataArray;
                        data = new SVActionData(widgetAction, widgetId, new AlarmListData(this.data, CurrentCount, TotalCount));
                    } else {

                        // Builds the same paged wrapper as the delete confirmation, but leaves
                        // this.data as it was.
                        AlarmListData data_page = new AlarmListData(mAlarmInfoDataArray, CurrentCount, TotalCount);
                        data = new SVActionData(widgetAction, widgetId, data_page);

                    }
                } else {
                    // Unpaged list: the payload is read as a single alarm, exactly as in the
                    // single-alarm branch.
                    dataObject = jsonObj.optJSONObject("data");
                    setData();

                    this.data = new ArrayList<AlarmInfoData>();
                    this.data.add((new AlarmInfoData(id, name, recurrence, time, state, day, actionName, actionType, null)));
                    // Passes the fixed values 1 and 4 where the paged branch passes CurrentCount
                    // and TotalCount.
                    AlarmListData data_page = new AlarmListData(this.data, 1, 4);
                    data = new SVActionData(widgetAction, widgetId, data_page);
                }
            } else if (dataType.equalsIgnoreCase("setting") || dataType.equalsIgnoreCase("confirmation") || dataType.equalsIgnoreCase("rejection")) {
                widgetId = 1;
                this.data = new ArrayList<AlarmInfoData>();
                // With a "data" object the entry carries full alarm fields; without one it carries
                // only the action name.
                if (jsonObj.has("data")) {
                    dataObject = jsonObj.optJSONObject("data");
                    setData();
                    this.data.add((new AlarmInfoData(id, name, recurrence, time, state, day, actionName, actionType, null)));
                } else {
                    this.data.add(new AlarmInfoData(actionName));
                }
                data = new SVActionData(widgetAction, widgetId, this.data);
            } else {

                // Fallback for unrecognised data types: reuses widgetId and this.data left by an
                // earlier call.
                data = new SVActionData(widgetAction, widgetId, this.data);
            }
        } else if (responseType.equalsIgnoreCase("Driver Request")) {
            // A driver request yields one AlarmInfoData that holds the query criteria; createJson
            // later reads its action name to choose the reply.
            AlarmInfoData data1 = new AlarmInfoData();
            actionName = jsonObj.optJSONObject("action").optString("name");
            data1.setActionName(actionName);
            if (actionName.equalsIgnoreCase("Alarms Request")) {
                JSONObject alarmDataObj;
                if (jsonObj.has("data")) {
                    alarmDataObj = jsonObj.optJSONObject("data");
                    // The "day", "time" and "name" objects are required inside "data";
                    // "ampmambiguous" is optional here.
                    day = alarmDataObj.optJSONObject("day").optString("value");
                    time = alarmDataObj.optJSONObject("time").optString("value");
                    name = alarmDataObj.optJSONObject("name").optString("value");

                    if (alarmDataObj.has("ampmambiguous")) {
                        ampmambiguous = alarmDataObj.optJSONObject("ampmambiguous").optInt("value");
                        data1.setAmpmambiguous(ampmambiguous);
                    }
                    // optString returns "" when "value" is absent, so a setter runs only for a
                    // non-empty value, and AlarmInfoData keeps its own default otherwise.
                    if (!day.equalsIgnoreCase("")) {
                        data1.setDay(day);
                    }
                    if (!name.equalsIgnoreCase("")) {
                        data1.setName(name);
                    }
                    if (!time.equalsIgnoreCase("")) {
                        data1.setTime(time);
                    }
                }
            } else if (actionName.equalsIgnoreCase("Alarms On Off Request")) {
                JSONObject alarmDataObj;
                if (jsonObj.has("data")) {
                    alarmDataObj = jsonObj.optJSONObject("data");
                    day = alarmDataObj.optJSONObject("day").optString("value");
                    time = alarmDataObj.optJSONObject("time").optString("value");
                    name = alarmDataObj.optJSONObject("name").optString("value");
                    if (alarmDataObj.has("ampmambiguous")) {
                        ampmambiguous = alarmDataObj.optJSONObject("ampmambiguous").optInt("value");
                        data1.setAmpmambiguous(ampmambiguous);
                    }
                    if (!day.equalsIgnoreCase("")) {
                        data1.setDay(day);
                    }
                    if (!name.equalsIgnoreCase("")) {
                        data1.setName(name);
                    }
                    if (!time.equalsIgnoreCase("")) {
                        data1.setTime(time);
                    }
                }
            } else if (actionName.equalsIgnoreCase("Alarms By Day Request")) {
                // Unlike the two requests above, this branch has no has("data") check, so a
                // request without "data" throws a NullPointerException.
                day = jsonObj.optJSONObject("data").optJSONObject("day").optString("value");
                data1.setDay(day);
            } else if (actionName.equalsIgnoreCase("Check Alarm Name Request")) {
                name = jsonObj.optJSONObject("data").optJSONObject("name").optString("value");
                data1.setName(name);
            } else if (actionName.equalsIgnoreCase("Check Alarm Time and Name Request")) {
                day = jsonObj.optJSONObject("data").optJSONObject("day").optString("value");
                time = jsonObj.optJSONObject("data").optJSONObject("time").optString("value");
                data1.setDay(day);
                data1.setTime(time);
            } else if (actionName.equalsIgnoreCase("Alarms by Timespan Request")) {
                endTime = jsonObj.optJSONObject("data").optJSONObject("end").optString("value");
                startTime = jsonObj.optJSONObject("data").optJSONObject("start").optString("value");
                // Here "ampmambiguous" is required, unlike in the Alarms Request branch.
                ampmambiguous = jsonObj.optJSONObject("data").optJSONObject("ampmambiguous").optInt("value");
                data1.setEndTime(endTime);
                data1.setStartTime(startTime);
                data1.setAmpmambiguous(ampmambiguous);
                // The end of the span also goes to setTimeForAMPM; the start time does not.
                data1.setTimeForAMPM(endTime);
            } else if (actionName.equalsIgnoreCase("Change Time Request") || actionName.equalsIgnoreCase("Check Alarm Time Request")) {
                day = jsonObj.optJSONObject("data").optJSONObject("day").optString("value");
                time = jsonObj.optJSONObject("data").optJSONObject("time").optString("value");
                data1.setDay(day);
                data1.setTime(time);
            } else if (actionName.equalsIgnoreCase("Alarms AM PM Request")) {
                ampmambiguous = jsonObj.optJSONObject("data").optJSONObject("ampmambiguous").optInt("value");
                day = jsonObj.optJSONObject("data").optJSONObject("day").optString("value");
                name = jsonObj.optJSONObject("data").optJSONObject("name").optString("value");
                time = jsonObj.optJSONObject("data").optJSONObject("time").optString("value");
                data1.setAmpmambiguous(ampmambiguous);
                if (!day.equalsIgnoreCase("")) {
                    data1.setDay(day);
                }
                if (!name.equalsIgnoreCase("")) {
                    data1.setName(name);
                }
                if (!time.equalsIgnoreCase("")) {
                    data1.setTime(time);
                }

            } else if (actionName.equalsIgnoreCase("Alarms Status Request")) {
            }
            // Every driver request, including an unrecognised action name, gives a list of exactly
            // one query entry that holds at least the action name.
            this.data = new ArrayList<AlarmInfoData>();
            this.data.add(data1);

            // Driver requests carry no widget action, and widgetId is whatever an earlier agent
            // response left.
            data = new SVActionData(null, widgetId, this.data);
        } else {
            data = null;
        }
        return data;
    }

    /**
     * Copies id, name, recurrence, time, state and day from dataObject into the instance fields.
     * Each key must map to an object with a "value" entry, and the name is also stored in the
     * static global_name that createJson reads later.
     */
    private void setData() {
        id = dataObject.optJSONObject("id").optString("value");
        name = dataObject.optJSONObject("name").optString("value");
        recurrence = dataObject.optJSONObject("recurrence").optString("value");
        time = dataObject.optJSONObject("time").optString("value");
        state = dataObject.optJSONObject("state").optString("value");
        day = dataObject.optJSONObject("day").optString("value");
        global_name = dataObject.optJSONObject("name").optString("value");
    }

    /**
     * @see com.samsung.voiceserviceplatform.parser.ParserMethods#createJson(SVUploadAction)
     */
    @Override
    protected JSONObject createJson(SVUploadAction svUploadAction) throws JSONException {
        // The upload action's query data must be an AlarmInfoData, or the cast throws
        // ClassCastException.
        AlarmInfoData alarmData = ((AlarmInfoData) svUploadAction.getQueryData());
        // Sets the field that ParsingAlarmDetails reads to decide on the "every" and "next"
        // wording.
        actionName = alarmData.getActionName();
        mJSONDriverResponse.put("agent", "Alarm");
        // Maps each request name to its reply name; "Alarms Request" and "Alarms AM PM Request"
        // both answer "Alarms Reply". Any other name puts no "action", so the key is absent or
        // keeps an earlier call's value.
        if (alarmData.getActionName().equalsIgnoreCase("Alarms Request") || alarmData.getActionName().equalsIgnoreCase("Alarms AM PM Request")) {
            mJSONDriverResponse.put("action", "Alarms Reply");
        } else if (alarmData.getActionName().equalsIgnoreCase("Alarms On Off Request")) {
            mJSONDriverResponse.put("action", "Alarms On Off Reply");
        } else if (alarmData.getActionName().equalsIgnoreCase("Alarms By Day Request")) {
            mJSONDriverResponse.put("action", "Alarms By Day Reply");
        } else if (alarmData.getActionName().equalsIgnoreCase("Alarms by Timespan Request")) {
            mJSONDriverResponse.put("action", "Alarms by Timespan Reply");
        } else if (alarmData.getActionName().equalsIgnoreCase("Check Alarm Time and Name Request")) {
            mJSONDriverResponse.put("action", "Check Alarm Time and Name Reply");
        } else if (alarmData.getActionName().equalsIgnoreCase("Change Time Request")) {
            mJSONDriverResponse.put("action", "Change Time Reply");
        } else if (alarmData.getActionName().equalsIgnoreCase("Check Alarm Time Request")) {
            mJSONDriverResponse.put("action", "Check Alarm Time Reply");
        } else if (alarmData.getActionName().equalsIgnoreCase("Check Alarm Name Request")) {
            mJSONDriverResponse.put("action", "Check Alarm Name Reply");
        } else if (alarmData.getActionName().equalsIgnoreCase("Next Alarm Request")) {
            mJSONDriverResponse.put("action", "Next Alarm Reply");
        } else if (alarmData.getActionName().equalsIgnoreCase("Missed Alarms Request")) {
            mJSONDriverResponse.put("action", "Missed Alarms Reply");
        } else if (alarmData.getActionName().equalsIgnoreCase("Alarms Status Request")) {
            mJSONDriverResponse.put("action", "Alarms Status Reply");
        }

        // A null list means no matching alarms and leads to the "No Alarms" or "No Conflicts"
        // branch below.
        ArrayList<Alarm> alarmList = alarmData.getEntries(); //getEntries is to give entries array
        if (alarmList != null) {
            if (alarmList.size() > 1) {
                // The three check requests report a single alarm even when several match.
                if (alarmData.getActionName().equalsIgnoreCase("Check Alarm Time Request") || alarmData.getActionName().equalsIgnoreCase("Check Alarm Time and Name Request") || alarmData.getActionName().equalsIgnoreCase("Check Alarm Name Request")) {
                    mJSONData.put("status", "Existing Alarm");

                    // Prefer the first active alarm, otherwise fall back to the first one
                    boolean foundActive = false;
                    // For entries that are inactive, active and active, the second one is
                    // reported; if none are active, the first is reported.
                    for (Alarm mAlarm : alarmList) {
                        if (mAlarm.getActive() == 1) {
                            foundActive = true;
                            ParsingSingleAlarmDetails(mAlarm);
                            break;
                        }
                    }

                    if (foundActive != true) {
                        ParsingSingleAlarmDetails(alarmList.get(0));
                    }

                } else {
                    // All other requests list every match in mJSONArray.
                    mJSONData.put("status", "Existing Alarms");

                    for (Alarm mAlarm : alarmList) {
                        ParsingAlarmDetails(mAlarm);
                    }
                    // The AM PM request places the array under "items"; every other request uses
                    // "Alarms".
                    if (alarmData.getActionName().equalsIgnoreCase("Alarms AM PM Request")) {
                        mJSONData.put("items", mJSONArray);
                    } else {
                        mJSONData.put("Alarms", mJSONArray);
                    }

                }
            } else {
                // These branches call get(0), so a non-null list needs at least one entry or it
                // throws IndexOutOfBoundsException.
                if (alarmData.getActionName().equalsIgnoreCase("Check Alarm Time Request") || alarmData.getActionName().equalsIgnoreCase("Check Alarm Time and Name Request")
                        || alarmData.getActionName().equalsIgnoreCase("Check Alarm Name Request") || alarmData.getActionName().equalsIgnoreCase("Next Alarm Request")) {
                    mJSONData.put("status", "Existing Alarm");
                    ParsingSingleAlarmDetails(alarmList.get(0));
                } else if (alarmData.getActionName().equalsIgnoreCase("Alarms On Off Request")) {
                    mJSONData.put("status", "One Alarm");
                    ParsingSingleAlarmDetails(alarmList.get(0));
                } else {
                    // With one entry the array gains one element. An empty list adds nothing, so
                    // the array keeps only what earlier calls appended.
                    mJSONData.put("status", "Existing Alarms");

                    for (Alarm mAlarm : alarmList) {
                        ParsingAlarmDetails(mAlarm);
                    }

                    if (alarmData.getActionName().equalsIgnoreCase("Alarms AM PM Request")) {
                        mJSONData.put("items", mJSONArray);
                    } else {
                        mJSONData.put("Alarms", mJSONArray);
                    }
                }
            }
        } else {
            // Reports the name of the last alarm parsed by setData on any instance.
            if (alarmData.getActionName().equalsIgnoreCase("Check Alarm Time and Name Request")) {
                mJSONData.put("name", global_name);
            }


            // Requests other than the three checks report alarms as absent; the checks report that
            // nothing conflicts.
            if (!(alarmData.getActionName().equalsIgnoreCase("Check Alarm Time Request") || alarmData.getActionName().equalsIgnoreCase("Check Alarm Time and Name Request") || alarmData.getActionName().equalsIgnoreCase("Check Alarm Name Request"))) {


                if (alarmData.getActionName().equalsIgnoreCase("Alarms Status Request")) {
                    // The status word comes from the integer code that getAlarmsStatus maps.
                    mJSONData.put("status", getAlarmsStatus(alarmData.getAllAlarmStatus()));
                } else {
                    mJSONData.put("status", "No Alarms");
                }
            } else {
                mJSONData.put("status", "No Conflicts");
            }
        }

        // The same mJSONData object is attached on every call, together with any keys left by
        // earlier calls.
        mJSONDriverResponse.put("data", mJSONData);

        return mJSONDriverResponse;
    }

    /**
     * Maps the status code to a reply word: 1 gives "AllOn", 2 "AllOff", 3 "Found", and any other
     * value, including 0 and negatives, gives "Empty".
     */
    private String getAlarmsStatus(int allAlarmStatus) {
        String allaStatus;
        switch (allAlarmStatus) {
            case 1:
                allaStatus = "AllOn";
                break;
            case 2:
                allaStatus = "AllOff";
                break;
            case 3:
                allaStatus = "Found";
                break;
            default:
                allaStatus = "Empty";
                break;
        }
        return allaStatus;
    }

    /**
     * Writes one alarm's state, 24-hour and 12-hour times, day digits, spoken day names, name,
     * recurrence and id straight into mJSONData for single-alarm replies. Keys from an earlier
     * call are overwritten, because all of these keys are written on every call.
     */
    private void ParsingSingleAlarmDetails(Alarm mAlarm) throws JSONException {
        mJSONData.put("state", ((mAlarm.getActive() == 1) ? "On" : "Off"));
        // 6:0  10:15: 17:50
        String mHour = String.valueOf(mAlarm.getHour());
        String mMinutes = String.valueOf(mAlarm.getMinute());
        int mTempHour = Integer.parseInt(mHour);
        // Pads only single-digit minutes, so minute 5 gives "05" and hour 6, minute 0 gives
        // "6:00"; the hour is never padded.
        if (mMinutes.length() != 2)
            mMinutes = "0" + mMinutes;

        String mTime = mHour + ":" + mMinutes;
        mJSONData.put("time", mTime);
        String ampm;
        // Hours 13 to 23 and 12 are PM; hours 0 to 11 are AM.
        if (Integer.parseInt(mHour) > 12) {
            ampm = "PM";
        } else if (Integer.parseInt(mHour) == 0) {
            ampm = "AM";
        } else if (Integer.parseInt(mHour) == 12) {
            ampm = "PM";
        } else {
            ampm = "AM";
        }

        //Getting 12 Hour format time
        if (mTempHour > 12)
            mTempHour = mTempHour - 12;
        else if (mTempHour == 0)
            mTempHour = 12;
        // Hour 17 gives "5:50 PM" and 12 gives "12:15 PM". Hour 0 becomes 12, so 0:30 gives
        // "12:30 AM".
        mTime = mTempHour + ":" + mMinutes + " " + ampm;
        // Example: hour 17, minute 5 stores "17:05" as time and "5:05 PM" here.
        mJSONData.put("12HourTime", mTime);

        long mask = mAlarm.getDayMask();

        String day = "";
        // Seven flags lie one hex digit apart. The flag tested with 0x1000000L adds "1" and the
        // flag tested with 1L adds "7", so mask 0x1000001 gives "1 7" after trimming, and mask 0
        // gives "".
        if ((mask & 0x1000000L) != 0) {
            day = day + "1 ";
        }
        if ((mask & 0x100000L) != 0) {
            day = day + "2 ";
        }
        if ((mask & 0x10000L) != 0) {
            day = day + "3 ";
        }
        if ((mask & 0x1000L) != 0) {
            day = day + "4 ";
        }
        if ((mask & 0x100L) != 0) {
            day = day + "5 ";
        }
        if ((mask & 0x10L) != 0) {
            day = day + "6 ";
        }
        if ((mask & 1L) != 0) {
            day = day + "7 ";
        }

        mJSONData.put("day", day.trim());

        Resources res = VoiceServicePlatformApp.getAppContext().getResources();
        // The days array needs at least seven entries; weekdays[i] pairs with day digit i + 1, in
        // the same order as the digit string.
        String[] weekdays = res.getStringArray(R.array.days);
        String dayTTS = "";

        if ((mask & 0x1000000L) != 0) {
            dayTTS = dayTTS + weekdays[0] + " ";
        }
        if ((mask & 0x100000L) != 0) {
            dayTTS = dayTTS + weekdays[1] + " ";
        }
        if ((mask & 0x10000L) != 0) {
            dayTTS = dayTTS + weekdays[2] + " ";
        }
        if ((mask & 0x1000L) != 0) {
            dayTTS = dayTTS + weekdays[3] + " ";
        }
        if ((mask & 0x100L) != 0) {
            dayTTS = dayTTS + weekdays[4] + " ";
        }
        if ((mask & 0x10L) != 0) {
            dayTTS = dayTTS + weekdays[5] + " ";
        }
        if ((mask & 1L) != 0) {
            dayTTS = dayTTS + weekdays[6] + " ";
        }

        mJSONData.put("dayTTS", dayTTS.trim());
        // Stored as given, without the trim the list version applies.
        mJSONData.put("name", mAlarm.getName());
        mJSONData.put("recurrence", ((mAlarm.isRepeating() == 1) ? "On" : "Off"));
        // The numeric id is sent as a string, as in the list entries.
        mJSONData.put("id", String.valueOf(mAlarm.getId()));
    }

    /**
     * Builds one array element for a list reply, with the same time and day rules as the
     * single-alarm version. Spoken days for timespan requests are worded differently, and the
     * element is appended to the shared mJSONArray.
     */
    private void ParsingAlarmDetails(Alarm mAlarm) throws JSONException {

        // A fresh object per call, so the array elements stay independent.
        mAlarmDetails = new JSONObject();

        mAlarmDetails.put("id", String.valueOf(mAlarm.getId()));

        // 6:0  10:15: 17:50
        String mHour = String.valueOf(mAlarm.getHour());
        String mMinutes = String.valueOf(mAlarm.getMinute());
        int mTempHour = Integer.parseInt(mHour);
        if (mMinutes.length() != 2)
            mMinutes = "0" + mMinutes;

        String mTime = mHour + ":" + mMinutes;
        mAlarmDetails.put("time", mTime);
        String ampm;
        if (Integer.parseInt(mHour) > 12) {
            ampm = "PM";
        } else if (Integer.parseInt(mHour) == 0) {
            ampm = "AM";
        } else if (Integer.parseInt(mHour) == 12) {
            ampm = "PM";
        } else {
            ampm = "AM";
        }

        //Getting 12 Hour format time
        if (mTempHour > 12)
            mTempHour = mTempHour - 12;
        else if (mTempHour == 0)
            mTempHour = 12;
        mTime = mTempHour + ":" + mMinutes + " " + ampm;
        mAlarmDetails.put("12HourTime", mTime);

        long mask = mAlarm.getDayMask();

        String day = "";
        if ((mask & 0x1000000L) != 0) {
            day = day + "1 ";
        }
        if ((mask & 0x100000L) != 0) {
            day = day + "2 ";
        }
        if ((mask & 0x10000L) != 0) {
            day = day + "3 ";
        }
        if ((mask & 0x1000L) != 0) {
            day = day + "4 ";
        }
        if ((mask & 0x100L) != 0) {
            day = day + "5 ";
        }
        if ((mask & 0x10L) != 0) {
            day = day + "6 ";
        }
        if ((mask & 1L) != 0) {
            day = day + "7 ";
        }

        mAlarmDetails.put("day", day.trim());

        Resources res = VoiceServicePlatformApp.getAppContext().getResources();
        String[] weekdays = res.getStringArray(R.array.days);
        String dayTTS = "";

        if ((mask & 0x1000000L) != 0) {
            dayTTS = dayTTS + weekdays[0] + " ";
        }
        if ((mask & 0x100000L) != 0) {
            dayTTS = dayTTS + weekdays[1] + " ";
        }
        if ((mask & 0x10000L) != 0) {
            dayTTS = dayTTS + weekdays[2] + " ";
        }
        if ((mask & 0x1000L) != 0) {
            dayTTS = dayTTS + weekdays[3] + " ";
        }
        if ((mask & 0x100L) != 0) {
            dayTTS = dayTTS + weekdays[4] + " ";
        }
        if ((mask & 0x10L) != 0) {
            dayTTS = dayTTS + weekdays[5] + " ";
        }
        if ((mask & 1L) != 0) {
            dayTTS = dayTTS + weekdays[6] + " ";
        }

        // actionName must be non-null here; createJson sets it from the upload action before any
        // list entry is built.
        if ((actionName).equalsIgnoreCase("Alarms by Timespan Request")) {
            if (mAlarm.isRepeating() == 1) {
                String recToken = res.getString(R.string.alarm_every);
                mAlarmDetails.put("dayTTS", recToken + " " + dayTTS.trim());
            } else {

                // Formats today's full weekday name in the default locale. The plain days text is
                // kept only when it equals that name ignoring case, that is, when it is a single
                // day whose resource string matches today; otherwise it is prefixed with the
                // "next" string.
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                Date d = new Date();
                String dayOfTheWeek = sdf.format(d);

                if (dayOfTheWeek.equalsIgnoreCase(dayTTS.trim())) {
                    mAlarmDetails.put("dayTTS", dayTTS.trim());
                } else {
                    String recToken = res.getString(R.string.alarm_next);
                    mAlarmDetails.put("dayTTS", recToken + " " + dayTTS.trim());
                }
            }
        } else {
            mAlarmDetails.put("dayTTS", dayTTS.trim());
        }

        // getName() must be non-null, because trim() is called on it.
        mAlarmDetails.put("name", mAlarm.getName().trim());


        mAlarmDetails.put("state", ((mAlarm.getActive() == 1) ? "On" : "Off"));
        mAlarmDetails.put("recurrence", ((mAlarm.isRepeating() == 1) ? "On" : "Off"));

        // Appends to the shared array; createJson attaches the array to the reply after the loop.
        mJSONArray.put(mAlarmDetails);

    }

    /**
     * Writes a calendar conflict into the shared reply objects. The event's start and end are
     * formatted as full timestamps and, except for a Change Time request, also as 24-hour time,
     * 12-hour time and weekday name. All formats use the default locale and time zone, and both
     * dates must be non-null.
     */
    private JSONObject parsingSingleCalendarEvent(CalendarData.EventData eventData, AlarmInfoData alarmData) throws JSONException {
        Date startTime = eventData.getStartDateTime();
        Date endTime = eventData.getEndDateTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startTimeStamp = sdf.format(startTime);
        String endTimeStamp = sdf.format(endTime);

        // The pattern pads the hour to two digits, so 17:05 formats as "05:05 PM", with the AM/PM
        // marker text taken from the locale.
        SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
        String start12Hour = sdf1.format(startTime);
        String end12Hour = sdf1.format(endTime);

        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        String start24Hour = sdf2.format(startTime);
        String end24Hour = sdf2.format(endTime);

        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE");
        String startDay = sdf3.format(startTime);
        String endDay = sdf3.format(endTime);


        // A Change Time request also sets the reply action and receives only the two timestamps;
        // other requests leave "action" as an earlier call set it.
        if ((alarmData.getActionName()).equalsIgnoreCase("Change Time Request")) {
            mJSONDriverResponse.put("action", "Change Time Reply");

            mJSONData.put("status", "Conflicting Event");
            mJSONData.put("start", startTimeStamp);
            mJSONData.put("end", endTimeStamp);
            mJSONDriverResponse.put("data", mJSONData);
            return mJSONDriverResponse;

        } else {
            mJSONData.put("status", "Conflicting Event");
            mJSONData.put("start", startTimeStamp);
            mJSONData.put("end", endTimeStamp);

            mJSONData.put("start24Hour", start24Hour);
            mJSONData.put("start12Hour", start12Hour);
            mJSONData.put("startDay", startDay);

            mJSONData.put("end24Hour", end24Hour);
            mJSONData.put("end12Hour", end12Hour);
            mJSONData.put("endDay", endDay);

            mJSONDriverResponse.put("data", mJSONData);
            return mJSONDriverResponse;

        }
    }

    /**
     * Builds a standalone no-op notification command from the first alarm in the query result,
     * with the day digits, hour:minute time and name as criteria. A null entry list returns null,
     * and an empty list makes get(0) throw IndexOutOfBoundsException.
     */
    @Override
    protected JSONObject createJsonForSendCommand(SVUploadAction svUploadAction) throws JSONException {

        JSONObject alarmJsonObject = new JSONObject();

        AlarmInfoData alarmData = ((AlarmInfoData) svUploadAction.getQueryData());

        ArrayList<Alarm> alarmList = alarmData.getEntries(); //getEntries is to give entries array

        if (alarmList != null) {

            Alarm alarmDetail = alarmList.get(0);

            // Neither part is padded, so hour 6 and minute 0 give "6:0", unlike the padded reply
            // times.
            String time = alarmDetail.getHour() + ":" + alarmDetail.getMinute();

            long mask = alarmDetail.getDayMask();

            String day = "";
            if ((mask & 0x1000000L) != 0) {
                day = day + "1 ";
            }
            if ((mask & 0x100000L) != 0) {
                day = day + "2 ";
            }
            if ((mask & 0x10000L) != 0) {
                day = day + "3 ";
            }
            if ((mask & 0x1000L) != 0) {
                day = day + "4 ";
            }
            if ((mask & 0x100L) != 0) {
                day = day + "5 ";
            }
            if ((mask & 0x10L) != 0) {
                day = day + "6 ";
            }
            if ((mask & 1L) != 0) {
                day = day + "7 ";
            }

            String name = alarmDetail.getName();

            JSONObject alarmDetailJson = new JSONObject();
            // The day string is not trimmed here, so mask 0x1000001 is sent as "1 7 " with a
            // trailing space.
            alarmDetailJson.put("day.dayofweeknumeric", day);
            alarmDetailJson.put("time.24hourtime", time);
            alarmDetailJson.put("name.value", name);

            alarmJsonObject.put("agent", "Alarm")
                    .put("command", "No-op Alarm Notification")
                    .put("criteria", alarmDetailJson);
        } else {
            // A null result tells the caller there is no alarm to send.
            alarmJsonObject = null;
        }
        return alarmJsonObject;
    }
}
