/*
 * Part of the stand-in NLU server (see NluServer): the System agent's volume commands. The app
 * decides on the device whether they act on the music or on the phone's volume.
 */
package nlu;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemSkill extends Skill {
	private static final Pattern VOLUME = Pattern.compile(
			"(?:turn (?:the )?)?volume (up|down)|turn it (up|down)", Pattern.CASE_INSENSITIVE);

	@Override
	public JSONObject answer(String text) throws JSONException {
		Matcher volume = VOLUME.matcher(text.replaceAll("[.!?]+$", "").trim());
		if (!volume.matches()) {
			return null;
		}
		String direction = volume.group(1) != null ? volume.group(1) : volume.group(2);
		boolean up = "up".equalsIgnoreCase(direction);
		return NluServer.agentAnswer("System", "Task Complete", up ? "Volume Up" : "Volume Down", "none", null,
				up ? "Turning the volume up." : "Turning the volume down.");
	}
}
