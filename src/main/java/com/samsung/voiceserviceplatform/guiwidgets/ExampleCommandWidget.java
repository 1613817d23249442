/*
 * Builds a vertical list of expandable example-command rows from the item maps that WCISData
 * loads, each row showing an icon, a title, a sample phrase and a hidden block of detail examples.
 * onFinishInflate loads the data and caches icons, taken from app resources or from installed
 * apps' launcher icons. setAddView then inflates one row per item into the list container.
 * Clicking a row toggles its detail block, collapses the row that was open before (tracked in
 * expandedView) and rotates the expander arrow. After a 100 ms delay it scrolls the enclosing
 * ScrollView by the row's window position. The widget-framework callbacks do nothing beyond
 * storing the application id.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources.NotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.settings.WCISData;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ExampleCommandWidget extends Widget implements OnClickListener {
	/**
	 * Holds a row's child views; setAddView creates one instance, refills it for every row and
	 * sets it as each row's tag.
	 */
	static private class ViewHolder {
		ImageView image;

		TextView text1;

		TextView text2;

		TextView text1_examples;

		LinearLayout header1_examples;

		ImageView help_expander_icon;

	};

	/**
	 * Application id received in initialize and returned by getApplicationId.
	 */
	private int appID;

	/**
	 * Container that setAddView appends rows to; it is null until onFinishInflate looks it up, so
	 * setAddView must not run earlier.
	 */
	private LinearLayout lv;

	/**
	 * Source of the row item maps; addItems fills it in onFinishInflate before setAddView reads
	 * it.
	 */
	private WCISData wcisData = new WCISData();

	private final Context mContext;

	/**
	 * The icon fields below are filled through checkIcon; when one stays null, setAddView shows
	 * the item's own icon resource instead.
	 */
	private Drawable memoDrawable = null;

	private Drawable messageDrawable = null;

	private Drawable naviDrawable = null;

	private Drawable weatherDrawable = null;

	private Drawable voicerecorderDrawable = null;

	/**
	 * Static, so every instance shares it: the row last clicked through a row's own listener,
	 * cleared on detach only if that row sits in this instance's list.
	 */
	static View view;

	// Vertical scroll correction applied after a row is expanded
	private int offsetLt03 = 160;

	/**
	 * View id given to the last row, only when the list has at least two rows, so the click and
	 * focus handlers keep its divider invisible.
	 */
	private final int WIDGET_LAST_ROW = 1001;

	public ExampleCommandWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public Drawable getMemoDrawable() {
		return this.memoDrawable;
	}

	/**
	 * Tries the bundled resource first; if that throws, tries three installed apps' launcher icons
	 * in turn, leaving null when none of them is found.
	 */
	public void setMemoDrawable() {
		try {
			this.memoDrawable = mContext.getResources().getDrawable(
					R.drawable.mainmenu_icon_s_memo_pen);
		} catch (Exception e) {
			try {
				this.memoDrawable = mContext.getPackageManager()
						.getApplicationIcon("com.sec.android.app.snotebook");
			} catch (NameNotFoundException e2) {
				try {
					this.memoDrawable = mContext.getPackageManager()
							.getApplicationIcon("com.samsung.android.snote");
				} catch (NameNotFoundException e3) {
					try {
						this.memoDrawable = mContext
								.getPackageManager()
								.getApplicationIcon(
										"com.sec.android.widgetapp.diotek.smemo");
					} catch (NameNotFoundException e4) {
						this.memoDrawable = null;
					}
				}
			}
		}
	}

	public Drawable getMessageDrawable() {
		return this.messageDrawable;
	}

	/**
	 * Uses the messaging package's launcher icon, or null when that package is not installed.
	 */
	public void setMessageDrawable() {
		try {
			this.messageDrawable = mContext.getPackageManager()
					.getApplicationIcon("com.android.mms");
		} catch (NameNotFoundException e) {
			this.messageDrawable = null;
		}
	}

	public Drawable getNaviDrawable() {
		return this.naviDrawable;
	}

	/**
	 * Loads straight from app resources with no fallback, so a missing resource throws out of
	 * onFinishInflate.
	 */
	public void setNaviDrawable() {
		this.naviDrawable = mContext.getResources().getDrawable(
				R.drawable.help_navi);
	}

	public Drawable getWeatherDrawable() {
		return this.weatherDrawable;
	}

	/**
	 * Tries the launcher icons of several installed packages in turn and leaves null when none is
	 * found.
	 */
	public void setWeatherDrawable() {
		try {
			this.weatherDrawable = mContext
					.getPackageManager()
					.getApplicationIcon(
							"com.sec.android.widgetapp.ap.hero.accuweather.widget");
		} catch (NameNotFoundException e) {
			try {
				this.weatherDrawable = mContext
						.getPackageManager()
						.getApplicationIcon(
								"com.sec.android.widgetapp.ap.hero.accuweather");
			} catch (NameNotFoundException e2) {
				try {
					this.weatherDrawable = mContext
							.getPackageManager()
							.getApplicationIcon(
									"com.sec.android.widgetapp.at.hero.accuweather");
				} catch (NameNotFoundException e3) {
					try {
						this.weatherDrawable = mContext
								.getPackageManager()
								.getApplicationIcon(
										"com.sec.android.widgetapp.at.hero.accuweather");
					} catch (NameNotFoundException e4) {
						this.weatherDrawable = null;
					}
				}
			}
		}

	}

	/**
	 * Maps an item's icon resource id to its cached drawable; unknown ids and empty cache entries
	 * give null, e.g. with no messaging app installed, the message id yields null and setAddView
	 * shows R.drawable.mainmenu_icon_message itself.
	 */
	private Drawable getDrawable(int ResId) {

		Drawable drawable = null;
		if (ResId == R.drawable.mainmenu_icon_s_memo_pen) {
			drawable = getMemoDrawable();
		} else if (ResId == R.drawable.mainmenu_icon_message) {
			drawable = getMessageDrawable();
		} else if (ResId == R.drawable.help_navi) {
			drawable = getNaviDrawable();
		} else if (ResId == R.drawable.mainmenu_icon_voice_recorder) {
			drawable = getVoicerecorderDrawable();
		} else if (ResId == R.drawable.help_weather) {
			drawable = getWeatherDrawable();
		}
		return drawable;
	}

	public Drawable getVoicerecorderDrawable() {
		return this.voicerecorderDrawable;
	}

	/**
	 * Tries two installed packages' launcher icons in turn, else null.
	 */
	public void setVoicerecorderDrawable() {
		try {
			this.voicerecorderDrawable = mContext.getPackageManager()
					.getApplicationIcon("com.sec.android.app.voicerecorder");
		} catch (NameNotFoundException e) {
			try {
				this.voicerecorderDrawable = mContext.getPackageManager()
						.getApplicationIcon("com.sec.android.app.voicenote");
			} catch (NameNotFoundException e2) {
				this.voicerecorderDrawable = null;
			}
		}
	}

	/**
	 * Toggles v's selection, swaps its expander background between close and open, expands or
	 * collapses its detail block and schedules a scroll; rows made in setAddView get their own
	 * anonymous listener instead of this one.
	 */
	@Override
	public void onClick(View v) {
		LinearLayout header1_examples = (LinearLayout) v
				.findViewById(R.id.header1_examples);
		View divider1 = v.findViewById(R.id.wcis_widget_row_divider1);
		v.setSelected(!v.isSelected());

		// Resets the first expander icon found in this widget to the open background before v's
		// own icon is set below.
		if (findViewById(R.id.help_expander_icon) != null) {
			ImageView imageView = (ImageView) findViewById(R.id.help_expander_icon);
			imageView
					.setBackgroundResource(R.drawable.tw_expander_open_default_holo_light);

		}

		if (v.isSelected()) {
			v.findViewById(R.id.help_expander_icon)
					.setBackgroundResource(
							R.drawable.tw_expander_close_default_holo_light);
		} else {
			v.findViewById(R.id.help_expander_icon)
					.setBackgroundResource(
							R.drawable.tw_expander_open_default_holo_light);
		}

		// Expanding v collapses and deselects the previously expanded row, so at most one detail
		// block shows; collapsing clears expandedView.
		if (header1_examples.getVisibility() == View.GONE) {
			header1_examples.setVisibility(View.VISIBLE);
			if (divider1 != null) {
				divider1.setVisibility(View.VISIBLE);
			}

			if (expandedView != null) {
				LinearLayout header1_examples_expanded = (LinearLayout) expandedView
						.findViewById(R.id.header1_examples);
				header1_examples_expanded.setVisibility(View.GONE);
				expandedView.setSelected(false);
			}
			expandedView = v;
		} else {
			header1_examples.setVisibility(View.GONE);
			expandedView = null;
		}

		// The last row keeps its divider hidden even while expanded.
		if (WIDGET_LAST_ROW == v.getId() && divider1 != null) {
			divider1.setVisibility(View.INVISIBLE);
		}

		final View v1 = v;
		// The position is read after a 100 ms delay, once the visibility change has had time to
		// lay out; scrolling by pos[1] moves the row toward the top, less offsetLt03 on a
		// 2560x1600 screen.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				int[] pos = new int[2];
				v1.getLocationInWindow(pos);
				ScrollView scrollView = getScrollView();
				if (scrollView != null) {
					if (isLT03()) {
						scrollView.smoothScrollBy(0, pos[1] - offsetLt03);
					} else {
						scrollView.smoothScrollBy(0, pos[1]);
					}
				}
			}
		}, 100);

	}

	/**
	 * Click-event details are ignored by this widget.
	 */
	@Override
	public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
		return;
	}

	/**
	 * Only AppID is kept; args, decor and listener are not stored.
	 */
	@Override
	public void initialize(Object args, WidgetDecorator decor,
			WidgetActionListener listener, int AppID) {
		this.appID = AppID;

	}

	@Override
	public void onRetireWidget(Object args) {

	}

	/**
	 * Returns null; rows are built once at inflation, not per update.
	 */
	@Override
	public View onUpdateWidget(Object args) {
		return null;
	}

	/**
	 * Order matters: lv, the item data and the icon cache must all exist before setAddView, which
	 * reads all three.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		lv = (LinearLayout) findViewById(R.id.wycs_top_list);
		wcisData.addItems(mContext);

		checkIcon(R.drawable.mainmenu_icon_s_memo_pen);
		checkIcon(R.drawable.mainmenu_icon_message);
		checkIcon(R.drawable.help_navi);
		checkIcon(R.drawable.mainmenu_icon_voice_recorder);
		checkIcon(R.drawable.help_weather);
		setAddView();

	}

	/**
	 * Drops the static row reference when its parent is this list, so a detached widget is not
	 * kept reachable through it.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (view != null && view.getParent() == lv) {
			view = null;
		}
	}

	/**
	 * For each item, inflates a row, wires its click and focus listeners, fills icon, title,
	 * sample and details, and appends it to lv; an empty item list adds nothing.
	 */
	public void setAddView() {
		ArrayList<HashMap<String, Object>> map = wcisData.getItems();
		int size = map.size();

		System.out.println("Size of arraylist is " + size);

		Iterator<HashMap<String, Object>> it = wcisData.getItems().iterator();
		boolean first = true;
		ViewHolder holder = new ViewHolder();
		while (it.hasNext()) {

			HashMap<String, Object> item = it.next();
			final View row = View.inflate(mContext, R.layout.wcis_widget_row, null);

			holder.image = (ImageView) row.findViewById(R.id.help_choice_image);
			holder.text1 = (TextView) row.findViewById(R.id.help_choice_text1);
			holder.text2 = (TextView) row.findViewById(R.id.help_choice_text2);
			holder.text1_examples = (TextView) row
					.findViewById(R.id.text1_examples);
			holder.header1_examples = (LinearLayout) row
					.findViewById(R.id.header1_examples);
			holder.help_expander_icon = (ImageView) row
					.findViewById(R.id.help_expander_icon);
			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View paramView) {

					// Selection is toggled first, so isSelected reports the new state: the arrow
					// turns 0 to 180 degrees when selected and back when deselected, over 700 ms,
					// and fill-after keeps the final angle.
					paramView.setSelected(!paramView.isSelected());
					ImageView foldIcon = (ImageView) paramView
							.findViewById(R.id.help_expander_icon);
					if (foldIcon != null) {
						if (paramView.isSelected()) {
							RotateAnimation anim = new RotateAnimation(0f,
									180f, Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
							anim.setInterpolator(new LinearInterpolator());
							anim.setDuration(700);
							anim.setFillEnabled(true);
							anim.setFillAfter(true);
							foldIcon.startAnimation(anim);

						} else {
							RotateAnimation anim = new RotateAnimation(180f,
									0f, Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
							anim.setInterpolator(new LinearInterpolator());
							anim.setDuration(700);
							anim.setFillEnabled(true);
							anim.setFillAfter(true);
							foldIcon.startAnimation(anim);
						}

					}

					// The listener is set on row, so v and paramView are the same view.
					View v = row;
					LinearLayout header1_examples = (LinearLayout) v
							.findViewById(R.id.header1_examples);
					View divider1 = v
							.findViewById(R.id.wcis_widget_row_divider1);

					if (header1_examples.getVisibility() == View.GONE) {
						header1_examples.setVisibility(View.VISIBLE);
						if (divider1 != null) {
							divider1.setVisibility(View.VISIBLE);
						}

						if (expandedView != null) {
							LinearLayout header1_examples_expanded = (LinearLayout) expandedView
									.findViewById(R.id.header1_examples);
							header1_examples_expanded
									.setVisibility(View.GONE);
							ImageView imageView = (ImageView) expandedView
									.findViewById(R.id.help_expander_icon);
							// Clearing the previous row's arrow animation drops its fill-after
							// rotation, returning the arrow to its resting angle.
							imageView.clearAnimation();

							expandedView.setSelected(false);
						}
						expandedView = v;
					} else {
						header1_examples.setVisibility(View.GONE);
						expandedView = null;
					}

					if (WIDGET_LAST_ROW == v.getId() && divider1 != null) {
						divider1.setVisibility(View.INVISIBLE);
					}
					// Records the clicked row in the static field.
					view = paramView;
					// From the first row click on, the correction is 155 px, and this also changes
					// the shift in the widget's own onClick; e.g. a row at window y 600 scrolls by
					// 600 - 155 = 445 px.
					offsetLt03 = 155;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							int[] pos = new int[2];
							row.getLocationInWindow(pos);
							ScrollView scrollView = getScrollView();
							if (scrollView != null) {
								if (isLT03()) {
									scrollView.smoothScrollBy(0, pos[1]
											- offsetLt03);
								} else {
									scrollView.smoothScrollBy(0, pos[1]
											- offsetLt03);
								}
							}
						}
					}, 100);

				}
			});
			row.setTag(holder);

			// The cached drawable wins, otherwise the resource id itself is shown; EXTRA_LIST_ICON
			// and EXTRA_EXAMPLE_LIST must hold Integers and the title and sample Strings, or the
			// casts throw ClassCastException.
			Drawable drawable = getDrawable((Integer) item.get("EXTRA_LIST_ICON"));
			if (drawable != null) {
				holder.image.setImageDrawable(drawable);
			} else {
				holder.image.setImageResource((Integer) item
						.get("EXTRA_LIST_ICON"));
			}

			holder.text1.setText(Html.fromHtml((String) item
					.get("EXTRA_LIST_TITLE")));
			holder.text2.setText(Html.fromHtml((String) item
					.get("EXTRA_LIST_EXAMPLE")));
			setDetailText((Integer) item.get("EXTRA_EXAMPLE_LIST"),
					holder.text1_examples);

			// No further item means this row is last, so its divider starts hidden.
			if (it != null && !it.hasNext()) {
				View div = row.findViewById(R.id.wcis_widget_row_divider1);
				if (div != null)
					div.setVisibility(View.INVISIBLE);
			}

			int l = row.getPaddingLeft();
			int t = row.getPaddingTop();
			int r = row.getPaddingRight();
			int b = row.getPaddingBottom();

			// The first row is never tagged; in a list of two or more, the last row gets
			// WIDGET_LAST_ROW as its id.
			if (first) {
				first = false;
			} else {
				if (!it.hasNext()) {
					int ll = holder.header1_examples.getPaddingLeft();
					int lt = holder.header1_examples.getPaddingTop();
					int lr = holder.header1_examples.getPaddingRight();
					int lb = holder.header1_examples.getPaddingBottom();
					holder.header1_examples.setPadding(ll, lt, lr, lb);
					row.setId(WIDGET_LAST_ROW);
				}
			}
			row.setPadding(l, t, r, b);

			final View row1 = row;
			// A focused row gets the focused background and hides its divider while collapsed,
			// showing it while expanded except on the last row; losing focus restores the divider
			// (again not on the last row) and the middle background.
			row.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					View div = row1.findViewById(R.id.wcis_widget_row_divider1);
					if (v.hasFocus()) {
						if (row1.findViewById(R.id.header1_examples)
								.getVisibility() == View.GONE) {
							if (div != null) {
								div.setVisibility(View.INVISIBLE);
							}
						} else {
							if (div != null) {
								div.setVisibility(View.VISIBLE);

							}
							if (WIDGET_LAST_ROW == v.getId() && div != null) {
								div.setVisibility(View.INVISIBLE);
							}
						}
						row1.setBackgroundResource(R.drawable.voice_talk_list_focused);
					} else {
						if (div != null) {
							div.setVisibility(View.VISIBLE);

						}
						if (WIDGET_LAST_ROW == v.getId() && div != null) {
							div.setVisibility(View.INVISIBLE);
						}
						row1.setBackgroundResource(R.drawable.wcis_row_middle_background);
					}

				}
			});

			// Makes the row focusable so it can take focus and trigger the focus listener above.
			row.setFocusable(true);

			lv.addView(row);

		}
	}

	/**
	 * Joins every string of the array resource with no separator and renders the result as HTML; a
	 * missing resource prints the stack trace and sets empty text, and a null TextView does
	 * nothing.
	 */
	private void setDetailText(int textResId, TextView textViewResId) {
		if (textViewResId != null) {
			StringBuilder dyk = new StringBuilder();
			try {
				String[] text = this.getResources().getStringArray(textResId);
				for (String string : text) {
					dyk.append(string);
				}
			} catch (NotFoundException e) {
				e.printStackTrace();
			}
			textViewResId.setText(Html.fromHtml(dyk.toString()));
		}
	}

	/**
	 * Row whose detail block is open, or null; both click handlers share it to keep only one row
	 * open at a time.
	 */
	private View expandedView;

	/**
	 * Walks up the parents until it reaches a ScrollView or the root view; at the root it looks up
	 * help_choice_ScrollView by id, and returns null if neither is found.
	 */
	private ScrollView getScrollView() {
		View view = this;
		while ((view != null) && (view != view.getRootView())
				&& !(view instanceof ScrollView)) {
			view = (View) view.getParent();
		}

		if (view instanceof ScrollView)
			return (ScrollView) view;
		else if (view != null)
			view = view.findViewById(R.id.help_choice_ScrollView);
		else
			return null;
		if (view != null) {
			return (ScrollView) view;
		} else
			return null;
	}

	/**
	 * Checks whether the screen of the device is LT03 (2560x1600 in either
	 * orientation).
	 */
	private boolean isLT03() {
		return (((getResources().getDisplayMetrics().widthPixels == 2560) && (getResources()
				.getDisplayMetrics().heightPixels == 1600)) || ((getResources()
				.getDisplayMetrics().widthPixels == 1600) && (getResources()
				.getDisplayMetrics().heightPixels == 2560)));
	}

	@Override
	public int getApplicationId() {
		return this.appID;
	}

	@Override
	public int getWidgetId() {
		return 99;
	}

	/**
	 * Fills the cache field for one known icon id and ignores other ids; onFinishInflate calls it
	 * for all five icons.
	 */
	private void checkIcon(int resId) {
		if (resId == R.drawable.mainmenu_icon_s_memo_pen) {
			setMemoDrawable();
		} else if (resId == R.drawable.mainmenu_icon_message) {
			setMessageDrawable();
		} else if (resId == R.drawable.help_navi) {
			setNaviDrawable();
		} else if (resId == R.drawable.mainmenu_icon_voice_recorder) {
			setVoicerecorderDrawable();
		} else if (resId == R.drawable.help_weather) {
			setWeatherDrawable();
		}
	}
}
