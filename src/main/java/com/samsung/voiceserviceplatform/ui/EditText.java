package com.samsung.voiceserviceplatform.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * The editable text of a user bubble. Gaining focus starts an edit, the IME done action or the
 * enter key finishes it, and the back key or losing focus cancels it; each is reported once to the
 * OnEditListener.
 */
public class EditText extends android.widget.EditText {

	private OnEditListener mOnEditListener;
	/**
	 * True between onEditStarted and the matching onEditFinished or onEditCanceled, so each edit is
	 * reported once even when the listener moves the focus itself.
	 */
	private boolean mEditing = false;

	public EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	public void setOnEditListener(OnEditListener listener) {
		mOnEditListener = listener;
	}

	/**
	 * Ends any edit in progress without telling the listener and puts the text back to its idle
	 * state: no focus, no keyboard, and touch alone does not focus it, so the next edit starts
	 * from a click.
	 */
	public void setReadyToTouch() {
		mEditing = false;
		hideKeyboard();
		setFocusableInTouchMode(false);
		clearFocus();
	}

	/**
	 * Drops the listener; called when the bubble is detached.
	 */
	public void destroy() {
		mEditing = false;
		mOnEditListener = null;
		hideKeyboard();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			if (!mEditing && mOnEditListener != null) {
				mEditing = true;
				mOnEditListener.onEditStarted(this);
				showKeyboard();
			}
		} else if (mEditing) {
			cancelEdit();
		}
	}

	@Override
	public void onEditorAction(int actionCode) {
		if (mEditing && (actionCode == EditorInfo.IME_ACTION_DONE
				|| actionCode == EditorInfo.IME_ACTION_GO || actionCode == EditorInfo.IME_ACTION_SEND
				|| actionCode == EditorInfo.IME_ACTION_UNSPECIFIED)) {
			finishEdit();
			return;
		}
		super.onEditorAction(actionCode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter finishes the edit instead of adding a new line.
		if (mEditing && (keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
			finishEdit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Back reaches the view before the IME closes itself, so the edit is canceled here.
		if (mEditing && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			cancelEdit();
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}

	/**
	 * The flag is cleared before the listener runs, so the focus loss that follows is not
	 * reported as a cancel.
	 */
	private void finishEdit() {
		mEditing = false;
		hideKeyboard();
		if (mOnEditListener != null) {
			mOnEditListener.onEditFinished(this);
		}
		setFocusableInTouchMode(false);
		clearFocus();
	}

	private void cancelEdit() {
		mEditing = false;
		hideKeyboard();
		if (mOnEditListener != null) {
			mOnEditListener.onEditCanceled(this);
		}
		setFocusableInTouchMode(false);
		clearFocus();
	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}
}
