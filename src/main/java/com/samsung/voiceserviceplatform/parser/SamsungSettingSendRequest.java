/*
 * Builds the Settings request JSON for a user click, adding a context object for three no-op
 * commands and otherwise sending the click's own agent and command. Bluetooth and access-point
 * lists are flattened into keys numbered from 1 with a listsize count, and the access-point case
 * also asks WifiManager whether the device is on a network.
 */
package com.samsung.voiceserviceplatform.parser;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SamsungSettingSendRequest {
    /**
     * Set from the application context only in the access-point case, just before it is used.
     */
    Context mContext;

    /**
     * getclickValue must not be null, since equalsIgnoreCase is called on it. A JSONException is
     * printed and the partly built object is returned.
     */
    public JSONObject createJson(SVUploadAction mSVUploadAction){

        JSONObject jsonobj = new JSONObject();

        try {
            UserClickEventDetails mUserclickEvent = (UserClickEventDetails)mSVUploadAction.getQueryData();
            if (mUserclickEvent.getclickValue().equalsIgnoreCase("No-op List Bluetooth Devices")){

                // The cast is unchecked, so a list of other types fails only when the loop reads
                // an element. For the list A, B the context is listsize 2, list.1.name A,
                // list.2.name B; a null list sends listsize 0.
                List <String> mList = (List<String>)mUserclickEvent.getList();
                JSONObject listContext=new JSONObject();
                if (mList !=  null) {
                    listContext.put("listsize", String.valueOf(mList.size()));
                    int i = 1;
                    for (String value : mList) {
                        listContext.put("list." + i + ".name", value);
                        i++;
                    }
                } else {
                    listContext.put("listsize", "0");
                }
                jsonobj.put("agent", "Settings").put("command", "No-op List Bluetooth Devices").put("context",listContext);
            }else if (mUserclickEvent.getclickValue().equalsIgnoreCase("No-op List Access Points")){

                List <ScanResult> mList = (List<ScanResult>)mUserclickEvent.getList();
                JSONObject listContext=new JSONObject();
                if (mList !=  null) {
                    mContext = VoiceServicePlatformApp.getAppContext();
                    WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

                    // True only for exactly one scan result while connected, since getNetworkId
                    // returns -1 when there is no network; two results give False even when
                    // connected.
                    if(mList.size() == 1 && wifiManager.getConnectionInfo().getNetworkId()!=-1){
                        listContext.put("oneApAlreadyConnected", "True");
                    }else {
                        listContext.put("oneApAlreadyConnected", "False");
                    }
                    listContext.put("listsize", String.valueOf(mList.size()));
                    int i = 1;
                    for (ScanResult value : mList) {
                        // SSIDs are numbered from 1, the same scheme as the Bluetooth names.
                        listContext.put("list." + i + ".ssid", value.SSID);
                        i++;
                    }

                } else {

                    listContext.put("oneApAlreadyConnected", "False");
                    listContext.put("listsize", "0");
                 }
                jsonobj.put("agent", "Settings").put("command", "No-op List Access Points").put("context",listContext);

            }else if (mUserclickEvent.getclickValue().equalsIgnoreCase("No-op Auto Access Point")){
                JSONObject context = new JSONObject();
                // For this command the SSID travels in the click-type field.
                String ssid = mUserclickEvent.getTypeOfClick();

                context.put("ssid",ssid);
                jsonobj.put("agent", "Settings").put("command", "No-op Auto Access Point").put("context",context);
            }else {
                // Any other click value passes its own agent and command through with no context.
                jsonobj.put("agent", mUserclickEvent.getAgent());
                jsonobj.put("command", mUserclickEvent.getclickValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonobj;
    }
}
