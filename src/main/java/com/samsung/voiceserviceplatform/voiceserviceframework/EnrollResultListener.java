/*
 * Callbacks for verification results, enrollment progress and audio RMS levels.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

public interface EnrollResultListener{
	void OnVerifyResult(int a_iResult,  short command_ID);
	void OnEnrollResult(int job, int cnt, int result);
    void onRMSLevel(int rms);
}
