/*
 * Turns a message into a type 2 conversation action from "system", hands it to SessionRuntime and
 * then sets system state 1. showPopUp wraps caller text between two string resources, while
 * showPopUpSpecific shows a single resource looked up by id.
 */
package com.samsung.voiceserviceplatform.ui;

import android.util.Log;

import com.samsung.voiceserviceplatform.DomainInfo;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.ConversationData;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;

public class UnsupportedFeaturesPopUp {
    public void showPopUp(String msg) {
        // Joined without separators: for msg "X" the text is unsupportedAPIDetail1 + "X" +
        // unsupportedAPIDetail2, so any spacing must come from the resources.
        msg = VoiceServicePlatformApp.getAppContext().getResources().getString(R.string.unsupportedAPIDetail1) +
                msg +
                VoiceServicePlatformApp.getAppContext().getResources().getString(R.string.unsupportedAPIDetail2);
        show(msg);
    }

    public void showPopUpSpecific(int message) {
        String bubbleMessage = VoiceServicePlatformApp.getAppContext().getResources().getString(message);
        show(bubbleMessage);
    }

    private void show(String message) {
        SessionRuntime.getInstance().onSVActionReceived(
                new SVAction.SVActionBuilder().setType(2)
                        .setDomainInfo(new DomainInfo(2, 0, null))
                        .setBundleData(new ConversationData("system", message, null, true))
                        .createSVAction());
        Log.d("SystemState", "Updated by UnsupportedFeaturesPopUp : show ");
        StateManager.getInstance().updateSystemStates(1);
    }
}
