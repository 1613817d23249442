package com.samsung.voiceserviceplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceFrameworkService;

import device.SqliteProvider;
import nlu.NluServer;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the start example and the tests: what the device and the installer
 * would give the app (its permissions, sounds, microphone), the stand-in NLU server on this
 * machine, the phone's other apps (the device stand-ins of stubs/device), and the launch of the
 * manifest's launcher activity.
 */
public class Host {
    public final Application app;
    public final NluServer server;
    public ActivityController<SVoiceMainActivity> controller;
    /** What the app did to the device: activities and services it started, for the start to print. */
    private final List<String> effects = new ArrayList<>();

    public Host() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Install-time permissions of a target-19 app are granted by the installer.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The start and stop tones play for 150 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        server = new NluServer(0);
        microphone(new short[0]);
        // The device's clock (what Android's own date code reads) shows the time of day, as a phone's does.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        registerDevice();
        SqliteProvider.JOURNAL.clear();
    }

    /** The phone's other apps that the app reads and writes: the stand-ins of stubs/device. */
    private void registerDevice() {
        Robolectric.setupContentProvider(device.CalendarProvider.class, "com.android.calendar");
        Robolectric.setupContentProvider(device.CallLogProvider.class, "call_log");
        Robolectric.setupContentProvider(device.SmsProvider.class, "sms");
    }

    /**
     * Loads device rows: a JSON object of content URI to the rows to insert there. A value "now+90m"
     * (m, h or d; + or -) is a time that far from now, in epoch milliseconds.
     */
    public Host device(String file) throws Exception {
        JSONObject uris = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        for (Iterator<String> it = uris.keys(); it.hasNext(); ) {
            String uri = it.next();
            JSONArray rows = uris.getJSONArray(uri);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ContentValues values = new ContentValues();
                for (Iterator<String> columns = row.keys(); columns.hasNext(); ) {
                    String column = columns.next();
                    values.put(column, deviceValue(row.get(column).toString()));
                }
                app.getContentResolver().insert(Uri.parse(uri), values);
            }
        }
        SqliteProvider.JOURNAL.clear();
        return this;
    }

    /** The terms were accepted and the tutorial done on an earlier run, as those screens record it. */
    public Host afterFirstRun() {
        SVFSettings settings = SVFSettings.getInstance();
        settings.setTOSAccepted(true, app);
        settings.setTutorialAccepted(true, app);
        settings.setMoveToSvoice(true, app);
        settings.setFirstTimeSvoicelaunchAfterTutorialDone(true, app);
        return this;
    }

    /**
     * The microphone hears these 16 kHz samples, then silence; like a device's, a read blocks until
     * that much sound has been heard.
     */
    public Host microphone(short[] samples) {
        final int[] position = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = position[0] < samples.length ? samples[position[0]++] : 0;
                }
                try {
                    Thread.sleep(size * 1000L / 16000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        return this;
    }

    /** Launches the main screen and points the app's own server setting at the stand-in server. */
    public SVoiceMainActivity launch() {
        controller = Robolectric.buildActivity(SVoiceMainActivity.class,
                new Intent(launchAction).addCategory(Intent.CATEGORY_LAUNCHER)).create();
        // Switched before the screen starts listening: the switch empties the session's queue, so
        // a request queued before it is handled would be dropped.
        useServer("127.0.0.1", server.getPort());
        controller.start().postCreate(null).resume().visible();
        startRequestedServices();
        // The device's speech engine binds and reports ready, as Android's TTS service does.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null) {
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        settle(() -> false, Duration.ofMillis(500));
        return controller.get();
    }

    /** Creates and starts the app's own services that the app asked for, as Android would. */
    public void startRequestedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            effects.add("started service: " + intent);
            if (intent.getComponent() != null
                    && VoiceFrameworkService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(VoiceFrameworkService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /** Stores the server in the "select_server" setting and switches to it, as the server dialog does. */
    public void useServer(String host, int port) {
        app.getSharedPreferences("select_server", Context.MODE_PRIVATE).edit()
                .putString("serverIp", host).putString("serverPort", String.valueOf(port)).commit();
        controller.get().setServerSpecs(host, port);
    }

    /** Delivers a typed command the way the app reads it: the "query" extra of a new intent. */
    public void ask(String query) {
        controller.newIntent(new Intent(Intent.ACTION_MAIN).putExtra("query", query));
        controller.resume();
    }

    /** Taps the visible view showing this text, as the user would: a list row, a button. */
    public void tap(String text) {
        View view = find(controller.get().getWindow().getDecorView(), text);
        if (view == null) {
            throw new IllegalArgumentException("nothing on the screen shows \"" + text + "\"");
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs one input of the start: a command, or "tap:<text>"; waits until the screen settles. */
    public boolean run(String input) {
        List<String> before = screen();
        if (input.startsWith("tap:")) {
            tap(input.substring(4));
        } else {
            ask(input);
        }
        boolean changed = settle(() -> !screen().equals(before) && micIdle(), Duration.ofSeconds(20));
        settle(() -> false, Duration.ofMillis(800));
        startRequestedServices();
        return changed;
    }

    /**
     * What the app did to the device since the last call: activities and services it started,
     * broadcasts it sent, rows it wrote to the device stand-ins.
     */
    public List<String> effects() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            effects.add("started activity: " + intent + extras(intent));
        }
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            effects.add("broadcast: " + broadcast + extras(broadcast));
        }
        shadowOf(app).clearBroadcastIntents();
        synchronized (SqliteProvider.JOURNAL) {
            effects.addAll(SqliteProvider.JOURNAL);
            SqliteProvider.JOURNAL.clear();
        }
        List<String> seen = new ArrayList<>(effects);
        effects.clear();
        return seen;
    }

    private static String extras(Intent intent) {
        return intent.getExtras() == null ? "" : " " + intent.getExtras();
    }

    /** Runs the main looper in step with the app's own threads until done() holds or time runs out. */
    public boolean settle(BooleanSupplier done, Duration timeout) {
        long end = System.currentTimeMillis() + timeout.toMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Waits until the conversation holds one more system bubble and the mic is idle again. */
    public boolean awaitAnswer(int systemBubblesBefore) {
        return settle(() -> systemBubbles().size() > systemBubblesBefore && micIdle(), Duration.ofSeconds(20));
    }

    public boolean micIdle() {
        return StateManager.getInstance().getSystemState() == 1;
    }

    public List<String> userBubbles() {
        return texts(R.id.prompt_user_textview);
    }

    public List<String> systemBubbles() {
        return texts(R.id.prompt_system_textview);
    }

    private List<String> texts(int id) {
        List<String> texts = new ArrayList<>();
        ViewGroup list = controller.get().findViewById(R.id.linearLayout);
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            if (text instanceof TextView && text.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** The conversation list as the user sees it: one line per bubble or widget, with its texts. */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        ViewGroup list = controller.get().findViewById(R.id.linearLayout);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            List<String> texts = new ArrayList<>();
            collectTexts(child, texts);
            lines.add(child.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        }
        return lines;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The last text the app spoke, or null. */
    public String spokenText() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? null : shadowOf(tts).getLastSpokenText();
    }

    public void stop() {
        server.stop();
    }

    /** The action launch() starts the main screen with: the launcher's, or a headset key's. */
    public String launchAction = Intent.ACTION_MAIN;

    private static String deviceValue(String value) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("now([+-]\\d+)([mhd])").matcher(value);
        return !m.matches() ? value : String.valueOf(System.currentTimeMillis() + Long.parseLong(m.group(1))
                * ("m".equals(m.group(2)) ? 60000L : "h".equals(m.group(2)) ? 3600000L : 86400000L));
    }
}
