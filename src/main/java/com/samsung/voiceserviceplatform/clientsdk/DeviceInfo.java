package com.samsung.voiceserviceplatform.clientsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.SettingsValueDB;
import com.samsung.voiceserviceplatform.guiwidgets.MusicWidget;
import com.samsung.voiceserviceplatform.guiwidgets.TimerWidget;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.upload.PLMUtils;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.DiskStorageNotificationHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Process-wide singleton that reports device state as strings. Most getters return "On"/"Off" or
 * "True"/"False", and several return a fixed "Not Available".
 */
public class DeviceInfo {

    private static DeviceInfo mDeviceInfo = null;

    public static final String CHOOSE_SHA256_DEVICE_ID = "choose_SHA256_device_id";

    public static final String VERBOSITY_NORMAL = "0";
    public static final String VERBOSITY_EARPIECE = "7";
    public static final String VERBOSITY_CAR = "9";

    /*
     * Current battery status information to support the battery checking functionality.
     */
    public static String currentBatteryStatus;

    public static boolean isCloudTest = false;
    private static final String PACKAGE_NAME_FLIPBOARD = "flipboard.app";
    private static final String PACKAGE_NAME_FLIPBOARD_1 = "flipboard.cn";

    /**
     * Cache for the isVideoCallSupported method.
     */
    private static String isVideoCallSupported = null;

    /**
     * Cache for the isVoiceCallSupported method, updated on service state changes.
     */
    private static String isVoiceCallSupported = null;

    /**
     * Cache for the isSMSAvailable method, updated on service state changes.
     */
    private static String isSMSAvailable = null;

    private Context mContext;
    private LocationManager locationManager;

    /**
     * Build and locale values are captured when the singleton is created, so a later system locale
     * change does not update OS_Language or Country.
     */
    private String Model = Build.MODEL;
    private String Maker = Build.MANUFACTURER;
    private String Firmware_ver = Build.VERSION.RELEASE;
    private int OS_Ver = Build.VERSION.SDK_INT;
    private String OS_Language = Locale.getDefault().getDisplayLanguage();
    private String Country = Locale.getDefault().getDisplayCountry();
    String locale = "en-US";
    private TelephonyManager telephonyManager;

    /**
     * The listener rewrites the static SMS and voice-call caches on every service state change.
     * Once it has fired, isSMSAvailable and isVoiceCallSupported return its values instead of
     * querying.
     */
    private DeviceInfo(Context context) {
        this.mContext = context;
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(new PhoneStateListener() {

            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                // Without a ready SIM, neither SMS nor voice calls are reported. With a ready SIM,
                // SMS is "True" and voice depends only on the phone type.
                if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
                    isSMSAvailable = "False";
                    isVoiceCallSupported ="False";
                }
                else {
                    isSMSAvailable = (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) ? "True" : "False";
                    String flag = "True";
                    if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                        flag = "False";
                    }
                    else if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
                        flag = "False";
                    }
                    isVoiceCallSupported = flag;
                }
            }
            @Override
            public void onDataConnectionStateChanged(int state) {
            }

        }, PhoneStateListener.LISTEN_SERVICE_STATE);
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The first caller's context is kept for the life of the process; contexts passed on later
     * calls are ignored.
     */
    public static DeviceInfo getInstance(Context context) {
        if (mDeviceInfo == null) {
            mDeviceInfo = new DeviceInfo(context);
        }
        return mDeviceInfo;
    }

    public String getModel() {
        return Model;
    }

    public String getMaker() {
        return Maker;
    }

    /**
     * Method to get the device Unique identifier either from SharedPreferences or the actual API.
     * @return The unique Device identifier.
     */
    private String checkDeviceUniqueId() {
        // The flag defaults to true, so the SHA-256 id is used unless the preference was set to
        // false. Each variant is cached under its own key, generated once and then reused.
        // Flipping the flag switches keys without clearing the other one.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        String id = null;

        boolean choose_SHA256_device_id = sp.getBoolean(CHOOSE_SHA256_DEVICE_ID, true);
        if (choose_SHA256_device_id) {
            id = sp.getString("SHA256_device_id", null);
            if (id == null) {
                id = getDeviceIdSHA256();
                // commit() writes synchronously, so the id is persisted before it is pushed to the
                // content provider.
                sp.edit().putString("SHA256_device_id", id).commit();
                // Only a newly generated id is written to the provider; a cached id is returned
                // without touching it.
                writeDeviceIdToCP(id);
            }
        } else {
            id = sp.getString("device_id", null);
            if (id == null) {
                id = getDeviceIdSHA1();
                sp.edit().putString("device_id", id).commit();
                writeDeviceIdToCP(id);
            }
        }
        return id;
    }

    /**
     * Both id variants go to the same provider row, matched by field_name device_id.
     */
    private void writeDeviceIdToCP( String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        VoiceServicePlatformApp.getAppContext().getContentResolver().update(SettingsValueDB.CONTENT_URI, values,
                "field_name LIKE 'device_id'", null);
    }

    /** Method for the Device Identifier.
     *
     * @return Unique Device Identifier.
     */
    private String getDeviceIdSHA256() {
        // SerialNumber and AndroidId are converted to long values before being mixed into the hash input.
        long a;
        long c;
        long m;
        long x;
        // a falls in 18198902..98982110 and m in 0..Integer.MAX_VALUE-1, and both are drawn fresh
        // on each call. This method therefore returns a different id every time, and only the copy
        // cached by checkDeviceUniqueId keeps the id stable.
        a = new Random().nextInt(80783209) + 18198902;
        m = new Random().nextInt ( Integer.MAX_VALUE );
        try {
            // The serial is read as hex when it fits a long, e.g. "1a" gives 26. A serial with
            // non-hex characters or more than 16 hex digits falls back to its string hash.
            x = Long.parseLong(Build.SERIAL, 16);
        }
        catch(NumberFormatException e) {
            x = Build.SERIAL.hashCode();
        }
        String androidId = android.provider.Settings.Secure.getString(mContext.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        try {
            // ANDROID_ID follows the same rule as the serial: hex parse first, string hash
            // otherwise.
            c = Long.parseLong(androidId, 16);
        }
        catch(NumberFormatException e) {
            c = androidId.hashCode();
        }
        StringBuilder sb = new StringBuilder();
        // a * x is long arithmetic and wraps silently on overflow. The digits are only hash input,
        // so wrapping changes the id but never throws.
        sb.append ( a * x );
        sb.append( c ^ m );
        // The id core is chosen in this order: the telephony device id, then the wlan0 MAC with
        // colons removed, then the current time in milliseconds.
        String id = telephonyManager.getDeviceId();
        if (id == null) {
            id = getMACAddress("wlan0");
            if (id == null) {
                id = String.valueOf(System.currentTimeMillis());
            } else {
                id = id.replace(":", "");
            }
        }
        // The id is split at length/2 with the model hash placed between the halves. For
        // "123456789" the halves are "1234" and "56789".
        int length = id.length();
        String str = id.substring(0, length/2);
        sb.append ( str );
        sb.append ( Model.hashCode() );
        String str2 = id.substring(length/2, length);
        sb.append ( str2 );

        MessageDigest msgDigest;
        try {
            msgDigest = MessageDigest.getInstance("SHA-256");
            // The 32 SHA-256 bytes are hashed again by DigestUtils.shaHex, which is a SHA-1 hex
            // digest. A successful call therefore returns 40 lowercase hex characters.
            byte[] sha256 = msgDigest.digest(sb.toString().getBytes("UTF-8"));
            return DigestUtils.shaHex(sha256);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This line is reached only when the digest algorithm or the encoding is unavailable. The
        // raw concatenation is then returned unhashed.
        return sb.toString();
    }


    /**
     * Returns the address as colon-separated upper-case hex, e.g. bytes 0x0A, 0x1B give "0A:1B".
     * Returns "" when the interface is not found, has no hardware address, or enumeration throws.
     * With a null name, the first enumerated interface is used.
     */
    private String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName))
                        continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null)
                    return "";
                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                // Drops the trailing colon left by the last "%02X:".
                if (buf.length() > 0)
                    buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        }
        catch (Exception ex) {
        } // for now eat exceptions
        return "";
    }

    /**
     *  Method for the legacy Device Id, built as a UUID from the serial number,
     *  the telephony device id (or Android id) and the model.
     *
     *  @return Unique UUID string of the device, or null if no id is available.
     */
    private String getDeviceIdSHA1() {
        // The UUID's high bits come from the serial hash. Its low bits are the device id hash
        // shifted into the top 32 bits, ORed with the model hash. ANDROID_ID stands in when there
        // is no telephony id, and null is returned only when both are null.
        final String serialNumber;
        String tmDevice;
        tmDevice = telephonyManager.getDeviceId();
        serialNumber = android.os.Build.SERIAL;

        if(tmDevice == null)
            tmDevice = android.provider.Settings.Secure.getString(mContext.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        UUID deviceUuid = null;
        String uuidParam = null;

        if (tmDevice != null) {
            deviceUuid = new UUID (serialNumber.hashCode()
                    , ((long)tmDevice.hashCode()) << 32 |
                    Model.hashCode());
            uuidParam = deviceUuid.toString();
        }
        else
            uuidParam = null;

        return uuidParam;
    }

    /**  Getter for OS firmware version.
     *
     * @return Firmware_ver
     */
    public String getFirmware_ver() {
        return Firmware_ver;
    }


    /**  Getter for OS version.
     *
     * @return OS_Ver
     */
    public int getOS_Ver() {
        return OS_Ver;
    }

    /**  Getter for OS Language.
     *
     * @return OS_Language
     */
    public String getOS_Language() {
        return OS_Language;
    }

    /**  Getter for Country.
     *
     * @return Country
     */
    public String getCountry() {
        return Country;
    }

    /**  Getter for the Concatenated Model and Version.
     *
     * @return Concatenated Model and Version.
     */
    public String getModelAndVersion() {
        // The suffix is a fixed string; no OS version is read here.
        return Build.MODEL + "_N66";
    }

    /**  Method to get the Latitude and Longitude
     *
     * @return Location
     */
    public Location getLatLong() {
        // Only cached fixes are returned; no location update is requested. The network provider is
        // consulted only when GPS is enabled but has no last fix. With GPS disabled this returns
        // null even if the network provider is on.
        Location location = null;
        boolean gpsEnabled = false;
        if (locationManager != null) {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gpsEnabled) {
                Log.d("Location", "GPS Provider enabled");
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if ((location == null) &&
                        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    Log.d("Location", "Network Provider enabled");
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        }
        return location;
    }

    /** Getter for Latitude.
     *
     * @return Latitude
     */
    public String getLatitude() {
        // The stored latitude is used only when fake GPS is enabled and the stored value is
        // non-empty. Otherwise the last known fix is used, or "" when there is none.
        SharedPreferences mPreferences = VoiceServicePlatformApp.getAppContext()
                .getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
        String latitude = mPreferences.getString("latitude", "");
        boolean fake_gps_enabled = mPreferences.getBoolean ("enable_fake_gps", false);
        if(latitude.isEmpty() || !fake_gps_enabled) {
            Location location = getLatLong();
            if (location != null) {
                Log.d("Location", "Find the location from getLatLong");
                latitude = "" + location.getLatitude();
            } else {
                Log.d("Location", "No last known location from getLatLong");
                latitude = "";
            }
        }
        return latitude;
    }

    /** Getter for Longitude.
     *
     * @return Longitude
     */
    public String getLongitude() {
        // Same rule as getLatitude, applied to longitude.
        SharedPreferences mPreferences = VoiceServicePlatformApp.getAppContext()
                .getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
        String longitude = mPreferences.getString("longitude", "");
        boolean fake_gps_enabled = mPreferences.getBoolean ("enable_fake_gps", false);
        if(longitude.isEmpty() || !fake_gps_enabled) {
            Location location = getLatLong();
            if (location != null) {
                Log.d("Location", "Find the location from getLatLong");
                longitude = "" + location.getLongitude();
            } else {
                Log.d("Location", "No last known location from getLatLong");
                longitude = "";
            }
        }
        return longitude;
    }

    /** Method for Unique Device Identifier.
     *
     * @return Unique Device Identifier.
     */
    public String getUniqueDeviceIdentifier() {
        writeDeviceIdToCP(PLMUtils.getDeviceId(mContext));
        return PLMUtils.getDeviceId(mContext);
    }

    /**  Getter for Airplane Mode OnOff State.
     *
     * @return isAirplaneModeOnOff
     */
    public String isAirplaneModeOn() {
        return "Not Available";
    }

    /**  Getter for Battery CurrentPercentage.
     *
     * @return Battery CurrentPercentage
     */
    public String getBatteryCurrentPercentage() {
        // Returns null until another class assigns currentBatteryStatus.
        return currentBatteryStatus;
    }

    /**  Getter for Wifi OnOffState.
     *
     * @return Wifi OnOffState
     */
    public String getWifiOnOffState() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            return "On";
        }
        return "Off";
    }

    /**  Getter for Driving ModeOnOff State.
     *
     * @return Driving ModeOnOff State
     */
    public String getDrivingModeOnOffState() {
        return "Not Available";
    }

    /**  Getter for Mute OnOff State.
     *
     * @return Mute OnOff State
     */
    public String getMuteOnOffState() {
        AudioManager audio = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        if(audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return "On";
        }
        return "Off";
    }

    /**  Getter for Bluetooth OnOff State.
     *
     * @return Bluetooth OnOff State
     */
    public String getBluetoothOnOffState() {
        // A device without a Bluetooth adapter reports "Off".
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return "Off";
        }
        else {
            if (!mBluetoothAdapter.isEnabled()) {
                return "Off";
            }
            else {
                return "On";
            }
        }
    }


    /**  Getter for Wifi ConnectedAPName.
     *
     * @return Wifi ConnectedAPName
     */
    public String getWifiConnectedAPName() {
        String SSID = "";
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            // A network id of -1 means no association, which leaves SSID as "".
            if (wifiManager.getConnectionInfo().getNetworkId() != -1) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                SSID = wifiInfo.getSSID();
                // The SSID is stripped of quotes, so "\"Home\"" becomes Home.
                SSID = SSID.replace("\"", "");
            }
        }
        return SSID;
    }

    /**  Getter for PowerSaving modeOnOff State.
     *
     * @return PowerSaving mode OnOff State
     */
    public String getPowerSavingModeOnOffState() {
        // A missing setting is logged and reported as "Off".
        boolean isPowerSavingModeOn = false;
        try {
            if (Settings.System.getInt(mContext.getContentResolver(), "powersaving_switch") == 1) {
                isPowerSavingModeOn = true;
            } else {
                isPowerSavingModeOn = false;
            }
        }
        catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (isPowerSavingModeOn) {
            return "On";
        } else {
            return "Off";
        }
    }

    /**  Getter for AutoBrightness OnOff State.
     *
     * @return AutoBrightnessOnOffState
     */
    public String getAutoBrightnessOnOffState() {
        // A missing setting is logged and reported as "Off".
        boolean isAutoBrightnessOn = false;
        try {
            if (Settings.System.getInt(mContext.getContentResolver(), "screen_brightness_mode") == 1 ) {
                isAutoBrightnessOn = true;
            }
            else {
                isAutoBrightnessOn = false;
            }
        }
        catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (isAutoBrightnessOn) {
            return "On";
        } else {
            return "Off";
        }
    }

    /**  Getter for anySubsetting selected for PowerSavingMode.
     *
     * @return anySubsetting selected for PowerSavingMode
     */
    public String isAnySubSettingSelectedForPowerSavingMode() {
        boolean isAnySubSettingSelected = false;
        try {
            // The checks short-circuit: the first key equal to 1 gives "True" and later keys are
            // not read. A missing key read before that point gives "False".
            if (Settings.System.getInt(mContext.getContentResolver(), "data_powersaving_mode") == 1 ||
                    Settings.System.getInt(mContext.getContentResolver(), "psm_switch") == 1 ||
                    Settings.System.getInt(
                            mContext.getContentResolver(), "blackgrey_powersaving_mode") == 1 ){

                isAnySubSettingSelected = true;
            }
            else {
                isAnySubSettingSelected = false;
            }
        }
        catch (Settings.SettingNotFoundException e) {
            SVoiceLog.debug("DeviceInfo", "Settings not found - Power saving mode sub setting is not found. It will work for A7 and S5.");
        }
        if (isAnySubSettingSelected) {
            return "True";
        }
        else {
            return "False";
        }
    }

    /**  Getter for IsAnySubSettingSelected for BlockMode.
     *
     * @return AnySubSetting selected for BlockMode
     */
    public String isAnySubSettingSelectedForBlockMode() {
        boolean isAnySubSettingSelected = false;
        try {
            // The checks short-circuit: the first key equal to 1 gives "True" and later keys are
            // not read. A missing key read before that point gives "False".
            if (Settings.System.getInt(mContext.getContentResolver(), "dormant_disable_alarm_and_timer") == 1 ||
                    Settings.System.getInt(mContext.getContentResolver(), "dormant_disable_notifications") == 1 ||
                    Settings.System.getInt(mContext.getContentResolver(), "dormant_disable_incoming_calls") == 1 ||
                    Settings.System.getInt(mContext.getContentResolver(), "dormant_disable_led_indicator") == 1 ) {

                isAnySubSettingSelected = true;
            }
            else {
                isAnySubSettingSelected = false;
            }
        }
        catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (isAnySubSettingSelected) {
            return "True";
        }
        else {
            return "False";
        }
    }

    /**  Getter for Block ModeOnOff State.
     *
     * @return BlockModeOnOffState
     */
    public String getBlockModeOnOffState() {
        // A missing setting is logged and reported as "Off".
        boolean isBlockModeOn = false;
        try {
            if (Settings.System.getInt(mContext.getContentResolver(), "dormant_switch_onoff") == 1) {
                isBlockModeOn = true;
            }
            else {
                isBlockModeOn = false;
            }
        }
        catch (Settings.SettingNotFoundException e) {
            e.printStackTrace ();
        }
        if (isBlockModeOn) {
            return "On";
        }
        else {
            return "Off";
        }
    }

    /**  Getter for the  Locale.
     *
     * @return Locale. eg en-US.
     */
    public String getLocale() {
        // On API 18 and below the full locale is kept, e.g. "en_US" becomes "en-US". Above 18 a
        // branch matches only a bare language, so "en" gives "en-US" while "en_GB" falls through
        // to "ko-KR".
        if (mContext != null) {
            Locale l = mContext.getResources().getConfiguration().locale;
            if (Build.VERSION.SDK_INT <= 18) {
                locale = l.toString();
                locale = locale.replace("_", "-");
            }
            else {
                if (l.toString().equalsIgnoreCase("en")) {
                    locale = l + "-US";
                } else if (l.toString().equalsIgnoreCase("ko")) {
                    locale = l + "-KR";
                } else if (l.toString().equalsIgnoreCase("zh")) {
                    locale = l + "-CN";
                } else if (l.toString().equalsIgnoreCase("es")) {
                    locale = l + "-US";
                } else if (l.toString().equalsIgnoreCase("ja")) {
                    locale = l + "-JP";
                } else if (l.toString().equalsIgnoreCase("fr")) {
                    locale = l + "-FR";
                } else if (l.toString().equalsIgnoreCase("it")) {
                    locale = l + "-IT";
                } else {
                    locale = "ko-KR";
                }
            }
            // Keeps the first two parts and uppercases the second, e.g. "zh-cn" becomes "zh-CN".
            // Any third part is dropped.
            if(locale != null && locale.contains("-")) {
                String[] s = locale.split("-");
                SVoiceLog.info ("DeviceInfo", "Locale :: " + locale);
                locale = s[0] + "-" + s[1].toUpperCase();
            }
        }
        // The field keeps the last computed value, so with a null context the previous result is
        // returned. That value is initially "en-US".
        if(locale==null){
            locale="en-US";
        }
        return locale;
    }

    /**  Setter for the music play status.
     *
     * @param musicPlayingStatus true, if music play has started or is currently playing.
     */
    public void setMusicPlayStatus(boolean musicPlayingStatus) {
        MusicWidget.setMusicPlayStatus(musicPlayingStatus);
    }

    /**  Getter for the music play status.
     *
     * @return "True", if a music is playing, [ "False", otherwise]
     */
    public String getMusicPlayStatus() {
        return MusicWidget.getMusicPlayStatus() ? "True" : "False";
    }

    /**  Getter for the music Hub availability status.
     *
     * @return "True", if a music hub service is available, [ "False", otherwise]
     */
    public String getMusicHubAvailableStatus() {
        return MusicWidget.getMusicHubAvailableStatus() ? "True" : "False";
    }

    /**  Getter for the music play status.
     *
     * @return true, if music play is started [ false, otherwise]
     */
    public boolean isMusicPlaying() {
        return MusicWidget.getMusicPlayStatus();
    }

    /** Getter for the music catalog info. Also stores the result in the music widget.
     *
     * @return "True", if the music square is cataloged [ "False", otherwise]
     */

    public String getMusicSquareCatalogedStatus() {
        boolean boolVal;
        String retVal;
        // Queries the provider on every call and stores the result in MusicWidget as a side
        // effect.
        if(isMusicSquareCataloged()) {
            boolVal = true;
            retVal = "True";
        }
        else {
            boolVal = false;
            retVal = "False";
        }
        MusicWidget.setMusicSquareCatalogedStatus(boolVal);
        return retVal;
    }
    /**  Getter for the title of the song.
     *
     * @return the title of the current music track that is played.
     */
    public String getSongName() {
        String retVal;
        // Track details are returned blank while nothing is playing, whatever MusicWidget still
        // holds.
        if(MusicWidget.getMusicPlayStatus())
            retVal = MusicWidget.getSongName();
        else
            retVal = "";
        return retVal;
    }

    /**  Getter for the artist name.
     *
     * @return the name of the artist of the currently playing music track.
     */
    public String getArtistName() {
        String retVal;
        if(MusicWidget.getMusicPlayStatus())
            retVal = MusicWidget.getArtistName();
        else
            retVal = "";
        return retVal;
    }

    /**  Getter for the album name.
     *
     * @return the name of the album information of the currently playing music track.
     */
    public String getAlbumName() {
        String retVal;
        if(MusicWidget.getMusicPlayStatus())
            retVal = MusicWidget.getAlbumName();
        else
            retVal = "";
        return retVal;
    }

    /**  Getter for the genre name.
     *
     * @return the name of the genre of information of the currently playing music track.
     */
    public String getGenreName() {
        String retVal;
        if(MusicWidget.getMusicPlayStatus())
            retVal = MusicWidget.getGenreName();
        else
            retVal = "";
        return retVal;
    }

    /**  Getter for the Genre players support.
     *
     * @return Supported status of Genre - SHUFFLE option for the music player
     */
    public String isGenreSupported() {
        return "False";
    }

    /**  Getter for the Repeat player support.
     *
     * @return Supported status of Repeat option for the music player
     */
    public String isRepeatSupported() {
        return "False";
    }

    /**  Getter for the Weather Setting.
     *
     * @return Setting. returns imperial if locale is en-US or es-US, metric otherwise.
     */
    public String getWeatherSetting() {
        String  weatherSetting;
        // Only the two US locales give imperial. Every other locale, including the "ko-KR"
        // fallback, gives metric.
        if(getLocale().equalsIgnoreCase("en-US") || getLocale().equalsIgnoreCase("es-US")){
            weatherSetting = "imperial";
        }
        else{
            weatherSetting = "metric";
        }
        return weatherSetting;
    }

    public String getCurrentTime() {
        // Formats in the default time zone with a 24-hour clock.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        return sdfDate.format(now);
    }   

    /**  Returns true, if any voice memo apk is installed.
     *
     * @return Installed status for any  voice memo apk
     */
    public boolean isVoiceMemoSupported() {
        return isNote3MemoInstalled() || isNote4MemoInstalled() || isS4MemoInstalled() || isS5MemoInstalled();
    }

    /**  Returns true, if S4 memo replacement apk is installed.
     *
     * @return Installed status for Memo apk
     */
    public boolean isS4MemoInstalled() {
        // True only when both packages are present; the first missing package throws and gives
        // false.
        boolean returnVal = true;
        try {
            //check for S4 memo replacement apk and metro memo apk
            mContext.getPackageManager().getApplicationInfo("com.sec.android.widgetapp.diotek.smemo", PackageManager.GET_ACTIVITIES);
            mContext.getPackageManager().getApplicationInfo("com.sec.android.provider.snote", PackageManager.GET_UNINSTALLED_PACKAGES);

        } catch (PackageManager.NameNotFoundException e) {
            returnVal = false;
        }
        return returnVal;
    }

    /** Returns true if note memo app is version 1 or 2.
     *
     * @return installed status for note 3 memo app
     */
    public boolean isNote3MemoInstalled() {
        // The same package counts as the Note3 memo at version code 2 or less and as the Note4
        // memo above 2, so at most one of the two checks is true.
        boolean returnVal = false;
        try {
            //check for Note3 memo apk
            mContext.getPackageManager().getApplicationInfo("com.samsung.android.snote", PackageManager.GET_UNINSTALLED_PACKAGES);
            if (getPackageVersionCode("com.samsung.android.snote") <= 2)
                returnVal = true;
        } catch (PackageManager.NameNotFoundException e) {
            returnVal = false;
        }
        return returnVal;
    }


    /** Returns true if samsung memo is installed.
     *
     * @return status of if installed for the samsung memo apk.
     */
    public boolean isS5MemoInstalled() {
        boolean returnVal = false;
        try {
            //check for S5 memo apk
            mContext.getPackageManager().getApplicationInfo("com.samsung.android.app.memo", PackageManager.GET_UNINSTALLED_PACKAGES);
            returnVal = true;
        } catch (PackageManager.NameNotFoundException e) {
            returnVal = false;
        }
        return returnVal;
    }

    /** Returns true if note memo app is version 3 or higher.
     *
     * @return installed status for note 4 memo app
     */
    public boolean isNote4MemoInstalled() {
        boolean returnVal = false;
        try {
            //check for Note4 memo apk
            mContext.getPackageManager().getApplicationInfo("com.samsung.android.snote", PackageManager.GET_UNINSTALLED_PACKAGES);
            if (getPackageVersionCode("com.samsung.android.snote") > 2)
                returnVal = true;
        } catch (PackageManager.NameNotFoundException e) {
            returnVal = false;
        }
        return returnVal;
    }

    /**  Returns package version code provided a package name.
     *
     * @return version code, or -1 if the package is not found
     */
    public int getPackageVersionCode(String packageName) {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /** Returns true if the device storage is low.
     *
     * @return low storage status reported by the disk storage handler
     */
    public boolean isLowStorage(){
        // A new handler is created on every call.
        DiskStorageNotificationHandler diskStorageCheck = new DiskStorageNotificationHandler();
        return diskStorageCheck.isLowStorage();
    }

    /**  Returns the state of the timer in the timer widget.
     *
     * @return the timer state.
     */
    public String isTimerRunning () {
        return TimerWidget.isTimerRunning()? "True" : "False";
    }

    /**  Returns the state of the timer widget.
     *
     * @return the timer widget active state.
     */
    public String isTimerWidgetActive() {
        return TimerWidget.isTimerWidgetActive()? "True" : "False";
    }

    /**  Returns the time set in the timer widget.
     *
     * @return the time set in hrs,min and sec.
     */
    public String setTimerTime() {
        return TimerWidget.getTimerTime();
    }

    /**  Returns the state of the SIM and SMS provisioning of the device.
     *
     * @return the state of SMS Availability.
     */
    public String isSMSAvailable() {
        // Before the listener's first callback, the value is computed once here and stored. Later
        // service state changes overwrite it.
        if (isSMSAvailable == null) {
            isSMSAvailable = (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) ? "True" : "False";
        }
        return isSMSAvailable;
    }

    /**  Returns the current verbosity of the device.
     *
     * @return the current verbosity.
     */
    public String getCurrentVerbosity() {
        // Only the normal or earpiece value is chosen here, depending on whether a headset is
        // connected.
        String verbosity = VERBOSITY_NORMAL;
        //return you current headset verbosity info.
        if(BluetoothManager.isHeadsetConnected()) {
            verbosity = VERBOSITY_EARPIECE;
        }
        return verbosity;
    }

    /**  Returns the status of voice call supported.
     *
     * @return VC supported for this device.
     */
    public String isVoiceCallSupported() {
        // A value stored by the listener wins. Until one exists, the state is queried on every
        // call and not stored.
        String flag = "True";
        if(isVoiceCallSupported != null) {
            flag =  isVoiceCallSupported;
        }
        else if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            flag = "False";
        }
        else if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            flag = "False";
        }
        return flag;
    }

    /**  Returns the status of video call supported.
     *
     * @return video call supported for this device.
     */
    public String isVideoCallSupported() {
        // Computed once per process and cached, so a later change to the library files or the
        // VoLTE flag is not seen.
        if (isVideoCallSupported != null) {
            return isVideoCallSupported;
        } else {
            String result = "False";
            String pathlibvtmanager = "/system/lib/libvtmanager.so";;
            String pathlibvtstack = "/system/lib/libvtstack.so";;
            File libvtmanager = new File(pathlibvtmanager);
            File libvtstack = new File(pathlibvtstack);
            boolean enableVoLTE = new CscFeature().getEnableStatus("CscFeature_IMS_EnableVoLTE");
            // && binds tighter than ||, so "True" needs both libraries, or VoLTE enabled on its
            // own.
            if (libvtmanager.exists() && libvtstack.exists() || enableVoLTE) {
                result = "True";
            }
            isVideoCallSupported = result;
            return isVideoCallSupported;
        }
    }

    /**  Returns the status of voice Mail supported.
     *
     * @return voice Mail supported for this device.
     */
    public String isVoiceMailAvailable() {
        return "";
    }

    /** Getter for Vibrate On/Off .
     * @return VibrateOnOff state.
     **/
    public Object getVibrateOnOff() {
        boolean isVibrateOnOff = true;
        AudioManager audio = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        if (AudioManager.RINGER_MODE_VIBRATE == audio.getRingerMode()) {
            isVibrateOnOff = true;
        }
        else {
            isVibrateOnOff = false;
        }
        if (isVibrateOnOff) {
            return "On";
        }
        else {
            return "Off";
        }
    }

    /** Getter for GPS On/Off .
     * @return GPSOnOff
     **/
    public Object getGPSOnOff() {
        return "Not Available";
    }

    /** Getter for the connected Bluetooth device name.
     * @return connected Bluetooth device name, or empty if none.
     **/
    public Object getBlueToothDevice() {
        BluetoothDevice device = BluetoothManager.getInstance().getConnectedDevice();
        return device == null ? "" : device.getName();
    }

    /** Getter for Auto Rotate On/Off .
     * @return AutoRotateOnOff state.
     **/
    public Object getAutoRotateOnOff() {
        // The default here is true, so a missing accelerometer setting is reported as "On".
        boolean isAutoRotateOnOff = true;
        try {
            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1) {
                isAutoRotateOnOff = true;
            }
            else {
                isAutoRotateOnOff = false;
            }
        }
        catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (isAutoRotateOnOff) {
            return "On";
        }
        else {
            return "Off";
        }
    }

    /** Getter for Wi-Fi Hotspot On/Off .
     * @return WifiHotspotOnOff state.
     **/
    public Object getWifiHotspotOnOff() {
        return "Not Available";
    }

    /** Getter for Mobile Data On/Off .
     * @return MobileDataOnOff state.
     **/
    public Object getMobileDataOnOff() {
        boolean isMobileDataOnOff = false;
        ConnectivityManager cm =
                (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // While Wi-Fi is associated, the mobile data state is not reported. Otherwise the result
        // is "On" only when the active network is mobile, and "Off" when there is no active
        // network.
        if (wifiManager.getConnectionInfo().getNetworkId() != -1) {
            return "Not Available";
        }
        else {
            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    isMobileDataOnOff = true;
                } else {
                    isMobileDataOnOff = false;
                }
            }
        }
        if (isMobileDataOnOff) {
            return "On";
        }
        else {
            return "Off";
        }
    }

    /** Getter for NFC On/Off .
     * @return NFCOnOff state.
     **/
    public Object getNFCOnOff() {
        return "Not Available";
    }

    /** Getter for Sync On/Off .
     * @return SyncOnOff state.
     **/
    public Object getSyncOnOff() {
        boolean isSyncOnOff = false;
        isSyncOnOff = ContentResolver.getMasterSyncAutomatically();
        if (isSyncOnOff) {
            return "On";
        }
        else {
            return "Off";
        }
    }

    /** Getter for SBeam On/Off .
     * @return SBeamOnOff state.
     **/
    public Object getSBeamOnOff() {
        // A missing setting is logged and reported as "Off".
        boolean isSBeamOnOff = false;
        try {
            if (Settings.System.getInt(mContext.getContentResolver(), "sbeam_mode") == 1) {
                isSBeamOnOff = true;
            }
            else {
                isSBeamOnOff = false;
            }
        }
        catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (isSBeamOnOff)
            return "On";
        else {
            return "Off";
        }
    }

    /** Getter for getVolumePercent .
     * @return VolumePercent state.
     **/
    public Object getVolumePercent() {
        // Assumes a top level of 15. Integer division truncates, so level 7 gives 700 / 15 = 46.
        int maxVolumeLevel = 15;
        return String.valueOf((VolumeChangeReceiver.getVolume()*100)/maxVolumeLevel);
    }

    /** Getter for getVolumeLevel .
     * @return VolumeLevel state.
     **/
    public Object getVolumeLevel() {
        AudioManager am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Getter for Call Block On/Off .
     * @return CallBlockModeOnOff state.
     **/
    public Object getCallBlockModeOnOffState() {
        // Both keys must be 1 for "On"; a missing key reports "Off".
        boolean isCallBlockModeOnOff = false;
        try {
            if (Settings.System.getInt(mContext.getContentResolver(), "dormant_disable_incoming_calls") == 1 &&
                    Settings.System.getInt(mContext.getContentResolver(), "dormant_switch_onoff") == 1 ) {
                isCallBlockModeOnOff = true;
            }
            else {
                isCallBlockModeOnOff = false;
            }
        }
        catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (isCallBlockModeOnOff) {
            return "On";
        }
        else {
            return "Off";
        }
    }

    /**
     *  This function will check for the devices present in the list,
     *  if present then only 2-MIC Noise Suppression toggle will show.
     *  @return boolean If the model name is present in the list return true else false.
     */
    public boolean isDeviceHas2MicNSEnabled(){
        // contains() matches any model string that includes an entry, so each entry also matches
        // longer model names built on it.
        String build_model = Build.MODEL;
        if((build_model != null) && (
                (build_model.contains("GT-I9505") ||
                        build_model.contains("GT-I9500") ||
                        build_model.contains("SGH-I337") ||
                        build_model.contains("SCH-I545") ||
                        build_model.contains("SPH-L720") ||
                        build_model.contains("SGH-M919") ||
                        build_model.contains("SCH-R970") ||
                        build_model.contains("SHV-E300") ||
                        build_model.contains("SHV-E330") ||
                        build_model.contains("SGH-N045") ||
                        build_model.contains("GT-I9502") ||
                        build_model.contains("SCH-I959") ||
                        build_model.contains("SC-04E") ||
                        build_model.contains("SM-N900") ||
                        build_model.contains("ASH") ||
                        build_model.contains("Madrid")||
                        build_model.contains("JS01")||
                        build_model.contains("GT-I9506")||
                        build_model.contains("SM-G9105")||
                        build_model.contains("SC-01F")||
                        build_model.contains("SCL22")||
                        build_model.contains("SC-02F")||
                        build_model.contains("SM-G910")||
                        build_model.contains("SHV-E300S")))){
            return true;
        }
        return false;
    }

    /**
     *  Checks whether the music square mood catalog is available, by querying the mood
     *  content provider of the music player. An old music app that cannot be queried
     *  is treated as cataloged.
     *  @return boolean, true if the catalog is available, false otherwise.
     */
    public boolean isMusicSquareCataloged() {
        // If the query throws SecurityException or IllegalStateException, the music app is treated
        // as cataloged. A query that returns null or no rows gives false.
        boolean success = true;
        Cursor c = null;
        String moodType = "joyful";
        boolean usingDB = false;
        try {
            Intent intent = new Intent("com.sec.android.app.music.intent.action.PLAY_BY_MOOD");
            intent.putExtra("extra_type", moodType);
            intent.putExtra("launchMusicSquare", true);

            try {
                Uri musicSquareMood = getMusicMoodUri(moodType);
                Log.d("test" , "musicSquareURL = " + musicSquareMood.toString());
                c = mContext.getContentResolver().query(musicSquareMood, null, null, null, null);
            } catch (SecurityException e) {
                Log.d("MOOD","Music APK is too old to query count of mood song");
                usingDB = true;
            } catch (IllegalStateException e) {
                Log.d("MOOD","Music APK is too old to query count of mood song");
                usingDB = true;
            }

            if (!usingDB && (c == null || c.getCount() == 0)) {
                Log.d("MOOD", "Music player intent! Music Square is not activated");
                success = false;
                return success;
            }
            Log.d("MOOD", "Music player intent!  Action: " + intent.getAction() + " moodType: " + intent.getExtras().getString("extra_type"));
        } catch (ActivityNotFoundException e) {
            success = false;
        } catch (IllegalStateException e) {
            success = false;
        } finally {
            // The finally block also runs on the early return above, so the cursor is always
            // closed.
            if (c != null) {
                c.close();
            }
        }
        return success;
    }

    private Uri getMusicMoodUri(String moodType) {
        Uri returnUri;
        // Called with true, so the first URI form is used exactly when the provider authority
        // resolves.
        if (usingLocalMusicDB(true)) {
            returnUri = Uri.parse("content://com.samsung.musicplus/mood_" + moodType + "/");
        }
        else {
            returnUri = Uri.parse("content://com.sec.music/music_square/music_square/"+moodType);
        }
        return returnUri;
    }

    /**
     * With isMusicSquare true, the result is simply whether the provider exists. With false, it
     * also requires a music package version code below 11; a missing package gives false.
     */
    private boolean usingLocalMusicDB(boolean isMusicSquare) {
        boolean usingLocaldb = true;
        ContentProviderClient musicProvider = mContext.getContentResolver().acquireContentProviderClient("com.samsung.musicplus");
        boolean hasNewMusicApp = musicProvider != null;

        if (hasNewMusicApp) {
            // Only the provider's presence is needed, so the client is released at once.
            musicProvider.release();
        }

        if (!hasNewMusicApp || !isMusicSquare) {
            if (hasNewMusicApp) {
                try {
                    PackageInfo info =
                            mContext.getPackageManager().getPackageInfo("com.sec.android.app.music", 16384);
                    Log.d("MOOD","Package verion = " + info.versionCode);
                    usingLocaldb = info.versionCode < 11;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    usingLocaldb = false;
                }
            } else {
                usingLocaldb = false;
            }
        }

        return usingLocaldb;
    }

    /**
     * True when either package constant resolves.
     */
    public boolean isFlipboardInstalled() {
        return isFlipboardNewInstalled() || isFlipboardOldInstalled();
    }

    public boolean isFlipboardNewInstalled() {
        boolean returnVal = true;
        try {
            mContext
                    .getPackageManager().getPackageInfo(PACKAGE_NAME_FLIPBOARD,
                            PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            returnVal = false;
        }
        return returnVal;
    }

    public boolean isFlipboardOldInstalled() {
        boolean returnVal = true;
        try {
            mContext
                    .getPackageManager().getPackageInfo(PACKAGE_NAME_FLIPBOARD_1,
                            PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            returnVal = false;
        }
        return returnVal;
    }

    public boolean isAudioShared() {
        return SVFSettings.getInstance().istOptionalCondtionAccepted(mContext);
    }

}
