/*
 * Turns an NLU request into a flat parameter map, then uses that map to sign and fetch a Dianping
 * query and convert the reply into XML. parseJSON only returns the map, while getResponseFromURI
 * reads queryType and the other values from requestParam, so the returned map has to reach
 * setRequestParam before requestHandler runs. The static completeResponseMap is shared by every
 * instance and by DianpingPOIParser. parseJSON puts the search category there as Query, the parser
 * fills it business by business, and getResponseFromURI stores the final XML under key 1. Parser
 * output other than the XML is merged back into requestParam.
 */
package com.samsung.svoiceclientdp;

import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataListener;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DianpingPOIManager implements DomainManager{
	
	private DataListener mDataListener;
	/**
	 * Starts empty and is replaced by reference in setRequestParam; getResponseFromURI also writes
	 * parser results into whatever map is held here.
	 */
	private Map<String, String> requestParam = new HashMap<String, String>();
	/**
	 * Static, so values written for one request stay visible to later requests and to every other
	 * instance until they are overwritten.
	 */
	public static Map<String,String> completeResponseMap = new HashMap<String,String>();

	/**
	 * Reads languageCode before fetching. A missing key is treated as a language other than
	 * "zh".
	 */
	@Override
	public String requestHandler() throws Exception {
		
		if("zh".equalsIgnoreCase(requestParam.get("languageCode")))
		{
		}
		return getResponseFromURI();
	}

	/**
	 * Each field under data is expected as an object whose value string is read. A key present
	 * with a non-object value makes optJSONObject return null, and the chained call throws. Fields
	 * with an empty value are skipped.
	 */
	@Override
	public Map<String, String> parseJSON(JSONObject dataFromNLU) throws Exception {
		Map<String, String> driverRequestMap = new HashMap<String, String>();
				
		driverRequestMap.put("agent", dataFromNLU.optString("agent"));
		if(dataFromNLU.has("action"))
			driverRequestMap.put("action", dataFromNLU.optJSONObject("action").optString("name"));
		if(dataFromNLU.has("driverRequestId"))
			driverRequestMap.put("driverRequestId", dataFromNLU.optString("driverRequestId"));
		
		if (dataFromNLU.has("data"))
		{
			JSONObject data = dataFromNLU.optJSONObject("data");
			
			if(data.has("domain")){
				driverRequestMap.put("domain", data.optJSONObject("domain").optString("value"));
			}
			
			// The category is also echoed as the Query element of the reply XML.
			if(data.has("category") && data.optJSONObject("category").optString("value").length()!= 0) {
				completeResponseMap.put("Query", data.optJSONObject("category").optString("value"));
			}
			if(data.has("userlat") && data.optJSONObject("userlat").optString("value").length()!= 0) {
				driverRequestMap.put("latitude", data.optJSONObject("userlat").optString("value"));
			}
			if(data.has("userlong") && data.optJSONObject("userlong").optString("value").length()!= 0) {
				driverRequestMap.put("longitude", data.optJSONObject("userlong").optString("value"));
			}
			if(data.has("city") && data.optJSONObject("city").optString("value").length()!= 0) {
				driverRequestMap.put("city", data.optJSONObject("city").optString("value"));
			}
			if(data.has("keyword") && data.optJSONObject("keyword").optString("value").length()!= 0) {
				driverRequestMap.put("keyword", data.optJSONObject("keyword").optString("value"));
			}
			if(data.has("state") && data.optJSONObject("state").optString("value").length()!= 0) {
				driverRequestMap.put("region", data.optJSONObject("state").optString("value"));
			}
			if(data.has("provider") && data.optJSONObject("provider").optString("value").length()!= 0) {
				driverRequestMap.put("provider", data.optJSONObject("provider").optString("value"));
			}
			if(data.has("units") && data.optJSONObject("units").optString("value").length()!= 0) {
				driverRequestMap.put("units", data.optJSONObject("units").optString("value"));
			}
			
			// Keyword precedence: category overrides business, which overrides keyword. For
			// business=Cafe and category=Coffee the request carries keyword=Coffee.
			if(data.has("business") && data.optJSONObject("business").optString("value").length()!= 0) {
				driverRequestMap.put("keyword", data.optJSONObject("business").optString("value"));
			} else if(data.has("keyword") && data.optJSONObject("keyword").optString("value").length()!= 0) {
				driverRequestMap.put("keyword", data.optJSONObject("keyword").optString("value"));
			}
			if(data.has("category") && data.optJSONObject("category").optString("value").length()!= 0) {
				driverRequestMap.put("keyword", data.optJSONObject("category").optString("value"));
			}
			
			
			if(data.has("sortby") && data.optJSONObject("sortby").optString("value").length()!= 0) {
				driverRequestMap.put("sort", getDianpingSortType(data.optJSONObject("sortby").optString("value")));
			}
			
			// maxReturn and maxDistance are renamed to the limit and radius parameters and passed
			// through unchanged.
			if(data.has("maxReturn") && data.optJSONObject("maxReturn").optString("value").length()!= 0){
				driverRequestMap.put("limit", data.optJSONObject("maxReturn").optString("value"));
			}
			
			if(data.has("maxDistance") && data.optJSONObject("maxDistance").optString("value").length()!= 0){
				driverRequestMap.put("radius", data.optJSONObject("maxDistance").optString("value"));
			}
			
			if(data.has("language") && data.optJSONObject("language").optString("value").length()!= 0){
				driverRequestMap.put("languageCode", data.optJSONObject("language").optString("value"));
			}
			
			if(data.has("hourfmt") && data.optJSONObject("hourfmt").optString("value").length()!= 0){
				driverRequestMap.put("hourfmt", data.optJSONObject("hourfmt").optString("value"));
			}
			
			if(data.has("apiver") && data.optJSONObject("apiver").optString("value").length()!= 0){
				driverRequestMap.put("apiver", data.optJSONObject("apiver").optString("value"));
			}
			
			
		}
		// Query type: both coordinates give poi.coord, a city alone gives poi.city, and anything
		// else falls back to device GPS. With only latitude and no city, the else branch runs and
		// replaces that latitude with the device value.
		if ((driverRequestMap.containsKey("latitude")) && (driverRequestMap.containsKey("longitude"))) {
			DataPortalSvoiceLogger.info("using lat/long");
			driverRequestMap.put("queryType", "poi.coord");
		}
		else if(driverRequestMap.containsKey("city"))
		{
			DataPortalSvoiceLogger.info("using city name");
			driverRequestMap.put("queryType", "poi.city");
			//if sortby=distance is requested by client
			if(driverRequestMap.get("sort") == "7"){
				// Device position comes from DeviceInfo with the static DPManager.mContext; string
				// concatenation turns each coordinate into text.
				String latitude = "" + DeviceInfo.getInstance(DPManager.mContext).getLatLong().getLatitude();
				String longitude = "" + DeviceInfo.getInstance(DPManager.mContext).getLatLong().getLongitude();
				DataPortalSvoiceLogger.info("using lat long recieved from client GPS. Lat " + latitude +
						" Long " + longitude);
				driverRequestMap.put("latitude", latitude);
				driverRequestMap.put("longitude", longitude);
			}
		}
		else
		{
			DataPortalSvoiceLogger.info("using lat/long from client");
			String latitude = "" + DeviceInfo.getInstance(DPManager.mContext).getLatLong().getLatitude();
			String longitude = "" + DeviceInfo.getInstance(DPManager.mContext).getLatLong().getLongitude();
			DataPortalSvoiceLogger.info("using lat long recieved from client GPS. Lat " + latitude +
				" Long " + longitude);
			driverRequestMap.put("latitude", latitude);
			driverRequestMap.put("longitude", longitude);
			driverRequestMap.put("queryType", "poi.coord");
		}
		return driverRequestMap;
	}
	
	/**
	 * Maps the client sort name to the code sent as sort: distance in any letter case gives 7, and
	 * any other value, such as rating, gives 1.
	 */
	private String getDianpingSortType(String sortType){
		return sortType.equalsIgnoreCase("distance") ? "7" : "1";
	}

	/**
	 * Runs a single step. It picks the URL template for queryType from the POI/Dianping relation
	 * map, builds the signed URI, fetches it, renames keys, parses, then distributes the parser's
	 * map.
	 */
	@Override
	public String getResponseFromURI() throws Exception {
		DataPortalSvoiceLogger.info("Inside POIManager.getURIGenerator() method ");
			String response = null;
			int step = 1;
			QueryURLRelationBuilder mQueryURLRelationBuilder = new QueryURLRelationBuilder(
					"POI", "Dianping");
			QueryURLRelation mQueryURLRelation = mQueryURLRelationBuilder.queryURLRelationMap.get(requestParam.get("queryType"));

			// Same map object as requestParam, not a copy, so the puts below change the manager's
			// request parameters.
			Map<String, String> requestParamResponse = requestParam;
			DianpingPOIRequestURIGenerator mURIGenerator = new DianpingPOIRequestURIGenerator();
			
			URI mUri = mURIGenerator.generateURI(mQueryURLRelation, step, requestParamResponse);
			DataPortalSvoiceLogger.metrics("Fetching data for Step " + step + " from URL " + mUri);
			if(response == null) {
				response = NetworkTask.fetchDatafromWeb(mUri);
			}
			// Key renaming happens before parsing, so the parser sees the rewritten text.
			response = changeResponseJSONKeys(response);
			Map<String,String> temp =  getResponseParser(response,step);
			// Null when the parser produced no response entry, for example when the businesses
			// array is empty.
			String response1 = temp.get("response");
			Iterator<String> mIterator = temp.keySet().iterator();
			while (mIterator.hasNext()) {
				String key = mIterator.next();
				// Every key except response is merged into the request parameters; the XML itself
				// is kept in the shared map under 1.
				if(!key.equals("response")) 
				{
					requestParamResponse.put(key, temp.get(key));
				}else{		
					completeResponseMap.put("1", temp.get(key));
				    
				}
			}
			DataPortalSvoiceLogger.metrics("Fetching data for Step " + step + " from URL completed " + mUri);
			return response1;
	}
	
	/**
	 * Each key of CMAJSONKeyMap.JsonKeyMap is applied as a regular expression over the whole text
	 * with replaceAll, in the map's iteration order. Overlapping patterns therefore depend on that
	 * order, and a $ or backslash in a replacement is interpreted by replaceAll rather than
	 * copied.
	 */
	private String changeResponseJSONKeys(String response){
		DataPortalSvoiceLogger.info("POIManager.changeResponseJSONKeys()");
		DataPortalSvoiceLogger.info("Raw Response from Dianping: " + response);
		StringBuffer strBuffer = new StringBuffer(response);
		Set<String> set = CMAJSONKeyMap.JsonKeyMap.keySet();
		for(String regex : set){
			response = response.replaceAll(regex, CMAJSONKeyMap.JsonKeyMap.get(regex));
		}
		DataPortalSvoiceLogger.info("Formatted Response: " + response);
		return response;
	}
	
	/**
	 * Replaces literal occurrences from the end toward the start, searching again after each
	 * replacement. For text a.b.c, regex . and replacement / the result is a/b/c. The replacement
	 * must not contain the searched text, or the search keeps finding it.
	 */
	public static void replaceString(StringBuffer textBuffer, String regex, String replacement) {
        while (true) {
            int lastindex = textBuffer.lastIndexOf(regex);
            if (lastindex == -1) {
                break;
            }
            textBuffer.replace(lastindex, lastindex + regex.length(), replacement);
        }
    }
	
	/**
	 * requestParam is handed to a fresh parser, which reads units from it to choose miles or
	 * kilometers.
	 */
	@Override
	public Map<String, String> getResponseParser(String response, int step) throws Exception {
		DataPortalSvoiceLogger.info("Inside POIManager.getResponseParser() method ");
		Map<String, String> responseMap = new DianpingPOIParser()
				.parseJSON(response, requestParam,step);
		DataPortalSvoiceLogger.info("parsed xml response"+ responseMap);
		
		return responseMap;
		
	}
	
	@Override
	public Map<String, String> getRequestParam() {
		return requestParam;
	}

	@Override
	public void setRequestParam(Map<String, String> request) {
		requestParam = request;
	}

	@Override
	public DataListener getmDataListener() {
		return mDataListener;
	}

	@Override
	public void setmDataListener(DataListener mDataListener) {
		this.mDataListener = mDataListener;
	}
	
	@Override
	public Map<String, String> getDomainSpecificRespMap() {
		Map<String, String> respMap = new HashMap<String,String>();
		respMap.put("agent", "POI");
		respMap.put("action", "POI Reply");
		return respMap;
	}
}
