package com.samsung.voiceserviceplatform;

import android.content.Context;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app's application as the tests run it: Robolectric creates the manifest's receivers when the
 * application is attached, before its onCreate (a device creates one when a broadcast comes, after
 * it), and AlwaysMicOnReceiver's constructor reads getAppContext; so the context is set on attach.
 */
public class HostApplication extends VoiceServicePlatformApp {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ReflectionHelpers.setStaticField(VoiceServicePlatformApp.class, "mApplicationContext", this);
    }
}
