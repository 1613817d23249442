package com.samsung.voiceserviceplatform;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * A device's AudioManager takes vendor parameters as "key=value" with or without the closing ';'
 * (the wake-up code sends "voice_wakeup_mic=on"); Robolectric's requires it, so the host adds it.
 */
@Implements(AudioManager.class)
public class AudioParametersShadow extends ShadowAudioManager {

    @Implementation
    @Override
    protected void setParameters(String keyValuePairs) {
        super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
    }
}
