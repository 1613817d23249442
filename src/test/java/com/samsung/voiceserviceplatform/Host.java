package com.samsung.voiceserviceplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaFormat;
import android.content.pm.ApplicationInfo;
import android.app.Instrumentation;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.internal.telephony.GsmAlphabet;
import com.samsung.voiceserviceplatform.guiwidgets.TimerWidget;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.ui.SVoiceMainActivity;
import com.samsung.voiceserviceplatform.upload.PLMUtils;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceFrameworkService;
import com.samsung.svoiceclientdp.QueryURLRelationBuilder;

import com.samsung.svoice.sync.PlmUploadService;

import device.AlarmProvider;
import device.NewsAppProvider;
import device.MemoProvider;
import device.MemoService;
import device.MediaAndAppsUpload;
import device.MediaProvider;
import device.MusicApp;
import device.SqliteProvider;
import nlu.NluServer;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import org.robolectric.shadows.util.DataSource;

import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Does the host's part for the start example and the tests: what the device and the installer
 * would give the app (its permissions, sounds, microphone), the stand-in NLU server on this
 * machine, the phone's other apps (the device stand-ins of stubs/device), and the launch of the
 * manifest's launcher activity.
 */
public class Host {
    public final Application app;
    public final NluServer server;
    /**
     * The phone's Bluetooth headset profile; Robolectric's headset answers voice recognition with
     * SCO audio.
     */
    public final BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
    public ActivityController<SVoiceMainActivity> controller;
    /**
     * What the app did to the device: activities and services it started, for the start to print.
     */
    private final List<String> effects = new ArrayList<>();

    public Host() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Install-time permissions of a target-19 app are granted by the installer.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The start and stop tones play for 150 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(songLength(source), 0));
        server = new NluServer(0);
        microphone(new short[0]);
        // The device's clock (what Android's own date code reads) shows the time of day, as a
        // phone's does.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        registerDevice();
        bindVoiceServiceByAction();
        SqliteProvider.JOURNAL.clear();
    }

    /** The phone's other apps that the app reads and writes: the stand-ins of stubs/device. */
    private void registerDevice() throws Exception {
        Robolectric.setupContentProvider(device.ContactsProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(device.CallLogProvider.class, "call_log");
        Robolectric.setupContentProvider(device.SmsProvider.class, "sms");
        // The sync app's service also takes its wipe actions by intent filter.
        ComponentName sync = new ComponentName("com.samsung.svoice.sync", PlmUploadService.class.getName());
        IntentFilter wipe = new IntentFilter(PLMUtils.INTENT_PLM_SERVICE_WIPE);
        wipe.addAction(PLMUtils.INTENT_PLM_SERVICE_WIPE_ALL);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(sync);
        shadowOf(app.getPackageManager()).addIntentFilterForService(sync, wipe);
        Robolectric.setupContentProvider(AlarmProvider.class, "com.samsung.sec.android.clockpackage");
        vendorFont("system/fonts/SamsungSans-Num3T.ttf");
        providers();
        Robolectric.setupContentProvider(NewsAppProvider.class, "flipboard.app");
        Robolectric.setupContentProvider(MemoProvider.class, MemoProvider.AUTHORITY);
        installMemoApp();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        amrWbEncoder();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The phone's battery, as its sticky broadcast reports it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 76).putExtra("scale", 100));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8388608, 3145728, 3145728);
        onStartActivity(new MusicApp(app, playing -> shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(playing))::onStartActivity);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, headset);
        Robolectric.setupContentProvider(device.CalendarProvider.class, "com.android.calendar");
    }

    /**
     * Loads device rows: a JSON object of content URI to the rows to insert there. A value
     * "now+90m" (m, h or d; + or -) is a time that far from now, in epoch milliseconds.
     */
    public Host device(String file) throws Exception {
        JSONObject uris = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        for (Iterator<String> it = uris.keys(); it.hasNext(); ) {
            String uri = it.next();
            JSONArray rows = uris.getJSONArray(uri);
            if ("installed apps".equals(uri)) {
                for (int i = 0; i < rows.length(); i++) {
                    installApp(rows.getJSONObject(i).getString("label"), rows.getJSONObject(i).getString("package"));
                }
                continue;
            }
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

    /**
     * The terms were accepted and the tutorial done on an earlier run, as those screens record it.
     */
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
        return launch(new Intent(launchAction).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Launches the main screen with the intent that opens it (the launcher's, or one the app sent).
     */
    public SVoiceMainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(SVoiceMainActivity.class, intent).create();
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
            List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, 0);
            if (intent.getComponent() == null && !found.isEmpty()) {
                // A target-19 device resolves an implicit intent by the services' intent filters.
                intent = new Intent(intent).setClassName(found.get(0).serviceInfo.packageName, found.get(0).serviceInfo.name);
            }
            if (MediaAndAppsUpload.isSyncRequest(intent)) {
                MediaAndAppsUpload.upload(app);
            }
            if (intent.getComponent() != null
                    && VoiceFrameworkService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(VoiceFrameworkService.class, intent).create().startCommand(0, 1);
            } else if (intent.getComponent() != null
                    && PlmUploadService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(PlmUploadService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /**
     * Stores the server in the "select_server" setting and switches to it, as the server dialog
     * does.
     */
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
            // As on a device, a view that handles its own clicks (a row with a click listener)
            // takes the tap before its list does.
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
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

    /**
     * Runs one input of the start: a command, "tap:<text>" or "menu:<title>"; waits until the
     * screen settles.
     */
    public boolean run(String input) {
        if (input.startsWith("menu:")) {
            menu(input.substring(5));
            return true;
        }
        List<String> before = conversation();
        if (input.startsWith("tap:")) {
            tap(input.substring(4));
        } else {
            ask(input);
        }
        // Settled when the mic is idle, or listening again for the user's answer to a follow-up.
        boolean changed = settle(() -> !conversation().equals(before) && (micIdle() || micListening()), Duration.ofSeconds(20));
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
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        if (sms.getLastSentTextMessageParams() != null) {
            effects.add("sms sent to " + sms.getLastSentTextMessageParams().getDestinationAddress() + ": "
                    + sms.getLastSentTextMessageParams().getText());
            sms.clearLastSentTextMessageParams();
        }
        synchronized (SqliteProvider.JOURNAL) {
            effects.addAll(SqliteProvider.JOURNAL);
            SqliteProvider.JOURNAL.clear();
        }
        List<String> seen = new ArrayList<>(effects);
        effects.clear();
        return seen;
    }

    /** The intent's extras, and its data in full (Intent's own text hides a number's digits). */
    private static String extras(Intent intent) {
        return (intent.getData() == null ? "" : " data " + intent.getData())
                + (intent.getExtras() == null ? "" : " " + intent.getExtras());
    }

    /**
     * Runs the main looper in step with the app's own threads until done() holds or time runs out.
     */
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

    public boolean micListening() {
        return StateManager.getInstance().getSystemState() == 3;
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
        if (view instanceof TimerWidget) {
            texts.add(timerDigits(view));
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
        provider.stop();
    }

    /** The outside web services the data portal calls (stubs/provider), and where the device is. */
    private provider.ProviderServer provider;

    private void providers() {
        try {
            provider = new provider.ProviderServer(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(QueryURLRelationBuilder.PROVIDER_URL_PROPERTY, provider.getUrl());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7128);
        here.setLongitude(-74.0060);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /**
     * Picks the item with this title from the main screen's options menu as the user would, with
     * the debug items shown for that pick (as the about screen's debug switch shows them).
     */
    public void menu(String title) {
        menu(item -> title.equals(String.valueOf(item.getTitle())), "\"" + title + "\"");
    }

    /**
     * Picks the item with this id, from the menu or the submenu that holds it, as menu(title) does.
     */
    public void menu(int id) {
        menu(item -> item.getItemId() == id, "with id " + id);
    }

    private void menu(Predicate<MenuItem> wanted, String name) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
        boolean debug = settings.getBoolean("enable_debug", false);
        settings.edit().putBoolean("enable_debug", true).commit();
        Menu menu = new RoboMenu(controller.get());
        controller.get().onPrepareOptionsMenu(menu);
        settings.edit().putBoolean("enable_debug", debug).commit();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            for (int j = 0; item.hasSubMenu() && j < item.getSubMenu().size(); j++) {
                if (wanted.test(item.getSubMenu().getItem(j))) {
                    controller.get().onOptionsItemSelected(item.getSubMenu().getItem(j));
                    return;
                }
            }
            if (wanted.test(item)) {
                controller.get().onOptionsItemSelected(item);
                return;
            }
        }
        throw new IllegalArgumentException("the menu has no item " + name);
    }

    /**
     * The phone maker's font that the alarm widgets load by a path relative to the working
     * directory ("/" on the device): here a copy of the device's Roboto, under the project root.
     */
    private static void vendorFont(String path) {
        File font = new File(path);
        if (!font.exists()) {
            font.getParentFile().mkdirs();
            try (InputStream in = Host.class.getClassLoader().getResourceAsStream("fonts/Roboto-Regular.ttf")) {
                Files.copy(in, font.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * The timer widget's digit images read back as the time they show, "00:05:00" (image ids ascend
     * with the digit).
     */
    private static String timerDigits(View timer) {
        int[] ids = {R.id.timer_hour_prefix, R.id.timer_hour_postfix, R.id.timer_minute_prefix,
                R.id.timer_minute_postfix, R.id.timer_second_prefix, R.id.timer_second_postfix};
        StringBuilder time = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            int image = shadowOf(timer.findViewById(ids[i]).getBackground()).getCreatedFromResId();
            int digit = Math.max(Arrays.binarySearch(TimerWidget.timeNumber, image),
                    Arrays.binarySearch(TimerWidget.sEnabledNumber, image));
            time.append(i == 2 || i == 4 ? ":" : "").append(digit < 0 ? "?" : String.valueOf(digit));
        }
        return time.toString();
    }

    /** The screen without what changes by itself: a running timer's digits. */
    private List<String> conversation() {
        List<String> lines = screen();
        lines.replaceAll(line -> line.startsWith("TimerWidget:") ? "TimerWidget" : line);
        return lines;
    }

    /**
     * The device's AMR-WB encoder, which voice memos are recorded with. No AMR-WB encoder can be
     * had here, so Robolectric's codec stands in: it passes each 20 ms frame (640 bytes) through as
     * it is.
     */
    private static void amrWbEncoder() {
        MediaFormat amrWb = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_WB, 16000, 1);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("OMX.host.amrwb.encoder")
                .setIsEncoder(true).setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(amrWb).setIsEncoder(true).build()).build());
        ShadowMediaCodec.addEncoder("OMX.host.amrwb.encoder", new ShadowMediaCodec.CodecConfig(640, 640, (in, out) -> out.put(in)));
    }

    /**
     * The memo app: its package, which the app looks for, and its memo service, bound by action.
     */
    public void installMemoApp() {
        PackageInfo memoApp = new PackageInfo();
        memoApp.packageName = MemoService.PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(memoApp);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(MemoService.ACTION),
                new ComponentName(MemoService.PACKAGE, MemoService.class.getName()), new MemoService(app));
    }

    /** Installs an app with a launcher activity of this label, as the phone's installer would. */
    public void installApp(String label, String packageName) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.nonLocalizedLabel = label;
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(pkg);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Hands each activity intent the app starts to another app of the device, which acts on it. */
    private void onStartActivity(Predicate<Intent> otherApp) {
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                otherApp.test(intent);
                return null;
            }
        });
    }

    /**
     * A song file of the media store plays as long as it holds sound; the app's own sounds 150 ms.
     */
    private int songLength(DataSource source) {
        File[] songs = MediaProvider.folder(app).listFiles();
        for (int i = 0; songs != null && i < songs.length; i++) {
            if (DataSource.toDataSource(songs[i].getPath()).equals(source)) {
                return MediaProvider.lengthOf(songs[i]);
            }
        }
        return 150;
    }

    /**
     * Other apps bind the voice service by its manifest action; Android hands them the binder that
     * the service's onBind returns.
     */
    private void bindVoiceServiceByAction() {
        Intent intent = new Intent("com.samsung.voiceserviceplatform.start");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, VoiceFrameworkService.class),
                Robolectric.buildService(VoiceFrameworkService.class, intent).get().onBind(intent));
        // On a device unbinding does not call onServiceDisconnected; that is for a service that
        // died.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /**
     * A Bluetooth headset connects to the phone or leaves it, as the phone's Bluetooth stack
     * reports it.
     */
    public void headset(boolean connected) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("Headset");
        int state = connected ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
        if (connected) {
            shadowOf(headset).addConnectedDevice(device);
        } else {
            shadowOf(headset).removeDevice(device);
        }
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, state);
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, state).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        settle(() -> false, Duration.ofMillis(200));
    }

    /** A text message arrives: the phone stores it in its inbox and broadcasts it with its PDU. */
    public void incomingSms(String from, String text) throws Exception {
        ContentValues values = new ContentValues();
        values.put("address", from);
        values.put("body", text);
        values.put("date", System.currentTimeMillis());
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // SMS-DELIVER without a service centre: sender, protocol 0, 7-bit text, a time stamp, the
        // text.
        pdu.write(0);
        pdu.write(4);
        pdu.write(from.replace("+", "").length());
        pdu.writeBytes(PhoneNumberUtils.numberToCalledPartyBCD(from, PhoneNumberUtils.BCD_EXTENDED_TYPE_EF_ADN));
        pdu.writeBytes(new byte[] {0, 0, 0x62, 0x21, 0x61, 0x41, 0, 0, 0});
        pdu.writeBytes(GsmAlphabet.stringToGsm7BitPacked(text));
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp"));
    }

    /** A call comes in: the phone rings and broadcasts its new state with the caller's number. */
    public void incomingCall(String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    /**
     * A stored event's reminder is due: the calendar notes the alert (its time is the event's start
     * less the reminder's minutes) and broadcasts the reminder with the alert time as its data.
     */
    public void eventReminder(long eventId) {
        ContentValues alert = new ContentValues();
        String[] id = {String.valueOf(eventId)};
        try (Cursor event = app.getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                new String[] {"dtstart", "dtend"}, "_id = ?", id, null);
             Cursor reminder = app.getContentResolver().query(Uri.parse("content://com.android.calendar/reminders"),
                new String[] {"minutes"}, "event_id = ?", id, null)) {
            event.moveToFirst();
            reminder.moveToFirst();
            alert.put("event_id", eventId);
            alert.put("begin", event.getLong(0));
            alert.put("end", event.getLong(1));
            alert.put("alarmTime", event.getLong(0) - reminder.getLong(0) * 60000L);
            alert.put("state", 1);
        }
        app.getContentResolver().insert(Uri.parse("content://com.android.calendar/calendar_alerts"), alert);
        app.sendBroadcast(new Intent("android.intent.action.EVENT_REMINDER",
                Uri.parse("content://com.android.calendar/" + alert.getAsLong("alarmTime"))));
    }

    /**
     * A stored task's reminder is due: the calendar notes it and broadcasts the task alarm with the
     * reminder time as its data.
     */
    public void taskReminder(long taskId) {
        ContentValues fired = new ContentValues();
        try (Cursor task = app.getContentResolver().query(Uri.parse("content://com.android.calendar/syncTasks"),
                new String[] {"subject", "due_date", "reminder_time"}, "_id = ?", new String[] {String.valueOf(taskId)}, null)) {
            task.moveToFirst();
            fired.put("task_id", taskId);
            fired.put("subject", task.getString(0));
            fired.put("due_date", task.getLong(1));
            fired.put("reminder_time", task.getLong(2));
            fired.put("state", 1);
        }
        app.getContentResolver().insert(Uri.parse("content://com.android.calendar/TasksReminders"), fired);
        app.sendBroadcast(new Intent("com.android.calendar.ACTION_TASK_ALARM",
                Uri.parse("content://com.android.calendar/" + fired.getAsLong("reminder_time"))));
    }

    /** An alarm of the clock app goes off: the clock broadcasts its alert. */
    public void alarmAlert() {
        app.sendBroadcast(new Intent("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT"));
    }

    /** The action launch() starts the main screen with: the launcher's, or a headset key's. */
    public String launchAction = Intent.ACTION_MAIN;

    private static String deviceValue(String value) {
        Matcher m = Pattern.compile("now([+-]\\d+)([mhd])").matcher(value);
        return !m.matches() ? value : String.valueOf(System.currentTimeMillis() + Long.parseLong(m.group(1))
                * ("m".equals(m.group(2)) ? 60000L : "h".equals(m.group(2)) ? 3600000L : 86400000L));
    }
}
