/*
 * Handles holiday and calendar requests. parseJSON flattens an NLU JSON object into a string map
 * of request fields, then adds a "querytype" and a "urlType" chosen by which fields are present.
 * requestHandler reads requestParam, which is set through setRequestParam and must hold "language"
 * and "urlType". It calls getResponseFromURI, which fills the URL template for urlType through
 * N66CalRequestURIGenerator, fetches it with NetworkTask and parses the body with N66CalParser.
 * The parsed keys go back into requestParam. The response text is also kept in a static map that
 * all instances share.
 */
package com.samsung.svoiceclientdp;

import com.samsung.voiceserviceplatform.voiceserviceframework.DataListener;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @Class: This class is to handle calendar domain
 * @Description: 
 * 1. This class is to initlize calendar agent and handle response.
 *
 */


public class N66CalManager implements DomainManager {

	/**
	 * Request fields read by requestHandler and the URI generator. getResponseFromURI writes
	 * parsed keys into this same map, and the generator may add "lat" and "long" to it.
	 */
	private Map<String, String> requestParam = new HashMap<String, String>();
	private DataListener mDataListener;
	/**
	 * Static, so every instance shares it. Key "1" holds the response text of the last step-1
	 * fetch, and each call overwrites it.
	 */
	public static Map<String,String> completeResponseMap = new HashMap<String,String>();

	/**
	 * Builds a new map on each call, holding a fixed agent and action.
	 */
	@Override
	public Map<String, String> getDomainSpecificRespMap() {
		Map<String, String> respMap = new HashMap<String, String>();

		respMap.put("agent", "Clock");
		respMap.put("action", "Calendar Reply");
		return respMap;
	}

	@Override
	public String requestHandler() throws Exception {
		// A "language" entry is required here, because get returns null for a missing key and
		// equalsIgnoreCase is then called on null.
		if(requestParam.get("language").equalsIgnoreCase("zh")) {
			
		}
		return getResponseFromURI();
	}

	@Override
	public Map<String, String> parseJSON(JSONObject dataFromNLU) throws Exception {
		Map<String, String> driverRequestMap = new HashMap<String,String>();

		// optString gives an empty string when "agent" is absent, so the map always has an "agent"
		// key.
		driverRequestMap.put("agent", dataFromNLU.optString("agent"));

		if(dataFromNLU.has("action")) {
			// Only the "name" member of the nested action object is kept.
			driverRequestMap.put("action",  dataFromNLU.optJSONObject("action").optString("name"));
		}

		if(dataFromNLU.has("driverRequestId")) {
			driverRequestMap.put("driverRequestId",  dataFromNLU.optString("driverRequestId"));
		}
		
		
		if(dataFromNLU.has("data")) {
			
			// Each data field is an object whose "value" member holds the text. Most fields are
			// copied only when that text is non-empty. "domain" is copied even when it is empty.
			JSONObject data = dataFromNLU.optJSONObject("data");
			
			if(data.has("provider") && data.optJSONObject("provider").optString("value").length() != 0 ) {
				driverRequestMap.put("provider",data.optJSONObject("provider").optString("value"));
			}
			if(data.has("domain")) {
				
				driverRequestMap.put("domain",data.optJSONObject("domain").optString("value"));
			}
			if(data.has("apiver") && data.optJSONObject("apiver").optString("value").length() != 0 ) {
				
				driverRequestMap.put("apiver",data.optJSONObject("apiver").optString("value"));
			}
			if(data.has("language") && data.optJSONObject("language").optString("value").length() != 0 ) {
				
				driverRequestMap.put("language",data.optJSONObject("language").optString("value"));
			}
			if(data.has("eventtype") && data.optJSONObject("eventtype").optString("value").length() != 0 ) {
				
				driverRequestMap.put("eventtype",data.optJSONObject("eventtype").optString("value"));
			}
			if(data.has("lat") && data.optJSONObject("lat").optString("value").length() != 0 ) {

				driverRequestMap.put("lat",data.optJSONObject("lat").optString("value"));
			}			
			if(data.has("long") && data.optJSONObject("long").optString("value").length() != 0 ) {
				
				driverRequestMap.put("long",data.optJSONObject("long").optString("value"));
			}			
			if(data.has("userlat") && data.optJSONObject("userlat").optString("value").length() != 0 ) {
				
				driverRequestMap.put("userlat",data.optJSONObject("userlat").optString("value"));
			}
			if(data.has("userlong") && data.optJSONObject("userlong").optString("value").length() != 0 ) {
				
				driverRequestMap.put("userlong",data.optJSONObject("userlong").optString("value"));
			}
			// The value is passed with input pattern "yyyy-MM-dd HH:mm:ss" and output pattern
			// "yyyy-MM-dd", and the result is stored under "currentdatetime".
			if(data.has("currenttime") && data.optJSONObject("currenttime").optString("value").length() != 0) {

				// Sample format 2014-03-10 HH:mm:ss
				String date = ClientDPUtil.convertToSpecifiedDateFormat(data.optJSONObject("currenttime").optString("value"),"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd",Locale.ENGLISH);
				driverRequestMap.put("currentdatetime", date);	
			}
			if(data.has("country") && data.optJSONObject("country").optString("value").length() != 0 ) {
				
				// The input key "country" is stored as "countrycode", the name the URL
				// placeholders use.
				driverRequestMap.put("countrycode",data.optJSONObject("country").optString("value"));
			}

			if(data.has("starttime") && data.optJSONObject("starttime").optString("value").length() != 0) {
				
				
				// The start date goes from "MM/dd/yyyy" to "yyyy-MM-dd" and is stored twice, as
				// "startdate" and as "date".
				String date = ClientDPUtil.convertToSpecifiedDateFormat(data.optJSONObject("starttime").optString("value"),"MM/dd/yyyy", "yyyy-MM-dd",Locale.ENGLISH);
				driverRequestMap.put("startdate",date);
				driverRequestMap.put("date",date);

			}
			if(data.has("endtime") && data.optJSONObject("endtime").optString("value").length() != 0) {
				
				String date = ClientDPUtil.convertToSpecifiedDateFormat(data.optJSONObject("endtime").optString("value"),"MM/dd/yyyy", "yyyy-MM-dd",Locale.ENGLISH);				
				driverRequestMap.put("enddate", date);
			}

			if(data.has("name") && data.optJSONObject("name").optString("value").length() != 0) {
				
				// The event name from the NLU output becomes the "holiday" field.
				driverRequestMap.put("holiday", data.optJSONObject("name").optString("value"));
			}
			if(data.has("next") && data.optJSONObject("next").optString("value").length() != 0) {
				
				driverRequestMap.put("next", data.optJSONObject("next").optString("value"));
			}
			
		}

		//Below code is used to decide the url. Here we are taking the decision based on the NLU output which we currently extract. 
		//User can change the logic based on how the NLU output is changed.
		if(driverRequestMap.containsKey("holiday")){
			// A holiday request is routed only when "next" is present. With name set and next
			// "true", querytype becomes getnextdatefromholiday. With "false" it becomes
			// getpastdatefromholiday. Any other next value sets urlType but no querytype. Without
			// "next", neither key is set.
			if(driverRequestMap.containsKey("next")) {

				if(driverRequestMap.get("next").equalsIgnoreCase("true")){

					driverRequestMap.put("querytype", "getnextdatefromholiday");

				} else if(driverRequestMap.get("next").equalsIgnoreCase("false")) {
					driverRequestMap.put("querytype", "getpastdatefromholiday");
				}
				driverRequestMap.put("urlType", "calendar.getnextdatefromholiday_getprevdatefromholiday");
			}			
		} else {

			// With no holiday name, the case is chosen by which dates are present. Both a start
			// and an end date select the period query.
			if(driverRequestMap.containsKey("startdate")) {
				if(driverRequestMap.containsKey("enddate")){

					//Calendar format request.					
					driverRequestMap.put("querytype", "getholidaywithperiod");
					driverRequestMap.put("urlType", "calendar.getholidaywithperiod");

				} else  {
					// A start date without an end date needs "next". "true" selects getnextholiday
					// and "false" selects getholidaywithdate, and both use the same urlType.
					if(driverRequestMap.containsKey("next")) {

						if(driverRequestMap.get("next").equalsIgnoreCase("true")){

							driverRequestMap.put("querytype", "getnextholiday");

						} else if(driverRequestMap.get("next").equalsIgnoreCase("false")) {
							driverRequestMap.put("querytype", "getholidaywithdate");
						}
						driverRequestMap.put("urlType", "calendar.getnextholiday_getholidaywithdate");
					}
				}
			} else{

				// Holiday list request
				driverRequestMap.put("querytype", "getnextholiday");
				// With no holiday and no start date, the request falls back to the next-holiday
				// list query.
				driverRequestMap.put("urlType", "calendar.getnextholiday_getholidaywithdate");
			}
		}

		// Prints the routed map to standard output.
		System.out.println("-----------"+driverRequestMap);
		return driverRequestMap;

	}


	@Override
	public String getResponseFromURI() throws Exception {
		DataPortalSvoiceLogger.info("Inside POIManager.getURIGenerator() method ");		
		boolean isFallBack = false;		
		String response = null;
		QueryURLRelationBuilder calBuilder = new QueryURLRelationBuilder("Calendar","");

		// The URL relation is chosen by the "urlType" that parseJSON put in the request map.
		QueryURLRelation urlRelations = QueryURLRelationBuilder.queryURLRelationMap.get(requestParam.get("urlType"));
		Map<String, String> responseMap = new HashMap<String,String>();

		// This is the same object as requestParam, not a copy. Keys merged below change the
		// manager's request map and the map the caller passed to setRequestParam.
		Map<String,String> localResponseMap = requestParam;

		//Getting API Detail for Destination
		N66CalRequestURIGenerator mURIGen = new N66CalRequestURIGenerator();
		// Only step 1 is generated and fetched. The generator may add "lat" and "long" to this
		// map.
		URI mUri = mURIGen.generateURI(urlRelations, 1, localResponseMap);
		DataPortalSvoiceLogger.metrics("Fetching data for Step 1 from URL " + mUri);

		if(!isFallBack){
			// Connect to the server 				
			response = NetworkTask.fetchDatafromWeb(mUri);
		}
			
				// Parse the JSON file					
				Map<String,String> temp = getResponseParser(response, 1);

				// The caller gets only the parser's "response" text. The other parsed keys are
				// merged into the request map by the loop below.
				response = temp.get("response");

				// Storing the complete response.
				Iterator<String> parsedIterator = temp.keySet().iterator();
				while (parsedIterator.hasNext()) {
					String key = parsedIterator.next();
					if(!key.equals("response"))
						localResponseMap.put(key, temp.get(key));
					else
						completeResponseMap.put("1",temp.get(key));

				}
				
				DataPortalSvoiceLogger.metrics("Fetching data for Step 1 from URL completed " + mUri);
		return response;
	}

	/**
	 * Searches from the end on each pass until no match is left. For example, "a-b-c" with "-"
	 * replaced by "+" becomes "a-b+c" and then "a+b+c". The replacement must not contain
	 * toReplace, or the search keeps finding it.
	 */
	public static void replaceString(StringBuffer sb, String toReplace, String replacement) {
		int index = -1;
		while ((index = sb.lastIndexOf(toReplace)) != -1) {    		
			sb.replace(index, index + toReplace.length(), replacement);
		} 
	}

	@Override
	public  Map<String, String> getResponseParser(String response, int step) throws Exception {
		DataPortalSvoiceLogger.info("Inside N66CalManager.getResponseParser() method ");
		// A new parser is made on each call, because the parser keeps the document it is building
		// in instance fields.
		ParserMethods parser = new N66CalParser();
		return parser.parseJSON(response,requestParam, step);				
	}

	@Override
	public Map<String, String> getRequestParam() {
		return requestParam;
	}

	@Override
	public void setRequestParam(Map<String, String> requestParam) {
		// Stores the caller's map itself. Later writes by getResponseFromURI and the URI generator
		// are visible to the caller.
		this.requestParam = requestParam;
	}

	@Override
	public DataListener getmDataListener() {
		return mDataListener;
	}

	@Override
	public void setmDataListener(DataListener mDataListener) {
		this.mDataListener = mDataListener;
	}   
}
