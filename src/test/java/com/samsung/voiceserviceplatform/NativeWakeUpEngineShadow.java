package com.samsung.voiceserviceplatform;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's native wake-up library (libSensoryWakeUpEngine_N66), which this
 * machine does not have. Any grammar loads; a block of audio whose level reaches PHRASE_LEVEL_DB
 * (10 * log10 of the mean squared sample, as the voice engine stand-in measures it) is taken as
 * the phrase, quieter audio as no phrase.
 */
@Implements(className = "com.belsatia.fluentvsg.SensoryWakeUpEngine")
public class NativeWakeUpEngineShadow {

    /** An RMS of 1000, about 30 dB below full scale. */
    public static final double PHRASE_LEVEL_DB = 60.0;
    private static final String PHRASE = "hi galaxy";
    /** The model the app loaded last: the built-in phrase's or a recorded command's. */
    public static String grammar;

    @Implementation
    protected long phrasespotInit(String grammarPath, String licensePathOrData) {
        grammar = grammarPath;
        return 1;
    }

    @Implementation
    protected String phrasespotPipe(long handle, short[] audio, long audioLength, long payloadInfo) {
        int n = (int) Math.min(audioLength, audio.length);
        if (handle == 0 || n <= 0) {
            return null;
        }
        double sum = 0;
        for (int i = 0; i < n; i++) {
            sum += (double) audio[i] * audio[i];
        }
        double mean = sum / n;
        return mean >= 1 && 10 * Math.log10(mean) >= PHRASE_LEVEL_DB ? PHRASE : null;
    }

    @Implementation
    protected void phrasespotClose(long handle) {
    }
}
