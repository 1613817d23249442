/*
 * Package-private holder for the daynumber, obsdata and daycode strings, which are set once in the
 * constructor and only read afterwards.
 */
package com.samsung.voiceserviceplatform.database;

class DayNightCommon {
    private String daynumber;
    private String obsdata;
    private String daycode;

    public DayNightCommon(String daynumber, String obsdata, String daycode) {
        this.daynumber = daynumber;
        this.obsdata = obsdata;
        this.daycode = daycode;
    }

    public String getDaynumber() {
        return daynumber;
    }

    public String getObsdata() {
        return obsdata;
    }

    public String getDaycode() {
        return daycode;
    }
}
