/*
 * Holds one weather result for a place: the requested action, current readings kept as strings,
 * unit modes, high and low, a date, a list of DayNightTime entries, a provider code and a daytime
 * flag. Every value comes in through the single constructor, and only a few fields can be changed
 * later.
 */
package com.samsung.voiceserviceplatform.database;

import java.util.ArrayList;
import java.util.Date;

/**
 * WeatherData is a class which deals with the data related to weather
 * 
 *
 */
public class WeatherData {

    // Place for which Weather information is sought
    private String placeName;
    // Action that need to be performed on the corresponding place
    private String action;
    // Temperature at the corresponding place
    private String temperature;
    // Weather in the corresponding place
    private String dayConditions;
    // Humidity at the corresponding place
    private String humidity;
    // Wind speed at the corresponding place
    private String windSpeed;
    // Temperature mode
    private String temperatureMode;
    // Wind Speed mode
    private String windSpeedMode;
    // Wind Direction
    private String windDirection;
    /**
     * Kept as text, with no unit or range check.
     */
    private String rainChance;
    /**
     * Kept as given; nothing here checks it.
     */
    private String mobileLink;
    // Date and time
    private Date dateTime;
    // Maximum temperature
    private String maxTemperature;
    // Minimum temperature
    private String minTemperature;
    // Provider code
    private String providerCode;

    /**
     * Set only by the constructor and read through isDayTime.
     */
    private boolean isDayTime;

    /**
     * Stores the list reference passed in, not a copy.
     */
    private ArrayList<DayNightTime> dayTime;

    /**
     * windDirection is not among the parameters and no member of this class assigns it, so
     * getWindDirection returns null; note that windSpeedMode comes before windSpeed and
     * temperatureMode follows dayTime.
     */
    public WeatherData(String action, String placeName, String temperature,
            String dayConditions, String humidity, String windSpeedMode,
            String windSpeed, Date dateTime, String maxTemperature,
            String minTemperature, ArrayList<DayNightTime> dayTime, String temperatureMode, String rainChance,
                       String mobileLink, String providerCode, boolean isDayTime) {

        // Goes through setAction, which only assigns, so the effect matches the direct assignments
        // below.
        this.setAction(action);
        this.placeName = placeName;
        this.temperature = temperature;
        this.dayConditions = dayConditions;
        this.humidity = humidity;
        this.windSpeedMode = windSpeedMode;
        this.windSpeed = windSpeed;
        this.dateTime = dateTime;
        this.maxTemperature = maxTemperature;
        this.minTemperature = minTemperature;
        this.dayTime = dayTime;
        this.temperatureMode = temperatureMode;
        this.rainChance = rainChance;
        this.mobileLink = mobileLink;
        this.providerCode = providerCode;
        this.isDayTime = isDayTime;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by every other holder
     * of this object.
     */
    public ArrayList<DayNightTime> getDayTime() {
        return dayTime;
    }

    public String getTemperatureMode() {
        return temperatureMode;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public String getMaxTemperature() {
        return maxTemperature;
    }

    public String getMinTemperature() {
        return minTemperature;
    }

    /**
     * Returns placeName, the same value as getPlaceName.
     */
    public String getRecurrenceType() {
        return placeName;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getDayConditions() {
        return dayConditions;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    /**
     * Returns null for any object built by this class's constructor, because windDirection is
     * never set.
     */
    public String getWindDirection() {
        return windDirection;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRainChance() {
        return rainChance;
    }

    public void setRainChance(String rainChance) {
        this.rainChance = rainChance;
    }

    public String getWindSpeedMode() {
        return windSpeedMode;
    }

    public void setWindSpeedMode(String windSpeedMode) {
        this.windSpeedMode = windSpeedMode;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getMobileLink() {
        return mobileLink;
    }

    public void setMobileLink(String mobileLink) {
        this.mobileLink = mobileLink;
    }

    /**
     * The flag passed to the constructor, unchanged.
     */
    public boolean isDayTime() {
        return isDayTime;
    }
}
