/*
 * Turns a clock response from the server into a ClockData model wrapped in SVActionData, and
 * builds the JSON reply for clock driver requests. createInstance reads the action name, action
 * type and data type, then picks a path. A driver request is wrapped without parsing. A response
 * with a data object is parsed into one clock, one holiday or a paged holiday list. A response
 * without data either launches the clock app or shows the device's current time. The parse helpers
 * read mDataObject and write into mClockData, so they only work after createInstance has set both.
 */
package com.samsung.voiceserviceplatform.parser;

import android.util.Log;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.database.ClockData;
import com.samsung.voiceserviceplatform.database.ClockData.ClockInnerData;
import com.samsung.voiceserviceplatform.database.ClockData.HolidayInnerData;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SamsungClockParser parses clock response from the server to form
 * the SVActionData object which is to be rendered by SVoice. 
 */
public class SamsungClockParser extends ParserMethods{

	/**
	 * Set on the world clock data so the client can launch the clock app; they are fixed values,
	 * not read from the response.
	 */
	private static final String CLOCK_PACKAGE_NAME = "com.sec.android.app.clockpackage";
	private static final String CLOCK_ACTIVITY_NAME = "com.sec.android.app.clockpackage.ClockPackage";

	/**
	 * Widget id and action passed to SVActionData. They live on the instance, so a driver request
	 * in createInstance reuses whatever the previous call left here.
	 */
	private int mWidgetId = 0;
	private String mWidgetAction = null;	

	/**
	 * Model built by the current call, replaced by both createInstance and createJson; the inner
	 * data items are created as inner instances of it, so it must be set before any parse helper
	 * runs.
	 */
	private ClockData mClockData = null;

	private String mActionName = null;
	private String mActionType = null;
	private String mDataType = null;

	/**
	 * The response's data object, or null when the key is absent; it decides which branch
	 * createInstance takes.
	 */
	private JSONObject mDataObject;


	/**
	 * Last values read by parseHolidayFields and parserClockFields; each is copied into the
	 * current inner data item, so after a list is parsed these hold only the latest item's values.
	 */
	private String mCountry = null;
	private String mCity = null;
	private String	mMonth = null;
	private String	mMonthNum = null;
	private String	mDayOfWeek = null;
	private String  mDayOfMonth = null;
	private String	mDay = null;
	private String mYear = null;	
	private String mHoliday = null;
	private String mNumberOfDays = null;
	private String mStartMonth = null;
	private String mStartMonthNum = null;	
	private String mEndMonth = null;
	private String mEndMonthNum = null;	
	private String mStartDayOfMonth = null;
	private String mEndDayOfMonth = null;
	private String mStartYear = null;
	private String mEndYear = null;
	private String mStartDayOfWeek = null;
	private String mEndDayOfWeek = null;
	private String mActualYear = null;
	private String mActualDayOfMonth = null;
	private String mActualMonth = null;
	private String mActualMonthNum = null;
	private String mActualDayOfWeek = null;

	/**
	 * Paging values for the holiday list, kept as the strings found in the response.
	 */
	private String mListCount = null;
	private String mCurrentPageIndex = null;
	private String mPageStartIndex = null;
	private String mPageEndIndex = null;
	private String mTime = null;
	private String mTime24 = null;
	private JSONArray mJSONArray = new JSONArray();
	private JSONObject mJSONDriverResponse = new JSONObject();

	/**
	 * Lists handed to ClockData.setDataList; each parse path that fills one starts from a new
	 * list.
	 */
	private ArrayList<ClockInnerData> mClockDataList = null;
	private ArrayList<HolidayInnerData> mHolidayDataList = null;

	/**
	 * Returns null when there is no data object and the action is neither Show World Clock nor No
	 * World Clock.
	 */
	@Override
	protected SVActionData createInstance(JSONObject jsonObj, String responseType) throws JSONException, ParseException {

		SVActionData data = null;
		mClockData = new ClockData();

		// optJSONObject returns null when the action key is missing, so such a response throws
		// NullPointerException here; optString gives "" for a missing name or type.
		mActionName = jsonObj.optJSONObject("action").optString("name");
		mClockData.setAction(mActionName);

		mActionType = jsonObj.optJSONObject("action").optString("type");
		mClockData.setActionType(mActionType);

		mDataType = jsonObj.optString("dataType");
		mClockData.setDataType(mDataType);

		mDataObject = jsonObj.optJSONObject("data");

		// Driver requests skip all parsing. With the client-side flag the raw JSON is passed on;
		// otherwise the ClockData holding just the action name, type and data type is passed on.
		if (responseType.equalsIgnoreCase("Driver Request")) {
			if (SamsungDataConstants.useClientDP) {
				data = new SVActionData(mWidgetAction, mWidgetId, jsonObj);
			}else {
				data = new SVActionData(mWidgetAction, mWidgetId, mClockData);
			}

		}else {
			if (mDataObject != null) {

				// Show Time, Show Date and Show Day parse one clock with id 1; Show Holiday parses
				// one holiday with id 3; Show Holidays List parses a paged list with id 4. An
				// unknown name sets mClockData to null, so the SVActionData below carries null
				// data and keeps the previous widget id.
				if (mActionName.equalsIgnoreCase("Show Time") ||
						mActionName.equalsIgnoreCase("Show Date") ||
						mActionName.equalsIgnoreCase("Show Day")) {

					parsingClock();
					mWidgetId = 1;
				}else if (mActionName.equalsIgnoreCase("Show Holiday")) {
					parsingHoliday();
					mWidgetId = 3;
				}else if (mActionName.equalsIgnoreCase("Show Holidays List")) {
					parsingListHolidaysData();
					mWidgetId = 4;
				}else {
					mClockData = null;					
				}

				// DISPLAY is set for every branch above, including the unknown action.
				mWidgetAction = "DISPLAY";

				data = new SVActionData(mWidgetAction, mWidgetId, mClockData);
			}else {
				// Show World Clock launches the clock app with id 2 and action Launch, and its
				// data list is whatever mClockDataList holds at this point.
				if (mActionName.equalsIgnoreCase("Show World Clock")){
					mClockData.setDataList(mClockDataList);

					// Currently we are not parsing these two and launching one form the client.
					mClockData.setPackageName(CLOCK_PACKAGE_NAME);
					mClockData.setActivityName(CLOCK_ACTIVITY_NAME);

					mWidgetId = 2;
					mWidgetAction = "Launch";
					data = new SVActionData(mWidgetAction, mWidgetId, mClockData);

				}else if (mActionName.equalsIgnoreCase("No World Clock")) {
					// No World Clock builds a single item from the device clock instead of server
					// data, shown with id 1.
					mClockDataList = new ArrayList<ClockInnerData>();
					mClockDataList.add(getCurrentDateTime());
					mClockData.setDataList(mClockDataList);
					mWidgetAction = "DISPLAY";
					mWidgetId = 1;

					data = new SVActionData(mWidgetAction, mWidgetId, mClockData);
				}
			}
		}

		return data;
	}

	/**
	 * Reads the current date and time from Calendar.getInstance, which uses the default time zone
	 * and locale. It fills the day of month, weekday name, month name, two-digit month number,
	 * year and a 12-hour time string. Example: 9 March gives day "9", month "March" and month
	 * number "03".
	 */
	private ClockInnerData getCurrentDateTime(){
		ClockInnerData innerData = mClockData.new ClockInnerData();
		String temp = null;
		String time = null ;
		Calendar cal = Calendar.getInstance();
		temp = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
		innerData.setDay(temp);
		temp = getWeekday(cal.get(Calendar.DAY_OF_WEEK));
		innerData.setDayofWeek(temp);				
		temp = getMonth(cal.get(Calendar.MONTH));
		innerData.setMonth(temp);
		// Calendar.MONTH is zero based, hence the +1; one digit gets a leading zero, so 2 becomes
		// "03".
		temp = Integer.toString(cal.get(Calendar.MONTH)+1);
		if(temp.length() == 1 )	temp = "0"+temp;
		innerData.setMonthNum(temp);
		temp = Integer.toString(cal.get(Calendar.YEAR));
		innerData.setYear(temp);
		// Calendar.HOUR is the 12-hour field, 0 to 11, so 0 is shown as "12" for noon and midnight. For
		// example, 14:05 becomes " 02:05PM", with a leading space and no space before the suffix.
		temp = Integer.toString(cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR));
		if(temp.length() == 1) 
			time = "0"+temp+":";
		else time = temp+":";

		// Minutes are padded the same way, so 9:07 gives "09:07".
		temp = Integer.toString(cal.get(Calendar.MINUTE));
		if(temp.length() == 1) 
			time += "0"+temp;
		else time += temp;

		// AM_PM is 0 for Calendar.AM and 1 for Calendar.PM.
		if(cal.get(Calendar.AM_PM) == 0) 
			time = " "+time +"AM";
		else time = " "+time+"PM";

		Log.d("KSK", "time = "+time);
		innerData.setTime(time);
		return innerData;
	}

	/**
	 * Maps a zero-based Calendar.MONTH value to its English name; any value outside 0 to 11 gives
	 * null.
	 */
	private String getMonth(int i){
		String temp = null;

		switch (i) {
		case 0: temp = "January"; break;
		case 1: temp = "February"; break;
		case 2: temp = "March"; break;
		case 3: temp = "April"; break;
		case 4: temp = "May"; break;
		case 5: temp = "June"; break;
		case 6: temp = "July"; break;
		case 7: temp = "August"; break;
		case 8: temp = "September"; break;
		case 9: temp = "October"; break;
		case 10: temp = "November"; break;
		case 11: temp = "December"; break;

		default:
			break;
		}
		return temp;
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to its English name; any
	 * other value gives null.
	 */
	private String getWeekday(int i){
		String temp = null;
		switch (i) {
		case 1: temp = "Sunday" ; break;
		case 2: temp = "Monday"; break;
		case 3: temp = "Tuesday"; break;
		case 4: temp = "Wednesday"; break;
		case 5: temp = "Thursday"; break;
		case 6: temp = "Friday"; break;
		case 7: temp = "Saturday"; break;
		default:
			break;
		}
		return temp;
	}

	/**
	 * Reads the list count and each entry of the clocks array into a new mClockDataList.
	 * getJSONObject and getJSONArray throw JSONException if listCount or clocks is missing.
	 */
	private void parsingWorldClocksList() throws JSONException {
		mListCount = mDataObject.getJSONObject("listCount").optString("value");
		mClockData.setListCount(mListCount);

		JSONArray clockArray = mDataObject.getJSONArray("clocks");
		mClockDataList = new ArrayList<ClockInnerData>();

		for (int i = 0, n = clockArray.length(); i < n; i++) {
			JSONObject jObj = clockArray.getJSONObject(i);

			mClockDataList.add(parserClockFields(jObj));
			mWidgetId = 2; 
		}	
	}

	/**
	 * Reads the paging values and the holidays array into a new list handed to mClockData. Unlike
	 * the per-field reads in parseHolidayFields, the getJSONObject and getJSONArray calls here
	 * throw JSONException if listCount, pageStartIndex, pageEndIndex, currentPageIndex or holidays
	 * is missing.
	 */
	private void parsingListHolidaysData() throws JSONException {
		mListCount = mDataObject.getJSONObject("listCount").optString("value");
		mClockData.setListCount(mListCount);

		mPageStartIndex = mDataObject.getJSONObject("pageStartIndex").optString("value");
		mClockData.setPageStartIndex(mPageStartIndex);
		mPageEndIndex = mDataObject.getJSONObject("pageEndIndex").optString("value");
		mClockData.setPageEndIndex(mPageEndIndex);

		mCurrentPageIndex = mDataObject.getJSONObject("currentPageIndex").optString("value");
		mClockData.setCurrentPageIndex(mCurrentPageIndex);

		JSONArray holidaysArray = mDataObject.getJSONArray("holidays");
		mHolidayDataList = new ArrayList<HolidayInnerData>();

		for (int i = 0, n = holidaysArray.length(); i < n; i++) {
			JSONObject jObj = holidaysArray.getJSONObject(i);

			mHolidayDataList.add(parseHolidayFields(jObj));
		}
		mClockData.setDataList(mHolidayDataList);
	}

	/**
	 * The whole data object is parsed as the single holiday item.
	 */
	private void parsingHoliday() {
		mHolidayDataList = new ArrayList<HolidayInnerData>();

		mHolidayDataList.add(parseHolidayFields(mDataObject));

		mClockData.setDataList(mHolidayDataList);

	}

	/**
	 * The whole data object is parsed as the single clock item, for Show Time, Show Date and Show
	 * Day alike.
	 */
	private void parsingClock() { //To parse single clock
		mClockDataList = new ArrayList<ClockInnerData>();

		mClockDataList.add(parserClockFields(mDataObject));

		mClockData.setDataList(mClockDataList);

	}

	/**
	 * Builds the reply to a clock driver request, with agent Clock, an action naming the reply and
	 * a data object. The query data must be a ClockData, or the cast throws ClassCastException. A
	 * World Clocks Request answers Available True with two fixed clock entries. A World Clocks For
	 * City Request answers Available False. Any other action name puts an empty data object.
	 */
	@Override
	protected JSONObject createJson(SVUploadAction svUploadAction) throws JSONException {

		mClockData = (ClockData)svUploadAction.getQueryData();
		mActionName = mClockData.getAction();
		JSONObject jsonObj = new JSONObject();
		JSONObject mWorldClockDetails = new JSONObject();
		mJSONDriverResponse.put("agent", "Clock");

		if (mActionName.equalsIgnoreCase("World Clocks Request")) {
			
			jsonObj.put("Available","True");
			
			mWorldClockDetails.put("day", "23");
			mWorldClockDetails.put("time", "3:15 PM");
			mWorldClockDetails.put("month", "03");
			mWorldClockDetails.put("dayOfWeek", "Friday");
			mWorldClockDetails.put("city", "Seattle");
			mWorldClockDetails.put("country", "USA");
			mWorldClockDetails.put("year", "2013");
			mJSONArray.put(mWorldClockDetails);
			
			JSONObject mWorldClockDetails1 = new JSONObject();
			
			mWorldClockDetails1.put("day", "23");
			mWorldClockDetails1.put("time", "1:15 PM");
			mWorldClockDetails1.put("month", "03");
			mWorldClockDetails1.put("dayOfWeek", "Friday");
			mWorldClockDetails1.put("city", "New York");
			mWorldClockDetails1.put("country", "USA");
			mWorldClockDetails1.put("year", "2013");
			mJSONArray.put(mWorldClockDetails1);
			jsonObj.put("Clock", mJSONArray);
			mJSONDriverResponse.put("action", "World Clocks Reply");
			
		} else if (mActionName.equalsIgnoreCase("World Clocks For City Request")) {
			
			jsonObj.put("Available","False");
			mJSONDriverResponse.put("action", "World Clocks For City Reply");
			
		} 
		
		mJSONDriverResponse.put("data", jsonObj);

		return mJSONDriverResponse;
	}

	/**
	 * Copies each holiday field's value from its {"value": ...} wrapper into a new
	 * HolidayInnerData; a setter is called only when its key is present.
	 */
	private HolidayInnerData parseHolidayFields(JSONObject holidayObject) {

		HolidayInnerData innerData = mClockData.new HolidayInnerData();

		if (holidayObject.has("holiday")) {
			mHoliday = holidayObject.optJSONObject("holiday").optString("value");
			innerData.setHoliday(mHoliday);
		}

		if (holidayObject.has("numberOfDays")) {
			mNumberOfDays = holidayObject.optJSONObject("numberOfDays").optString("value");
			innerData.setNumberOfDays(mNumberOfDays);
		}

		if (holidayObject.has("startMonth")) {
			mStartMonth = holidayObject.optJSONObject("startMonth").optString("value");
			innerData.setStartMonth(mStartMonth);
		}

		// startMonthNum and actualMonthNum are read without a has check, so a holiday object
		// lacking either one throws NullPointerException.
		mStartMonthNum = holidayObject.optJSONObject("startMonthNum").optString("value");
		innerData.setStartMonthNum(mStartMonthNum);

		if (holidayObject.has("endMonth")) {
			mEndMonth = holidayObject.optJSONObject("endMonth").optString("value");
			innerData.setEndMonth(mEndMonth);
		}

		if (holidayObject.has("endMonthNum")) {
			mEndMonthNum = holidayObject.optJSONObject("endMonthNum").optString("value");
			innerData.setEndMonthNum(mEndMonthNum);
		}

		if (holidayObject.has("startDayOfWeek")) {
			mStartDayOfWeek = holidayObject.optJSONObject("startDayOfWeek").optString("value");
			innerData.setStartDayOfWeek(mStartDayOfWeek);
		}

		if (holidayObject.has("endDayOfWeek")) {
			mEndDayOfWeek = holidayObject.optJSONObject("endDayOfWeek").optString("value");
			innerData.setEndDayOfWeek(mEndDayOfWeek);
		}

		if (holidayObject.has("startYear")) {
			mStartYear = holidayObject.optJSONObject("startYear").optString("value");
			innerData.setStartYear(mStartYear);
		}

		if (holidayObject.has("endYear")) {
			mEndYear = holidayObject.optJSONObject("endYear").optString("value");
			innerData.setEndYear(mEndYear);
		}

		if (holidayObject.has("startDayOfMonth")) {
			mStartDayOfMonth = holidayObject.optJSONObject("startDayOfMonth").optString("value");
			innerData.setStartDayOfMonth(mStartDayOfMonth);
		}

		if (holidayObject.has("endDayOfMonth")) {
			mEndDayOfMonth = holidayObject.optJSONObject("endDayOfMonth").optString("value");
			innerData.setEndDayOfMonth(mEndDayOfMonth);
		}

		if (holidayObject.has("actualYear")) {
			mActualYear = holidayObject.optJSONObject("actualYear").optString("value");
			innerData.setActualYear(mActualYear);
		}

		if (holidayObject.has("actualDayOfMonth")) {
			mActualDayOfMonth = holidayObject.optJSONObject("actualDayOfMonth").optString("value");
			innerData.setActualDayOfMonth(mActualDayOfMonth);
		}

		if (holidayObject.has("actualMonth")) {
			mActualMonth = holidayObject.optJSONObject("actualMonth").optString("value");
			innerData.setActualMonth(mActualMonth);
		}

		mActualMonthNum = holidayObject.optJSONObject("actualMonthNum").optString("value");
		innerData.setActualMonthNum(mActualMonthNum);

		if (holidayObject.has("actualDayOfWeek")) {
			mActualDayOfWeek = holidayObject.optJSONObject("actualDayOfWeek").optString("value");
			innerData.setActualDayOfWeek(mActualDayOfWeek);
		}

		if (holidayObject.has("year")) {
			mYear = holidayObject.optJSONObject("year").optString("value");
			innerData.setYear(mYear);
		}

		return innerData;

	}

	/**
	 * Builds a ClockInnerData from a clock object, reading each field from its {"value": ...}
	 * wrapper and skipping absent keys. A key that is present but whose value is not an object
	 * makes optJSONObject return null, and the optString that follows throws NullPointerException.
	 */
	private ClockInnerData parserClockFields(JSONObject clockObject) {		

		ClockInnerData innerData = mClockData.new ClockInnerData();

		if (clockObject.has("time")) {
			mTime = clockObject.optJSONObject("time").optString("value");
			innerData.setTime(mTime);
		}

		if (clockObject.has("time24")) {
			mTime24 = clockObject.optJSONObject("time24").optString("value");
			innerData.setTime24(mTime24);
		}

		if (clockObject.has("country")) {
			mCountry = clockObject.optJSONObject("country").optString("value");
			innerData.setCountry(mCountry);
		}

		if (clockObject.has("city")) {
			mCity = clockObject.optJSONObject("city").optString("value");
			innerData.setCity(mCity);
		}

		if (clockObject.has("month")) {
			mMonth = clockObject.optJSONObject("month").optString("value");
			innerData.setMonth(mMonth);
		}


		if (clockObject.has("monthNum")) {
			mMonthNum = clockObject.optJSONObject("monthNum").optString("value");
			innerData.setMonthNum(mMonthNum);
		}

		if (clockObject.has("year")) {
			mYear = clockObject.optJSONObject("year").optString("value");
			innerData.setYear(mYear);
		}

		// The day of week key may arrive in either spelling
		JSONObject weekObject = clockObject.optJSONObject("dayofWeek");
		if (weekObject == null) {
			weekObject = clockObject.optJSONObject("dayOfWeek");
		}
		if(weekObject != null) {
			mDayOfWeek = weekObject.optString("value");
			innerData.setDayofWeek(mDayOfWeek);
		}

		// day and dayOfMonth both go to setDay; when both are present, dayOfMonth is read second
		// and its value is kept.
		if (clockObject.has("day")) {
			mDay = clockObject.optJSONObject("day").optString("value");
			innerData.setDay(mDay);
		}

		if (clockObject.has("dayOfMonth")) {
			mDayOfMonth = clockObject.optJSONObject("dayOfMonth").optString("value");
			innerData.setDay(mDayOfMonth);
		}

		return innerData;	

	}

	@Override
	protected JSONObject createJsonForSendCommand(SVUploadAction svUploadAction)
			throws JSONException {
		return null;
	}

}
