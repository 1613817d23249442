package com.samsung.svoiceclientdp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Date and unit helpers shared by the domain parsers. Dates are parsed and formatted in the
 * device's default time zone.
 */
public class ClientDPUtil {

	/**
	 * Reformat a date string, e.g. "20140310083000" from "yyyyMMddHHmmss" to "yyyy-MM-dd" gives
	 * "2014-03-10".
	 */
	public static String convertToSpecifiedDateFormat(String value, String fromPattern, String toPattern, Locale locale) throws ParseException {
		Date date = convertStringToDate(value, fromPattern, locale);
		return convertDateToString(date, toPattern, locale);
	}

	public static Date convertStringToDate(String value, String pattern, Locale locale) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
		return format.parse(value);
	}

	/**
	 * Epoch of the date string in milliseconds, as a string.
	 */
	public static String convertStringToEpochString(String value, String pattern, Locale locale) throws ParseException {
		return String.valueOf(convertStringToDate(value, pattern, locale).getTime());
	}

	public static String convertDateToString(Date date, String pattern, Locale locale) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
		return format.format(date);
	}

	/**
	 * Celsius to Fahrenheit, rounded to a whole degree: "25" gives "77". A null or blank value is
	 * returned as it is, since providers leave some temperatures empty.
	 */
	public static String cTofConvertor(String celsius) {
		if (celsius == null || celsius.trim().length() == 0) {
			return celsius;
		}
		double fahrenheit = Double.parseDouble(celsius.trim()) * 9 / 5 + 32;
		return String.valueOf(Math.round(fahrenheit));
	}

	/**
	 * Miles per hour to kilometres per hour, rounded to a whole number: "13" gives "21". A null or
	 * blank value is returned as it is.
	 */
	public static String mphToKph(String mph) {
		if (mph == null || mph.trim().length() == 0) {
			return mph;
		}
		double kph = Double.parseDouble(mph.trim()) * 1.609344;
		return String.valueOf(Math.round(kph));
	}

	/**
	 * Build a date element with the attributes value, day, dayname, month, monthname, year,
	 * time12, time24 and timezone, taken from epochMillis. time12 and time24 are filled only with
	 * withTime; with empty every attribute is written blank.
	 */
	public static Element createDateElement(Document doc, String elementName, String value, long epochMillis, Locale locale, String timezone, boolean withTime, boolean empty) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(epochMillis);

		Element element = doc.createElement(elementName);

		setAttribute(doc, element, "value", empty ? "" : value);
		setAttribute(doc, element, "day", empty ? "" : String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
		setAttribute(doc, element, "dayname", empty ? "" : cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale));
		// Calendar.MONTH is zero-based, so January (0) is written as 1.
		setAttribute(doc, element, "month", empty ? "" : String.valueOf(cal.get(Calendar.MONTH) + 1));
		setAttribute(doc, element, "monthname", empty ? "" : cal.getDisplayName(Calendar.MONTH, Calendar.LONG, locale));
		setAttribute(doc, element, "year", empty ? "" : String.valueOf(cal.get(Calendar.YEAR)));
		setAttribute(doc, element, "time12", (empty || !withTime) ? "" : convertDateToString(cal.getTime(), "hh:mm a", locale));
		setAttribute(doc, element, "time24", (empty || !withTime) ? "" : convertDateToString(cal.getTime(), "HH:mm", locale));
		setAttribute(doc, element, "timezone", empty ? "" : timezone);

		return element;
	}

	private static void setAttribute(Document doc, Element element, String name, String value) {
		Attr attr = doc.createAttribute(name);
		attr.setValue(value);
		element.setAttributeNode(attr);
	}
}
