package com.zalbenor.network;

/**
 * Cada engine JNI interface class
 */
public class CadaEndpoint {

    /**
     * Event codes passed to event_handler as eventType, in the range 0 to 4.
     */
    public static final int EVENT_TYPE_NEW_REQUEST = 0;
    public static final int EVENT_TYPE_PROCEEDING = 1;
    public static final int EVENT_TYPE_INTERMEDIATE_RESPONSE = 2;
    public static final int EVENT_TYPE_FINAL_RESPONSE = 3;
    public static final int EVENT_TYPE_ERROR = 4;

    /**
     * Values for the request_type argument of send_request.
     */
    public static final int REQUEST_TYPE_PUSH = 0;
    public static final int REQUEST_TYPE_GENERAL = 1;
    public static final int REQUEST_TYPE_STORE_PERSONALIZED_DATA = 2;

    /**
     * Values for the response_type argument of send_response. RESPONSE_TYPE_ERROR shares the value
     * 500 with ERROR_TYPE_GENERIC_SERVER_ERROR.
     */
    public static final int RESPONSE_TYPE_INTERMEDIATE_RESPONSE = 181;
    public static final int RESPONSE_TYPE_FINAL_RESPONSE = 200;
    public static final int RESPONSE_TYPE_ERROR = 500;

    /**
     * Language and sampling rate are small indexes, not real rates: SAMPLING_RATE_16K is 1, not
     * 16000.
     */
    public static final int LANGUAGE_KOREAN = 0;
    public static final int LANGUAGE_ENGLISH = 1;

    public static final int SAMPLING_RATE_8K = 0;
    public static final int SAMPLING_RATE_16K = 1;

    /**
     * Values passed to set_log_level. VERBOSE is 2 and INFO is 3, so pass the constant rather than
     * relying on an ordering.
     */
    public static final int LOG_LEVEL_NONE = 0;
    public static final int LOG_LEVEL_ERROR = 1;
    public static final int LOG_LEVEL_VERBOSE = 2;
    public static final int LOG_LEVEL_INFO = 3;
    public static final int LOG_LEVEL_DEBUG = 4;

    /**
     * Error codes reuse HTTP status numbers, but success is 0, not 200. The declarations are not
     * in numeric order, so compare by value.
     */
    public static final int ERROR_TYPE_OK = 0;
    public static final int ERROR_TYPE_BAD_REQUEST             = 400;   // HTTP_BAD_REQUEST
    public static final int ERROR_TYPE_PAYMENT_REQUIRED        = 402;   // PAYMENT REQUIRED
    public static final int ERROR_TYPE_FORBIDDEN               = 403;   // HTTP_FORBIDDEN
    public static final int ERROR_TYPE_NOTFOUND                = 404;
    public static final int ERROR_TYPE_UNAUTHORIZED            = 401;   // HTTP_UNAUTHORIZED
    public static final int ERROR_TYPE_REQUEST_TIMEOUT         = 408;   // HTTP_REQUEST_TIMEOUT
    public static final int ERROR_TYPE_UNPROCESSABLE_ENTIRY    = 422;
    public static final int ERROR_TYPE_GENERIC_SERVER_ERROR    = 500;   // HTTP_INTERNAL_ERROR
    public static final int ERROR_TYPE_NOTIMPLEMENTED          = 501;   // HTTP_NOT_IMPLEMENTED
    public static final int ERROR_TYPE_VERSION_NOT_SUPPORTED   = 505;   // HTTP_BAD_VERSION
    public static final int ERROR_TYPE_SERVICE_UNAVAILABLE     = 503;   // HTTP_UNAVAILABLE
    public static final int ERROR_TYPE_NETWORK_CONNECT_TIMEOUT = 508;
    public static final int ERROR_TYPE_INSUFFICIENT_STORAGE    = 507;

    // Interface definition for event handler callback
    public interface OnEventHandlerCb {
        /**
         * event_handler discards this return value.
         */
        public int EventHandler(String tsxKey, int event_type, byte[] result, int size, int error_code);
    }

    // To use callback in native, callback object should be registered to native
    private OnEventHandlerCb callback = null;

    /**
     * Data callback setter
     *
     * @param callback callback object implementing callback method
     */
    public void setOnEventHandlerCb(OnEventHandlerCb callback) {
        // Replacing the callback redirects every later event, because event_handler reads this
        // field on each call.
        this.callback = callback;
    }

    /**
     * Data callback unsetter
     */
    public void UnSetOnEventHandlerCb() {
        this.callback = null;
    }

    /**
     * Callback function to be called from native context.
     *
     * WARNING: do not change the format of this function, or the native code will not work properly
     *
     * @param tsxKey  Unique identifier for each voice request transaction
     * @param eventType   Type for event
     * @param result  Data from native engine
     * @param size    Size of result
     * @param errorType Error code for result
     */
    public int event_handler(String tsxKey, int eventType, byte[] result, int size, int errorType) {
		// With no callback registered, the event is dropped. The method returns 0 either way.
		if (callback != null)
			callback.EventHandler(tsxKey, eventType, result, size, errorType);
		return 0;
    }

    /**
     * Sets device id
     *
     * @param hEndpoint CadaEngine handler
     */
    public native void set_device_id(int hEndpoint, String deviceId);

    /**
     * Sets sampling rate
     *
     * @param hEndpoint CadaEngine handler
     * @param sampling_rate
     */
    public native void set_sampling_rate(int hEndpoint, int sampling_rate);

    /**
     * Sets catmobile log level
     *
     * @param hEndpoint CadaEngine handler
     * @param log_level
     */
    public native void set_log_level(int hEndpoint, int log_level);

    /**
     * Sets language Id
     *
     * @param hEndpoint CadaEngine handler
     * @param language
     */
    public native void set_language_type(int hEndpoint, int language);
    
    /**
     * Initializes CadaEngine
     *
     * @param hEndpoint CadaEngine handler
     * @param config_path path of json config file.
     */
    public native int init_engine(String config_path, int hEndpoint);

    /**
	 * Send Request to Catmobile
	 *
     * @param handle         Pushclient
     * @param request_type   Request type from Client(Ex. Push Register, Local)
	 * @param input_data     input data for Catmobile
     * @param input_data_len length of input data
	 */
    public native String send_request(int handle, int request_type, byte[] input_data, int input_data_len);

    /**
	 * Send response to Catmobile
	 *
     * @param handle    Client handle
     * @param transactionKey  transactionKey for identifying transaction
     * @param EventType     Event type
     * @param response_type Response type
	 * @param data          Data for Response
     * @param data_len      length of Response
	 */
	public native int send_response(int handle, String transactionKey, int EventType, int response_type, byte[] data, int data_len);
    
    /**
     * Frees the resource of cada engine
     *
     * @param handle CadaEngine handler
     */
    public native void terminate_engine(int handle);

    /**
     * Gets cada version
     *
     * @param handle CadaEngine handler
     */
	public native String get_version(int handle);

    public native String start_recognition(int handle);
    
    /**
     * pcm_size is passed alongside pcm_data, so the native side gets the byte count separately
     * from the array length. end_of_stream is an int flag, not a boolean.
     */
    public native int send_recognition_data(int handle, String trans_key, byte[] pcm_data, int pcm_size, int end_of_stream);

    public native int cancel_recognition(int handle, String trans_key);

    public native int stop_recognition(int handle, String trans_key);

    static {
    	// load required lib to use cada lib
    	System.loadLibrary("cada_network_engine");
    }
}
