/*
 * Part of the stand-in NLU server (see NluServer): the phone's notices for the calls and messages
 * agent. While the assistant runs, the app sends a "Send Command" for a new SMS, MMS or voicemail,
 * a missed call or an incoming call; the server announces it: new messages and missed calls are
 * read from the device through the same driver requests as "read my new messages" and "who called
 * me", an incoming call names the caller the app sent. The calendar and alarm agents' notices (a
 * due event or task reminder, an alarm going off) are announced from the context the app sent with
 * them.
 */
package nlu;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class NotificationSkill extends HfdSkill {

	@Override
	public JSONObject answer(String text) throws JSONException {
		if (!text.startsWith("{")) {
			return null;
		}
		JSONObject request = new JSONObject(text).optJSONObject("request");
		JSONObject notice = request == null ? null : request.optJSONObject("sendCommand");
		if (notice == null) {
			return null;
		}
		String command = notice.optString("command");
		JSONObject context = notice.optJSONObject("context");
		if ("Upcoming Event".equals(command)) {
			return NluServer.chat("", "Upcoming event: " + context.optString("subject") + " at " + time(context.optString("time24")) + ".");
		}
		if ("Upcoming Task".equals(command)) {
			return NluServer.chat("", "Task due: " + context.optString("subject") + ".");
		}
		if ("No-op Alarm Notification".equals(command)) {
			return NluServer.chat("", "Alarm: it is " + time(notice.getJSONObject("criteria").optString("time.24hourtime")) + ".");
		}
		if (!"HFD".equals(notice.optString("agent"))) {
			return null;
		}
		JSONObject noCaller = new JSONObject().put("phoneNumber", NluServer.value("")).put("contactName", NluServer.value(""));
		if ("Read New SMS".equals(command)) {
			return NluServer.driverRequest("HFD", "New Messages Request", noCaller);
		}
		if ("Missed Calls".equals(command)) {
			return NluServer.driverRequest("HFD", "Missed Calls Request", noCaller);
		}
		if ("Check Voicemail".equals(command)) {
			return NluServer.chat("", "You have a new voicemail.");
		}
		if ("Incoming Call No-op".equals(command)) {
			JSONObject caller = notice.optJSONObject("context");
			String name = caller == null ? "" : caller.optString("contact.fullname");
			String number = caller == null ? "" : caller.optString("contact.number");
			return NluServer.chat("", "Incoming call from " + (name.isEmpty() ? number : name) + ".");
		}
		return null;
	}

	/** "7:5" or "14:30" (24-hour, as the app sends it) as "7:05 AM" or "2:30 PM". */
	private static String time(String time24) {
		String[] parts = time24.split(":");
		int hour = Integer.parseInt(parts[0]);
		return String.format(Locale.US, "%d:%02d %s", hour % 12 == 0 ? 12 : hour % 12,
				Integer.parseInt(parts[1]), hour < 12 ? "AM" : "PM");
	}
}
