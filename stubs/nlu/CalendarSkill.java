/*
 * Part of the stand-in NLU server (see NluServer): the Calendar agent (211). "add a meeting with
 * the team tomorrow at 10 am" offers the event for saving and "add a task to buy milk" the task;
 * the Save button (or "yes") confirms, and the confirmed answer makes the app write it. "what is on
 * my calendar today" asks the device for that day's events and lists what it answers.
 */
package nlu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarSkill extends Skill {
	private static final String DAY = "(today|tomorrow|(?:on )?(?:monday|tuesday|wednesday|thursday|friday|saturday|sunday))";
	private static final Pattern EVENT = Pattern.compile("(?:add|create|schedule|put) (?:an? )?(.+?)(?: " + DAY
			+ ")? at (\\d{1,2})(?::(\\d{2}))? ?([ap])?\\.?m?\\.?(?: " + DAY + ")?(?: to my calendar)?");
	private static final Pattern TASK = Pattern.compile("(?:add|create) (?:an? )?(?:task|to-do|todo) (?:to |called )?(.+?)(?: " + DAY + ")?");
	private static final Pattern LOOKUP = Pattern.compile("(?:what(?:'s| is)? on my (?:calendar|schedule)|what do i have"
			+ "|show (?:me )?my (?:calendar|schedule|events))(?: for)?(?: " + DAY + ")?\\??");

	/**
	 * What was last offered for saving ("calendarEvent" or "calendarTask" with its data), or the
	 * day asked about.
	 */
	private String offeredType;
	private JSONObject offered;
	private String askedDay;

	@Override
	public JSONObject answer(String text) throws JSONException {
		String said = text.toLowerCase(Locale.US).trim();
		offered = null;
		Matcher m = TASK.matcher(said);
		if (m.matches()) {
			LocalDate day = day(m.group(2));
			offeredType = "calendarTask";
			offered = date(new JSONObject().put("subject", NluServer.value(title(m.group(1)))), day);
			return NluServer.agentAnswer("Calendar", "Task Complete", "Add Calendar Task", offeredType, offered,
					"Do you want to save this task?");
		}
		m = EVENT.matcher(said);
		if (m.matches()) {
			int hour = Integer.parseInt(m.group(3)) % 12 + ("p".equals(m.group(5)) ? 12 : 0);
			if (m.group(5) == null && Integer.parseInt(m.group(3)) > 12) {
				hour = Integer.parseInt(m.group(3));
			}
			String minute = m.group(4) == null ? "00" : m.group(4);
			offeredType = "calendarEvent";
			offered = date(new JSONObject().put("subject", NluServer.value(title(m.group(1))))
					.put("time", NluServer.value(String.format("%02d:%s", hour, minute)))
					.put("duration", NluServer.value("")).put("location", NluServer.value("")),
					day(m.group(2) != null ? m.group(2) : m.group(6)));
			return NluServer.agentAnswer("Calendar", "Task Complete", "Confirm Save Event", offeredType, offered,
					"Do you want to save this event?");
		}
		m = LOOKUP.matcher(said);
		if (m.matches()) {
			askedDay = m.group(1) == null ? "today" : m.group(1);
			return NluServer.driverRequest("Calendar", "Calendar Event Lookup Request", date(new JSONObject(), day(askedDay)));
		}
		return null;
	}

	/**
	 * The Save button, "yes" or "save" confirms what was offered; Cancel, "no" or "cancel" drops
	 * it.
	 */
	@Override
	public JSONObject reply(String text) throws JSONException {
		if (offered == null) {
			return null;
		}
		String said = text.toLowerCase(Locale.US);
		boolean task = "calendarTask".equals(offeredType);
		JSONObject answer = null;
		if (said.contains("confirm save") || said.matches("(yes|save|ok|okay)[ .!]*")) {
			answer = NluServer.agentAnswer("Calendar", "Task Complete",
					task ? "Confirm Save Task - Confirmed" : "Confirm Save Event - Confirmed", offeredType, offered,
					task ? "Task saved." : "Event saved.");
		} else if (said.contains("system cancel") || said.matches("(no|cancel)[ .!]*")) {
			answer = NluServer.chat(text, task ? "Task not saved." : "Event not saved.");
		}
		if (answer != null) {
			offered = null;
		}
		return answer;
	}

	/** The device's events of the day asked about: a list of them, or that there are none. */
	@Override
	public JSONObject driverReply(JSONObject reply) throws JSONException {
		JSONObject data = reply.getJSONObject("driverResponseUploadData").optJSONObject("data");
		JSONArray events = data == null ? null : data.optJSONArray(data.has("Events") ? "Events" : "events");
		if (events == null || events.length() == 0) {
			String none = "You have no events " + askedDay + ".";
			return NluServer.chat(none, none);
		}
		JSONArray lookup = new JSONArray();
		for (int i = 0; i < events.length(); i++) {
			JSONObject event = events.getJSONObject(i);
			lookup.put(new JSONObject().put("id", NluServer.value(event.optString("id")))
					.put("subject", NluServer.value(event.optString("subject")))
					.put("day", NluServer.value(event.optString("day")))
					.put("month", NluServer.value(event.optString("monthNum")))
					.put("year", NluServer.value(event.optString("year")))
					.put("time", NluServer.value(event.optString("time24")))
					.put("duration", NluServer.value(event.optString("duration")))
					.put("location", NluServer.value(event.optString("location"))));
		}
		JSONObject list = new JSONObject().put("calendarEventLookup", lookup)
				.put("listCount", NluServer.value(lookup.length()))
				.put("currentPageIndex", NluServer.value(1))
				.put("pageEndIndex", NluServer.value(Math.min(lookup.length(), 5)));
		String text = "You have " + lookup.length() + (lookup.length() == 1 ? " event " : " events ") + askedDay + ".";
		return NluServer.agentAnswer("Calendar", "Task Complete", "Filter Date - Multiple Matches", "listCalendarEvent",
				list, text);
	}

	private static String title(String said) {
		return Character.toUpperCase(said.charAt(0)) + said.substring(1);
	}

	/** today, tomorrow, or the coming weekday (today when it is that day). */
	private static LocalDate day(String said) {
		LocalDate today = LocalDate.now();
		if (said == null || said.equals("today")) {
			return today;
		}
		if (said.equals("tomorrow")) {
			return today.plusDays(1);
		}
		return today.with(TemporalAdjusters.nextOrSame(DayOfWeek.valueOf(said.replace("on ", "").toUpperCase(Locale.US))));
	}

	private static JSONObject date(JSONObject data, LocalDate day) throws JSONException {
		return data.put("day", NluServer.value(String.valueOf(day.getDayOfMonth())))
				.put("month", NluServer.value(String.valueOf(day.getMonthValue())))
				.put("year", NluServer.value(String.valueOf(day.getYear())));
	}
}
