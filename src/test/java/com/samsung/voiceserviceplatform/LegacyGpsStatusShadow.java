package com.samsung.voiceserviceplatform;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The app targets SDK 19, where LocationManager still takes GpsStatus listeners; Robolectric's
 * SDK 35 location manager refuses them, so the host accepts them as an older device does.
 */
@Implements(LocationManager.class)
public class LegacyGpsStatusShadow extends ShadowLocationManager {

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
    }
}
