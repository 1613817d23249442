/*
 * Fills the free-space rows from one SettingsData answer. initialize stores the app id and calls
 * show, and onUpdateWidget calls show again with the new answer, so the figures are simply
 * overwritten. A null answer leaves whatever was shown before.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.SettingsData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

/**
 * Shows the free space of the device and of the memory card (app 209, widget 3, the storage and
 * memory answers). The card row is hidden when the answer has no card figure.
 */
public class StorageInformationWidget extends Widget<SettingsData> {

	/**
	 * Zero until initialize sets it.
	 */
	private int mAppID;

	public StorageInformationWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(SettingsData data, WidgetDecorator decor, WidgetActionListener listener,
			int appId) {
		mAppID = appId;
		show(data);
	}

	private void show(SettingsData data) {
		if (data == null) {
			return;
		}
		((TextView) findViewById(R.id.storgae_used_data_1)).setText(data.getDeviceFreeSpace());
		String card = data.getExternalFreeSpace();
		// A null, empty or "-1" card figure counts as no card; "-1", for example, hides the
		// divider and card row and clears the card text.
		boolean hasCard = card != null && card.length() > 0 && !"-1".equals(card);
		findViewById(R.id.dividerStorage).setVisibility(hasCard ? View.VISIBLE : View.GONE);
		findViewById(R.id.storage_information_sd_card).setVisibility(hasCard ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.storgae_sd_card_used_data_1)).setText(hasCard ? card : "");
	}

	@Override
	public View onUpdateWidget(Object data) {
		// Unlike initialize, this leaves the app id as it was.
		show((SettingsData) data);
		return this;
	}

	@Override
	public void onRetireWidget(Object data) {
	}

	@Override
	public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
	}

	@Override
	public int getWidgetId() {
		return 3;
	}

	@Override
	public int getApplicationId() {
		return mAppID;
	}
}
