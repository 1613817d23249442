/*
 * Pulls SVActions off ActionQueue one at a time and turns each into a speech bubble, an
 * application widget or TTS playback, handing the views to a GUIListener. One shared instance
 * comes from getGuiControllerInstance; init must then supply the Context and listener and register
 * it for GUI and TTS state callbacks, and onDestroy undoes that. Work is chained: each handled
 * action, animation stop or TTS stop calls fetchNextAction, which clears isRunning once the queue
 * is empty. Views are tagged with utterance ids kept in a FIFO, so the oldest utterance's views
 * are removed once more than ten are tracked.
 */
package com.samsung.voiceserviceplatform.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.ConversationData;
import com.samsung.voiceserviceplatform.database.MusicData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.guiwidgets.ExampleCommandWidget;
import com.samsung.voiceserviceplatform.guiwidgets.ScheduleEventData;
import com.samsung.voiceserviceplatform.guiwidgets.Widget;
import com.samsung.voiceserviceplatform.guiwidgets.WidgetFactory;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class GUIController implements StateListeners.GUIStateListener, StateListeners.TTSstateListener {

	private static final String TAG = "GUIController";

	/**
	 * Message code sent from onTtsStop so the listener's follow-up callback runs on the handler's
	 * thread.
	 */
	private static final int CREATE_NEW_COMMAND_ON_FOLLOWUP = 1;
	private static GUIController mGUIController = null;
	/**
	 * Set while an action is being handled and cleared only by fetchNextAction on an empty queue;
	 * executeSVAction starts a new action when it is false, or during TTS.
	 */
	private boolean isRunning = false;
	/**
	 * Tracked utterance ids in display order; the head is the oldest and is polled when the count
	 * passes MAX_SESSION_COUNT.
	 */
	private Queue<String> viewTagList = new LinkedList<String>();
	private GUIListener mGUIListener;
	private SVAction mCurrentSVAction;
	/**
	 * Last tracked id, so several views of the same utterance are counted once.
	 */
	private String currentUtteranceId = "";
	private static Object object = new Object();
	private final int MAX_SESSION_COUNT = 10;
	/**
	 * Number of ids in viewTagList; raised when a new id is tracked and lowered when a tag is
	 * removed.
	 */
	private int currentSessionCount = 0;
	/**
	 * Widget last shown; reused by locateAndAddWidget when the next widget has the same
	 * application id.
	 */
	private Widget<Object> currentActiveWidget;
	private Context mCtx;
	/**
	 * Widget cache keyed by application id; only id 205 is stored, so that widget is updated in
	 * place instead of recreated.
	 */
	public HashMap<Integer, Widget<Object>> mHashMapAppId = new HashMap<Integer, Widget<Object>>();
	private PBQueryTask task;
	private ExampleCommandWidget examplewidget;
	private SharedPreferences mPreferences;

	/**
	 * TTS action whose speech is in progress; onTtsStop reads it for the follow-up decision and
	 * then clears it.
	 */
	private SVAction ttsSVAction;

	/**
	 * Built without an explicit Looper, so it runs on the looper of the thread that first creates
	 * the controller; all deferred widget work and queue advancing happen there.
	 */
	private Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CREATE_NEW_COMMAND_ON_FOLLOWUP:
				mGUIListener.onFollowUp();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Private so instances come only from getGuiControllerInstance.
	 */
	private GUIController() {
	}

	/**
	 * Must run before any action is shown, since the rendering paths check or use mGUIListener and
	 * mCtx set here.
	 */
	public void init(Context ctx, GUIListener listner) {
		SVoiceLog.info("GuiController", "initGuiController");

		mCtx = ctx;

		SVoiceLog.info("GuiController", "initGuiController mCtx:" + mCtx);
		mGUIListener = listner;
		StateManager.getInstance().registerGUIListener(this);
		StateManager.getInstance().registerTTSListener(this);
	}

	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * Starts a fresh screen: utterance tracking is cleared, the cached example widget dropped, and
	 * outside mini mode either the personal briefing query runs or the what-can-I-say widget is
	 * added.
	 */
	public void showDefaultDialog() {

		resetUtteranceId();
		examplewidget = null;
		if (!MiniModeUtils.isSVoiceMiniMode()) {
			if (SVFSettings.getInstance().isPersonalBriefingEnabled()) { // Personal
																			// Briefing
																			// is
																			// Enabled
				task = new PBQueryTask();
				task.execute();
			} else {
				addWhatCanISayWidget();
			}

		}
	}

	private void resetUtteranceId() {

		currentSessionCount = 0;
		currentUtteranceId = "";
	}

	/**
	 * Lazily creates the instance under a static lock; after onDestroy clears it, the next call
	 * builds a new one that needs init again.
	 */
	public static GUIController getGuiControllerInstance() {
		synchronized (object) {
			if (mGUIController == null) {
				mGUIController = new GUIController();
			}
			return mGUIController;
		}
	}

	/**
	 * Does nothing unless the queue has items and the GUI is in the foreground. It peeks at the
	 * next action and starts it if nothing is running, or if the current action is TTS and the
	 * next one has an action other than Launch or Query_Launch, so speech and following bubbles
	 * can overlap.
	 */
	public void executeSVAction() {

		boolean isSVoiceInForeground = VoiceServiceClientMgr
				.getVoiceServiceClientMgrInstance().isSVoiceGUIInForgound();

		SVoiceLog.info("GuiController", "executeSVAction isRunning:" + isRunning
				+ " and SVoice state in:" + isSVoiceInForeground);
		SVoiceLog.saveLogIntoDB("GuiController", "executeSVAction isRunning:" + isRunning
				+ " and SVoice state in:" + isSVoiceInForeground);

		if (!ActionQueue.isEmpty() && isSVoiceInForeground) {

			SVAction nextAction = ActionQueue.getInstance().getNextSVAction();

			// Action which doesn't require views to be added. will run in
			// parallel
			if (!isRunning
					|| (mCurrentSVAction.getType() == 3
							&& nextAction != null) && nextAction.getAction() != null && !nextAction.getAction().equalsIgnoreCase("Launch") && !nextAction.getAction().equalsIgnoreCase("Query_Launch") ) {
				// Launch 동작시에는 ActionQueue 에서 fetchNextAction
				// 하지 않음.
				fetchNextAction();
			}

			// GUIController should not remove the current executing SVActions

		}
	}

	/**
	 * Marks the controller busy and dispatches on type (1 user text, 2 system text, 3 TTS, 5
	 * application widget); any other type leaves isRunning set without advancing. An action with
	 * no utterance id gets the current time in milliseconds as its id.
	 */
	private void executeAction(SVAction mCurrentSVAction) {
		if (mCurrentSVAction != null) {
			isRunning = true;
			this.mCurrentSVAction = mCurrentSVAction;
			int type = this.mCurrentSVAction.getType();

			String utteranceId = this.mCurrentSVAction.getUtteranceId();

			if (utteranceId == null
					|| (utteranceId != null && utteranceId.isEmpty())) {

				utteranceId = String.valueOf(String.valueOf(System
						.currentTimeMillis()));
			}

			String strTypeString = "";

			if(type == 1){
				strTypeString = "CONVERSATION_USER";
			}else if(type == 2){
				strTypeString = "CONVERSATION_SYSTEM";
			}else if(type == 3){
				strTypeString = "CONVERSATION_TTS";
			}else if(type == 5){
				strTypeString = "APPLICATION";
			}else{
				strTypeString = "Type = " + type;
			}

			SVoiceLog.debug(TAG, "executeAction(SVAction)::Type of SVAction:" + strTypeString);
			SVoiceLog.saveLogIntoDB(TAG, "executeAction(SVAction)::Type of SVAction:" + strTypeString);

			switch (type) {

			case 1:
			case 2:

				// Only the exact single-space text is skipped; an empty string still produces a
				// bubble.
				if ( ((ConversationData) this.mCurrentSVAction.getData()).getText().equalsIgnoreCase(" ")) {

					// Removing empty bubble from display list.

					fetchNextAction();

				} else {

					// With the enable_debug preference on, the moment a system bubble is shown is
					// stored as display_time in qa_tc_id_pref.
					if (PreferenceManager.getDefaultSharedPreferences(VoiceServicePlatformApp.getAppContext()).getBoolean(
							"enable_debug", false)
							&& type == 2) {

						mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences(
								"qa_tc_id_pref", Context.MODE_PRIVATE);

						mPreferences.edit().putLong("display_time", System.currentTimeMillis()).commit();
					}
					// locateAndAddBubble posts fetchNextAction itself, so this branch does not
					// advance the queue here.
					locateAndAddBubble(type, this.mCurrentSVAction.getData(),
							utteranceId);
				}

				break;

			case 5:
				locateAndAddWidget(
						this.mCurrentSVAction.getDomainInfo().getAppId(),
						this.mCurrentSVAction.getDomainInfo().getWidgetId(),
						this.mCurrentSVAction.getData(), 0, utteranceId);
				// The queue advances before the widget appears, because locateAndAddWidget only
				// posts its work to the handler.
				fetchNextAction();
				break;
			case 3:
				// Remembered so onTtsStop can apply this action's follow-up decision.
				ttsSVAction = this.mCurrentSVAction;

				// Blank TTS text has nothing to speak, so the decision normally made in onTtsStop
				// is made now: autoRecord 1 sets dialog state 1 and asks the listener for a
				// follow-up, any other value sets state 0.
				if (((ConversationData) this.mCurrentSVAction.getData()).getText().equalsIgnoreCase(" ")) {

					if (((ConversationData) this.mCurrentSVAction.getData()).getAutoRecord() == 1) {
						StateManager.getInstance().updateDialogSessionState(1);
						mGUIListener.onFollowUp();
					} else {
						StateManager.getInstance().updateDialogSessionState(0);
					}
					fetchNextAction();
				} else {

					/***********
					 * check whether voice output feature is On or TTS speaker
					 * Init() got failed, if TTS Player instance is NULL, It is
					 * needed to check for NULL pointer exception
					 ***************/
					if (SessionRuntime.getInstance().getTTSPlayerInstance() != null) {
						if (SessionRuntime.getInstance().getTTSPlayerInstance()
								.getState()) {

							SVoiceLog.debug("SVoiceProfiling", "TTS CREATE :: "+ System.currentTimeMillis());

							SessionRuntime
									.getInstance()
									.getTTSPlayerInstance()
									.speakOut(this.mCurrentSVAction.getData());

							// While speech plays, the queue advances only when the next action is
							// present and is not Launch or Query_Launch; otherwise it waits for
							// onTtsStop to call fetchNextAction.
							if (!ActionQueue.isEmpty()) {
								SVAction nextAction = ActionQueue
										.getInstance().getNextSVAction();
								if (nextAction != null
										&& nextAction.getAction() != null
										&& !nextAction.getAction().equalsIgnoreCase("Launch")
										&& !nextAction.getAction().equalsIgnoreCase("Query_Launch")) {
									SVoiceLog.debug(
													TAG,
													"executeSVAction(svAction) in type TTS, nextSVAction type: "
													+ nextAction.getAction());
									SVoiceLog.saveLogIntoDB(
													TAG,
													"executeSVAction(svAction) in type TTS, nextSVAction type: "
															+ nextAction.getAction());
									// Launch 동작시에는 ActionQueue 에서
									// fetchNextAction 하지 않음.
									fetchNextAction();
								}

							}
						} else {

							// When the player's getState is false nothing is spoken, so the same
							// autoRecord decision as for blank text is applied here.
							if (((ConversationData) this.mCurrentSVAction.getData()).getAutoRecord() == 1) {
								StateManager.getInstance().updateDialogSessionState(1);
								mGUIListener.onFollowUp();
							} else {
								StateManager.getInstance().updateDialogSessionState(0);
							}
							fetchNextAction();
						}

					} else {
						// No player to wait for, so the queue advances and dialog state is left
						// unchanged.
						fetchNextAction();
					}

				}

				break;
			}
		}

	}

	/**
	 * Removes the views tagged with the oldest tracked id and lowers the count by one, keeping the
	 * count equal to the FIFO size.
	 */
	private void checkUtteranceId(String currentUtteranceId) {

		if (!viewTagList.isEmpty()) {

			mGUIListener.removeViews(viewTagList.poll());
			increaseCurrentSessionCount(false);
		}
	}

	/**
	 * One step of the action chain. An empty queue ends the run by clearing isRunning; otherwise
	 * the next action is dequeued and executed only while the GUI is in the foreground, and in the
	 * background isRunning keeps its value and the action stays queued.
	 */
	private void fetchNextAction() {

		boolean isSvoiceInForeground = VoiceServiceClientMgr
				.getVoiceServiceClientMgrInstance().isSVoiceGUIInForgound();

		SVoiceLog.debug(TAG, "fetchNextAction: isRunning:" + isRunning
				+ " and SVoice state in:" + isSvoiceInForeground
				+ ", is ActionQueue Empty: " + ActionQueue.isEmpty());

		SVoiceLog.saveLogIntoDB(TAG, "fetchNextAction()::isRunning"+ isRunning
						+ " and SVoice state in:" + isSvoiceInForeground
						+ ", is ActionQueue Empty: " + ActionQueue.isEmpty());

		// 곧 이어(Follow up) 실행될 동작이 없다면(대기열이 빈경우) isRunning flag 변경
		if (ActionQueue.isEmpty()) {
			isRunning = false;
			SVoiceLog.debug(TAG, "fetchNextAction:isEmpty");

		} else if (isSvoiceInForeground) {
			// 대기열에 남은 원소가 있다면
			executeAction(ActionQueue.getActionFromQueue());
		}

	}

	// 어플리케이션 실행시 호출되는 부분
	public void locateAndAddWidget(final int appID, final int widgetID,
			final Object dataVal, int delay, final String utteranceId) {

		// The work is delayed by delay milliseconds on the handler and skipped if init has not
		// supplied a listener and context; mCtx is checked again inside because onDestroy can
		// clear it before the runnable runs.
		if ((handle != null && mGUIListener != null && mCtx != null)) {

			handle.postDelayed(new Runnable() {

				@Override
				public void run() {

					if (mCtx != null) {

						// The id is tracked before deciding which widget, if any, is shown.
						updateCurrentUtteranceId(utteranceId);
						SVoiceLog.debug("SVoiceProfiling", "Widget Added (Start Time) :: "+ System.currentTimeMillis());

						// Reuse path: a widget is already active, it belongs to the same
						// application id, and that id is not 250.
						if (currentActiveWidget != null
								&& 
								(currentActiveWidget == null || (currentActiveWidget != null && currentActiveWidget.getApplicationId() == appID))
								&& appID != 250) {

							SVoiceLog.debug("vinay",
									"current widgetId "
											+ currentActiveWidget
													.getWidgetId()
											+ " recieved widgte ID : "
											+ widgetID);
							// A different widget of the same application: the pair 7 then 8
							// updates the existing widget in place, any other pair retires it and
							// builds a new one through WidgetFactory.
							if (currentActiveWidget.getWidgetId() != widgetID) {
								SamsungDataConstants.APPLICATION_HADLIST = false;

								if ((currentActiveWidget.getWidgetId() == 7)
										&& (widgetID == 8)) {
									currentActiveWidget
											.onUpdateWidget(dataVal);
									currentActiveWidget
											.setTag(utteranceId);
									mGUIListener
											.onAddViewWidget(currentActiveWidget);
								} else {
									if (currentActiveWidget != null) {
										currentActiveWidget.retire();
									}

									currentActiveWidget = new WidgetFactory()
											.createWidget(appID, widgetID,
													dataVal, mCtx);
									SVoiceLog.debug("vinay",
											"3 : widget created for "
													+ appID
													+ " with widgetID : "
													+ widgetID);
									if (currentActiveWidget != null) {
										currentActiveWidget
												.setTag(utteranceId);
										mGUIListener
												.onAddViewWidget(currentActiveWidget);
									}
								}

							} else {
								// Same widget id: the existing widget takes the new data and is
								// re-added under the new tag.
								currentActiveWidget
										.onUpdateWidget(dataVal);

								if (appID != 250) {
									currentActiveWidget
											.setTag(utteranceId);
								}
								mGUIListener
										.onAddViewWidget(currentActiveWidget);
							}

						} else {

							// New application, or app 250: the old widget is retired before a
							// replacement is chosen.
							SamsungDataConstants.APPLICATION_HADLIST = false;

							if (currentActiveWidget != null) {
								currentActiveWidget.retire();
							}
							// For app 250 with MusicData the action text decides: Exit Music stops
							// playback and asks the listener to remove the widget view, Stop stops
							// playback and retires the widget, and anything else builds a new
							// widget.
							if (appID == 250 && dataVal instanceof MusicData) {

								MusicData data = (MusicData) dataVal;

								String action = data.getAction();

								if ("Exit Music".equalsIgnoreCase(action)) {
									stopMusicAction();

									mGUIListener
											.removeMusicWidgetView(currentActiveWidget);

								} else if ("Stop".equalsIgnoreCase(action)) {
									stopMusicAction();

									if (currentActiveWidget != null) {

										currentActiveWidget
												.retire();
									}

								} else {

									currentActiveWidget = new WidgetFactory()
											.createWidget(appID, widgetID,
													dataVal, mCtx);
									SVoiceLog.debug("vinay",
											"1 : widget created for " + appID
													+ " with widgetID : "
													+ widgetID);
									if (currentActiveWidget != null) {
										currentActiveWidget
												.setTag(utteranceId);
										mGUIListener
												.onAddViewWidget(currentActiveWidget);
									}

								}

							} else {
								if (mCtx == null) {
									// Activity has destroyed and thread has not
									// returned.

									return;
								}

								// the widget of application 205 is reused and updated
								if (appID == 205
										&& mHashMapAppId.containsKey(205)) {

									// Reuses the instance stored by the put further down, so only
									// the first 205 widget is built by the factory.
									currentActiveWidget = mHashMapAppId.get(205);
									currentActiveWidget.onUpdateWidget(dataVal);

								} else {
									currentActiveWidget = new WidgetFactory()
											.createWidget(appID, widgetID,
												dataVal, mCtx);
									SVoiceLog.debug("vinay",
										"2 : widget created for " + appID+ " with widgetID : "+ widgetID);
								}

								if (currentActiveWidget != null) {

									currentActiveWidget.setTag(utteranceId);
									mGUIListener
										.onAddViewWidget(currentActiveWidget);
								}

								if (appID == 205) {
									mHashMapAppId.put(appID,
											currentActiveWidget);
								}

							}
						}

						SVoiceLog.info("GuiController", "GuiController Handler LocateAndAddWidget1");
					}// end of if(mCtx != null)

				}

			}, delay);
		} // if not null - check
	}

	/**
	 * Id "1" is never tracked; id "0" only triggers the limit check; any other id that differs
	 * from the current one is appended and counted. Example: eleven distinct ids arrive, the
	 * eleventh raises the count to 11, which exceeds 10, so the first id's views are removed and
	 * the count returns to 10.
	 */
	private void updateCurrentUtteranceId(String newUtteranceId) {

		SVoiceLog.info(TAG, "updateCurrentUtteranceId:: current utteranceId:"
				+ currentUtteranceId + ", new utterance id:" + newUtteranceId);

		if (!newUtteranceId.equalsIgnoreCase(String
				.valueOf(1L))) { // views with utterance id 1 are not tracked

			if (!newUtteranceId.equalsIgnoreCase(String.valueOf(0L))
					&& !currentUtteranceId.equalsIgnoreCase(newUtteranceId)) {
				currentUtteranceId = newUtteranceId;
				viewTagList.add(newUtteranceId);
				increaseCurrentSessionCount(true);
			}

			if (currentSessionCount > MAX_SESSION_COUNT) {

				SVoiceLog.info(TAG, "updateCurrentUtteranceId:: current sessionCount exceeded the limit!!, currentSessionCount:"+ currentSessionCount);
				checkUtteranceId(currentUtteranceId);

			} else {
				SVoiceLog.info(TAG, "updateCurrentUtteranceId:: current sessionCount not exceeded limit"+ currentSessionCount);
			}
		}
	}

	/**
	 * Adds or subtracts one from the tracked utterance count.
	 */
	public void increaseCurrentSessionCount(boolean isIncrease) {

		SVoiceLog.info(TAG, "increaseCurrentSessionCount:: current session count:"
						+ currentSessionCount + ", isIncrease:" + isIncrease);

		if (isIncrease) {
			currentSessionCount++;
		} else {
			currentSessionCount--;
		}
	}

	/**
	 * Detaches the active widget from its parent only when its widget id is 7; it stays referenced
	 * as currentActiveWidget.
	 */
	public void removeWiFiBTWidgetOnNewSR() {

		if (currentActiveWidget != null
				&& currentActiveWidget.getWidgetId() == 7) {

			ViewGroup vg = (ViewGroup) currentActiveWidget.getParent();

			if (vg != null) {
				vg.removeView(currentActiveWidget);
			} else {
				SVoiceLog.debug("GUIController", "Robin---Parent view group of current active widget is null");
			}

		}
	}

	/**
	 * Whether the previous user bubble was a final ASR result; starts true so the first user
	 * bubble is added, not merged.
	 */
	private boolean previousIsLast = true;

	public void setPreviousIsLast(boolean isUpdateAPP) {

		previousIsLast = isUpdateAPP;
	}

	public boolean getPreviousIsLast() {

		return previousIsLast;
	}

	// speach bubble (voice recognition, system response...) 가
	// 추가될때 호출되는 부분
	public void locateAndAddBubble(int type, Object data, String utteranceId) {

		SVoiceLog.debug(TAG, "locateAndAddBubble of type:" + type);
		SVoiceLog.saveLogIntoDB(TAG, "locateAndAddBubble of type:" + type);

		if (mGUIListener != null) {

			// Id "2" is shown but never tracked or counted.
			if (!utteranceId.equalsIgnoreCase(String
					.valueOf(2L))) {
				updateCurrentUtteranceId(utteranceId);
			}

			if (currentActiveWidget != null) {
				SVoiceLog.debug("vinay", "4 : locateAndAddBubble. Current widget id is : "
								+ currentActiveWidget.getWidgetId());

				// Retiring does not clear currentActiveWidget, so a later widget of the same
				// application can still take the reuse path.
				currentActiveWidget.retire();
			}

			if (type == 1) {
				View view = null;
				boolean currentIsLast = ((ConversationData) data).getIsLastASR();
				Log.d(TAG, " Before Modification: Value of currentIsLast ="
						+ currentIsLast + "previousIsLast =" + previousIsLast);
				view = new ConversationFactory().createBubble(type, data, mCtx);

				// Partial results update the last user bubble instead of adding one. Example: a
				// partial result arrives while previousIsLast is true, so it is added and
				// previousIsLast becomes false; the final result then updates that bubble and sets
				// it back to true.
				if (previousIsLast) {
					previousIsLast = currentIsLast;

					((Conversation) view).setLastASR(currentIsLast);
					view.setTag(utteranceId);
					mGUIListener.onAddViewBubble(view);

					Log.d(TAG, "in GUI Controller, Add Bubble");
				} else {
					String data_val = ((ConversationData) data).getText();

					previousIsLast = currentIsLast;

					((Conversation) view).setLastASR(currentIsLast);
					view.setTag(utteranceId);
					mGUIListener.onUpdateViewBubble(view, data_val);

					Log.d(TAG, "In GUI Controller, Update Bubble");
				}
				Log.d(TAG,
						"After Modification : Value of currentIsLast ="
								+ currentIsLast + "previousIsLast ="
								+ previousIsLast);
			} else {

				// If streaming ASR left a non-final user bubble, it is removed and previousIsLast
				// reset before the system bubble is added.
				removeUserBubbleIfErrorCase();

				View view = null;

				view = new ConversationFactory().createBubble(type, data, mCtx);
				view.setTag(utteranceId);

				mGUIListener.onAddViewBubble(view);
			}

			// The next action starts from a later handler message, not inside this call.
			handle.post(new Runnable() {
				@Override
				public void run() {
					fetchNextAction();
				}
			});
			SVoiceLog.info(TAG, "GuiController Handler locateAndAddBubble of type:"+ type);
		}
	}

	public void removeUserBubbleIfErrorCase() {

		// Only applies with streaming ASR when the last user bubble was not final.
		if (SamsungDataConstants.USE_ASR_STREAMING && !getPreviousIsLast()) {
			setPreviousIsLast(true);
			mGUIListener.removeErrorUserBubble();
		}
	}

	public Context getApplicationContext() {
		return mCtx;
	}

	@Override
	public void onGUIinflationStart() {

	}

	@Override
	public void onGUIinflationStop() {

	}

	@Override
	public void onAnimationStart() {

	}

	@Override
	public void onAnimationStop() {
		SVoiceLog.debug(TAG, "onAnimationStop()");
		SVoiceLog.saveLogIntoDB(TAG, "onAnimationStop()");

		// Animation end is one of the events that drive the chain to the next queued action.
		fetchNextAction();

	}

	@Override
	public void onTtsStart() {

	}

	@Override
	public void onTtsStop() {
		SVoiceLog.debug(TAG, "onTtsStop()");
		SVoiceLog.saveLogIntoDB(TAG, "onTtsStop()");
		// Applies the follow-up decision for the spoken action: with data and the player's
		// auto-record on, dialog state 1 and a follow-up message; otherwise state 0.
		if (ttsSVAction != null
				&& ttsSVAction.getType() == 3) {

			if (ttsSVAction.getData() != null
					&& (SessionRuntime.getInstance().getTTSPlayerInstance())
							.isAutoRecordOn()) {

				StateManager.getInstance().updateDialogSessionState(1);
				handle.sendEmptyMessage(CREATE_NEW_COMMAND_ON_FOLLOWUP);
			} else {

				StateManager.getInstance().updateDialogSessionState(0);

			}

			ttsSVAction = null;
		}
		// Runs on every TTS stop, even with no pending TTS action.
		fetchNextAction();

	}

	private void stopMusicAction() {

		// Sends the stop action through startActivity; a missing handler activity is caught and
		// only its stack trace printed.
		Intent musicIntent = new Intent();
		try {
			musicIntent.setAction("com.sec.android.app.music.intent.action.STOP");
			mCtx.startActivity(musicIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * All pending messages and posted runnables are removed.
	 */
	public void onDestroy() {

		// Besides clearing handler callbacks, it cancels the briefing query, unregisters from
		// StateManager and drops the listener, context and shared instance.
		resetUtteranceId();
		if (task != null) {

			task.cancel(true);
			task = null;
		}
		currentActiveWidget = null;
		mCurrentSVAction = null;
		ttsSVAction = null;
		handle.removeCallbacksAndMessages(null);
		handle = null;

		StateManager.getInstance().unRegisterGUIListener(this);
		StateManager.getInstance().unRegisterTTSListener(this);

		mGUIListener = null;
		mCtx = null;
		examplewidget = null;

		mGUIController = null;
	}

	public void addWhatCanISayWidget() {
		// Id "1" keeps this widget out of utterance tracking, so it is never removed by the
		// session limit.
		locateAndAddWidget(234, 0, null, 0,
				String.valueOf(1L));
	}

	/**
	 * Returns true at the first type 0 entry that is all-day or whose getMill is later than now,
	 * or at the first type 3 entry when birthdayList is non-null, whose contents are not read; an
	 * empty list gives false.
	 */
	boolean find(ArrayList<ScheduleEventData> calendarList, ArrayList<String> birthdayList) {
		long curr = System.currentTimeMillis();
		for (int i = 0; i < calendarList.size(); i++) {
			ScheduleEventData obj = calendarList.get(i);
			if (obj.getType() == 0 && (obj.getAllday() || obj.getMill() > curr)) {
				return true;
			}
			if (obj.getType() == 3 && birthdayList != null) {
				return true;
			}
		}
		return false;
	}

	public void addPersonalBriefingWidget(Object calendarData) {
		// Like the what-can-I-say widget, tagged "1" and so never tracked.
		locateAndAddWidget(224, 0, calendarData, 0,
				String.valueOf(1L));
	}

	public void showMicLayout() {
		if (mGUIListener != null) {
			mGUIListener.showMicLayout();
		}

	}

	public void hideMicLayout() {
		if (mGUIListener != null) {
			mGUIListener.hideMicLayout();
		}

	}

	/**
	 * Keeps one example help widget at the bottom: the first call inflates it, later calls detach
	 * it, drop its tag from tracking and reset currentUtteranceId so the re-added tag is counted
	 * again. Without a context from init, the application context is used.
	 */
	public void addExampleHelpChoiceWidget() {

		if (examplewidget == null) {
			if (mCtx == null) {
				mCtx = VoiceServicePlatformApp.getAppContext();
			}
			examplewidget = (ExampleCommandWidget) View.inflate(mCtx, R.layout.example_help_choice,
					null);
		} else {

			// Example help widget need to move always in
			// bottom of the display. Which has been achived by removing the the
			// exsisting widget and adding.
			LinearLayout p = (LinearLayout) examplewidget.getParent();

			if (p != null) {

				p.removeView(examplewidget);
				if (viewTagList != null) {

					if (viewTagList.remove("tag_example_widget")) {
						increaseCurrentSessionCount(false);
					}
					currentUtteranceId = "";
				}
			}
		}

		updateCurrentUtteranceId("tag_example_widget");
		examplewidget.setTag("tag_example_widget");
		if (mGUIListener != null) {
			mGUIListener.onAddViewWidget(examplewidget);
		}

	}

	public void onCommandCancelled() {

		// A cancelled command gets the same cleanup of a non-final user bubble as a system reply.
		removeUserBubbleIfErrorCase();

	}

	public void showToastMessage(String errorMessage) {

		// No toast when init has not run or onDestroy has cleared the context.
		if (mCtx != null) {
			Toast.makeText(mCtx, errorMessage, Toast.LENGTH_LONG).show();
		}

	}

}
