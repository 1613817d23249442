/*
 * Holds the shared constants of the voice platform. These are numeric identifiers for
 * applications, response types and activity states; key and value strings for response data; error
 * codes with their display texts; file paths; and server connection settings. Most members are
 * compile-time constants, but some static fields are mutable and shared process-wide, such as the
 * list indexes, the page size and the active server host and port. When the class initializes, its
 * static block replaces the host and port with values saved under the "select_server" preferences,
 * so the app context must exist before code first touches a non-constant member.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;

/**
 * Various Constants  Handler Class
 */
public class SamsungDataConstants {

    // Application type identifiers
    public static final int APPLICATION_CALENDAR = 211;
    /**
     * Every value in this identifier group is distinct, from 201 to 250, so each can serve as its
     * own switch case label; reusing a number would make two applications indistinguishable.
     */
    public static final int APPLICATION_CLOCK = 212;
    public static final int APPLICATION_ALARM = 206;
    public static final int APPLICATION_MUSIC = 216;
    public static final int APPLICATION_CONTACT = 201;
    public static final int APPLICATION_MEMO = 207;
    public static final int APPLICATION_MUSIC_COMM = 250;
    public static final int APPLICATION_SETTINGS = 209;
    public static final int APPLICATION_TIMER = 205;
    public static final int APPLICATION_LOCAL_SEARCH = 232;
    public static final int APPLICATION_SYSTEM = 240;
    public static final int APPLICATION_WEATHER = 215;
    public static final int APPLICATION_WOLFRAMALPHA = 239;
    public static final int APPLICATION_NEWS = 238;
    public static final int APPLICATION_WEBSEARCH = 235;
    public static final int APPLICATION_HFD = 236;
    public static final int APPLICATION_FUN_QUESTIONS = 237;
    public static final int APPLICATION_LAUNCH = 223;
    public static final int APPLICATION_NAVER = 241;
    public static final int APPLICATION_UNKNOWN = 224;

    /**
     * Response types use 101 to 103, a range that overlaps neither the application identifiers
     * above nor the activity state types below (1 to 3).
     */
    public static final int TYPE_RESPONSE_ERROR = 101;
    public static final int TYPE_RESPONSE_ASR = 102;
    public static final int TYPE_RESPONSE_NLU = 103;
    // Activity state types
    public static final int TYPE_ACTIVITY_ON_STOP = 1;
    public static final int TYPE_ACTIVITY_ON_DESTROY = 2;
    public static final int TYPE_ACTIVITY_ON_LANGUAGE_CHANGE = 3;

    public static final String APP_NAME_CHATBOT = "Chatbot";
    public static final String APP_NAME_CALENDAR_NAME = "Calendar";
    public static final String APP_NAME_HFD_NAME = "HFD";
    public static final String APP_NAME_NAVIGATION = "Navigation";
    public static final String APP_NAME_POI = "POI";
    public static final String APP_NAME_LAUNCH = "Launch Apps";

    public static final String APP_NAME_ALARM_NAME = "Alarm";
    public static final String APP_NAME_WEATHER_NAME = "Weather";
    public static final String APP_NAME_MUSIC_NAME = "music player";
    public static final String APP_NAME_SETTINGS_NAME = "setting";
    public static final String APP_NAME_SYSTEM = "System";
    public static final String APP_NAME_CONTACTS = "Contacts";
    public static final String APP_NAME_SMS_NAME = "SMS";
    public static final String APP_NAME_WOLFRAM_ALPHA = "WolframAlpha";
    public static final String APP_NAME_WEBSEARCH = "WebSearch";
    public static final String APP_NAME_FUN_QUESTION_NAME = "Fun Questions";
    public static final String APP_NAME_NEWS = "News";
    public static final String APP_NAME_NAVER = "Naver";

    /**
     * SEND_COMMAND and SEND_COMMAND_COMMAND hold the same text, and SEND_COMMAND_CONTEXT equals
     * RESPONSE_CONTEXT_SMALL below; they are separate constants, so editing one leaves its twins
     * unchanged.
     */
    public static final String SEND_COMMAND = "command";
    public static final String SEND_COMMAND_COMMAND = "command";
    public static final String SEND_COMMAND_CONTEXT = "context";

    public static final String RESPONSE_SPOKEN_TEXT = "spokenText";
    public static final String RESPONSE_DISPLAY_TEXT = "displayText";
    public static final String RESPONSE_DISPLAY_VALUE = "displayValue";

    /**
     * RESPONSE_NAME and RESPONSE_KEY_NAME further down also share the value "name"; string keys
     * match only when identical, letter case included.
     */
    public static final String RESPONSE = "response";
    public static final String RESPONSE_AGENT = "agent";
    public static final String RESPONSE_CONTEXT_SMALL = "context";
    public static final String RESPONSE_NAME = "name";
    public static final String RESPONSE_COMMAND_NAME = "commandName";
    public static final String RESPONSE_TYPE = "type";
    public static final String RESPONSE_RESULT = "result";
    public static final String RESPONSE_DATA = "data";
    public static final String RESPONSE_ACTION = "action";
    public static final String RESPONSE_DATA_TYPE = "dataType";
    public static final String RESPONSE_DRIVERREQUESTID = "driverRequestId";
    public static final String RESPONSE_RESULTCODE = "resultCode";
    public static final String RESPONSE_UTTERANCE = "utterance";
    /**
     * Each error code is kept as text, mostly followed by a *_STRING constant with its display
     * message. ERR_VBT_SET_RECO_STATE_FAIL, ERR_VBT_NO_MATCH and ERR_VBT_REQUEST_PLEASE_REPEAT
     * have no such partner, and ERR_VBT_ENGINE_INVALID_RESULT_CODE holds a message rather than a
     * code.
     */
    public static final String ERR_VBT_ACCESS_DENIED = "0x825802A9";
    public static final String ERR_VBT_ACCESS_DENIED_STRING = "Access Denied";
    public static final String ERR_VBT_BAD_INPUT = "0x825802AB";
    public static final String ERR_VBT_BAD_INPUT_STRING = "Bad Input";
    public static final String ERR_VBT_DRIVER_RESPONSE = "0x82BC0024";
    public static final String ERR_VBT_DRIVER_RESPONSE_STRING = "Driver response Timeout";
    public static final String ERR_VBT_ENGINE_CACHED_CONTEXT = "0x82580021";
    public static final String ERR_VBT_ENGINE_CACHED_CONTEXT_STRING = "Set Cached Context failed";

    public static final String ERR_VBT_ENGINE_UNEXPECTED = "0x825802A2";
    public static final String ERR_VBT_ENGINE_UNEXPECTED_STRING = "Unexpected error";
    public static final String ERR_VBT_ENGINE_FATAL_ERROR = "0x825802C0";
    public static final String ERR_VBT_ENGINE_FATAL_ERROR_STRING = "Fatal Error";
    /**
     * The six reco-state codes here all map to the same message "Set Reco State failed", so the
     * message alone does not tell which of them occurred.
     */
    public static final String ERR_VBT_ENGINE_SEND_RECO_STATE_RECOSTATE_AGENT_NAME = "0x82580044";
    public static final String ERR_VBT_ENGINE_SEND_RECO_STATE_RECOSTATE_AGENT_NAME_STRING = "Set Reco State failed";
    public static final String ERR_VBT_ENGINE_SEND_RECO_STATE_RECOSTATE_CMD_CTXT_ALIAS = "0x82580047";
    public static final String ERR_VBT_ENGINE_SEND_RECO_STATE_RECOSTATE_CMD_CTXT_ALIAS_STRING = "Set Reco State failed";
    public static final String ERR_VBT_ENGINE_SEND_RECO_STATE_RECOSTATE_COMMAND_NAME = "0x82580046";
    public static final String ERR_VBT_ENGINE_SEND_RECO_STATE_RECOSTATE_COMMAND_NAME_STRING = "Set Reco State failed";
    public static final String ERR_VBT_ENGINE_SEND_RECO_STATE_RECOSTATE_CONTEXT_NAME = "0x82580045";
    public static final String ERR_VBT_ENGINE_SEND_RECO_STATE_RECOSTATE_CONTEXT_NAME_STRING = "Set Reco State failed";
    public static final String ERR_VBT_ENGINE_SEND_RECO_STATE_RECOSTATE_MISSING_PARAM_VAR = "0x82580048";
    public static final String ERR_VBT_ENGINE_SEND_RECO_STATE_RECOSTATE_MISSING_PARAM_VAR_STRING = "Set Reco State failed";
    public static final String ERR_VBT_ENGINE_SEND_RECO_STATE_RECOSTATE_NAME = "0x82580043";
    public static final String ERR_VBT_ENGINE_SEND_RECO_STATE_RECOSTATE_NAME_STRING = "Set Reco State failed";
    public static final String ERR_VBT_ENGINE_INVALID_RESULT_CODE = "Invalid result code in server response";
    public static final String ERR_VBT_SET_RECO_STATE_FAIL = "0x82BC0021";
    public static final String ERR_VBT_NO_MATCH = "0x825802A7";
    /**
     * This code uses lowercase hex letters while the others use uppercase; these are plain
     * strings, so an exact equals comparison against text in the other case does not match.
     */
    public static final String ERR_VBT_REQUEST_PLEASE_REPEAT = "0x82bc0011";
    public static final String ERR_VBT_REQUEST_TIMEOUT = "0x825802A6";
    public static final String ERR_VBT_REQUEST_TIMEOUT_STRING = "Timeout";

    public static final String ACTION_NAME_ESCALATING_ERROR_LIMIT = "Escalating Error Limit Reached";
    public static final String SYSTEM_ACTION_NAME_NO_RECO = "No Reco";

    /**
     * NLU_RESPONSE_ERROR is the prefix of NLU_RESPONSE_ERROR_NO_MATCH: appending "No Match" to it
     * gives exactly that constant.
     */
    public static final String NLU_RESPONSE_S_OK = "0x00000000";
    public static final String NLU_RESPONSE_S_FALSE = "0x00000001";
    public static final String NLU_RESPONSE_S_CANCELLED = "0x00000002";
    public static final String NLU_RESPONSE_ERR_VBT_REQUEST_EMPTY = "0x825802A8";
    public static final String NLU_RESPONSE_ERR_VBT_REQUEST_EMPTY_STRING = "Empty";
    public static final String NLU_RESPONSE_ERROR_NO_MATCH = "Error occured and cause : No Match";
    public static final String NLU_RESPONSE_ERROR = "Error occured and cause : ";


    public static final String RESPONSE_KEY_NAME = "name";
    public static final String RESPONSE_DATA_LIST_COUNT = "listCount";
    public static final String RESPONSE_DATA_TYPE_STATUS = "status";
    public static final String RESPONSE_MESSAGE = "message";
    public static final String RESPONSE_AGENT_RESPONSE = "agentResponses";
    public static final String RESPONSE_DATA_SETTING_OF = "settingOf";
    public static final String RESPONSE_DATA_ACTIVATE_LIST_NAVIGATION_COMMANDS = "activateListNavigationCommands";
    public static final String RESPONSE_TYPE_STATUS_RESPONSE = "Status Response";

    public static final String POI_LATITUDE = "latitude";
    public static final String POI_LONGITUDE = "longitude";

    public static final String RESPONSE_TYPE_DRIVER_REQUEST = "Driver Request";
    public static final String RESPONSE_DRIVERRESPONSE_KEY = "driverResponse";
    public static final String RESPONSE_VALUE = "value";
    public static final String RESPONSE_TYPE_AGENT_RESPONSE = "Agent Response";
    public static final String RESPONSE_DRIVERRESPONSE_UPLOAD_DATA = "driverResponseUploadData";

    public static final String ASSETS_SUCCESSFULLY_COPIED = "asset_copied";

    public static final String RESPONSE_DATA_CURRENT_PAGE_INDEX = "currentPageIndex";
    public static final String RESPONSE_DATA_PAGE_START_INDEX = "pageStartIndex";
    public static final String RESPONSE_DATA_PAGE_END_INDEX = "pageEndIndex";
    public static final String RESPONSE_DATA_BT_DEVICES = "bluetoothDevices";
    public static final String RESPONSE_DATA_EXCLUDE_CURRENT_NETWORK_IF_MULTIPLE = "excludeCurrentNetworkIfMultiple";
    public static final String RESPONSE_DATA_EXCLUDE_CURRENT_DEVICE = "excludeCurrentDevice";


    /**
     * DEFAULT_PORT is 80, while every server port constant below is 443 and PORT starts from the
     * KR value; the two settings are separate.
     */
    public static final int DEFAULT_PORT = 80;

    /**
     * These values are capitalized, so an exact comparison with lowercase "true" or "on" does not
     * match them.
     */
    public static final String TRUE = "True";
    public static final String FALSE = "False";
    public static final String ON = "On";
    public static final String OFF = "Off";
    public static final String INDEX = "index";
    /**
     * In Java date-pattern letters EEE is the short day name, MMM the short month name and HH the
     * hour from 0 to 23; the first pattern has no space between the year and the time.
     */
    public static final String CALENDARDATEFORMATWITHTIME = "EEE, dd MMM, yyyy,HH:mm";
    public static final String CALENDARDATEFORMAT = "EEE, dd MMM, yyyy";
    public static final String BLOCK_MODE = "blockMode";
    public static final String POWER_SAVING_MODE = "powerSavingMode";
    public static final String IS_ANY_SUB_SETTING_ENABLED = "isAnySubsettingEnabled";
    /**
     * These folders are relative paths with no leading slash, so their final location depends on
     * the base directory they are joined to.
     */
    public static final String LOG_PATH = "N66_SVoice/Logs";
    public static final String QA_LOG_PATH = "N66_SVoice/QALogs";
    public static final String PCM_PATH = "N66_SVoice/PCM";
    public static final String PLM_LOGPATH = "N66_SVoice/PLMLogs";
    public static final long TAG_TYPED_BUBBLE_ID = 0;
    public static final long TAG_INITIAL_WIDGET_UTTERANCE_ID = 1;
    public static final long TAG_NETWORK_ERROR_BUBBLE_ID = 2;
    public static final String TAG_EXAMPLE_WIDGET = "tag_example_widget";
    public static final String TAG_DISPLAY_TEXT_PATTERN_VALUE = "tag_display_pattern_value";
    public static final String TAG_SPOKEN_TEXT_PATTERN_VALUE = "tag_spoken_pattern_value";

    public static final String DATA_OBJECT = "data_object";
    public static final String OVERRIDE_RESP = "override_resp";
    public static final String STRING_BLANK_SPACE = " ";
    public static final String DUMMY_PREFIX = "abcd1234";
    public static final boolean ENABLE_BUBBLE_ANIMATION = false;
    /**
     * Regex for one brace-delimited placeholder: [^}]* stops at the first closing brace, so in "Hi
     * {name}, {day}" it matches "{name}" and "{day}" separately rather than one span from the
     * first { to the last }. The backslashes are doubled for the Java string literal.
     */
    public static final String PATTERN_1 = "\\{[^}]*\\}";

    public static final String APPLICATION_SYSTEM_HELP = "help";
    public static final String APPLICATION_RESPONSE_ERROR = "Error";
    /**
     * These list-state fields are non-final statics, so a write from anywhere in the process
     * changes what every other reader sees; the indexes are strings such as "0" and "1", so
     * numeric use needs parsing.
     */
    public static String APPLICATION_LIST_ITEM_INDEX = "0";
    public static String APPLICATION_CURRENT_ITEM_INDEX = "1";
    public static String APPLICATION_CURRENT_END_INDEX = "1";
    public static boolean APPLICATION_HADLIST = false;
    public static final String APPLICATION_ACTION_INFORMATION = "Information";
    public static final String APPLICATION_ACTION_FOLLOW_UP="Follow-Up";
    public static final String APPLICATION_ACTION_DISPLAY = "DISPLAY";
    public static final String APPLICATION_ACTION_DISPLAY_QUERY = "Display_Query";
    public static final String APPLICATION_ACTION_QUERY_LAUNCH = "Query_Launch";
    public static final String APPLICATION_ACTION_LAUNCH = "Launch";
    public static final String APPLICATION_SELECT_LIST_ITEM = "selectListItem";
    public static final String APPLICATION_SEND_COMMAND = "sendCommand";
    public static int PAGE_SIZE = 5;

    /**
     * USE_TLS and CERT_PATH are mutable too, so the TLS choice and certificate file can be changed
     * at run time by writing these fields.
     */
    public static boolean USE_TLS = true;
    public static String  CERT_PATH = "/system/etc/security/cacerts/399e7759.0";
    public static final String APPLICATION_ACTION_TASK_COMPLETED = "Task Complete";
    /**<String Value>*/
    public static final String SandBoxServer_Name = "sbx";
    /**<Int Value>*/
    public static final int KR_SERVER_PORT = 443;

    /**<Int Value>*/
    public static final int US_SERVER_PORT = 443;

    /**<Int Value>*/
    public static final int QA_SERVER_PORT = 443;

    /**<Int Value>*/
    public static final int SANDBOX_SERVER_PORT = 443;

    /**<String Value>*/
    public static final String KR_SERVER_HOST_IP = "host-a.example";
    /**<String Value>*/
    public static final String KR_SERVER_LOGS_URL = " ";

    /**<String Value>*/
    public static final String US_SERVER_HOST_IP = "host-b.example";
    /**<String Value>*/
    public static final String US_SERVER_LOGS_URL = " ";

    /**<String Value>*/
    public static final String QA_SERVER_HOST_IP = "host-c.example";

    /**<String Value>*/
    public static final String QA_SERVER_LOGS_URL = " ";
    /**<String Value>*/
    public static final String SANDBOX_SERVER_HOST_IP = "host-d.example";
    /**<String Value>*/
    public static final String SANDBOX_SERVER_LOGS_URL = " ";

    /**<String Value>*/
    public static  String SERVER_HOST_IP = KR_SERVER_HOST_IP;
    /**<Int Value>*/
    public static  int PORT = KR_SERVER_PORT;
    public static boolean IP_PORT_CHANGED = false;

    /**<Boolean Value>*/
    public static boolean useJSpeexEncoder = false;
    /**<Boolean Value>*/
    public static boolean USE_ASR_STREAMING = false;
    /**<Boolean Value>*/
    public static boolean useClientDP = false;

    // Server host and port may be overridden from the stored server selection
    static{
        // The block runs once, at class initialization. Reading a static final primitive or String
        // constant is inlined and does not trigger it, but touching a mutable field such as
        // SERVER_HOST_IP does. It needs getAppContext() to return a context then, and it must stay
        // below the SERVER_HOST_IP and PORT declarations: static initializers run in text order,
        // so those defaults would otherwise still be null and 0.
        SharedPreferences mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("select_server", Context.MODE_PRIVATE);
        // When nothing is saved, getString returns the second argument, so the host falls back to
        // the KR value already in SERVER_HOST_IP.
        String server_IP = mPreferences.getString("serverIp", SERVER_HOST_IP);
        // The port is saved as text; its default is String.valueOf(PORT), that is "443", so an
        // empty preference file keeps port 443.
        String server_PORT = mPreferences.getString("serverPort", String.valueOf(PORT));
        SERVER_HOST_IP = server_IP;
        try{
            // A stored "8443" becomes PORT 8443. Text such as "abc" throws NumberFormatException,
            // the catch shows a long toast, and PORT keeps 443 while the stored host is still
            // applied.
            PORT = Integer.parseInt(server_PORT);
        }catch (Exception ex){
            Toast.makeText(VoiceServicePlatformApp.getAppContext(),"Invalid server Port!!!",Toast.LENGTH_LONG).show();
        }
        // The flag is cleared at the end of the block whatever was stored, so each class
        // initialization starts with it false.
        IP_PORT_CHANGED = false;
    }

}
