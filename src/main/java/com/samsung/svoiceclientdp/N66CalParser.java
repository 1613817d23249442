/*
 * Turns a raw XML holiday response into a new XML string. The input is converted to JSON with
 * org.json XML, and each holiday found under VBT/HolidayList/Item or VBT/Holiday becomes one Item
 * element under a "VBTList" root. Epoch-second fields become day, month and year attributes with
 * US day and month names. Each event is rated Present, Future or Past against VBT's
 * CurrentDateEpoch. createRootElement sets the doc and rootElement fields that the item and date
 * builders then use, so it must run first in each parse, and an instance should not parse two
 * responses at once.
 */
package com.samsung.svoiceclientdp;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * @Class N66CalParser
 * @Description: Response parser for calendar domain.
 *
 */



public class N66CalParser implements ParserMethods{
	/**
	 * Builder state for the document being made, replaced on each parseJSON call.
	 */
	DocumentBuilderFactory docFactory;
	DocumentBuilder docBuilder;
	Document doc;
	Element rootElement=null;
	@Override
	public Map<String, String> parseJSON(String rawResponse, Map<String, String> paramMap, int step) throws JSONException, Exception {
		DataPortalSvoiceLogger.info("Inside N66CalParser.parseJSON()");

		JSONObject jsonObj;
		try{
			// A JSONException from malformed XML is rethrown wrapped in a DPException.
			jsonObj=XML.toJSONObject(rawResponse);
		} catch(JSONException e) {
			throw new DPException(e);
		}
		System.out.println("string"+jsonObj.toString());
		createRootElement();
		// If VBT has neither HolidayList nor Holiday, the output holds only the two version
		// elements.
		if(jsonObj.optJSONObject("VBT").has("HolidayList")){
			if(jsonObj.optJSONObject("VBT").optJSONObject("HolidayList").has("Item"))
			{	
				// org.json turns a single Item element into an object and repeated Item elements
				// into an array, so both shapes are handled.
				if(jsonObj.optJSONObject("VBT").optJSONObject("HolidayList").optJSONArray("Item") == null)
					createItemElement(jsonObj.optJSONObject("VBT"), jsonObj.optJSONObject("VBT").optJSONObject("HolidayList").optJSONObject("Item"));
				else {
				int length = jsonObj.optJSONObject("VBT").optJSONObject("HolidayList").optJSONArray("Item").length();
				for(int i=0;i<length;i++)
					createItemElement(jsonObj.optJSONObject("VBT"), jsonObj.optJSONObject("VBT").optJSONObject("HolidayList").optJSONArray("Item").optJSONObject(i));
				}
			}		
		}
		else if(jsonObj.optJSONObject("VBT").has("Holiday")){
			createItemElement(jsonObj.optJSONObject("VBT"), jsonObj.optJSONObject("VBT").optJSONObject("Holiday"));
		}
		Map<String,String> mResponseMap = new HashMap<String, String>();
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		DOMSource source = new DOMSource(doc);
		OutputStream os = new ByteArrayOutputStream();
		StreamResult result = new StreamResult(os);
		transformer.transform(source, result);
		// The transformer omits the declaration; this exact declaration text is also removed if
		// present.
		mResponseMap.put("response", ((ByteArrayOutputStream) os).toString("UTF-8").replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", ""));
		return mResponseMap;
	}
	private void createRootElement() throws ParserConfigurationException, TransformerFactoryConfigurationError, TransformerConfigurationException, TransformerException, Exception {
		docFactory = DocumentBuilderFactory.newInstance();
		docBuilder = docFactory.newDocumentBuilder();
		doc = docBuilder.newDocument();
		// Every output is a VBTList root that starts with DPVersion and DomainVersion children,
		// followed by one Item per holiday.
		rootElement = doc.createElement("VBTList");
		doc.appendChild(rootElement);
		Element DPVersion=doc.createElement("DPVersion");
		DPVersion.setTextContent("3.37a_Optimized_security_fix");
		rootElement.appendChild(DPVersion);
		Element DomainVersion=doc.createElement("DomainVersion");
		DomainVersion.setTextContent("1");
		rootElement.appendChild(DomainVersion);
	}
	
	private void createItemElement(JSONObject parentJsonObject, JSONObject jsonObject)  
	{	Element Item=doc.createElement("Item");
		rootElement.appendChild(Item);

		Element EventType=doc.createElement("EventType");
		EventType.setTextContent("Holiday");
		Item.appendChild(EventType);

		Element EventName=doc.createElement("EventName");
		EventName.setTextContent(jsonObject.optString("Name"));
		Item.appendChild(EventName);
		
		Element EventOccuring=doc.createElement("EventOccuring");
		EventOccuring.setTextContent(getEventOccuring(parentJsonObject, jsonObject));
		Item.appendChild(EventOccuring);
		
		Item.appendChild(createDateElement("CurrentDate", parentJsonObject,"Current", Locale.US));

		Item.appendChild(createDateElement("StartTime", jsonObject,"Start", Locale.US));
		
		// ActualTime uses the Actual fields when ActualDateEpoch exists, and otherwise repeats the
		// Start fields.
		if(jsonObject.has("ActualDateEpoch")){
			Item.appendChild(createDateElement("ActualTime", jsonObject,"Actual", Locale.US));
		}else{
			Item.appendChild(createDateElement("ActualTime", jsonObject,"Start", Locale.US));
		}
		Item.appendChild(createDateElement("EndTime", jsonObject,"End", Locale.US));

		Element NumberOfDays=doc.createElement("NumberOfDays");
		// optInt gives 0 when NumberOfDays is missing or not numeric.
		NumberOfDays.setTextContent(String.valueOf(jsonObject.optInt("NumberOfDays")));
		Item.appendChild(NumberOfDays);

	}
	private Element createDateElement(String elementName, JSONObject jsonObject, String elementPrefix, Locale locale) {	
		
		// With prefix "Start", this reads StartDateEpoch as seconds and StartFullDate as text. A
		// missing epoch reads as 0, which is the epoch origin. The Calendar uses the default time
		// zone, so day, month and year are local values.
		String epochString=elementPrefix+"DateEpoch";
		Long epoch=jsonObject.optLong(epochString);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(epoch*1000);
		
		Element element=doc.createElement(elementName);
		
		String fulldateElement=elementPrefix+"FullDate";
		Attr attr = doc.createAttribute("value");
		// The "value" attribute copies the FullDate text as given, separately from the values
		// worked out from the epoch.
		attr.setValue(jsonObject.optString(fulldateElement));
		element.setAttributeNode(attr);
		
		attr = doc.createAttribute("day");
		attr.setValue(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
		element.setAttributeNode(attr);
		
		attr = doc.createAttribute("dayname");
		attr.setValue(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG ,locale));		
		element.setAttributeNode(attr);
		
		attr = doc.createAttribute("month");
		// Calendar.MONTH counts from 0, so 1 is added. A March timestamp gives 2, which is written
		// as "3".
		attr.setValue(String.valueOf(cal.get(Calendar.MONTH) + 1));
		element.setAttributeNode(attr);
		
		attr = doc.createAttribute("monthname");
		attr.setValue(cal.getDisplayName(Calendar.MONTH, Calendar.LONG ,locale));		
		element.setAttributeNode(attr);

		attr = doc.createAttribute("year");
		attr.setValue(String.valueOf(cal.get(Calendar.YEAR)));
		element.setAttributeNode(attr);

		// time12, time24 and timezone are always written as empty attributes.
		attr = doc.createAttribute("time12");
		attr.setValue("");
		element.setAttributeNode(attr);

		attr = doc.createAttribute("time24");
		attr.setValue("");
		element.setAttributeNode(attr);

		attr = doc.createAttribute("timezone");
		attr.setValue("");
		element.setAttributeNode(attr);
		
		return element;
	}
	
	private String getEventOccuring(JSONObject parentJsonObject, JSONObject jsonObject) {
		Long currentTimeEpoch=parentJsonObject.optLong("CurrentDateEpoch");
		Long startTimeEpoch=jsonObject.optLong("StartDateEpoch");
		Long endTimeEpoch=jsonObject.optLong("EndDateEpoch");
		// The range is inclusive at both ends. With start 100 and end 200, a current value of 100
		// or 200 gives Present, 50 gives Future and 250 gives Past. Missing epochs read as 0.
		return currentTimeEpoch>=startTimeEpoch&&currentTimeEpoch<=endTimeEpoch?"Present":(currentTimeEpoch<startTimeEpoch?"Future":"Past");
	}
		
	@Override
	public Object parseXML() {
		return null;
	}
}
