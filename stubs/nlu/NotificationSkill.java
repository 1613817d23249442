/*
 * Part of the stand-in NLU server (see NluServer): the phone's notices for the calls and messages
 * agent. While the assistant runs, the app sends a "Send Command" for a new SMS, MMS or voicemail, a
 * missed call or an incoming call; the server announces it: new messages and missed calls are read
 * from the device through the same driver requests as "read my new messages" and "who called me",
 * an incoming call names the caller the app sent.
 */
package nlu;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSkill extends HfdSkill {

	@Override
	public JSONObject answer(String text) throws JSONException {
		if (!text.startsWith("{")) {
			return null;
		}
		JSONObject request = new JSONObject(text).optJSONObject("request");
		JSONObject notice = request == null ? null : request.optJSONObject("sendCommand");
		if (notice == null || !"HFD".equals(notice.optString("agent"))) {
			return null;
		}
		JSONObject noCaller = new JSONObject().put("phoneNumber", NluServer.value("")).put("contactName", NluServer.value(""));
		String command = notice.optString("command");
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
}
