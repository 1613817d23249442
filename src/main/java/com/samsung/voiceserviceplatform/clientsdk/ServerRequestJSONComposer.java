/*
 * Builds the JSON text of requests that a voice client sends to its server, each wrapped as
 * {"request": {...}} with a type, version "0.1", the device culture and a client block. The
 * set-reco-state and cached-context requests carry a full client block from
 * getClientJSONObjectForRequest, which calls one helper per domain (system, settings, timer, memo,
 * music, alarm, HFD, news, clock, contacts and, for en-US only, POI). Those helpers read live
 * state from the shared DeviceInfo singleton and other app singletons. The list-item, command and
 * driver-response requests send only a client id and embed JSON text supplied by the caller. Each
 * builder catches JSONException itself, so a failure yields whatever was built so far instead of
 * throwing.
 */
package com.samsung.voiceserviceplatform.clientsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.format.DateFormat;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.database.TimerUserPrefernce;
import com.samsung.voiceserviceplatform.guiwidgets.TimerWidget;
import com.samsung.voiceserviceplatform.settings.SVFSettings;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no request state between calls: each public builder creates fresh JSONObjects, so one
 * instance can serve many requests.
 */
class ServerRequestJSONComposer {

    /**
     * Sent as the string "5" as pageSize in the HFD, alarm, contacts and system sections, so
     * changing it changes all four.
     */
    private static final String MAX_PAGESIZE = "5";
    Context mContext;
    /**
     * Nearly every payload value is read from this object when a request is built, so the values
     * reflect device state at call time, not at construction.
     */
    DeviceInfo mDeviceInfo;

    public ServerRequestJSONComposer(Context context)
    {
        mContext = context;
        // Fetched once, so this composer uses the same DeviceInfo instance for its whole life.
        mDeviceInfo = DeviceInfo.getInstance(mContext);
    }

    public String getSetRecoJSONMessage() {
        return null;
    }

    /**
     * Builds a Set Reco State request with the full client block (no cachedContextId) and a fixed
     * recoState.
     */
    public String getNluParamsForSetRecoState()
    {
        JSONObject mRequestJSONObject = new JSONObject();
        JSONObject mRequestBodyJSONObject = new JSONObject();
        try {
            mRequestBodyJSONObject.put("type", "Set Reco State");
            mRequestBodyJSONObject.put("version", "0.1");
            mRequestBodyJSONObject.put("culture", mDeviceInfo.getLocale());
            mRequestBodyJSONObject.put("client", getClientJSONObjectForRequest(null));
            mRequestBodyJSONObject.put("recoState", getSetRecoStateJSONObjectForRequest());
        // The version comes from the app's own package info. If that lookup throws
        // NameNotFoundException, the put of "request" below is skipped and the method returns
        // "{}".
        mRequestBodyJSONObject.put("clientVersion", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionName);
            mRequestJSONObject.put("request", mRequestBodyJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        return mRequestJSONObject.toString();
    }

    private JSONObject getSetRecoStateJSONObjectForRequest() {
        JSONObject mSetRecoStateJSONObject = new JSONObject();

        try {
            mSetRecoStateJSONObject.put("name", "N66 Global");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mSetRecoStateJSONObject;
    }

    /**
     * Assembles the client block: a fixed id, userId from the device identifier, verbosity
     * parameters, an optional cachedContextId and a data object with one section per domain. A
     * null cachedContextId leaves that key out, as in the set-reco-state request.
     */
    private JSONObject getClientJSONObjectForRequest(String cachedContextId) {
        JSONObject mClientJSONObject = new JSONObject();
        JSONObject mDataJSONObect = new JSONObject();

        try {
            mClientJSONObject.put("id", "VBTServerAPTest");
            mClientJSONObject.put("userId", mDeviceInfo.getUniqueDeviceIdentifier());
            mClientJSONObject.put("SystemParameters", getSystemParamsJSONObjectForRequest());
            if (cachedContextId != null) {
                mClientJSONObject.put("cachedContextId", cachedContextId);
            }
            mDataJSONObect.put("System", getSystemJSONObjectForRequest());
            mDataJSONObect.put("Settings", getSettingsJSONObjectForRequest());
            mDataJSONObect.put("Timer", getTimerJSONObjectForRequest());
            mDataJSONObect.put("Memo", getMemoJSONObjectForRequest());
            mDataJSONObect.put("Music", getMusicJSONObjectForRequest());
            mDataJSONObect.put("Alarm", getAlarmJSONObjectForRequest());
            mDataJSONObect.put("HFD", getHFDJSONObjectForRequest());
            mDataJSONObect.put("News", getNewsJSONObjectForRequest());
            mDataJSONObect.put("Clock", getClockJSONObjectForRequest());
            // Compared ignoring case, so "en-us" qualifies but "en-GB" does not. Other locales
            // send no POI key at all.
            if(mDeviceInfo.getLocale().equalsIgnoreCase("en-US")) {
                mDataJSONObect.put("POI", getPOIJSONObjectForRequest());
            }
            mDataJSONObect.put("Contacts", getContactsPageSize());
            // data is put last, so a JSONException in any section above drops the whole data
            // object and leaves only the keys added before it.
            mClientJSONObject.put("data", mDataJSONObect);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mClientJSONObject;
    }

    /**
     * Carries only the current UTC offset string built by getTimeZone.
     */
    private Object getClockJSONObjectForRequest() {

        JSONObject jsonClockObject = new JSONObject();
        try {
            jsonClockObject.put("currentTimeZone", getTimeZone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonClockObject;
    }

    /**
     * Combines live timer state from DeviceInfo with per-command enable flags from the
     * TimerUserPrefernce singleton. The same timerEnabled value is also sent in the system
     * section.
     */
    private Object getTimerJSONObjectForRequest() {

        JSONObject timerJSONObject = new JSONObject();
        TimerUserPrefernce timerUserPrefernce=TimerUserPrefernce.getInstance();
        try {
            timerJSONObject.put("timerRunning", mDeviceInfo.isTimerRunning());
            timerJSONObject.put("timerTime", mDeviceInfo.setTimerTime());
            timerJSONObject.put("timerWidget", mDeviceInfo.isTimerWidgetActive());
            timerJSONObject.put("timerEnabled", timerUserPrefernce.getTimerEnabled());
            timerJSONObject.put("timerCancelEnabled", timerUserPrefernce.getTimerCancelEnabled());
            timerJSONObject.put("timerCreateEnabled",timerUserPrefernce.getTimerCreateEnabled());
            timerJSONObject.put("timerShowEnabled",timerUserPrefernce.getTimerShowEnabled());
            timerJSONObject.put("timerStartEnabled",timerUserPrefernce.getTimerStartEnabled());
            timerJSONObject.put("timerStopEnabled", timerUserPrefernce.getTimerStopEnabled());
            timerJSONObject.put("timerResetEnabled", timerUserPrefernce.getTimerResetEnabled());
            timerJSONObject.put("timerTaskEnabled", timerUserPrefernce.getTimerTaskEnabled());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timerJSONObject;
    }

    private Object getMusicJSONObjectForRequest() {

        JSONObject musicJSONObject = new JSONObject();
        try {
            // Only the first two music flags depend on the device. The rest are fixed strings, so
            // they are reported the same on every device.
            musicJSONObject.put("musicRepeatPlayEnabled", mDeviceInfo.isRepeatSupported());
            musicJSONObject.put("musicPlayGenrePlayEnabled", mDeviceInfo.isGenreSupported());
            musicJSONObject.put("musicMSPlayEnabled", "True");
            musicJSONObject.put("musicMoodPlayEnabled", "True");
            musicJSONObject.put("musicEditPlaylistEnabled", "True");
            musicJSONObject.put("musicPlayAllEnabled","False");
            musicJSONObject.put("musicInOrderPlayEnabled", "False");
            musicJSONObject.put("musicSimilarPlayEnabled", "False");
            musicJSONObject.put("musicMarkAsFavoritesEnabled", "False");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return musicJSONObject;
    }

    private Object getHFDJSONObjectForRequest() {
        JSONObject hfdJSONObject = new JSONObject();
        try {
            // Uses the same source as SMSSupported in the system section.
            hfdJSONObject.put("SMSEnabled", mDeviceInfo.isSMSAvailable());
            hfdJSONObject.put("ReadNewSMSEnabled", "True");
            hfdJSONObject.put("enableCallConfirmation", "False");
            hfdJSONObject.put("enableAutoDisambiguation", "False");
            hfdJSONObject.put("pageSize", MAX_PAGESIZE);

        } catch (JSONException e) {
        e.printStackTrace();
        }
        return hfdJSONObject;
    }

   private Object getNewsJSONObjectForRequest() {

        JSONObject newsJSONObject = new JSONObject();
        try {
            newsJSONObject.put("newsEnabled", "True");
            // Flags here are sent as the strings "True"/"False", not JSON booleans, like most
            // flags in this payload.
            newsJSONObject.put("isFlipboardInstalled", mDeviceInfo.isFlipboardInstalled()?"True":"False");
            newsJSONObject.put("localNewsProvider", "NONE");
            newsJSONObject.put("keywordNewsProvider", "NONE");
            newsJSONObject.put("categoryNewsProvider", "NONE");
            newsJSONObject.put("clientNewsProvider", "False");
            newsJSONObject.put("useWebNews", "True");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newsJSONObject;
    }

    private Object getPOIJSONObjectForRequest() {
        JSONObject poiJSONObject = new JSONObject();
        try {
            poiJSONObject.put("poiUseWebSearch", "True");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return poiJSONObject;
    }

    private Object getMemoJSONObjectForRequest() {

        JSONObject memoJSONObject = new JSONObject();
        try {
            memoJSONObject.put("voiceMemoSupported", mDeviceInfo.isVoiceMemoSupported()?"True":"False");
            // Inverted from isLowStorage: a device low on storage sends "False".
            memoJSONObject.put("memoStorageAvailable", mDeviceInfo.isLowStorage()?"False" :"True");
            // "True" if any one of the four memo-app checks passes, "False" only when all four
            // fail.
            memoJSONObject.put("memoEnabled", (mDeviceInfo.isS4MemoInstalled()||
                    mDeviceInfo.isS5MemoInstalled()||
                    mDeviceInfo.isNote3MemoInstalled()||
                    mDeviceInfo.isNote4MemoInstalled())?"True":"False");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return memoJSONObject;
    }

    private Object getAlarmJSONObjectForRequest() {

        JSONObject alarmJSONObject = new JSONObject();
        try {
            alarmJSONObject.put("pageSize",MAX_PAGESIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alarmJSONObject;
    }

    private JSONObject getContactsPageSize() {
        JSONObject contactsPageJSONObject = new JSONObject();
        try {
            contactsPageJSONObject.put("pageSize",MAX_PAGESIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  contactsPageJSONObject;
    }

      /**
       * Builds the system section: location, media, messaging, call, time-format and mode state.
       * Location is written first and may then be overwritten from the QA preferences, because put
       * replaces an existing key.
       */
      private JSONObject getSystemJSONObjectForRequest() {
        JSONObject mSystemBodyJSONObject = new JSONObject();
        try {
            Location location;
            location = mDeviceInfo.getLatLong();
            // With a location and useClientDP set, both coordinates are sent empty while
            // currentLocationAvailable is still "True". Without a location, neither coordinate key
            // is written.
            if(location!=null){
                if(!SamsungDataConstants.useClientDP){
                    // Coordinates are sent as text: a latitude of 37.5 becomes "37.5".
                    mSystemBodyJSONObject.put("latitude",""+location.getLatitude());
                    mSystemBodyJSONObject.put("longitude",""+location.getLongitude());
                }else{
                    mSystemBodyJSONObject.put("latitude","");
                    mSystemBodyJSONObject.put("longitude","");
                }
                mSystemBodyJSONObject.put("currentLocationAvailable","True");
            }else{
                mSystemBodyJSONObject.put("currentLocationAvailable","False");
            }

            // QA override: a fake GPS position from test preferences replaces the device location
            SharedPreferences mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref",
                    Context.MODE_PRIVATE);
            String latitude = mPreferences.getString("latitude", "");
            String longitude = mPreferences.getString("longitude", "");
            boolean fake_gps_enabled = mPreferences.getBoolean("enable_fake_gps", false);
            // All three preferences are required: non-empty latitude, non-empty longitude and the
            // enable flag. This applies even when the device had no location, turning availability
            // to "True".
            if (!latitude.isEmpty() && !longitude.isEmpty() && fake_gps_enabled) {
                mSystemBodyJSONObject.put("latitude",""+latitude);
                mSystemBodyJSONObject.put("longitude",""+longitude);
                mSystemBodyJSONObject.put("currentLocationAvailable","True");
            }

            mSystemBodyJSONObject.put("driveModeOnOff", mDeviceInfo.getDrivingModeOnOffState());
            mSystemBodyJSONObject.put("somethingPausable", isSomethingPausable());
            mSystemBodyJSONObject.put("musicPlaying", mDeviceInfo.getMusicPlayStatus());
            mSystemBodyJSONObject.put("musicHubAvailable", mDeviceInfo.getMusicHubAvailableStatus());
            mSystemBodyJSONObject.put("musicSquareCataloged", mDeviceInfo.getMusicSquareCatalogedStatus());
            mSystemBodyJSONObject.put("songName", mDeviceInfo.getSongName());
            mSystemBodyJSONObject.put("artistName", mDeviceInfo.getArtistName());
            mSystemBodyJSONObject.put("albumName", mDeviceInfo.getAlbumName());
            mSystemBodyJSONObject.put("genreName", mDeviceInfo.getGenreName());
            // A fixed limit that does not depend on the device.
            mSystemBodyJSONObject.put("maxGroupSMSSize", "25");
            // Unlike most flags in this payload, this one is lower-case "true"/"false", taken from
            // the profanity_filter setting.
            mSystemBodyJSONObject
                    .put("hideOffensiveWords", SVFSettings.getInstance().getter(mContext, "profanity_filter") ? "true"
                            : "false");

            mSystemBodyJSONObject.put("temp_units",mDeviceInfo.getWeatherSetting());
            mSystemBodyJSONObject.put("now", mDeviceInfo.getCurrentTime());
            // Follows the device's 12/24-hour user setting at the moment of the call.
            if(DateFormat.is24HourFormat(mContext)){
                mSystemBodyJSONObject.put("24HourFormat", "True");
            }else{
                mSystemBodyJSONObject.put("24HourFormat", "False");
            }
            mSystemBodyJSONObject.put("ampmRight", "True");
            // Read from a string resource, so the default alarm name follows the app's current
            // resource locale.
            String recToken = mContext.getResources().getString(R.string.alarm);
            mSystemBodyJSONObject.put("defaultAlarmName", recToken);
            mSystemBodyJSONObject.put("pageSize",MAX_PAGESIZE);
            mSystemBodyJSONObject.put("AirplaneMode",mDeviceInfo.isAirplaneModeOn());
            mSystemBodyJSONObject.put("VoiceSupported",mDeviceInfo.isVoiceCallSupported());
            mSystemBodyJSONObject.put("VideoSupported",mDeviceInfo.isVideoCallSupported());
            mSystemBodyJSONObject.put("VideoAllowed",mDeviceInfo.isVideoCallSupported());
            mSystemBodyJSONObject.put("newVoicemail",mDeviceInfo.isVoiceMailAvailable());
            mSystemBodyJSONObject.put("SMSSupported",mDeviceInfo.isSMSAvailable());

            // Added only together with useClientDP, which also blanks the coordinates above.
            // Otherwise the key is absent.
            if(SamsungDataConstants.useClientDP){
                mSystemBodyJSONObject.put("useDataPortal","False");
            }

            // Repeats the value sent as timerEnabled in the Timer section.
            mSystemBodyJSONObject.put("timerEnabled", (TimerUserPrefernce.getInstance()).getTimerEnabled());

            mSystemBodyJSONObject
                    .put("getGeoLocationFromClient", "True");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mSystemBodyJSONObject;
    }

    /**
     * Combines the music play status and the timer widget's running state into one "True"/"False"
     * string for the somethingPausable key.
     */
    private String isSomethingPausable() {
        if((mDeviceInfo.getMusicPlayStatus() == "True")||(TimerWidget.isTimerRunning()==true)){
            return "True";
        }
        else
        {
            return "False";
        }
    }

    /**
     * Nests the verbosity two levels deep, as {"SystemParam": {"Verbosity": value}}, under the
     * client's SystemParameters key.
     */
    private JSONObject getSystemParamsJSONObjectForRequest() {
        JSONObject systemParam = new JSONObject();
        JSONObject verbosity = new JSONObject();
        try {
            verbosity.put("Verbosity", mDeviceInfo.getCurrentVerbosity());
            systemParam.put("SystemParam", verbosity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return systemParam;
    }

    /**
     * A snapshot of device toggles and levels read from DeviceInfo at call time. wifiDisplayOnOff
     * is the fixed string "Off".
     */
    private JSONObject getSettingsJSONObjectForRequest() {
        JSONObject mSettingsBodyJSONObject = new JSONObject();
        try {
            mSettingsBodyJSONObject.put("powerSavingModeOnOff", mDeviceInfo.getPowerSavingModeOnOffState());
            mSettingsBodyJSONObject.put("batteryPercent", mDeviceInfo.getBatteryCurrentPercentage());
            mSettingsBodyJSONObject.put("wifiOnOff", mDeviceInfo.getWifiOnOffState());
            mSettingsBodyJSONObject.put("blockModeOnOff", mDeviceInfo.getBlockModeOnOffState());
            mSettingsBodyJSONObject.put("callBlockModeOnOff", mDeviceInfo.getCallBlockModeOnOffState());
            mSettingsBodyJSONObject.put("muteOnOff", mDeviceInfo.getMuteOnOffState());
            mSettingsBodyJSONObject.put("bluetoothOnOff", mDeviceInfo.getBluetoothOnOffState());
            mSettingsBodyJSONObject.put("wifiNetwork", mDeviceInfo.getWifiConnectedAPName());
            mSettingsBodyJSONObject.put("vibrateOnOff", mDeviceInfo.getVibrateOnOff());
            mSettingsBodyJSONObject.put("gpsOnOff", mDeviceInfo.getGPSOnOff());
            mSettingsBodyJSONObject.put("bluetoothDevice", mDeviceInfo.getBlueToothDevice());
            mSettingsBodyJSONObject.put("autoRotateOnOff", mDeviceInfo.getAutoRotateOnOff());
            mSettingsBodyJSONObject.put("wifiHotSpotOnOff", mDeviceInfo.getWifiHotspotOnOff());
            mSettingsBodyJSONObject.put("mobileDataOnOff", mDeviceInfo.getMobileDataOnOff());
            mSettingsBodyJSONObject.put("nfcOnOff", mDeviceInfo.getNFCOnOff());
            mSettingsBodyJSONObject.put("syncOnOff", mDeviceInfo.getSyncOnOff());
            mSettingsBodyJSONObject.put("sbeamOnOff", mDeviceInfo.getSBeamOnOff());
            mSettingsBodyJSONObject.put("volumePercent", mDeviceInfo.getVolumePercent());
            mSettingsBodyJSONObject.put("volumeLevel", mDeviceInfo.getVolumeLevel());
            mSettingsBodyJSONObject.put("autoBrightnessOnOff", mDeviceInfo.getAutoBrightnessOnOffState());
            mSettingsBodyJSONObject.put("wifiDisplayOnOff", "Off");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mSettingsBodyJSONObject;
    }

    public String getSystemParametersForRequest() {
        return null;
    }

    // Formats the current UTC offset as +HHMM / -HHMM
    private String getTimeZone () {
        // getOffset for the current instant includes any daylight saving in effect now, so the
        // result can change during the year.
        long milliDiff = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // Converts milliseconds to whole minutes. Integer division truncates toward zero, so
        // -12600000 ms gives -210.
        int diff = (int) (milliDiff / 1000 / 60);
        String timeZone = "";
        // A zero offset counts as positive, so UTC gives "+0000".
        if (diff >= 0) {
            timeZone = "+";
        } else {
            timeZone = "-";
        }
        // Works on the magnitude so hours and minutes are both non-negative. For example, 210
        // gives hours 3 and min 30, producing "-0330" for a -3:30 zone.
        diff = Math.abs(diff);
        int hours = diff/60;
        int min = diff%60;
        // Pads to two digits. Values of 10 or more, such as 13 hours for +13:00, are appended as
        // they are.
        if (hours < 10) {
            timeZone += "0" + hours;
        } else {
            timeZone += hours;
        }

        if (min < 10) {
            timeZone += "0" + min;
        } else {
            timeZone += min;
        }
        return timeZone;
    }


    /**
     * Same envelope as the set-reco-state request but with type Set Cached Context and no
     * recoState. The given id goes into the client block, and a NameNotFoundException likewise
     * leaves "{}".
     */
    public String getNluParamsForCachedContext(String cachedContextId) {

        JSONObject mRequestJSONObject = new JSONObject();
        JSONObject mRequestBodyJSONObject = new JSONObject();
        try {

            mRequestBodyJSONObject.put("type", "Set Cached Context");
            mRequestBodyJSONObject.put("version", "0.1");
            mRequestBodyJSONObject.put("culture", mDeviceInfo.getLocale());
            mRequestBodyJSONObject.put("client", getClientJSONObjectForRequest(cachedContextId));
            mRequestBodyJSONObject.put("clientVersion", mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName);
            mRequestJSONObject.put("request", mRequestBodyJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mRequestJSONObject.toString();
    }

    public String getSendCommandJSONMessage() {
        return null;
    }

    public String getSendTextJSONMessage() {
        return null;
    }

    /**
     * Delegates to DeviceInfo, the same value sent as userId in the client block.
     */
    public String getUniqueId() {

        return mDeviceInfo.getUniqueDeviceIdentifier();
    }

    public String getCurrentLocale() {
        return mDeviceInfo.getLocale();
    }

    /**
     * Builds a Select List Item request with a minimal client block. listItemObj must be JSON
     * object text; if it fails to parse, the put of "request" is skipped and the method returns
     * "{}".
     */
    public String getJSONObjectForListItemClick(String cachedContextId,String listItemObj) {
        JSONObject mRequestJSONObject = new JSONObject();
        JSONObject mRequestBodyJSONObject = new JSONObject();


        try {
            mRequestBodyJSONObject.put("type", "Select List Item");
            mRequestBodyJSONObject.put("version", "0.1");
            mRequestBodyJSONObject.put("culture", mDeviceInfo.getLocale());
            mRequestBodyJSONObject.put("client", getClientJSONObjectForRequestItemClick(cachedContextId));
            mRequestBodyJSONObject.put("selectListItem",new JSONObject(listItemObj));
            mRequestJSONObject.put("request", mRequestBodyJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mRequestJSONObject.toString();

    }
    /**
     * Minimal client block: the id and, when non-null, the cachedContextId, with none of the
     * device data sections.
     */
    private Object getClientJSONObjectForRequestItemClick(String cachedContextId) {
        JSONObject mClientJSONObject = new JSONObject();

        try {
            mClientJSONObject.put("id", "VBTServerAPTest");
            if (cachedContextId != null) {
                mClientJSONObject.put("cachedContextId", cachedContextId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mClientJSONObject;
    }

    /**
     * Wraps hapticCommand, which must be JSON object text, as the sendCommand of a Send Command
     * request. A parse failure returns "{}".
     */
    public String getJSONObjectForHapticCommand(String hapticCommand) {
        JSONObject mRequestJSONObject = new JSONObject();
        JSONObject mRequestBodyJSONObject = new JSONObject();
        JSONObject clientId = new JSONObject();

        try {
            clientId.put("id", "VBTServerAPTest");
            mRequestBodyJSONObject.put("type", "Send Command");
            mRequestBodyJSONObject.put("version", "0.1");
            mRequestBodyJSONObject.put("culture", mDeviceInfo.getLocale());
            mRequestBodyJSONObject.put("client", clientId);
            mRequestBodyJSONObject.put("sendCommand",new JSONObject(hapticCommand));
            mRequestJSONObject.put("request", mRequestBodyJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mRequestJSONObject.toString();
    }


    public String getJSONObjectForDriverResponseToServer(String driverResponse) {
        JSONObject mRequestJSONObject = new JSONObject();
        JSONObject mRequestBodyJSONObject = new JSONObject();
        JSONObject clientId = new JSONObject();


        try {
            // Parsing comes first, so invalid driverResponse text fails before anything is put and
            // the method returns "{}".
            JSONObject driverResponseObject = new JSONObject(driverResponse);
            clientId.put("id", "VBTServerAPTest");
            mRequestBodyJSONObject.put("type", "Driver Response");
            mRequestBodyJSONObject.put("version", "0.1");
            mRequestBodyJSONObject.put("culture", mDeviceInfo.getLocale());
            mRequestBodyJSONObject.put("client", clientId);
            // optString yields "" when driverRequestId is missing.
            mRequestBodyJSONObject.put("driverRequestId", driverResponseObject.optString("driverRequestId"));
            // optJSONObject yields null when the key is missing or not an object, and put with a
            // null value removes the key, so driverResponse is then left out.
            mRequestBodyJSONObject.put("driverResponse", driverResponseObject.optJSONObject("driverResponseUploadData"));
            mRequestJSONObject.put("request", mRequestBodyJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mRequestJSONObject.toString();
    }

}
