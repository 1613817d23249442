/*
 * Builds one conversation bubble view. It picks a layout from the bubble type and the
 * "enable_debug" preference, inflates it as a Conversation, and runs initialize with the
 * application context before returning it.
 */
package com.samsung.voiceserviceplatform.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;

class ConversationFactory {

	/**
	 * Type 2 gives a system bubble and type 1 a user bubble. Without debug the lighter layouts are
	 * used; with debug, the layouts that carry the latency and test-case rows are used.
	 */
	public View createBubble(int vType, Object vData, Context vContext) {
		SharedPreferences sharedPreferencesevent = PreferenceManager
				.getDefaultSharedPreferences(VoiceServicePlatformApp.getAppContext());
		Conversation conversationLayout = null;
		switch (vType) {

		case 2:

			if (sharedPreferencesevent.getBoolean("enable_debug", false) == false) {
				conversationLayout = (Conversation) View.inflate(vContext,
						R.layout.dialog_bubble_system_light, null);
			} else {
				conversationLayout = (Conversation) View.inflate(vContext,
						R.layout.dialog_bubble_system, null);
			}
			break;
		case 1:
			if (sharedPreferencesevent.getBoolean("enable_debug", false) == false) {
				conversationLayout = (Conversation) View.inflate(vContext,
						R.layout.dialog_bubble_user_light, null);
			} else {
				conversationLayout = (Conversation) View.inflate(vContext,
						R.layout.dialog_bubble_user, null);
			}
			break;
		default:
			break;
		}
		conversationLayout.initialize(vType, vData, VoiceServicePlatformApp.getAppContext());
		return conversationLayout;
	}
}
