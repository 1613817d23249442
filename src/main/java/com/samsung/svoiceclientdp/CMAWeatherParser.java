/*
 * Turns the JSON array responses of a three-call weather lookup into a VBTList XML document.
 * parseJSON runs once per step. Step 1 returns the area ID. Step 2 stores the time zone and
 * current readings in the static CMAWeatherManager.completeResponseMap. Step 3 adds names, dates
 * and sunrise and sunset, replaces the current readings with the first forecast day, and renders
 * the XML. Step 3 reads the time zone that step 2 stored, so the steps must run in order on the
 * same shared map, and hashMapToXML and createForeCastElement then build the document from that
 * map and the step-3 array.
 */
package com.samsung.svoiceclientdp;

import android.annotation.SuppressLint;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*********************************************************************************************
 * WeatherParses used to parse data from CMA weather providers
 ********************************************************************************************/
@SuppressLint("NewApi")
public class CMAWeatherParser implements ParserMethods {


    /**
     * Dispatches on STEP and returns a new map whose content depends on the step: only "areaid"
     * after step 1, nothing after step 2, and only "response" (the XML text) after step 3. Any
     * other STEP returns an empty map, and steps 2 and 3 write their data to the shared
     * completeResponseMap instead.
     */
    @Override
    public Map<String,String> parseJSON(String jsonResponse,
            Map<String, String> equiEqualRequestMap,
            int STEP) throws JSONException, Exception {
        boolean isInternationCity = true;
        DataPortalSvoiceLogger.info("Inside WeatherParser.parseJSON()");
        JSONArray jsonArr = null;
        // units is dereferenced with equalsIgnoreCase on every step, so the request map must hold
        // a non-null "units"; languageCode and hourfmt are only dereferenced in step 3.
        String units = equiEqualRequestMap.get("units");
        String languageCode = equiEqualRequestMap.get("languageCode");
        String hourfmt = equiEqualRequestMap.get("hourfmt");
        Map<String, String> systemMap = new HashMap<String, String>();
        
        // Any value other than "imperial" (case ignored), including "metric", selects the metric
        // unit labels; the chosen map supplies the mode attributes written in the XML.
        if (units.equalsIgnoreCase("imperial")) {
            systemMap = SvoiceClientDPConstants.imperialSystemMap;
        }
        else {
            systemMap = SvoiceClientDPConstants.metricSystemMap;
        }
        
        // Throws JSONException if the response is not a JSON array; every step reads "cityinfo"
        // from element 0, and steps 2 and 3 also read element 1.
        jsonArr = new JSONArray(jsonResponse);

        Map<String, String> validatedAndUpdatedCMARequestToBeSentMap = new HashMap<String, String>();        
                
        //int STEP - to check whether it corresponds to first or second or third call
        if(1 == STEP) {
            //STEP -1 Get AREA ID, corresponds to first call.
            String areaID = jsonArr.optJSONObject(0).optJSONObject("cityinfo").optString("areaid");
            // optString yields an empty string when cityinfo has no areaid, so the map then holds
            // "" rather than null; a missing cityinfo object throws NullPointerException on the
            // chained call.
            validatedAndUpdatedCMARequestToBeSentMap.put("areaid", areaID);
        } else if (2 == STEP) {
            //STEP -2 Get time zone and current conditions from the CMA response, corresponds to second call
            CMAWeatherManager.completeResponseMap.put("TimeZone", jsonArr.optJSONObject(0).optJSONObject("cityinfo").optString("time_zone"));
            // When element 1 lacks the current-conditions object, only TimeZone is stored in this
            // step; step 3 fills the current keys from the first forecast either way, but it does
            // need the TimeZone stored just above.
            if(null != jsonArr.optJSONObject(1).optJSONObject("current_conditions_of_weather_information")){                
                // Values are kept as raw provider IDs and Celsius text; turning them into wind
                // speed, direction, sky code and description happens in hashMapToXML.
                CMAWeatherManager.completeResponseMap.put("CurrentTemperature", jsonArr.optJSONObject(1).optJSONObject("current_conditions_of_weather_information").optString("current_temperature_degree_C"));
                CMAWeatherManager.completeResponseMap.put("CurrentHumidity", jsonArr.optJSONObject(1).optJSONObject("current_conditions_of_weather_information").optString("current_humidity"));
                String current_wind_direction_ID=jsonArr.optJSONObject(1).optJSONObject("current_conditions_of_weather_information").optString("current_wind_direction_ID");
                CMAWeatherManager.completeResponseMap.put("CurrentWindDirectionID", current_wind_direction_ID);
                System.out.println("Devon"+	System.getProperty("file.encoding"));
                System.out.println("Devon "+ current_wind_direction_ID);
                String current_weather_phenomenon_ID=jsonArr.optJSONObject(1).optJSONObject("current_conditions_of_weather_information").optString("current_weather_phenomenon_ID");
                CMAWeatherManager.completeResponseMap.put("CurrentWeatherPhenomenonId", current_weather_phenomenon_ID);
                CMAWeatherManager.completeResponseMap.put("CurrentWindForceLevel", jsonArr.optJSONObject(1).optJSONObject("current_conditions_of_weather_information").optString("current_wind_force_level"));
            }
        } else if (3 == STEP) {
            
            // In Chinese the city is the area name; otherwise the English city name is preferred,
            // falling back to the English area name when the city name is blank after trimming.
            if(languageCode.equalsIgnoreCase("zh")){
                CMAWeatherManager.completeResponseMap.put("City", jsonArr.optJSONObject(1).optJSONObject("current_conditions").optString("chinese_name_of_area"));
            }else{
                if(jsonArr.optJSONObject(1).optJSONObject("current_conditions").optString("english_name_of_city").trim().length()>0){
                    CMAWeatherManager.completeResponseMap.put("City", jsonArr.optJSONObject(1).optJSONObject("current_conditions").optString("english_name_of_city"));
                }else{
                    CMAWeatherManager.completeResponseMap.put("City", jsonArr.optJSONObject(1).optJSONObject("current_conditions").optString("english_name_of_area"));
                }
            }
            // StateName is the Chinese city name in Chinese, or an empty string when that is
            // blank; for other languages it is the English province name, with no blank check.
            if (languageCode.equalsIgnoreCase("zh")) {
                if(jsonArr.optJSONObject(1).optJSONObject("current_conditions").optString("chinese_name_of_city").trim().length()>0){
                    CMAWeatherManager.completeResponseMap.put("StateName",jsonArr.optJSONObject(1).optJSONObject("current_conditions").optString("chinese_name_of_city"));
                }else
                {
                    CMAWeatherManager.completeResponseMap.put("StateName","");
                }
            } else {
            CMAWeatherManager.completeResponseMap.put("StateName", jsonArr.optJSONObject(1).optJSONObject("current_conditions").optString("english_name_of_province"));
            }
            if (languageCode.equalsIgnoreCase("zh")) {
             CMAWeatherManager.completeResponseMap.put("Country", jsonArr.optJSONObject(1).optJSONObject("current_conditions").optString("chinese_name_of_country"));
            }else{
            CMAWeatherManager.completeResponseMap.put("Country", jsonArr.optJSONObject(1).optJSONObject("current_conditions").optString("english_name_of_country"));
            }
            // The first forecast day's daytime Celsius value is stored here under "Temperature",
            // but hashMapToXML reads "CurrentTemperature" instead.
            CMAWeatherManager.completeResponseMap.put("Temperature", jsonArr.optJSONObject(1).optJSONObject("forecast").optJSONArray("forecasts_array").optJSONObject(0).optString("temperature_of_daytime_degree_C"));
            // Normalises the zone to a signed four-digit offset: "GMT+8:00" becomes "+800", which
            // has four characters, so a zero is inserted after the sign to give "+0800";
            // "GMT+08:00" already gives "+0800" and is left alone. Throws NullPointerException if
            // step 2 has not stored TimeZone.
            String timezone= CMAWeatherManager.completeResponseMap.get("TimeZone").replace("GMT", "");
            timezone=timezone.replace(":", "");
            if(timezone.length()==4){
                timezone=timezone.substring(0, 1)+"0"+timezone.substring(1);
            }
            // The key is spelled CalcuatedTimeZone and hashMapToXML reads it under the same
            // spelling, so both must change together.
            CMAWeatherManager.completeResponseMap.put("CalcuatedTimeZone", timezone);
            // cityinfo.time carries seconds ("yyyyMMddHHmmss"); LocalDate keeps only the day part
            // and is the base for sunrise, sunset and the seven forecast dates.
            String date=ClientDPUtil.convertToSpecifiedDateFormat(jsonArr.optJSONObject(0).optJSONObject("cityinfo").optString("time"), "yyyyMMddHHmmss", "yyyy-MM-dd", Locale.ENGLISH);
            CMAWeatherManager.completeResponseMap.put("LocalDate",date);
            // The same timestamp, turned into an epoch string, becomes the epoch value of the
            // LocalDate element.
            date=ClientDPUtil.convertStringToEpochString(jsonArr.optJSONObject(0).optJSONObject("cityinfo").optString("time"),"yyyyMMddHHmmss", Locale.ENGLISH);		
            CMAWeatherManager.completeResponseMap.put("LocalDateEpoch", date);
            // The publish time has no seconds ("yyyyMMddHHmm"). The target pattern ends in a
            // space, so appending the zone gives text ending like "14:00 PM +0800", and the next
            // line derives the epoch from the same publish time.
            date=ClientDPUtil.convertToSpecifiedDateFormat(jsonArr.optJSONObject(1).optJSONObject("forecast").optString("time_of_forecast_published"), "yyyyMMddHHmm", "yyyy-MM-dd HH:mm a ", Locale.ENGLISH);
            String epochDate=String.valueOf(ClientDPUtil.convertStringToDate(jsonArr.optJSONObject(1).optJSONObject("forecast").optString("time_of_forecast_published"), "yyyyMMddHHmm", Locale.ENGLISH).getTime());
            CMAWeatherManager.completeResponseMap.put("ObservationDate", date+timezone);
            CMAWeatherManager.completeResponseMap.put("ObservationDateEpoch", epochDate);
            String sun_rise_set = jsonArr.optJSONObject(1).optJSONObject("forecast").optJSONArray("forecasts_array").optJSONObject(0).optString("time_of_sunrise_and_sunset");
            // The field holds sunrise and sunset separated by a literal pipe, for example
            // "05:30|19:10"; the pipe is escaped because split takes a regex. Without a pipe the
            // array has one entry and reading index 1 throws ArrayIndexOutOfBoundsException.
            String[] sun_rise_set_split = sun_rise_set.split("\\|");
            String sunrise = sun_rise_set_split[0];
            String sunset = sun_rise_set_split[1];
            // Each time is prefixed with LocalDate so it parses as "yyyy-MM-dd HH:mm" into an
            // epoch here and is reformatted for display below.
            String sunRiseTime=CMAWeatherManager.completeResponseMap.get("LocalDate")+" "+sunrise;
            String sunSetTime=CMAWeatherManager.completeResponseMap.get("LocalDate")+" "+sunset;			  
            String formatFrom="yyyy-MM-dd HH:mm";
            String sunRiseTimeEpoch=String.valueOf(ClientDPUtil.convertStringToDate(sunRiseTime, formatFrom, Locale.ENGLISH).getTime());			     			        
            CMAWeatherManager.completeResponseMap.put("sunRiseTimeEpoch", sunRiseTimeEpoch);
            String sunSetTimeEpoch=String.valueOf(ClientDPUtil.convertStringToDate(sunSetTime, formatFrom, Locale.ENGLISH).getTime());
            CMAWeatherManager.completeResponseMap.put("sunSetTimeEpoch", sunSetTimeEpoch);
            String formatTo="yyyy-MM-dd HH:mm";
            // hourfmt "12" switches to a 12-hour clock with AM/PM, so 19:10 shows as 07:10 PM; any
            // other value keeps HH:mm. The zone is then appended after a space.
            if(hourfmt.equals("12")){
                formatTo="yyyy-MM-dd hh:mm a";
            }
            sunRiseTime=ClientDPUtil.convertToSpecifiedDateFormat(sunRiseTime, formatFrom, formatTo, Locale.ENGLISH) +" "+timezone;
            sunSetTime=ClientDPUtil.convertToSpecifiedDateFormat(sunSetTime, formatFrom, formatTo, Locale.ENGLISH) +" "+timezone;
            CMAWeatherManager.completeResponseMap.put("sunRiseTime", sunRiseTime);			 
            CMAWeatherManager.completeResponseMap.put("sunSetTime", sunSetTime);			        
            // isInternationCity is set true at the start and never changed, so the step-2 current
            // readings are always replaced by first-forecast values before the XML is built.
            if (true == isInternationCity) {
                fillCurrentConditionsWithFirstForecast(units, systemMap, jsonArr);
            }
            // Must run after the fill above because it reads the Current* keys; it puts the
            // rendered XML into the returned map under "response".
            hashMapToXML(units,systemMap,jsonArr,validatedAndUpdatedCMARequestToBeSentMap);
            
        }
        return validatedAndUpdatedCMARequestToBeSentMap;
        
    }
    
    /*********************************************************************************************
     *
     * <pre>
     * decription: this function will fill the current condition object with first forecast value
     * </pre>
     *
     * @param units
     * @param systemMap
     * @param jsonArr
     *
     ********************************************************************************************/
    private void fillCurrentConditionsWithFirstForecast(String units, Map<String, String> systemMap, JSONArray jsonArr) {
        
        //CURRENT_TEMPERATURE
        String temp= jsonArr.optJSONObject(1).optJSONObject(
            "forecast").optJSONArray(
            "forecasts_array").optJSONObject(0).optString(
            "temperature_of_daytime_degree_C");
        // optString returns an empty string for a missing key, so the length test is what triggers
        // the fallback: when day 0 has no daytime temperature, the night temperature is used.
        if (null == temp || 0 == temp.length()) {
        temp= jsonArr.optJSONObject(1).optJSONObject(
            "forecast").optJSONArray(
            "forecasts_array").optJSONObject(0).optString(
            "temperature_of_night_degree_C");
        }
        String Sunrise_Sunset = jsonArr.optJSONObject(1).optJSONObject(
                "forecast").optJSONArray(
                "forecasts_array").optJSONObject(0).optString(
                "time_of_sunrise_and_sunset");
        String Sunrise = Sunrise_Sunset.split("|")[0];   
        String Sunset = Sunrise_Sunset.split("|")[1]; 
        // Wind force, phenomenon and wind direction IDs follow the same rule, daytime value first
        // and night value when the daytime one is empty, all from forecast day 0.
        String WindSpeed = jsonArr.optJSONObject(1).optJSONObject(
            "forecast").optJSONArray(
            "forecasts_array").optJSONObject(0).optString(
            "wind_force_ID_daytime");
        if (null == WindSpeed || 0 == WindSpeed.length()) {
         WindSpeed= jsonArr.optJSONObject(1).optJSONObject(
            "forecast").optJSONArray(
            "forecasts_array").optJSONObject(0).optString(
            "wind_force_ID_of_night");
        }
        String phenomenon_ID= jsonArr.optJSONObject(1).optJSONObject(
            "forecast").optJSONArray(
            "forecasts_array").optJSONObject(0).optString(
            "weather_phenomenon_ID_of_daytime");
        if (null == phenomenon_ID || 0 == phenomenon_ID.length()) {
        phenomenon_ID= jsonArr.optJSONObject(1).optJSONObject(
            "forecast").optJSONArray(
            "forecasts_array").optJSONObject(0).optString(
            "weather_phenomenon_ID_of_night");
        }
        String Wind_Direction = jsonArr.optJSONObject(1).optJSONObject(
            "forecast").optJSONArray(
            "forecasts_array").optJSONObject(0).optString(
            "wind_direction_ID_of_daytime");
        if (null == Wind_Direction || 0 == Wind_Direction.length()) {
        Wind_Direction= jsonArr.optJSONObject(1).optJSONObject(
            "forecast").optJSONArray(
            "forecasts_array").optJSONObject(0).optString(
            "wind_direction_ID_of_night");
        }
        // These overwrite the current-condition values stored in step 2, in the same Celsius;
        // hashMapToXML converts them for imperial units.
        CMAWeatherManager.completeResponseMap.put("CurrentTemperature", temp);
        // No humidity is read from the forecast, so CurrentHumidity is cleared and the Humidity
        // element is written empty.
        CMAWeatherManager.completeResponseMap.put("CurrentHumidity", "");
        CMAWeatherManager.completeResponseMap.put("CurrentWindDirectionID",Wind_Direction);
        CMAWeatherManager.completeResponseMap.put("CurrentWeatherPhenomenonId",phenomenon_ID);
        CMAWeatherManager.completeResponseMap.put("CurrentWindForceLevel", WindSpeed);
        
        
    }
    
    
    /*********************************************************************************************
     *
     * <pre>
     * Description: This function will convert the collected response map to xml
     * </pre>
     *
     * @param units
     * @param systemMap
     * @param jsonArr
     * @param validatedAndUpdatedCMARequestToBeSentMap
     * @throws ParserConfigurationException
     * @throws TransformerFactoryConfigurationError
     * @throws TransformerConfigurationException
     * @throws TransformerException
     * @throws Exception
     *
     ********************************************************************************************/
    private void hashMapToXML(String units, Map<String, String> systemMap, JSONArray jsonArr,
            Map<String, String> validatedAndUpdatedCMARequestToBeSentMap) throws ParserConfigurationException,
            TransformerFactoryConfigurationError,
            TransformerConfigurationException, TransformerException, Exception {
        
        // A fresh DOM is built on each call; all current-condition values come from
        // completeResponseMap, while the forecast list is read from jsonArr directly.
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        Document doc = docBuilder.newDocument();
        // VBTList holds DPVersion, DomainVersion and one Item, and Item holds City, State,
        // Country, CurrentCondition and Forecasts in that order.
        Element root = doc.createElement("VBTList");
        doc.appendChild(root);
        Element DPVersion = doc.createElement("DPVersion");
        DPVersion.setTextContent("3.37a_Optimized_security_fix");
        root.appendChild(DPVersion);
        Element DomainVersion = doc.createElement("DomainVersion");
        DomainVersion.setTextContent("1");
        root.appendChild(DomainVersion);
        Element Item = doc.createElement("Item");
        root.appendChild(Item);
        Element City = doc.createElement("City");
        City.setTextContent(CMAWeatherManager.completeResponseMap.get("City"));Item.appendChild(City);
        Element State = doc.createElement("State");Item.appendChild(State);
        // State gets a name attribute from StateName and an always-empty code attribute.
        Attr stateNameAttribute = doc.createAttribute("name");
        stateNameAttribute.setValue(CMAWeatherManager.completeResponseMap.get("StateName"));State.setAttributeNode(stateNameAttribute);
        stateNameAttribute = doc.createAttribute("code");
        stateNameAttribute.setValue("");
        State.setAttributeNode(stateNameAttribute);
        Element Country = doc.createElement("Country");
        Country.setTextContent(CMAWeatherManager.completeResponseMap.get("Country"));Item.appendChild(Country);
        Element CurrentCondition = doc.createElement("CurrentCondition");Item.appendChild(CurrentCondition);            
        Element Temperature = doc.createElement("Temperature");CurrentCondition.appendChild(Temperature);            
        // Each measured element pairs a mode attribute, taken from the unit label map chosen in
        // parseJSON, with a value attribute.
        Attr newAttribut = doc.createAttribute("mode");newAttribut.setValue(systemMap.get("temperature"));
        Temperature.setAttributeNode(newAttribut);        
        newAttribut = doc.createAttribute("value");
        String temp=CMAWeatherManager.completeResponseMap.get("CurrentTemperature");
        // Stored temperatures are Celsius text, so only imperial requests convert; if temp ends up
        // null it is written as an empty string instead.
        if(units.equalsIgnoreCase("imperial")){
            
            temp = ClientDPUtil.cTofConvertor(temp);
        }
        if (null == temp){
        newAttribut.setValue("");
        }else{
           newAttribut.setValue(temp);         
        }
        Temperature.setAttributeNode(newAttribut);
        Element realFeel = doc.createElement("FeelsLike");
        CurrentCondition.appendChild(realFeel);
        newAttribut = doc.createAttribute("mode");newAttribut.setValue(systemMap.get("temperature"));
        realFeel.setAttributeNode(newAttribut);
        // FeelsLike carries only its mode; its value and text stay empty, as do the values of
        // Visibility, DewPoint, WindGust and CloudCeiling below.
        newAttribut = doc.createAttribute("value");newAttribut.setValue("");realFeel.setAttributeNode(newAttribut);
        newAttribut = doc.createAttribute("text");newAttribut.setValue("");realFeel.setAttributeNode(newAttribut);
        Element Pressure = doc.createElement("Pressure");CurrentCondition.appendChild(Pressure);
        newAttribut = doc.createAttribute("mode");newAttribut.setValue(systemMap.get("pressure"));Pressure.setAttributeNode(newAttribut);            
        newAttribut = doc.createAttribute("value");newAttribut.setValue("24");Pressure.setAttributeNode(newAttribut);
        Element Visibility = doc.createElement("Visibility");
        CurrentCondition.appendChild(Visibility);
        newAttribut = doc.createAttribute("mode");newAttribut.setValue(systemMap.get("distance"));Visibility.setAttributeNode(newAttribut);            
        newAttribut = doc.createAttribute("value");newAttribut.setValue("");Visibility.setAttributeNode(newAttribut);
        Element WindSpeed = doc.createElement("WindSpeed");
        CurrentCondition.appendChild(WindSpeed);
        newAttribut = doc.createAttribute("mode");newAttribut.setValue(systemMap.get("speed"));
        WindSpeed.setAttributeNode(newAttribut);
        // The stored force level is an ID mapped through windForceMapping to a speed. Only metric
        // requests pass it through mphToKph, so the mapped value is treated as miles per hour and
        // imperial output uses it unchanged. An ID missing from the mapping gives null.
        String Wind_Force_Level=CMAJSONKeyMap.windForceMapping.get(CMAWeatherManager.completeResponseMap.get("CurrentWindForceLevel"));
        //convert Wind_Force_Level according to units Check
        if(units.equalsIgnoreCase("metric")){
            Wind_Force_Level=ClientDPUtil.mphToKph(Wind_Force_Level);
        }
        newAttribut = doc.createAttribute("value");newAttribut.setValue(Wind_Force_Level);WindSpeed.setAttributeNode(newAttribut);            //current wind speed

        Element DewPoint = doc.createElement("DewPoint");
        CurrentCondition.appendChild(DewPoint);
        newAttribut = doc.createAttribute("mode");newAttribut.setValue(systemMap.get("temperature"));
        DewPoint.setAttributeNode(newAttribut);            
        newAttribut = doc.createAttribute("value");newAttribut.setValue("");DewPoint.setAttributeNode(newAttribut);            
        
        Element WindGust = doc.createElement("WindGust");
        CurrentCondition.appendChild(WindGust);            
        newAttribut = doc.createAttribute("mode");newAttribut.setValue(systemMap.get("speed"));
        WindGust.setAttributeNode(newAttribut);                        
        newAttribut = doc.createAttribute("value");newAttribut.setValue("");
        WindGust.setAttributeNode(newAttribut);                        
        
        Element CloudCeiling = doc.createElement("CloudCeiling");
        CurrentCondition.appendChild(CloudCeiling);                        
        newAttribut = doc.createAttribute("mode");newAttribut.setValue(systemMap.get("distance"));
        CloudCeiling.setAttributeNode(newAttribut);                            
        newAttribut = doc.createAttribute("value");newAttribut.setValue("");CloudCeiling.setAttributeNode(newAttribut);
        Element SkyCode = doc.createElement("SkyCode");
        
        CurrentCondition.appendChild(SkyCode);                                
        newAttribut = doc.createAttribute("code");
        // code is the sky code mapped from the phenomenon ID, desc the mapped description and
        // providercode the raw ID; unlike the forecast desc there is no "Unknown" fallback, so an
        // unmapped ID gives a null lookup.
        newAttribut.setValue(CMAJSONKeyMap.skyCodeMapping.get(CMAWeatherManager.completeResponseMap.get("CurrentWeatherPhenomenonId")));                   
        SkyCode.setAttributeNode(newAttribut);
        
            newAttribut = doc.createAttribute("desc");
            newAttribut.setValue(CMAJSONKeyMap.weatherPhenomenonMapping.get(CMAWeatherManager.completeResponseMap.get("CurrentWeatherPhenomenonId")));
            System.out.println("Devon "+ CMAJSONKeyMap.weatherPhenomenonMapping.get(CMAWeatherManager.completeResponseMap.get("CurrentWeatherPhenomenonId")));
            SkyCode.setAttributeNode(newAttribut);
        newAttribut = doc.createAttribute("providercode");
            newAttribut.setValue(CMAWeatherManager.completeResponseMap.get("CurrentWeatherPhenomenonId"));
            SkyCode.setAttributeNode(newAttribut);
            Element UVIndex = doc.createElement("UVIndex");
        // UVIndex and Pollen hold a single space, not empty text.
        UVIndex.setTextContent(" ");CurrentCondition.appendChild(UVIndex);            
        Element Pollen = doc.createElement("Pollen");
        Pollen.setTextContent(" ");CurrentCondition.appendChild(Pollen);
        Element Humidity = doc.createElement("Humidity");
        Humidity.setTextContent(CMAWeatherManager.completeResponseMap.get("CurrentHumidity"));
        CurrentCondition.appendChild(Humidity);            
        Element WindDirection = doc.createElement("WindDirection");
        // WindDirection text is the direction ID mapped through windDirectionMapping; Description
        // repeats the same mapped text used for the SkyCode desc.
        WindDirection.setTextContent(CMAJSONKeyMap.windDirectionMapping.get(CMAWeatherManager.completeResponseMap.get("CurrentWindDirectionID")));
        CurrentCondition.appendChild(WindDirection);
        Element Description = doc.createElement("Description");
        Description.setTextContent(CMAJSONKeyMap.weatherPhenomenonMapping.get(CMAWeatherManager.completeResponseMap.get("CurrentWeatherPhenomenonId")));
        CurrentCondition.appendChild(Description);            
        Element MobileLink = doc.createElement("MobileLink");
        MobileLink.setTextContent("");CurrentCondition.appendChild(MobileLink);
        Element IsDayTime = doc.createElement("IsDayTime");
        MobileLink.setTextContent("");CurrentCondition.appendChild(IsDayTime);
        
        // Long.valueOf parses the epoch strings stored in step 3 and throws NumberFormatException
        // if a key is missing or not numeric; ObservationDate, Sunrise and Sunset pass true for
        // the first flag, LocalDate passes false.
        CurrentCondition.appendChild(ClientDPUtil.createDateElement(doc, "ObservationDate", CMAWeatherManager.completeResponseMap.get("ObservationDate"),Long.valueOf(CMAWeatherManager.completeResponseMap.get("ObservationDateEpoch")), Locale.ENGLISH, CMAWeatherManager.completeResponseMap.get("CalcuatedTimeZone"), true, false));
        CurrentCondition.appendChild(ClientDPUtil.createDateElement(doc, "LocalDate", CMAWeatherManager.completeResponseMap.get("LocalDate"),Long.valueOf(CMAWeatherManager.completeResponseMap.get("LocalDateEpoch")), Locale.ENGLISH, CMAWeatherManager.completeResponseMap.get("CalcuatedTimeZone"), false, false));
        CurrentCondition.appendChild(ClientDPUtil.createDateElement(doc, "Sunrise", CMAWeatherManager.completeResponseMap.get("sunRiseTime"),Long.valueOf(CMAWeatherManager.completeResponseMap.get("sunRiseTimeEpoch")), Locale.ENGLISH, CMAWeatherManager.completeResponseMap.get("CalcuatedTimeZone"), true, false));
        CurrentCondition.appendChild(ClientDPUtil.createDateElement(doc, "Sunset", CMAWeatherManager.completeResponseMap.get("sunSetTime"),Long.valueOf(CMAWeatherManager.completeResponseMap.get("sunSetTimeEpoch")), Locale.ENGLISH, CMAWeatherManager.completeResponseMap.get("CalcuatedTimeZone"), true, false));
        long empty = 0L;
        // Moonrise and Moonset have no source data and are written with empty text, a zero epoch,
        // no zone and the last flag set to true.
        CurrentCondition.appendChild(ClientDPUtil.createDateElement(doc, "Moonrise", "",empty, Locale.ENGLISH, "", false, true));
        CurrentCondition.appendChild(ClientDPUtil.createDateElement(doc, "Moonset", "",empty, Locale.ENGLISH, "", false, true));

            Element Forecasts = doc.createElement("Forecasts");
        Item.appendChild(Forecasts);
            // Seven Forecast elements, index 0 to 6, are read from forecasts_array; if it holds
            // fewer than seven objects, optJSONObject returns null for the missing index and
            // createForeCastElement throws NullPointerException.
            for (int index = 0; index < 7; index++) {
                
                // LocalDate is parsed back from "yyyy-MM-dd" into a Date at midnight in the
                // default time zone, the day-0 base that createForeCastElement shifts by index
                // days; a malformed value throws ParseException.
                String templaterDate=CMAWeatherManager.completeResponseMap.get("LocalDate");
                
                DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date localDate=originalFormat.parse(templaterDate);
                Element forecast = createForeCastElement(doc, index, jsonArr,localDate, units, systemMap);
                Forecasts.appendChild(forecast);
            }
            
        
        // Serialises the document with a default transformer into an in-memory buffer.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        DOMSource source = new DOMSource(doc);
        OutputStream out = new ByteArrayOutputStream();
        StreamResult result = new StreamResult(out);
            
            transformer.transform(source, result);
            
            // The transformer writes UTF-8 and omits the declaration, so the stored response begins
            // at VBTList.
            validatedAndUpdatedCMARequestToBeSentMap.put("response", ((ByteArrayOutputStream) out).toString("UTF-8").replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", ""));
    }
    
    
    
    /**
     * Not used for this provider; it always returns null.
     */
    @Override
    public Object parseXML() {
        return null;
    }
    

    /*********************************************************************************************
     *
     * <pre>
     * Description: forecast element creator
     * </pre>
     *
     * @param doc
     * @param index
     * @param jsonArr
     * @param LocalDate
     * @param UnitSystem
     * @param systemMap
     * @return the Forecast element for the given day index
     * @throws Exception
     *
     ********************************************************************************************/
    private Element createForeCastElement(Document doc, int index, JSONArray jsonArr, Date LocalDate,String UnitSystem, Map<String, String> systemMap)
            throws Exception {
        // Builds one day's Forecast element: index, temperature mode, high and low, empty
        // placeholder attributes, the phenomenon code and description, and a Date child.
        Element Forecast = doc.createElement("Forecast");
        Attr newAttribut = doc.createAttribute("index");newAttribut.setValue(index + "");Forecast.setAttributeNode(newAttribut);
        newAttribut = doc.createAttribute("mode");newAttribut.setValue(systemMap.get("temperature"));Forecast.setAttributeNode(newAttribut);
        newAttribut = doc.createAttribute("high");
        // high comes from the daytime and low from the night temperature of the same day, each
        // converted to Fahrenheit only for imperial requests; unlike the current-condition fill,
        // neither falls back to the other when empty.
        String temp=jsonArr.optJSONObject(1).optJSONObject("forecast")
                .optJSONArray("forecasts_array")
                .optJSONObject(index)
                .optString("temperature_of_daytime_degree_C") ;
        if(UnitSystem.equalsIgnoreCase("imperial")){
            temp = ClientDPUtil.cTofConvertor(temp);
        }
        newAttribut.setValue(temp);
        Forecast.setAttributeNode(newAttribut);
        newAttribut = doc.createAttribute("low");
        temp=jsonArr.optJSONObject(1).optJSONObject("forecast")
                .optJSONArray("forecasts_array")
                .optJSONObject(index)
                .optString("temperature_of_night_degree_C") ;
        if(UnitSystem.equalsIgnoreCase("imperial")){
           
            temp = ClientDPUtil.cTofConvertor(temp);
        }
        newAttribut.setValue(temp);
        Forecast.setAttributeNode(newAttribut);
        // The feel, wind, rain and mobilelink attributes are always written empty.
        newAttribut = doc.createAttribute("feelhightext");
        newAttribut.setValue("");
        Forecast.setAttributeNode(newAttribut);            
        newAttribut = doc.createAttribute("feellowtext");
        newAttribut.setValue("");
        Forecast.setAttributeNode(newAttribut);
        newAttribut = doc.createAttribute("windspeed");
        newAttribut.setValue("");
        Forecast.setAttributeNode(newAttribut);            
        newAttribut = doc.createAttribute("windspeedmode");
        newAttribut.setValue("");
        Forecast.setAttributeNode(newAttribut);            
        newAttribut = doc.createAttribute("rainfall");
        newAttribut.setValue("");
        Forecast.setAttributeNode(newAttribut);
        newAttribut = doc.createAttribute("rainfallmode");
        newAttribut.setValue("");
        Forecast.setAttributeNode(newAttribut);
        newAttribut = doc.createAttribute("rainchance");
        newAttribut.setValue("");
        Forecast.setAttributeNode(newAttribut);
        // code and providercode both carry the raw daytime phenomenon ID, whereas the current
        // condition's SkyCode code uses the skyCodeMapping value.
        newAttribut = doc.createAttribute("code");
        newAttribut.setValue(jsonArr.optJSONObject(1).optJSONObject("forecast").optJSONArray("forecasts_array").optJSONObject(index).optString("weather_phenomenon_ID_of_daytime"));
        Forecast.setAttributeNode(newAttribut);
            
            newAttribut = doc.createAttribute("desc");
        // The ID is looked up twice; when weatherPhenomenonMapping has no entry, desc becomes
        // "Unknown".
        String desc = CMAJSONKeyMap.weatherPhenomenonMapping.get(jsonArr.optJSONObject(1).optJSONObject("forecast").optJSONArray("forecasts_array").optJSONObject(index).optString("weather_phenomenon_ID_of_daytime")) != null ? CMAJSONKeyMap.weatherPhenomenonMapping.get(jsonArr.optJSONObject(1).optJSONObject("forecast").optJSONArray("forecasts_array").optJSONObject(index).optString("weather_phenomenon_ID_of_daytime")) : "Unknown";
        newAttribut.setValue(desc);
        Forecast.setAttributeNode(newAttribut);
            newAttribut = doc.createAttribute("providercode");
            newAttribut.setValue(jsonArr.optJSONObject(1).optJSONObject("forecast").optJSONArray("forecasts_array").optJSONObject(index).optString("weather_phenomenon_ID_of_daytime"));
            Forecast.setAttributeNode(newAttribut);
        newAttribut = doc.createAttribute("mobilelink");
        newAttribut.setValue("");
        Forecast.setAttributeNode(newAttribut);
        
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] weekdays = dfs.getWeekdays();        
        // Calendar.add rolls over month and year ends, so index 3 gives the date three days after
        // the local date; the calendar and the formatter below use the default time zone and
        // locale.
        Calendar c = Calendar.getInstance(); // creates calendar
        c.setTime(LocalDate); // sets calendar time/date
        c.add(Calendar.DATE,index);
        String strDateFormat = "yyyy-MM-dd";
        DateFormat outputformat = new SimpleDateFormat(strDateFormat);
        String outputDate = outputformat.format(c.getTime());
        // The Date element gets the formatted day, the epoch of that day's midnight, English
        // locale, an empty zone and both flags false.
        Element dateElement = ClientDPUtil.createDateElement(doc, "Date",outputDate, c.getTimeInMillis(), Locale.ENGLISH, "", false, false);
        Forecast.appendChild(dateElement);                
        return Forecast;                
    }

    
}
