/*
 * Base class for data-driven widgets laid out as a LinearLayout, typed by the object passed to
 * initialize. Subclasses supply initialization, update, retire and click hooks and their ids. The
 * base gives default answers for replaceability and translation. retire and cancelRetire disable
 * or re-enable every descendant view except rating bars.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

public abstract class Widget<Type> extends LinearLayout {
	public Widget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void initialize(Type object, WidgetDecorator decor,
			WidgetActionListener listener, int appId);

	public abstract View onUpdateWidget(Object data);

	public abstract void onRetireWidget(Object data);

	public abstract void handleUserClickEvents(
			UserClickEventDetails mClickEventDetails);

	public abstract int getWidgetId();

	public abstract int getApplicationId();

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * Defaults that subclasses may override; both answer false here.
	 */
	public boolean isWidgetReplaceable(){
		return false;
	}
	
	public boolean isTranslated(){
		return false;
	}

	// Recursively enables or disables all child views, leaving rating bars untouched.
	private void disableEnableControls(boolean enable, ViewGroup vg) {
		int childcount = 0;
		// A null group counts as zero children, so the loop is skipped.
		if (vg != null) {
			childcount = vg.getChildCount();
		}

		for (int i = 0; i < childcount; i++) {
			View child = vg.getChildAt(i);
			// RatingBar children keep their enabled state both when retiring and when cancelling.
			if(!(child instanceof RatingBar))
			{
			child.setEnabled(enable);
			}
			// Nested groups are walked depth-first, so every descendant is reached.
			if (child instanceof ViewGroup) {
				disableEnableControls(enable, (ViewGroup) child);
			}
		}

	}
	public void retire() {
		// Starts from this widget, whose own enabled state is left unchanged; only its descendants
		// are toggled.
		disableEnableControls(false, this);

	}
	public void cancelRetire() {
		disableEnableControls(true, this);

	}
}
