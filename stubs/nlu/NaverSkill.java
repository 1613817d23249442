/*
 * Part of the stand-in NLU server (see NluServer): the Naver agent (241), the Korean server's web
 * search. "search Naver for weather" answers with the address of a Naver search, "find the movie
 * Parasite on Naver" with that movie, "find cafes near Gangnam station on Naver" with a place and
 * the address of its map image. Movie and place details are data that only the provider has: the
 * answer carries the names from the request and leaves the rest empty.
 */
package nlu;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NaverSkill extends Skill {
	private static final Pattern SEARCH = Pattern.compile("(?i)^search naver for (.+?)[?.!]*$");
	private static final Pattern MOVIE = Pattern.compile("(?i)^find (?:the )?movie (.+?) on naver[?.!]*$");
	private static final Pattern LOCAL = Pattern.compile("(?i)^find (.+?) near (.+?) on naver[?.!]*$");

	@Override
	public JSONObject answer(String text) throws JSONException {
		Matcher m = SEARCH.matcher(text.trim());
		if (m.matches()) {
			JSONObject data = new JSONObject()
					.put("url", NluServer.value("https://search.naver.com/search.naver?query=" + encode(m.group(1))));
			return NluServer.agentAnswer("Naver", "Task Complete", "Web Search", "naver-url", data,
					"Searching Naver for " + m.group(1) + ".");
		}
		m = MOVIE.matcher(text.trim());
		if (m.matches()) {
			String title = m.group(1);
			JSONObject data = new JSONObject()
					.put("title", NluServer.value(title))
					.put("detailUrl", NluServer.value("http://movie.naver.com/movie/search/result.naver?query=" + encode(title)));
			for (String key : new String[] {"poster", "grade", "bookingUrl", "opendate", "genre", "playflag",
					"samenamesUrl", "rating", "actors", "runtime", "directors"}) {
				data.put(key, NluServer.value(""));
			}
			data.put("domain", NluServer.value("movie"));
			return NluServer.agentAnswer("Naver", "Task Complete", "Movie Search", "naver-movies-single", data,
					"Here is the movie " + title + ".");
		}
		m = LOCAL.matcher(text.trim());
		if (m.matches()) {
			String what = m.group(1);
			String place = m.group(2);
			JSONObject data = new JSONObject()
					.put("title", NluServer.value(what))
					.put("category", NluServer.value(what))
					.put("address", NluServer.value(place))
					.put("phoneNumber", NluServer.value(""))
					.put("reviewScore", NluServer.value(""))
					.put("reviewCount", NluServer.value("0"))
					.put("distance", NluServer.value(""))
					.put("detailUrl", NluServer.value("http://map.naver.com/?query=" + encode(what + " " + place)))
					.put("mapImage", NluServer.value("http://openapi.naver.com/map/getStaticMap?version=1.0"
							+ "&baselayer=default&level=11&query=" + encode(place)));
			return NluServer.agentAnswer("Naver", "Task Complete", "Local Search", "naver-local-single", data,
					"Here is what I found for " + what + " near " + place + ".");
		}
		return null;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
