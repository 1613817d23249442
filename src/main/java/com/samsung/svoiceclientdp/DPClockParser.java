/*
 * Turns clock lookups into the XML reply for a world-clock request, using the static
 * completeResponseMap of CMAClockManager as state shared across calls. parseJSON runs once per
 * step: step 1 stores the primary city's names, zone, coordinates and current time and clears the
 * related-city fields, and step 2 adds the related city's names and its current time as time2.
 * hashMapToXML then reads that map, plus an optional RelTime entry that parseJSON never sets, and
 * builds a VBTList document. It writes the serialized XML back into the same map under response.
 * Step 1 must run before step 2, or it would wipe the Rel fields, and both must run before
 * hashMapToXML, which reads keys they wrote.
 */
package com.samsung.svoiceclientdp;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds no fields of its own; every result passes through the static
 * CMAClockManager.completeResponseMap, so all callers share that one map.
 */
public class DPClockParser implements ParserMethods {

    @Override
    public Map<String, String> parseJSON(String jsonData, Map<String, String> paramMap,int step)
            throws JSONException,Exception {

    	DataPortalSvoiceLogger.info( "Inside DPClockParser.parseJSON()");

		// languageCode must be present in paramMap; it selects which set of names is stored below.
		String languageCode= paramMap.get("languageCode");

		// jsonData must be a JSON array text; otherwise the JSONArray constructor throws the
		// declared JSONException.
		JSONArray jsonObjectResultArray = new JSONArray(jsonData);
		/* Array index 0 holds the city info
		 * Array index 4 holds the current conditions
		 */
		JSONObject objectPrimary = null != jsonObjectResultArray.optJSONObject(0) ? jsonObjectResultArray.optJSONObject(0).optJSONObject("cityinfo") : null;
		// Starts as an empty object so that, when index 4 lacks current_conditions, the optString
		// reads below give empty strings instead of failing.
		JSONObject objectSecondary = new JSONObject();

		if(jsonObjectResultArray.length() > 4 &&
				null != jsonObjectResultArray.optJSONObject(4).optJSONObject("current_conditions")) {

			objectSecondary = jsonObjectResultArray.optJSONObject(4).optJSONObject("current_conditions");
		}
		// When index 0 has no cityinfo, nothing is written and the map is returned unchanged; a
		// step other than 1 or 2 also leaves it unchanged.
		if(null != objectPrimary) {
			/* if step = 1, primary city */
			if(1==step) {
				// Non-Chinese languages with at least five array entries take their names from
				// current_conditions, but only "en" writes them; other languages leave City, State
				// and Country as they were. Chinese, or a shorter array, uses the Chinese names
				// from cityinfo.
				if(false == languageCode.equalsIgnoreCase("zh") &&
						jsonObjectResultArray.length() > 4) {
					if(jsonObjectResultArray.length() > 4 &&
							languageCode.equalsIgnoreCase("en")) {
						CMAClockManager.completeResponseMap.put("City",
								objectSecondary.optString("english_name_of_area"));
						CMAClockManager.completeResponseMap.put("State",
								objectSecondary.optString("english_name_of_province"));
						CMAClockManager.completeResponseMap.put("Country",
								objectSecondary.optString("english_name_of_country"));
					}
				}
				else {

						CMAClockManager.completeResponseMap.put("City",
								objectPrimary.optString("namecn"));
						CMAClockManager.completeResponseMap.put("State",
								objectPrimary.optString("provcn"));
						CMAClockManager.completeResponseMap.put("Country",
								objectPrimary.optString("nationcn"));

				}
				// These six fields come from cityinfo whatever the language; optString turns a
				// missing key into an empty string.
				CMAClockManager.completeResponseMap.put("DST",
						objectPrimary.optString("dst"));
				CMAClockManager.completeResponseMap.put("time_zone",
						objectPrimary.optString("time_zone"));
				CMAClockManager.completeResponseMap.put("zone_abb",
						objectPrimary.optString("zone_abb"));
				CMAClockManager.completeResponseMap.put("Latitude",
						objectPrimary.optString("lat"));
				CMAClockManager.completeResponseMap.put("Longitude",
						objectPrimary.optString("lon"));
				// time is the city's current local time as yyyyMMddHHmmss, the pattern
				// hashMapToXML uses to parse it.
				CMAClockManager.completeResponseMap.put("time",
						objectPrimary.optString("time"));

				// Clearing the Rel fields means a request that runs only step 1 does not carry
				// related-city names left in the shared map by an earlier request.
				CMAClockManager.completeResponseMap.put("RelCity",
						"");
				CMAClockManager.completeResponseMap.put("RelState",
						"");
				CMAClockManager.completeResponseMap.put("RelCountry",
						"");
			}
			/* if step = 2, secondary city */
			else if(2 == step) {
				// Same language rule as step 1, but the names go into the Rel keys, so the primary
				// city's City, State and Country survive.
				if(false == languageCode.equalsIgnoreCase("zh") &&
						jsonObjectResultArray.length() > 4) {
					if(jsonObjectResultArray.length() > 4 &&
							languageCode.equalsIgnoreCase("en")) {
						CMAClockManager.completeResponseMap.put("RelCity",
								objectSecondary.optString("english_name_of_area"));
						CMAClockManager.completeResponseMap.put("RelState",
								objectSecondary.optString("english_name_of_province"));
						CMAClockManager.completeResponseMap.put("RelCountry",
								objectSecondary.optString("english_name_of_country"));
					}
				}

				else {
					CMAClockManager.completeResponseMap.put("RelCity",
							objectPrimary.optString("namecn"));
					CMAClockManager.completeResponseMap.put("RelState",
							objectPrimary.optString("provcn"));
					CMAClockManager.completeResponseMap.put("RelCountry",
							objectPrimary.optString("nationcn"));
				}
				// time2 is the related city's current time, the base that RelTime is measured
				// from; step 2 leaves DST, zone and coordinates as step 1 stored them.
				CMAClockManager.completeResponseMap.put("time2",
						objectPrimary.optString("time"));
			}
		}
        // Returns the shared map itself, so the caller sees the entries from both steps together.
        return CMAClockManager.completeResponseMap;
    }

    /**
     * Not used for this domain; always returns null.
     **/
    @Override
    public Object parseXML() {

        return null;
    }

    /**
     * Needs parseJSON to have stored time and time_zone first; the XML goes into the map under
     * response instead of being returned.
     */
    public void hashMapToXML() throws ParserConfigurationException, TransformerFactoryConfigurationError, TransformerConfigurationException, TransformerException, Exception {

		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		// root elements
		Document doc = docBuilder.newDocument();
		// VBTList holds DPVersion, DomainVersion and one Item, and Item gets the Date element
		// first, followed by the city fields appended further down.
		Element rootElement = doc.createElement("VBTList");
		doc.appendChild(rootElement);

		Element DPVersion = doc.createElement("DPVersion");
		DPVersion.setTextContent("3.37a_Optimized_security_fix");
		rootElement.appendChild(DPVersion);
		Element DomainVersion = doc.createElement("DomainVersion");
		DomainVersion.setTextContent("1");
		rootElement.appendChild(DomainVersion);
		// Item elements
		Element Item = doc.createElement("Item");
		rootElement.appendChild(Item);

		Element Date ;
		Element DST ;
		Element City ;
		Element State ;
		Element Country ;
		Element GMTOffSet ;
		Element TimeZone ;
		Element Latitude ;
		Element Longitude;

		Element RelCity ;
		Element RelState ;
		Element RelCountry ;
		Attr attr;

		// With no RelTime, or an empty one, Date shows the primary city's current time; otherwise
		// it shows the primary city's time at the moment the related city's clock reads RelTime.
		if(	null == CMAClockManager.completeResponseMap.get("RelTime") ||
				0 == CMAClockManager.completeResponseMap.get("RelTime").length())
		{

			Date = doc.createElement("Date");
			Item.appendChild(Date);
			
			// Reformats time from yyyyMMddHHmmss to a 12-hour English string; every Date attribute
			// below reparses this string, so the pattern passed to each call must match this one.
			String preDate = ClientDPUtil.convertToSpecifiedDateFormat(
					CMAClockManager.completeResponseMap.get("time"),
					"yyyyMMddHHmmss", 
					"yyyy-MM-dd hh:mm a", 
					Locale.ENGLISH);
			// Reduces the GMT offset to a compact form: GMT+5:30 becomes +5:30, then +530, which
			// has length 4 and is padded after the sign to +0530; GMT+08:00 gives +0800, length 5,
			// and is left as is.
			String timeZone = CMAClockManager.completeResponseMap.get("time_zone").replace("GMT", "");
			timeZone = timeZone.replace(":", "");

			if(timeZone.length()==4){
				timeZone = timeZone.substring(0, 1).concat("0").concat(timeZone.substring(1));
			}
			// setting attribute to element : value
			attr = doc.createAttribute("value");
			// value joins the 12-hour time and the offset, so a time of 09:15 PM in zone +0530
			// ends in 09:15 PM +0530.
			attr.setValue(preDate + " " + timeZone);
			Date.setAttributeNode(attr);

			// setting attribute to element : day
			String date = ClientDPUtil.convertToSpecifiedDateFormat(preDate, "yyyy-MM-dd hh:mm a", "dd", Locale.ENGLISH);
			attr = doc.createAttribute("day");
			attr.setValue(date);
			Date.setAttributeNode(attr);

			// setting attribute to element : dayname
			date = ClientDPUtil.convertToSpecifiedDateFormat(preDate, "yyyy-MM-dd hh:mm a" , "EEEE", Locale.ENGLISH);
			attr = doc.createAttribute("dayname");
			attr.setValue(date);
			Date.setAttributeNode(attr);

			// setting attribute to element : month
			date = ClientDPUtil.convertToSpecifiedDateFormat(preDate, "yyyy-MM-dd hh:mm a" , "MM", Locale.ENGLISH);
			attr = doc.createAttribute("month");
			attr.setValue(date);
			Date.setAttributeNode(attr);

			// setting attribute to element : monthname
			date = ClientDPUtil.convertToSpecifiedDateFormat(preDate, "yyyy-MM-dd hh:mm a", "MMMM", Locale.ENGLISH);
			attr = doc.createAttribute("monthname");
			attr.setValue(date);
			Date.setAttributeNode(attr);

			// setting attribute to element : year
			date = ClientDPUtil.convertToSpecifiedDateFormat(preDate, "yyyy-MM-dd hh:mm a", "yyyy", Locale.ENGLISH);
			attr = doc.createAttribute("year");
			attr.setValue(date);
			Date.setAttributeNode(attr);

			// setting attribute to element : time12
			date = ClientDPUtil.convertToSpecifiedDateFormat(preDate, "yyyy-MM-dd hh:mm a", "hh:mm a", Locale.ENGLISH);
			attr = doc.createAttribute("time12");
			attr.setValue(date);
			Date.setAttributeNode(attr);

			// setting attribute to element : time24
			date = ClientDPUtil.convertToSpecifiedDateFormat(preDate, "yyyy-MM-dd hh:mm a", "HH:mm", Locale.ENGLISH);
			attr = doc.createAttribute("time24");
			attr.setValue(date);
			Date.setAttributeNode(attr);

			// setting attribute to element : timezone
			attr = doc.createAttribute("timezone");
			attr.setValue(timeZone);
			Date.setAttributeNode(attr);
		}
		else {

			// dr is the primary city's current time and dr2 the related city's, both parsed from
			// the strings parseJSON stored.
			Date dr = ClientDPUtil.convertStringToDate(CMAClockManager.completeResponseMap.get("time") , "yyyyMMddHHmmss", Locale.ENGLISH );
			Date dr2 = ClientDPUtil.convertStringToDate(CMAClockManager.completeResponseMap.get("time2") , "yyyyMMddHHmmss", Locale.ENGLISH );
			Calendar cal = Calendar.getInstance();
			cal.setTime(dr);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(dr2);

			// RelTime must have at least two colon-separated numeric parts, hours then minutes;
			// otherwise indexing or Integer.parseInt throws.
			String [] timearray = CMAClockManager.completeResponseMap.get("RelTime").split(":");
			Calendar cal3 = Calendar.getInstance();
			// cal3 keeps the related city's date but takes RelTime's hour and minute, so hr and
			// min below are the offsets from the related city's current time to RelTime on the
			// same day.
			cal3.setTimeInMillis(cal2.getTimeInMillis());
			cal3.set(Calendar.HOUR_OF_DAY,Integer.parseInt(timearray[0]));
			cal3.set(Calendar.MINUTE, Integer.parseInt(timearray[1]));
			// Example: related city now 15:30 and RelTime 18:45 give hr 3 and min 15; RelTime
			// 16:10 gives hr 1 and min -20, a net 40 minutes; an earlier RelTime gives a negative
			// net offset.
			int hr = cal3.get(Calendar.HOUR_OF_DAY) - cal2.get(Calendar.HOUR_OF_DAY);
			int min = cal3.get(Calendar.MINUTE) - cal2.get(Calendar.MINUTE);

			// Applies that offset to the primary city's current time, so 10:00 plus 3 h 15 min
			// gives 13:15; Calendar.add carries over hour and day boundaries.
			cal.add(Calendar.HOUR_OF_DAY, hr);
			cal.add(Calendar.MINUTE, min);

			// Uses the same pattern as preDate in the other branch, so the attribute code below
			// reparses it the same way.
			String finalString = ClientDPUtil.convertDateToString(cal.getTime(), "yyyy-MM-dd hh:mm a", Locale.ENGLISH);

			Date = doc.createElement("Date");
			Item.appendChild(Date);

			String preDate = finalString;
			// The offset is still the primary city's time_zone, since step 2 of parseJSON does not
			// overwrite it.
			String timeZone = CMAClockManager.completeResponseMap.get("time_zone").replace("GMT", "");
			timeZone = timeZone.replace(":", "");

			if(timeZone.length()==4){
				timeZone = timeZone.substring(0, 1).concat("0").concat(timeZone.substring(1));
			}
			// setting attribute to element : value
			attr = doc.createAttribute("value");
			attr.setValue(preDate + " " + timeZone);
			Date.setAttributeNode(attr);

			// setting attribute to element : day
			String date = ClientDPUtil.convertToSpecifiedDateFormat(preDate, "yyyy-MM-dd hh:mm a", "dd", Locale.ENGLISH);
			attr = doc.createAttribute("day");
			attr.setValue(date);
			Date.setAttributeNode(attr);

			// setting attribute to element : dayname
			date = ClientDPUtil.convertToSpecifiedDateFormat(preDate, "yyyy-MM-dd hh:mm a" , "EEEE", Locale.ENGLISH);
			attr = doc.createAttribute("dayname");
			attr.setValue(date);
			Date.setAttributeNode(attr);

			// setting attribute to element : month
			date = ClientDPUtil.convertToSpecifiedDateFormat(preDate, "yyyy-MM-dd hh:mm a" , "MM", Locale.ENGLISH);
			attr = doc.createAttribute("month");
			attr.setValue(date);
			Date.setAttributeNode(attr);

			// setting attribute to element : monthname
			date = ClientDPUtil.convertToSpecifiedDateFormat(preDate, "yyyy-MM-dd hh:mm a", "MMMM", Locale.ENGLISH);
			attr = doc.createAttribute("monthname");
			attr.setValue(date);
			Date.setAttributeNode(attr);

			// setting attribute to element : year
			date = ClientDPUtil.convertToSpecifiedDateFormat(preDate, "yyyy-MM-dd hh:mm a", "yyyy", Locale.ENGLISH);
			attr = doc.createAttribute("year");
			attr.setValue(date);
			Date.setAttributeNode(attr);

			// setting attribute to element : time12
			date = ClientDPUtil.convertToSpecifiedDateFormat(preDate, "yyyy-MM-dd hh:mm a", "hh:mm a", Locale.ENGLISH);
			attr = doc.createAttribute("time12");
			attr.setValue(date);
			Date.setAttributeNode(attr);

			// setting attribute to element : time24
			date = ClientDPUtil.convertToSpecifiedDateFormat(preDate, "yyyy-MM-dd hh:mm a", "HH:mm", Locale.ENGLISH);
			attr = doc.createAttribute("time24");
			attr.setValue(date);
			Date.setAttributeNode(attr);

			// setting attribute to element : timezone
			attr = doc.createAttribute("timezone");
			attr.setValue(timeZone);
			Date.setAttributeNode(attr);
		}

		// The city's fields as the parser stored them; the zone's offset and abbreviation fill
		// GMTOffSet and TimeZone. Child order follows the append order.
		DST = doc.createElement("DST");
		DST.setTextContent(CMAClockManager.completeResponseMap.get("DST"));
		Item.appendChild(DST);

		City = doc.createElement("City");
		City.setTextContent(CMAClockManager.completeResponseMap.get("City"));
		Item.appendChild(City);

		State = doc.createElement("State");
		State.setTextContent(CMAClockManager.completeResponseMap.get("State"));
		Item.appendChild(State);

		Country = doc.createElement("Country");
		Country.setTextContent(CMAClockManager.completeResponseMap.get("Country"));
		Item.appendChild(Country);

		GMTOffSet = doc.createElement("GMTOffSet");
		// GMTOffSet keeps the raw time_zone string, such as GMT+5:30, unlike the compact form
		// written in the Date attributes.
		GMTOffSet.setTextContent(CMAClockManager.completeResponseMap.get("time_zone"));
		Item.appendChild(GMTOffSet);

		TimeZone = doc.createElement("TimeZone");
		TimeZone.setTextContent(CMAClockManager.completeResponseMap.get("zone_abb"));
		Item.appendChild(TimeZone);

		Latitude = doc.createElement("Latitude");
		Latitude.setTextContent(CMAClockManager.completeResponseMap.get("Latitude"));
		Item.appendChild(Latitude);

		Longitude = doc.createElement("Longitude");
		Longitude.setTextContent(CMAClockManager.completeResponseMap.get("Longitude"));
		Item.appendChild(Longitude);

		// After a run of step 1 alone, these Rel elements carry the empty strings step 1 stored.
		RelCity = doc.createElement("RelCity");
		RelCity.setTextContent(CMAClockManager.completeResponseMap.get("RelCity"));
		Item.appendChild(RelCity);

		RelState = doc.createElement("RelState");
		RelState.setTextContent(CMAClockManager.completeResponseMap.get("RelState"));
		Item.appendChild(RelState);

		RelCountry = doc.createElement("RelCountry");
		RelCountry.setTextContent(CMAClockManager.completeResponseMap.get("RelCountry"));
		Item.appendChild(RelCountry);

		Element RelTime = doc.createElement("RelTime");
		// RelTime is copied as stored; when the key is absent, get returns null and setTextContent
		// with null leaves the element empty.
		RelTime.setTextContent(CMAClockManager.completeResponseMap.get("RelTime"));
		Item.appendChild(RelTime);

		// serialize the document into a string
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		DOMSource source = new DOMSource(doc);

		// Buffers the output in memory so the bytes can be decoded as UTF-8 into one string.
		OutputStream os = new ByteArrayOutputStream();
		StreamResult result = new StreamResult(os);
		// Writes the whole document into os in a single pass; the text then goes into the shared
		// map under response.
		transformer.transform(source, result);
		// The transformer omits the declaration.
		CMAClockManager.completeResponseMap.put("response", ((ByteArrayOutputStream) os).toString("UTF-8").replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", ""));


    }

    /**
     * Builds one Forecast element for entry index of forecasts_array, found under forecast in
     * element 1 of jsonArray. Its date is index+1 days after LocalDate, and temperatures are
     * Celsius strings converted with cTofConvertor when unitSystem equals imperial in any case.
     * index must lie within forecasts_array, since every read chains through optJSONObject(index).
     */
    private Element createForeCastElement(Document doc,int index,JSONArray jsonArray,Date LocalDate , String unitSystem, Map<String, String> unitSystemMap) throws Exception{

		Element Forecast = doc.createElement("Forecast");
		Attr attr = doc.createAttribute("index");
		attr.setValue("" + index);
		Forecast.setAttributeNode(attr);

		DateFormatSymbols symbols = new DateFormatSymbols();
		// getWeekdays uses the default locale and has an empty entry at 0, so Calendar.DAY_OF_WEEK
		// values 1 (Sunday) to 7 index it directly.
		String[] dayNames = symbols.getWeekdays();

       /**
        * dayNames contains all days of a week starting from Sunday
        * As current date starts from tomorrow we add this +1 to current date(or index)
		*/

		Calendar cal =  Calendar.getInstance();
		cal.setTime(LocalDate);
		// Example: index 0 gives the day after LocalDate; at a month's end the date rolls into the
		// next month.
		cal.add(Calendar.DAY_OF_MONTH, index+1);

		attr = doc.createAttribute("day");
		attr.setValue(dayNames[cal.get(Calendar.DAY_OF_WEEK)]);

		Forecast.setAttributeNode(attr);

		attr = doc.createAttribute("date");
		DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");

		attr.setValue(df1.format(cal.getTime()));
		Forecast.setAttributeNode(attr);

		attr = doc.createAttribute("mode");
		// mode is the temperature label from unitSystemMap; it is read apart from unitSystem,
		// which alone decides the conversion.
		attr.setValue(unitSystemMap.get("temperature"));
		Forecast.setAttributeNode(attr);

		attr = doc.createAttribute("high");
		String maxtemp = jsonArray.optJSONObject(1).optJSONObject("forecast").optJSONArray("forecasts_array").optJSONObject(index).optString("temperature_of_daytime_degree_C");
		if(unitSystem.equalsIgnoreCase("imperial")) {
			maxtemp = ClientDPUtil.cTofConvertor(maxtemp);
		}
		attr.setValue(maxtemp);
		Forecast.setAttributeNode(attr);

		attr = doc.createAttribute("low");
		String lowtemp = jsonArray.optJSONObject(1).optJSONObject("forecast").optJSONArray("forecasts_array").optJSONObject(index).optString("temperature_of_night_degree_C");
		if(unitSystem.equalsIgnoreCase("imperial")) {
			lowtemp = ClientDPUtil.cTofConvertor(lowtemp);
		}
		attr.setValue(lowtemp);
		Forecast.setAttributeNode(attr);

		attr = doc.createAttribute("feelhightext");
		// These five attributes are always written empty, so every Forecast carries the same
		// attribute set.
		attr.setValue("");
		Forecast.setAttributeNode(attr);

		attr = doc.createAttribute("feellowtext");
		attr.setValue("");
		Forecast.setAttributeNode(attr);

		attr = doc.createAttribute("rainfall");
		attr.setValue("");
		Forecast.setAttributeNode(attr);

		attr = doc.createAttribute("rainfallmode");
		attr.setValue("");
		Forecast.setAttributeNode(attr);

		attr = doc.createAttribute("rainchance");
		attr.setValue("");
		Forecast.setAttributeNode(attr);

		attr = doc.createAttribute("code");
		// code and clientcode both take the daytime weather phenomenon ID, and desc maps that same
		// ID through weatherPhenomenonMapping.
		attr.setValue(jsonArray.optJSONObject(1).optJSONObject("forecast").optJSONArray("forecasts_array").optJSONObject(index).optString("weather_phenomenon_ID_of_daytime"));
		Forecast.setAttributeNode(attr);

		attr = doc.createAttribute("clientcode");
		attr.setValue(jsonArray.optJSONObject(1).optJSONObject("forecast").optJSONArray("forecasts_array").optJSONObject(index).optString("weather_phenomenon_ID_of_daytime"));
		Forecast.setAttributeNode(attr);

		attr = doc.createAttribute("desc");
		attr.setValue(CMAJSONKeyMap.weatherPhenomenonMapping.get(jsonArray.optJSONObject(1).optJSONObject("forecast").optJSONArray("forecasts_array").optJSONObject(index).optString("weather_phenomenon_ID_of_daytime")));
		Forecast.setAttributeNode(attr);

		return Forecast;
    }
}
