/*
 * Part of the stand-in NLU server (see NluServer): the WebSearch agent (235). "search the web for
 * robots" answers with the address of a web search for the words after "for", which the app opens
 * in the browser.
 */
package nlu;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebSearchSkill extends Skill {
	private static final Pattern SEARCH = Pattern.compile(
			"(?i)^(?:search|look up|google)(?: the web| the internet| online)? for (.+?)[?.!]*$");

	@Override
	public JSONObject answer(String text) throws JSONException {
		Matcher m = SEARCH.matcher(text.trim());
		if (m.matches()) {
			String url;
			try {
				url = "https://www.google.com/search?q=" + URLEncoder.encode(m.group(1), "UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
			return NluServer.agentAnswer("WebSearch", "Task Complete", "Show Search Results", "Web Search",
					new JSONObject().put("url", NluServer.value(url)), "Searching the web for " + m.group(1) + ".");
		}
		return null;
	}
}
