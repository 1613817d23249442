/*
 * Holds one day's values: a name, integer high and low, a date, a provider day code and a link.
 * They are set once in the constructor and read through getters.
 */
package com.samsung.voiceserviceplatform.database;

import java.util.Date;

public class DayNightTime {
    private String dayName;
    private int dayHigh;
    private int dayLow;
    private Date date;
    private String providerDayCode;
    private String mobileLink;

    /**
     * Has package access, so only this package can create instances. It does not check that
     * dayHigh is at least dayLow.
     */
    public DayNightTime(String dayName, int dayHigh, int dayLow, Date date, String providerDayCode,
                 String mobileLink) {
        this.dayName = dayName;
        this.dayHigh = dayHigh;
        this.dayLow = dayLow;
        this.providerDayCode = providerDayCode;
        this.date = date;
        this.mobileLink = mobileLink;
    }

    /**
     * Returns the stored Date itself; since Date is mutable, a caller changing it changes this
     * object's date.
     */
    public Date getDate() {
        return date;
    }

    public String getDayName() {
        return dayName;
    }

    public int getDayHigh() {
        return dayHigh;
    }

    public int getDayLow() {
        return dayLow;
    }

    public String getProviderDayCode() {
        return providerDayCode;
    }

    public String getMobileLink() {
        return mobileLink;
    }
}
