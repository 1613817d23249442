/*
 * Shows one page of a contact list inside a voice-assistant card, with page dots and a progress
 * spinner, and turns horizontal swipes into previous-page or next-page requests. initialize or
 * onUpdateWidget hands a ContactData to setContactData, which reads the current page index and
 * builds one row per entry through ContactAdapter. A swipe hides the list, shows the spinner and
 * sends a page request through DataManager, and the next page then arrives through onUpdateWidget.
 * If no reply comes within 5000 ms, EventScrollHandler brings the list back. Swipe direction is
 * shared with SVoiceMainActivity through its static flags, which UpdateProgress clears.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.ContactData;
import com.samsung.voiceserviceplatform.database.ContactDescData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief
 *        This is main class for all contacts list data view
 * 
 */
public class ContactChoiceWidget extends Widget<Object> implements
		AdapterView.OnItemClickListener {
	private static final String TAG = "ContactChoiceWidget";
	private Context mContext;
	// Widget based
	private LinearLayout mContactListContainer;
	private LinearLayout layoutContainerProgress;
	private LinearLayout layoutContainerDots;
	private ProgressBar progressBar;

	private int appID;
	private ContactData mContactData;

	/**
	 * Number of dot views that SettingDots walks, starting at the first child of the dots layout;
	 * UpdateDots sets it.
	 */
	int childCount;
	/**
	 * Entries per page, used both for the page count in leftSwipe and UpdateDots and for the
	 * absolute item index sent on a click.
	 */
	private int PAGE_SIZE = 5;
	/**
	 * 1-based index of the page on screen. Swipes never change it; only setContactData does, from
	 * the navigation data of each new page.
	 */
	private int currentCount;
	/**
	 * Total number of entries across all pages, read from the first navigation entry in
	 * initialize.
	 */
	private int totalCount;
	private int pixel;
	/**
	 * True while the widget is retired, which stops dispatchTouchEvent from feeding the gesture
	 * detector, so no swipe can be started.
	 */
	boolean scrollDisable = false;
	/**
	 * X position of the last ACTION_DOWN on any row, shared by all rows' touch listeners.
	 */
	double downVal = 0.0;
	private GestureDetector gestureDetector;

	/**
	 * Minimum horizontal travel in pixels, since MotionEvent coordinates are in pixels, for both a
	 * page swipe and a row swipe that cancels a click.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;

	View.OnTouchListener gestureListener;

	MyGestureDetector detector;

	/**
	 * Instantiates a new contact choice widget.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the Attribute Set
	 */
	public ContactChoiceWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		scrollDisable = false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContactListContainer = (LinearLayout) findViewById(R.id.contact_list_container);
		// Must be created before any touch arrives, because dispatchTouchEvent uses it whenever
		// the list is visible.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		layoutContainerProgress = (LinearLayout) findViewById(R.id.contacts_list_progress_bar_layout);
		layoutContainerDots = (LinearLayout) findViewById(R.id.contacts_list_page_buttons_layout);
		progressBar = (ProgressBar) findViewById(R.id.contacts_list_progress_bar);

		// Starts on page 1, so rightSwipe refuses to go back until the data reports a later page.
		currentCount = 1;
	}

	public void retire() {
		super.retire();
		// Also disables swipes until cancelRetire, which onUpdateWidget calls when new data
		// arrives.
		scrollDisable = true;
	}

	@Override
	public void cancelRetire() {
		super.cancelRetire();
		scrollDisable = false;
	}

	@Override
	public void initialize(Object data, WidgetDecorator decor,
			WidgetActionListener listener, int applicationID) {
		appID = applicationID;
		mContactData = (ContactData) data;
		// totalCount has to be set before UpdateDots, because the number of dots comes from it.
		// Without navigation data it keeps its earlier value.
		if (mContactData.getNavigationData() != null
				&& mContactData.getNavigationData().size() > 0) {
			totalCount = mContactData.getNavigationData().get(0).getListCount();
		}
		UpdateDots();
		UpdateProgress();

		// Stores the application id as this view's tag.
		setTag(appID);
		if (data != null) {
			setContactData(data);
		}
	}

	/**
	 * This function inflates data to view.
	 * 
	 * @param object
	 *            the data to be set
	 */
	public void setContactData(Object object) {
		ViewGroup.LayoutParams params;
		mContactData = (ContactData) object;

		if (mContactData != null) {
			// Actions are matched case-insensitively. This first group passes its data through
			// DataManager before building rows. Any action outside both groups leaves the list on
			// screen unchanged.
			if (mContactData.getAction().equalsIgnoreCase(
					"List Partial Name Matches")
					|| mContactData
							.getAction()
							.equalsIgnoreCase(
									"List Partial Name Matches - SMS")
					|| mContactData
							.getAction()
							.equalsIgnoreCase(
									"List Partial Name Matches - SMS With Body")
					|| mContactData.getAction().equalsIgnoreCase(
							"Contact List")
					|| mContactData.getAction().equalsIgnoreCase(
							"Recent Calls")
					|| mContactData.getAction().equalsIgnoreCase(
							"List Contacts - All Data")
					|| mContactData.getAction().equalsIgnoreCase(
							"List Contacts - Address")
					|| mContactData.getAction().equalsIgnoreCase(
							"List Contacts - Direction")
					|| mContactData.getAction().equalsIgnoreCase(
							"List Contacts - Email")
					|| mContactData.getAction().equalsIgnoreCase(
							"List Contacts - Event")
					|| mContactData.getAction().equalsIgnoreCase(
							"List Contacts - Phone")
					|| mContactData.getAction().equalsIgnoreCase(
							"Select Recipient to Remove")
					|| mContactData.getAction().equalsIgnoreCase(
							"Recent Calls From One Caller")) {
				// The page index is read before the rows are built, so that the click handlers and
				// SettingDots use the index of the page now shown.
				if (mContactData.getNavigationData() != null
						&& mContactData.getNavigationData().size() > 0) {
					currentCount = mContactData.getNavigationData().get(0)
							.getCurrentPageIndex();
				}

				// The rows come from the ContactData returned here, not from the one passed in.
				mContactData = (ContactData) DataManager.getInstance()
						.dataActionExecutor(201, mContactData, null);
				ArrayList<ContactDescData> contacts = mContactData.getEntries();

				if (contacts != null) {

					params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ContactAdapter adapter = new ContactAdapter(getContext(),
							contacts);
					// Clears the previous page's rows first, so a page replaces the old one
					// instead of being appended to it.
					mContactListContainer.removeAllViews();

					// Each row is built by calling the adapter directly, with no view to reuse, so
					// every row is freshly inflated. With an empty list the adapter still gives
					// one row, inflated but left unfilled.
					for (int i = 0; i < adapter.getCount(); i++) {
						View viw = adapter.getView(i, null, null);
						mContactListContainer.addView(viw, params);

					}

				}

			} else if (mContactData.getAction().equalsIgnoreCase(
					"Missed Calls - 2 Contacts")
					|| mContactData.getAction().equalsIgnoreCase(
							"Missed Calls")
					|| mContactData.getAction().equalsIgnoreCase(
							"One Missed Call From Unknown")
					|| mContactData.getAction().equalsIgnoreCase(
							"Missed Calls From Contact")) {

				if (mContactData.getNavigationData() != null
						&& mContactData.getNavigationData().size() > 0) {
					currentCount = mContactData.getNavigationData().get(0)
							.getCurrentPageIndex();

				}

				ArrayList<ContactDescData> contacts = mContactData.getEntries();
				// Only the missed-call group sets this shared flag, and it uses its entries as
				// they are, without the DataManager step.
				SamsungDataConstants.APPLICATION_HADLIST = true;
				if (contacts != null) {

					params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ContactAdapter adapter = new ContactAdapter(getContext(),
							contacts);
					mContactListContainer.removeAllViews();

					for (int i = 0; i < adapter.getCount(); i++) {
						View viw = adapter.getView(i, null, null);
						mContactListContainer.addView(viw, params);
					}

				}
			}
		}
	}

	@Override
	public View onUpdateWidget(Object data) {
		cancelRetire();
		// A new page has arrived, so the pending timeout from the swipe is dropped before it can
		// redraw the old list.
		ev.removeMessages(1);
		ev.removeMessages(2);

		if (data != null) {
			setContactData(data);
		}
		// Hides the spinner only if a swipe flag is set, then moves the highlighted dot to the new
		// currentCount.
		UpdateProgress();
		SettingDots();

		return null;
	}

	@Override
	public void onRetireWidget(Object data) {
	}

	@Override
	public int getApplicationId() {
		return appID;
	}

	@Override
	public int getWidgetId() {
		return 2;
	}

	@Override
	public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
		DataManager.getInstance().sendUserClickEvent(201, mClickEventDetails);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Timeout handler for swipe requests. Message 1 follows a left swipe and message 2 a right
	 * swipe. Both show the list again and hide the spinner if no page arrived within the delay.
	 */
	public class EventScrollHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mContactListContainer.setVisibility(View.VISIBLE);
				layoutContainerProgress.setVisibility(View.GONE);
				SVoiceLog.info(TAG, "No Proper Response from Server");
				break;
			case 2:
				mContactListContainer.setVisibility(View.VISIBLE);
				layoutContainerProgress.setVisibility(View.GONE);
				SVoiceLog.info(TAG, "No Proper Response from Server");
				break;
			}
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the widget.
	 */
	public EventScrollHandler ev = new EventScrollHandler();

	private void rightSwipe() {
		// Going back is allowed only from page 2 or later. For example, with currentCount 1 the
		// request is refused and only logged.
		if ((currentCount - 1) > 0) {
			// The list slides 1360 px to the right while the spinner panel slides in from the
			// left, both over 600 ms.
			TranslateAnimation anim1 = new TranslateAnimation(-1360, 0, 0, 0);
			anim1.setDuration(600);
			TranslateAnimation anim2 = new TranslateAnimation(0, 1360, 0, 0);
			anim2.setDuration(600);
			mContactListContainer.setAnimation(anim2);
			mContactListContainer.setVisibility(View.GONE);
			progressBar.setIndeterminate(true);
			layoutContainerProgress.setAnimation(anim1);
			layoutContainerProgress.setVisibility(View.VISIBLE);
			// These static flags record the swipe direction. UpdateProgress reads and clears them
			// when the next data arrives.
			SVoiceMainActivity.rightSwipe = true;
			SVoiceMainActivity.leftSwipe = false;
			SettingDots();

			// Any earlier timeout is cleared so only one is pending, then message 2 is posted to
			// restore the list if no page comes back in 5 s.
			ev.removeMessages(1);
			ev.removeMessages(2);
			ev.sendEmptyMessageDelayed(2, 5000);
			handleUserClickEvents(new UserClickEventDetails("System", null,
					"System Global Previous Page"));

		} else {
			SVoiceLog.info(TAG, "This is the First Page");
		}

	}

	private void leftSwipe() {
		// Pages are (totalCount - 1) / PAGE_SIZE + 1. For example, totalCount 12 gives 3 pages:
		// from page 2 the check is 3 >= 3 and the swipe is sent, from page 3 it is 3 >= 4 and the
		// swipe is refused.
		if (((totalCount > PAGE_SIZE) && ((totalCount - 1) / PAGE_SIZE + 1 >= (currentCount + 1)))) {
			TranslateAnimation anim1 = new TranslateAnimation(0, -1360, 0, 0);
			anim1.setDuration(600);
			TranslateAnimation anim2 = new TranslateAnimation(1360, 0, 0, 0);
			anim2.setDuration(600);
			mContactListContainer.setAnimation(anim1);
			mContactListContainer.setVisibility(View.GONE);
			progressBar.setIndeterminate(true);
			layoutContainerProgress.setAnimation(anim2);
			layoutContainerProgress.setVisibility(View.VISIBLE);
			SVoiceMainActivity.leftSwipe = true;
			SVoiceMainActivity.rightSwipe = false;
			ev.removeMessages(1);
			ev.removeMessages(2);
			// Same timeout as rightSwipe, but posted as message 1.
			ev.sendEmptyMessageDelayed(1, 5000);
			handleUserClickEvents(new UserClickEventDetails("System", null,
					"System Global Next Page"));

		} else {
			SVoiceLog.info(TAG, "This is the Last Page");
		}

	}

	/**
	 * Dot i, counting from 1, is drawn as the selected image at 10 dp when it matches
	 * currentCount, and as the small image at 6 dp otherwise.
	 */
	private synchronized void SettingDots() {
		for (int i = 1; i <= childCount; i++) {
			ImageView dot = (ImageView) layoutContainerDots.getChildAt(i - 1);
			if (i == currentCount) {
				pixel = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
								.getDisplayMetrics());
				dot.setImageResource(R.drawable.voice_news_carousel_selected);
				dot.getLayoutParams().height = pixel;
				dot.getLayoutParams().width = pixel;

			} else {
				pixel = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
								.getDisplayMetrics());
				dot.setImageResource(R.drawable.voice_news_carousel_small);
				dot.getLayoutParams().height = pixel;
				dot.getLayoutParams().width = pixel;

			}
		}

	}

	public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			try {
				// e1 is the gesture's down event. A finger that moves left more than 120 px asks
				// for the next page, and one that moves right asks for the previous page. onScroll
				// is called for each move event, so one drag can call a swipe method more than
				// once.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
					leftSwipe();
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
					rightSwipe();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returning false leaves the scroll unconsumed.
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {

		// Swipes are detected only while the list is showing and the widget is not retired.
		// Touches are still passed on to the children either way.
		if (mContactListContainer.getVisibility() == View.VISIBLE
				&& scrollDisable != true) {
			gestureDetector.onTouchEvent(me);
		}
		// pass the events to the gesture detector
		// before sending them
		// to the actual handler
		return super.dispatchTouchEvent(me);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		super.onInterceptTouchEvent(ev);
		// A press below the last row is taken by this widget and not passed to the children. With
		// no rows, as when the entries are null, nothing is taken.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v1 = mContactListContainer
					.getChildAt(mContactListContainer.getChildCount() - 1);
			if (v1 != null && ev.getY() > (v1.getY() + v1.getHeight())) {
				return true;
			}
		}

		return false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Taking every event keeps the rest of a gesture flowing to this view when no row takes
		// the down event, so the detector still sees the moves.
		return true;
	}

	private void UpdateDots() {
		// Integer division gives the page count minus one. For example, totalCount 8 gives 1,
		// which means two dots, and totalCount 0 gives -1 / 5 = 0 in Java, which means no dots.
		int count = (totalCount - 1) / PAGE_SIZE;
		switch (count) {
		// A single page hides the dot row.
		case 0:

			layoutContainerDots.setVisibility(View.GONE);
			layoutContainerDots.setMinimumHeight(0);
			childCount = 1;

			break;
		// This case and the later ones expect four dot children in the layout. For each extra dot,
		// the first dot's left margin drops by 14 dp: 151, 137, then 123. From two pages up, the
		// list is also given a minimum height of 325 dp.
		case 1:

			layoutContainerDots.setVisibility(View.VISIBLE);
			layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
			layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
			layoutContainerDots.getChildAt(2).setVisibility(View.GONE);
			layoutContainerDots.getChildAt(3).setVisibility(View.GONE);
			childCount = 2;

			pixel = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 325, getResources()
							.getDisplayMetrics());
			mContactListContainer.setMinimumHeight(pixel);

			int mleft = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 151, getResources()
							.getDisplayMetrics());
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) (layoutContainerDots
					.getChildAt(0).getLayoutParams());
			params.setMargins(mleft, 0, 0, 0);
			layoutContainerDots.getChildAt(0).setLayoutParams(params);

			break;
		case 2:

			layoutContainerDots.setVisibility(View.VISIBLE);
			layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
			layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
			layoutContainerDots.getChildAt(2).setVisibility(View.VISIBLE);
			layoutContainerDots.getChildAt(3).setVisibility(View.GONE);
			childCount = 3;

			pixel = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 325, getResources()
							.getDisplayMetrics());
			mContactListContainer.setMinimumHeight(pixel);

			mleft = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 137, getResources()
							.getDisplayMetrics());
			params = (ViewGroup.MarginLayoutParams) (layoutContainerDots
					.getChildAt(0).getLayoutParams());
			params.setMargins(mleft, 0, 0, 0);
			layoutContainerDots.getChildAt(0).setLayoutParams(params);

			break;

		case 3:

			layoutContainerDots.setVisibility(View.VISIBLE);
			layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
			layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
			layoutContainerDots.getChildAt(2).setVisibility(View.VISIBLE);
			layoutContainerDots.getChildAt(3).setVisibility(View.VISIBLE);
			childCount = 4;

			pixel = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 325, getResources()
							.getDisplayMetrics());
			mContactListContainer.setMinimumHeight(pixel);

			mleft = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 123, getResources()
							.getDisplayMetrics());
			params = (ViewGroup.MarginLayoutParams) (layoutContainerDots
					.getChildAt(0).getLayoutParams());
			params.setMargins(mleft, 0, 0, 0);
			layoutContainerDots.getChildAt(0).setLayoutParams(params);

			break;
		// Five or more pages show all four dots and change the fourth to the "more" image.
		default:

			layoutContainerDots.setVisibility(View.VISIBLE);
			layoutContainerDots.getChildAt(0).setVisibility(View.VISIBLE);
			layoutContainerDots.getChildAt(1).setVisibility(View.VISIBLE);
			layoutContainerDots.getChildAt(2).setVisibility(View.VISIBLE);
			layoutContainerDots.getChildAt(3).setVisibility(View.VISIBLE);
			((ImageView) layoutContainerDots.getChildAt(3))
					.setImageResource(R.drawable.voice_news_carousel_more);
			childCount = 3;

			pixel = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 325, getResources()
							.getDisplayMetrics());
			mContactListContainer.setMinimumHeight(pixel);

			mleft = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 123, getResources()
							.getDisplayMetrics());
			params = (ViewGroup.MarginLayoutParams) (layoutContainerDots
					.getChildAt(0).getLayoutParams());
			params.setMargins(mleft, 0, 0, 0);
			layoutContainerDots.getChildAt(0).setLayoutParams(params);

			break;

		}

	}

	public void UpdateProgress() {
		// Runs only after a swipe. It clears both flags so later updates leave the visibility
		// alone, hides the spinner and shows the list.
		if (SVoiceMainActivity.leftSwipe || SVoiceMainActivity.rightSwipe) {
			SVoiceMainActivity.leftSwipe = false;
			SVoiceMainActivity.rightSwipe = false;
			layoutContainerProgress.setVisibility(View.GONE);
			mContactListContainer.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * This function is used to view all contacts data like call, message and
	 * QCB and all users actions are sent over here
	 * 
	 * 
	 */
	private class ContactAdapter extends BaseAdapter {

		private List<ContactDescData> contacts;
		/**
		 * Star state of the row being bound, reset for each row in getView.
		 */
		int stared = 0;
		/**
		 * Background colours for contacts without a photo, picked by position modulo 5.
		 */
		int[] DEFAULT_COLOR = { R.color.contact_img_1_bg_color,
				R.color.contact_img_2_bg_color, R.color.contact_img_3_bg_color,
				R.color.contact_img_4_bg_color, R.color.contact_img_5_bg_color };

		private ContactAdapter(Context context,
				List<ContactDescData> contactDescData) {
			contacts = contactDescData;
		}

		@Override
		public Object getItem(int position) {
			// With no entries, this returns 1 instead of an item, to match the single placeholder
			// row that getCount reports.
			if (contacts == null || contacts.isEmpty())
				return 1;
			else
				return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			// Reports one row even when empty, so the container always gets at least one child.
			if (contacts == null || contacts.isEmpty())
				return 1;
			else
				return contacts.size();
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are inflated here and their child views cached in a ViewHolder, so that a
			// reused view could be bound without more lookups.
			if (v == null) {
				v = View.inflate(ContactChoiceWidget.this.getContext(),
						R.layout.item_contact_choice, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) v.findViewById(R.id.text_title);
				viewHolder.phone = (TextView) v.findViewById(R.id.text_number);
				viewHolder.qcb = (ImageView) v.findViewById(R.id.image_contact);
				viewHolder.stared = (ImageView) v.findViewById(R.id.star_img);
				viewHolder.divView = v.findViewById(R.id.divider);
				viewHolder.divView.setVisibility(View.VISIBLE);
				v.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			// The placeholder row for an empty or null list gets no text, image or listeners.
			if (contacts != null && !contacts.isEmpty()) {

				ContactDescData contactData = null;
				if (position < contacts.size())
					contactData = contacts.get(position);

				stared = 0;
				// A star value counts as set unless it is null, empty, "false" or "0", compared
				// case-insensitively. For example, "1" or "true" shows the star.
				if (contacts.get(position).getStar() != null
						&& !contacts.get(position).getStar().isEmpty()
						&& !(contacts.get(position).getStar()
								.equalsIgnoreCase("false") || contacts
								.get(position).getStar().equalsIgnoreCase("0"))) {
					stared = 1;
				}

				String phNumber = null;
				if (contacts.get(position).getPhoneNumbers() != null
						&& contacts.get(position).getPhoneNumbers().size() > 0) {
					phNumber = contacts.get(position).getPhoneNumbers().get(0)
							.getValue();
				}

				if (contactData != null) {
					// Falls back to the first phone number when the name is missing, empty or
					// contains the fixed marker text. The number may itself be null.
					if (contactData.getFullName() != null
							&& !contactData.getFullName().isEmpty()
							&& !contactData.getFullName().contains("abcd1234")) {
						viewHolder.title.setText(contactData.getFullName());
					} else {
						viewHolder.title.setText(phNumber);
					}

					String contactId = contactData.getContactId();

					if (contactId != null) {
						Bitmap bm = contactData.getImageBitmap();
						if (bm != null) {
							viewHolder.qcb.setImageBitmap(bm);
						} else {
							// The colour cycles with the position. For example, row 7 uses
							// DEFAULT_COLOR[7 % 5], which is the third colour.
							viewHolder.qcb.setBackgroundResource(DEFAULT_COLOR[position % 5]);
						}
					} else {
						// An entry without a contact id gets the default caller image on the
						// second background colour.
						viewHolder.qcb
								.setImageResource(R.drawable.contacts_default_caller_id);
						viewHolder.qcb
								.setBackgroundResource(R.color.contact_img_2_bg_color);
					}
					if (stared != 0)
						viewHolder.stared.setVisibility(View.VISIBLE);

				}
				if (phNumber != null)
					viewHolder.phone.setText(phNumber);

				// The divider is hidden under the last row of the page only.
				if (position == contacts.size() - 1)
					viewHolder.divView.setVisibility(View.INVISIBLE);

				// Stored so the click handler can recover this row's index from the view's tag.
				// For example, position 2 on page 3 is sent as 2 + 1 + 2 * 5 = 13.
				viewHolder.position = position;

				v.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						v.animate();

						// Retiring on click stops further swipes until onUpdateWidget brings new
						// data.
						retire();
						ViewHolder vHolder = (ViewHolder) v.getTag();
						// report the item's 1-based index across all pages
						handleUserClickEvents(new UserClickEventDetails(
								"Contacts", "selectListItem", ""
										+ (vHolder.position + 1 + (currentCount - 1)
												* PAGE_SIZE)));

					}

				});

				// Tells a horizontal swipe apart from a tap on a row.
				v.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v1, MotionEvent event) {

						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:

							downVal = event.getX();

							break;
						case MotionEvent.ACTION_MOVE:

							break;
						case MotionEvent.ACTION_UP:
							// Consuming ACTION_UP after more than 120 px of horizontal travel
							// stops the view's own touch handling, so the click listener does not
							// fire for a swipe.
							if (Math.abs(downVal - event.getX()) > SWIPE_MIN_DISTANCE) {
								return true;
							}
							break;

						default:
							break;
						}
						return false;
					}
				});

			}
			return v;

		}

	}

	/**
	 * Child views of one inflated row, plus the row's position on the page, kept as the row view's
	 * tag.
	 */
	private static class ViewHolder {
		private TextView title;
		private TextView phone;
		private ImageView qcb;
		private ImageView stared;
		private View divView;
		private int position;

	}
}
