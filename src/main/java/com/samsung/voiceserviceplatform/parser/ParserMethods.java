package com.samsung.voiceserviceplatform.parser;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.database.SVActionData;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is extended by the specific Parsers. The child class has to implement the below listed methods.
 * These methods are invoked during the processing of the server response.
 */
abstract class ParserMethods {
	/**
	 * Create method for creating the SVActionData - data model which is
	 * will rendered by SVoice to UI.
	 * @param jsonObject - JSON object that is obtained from the server response.
	 * @param responseType - If the jsonObject is response from server or is an uploadable query.
	 * This is important to differentiate as the structure of data would be different.
	 * @return SVActionData
	 * @throws JSONException
	 * @throws ParseException
	 * @throws Exception
	 */
	protected abstract SVActionData createInstance(final JSONObject jsonObject, final String responseType) throws JSONException, ParseException, Exception;
	
	/**
	 * Method for forming the phrase from the SVUploadAction.
	 * @param svUploadAction - SVUploadAction which has all the information required to
	 * form the driver request.
	 * @return JSONObject - that is to be sent to the server.
	 * @throws JSONException
	 */
	protected abstract JSONObject createJson(SVUploadAction svUploadAction) throws JSONException;
	
	/**
	 * Counterpart of createJson used when sending a command. An implementation may return null
	 * when it has no command payload, as the clock parser does, so callers must handle a null
	 * result.
	 */
	protected abstract JSONObject createJsonForSendCommand(SVUploadAction svUploadAction) throws JSONException;
}
