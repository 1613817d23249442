/*
 * Shows local search results as a list of places, or acts at once on the first place when the
 * data's action name is one of two confirmed actions. initialize and onUpdateWidget both pass the
 * data to setData and keep its more URL for the bottom button. setData starts navigation to the
 * first place's address, places a call to its phone number, or installs an inner ListAdapter on
 * the list. The constructor checks once which of three navigation apps are installed, and under
 * the ko-KR locale those flags pick the navigation target. onMeasure sets the list height to the
 * sum of its rows, and tapping a row retires the widget and reports the row number.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.LocalSearchData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

public final class SamsungLocalSearchWidget extends Widget<LocalSearchData> {

	private ListView mLocalSearchList;
	/**
	 * getCount never returns more than this, so at most six rows are shown even when more items
	 * arrive.
	 */
	public static final int MAX_COUNT = 6;
	/**
	 * Taken from the data in initialize and onUpdateWidget; while it is null the more button does
	 * nothing.
	 */
	private String moreUrl;
	private Context mContext;
	private TextView txtBusinessName;
	private ImageView imgNaver;
	private Button btnMore;
	private int appID;

	private WidgetActionListener mActionListener;

	/**
	 * These three flags are set once in the constructor, so an app installed or removed later is
	 * not seen by this instance.
	 */
	private boolean flag_Olleh_navi;
	private boolean flag_TMap;
	private boolean flag_U_Navi;

	public SamsungLocalSearchWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// mContext must be set before isPackageExisted runs, because that method reads its package
		// manager.
		mContext = context;
		flag_Olleh_navi = isPackageExisted("kt.navi");
		flag_TMap = isPackageExisted("com.skt.skaf.l001mtm091");
		flag_U_Navi = isPackageExisted("com.mnsoft.lgunavi");
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		// The views are looked up only after inflation, so initialize must run after this, or
		// btnMore is still null.
		mLocalSearchList = (ListView) findViewById(R.id.listview_local_search);
		mLocalSearchList.setDivider(null);
		imgNaver = (ImageView) findViewById(R.id.imgnaver);
		btnMore = (Button) findViewById(R.id.button_more);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// After the normal measure pass, the list's layout height is replaced with the full height
		// of its rows.
		setListViewHeightBasedOnChildren(mLocalSearchList);
	}

	@Override
	public void initialize(final LocalSearchData object, WidgetDecorator decor,
			WidgetActionListener listener, int ApplicationID) {

		appID = ApplicationID;
		this.setTag(appID);
		
		mActionListener = listener;

		this.setTag(getWidgetId());

		// With null data nothing is shown and moreUrl keeps its earlier value, but the button
		// listener is still attached.
		if (object != null) {
			setData(object);
			moreUrl = object.getMore_url();
		}

		btnMore.setOnClickListener(new View.OnClickListener() {

			@Override
		    public void onClick(View v) {

				if (moreUrl == null) {
					return;
				}
				Intent launchWeb = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(moreUrl));

				mContext.startActivity(launchWeb);
		    }
			});

}

	@Override
	public View onUpdateWidget(Object data) {
		
		super.cancelRetire();
		// The cast expects LocalSearchData; any other type throws ClassCastException.
		LocalSearchData mLocalSearchData = (LocalSearchData) data;
		setData(mLocalSearchData);
		moreUrl = mLocalSearchData.getMore_url();
		return null;
	
	}

	@Override
	public void onRetireWidget(Object data) {
	}

	/**** Sets the height of the ListView from the measured heights
	 **** of all its items plus the dividers between them ****/
	protected void setListViewHeightBasedOnChildren(ListView listView) {
		// The cast is to the inner ListAdapter, so it only fits adapters installed by setData.
		ListAdapter listAdapter = (ListAdapter) listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each row is built without a recycled view and measured with unspecified specs,
			// giving its natural height. Example: three rows of 80 px with 2 px dividers give 80*3
			// + 2*2 = 244.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Returns true when the package manager finds the package, and false only on
	 * NameNotFoundException.
	 */
	private boolean isPackageExisted(String targetPackage) {
		PackageManager pm = mContext.getPackageManager();
		try {
			pm.getPackageInfo(targetPackage,
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * The case is picked by case-insensitive action name, and only the last case sets an adapter,
	 * so the first two leave the list as it was.
	 */
	void setData(LocalSearchData object) {
		String addressString = null;
		if (object.getActionName().equalsIgnoreCase(
				"Navigate to POI Item - Confirmed")) {
			
			// Both confirmed actions read item 0, so they need at least one place; with a missing
			// or empty address nothing is launched.
			if(object.getmPoiItems().get(0).getAddress() != null && !object.getmPoiItems().get(0).getAddress().isEmpty()){
				// Example: "1 Main St", city "X", state "Y", country "Z" give "1 Main St,X,Y,Z". A
				// null part is left out.
				addressString = object.getmPoiItems().get(0).getAddress();
				for (String part : new String[] { object.getmPoiItems().get(0).getCity(), object.getmPoiItems().get(0).getState(), object.getmPoiItems().get(0).getCountry() }) {
					if (part != null) {
						addressString += "," + part;
					}
				}
				String navi_Uri = null;
				// Under ko-KR the three installed-app flags are tried in a fixed order and the
				// first one found wins; with none of them, or under any other locale, a navigation
				// URI with the address as query is opened.
				if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext())
						.getLocale().equalsIgnoreCase("ko-KR")) {
					// The first app is reached by a broadcast that carries the address as its
					// search word, not by starting an activity.
					if (flag_Olleh_navi) {
						Intent intentToLaunch = new Intent(
								"kt.navi.OLLEH_NAVIGATION");
						intentToLaunch.addFlags(32);
						intentToLaunch.putExtra("CALLER_PACKAGE_NAME",
								"com.samsung.voiceserviceplatform");
						intentToLaunch.putExtra("EXTERN_LINK_TYPE", 1);
						intentToLaunch.putExtra("LINK_SEARCH_WORD", addressString);
						mContext.sendBroadcast(intentToLaunch);
					}else if (flag_TMap){
						Intent intentToLaunch = new Intent();
						intentToLaunch.setClassName("com.skt.skaf.l001mtm091",
								"com.skt.tmap.activity.TmapIntroActivity");
						// The address is added to the query as it is, without URL encoding.
						intentToLaunch.setData(Uri.parse(String.valueOf("tmap://search?name="+addressString)));
						mContext.startActivity(intentToLaunch);
					}else if(flag_U_Navi){
						// If the version lookup fails, versionCode stays 0, which picks the else
						// branch below.
						int versionCode = 0;
						try {
							versionCode = mContext.getPackageManager().getPackageInfo("com.mnsoft.lgunavi", 0).versionCode;
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						Intent intentToLaunch = null;
						// Versions above 1 get an action intent that carries the address in
						// extras; version 1 or lower only starts a named component with no
						// address. Both go through startService.
						if(versionCode > 1){
							intentToLaunch = new Intent(
										"com.mnsoft.mappy.MAPPYSMART_EXTERNAL_SERVICE");
										intentToLaunch.putExtra(
												"com.mnsoft.mappy.action.REQUEST_TO_MAPPYSMART",
												65536);
										intentToLaunch.putExtra(
												"com.mnsoft.mappy.extra.EXTRA_KIND",
												"poi");
										intentToLaunch.putExtra(
												"com.mnsoft.mappy.extra.EXTRA_VALUE",
												addressString);
						} else{
							intentToLaunch = new Intent();
							intentToLaunch
									.setClassName(
											"com.mnsoft.lgunavi",
											"com.mnsoft.offboardnavi.DispatcherActivity");
						}
						mContext.startService(intentToLaunch);
					}else {
						navi_Uri = "google.navigation:q=" + addressString;
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(navi_Uri));
						mContext.startActivity(intent);
					}
				} else {
					navi_Uri = "google.navigation:q=" + addressString;
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(navi_Uri));
					mContext.startActivity(intent);
				}
			}
			
		} else if (object.getActionName().equalsIgnoreCase(
				"Call POI Item - Confirmed")) {
			String phoneNumber = null;
			
			// No call is placed when the number is null or empty.
			if(object.getmPoiItems().get(0).getPhoneNumber() != null && !object.getmPoiItems().get(0).getPhoneNumber().isEmpty()){
				phoneNumber = object.getmPoiItems().get(0).getPhoneNumber();
				// The listener is run directly to dial at once; its onClick does not read the view
				// passed in.
				new SamsungLocalSearchWidget.CallClickListener(phoneNumber).onClick(this);
			}
			
			
		} else {

			ListAdapter listAdapter = new ListAdapter(getContext(), object);
			mLocalSearchList.setAdapter(listAdapter);
			
		}

	}

	/**
	 * Adapts the place items to rows; getCount is capped at MAX_COUNT while getItem indexes the
	 * full list.
	 */
	private class ListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private LocalSearchData mEvents;

		public ListAdapter(Context context, LocalSearchData events) {
			mInflater = LayoutInflater.from(context);
			this.mEvents = events;
		}

		@Override
		public int getCount() {
			// Example: 9 items give 6 rows, 4 items give 4.
			int listSize = mEvents.getmPoiItems().size();
			if (MAX_COUNT < listSize)
				listSize = 6;
			return listSize;

		}

		@Override
		public LocalSearchData.PoiItems getItem(int position) {
			return mEvents.getmPoiItems().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated and their child views cached in a ViewHolder tag; recycled
			// rows reuse that holder.
			if (v == null) {
				
				v = mInflater.inflate(R.layout.item_local_search, parent,false);
				holder = new ViewHolder();
				
				holder.name = (TextView) v.findViewById(R.id.ls_item_name);
				holder.distance = (TextView) v.findViewById(R.id.ls_item_distance);
				holder.call = (ImageButton) v.findViewById(R.id.ls_item_call);
				holder.buttonMore = (Button) v.findViewById(R.id.btn_more);
				holder.address = (TextView) v.findViewById(R.id.ls_item_address);
				holder.category = (TextView) v.findViewById(R.id.ls_item_category_name);
				holder.rate_img = (RatingBar) v.findViewById(R.id.ls_item_rate_img);
				holder.review_count_num = (TextView) v.findViewById(R.id.ls_item_review_count);
				holder.distanceUnit = (TextView) v.findViewById(R.id.ls_item_distance_unit);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			
				if ((position != getCount() - 1) || (getCount() == 1)) {
					// only the last item of a list with several items keeps the more button
					holder.buttonMore.setVisibility(View.GONE);
				} else {
					holder.buttonMore.setVisibility(View.VISIBLE);
				}

				holder.name.setText(getItem(position).getPoiName());
				
				holder.category.setText(getItem(position).getCategory());
				
				if (DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext())
						.getLocale().equalsIgnoreCase("ko-KR")) {
					// The unit falls back to " km" under ko-KR and " mi" elsewhere when it is
					// null; "Kilometers" in any case shows " km", and any other unit text is shown
					// as given, with no leading space.
					if(getItem(position).getUnits() == null){
					holder.distance.setText(getItem(position).getDistance());
					holder.distanceUnit.setText(" km");
					}
					else if(getItem(position).getUnits().equalsIgnoreCase("Kilometers")){
						holder.distance.setText(getItem(position).getDistance());
						holder.distanceUnit.setText(" km");
					}
					else{
						holder.distance.setText(getItem(position).getDistance());
						holder.distanceUnit.setText(getItem(position).getUnits());
					}
				}
				else {
					if(getItem(position).getUnits() == null){
						holder.distance.setText(getItem(position).getDistance());
						holder.distanceUnit.setText(" mi");
						}
						else if(getItem(position).getUnits().equalsIgnoreCase("Kilometers")){
							holder.distance.setText(getItem(position).getDistance());
							holder.distanceUnit.setText(" km");
						}
						else{
							holder.distance.setText(getItem(position).getDistance());
							holder.distanceUnit.setText(getItem(position).getUnits());
						}
				}
					
					
				String addressString = getItem(position).getAddress();
					final String phoneNumber = getItem(position).getPhoneNumber();
					
					// Rows are recycled, so when there is no number an empty listener replaces the
					// call listener a row may still hold from an earlier place.
					if(phoneNumber != null){
					
					holder.call.setOnClickListener(
					new SamsungLocalSearchWidget.CallClickListener(phoneNumber));
					}else {
						
						holder.call.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
							}
						});
					}
				if(addressString != null && !addressString.isEmpty()){
					holder.address.setText(addressString);
				} else {
					holder.address.setText("");
				}
				
				// If parsing fails the rating stays 0. Example: "7.0" shows 3.5 on the rating bar.
				if (!getItem(position).getUserRating().isEmpty()) {

					double doubleUserRating = 0;

					try
					{
						doubleUserRating =Double.parseDouble(getItem(position).getUserRating());
					}catch(NumberFormatException e)
					{
						e.printStackTrace();
					}

					// the rating bar shows half of the received rating
					holder.rate_img.setRating((float) (doubleUserRating/2));
				} else {
					holder.rate_img.setRating(0);
				}
				holder.review_count_num.setText("("+getItem(position).getReviewCount()+")");

				// The position is stored in the holder so that the click handler reads the row the
				// view shows now, even after recycling.
				holder.position = position;

				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						v.animate();
						retire();
						ViewHolder holder = (ViewHolder) v.getTag();
						// The reported number is 1-based: a tap on the third row sends "3".
						handleUserClickEvents(new UserClickEventDetails(  
								"POI", "selectListItem", String.valueOf((holder.position+1)))); 

					}
				});

			
			return v;
		}

	}
	/**
	 * Places a phone call to the number given at construction, using ACTION_CALL.
	 */
	private class CallClickListener implements View.OnClickListener {

		private String phoneNumber = null;
		Intent intent;
		public CallClickListener(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		@Override
		public void onClick(View v) {
			// Spaces become plus signs before the number is trimmed. Example: "010 1234" becomes
			// "tel:010+1234". The converted value is written back to the field, so later clicks
			// start from it.
			this.phoneNumber = phoneNumber.replaceAll(" ", "+");
			String uri = "tel:"+phoneNumber.trim();
			intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse(uri));
			mContext.startActivity(intent);

		}
	}

	static class ViewHolder {
		int position;
		TextView name;
		TextView address;
		TextView category;
		View divider;
		TextView distance;
		TextView distanceUnit;
		ImageButton call;
		Button buttonMore;
		TextView review_count_num;
		RatingBar rate_img;
	}

	@Override
	public int getApplicationId() {
		
		return appID;
	}

	@Override
	public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
		// Each click event is sent to the DataManager singleton with a fixed code and the event
		// details.
		DataManager.getInstance().sendUserClickEvent(232, mClickEventDetails);	
		
	}
	
	@Override
	public int getWidgetId() {
		return 3;
	}
}
