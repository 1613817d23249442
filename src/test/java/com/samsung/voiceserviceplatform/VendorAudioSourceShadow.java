package com.samsung.voiceserviceplatform;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.AudioAttributes;
import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The phone maker's microphone has vendor audio sources (the phrase spotter listens on source 19
 * while music plays); Robolectric's SDK 35 audio stack knows only the platform's and would record
 * from no source, so the host takes a vendor source as the voice recognition source.
 */
@Implements(AudioAttributes.Builder.class)
public class VendorAudioSourceShadow {
    @RealObject
    private AudioAttributes.Builder realBuilder;

    @Implementation
    protected AudioAttributes.Builder setInternalCapturePreset(int preset) {
        boolean vendor = preset > MediaRecorder.AudioSource.VOICE_PERFORMANCE && preset < MediaRecorder.AudioSource.ECHO_REFERENCE;
        return reflector(BuilderReflector.class, realBuilder)
                .setInternalCapturePreset(vendor ? MediaRecorder.AudioSource.VOICE_RECOGNITION : preset);
    }

    @ForType(AudioAttributes.Builder.class)
    interface BuilderReflector {
        @Direct
        AudioAttributes.Builder setInternalCapturePreset(int preset);
    }
}
