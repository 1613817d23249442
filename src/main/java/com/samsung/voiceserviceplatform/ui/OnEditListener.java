package com.samsung.voiceserviceplatform.ui;

import android.view.View;

/**
 * Told by ui.EditText when the user starts, finishes or cancels editing the text of a bubble. v is
 * the EditText being edited.
 */
public interface OnEditListener {

	void onEditStarted(View v);

	void onEditFinished(View v);

	void onEditCanceled(View v);
}
