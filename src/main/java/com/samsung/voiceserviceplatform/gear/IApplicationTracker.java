package com.samsung.voiceserviceplatform.gear;

import android.content.Context;

public interface IApplicationTracker {
	
	/**
	 *  Sets the context of the Voice Service Client Application 
	 * @param pContext application context
	 */
	public void setSVoiceApp(Context pContext);
	
	/**
	 *  Sets the context of the Voice Service Provider Application 
	 * @param pContext application context
	 */
	public void setSVoiceProvider(Context pContext);

	/**
	 *  Get the application context set by SVoice Client Application
	 * @return context
	 */
	public Context getSVoiceApp();

	/**
	 *  Get the application context set by SVoice Provider Application
	 * @return context
	 */
	public Context getSVoiceProvider();

}
