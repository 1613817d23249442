/*
 * Holds one page of calendar query results: a CalendarData wraps copies of EventData and TaskData
 * lists, along with an action, an action type, a type, a page index and a total count. EventData
 * turns loose day, month, year and 24-hour time strings into start and end Date values, and turns
 * epoch times back into those strings. Its first constructor depends on a fixed order of helper
 * calls: build the combined date text, parse the start, derive the end from the duration, format
 * the 12-hour time, and finally replace the month with a display name. TaskData keeps its due and
 * reminder parts as plain strings and offers the same epoch helpers.
 */
package com.samsung.voiceserviceplatform.database;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarData {

    /**
     * Both lists start out empty, so when the constructor receives null the getters return an
     * empty list instead of null.
     */
    private ArrayList<TaskData> taskList = new ArrayList<TaskData>();
    private ArrayList<EventData> eventList = new ArrayList<EventData>();
    private String action;
    private String actionType;
    private String type;
    /**
     * Page position and overall result count come from the caller; nothing here checks them
     * against the sizes of the lists.
     */
    private int currentIndex;
    private int totalCount;

    /**
     * A non-null list is shallow-copied with ArrayList.clone. Adding or removing entries in the
     * caller's list later does not change this object, but the element objects are still shared,
     * so changing one element is visible from both sides.
     */
    public CalendarData(String actionName, String actionType, String type, ArrayList<EventData> eventList, ArrayList<TaskData> taskList, int currentPageIndex, int count) {
        action = actionName;
        this.actionType = actionType;
        this.type = type;
        this.currentIndex = currentPageIndex;
        this.totalCount = count;
        if (eventList != null) {
            this.eventList = (ArrayList<EventData>) eventList.clone();
        }
        if (taskList != null) {
            this.taskList = (ArrayList<TaskData>) taskList.clone();
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionType() {
        return actionType;
    }

    public String getType() {
        return type;
    }

    /**
     * The internal list itself is returned, so changes made through it change this object.
     */
    public ArrayList<EventData> getEventList() {
        return eventList;
    }

    public ArrayList<TaskData> getTaskList() {
        return taskList;
    }

    /**
     * Pairs a contact id with a display name for one entry of an event's participant list.
     */
    public static class EventContactData {

        private String id;
        private String name;

        public EventContactData(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class EventData {

        private String day;
        private String month;
        private String monthNum;
        private String time12;
        private String time24;
        private String location;
        private String year;
        private String duration;
        private String endTime;
        private String endDay;
        private String endMonth;
        private String endYear;
        /**
         * Kept as text; the first constructor stores "0" when no value is given.
         */
        private String ampmAmbiguous;
        private String organizer;
        /**
         * Holds the organizerID argument of either constructor, while organizer holds the name.
         */
        private String isOrganizer;
        private String subject;
        private String id;
        /**
         * Combined text in the form "day-month-year HH:mm", built by setCompleteDay and read by
         * setStartDateTime; setDateAndTime later overwrites it with the "dd-MM-yyyy" part only.
         */
        private String completeDate;
        private Date startDateTime;
        private Date endDateTime;
        private String category;
        private String participantType;
        private String hasParticipant;
        private String recurrenceOrdinals;
        private String recurrenceMonthList;
        private String recurrenceOnOff;
        private String recurrenceWeekDayList;

        public ArrayList<EventContactData> getContactList() {
            return eventContactList;
        }

        /**
         * Stores the reference as given, with no copy, so later changes to the caller's list show
         * up here.
         */
        public final void setContactList(ArrayList<EventContactData> contactList) {
            this.eventContactList = contactList;
        }


        private ArrayList<EventContactData> eventContactList;

        /**
         * Builds an event from separate text parts. Only the start parts feed startDateTime;
         * endMonth, endDay, endYear and endTime are stored for the getters, but endDateTime is
         * always derived from the start and the duration.
         */
        public EventData(String startMonth, String startDay, String startYear, String startTime, String endMonth, String endDay, String endYear, String endTime,
                String duration, String ampmAmbiguous, String location, String organizerID,
                String organizerName, String subject, String id, ArrayList<EventContactData> contactList, String category, String participantType, String hasParticipant, String recurrenceOrdinals, String recurrenceMonthList, String recurrenceOnOff, String recurrenceWeekDayList) {
            this.month = startMonth;
            this.day = startDay;
            this.location = location;
            this.year = startYear;
            this.endDay = endDay;
            this.endMonth = endMonth;
            this.endYear = endYear;
            this.duration = duration;
            this.isOrganizer = organizerID;
            this.endTime = endTime;
            this.time24 = startTime;
            // A missing flag becomes "0". The recurrence fields below fall back to empty strings
            // in the same way, so their getters return "" rather than null.
            this.ampmAmbiguous = (ampmAmbiguous == null) ? "0" : ampmAmbiguous;
            setContactList(contactList);
            this.organizer = organizerName;
            // monthNum takes the raw month value before any conversion; setMonth later replaces
            // only month with the display name, and monthNum stays as it was passed in.
            this.monthNum = month;
            this.subject = subject;
            this.id = id;
            this.category = category;
            this.participantType = participantType;
            this.hasParticipant = hasParticipant;
            this.recurrenceMonthList = (recurrenceMonthList == null) ? "" : recurrenceMonthList;
            this.recurrenceOnOff = (recurrenceOnOff == null) ? "" : recurrenceOnOff;
            this.recurrenceOrdinals = (recurrenceOrdinals == null) ? "" : recurrenceOrdinals;
            this.recurrenceWeekDayList = (recurrenceWeekDayList == null) ? "" : recurrenceWeekDayList;
            // The order matters. setCompleteDay needs month still in its raw form,
            // setStartDateTime reads completeDate, setEndDateTime and setTime12 read
            // startDateTime, and setMonth runs last because it overwrites month.
            setCompleteDay();
            setStartDateTime();
            setEndDateTime();
            setTime12();
            setMonth();

        }

        /**
         * Takes ready-made Date values, so day, month, monthNum, year, time12, time24 and
         * completeDate stay null until setDateAndTime is called. With a null duration, both dates
         * are kept exactly as passed.
         */
        public EventData(Date startDateTime, Date endDateTime, String duration, String location, String organizerName, String organizerID, String subject, String id, String category,
                         String hasParticipant, String recurrenceOrdinals, String recurrenceMonthList, String recurrenceOnOff, String recurrenceWeekDayList, ArrayList<EventContactData> eventContactData) {
            this.startDateTime = startDateTime;
            this.endDateTime = endDateTime;
            this.duration = duration;
            this.location = location;
            this.organizer = organizerName;
            this.isOrganizer = organizerID;
            this.category = category;
            this.subject = subject;
            this.id = id;
            this.hasParticipant = hasParticipant;
            this.recurrenceMonthList = (recurrenceMonthList == null) ? "" : recurrenceMonthList;
            this.recurrenceOnOff = (recurrenceOnOff == null) ? "" : recurrenceOnOff;
            this.recurrenceOrdinals = (recurrenceOrdinals == null) ? "" : recurrenceOrdinals;
            this.recurrenceWeekDayList = (recurrenceWeekDayList == null) ? "" : recurrenceWeekDayList;
            // When a duration is given, the endDateTime that was passed in is replaced by start
            // plus duration, and setDuration then rewrites duration in the day, hour and minute
            // form. For example, "P1D" gives an end 24 hours later and a duration of "0y, 0.0m,
            // 1d, 0h, 0m, 0s".
            if (duration != null) {
                setEndDateTime();
                setDuration();
            }
            setContactList(eventContactData);
        }

        public void setTime24(String time) {
            this.time24 = time;
        }

        /**
         * Uses the pattern "hh:mm a" in the default zone and locale; a start at 14:30 becomes
         * "02:30 PM" in an English locale. time12 is left as it is when no start has been parsed.
         */
        private final void setTime12() {
            if (startDateTime != null) {
                SimpleDateFormat timeSDF = new SimpleDateFormat("hh:mm a");
                this.time12 = timeSDF.format(startDateTime);
            }
        }

        /**
         * Replaces month with entry monthNum − 1 of the months string-array resource, so monthNum
         * "3" picks months[2]. This needs the application context. A null or empty monthNum skips
         * the lookup, numbers outside 1–12 leave month unchanged, and parseInt throws
         * NumberFormatException for text that is not digits, which is not caught here.
         */
        private final void setMonth() {
            if (monthNum != null && !monthNum.isEmpty()) {
                String[] months = VoiceServicePlatformApp.getAppContext().getResources().getStringArray(R.array.months);
                switch (Integer.parseInt(monthNum)) {
                    case 1:
                        month = months[0];
                        break;
                    case 2:
                        month = months[1];
                        break;
                    case 3:
                        month = months[2];
                        break;
                    case 4:
                        month = months[3];
                        break;
                    case 5:
                        month = months[4];
                        break;
                    case 6:
                        month = months[5];
                        break;
                    case 7:
                        month = months[6];
                        break;
                    case 8:
                        month = months[7];
                        break;
                    case 9:
                        month = months[8];
                        break;
                    case 10:
                        month = months[9];
                        break;
                    case 11:
                        month = months[10];
                        break;
                    case 12:
                        month = months[11];
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Parses completeDate into startDateTime. An empty day clears the start, while an empty
         * completeDate keeps whatever start is already set. For example, "05-03-yyyy 14:30" with a
         * four-digit year has a two-character second field, so the date part is parsed with
         * "dd-MM-yyyy" to midnight, then set to 14:30:00 in the default zone.
         */
        public final void setStartDateTime() {
            if ((day == null || day.trim().length() == 0)) {
                startDateTime = null;
                return;
            }
            if (completeDate == null || completeDate.trim().length() == 0) {
                return;
            }
            SimpleDateFormat simpleDate;
            String[] temp = completeDate.split("-");

            // A second field longer than two characters is taken as a month name and parsed with
            // "MMM"; otherwise it is a month number parsed with "MM".
            if (temp[1].length() > 2) {
                simpleDate = new SimpleDateFormat("dd-MMM-yyyy");
            } else {
                simpleDate = new SimpleDateFormat("dd-MM-yyyy");
            }
            try {
                // A " HH:mm" part must follow the space. Only ParseException is caught, so a
                // missing time part or a time that is not digits ends this call with an unchecked
                // exception.
                String[] completeDateTime = completeDate.split(" ");
                startDateTime = simpleDate.parse(completeDateTime[0]);
                String[] completeHours = completeDateTime[1].split(":");
                Calendar cal = Calendar.getInstance();
                cal.setTime(startDateTime);
                // HOUR_OF_DAY takes values 0–23, so the stored time is read as 24-hour time;
                // because Calendar is lenient by default, a larger value rolls over into the next
                // day.
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(completeHours[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(completeHours[1]));
                // Seconds are cleared; milliseconds are already zero because the date-only parse
                // gives midnight.
                cal.set(Calendar.SECOND, 0);
                startDateTime = new Date(cal.getTimeInMillis());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * Derives endDateTime from startDateTime and duration, trying the forms in this order:
         * empty gives one hour; "P1D" in any case gives 24 hours; "P<digits>S" gives that many
         * seconds; "<n> h" gives n hours; anything else goes to convertAndSetTime.
         */
        public final void setEndDateTime() {
            // Without a start, the end is one hour from the current time.
            if (startDateTime == null) {
                this.endDateTime = convertAndSetTime(new Date(System.currentTimeMillis()), "0y, 0.0m, 0d, 1h, 0m, 0s");
                return;
            }
            if (duration == null || duration.isEmpty()) {
                // Default end time is the start time plus one hour
                endDateTime = convertAndSetTime(startDateTime, "0y, 0.0m, 0d, 1h, 0m, 0s");
            } else if (duration.equalsIgnoreCase("P1D")) {
                // Exactly 86,400,000 ms is added to the start.
                endDateTime = new Date(startDateTime.getTime() + 24 * 60 * 60 * 1000);
            } else if (duration.startsWith("P") && duration.endsWith("S")) {
                // For example, "P5400S" gives dur "5400", which adds 5,400,000 ms and ends 90
                // minutes after the start. A body that is not all digits, such as "1H30" from
                // "P1H30S", falls back to one hour.
                String dur = duration.substring(1, duration.lastIndexOf("S"));
                if (dur.matches("[0-9]+")) {
                    // The 1000L literal makes the multiplication use long arithmetic.
                    endDateTime = new Date(startDateTime.getTime() + Integer.parseInt(dur) * 1000L);
                } else {
                    endDateTime = convertAndSetTime(startDateTime, "0y, 0.0m, 0d, 1h, 0m, 0s");
                }
            } else if (duration.endsWith(" h")) {
                // Strips the trailing " h", so "3 h" gives 3 hours, or 10,800,000 ms. parseInt
                // throws on text that is not an integer, such as "1.5 h".
                String dur = duration.substring(0, duration.length() - 2);
                int hour = Integer.parseInt(dur);
                long interval = 60 * 60 * 1000 * hour;
                Date armTime = new Date(startDateTime.getTime() + interval);
                endDateTime = armTime;
            } else {
                // Any other text is read as the comma-separated "y, m, d, h, m, s" form; text with
                // no comma is replaced by one hour.
                endDateTime = convertAndSetTime(startDateTime, duration);
            }
        }

        public String getParticipantType() {
            return participantType;
        }

        public void setParticipantType(String participantType) {
            this.participantType = participantType;
        }

        public String getSubject() {
            return subject;
        }

        public String getId() {
            return id;
        }

        public Date getStartDateTime() {
            return startDateTime;
        }

        public Date getEndDateTime() {
            return endDateTime;
        }

        public String getOrganizer() {
            return organizer;
        }

        public void setOrganizer(String organizerName) {
            this.organizer = organizerName;
        }

        public String getLocation() {
            return location;
        }

        public String getTime12() {
            return time12;
        }

        public String getMonthNum() {
            return monthNum;
        }

        public String getMonth() {
            return month;
        }

        public String getDay() {
            return day;
        }

        public String getYear() {
            return year;
        }

        public String getEndDay() {
            return endDay;
        }

        public String getEndMonth() {
            return endMonth;
        }

        public String getEndYear() {
            return endYear;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getDuration() {
            return duration;
        }

        public String getAmPmAmbiguous() {
            return ampmAmbiguous;
        }

        public String getisOrganizer() {
            return isOrganizer;
        }

        public String getTime24() {
            return time24;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getHasParticipant() {
            return hasParticipant;
        }

        public void setHasParticipant(String hasParticipant) {
            this.hasParticipant = hasParticipant;
        }

        public String getRecurrenceOrdinals() {
            return recurrenceOrdinals;
        }

        public void setRecurrenceOrdinals(String recurrenceOrdinals) {
            this.recurrenceOrdinals = recurrenceOrdinals;
        }

        public String getRecurrenceMonthList() {
            return recurrenceMonthList;
        }

        public void setRecurrenceMonthList(String recurrenceMonthList) {
            this.recurrenceMonthList = recurrenceMonthList;
        }

        public String getRecurrenceOnOff() {
            return recurrenceOnOff;
        }

        public void setRecurrenceOnOff(String recurrenceOnOff) {
            this.recurrenceOnOff = recurrenceOnOff;
        }

        public String getRecurrenceWeekDayList() {
            return recurrenceWeekDayList;
        }

        public void setRecurrenceWeekDayList(String recurrenceWeekDayList) {
            this.recurrenceWeekDayList = recurrenceWeekDayList;
        }

        /**
         * Builds completeDate only when day, month, year and time24 are all non-null and
         * non-empty. The monthNum check runs second and wins when both pass. In the first
         * constructor the two are equal at this point, but after setMonth, month holds the display
         * name and monthNum the number, so the numeric form is kept.
         */
        public final void setCompleteDay() {
            if (day != null && month != null && year != null && time24 != null) {
                if (!day.isEmpty() && !month.isEmpty() && !year.isEmpty() && !time24.isEmpty()) {
                    this.completeDate = day.trim() + "-" + month.trim() + "-" + year.trim() + " " + time24.trim();
                }
                if (!day.isEmpty() && !monthNum.isEmpty() && !year.isEmpty() && !time24.isEmpty()) {
                    this.completeDate = day.trim() + "-" + monthNum.trim() + "-" + year.trim() + " " + time24.trim();
                }
            }
        }

        /**
         * Uses its arguments, not the fields. It parses "day-month-year" as "dd-MM-yyyy" in the
         * default zone, sets the clock from time24 (midnight when null or empty) with seconds
         * cleared, and returns milliseconds since the epoch, or -1 when the date fails to parse.
         * The parser is lenient by default, so day "32" rolls into the next month instead of
         * failing.
         */
        public long getEpochTime(String day, String month, String year, String time24) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            long epochTime = -1;
            try {
                Date date = sdf.parse(new StringBuilder().append(day).append("-").append(month).append("-").append(year).toString());

                // Splitting on ':' must give at least two parts; a time without a colon throws
                // ArrayIndexOutOfBoundsException, which is not caught.
                String[] time = (time24 == null || time24.isEmpty()) ? "00:00".split(":") : time24.split(":");

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(date.getTime());
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                cal.set(Calendar.SECOND, 0);
                epochTime = cal.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return epochTime;
        }

        /**
         * Same steps as getEpochTime, except that a missing time defaults to 09:00 instead of
         * midnight.
         */
        public long getFreeEpochTime(String day, String month, String year, String time24) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            long epochTime = -1;
            try {
                Date date = sdf.parse(new StringBuilder().append(day).append("-").append(month).append("-").append(year).toString());

                String[] time = (time24 == null || time24.isEmpty()) ? "09:00".split(":") : time24.split(":");

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(date.getTime());
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                cal.set(Calendar.SECOND, 0);
                epochTime = cal.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return epochTime;
        }

        /**
         * Reverses getEpochTime: it formats the instant in the default zone into time12, time24
         * and completeDate, then splits the date into day, monthNum and year and refreshes month.
         * The resulting completeDate has no " HH:mm" part, and startDateTime and endDateTime are
         * not changed. For example, an instant at 14:05 local time gives time24 "14:05" and time12
         * "02:05 PM" in an English locale.
         */
        public void setDateAndTime(long epochTime) {

            Date date = new Date(epochTime);

            SimpleDateFormat timeSDF12 = new SimpleDateFormat("hh:mm a");
            SimpleDateFormat timeSDF24 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat dayMonthYearSDF = new SimpleDateFormat("dd-MM-yyyy");

            // All three formatters are pinned to the same default zone that Calendar.getInstance
            // uses in getEpochTime, so a round trip gives back the same clock time.
            timeSDF12.setTimeZone(TimeZone.getDefault());
            timeSDF24.setTimeZone(TimeZone.getDefault());
            dayMonthYearSDF.setTimeZone(TimeZone.getDefault());

            time12 = timeSDF12.format(date);
            time24 = timeSDF24.format(date);
            completeDate = dayMonthYearSDF.format(date);

            setDayMonthYear(completeDate);

        }

        /**
         * Expects "dd-MM-yyyy", split on '-' into three parts; fewer parts throw
         * ArrayIndexOutOfBoundsException. The time fields and the Date fields are left as they
         * are.
         */
        public void setDayMonthYear(String completeDate) {
            String[] split = completeDate.split("-");
            this.day = split[0];
            this.monthNum = split[1];
            this.year = split[2];
            setMonth();
        }

        /**
         * Needs both dates to be non-null. For example, a gap of 93,780,000 ms gives 1 day, then
         * 26 hours mod 24 = 2, then 1563 minutes mod 60 = 3, so "0y, 0.0m, 1d, 2h, 3m, 0s".
         * Leftover seconds and milliseconds are dropped, and years and months are always written
         * as zero, so convertAndSetTime reads this back to the same minute.
         */
        public final void setDuration() {
            long startMilliSec = startDateTime.getTime();
            long endMilliSec = endDateTime.getTime();

            long timeDifInMilliSec = endMilliSec - startMilliSec;

            long timeDifDays = timeDifInMilliSec / (24 * 60 * 60 * 1000);
            long timeDifHours = timeDifInMilliSec / (60 * 60 * 1000) % 24;
            long timeDifMinutes = timeDifInMilliSec / (60 * 1000) % 60;
            duration = "0y, 0.0m, " + String.valueOf(timeDifDays) + "d, " + String.valueOf(timeDifHours) + "h, " + String.valueOf(timeDifMinutes) + "m, 0s";
        }

        // Duration format: "<y>y, <m>m, <d>d, <h>h, <m>m, <s>s"; only days, hours and minutes are used
        private Date convertAndSetTime(Date startTime, String duration) {
            String[] timeFields;

            // Without a comma, the whole duration is ignored and one hour is used. Only fields 2,
            // 3 and 4 (days, hours, minutes) are read, each as the digits before its unit letter.
            // For example, "0y, 0.0m, 2d, 3h, 15m, 0s" adds 172,800,000 + 10,800,000 + 900,000 =
            // 184,500,000 ms.
            if (duration.contains(",")) {
                timeFields = duration.split(",");
            } else {
                timeFields = "0y, 0.0m, 0d, 1h, 0m, 0s".split(",");
            }

            // Fewer than five comma-separated fields, or a field without its unit letter, throws
            // here; nothing is caught.
            int endDay = Integer.parseInt(timeFields[2].trim().substring(0, timeFields[2].trim().indexOf('d')));
            int endHour = Integer.parseInt(timeFields[3].trim().substring(0, timeFields[3].trim().indexOf('h')));
            int endMinutes = Integer.parseInt(timeFields[4].trim().substring(0, timeFields[4].trim().indexOf('m')));

            long interval = ((endHour) * (60 * 60 * 1000));
            // The "> 0" checks skip negative day and minute counts, but a negative hour count is
            // still applied and moves the end earlier.
            if (endDay > 0) {
                interval += endDay * 24L * 60 * 60 * 1000;
            }

            if (endMinutes > 0) {
                interval += (endMinutes) * (60 * 1000);
            }

            return new Date(startTime.getTime() + interval);
        }
    }

    /**
     * Holds a task's due, end-due and reminder parts as separate strings exactly as given; nothing
     * is parsed or derived when it is built.
     */
    public static class TaskData {

        private String dueDay;
        private String dueMonth;
        private String dueMonthNum;
        private String dueYear;
        private String priority;
        private String status;
        private String reminderDay;
        private String reminderMonth;
        private String reminderTime24;
        private String reminderMonthNum;
        private String reminderYear;
        private String reminderTime12;
        private String subject;
        private String id;
        private String category;
        private String endDueDay;
        private String endDueYear;
        private String endDueMonth;

        public TaskData(String dueMonth, String dueMonthNum, String dueDay, String dueYear,
                        String priority, String status,
                        String reminderDay, String reminderMonth, String reminderMonthNum, String reminderYear, String reminderTime12, String reminderTime24,
                        String subject, String id, String remindertime, String category, String endDueDay, String endDueYear, String endDueMonth) {
            this.dueMonth = dueMonth;
            this.dueMonthNum = dueMonthNum;
            this.dueDay = dueDay;
            this.dueYear = dueYear;
            this.priority = priority;
            this.status = status;
            this.reminderDay = reminderDay;
            this.reminderMonth = reminderMonth;
            this.reminderMonthNum = reminderMonthNum;
            this.reminderYear = reminderYear;
            this.reminderTime12 = reminderTime12;
            this.reminderTime24 = reminderTime24;
            this.subject = subject;
            this.id = id;
            // The remindertime argument, passed after id, fills reminderTime, which is kept apart
            // from reminderTime12 and reminderTime24.
            this.reminderTime = remindertime;
            this.category = category;
            this.endDueDay = endDueDay;
            this.endDueYear = endDueYear;
            this.endDueMonth = endDueMonth;
        }

        /**
         * Splits "dd-MM-yyyy" into dueDay, dueMonthNum and dueYear. dueMonth is not updated, so
         * the month name and number can disagree afterwards.
         */
        public void setDayMonthYear(String completeDate) {
            String[] split = completeDate.split("-");
            this.dueDay = split[0];
            this.dueMonthNum = split[1];
            this.dueYear = split[2];
        }

        public void setSubject(String taskname) {
            this.subject = taskname;
        }

        public void setId(String taskid) {
            this.id = taskid;
        }

        public String getSubject() {
            return subject;
        }

        public String getId() {
            return id;
        }

        public String getDueMonth() {
            return dueMonth;
        }

        public String getDueMonthNum() {
            return dueMonthNum;
        }

        public String getDueDay() {
            return dueDay;
        }

        public String getDueYear() {
            return dueYear;
        }

        public String getPriority() {
            return priority;
        }

        public String getStatus() {
            return status;
        }

        public String getReminderDay() {
            return reminderDay;
        }

        public String getReminderMonth() {
            return reminderMonth;
        }

        public String getReminderMonthNum() {
            return reminderMonthNum;
        }

        public String getReminderYear() {
            return reminderYear;
        }

        public String getReminderTime12() {
            return reminderTime12;
        }

        public String getReminderTime24() {
            return reminderTime24;
        }

        public void setDueMonth(String dueMonth) {
            this.dueMonth = dueMonth;
        }

        public void setDueMonthNum(String dueMonth) {
            this.dueMonthNum = dueMonth;
        }

        public void setDueDay(String dueDate) {
            this.dueDay = dueDate;
        }

        public void setDueYear(String dueYear) {
            this.dueYear = dueYear;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setReminderDay(String remainderDay) {
            this.reminderDay = remainderDay;
        }

        public void setReminderMonth(String remainderMonth) {
            this.reminderMonth = remainderMonth;
        }

        public void setReminderYear(String remainderYear) {
            this.reminderYear = remainderYear;
        }

        public void setReminderTime12(String remainderTime12) {
            this.reminderTime12 = remainderTime12;
        }

        public void setReminderTime24(String remainderTime24) {
            this.reminderTime24 = remainderTime24;
        }

        /**
         * Same conversion as the event version: parse the date, take the hour and minute from
         * time24 or use midnight, and return milliseconds, or -1 when the date fails to parse.
         */
        public long getEpochTime(String day, String month, String year, String time24) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            long epochTime = -1;
            try {
                Date date = sdf.parse(new StringBuilder().append(day).append("-").append(month).append("-").append(year).toString());

                String[] time = (time24 == null || time24.isEmpty()) ? "00:00".split(":") : time24.split(":");

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(date.getTime());
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                cal.set(Calendar.SECOND, 0);
                epochTime = cal.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return epochTime;
        }

        /**
         * Computes the same instant as getEpochTime but wraps it in a Date. When the date fails to
         * parse it returns new Date(-1), one millisecond before the epoch, rather than null.
         */
        public Date getDateObject(String day, String month, String year, String time24) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            long epochTime = -1;
            try {
                Date date = sdf.parse(new StringBuilder().append(day).append("-").append(month).append("-").append(year).toString());

                String[] time = (time24 == null || time24.isEmpty()) ? "00:00".split(":") : time24.split(":");

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(date.getTime());
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                cal.set(Calendar.SECOND, 0);
                epochTime = cal.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return new Date(epochTime);
        }

        private String reminderTime;

        public String getReminderTime() {
            return reminderTime;
        }

        public void setReminderTime(String reminderTime) {
            this.reminderTime = reminderTime;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getEndDueDay() {
            return endDueDay;
        }

        public void setEndDueDay(String endDueDay) {
            this.endDueDay = endDueDay;
        }

        public String getEndDueYear() {
            return endDueYear;
        }

        public void setEndDueYear(String endDueYear) {
            this.endDueYear = endDueYear;
        }

        public String getEndDueMonth() {
            return endDueMonth;
        }

        public void setEndDueMonth(String endDueMonth) {
            this.endDueMonth = endDueMonth;
        }
    }
}
