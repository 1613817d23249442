/*
 * Screen for erasing data stored on the server, with one button for a single erase and one for
 * erasing all. Each button checks whether Wi-Fi or mobile data is connected and shows an
 * unable-to-connect dialog when neither is. Progress is driven through mHandler: message 0 shows a
 * non-cancelable progress dialog and marks a delete as running, and message 1 dismisses it and
 * clears the mark. The PLMUtils wipe and error callbacks post message 1. A successful wipe also
 * clears stored settings and finishes this activity together with those below it in the task that
 * share its affinity.
 */
package com.samsung.voiceserviceplatform.settings;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.upload.PLMUtils;

public class EraseServeDataActivity extends Activity  implements PLMUtils.PdssCallbacks{

	/**
	 * True between messages 0 and 1; while it is set, onKeyDown swallows Back and Home so the user
	 * cannot leave in the middle of a delete.
	 */
	private boolean deleteInProgress = false;
	private ProgressDialog mProgressDialog;
	/**
	 * Created while the activity is constructed, so handleMessage runs on the main thread; the
	 * callbacks post messages here instead of touching the dialog themselves.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case 0 :{
				mProgressDialog = ProgressDialog.show(EraseServeDataActivity.this,  getString(R.string.erase_server_data_body),  getString(R.string.please_wait));
				// Neither Back nor an outside touch can cancel it, so only message 1 removes it.
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				deleteInProgress = true;
				break;
			}
			case 1:{
				// Guards against message 1 arriving when no dialog is up, or after onStop has
				// already dismissed it.
				if(mProgressDialog != null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				mProgressDialog = null;
				deleteInProgress = false;
				
			}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ActionBar titlebar = getActionBar();
		// Transparent dark action-bar background for this screen.
		titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.tw_ab_transparent_dark_holo));
		titlebar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);
		setTitle(getString(R.string.erase_server_data_body));
		setContentView(R.layout.erase_server_data_perform_layout);
		Button btn = (Button) findViewById(R.id.erase_server_data_perform_btn);
		Button btnAll = (Button) findViewById(R.id.erase_server_data_all_perform_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConnectivityManager cManager = (ConnectivityManager) v.getContext().getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo mobile = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifi = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// The offline dialog appears when neither network is connected. A missing
				// NetworkInfo counts as not connected.
				if ((wifi == null || !wifi.isConnected())
						&& (mobile == null || !mobile.isConnected())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setTitle(getString(R.string.unable_to_connect_to_server));
					builder.setMessage(getString(R.string.unable_to_connect_network));
					// Both OK and cancel only close the dialog; no retry is attempted.
					builder.setPositiveButton(getString(R.string.ok_uc), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							return;
						}
					});
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							return;
						}
					});
					builder.create().show();
				} 
			}
		});
		btnAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConnectivityManager cManager = (ConnectivityManager) v.getContext().getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo mobile = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifi = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if ((wifi == null || !wifi.isConnected())
						&& (mobile == null || !mobile.isConnected())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setTitle(getString(R.string.unable_to_connect_to_server));
					builder.setMessage(getString(R.string.unable_to_connect_network));
					builder.setPositiveButton(getString(R.string.ok_uc), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							return;
						}
					});
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							return;
						}
					});
					builder.create().show();
				} 				
			}
		});
		

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses any dialog still showing so it is not left attached to a window that is going
		// away; the reference itself is cleared later by message 1.
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a delete runs, Back and Home are consumed by returning true; other keys, and all
		// keys when idle, get the default handling.
		if((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
				&& deleteInProgress){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Open and close results are ignored by this screen.
	 */
	@Override
	public void onPdsOpen(boolean bSuccess) {
		
	}

	@Override
	public void onPdsClose(boolean bSuccess) {
		
	}

	/**
	 * finishAffinity needs API level 16, hence the NewApi suppression.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onPdsWipe(boolean bSuccess) {
		// Sent before bSuccess is checked, so the progress dialog closes on a failed wipe too.
		if(mHandler != null){
			mHandler.sendEmptyMessage(1);
		}
		if (bSuccess){
			// Clears the settings held by SVFSettings and then every key in default shared
			// preferences, including the enable_debug flag set on the About screen.
			SVFSettings.getInstance().clearSettingsPreferennces(this);
			PreferenceManager.getDefaultSharedPreferences(this).edit().clear().commit();
			finishAffinity();
		}		
	}

	@Override
	public void onPdsError() {
		// The error path only closes the progress dialog and leaves all settings in place.
		if(mHandler != null){
			mHandler.sendEmptyMessage(1);
		}
	}
}
