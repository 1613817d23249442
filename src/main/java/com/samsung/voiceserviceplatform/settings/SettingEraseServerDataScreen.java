/*
 * Runs a settings screen with a single button that asks the server to erase the user's stored
 * data. A click first checks connectivity and shows an offline dialog if neither mobile nor Wi-Fi
 * is connected. Otherwise it shows a progress dialog, registers this activity for PLMUtils
 * callbacks and requests the wipe. It also queues a failure message due in 30 seconds. The wipe
 * callbacks post their result to ProgressHandler, which closes the dialog, shows a toast and
 * finishes the screen only on success. The deleteInProgress flag is shared with onKeyDown so that
 * Back and Home are blocked while a wipe is pending.
 */
package com.samsung.voiceserviceplatform.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.upload.PLMUtils;

public class SettingEraseServerDataScreen extends Activity implements PLMUtils.PdssCallbacks
{
	

	/**
	 * Created by handler message 0 and cleared by message 2. onStop also dismisses it if it is
	 * still set.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * True from handler message 0 until message 2 arrives; while true, onKeyDown swallows Back and
	 * Home.
	 */
	private boolean deleteInProgress = false;
	/**
	 * Assigned at the end of onCreate and set to null in onDestroy. The null checks in the
	 * callbacks drop any result that arrives after the activity is destroyed.
	 */
	private ProgressHandler mHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		final ActionBar titlebar = getActionBar();
		titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.tw_ab_transparent_dark_holo));
		titlebar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP |
				ActionBar.DISPLAY_SHOW_TITLE);
		
		setTitle(getString(R.string.erase_server_data_body));
		
		setContentView(R.layout.erase_server_data_layout);
		final Button btn = (Button) findViewById(R.id.erase_server_data_btn);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ConnectivityManager cManager = (ConnectivityManager) v.getContext().getSystemService (Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobile = cManager.getNetworkInfo (ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifi = cManager.getNetworkInfo (ConnectivityManager.TYPE_WIFI);
				
				// The offline dialog appears when neither network is connected. A missing
				// NetworkInfo counts as not connected.
				if((wifi==null || !wifi.isConnected()) && (mobile==null || !mobile.isConnected()))
				{
					AlertDialog.Builder info = new AlertDialog.Builder(v.getContext());
					info.setTitle(getString(R.string.unable_to_connect_to_server));
					info.setMessage(getString(R.string.unable_to_connect_network));
					info.setPositiveButton(getString(R.string.ok_uc), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int whichButton)
						{
						}
					});
					info.setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface dialog)
						{
						}
					});
					info.create().show();
				}
				else
				{
						SVoiceLog.info("SettingEraseServerDataScreen"," PLM ::  perform pds wipe All");
						// Message 0 raises the non-cancelable progress dialog before the wipe
						// request is sent.
						mHandler.sendEmptyMessage(0);
						// Registration comes before the request so that the result callback
						// reaches this activity.
						PLMUtils.registerPdssCallback(SettingEraseServerDataScreen.this);
						PLMUtils.requestPLMWipe(SettingEraseServerDataScreen.this);
						// Fallback failure message if no wipe callback arrives in time
						Message msg = mHandler.obtainMessage();
						msg.what = 2;
						msg.obj = getApplicationContext().getResources().getString(R.string.wipe_failed);
						// If no result arrives within 30000 ms this message toasts a failure with
						// arg1 left at 0, so the screen stays open. Whichever message with what 2
						// is handled first removes the others still queued.
						mHandler.sendMessageDelayed(msg, 30000);
				}
			}
		});
		mHandler = new ProgressHandler();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Clearing the queue stops the delayed fallback from firing against a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes the key, so Back and Home do nothing while deleteInProgress is
		// set.
		if (((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) && deleteInProgress)
		{
			
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPdsOpen(boolean result) {
		//no-op	
	}
	
	@Override
	public void onPdsClose(boolean result) {
		//no-op
	}
	
	@Override
	public void onPdsWipe(boolean result) {
		// A false wipe result takes the same path as an error: a failure toast with the screen
		// left open.
		if (!result) {
			onPdsError();
			return;
		}
		if (mHandler != null)
		{
			Message msg = mHandler.obtainMessage();
			msg.what = 2;
			msg.obj = getApplicationContext().getResources().getString(R.string.wipe_success);
			// An arg1 of 1 tells the handler to finish the activity after showing the toast.
			msg.arg1 = 1;
			mHandler.sendMessage(msg);		
		}
		
	}
	
	@Override
	public void onPdsError() {
		if (mHandler != null)
		{
			Message msg = mHandler.obtainMessage();
			msg.what = 2;
			msg.arg1 = 0;
			msg.obj = getApplicationContext().getResources().getString(R.string.wipe_failed);
			mHandler.sendMessage(msg);		
		}
		
	}
	
	
	/**
	 * Created in onCreate, so it handles messages on the main thread. Only the what values 0 and 2
	 * are acted on.
	 */
	class ProgressHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				mProgressDialog = ProgressDialog.show(SettingEraseServerDataScreen.this, getString(R.string.erase_server_data_body), getString(R.string.please_wait));
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				deleteInProgress = true;
				break;
			
			case 2:
				// Removing queued message 2 cancels the pending timer. For example, a success at 5
				// s drops the fallback due at 30 s.
				if (mHandler != null && mHandler.hasMessages(2))
				{
					mHandler.removeMessages(2);
				}
				if (mProgressDialog != null && mProgressDialog.isShowing())
				{
					mProgressDialog.dismiss();
				}
				mProgressDialog = null;
				deleteInProgress = false;
				Toast.makeText(SettingEraseServerDataScreen.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				// Only a success closes the screen; a failure leaves it open for another try.
				if (msg.arg1 == 1)
				{
					finish();
				}
				break;
			}

		}
	}
}
