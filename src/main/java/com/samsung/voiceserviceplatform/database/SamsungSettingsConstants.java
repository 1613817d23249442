/*
 * Gathers the settings module's string constants as public static final fields: preference keys
 * such as "wifiOnOff", the literal "On"/"Off" status values, data-type labels, display names for
 * each outcome of a settings action, and keys for response fields. Each field is a constant
 * expression built from a String literal, so the Java compiler copies its value into every class
 * that reads it, and a changed value only reaches callers that are recompiled. Several fields
 * share one value, as noted below, so a string seen at run time cannot always be traced back to a
 * single constant. The class holds no state and has no methods.
 */
package com.samsung.voiceserviceplatform.database;

/**
 * The Class SamsungSettingsConstants holds all necessary constants required
 * for the Settings module.
 */
public class SamsungSettingsConstants {

    /** The vbt send command list size. */
    public static final String VBT_SEND_COMMAND_LIST_SIZE = "listsize";

    /** The vbt send command name. */
    public static final String VBT_SEND_COMMAND_NAME = "name";

    /** The vbt send command ssid. */
    public static final String VBT_SEND_COMMAND_SSID = "ssid";

    /** The vbt send command no-op list access points. */
    public static final String VBT_SEND_COMMAND_NO_OP_LIST_ACCESS_POINTS = "No-op List Access Points";

    /** The vbt send command no-op list bluetooth devices. */
    public static final String VBT_SEND_COMMAND_NO_OP_LIST_BLUETOOTH_DEVICES = "No-op List Bluetooth Devices";

    /** The vbt send command no-op auto access point. */
    public static final String VBT_SEND_COMMAND_NO_OP_AUTO_ACCESS_POINT = "No-op Auto Access Point";

    /** The vbt send command one ap already connected. */
    public static final String VBT_SEND_COMMAND_ONE_AP_ALREADY_CONNECTED = "oneApAlreadyConnected";

    /** The user preferences wifi on off. */
    public static final String USER_PREFERENCES_WIFI_ON_OFF = "wifiOnOff";

    /** The user preferences bluetooth on off. */
    public static final String USER_PREFERENCES_BLUETOOTH_ON_OFF = "bluetoothOnOff";

    /** The user preferences nfc on off. */
    public static final String USER_PREFERENCES_NFC_ON_OFF = "nfcOnOff";

    /** The user preferences sbeam on off. */
    public static final String USER_PREFERENCES_SBEAM_ON_OFF = "sbeamOnOff";

    /** The user preferences vibrate on off. */
    public static final String USER_PREFERENCES_VIBRATE_ON_OFF = "vibrateOnOff";

    /** The user preferences mute on off. */
    public static final String USER_PREFERENCES_MUTE_ON_OFF = "muteOnOff";

    /** The user preferences gps on off. */
    public static final String USER_PREFERENCES_GPS_ON_OFF = "gpsOnOff";

    /** The user preferences battery percent. */
    public static final String USER_PREFERENCES_BATTERY_PERCENT = "batteryPercent";

    /** The user preferences volume level. */
    public static final String USER_PREFERENCES_MEDIA_MIN_VOLUME_BUT_ONE = "volumeLevel";

    /** The user preferences power saving mode on off. */
    public static final String USER_PREFERENCES_POWER_SAVING_MODE_ON_OFF = "powerSavingModeOnOff";

    /** The user preferences call block mode on off. */
    public static final String USER_PREFERENCES_CALL_BLOCK_MODE_ON_OFF = "callBlockModeOnOff";

    /** The user preferences drive mode on off. */
    public static final String USER_PREFERENCES_DRIVE_MODE_ON_OFF = "driveModeOnOff";

    /** The user preferences block mode on off. */
    public static final String USER_PREFERENCES_BLOCK_MODE_ON_OFF = "blockModeOnOff";

    /** The user preferences mobile data on off. */
    public static final String USER_PREFERENCES_MOBILE_DATA_ON_OFF = "mobileDataOnOff";

    /** The user preferences wifi hot spot on off. */
    public static final String USER_PREFERENCES_WIFI_HOT_SPOT_ON_OFF = "wifiHotSpotOnOff";

    /** The user preferences volume percent. */
    public static final String USER_PREFERENCES_VOLUME_PERCENT = "volumePercent";

    /** The user preferences current access point. */
    public static final String USER_PREFERENCES_WIFI_NETWORK = "wifiNetwork";

    /** The user preferences blue tooth devices. */
    public static final String USER_PREFERENCES_BLUETOOTH_DEVICE = "bluetoothDevice";

    /** The user preferences auto brightness on off. */
    public static final String USER_PREFERENCES_AUTO_BRIGHTNESS_ON_OFF = "autoBrightnessOnOff";

    /** The user preferences auto rotate on off. */
    public static final String USER_PREFERENCES_AUTO_ROTATE_ON_OFF = "autoRotateOnOff";

    /** The user preferences Sync on off. */
    public static final String USER_PREFERENCES_SYNC_ON_OFF = "syncOnOff";

    /** The user preferences on off setting status. */
    public static final String RESPONSE_SETTING_STATUS_ON = "On";
    /**
     * Paired with RESPONSE_SETTING_STATUS_ON; both are capitalised as "On" and "Off", so a
     * case-sensitive String.equals against "ON" or "off" does not match either of them.
     */
    public static final String RESPONSE_SETTING_STATUS_OFF = "Off";

    /**
     * Data-type labels; SettingsData's constructor documentation lists these same strings as the
     * accepted action types.
     */
    public static final String RESPONSE_DATATYPE_SETTING = "Setting";
    public static final String RESPONSE_DATATYPE_BT_DEVICE = "Bluetooth Device";
    public static final String RESPONSE_DATATYPE_BT_DEVICE_LIST = "Bluetooth Device List";
    public static final String RESPONSE_DATATYPE_AP_LIST = "Access Point List";
    public static final String RESPONSE_DATATYPE_ACCESS_POINT = "Access Point";
    public static final String RESPONSE_DATATYPE_VOLUME_PERCENT = "Volume Percent";
    /**
     * Same text as RESPONSE_ACTION_NAME_SETTING_STATUS, so comparing by value cannot tell a data
     * type from an action name of "Setting Status".
     */
    public static final String RESPONSE_DATATYPE_SETTING_STATUS = "Setting Status";
    /**
     * Unlike the other data-type labels, this one is all lower case, so it only matches "none"
     * spelled exactly that way.
     */
    public static final String RESPONSE_DATATYPE_NONE = "none";
    public static final String RESPONSE_DATATYPE_BATTERY = "Battery";

    /**
     * The value "batteryPercentage" differs from the preference key
     * USER_PREFERENCES_BATTERY_PERCENT ("batteryPercent"), so the two keys do not address the same
     * field.
     */
    public static final String RESPONSE_BATTERY_PERCENTAGE = "batteryPercentage";

    /**
     * Action names for Wi-Fi outcomes. Here the on and off values use the "Turn Wi-Fi On" form,
     * while most other features below use "<Feature> On" and "<Feature> Off".
     */
    public static final String RESPONSE_ACTION_NAME_WIFI_ON = "Turn Wi-Fi On";
    public static final String RESPONSE_ACTION_NAME_WIFI_OFF = "Turn Wi-Fi Off";
    /**
     * Carries no Wi-Fi prefix, while the Bluetooth counterpart is "Bluetooth Already Connected".
     */
    public static final String RESPONSE_ACTION_NAME_WIFI_ALREADY_CONNECTED = "Already Connected";
    public static final String RESPONSE_ACTION_NAME_WIFI_ALREADY_OFF = "Wi-Fi Already Off";
    /**
     * These two airplane-mode "already" names sit in the Wi-Fi block; the matching on, off and
     * confirm names are declared further down with the NFC group.
     */
    public static final String RESPONSE_ACTION_NAME_AIRPLANE_MODE_ALREADY_ON = "Airplane Mode Already On";
    public static final String RESPONSE_ACTION_NAME_AIRPLANE_MODE_ALREADY_OFF = "Airplane Mode Already Off";
    public static final String RESPONSE_ACTION_NAME_LIST_ACCESS_POINTS = "List Access Points";
    /**
     * Confirm, connect and rejected form three separate values for one access-point choice; the
     * Bluetooth group repeats this pattern with its own strings.
     */
    public static final String RESPONSE_ACTION_NAME_CONFIRM_ACCESS_POINT = "Confirm Access Point";
    public static final String RESPONSE_ACTION_NAME_CONFIRM_WIFI_NETWORK_REJECTED = "Connect to Wi-Fi Network Rejected";
    public static final String RESPONSE_ACTION_NAME_CONFIRM_WIFI_NETWORK = "Connect to Wi-Fi Network";
    /**
     * "No Networks Found" is plural, while the Bluetooth counterpart is "No Devices Found".
     */
    public static final String RESPONSE_ACTION_NAME_NO_NETWORK_FOUND = "No Networks Found";
    public static final String RESPONSE_ACTION_NAME_WIFI_NETWORK_SEARCH_REQUEST = "Wi-Fi Network Search Request";
    public static final String RESPONSE_ACTION_NAME_WIFI_NETWORK_REQUEST = "Wi-Fi Network Request";
    public static final String RESPONSE_ACTION_NAME_WIFI_IS_OFF = "Wi-Fi Is Off";
    public static final String RESPONSE_ACTION_NAME_TERMINATE_SVOICE = "Terminate SVoice";

    /**
     * Bluetooth outcome names; there is no "Bluetooth Already On" value in this group.
     */
    public static final String RESPONSE_ACTION_NAME_BLUETOOTH_ON = "Bluetooth On";
    public static final String RESPONSE_ACTION_NAME_BLUETOOTH_OFF = "Bluetooth Off";
    public static final String RESPONSE_ACTION_NAME_BLUETOOTH_ALREADY_OFF = "Bluetooth Already Off";
    public static final String RESPONSE_ACTION_NAME_BLUETOOTH_ALREADY_CONNECTED = "Bluetooth Already Connected";
    public static final String RESPONSE_ACTION_NAME_CONFIRM_BT_DEVICE = "Confirm Bluetooth Device";
    public static final String RESPONSE_ACTION_NAME_CONNECT_TO_BLUETOOTH_DEVICE_REJECTED = "Connect to Bluetooth Device Rejected";
    public static final String RESPONSE_ACTION_NAME_CONNECT_TO_BLUETOOTH_DEVICE = "Connect to Bluetooth Device";
    public static final String RESPONSE_ACTION_NAME_LIST_BT_DEVICES = "List Bluetooth Devices";
    public static final String RESPONSE_ACTION_NAME_NO_DEVICE_FOUND = "No Devices Found";
    public static final String RESPONSE_ACTION_NAME_BLUETOOTH_DEVICE_REQUEST = "Bluetooth Device Request";

    /**
     * NFC names, followed by the airplane-mode on, off and confirm names.
     */
    public static final String RESPONSE_ACTION_NAME_NFC_ON = "NFC On";
    public static final String RESPONSE_ACTION_NAME_NFC_OFF = "NFC Off";
    public static final String RESPONSE_ACTION_NAME_NFC_ALREADY_OFF = "NFC Already Off";
    public static final String RESPONSE_ACTION_NAME_NFC_ALREADY_ON = "NFC Already On";
    public static final String RESPONSE_ACTION_NAME_AIRPLANE_MODE_ON = "Airplane Mode On";
    public static final String RESPONSE_ACTION_NAME_AIRPLANE_MODE_OFF = "Airplane Mode Off";
    public static final String RESPONSE_ACTION_NAME_CONFIRM_AIRPLANE_MODE = "Confirm Airplane Mode";

    public static final String RESPONSE_ACTION_NAME_GPS_ON = "GPS On";
    public static final String RESPONSE_ACTION_NAME_GPS_OFF = "GPS Off";
    public static final String RESPONSE_ACTION_NAME_GPS_ALREADY_OFF = "GPS Already Off";
    public static final String RESPONSE_ACTION_NAME_GPS_ALREADY_ON = "GPS Already On";

    /**
     * Vibrate names, declared Off before On; the order of declaration has no effect.
     */
    public static final String RESPONSE_ACTION_NAME_VIBRATE_OFF = "Vibrate Off";
    public static final String RESPONSE_ACTION_NAME_VIBRATE_ON = "Vibrate On";
    public static final String RESPONSE_ACTION_NAME_VIBRATE_ALREADY_OFF = "Vibrate Already Off";
    public static final String RESPONSE_ACTION_NAME_VIBRATE_ALREADY_ON = "Vibrate Already On";

    /**
     * Call-block names; unlike drive mode, this group also has a confirm value.
     */
    public static final String RESPONSE_ACTION_NAME_CALL_BLOCK_MODE_ON = "Call Block Mode On";
    public static final String RESPONSE_ACTION_NAME_CALL_BLOCK_MODE_OFF = "Call Block Mode Off";
    public static final String RESPONSE_ACTION_NAME_CALL_BLOCK_MODE_ALREADY_ON = "Call Block Mode Already On";
    public static final String RESPONSE_ACTION_NAME_CALL_BLOCK_MODE_ALREADY_OFF = "Call Block Mode Already Off";
    public static final String RESPONSE_ACTION_NAME_CONFIRM_CALL_BLOCK_MODE = "Confirm Call Block Mode";

    public static final String RESPONSE_ACTION_NAME_DRIVE_MODE_ON = "Drive Mode On";
    public static final String RESPONSE_ACTION_NAME_DRIVE_MODE_OFF = "Drive Mode Off";
    public static final String RESPONSE_ACTION_NAME_DRIVE_MODE_ALREADY_ON = "Drive Mode Already On";
    public static final String RESPONSE_ACTION_NAME_DRIVE_MODE_ALREADY_OFF = "Drive Mode Already Off";

    /**
     * Block mode has request and reply names for an information exchange, plus a name for when no
     * sub-setting is active, alongside its on, off and already values.
     */
    public static final String RESPONSE_ACTION_NAME_BLOCK_MODE_INFORMATION_REQUEST = "Block Mode Information Request";
    public static final String RESPONSE_ACTION_NAME_BLOCK_MODE_INFORMATION_REPLY = "Block Mode Information Reply";
    public static final String RESPONSE_ACTION_NAME_BLOCK_MODE_NO_SUBSETTING_ACTIVE = "Block Mode No Subsetting Active";
    public static final String RESPONSE_ACTION_NAME_BLOCK_MODE_ON = "Block Mode On";
    public static final String RESPONSE_ACTION_NAME_BLOCK_MODE_OFF = "Block Mode Off";
    public static final String RESPONSE_ACTION_NAME_BLOCK_MODE_ALREADY_ON = "Block Mode Already On";
    public static final String RESPONSE_ACTION_NAME_BLOCK_MODE_ALREADY_OFF = "Block Mode Already Off";

    public static final String RESPONSE_ACTION_NAME_MOBILE_DATA_ON = "Mobile Data On";
    public static final String RESPONSE_ACTION_NAME_MOBILE_DATA_OFF = "Mobile Data Off";
    public static final String RESPONSE_ACTION_NAME_MOBILE_DATA_ALREADY_ON = "Mobile Data Already On";
    public static final String RESPONSE_ACTION_NAME_MOBILE_DATA_ALREADY_OFF = "Mobile Data Already Off";

    public static final String RESPONSE_ACTION_NAME_WIFI_HOTSPOT_ON = "Wi-Fi Hotspot On";
    public static final String RESPONSE_ACTION_NAME_WIFI_HOTSPOT_OFF = "Wi-Fi Hotspot Off";
    public static final String RESPONSE_ACTION_NAME_WIFI_HOTSPOT_ALREADY_ON = "Wi-Fi Hotspot Already On";
    public static final String RESPONSE_ACTION_NAME_WIFI_HOTSPOT_ALREADY_OFF = "Wi-Fi Hotspot Already Off";

    /**
     * A general name for a feature that is not supported; the Wi-Fi hotspot case also has its own
     * pop-up key at the end of the class.
     */
    public static final String RESPONSE_ACTION_NAME_UNSUPPORTED_FEATURE = "Unsupported Feature";

    /**
     * Same text as RESPONSE_DATATYPE_SETTING_STATUS.
     */
    public static final String RESPONSE_ACTION_NAME_SETTING_STATUS = "Setting Status";

    public static final String RESPONSE_ACTION_NAME_SHOW_ABOUT_PHONE = "Show About Phone";

    public static final String RESPONSE_ACTION_NAME_AUTO_BRIGHTNESS_ON = "Auto Brightness On";
    public static final String RESPONSE_ACTION_NAME_AUTO_BRIGHTNESS_OFF = "Auto Brightness Off";

    public static final String RESPONSE_ACTION_NAME_AUTO_ROTATE_ON = "Auto Rotate On";
    public static final String RESPONSE_ACTION_NAME_AUTO_ROTATE_OFF = "Auto Rotate Off";
    public static final String RESPONSE_ACTION_NAME_AUTO_ROTATE_ALREADY_ON = "Auto Rotate Already On";
    public static final String RESPONSE_ACTION_NAME_AUTO_ROTATE_ALREADY_OFF = "Auto Rotate Already Off";

    public static final String RESPONSE_ACTION_NAME_SBEAM_ON = "S Beam On";
    public static final String RESPONSE_ACTION_NAME_SBEAM_OFF = "S Beam Off";
    public static final String RESPONSE_ACTION_NAME_SBEAM_ALREADY_ON = "S Beam Already On";
    public static final String RESPONSE_ACTION_NAME_SBEAM_ALREADY_OFF = "S Beam Already Off";

    public static final String RESPONSE_ACTION_NAME_SYNC_ON = "Sync On";
    public static final String RESPONSE_ACTION_NAME_SYNC_OFF = "Sync Off";
    public static final String RESPONSE_ACTION_NAME_SYNC_ALREADY_ON = "Sync Already On";
    public static final String RESPONSE_ACTION_NAME_SYNC_ALREADY_OFF = "Sync Already Off";

    /**
     * Wi-Fi Display has no matching USER_PREFERENCES key among the preference constants.
     */
    public static final String RESPONSE_ACTION_NAME_WIFI_DISPLAY_ON = "Wi-Fi Display On";
    public static final String RESPONSE_ACTION_NAME_WIFI_DISPLAY_OFF = "Wi-Fi Display Off";
    public static final String RESPONSE_ACTION_NAME_WIFI_DISPLAY_ALREADY_ON = "Wi-Fi Display Already On";
    public static final String RESPONSE_ACTION_NAME_WIFI_DISPLAY_ALREADY_OFF = "Wi-Fi Display Already Off";

    /**
     * "Power Saving Mode On" and "Power Saving On" are two separate strings, and the off name is
     * "Power Saving Off" without "Mode", so code that matches one spelling does not match the
     * other.
     */
    public static final String RESPONSE_ACTION_NAME_POWER_SAVING_MODE_ON = "Power Saving Mode On";
    public static final String RESPONSE_ACTION_NAME_POWER_SAVING_OFF = "Power Saving Off";
    public static final String RESPONSE_ACTION_NAME_POWER_SAVING_ALREADY_ON = "Power Saving Already On";
    public static final String RESPONSE_ACTION_NAME_POWER_SAVING_ALREADY_OFF = "Power Saving Already Off";
    public static final String RESPONSE_ACTION_NAME_POWER_SAVING_ON = "Power Saving On";
    public static final String RESPONSE_ACTION_NAME_POWER_SAVING_MODE_REJECTED = "Power Saving Mode Rejected";
    /**
     * Like block mode, power saving has information request and reply names and a no-sub-setting
     * name.
     */
    public static final String RESPONSE_ACTION_NAME_POWER_SAVING_INFORMATION_REQUEST = "Power Saving Information Request";
    public static final String RESPONSE_ACTION_NAME_POWER_SAVING_INFORMATION_REPLY = "Power Saving Information Reply";
    public static final String RESPONSE_ACTION_NAME_POWER_SAVING_NO_SUBSETTING_ACTIVE = "Power Saving No Subsetting Active";
    public static final String RESPONSE_ACTION_NAME_CONFIRM_POWER_SAVING_MODE = "Confirm Power Saving Mode";
    /**
     * The field name ends in MODE_OFF, but the value is "Confirm Power Saving Off", with no
     * "Mode".
     */
    public static final String RESPONSE_ACTION_NAME_CONFIRM_POWER_SAVING_MODE_OFF = "Confirm Power Saving Off";
    public static final String RESPONSE_ACTION_NAME_POWER_SAVING_OFF_REJECTED = "Power Saving Off Rejected";


    /**
     * Storage and memory display names; the matching response keys are
     * RESPONSE_KEY_EXTERNAL_STORAGE_SPACE and RESPONSE_KEY_MEMORY_SPACE.
     */
    public static final String RESPONSE_ACTION_NAME_DISPLAY_STORAGE_SPACE = "Display Storage Space";
    public static final String RESPONSE_ACTION_NAME_DISPLAY_MEMORY_SPACE = "Display Memory Space";
    public static final String RESPONSE_ACTION_NAME_PLM_SYNC = "PLM Sync";

    /**
     * The field names are spelled BATERY; the values are spelled "Battery".
     */
    public static final String RESPONSE_ACTION_NAME_LOW_BATERY = "Low Battery";
    public static final String RESPONSE_ACTION_NAME_HIGH_BATERY = "High Battery";

    /**
     * Volume names have the form "<direction> - <result>", so "Volume Down - Down" is a normal
     * step and "Volume Down - Min Reached" is the limit case. The two are whole, separate strings.
     */
    public static final String RESPONSE_ACTION_NAME_VOLUME_DOWN = "Volume Down - Down";
    public static final String RESPONSE_ACTION_NAME_VOLUME_UP = "Volume Up - Up";
    public static final String RESPONSE_ACTION_NAME_VOLUME_MIN_REACHED = "Volume Down - Min Reached";
    public static final String RESPONSE_ACTION_NAME_VOLUME_MAX_REACHED = "Volume Up - Max Reached";

    /**
     * There are only request names for mute; there are no on, off or already values.
     */
    public static final String RESPONSE_ACTION_NAME_UNMUTE_REQUEST = "Unmute Request";
    public static final String RESPONSE_ACTION_NAME_MUTE_REQUEST = "Mute Request";

    /**
     * Storage information request and reply, in the same request/reply pattern as block mode and
     * power saving.
     */
    public static final String RESPONSE_ACTION_NAME_STORAGE_INFORMATION_REPLY = "Storage Information Reply";
    public static final String RESPONSE_ACTION_NAME_STORAGE_INFORMATION_REQUEST = "Storage Information Request";

    /**
     * Keys for fields inside a response, as opposed to action names.
     */
    public static final String RESPONSE_KEY_WIFI_NETWORKS = "wifiNetworks";
    /**
     * Same values as VBT_SEND_COMMAND_SSID and VBT_SEND_COMMAND_NAME, so either constant produces
     * the same key.
     */
    public static final String RESPONSE_KEY_SSID = "ssid";
    public static final String RESPONSE_KEY_NAME = "name";

    /**
     * The value is "dataType"; the string stored under this key would be one of the
     * RESPONSE_DATATYPE labels.
     */
    public static final String RESPONSE_KEY_DATATYPE = "dataType";
    public static final String RESPONSE_KEY_MEMORY_SPACE = "memorySpace";
    /**
     * The value is "storageSpace", with no "external" in it, while the memory key is
     * "memorySpace".
     */
    public static final String RESPONSE_KEY_EXTERNAL_STORAGE_SPACE = "storageSpace";

    /**
     * Display text, not an action name or key.
     */
    public static final String DISPLAY_TEXT_HERE_IS_YOUR_PHONE_INFORMATION = "Your phone information";
    /**
     * Used as a value, not as a key.
     */
    public static final String RESPONSE_NOT_AVAILABLE = "Not Available";
    /**
     * The value begins with a space, so an exact match only succeeds against a string that also
     * begins with that space.
     */
    public static final String RESPONSE_ACTION_NAME_ONE_CONNECTED_ACCESS_POINT = " One Connected Access Point";

    /**
     * "wiFiHotSpot" is a different string from the preference key "wifiHotSpotOnOff"; the capitals
     * differ as well.
     */
    public static final String RESPONSE_POP_UP_WIFI_HOT_SPOT_API_UNSUPPORTED_FEATURE = "wiFiHotSpot";

}
