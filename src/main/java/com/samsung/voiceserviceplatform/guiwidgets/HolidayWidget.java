/*
 * Shows holiday data from a ClockData object either as a single holiday card or as a list of
 * holiday rows, chosen by the action string it carries. initialize and onUpdateWidget both pass
 * the data to showHolidayWidget. That method picks the view, toggles the two containers, and sets
 * mWidgetId to 3 for a single holiday or 4 for a list. List rows come from HolidayListAdapter,
 * which formats the month and date according to the device locale.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.ClockData;
import com.samsung.voiceserviceplatform.database.ClockData.HolidayInnerData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;

public class HolidayWidget extends Widget<ClockData> {
	private LinearLayout mHolidayContainer;
	private LinearLayout mHolidayListViewContainer;
	private ListView mHolidayListView;

	private String actionName;

	/**
	 * Set by initialize and returned by getApplicationId.
	 */
	private int mAppId;
	/**
	 * Stays 0 until an action matches. A later update whose action matches neither string keeps
	 * its last value.
	 */
	private int mWidgetId;
	private Context mContext;

	public HolidayWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		mHolidayContainer = (LinearLayout) findViewById(R.id.holiday_container);
		mHolidayListViewContainer = (LinearLayout) findViewById(R.id.holiday_list_container);
		mHolidayListView = (ListView) findViewById(R.id.holiday_list);

	}

	@Override
	public void initialize(ClockData object, WidgetDecorator customizer,
			WidgetActionListener mWidgetActionListener, int ApplicationID) {
		mAppId = ApplicationID;
		showHolidayWidget(object);
	}

	@Override
	public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {

	}

	/**
	 * Null data is ignored and the current display stays as it is; the return value is always
	 * null.
	 */
	@Override
	public View onUpdateWidget(Object object) {

		if (object != null) {
			ClockData mClockData = (ClockData) object;
			showHolidayWidget(mClockData);
		}
		return null;
	}

	@Override
	public void onRetireWidget(Object object) {

	}

	@Override
	public int getApplicationId() {
		return mAppId;
	}

	@Override
	public int getWidgetId() {
		return mWidgetId;
	}

	/**
	 * Takes View visibility constants for the single card and for the list container, in that
	 * order.
	 */
	private void setVisibility(int visibleContainer, int visibleListContainer) {
		mHolidayContainer.setVisibility(visibleContainer);
		mHolidayListViewContainer.setVisibility(visibleListContainer);
	}

	private void showHolidayWidget(ClockData mClockData) {

		ArrayList<HolidayInnerData> holidayList = (ArrayList<HolidayInnerData>) mClockData.getDataList();
		actionName = mClockData.getAction();
		// A null or empty list hides both containers whatever the action is. When items are
		// present but the action matches neither string, visibility and mWidgetId keep their
		// previous values.
		if ((holidayList != null) && (holidayList.size() >= 1)) {

			if ("Show Holiday".equalsIgnoreCase(actionName)) {
				// Only the first holiday is shown; any later entries are ignored.
				showSingleWidget(holidayList.get(0));
				mWidgetId = 3;
			} else if ("Show Holidays List".equalsIgnoreCase(actionName)) {
				showListWidget(holidayList);
				mWidgetId = 4;
			}

		} else {
			setVisibility(GONE, GONE);
		}
	}

	private void showListWidget(ArrayList<HolidayInnerData> holidayList) {
		setVisibility(GONE, View.VISIBLE);
		mHolidayListView.setVisibility(VISIBLE);
		if (holidayList != null) {
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Rows are added straight into the container rather than through the list view's
			// adapter, so it is cleared first to keep rows from an earlier update from piling up.
			mHolidayListViewContainer.removeAllViews();
			HolidayListAdapter adapter = new HolidayListAdapter(getContext(),
					holidayList);
			for (int i = 0; i < adapter.getCount(); i++) {
				// A null parent and a null recycled view make every row a newly inflated view.
				View v = adapter.getView(i, null, null);
				mHolidayListViewContainer.addView(v, linearParams);
			}

		}
	}

	private void showSingleWidget(HolidayInnerData mClockData) {

		setVisibility(VISIBLE, GONE);
		TextView mHolidayName = (TextView) findViewById(R.id.holiday_name);
		TextView mCountryName = (TextView) findViewById(R.id.country_text);
		TextView mHolidayMonth_Date_Day = (TextView) findViewById(R.id.holiday_month_date_day_text);

		// Setting the date of TextView

		if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext())
				.getLocale().equalsIgnoreCase("ko-KR")) {
			// The Korean display appends the korean_day_char resource after the day number, and no
			// quote characters are replaced on this path.
			mHolidayMonth_Date_Day.setText(mClockData.getActualMonth() + " ");
			mHolidayMonth_Date_Day.append(mClockData.getActualDayOfMonth()
					+ getResources().getString(R.string.korean_day_char));
		} else {
			// replace swaps each double quote for the NUL character rather than removing it, so
			// the string keeps its length.
			mHolidayMonth_Date_Day.setText(mClockData.getActualMonth().replace(
					'"', '\0')
					+ " ");
			mHolidayMonth_Date_Day
					.append(mClockData.getActualDayOfMonth().replace('"', '\0')
							+ ",");
		}

		// Setting the holiday name to TextView
		mHolidayName.setText(mClockData.getHoliday());
		mHolidayMonth_Date_Day.append(" "
				+ mClockData.getActualDayOfWeek().replace('"', '\0'));
		// INVISIBLE keeps the country view's space in the layout, unlike GONE.
		mCountryName.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The height is set before super.onMeasure, so the parent measure that follows sees the
		// new list height.
		setListViewHeightBasedOnChildren(mHolidayListView);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Sets the list height to the sum of its rows' natural heights plus the dividers between them.
	 * For example, three 80-pixel rows with a 1-pixel divider give 240 + 2 = 242. Nothing happens
	 * when the list has no adapter.
	 */
	private static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int i = 0;

			for (i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight = totalHeight + listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
	}

	private class HolidayListAdapter extends ArrayAdapter<HolidayInnerData> {
		ArrayList<HolidayInnerData> holidayList;
		private final LayoutInflater mInflater;

		public HolidayListAdapter(Context context,
				ArrayList<HolidayInnerData> objects) {
			super(context, R.layout.item_holidays_list, objects);
			holidayList = objects;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return holidayList.size();
		}

		@Override
		public HolidayInnerData getItem(int index) {

			return holidayList.get(index);
		}

		@Override
		public long getItemId(int index) {

			return index;
		}

		/**
		 * A recycled row is reused together with its ViewHolder, which skips the findViewById
		 * calls.
		 */
		@Override
		public View getView(int index, View v, ViewGroup parent) {

			final ViewHolder holder;
			if (v == null) {
				v = mInflater.inflate(R.layout.item_holidays_list, null);
				holder = new ViewHolder();
				holder.holidayName = (TextView) v
						.findViewById(R.id.holiday_name);
				holder.holidayDate = (TextView) v
						.findViewById(R.id.holiday_date_text);
				holder.holidayMonth = (TextView) v
						.findViewById(R.id.holiday_month_text);
				holder.holiday = (TextView) v.findViewById(R.id.holiday_day_text);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			final String stringLanguage =DeviceInfo
					.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale();

			// The locale string decides the format: ko-KR adds the Korean day suffix, en-US
			// shortens the month, and other locales show both values as given.
			if (stringLanguage.equalsIgnoreCase("ko-KR")) {
				holder.holidayMonth
						.setText(holidayList.get(index).getActualMonth());
				holder.holidayDate.setText(holidayList.get(index)
						.getActualDayOfMonth()
						+ HolidayWidget.this.getResources().getString(R.string.korean_day_char));
			} else if (stringLanguage.equalsIgnoreCase("en-US")) {
				// substring(0, 3) keeps the first three characters, so January becomes Jan. The
				// month string needs at least three characters, or substring throws.
				holder.holidayMonth
						.setText(holidayList.get(index).getActualMonth()
								.substring(0, 3));
				holder.holidayDate.setText(holidayList.get(index)
						.getActualDayOfMonth());
			} else {
				holder.holidayMonth
						.setText(holidayList.get(index).getActualMonth());
				holder.holidayDate.setText(holidayList.get(index)
						.getActualDayOfMonth());
			}

			holder.holiday.setText(holidayList.get(index).getActualDayOfWeek());
			holder.holidayName.setText(holidayList.get(index).getHoliday());
			return v;
		}

		class ViewHolder {
			TextView holidayName;
			TextView holidayDate;
			TextView holidayMonth;
			TextView holiday;
		}
	}

}
