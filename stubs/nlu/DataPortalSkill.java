/*
 * Part of the stand-in NLU server (see NluServer): the data portal path. When the app uses its own
 * data portal (com.samsung.svoiceclientdp), the server does not look weather, world clock, places
 * or holidays up itself: it sends a driver request naming a provider that the portal's
 * DomainFactory knows (Weather/CMA, Clock/CMA, POI/Dianping, Clock/N66) and builds its answer from
 * the portal's reply. The app's requests say so: ServerRequestJSONComposer adds useDataPortal to
 * the System part of the device state (the request's configure) when the portal is switched on;
 * that state is built when a session is prepared, so a switch counts from the next session. With
 * the key absent it answers nothing, and the ordinary weather, clock and local search skills answer
 * instead.
 */
package nlu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public class DataPortalSkill extends Skill {
	private static final Pattern WEATHER = Pattern.compile(
			"(?:what(?:'s| is) the )?weather (?:like )?(?:in|for) (.+?)\\W*", Pattern.CASE_INSENSITIVE);
	private static final Pattern CLOCK = Pattern.compile(
			"(?:what time is it|what's the time|what is the time|time) in (.+?)\\W*", Pattern.CASE_INSENSITIVE);
	private static final Pattern HOLIDAY = Pattern.compile("when is (?!my |the )(.+?)\\W*", Pattern.CASE_INSENSITIVE);
	private static final Pattern HOLIDAYS = Pattern.compile(
			"(?:what are |show me |show )?(?:the )?(?:next|upcoming) holidays\\W*", Pattern.CASE_INSENSITIVE);

	/** Builds and keeps the place lists, so that a tap on a listed place shows its details. */
	private final LocalSearchSkill places = new LocalSearchSkill();
	/** What was asked last: the agent's service, and the city, place or holiday asked about. */
	private String service;
	private String asked;

	@Override
	public JSONObject answer(String text) throws JSONException {
		if (!NluServer.device("System").has("useDataPortal")) {
			return null;
		}
		Matcher m;
		JSONObject data = new JSONObject().put("language", NluServer.value("en"));
		if ((m = WEATHER.matcher(text)).matches()) {
			data.put("provider", NluServer.value("CMA")).put("units", NluServer.value("metric"))
					.put("hourfmt", NluServer.value("24")).put("city", NluServer.value(m.group(1)));
			return ask("weather service", m.group(1), NluServer.driverRequest("Weather", "Weather Request", data));
		}
		if ((m = CLOCK.matcher(text)).matches()) {
			data.put("provider", NluServer.value("CMA")).put("city", NluServer.value(m.group(1)));
			return ask("world clock", m.group(1), NluServer.driverRequest("Clock", "World Clocks For City Request", data));
		}
		if ((m = LocalSearchSkill.NEAR_ME.matcher(text)).matches()) {
			data.put("provider", NluServer.value("Dianping")).put("keyword", NluServer.value(m.group(1)))
					.put("sortby", NluServer.value("distance")).put("maxReturn", NluServer.value("3"));
			return ask("place search", m.group(1), NluServer.driverRequest("POI", "POI Request", data));
		}
		boolean list = HOLIDAYS.matcher(text).matches();
		if (list || (m = HOLIDAY.matcher(text)).matches()) {
			data.put("provider", NluServer.value("N66")).put("currenttime",
					NluServer.value(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
			if (!list) {
				data.put("name", NluServer.value(m.group(1))).put("next", NluServer.value("true"));
			}
			return ask("holiday calendar", list ? null : m.group(1), NluServer.driverRequest("Clock", "Holiday Request", data));
		}
		return null;
	}

	private JSONObject ask(String service, String asked, JSONObject driverRequest) {
		this.service = service;
		this.asked = asked;
		return driverRequest;
	}

	@Override
	public JSONObject reply(String text) throws JSONException {
		return "place search".equals(service) ? places.reply(text) : null;
	}

	/**
	 * The portal's reply: its XML (a VBTList, or a Result with the error code) gives the answer.
	 */
	@Override
	public JSONObject driverReply(JSONObject reply) throws JSONException {
		JSONObject data = reply.optJSONObject("driverResponseUploadData").optJSONObject("data");
		Element root;
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
					data.getString("rawData").getBytes(StandardCharsets.UTF_8)));
			root = doc.getDocumentElement();
		} catch (Exception e) {
			return say("The " + service + " sent an answer I can't read.");
		}
		if (root.getTagName().equals("Result")) {
			Element code = first(root, "ResultCode");
			return say("Sorry, the " + service + " failed: " + code.getAttribute("message")
					+ " (result code " + code.getAttribute("value") + ").");
		}
		NodeList items = root.getElementsByTagName("Item");
		if (items.getLength() == 0) {
			return say("The " + service + " found nothing" + (asked == null ? "." : " for " + asked + "."));
		}
		Element item = (Element) items.item(0);
		if ("weather service".equals(service)) {
			Element now = first(item, "Temperature");
			Element today = first(item, "Forecast");
			String unit = "\u00b0" + now.getAttribute("mode");
			return say("In " + text(item, "City") + " it is " + now.getAttribute("value") + unit + " and "
					+ text(item, "Description").toLowerCase(Locale.US) + ", with a high of " + today.getAttribute("high")
					+ unit + " and a low of " + today.getAttribute("low") + unit + ".");
		}
		if ("world clock".equals(service)) {
			Element date = first(item, "Date");
			return say("In " + text(item, "City") + " it is " + date.getAttribute("time12") + " on "
					+ date.getAttribute("dayname") + ", " + date.getAttribute("monthname") + " " + date.getAttribute("day") + ".");
		}
		if ("place search".equals(service)) {
			JSONArray found = new JSONArray();
			for (int i = 0; i < items.getLength(); i++) {
				Element place = (Element) items.item(i);
				Element distance = first(place, "Distance");
				Element location = first(place, "Location");
				found.put(LocalSearchSkill.item(text(place, "Name"), first(place, "BusinessURL").getAttribute("url"),
						distance.getAttribute("value"), location.getAttribute("street"), location.getAttribute("city"),
						location.getAttribute("phone"), location.getAttribute("lat"), location.getAttribute("long"),
						text(place, "ReviewCount"), text(place, "UserRating"), distance.getAttribute("mode")));
			}
			return places.list(asked, found);
		}
		StringBuilder holidays = new StringBuilder();
		for (int i = 0; i < items.getLength(); i++) {
			Element holiday = (Element) items.item(i);
			Element start = first(holiday, "StartTime");
			holidays.append(i == 0 ? "" : i == items.getLength() - 1 ? " and " : ", ").append(text(holiday, "EventName"))
					.append(" is on ").append(start.getAttribute("dayname")).append(", ")
					.append(start.getAttribute("monthname")).append(" ").append(start.getAttribute("day")).append(", ")
					.append(start.getAttribute("year"));
		}
		return say(holidays.append(".").toString());
	}

	private static Element first(Element parent, String tag) {
		return (Element) parent.getElementsByTagName(tag).item(0);
	}

	private static String text(Element parent, String tag) {
		Element element = first(parent, tag);
		return element == null ? "" : element.getTextContent();
	}
}
