/*
 * Sends each SVAction's data-load request to either DPManager or DataManager, based on the
 * action's application id, the SamsungDataConstants.useClientDP flag and the runtime type of the
 * action's data. The class is the DataListener for both backends. Found, not-found and DP
 * responses that come back are forwarded to the DataUploadManager singleton. loadTaggedData is the
 * exception: it returns DataManager's batch result straight to the caller.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import com.samsung.svoiceclientdp.DPManager;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.ClockData;
import com.samsung.voiceserviceplatform.database.LocalSearchData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/class QueryHandler implements DataListener {

    private final static String TAG = QueryHandler.class.getSimpleName();
    /**
     * Lazily created single instance, guarded by the synchronized getInstance.
     */
    private static QueryHandler mQueryHandler = null;

    /**
     * Passes this as the listener, so the answer arrives later through the DataListener callbacks
     * rather than as a return value.
     */
    public void loadData(SVAction action) {
        SVoiceLog.info(TAG, "loadData");
        switch (action.getDomainInfo().getAppId()) {
            case 212:
                // Client DP is used only when the flag is on and the data is not ClockData, so
                // ClockData always goes to DataManager even with the flag on.
                if (SamsungDataConstants.useClientDP && !(action.getData() instanceof ClockData)) {
                    try {
                        // This cast requires the action's data to be a JSONObject on this branch.
                        DPManager.getInstance().getData((JSONObject) action.getData(), this, VoiceServicePlatformApp.getAppContext());
                    } catch (JSONException e) {
                        // On a JSONException the trace is only printed and the method returns
                        // normally.
                        e.printStackTrace();
                    }
                } else {
                    DataManager.getInstance().loadData(action, this);
                }
                break;
            case 215:
                // For this id the choice rests on the flag alone, whatever the data type.
                if (!SamsungDataConstants.useClientDP) {
                    DataManager.getInstance().loadData(action, this);
                } else {
                    try {
                        DPManager.getInstance().getData((JSONObject) action.getData(), this, VoiceServicePlatformApp.getAppContext());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 232:
                // DataManager is used only when the flag is off and the data is LocalSearchData;
                // with the flag off and plain JSONObject data, the request still goes to
                // DPManager.
                if (SamsungDataConstants.useClientDP || !(action.getData() instanceof LocalSearchData)) {
                    try {
                        DPManager.getInstance().getData((JSONObject) action.getData(), this, VoiceServicePlatformApp.getAppContext());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    DataManager.getInstance().loadData(action, this);
                }
                break;
            default:
                // Any other application id always uses DataManager.
                DataManager.getInstance().loadData(action, this);
                break;
        }
    }

    private QueryHandler() {

    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized QueryHandler getInstance() {
        if (mQueryHandler == null) {
            mQueryHandler = new QueryHandler();
        }

        return mQueryHandler;
    }

    /**
     * Wraps the request id, application id and loaded data in an upload action and hands it to
     * DataUploadManager.
     */
    @Override
    public void onDataLoadComplete(int appId, String requestId, Object data) {
        SVoiceLog.info(TAG, "ON DATA COMPLETE**************************" + data);
        DataUploadManager.getInstance().onQueryDataReceived(
                new SVUploadAction.SVUploadActionBuilder().setRequestId(requestId)
                        .setApplicationId(appId).setQueryData(data).createSVUploadAction());
    }

    /**
     * Builds exactly the same upload action as onDataLoadComplete, so only the data carried
     * distinguishes a not-found reply.
     */
    @Override
    public void onDataNotFound(int appId, String requestIdbuf, Object data) {
        SVoiceLog.info(TAG, "ON DATA NotFound**************************" + data);
        DataUploadManager.getInstance().onQueryDataReceived(
                new SVUploadAction.SVUploadActionBuilder().setRequestId(requestIdbuf)
                        .setApplicationId(appId).setQueryData(data).createSVUploadAction());
    }

    @Override
    public void onErrorOccured() {
    }

    /**
     * DP responses skip the upload-action wrapper and reach DataUploadManager as raw JSON.
     */
    @Override
    public void onDPResponseReceived(JSONObject jsonObject) {
        DataUploadManager.getInstance().sendDPResponse(jsonObject);
    }

    /**
     * Batch path that bypasses the DP routing: DataManager processes the whole list and its result
     * is returned to the caller instead of going through the callbacks.
     */
    public ArrayList<SVAction> loadTaggedData(ArrayList<SVAction> voiceController) {
        return DataManager.getInstance().loadData(voiceController);
    }
}
