package com.samsung.voiceserviceplatform;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.List;

/**
 * The app targets SDK 19, where a service may still be started by an implicit intent: the device
 * resolves it through the installed services' intent filters. Robolectric's SDK 35 context refuses
 * such intents, so the host resolves them as an older device does.
 */
@Implements(className = "android.app.ContextImpl")
public class ImplicitServiceIntentShadow extends ShadowContextImpl {

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        if (service.getComponent() == null && service.getPackage() == null) {
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentServices(service, 0);
            if (!found.isEmpty()) {
                service = new Intent(service).setClassName(found.get(0).serviceInfo.packageName,
                        found.get(0).serviceInfo.name);
            }
        }
        return super.startService(service);
    }
}
