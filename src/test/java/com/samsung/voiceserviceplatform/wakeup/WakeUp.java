package com.samsung.voiceserviceplatform.wakeup;

import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.shadows.ShadowLooper;

/** Microphone input and a settings tap for the wake-up tests. */
final class WakeUp {
    private WakeUp() {
    }

    /** A 300 Hz tone, loud for a spoken phrase or quiet for room noise. */
    static short[] tone(int samples, int amplitude) {
        short[] audio = new short[samples];
        for (int i = 0; i < samples; i++) {
            audio[i] = (short) (amplitude * Math.sin(2 * Math.PI * 300 * i / 16000.0));
        }
        return audio;
    }

    /** The same phrase said this many times, each followed by half a second of quiet. */
    static short[] said(int times) {
        short[] audio = new short[times * 16000];
        for (int i = 0; i < times; i++) {
            System.arraycopy(tone(8000, 8000), 0, audio, i * 16000, 8000);
        }
        return audio;
    }

    /** Taps the row of the preference with this key, as the user does in the list. */
    static void click(PreferenceActivity screen, String key) {
        ListView list = screen.getListView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == screen.findPreference(key)) {
                list.performItemClick(rows.getView(i, null, list), i, rows.getItemId(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row for " + key);
    }
}
