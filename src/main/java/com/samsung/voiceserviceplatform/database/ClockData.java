/*
 * Holds one clock answer as plain strings, filled through setters and read back through the
 * getters. The header fields describe the request and paging, packageName and activityName name
 * the clock component to open, and dataList carries the entries. Since dataList is an untyped
 * wildcard list, the reader has to know which inner entry type the list holds. Many fields, in the
 * outer and inner classes alike, have setters but no getter here, so only their writers touch them
 * in this class.
 */
package com.samsung.voiceserviceplatform.database;

import java.util.ArrayList;

/**
 * This holds a clock answer: the action, the paging values of a holiday list, the clock package to
 * launch, and a list of either ClockInnerData (time, date, day) or HolidayInnerData entries. The
 * inner classes are not static, so entries are made with clockData.new ClockInnerData().
 */
public class ClockData {

    /**
     * ClockNativeDataHandler compares this value, ignoring case, against its two world clock
     * request names.
     */
    private String action;
    /**
     * This field and the five fields below it can only be set; this class gives no way to read
     * them.
     */
    private String actionType;
    private String dataType;
    /**
     * The paging values are strings rather than numbers, so any arithmetic needs a parse first,
     * e.g. "10" to 10.
     */
    private String listCount;
    private String pageStartIndex;
    private String pageEndIndex;
    private String currentPageIndex;
    /**
     * Together with activityName, this names the clock app component to launch; both fields have
     * getters.
     */
    private String packageName;
    private String activityName;
    /**
     * No element type is checked here. A reader that casts to the wrong inner type fails only when
     * it uses an element, with a ClassCastException.
     */
    private ArrayList<?> dataList;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setListCount(String listCount) {
        this.listCount = listCount;
    }

    public void setPageStartIndex(String pageStartIndex) {
        this.pageStartIndex = pageStartIndex;
    }

    public void setPageEndIndex(String pageEndIndex) {
        this.pageEndIndex = pageEndIndex;
    }

    public void setCurrentPageIndex(String currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public ArrayList<?> getDataList() {
        // Returns the stored reference itself, so changes made through it show in this object.
        return dataList;
    }

    /**
     * Takes either a list of ClockInnerData or a list of HolidayInnerData; the widget casts it
     * back.
     */
    public void setDataList(ArrayList<?> dataList) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // here.
        this.dataList = dataList;
    }

    /**
     * One time, date or day entry. The parser sets only the keys the answer carries, so every
     * value starts as an empty string rather than null.
     */
    public class ClockInnerData {

        /**
         * The empty defaults keep the getters from returning null, but only as long as no setter
         * is given null.
         */
        private String time = "";
        private String time24 = "";
        private String country = "";
        private String city = "";
        private String month = "";
        /**
         * Like year and day, the month number is kept as text, e.g. "3", and has to be parsed
         * before any arithmetic.
         */
        private String monthNum = "";
        private String year = "";
        private String day = "";
        private String dayofWeek = "";

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            // A null argument replaces the empty default, so the non-null guarantee depends on the
            // callers.
            this.time = time;
        }

        public String getTime24() {
            return time24;
        }

        public void setTime24(String time24) {
            this.time24 = time24;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getMonthNum() {
            return monthNum;
        }

        public void setMonthNum(String monthNum) {
            this.monthNum = monthNum;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getDayofWeek() {
            return dayofWeek;
        }

        public void setDayofWeek(String dayofWeek) {
            this.dayofWeek = dayofWeek;
        }

    }

    /**
     * One holiday entry. Values start as empty strings, since the widget calls replace and
     * substring on them.
     */
    public class HolidayInnerData {

        /**
         * Of these fields, only holiday and the actual day of month, month and day of week have
         * getters; the others can only be set.
         */
        private String holiday = "";
        private String numberOfDays = "";
        private String startMonth = "";
        private String startMonthNum = "";
        private String endMonth = "";
        private String endMonthNum = "";
        private String startDayOfWeek = "";
        private String endDayOfWeek = "";
        private String startYear = "";
        private String endYear = "";
        private String startDayOfMonth = "";
        private String endDayOfMonth = "";
        /**
         * The actual* fields are kept apart from the start* and end* fields, so a holiday that
         * spans several days can hold its range as well as one specific day.
         */
        private String actualYear = "";
        private String actualDayOfMonth = "";
        private String actualMonth = "";
        private String actualMonthNum = "";
        private String actualDayOfWeek = "";
        private String year = "";

        public String getHoliday() {
            return holiday;
        }

        public void setHoliday(String holiday) {
            this.holiday = holiday;
        }

        public void setNumberOfDays(String numberOfDays) {
            this.numberOfDays = numberOfDays;
        }

        public void setStartMonth(String startMonth) {
            this.startMonth = startMonth;
        }

        public void setStartMonthNum(String startMonthNum) {
            this.startMonthNum = startMonthNum;
        }

        public void setEndMonth(String endMonth) {
            this.endMonth = endMonth;
        }

        public void setEndMonthNum(String endMonthNum) {
            this.endMonthNum = endMonthNum;
        }

        public void setStartDayOfWeek(String startDayOfWeek) {
            this.startDayOfWeek = startDayOfWeek;
        }

        public void setEndDayOfWeek(String endDayOfWeek) {
            this.endDayOfWeek = endDayOfWeek;
        }

        public void setStartYear(String startYear) {
            this.startYear = startYear;
        }

        public void setEndYear(String endYear) {
            this.endYear = endYear;
        }

        public void setStartDayOfMonth(String startDayOfMonth) {
            this.startDayOfMonth = startDayOfMonth;
        }

        public void setEndDayOfMonth(String endDayOfMonth) {
            this.endDayOfMonth = endDayOfMonth;
        }

        public void setActualYear(String actualYear) {
            this.actualYear = actualYear;
        }

        public String getActualDayOfMonth() {
            return actualDayOfMonth;
        }

        public void setActualDayOfMonth(String actualDayOfMonth) {
            this.actualDayOfMonth = actualDayOfMonth;
        }

        public String getActualMonth() {
            return actualMonth;
        }

        public void setActualMonth(String actualMonth) {
            this.actualMonth = actualMonth;
        }

        public void setActualMonthNum(String actualMonthNum) {
            this.actualMonthNum = actualMonthNum;
        }

        public String getActualDayOfWeek() {
            return actualDayOfWeek;
        }

        public void setActualDayOfWeek(String actualDayOfWeek) {
            this.actualDayOfWeek = actualDayOfWeek;
        }

        /**
         * This sets the entry's own year field, which is separate from startYear, endYear and
         * actualYear.
         */
        public void setYear(String year) {
            this.year = year;
        }

    }
}
