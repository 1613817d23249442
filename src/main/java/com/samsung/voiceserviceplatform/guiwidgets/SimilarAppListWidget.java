/*
 * Builds a tappable list from the app entries of one AppInfoData answer. initialize clears the
 * list container and adds one text row per entry, and each row's click handler calls launch with
 * that entry's package name. onUpdateWidget reruns initialize with the stored app id, so every
 * update rebuilds the rows from scratch.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.AppInfoData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

/**
 * Lists the apps whose names match a launch command (app 223, widget 3, "n-Best"), one row per
 * app; tapping a row starts that app, as SamsungLaunchAppWidget starts a single match.
 */
public class SimilarAppListWidget extends Widget<AppInfoData> {

	private static final String TAG = "SimilarAppListWidget";
	private Context mContext;
	private int mAppID;

	public SimilarAppListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void initialize(AppInfoData data, WidgetDecorator decor, WidgetActionListener listener,
			int appId) {
		mAppID = appId;
		LinearLayout list = (LinearLayout) findViewById(R.id.app_listview);
		// Old rows go first, so a null answer or list leaves the container empty.
		list.removeAllViews();
		if (data == null || data.getList() == null) {
			return;
		}
		for (final AppInfoData app : data.getList()) {
			TextView row = new TextView(mContext);
			// Every row gets this same id.
			row.setId(R.id.item_appname);
			row.setPadding(16, 16, 16, 16);
			row.setTextSize(18);
			row.setText(app.getAppName());
			// The handler captures its own entry, so each row launches the app it names.
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					launch(app.getPackageName());
				}
			});
			list.addView(row);
		}
	}

	private void launch(String packageName) {
		// A null package name or a package with no launcher activity gives no intent; both cases
		// are logged and nothing starts.
		Intent intent = packageName == null ? null : mContext.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			SVoiceLog.error(TAG, "no launcher activity in " + packageName);
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			SVoiceLog.error(TAG, "no activity for " + intent);
		}
	}

	@Override
	public View onUpdateWidget(Object data) {
		cancelRetire();
		// Decorator and listener go in as null, as initialize does not read them.
		initialize((AppInfoData) data, null, null, mAppID);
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
