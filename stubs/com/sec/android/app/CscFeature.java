/*
 * Stand-in for the vendor framework's carrier feature table (com.sec.android.app.CscFeature),
 * which clientsdk.CscFeature reaches by reflection. This device's table is empty: no feature is
 * enabled.
 */
package com.sec.android.app;

import java.util.HashMap;
import java.util.Map;

public class CscFeature {
    private static final CscFeature INSTANCE = new CscFeature();
    private final Map<String, Boolean> mEnabled = new HashMap<String, Boolean>();

    public static CscFeature getInstance() {
        return INSTANCE;
    }

    public boolean getEnableStatus(String feature) {
        Boolean enabled = mEnabled.get(feature);
        return enabled != null && enabled;
    }
}
