/*
 * Callbacks the controller uses to add, update or remove bubbles and widgets, remove views by
 * utterance tag and toggle the mic layout.
 */
package com.samsung.voiceserviceplatform.ui;

import android.view.View;

public interface GUIListener {

	void onAddViewBubble(View view);
	
	void removeErrorUserBubble();

	void onUpdateViewBubble(View view, String text);

	void onAddViewWidget(View view);
	
	void hideMicLayout();

	void onFollowUp();
	
	void removeViews(String uttarenceId);
	
	void removeMusicWidgetView(View view);
	
	void showMicLayout();

}
