/*
 * Checks phone events on a background thread, then on completion either has TTSPlayer read the
 * message it found or, if nothing was found, posts the given Runnable through a new Handler.
 * Before it completes, the background step blocks until Bluetooth SCO is connected, unless the
 * module is EAR_PHONE.
 */
package com.samsung.voiceserviceplatform.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity.NOTI_READ_MODULE;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.TTSPlayer;

public class CMEQueryTask extends AsyncTask<NOTI_READ_MODULE, Void, Void>
{
	private String btMsg;
	private Runnable mScheduledTask;
	private Context mContext;

	public CMEQueryTask(Runnable task, Context context)
	{
		mScheduledTask = task;
		mContext = context;
	}

	@Override
	protected Void doInBackground(NOTI_READ_MODULE... params)
	{
		// Only the first argument is read, so execute must be given at least one module.
		NOTI_READ_MODULE module = params[0];
		Log.d("Test", "Querying for Notification");
		btMsg = CheckPhoneEvents.getInstance(mContext).check();

		// unless reading through the earphone, wait until the Bluetooth SCO link is up
		while (module != NOTI_READ_MODULE.EAR_PHONE && (!BluetoothManager.getInstance().isSCOConnected()))
		{
			try
			{
				// Polls every 10 ms. An interrupt is only printed, so the loop keeps waiting.
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);

		if (btMsg != null)
		{
			Log.d("Test", "onPostExceute btMsg null");
			TTSPlayer.getInstance().briefNotifications(btMsg);
		}
		else
		{

			if (mScheduledTask != null)
			{
				Log.d("Test", "Query -> No missed events found!");
				new Handler().post(mScheduledTask);
			}
		}
	}
}
