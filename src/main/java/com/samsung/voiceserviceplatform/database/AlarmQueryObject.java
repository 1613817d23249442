/*
 * Holds an optional set of alarm filters and tests alarms against them with matches. Each setter
 * stores a value and sets a matching showBy* field to a non-null empty string, which marks that
 * filter as switched on. Filters that were never set stay null and are skipped. matches ANDs
 * together the filters that are on, so a fresh object with no setters called matches every alarm.
 */
package com.samsung.voiceserviceplatform.database;

public final class AlarmQueryObject {

    private long endTime;
    private long startTime;
    private int time;
    private int mID;
    private long mDayMask;
    private String mActive;
    private String showByTime;
    private String showByDay;
    private String showByTimeSpan;
    private String showByStatus;
    private String showByID;

    public void setID(int ID){
        this.mID = ID;
        this.showByID = "";
    }

    public void setTime(String time) {
        // Strips the colons and parses the rest as a number, so "07:30" becomes "0730" and then
        // 730; it is later compared with the parsed alarm time.
        String temp = time.replace(":", "");
        this.time = Integer.parseInt(temp);
        this.showByTime = "";
    }

    public void setTimeAMPM(String time) {
        String[] temp = time.split(":");
        int hour = Integer.parseInt(temp[0]);
        // Flips the hour by twelve in either direction, so "07:30" gives 19 and then 1930, while
        // "15:30" gives 3 and then 330.
        if (hour < 12)
            hour += 12;
        else
            hour -= 12;

        String temp1 = hour + temp[1];

        this.time = Integer.parseInt(temp1);
        this.showByTime = "";
    }

    public void setDayMask(String day) {
        // decode to long mask
        Alarm mAlarm = new Alarm();
        mDayMask = mAlarm.addDayFromDaysCanonicalForm(day);
        this.showByDay = "";
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        this.showByTimeSpan = "";
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        this.showByTimeSpan = "";
    }

    public void setIsActive(String state){
        this.mActive = state;
        this.showByStatus = "";
    }

    boolean matches(Alarm alarm) {

        boolean bRet = true;

        // The <= and >= pair together require the filter time to equal the alarm's parsed time.
        if (this.showByTime != null)
            bRet = bRet && (this.time <= Integer.parseInt(alarm.getTime()) &&
                    this.time >= Integer.parseInt(alarm.getTime()));

        if (this.showByDay != null) {

            Long day = mDayMask;

            /* Match in either direction */
            bRet = bRet && (isDayMaskMatches(day, alarm.getDayMask())
                    || isDayMaskMatches(alarm.getDayMask(), day));
        }

        if (this.showByTimeSpan != null) {

            bRet = bRet && (this.startTime <= Integer.parseInt(alarm.getTime()) &&
                    this.endTime >= Integer.parseInt(alarm.getTime()));

        }

        if (this.showByStatus != null) {
            // The alarm's active value 1 maps to "On" and any other value to "Off", compared
            // without case, so "on" and "ON" also match.
            bRet = bRet && (this.mActive.equalsIgnoreCase((alarm.getActive() == 1) ? "On" : "Off"));
        }

        if (this.showByID != null) {
            bRet = bRet && (this.mID == alarm.getId());
        }

        return bRet;
    }

    /**
     * A null lookup mask matches anything; otherwise the masks must be equal, or every lookup bit
     * must already be set in the alarm mask, or one of the two listed masks must share at least
     * one bit.
     */
    private static boolean isDayMaskMatches(Long maskToLookup, Long alarmMask) {
        // 1118480L and 16777217L are the combined masks that match any overlapping day
        return maskToLookup == null
               || maskToLookup.equals(alarmMask)
               || (maskToLookup | alarmMask) == alarmMask
               || (maskToLookup == 1118480L && ((maskToLookup & alarmMask) >=1))
               || (maskToLookup == 16777217L && ((maskToLookup & alarmMask) >=1));
    }
}
