/*
 * Renders one chat bubble in the conversation list, either a read-only system prompt or an
 * editable user utterance, and sends user edits back to the voice service as a new command.
 * ConversationFactory inflates the layout, onFinishInflate binds the child views, and initialize
 * then picks the bubble kind. It nulls whichever text view that kind does not use, so later calls
 * such as setEditable, isEmpty and onConfigurationChanged skip it. When the "enable_debug"
 * preference is set, extra rows show the utterance id, latencies and test-case ids read from the
 * "qa_tc_id_pref" preferences. A static flag carries state from a user bubble to the next system
 * bubble, and onDetachedFromWindow clears the view references so posted UI updates become no-ops.
 */
package com.samsung.voiceserviceplatform.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.SessionThread;
import com.samsung.voiceserviceplatform.database.ConversationData;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

class Conversation extends LinearLayout implements OnEditListener {

	/**
	 * Shared by all instances: a user bubble sets it to 1, and the next system bubble reads and
	 * resets it to drop its vertical padding when utterance-id display is on.
	 */
	static int checkErrorMsg = 0;
	// View Elements
	private TextView bubbleSystemText;
	/**
	 * EditText resolves to the class in this package, which supplies setOnEditListener,
	 * setReadyToTouch and destroy used below.
	 */
	private EditText bubbleUserText;
	/**
	 * Text the bubble was created with; onEditFinished compares edits against it and restores it
	 * when an edit ends empty or is submitted.
	 */
	private String text;
	private int type;
	private LinearLayout textContainer;
	private TextView timestamp;
	private TextView testCaseId;
	private TextView latency;
	private TextView actionType;
	private TextView sendLatency;
	private TextView runningCount;
	private long sendLatencyValue = 0;
	private LinearLayout upperLayout, lowerLayout;
	public SharedPreferences mSharedPreferences;
	private SharedPreferences mPreferences;

	private static String TAG = "Conversation";
	/**
	 * Copied from ConversationData in initialize and exposed through isLastASR and setLastASR;
	 * nothing else in this class reads it.
	 */
	boolean isLastASR;

	/**
	 * Values returned by getBubbleType. They differ from the type argument of initialize: type 2
	 * yields SYSTEM, and type 1 or any other value yields USER. WAKE_UP is not assigned in this
	 * class.
	 */
	static class BubbleType {
		static final int USER = 0;
		static final int SYSTEM = 1;
		static final int WAKE_UP = 2;
	}

	private int bubbleType;
	private static final int FADEOUT_ANIM_DURATION = 333;
	private static final int SCALE_ANIM_DURATION = 300;

	public Conversation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bubbleSystemText = (TextView) findViewById(R.id.prompt_system_textview);
		bubbleUserText = (EditText) findViewById(R.id.prompt_user_textview);

		textContainer = (LinearLayout) findViewById(R.id.full_container_dialogbubble);
		timestamp = (TextView) findViewById(R.id.timestamp);
		testCaseId = (TextView) findViewById(R.id.test_case_id);
		latency = (TextView) findViewById(R.id.latency);
		actionType = (TextView) findViewById(R.id.action_type);
		sendLatency = (TextView) findViewById(R.id.sendLatency);
		runningCount = (TextView) findViewById(R.id.running_count);
		upperLayout = (LinearLayout) findViewById(R.id.upper_layout);
		lowerLayout = (LinearLayout) findViewById(R.id.lower_layout);

	}

	/**
	 * Replaces both the shown user text and the reference text used by onEditFinished; it does
	 * nothing on a system bubble, whose user view initialize set to null.
	 */
	public void update(String displayvalue) {
		Log.d(TAG, "Value of display value=" + displayvalue);
		if (null != bubbleUserText) {
			text = displayvalue;
			bubbleUserText.setText(displayvalue);
		}
	}

	/**
	 * Must run after inflation, because it uses the views bound in onFinishInflate and casts data
	 * to ConversationData; mContext is used only to read the debug preferences.
	 */
	public void initialize(int iType, Object data, Context mContext) {
		isLastASR = ((ConversationData) data).getIsLastASR();
		text = ((ConversationData) data).getText();
		type = iType;
		String responseTime;

		mPreferences = VoiceServicePlatformApp.getAppContext()
				.getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);

		// Add margin between all bubble items
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// Density is applied before truncating, so at 1.5 the top margin is 15 px and at 2.75 it is
		// 27 px. Every padding below is scaled the same way.
		float displaydensity = metrics.density;
		LayoutParams parms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		SVoiceLog.info(TAG, "Devon margin bottom" + displaydensity);
		parms.setMargins(0, (int) (10 * displaydensity), 0, 0);
		textContainer.setLayoutParams(parms);

		SharedPreferences sharedPreferencesevent = PreferenceManager
				.getDefaultSharedPreferences(VoiceServicePlatformApp.getAppContext());

		// 2 builds a system prompt bubble and 1 an editable user bubble; any other value only
		// re-shows the user view, and only if neither view was nulled earlier.
		switch (type) {
		case 2:
			textContainer.setBackgroundResource(R.drawable.voice_talk_message_01);

			bubbleSystemText.setVisibility(View.VISIBLE);
			bubbleSystemText.setPadding((int) (22 * metrics.density), (int) (11 * metrics.density),
					(int) (22 * metrics.density), (int) (9 * metrics.density));

			// A system bubble has no editable text, so user-text calls such as update, setEditable
			// and isEmpty see null from here on and do nothing.
			bubbleUserText = null;

			if (sharedPreferencesevent.getBoolean("enable_debug", false) == true) {
				if (mPreferences.getBoolean("enableUtteranceIdDisplay", false) == true) {
					// A value of 1 means the previous bubble was a user bubble, so this bubble
					// drops its top and bottom padding; the flag is then reset.
					if (1 == getcheck()) {
						bubbleSystemText.setPadding((int) (22 * metrics.density), 0,
								(int) (22 * metrics.density), 0);
					} else {
						bubbleSystemText.setPadding((int) (22 * metrics.density), (int) (11
								* metrics.density), (int) (22 * metrics.density), (int) (9
								* metrics.density));
					}
					setcheck(0);
				}
				responseTime = ((ConversationData) data).getResponseTime();
				timestamp.setText("UID: " + responseTime);
				mSharedPreferences = mContext.getSharedPreferences("qa_tc_id_pref",
						Context.MODE_PRIVATE);
				// Both times default to the current time when absent, so a missing pair gives
				// roughly zero; with display_time 1500 and process_time 1200 the shown E2E latency
				// is 300.
				long displayTime = mSharedPreferences.getLong("display_time",
						System.currentTimeMillis());
				long processTime = mSharedPreferences.getLong("process_time",
						System.currentTimeMillis());
				long e2eLatencyValue = displayTime - processTime;
				logForQAAutomation("E2ELatencyValue : " + String.valueOf(e2eLatencyValue));
				String actionTypeValue = mSharedPreferences.getString("action_type", "");
				if (!actionTypeValue.isEmpty()) {
					actionType.setText("STATE : " + actionTypeValue);
					// Hidden here; it is shown again below only when utterance-id display is on
					// and a response time exists.
					actionType.setVisibility(View.GONE);
				}
				sendLatency.setVisibility(View.GONE);
				if (mSharedPreferences.getBoolean("enableUtteranceIdDisplay", false) == true
						&& responseTime != null) {
					upperLayout.setVisibility(View.VISIBLE);
					lowerLayout.setVisibility(View.VISIBLE);
					timestamp.setVisibility(View.VISIBLE);
					actionType.setVisibility(View.VISIBLE);
					latency.setText("E2E latency : " + e2eLatencyValue);
					latency.setVisibility(View.VISIBLE);

					if (mSharedPreferences.getInt("tc_id", 0) != 0
							&& mSharedPreferences.getInt("tc_sub_id", 0) != 0) {
						testCaseId.setVisibility(View.VISIBLE);
						testCaseId.setText("TC id : " + mSharedPreferences.getInt("tc_id", 0) + "-"
								+ mSharedPreferences.getInt("tc_sub_id", 0));
						runningCount.setText("Running Count :"
								+ mSharedPreferences.getLong("running_count", 0) + " ");
						runningCount.setVisibility(View.VISIBLE);
					} else {
						testCaseId.setVisibility(View.GONE);
						runningCount.setVisibility(View.GONE);
					}

				}

				// Keeps the normal padding when no debug row is visible, and zero vertical padding
				// when the action or latency row takes that space.
				if (mSharedPreferences.getBoolean("enableUtteranceIdDisplay", false) == true) {
					if ((actionType.getVisibility() == View.GONE)
							&& (latency.getVisibility() == View.GONE)) {
						bubbleSystemText.setPadding((int) (22 * metrics.density), (int) (11
								* metrics.density), (int) (22 * metrics.density), (int) (9
								* metrics.density));

					} else {
						bubbleSystemText.setPadding((int) (22 * metrics.density), 0,
								(int) (22 * metrics.density), 0);
					}
				}
				// The latency is stored in the QA log only during a test-case run, marked by a
				// positive tc_id.
				if (mSharedPreferences.getInt("tc_id", 0) > 0 && responseTime != null) {
					SVoiceLog.saveQALogIntoDB("|E2E Latency|" + e2eLatencyValue);
				}

			}
			// Text and focus are applied on a later pass of the UI thread. The null check covers
			// the bubble being detached first, since onDetachedFromWindow clears this field.
			bubbleSystemText.post(new Runnable() {

				@Override
				public void run() {

					if (null != bubbleSystemText) {
						bubbleSystemText.setText(text);
						bubbleSystemText.setTextColor(getResources().getColor(
								R.color.prompt_bubble));
						bubbleSystemText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
						bubbleSystemText.setFocusable(true);
						bubbleSystemText.setFocusableInTouchMode(true);
						bubbleSystemText.requestFocus();
					}

				}
			});
			bubbleType = BubbleType.SYSTEM;
			break;
		case 1:
			textContainer.setBackgroundResource(R.drawable.user_bubble_edit_overlay);
			// Tells the next system bubble that a user bubble came just before it.
			setcheck(1);
			bubbleSystemText = null;
			bubbleUserText = (EditText) findViewById(R.id.prompt_user_textview);
			bubbleUserText.setVisibility(View.VISIBLE);
			// Starts without touch focus, so the keyboard does not open; a click or onEditStarted
			// turns editing on.
			bubbleUserText.setFocusableInTouchMode(false);
			bubbleUserText.clearFocus();
			bubbleUserText.setOnEditListener(this);
			bubbleUserText.setPadding((int) (22 * metrics.density), (int) (11 * metrics.density),
					(int) (22 * metrics.density), (int) (9 * metrics.density));
			if (sharedPreferencesevent.getBoolean("enable_debug", false) == true) {
				runningCount.setVisibility(View.GONE);
				if (mPreferences.getBoolean("enableUtteranceIdDisplay", false) == true) {
					bubbleUserText.setPadding((int) (22 * metrics.density), 0,
							(int) (22 * metrics.density), 0);
				}
				responseTime = ((ConversationData) data).getResponseTime();
				timestamp.setText("UID: " + responseTime);

				mSharedPreferences = mContext.getSharedPreferences("qa_tc_id_pref",
						Context.MODE_PRIVATE);
				if (mSharedPreferences.getBoolean("enableUtteranceIdDisplay", false) == true
						&& responseTime != null) {
					upperLayout.setVisibility(View.VISIBLE);
					lowerLayout.setVisibility(View.VISIBLE);
					timestamp.setVisibility(View.VISIBLE);
					timestamp.setTextColor(Color.WHITE);
					long latencyValue = mSharedPreferences.getLong("latency", 0);

					latency.setText("ASR latency : " + latencyValue);
					latency.setTextColor(Color.WHITE);
					latency.setVisibility(View.VISIBLE);

					// Send latency is computed from static timestamps on SessionThread: 1200 minus
					// 900 shows 300, while a gap of zero or less hides the row.
					sendLatencyValue = SessionThread.sendLastTime - SessionThread.sendStartedTime;
					if (sendLatencyValue > 0) {
						sendLatency.setText("Send Latency : " + sendLatencyValue);
						sendLatency.setTextColor(Color.WHITE);
						sendLatency.setVisibility(View.VISIBLE);
					} else {
						sendLatency.setVisibility(View.GONE);
					}

					if (mSharedPreferences.getInt("tc_id", 0) != 0
							&& mSharedPreferences.getInt("tc_sub_id", 0) != 0) {
						testCaseId.setTextColor(Color.WHITE);
						testCaseId.setVisibility(View.VISIBLE);
						testCaseId.setText("TC id : " + mSharedPreferences.getInt("tc_id", 0) + "-"
								+ mSharedPreferences.getInt("tc_sub_id", 0));
					} else {
						testCaseId.setVisibility(View.GONE);
					}
				}
			}

			// A tap makes the text editable and focuses it.
			bubbleUserText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bubbleUserText.setFocusableInTouchMode(true);
					bubbleUserText.requestFocus();
					bubbleUserText
							.setTextColor(getResources().getColor(R.color.prompt_user_bubble));

				}
			});

			bubbleUserText.setText(text);
			bubbleUserText.setTextColor(getResources().getColor(R.color.prompt_user_bubble));
			bubbleUserText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			// Horizontal padding only on the container, scaled by density like the margins above.
			textContainer.setPadding((int) (10 * metrics.density), 0, (int) (10 * metrics.density), 0);
			bubbleType = BubbleType.USER;
			break;

		default:
			// Both views are non-null only if no earlier initialize call nulled one of them.
			if (null != bubbleUserText && null != bubbleSystemText) {
				bubbleSystemText.setVisibility(View.GONE);
				bubbleUserText.setVisibility(View.VISIBLE);
				bubbleUserText.post(new Runnable() {
					@Override
					public void run() {
						if (null != bubbleUserText) {
							bubbleUserText.setText(text);
							bubbleUserText.setTextColor(getResources().getColor(
									R.color.prompt_user_bubble));
							bubbleUserText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
						}
					}
				});
			}
			bubbleType = BubbleType.USER;
			break;
		}
	}

	/**
	 * In QA automation mode, appends the given line to SVoicePCMResponse.txt at the root of
	 * external storage. It opens and closes the file on every call, and I/O errors are printed,
	 * not thrown.
	 */
	private void logForQAAutomation(String latency) {

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(VoiceServicePlatformApp.getAppContext());
		boolean fileWriteLogFlag = sharedPreferences.getBoolean("qa_automation_mode", false);

		if (fileWriteLogFlag) {

			String filename = Environment.getExternalStorageDirectory() + "/SVoicePCMResponse.txt";
			BufferedWriter myOutWriter = null;

			try {
				// The true argument opens the file in append mode, so lines from earlier calls are
				// kept.
				myOutWriter = new BufferedWriter(new FileWriter(filename, true));
				myOutWriter.append(latency + "\n");
				myOutWriter.flush();
			} catch (IOException e) {
				e.printStackTrace();

			} finally {
				if (myOutWriter != null) {
					try {
						myOutWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private int getcheck() {
		return checkErrorMsg;
	}

	private void setcheck(int checked) {
		checkErrorMsg = checked;
	}

	public int getBubbleType() {
		return bubbleType;
	}

	/**
	 * Leaves edit mode after a rotation or other configuration change: it drops touch focus and
	 * resets the text colour.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (null != bubbleUserText) {
			bubbleUserText.setFocusableInTouchMode(false);
			bubbleUserText.clearFocus();
			bubbleUserText.setTextColor(getResources().getColor(R.color.prompt_user_bubble));
		}
	}

	/**
	 * Enabling runs on the UI thread after pending work, and it re-registers this bubble as the
	 * edit listener. It has no effect in mini mode or on a system bubble.
	 */
	public void setEditable(final boolean enabled) {
		if (MiniModeUtils.isSVoiceMiniMode() == false) {
			if (null != bubbleUserText) {
				bubbleUserText.post(new Runnable() {
					@Override
					public void run() {
						if (null != bubbleUserText) {
							bubbleUserText.setOnEditListener(Conversation.this);
							bubbleUserText.setEnabled(enabled);
						}
					}
				});
			}
		}
	}

	/**
	 * px and py are pivot positions as fractions of the bubble's own size, so 0.5, 0.5 grows from
	 * the centre. The bubble scales from 10% to full size over 300 ms while fading in over 333 ms.
	 * Because the set is built with true, both use one accelerate-decelerate curve.
	 */
	public void startBubbleAnimation(float px, float py) {
		ScaleAnimation scalingAnim = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
				Animation.RELATIVE_TO_SELF, px, Animation.RELATIVE_TO_SELF, py);
		scalingAnim.setDuration(SCALE_ANIM_DURATION);
		AlphaAnimation fadeAnim = new AlphaAnimation(0.0f, 1.0f);
		fadeAnim.setDuration(FADEOUT_ANIM_DURATION);
		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(fadeAnim);
		animation.addAnimation(scalingAnim);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		textContainer.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				SVoiceLog.debug(TAG, "startBubbleAnimation:onAnimationStart of type:" + type);
				SVoiceLog.saveLogIntoDB(TAG, "startBubbleAnimation:onAnimationStart of type:"
						+ type);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				SVoiceLog.debug(TAG, "startBubbleAnimation: onAnimationEnd of type:" + type);
				SVoiceLog.saveLogIntoDB(TAG, "startBubbleAnimation: onAnimationEnd of type:"
						+ type);
			}
		});
	}

	/**
	 * Outside mini mode, starting an edit places the caret at the end, hides the mic and stops
	 * TTS. It cancels the running command unless the system state is 1, and clears both swipe
	 * flags.
	 */
	@Override
	public void onEditStarted(View v) {
		if (MiniModeUtils.isSVoiceMiniMode() == false) {
			bubbleUserText.setFocusableInTouchMode(true);
			bubbleUserText.requestFocus();
			bubbleUserText.setTextColor(getResources().getColor(R.color.prompt_user_bubble));
			bubbleUserText.setSelection(bubbleUserText.getText().length());

			GUIController.getGuiControllerInstance().hideMicLayout();
			SessionRuntime.getInstance().stopTTS();
			if (!(StateManager.getInstance().getSystemState() == 1)) {
				VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
						.cancelCurrentCommand();
			}
			SVoiceMainActivity.leftSwipe = false;
			SVoiceMainActivity.rightSwipe = false;
		}
	}

	/**
	 * An edit that is empty after trimming restores the original text. A changed text is sent as a
	 * new command with code 200, and the bubble goes back to showing the original text.
	 */
	@Override
	public void onEditFinished(View v) {
		if (MiniModeUtils.isSVoiceMiniMode() == false) {
			GUIController.getGuiControllerInstance().showMicLayout();
			if (bubbleUserText.getText().toString().trim().length() == 0) {
				bubbleUserText.setText(text);
				setEditable(true);
			}
			if (!text.equals(bubbleUserText.getText().toString())) {
				VoiceServiceClientMgr
						.getVoiceServiceClientMgrInstance()
						.createCommandFromUserInput(200, bubbleUserText.getText().toString());
				bubbleUserText.setText(text);
			}

		}

		// Runs in every mode, so outside mini mode the mic layout is shown twice.
		GUIController.getGuiControllerInstance().showMicLayout();
	}

	/**
	 * Only in mini mode is an empty edit restored to the original text; in every mode the mic
	 * returns and focus is cleared.
	 */
	@Override
	public void onEditCanceled(View v) {
		if (MiniModeUtils.isSVoiceMiniMode()) {
			if (bubbleUserText.getText().toString().trim().length() == 0) {
				bubbleUserText.setText(text);
				setEditable(true);
			}
		}
		GUIController.getGuiControllerInstance().showMicLayout();
		v.clearFocus();
	}

	public void setReadyToTouch() {
		if (null != bubbleUserText) {
			bubbleUserText.setReadyToTouch();
		}
	}

	/**
	 * A system bubble never counts as empty, since it has no user text view.
	 */
	public boolean isEmpty() {
		return (null != bubbleUserText) && (bubbleUserText.length() == 0);
	}

	/**
	 * Clears listeners and view references and destroys the edit view, so runnables posted earlier
	 * find null fields and do nothing.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.d(TAG, "onDetachedFromWindow ");
		if (null != bubbleUserText) {
			bubbleUserText.setOnClickListener(null);
			bubbleUserText.destroy();
			bubbleUserText = null;
		}
		bubbleSystemText = null;

		if (null != textContainer) {
			textContainer.removeAllViews();
			textContainer = null;
		}
		latency = null;
		runningCount = null;
		sendLatency = null;
		testCaseId = null;
		timestamp = null;
		actionType = null;
		removeAllViews();
	}

	public boolean isLastASR() {
		Log.d(TAG, "in Conversation " + isLastASR);
		return this.isLastASR;
	}

	public void setLastASR(boolean isLastASR) {
		this.isLastASR = isLastASR;
	}

}
