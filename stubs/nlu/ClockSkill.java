/*
 * Part of the stand-in NLU server (see NluServer): the Clock agent (212). "what time is it [in
 * London]" answers the time of the city, worked out from the time zone whose name ends with the
 * city (an unknown city gets an error answer); "when is Christmas" answers the next date of a
 * holiday of fixed date.
 */
package nlu;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers two kinds of question and returns null for any other text. For "what time is it in
 * <city>", the city's spaces become underscores and the first zone id whose last segment equals
 * it, ignoring case, is used; with no city, the system default zone is used. A holiday question
 * drops a leading "the", ignores case and apostrophes, and also accepts the name without " Day".
 * The date is this year's unless it has passed, in which case it is next year's. An unknown city
 * or holiday gives the "No Match" answer.
 */
public class ClockSkill extends Skill {
	private static final Pattern TIME = Pattern.compile("(?i)what(?: time is it|(?:'s| is) the time)(?: (?:in|at) (.+?))?\\W*");
	private static final Pattern HOLIDAY = Pattern.compile("(?i)when is (.+?)\\W*");
	private static final Map<String, MonthDay> HOLIDAYS = new LinkedHashMap<>();
	static {
		HOLIDAYS.put("New Year's Day", MonthDay.of(1, 1));
		HOLIDAYS.put("Valentine's Day", MonthDay.of(2, 14));
		HOLIDAYS.put("Saint Patrick's Day", MonthDay.of(3, 17));
		HOLIDAYS.put("Independence Day", MonthDay.of(7, 4));
		HOLIDAYS.put("Halloween", MonthDay.of(10, 31));
		HOLIDAYS.put("Christmas Eve", MonthDay.of(12, 24));
		HOLIDAYS.put("Christmas", MonthDay.of(12, 25));
		HOLIDAYS.put("New Year's Eve", MonthDay.of(12, 31));
	}

	@Override
	public JSONObject answer(String text) throws JSONException {
		Matcher time = TIME.matcher(text.trim());
		if (time.matches()) {
			return time(time.group(1));
		}
		Matcher holiday = HOLIDAY.matcher(text.trim());
		return holiday.matches() ? holiday(holiday.group(1).replaceFirst("(?i)^the ", "")) : null;
	}

	private static JSONObject time(String city) throws JSONException {
		ZoneId zone = city == null ? ZoneId.systemDefault() : zone(city);
		if (zone == null) {
			return noMatch("Clock", "Sorry, I don't know the time in " + city + ".");
		}
		ZonedDateTime now = ZonedDateTime.now(zone);
		String place = city == null ? "" : " in " + city;
		JSONObject data = new JSONObject()
				.put("time", NluServer.value(format(now, "hh:mm a")))
				.put("time24", NluServer.value(format(now, "HH:mm")))
				.put("city", NluServer.value(city == null ? "" : city))
				.put("dayOfWeek", NluServer.value(format(now, "EEEE")))
				.put("day", NluServer.value(format(now, "d")))
				.put("month", NluServer.value(format(now, "MMMM")))
				.put("monthNum", NluServer.value(format(now, "MM")))
				.put("year", NluServer.value(format(now, "yyyy")));
		return NluServer.agentAnswer("Clock", "Task Complete", "Show Time", "Clock", data,
				"It is " + format(now, "h:mm a") + place + ".");
	}

	/**
	 * The zone whose last part names the city: "Europe/London" for London, "America/New_York" for
	 * New York.
	 */
	private static ZoneId zone(String city) {
		String name = city.trim().replace(' ', '_');
		for (String id : ZoneId.getAvailableZoneIds()) {
			if (id.contains("/") && id.substring(id.lastIndexOf('/') + 1).equalsIgnoreCase(name)) {
				return ZoneId.of(id);
			}
		}
		return null;
	}

	private static JSONObject holiday(String asked) throws JSONException {
		for (Map.Entry<String, MonthDay> holiday : HOLIDAYS.entrySet()) {
			if (holiday.getKey().replace("'", "").equalsIgnoreCase(asked.replace("'", ""))
					|| holiday.getKey().equalsIgnoreCase(asked + " Day")) {
				LocalDate today = LocalDate.now();
				LocalDate date = holiday.getValue().atYear(today.getYear());
				if (date.isBefore(today)) {
					date = holiday.getValue().atYear(today.getYear() + 1);
				}
				String month = format(date, "MMMM");
				String monthNum = format(date, "MM");
				String day = format(date, "d");
				String weekday = format(date, "EEEE");
				String year = format(date, "yyyy");
				JSONObject data = new JSONObject()
						.put("holiday", NluServer.value(holiday.getKey()))
						.put("numberOfDays", NluServer.value("1"))
						.put("startMonth", NluServer.value(month))
						.put("startMonthNum", NluServer.value(monthNum))
						.put("endMonth", NluServer.value(month))
						.put("startDayOfMonth", NluServer.value(day))
						.put("endDayOfMonth", NluServer.value(day))
						.put("startDayOfWeek", NluServer.value(weekday))
						.put("endDayOfWeek", NluServer.value(weekday))
						.put("startYear", NluServer.value(year))
						.put("endYear", NluServer.value(year))
						.put("actualMonth", NluServer.value(month))
						.put("actualMonthNum", NluServer.value(monthNum))
						.put("actualDayOfMonth", NluServer.value(day))
						.put("actualDayOfWeek", NluServer.value(weekday))
						.put("actualYear", NluServer.value(year))
						.put("year", NluServer.value(year));
				return NluServer.agentAnswer("Clock", "Task Complete", "Show Holiday", "Holiday", data,
						holiday.getKey() + " is on " + weekday + ", " + month + " " + day + ", " + year + ".");
			}
		}
		return noMatch("Clock", "Sorry, I don't know when " + asked + " is.");
	}

	/** The "No Match" error answer: the app shows and speaks its text. */
	private static JSONObject noMatch(String agent, String text) throws JSONException {
		return NluServer.agentAnswer(agent, "Task Complete", "No Match", null, null, text)
				.put("resultCode", new JSONObject().put("value", "0x825802A7").put("message", "No Match"));
	}

	private static String format(java.time.temporal.TemporalAccessor when, String pattern) {
		return DateTimeFormatter.ofPattern(pattern, Locale.US).format(when);
	}
}
