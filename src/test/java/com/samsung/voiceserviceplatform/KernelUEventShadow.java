package com.samsung.voiceserviceplatform;

import android.os.UEventObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the kernel's uevent socket, which this machine does not give an app: observers
 * are kept here, and send() delivers an event of "KEY=value" pairs (each ended by a NUL, as the
 * kernel sends them) to those whose match it holds, as the device does when its DSP hears the
 * wake-up word.
 */
@Implements(value = UEventObserver.class, isInAndroidSdk = false)
public class KernelUEventShadow {
    private static final Map<UEventObserver, String> observers = new LinkedHashMap<>();

    @RealObject
    private UEventObserver real;

    @Implementation
    protected void startObserving(String match) {
        synchronized (observers) {
            observers.put(real, match);
        }
    }

    @Implementation
    protected void stopObserving() {
        synchronized (observers) {
            observers.remove(real);
        }
    }

    public static void send(String... pairs) {
        String message = String.join("\0", pairs) + "\0";
        List<UEventObserver> matched = new ArrayList<>();
        synchronized (observers) {
            for (Map.Entry<UEventObserver, String> observer : observers.entrySet()) {
                if (message.contains(observer.getValue())) {
                    matched.add(observer.getKey());
                }
            }
        }
        for (UEventObserver observer : matched) {
            observer.onUEvent(new UEventObserver.UEvent(message));
        }
    }
}
