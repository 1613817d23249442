/*
 * Turns a Wolfram Alpha reply into an SVActionData. A WolframAlpha action has its XML parsed into
 * a list of pods, each with a title, an image and spoken text, while an escalating-error action
 * carries a single render URL for widget 2; any other action yields null. The inner SAX handler
 * adds each pod to the outer dataList field, which createInstance clears before parsing and parse
 * returns, so the handler and the outer object share that list.
 */
package com.samsung.voiceserviceplatform.parser;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.database.ImageURLData;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.WolframAlphaData;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SamsungWolframAlphaParser extends ParserMethods {

	ArrayList<WolframAlphaData> dataList = null;

	@Override
	protected SVActionData createInstance(JSONObject jsonObj, String responseType)
			throws JSONException, ParseException, Exception {

		SVActionData resultData = null;
		String actionName = jsonObj.optJSONObject("action").optString("name");
		int widgetId = 1;
		String widgetAction = "DISPLAY";
		// A fresh list on each call keeps pods from earlier replies out of the result.
		dataList = new ArrayList<WolframAlphaData>();

		if (actionName.equalsIgnoreCase("WolframAlpha")) {
			String xml = jsonObj.optJSONObject("data").optJSONObject("xml")
					.optString("value");
			ArrayList<WolframAlphaData> resultList = new WolframeSAXParser()
					.parse(xml);
			// The list becomes the payload of a DISPLAY result with widget id 1, with its items in
			// document order.
			resultData = new SVActionData(widgetAction, widgetId, resultList);

		}else if(actionName.equalsIgnoreCase("Escalating Error Limit Reached")) {
			widgetId = 2;
			String renderURL = jsonObj.optJSONObject("data").optJSONObject("url").optString("value");
			WolframAlphaData resultDataPerDay = new WolframAlphaData(renderURL);
			resultData = new SVActionData(widgetAction, widgetId, resultDataPerDay);
		}
		return resultData;
	}

	@Override
	protected JSONObject createJson(SVUploadAction svUploadAction)
			throws JSONException {
		return null;
	}

	@Override
	protected JSONObject createJsonForSendCommand(SVUploadAction svUploadAction)
			throws JSONException {

		return null;

	}

	/**
	 * A pod is complete when the next pod starts or the document ends, so each pod is added once;
	 * for example, pods A and B give [A, B], with B added by endDocument.
	 */
	class WolframeSAXParser extends DefaultHandler {

		WolframAlphaData data = null;

		@Override
		public void startDocument() throws SAXException {

		}

		@Override
		public void endDocument() throws SAXException {
			if (data != null)
				dataList.add(data);

		}

		// External entities are never loaded
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// img and spokenresult attach to the current pod, so one that appears before any pod
			// finds data null and throws a NullPointerException.
			if (localName.equalsIgnoreCase("pod")) {
				String title = attributes.getValue("title");
				if (data != null) {
					dataList.add(data);
				}
				data = new WolframAlphaData();
				data.setTitle(title);
			} else if (localName.equalsIgnoreCase("img")) {
				String url = attributes.getValue("src");
				String width = attributes.getValue("width");
				ImageURLData urlData = new ImageURLData();
				urlData.setUrl(url);
				// The width attribute must be a decimal integer; a missing or non-numeric width
				// throws a NumberFormatException.
				urlData.setWidth(Integer.parseInt(width));
				data.setImageUrl(urlData);
			} else if (localName.equalsIgnoreCase("spokenresult")) {
				String spokentxt = attributes.getValue("sampletext");
				data.setSpokenText(spokentxt);
			}

		}

		protected ArrayList<WolframAlphaData> parse(String xmlData)
				throws SAXException, IOException,
				ParserConfigurationException {
			InputSource is = new InputSource(new StringReader(xmlData));
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handler matches element local names, which only a namespace-aware parser reports.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			// Parsing runs on a new handler, so this instance's data field is not used; results
			// reach the caller only through the shared dataList.
			parser.parse(is, new WolframeSAXParser());
			return dataList;

		}

	}
}
