/*
 * Part of the stand-in NLU server (see NluServer): the Timer agent (205). "set a timer for 5
 * minutes" (or "start a 90 second timer") starts a timer of that length; "set a timer" asks for
 * the length and takes it from the answer.
 */
package nlu;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimerSkill extends Skill {
	private static final Pattern TIMER = Pattern.compile("(?i)(?:set|start)(?: an?| the)?(.*)\\btimer\\b(.*)");
	private static final Pattern AMOUNT = Pattern.compile("(?i)(\\d+)[\\s-]*(h|hours?|m|min|mins|minutes?|s|sec|secs|seconds?)\\b");

	private boolean askedLength;

	@Override
	public JSONObject answer(String text) throws JSONException {
		Matcher m = TIMER.matcher(text.trim());
		askedLength = false;
		return m.matches() ? start(m.group(1) + " " + m.group(2)) : null;
	}

	@Override
	public JSONObject reply(String text) throws JSONException {
		boolean asked = askedLength;
		askedLength = false;
		return asked && AMOUNT.matcher(text).find() ? start(text) : null;
	}

	private JSONObject start(String text) throws JSONException {
		long seconds = 0;
		StringBuilder said = new StringBuilder();
		Matcher m = AMOUNT.matcher(text);
		while (m.find()) {
			char unit = Character.toLowerCase(m.group(2).charAt(0));
			seconds += Long.parseLong(m.group(1)) * (unit == 'h' ? 3600 : unit == 'm' ? 60 : 1);
			said.append(said.length() == 0 ? "" : " ").append(m.group().trim());
		}
		if (seconds == 0) {
			askedLength = true;
			return NluServer.agentAnswer("Timer", "Follow-Up", "Set Timer", "Timer", null, "For how long?");
		}
		String duration = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		return NluServer.agentAnswer("Timer", "Task Complete", "Timer Started", "Timer Time",
				new JSONObject().put("duration", NluServer.value(duration)), "Timer started for " + said + ".");
	}
}
