/*
 * Part of the stand-in NLU server (see NluServer): the Settings agent's command shapes. Wi-Fi and
 * Bluetooth on/off are answered at once; "how much storage do I have" goes through the driver round
 * trip: the server asks the device for its storage figures and shows what the device replies; the
 * battery level is read from the device state the app sends with each request.
 */
package nlu;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingsSkill extends Skill {
	private static final Pattern SWITCH = Pattern.compile(
			"turn (on|off) (?:the )?(wi-?fi|bluetooth)|turn (?:the )?(wi-?fi|bluetooth) (on|off)", Pattern.CASE_INSENSITIVE);
	private static final Pattern STORAGE = Pattern.compile(
			"how much (?:storage|space|memory)(?: do I have)?(?: left)?|(?:show|check) (?:my )?storage",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern BATTERY = Pattern.compile(
			"(?:what is|what's|how much is|check) (?:my )?battery(?: level)?|how much battery(?: do I have)?(?: left)?",
			Pattern.CASE_INSENSITIVE);

	@Override
	public JSONObject answer(String text) throws JSONException {
		String command = text.replaceAll("[.!?]+$", "").trim();
		Matcher toggle = SWITCH.matcher(command);
		if (toggle.matches()) {
			boolean on = "on".equalsIgnoreCase(toggle.group(1) != null ? toggle.group(1) : toggle.group(4));
			boolean wifi = (toggle.group(2) != null ? toggle.group(2) : toggle.group(3)).toLowerCase().startsWith("wi");
			String action = wifi ? (on ? "Turn Wi-Fi On" : "Turn Wi-Fi Off") : (on ? "Bluetooth On" : "Bluetooth Off");
			String name = wifi ? "Wi-Fi" : "Bluetooth";
			return NluServer.agentAnswer("Settings", "Task Complete", action, "Setting", null,
					"Turning " + name + (on ? " on." : " off."));
		}
		if (BATTERY.matcher(command).matches()) {
			String level = NluServer.device("Settings").optString("batteryPercent");
			if (!level.matches("\\d+")) {
				return NluServer.chat(command, "I can't read your battery level.");
			}
			return NluServer.agentAnswer("Settings", "Task Complete", "Battery Level", "Battery",
					new JSONObject().put("batteryPercentage", NluServer.value(level)), "Your battery is at " + level + "%.");
		}
		if (STORAGE.matcher(command).matches()) {
			return NluServer.driverRequest("Settings", "Storage Information Request", null);
		}
		return null;
	}

	/**
	 * The device's reply {action: "Storage Information Reply", data: {memorySpace, storageSpace}}.
	 */
	@Override
	public JSONObject driverReply(JSONObject reply) throws JSONException {
		JSONObject upload = reply.optJSONObject("driverResponseUploadData");
		JSONObject figures = upload == null ? null : upload.optJSONObject("data");
		if (figures == null || !figures.has("memorySpace")) {
			return null;
		}
		String memory = figures.optString("memorySpace");
		String card = figures.optString("storageSpace", "-1");
		JSONObject data = new JSONObject().put("memorySpace", NluServer.value(memory));
		String text = "You have " + memory + " free on your device";
		if (!"-1".equals(card)) {
			data.put("storageSpace", NluServer.value(card));
			text += " and " + card + " on your memory card";
		}
		return NluServer.agentAnswer("Settings", "Task Complete", "Display Storage Space", "Storage", data, text + ".");
	}
}
