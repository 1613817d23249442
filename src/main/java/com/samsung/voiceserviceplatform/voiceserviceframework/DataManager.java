/*
 * Routes voice-service actions to per-application native data handlers, picking the handler from
 * the action's application id. The single-action loadData stores a listener and calls
 * dataActionExecutor, which runs one handler and then hands a non-null result either to that
 * listener or to DataUploadManager for upload against the driver request id. The list form of
 * loadData asks a handler for replacement texts, then either swaps the whole response for a new
 * display/TTS pair or fills brace placeholders in the existing conversation actions.
 * sendUserClickEvent halts speech and listening before forwarding a click event for upload.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.content.Context;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.DomainInfo;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.ClientSDKManager;
import com.samsung.voiceserviceplatform.database.AlarmNativeDataHandler;
import com.samsung.voiceserviceplatform.database.BrowserNativeDataHandler;
import com.samsung.voiceserviceplatform.database.CalculatorNativeDataHandler;
import com.samsung.voiceserviceplatform.database.CallNativeDataHandler;
import com.samsung.voiceserviceplatform.database.ClockNativeDataHandler;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.ContactsNativeDataHandler;
import com.samsung.voiceserviceplatform.database.ConversationData;
import com.samsung.voiceserviceplatform.database.GalleryNativeDataHandler;
import com.samsung.voiceserviceplatform.database.LocalSearchNativeDataHandler;
import com.samsung.voiceserviceplatform.database.MemoNativeDataHandler;
import com.samsung.voiceserviceplatform.database.MusicNativeDataHandler;
import com.samsung.voiceserviceplatform.database.NewsNativeDataHandler;
import com.samsung.voiceserviceplatform.database.SPlannerNativeDataHandler;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.SamsungHFDNativeHandler;
import com.samsung.voiceserviceplatform.database.SamsungLaunchAppNativeDataHandler;
import com.samsung.voiceserviceplatform.database.SettingsNativeDataHandler;
import com.samsung.voiceserviceplatform.database.SystemNativeDataHandler;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.database.VideoNativeDataHandler;
import com.samsung.voiceserviceplatform.database.WeatherDataHandler;
import com.samsung.voiceserviceplatform.ui.GUIController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataManager {
	/**
	 * Lazily created on the first getInstance call and then shared by every caller.
	 */
	private static DataManager mDataManager;
	/**
	 * Overwritten by each single-action loadData call and read later by dataActionExecutor; a
	 * direct call to dataActionExecutor therefore reports to whichever listener was stored last,
	 * or to none if loadData never ran.
	 */
	DataListener mDataListener;

	public static synchronized void initFB(android.content.Context ctx) {
	}

	/**
	 * Private so that instances come only through getInstance.
	 */
	private DataManager() {
	}

	/**
	 * Creates the instance on the first call; later calls return the same object.
	 */
	public static DataManager getInstance() {
		if (mDataManager == null) {
			mDataManager = new DataManager();
		}
		return mDataManager;
	}

	/**
	 * The listener is stored in the shared field before dispatch, because dataActionExecutor reads
	 * it from there rather than taking it as a parameter.
	 */
	public void loadData(final SVAction svAction, final DataListener dataListener) {
		mDataListener = dataListener;
		int mAppID = svAction.getDomainInfo().getAppId();
		Object mData = svAction.getData();
		String driverRequestId = svAction.getDomainInfo().getDriverRequestId();

		SVoiceLog.info("DataManager", "mAppID : " + mAppID
				+ ", driver:" + driverRequestId);
		// Any exception thrown during dispatch, such as a failed cast of the action data, is
		// caught here and reported through onErrorOccured; it is not rethrown to the caller.
		try {
			dataActionExecutor(mAppID, mData, driverRequestId);
		} catch (Exception e) {
			mDataListener.onErrorOccured();
			e.printStackTrace();
		}
	}

	/**
	 * Returns the handler's result, or null for an application id with no case, so that nothing is
	 * delivered or uploaded for it.
	 */
	public Object dataActionExecutor(int mAppID, Object data, String driverRequestId) {

		Object mDataRetrived = null;
		switch (mAppID) {
			case 201: {
				SVoiceLog.info("DataManager",
						"In application contact");
				ContactsNativeDataHandler contact = new ContactsNativeDataHandler(
						VoiceServicePlatformApp.getAppContext());
				mDataRetrived = contact.dataActionExecutor(data);
				SVoiceLog.info("DataManager", "M data Retrieved" + mDataRetrived);
			}
			break;
			case 211: {
				SVoiceLog.info("DataManager",
						"In Applcation Calendar");
				SPlannerNativeDataHandler spdh = new SPlannerNativeDataHandler(
						VoiceServicePlatformApp.getAppContext());
				if (spdh != null)
					mDataRetrived = spdh.dataActionExecutor(data);
			}
			break;
			case 204: {
				SVoiceLog.info("DataManager",
						"APPLICATION_CALLING");
				// The data must be a ContactData, or the cast throws. A "launch" action, matched
				// without regard to case, goes to the call handler and its return value is
				// discarded, so mDataRetrived stays null. Any other action is answered by the
				// contacts handler.
				if (((ContactData) data).getAction().equalsIgnoreCase("launch")) {
					CallNativeDataHandler callDataHandler = new CallNativeDataHandler(
							VoiceServicePlatformApp.getAppContext());
					callDataHandler.dataActionExecutor(data);
				} else {
					ContactsNativeDataHandler contact = new ContactsNativeDataHandler(
							VoiceServicePlatformApp.getAppContext());
					mDataRetrived = contact.dataActionExecutor(data);
					SVoiceLog.info("DataManager", "M data Retrieved" + mDataRetrived);
				}
			}
			break;
			case 235: {
				SVoiceLog.info("DataManager",
						"APPLICATION_WEBSEARCH");
				BrowserNativeDataHandler browseDataHandler = new BrowserNativeDataHandler(
						VoiceServicePlatformApp.getAppContext());
				mDataRetrived = browseDataHandler.dataActionExecutor(data);
			}
			break;
			case 220: {
				SVoiceLog.info("DataManager",
						"APPLICATION_GALLERY");
				
				GalleryNativeDataHandler galleryHandler = new GalleryNativeDataHandler(
						VoiceServicePlatformApp.getAppContext());
				
				// Called with null and its result ignored, so this case never triggers a callback
				// or upload; cases 218 and 219 behave the same way.
				galleryHandler.dataActionExecutor(null);
			}
			break;
			case 230: {
				System.out
				.println("Testing RK_Video : DataManager  : dataActionExecutor()");
				SVoiceLog.info("DataManager",
				"APPLICATION_VIDEO");
				VideoNativeDataHandler videoHandlerQuery = new VideoNativeDataHandler(
						VoiceServicePlatformApp.getAppContext());
				mDataRetrived = videoHandlerQuery.dataActionExecutor(data);
				
			}
			break;
			case 250: {
				SVoiceLog.info("DataManager",
						"APPLICATION_MUSIC");
				MusicNativeDataHandler musicHandlerQuery = new MusicNativeDataHandler(
						VoiceServicePlatformApp.getAppContext());
				mDataRetrived = musicHandlerQuery.dataActionExecutor(data);
			}
			break;
			case 238: {
				SVoiceLog.info("DataManager",
						"APPLICATION_NEWS");
				NewsNativeDataHandler newsDataHandler = new NewsNativeDataHandler(
						VoiceServicePlatformApp.getAppContext());
				if (newsDataHandler != null){
					SVoiceLog.info("DataManager","Calling News dataActionExecutor");
					mDataRetrived = newsDataHandler.dataActionExecutor(data);
				}
			}
			break;
			case 215: {
				SVoiceLog.info("DataManager",
						"APPLICATION_WEATHER");
				WeatherDataHandler weatherDataHandler = new WeatherDataHandler();
				if (weatherDataHandler != null)
					mDataRetrived = weatherDataHandler.dataActionExecutor(data);
			}
			break;
			case 218: {
				SVoiceLog.info("DataManager",
						"APPLICATION_CALCULATOR");
				CalculatorNativeDataHandler calculatorDataHandler = new CalculatorNativeDataHandler(
						VoiceServicePlatformApp.getAppContext());
				calculatorDataHandler.dataActionExecutor(null);
			}
			break;
			case 219: {
				SVoiceLog.info("DataManager",
						"APPLICATION_BROWSER");
				BrowserNativeDataHandler browserHandler = new BrowserNativeDataHandler(
						VoiceServicePlatformApp.getAppContext());
				browserHandler.dataActionExecutor(null);
			}
			break;
			case 209: {
				SettingsNativeDataHandler settingsDataHandler = new SettingsNativeDataHandler(
						VoiceServicePlatformApp.getAppContext());
				mDataRetrived = settingsDataHandler.dataActionExecutor(data);
			}
			break;
			case 232: {
				LocalSearchNativeDataHandler poiHandler = new LocalSearchNativeDataHandler();
				if (poiHandler != null)
					mDataRetrived = poiHandler.dataActionExecutor(data);
			}
			break;
			case 207: {
				// Unlike the other handlers, this one takes its context from the GUI controller
				// instead of the application context.
				MemoNativeDataHandler memohandler = new MemoNativeDataHandler(
						GUIController.getGuiControllerInstance()
								.getApplicationContext());
				if (memohandler != null)
					mDataRetrived = memohandler.dataActionExecutor(data);
			}
			break;
			case 206: {
				SVoiceLog.info("DataManager",
						"APPLICATION_ALARM");
				AlarmNativeDataHandler alarmDataHandler = new AlarmNativeDataHandler();
				if (alarmDataHandler != null)
					mDataRetrived = alarmDataHandler.dataActionExecutor(data);
			}
			break;
			case 212: {
				ClockNativeDataHandler clockDataHandler = new ClockNativeDataHandler(
						VoiceServicePlatformApp.getAppContext());
				mDataRetrived = clockDataHandler.dataActionExecutor(data);
			}
			break;
			case 240: {
				SVoiceLog.info("DataManager",
						"APPLICATION_SYSTEM");
				SystemNativeDataHandler systemDataHandler = new SystemNativeDataHandler(
						VoiceServicePlatformApp.getAppContext());
				if (systemDataHandler != null){
					SVoiceLog.info("DataManager","Calling System dataActionExecutor");
					mDataRetrived = systemDataHandler.dataActionExecutor(data);
				}
			}
			break;
			// Only logs; no handler runs, so the result stays null.
			case 210: {
				SVoiceLog.info("DataManager",
						"APPLICATION_SOCIAL_MEDIA");
			}
			break;
			case 236: {
				SamsungHFDNativeHandler samsungHFDHandler = new SamsungHFDNativeHandler();
				mDataRetrived = samsungHFDHandler.dataActionExecutor(data);
			}
			break;

		}
		// Delivery needs both a driver request id and a non-null result. The listener takes
		// priority; the result is uploaded only when no listener is set. For example, a non-null
		// result with a null listener and request id "r1" is uploaded under "r1".
		if (driverRequestId != null) {
			if (mDataRetrived != null && mDataListener != null) {
				mDataListener.onDataLoadComplete(mAppID, driverRequestId,
						mDataRetrived);
			} else if (mDataRetrived != null) {
				DataUploadManager.getInstance()
						.onQueryDataReceived(
								new SVUploadAction.SVUploadActionBuilder()
										.setRequestId(driverRequestId)
										.setApplicationId(mAppID)
										.setQueryData(mDataRetrived)
										.createSVUploadAction());
			}
		}

		return mDataRetrived;
	}

	public void sendUserClickEvent(final int appId, final UserClickEventDetails data) {
		
		
		// Speech output and listening are stopped, and system state 2 is set, before the event is
		// sent.
		SessionRuntime.getInstance().stopTTS();
		StateManager.getInstance().updateSystemStates(2, true);
		SessionRuntime.getInstance().stopListening(true);
		
		// Only a click type equal to "selectListItem", ignoring case, is sent as a list-item
		// click. A null or any other type goes out as a haptic command. Either way the upload
		// carries no request id.
		if (data.getTypeOfClick() != null && data.getTypeOfClick().equalsIgnoreCase("selectListItem")) {
			DataUploadManager.getInstance().sendListItemClickEventsToServer(
					new SVUploadAction.SVUploadActionBuilder().setRequestId(null).setApplicationId(appId).setQueryData(data).createSVUploadAction());

		} else {
			DataUploadManager.getInstance().sendHapticCommandsToServer(
					new SVUploadAction.SVUploadActionBuilder().setRequestId(null).setApplicationId(appId).setQueryData(data).createSVUploadAction());
		}
	}

	/**
	 * @param svActionList
	 * @return Framework data loading interface. This interface loads and
	 *         overrides data received from the framework with the matching
	 *         response from the native handler
	 */
	public ArrayList<SVAction> loadData(ArrayList<SVAction> svActionList) {
		// The application id is read from the first action, so an empty list throws here.
		int appID = svActionList.get(0).getDomainInfo().getAppId();
		Context ctx = VoiceServicePlatformApp.getAppContext();
		String dataToReplaceDisplayText = null;
		String dataToReplaceSpokenText = null;
		String overrideResp = null;
		HashMap<String, String> dataToReplace = null;
		ArrayList<SVAction> updatedList = new ArrayList<SVAction>();
		SVoiceLog.debug("DataManager", "PLM :: Go to Native handlers to check for response overriding ");

		switch (appID) {
		case 236: {
			SamsungHFDNativeHandler samsungHFDHandler = new SamsungHFDNativeHandler();
			dataToReplace = samsungHFDHandler.dataActionExecutor(svActionList.get(0));
		}
			break;
		case 235: {
			BrowserNativeDataHandler browseDataHandler = new BrowserNativeDataHandler(ctx);
			dataToReplace = browseDataHandler.dataActionExecutor(svActionList.get(0));
		}
			break;

		case 223: {
			SamsungLaunchAppNativeDataHandler slnHandler = new SamsungLaunchAppNativeDataHandler();
			dataToReplace = slnHandler.dataActionExecutor(svActionList.get(0));
		}
			break;

		case 232: {
			LocalSearchNativeDataHandler lsHandler = new LocalSearchNativeDataHandler();
			dataToReplace = lsHandler.dataActionExecutor(svActionList.get(0));
		}

			break;

		case 201: {

			ContactsNativeDataHandler contact = new ContactsNativeDataHandler(VoiceServicePlatformApp.getAppContext());
			dataToReplace = contact.dataActionExecutor(svActionList.get(0));
		}
			break;
		case 250: {

			MusicNativeDataHandler musicDataHandler = new MusicNativeDataHandler(ctx);
			dataToReplace = musicDataHandler.dataActionExecutor(svActionList.get(0));
		}
			break;

		// For ids with no override handler, the input list is reversed in place and that same
		// object is returned.
		default:
			Collections.reverse(svActionList);
			return svActionList;

		}

		// Matches a brace-delimited run that contains no closing brace. In "{a} and {b}" it finds
		// two matches, and replaceAll below replaces both.
		Pattern pattern = Pattern.compile("\\{[^}]*\\}");

		dataToReplaceDisplayText = dataToReplace.get("tag_display_pattern_value");
		dataToReplaceSpokenText = dataToReplace.get("tag_spoken_pattern_value");
		overrideResp = dataToReplace.get("override_resp");
		Object dataObj = dataToReplace.get("data_object");

		// In override mode the incoming actions are discarded: the input list is cleared, two
		// fresh actions are built, and the client SDK context is reset. These two actions are
		// returned in build order (display, then TTS) and are not reversed.
		if ("true".equalsIgnoreCase(overrideResp)) {
			SVoiceLog.debug("DataManager","PLM :: Came from  Native handlers overriding the response for out of sync case ");
			svActionList.clear();
			// Type 2 is built with the speaker "system" and the handler's display text; type 3
			// below carries the spoken text.
			updatedList.add(createSVAction(null, 2,
					DataController.mHashMapAllApplications
							.get("system"),
					new SVActionData("DISPLAY", 0,
							new ConversationData(
									"system",
									dataToReplaceDisplayText,
									System.currentTimeMillis() + "", true))));

			updatedList.add(createSVAction(null, 3,
					DataController.mHashMapAllApplications
							.get("tts"), new SVActionData(
							"DISPLAY", 0, new ConversationData(
									dataToReplaceSpokenText, 0))));
			ClientSDKManager.getInstance().clearContext();
			return updatedList;
		}

		// The input list is drained from the front, so it is left empty when the loop ends.
		while (svActionList.size() > 0) {
			SVAction svAction = svActionList.remove(0);
			SVAction newSVAction = null;
			// display (2) and TTS (3) actions get their {placeholders} replaced
			if (svAction.getType() == SVAction.ACTION_TYPE_CONVERSATION_SYSTEM
					|| svAction.getType() == SVAction.ACTION_TYPE_CONVERSATION_TTS) {

				ConversationData data = (ConversationData) svAction.getData();
				Matcher matcher = pattern.matcher(data.getText());
				// Only actions whose text contains a placeholder are rebuilt. For example,
				// "Playing {x}" with display text "Song" becomes "Playing Song" for a type 2
				// action. Actions without a placeholder are kept as they are.
				if (matcher.find()) {

					SVoiceLog.debug("DataManager",
							"PLM :: Came from  Native handlers overriding the response with pattern match ");
					String replacedString;
					// quoteReplacement makes any "$" or "\" in the handler text literal, so it is
					// never read as a group reference.
					if (svAction.getType() == 2)
						replacedString = matcher.replaceAll(Matcher.quoteReplacement(dataToReplaceDisplayText));
					else
						replacedString = matcher.replaceAll(Matcher.quoteReplacement(dataToReplaceSpokenText));

					// The rebuilt action keeps the original type, action, application id, widget
					// id, speaker and response time; only the text changes.
					newSVAction = createSVAction(
							null,
							svAction.getType(),
							svAction.getDomainInfo().getAppId(),
							new SVActionData(svAction.getAction(),
									svAction.getDomainInfo().getWidgetId(),
									new ConversationData(data.getSpeaker(),
											replacedString, data.getResponseTime(),
											true)));

				} else {
					newSVAction = svAction;
				}

			} else if (dataObj != null)
			{
				newSVAction = svAction;
			}

			if (newSVAction != null)
				updatedList.add(newSVAction);
		}

		// The surviving actions are returned in reverse of their input order.
		Collections.reverse(updatedList);
		svActionList = updatedList;
		return svActionList;
	}

	/**
	 * Builds the action's DomainInfo from the application id, the widget id in data and the given
	 * request id, and takes the action name and bundle payload from data.
	 */
	public SVAction createSVAction(String driverRequestId, int typeId,
			int applicationId, SVActionData data) {
		SVAction svAction = new SVAction.SVActionBuilder()
				.setType(typeId)
				.setDomainInfo(
						new DomainInfo(applicationId, data.getWidgetId(),
								driverRequestId)).setAction(data.getAction())
				.setBundleData(data.getData()).createSVAction();
		return svAction;
	}
}
