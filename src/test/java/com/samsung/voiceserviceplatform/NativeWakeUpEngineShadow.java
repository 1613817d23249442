package com.samsung.voiceserviceplatform;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's native wake-up library (libSensoryWakeUpEngine_N66), which this
 * machine does not have: no grammar loads, so the spotter reports that it cannot start.
 */
@Implements(className = "com.belsatia.fluentvsg.SensoryWakeUpEngine")
public class NativeWakeUpEngineShadow {

    @Implementation
    protected long phrasespotInit(String grammarPath, String licensePathOrData) {
        return 0;
    }

    @Implementation
    protected String phrasespotPipe(long handle, short[] audio, long audioLength, long payloadInfo) {
        return null;
    }

    @Implementation
    protected void phrasespotClose(long handle) {
    }
}
