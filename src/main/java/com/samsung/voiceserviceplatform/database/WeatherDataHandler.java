/*
 * Answers a weather request with the device's current coordinates and ignores the request object.
 * dataActionExecutor reads the location from DeviceInfo and returns a Bundle holding latitude and
 * longitude; the other handler operations do nothing or return null.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;

public class WeatherDataHandler implements NativeDataHandler {

    private String TAG = "WeatherNativeDataHandler11111";
    private Context mContext;
    private Location latlong;
    /**
     * Start at 0.0 and hold the last coordinates read by dataActionExecutor.
     */
    private Double latitude = 0.0,longitude = 0.0;

    @Override
    public Object dataActionExecutor(Object mData) {

        // A null location from getLatLong makes the next line throw NullPointerException.
        this.latlong = DeviceInfo.getInstance(mContext).getLatLong();
        latitude = this.latlong.getLatitude();
        longitude = this.latlong.getLongitude();
        Bundle latlong = new Bundle();
        // The key texts equal WEATHER_LATITUDE and WEATHER_LONGITUDE in WeatherConstants, written
        // here as literals.
        latlong.putDouble("latitude", latitude);
        latlong.putDouble("longitude", longitude);
        return latlong;
    }

    @Override
    public Object retrieveData() {
        return null;
    }

    @Override
    public void saveData() {
    }

    @Override
    public void launchApp() {
    }

    @Override
    public void updateData() {
    }

    @Override
    public void deleteData() {
    }

    @Override
    public Object retrieveDataForNotification(Intent mIntent) {
        return null;
    }
}
