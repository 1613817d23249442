package com.samsung.voiceserviceplatform.parser;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.database.SVActionData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base ParserFactory class. All parsers extends this class. This class provides
 * the abstract methods for definition parsing and forming of the phrases specific
 * to each parser. This class also provides the instances of the parsers.
 */
public abstract class ParserFactory {

	/**
	 * Protected so that only subclasses and classes in this package can construct it; other
	 * callers obtain a parser through getInstance.
	 */
	protected ParserFactory() {

	}

	private final static String TAG = "ParserFactory";

	/**
	 * @return ParserFactory which is the abstract class for all the parsers.
	 * On calling this should return an instance of the class which extends ParserFactory.
	 * Ex: SamsungParser extends ParserFactory. The instance forms the phrase,
	 * it also defines the structure of SVActionData, based on which further
	 * rendering happens.
	 */
	public static ParserFactory getInstance() {
		SVoiceLog.info(TAG, "SamsungParserFactory instance created");
		// A new parser is built on every call and nothing is cached, so state held by one parser
		// instance is never shared with the next.
		return new SamsungParser();
	}

	public abstract void handleServerResponse(String sResponse, int iPort,
			String sTranscription, String agent, boolean bAutoCommit);

	public abstract SVAction createSVAction(String action, String transcriptiion, int stable, int port, SVActionData parsedData);

	public abstract JSONObject createJSONResponse(SVUploadAction svUploadAction) throws JSONException;

	public abstract JSONObject createUserClickJsonResponse(SVUploadAction svUploadAction);
	
	public abstract JSONObject createSendCommandResponse(SVUploadAction svUploadAction) throws JSONException;
	
}
