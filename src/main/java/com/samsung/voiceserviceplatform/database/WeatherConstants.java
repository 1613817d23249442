/*
 * Gathers the string constants for weather requests and replies: agent and location keys, the
 * names of single-value information commands, response type labels, and the field keys of
 * current-conditions and per-day responses.
 */
package com.samsung.voiceserviceplatform.database;

/**
 * 
 * WeatherConstants.java contains all the constant values related to Weather
 * 
 *
 */
public class WeatherConstants {
	/**
	 * One declaration holds the agent name, the data and coordinate keys, the command names in
	 * "Information Check - X" form, and four response type labels.
	 */
	public static final String WEATHER_AGENT = "Weather",
			WEATHER_DATA = "data", WEATHER_LATITUDE = "latitude",
			WEATHER_LONGITUDE = "longitude",

			APPLICATION_WEATHER_COMMAND_NAME_INFORMATION_PRESSURE = "Information Check - Pressure",
			APPLICATION_WEATHER_COMMAND_NAME_INFORMATION_VISIBILITY = "Information Check - Visibility",
			APPLICATION_WEATHER_COMMAND_NAME_INFORMATION_POLLEN_COUNT = "Information Check - Pollen Count",
			APPLICATION_WEATHER_COMMAND_NAME_INFORMATION_CLOUD_CEILING = "Information Check - Cloud Ceiling",
			APPLICATION_WEATHER_COMMAND_NAME_INFORMATION_SUNRISE = "Information Check - Sunrise",
			APPLICATION_WEATHER_COMMAND_NAME_INFORMATION_SUNSET = "Information Check - Sunset",
			APPLICATION_WEATHER_COMMAND_NAME_INFORMATION_MOONRISE = "Information Check - Moonrise",
			APPLICATION_WEATHER_COMMAND_NAME_INFORMATION_MOONSET = "Information Check - Moonset",
			APPLICATION_WEATHER_COMMAND_NAME_INFORMATION_UV_INDEX = "Information Check - UV Index",
			APPLICATION_WEATHER_RESPONSE_FORECAST_FOR_DAY = "Forecast for Day",
			APPLICATION_WEATHER_RESPONSE_CONDITIONS_WITH_FORECST = "Conditions with Forecast",
			APPLICATION_WEATHER_RESPONSE_FORECAST = "Forecast",
			APPLICATION_WEATHER_RESPONSE_CONDITIONS = "Conditions";

	/**
	 * Keys for current-conditions fields; DAY_CONDITION has the text "conditions", which differs
	 * only in case from the label RESPONSE_CONDITIONS ("Conditions") above.
	 */
	public static final String APPLICATION_WEATHER_RESPONSE_CODE = "code",
			APPLICATION_WEATHER_RESPONSE_CITY = "city",
			APPLICATION_WEATHER_RESPONSE_IS_DAY_TIME = "isDayTime",
			APPLICATION_WEATHER_RESPONSE_HUMIDITY = "humidity",
			APPLICATION_WEATHER_RESPONSE_WIND_SPEED_MODE = "windSpeedMode",
			APPLICATION_WEATHER_RESPONSE_WIND_SPEED = "windSpeed",
			APPLICATION_WEATHER_RESPONSE_PRESSURE = "pressure",
			APPLICATION_WEATHER_RESPONSE_WIND_DIRECTION = "windDirection",
			APPLICATION_WEATHER_RESPONSE_TEMPERATURE = "temperature",
			APPLICATION_WEATHER_RESPONSE_LOW = "low",
			APPLICATION_WEATHER_RESPONSE_HIGH = "high",
			APPLICATION_WEATHER_RESPONSE_DAY_CONDITION = "conditions";
	/**
	 * Keys for per-day forecast entries, mixed with the labels for location request and reply
	 * messages; SINGLE_DAY_LOCAL_DATE ends the list.
	 */
	public static final String APPLICATION_WEATHER_RESPONSE_DAYS = "days",
			APPLICATION_WEATHER_RESPONSE_DATE = "date",
			APPLICATION_WEATHER_RESPONSE_DAYOFWEEK = "dayOfWeek",
			APPLICATION_WEATHER_RESPONSE_TEMPERATURE_MODE = "temperatureMode",
			APPLICATION_WEATHER_RESPONSE_PROVIDER_CODE = "providerCode",
			APPLICATION_WEATHER_LOCATION_REQUEST = "Location Request",
			APPLICATION_WEATHER_LOCATION_REPLY = "Location Reply",
			APPLICATION_WEATHER_RESPONSE_RAINCHANCE = "rainChance",
			APPLICATION_WEATHER_RESPONSE_MOBILE_LINK = "mobileLink",
			APPLICATION_WEATHER_RESPONSE_VISIBILITY = "visibility",

			APPLICATION_WEATHER_SINGLE_DAY_LOCAL_DATE = "localDate";

}
