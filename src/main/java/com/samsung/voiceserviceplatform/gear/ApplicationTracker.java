/*
 * Keeps the client and provider Contexts in a lazily created process-wide singleton so other
 * classes can fetch them; deleteTracker drops it, so the next getInstance starts with both unset.
 */
package com.samsung.voiceserviceplatform.gear;

import android.content.Context;
import android.util.Log;

public class ApplicationTracker implements IApplicationTracker{

	protected static  ApplicationTracker instance = null;
	private Context clientCtx = null;
	private Context providerCtx = null;
	
	N66SamsungPackageInfo packageInfo = null;
	
	public static synchronized ApplicationTracker getInstance() {
		if(instance == null) {
			instance = new ApplicationTracker();
		}
		return instance;
	}
	
	public  static void deleteTracker(){
		instance = null;
	}
	
	@Override
	public void setSVoiceApp(Context Ctx) {
		clientCtx = Ctx;
	}
	@Override
	public void setSVoiceProvider(Context Ctx) {
		providerCtx = Ctx;
	}
	
	@Override
	public Context getSVoiceApp() {
		return clientCtx;
	}
	
	/**
	 * Builds a new wrapper on every call while a client Context is set; otherwise returns the last
	 * one built, or null if none was.
	 */
	public N66SamsungPackageInfo getSvoiceApplication(){
		if(clientCtx != null) {
			packageInfo = new N66SamsungPackageInfo(clientCtx);
		}
		else{
			Log.d("Alden","Client Context is Null");
		}
		return packageInfo;
	}
	
	
	@Override
	public Context getSVoiceProvider() {
		return providerCtx;
	}
	
}
