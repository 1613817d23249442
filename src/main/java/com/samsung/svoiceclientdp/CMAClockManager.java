package com.samsung.svoiceclientdp;

import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataListener;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Handles world clock requests through CMA. Step 1 fetches the city asked about; when the request
 * names a relative time in another city, step 2 fetches that city too. DPClockParser collects both
 * in completeResponseMap and renders the agent XML from it.
 */
public class CMAClockManager implements DomainManager {

	private DataListener mDataListener;
	private Map<String, String> requestParam = new HashMap<String, String>();
	/**
	 * Static and shared with DPClockParser, which fills it step by step and stores the XML under
	 * "response". It is cleared at the start of each request.
	 */
	public static Map<String, String> completeResponseMap = new HashMap<String, String>();

	@Override
	public String requestHandler() throws Exception {
		return getResponseFromURI();
	}

	/**
	 * Maps NLU slots to request keys. A slot is copied only when its value is non-empty.
	 * DPClockParser needs "languageCode". "reltime" (HH:mm) is the time in the relative city
	 * "relcity" that the time of "city" is asked for.
	 */
	@Override
	public Map<String, String> parseJSON(JSONObject dataFromNLU) throws Exception {
		Map<String, String> driverRequestMap = new HashMap<String, String>();

		driverRequestMap.put("agent", dataFromNLU.optString("agent"));
		if (dataFromNLU.has("action"))
			driverRequestMap.put("action", dataFromNLU.optJSONObject("action").optString("name"));
		if (dataFromNLU.has("driverRequestId"))
			driverRequestMap.put("driverRequestId", dataFromNLU.optString("driverRequestId"));

		if (dataFromNLU.has("data")) {
			JSONObject data = dataFromNLU.optJSONObject("data");

			if (data.has("domain")) {
				driverRequestMap.put("domain", data.optJSONObject("domain").optString("value"));
			}
			putSlot(data, "provider", "provider", driverRequestMap);
			putSlot(data, "apiver", "apiver", driverRequestMap);
			putSlot(data, "language", "languageCode", driverRequestMap);
			putSlot(data, "city", "city", driverRequestMap);
			putSlot(data, "state", "state", driverRequestMap);
			putSlot(data, "country", "country", driverRequestMap);
			putSlot(data, "userlat", "latitude", driverRequestMap);
			putSlot(data, "userlong", "longitude", driverRequestMap);
			putSlot(data, "relcity", "relcity", driverRequestMap);
			putSlot(data, "relstate", "relstate", driverRequestMap);
			putSlot(data, "relcountry", "relcountry", driverRequestMap);
			putSlot(data, "reltime", "reltime", driverRequestMap);
		}

		// A city is looked up by name. Without one the coordinates are used, from the request or
		// else from the device's last known position.
		if (driverRequestMap.containsKey("city")) {
			DataPortalSvoiceLogger.info("using city name");
			driverRequestMap.put("queryType", "clock.city");
		} else {
			if (!(driverRequestMap.containsKey("latitude") && driverRequestMap.containsKey("longitude"))) {
				DeviceInfo deviceInfo = DeviceInfo.getInstance(DPManager.mContext);
				String latitude = deviceInfo.getLatitude();
				String longitude = deviceInfo.getLongitude();
				DataPortalSvoiceLogger.info("using lat long recieved from client GPS. Lat " + latitude +
						" Long " + longitude);
				driverRequestMap.put("latitude", latitude);
				driverRequestMap.put("longitude", longitude);
			}
			driverRequestMap.put("queryType", "clock.coord");
		}
		return driverRequestMap;
	}

	private static void putSlot(JSONObject data, String slot, String key, Map<String, String> driverRequestMap) {
		if (data.has(slot) && data.optJSONObject(slot).optString("value").length() != 0) {
			driverRequestMap.put(key, data.optJSONObject(slot).optString("value"));
		}
	}

	/**
	 * Step 2 runs only when a relative time and its city are given; without it DPClockParser
	 * shows the city's own time.
	 */
	@Override
	public String getResponseFromURI() throws Exception {
		DataPortalSvoiceLogger.info("Inside CMAClockManager.getResponseFromURI() method ");
		completeResponseMap.clear();
		if (requestParam.containsKey("reltime") && requestParam.containsKey("relcity")) {
			completeResponseMap.put("RelTime", requestParam.get("reltime"));
		}

		new QueryURLRelationBuilder("Clock", "CMA");
		QueryURLRelation mQueryURLRelation = QueryURLRelationBuilder.queryURLRelationMap.get(requestParam.get("queryType"));
		DPClockRequestURIGenerator mURIGenerator = new DPClockRequestURIGenerator();

		int noOfSteps = completeResponseMap.containsKey("RelTime") ? 2 : 1;
		for (int step = 1; step <= noOfSteps; step++) {
			URI mUri = mURIGenerator.generateURI(mQueryURLRelation, step, requestParam);
			DataPortalSvoiceLogger.metrics("Fetching data for Step " + step + " from URL " + mUri);
			String stepResponse = changeResponseJSONKeys(NetworkTask.fetchDatafromWeb(mUri));
			// The parser writes into completeResponseMap itself.
			getResponseParser(stepResponse, step);
			DataPortalSvoiceLogger.metrics("Fetching data for Step " + step + " from URL completed " + mUri);
		}

		new DPClockParser().hashMapToXML();
		return completeResponseMap.get("response");
	}

	/**
	 * Renames the provider's short keys with CMAJSONKeyMap, in its order.
	 */
	private String changeResponseJSONKeys(String response) {
		Set<String> set = CMAJSONKeyMap.JsonKeyMap.keySet();
		for (String regex : set) {
			response = response.replaceAll(regex, CMAJSONKeyMap.JsonKeyMap.get(regex));
		}
		DataPortalSvoiceLogger.info("Formatted Response: " + response);
		return response;
	}

	@Override
	public Map<String, String> getResponseParser(String response, int step) throws Exception {
		DataPortalSvoiceLogger.info("Inside CMAClockManager.getResponseParser() method ");
		ParserMethods parser = new DPClockParser();
		return parser.parseJSON(response, requestParam, step);
	}

	@Override
	public Map<String, String> getRequestParam() {
		return requestParam;
	}

	@Override
	public void setRequestParam(Map<String, String> requestParam) {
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

	/**
	 * Fixed agent and action tags for the reply, independent of the request.
	 */
	@Override
	public Map<String, String> getDomainSpecificRespMap() {
		Map<String, String> respMap = new HashMap<String, String>();
		respMap.put("agent", "Clock");
		respMap.put("action", "World Clock Reply");
		return respMap;
	}
}
