/*
 * Callbacks reporting loaded data, a JSON response, a missing result or an error.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import org.json.JSONObject;

public interface DataListener {

    void onDataLoadComplete(int nDPtype, String tag, Object data);

    void onDPResponseReceived(JSONObject jsnonData);

    void onErrorOccured();

    void onDataNotFound(int nDPtype, String tag, Object data);

}
