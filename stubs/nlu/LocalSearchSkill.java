/*
 * Part of the stand-in NLU server (see NluServer): the local search and navigation commands of the
 * POI / Navigation agent (232). "find coffee shops near me" asks the device where it is (a
 * "Location Request" driver request) and lists the places around that point (provider.Places);
 * tapping one shows its details. "navigate to city hall" starts navigation to the place named.
 */
package nlu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import provider.Places;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalSearchSkill extends Skill {
	static final Pattern NEAR_ME = Pattern.compile(
			"(?:find|search for|look for|show me|where are)(?: (?:a|an|the|some))? (.+?) (?:near me|nearby|around here)\\W*",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern NAVIGATE = Pattern.compile(
			"(?:navigate|take me|drive|get directions) to (.+?)\\W*", Pattern.CASE_INSENSITIVE);
	private static final Pattern NUMBER = Pattern.compile("\\d+");

	/** What was searched for, and the places listed last (a tap picks one of them). */
	private String keyword;
	private JSONArray listed;

	@Override
	public JSONObject answer(String text) throws JSONException {
		Matcher m;
		if ((m = NEAR_ME.matcher(text)).matches()) {
			keyword = m.group(1);
			listed = null;
			return NluServer.driverRequest("POI", "Location Request", null);
		}
		if ((m = NAVIGATE.matcher(text)).matches()) {
			return NluServer.agentAnswer("Navigation", "Task Complete", "Navigate to Location", "POI",
					new JSONObject().put("location", NluServer.value(m.group(1))),
					"Starting navigation to " + m.group(1) + ".");
		}
		return null;
	}

	/** The device's position came back: the places around it. */
	@Override
	public JSONObject driverReply(JSONObject reply) throws JSONException {
		JSONObject data = reply.optJSONObject("driverResponseUploadData").optJSONObject("data");
		String latitude = data == null ? "" : data.optString("latitude");
		String longitude = data == null ? "" : data.optString("longitude");
		if (keyword == null || latitude.length() == 0 || longitude.length() == 0) {
			return say("I can't tell where you are, so I can't search nearby.");
		}
		JSONArray items = new JSONArray();
		for (Places.Place place : Places.around(keyword, Double.parseDouble(latitude), Double.parseDouble(longitude), 3)) {
			items.put(item(place.name, place.url, String.format(Locale.US, "%.1f", place.metres / 1000.0),
					place.address, "", place.phone, place.latitude + "", place.longitude + "", place.reviews + "",
					place.rating, "Kilometers"));
		}
		return list(keyword, items);
	}

	/**
	 * The list answer for these places; it is also what the data portal's business search gives.
	 */
	JSONObject list(String keyword, JSONArray items) throws JSONException {
		this.keyword = keyword;
		listed = items;
		if (items.length() == 0) {
			return say("I found no " + keyword + " nearby.");
		}
		JSONObject data = request().put("moreURL", NluServer.value("http://places.example/search?q="
				+ keyword.replace(' ', '+'))).put("poiItems", items);
		// The list keeps its dialog open (no "Task Complete"), and its context id lets the app send
		// a tap back.
		return NluServer.agentAnswer("POI", "Select From List", "List POI Items", "POI Items", data,
				"Here are " + items.length() + " " + keyword + " near you.")
				.put("client", new JSONObject().put("cachedContextId", "poi-list"));
	}

	/**
	 * A tap on a listed place (the list tap arrives as JSON text with its 1-based row): its
	 * details.
	 */
	@Override
	public JSONObject reply(String text) throws JSONException {
		if (listed == null || !text.startsWith("{") || !text.contains("selectListItem")) {
			return null;
		}
		Matcher m = NUMBER.matcher(text.substring(text.indexOf("selectListItem")));
		int row = m.find() ? Integer.parseInt(m.group()) : 0;
		if (row < 1 || row > listed.length()) {
			return null;
		}
		JSONObject place = listed.getJSONObject(row - 1);
		JSONObject data = request();
		for (java.util.Iterator<String> keys = place.keys(); keys.hasNext(); ) {
			String key = keys.next();
			data.put(key, place.get(key));
		}
		String name = place.getJSONObject("poiName").getString("value");
		return NluServer.agentAnswer("POI", "Task Complete", "Show POI Item", "POI Item", data,
				"Here are the details of " + name + ".");
	}

	/** The request's own fields, which every list and item answer carries. */
	private JSONObject request() throws JSONException {
		return new JSONObject().put("requestedCity", NluServer.value("")).put("categoryName", NluServer.value(keyword))
				.put("location", NluServer.value("")).put("requestedBusinessName", NluServer.value(""));
	}

	/**
	 * One place as the answer lists it, its distance in the units named (the list reads null as
	 * miles).
	 */
	static JSONObject item(String name, String url, String distance, String address, String city, String phone,
			String latitude, String longitude, String reviews, String rating, String units) throws JSONException {
		JSONObject item = new JSONObject().put("poiName", NluServer.value(name)).put("businessURL", NluServer.value(url))
				.put("distance", NluServer.value(distance)).put("address", NluServer.value(address))
				.put("city", NluServer.value(city)).put("state", NluServer.value("")).put("zipCode", NluServer.value(""))
				.put("country", NluServer.value("")).put("phoneNumber", NluServer.value(phone))
				.put("long", NluServer.value(longitude)).put("lat", NluServer.value(latitude))
				.put("email", NluServer.value("")).put("hours", NluServer.value(""))
				.put("reviewCount", NluServer.value(reviews)).put("userRating", NluServer.value(rating));
		if (units != null) {
			item.put("units", NluServer.value(units));
		}
		return item;
	}
}
