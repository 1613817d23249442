package com.samsung.svoiceclientdp;

import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataListener;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Handles weather requests through CMA. The city (or a position) gives the area id in step 1;
 * steps 2 and 3 fetch the observation and the forecast of that area, and CMAWeatherParser builds
 * the agent XML from them.
 */
public class CMAWeatherManager implements DomainManager {

	private DataListener mDataListener;
	private Map<String, String> requestParam = new HashMap<String, String>();
	/**
	 * Static, so it is shared by every instance and by CMAWeatherParser, which keeps the values of
	 * one step here for the next. Entries persist across requests until a later request
	 * overwrites them.
	 */
	public static Map<String, String> completeResponseMap = new HashMap<String, String>();

	@Override
	public String requestHandler() throws Exception {
		return getResponseFromURI();
	}

	/**
	 * Maps NLU slots to request keys. A slot is copied only when its value is non-empty.
	 * CMAWeatherParser needs "units", "languageCode" and "hourfmt".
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
			putSlot(data, "units", "units", driverRequestMap);
			putSlot(data, "hourfmt", "hourfmt", driverRequestMap);
			putSlot(data, "city", "city", driverRequestMap);
			putSlot(data, "state", "state", driverRequestMap);
			putSlot(data, "country", "country", driverRequestMap);
			putSlot(data, "userlat", "latitude", driverRequestMap);
			putSlot(data, "userlong", "longitude", driverRequestMap);
			// Explicit coordinates of the place asked about win over the user's own.
			putSlot(data, "lat", "latitude", driverRequestMap);
			putSlot(data, "long", "longitude", driverRequestMap);
		}

		// A city is looked up by name. Without one the coordinates are used, from the request or
		// else from the device's last known position.
		if (driverRequestMap.containsKey("city")) {
			DataPortalSvoiceLogger.info("using city name");
			driverRequestMap.put("queryType", "weather.city");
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
			driverRequestMap.put("queryType", "weather.coord");
		}
		return driverRequestMap;
	}

	private static void putSlot(JSONObject data, String slot, String key, Map<String, String> driverRequestMap) {
		if (data.has(slot) && data.optJSONObject(slot).optString("value").length() != 0) {
			driverRequestMap.put(key, data.optJSONObject(slot).optString("value"));
		}
	}

	/**
	 * Runs the steps of the relation in order. The values a step returns (the area id of step 1)
	 * are merged into requestParam for the URLs of the later steps; the last step returns the
	 * agent XML under "response".
	 */
	@Override
	public String getResponseFromURI() throws Exception {
		DataPortalSvoiceLogger.info("Inside CMAWeatherManager.getResponseFromURI() method ");
		String response = null;
		new QueryURLRelationBuilder("Weather", "CMA");
		QueryURLRelation mQueryURLRelation = QueryURLRelationBuilder.queryURLRelationMap.get(requestParam.get("queryType"));
		DPClockRequestURIGenerator mURIGenerator = new DPClockRequestURIGenerator();

		for (int step = 1; step <= mQueryURLRelation.getNoOfURLs(); step++) {
			URI mUri = mURIGenerator.generateURI(mQueryURLRelation, step, requestParam);
			DataPortalSvoiceLogger.metrics("Fetching data for Step " + step + " from URL " + mUri);
			String stepResponse = changeResponseJSONKeys(NetworkTask.fetchDatafromWeb(mUri));
			Map<String, String> temp = getResponseParser(stepResponse, step);
			for (String key : temp.keySet()) {
				if (key.equals("response")) {
					response = temp.get(key);
				} else {
					requestParam.put(key, temp.get(key));
				}
			}
			DataPortalSvoiceLogger.metrics("Fetching data for Step " + step + " from URL completed " + mUri);
		}
		return response;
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
		DataPortalSvoiceLogger.info("Inside CMAWeatherManager.getResponseParser() method ");
		ParserMethods parser = new CMAWeatherParser();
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
		respMap.put("agent", "Weather");
		respMap.put("action", "Weather Reply");
		return respMap;
	}
}
