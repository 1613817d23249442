/*
 * Part of the stand-in NLU server (see NluServer): the Alarm agent (206). "set an alarm for 6:45 pm
 * [every] [on Monday]" saves that alarm; "set an alarm" asks for the time and takes it from the
 * answer; "show my alarms" asks the device for its alarms (driver request "Alarms Request") and
 * lists what the device answers; a tap on a listed alarm shows that alarm.
 */
package nlu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlarmSkill extends Skill {
	private static final Pattern SET = Pattern.compile("(?i)(?:set|create|add|make)(?: an?| my)? alarm\\b(.*)");
	private static final Pattern LIST = Pattern.compile("(?i)(?:show|list|what are)(?: me)?(?: all)? my alarms\\W*");
	private static final Pattern TIME = Pattern.compile("(?i)\\b(\\d{1,2})(?::(\\d{2}))?\\s*([ap])?\\.?m?\\b");
	private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

	/** The alarm that waits for its time (after "set an alarm"), or null. */
	private String pendingDays;
	private boolean pendingRepeat;
	/** The alarms of the last list, for a tap on one of them. */
	private JSONArray listed;

	@Override
	public JSONObject answer(String text) throws JSONException {
		pendingDays = null;
		listed = null;
		Matcher set = SET.matcher(text.trim());
		if (set.matches()) {
			return save(set.group(1), days(set.group(1)), set.group(1).toLowerCase().contains("every"));
		}
		if (LIST.matcher(text.trim()).matches()) {
			JSONObject criteria = new JSONObject()
					.put("day", NluServer.value(""))
					.put("time", NluServer.value(""))
					.put("name", NluServer.value(""));
			return NluServer.driverRequest("Alarm", "Alarms Request", criteria);
		}
		return null;
	}

	@Override
	public JSONObject reply(String text) throws JSONException {
		if (pendingDays != null) {
			String days = pendingDays;
			pendingDays = null;
			return time(text) == null ? null : save(text, days, pendingRepeat);
		}
		if (listed != null && text.startsWith("{")) {
			JSONObject select = new JSONObject(text).optJSONObject("request");
			select = select == null ? null : select.optJSONObject("selectListItem");
			int index = select == null ? 0 : select.optInt("index");
			if (index >= 1 && index <= listed.length()) {
				JSONObject alarm = listed.getJSONObject(index - 1);
				return NluServer.agentAnswer("Alarm", "Task Complete", "Show Alarm", "Alarm", alarm,
						"Here is your " + alarm.getJSONObject("time").getString("value") + " alarm.");
			}
		}
		return null;
	}

	/**
	 * The device's alarms (the app's "Alarms Reply"), as the list the alarm choice widget shows.
	 */
	@Override
	public JSONObject driverReply(JSONObject reply) throws JSONException {
		JSONObject response = reply.optJSONObject("driverResponseUploadData");
		if (response == null || !"Alarms Reply".equals(response.optString("action"))) {
			return null;
		}
		JSONArray alarms = response.getJSONObject("data").optJSONArray("Alarms");
		if (alarms == null || alarms.length() == 0) {
			return NluServer.agentAnswer("Alarm", "Task Complete", "No Alarms Found", "setting", null,
					"You have no alarms.");
		}
		listed = new JSONArray();
		for (int i = 0; i < alarms.length(); i++) {
			JSONObject alarm = alarms.getJSONObject(i);
			listed.put(new JSONObject()
					.put("id", NluServer.value(alarm.getString("id")))
					.put("name", NluServer.value(alarm.getString("name")))
					.put("recurrence", NluServer.value(alarm.getString("recurrence")))
					.put("time", NluServer.value(alarm.getString("time")))
					.put("state", NluServer.value(alarm.getString("state")))
					.put("day", NluServer.value(alarm.getString("day"))));
		}
		int count = listed.length();
		JSONObject data = new JSONObject()
				.put("listCount", NluServer.value(count))
				.put("currentPageIndex", NluServer.value(1))
				.put("pageStartIndex", NluServer.value(1))
				.put("pageEndIndex", NluServer.value(Math.min(count, 5)))
				.put("alarms", listed);
		String text = count == 1 ? "You have one alarm." : "You have " + count + " alarms.";
		// The context lets the app send a tap on the list back to this dialog.
		return NluServer.agentAnswer("Alarm", "Follow-Up", "List Alarms", "Alarm List", data, text)
				.put("client", new JSONObject().put("cachedContextId", "alarm-list"));
	}

	/** Saves the alarm at the time the text names, or asks for the time when it names none. */
	private JSONObject save(String text, String days, boolean repeat) throws JSONException {
		String time = time(text);
		JSONObject alarm = new JSONObject()
				.put("id", NluServer.value(""))
				.put("name", NluServer.value(""))
				.put("recurrence", NluServer.value(repeat ? "On" : "Off"))
				.put("time", NluServer.value(time == null ? "" : time))
				.put("state", NluServer.value("On"))
				.put("day", NluServer.value(days));
		if (time == null) {
			pendingDays = days;
			pendingRepeat = repeat;
			return NluServer.agentAnswer("Alarm", "Follow-Up", "Set Time", "Alarm", alarm,
					"What time should I set the alarm for?");
		}
		Matcher said = TIME.matcher(text);
		said.find();
		String when = said.group().trim() + (days.isEmpty() ? "" : " on " + dayNames(days));
		return NluServer.agentAnswer("Alarm", "Task Complete", "Save Alarm", "Alarm", alarm,
				"Alarm set for " + when + ".");
	}

	/** "6:45 pm" as "18:45", "7:30" as "7:30"; null when the text names no time. */
	private static String time(String text) {
		Matcher m = TIME.matcher(text);
		if (!m.find()) {
			return null;
		}
		int hour = Integer.parseInt(m.group(1));
		int minute = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
		if (hour > 23 || minute > 59 || (m.group(2) == null && m.group(3) == null)) {
			return null;
		}
		if (m.group(3) != null && hour <= 12) {
			hour = hour % 12 + (m.group(3).equalsIgnoreCase("p") ? 12 : 0);
		}
		return hour + ":" + String.format("%02d", minute);
	}

	/**
	 * The weekdays the text names, as the agent sends them: numbers 1 (Sunday) to 7,
	 * space-separated.
	 */
	private static String days(String text) {
		StringBuilder days = new StringBuilder();
		for (int i = 0; i < DAYS.length; i++) {
			if (text.toLowerCase().contains(DAYS[i])) {
				days.append(days.length() == 0 ? "" : " ").append(i + 1);
			}
		}
		return days.toString();
	}

	private static String dayNames(String days) {
		StringBuilder names = new StringBuilder();
		for (String day : days.split(" ")) {
			String name = DAYS[Integer.parseInt(day) - 1];
			names.append(names.length() == 0 ? "" : " and ")
					.append(Character.toUpperCase(name.charAt(0))).append(name.substring(1));
		}
		return names.toString();
	}
}
