package com.samsung.svoiceclientdp;

import android.os.AsyncTask;

/**
 * Runs the request of one domain off the main thread and hands its response to the client on the
 * main thread. A failed request has already answered the client with the error XML (the
 * DPException constructor sends it), so a null result is not posted.
 */
public class DomainAsyncTask extends AsyncTask<DomainManager, Void, String> {

	private DomainManager mDomainManager;

	@Override
	protected String doInBackground(DomainManager... params) {
		mDomainManager = params[0];
		try {
			return ExceptionHandler.backgroundThread(mDomainManager);
		} catch (DPException e) {
			DataPortalSvoiceLogger.error("Domain request failed");
			return null;
		}
	}

	@Override
	protected void onPostExecute(String response) {
		if (response != null) {
			try {
				ExceptionHandler.postExecute(response, mDomainManager);
			} catch (DPException e) {
				DataPortalSvoiceLogger.error("Sending the domain response failed");
			}
		}
	}
}
