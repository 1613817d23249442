package com.samsung.svoiceclientdp;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key and code tables of the CMA weather provider.
 * JsonKeyMap renames the provider's short JSON keys to the descriptive keys the parsers read.
 * The other maps turn the provider's codes into text or client values.
 */
public class CMAJSONKeyMap {

	/**
	 * Regular expression to replacement, applied with replaceAll in insertion order. Each
	 * expression matches one quoted key followed by its colon, so "c1" does not touch "c10" and
	 * values are left alone.
	 */
	public static final Map<String, String> JsonKeyMap = new LinkedHashMap<String, String>();

	/**
	 * Weather phenomenon code to description.
	 */
	public static final Map<String, String> weatherPhenomenonMapping = new HashMap<String, String>();

	/**
	 * Weather phenomenon code to the client's sky code (the icon code the weather widgets take).
	 */
	public static final Map<String, String> skyCodeMapping = new HashMap<String, String>();

	/**
	 * Wind direction code to text.
	 */
	public static final Map<String, String> windDirectionMapping = new HashMap<String, String>();

	/**
	 * Wind force code to a representative speed in miles per hour.
	 */
	public static final Map<String, String> windForceMapping = new HashMap<String, String>();

	static {
		// city block
		addKey("c", "current_conditions");
		addKey("c1", "area_ID");
		addKey("c2", "english_name_of_area");
		addKey("c3", "chinese_name_of_area");
		addKey("c4", "english_name_of_city");
		addKey("c5", "chinese_name_of_city");
		addKey("c6", "english_name_of_province");
		addKey("c7", "chinese_name_of_province");
		addKey("c8", "english_name_of_country");
		addKey("c9", "chinese_name_of_country");
		addKey("c10", "level_of_area");
		addKey("c11", "telephone_code_of_area");
		addKey("c12", "postal_code_of_area");
		addKey("c13", "longitude_of_area");
		addKey("c14", "latitude_of_area");
		addKey("c15", "altitude_of_area");
		addKey("c16", "radar_station_of_area");
		addKey("c17", "time_zone_of_area");
		// forecast block
		addKey("f", "forecast");
		addKey("f0", "time_of_forecast_published");
		addKey("f1", "forecasts_array");
		addKey("fa", "weather_phenomenon_ID_of_daytime");
		addKey("fb", "weather_phenomenon_ID_of_night");
		addKey("fc", "temperature_of_daytime_degree_C");
		addKey("fd", "temperature_of_night_degree_C");
		addKey("fe", "wind_direction_ID_of_daytime");
		addKey("ff", "wind_direction_ID_of_night");
		addKey("fg", "wind_force_ID_daytime");
		addKey("fh", "wind_force_ID_of_night");
		addKey("fi", "time_of_sunrise_and_sunset");
		// observation block
		addKey("l", "current_conditions_of_weather_information");
		addKey("l1", "current_temperature_degree_C");
		addKey("l2", "current_humidity");
		addKey("l3", "current_wind_force_level");
		addKey("l4", "current_wind_direction_ID");
		addKey("l5", "current_weather_phenomenon_ID");
		addKey("l7", "current_time_of_observation");

		String[][] phenomena = {
				{ "00", "Sunny", "1" },
				{ "01", "Cloudy", "6" },
				{ "02", "Overcast", "8" },
				{ "03", "Shower", "12" },
				{ "04", "Thundershower", "15" },
				{ "05", "Thundershower with hail", "15" },
				{ "06", "Sleet", "29" },
				{ "07", "Light rain", "18" },
				{ "08", "Moderate rain", "18" },
				{ "09", "Heavy rain", "18" },
				{ "10", "Storm", "18" },
				{ "11", "Heavy storm", "18" },
				{ "12", "Severe storm", "18" },
				{ "13", "Snow flurry", "19" },
				{ "14", "Light snow", "22" },
				{ "15", "Moderate snow", "22" },
				{ "16", "Heavy snow", "22" },
				{ "17", "Snowstorm", "22" },
				{ "18", "Foggy", "11" },
				{ "19", "Ice rain", "26" },
				{ "20", "Duststorm", "32" },
				{ "21", "Light to moderate rain", "18" },
				{ "22", "Moderate to heavy rain", "18" },
				{ "23", "Heavy rain to storm", "18" },
				{ "24", "Storm to heavy storm", "18" },
				{ "25", "Heavy to severe storm", "18" },
				{ "26", "Light to moderate snow", "22" },
				{ "27", "Moderate to heavy snow", "22" },
				{ "28", "Heavy snow to snowstorm", "22" },
				{ "29", "Dust", "5" },
				{ "30", "Sand", "32" },
				{ "31", "Sandstorm", "32" },
				{ "53", "Haze", "5" },
		};
		for (String[] phenomenon : phenomena) {
			weatherPhenomenonMapping.put(phenomenon[0], phenomenon[1]);
			skyCodeMapping.put(phenomenon[0], phenomenon[2]);
		}

		windDirectionMapping.put("0", "Variable");
		windDirectionMapping.put("1", "Northeast");
		windDirectionMapping.put("2", "East");
		windDirectionMapping.put("3", "Southeast");
		windDirectionMapping.put("4", "South");
		windDirectionMapping.put("5", "Southwest");
		windDirectionMapping.put("6", "West");
		windDirectionMapping.put("7", "Northwest");
		windDirectionMapping.put("8", "North");
		windDirectionMapping.put("9", "Whirlwind");

		// Codes name a range of Beaufort levels (0 below level 3, 1 levels 3-4, ... 9 levels
		// 11-12); the speed is the middle of that range.
		windForceMapping.put("0", "5");
		windForceMapping.put("1", "13");
		windForceMapping.put("2", "18");
		windForceMapping.put("3", "25");
		windForceMapping.put("4", "31");
		windForceMapping.put("5", "39");
		windForceMapping.put("6", "47");
		windForceMapping.put("7", "55");
		windForceMapping.put("8", "64");
		windForceMapping.put("9", "73");
	}

	private static void addKey(String shortKey, String key) {
		JsonKeyMap.put("\"" + shortKey + "\"\\s*:", "\"" + key + "\":");
	}
}
