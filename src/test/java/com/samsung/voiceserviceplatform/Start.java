package com.samsung.voiceserviceplatform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.samsung.voiceserviceplatform.settings.SVFSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its users run it, with Robolectric as the device:
 * {@code mvn -q test -Dtest=Start -Dquery="hello there" [-Ddevice=stubs/device/example.json]
 * [-Dscreenshot=target/screen.png] [-Dmicrophone=loud|quiet]
 * [-Dsettings=personal_briefing,headset_mode]
 * [-Daction=android.speech.action.VOICE_SEARCH_HANDS_FREE]}. Launches the main screen against the
 * stand-in NLU server, loads the device's rows, runs each input of the query in turn (separated by
 * ';'; "tap:<text>" taps what shows that text), waits for each answer and prints what the screen
 * shows and what the app did to the device. With
 * -Dmicrophone the microphone first hears a second of loud (the wake-up phrase) or quiet sound.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host host = new Host().afterFirstRun();
        try {
            // Settings switched on as the settings screen records them, e.g.
            // -Dsettings=personal_briefing,headset_mode
            for (String key : System.getProperty("settings", "").split(",")) {
                if (!key.trim().isEmpty()) {
                    SVFSettings.getInstance().setter(host.app, key.trim(), true);
                }
            }
            host.launchAction = System.getProperty("action", host.launchAction);
            String device = System.getProperty("device");
            if (device != null && !device.isEmpty()) {
                host.device(device);
            }
            host.launch();
            host.effects();
            if (host.spokenText() != null) {
                System.out.println("spoken at launch: " + host.spokenText());
            }
            String microphone = System.getProperty("microphone", "");
            if (!microphone.isEmpty()) {
                int before = host.systemBubbles().size();
                host.microphone(tone("loud".equals(microphone) ? 8000 : 50));
                boolean answered = host.settle(() -> host.systemBubbles().size() > before && host.micIdle(),
                        Duration.ofSeconds(8));
                System.out.println("microphone: " + microphone + (answered ? "" : " (no answer)"));
                for (String effect : host.effects()) {
                    System.out.println("device: " + effect);
                }
            }
            for (String input : System.getProperty("query", microphone.isEmpty() ? "hello there" : "").split(";")) {
                if (input.trim().isEmpty()) {
                    continue;
                }
                boolean answered = host.run(input.trim());
                System.out.println("input: " + input.trim() + (answered ? "" : " (no answer yet)"));
                for (String effect : host.effects()) {
                    System.out.println("device: " + effect);
                }
            }
            for (String line : host.screen()) {
                System.out.println("screen: " + line);
            }
            System.out.println("spoken: " + host.spokenText());
            System.out.println("mic: " + (host.micIdle() ? "idle" : "busy"));
            String screenshot = System.getProperty("screenshot");
            if (screenshot != null && !screenshot.isEmpty()) {
                View root = host.controller.get().getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(screenshot)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: " + screenshot);
            }
        } finally {
            host.stop();
        }
    }

    /** One second of a 300 Hz tone: loud stands for the wake-up phrase, quiet for room noise. */
    private static short[] tone(int amplitude) {
        short[] audio = new short[16000];
        for (int i = 0; i < audio.length; i++) {
            audio[i] = (short) (amplitude * Math.sin(2 * Math.PI * 300 * i / 16000.0));
        }
        return audio;
    }
}
