/*
 * Carries out contact and call actions chosen by a ContactData's action string. handleaction
 * matches that string without regard to case, then dials, starts a video call, opens recent calls,
 * shows a pop-up, or passes the data to DataManager.dataActionExecutor with code 201 or 236. Both
 * initialize and onUpdateWidget send their data to handleaction. For voice calls, initiateCall
 * records the wired-headset state, registers a StatePhoneReceiver and sets callFromApp before
 * dialing. The receiver switches the speaker on at off-hook, switches it off at idle, and then
 * unregisters, all through widget fields it shares with initiateCall.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.TypedItemData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.ui.UnsupportedFeaturesPopUp;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;

/**
 * This widget is responsible for call related and other contact device actions
 */
public class HFDGenericWidget extends Widget<ContactData> {
	/**
	 * Keeps the context in mContext, which is later used to start activities and to look up the
	 * audio and telephony services.
	 */
	public HFDGenericWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	Context mContext;

	ContactData mData;
	/**
	 * Set just before dialing and cleared at the first off-hook state, so the receiver only reacts
	 * to a call this widget started.
	 */
	boolean callFromApp = false;
	/**
	 * Set at off-hook so that the next idle state knows to switch the speaker back off and stop
	 * listening.
	 */
	boolean callFromOffHook = false;
	StatePhoneReceiver myPhoneStateListener;
	TelephonyManager manager;
	private int appID;
	/**
	 * Read once per call in initiateCall; when it is true the receiver leaves the speakerphone
	 * alone in both directions.
	 */
	boolean isWiredHeadSetused = false;

	/**
	 * Listens for call state on behalf of the enclosing widget, reading and resetting its flags;
	 * it is only registered through manager.listen in initiateCall.
	 */
	public class StatePhoneReceiver extends PhoneStateListener {
		Context mContext;

		public StatePhoneReceiver(Context context) {
			mContext = context;
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

			switch (state) {
			// Idle after an app-started call turns the speaker off under the same setting and
			// wired-headset check used at off-hook, though the Bluetooth check is not repeated,
			// then unregisters so later calls are unaffected.
			case TelephonyManager.CALL_STATE_IDLE:
				if (callFromOffHook) {
					callFromOffHook = false;
					if (SVFSettings.getInstance().isAutoStartSpeakerEnabled() && isWiredHeadSetused != true) {
						audioManager.setSpeakerphoneOn(false);
					}
					manager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
				}
				break;
			// Only the first off-hook after initiateCall counts: clearing callFromApp stops
			// repeats, and setting callFromOffHook arms the idle branch.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (callFromApp) {
					callFromApp = false;
					callFromOffHook = true;
					try {
						// Waits 500 ms before changing the speaker route; an interruption is only
						// logged and the method carries on.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Do not turn on speaker, if headset (wired or bluetooth) is connected
					if (SVFSettings.getInstance().isAutoStartSpeakerEnabled() && isWiredHeadSetused != true
							&& BluetoothManager.isHeadsetConnected() != true) {
						audioManager.setSpeakerphoneOn(true);
					}
				}
				break;
			// Incoming rings are ignored and leave the flags as they are.
			case TelephonyManager.CALL_STATE_RINGING:
				break;
			}
		}
	}

	/**
	 * Does nothing for a null or empty number. Otherwise the listener is registered and
	 * callFromApp is set before the CALL intent starts, so the off-hook state that follows is tied
	 * to this call. The number is URI-encoded, so "+1 555" becomes tel:%2B1%20555.
	 */
	private void initiateCall(String numberString) {
		if (numberString != null && !numberString.isEmpty()) {
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			isWiredHeadSetused = audioManager.isWiredHeadsetOn();
			myPhoneStateListener = new StatePhoneReceiver(mContext);
			manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			manager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			callFromApp = true;
			Intent dialIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + Uri.encode(numberString)));
			dialIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				mContext.startActivity(dialIntent);
			} catch (ActivityNotFoundException e) {
				callFromApp = false;
				manager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the data in mData and branches on its action string; unknown actions do nothing. Each
	 * branch reads only the first entry and its first phone number, and an empty entry list raises
	 * IndexOutOfBoundsException, which only the Call Back SMS Sender branch catches.
	 */
	private void handleaction(ContactData object) {
		mData = object;
		if (mData.getAction().equalsIgnoreCase("Call Number Confirmed") || mData.getAction().equalsIgnoreCase("Redial Confirmed")) {
			if (mData.getEntries().get(0).getPhoneNumbers() != null && mData.getEntries().get(0).getPhoneNumbers().size() > 0) {
				String numberString = (mData.getEntries().get(0).getPhoneNumbers().get(0)).getValue();
				initiateCall(numberString);
			}
		} else if (mData.getAction().equalsIgnoreCase("Call Contact Confirmed")) {
			// Replaces mData with the result of dataActionExecutor code 201 and dials the first
			// number of that result; a null result dials nothing.
			mData = (ContactData) DataManager.getInstance().dataActionExecutor(201, mData, null);
			if (mData != null && mData.getEntries().get(0).getPhoneNumbers() != null
					&& mData.getEntries().get(0).getPhoneNumbers().size() > 0) {
				String numberString = (mData.getEntries().get(0).getPhoneNumbers().get(0)).getValue();
				initiateCall(numberString);
			}
		} else if (mData.getAction().equalsIgnoreCase("Call SMS Recipient")) {
			// The contact ID and number list are read before mData may be replaced; the lookup
			// runs only for a non-empty contact ID, and otherwise the original entry's number is
			// dialed.
			String contactID = mData.getEntries().get(0).getContactId();
			ArrayList<TypedItemData> phoneNumbers = mData.getEntries().get(0).getPhoneNumbers();
			if (contactID != null && !contactID.isEmpty() && !contactID.equalsIgnoreCase("")) {
				mData = (ContactData) DataManager.getInstance().dataActionExecutor(201, mData, null);
			}
			// This checks the numbers of the original entry and of mData, which may have been
			// replaced above, and the number is read from mData.
			if (phoneNumbers != null && phoneNumbers.size() > 0 && mData != null
					&& mData.getEntries().get(0).getPhoneNumbers() != null
					&& mData.getEntries().get(0).getPhoneNumbers().size() > 0) {
				String numberString = (mData.getEntries().get(0).getPhoneNumbers().get(0)).getValue();
				initiateCall(numberString);
			}
		} else if (mData.getAction().equalsIgnoreCase("Call Back SMS Sender")) {
			try {
				ArrayList<TypedItemData> phoneNumbers = mData.getEntries().get(0).getPhoneNumbers();
				// Unlike the SMS recipient branch, this branch always runs the lookup and then
				// dials from the data it returns.
				mData = (ContactData) DataManager.getInstance().dataActionExecutor(201, mData, null);
				if (phoneNumbers != null && phoneNumbers.size() > 0 && mData != null && mData.getEntries().get(0).getPhoneNumbers() != null
						&& mData.getEntries().get(0).getPhoneNumbers().size() > 0) {
					String numberString = (mData.getEntries().get(0).getPhoneNumbers().get(0)).getValue();
					initiateCall(numberString);
				}
			} catch (IndexOutOfBoundsException aIOBE) {
				aIOBE.printStackTrace();
			}
		} else if (mData.getAction().equalsIgnoreCase("Video Call Number Confirmed")
				|| mData.getAction().equalsIgnoreCase("Video Call Contact Confirmed")) {
			// Only the contact variant runs the lookup; the number variant dials the number
			// already present in the data. The video intent does not go through initiateCall, so
			// no call-state listener or speaker handling applies.
			if (mData.getAction().equalsIgnoreCase("Video Call Contact Confirmed")) { // handling contact name utterance
				mData = (ContactData) DataManager.getInstance().dataActionExecutor(201, mData, null);
			}
			if (mData != null && mData.getEntries().get(0).getPhoneNumbers() != null
					&& mData.getEntries().get(0).getPhoneNumbers().size() > 0) {
				String numberString = (mData.getEntries().get(0).getPhoneNumbers().get(0)).getValue();
				if (numberString != null && !numberString.isEmpty()) {
					Intent localIntent = new Intent("com.android.phone.videocall", Uri.fromParts("tel", numberString, null));
					localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						mContext.startActivity(localIntent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (mData.getAction().equalsIgnoreCase("Show Email Address Book") || mData.getAction().equalsIgnoreCase("Show Address Book")
				|| mData.getAction().equalsIgnoreCase("Show Phone Book")) {
			// The executor is called here for its own effect, and its return value is discarded.
			DataManager.getInstance().dataActionExecutor(201, mData, null);
		} else if (mData.getAction().equalsIgnoreCase("Send Group SMS Confirmed") || mData.getAction().equalsIgnoreCase("Delete SMS - Confirmed")
				|| mData.getAction().equalsIgnoreCase("Delete SMS From List - Confirmed") || mData.getAction().equalsIgnoreCase("Send SMS Confirmed")) {
			// These SMS actions go to dataActionExecutor with code 236 rather than 201, and the
			// result is again ignored.
			DataManager.getInstance().dataActionExecutor(236, mData, null);
		} else if (mData.getAction().equalsIgnoreCase("Call Voicemail - Confirmed")) {
			// Voicemail is not dialed; a pop-up keyed by CheckVoiceMail is shown instead.
			UnsupportedFeaturesPopUp popUp = new UnsupportedFeaturesPopUp();
			popUp.showPopUp("CheckVoiceMail");
		} else if (mData.getAction().equalsIgnoreCase("Display Recent Calls")) {
			Intent intent = new Intent();
			intent.setAction("com.android.phone.action.RECENT_CALLS");
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
		// Forwards click details to DataManager with the same code 201 that the contact lookups
		// use.
		DataManager.getInstance().sendUserClickEvent(201, mClickEventDetails);
	}

	@Override
	public void initialize(ContactData object, WidgetDecorator decor, WidgetActionListener listener, int appID) {
		// Stores appID for getApplicationId and acts on the data at once; decor and listener are
		// not used.
		this.appID = appID;
		handleaction(object);
	}

	@Override
	public View onUpdateWidget(Object data) {
		// Cancels any pending retirement before handling the new data, then returns this widget as
		// its view.
		super.cancelRetire();
		handleaction((ContactData) data);
		return this;
	}

	@Override
	public int getApplicationId() {
		return appID;
	}

	@Override
	public int getWidgetId() {
		// Returns the constant 4 whatever the data.
		return 4;
	}

	@Override
	public void onRetireWidget(Object data) {
		// Retiring does no cleanup, so a registered call listener stays active until its own idle
		// branch removes it.
		return;
	}

}
