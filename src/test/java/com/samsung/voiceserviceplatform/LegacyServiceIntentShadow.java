package com.samsung.voiceserviceplatform;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The app targets SDK 19 and binds other apps' services by action alone (the memo service); Android
 * refuses such implicit service intents only from SDK 21 on, while Robolectric always does, so the
 * host accepts them for an app of an older target, as a device does.
 */
@Implements(className = "android.app.ContextImpl")
public class LegacyServiceIntentShadow extends ShadowContextImpl {

    @Override
    protected void validateServiceIntent(Intent service) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
