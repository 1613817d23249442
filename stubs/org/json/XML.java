/*
 * Stand-in for org.json.XML of the JSON-java library, which Android's org.json lacks: a small
 * XML to JSONObject converter over Android's own JSONObject, for the provider XML that
 * svoiceclientdp.N66CalParser reads.
 * Each element becomes a key of its parent; repeated elements become a JSONArray (accumulate),
 * attributes become keys of the element's object, and the text of an element with attributes or
 * children goes under "content". An element with only text becomes that text, and an empty one "".
 * Values stay strings; JSONObject's opt getters convert them.
 */
package org.json;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XML {

	public static JSONObject toJSONObject(String string) throws JSONException {
		JSONObject result = new JSONObject();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(string));
			int event = parser.next();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					result.accumulate(name, readElement(parser));
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			throw new JSONException(e.getMessage());
		} catch (IOException e) {
			throw new JSONException(e.getMessage());
		}
		return result;
	}

	/**
	 * Reads the element the parser stands on, up to its end tag.
	 */
	private static Object readElement(XmlPullParser parser) throws XmlPullParserException, IOException, JSONException {
		JSONObject object = new JSONObject();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			object.accumulate(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		StringBuilder text = new StringBuilder();
		int event = parser.next();
		while (event != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				object.accumulate(name, readElement(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
			event = parser.next();
		}
		String content = text.toString().trim();
		if (object.length() == 0) {
			return content;
		}
		if (content.length() > 0) {
			object.accumulate("content", content);
		}
		return object;
	}
}
