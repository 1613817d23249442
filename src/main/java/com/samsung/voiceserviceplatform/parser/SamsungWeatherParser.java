/*
 * Turns a weather service JSON reply into an SVActionData holding a widget action, a widget id and
 * a payload, and builds the location reply JSON sent back to the service. createInstance picks a
 * case from the reply's type, command name and action name. Each of the four fill methods reads
 * the data object, sets mWidgetAction and mWidgetID as a side effect, and returns a WeatherData
 * that createInstance wraps only after the fill call has run. Every fill method sends its dates
 * through parseDateFromString, which also accepts Korean-style dates on a ko-KR device. createJson
 * refills the same two JSON objects on every call.
 */
package com.samsung.voiceserviceplatform.parser;

import android.content.Context;
import android.os.Bundle;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.DayNightTime;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.database.WeatherData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SamsungWeatherParser extends ParserMethods {

    /**
     * The fill methods and the error branches write the widget id and action, and createInstance
     * reads them. They keep their values between calls, so the Driver Request branches pass on
     * whatever the previous call left: 0 and null on a fresh instance.
     */
    private int mWidgetID;
    /**
     * These are the reply envelope and its data payload. They are created once and refilled by
     * createJson on each call, so every call returns the same object.
     */
    private JSONObject mJSONDriverResponse;
    private String mWidgetAction, mAction;
    private JSONObject mJSONData;
    private String mCommandName;

    public SamsungWeatherParser()
    {
        mJSONDriverResponse = new JSONObject();
        mJSONData = new JSONObject();
    }

    @Override
    protected SVActionData createInstance(JSONObject jsonObj, String responseType)
            throws JSONException, ParseException, Exception {
        SVActionData resultData = null;
        // The reply must have an action object; without one, optJSONObject returns null and the
        // chained call throws a NullPointerException. A missing name gives an empty string, which
        // matches none of the action cases below and so ends in Error.
        mAction = jsonObj.optJSONObject("action").optString("name");
        mCommandName = jsonObj.optString("commandName");
        WeatherData resultWeatherData = null;

        // With useClientDP set, every Driver Request is passed through with the raw reply as
        // payload, whatever its action; otherwise only a Location Request is passed through.
        if(SamsungDataConstants.useClientDP && jsonObj.optString("type").equalsIgnoreCase("Driver Request"))
        {
            resultData = new SVActionData(mWidgetAction, mWidgetID, jsonObj);
        }
        else if(jsonObj.optString("type").equalsIgnoreCase("Driver Request") && mAction.equalsIgnoreCase("Location Request"))
        {
            resultData = new SVActionData(mWidgetAction, mWidgetID, jsonObj);
        }
        else if (mCommandName.equalsIgnoreCase("Information Check - Cloud Ceiling")
                || mCommandName.equalsIgnoreCase("Information Check - Moonrise")
                || mCommandName.equalsIgnoreCase("Information Check - Moonset")
                || mCommandName.equalsIgnoreCase("Information Check - Pollen Count")
                || mCommandName.equalsIgnoreCase("Information Check - Sunrise")
                || mCommandName.equalsIgnoreCase("Information Check - Sunset")
                || mCommandName.equalsIgnoreCase("Information Check - UV Index")
                || mCommandName.equalsIgnoreCase("Information Check - Visibility") 
				|| mCommandName.equalsIgnoreCase("Information Check - Pressure"))
        {
            mWidgetID = 0;
            mWidgetAction = "Error";
            resultData = new SVActionData(mWidgetAction, mWidgetID, null);
        }
        else
        {
            if (mAction.equalsIgnoreCase("Conditions with Forecast")) {
                resultWeatherData = fillConditionsWithForecastDetails(jsonObj);
            } else if (mAction.equalsIgnoreCase("Forecast")) {
                resultWeatherData = fillForecastDetails(jsonObj);
            } else if (mAction.equalsIgnoreCase("Forecast for Day")) {
                resultWeatherData = fillForecastForOneDayDetails(jsonObj);
            } else if (mAction.equalsIgnoreCase("Conditions")) {
                resultWeatherData = fillConditionsDetails(jsonObj);
            } else {
                // For an unknown action the payload stays null and the result carries Error with
                // id 0.
                mWidgetID = 0;
                mWidgetAction = "Error";
            }
            // mWidgetAction and mWidgetID are read only after the fill call has set them; for
            // example, a Forecast action yields DISPLAY with id 3.
            resultData = new SVActionData(mWidgetAction, mWidgetID, resultWeatherData);
        }
        return resultData;
    }

    /**
     * Builds current conditions for widget 1. The city, localDate, conditions, temperature,
     * windSpeedMode, windSpeed, humidity, high, low and providerCode objects must all exist, or
     * the chained calls throw a NullPointerException; temperatureMode, rainChance, mobileLink and
     * isDayTime are optional.
     */
    private WeatherData fillConditionsDetails(JSONObject jsonObj) throws JSONException {
        mWidgetAction = "DISPLAY";
        mWidgetID = 1;

        JSONObject dataObj = jsonObj.optJSONObject("data");

        String city = dataObj.optJSONObject("city").optString("value"); //City for which weather details are required
        String observationDate = dataObj.optJSONObject("localDate").optString("value");
        Date date = parseDateFromString(observationDate);
        String conditions = dataObj.optJSONObject("conditions").optString("value");
        String temperatureMode = null;
        // Without temperatureMode the unit stays null; below, a missing rainChance becomes an
        // empty string and a missing link becomes null.
        if(dataObj.has("temperatureMode"))
        {
            temperatureMode = dataObj.optJSONObject("temperatureMode").optString("value");
        }
        String temperature = dataObj.optJSONObject("temperature").optString("value");
        String windSpeedMode = dataObj.optJSONObject("windSpeedMode").optString("value");
        String windSpeed = dataObj.optJSONObject("windSpeed").optString("value");
        String humidity = dataObj.optJSONObject("humidity").optString("value");

        String maximumTemperature = dataObj.optJSONObject("high").optString("value");
        String minimumTemperature = dataObj.optJSONObject("low").optString("value");
        String rainChance = "";
        if(dataObj.has("rainChance"))
        {
            rainChance = dataObj.optJSONObject("rainChance").optString("value");
        }

        String url = null;
        if(dataObj.has("mobileLink"))
        {
            url = dataObj.optJSONObject("mobileLink").optString("value");
        }

        String providerCode = dataObj.optJSONObject("providerCode").optString("value");
        boolean isDay = true;
        // An absent isDayTime counts as day, but if the object is present with a missing or
        // non-boolean value, optBoolean gives false.
        if(dataObj.has("isDayTime"))
        {
            isDay = dataObj.optJSONObject("isDayTime").optBoolean("value");
        }

        // The high and low strings fill the maximum and minimum slots; the per-day list slot is
        // null because this reply has no forecast days.
        WeatherData weatherData = new WeatherData(mAction, city, temperature, conditions, humidity, windSpeedMode, windSpeed,
                date, maximumTemperature, minimumTemperature, null, temperatureMode, rainChance,
                url, providerCode, isDay);

        return weatherData;
    }


    /**
     * Builds current conditions plus a multi-day forecast for widget 3. Unlike
     * fillForecastDetails, rain chance, wind and humidity come from the top-level data object,
     * which must also hold temperatureMode, providerCode and mobileLink; only the conditions text
     * comes from the first day.
     */
    private WeatherData fillConditionsWithForecastDetails(JSONObject jsonObj) throws JSONException {
        mWidgetAction = "DISPLAY";
        mWidgetID = 3;

        // A missing days array makes optJSONArray return null and this line throw. An empty array
        // gives an empty list and leaves the conditions text and the date null.
        int numberOfForecastDays = jsonObj.optJSONObject("data").optJSONArray("days").length();

        ArrayList<DayNightTime> arrayDayNightTime = new ArrayList<>(numberOfForecastDays);

        JSONObject dataObj = jsonObj.optJSONObject("data");

        String City = dataObj.optJSONObject("city").optString("value");
        String temperatureValue = dataObj.optJSONObject("temperature").optString("value"); //Value for today
        String rainChance_forFirstDay = dataObj.optJSONObject("rainChance").optString("value");
        String windSpeed_forFirstDay = dataObj.optJSONObject("windSpeed").optString("value");
        String windSpeedMode_forFirstDay = dataObj.optJSONObject("windSpeedMode").optString("value");
        String temperatureMode = dataObj.optJSONObject("temperatureMode").optString("value");
        String humidity = dataObj.optJSONObject("humidity").optString("value");
        boolean isDay = true;
        if(dataObj.has("isDayTime"))
        {
            isDay = dataObj.optJSONObject("isDayTime").optBoolean("value");
        }

        Date date = null;

        String conditions_forFirstDay = null;

        // A day without its own link reuses the last link seen
        String dayUrl = null;

        for (int i = 0; i < numberOfForecastDays; i++) {

            JSONObject dayObject = (JSONObject) jsonObj.optJSONObject("data").optJSONArray("days").get(i);

            if (i == 0) {
                conditions_forFirstDay = dayObject.optJSONObject("conditions").optString("value"); //Current weather condition
            }

            String dayOfWeek = dayObject.optJSONObject("dayOfWeek").optString("displayValue"); // Forecast day
            // optInt gives 0 when the value is missing or not numeric, so a day without a high
            // shows 0.
            int high = dayObject.optJSONObject("high").optInt("value"); //Maximum temperature value
            int low = dayObject.optJSONObject("low").optInt("value"); // Minimum temperature value
            String providerCode = dayObject.optJSONObject("providerCode").optString("value");       // Company providing the forecast
            // date is overwritten on each pass, so after the loop it holds the last day's date, or
            // null if that day's string is empty or unparsable; for example, days Monday to Friday
            // leave Friday's date.
            date = parseDateFromString(dayObject.optJSONObject("date").optString("value")); // Date of forecast

            if(dayObject.has("mobileLink"))
            {
                dayUrl = dayObject.optJSONObject("mobileLink").optString("value");
            }

            // Example: if day 0 links to A and day 1 has no link, day 1 is built with A; days
            // before the first link get null.
            DayNightTime dayNightTime = new DayNightTime(dayOfWeek, high, low, date, providerCode, dayUrl);

            arrayDayNightTime.add(dayNightTime);
        }

        String forecastProviderCode = dataObj.optJSONObject("providerCode").optString("value");

        String overallMobileLink = dataObj.optJSONObject("mobileLink").optString("value");

        // The top-level high and low are null here because the per-day values travel in the list.
        WeatherData weatherData = new WeatherData(mAction, City, temperatureValue, conditions_forFirstDay, humidity,
                windSpeedMode_forFirstDay, windSpeed_forFirstDay, date, null, null, arrayDayNightTime,
                temperatureMode, rainChance_forFirstDay, overallMobileLink, forecastProviderCode, isDay);

        return weatherData;
    }

    /**
     * Builds a single-day forecast for widget 1 from the first entry of days. City,
     * temperatureMode and humidity come from the data object, everything else comes from that day,
     * and no current temperature is set.
     */
    private WeatherData fillForecastForOneDayDetails(JSONObject jsonObj) throws JSONException {

        mWidgetID = 1;
        mWidgetAction = "DISPLAY";

        JSONObject dataObj = jsonObj.optJSONObject("data");

        String City = dataObj.optJSONObject("city").optString("value");      //Weather for the requested city
        String temperatureMode = dataObj.optJSONObject("temperatureMode").optString("value");        //Temperature unit
        String humidity = dataObj.optJSONObject("humidity").optString("value"); // Day's humidity
        boolean isDay = true;
        if(dataObj.has("isDayTime"))
        {
            isDay = dataObj.optJSONObject("isDayTime").optBoolean("value");
        }

        // Only the first entry of the days array is used
        JSONObject dayObject = (JSONObject) dataObj.optJSONArray("days").get(0);
        // If days is empty, the get(0) above throws a JSONException; a missing or non-numeric high
        // or low reads as 0.
        int high = dayObject.optJSONObject("high").optInt("value");       // Maximum temperature for the day
        int low = dayObject.optJSONObject("low").optInt("value");        // Minimum temperature for the day
        Date date = parseDateFromString(dayObject.optJSONObject("date").optString("value"));                // Date of forecast
        String rainChance_forFirstDay = dayObject.optJSONObject("rainChance").optString("value");          // Precipitation chance for the day
        String windSpeed_forFirstDay = dayObject.optJSONObject("windSpeed").optString("value");          // Wind speed for the day
        String windSpeedMode_forFirstDay = dayObject.optJSONObject("windSpeedMode").optString("value");    // Mode of wind speed for the day
        String conditions_forFirstDay = dayObject.optJSONObject("conditions").optString("value");            // Weather conditions for the day
        // Unlike in the multi-day methods, a day without its own link gets null, not an earlier
        // day's link.
        String dayUrl = null;
        if(dayObject.has("mobileLink"))
        {
            dayUrl = dayObject.optJSONObject("mobileLink").optString("value");
        }

        // The provider code comes from the day entry, not from the data object.
        String forecastProviderCode = dayObject.optJSONObject("providerCode").optString("value");          // Forecast for this day is provided by a company

        // The day's high and low are passed as strings in the maximum and minimum slots, so 31 and
        // 22 become "31" and "22"; the temperature slot is null.
        WeatherData weatherData = new WeatherData(mAction, City, null, conditions_forFirstDay, humidity,
                windSpeedMode_forFirstDay, windSpeed_forFirstDay, date, String.valueOf(high),
                String.valueOf(low), null, temperatureMode, rainChance_forFirstDay,
                dayUrl, forecastProviderCode, isDay);

        return weatherData;
    }

    /**
     * Builds a multi-day forecast for widget 3. Unlike fillConditionsWithForecastDetails, rain
     * chance, wind and conditions come from the first day entry, and temperatureMode and isDayTime
     * are optional on the data object; temperature, city, humidity, providerCode and mobileLink
     * must be present there.
     */
    private WeatherData fillForecastDetails(JSONObject jsonObj) throws JSONException {

        mWidgetAction = "DISPLAY";
        mWidgetID = 3;

        // These stay null if the days array is empty, because only the first loop pass fills them.
        String conditions_forFirstDay = null,
                dayUrl = null,
                rainChance_forFirstDay = null,
                windSpeed_forFirstDay = null,
                windSpeedMode_forFirstDay = null,
                temperatureMode = null;
        Date date = null;
        boolean isDay = true;

        int numberOfForecastDays = jsonObj.optJSONObject("data").optJSONArray("days").length();

        ArrayList<DayNightTime> arrayDayNightTime = new ArrayList<>(numberOfForecastDays);

        JSONObject dataObj = jsonObj.optJSONObject("data");

        String temperature = dataObj.optJSONObject("temperature").optString("value"); // Current Temperature

        String city = dataObj.optJSONObject("city").optString("value"); //City for which weather details are required
        String humidity = dataObj.optJSONObject("humidity").optString("value");                  // Current humidity

        if(dataObj.has("temperatureMode"))
        {
            temperatureMode = jsonObj.optJSONObject("data").optJSONObject("temperatureMode").optString("value");        //Temperature unit
        }

        if(dataObj.has("isDayTime"))
        {
            isDay = dataObj.optJSONObject("isDayTime").optBoolean("value");
        }

        for (int i = 0; i < numberOfForecastDays; i++) {

            JSONObject dayObject = (JSONObject) jsonObj.optJSONObject("data").optJSONArray("days").get(i);

            // The first day supplies the values shown as current.
            if (i == 0) {
                rainChance_forFirstDay = dayObject.optJSONObject("rainChance").optString("value");          // Precipitation chance for the day
                windSpeed_forFirstDay = dayObject.optJSONObject("windSpeed").optString("value");          // Wind speed for the day
                windSpeedMode_forFirstDay = dayObject.optJSONObject("windSpeedMode").optString("value");    // Mode of wind speed for the day
                conditions_forFirstDay = dayObject.optJSONObject("conditions").optString("value");            // Weather conditions for the day
            }

            String dayOfWeek = dayObject.optJSONObject("dayOfWeek").optString("displayValue"); // Forecast day
            int high = dayObject.optJSONObject("high").optInt("value");       // Maximum temperature for the day
            int low = dayObject.optJSONObject("low").optInt("value");        // Minimum temperature for the day
            String providerCode = dayObject.optJSONObject("providerCode").optString("value");       // Company providing the forecast
            // As in the other multi-day method, date holds the last day's date after the loop.
            date = parseDateFromString(dayObject.optJSONObject("date").optString("value"));                // Date of forecast

            // A day without its own link reuses the last link seen
            if(dayObject.has("mobileLink"))
            {
                dayUrl = dayObject.optJSONObject("mobileLink").optString("value");
            }

            DayNightTime dayNightTime = new DayNightTime(dayOfWeek, high, low, date, providerCode, dayUrl);

            arrayDayNightTime.add(dayNightTime);
        }

        String forecastProviderCode = dataObj.optJSONObject("providerCode").optString("value");

        // The whole-forecast link comes from the data object and is passed as the main link, apart
        // from the per-day links in the list.
        String overallMobileLink = dataObj.optJSONObject("mobileLink").optString("value");

        WeatherData weatherData = new WeatherData(mAction, city, temperature, conditions_forFirstDay, humidity,
                windSpeedMode_forFirstDay, windSpeed_forFirstDay, date, null, null, arrayDayNightTime,
                temperatureMode, rainChance_forFirstDay, overallMobileLink, forecastProviderCode, isDay);

        return weatherData;
    }

    /**
     * Returns null for a null or empty string or for one that does not begin with a yyyy-MM-dd
     * date; parse failures are printed, not thrown.
     */
    private static Date parseDateFromString(String strDate) {

        Date date = null;

        if (strDate!=null && strDate.length() >=1) {

            Context useContext = VoiceServicePlatformApp.getAppContext();
			/*Check the current Language. If its Korean convert the date value from the Korean
            year/month/day format to hyphenated format, e.g.
            2016년 01월 25일 ==> 2016-01-25*/
			DeviceInfo devInfo = DeviceInfo.getInstance(useContext);
			// The conversion runs only when the device locale is ko-KR and the string contains the
			// year marker; any other string goes straight to the yyyy-MM-dd parser.
			if(devInfo.getLocale().equalsIgnoreCase("ko-KR") && strDate.contains(useContext.getString(R.string.korean_year_char)))
			{
				// Text before the year marker becomes the year, text between the year and month
				// markers becomes the month, and text between the month and day markers becomes
				// the day. The month and day markers must both follow the year marker for the [1]
				// lookups to find an element.
				String str[] = strDate.split(useContext.getString(R.string.korean_year_char));
				String str1[] = str[1].split(useContext.getString(R.string.korean_month_char));
				String str2[] = str1[1].split(useContext.getString(R.string.korean_day_char));
				strDate = str[0]+"-"+str1[0]+"-"+str2[0];
			}

            // The default lenient parser ignores any text after the date and rolls out-of-range
            // fields over, so 2016-13-01 becomes 1 January 2017.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            try {
                // A ParseException leaves date null, so callers receive null rather than an
                // exception.
                date = formatter.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        return date;
    }

    /**
     * Builds the Location Reply for the Weather agent from the Bundle in the upload action's query
     * data, and the query data must be a Bundle or the cast throws a ClassCastException. Latitude
     * and longitude are sent as strings: 37.5 becomes "37.5", and a missing key gives "0.0".
     */
    @Override
    protected JSONObject createJson(SVUploadAction svUploadAction) throws JSONException {
        Bundle locationDetails = (Bundle) svUploadAction.getQueryData();
        mJSONDriverResponse.put("agent", "Weather");
        mJSONDriverResponse.put("action", "Location Reply");
        mJSONData.put("latitude", String.valueOf(locationDetails.getDouble("latitude", 0)));
        mJSONData.put("longitude", String.valueOf(locationDetails.getDouble("longitude", 0)));

        // put replaces earlier keys, so each call refills and returns the same shared objects
        // rather than new ones.
        mJSONDriverResponse.put("data", mJSONData);

        return mJSONDriverResponse;
    }

    /**
     * No command JSON is built for weather, so callers get null.
     */
    @Override
    protected JSONObject createJsonForSendCommand(SVUploadAction svUploadAction) throws JSONException {
        return null;
    }
}
