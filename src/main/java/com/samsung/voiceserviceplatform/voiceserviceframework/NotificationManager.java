/*
 * Turns phone events into notification uploads. A broadcast receiver handles new messages,
 * voicemail, MMS, ringing calls in driving mode, calendar events or tasks, and alarms. A
 * call-state listener detects missed calls. Both add items to a static FIFO queue, and at most one
 * item per call goes to DataUploadManager, only when no dialog session runs, the system state is 1
 * and TTS is silent. When a dialog session finishes, TTS stops or the system goes idle, mHandler
 * retries after 3000 ms. registerReceivers must run before unregisterReceivers, because
 * unregistering uses the context it stores.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.AlarmInfoData;
import com.samsung.voiceserviceplatform.database.AlarmNativeDataHandler;
import com.samsung.voiceserviceplatform.database.CalendarData;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.NotificationDataConstants;
import com.samsung.voiceserviceplatform.database.SPlannerNativeDataHandler;
import com.samsung.voiceserviceplatform.database.SamsungHFDNativeHandler;
import com.samsung.voiceserviceplatform.settings.SVFSettings;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.Queue;
import java.util.TimeZone;

public class NotificationManager implements StateListeners.DialogSessionStateListener, StateListeners.TTSstateListener,
		StateListeners.SystemStateListener {

	private final static String TAG = "NotificationManager";
	/**
	 * Static, so every instance shares one queue; created lazily by addElementToQueue, and a
	 * LinkedList polls in arrival order.
	 */
	private static Queue<NotificationItem> mQueue;
	/**
	 * ring and callReceived track the current call: a ring with no off-hook before idle counts as
	 * a missed call.
	 */
	private static boolean ring = false;
	private static boolean callReceived = false;

	/**
	 * Milliseconds mHandler waits after a listener callback before trying to send a queued item.
	 */
	private static final int EXECUTE_NOTIFICATION_DELAY = 3000;
	/**
	 * Milliseconds between the call going idle and the missed-call lookup in mHandler.
	 */
	private static final int MISSED_CALL_DB_UPDATION_DELAY = 1000;
	/**
	 * Message codes (what) handled by mHandler.
	 */
	private static final int EXECUTE_NOTIFICATION = 100;
	private static final int MISSED_CALL = 101;
	private BroadcastReceiver receiver = null;
	private Context context;
	private IntentFilter iFilter;
	private IntentFilter calendarFilter;
	private IntentFilter mmsFilter;
	private TelephonyManager tm = null;
	private CallStateListener callStateListener = null;
	private ContactData data;

	public static boolean isNotificationActive = false;

	/**
	 * Wall-clock milliseconds at registration; reset to -1 by unregisterReceivers.
	 */
	public static long timeStamp = -1;

	/**
	 * One receiver is registered with three filters, so one unregisterReceiver call later removes
	 * all of them.
	 */
	public void registerReceivers() {
		context = VoiceServicePlatformApp.getAppContext();
		receiver = new BroadCastMessageReceiver();
		iFilter = new IntentFilter();
		iFilter.addAction(NotificationDataConstants.ACTION_INTENT_NEW_INCOMING_MESSAGE);
		iFilter.addAction(NotificationDataConstants.ACTION_INTENT_ALERT_ALARM);
		iFilter.addAction(NotificationDataConstants.ACTION_INTENT_NEW_VOICEMAIL);
		iFilter.addAction(NotificationDataConstants.ACTION_INTENT_PHONE_STATE_CHANGED);

		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		callStateListener = new CallStateListener();
		// Call-state changes go to CallStateListener, which drives missed-call detection.
		tm.listen(callStateListener,PhoneStateListener.LISTEN_CALL_STATE);

		mmsFilter = new IntentFilter();
		mmsFilter.addAction(NotificationDataConstants.ACTION_INTENT_NEW_INCOMING_MULTIMEDIA_MESSAGE);
		try {
			// addDataType can throw on a malformed MIME type; the exception is only printed and
			// registration continues.
			mmsFilter.addDataType(NotificationDataConstants.MIME_TYPE_MMS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		calendarFilter = new IntentFilter();
		// With a data scheme set, the calendar filter matches only intents that carry a content
		// URI.
		calendarFilter.addDataScheme("content");
		calendarFilter.addAction(NotificationDataConstants.ACTION_INTENT_NEW_EVENT);
		calendarFilter.addAction(NotificationDataConstants.ACTION_INTENT_NEW_TASK);

		context.registerReceiver(receiver, iFilter);
		context.registerReceiver(receiver, calendarFilter);
		context.registerReceiver(receiver, mmsFilter);
		StateManager.getInstance().registerDialogSessionStates(this);
		StateManager.getInstance().registerSystemListener(this);
		StateManager.getInstance().registerTTSListener(this);
		timeStamp = Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis();

	}

	/**
	 * Unregistering the receiver once drops all three filter registrations. Nulling mHandler stops
	 * later callbacks and the call listener from posting anything.
	 */
	public void unregisterReceivers() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			StateManager.getInstance().unRegisterDialogSessionStates(this);
			timeStamp = -1;
			receiver = null;
		}
		if (tm != null && callStateListener != null) {
			tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		}
		if (iFilter != null) {
			iFilter = null;
		}
		if (calendarFilter != null) {
			calendarFilter = null;
		}
		if (mmsFilter != null) {
			mmsFilter = null;
		}
		// Clears pending delayed work so no queued item is sent after unregistering.
		if (mHandler != null) {
			mHandler.removeMessages(EXECUTE_NOTIFICATION);
			mHandler.removeMessages(MISSED_CALL);
			mHandler = null;
		}
		if (callStateListener != null) {
			callStateListener = null;
		}
		StateManager.getInstance().unRegisterSystemListener(this);
		StateManager.getInstance().unRegisterTTSListener(this);
	}

	/**
	 * For app ids 236 and 209, an item is skipped while another item with the same action is still
	 * queued. Example: two message broadcasts whose data both report action "A" leave one queued
	 * item. Once it is polled, "A" can be queued again.
	 */
	public void addElementToQueue(NotificationItem notificationItem) {
		if (mQueue == null) {
			mQueue = new LinkedList<NotificationItem>();
		}

		// these app ids are queued only once per action
		if ((notificationItem.getAppId() == 236) || (notificationItem.getAppId() == 209)) {
			if (!isItemAlreadyInQueue(notificationItem)) {
				mQueue.add(notificationItem);
			}
		} else {
			mQueue.add(notificationItem);
		}

	}

	/**
	 * Linear scan comparing actions case-insensitively; null entries or a null argument never
	 * match, so the result is false.
	 */
	public boolean isItemAlreadyInQueue(NotificationItem notificationItem) {
		boolean itemFound = false;
		for (NotificationItem item : mQueue) {
			if (item != null && notificationItem != null) {
				if (item.getAction().equalsIgnoreCase(notificationItem.getAction())) {
					itemFound = true;
					break;
				}
			}
		}
		return itemFound;
	}

	/**
	 * Returns null when the queue was never created or is empty; otherwise removes and returns the
	 * head.
	 */
	public Object getElementFromQueue() {
		if (mQueue != null && !mQueue.isEmpty()) {
			return mQueue.poll();
		} else {
			return null;
		}
	}

	@Override
	public void onDialogSessionStarted() {

	}

	@Override
	public void onDialogSessionFinished() {
		// Posts a delayed attempt; each trigger adds its own message, and each message sends at
		// most one item.
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(EXECUTE_NOTIFICATION, EXECUTE_NOTIFICATION_DELAY);
		}
	}

	/**
	 * If any condition fails, nothing is polled and the item waits for the next trigger.
	 */
	private void executeNotificationItem() {
		if ((mQueue != null && !mQueue.isEmpty())
				&& StateManager.getInstance().getDialogSessionState() == 0
				&& StateManager.getInstance().getSystemState() == 1 &&
				!(SessionRuntime.getInstance().getTTSPlayerInstance().isSpeaking())) {

			NotificationItem notificationObject = mQueue.poll();

			// Set whenever an item is polled, even if its data is null; nothing here sets it back
			// to false.
			isNotificationActive = true;
			if (notificationObject != null) {

				int appId = notificationObject.getAppId();
				Object obj = notificationObject.getNotificationData();

				if (obj != null) {
					// The request id is null; the item's app id and payload form the upload
					// action.
					DataUploadManager.getInstance().sendPhoneNotificationToServer(
							new SVUploadAction.SVUploadActionBuilder().setRequestId(null).setApplicationId(appId).setQueryData(obj)
									.createSVUploadAction());
				}
			}
		}

	}

	@Override
	public void onTtsStart() {

	}

	@Override
	public void onTtsStop() {
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(EXECUTE_NOTIFICATION, EXECUTE_NOTIFICATION_DELAY);
		}
	}

	@Override
	public void onThinking(boolean isNonVoiceCommand) {

	}

	@Override
	public void onIdle() {
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(EXECUTE_NOTIFICATION, EXECUTE_NOTIFICATION_DELAY);
		}
	}

	@Override
	public void onListening() {

	}

	@Override
	public void onListeningGettingReady() {

	}

	/**
	 * Queue entry: the payload to upload, its app id, and the action string used as the duplicate
	 * key.
	 */
	class NotificationItem {
		private Object notificationData;
		private int appId;

		private String action;

		public Object getNotificationData() {
			return notificationData;
		}

		public void setNotificationData(Object notificationData) {
			this.notificationData = notificationData;
		}

		public int getAppId() {
			return appId;
		}

		public void setAppId(int appId) {
			this.appId = appId;
		}

		public String getAction() {
			return action;
		}

		public void setAction(String action) {
			this.action = action;
		}
	}

	public class BroadCastMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Object object = null;
			int appId = -1;

			NotificationItem notificationItem = new NotificationItem();

			boolean isForground = VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().isSVoiceGUIInForgound();

			if(isForground){
				if ((action.equals(NotificationDataConstants.ACTION_INTENT_NEW_INCOMING_MESSAGE))
						|| (action.equalsIgnoreCase(NotificationDataConstants.ACTION_INTENT_NEW_VOICEMAIL))
						|| (action.equalsIgnoreCase(NotificationDataConstants.ACTION_INTENT_NEW_INCOMING_MULTIMEDIA_MESSAGE))) {
					SVoiceLog.debug(TAG, "Broadcast received for " + action);
					object = new SamsungHFDNativeHandler().retrieveDataForNotification(intent);
					// Stored in the field, so data holds the latest message-type ContactData
					// received.
					data = (ContactData) object;
					if (data != null) {
						notificationItem.setAction(data.getAction());
					}
					appId = 236;
				}else if (action.equals(NotificationDataConstants.ACTION_INTENT_PHONE_STATE_CHANGED)) {
					SVoiceLog.debug(TAG,"Broadcast received for phone state change");
					if (SVFSettings.getInstance().isDrivingModeOn()) {
						TelephonyManager telManager = (TelephonyManager) VoiceServicePlatformApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
						// Reads the current call state from TelephonyManager rather than the
						// intent, and queues only while ringing.
						if (telManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
							object = new SamsungHFDNativeHandler().retrieveDataForNotification(intent);
							ContactData contactData = (ContactData) object;
							if (contactData != null) {
								notificationItem.setAction(contactData.getAction());
							}
							appId = 236;
						}
					}
				} else if (action.equalsIgnoreCase(NotificationDataConstants.ACTION_INTENT_NEW_EVENT) || action.equalsIgnoreCase(NotificationDataConstants.ACTION_INTENT_NEW_TASK)) {
					SVoiceLog.debug(TAG, "Broadcast received for calendar");
					object = new SPlannerNativeDataHandler(VoiceServicePlatformApp.getAppContext()).retrieveDataForNotification(intent);
					CalendarData calendarData = (CalendarData) object;
					if (calendarData != null) {
						notificationItem.setAction(calendarData.getAction());
					}
					appId = 211;
				}else if(action.equalsIgnoreCase(NotificationDataConstants.ACTION_INTENT_ALERT_ALARM)){
					SVoiceLog.debug(TAG, "Broadcast received for Alarm");
					object = new AlarmNativeDataHandler().retrieveDataForNotification(intent);
					AlarmInfoData alarmData = (AlarmInfoData) object;
					if (alarmData != null) {
						notificationItem.setAction(alarmData.getActionName());
					}
					appId = 206;
				}
				if (object != null) {
					notificationItem.setAppId(appId);
					notificationItem.setNotificationData(object);
					addElementToQueue(notificationItem);
				}
				// Tries to send right away, so a new item can go out at once when everything is
				// idle.
				executeNotificationItem();
			}
		}
	}

	public class CallStateListener extends PhoneStateListener {

		/**
		 * RINGING sets ring and stops TTS; OFFHOOK marks the call as answered; IDLE resets both
		 * flags. Example: RINGING then IDLE posts MISSED_CALL; RINGING, OFFHOOK, IDLE does not.
		 */
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			System.out.println("Call state changed : "+state+" ring : "+ring+" callReceived : "+callReceived);
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					if (ring && !callReceived && mHandler!=null) {
						mHandler.sendEmptyMessageDelayed(MISSED_CALL, MISSED_CALL_DB_UPDATION_DELAY);
					}
					ring = false;
					callReceived = false;
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					callReceived = true;
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					ring = true;
					SessionRuntime.getInstance().stopTTS();
					break;
			}
		}
	};

	/**
	 * Handler() binds to the Looper of the thread that builds this object, so both message types
	 * run on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EXECUTE_NOTIFICATION:
				executeNotificationItem();
				break;
			case MISSED_CALL:
				// A synthetic intent with the missed-calls action reuses the same lookup the
				// receiver uses.
				Intent intent = new Intent();
				intent.setAction(NotificationDataConstants.ACTION_INTENT_MISSED_CALLS);
				Object obj = 	new SamsungHFDNativeHandler().retrieveDataForNotification(intent);
				NotificationItem notificationItem = new NotificationItem();
				int appId = 236;
				ContactData contactData = (ContactData) obj;
				if (contactData != null) {
					notificationItem.setAction(contactData.getAction());
				}
				if (obj != null) {
					notificationItem.setAppId(appId);
					notificationItem.setNotificationData(obj);
					addElementToQueue(notificationItem);
				}
				executeNotificationItem();
				break;
			}
		}
	};
}
