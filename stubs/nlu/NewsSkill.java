/*
 * Part of the stand-in NLU server (see NluServer): the News agent (238). "show me the news" (or
 * "news about robots") lists headlines; tapping one answers with that story; "read the news" hands
 * over to the client news feed, which the app reads through the news app's SDK. News is data that
 * only a provider has, so the headlines are plain ones built from the search terms, each with the
 * address of a news search for them.
 */
package nlu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsSkill extends Skill {
	private static final Pattern READ = Pattern.compile("(?i)^(?:please\\s+)?read (?:me )?the news[?.!]*$");
	private static final Pattern SHOW = Pattern.compile(
			"(?i)^(?:show|give|tell) (?:me )?(?:the )?(?:latest )?news(?: headlines)?(?: (?:about|on) (.+?))?[?.!]*$");
	private static final int COUNT = 3;

	/** The headlines shown last, which a tap picks from. */
	private JSONArray headlines;

	@Override
	public JSONObject answer(String text) throws JSONException {
		headlines = null;
		if (READ.matcher(text.trim()).matches()) {
			return NluServer.agentAnswer("News", "Task Complete", "Client News - Get News", "none", null,
					"Here is the news.");
		}
		Matcher m = SHOW.matcher(text.trim());
		if (!m.matches()) {
			return null;
		}
		String terms = m.group(1) == null ? "" : m.group(1);
		String topic = terms.isEmpty() ? "Top stories" : Character.toUpperCase(terms.charAt(0)) + terms.substring(1);
		headlines = new JSONArray();
		for (int i = 1; i <= COUNT; i++) {
			headlines.put(new JSONObject()
					.put("title", NluServer.value(topic + ": story " + i))
					.put("description", NluServer.value("Story " + i + " of the latest news"
							+ (terms.isEmpty() ? "" : " about " + terms) + "."))
					.put("url", NluServer.value("https://news.google.com/search?q="
							+ encode(terms.isEmpty() ? "top stories" : terms) + "&story=" + i)));
		}
		JSONObject data = new JSONObject()
				.put("searchTerms", NluServer.value(terms))
				.put("searchType", NluServer.value(terms.isEmpty() ? "headlines" : "search"))
				.put("Headlines", headlines);
		String answer = terms.isEmpty() ? "Here are the top headlines." : "Here is the news about " + terms + ".";
		// The list stays open for a tap: the dialog goes on (not "Task Complete") in a context the
		// tap names when it comes back.
		return NluServer.agentAnswer("News", "Show List", "Show Headlines",
				terms.isEmpty() ? "News Headlines" : "News Search", data, answer)
				.put("client", new JSONObject().put("cachedContextId", "news-headlines"));
	}

	/**
	 * A tap on a headline arrives as the list selection
	 * {"request":{..."selectListItem":{"index":"1"}}}.
	 */
	@Override
	public JSONObject reply(String text) throws JSONException {
		if (headlines == null || !text.startsWith("{")) {
			return null;
		}
		JSONObject select = new JSONObject(text).optJSONObject("request");
		select = select == null ? null : select.optJSONObject("selectListItem");
		int index = select == null ? 0 : select.optInt("index", 0);
		if (index < 1 || index > headlines.length()) {
			return null;
		}
		JSONObject story = headlines.getJSONObject(index - 1);
		JSONObject data = new JSONObject()
				.put("url", story.getJSONObject("url"))
				.put("title", story.getJSONObject("title"))
				.put("description", story.getJSONObject("description"));
		return NluServer.agentAnswer("News", "Task Complete", "Show Story", "News Article", data,
				story.getJSONObject("title").getString("value") + ". "
						+ story.getJSONObject("description").getString("value"));
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s.toLowerCase(Locale.US), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
