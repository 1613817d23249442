/*
 * Converts settings-agent JSON messages into SVActionData objects holding SettingsData, and builds
 * the reply JSON for storage, power saving and block mode information requests. createInstance
 * picks a branch from the response type, then from dataType and the action name, and sets a value,
 * an optional device list and a widget id. The page indexes and the memory and storage strings are
 * instance fields, so values parsed in one call carry over into later calls on the same parser.
 * createJson reads the first two entries of a SettingsData device list through one of three
 * private helpers and wraps the result with the agent name and a reply action.
 */
package com.samsung.voiceserviceplatform.parser;

import android.content.Context;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.SettingsData;
import com.samsung.voiceserviceplatform.upload.PLMUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SamsungSettingsParser extends ParserMethods {

	/**
	 * Page position and page count passed to SettingsData for every Agent Response that reaches
	 * the common exit. They start at 1 and 4 and are overwritten only by the list branches, so
	 * later messages report the last parsed page numbers.
	 */
	int pageCurrentIndex;
	int pageTotalIndex;
	/**
	 * Kept across calls: externalStorageSpace is replaced only when the message has storageSpace,
	 * so without it the value from an earlier storage message is attached again.
	 */
	private String memorySpace;
	private String externalStorageSpace;
	/**
	 * Display type for every action built here except the Driver Request case, which passes null.
	 */
	private final String widgetAction = "DISPLAY";

	SamsungSettingsParser() {
		pageCurrentIndex = 1;
		pageTotalIndex = 4;
	}

	/**
	 * This method creates instance for action from JSONObject
	 * @return Object of SVActionData on successful creation else null
	 */
	@Override
	protected SVActionData createInstance(JSONObject mJSONObject, String responseType)
			throws JSONException, ParseException {
		// Return Object
		SVActionData mSVActionData = null;
		// Default widget id, kept for Battery, Access Point and most Setting, Volume Percent and
		// none messages, and for unknown response types.
		int widgetId = 2;

		JSONObject mBodyJSONObj = mJSONObject;

		String value = null;
		String actionType = null;
		List<String> mDeviceList = null;
		String action = mBodyJSONObj.optJSONObject("action").optString("name");
		// A Driver Request keeps only the action name: type and value stay null and the widget id
		// is -1.
		if (responseType.equalsIgnoreCase("Driver Request")) {
			mSVActionData = new SVActionData(null, -1, new SettingsData(action, actionType, value));
		} else if ( responseType.equalsIgnoreCase("Agent Response") ) {
			JSONObject jsonActionType = mBodyJSONObj.optJSONObject("action");
			actionType = jsonActionType.optString("type");
			String dataType = mBodyJSONObj.optString("dataType");

			// Branch order matters. Battery is matched on dataType first, then the action-name
			// tests run, then the remaining dataType tests, so a message that matches several
			// tests takes the first one.
			if (dataType.equalsIgnoreCase("Battery")) {
				JSONObject mDataJSONObj = mBodyJSONObj
						.getJSONObject("data");
				JSONObject mValueJSONObj = mDataJSONObj
						.optJSONObject("batteryPercentage");

				value = mValueJSONObj.optString("value");
			} else if (action
					.equalsIgnoreCase("Wi-Fi Network Request")) {

				JSONObject jsonData = mBodyJSONObj
						.optJSONObject("data");
				JSONObject jsonExcludeCurrentNetworkIfMultiple = jsonData
						.optJSONObject("excludeCurrentNetworkIfMultiple");
				value = jsonExcludeCurrentNetworkIfMultiple
						.optString("value");
				widgetId = 1;
			} else if (action
					.equalsIgnoreCase("Bluetooth Device Request")) {

				JSONObject jsonData = mBodyJSONObj
						.optJSONObject("data");
				JSONObject jsonExcludeCurrentDevice = jsonData
						.optJSONObject("excludeCurrentDevice");
				value = jsonExcludeCurrentDevice
						.optString("value");
				widgetId = 1;
			} else if (action
					.equalsIgnoreCase("PLM Sync")) {
				// Requests a forced sync and returns null, so this message produces no display
				// action.
				SVoiceLog.debug("SamsungSettingsParser", "Performing force PLM sync");
				Context ctx = VoiceServicePlatformApp.getAppContext();
				PLMUtils.requestSync(true, ctx);
				return null;
			} else if (action
					.equalsIgnoreCase("Display Storage Space")
					|| action
							.equalsIgnoreCase("Display Memory Space")) {
				// Storage and memory messages return early with widget id 3. The memory value and
				// the optional storage value go through setStorage, and the value is the action
				// name itself.
				JSONObject jsonData = mBodyJSONObj
						.optJSONObject("data");
				JSONObject jsonValue = jsonData.optJSONObject("memorySpace");
				memorySpace = jsonValue.optString("value");				
				if (mBodyJSONObj.optJSONObject("data").has("storageSpace")) {
					jsonData = mBodyJSONObj
							.optJSONObject("data");
					jsonValue = jsonData.optJSONObject("storageSpace");
					externalStorageSpace = jsonValue.optString("value");
				}
				JSONObject jsonAction = mBodyJSONObj.optJSONObject("action");
				value = jsonAction.optString("name");
				SettingsData settingsData = new SettingsData(action, actionType, value);
				settingsData.setStorage(memorySpace, externalStorageSpace);
				widgetId = 3;
				return new SVActionData(widgetAction, widgetId, settingsData);
			} else if (dataType
					.equalsIgnoreCase("Setting")
					|| dataType
							.equalsIgnoreCase("Volume Percent")
					|| dataType
							.equalsIgnoreCase("none")) {
				// Within these data types only the two named actions switch to widget id 8. The
				// value is always the action name.
				if ((action
						.equalsIgnoreCase("No Devices Found"))
						|| (action
								.equalsIgnoreCase("Wi-Fi Network Search Request"))) {

					widgetId = 8;
				}
				JSONObject jsonAction = mBodyJSONObj.optJSONObject("action");
				value = jsonAction.optString("name");
			} else if (dataType.equalsIgnoreCase("Access Point")) {
				// Only the connect action uses the SSID as its value. Other access-point actions
				// fall back to the action name.
				if (action.equalsIgnoreCase("Connect to Wi-Fi Network")) {
					JSONObject jsonSSIDData = mBodyJSONObj
							.optJSONObject("data");
					JSONObject jsonValue = jsonSSIDData.optJSONObject("ssid");
					value = jsonValue.optString("value");
				} else {
					JSONObject jsonAction = mBodyJSONObj.optJSONObject("action");
					value = jsonAction.optString("name");
				}
			} else if (dataType.equalsIgnoreCase("Bluetooth Device List")) {
				JSONObject jsonAData = mBodyJSONObj
						.optJSONObject("data");
				// Page bounds are 1-based and inclusive: pageStartIndex 3 and pageEndIndex 5 read
				// array positions 2, 3 and 4. Integer.parseInt throws NumberFormatException on a
				// non-numeric value.
				int startIndex = Integer
						.parseInt(jsonAData
								.optJSONObject("pageStartIndex")
								.optString("value"));
				int endIndex = Integer
						.parseInt(jsonAData
								.optJSONObject("pageEndIndex")
								.optString("value"));
				pageCurrentIndex = Integer
						.parseInt(jsonAData
								.optJSONObject("currentPageIndex")
								.optString("value"));
				pageTotalIndex = Integer
						.parseInt(jsonAData
								.optJSONObject("listCount")
								.optString("value"));
				JSONObject JObjectLists = jsonAData
						.optJSONObject("activateListNavigationCommands");
				JObjectLists
						.optString("value");
				JSONArray jsonDataSet = jsonAData.optJSONArray("bluetoothDevices");
				mDeviceList = new ArrayList<String>();	
				// optJSONObject returns null past the array end or for an entry that is not an
				// object, so those positions are skipped instead of failing.
				for (int i = startIndex - 1; i < endIndex; i++) {

					JSONObject jsonDataObject = jsonDataSet
							.optJSONObject(i);
					if (jsonDataObject != null) {
						JSONObject jsonDataBTDevice = jsonDataObject
								.optJSONObject("name");
						mDeviceList.add(jsonDataBTDevice
								.optString("value"));
					}
				}
				widgetId = 8;
			}
			else if (dataType.equalsIgnoreCase("Bluetooth Device")) {
				// A single device becomes the value for a connect action. Otherwise it is wrapped
				// as a one-item list with widget id 8.
				if (action
						.equalsIgnoreCase("Connect to Bluetooth Device")) {
					JSONObject jsonAData = mBodyJSONObj
							.optJSONObject("data");
					JSONObject jsonValue = jsonAData
							.optJSONObject("name");
					value = jsonValue
							.optString("value");
				} else {
					widgetId = 8;
					mDeviceList = new ArrayList<String>();
					JSONObject jsonAData = mBodyJSONObj
							.optJSONObject("data");
					JSONObject jsonDataBTDevice = jsonAData
							.optJSONObject("name");
					mDeviceList.add(jsonDataBTDevice
							.optString("value"));
				}
			} else if (dataType
					.equalsIgnoreCase("Access Point List")) {
				JSONObject jsonData = mBodyJSONObj
						.optJSONObject("data");
				// Same paging as the Bluetooth list, but the SSIDs are read from wifiNetworks.
				int startIndex = Integer.parseInt(jsonData
						.optJSONObject("pageStartIndex")
						.optString("value"));
				int endIndex = Integer.parseInt(jsonData
						.optJSONObject("pageEndIndex")
						.optString("value"));
				pageCurrentIndex = Integer
						.parseInt(jsonData
								.optJSONObject("currentPageIndex")
								.optString("value"));
				pageTotalIndex = Integer
						.parseInt(jsonData
								.optJSONObject("listCount")
								.optString("value"));
				JSONObject JObjectLists = jsonData
						.optJSONObject("activateListNavigationCommands");
				JObjectLists
						.optString("value");
				JSONArray jsonDataSet = jsonData.optJSONArray("wifiNetworks");
				mDeviceList = new ArrayList<String>();
				for (int i = startIndex - 1; i < endIndex; i++) {
					JSONObject jsonWifiItems = jsonDataSet.optJSONObject(i);
					if (jsonWifiItems != null) {
						JSONObject jsonSSIDObj = jsonWifiItems
								.optJSONObject("ssid");
						mDeviceList.add(jsonSSIDObj
								.optString("value"));
					}
				}
				widgetId = 8;
			} else {
				// An unrecognised data type produces no action.
				return null;
			}
			// All remaining Agent Response branches meet here. mDeviceList is null unless a list
			// or device branch filled it.
			SettingsData settingsData = new SettingsData(action, actionType,
					value, pageCurrentIndex, pageTotalIndex);
			settingsData.setDeviceList(mDeviceList);
			mSVActionData = new SVActionData(widgetAction, widgetId, settingsData);
		}else{
			// Any other response type gets an action with only the name, the display type and
			// widget id 2.
			mSVActionData = new SVActionData(widgetAction, widgetId, new SettingsData(action, actionType, value));
		}
		return mSVActionData;
	}

	/**
	 * Builds the reply for an information request. The action name selects a helper, and an
	 * unmatched name gives agent Settings with an empty data object and no action key. A
	 * JSONException is only printed, so a partly filled object can be returned.
	 */
	@Override
	protected JSONObject createJson(SVUploadAction svUploadAction) {
		Object queryData = svUploadAction.getQueryData();

		// The query data must be a SettingsData; any other type throws ClassCastException.
		SettingsData settingsData = (SettingsData)queryData;
		
		String action = settingsData.getActionName();
		
		JSONObject driverResponse = new JSONObject() ;
		JSONObject jsonObj = new JSONObject() ;

		try {
			if(action.equalsIgnoreCase("Storage Information Request")) {
				
				jsonObj = getMobileStorageDriverResponse(settingsData);
				driverResponse.put("action", "Storage Information Reply");
			} 
			else if(action.equalsIgnoreCase("Power Saving Information Request")) {
				
				jsonObj = getPowerSavingModeDriverResponse(settingsData);
				driverResponse.put("action", "Power Saving Information Reply");
			}
			else if(action.equalsIgnoreCase("Block Mode Information Request")) {
				
				jsonObj = getBlockModeDriverResponse(settingsData);
				driverResponse.put("action", "Block Mode Information Reply");
			}
		
			driverResponse.put("agent", "Settings");
			driverResponse.put("data", jsonObj);
			
		}catch (JSONException e) {
			e.printStackTrace();
		}

		return driverResponse;
	}
	

	/**
	 * No send-command payload exists for this agent; always returns null.
	 */
	@Override
	protected JSONObject createJsonForSendCommand(SVUploadAction svUploadAction) throws JSONException
	{
		return null;
	}
	
	/**
	 * Needs at least two String entries, with memory space at index 0 and storage space at index
	 * 1. Fewer entries throw IndexOutOfBoundsException.
	 */
	private JSONObject getMobileStorageDriverResponse(SettingsData settingsData) {

		List<?> mStorageInfoList = settingsData.getDeviceList();
			
		String memorySpace = (String) mStorageInfoList.get(0);
		String storageSpace = (String) mStorageInfoList.get(1);
		
		JSONObject data = new JSONObject() ;

		try {
			data.put("storageSpace", storageSpace);
			data.put("memorySpace", memorySpace);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return data;
	}
	
	/**
	 * Index 0 holds the power saving mode flag and index 1 whether any sub-setting is enabled.
	 * Both are sent as strings.
	 */
	private JSONObject getPowerSavingModeDriverResponse(SettingsData settingsData) {

		List<?> mStorageInfoList = settingsData.getDeviceList();
		String isPowerSavingModeOn = (String) mStorageInfoList.get(0);
		String isAnySubSettingSelected = (String) mStorageInfoList.get(1);
		
		JSONObject pData = new JSONObject() ;

		try {
			pData.put("powerSavingMode", isPowerSavingModeOn);
			pData.put("isAnySubsettingEnabled", isAnySubSettingSelected);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return pData;
	}
	
	/**
	 * Same layout as the power saving helper: index 0 is the block mode flag and index 1 the
	 * sub-setting flag.
	 */
	private JSONObject getBlockModeDriverResponse(SettingsData settingsData) {

		List<?> list = settingsData.getDeviceList();
		String isBlockModeOn = (String) list.get(0);
		String isAnySubSettingSelected = (String) list.get(1);
		
		JSONObject pData = new JSONObject() ;

		try {
			pData.put("blockMode", isBlockModeOn);
			pData.put("isAnySubsettingEnabled", isAnySubSettingSelected);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return pData;
	}
}
