/*
 * Callback contract a client SDK uses to report errors, ASR and NLU results, connection changes
 * and cancellations. ClientSDKManager implements it and passes itself to the SDK.
 */
package com.samsung.voiceserviceplatform.clientsdk;

public interface ClientSDKResponseListener {

    public void onError(String errorMsg, String utteranceId, boolean mode);

    public void onAsrResponseReceived(String asrResult, String utteranceId, String plmId, boolean isLastASR);

    public void onNluResponseReceived(String nluResult, String utteranceId, String plmId);

    public void onServiceConnected();

    public void onServiceDisconnected();

    public void onCommandCancelled();
}
