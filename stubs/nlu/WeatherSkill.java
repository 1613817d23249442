/*
 * Part of the stand-in NLU server (see NluServer): the Weather agent (215). "what's the weather in
 * Paris" gets today's conditions, "weather forecast for Paris" seven days. Weather is data that
 * only a provider has, so the figures are a plain made-up reading drawn from the city's name and
 * the date (the same city gives the same weather on one day); the city and the unit ("in
 * Fahrenheit") come from the request.
 */
package nlu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matches the city phrase, builds one seeded Reading for today, then returns either a seven-day
 * list or today's full conditions; only the first day in the list also carries conditions, rain
 * and wind. Each later day re-seeds from the city and the day of the year, so a date falls on the
 * same figures in any year. The Fahrenheit figures are whole-number conversions of the Celsius
 * ones.
 */
public class WeatherSkill extends Skill {
	private static final Pattern CITY = Pattern.compile(
			"(?i)\\b(?:weather|forecast|temperature)\\b.*?\\b(?:in|for|at)\\s+(.+?)(?:\\s+(?:today|now|this week|in fahrenheit|in celsius))*[?.!]*$");
	/** Provider icon codes and their conditions. */
	private static final int[] CODES = {1, 3, 7, 12, 18, 15, 22};
	private static final String[] CONDITIONS = {"Sunny", "Partly sunny", "Cloudy", "Showers", "Rain", "Thunderstorms", "Snow"};

	@Override
	public JSONObject answer(String text) throws JSONException {
		Matcher m = CITY.matcher(text.trim());
		if (!m.find()) {
			return null;
		}
		String city = m.group(1);
		boolean fahrenheit = text.toLowerCase(Locale.US).contains("fahrenheit");
		String mode = fahrenheit ? "F" : "C";
		String link = "https://m.accuweather.com/en/search-locations?query=" + encode(city);
		Calendar day = Calendar.getInstance();
		Reading today = new Reading(city, day, fahrenheit);
		JSONObject data = new JSONObject()
				.put("city", NluServer.value(city))
				.put("temperature", NluServer.value(String.valueOf(today.temperature)))
				.put("temperatureMode", NluServer.value(mode))
				.put("humidity", NluServer.value(String.valueOf(today.humidity)))
				.put("providerCode", NluServer.value(String.valueOf(today.code)))
				.put("mobileLink", NluServer.value(link))
				.put("isDayTime", NluServer.value(day.get(Calendar.HOUR_OF_DAY) >= 6 && day.get(Calendar.HOUR_OF_DAY) < 19));
		String degrees = fahrenheit ? " degrees Fahrenheit" : " degrees";
		if (text.toLowerCase(Locale.US).contains("forecast")) {
			JSONArray days = new JSONArray();
			for (int i = 0; i < 7; i++) {
				Reading r = i == 0 ? today : new Reading(city, day, fahrenheit);
				JSONObject d = r.day(link);
				if (i == 0) {
					d.put("conditions", NluServer.value(r.conditions))
							.put("rainChance", NluServer.value(String.valueOf(r.rainChance)))
							.put("windSpeed", NluServer.value(String.valueOf(r.windSpeed)))
							.put("windSpeedMode", NluServer.value(r.windSpeedMode));
				}
				days.put(d);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			data.put("days", days);
			String answer = "Here is the forecast for " + city + ": " + today.conditions.toLowerCase(Locale.US)
					+ " today, between " + today.low + " and " + today.high + degrees + ".";
			return NluServer.agentAnswer("Weather", "Task Complete", "Forecast", "Weather", data, answer);
		}
		data.put("localDate", NluServer.value(date(day)))
				.put("conditions", NluServer.value(today.conditions))
				.put("windSpeed", NluServer.value(String.valueOf(today.windSpeed)))
				.put("windSpeedMode", NluServer.value(today.windSpeedMode))
				.put("rainChance", NluServer.value(String.valueOf(today.rainChance)))
				.put("high", NluServer.value(String.valueOf(today.high)))
				.put("low", NluServer.value(String.valueOf(today.low)));
		String answer = "It is " + today.temperature + degrees + " and " + today.conditions.toLowerCase(Locale.US)
				+ " in " + city + ".";
		return NluServer.agentAnswer("Weather", "Task Complete", "Conditions", "Weather", data, answer);
	}

	private static String date(Calendar day) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One day's made-up reading for a city, in the unit asked for. */
	private static class Reading {
		final Calendar day;
		final int code, temperature, high, low, humidity, rainChance, windSpeed;
		final String conditions, windSpeedMode;

		Reading(String city, Calendar day, boolean fahrenheit) {
			this.day = (Calendar) day.clone();
			Random r = new Random(city.toLowerCase(Locale.US).hashCode() * 31L + day.get(Calendar.DAY_OF_YEAR));
			int kind = r.nextInt(CODES.length);
			code = CODES[kind];
			conditions = CONDITIONS[kind];
			int lowC = kind == 6 ? -5 + r.nextInt(5) : 5 + r.nextInt(15);
			int highC = lowC + 3 + r.nextInt(8);
			int nowC = lowC + r.nextInt(highC - lowC + 1);
			low = fahrenheit ? lowC * 9 / 5 + 32 : lowC;
			high = fahrenheit ? highC * 9 / 5 + 32 : highC;
			temperature = fahrenheit ? nowC * 9 / 5 + 32 : nowC;
			humidity = 30 + r.nextInt(60);
			rainChance = kind >= 3 ? 50 + r.nextInt(50) : r.nextInt(30);
			int windKmh = 5 + r.nextInt(30);
			windSpeed = fahrenheit ? windKmh * 5 / 8 : windKmh;
			windSpeedMode = fahrenheit ? "mph" : "km/h";
		}

		JSONObject day(String link) throws JSONException {
			return new JSONObject()
					.put("dayOfWeek", new JSONObject().put("displayValue",
							day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US)))
					.put("date", NluServer.value(date(day)))
					.put("high", NluServer.value(high))
					.put("low", NluServer.value(low))
					.put("providerCode", NluServer.value(String.valueOf(code)))
					.put("mobileLink", NluServer.value(link));
		}
	}
}
