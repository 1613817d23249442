/*
 * Stand-in for the outside web services that the data portal client (com.samsung.svoiceclientdp)
 * calls through the URL templates of QueryURLRelationBuilder: the weather and world clock provider
 * (CMA), the business search (Dianping) and the holiday calendar (N66). They cannot be had, so this
 * small HTTP server on the loopback address answers their GET requests in the shape that the
 * portal's parsers read, built from the request's parameters: a city is known when the JDK's time
 * zone database names it (its local time comes from there), weather values are derived from the
 * area and the day, places come from Places, and holidays from a table of fixed-date holidays.
 * Whatever it cannot find gets an empty answer, as a provider with no result gives.
 */
package provider;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ProviderServer {
	/**
	 * Fixed-date holidays of the calendar service: month, day, name; a name asked for matches the
	 * first that holds it.
	 */
	private static final String[][] HOLIDAYS = {
			{ "1", "1", "New Year's Day" }, { "2", "14", "Valentine's Day" }, { "3", "17", "St. Patrick's Day" },
			{ "7", "4", "Independence Day" }, { "10", "31", "Halloween" }, { "12", "25", "Christmas Day" },
			{ "12", "24", "Christmas Eve" }, { "12", "31", "New Year's Eve" } };

	private final HttpServer server;

	/** Starts the server on 127.0.0.1; port 0 takes a free one. */
	public ProviderServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base address that QueryURLRelationBuilder puts in front of each provider's path. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String reply;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			if (path.equals("/cma/weather/areaid")) {
				TimeZone zone = zone(q);
				reply = zone == null ? "[]" : new JSONArray().put(new JSONObject().put("cityinfo",
						new JSONObject().put("areaid", zone.getID() + "|" + name(q)))).toString();
			} else if (path.equals("/cma/weather/observe")) {
				reply = observation(q.get("areaid"));
			} else if (path.equals("/cma/weather/forecast")) {
				reply = forecast(q.get("areaid"));
			} else if (path.equals("/cma/worldclock")) {
				reply = worldClock(q);
			} else if (path.equals("/dianping/v1/business/find_businesses")) {
				reply = businesses(q);
			} else if (path.equals("/n66/calendar")) {
				type = "text/xml; charset=utf-8";
				reply = holidays(q);
			} else {
				status = 404;
				reply = "no such service: " + path;
			}
		} catch (JSONException | RuntimeException e) {
			status = 400;
			reply = String.valueOf(e);
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	/**
	 * The zone of the city asked for (a zone id ending in its name), else of the position, else
	 * null.
	 */
	private static TimeZone zone(Map<String, String> q) {
		String city = q.get("city");
		if (city != null && city.length() > 0) {
			String suffix = "/" + city.trim().replace(' ', '_');
			for (String id : TimeZone.getAvailableIDs()) {
				if (id.toLowerCase(Locale.US).endsWith(suffix.toLowerCase(Locale.US))) {
					return TimeZone.getTimeZone(id);
				}
			}
			return null;
		}
		if (q.containsKey("lon") && q.get("lon").length() > 0) {
			long hours = Math.round(Double.parseDouble(q.get("lon")) / 15);
			return TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", hours));
		}
		return null;
	}

	/**
	 * The city's name as its zone id writes it ("new york" gives "New York"); "" for a position.
	 */
	private static String name(Map<String, String> q) {
		TimeZone zone = zone(q);
		String city = q.get("city");
		if (city == null || city.length() == 0) {
			return "";
		}
		return zone.getID().substring(zone.getID().lastIndexOf('/') + 1).replace('_', ' ');
	}

	/** "GMT+8:00", "GMT-3:30": the zone's offset now, as the provider writes it. */
	private static String offset(TimeZone zone) {
		int minutes = zone.getOffset(System.currentTimeMillis()) / 60000;
		return String.format(Locale.US, "GMT%s%d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60,
				Math.abs(minutes) % 60);
	}

	private static String now(TimeZone zone, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
		format.setTimeZone(zone);
		return format.format(new Date());
	}

	private static JSONObject cityInfo(String areaid) throws JSONException {
		TimeZone zone = TimeZone.getTimeZone(areaid.substring(0, areaid.indexOf('|')));
		return new JSONObject().put("areaid", areaid).put("time_zone", offset(zone))
				.put("time", now(zone, "yyyyMMddHHmmss"));
	}

	/** A number from the area and the day, so that a day's weather stays the same all day. */
	private static int seed(String areaid, int day) {
		return (areaid + "/" + (System.currentTimeMillis() / 86400000L + day)).hashCode() & 0x7fffffff;
	}

	private static int high(String areaid, int day) {
		return 8 + seed(areaid, day) % 22;
	}

	private static String phenomenon(String areaid, int day) {
		return String.format(Locale.US, "%02d", new int[] { 0, 1, 2, 7 }[seed(areaid, day) % 4]);
	}

	private static String observation(String areaid) throws JSONException {
		JSONObject l = new JSONObject().put("l1", String.valueOf(high(areaid, 0) - 2))
				.put("l2", String.valueOf(30 + seed(areaid, 0) % 60)).put("l3", String.valueOf(seed(areaid, 0) % 4))
				.put("l4", String.valueOf(1 + seed(areaid, 0) % 8)).put("l5", phenomenon(areaid, 0))
				.put("l7", now(TimeZone.getTimeZone(areaid.substring(0, areaid.indexOf('|'))), "HH:mm"));
		return new JSONArray().put(new JSONObject().put("cityinfo", cityInfo(areaid)))
				.put(new JSONObject().put("l", l)).toString();
	}

	private static String forecast(String areaid) throws JSONException {
		String city = areaid.substring(areaid.indexOf('|') + 1);
		JSONObject c = new JSONObject().put("c1", areaid).put("c2", city).put("c3", city).put("c4", city)
				.put("c5", city).put("c6", "").put("c7", "").put("c8", "").put("c9", "");
		JSONArray days = new JSONArray();
		for (int day = 0; day < 7; day++) {
			int high = high(areaid, day);
			days.put(new JSONObject().put("fa", phenomenon(areaid, day)).put("fb", phenomenon(areaid, day))
					.put("fc", String.valueOf(high)).put("fd", String.valueOf(high - 6 - seed(areaid, day) % 5))
					.put("fe", String.valueOf(1 + seed(areaid, day) % 8)).put("ff", String.valueOf(1 + seed(areaid, day) % 8))
					.put("fg", String.valueOf(seed(areaid, day) % 4)).put("fh", String.valueOf(seed(areaid, day) % 3))
					.put("fi", "06:" + String.format(Locale.US, "%02d", seed(areaid, day) % 60) + "|18:30"));
		}
		TimeZone zone = TimeZone.getTimeZone(areaid.substring(0, areaid.indexOf('|')));
		JSONObject f = new JSONObject().put("f0", now(zone, "yyyyMMdd") + "0800").put("f1", days);
		return new JSONArray().put(new JSONObject().put("cityinfo", cityInfo(areaid)))
				.put(new JSONObject().put("c", c).put("f", f)).toString();
	}

	/** [0] the city's clock, [4] its names, as the world clock service answers. */
	private static String worldClock(Map<String, String> q) throws JSONException {
		TimeZone zone = zone(q);
		if (zone == null) {
			return "[]";
		}
		String city = name(q);
		JSONObject info = new JSONObject().put("namecn", city).put("provcn", "").put("nationcn", "")
				.put("dst", zone.inDaylightTime(new Date()) ? "1" : "0").put("time_zone", offset(zone))
				.put("zone_abb", zone.getDisplayName(zone.inDaylightTime(new Date()), TimeZone.SHORT, Locale.ENGLISH))
				.put("lat", "").put("lon", "").put("time", now(zone, "yyyyMMddHHmmss"));
		JSONObject c = new JSONObject().put("c2", city).put("c6", "").put("c8", "");
		return new JSONArray().put(new JSONObject().put("cityinfo", info)).put(new JSONObject())
				.put(new JSONObject()).put(new JSONObject()).put(new JSONObject().put("c", c)).toString();
	}

	/** The business search: places around the position, or in the city (distance then unknown). */
	private static String businesses(Map<String, String> q) throws JSONException {
		String keyword = q.containsKey("keyword") ? q.get("keyword") : "";
		boolean here = q.containsKey("latitude") && q.get("latitude").length() > 0;
		JSONArray found = new JSONArray();
		if (keyword.length() > 0) {
			int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 3;
			for (Places.Place place : Places.around(keyword, here ? Double.parseDouble(q.get("latitude")) : 0,
					here ? Double.parseDouble(q.get("longitude")) : 0, limit)) {
				found.put(new JSONObject().put("name", place.name).put("business_id", place.url.hashCode() & 0xffffff)
						.put("business_url", place.url).put("distance", here ? place.metres : -1)
						.put("address", place.address).put("city", q.containsKey("city") ? q.get("city") : "")
						.put("regions", new JSONArray()).put("telephone", place.phone)
						.put("latitude", place.latitude).put("longitude", place.longitude)
						.put("photo_url", "").put("review_count", place.reviews).put("avg_rating", place.rating));
			}
		}
		return new JSONObject().put("status", "OK").put("count", found.length()).put("businesses", found).toString();
	}

	/** The holiday calendar: one holiday by name, or the holidays from a date or in a period. */
	private static String holidays(Map<String, String> q) {
		String day = q.containsKey("currentdatetime") ? q.get("currentdatetime")
				: q.containsKey("date") ? q.get("date") : q.get("startdate");
		Calendar today = day == null ? utcNoon(new Date()) : parse(day);
		StringBuilder xml = new StringBuilder("<VBT>").append(date("Current", today));
		String type = String.valueOf(q.get("querytype"));
		if (type.endsWith("datefromholiday")) {
			for (String[] holiday : HOLIDAYS) {
				if (holiday[2].toLowerCase(Locale.US).replace("'", "")
						.contains(q.get("holiday").toLowerCase(Locale.US).replace("'", ""))) {
					xml.append("<Holiday>").append(item(holiday, occurrence(holiday, today, type.contains("next"))))
							.append("</Holiday>");
					break;
				}
			}
		} else {
			Calendar end = q.containsKey("enddate") ? parse(q.get("enddate")) : null;
			List<String> items = new ArrayList<>();
			Calendar from = (Calendar) today.clone();
			while (items.size() < (end == null ? 3 : HOLIDAYS.length)) {
				Calendar next = null;
				String[] which = null;
				for (String[] holiday : HOLIDAYS) {
					Calendar at = occurrence(holiday, from, true);
					if (next == null || at.before(next)) {
						next = at;
						which = holiday;
					}
				}
				if (end != null && next.after(end) || "getholidaywithdate".equals(type) && next.after(today)) {
					break;
				}
				items.add("<Item>" + item(which, next) + "</Item>");
				from = (Calendar) next.clone();
				from.add(Calendar.DATE, 1);
			}
			if (items.size() > 0) {
				xml.append("<HolidayList>").append(String.join("", items)).append("</HolidayList>");
			}
		}
		return xml.append("</VBT>").toString();
	}

	/** The holiday's date on or after (next) or before (past) the given day. */
	private static Calendar occurrence(String[] holiday, Calendar day, boolean next) {
		Calendar at = (Calendar) day.clone();
		at.set(Calendar.MONTH, Integer.parseInt(holiday[0]) - 1);
		at.set(Calendar.DAY_OF_MONTH, Integer.parseInt(holiday[1]));
		if (next && at.before(day)) {
			at.add(Calendar.YEAR, 1);
		} else if (!next && !at.before(day)) {
			at.add(Calendar.YEAR, -1);
		}
		return at;
	}

	private static String item(String[] holiday, Calendar at) {
		return "<Name>" + holiday[2].replace("'", "&apos;") + "</Name>" + date("Start", at) + date("End", at)
				+ "<NumberOfDays>1</NumberOfDays>";
	}

	/** The calendar's date fields: seconds since 1970 and the full date. */
	private static String date(String prefix, Calendar at) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return "<" + prefix + "DateEpoch>" + at.getTimeInMillis() / 1000 + "</" + prefix + "DateEpoch><" + prefix
				+ "FullDate>" + format.format(at.getTime()) + "</" + prefix + "FullDate>";
	}

	private static Calendar parse(String day) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			return utcNoon(format.parse(day));
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException("not a date: " + day);
		}
	}

	/** Noon UTC of that day, so that the day is the same in most time zones. */
	private static Calendar utcNoon(Date date) {
		Calendar at = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ENGLISH);
		at.setTime(date);
		at.set(Calendar.HOUR_OF_DAY, 12);
		at.set(Calendar.MINUTE, 0);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		return at;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}
}
