/*
 * Part of the stand-in NLU server (see NluServer): the Launch Apps agent's command shape "open
 * <app>". It answers from the apps the phone's sync service uploaded (PersonalData): one app whose
 * name holds the spoken name is launched by its package, several are offered as a list (n-Best).
 */
package nlu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LaunchAppSkill extends Skill {
	private static final Pattern OPEN = Pattern.compile("(?:open|launch|start) (?:the )?(.+?)(?: app)?",
			Pattern.CASE_INSENSITIVE);

	@Override
	public JSONObject answer(String text) throws JSONException {
		Matcher open = OPEN.matcher(text.replaceAll("[.!?]+$", "").trim());
		if (!open.matches()) {
			return null;
		}
		String name = open.group(1).toLowerCase(Locale.ROOT);
		List<Map.Entry<String, String>> found = new ArrayList<>();
		for (Map.Entry<String, String> app : PersonalData.APPS.entrySet()) {
			if (app.getKey().toLowerCase(Locale.ROOT).equals(name)) {
				found.clear();
				found.add(app);
				break;
			}
			if (app.getKey().toLowerCase(Locale.ROOT).contains(name)) {
				found.add(app);
			}
		}
		if (found.isEmpty()) {
			return null;
		}
		if (found.size() == 1) {
			JSONObject data = new JSONObject()
					.put("appName", NluServer.value(found.get(0).getKey()))
					.put("package", NluServer.value(found.get(0).getValue()));
			return NluServer.agentAnswer("Launch Apps", "Task Complete", "Launch App", "App", data,
					"Opening " + found.get(0).getKey() + ".");
		}
		JSONArray apps = new JSONArray();
		for (Map.Entry<String, String> app : found) {
			apps.put(new JSONObject().put("package", NluServer.value(app.getValue()))
					.put("appName", new JSONObject().put("displayValue", app.getKey())));
		}
		return NluServer.agentAnswer("Launch Apps", "Task Complete", "n-Best", "App", new JSONObject().put("n-Best", apps),
				"Which app do you want to open?");
	}
}
