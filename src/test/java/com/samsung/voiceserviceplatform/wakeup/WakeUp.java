package com.samsung.voiceserviceplatform.wakeup;

/** Microphone input for the wake-up tests: a 300 Hz tone, loud for the phrase or quiet for room noise. */
final class WakeUp {
    private WakeUp() {
    }

    static short[] tone(int samples, int amplitude) {
        short[] audio = new short[samples];
        for (int i = 0; i < samples; i++) {
            audio[i] = (short) (amplitude * Math.sin(2 * Math.PI * 300 * i / 16000.0));
        }
        return audio;
    }
}
