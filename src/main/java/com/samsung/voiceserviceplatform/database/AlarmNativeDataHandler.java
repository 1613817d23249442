/*
 * Connects voice-request actions to the device clock app's alarm storage. dataActionExecutor takes
 * the first AlarmInfoData from its argument and dispatches on its action name. Each action either
 * queries the alarm content provider or sends broadcasts asking the clock app to add, edit or
 * delete alarms. Query paths turn cursor rows into Alarm objects with getAlarm, filter them with
 * an AlarmQueryObject, and return null rather than an empty list when nothing matches. Add and
 * update share instance fields: they fill alarmTime, alarmAlertTime and repeatType, and
 * calculateFirstAlertTime then reads these to work out the next ring time. Day sets use one
 * hexadecimal nibble per weekday, with Sunday highest and Saturday lowest; the repeattype column
 * stores this mask shifted left by four, above a repeat-mode nibble.
 */
package com.samsung.voiceserviceplatform.database;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.widget.Toast;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.voiceserviceframework.NotificationManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("UseSparseArrays")
public final class AlarmNativeDataHandler implements NativeDataHandler{

    /**
     * Provider table holding the clock app's alarms; every query, update and delete in this class
     * goes through it, with rows keyed by ALARM_ID.
     */
    private static final Uri ALARM_URI = Uri.parse("content://com.samsung.sec.android.clockpackage/alarm");
    /**
     * Broadcast actions for the clock app. Edit and delete carry the target row id in the
     * listitemId extra; the add action carries the full alarm setup as the extras built in
     * addAlarm.
     */
    private static final String INTENT_EDIT_ALARM_ACTION = "com.sec.android.clockpackage.DIRECT_EDIT_ALARM";
    private static final String INTENT_EDIT_ALARM_EXTRA = "listitemId";
    private static final String INTENT_DELETE_ALARM_ACTION = "com.sec.android.clockpackage.DELETE_ALARM";
    private static final String INTENT_DELETE_ALARM_EXTRA = "listitemId";
    private static final String INTENT_ADD_ALARM_ACTION = "com.sec.android.clockpackage.ADD_ALARM";
    private static final String ALARM_ID = "_id";
    private static final String ALARM_NAME = "name";
    private static final String ALARM_ACTIVE = "active";
    private static final String ALARM_ALARMTIME = "alarmtime";
    private static final String ALARM_REPEATTYPE = "repeattype";
    private static final String ALARM_ALERTTIME = "alerttime";
    /**
     * Columns read by getAlarm; any query whose rows are passed to getAlarm must project at least
     * these, or getColumnIndexOrThrow throws.
     */
    private static final String[] ALARM_PROJECTION = { ALARM_ID, ALARM_NAME, ALARM_ACTIVE, ALARM_ALARMTIME, ALARM_REPEATTYPE,
            ALARM_ALERTTIME };
    private static final String TABLE_NAME = "alarm";
    /**
     * Values for the low nibble of repeattype: 5 marks a weekly alarm (see isRepeating), and
     * addAlarm and updateAlarm otherwise write 1. 15 selects the low nibble, and -16, which is
     * ~0xF, clears it and leaves only the day bits.
     */
    private static final int WEEKLY_REPEAT_MASK = 5;
    private static final int REPEATING_INCLUSION_MASK = 15;
    private static final int REPEATING_REMOVAL_MASK = -16;
    /**
     * Fallback for the alarm sound when the platform reports no default alarm ringtone.
     */
    private static final String SOUND_URI = "content://media/internal/audio/media/35";
    /**
     * Sent after each direct provider update or delete so listeners can reload alarm state.
     */
    private static final String INTENT_NOTIFY_ALARM_CHANGE = "com.samsung.sec.android.clockpackage.alarm.NOTIFY_ALARM_CHANGE";
    private static final String AUTHORITY = "com.samsung.sec.android.clockpackage";

    /**
     * Working state for the alarm being added or updated. These fields live on the handler
     * instance, so calculateFirstAlertTime and showAlarmToast read whatever the last add or update
     * call left in them.
     */
    private int activate = 0;
    private long createTime = -1;
    private long alarmAlertTime = -1;
    /**
     * Time of day as hour*100+minute, so 07:30 is 730; getNextAlertTime splits it back with /100
     * and %100.
     */
    private int alarmTime = -1;
    // Low 4 bits hold the repeat mode, each higher nibble flags one weekday
    private int repeatType = 0;
    /**
     * Fixed alarm options that nothing in this class writes; addAlarm copies them into the add
     * broadcast as the snooze, subdue, sound and location extras.
     */
    private boolean snoozeActivate = true;
    private int snoozeDuration = 1;
    private int snoozeRepeat = 2;
    private int snoozeDoneCount = 0;
    private int dailyBriefing = 7;
    private boolean subdueActivate = false;
    private int subdueDuration = 1;
    private int subdueTone = 0;
    private int alarmSoundType = 0;
    private int alarmSoundTone = 7;
    private int alarmVolume = 7;
    private int subdueUri = 0;
    private String soundUri = "";
    private String alarmName = "";
    private boolean locationActivate = false;
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String locationText = "";
    private String mapImage = "";

    /**
     * Builds the add-alarm broadcast from the parsed request. daymask uses the addDayToAlarm
     * layout, and 0 means no day was given, in which case the next day on which the time can still
     * ring is picked. The method also fills the shared fields and runs calculateFirstAlertTime.
     * The broadcast itself carries the hour, minute, day mask and repeat flag.
     */
    private void addAlarm(Alarm alarm, Context context, int daymask) {
        int hour = alarm.getHour();
        int minutes = alarm.getMinute();
        long alarmRrepeat = daymask;
        int alarmEveryWeekRepeat = alarm.isRepeating();
        // Only an active value of exactly 1 counts as on; any other value adds the alarm switched
        // off.
        boolean alarmActivate = (alarm.getActive() == 1) ? true : false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        createTime = calendar.getTimeInMillis();
        alarmName = alarm.getName();
        // Example: 7:30 becomes 730.
        alarmTime = hour * 100 + minutes;
        alarmAlertTime = createTime;
        activate = (alarmActivate) ? 1 : 0;

        // The user's default alarm ringtone is preferred; whichever URI is chosen is
        // percent-encoded before it goes into the alarmuri extra.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
        if (uri != null) {
            soundUri = Uri.encode(uri.toString());
        } else {
            soundUri = Uri.encode(SOUND_URI);
        }
        // Set alarm time
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // If that time has already passed today, move to tomorrow, so curDay is the weekday of the
        // first ring. Example: at 22:00, an alarm for 07:30 lands on the next day.
        if (calendar.getTimeInMillis() < createTime) {
            calendar.add(Calendar.DAY_OF_WEEK, 1);
        }
        int curDay = calendar.get(Calendar.DAY_OF_WEEK);
        // With no day given, only curDay is flagged. Calendar numbers Sunday 1 to Saturday 7, so
        // shifting by (8 - curDay) * 4 puts Sunday at bit 28 and Saturday at bit 4, the same place
        // as a daymask shifted left by four; the ~0xF keeps the mode nibble clear.
        if (alarmRrepeat == 0) {
            repeatType |= ((1 << (((7 - curDay + 1) * 4))) & ~0xF);
        } else {
            // A given daymask is moved above the mode nibble; for example Monday, 0x00100000,
            // becomes 0x01000000.
            repeatType |= (alarmRrepeat << 4);
        }
        // -1 and 0 both set mode 1, and 1 sets the weekly value 5; any other value leaves the low
        // nibble unchanged.
        if (alarmEveryWeekRepeat == -1 || alarmEveryWeekRepeat == 0) {
            repeatType |= 1;
        } else if (alarmEveryWeekRepeat == 1) {
            repeatType |= WEEKLY_REPEAT_MASK;
        }
        calculateFirstAlertTime();
        // Notification type bits are 256 when snooze is on and 1 when subdue is on; with the
        // defaults above the value is 256.
        int alarmType = 0;
        if (snoozeActivate) {
            alarmType |= 256;
        }
        if (subdueActivate) {
            alarmType |= 1;
        }
        Intent i = new Intent(INTENT_ADD_ALARM_ACTION);
        i.putExtra(AlarmClock.EXTRA_MESSAGE, alarm.getName());
        i.putExtra(AlarmClock.EXTRA_HOUR, alarm.getHour());
        i.putExtra(AlarmClock.EXTRA_MINUTES, alarm.getMinute());
        i.putExtra("alarm_repeat", daymask);
        i.putExtra("alarm_everyweekrepeat", alarmEveryWeekRepeat);
        i.putExtra("alarm_activate", activate);
        i.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        i.putExtra("notitype", alarmType);
        i.putExtra("snzactive", (snoozeActivate) ? 1 : 0);
        i.putExtra("snzduration", snoozeDuration);
        i.putExtra("snzrepeat", snoozeRepeat);
        i.putExtra("snzcount", snoozeDoneCount);
        i.putExtra("dailybrief", dailyBriefing);
        i.putExtra("sbdactive", (subdueActivate) ? 1 : 0);
        i.putExtra("sbdduration", subdueDuration);
        i.putExtra("sbdtone", subdueTone);
        i.putExtra("alarmsound", alarmSoundType);
        i.putExtra("alarmtone", alarmSoundTone);
        i.putExtra("volume", alarmVolume);
        i.putExtra("sbduri", subdueUri);
        i.putExtra("alarmuri", soundUri);
        i.putExtra("locationactive", locationActivate);
        i.putExtra("latitude", latitude);
        i.putExtra("longitude", longitude);
        i.putExtra("locationtext", locationText);
        i.putExtra("map", mapImage);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the clock app even when that app
        // is in the stopped state; EXTRA_SKIP_UI above asks the receiver not to show its editor.
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        VoiceServicePlatformApp.getAppContext().sendBroadcast(i);
    }

    /**
     * Sends an edit broadcast for an existing alarm row. The shared repeatType is updated from
     * alarm.getDayMask(), while the broadcast carries the daymask argument built from the
     * request's day names. An hour or minute of -1, a zero day mask and an empty name each count
     * as "not given".
     */
    private void updateAlarm(Alarm alarm, Context context, int daymask) {
        int id = alarm.getId();
        int hour = alarm.getHour();
        int minutes = alarm.getMinute();
        long alarmRrepeat = alarm.getDayMask();
        int alarmEveryWeekRepeat = alarm.isRepeating();
        boolean alarmActivate = (alarm.getActive() == 1) ? true : false;
        alarmName = alarm.getName();

        Calendar c = Calendar.getInstance();
        // createTime is refreshed to now only when the request changes something; otherwise the
        // value already on this handler is kept as the base for the alert time.
        if (hour != -1 || minutes != -1 || alarmRrepeat != 0 || alarmEveryWeekRepeat == 0 || (alarmEveryWeekRepeat == 1)
                || !alarmName.isEmpty()) {
            createTime = c.getTimeInMillis();
        }
        alarmAlertTime = createTime;
        // alarmTime changes only for an hour of 0..23 and a minute of 0..59, so a -1 keeps the
        // previous time.
        if (hour >= 0 && hour < 24 && minutes >= 0 && minutes < 60) {
            alarmTime = hour * 100 + minutes;
        }
        // Replaces the day bits and keeps the repeat-mode nibble.
        if (alarmRrepeat != 0) {
            repeatType = repeatType & 0x0F;
            repeatType = (int) (repeatType | (alarmRrepeat << 4));
        }
        // 0 becomes a one-off (1) and 1 becomes weekly (5). The old mode nibble is cleared first,
        // so the two values cannot combine the way a plain OR would combine them.
        if (alarmEveryWeekRepeat == 0) {
            repeatType = repeatType & REPEATING_REMOVAL_MASK;
            repeatType |= 1;
        } else if (alarmEveryWeekRepeat == 1) {
            repeatType = repeatType & REPEATING_REMOVAL_MASK;
            repeatType |= WEEKLY_REPEAT_MASK;
        }
        calculateFirstAlertTime();
        activate = (alarmActivate) ? 1 : 0;
        alarm.setId(id);
        Intent i = new Intent(INTENT_EDIT_ALARM_ACTION);
        // Here alarm_activate is sent as a boolean, while addAlarm sends it as an int.
        i.putExtra("alarm_activate", alarmActivate);
        i.putExtra("listitemId", alarm.getId());
        i.putExtra(AlarmClock.EXTRA_HOUR, alarm.getHour());
        i.putExtra(AlarmClock.EXTRA_MINUTES, alarm.getMinute());
        i.putExtra(AlarmClock.EXTRA_MESSAGE, alarm.getName());
        i.putExtra("alarm_repeat", daymask);
        i.putExtra("alarm_everyweekrepeat", alarmEveryWeekRepeat);
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        VoiceServicePlatformApp.getAppContext().sendBroadcast(i);
    }

    /**
     * Finds the alarm that rings soonest. Rows are sorted by alerttime ascending, and the first
     * row whose alerttime is not -1 is returned; since -1 sorts before any real time, those rows
     * are passed over first. If every row has -1, the cursor is rewound and the first row is
     * returned. Returns null for a missing cursor, no rows or a SQLiteException, and the finally
     * block closes the cursor in every case.
     */
    private Alarm getNextAlarm() {
        Cursor cur = null;
        try {
            cur = VoiceServicePlatformApp.getAppContext().getContentResolver().query(ALARM_URI, ALARM_PROJECTION, null, null, ALARM_ALERTTIME
                    + " ASC");
            int count = 0;
            if (cur == null || cur.getCount() == 0) {
                return null;
            }
            while (cur.moveToNext()) {
                Long alertTime = cur.getLong(cur.getColumnIndexOrThrow(ALARM_ALERTTIME));
                if (alertTime != -1) {
                    return getAlarm(cur);
                }
            }
            if (count == 0) {
                cur.moveToFirst();
                return getAlarm(cur);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return null;
    }

    /**
     * Sets active to true on the row whose _id equals the alarm id; the id is an int, so
     * concatenating it into the selection needs no quoting. Provider errors are only logged, and
     * the change broadcast is sent even when the update failed or matched no row.
     */
    private void turnOnAlarm(Alarm alarm, Context context) {

        ContentValues value = new ContentValues();
        value.put(ALARM_ACTIVE, true);
        try {
            context.getContentResolver().update(ALARM_URI, value, ALARM_ID + " = " + alarm.getId(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(INTENT_NOTIFY_ALARM_CHANGE));
    }

    /**
     * Same as turnOnAlarm but sets active to false, with the same logging and the same
     * unconditional change broadcast.
     */
    private void turnOffAlarm(Alarm alarm, Context context) {

        ContentValues value = new ContentValues();
        value.put(ALARM_ACTIVE, false);
        try {
            context.getContentResolver().update(ALARM_URI, value, ALARM_ID + " = " + alarm.getId(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(INTENT_NOTIFY_ALARM_CHANGE));
    }

    /**
     * Deletes the row with this _id directly in the provider, then sends the change broadcast; the
     * callers in dataActionExecutor also send the clock app's delete broadcast with the same id.
     */
    private void deleteAlarm(Alarm alarm, Context context) {
        try {
            context.getContentResolver().delete(ALARM_URI, ALARM_ID + " = " + alarm.getId(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(INTENT_NOTIFY_ALARM_CHANGE));
    }

    /**
     * Turns alarmAlertTime, seeded with createTime by the caller, into the first ring time using
     * alarmTime and the day bits of repeatType. It steps back one day so the starting day itself
     * can be chosen, then advances to the next flagged day, and advances once more if that moment
     * has already passed. Example: created Monday 10:00 for Mondays at 07:30. Sunday 10:00 gives
     * Monday 07:30, which is in the past, so the result becomes the following Monday at 07:30.
     */
    private void calculateFirstAlertTime() {
        Calendar c = Calendar.getInstance();
        long currentMillis = c.getTimeInMillis();
        Calendar cr = Calendar.getInstance();
        cr.setTimeInMillis(alarmAlertTime);
        cr.add(Calendar.DAY_OF_YEAR, -1);
        alarmAlertTime = getNextAlertTime(cr);
        if (alarmAlertTime < currentMillis) {
            c.setTimeInMillis(alarmAlertTime);
            alarmAlertTime = getNextAlertTime(c);
        }
    }

    /**
     * Moves c forward to the next flagged weekday and pins its time of day to alarmTime with zero
     * seconds and milliseconds; c is changed in place and its millis are returned.
     */
    private long getNextAlertTime(Calendar c) {
        c.add(Calendar.DAY_OF_YEAR, getNextAlertDayOffset(c));
        c.set(Calendar.HOUR_OF_DAY, alarmTime / 100);
        c.set(Calendar.MINUTE, alarmTime % 100);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Counts days from c's weekday to the next weekday flagged in repeatType, giving 1 to 7, where
     * 7 means the same weekday next week. Shifting 1 << 28 right by nextDay * 4 gives 1 << 24 for
     * Sunday (1) down to 1 for Saturday (7), which is the addDayToAlarm layout, and this is
     * compared with repeatType >> 4. Returns 0 when no day bit is set, so the date stays put.
     */
    private int getNextAlertDayOffset(Calendar c) {
        int day = c.get(Calendar.DAY_OF_WEEK);
        int dayOffset = 1 << 28;
        for (int i = 1; i <= 7; i++) {
            int nextDay = day + i;
            if (nextDay > 7) {
                nextDay -= 7;
            }
            int operator = dayOffset >> (nextDay * 4);
            if ((((operator) & (repeatType >> 4)) > 0)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Shows the time left until alarmAlertTime, so calculateFirstAlertTime must have run first.
     * The delta is split into days, hours and minutes; for example 26 h 5 min gives days 1, hours
     * 2, minutes 5. Each part becomes a singular or plural resource string, or an empty string
     * when it is zero.
     */
    private void showAlarmToast() {
        Context context = VoiceServicePlatformApp.getAppContext();
        Resources r = context.getResources();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long delta = (alarmAlertTime - c.getTimeInMillis());
        long hours = delta / (1000 * 60 * 60);
        long minutes = (delta / (1000 * 60)) % 60;
        long days = hours / 24;
        hours = hours % 24;
        String daySeq = (days == 0) ? "" : (days == 1) ? r.getString(R.string.day) : r.getString(R.string.days,
                Long.toString(days));
        String minSeq = (minutes == 0) ? "" : (minutes == 1) ? r.getString(R.string.minute) : r.getString(R.string.minutes,
                Long.toString(minutes));
        String hourSeq = (hours == 0) ? "" : (hours == 1) ? r.getString(R.string.hour) : r.getString(R.string.hours,
                Long.toString(hours));
        boolean dispDays = days > 0;
        boolean dispHour = hours > 0;
        boolean dispMinute = minutes > 0;
        // Picks the format by which parts are non-zero: bit 1 for days, 2 for hours, 4 for
        // minutes, so 26 h 5 min gives index 7. A lone single minute maps to index 0, like nothing
        // left. Each alarm_set format gets all three strings in the order days, hours, minutes.
        int index = (dispDays ? 1 : 0) | (dispHour ? 2 : 0) | (dispMinute ? 4 : 0);
        if (index == 4 && minutes == 1) {
            index = 0;
        }
        String[] formats = r.getStringArray(R.array.alarm_set);
        Toast.makeText(context, String.format(formats[index], daySeq, hourSeq, minSeq), Toast.LENGTH_LONG).show();
    }

    /**
     * Loads alarm rows sorted by alarmtime, optionally narrowed by a name search (a null
     * whereClause means no name filter), then keeps the rows the query object matches. Returns
     * null, never an empty list, when there is no cursor or nothing matches, so callers must check
     * for null.
     */
    private ArrayList<Alarm> getAlarms(Context context, AlarmQueryObject queryObject, String whereClause) {

        ArrayList<Alarm> alarms = null;

        // Retrieve all alarms
        Cursor cur;
        if (whereClause == null) {
            cur = context.getContentResolver().query(ALARM_URI, ALARM_PROJECTION, null, null, ALARM_ALARMTIME + " ASC");
        }
        else
        {
            // For the ko-KR locale the name is matched on a short fragment, the first two
            // characters of the longest word; other locales search for the whole phrase as a
            // substring.
            if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale()
                    .equalsIgnoreCase("ko-KR")) {
                String partialSearchTermQuery = getPartialSearchTermQuery(whereClause);
                cur = context.getContentResolver().query(ALARM_URI, ALARM_PROJECTION, partialSearchTermQuery, null,
                        ALARM_ALARMTIME + " ASC");
            } else {
                // Single quotes are doubled so the name stays inside the SQL string literal; for
                // example, Mom's becomes name like '%Mom''s%'. The LIKE wildcards % and _ pass
                // through as they are.
                String s = ALARM_NAME + " like '%" + whereClause.replace("'", "''") + "%'";
                cur = context.getContentResolver().query(ALARM_URI, ALARM_PROJECTION, s, null, ALARM_ALARMTIME + " ASC");
            }
        }

        if (cur == null) {
            return null;
        } else {
            alarms = new ArrayList<Alarm>();
        }

        // Iterate through all alarms
        while (cur.moveToNext()) {
            // Every row goes through queryObject.matches, so day, time, id or span criteria are
            // applied in memory, not in SQL.
            Alarm alarm = getAlarm(cur);
            if (queryObject.matches(alarm)) {
                alarms.add(alarm);
            }
        }
        cur.close();

        if (alarms.isEmpty()) {
            alarms = null;
        }
        return alarms;
    }

    /**
     * Maps a Calendar weekday to a one-nibble flag, from Sunday 0x01000000 down to Saturday
     * 0x00000001, one hexadecimal digit per day. This is the layout that getDayMask returns and
     * that repeattype stores shifted left by four; any other input gives 0.
     */
    private int addDayToAlarm(int weekDay) {
        int daymask = 0;
        switch (weekDay) {
        case Calendar.SUNDAY:
            daymask |= 0x01000000;
            break;
        case Calendar.MONDAY:
            daymask |= 0x00100000;
            break;
        case Calendar.TUESDAY:
            daymask |= 0x00010000;
            break;
        case Calendar.WEDNESDAY:
            daymask |= 0x00001000;
            break;
        case Calendar.THURSDAY:
            daymask |= 0x00000100;
            break;
        case Calendar.FRIDAY:
            daymask |= 0x00000010;
            break;
        case Calendar.SATURDAY:
            daymask |= 0x00000001;
            break;
        }
        return daymask;
    }

    /**
     * Returns the alarms set for the current minute and for today only. Both keys must match
     * exactly, so an alarm flagged for several days, or for none, is left out even when its time
     * is now.
     */
    private ArrayList<Alarm> getAlarmsForNotification(Context context) {

        ArrayList<Alarm> alarms = null;

        // Retrieve all alarms
        Cursor cur = context.getContentResolver().query(ALARM_URI, ALARM_PROJECTION, null, null, ALARM_ALARMTIME);

        if (cur == null) {
            return null;
        } else {
            alarms = new ArrayList<Alarm>();
        }
        Calendar c1 = Calendar.getInstance();
        String hour = Integer.toString(c1.get(Calendar.HOUR_OF_DAY));
        String min = Integer.toString(c1.get(Calendar.MINUTE));
        int day = c1.get(Calendar.DAY_OF_WEEK);
        int daymask1 = addDayToAlarm(day);
        // Builds the key in alarmtime form with no leading zero on the hour: 7:05 gives 705 and
        // 14:30 gives 1430, matching how hour*100+minute prints in decimal.
        String timeKey;
        if (min.length() == 1) {
            timeKey = hour + "0" + min;
        } else {
            timeKey = hour + min;
        }
        // Iterate through all alarms
        while (cur.moveToNext()) {
            Alarm alarm = getAlarm(cur);

            String alTime = Long.toString(cur.getLong(cur.getColumnIndexOrThrow(ALARM_ALARMTIME)));

            int daymask = getDayMask(cur.getInt(cur.getColumnIndexOrThrow(ALARM_REPEATTYPE)));

            if (timeKey.equalsIgnoreCase(alTime) && daymask == daymask1) {
                alarms.add(alarm);
            }
        }
        cur.close();

        if (alarms.isEmpty()) {
            alarms = null;
        }
        return alarms;
    }

    /**
     * Accepts both readings of a time whose AM or PM was not stated. time must contain a colon, or
     * temp[1] is out of range. temp2 is the time as given and temp1 is the other half of the day:
     * 7:30 gives 730 and 1930; 12:15 gives 1215 and 015, which parses to 15 for 00:15; 19:30 gives
     * 1930 and 730.
     */
    private ArrayList<Alarm> getAlarmsForAMPM(Context context, String time, AlarmInfoData alarmobject) {
        // Retrieve all alarms
        Cursor cur = context.getContentResolver().query(ALARM_URI, ALARM_PROJECTION, null, null, ALARM_ALARMTIME);

        ArrayList<Alarm> alarms = null;

        String[] temp = time.split(":");
        int hour = Integer.parseInt(temp[0]);
        if (hour < 12) {
            hour = hour + 12;

        } else if (hour == 12) {
            hour = 0;
        } else {
            hour = hour - 12;
        }

        String temp1 = hour + temp[1];
        String temp2 = time.replace(":", "");

        if (cur == null) {
            return null;
        } else {
            alarms = new ArrayList<Alarm>();
        }

        // Iterate through all alarms
        while (cur.moveToNext()) {
            Alarm alarm = getAlarm(cur);

            String alTime = Long.toString(cur.getLong(cur.getColumnIndexOrThrow(ALARM_ALARMTIME)));

            // For timespan requests the row must also have exactly the single-day mask of the
            // requested day; an unknown day name gives 0, which matches only rows with no day
            // bits.
            if (alarmobject.getActionName().equalsIgnoreCase("Alarms by Timespan Request")) {
                int daymask1 = getDayMask(cur.getInt(cur.getColumnIndexOrThrow(ALARM_REPEATTYPE)));

                String day = alarmobject.getDay();
                int daymask = 0;
                if (day.equalsIgnoreCase("Sunday")) {
                    daymask = addDayToAlarm(Calendar.SUNDAY);
                } else if (day.equalsIgnoreCase("Monday")) {
                    daymask = addDayToAlarm(Calendar.MONDAY);
                } else if (day.equalsIgnoreCase("Tuesday")) {
                    daymask = addDayToAlarm(Calendar.TUESDAY);
                } else if (day.equalsIgnoreCase("Wednesday")) {
                    daymask = addDayToAlarm(Calendar.WEDNESDAY);
                } else if (day.equalsIgnoreCase("Thursday")) {
                    daymask = addDayToAlarm(Calendar.THURSDAY);
                } else if (day.equalsIgnoreCase("Friday")) {
                    daymask = addDayToAlarm(Calendar.FRIDAY);
                } else if (day.equalsIgnoreCase("Saturday")) {
                    daymask = addDayToAlarm(Calendar.SATURDAY);
                }
                try {
                    if (daymask == daymask1
                            && (Integer.parseInt(alTime) == Integer.parseInt(temp1) || Integer
                                    .parseInt(alTime) == Integer.parseInt(temp2))) {
                        alarms.add(alarm);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            } else {
                try {

                    // The string comparisons catch exact text, and the integer comparisons let a
                    // key of 015 match a stored 15.
                    if ((alTime.equalsIgnoreCase(temp1)) || (alTime.equalsIgnoreCase(temp2))
                            || (Integer.parseInt(alTime) == Integer.parseInt(temp1))
                            || (Integer.parseInt(alTime) == Integer.parseInt(temp2))) {
                        alarms.add(alarm);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        if (cur != null) {
            cur.close();
        }

        if (alarms.isEmpty()) {
            alarms = null;
        }
        return alarms;
    }

    /**
     * Copies the current cursor row into a new Alarm; the cursor must sit on a row and include the
     * ALARM_PROJECTION columns. repeattype is read twice: getDayMask gives the day flags, and
     * isRepeating gives 1 for weekly and 0 otherwise.
     */
    private Alarm getAlarm(Cursor c) {
        Alarm alarm = new Alarm();
        alarm.setName(c.getString(c.getColumnIndexOrThrow(ALARM_NAME)));
        alarm.setActive(c.getInt(c.getColumnIndexOrThrow(ALARM_ACTIVE)));
        alarm.setTime(c.getString(c.getColumnIndexOrThrow(ALARM_ALARMTIME)));
        alarm.setId(c.getInt(c.getColumnIndexOrThrow(ALARM_ID)));
        alarm.setDayMask(getDayMask(c.getInt(c.getColumnIndexOrThrow(ALARM_REPEATTYPE))));
        alarm.setRepeating(isRepeating(c.getInt(c.getColumnIndexOrThrow(ALARM_REPEATTYPE))) == true ? 1 : 0);
        alarm.setAlertTime(c.getLong(c.getColumnIndexOrThrow(ALARM_ALERTTIME)));
        return alarm;
    }

    /**
     * Drops the mode nibble and shifts the day flags down into the addDayToAlarm layout; for
     * example, 0x10000005 (Sunday, weekly) gives 0x01000000.
     */
    private int getDayMask(int repeatColumnValue) {
        return (repeatColumnValue & REPEATING_REMOVAL_MASK) >> 4;
    }

    /**
     * True only when the low nibble is exactly 5; mode 1 or any other value counts as not
     * repeating.
     */
    private boolean isRepeating(int repeatColumnValue) {
        return ((repeatColumnValue & REPEATING_INCLUSION_MASK) == WEEKLY_REPEAT_MASK) ? true : false;
    }

    /**
     * Entry point for all alarm actions. data must be an ArrayList of AlarmInfoData, and only its
     * first element is used, so an empty list throws. The action name is compared with each branch
     * in order, ignoring case, and the first match wins. Query actions return an AlarmInfoData
     * whose entries may be null; add, edit, toggle and delete actions return null, as does an
     * unknown action.
     */
    @Override
    public Object dataActionExecutor(Object data) {

        AlarmInfoData alarmobject = ((ArrayList<AlarmInfoData>) data).get(0);

        final String action = alarmobject.getActionName();

        SVoiceLog.debug("SVoiceProfiling", "Native App Interacted :: " + System.currentTimeMillis());

        // An id means an edit of that row, and no id means a new alarm built with id 0;
        // Integer.parseInt throws on a non-numeric id.
        if (action.equalsIgnoreCase("Save Alarm")) {
            Alarm alarm = null;
            if ((alarmobject.getId() != null) && !(alarmobject.getId().isEmpty())) {
                alarm = new Alarm(Integer.parseInt(alarmobject.getId()), alarmobject.getState(), alarmobject.getName(),
                        alarmobject.getTime(), alarmobject.getDay(), alarmobject.getRecurrence());
                String day = alarmobject.getDay();
                String[] dayList;
                // getDay must not be null. The string is split on single spaces, and each full
                // English weekday name sets its flag, while other words, abbreviations included,
                // are ignored. Example: "Monday Friday" gives 0x00100000 | 0x00000010 =
                // 0x00100010.
                dayList = day.split(" ");
                int daymask = 0;
                for (String day1 : dayList) {
                    if (day1.equalsIgnoreCase("Sunday")) {
                        daymask |= addDayToAlarm(Calendar.SUNDAY);
                    } else if (day1.equalsIgnoreCase("Monday")) {
                        daymask |= addDayToAlarm(Calendar.MONDAY);
                    } else if (day1.equalsIgnoreCase("Tuesday")) {
                        daymask |= addDayToAlarm(Calendar.TUESDAY);
                    } else if (day1.equalsIgnoreCase("Wednesday")) {
                        daymask |= addDayToAlarm(Calendar.WEDNESDAY);
                    } else if (day1.equalsIgnoreCase("Thursday")) {
                        daymask |= addDayToAlarm(Calendar.THURSDAY);
                    } else if (day1.equalsIgnoreCase("Friday")) {
                        daymask |= addDayToAlarm(Calendar.FRIDAY);
                    } else if (day1.equalsIgnoreCase("Saturday")) {
                        daymask |= addDayToAlarm(Calendar.SATURDAY);
                    }
                }
                updateAlarm(alarm, VoiceServicePlatformApp.getAppContext(), daymask);
            } else {
                alarm = new Alarm(0, alarmobject.getState(), alarmobject.getName(), alarmobject.getTime(), alarmobject.getDay(),
                        alarmobject.getRecurrence());
                String day = alarmobject.getDay();
                String[] dayList;
                dayList = day.split(" ");
                int daymask = 0;
                for (String day1 : dayList) {
                    if (day1.equalsIgnoreCase("Sunday")) {
                        daymask |= addDayToAlarm(Calendar.SUNDAY);
                    } else if (day1.equalsIgnoreCase("Monday")) {
                        daymask |= addDayToAlarm(Calendar.MONDAY);
                    } else if (day1.equalsIgnoreCase("Tuesday")) {
                        daymask |= addDayToAlarm(Calendar.TUESDAY);
                    } else if (day1.equalsIgnoreCase("Wednesday")) {
                        daymask |= addDayToAlarm(Calendar.WEDNESDAY);
                    } else if (day1.equalsIgnoreCase("Thursday")) {
                        daymask |= addDayToAlarm(Calendar.THURSDAY);
                    } else if (day1.equalsIgnoreCase("Friday")) {
                        daymask |= addDayToAlarm(Calendar.FRIDAY);
                    } else if (day1.equalsIgnoreCase("Saturday")) {
                        daymask |= addDayToAlarm(Calendar.SATURDAY);
                    }
                }
                addAlarm(alarm, VoiceServicePlatformApp.getAppContext(), daymask);
            }
            return null;
        } else if (action.equalsIgnoreCase("Delete All Alarms - Confirmed")) {
            // Retrieve all alarms
            AlarmQueryObject criteria = new AlarmQueryObject();
            String where = null;
            ArrayList<Alarm> alarms = getAlarms(VoiceServicePlatformApp.getAppContext(), criteria, where);
            // Each row is deleted in the provider, then the clock app is told by id; the same
            // Intent is reused, with its listitemId overwritten before each send.
            Intent intent = new Intent(INTENT_DELETE_ALARM_ACTION);
            if (alarms != null) {
                for (Alarm alarmEntry : alarms) {
                    deleteAlarm(alarmEntry, VoiceServicePlatformApp.getAppContext());
                    intent.putExtra("listitemId", alarmEntry.getId());
                    VoiceServicePlatformApp.getAppContext().sendBroadcast(intent);
                }
            }
            return null;
        } else if (action.equalsIgnoreCase("Check Alarm Time and Name Request")) {
            AlarmInfoData alaInfo = new AlarmInfoData();
            alaInfo.setActionName(action);

            // Retrieve all alarms
            AlarmQueryObject criteria = new AlarmQueryObject();
            String where = null;

            criteria.setDayMask(alarmobject.getDay());
            criteria.setTime(alarmobject.getTime());
            alaInfo.setEntries(getAlarms(VoiceServicePlatformApp.getAppContext(), criteria, where));
            return alaInfo;

        } else if (action.equalsIgnoreCase("Alarms Request")
                || action.equalsIgnoreCase("Alarms On Off Request")) {
            // "Alarms On Off Request" is matched here first, so it returns a query result. An
            // active notification takes precedence over an ambiguous AM/PM time, which takes
            // precedence over the day, time and name filters.
            AlarmInfoData alaInfo = new AlarmInfoData();
            alaInfo.setActionName(action);
            // Retrieve all alarms
            AlarmQueryObject criteria = new AlarmQueryObject();
            String where = null;

            if (alarmobject.getDay() != null && !alarmobject.getDay().equalsIgnoreCase("")) {
                criteria.setDayMask(alarmobject.getDay());
            }

            if (alarmobject.getTime() != null && !alarmobject.getTime().equalsIgnoreCase("")) {
                criteria.setTime(alarmobject.getTime());
            }
            if (alarmobject.getName() != null && !alarmobject.getName().equalsIgnoreCase("")) {
                where = alarmobject.getName();
            }
            if (NotificationManager.isNotificationActive) {
                alaInfo.setEntries(getAlarmsForNotification(VoiceServicePlatformApp.getAppContext()));
                return alaInfo;
            } else if (alarmobject.getAmpmambiguous() == 1) {
                alaInfo.setEntries(getAlarmsForAMPM(VoiceServicePlatformApp.getAppContext(), alarmobject.getTime(), alarmobject));
                return alaInfo;
            } else {
                alaInfo.setEntries(getAlarms(VoiceServicePlatformApp.getAppContext(), criteria, where));
            }
            return alaInfo;
        } else if (action.equalsIgnoreCase("Alarms By Day Request")) {
            // The requested day is echoed back in the result together with the matching alarms.
            AlarmInfoData alaInfo = new AlarmInfoData();
            alaInfo.setActionName(action);
            alaInfo.setDay(alarmobject.getDay());
            AlarmQueryObject criteria = new AlarmQueryObject();
            criteria.setDayMask(alarmobject.getDay());

            alaInfo.setEntries(getAlarms(VoiceServicePlatformApp.getAppContext(), criteria, null));
            return alaInfo;
        } else if (action.equalsIgnoreCase("Alarms by Timespan Request") && !alarmobject.getIsmWeekendAlarms()) {
            AlarmInfoData alaInfo = new AlarmInfoData();
            alaInfo.setActionName(action);
            // Retrieve all alarms
            AlarmQueryObject criteria = new AlarmQueryObject();
            // An ambiguous AM/PM time skips the start and end criteria and uses getTimeForAMPM
            // instead of getTime.
            if (alarmobject.getAmpmambiguous() == 1) {
                alaInfo.setEntries(getAlarmsForAMPM(VoiceServicePlatformApp.getAppContext(), alarmobject.getTimeForAMPM(),
                        alarmobject));
                return alaInfo;
            }
            criteria.setDayMask(alarmobject.getDay());
            criteria.setStartTime(alarmobject.getStartTime());
            criteria.setEndTime(alarmobject.getEndTime());
            alaInfo.setEntries(getAlarms(VoiceServicePlatformApp.getAppContext(), criteria, null));
            return alaInfo;
        }
        else if (action.equalsIgnoreCase("Alarms by Timespan Request") && alarmobject.getIsmWeekendAlarms()) {
            // Collects alarms flagged for Saturday or Sunday. Unlike the other query branches,
            // entries are left unset rather than set to null when none match, and a missing cursor
            // returns null instead of an AlarmInfoData.
            AlarmInfoData alaInfo = new AlarmInfoData();
            alaInfo.setActionName(action);

            Cursor cur = VoiceServicePlatformApp.getAppContext().getContentResolver()
                    .query(ALARM_URI, ALARM_PROJECTION, null, null, ALARM_ALARMTIME);

            if (cur == null) {
                return null;
            }

            ArrayList<Alarm> alarms = new ArrayList<Alarm>();

            while (cur.moveToNext()){
                Alarm alarm = getAlarm(cur);
                int daymask = getDayMask(cur.getInt(cur.getColumnIndexOrThrow(ALARM_REPEATTYPE)));
                // The mask's hex digits are reversed so that Saturday, the lowest nibble, sits at
                // index 0 and Sunday, the seventh nibble, at index 6. Saturday only (0x1) gives
                // "1" with a 1 at 0; Sunday only gives "0000001" with the last 1 at 6; Monday only
                // gives "000001" with the last 1 at 5 and is skipped.
                StringBuffer dayMaskHex = new StringBuffer(Integer.toHexString(daymask)).reverse();
                boolean doesSaturdayAlarmExist = dayMaskHex.indexOf("1") == 0 ? true : false;
                boolean doesSundayAlarmExist = dayMaskHex.lastIndexOf("1") == 6 ? true : false;

                if (!doesSaturdayAlarmExist && !doesSundayAlarmExist) {
                    continue;
                }

                alarms.add(alarm);
            }

            cur.close();

            if(alarms.size()>0)
                alaInfo.setEntries(alarms);

            return alaInfo;
            }

        else if (action.equalsIgnoreCase("Missed Alarms Request")) {
            // Missed alarms are the rows whose alerttime is -1, as gathered by getMissedAlarms.
            AlarmInfoData alaInfo = new AlarmInfoData();
            alaInfo.setActionName(action);
            alaInfo.setEntries(getMissedAlarms(VoiceServicePlatformApp.getAppContext()));
            return alaInfo;
        } else if (action.equalsIgnoreCase("Next Alarm Request")) {
            // getNextAlarm finds the row, which is then fetched again through getAlarms with an id
            // criterion so the entries list has the same form as other query results.
            Alarm alarmobj = getNextAlarm();
            if (alarmobj != null) {
                int alarm_id = alarmobj.getId();
                AlarmInfoData alaInfo = new AlarmInfoData();
                alaInfo.setActionName(action);
                AlarmQueryObject criteria = new AlarmQueryObject();
                criteria.setID(alarm_id);
                alaInfo.setEntries(getAlarms(VoiceServicePlatformApp.getAppContext(), criteria, null));

                return alaInfo;
            } else {
                AlarmInfoData alaInfo = new AlarmInfoData();
                alaInfo.setActionName(action);
                alaInfo.setEntries(null);
                return alaInfo;
            }

        } else if (action.equalsIgnoreCase("Turn Off Alarm")
                || action.equalsIgnoreCase("Alarms On Off Request")) {
            // An id is applied only when present; otherwise the new Alarm's own id is used for
            // both the provider update and the edit broadcast.
            Alarm mAlarm = new Alarm();

            if ((alarmobject.getId() != null) && !(alarmobject.getId().isEmpty())) {
                mAlarm.setId(Integer.parseInt(alarmobject.getId()));
            }

            turnOffAlarm(mAlarm, VoiceServicePlatformApp.getAppContext());
            // After the provider update, the edit broadcast names the same row id to the clock
            // app.
            Intent editIntent = new Intent(INTENT_EDIT_ALARM_ACTION);
            editIntent.putExtra("listitemId", mAlarm.getId());
            VoiceServicePlatformApp.getAppContext().sendBroadcast(editIntent);
            return null;
        } else if (action.equalsIgnoreCase("Turn On Alarm")
                || action.equalsIgnoreCase("Confirm Activate Alarm - Confirm")) {
            Alarm mAlarm = new Alarm();

            if ((alarmobject.getId() != null) && !(alarmobject.getId().isEmpty())) {
                mAlarm.setId(Integer.parseInt(alarmobject.getId()));
            }
            // Unlike the turn-off path, only the change broadcast from turnOnAlarm follows, with
            // no edit broadcast.
            turnOnAlarm(mAlarm, VoiceServicePlatformApp.getAppContext());
            return null;

        } else if (action.equalsIgnoreCase("Change Time Request")
                || action.equalsIgnoreCase("Check Alarm Time Request")) {

            AlarmInfoData alaInfo = new AlarmInfoData();
            alaInfo.setActionName(action);
            // Retrieve all alarms
            AlarmQueryObject criteria = new AlarmQueryObject();

            // Both actions filter by day and time only, with no name search.
            criteria.setDayMask(alarmobject.getDay());
            criteria.setTime(alarmobject.getTime());
            alaInfo.setEntries(getAlarms(VoiceServicePlatformApp.getAppContext(), criteria, null));

            return alaInfo;
        } else if (action.equalsIgnoreCase("Check Alarm Name Request")) {

            AlarmInfoData alaInfo = new AlarmInfoData();
            alaInfo.setActionName(action);

            AlarmQueryObject criteria = new AlarmQueryObject();
            // The name is passed to getAlarms as the search term, so it is matched with LIKE, or
            // by a two-character fragment for ko-KR.
            String where = alarmobject.getName();
            alaInfo.setEntries(getAlarms(VoiceServicePlatformApp.getAppContext(), criteria, where));
            return alaInfo;
        } else if (action.equalsIgnoreCase("All Alarms On")) {
            // Retrieve all alarms
            AlarmQueryObject criteria = new AlarmQueryObject();
            String where = null;
            ArrayList<Alarm> alarms = getAlarms(VoiceServicePlatformApp.getAppContext(), criteria, where);
            if (alarms != null) {
                // Each alarm gets its own provider update and change broadcast; this branch has no
                // return and ends at the final return null.
                for (Alarm alarmEntry : alarms) {
                    turnOnAlarm(alarmEntry, VoiceServicePlatformApp.getAppContext());
                }
            }

        } else if (action.equalsIgnoreCase("All Alarms Off")) {
            // Retrieve all alarms
            AlarmQueryObject criteria = new AlarmQueryObject();
            String where = null;
            ArrayList<Alarm> alarms = getAlarms(VoiceServicePlatformApp.getAppContext(), criteria, where);
            if (alarms != null) {
                // Same pattern as deleting all: one Intent is reused, with its listitemId replaced
                // before each edit broadcast.
                Intent intent = new Intent(INTENT_EDIT_ALARM_ACTION);
                for (Alarm alarmEntry : alarms) {
                    turnOffAlarm(alarmEntry, VoiceServicePlatformApp.getAppContext());
                    intent.putExtra("listitemId", alarmEntry.getId());
                    VoiceServicePlatformApp.getAppContext().sendBroadcast(intent);
                }
            }
            return null;
        } else if (action.equalsIgnoreCase("Delete Alarm - Confirmed")) {
            // With no id nothing is deleted, and the method ends at the final return null.
            if ((alarmobject.getId() != null) && !(alarmobject.getId().isEmpty())) {
                Alarm alarm = new Alarm();

                if ((alarmobject.getId() != null) && !(alarmobject.getId().isEmpty())) {
                    alarm.setId(Integer.parseInt(alarmobject.getId()));
                }
                deleteAlarm(alarm, VoiceServicePlatformApp.getAppContext());
                Intent intent = new Intent(INTENT_DELETE_ALARM_ACTION);
                intent.putExtra("listitemId", alarm.getId());
                VoiceServicePlatformApp.getAppContext().sendBroadcast(intent);
                return null;
            }
        } else if (action.equalsIgnoreCase("Alarms AM PM Request")) {
            AlarmInfoData alaInfo = new AlarmInfoData();
            alaInfo.setActionName(action);
            // Resolved like Alarms Request without the notification path: an ambiguous AM/PM time
            // first, otherwise the day, time and name filters.
            if (alarmobject.getAmpmambiguous() == 1) {
                alaInfo.setEntries(getAlarmsForAMPM(VoiceServicePlatformApp.getAppContext(), alarmobject.getTime(), alarmobject));
                return alaInfo;
            } else {

                // Retrieve all alarms
                AlarmQueryObject criteria = new AlarmQueryObject();
                String where = null;

                if (alarmobject.getDay() != null && !alarmobject.getDay().equalsIgnoreCase("")) {
                    criteria.setDayMask(alarmobject.getDay());
                }

                if (alarmobject.getTime() != null && !alarmobject.getTime().equalsIgnoreCase("")) {
                    criteria.setTime(alarmobject.getTime());
                }
                if (alarmobject.getName() != null && !alarmobject.getName().equalsIgnoreCase("")) {
                    where = alarmobject.getName();
                }
                alaInfo.setEntries(getAlarms(VoiceServicePlatformApp.getAppContext(), criteria, where));
                return alaInfo;
            }
        } else if (action.equalsIgnoreCase("Alarms Status Request")) {
            AlarmInfoData alaInfo = new AlarmInfoData();
            alaInfo.setActionName(action);
            // The status code from getAllAlarmsStatus is 0 for none, 1 for all on, 2 for all off
            // and 3 for mixed.
            alaInfo.setAllAlarmStatus(getAllAlarmsStatus(VoiceServicePlatformApp.getAppContext()));
            return alaInfo;
        }
        return null;
    }

    /**
     * Builds a LIKE selection from at most the first two characters of the longest word. Example:
     * "morning run" gives "morning", then "mo", so the selection is name like '%mo%'. Quotes in
     * the fragment are doubled, as in getAlarms.
     */
    private String getPartialSearchTermQuery(String searchTerm) {
        String searchTermProjection = ALARM_NAME + " like ";
        String str = longestWord(searchTerm);
        if (str.length() > 2) {
            str = str.substring(0, 2);
        }

        return searchTermProjection + "'%" + str.replace("'", "''") + "%'";
    }

    /**
     * Returns the longest space-separated word, recursing on the text after the first space. On a
     * tie the earlier word is kept, because stringcompare prefers st1 unless st2 is strictly
     * longer. A string with no space is returned whole.
     */
    private String longestWord(String sentence) {
        int i = sentence.indexOf(' ');
        if (i != -1) {
            String first = sentence.substring(0, i);
            first = first.trim();
            String rest = sentence.substring(i); // from space to end
            rest = rest.trim();
            String longest = stringcompare(first, longestWord(rest));
            sentence = longest;
        }
        return sentence;
    }

    private String stringcompare(String st1, String st2) {
        String longerString = st1;
        if (st1.length() < st2.length()) {
            longerString = st2;

        }
        return longerString;
    }

    /**
     * Returns each alarm whose alerttime is -1, in provider order since no sort is given; returns
     * null when there is no cursor or no such row.
     */
    private ArrayList<Alarm> getMissedAlarms(Context context) {
        // Retrieve all alarms
        Cursor cur = context.getContentResolver().query(ALARM_URI, ALARM_PROJECTION, null, null, null);

        ArrayList<Alarm> alarms = null;
        if (cur == null) {
            return null;
        } else {
            alarms = new ArrayList<Alarm>();
        }

        // Iterate through all alarms
        while (cur.moveToNext()) {
            Alarm alarm = getAlarm(cur);
            Long alertTime = cur.getLong(cur.getColumnIndexOrThrow(ALARM_ALERTTIME));
            if (alertTime == -1) {
                alarms.add(alarm);
            }
        }
        cur.close();

        if (alarms.isEmpty()) {
            alarms = null;
        }
        return alarms;

    }

    /**
     * The generic NativeDataHandler operations have empty bodies here; alarm work goes through
     * dataActionExecutor.
     */
    @Override
    public void saveData() {

    }

    @Override
    public Object retrieveData() {
        return null;
    }

    @Override
    public void updateData() {

    }

    @Override
    public void deleteData() {

    }

    @Override
    public void launchApp() {
    }

    /**
     * Fills the result only for the alert-alarm action; a null intent or any other action gets an
     * empty AlarmInfoData with no action name. A non-null intent with a null action throws.
     */
    @Override
    public Object retrieveDataForNotification(Intent intent) {
        AlarmInfoData mAlarmInfoData = new AlarmInfoData();

        if (intent != null) {
            if (intent.getAction().equalsIgnoreCase(NotificationDataConstants.ACTION_INTENT_ALERT_ALARM)) {
                String day = "Mon";
                String time = "600";
                String name = "Wake Up";
                mAlarmInfoData = checkIfAlarmExists(day, time, name);
                mAlarmInfoData.setActionName(NotificationDataConstants.ACTION_ALARM_NOTIFICATION);

            }
        }
        return mAlarmInfoData;

    }

    /**
     * Wraps in a new AlarmInfoData whatever getAlarms yields for a fresh AlarmQueryObject with no
     * name search; the caller sets the action name.
     */
    private AlarmInfoData checkIfAlarmExists(String day, String time, String name) {
        AlarmInfoData mAlarmInfoData = new AlarmInfoData();

        // Retrieve all alarms
        AlarmQueryObject criteria = new AlarmQueryObject();
        mAlarmInfoData.setEntries(getAlarms(VoiceServicePlatformApp.getAppContext(), criteria, null));

        return mAlarmInfoData;
    }

    /**
     * Looks for a calendar instance that covers alarmTime, either strictly inside it or starting
     * exactly at it, with instances expanded only within one week on each side. Only the first
     * returned row is considered, because the loop breaks after it. That row yields EventData with
     * its begin and end only if it passes the organizer, access-level and account-name checks;
     * otherwise the result is null.
     */
    private CalendarData.EventData checkMeetingOverlap(long alarmTime) {
        String whereClause = "deleted" + " = 0  AND ((" + alarmTime + " BETWEEN (begin + 1) AND (end - 1)) OR (begin = "
                + alarmTime + "))";

        String[] projection = { CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
                CalendarContract.Events.ORGANIZER, CalendarContract.Events.ACCESS_LEVEL,
                CalendarContract.Events.ACCOUNT_NAME };
        Cursor eventCursor = null;
        CalendarData.EventData eventData = null;
        long mStartMillis = (alarmTime - 604800000L); // Minus 1 week
        try {
            long mEndMillis = (alarmTime + 604800000L); // Plus 1 week
            try {
                Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                ContentUris.appendId(builder, mStartMillis);
                ContentUris.appendId(builder, mEndMillis);
                Uri uri = builder.build();
                eventCursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                        .query(uri, projection, whereClause, null, null);

                if (eventCursor != null) {
                    while (eventCursor.moveToNext()) {
                        if (eventCursor.getCount() > 0) {
                            // Columns are read by their position in projection: 0 begin, 1 end, 2
                            // organizer, 3 access level, 4 account name.
                            Long startDateTime = Long.parseLong(eventCursor.getString(0));
                            Long endDateTime = Long.parseLong(eventCursor.getString(1));
                            int accessLevel = eventCursor.getInt(3);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(startDateTime);

                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.setTimeInMillis(endDateTime);
                            if (!eventCursor.getString(2).contains("holiday@group.v.calendar.google.com")
                                    && accessLevel != 3
                                    && !eventCursor.getString(4).equalsIgnoreCase("local")) {
                                eventData = new CalendarData.EventData(calendar.getTime(),
                                        calendar1.getTime(), null, null, null, null, null,
                                        null, null, null, null, null, null, null, null);
                            }
                            break;
                        }
                    }
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
        return eventData;
    }

    /**
     * Returns the epoch millis of a weekday and kk:mm time in this week or the next. If the time
     * does not parse, the current hour and minute are used. The week moves forward when the
     * target's day of month is earlier than today's, or on the same day when the hour plus 12 is
     * still before the current hour, or equal to it with an earlier minute.
     */
    private Long getTimeStamp(String dayTTS, String time1) {
        int day1 = getDayFromWeekDay(dayTTS);

        // kk reads hours 1 to 24, so a parsed 24:00 comes out as hour 0.
        SimpleDateFormat df = new SimpleDateFormat("kk:mm");
        Date d1 = null;

        try {
            d1 = df.parse(time1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar c1 = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        if (d1 != null) {
            c.setTime(d1);
            c1.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
            c1.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        cal.set(Calendar.WEEK_OF_YEAR, cal.get(Calendar.WEEK_OF_YEAR));
        cal.set(Calendar.DAY_OF_WEEK, day1);
        cal.set(Calendar.HOUR_OF_DAY, c1.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, c1.get(Calendar.MINUTE));
        cal.set(Calendar.SECOND, 0);

        // Characters 8 to 10 of a yyyy-MM-dd HH:mm:ss string are the two-digit day of month, which
        // the checks below compare.
        String timestamp = sdf.format(cal.getTime());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal1 = Calendar.getInstance();
        String timestamp1 = dateFormat.format(cal1.getTime());

        // alarm day of month earlier than the current one
        if (Integer.parseInt(timestamp.substring(8, 10)) < Integer.parseInt(timestamp1.substring(8, 10))) {
            cal.set(Calendar.WEEK_OF_YEAR, cal.get(Calendar.WEEK_OF_YEAR) + 1);
        }
        // Same day but the hour, even shifted by 12, is before the current hour
        else if ((((c1.get(Calendar.HOUR_OF_DAY) + 12) < (cal1.get(Calendar.HOUR_OF_DAY)))
                && (Integer.parseInt(timestamp.substring(8, 10)) == Integer.parseInt(timestamp1.substring(8, 10))))) {

            // Example: at Wednesday 20:10, Wednesday 07:00 gives 7 + 12 = 19 < 20, so the result
            // moves to next Wednesday; Wednesday 08:05 moves by the check below, since 8 + 12 = 20
            // and 5 < 10.
            cal.set(Calendar.WEEK_OF_YEAR, cal.get(Calendar.WEEK_OF_YEAR) + 1);
        }

        // When time is current time and minutes less then current time and
        // move
        // next week
        else if (((c1.get(Calendar.MINUTE) < cal1.get(Calendar.MINUTE))
                && (Integer.parseInt(timestamp.substring(8, 10)) == Integer.parseInt(timestamp1.substring(8, 10))) && (c1
                .get(Calendar.HOUR_OF_DAY) + 12) == cal1.get(Calendar.HOUR_OF_DAY))) {
            cal.set(Calendar.WEEK_OF_YEAR, cal.get(Calendar.WEEK_OF_YEAR) + 1);
        }
        return cal.getTimeInMillis();

    }

    /**
     * Accepts only full English weekday names, ignoring case; anything else gives -1.
     */
    private int getDayFromWeekDay(String dayTTS) {
        int day = -1;

        if (dayTTS.equalsIgnoreCase("Sunday")) {
            day = Calendar.SUNDAY;
        } else if (dayTTS.equalsIgnoreCase("Monday")) {
            day = Calendar.MONDAY;
        } else if (dayTTS.equalsIgnoreCase("Tuesday")) {
            day = Calendar.TUESDAY;
        } else if (dayTTS.equalsIgnoreCase("Wednesday")) {
            day = Calendar.WEDNESDAY;
        } else if (dayTTS.equalsIgnoreCase("Thursday")) {
            day = Calendar.THURSDAY;
        } else if (dayTTS.equalsIgnoreCase("Friday")) {
            day = Calendar.FRIDAY;
        } else if (dayTTS.equalsIgnoreCase("Saturday")) {
            day = Calendar.SATURDAY;
        }

        return day;
    }

    /**
     * Runs two queries, one for active rows and one for inactive rows, and counts how many of them
     * return rows. The result is 0 for no alarms, 1 when only active rows exist, 2 when only
     * inactive rows exist and 3 when both exist. hasOnes matters only when exactly one query
     * returned rows.
     */
    private int getAllAlarmsStatus (Context c) {
        Cursor alarmCursor = null;
        int returnStatusCounter = 0;
        boolean hasOnes = false;
        try {
            // Only whether any row comes back is used; the projected column itself is never read.
            alarmCursor = c.getContentResolver().query(ALARM_URI, new String[] { ALARM_ACTIVE },
                    ALARM_ACTIVE + " = 1", null, ALARM_ALARMTIME + " ASC");

            if (alarmCursor != null && alarmCursor.getCount() > 0 && alarmCursor.moveToFirst()) {
                returnStatusCounter++;
                hasOnes = true;
            }
            // The first cursor is closed here because alarmCursor is reassigned below; the finally
            // block closes only the second cursor.
            if (alarmCursor != null) {
                alarmCursor.close();
            }

            alarmCursor = c.getContentResolver().query(ALARM_URI, new String[] { ALARM_ACTIVE },
                    ALARM_ACTIVE + " = 0", null, ALARM_ALARMTIME + " ASC");

            if (alarmCursor != null && alarmCursor.getCount() > 0 && alarmCursor.moveToFirst()) {
                returnStatusCounter++;
                hasOnes = false;
            }
        } finally {
            if (alarmCursor != null) {
                alarmCursor.close();
            }
        }

        if (returnStatusCounter == 1) {
            if (hasOnes) {
                returnStatusCounter = 1; // all turned on:
            } else {
                returnStatusCounter = 2; // all turned off
            }
        } else if (returnStatusCounter == 2) {
            returnStatusCounter = 3; // turned on and off
        }

        return returnStatusCounter;
    }
}
