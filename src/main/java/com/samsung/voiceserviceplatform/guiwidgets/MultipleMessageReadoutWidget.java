package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.ContactDescData;
import com.samsung.voiceserviceplatform.database.MessageData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;

/**
 * Lists the senders of unread messages (HFD "Incoming Senders", widget 5): one row per sender with
 * the name or number, the number of unread messages and the newest message. The parser keeps the
 * senders in the entries and their messages in the unread list at the same index. Tapping a row
 * selects that sender, like saying its number.
 */
public class MultipleMessageReadoutWidget extends Widget<ContactData> {

	private static final String TAG = "MultipleMessageReadoutWidget";
	private Context mContext;
	private int mAppID;
	private LinearLayout mSenderList;

	public MultipleMessageReadoutWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		mSenderList = (LinearLayout) findViewById(R.id.widget_multi_message_readback);
	}

	@Override
	public void initialize(ContactData data, WidgetDecorator decor, WidgetActionListener listener,
			int appId) {
		mAppID = appId;
		showSenders(data);
	}

	@Override
	public View onUpdateWidget(Object data) {
		super.cancelRetire();
		if (data != null) {
			showSenders((ContactData) data);
		}
		return this;
	}

	/**
	 * Rows are built for the senders that have a message at the same index; actions that carry no
	 * senders leave the list empty.
	 */
	private void showSenders(ContactData data) {
		mSenderList.removeAllViews();
		if (data == null || data.getEntries() == null || data.getUnreadMessage() == null) {
			return;
		}
		ArrayList<ContactDescData> senders = data.getEntries();
		ArrayList<MessageData> messages = data.getUnreadMessage();
		int count = Math.min(senders.size(), messages.size());
		SVoiceLog.debug(TAG, "showSenders: " + count);

		for (int i = 0; i < count; i++) {
			ContactDescData sender = senders.get(i);
			MessageData message = messages.get(i);
			View row = View.inflate(mContext, R.layout.item_message_details, null);

			((TextView) row.findViewById(R.id.from)).setText(getSenderName(sender));
			((TextView) row.findViewById(R.id.body)).setText(message.getBody());
			((TextView) row.findViewById(R.id.msg_count)).setText(String.valueOf(sender
					.getMessageCount()));
			if (i == count - 1) {
				row.findViewById(R.id.message_divider).setVisibility(View.INVISIBLE);
			}

			// The index reported is 1-based across pages, as the list commands count it.
			final int itemIndex = i + 1 + Math.max(message.getCurrentIndex() - 1, 0)
					* SamsungDataConstants.PAGE_SIZE;
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retired first so no second row can be picked while the selection is sent.
					retire();
					handleUserClickEvents(new UserClickEventDetails("HFD", "selectListItem", ""
							+ itemIndex));
				}
			});
			mSenderList.addView(row);
		}
	}

	/**
	 * Senders without a known name show their number.
	 */
	private static String getSenderName(ContactDescData sender) {
		String fullName = sender.getFullName();
		if ((fullName == null || fullName.isEmpty() || fullName.contains("Unknown"))
				&& sender.getPhoneNumbers() != null && !sender.getPhoneNumbers().isEmpty()) {
			return sender.getPhoneNumbers().get(0).getValue();
		}
		return fullName;
	}

	@Override
	public void onRetireWidget(Object data) {

	}

	@Override
	public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
		DataManager.getInstance().sendUserClickEvent(mAppID, mClickEventDetails);
	}

	@Override
	public int getWidgetId() {
		return 5;
	}

	@Override
	public int getApplicationId() {
		return mAppID;
	}
}
