package com.samsung.voiceserviceplatform;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * A device takes a service intent named only by its action from an app that targets SDK 19 (other
 * apps bind the voice service that way); Robolectric's context refuses every such intent, so the
 * host accepts them below SDK 21 as a device does.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ImplicitServiceIntentShadow extends ShadowContextImpl {

    @Override
    protected void validateServiceIntent(Intent intent) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(intent);
        }
    }
}
