/*
 * Converts the key-renamed Dianping JSON reply into one VBTList XML string. parseJSON walks the
 * businesses array. For each index, createBusinessItem copies that business into
 * DianpingPOIManager.completeResponseMap, and hashMapToXML reads the values back to append an Item
 * to a DOM document kept in instance fields, so the two calls must stay paired and in that order.
 * The document and its header are built at index 0, and the whole tree is serialized after every
 * item, but only the text from the last index is stored under response. Any step other than 1, or
 * an empty array, yields an empty map.
 */
package com.samsung.svoiceclientdp;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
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

public class DianpingPOIParser implements ParserMethods {
	
	/**
	 * Builder, document and root persist between hashMapToXML calls on one parser and exist only
	 * after the index 0 call has set them.
	 */
	DocumentBuilderFactory docFactory;
	DocumentBuilder docBuilder;
	Document doc;
	Element rootElement = null;

	@Override
	public Object parseXML() {
		return null;
	}

	@Override
	public Map<String, String> parseJSON(String response, Map<String, String> requestParam, int step) throws JSONException, Exception {
		DataPortalSvoiceLogger.info("Inside DianpingPOIParser.parseJSON()");
		
		// Units decide the Distance conversion below; only Imperial, in any letter case, selects
		// miles.
		String unitSystem = requestParam.get("units");
		
		Map<String, String> UnitMap = new HashMap<String, String>();
		
		UnitMap = SvoiceClientDPConstants.imperialSystemMap;
		
		// Brackets wrap the reply so it parses as a one-element array and optJSONObject(0) returns
		// the top object.
		JSONArray responseArr = new JSONArray("[" + response + "]");
		Map<String, String> mResponseMap = new HashMap<String, String>();
		
		if (1 == step) {
			JSONObject businessOBJ = null;
			// getJSONArray throws when businesses is missing or not an array.
			JSONArray businessArray = responseArr.optJSONObject(0).getJSONArray("businesses");
			int businessJSONSize = businessArray.length();
			
			for(int i=0; i<businessJSONSize; i++){
				businessOBJ = businessArray.optJSONObject(i);
				
				//Create Business Item from JSONObject
				createBusinessItem(businessOBJ);
				
				//Create VBTList XML to send to Agents
				hashMapToXML(unitSystem, UnitMap, responseArr, mResponseMap, i, businessJSONSize);
			}
		}
		return mResponseMap;
	}
	
	/**
	 * Overwrites the same keys for each business, so the shared map holds only the current one;
	 * missing string fields become empty strings via optString.
	 */
	private void createBusinessItem(JSONObject businessOBJ){
		DianpingPOIManager.completeResponseMap.put("Name", businessOBJ.optString("name"));
		DianpingPOIManager.completeResponseMap.put("BusinessId", businessOBJ.optString("business_id"));
		DianpingPOIManager.completeResponseMap.put("BusinessURL", businessOBJ.optString("business_url"));
		DianpingPOIManager.completeResponseMap.put("Distance", businessOBJ.optString("distance"));
		DianpingPOIManager.completeResponseMap.put("Address", businessOBJ.optString("address"));
		DianpingPOIManager.completeResponseMap.put("City", businessOBJ.optString("city"));
		// The region is the first entry of the regions array, which must be present as an array,
		// or optJSONArray returns null and the call throws.
		DianpingPOIManager.completeResponseMap.put("State", businessOBJ.optJSONArray("regions").optString(0));
		DianpingPOIManager.completeResponseMap.put("PhoneNumber", businessOBJ.optString("telephone"));
		DianpingPOIManager.completeResponseMap.put("Longitude", businessOBJ.optString("longitude"));
		DianpingPOIManager.completeResponseMap.put("Latitude", businessOBJ.optString("latitude"));
		DianpingPOIManager.completeResponseMap.put("PhotoURL", businessOBJ.optString("photo_url"));
		DianpingPOIManager.completeResponseMap.put("PhoneNumber", businessOBJ.optString("telephone"));
		DianpingPOIManager.completeResponseMap.put("ReviewCount", businessOBJ.optString("review_count"));
		DianpingPOIManager.completeResponseMap.put("UserRating", businessOBJ.optString("avg_rating"));
	}
	
	private void hashMapToXML(String unitSystem, Map<String, String> UnitMap,
			JSONArray responseArr, Map<String, String> mResponseMap, int i, int businessJSONSize)
			throws ParserConfigurationException,
			TransformerFactoryConfigurationError,
			TransformerConfigurationException, TransformerException, Exception {
		
		// Index 0 must be processed first, since it creates doc and rootElement that later indices
		// append to.
		if(i == 0){
			docFactory = DocumentBuilderFactory.newInstance();
			docBuilder = docFactory.newDocumentBuilder();
			 
			//root element
			doc = docBuilder.newDocument();
			rootElement = doc.createElement("VBTList");
			doc.appendChild(rootElement);
			
			Element DPVersion = doc.createElement("DPVersion");
			DPVersion.setTextContent("3.37a_Optimized_security_fix");
			rootElement.appendChild(DPVersion);
			
			Element DomainVersion = doc.createElement("DomainVersion");
			DomainVersion.setTextContent("1");
			rootElement.appendChild(DomainVersion);
			
			Element Query = doc.createElement("Query");
			// Query is the category that DianpingPOIManager.parseJSON put in the shared map.
			Query.setTextContent(DianpingPOIManager.completeResponseMap.get("Query"));
			rootElement.appendChild(Query);
			
			Element TtsText = doc.createElement("TtsText");
			// These header elements are always written empty.
			TtsText.setTextContent("");
			rootElement.appendChild(TtsText);
			
			Element SearchTerm = doc.createElement("SearchTerm");
			SearchTerm.setTextContent("");
			rootElement.appendChild(SearchTerm);
			
			Element SearchLocation = doc.createElement("SearchLocation");
			SearchLocation.setTextContent("");
			rootElement.appendChild(SearchLocation);
			
			Element MoreURL = doc.createElement("MoreURL");
			MoreURL.setTextContent("");
			rootElement.appendChild(MoreURL);
		}
		
		Element Item = doc.createElement("Item");
		rootElement.appendChild(Item);
		
		Element Name = doc.createElement("Name");
		Name.setTextContent(DianpingPOIManager.completeResponseMap.get("Name"));
		Item.appendChild(Name);
		
		Element Id = doc.createElement("Id");
		Id.setTextContent(DianpingPOIManager.completeResponseMap.get("BusinessId"));
		Item.appendChild(Id);
		
		Element Category = doc.createElement("Category");
		Category.setTextContent("");
		Item.appendChild(Category);
		
		Element BusinessURL = doc.createElement("BusinessURL");
		// One Attr variable is reused: each createAttribute makes a new node, and setAttributeNode
		// attaches it under its own name.
		Attr value = doc.createAttribute("text");
		value.setValue("");
		BusinessURL.setAttributeNode(value);
		value = doc.createAttribute("url");
		value.setValue(DianpingPOIManager.completeResponseMap.get("BusinessURL"));
		BusinessURL.setAttributeNode(value);
		Item.appendChild(BusinessURL);
		
		Element Distance = doc.createElement("Distance");
		// Kilometers stays the mode when the distance is -1 or units are not Imperial.
		String unitvalue = "Kilometers";
		// Distance must be integer text in meters, since Integer.parseInt throws otherwise, and -1
		// marks an unknown distance. For 1500, metric gives value 1.5, and Imperial gives about
		// 0.932 with mode Miles.
		if(-1 != Integer.parseInt(DianpingPOIManager.completeResponseMap.get("Distance"))){
			String distance = DianpingPOIManager.completeResponseMap.get("Distance");
			value = doc.createAttribute("value");
			if(unitSystem != null && unitSystem.equalsIgnoreCase("Imperial")){		
				// meters to miles
				value.setValue(Float.parseFloat(distance) * 0.00062137 + "");
				unitvalue = "Miles";
			}
			else
				value.setValue((Float.parseFloat(distance) / 1000) + "");
		}
		else{
			// An unknown distance gives an empty value attribute.
			value = doc.createAttribute("value");
			value.setValue("");
		}
		Distance.setAttributeNode(value);
		value = doc.createAttribute("mode");
		value.setValue(unitvalue);
		Distance.setAttributeNode(value);
		Item.appendChild(Distance);
		
		Element Location = doc.createElement("Location");
		value = doc.createAttribute("street");
		value.setValue(DianpingPOIManager.completeResponseMap.get("Address"));
		Location.setAttributeNode(value);
		value = doc.createAttribute("city");
		value.setValue(DianpingPOIManager.completeResponseMap.get("City"));
		Location.setAttributeNode(value);
		value = doc.createAttribute("region");
		value.setValue(DianpingPOIManager.completeResponseMap.get("State"));
		Location.setAttributeNode(value);
		// Postal code, coordinates and country are written empty; phone comes from the telephone
		// field.
		value = doc.createAttribute("postalcode");
		value.setValue("");
		Location.setAttributeNode(value);
		value = doc.createAttribute("lat");
		value.setValue("");
		Location.setAttributeNode(value);
		value = doc.createAttribute("long");
		value.setValue("");
		Location.setAttributeNode(value);
		value = doc.createAttribute("country");
		value.setValue("");
		Location.setAttributeNode(value);
		value = doc.createAttribute("phone");
		value.setValue(DianpingPOIManager.completeResponseMap.get("PhoneNumber"));
		Location.setAttributeNode(value);
		Item.appendChild(Location);
		
		Element PhotoURL = doc.createElement("PhotoURL");
		// Falls back to empty text when no photo URL is in the shared map.
		if(null != DianpingPOIManager.completeResponseMap.get("PhotoURL"))
			PhotoURL.setTextContent(DianpingPOIManager.completeResponseMap.get("PhotoURL"));
		else
			PhotoURL.setTextContent("");
		Item.appendChild(PhotoURL);
		
		Element Email = doc.createElement("Email");
		Email.setTextContent("");
		Item.appendChild(Email);
		
		Element Hours = doc.createElement("Hours");
		Hours.setTextContent("");
		Item.appendChild(Hours);
		
		Element ReviewCount = doc.createElement("ReviewCount");
		ReviewCount.setTextContent(DianpingPOIManager.completeResponseMap.get("ReviewCount"));
		Item.appendChild(ReviewCount);
		
		Element RatingCount = doc.createElement("RatingCount");
		RatingCount.setTextContent("");
		Item.appendChild(RatingCount);
		
		Element UserRating = doc.createElement("UserRating");
		UserRating.setTextContent(DianpingPOIManager.completeResponseMap.get("UserRating"));
		Item.appendChild(UserRating);
		
		Element Ads = doc.createElement("Ads");
		Ads.setTextContent("");
		Item.appendChild(Ads);
		
		Element Coupons = doc.createElement("Coupons");
		value = doc.createAttribute("url");
		value.setValue("");
		Coupons.setAttributeNode(value);
		value = doc.createAttribute("count");
		value.setValue("");
		Coupons.setAttributeNode(value);
		Item.appendChild(Coupons);
		
		// The full document, with all items so far, is serialized on every call. Earlier outputs
		// are discarded, so cost grows with the number of businesses.
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		// Declaration omitted so the returned text starts at VBTList; the replace below also
		// strips a declaration if one still appears.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		DOMSource source = new DOMSource(doc);
		OutputStream os = new ByteArrayOutputStream();
		StreamResult result = new StreamResult(os);
		transformer.transform(source, result);
		
		// Only the last index stores the result; the bytes are decoded as UTF-8, the transformer's
		// default output encoding.
		if( (businessJSONSize-1) == i )
			mResponseMap.put("response", ((ByteArrayOutputStream) os).toString("UTF-8").replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", ""));
	}
	
	/**
	 * Builds a value attribute holding val on the given document.
	 */
	private Attr createValueElement(Document doc, String val) {
	    Attr value = doc.createAttribute("value");
	    value.setValue(val);
	    return value;
	}
	
}
