/*
 * Hosts the voice UI and reacts to phrase spotting, recognition, RMS and TTS callbacks, plus test
 * dialogs for picking a server, entering a fake GPS location and paging NLU responses. Most
 * callbacks do not act directly: they post numbered messages to mHandler, first removing any
 * pending message with the same code so at most one stays queued. The server dialog saves choices
 * to the "select_server" preferences, then setServerSpecs updates the shared static host and port,
 * reopens the server session and writes both to the settings provider. When TTS stops, a delayed
 * message leads to startSpotter, which reposts itself while the GUI controller is running and only
 * starts spotting in system state 1.
 */
package com.samsung.voiceserviceplatform.ui;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.ClientSDKManager;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.database.SettingsValueDB;
import com.samsung.voiceserviceplatform.guiwidgets.ExampleCommandWidget;
import com.samsung.voiceserviceplatform.guiwidgets.MultipleMessageReadoutWidget;
import com.samsung.voiceserviceplatform.guiwidgets.NewsFlipBoardWidget;
import com.samsung.voiceserviceplatform.guiwidgets.ShowIncomingMessageWidget;
import com.samsung.voiceserviceplatform.guiwidgets.SystemWidget;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.tutorial.fork.SVoiceTutorialWidget;
import com.samsung.voiceserviceplatform.upload.PLMUtils;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManagerListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.CustomWakeUpResolver;
import com.samsung.voiceserviceplatform.voiceserviceframework.ListeningEngine;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionEngine;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionResultListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.SettingsScreenListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.SpotterEngine;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;

public class SVoiceMainActivity extends Activity implements
        StateListeners.SystemStateListener, GUIListener, View.OnClickListener,
        RecognitionResultListener, StateListeners.TTSstateListener,
        SettingsScreenListener, ViewGroup.OnHierarchyChangeListener,
        BluetoothManagerListener, SVoiceTutorialWidget.MicChangeMode {

    /**
     * Last level passed to onRMSLevel, stored before message 4 is sent.
     */
    private int mRMS;

    /**
     * Public and static, so every instance shares one value; the code here only reads it, for a
     * log line in onTtsStop.
     */
    public static boolean isMicIdleFirstTimeForMiniMode = true;
    /**
     * Index into ClientSDKManager.lastNluResponseList for the NLU dialog; the prev and next
     * buttons move it by one and changeVisibility hides the buttons at the ends of the list.
     */
    private int currentListItem;
    /**
     * Host and port read back from the "select_server" preferences by the submit button, then
     * passed to setServerSpecs.
     */
    private String serverIpChangeManually;
    private int serverPortChangeManually;

    /**
     * Both views must be set for scrollToTop to do anything; while either is null it returns
     * without scrolling.
     */
    private LinearLayout scrollLayout;
    private ScrollView mScrollView;

    /**
     * chooseServerManually reassigns this to the "select_server" file, so later reads and writes
     * here (fake GPS, test mode) go to whichever file was assigned last.
     */
    public SharedPreferences mPreferences;
    /**
     * Receives numbered messages from the callbacks; each sender removes pending messages of its
     * code first, so repeated callbacks replace rather than pile up.
     */
    Handler mHandler;

    /**
     * Shows a dialog for entering coordinates; only the OK button stores anything, and it also
     * turns the "enable_fake_gps" flag on.
     */
    private void enableFakeGPSLocation() {
        AlertDialog.Builder dialog_gps = new AlertDialog.Builder(this);
        View view_gps = LayoutInflater.from(this).inflate(
                R.layout.fake_gps_location_enter, null);
        dialog_gps.setView(view_gps);
        dialog_gps.setTitle("Enter location co-ordinates");

        final EditText latitude = (EditText) view_gps
                .findViewById(R.id.item_latitude);
        final EditText longitude = (EditText) view_gps
                .findViewById(R.id.item_longitude);

        // Signed and decimal flags let negative and fractional degrees be typed, for example
        // -33.86.
        latitude.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_SIGNED
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        longitude.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_SIGNED
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Runs while the dialog is being built, before any button is pressed, so it happens even
        // if the user then presses Cancel.
        disableFakeGPSLocation();

        dialog_gps.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // LOC: Set longitude and latitude
                        try {
                            // Coordinates are stored as the typed text without parsing; each edit
                            // is committed separately and synchronously.
                            mPreferences.edit()
                                    .putString("latitude",
                                            latitude.getText().toString())
                                    .commit();
                            mPreferences
                                    .edit()
                                    .putString("longitude",
                                            longitude.getText().toString())
                                    .commit();
                            // The flag is written after both coordinates, so it is never set
                            // without them having been stored first.
                            mPreferences.edit()
                                    .putBoolean("enable_fake_gps", true)
                                    .commit();
                        } catch (Exception e) {
                            // On failure the stack trace is printed and the dialog still closes.
                            e.printStackTrace();
                        }

                        dialog.cancel();
                    }
                });

        dialog_gps.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // We do not want to do anything if the user presses cancel
                dialog.cancel();
            }
        });

        dialog_gps.show();

    }

    /**
     * Order matters: the static host and port must be set before openServerSession so the new
     * session uses them. After reconnecting, it requests a PLM sync and then persists both values
     * as strings in SettingsValueDB, e.g. port 443 is stored as "443".
     */
    public void setServerSpecs(String serverIp, int port) {
        SamsungDataConstants.SERVER_HOST_IP = serverIp;
        SamsungDataConstants.PORT = port;
        SamsungDataConstants.IP_PORT_CHANGED = true;
        VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
                .closeSessionToChangeServer();
        VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
                .openServerSession();

        //send plm request to newly selected server
        PLMUtils.requestSync(true, this);

        // The LIKE patterns contain no wildcards, so each update targets the row whose field_name
        // equals the key.
        String SERVER_IP_KEY = "server_ip";
        ContentValues values = new ContentValues();
        values.put("value", String.valueOf(serverIp));
        VoiceServicePlatformApp
                .getAppContext()
                .getContentResolver()
                .update(SettingsValueDB.CONTENT_URI, values,
                        "field_name LIKE '" + SERVER_IP_KEY
                                + "'", null);
        ContentValues values1 = new ContentValues();
        values1.put("value", String.valueOf(port));
        VoiceServicePlatformApp
                .getAppContext()
                .getContentResolver()
                .update(SettingsValueDB.CONTENT_URI, values1,
                        "field_name LIKE 'port'", null);
        SVoiceLog.debug("SVoiceMainActivity",
                "" + SamsungDataConstants.SERVER_HOST_IP + " , "
                        + SamsungDataConstants.PORT);
    }

    /**
     * Builds the server picker from saved choices; submit maps the checked button and TLS toggle
     * to a host and port, saves them, then calls setServerSpecs.
     */
    private void chooseServerManually() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.choose_server_manually);
        dialog.setTitle(R.string.chooseServerManually);
        // Replaces the activity-wide preferences handle, which every later use of mPreferences
        // then shares.
        mPreferences = getSharedPreferences("select_server", Context.MODE_PRIVATE);

        RadioGroup rg1 = (RadioGroup) dialog.findViewById(R.id.serverGroup);
        final ToggleButton tlsButton = (ToggleButton) dialog.findViewById(R.id.tlsBtn);
        rg1.clearCheck();
        // The checked button id is stored as a string and parsed back; with nothing saved, the
        // KR_ip button is checked.
        rg1.check(Integer.valueOf(mPreferences.getString("serverChecked", String.valueOf(R.id.KR_ip))));
        // With nothing saved, the toggle starts from the current USE_TLS value.
        tlsButton.setChecked(Boolean.valueOf(mPreferences.getString("tlsChecked", String.valueOf(SamsungDataConstants.USE_TLS))));

        Button submitButton = (Button) dialog.findViewById(R.id.submitServerSelected);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelServerSelected);

        final RadioGroup rg = rg1;

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Start from the current server, which the default branch keeps when no known
                // button is checked, for example when getCheckedRadioButtonId returns -1.
                String serverIptoSet = SamsungDataConstants.SERVER_HOST_IP;
                String serverPorttoSet = String.valueOf(SamsungDataConstants.PORT);
                mPreferences.edit()
                        .putString("serverChecked", String.valueOf(rg.getCheckedRadioButtonId())).commit();
                // TLS takes effect on the shared constant immediately, before the host is chosen
                // or any parsing can fail.
                boolean tls = tlsButton.isChecked();
                SamsungDataConstants.USE_TLS = tls;
                mPreferences.edit().putString("tlsChecked", String.valueOf(tls)).commit();

                // Each known button maps to one fixed host; the port is 443 with TLS on and 80
                // with it off, so QA with TLS gives port "443".
                switch (rg.getCheckedRadioButtonId()) {
                case R.id.SANDBOX_ip:
                    serverIptoSet = "alpha.speech-host.example";
                    if(tlsButton.isChecked()) {
                        serverPorttoSet = String.valueOf(443);
                    } else {
                        serverPorttoSet = String.valueOf(80);
                    }

                    break;
                case R.id.QA_ip:
                    serverIptoSet = "beta.speech-host.example";
                    if(tlsButton.isChecked()) {
                        serverPorttoSet = String.valueOf(443);
                    } else {
                        serverPorttoSet = String.valueOf(80);
                    }
                    break;
                case R.id.KR_ip:
                    serverIptoSet = "gamma.speech-host.example";
                    if(tlsButton.isChecked()) {
                        serverPorttoSet = String.valueOf(443);
                    } else {
                        serverPorttoSet = String.valueOf(80);
                    }

                    break;
                  case R.id.US_ip:
                    serverIptoSet = "delta.speech-host.example";
                    if(tlsButton.isChecked()) {
                        serverPorttoSet = String.valueOf(443);
                    } else {
                        serverPorttoSet = String.valueOf(80);
                    }
                    break;
                default:
                    serverIptoSet = SamsungDataConstants.SERVER_HOST_IP;
                    serverPorttoSet = String.valueOf(SamsungDataConstants.PORT);
                    break;
                }
                    // Values go through the preferences as strings and are read back below; the
                    // fallback defaults only apply if a key is missing.
                    mPreferences.edit().putString("serverIp", serverIptoSet).commit();
                    mPreferences.edit().putString("serverPort", serverPorttoSet).commit();

                try {
                    // A port that fails to parse shows a toast and returns early: the dialog stays
                    // open and setServerSpecs is not called, though the selection and TLS choice
                    // are already saved.
                    serverPortChangeManually = Integer.parseInt(mPreferences.getString("serverPort", String.valueOf(443)));
                } catch (NumberFormatException numfe) {
                    Toast.makeText(VoiceServicePlatformApp.getAppContext(),
                            "Invalid Port Number", Toast.LENGTH_LONG).show();
                    return;
                }

                // The fallback host is used only when "serverIp" is absent, which the commit just
                // above rules out.
                serverIpChangeManually = mPreferences.getString("serverIp", "alpha.speech-host.example");
                setServerSpecs(serverIpChangeManually, serverPortChangeManually);
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Applies the test mode options stored in the preferences: PCM dumping
     * and logging.
     */
    private void setTestModeParameters() {
        // Reads from whichever file mPreferences currently points to, so it depends on whether
        // chooseServerManually has run.
        ListeningEngine.dumpPCM = mPreferences.getBoolean("dumpPCM", false);
        SVoiceLog.enableLogging = mPreferences.getBoolean("enableLogging",
                false);
    }

    /**
     * Wires the NLU response dialog. Prev and next change currentListItem by one, refresh button
     * visibility, then show the entry at the new index only when the list is not empty and the
     * index is not negative.
     */
    private void initDialog(final Dialog dialog){
        dialog.setTitle(getResources().getString(
                R.string.nluresponse));
        final TextView  prevBtn  =  (TextView) dialog.findViewById(R.id.prevBtn);
        final TextView nextBtn   =  (TextView) dialog.findViewById(R.id.nextBtn);
        TextView okBtn    =  (TextView) dialog.findViewById(R.id.OkBtn);
        final TextView contentText  =  (TextView) dialog.findViewById(R.id.contentText);

        prevBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Visibility is refreshed before the text so the buttons match the new index.
                currentListItem--;
                changeVisibility(dialog);
                if(ClientSDKManager.lastNluResponseList.size()>0  && currentListItem >= 0)
                    contentText.setText(ClientSDKManager.lastNluResponseList.get(currentListItem));
            }

        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentListItem++;
                changeVisibility(dialog);
                if(ClientSDKManager.lastNluResponseList.size()>0  && currentListItem >= 0)
                contentText.setText(ClientSDKManager.lastNluResponseList.get(currentListItem));
            }

        });
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
    }

    /**
     * Chooses which arrows show from the list size and current index. With three entries, index 0
     * shows only next, index 2 only prev, and index 1 both. A single entry at index 0, or an empty
     * list, hides both.
     */
    private void changeVisibility(Dialog dialog){
        final TextView  prevBtn  =  (TextView) dialog.findViewById(R.id.prevBtn);
        final TextView nextBtn   =  (TextView) dialog.findViewById(R.id.nextBtn);
        if(ClientSDKManager.lastNluResponseList.size() ==1 && currentListItem == 0){
            prevBtn.setVisibility(View.INVISIBLE);
            nextBtn.setVisibility(View.INVISIBLE);
        }
        else if(ClientSDKManager.lastNluResponseList.size() >1){
            if(currentListItem == 0){
                prevBtn.setVisibility(View.INVISIBLE);
                nextBtn.setVisibility(View.VISIBLE);
            }
            else if(currentListItem == ClientSDKManager.lastNluResponseList.size()-1){
                prevBtn.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.INVISIBLE);
            }
            else {
                prevBtn.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.VISIBLE);
            }
        }
        else {
            prevBtn.setVisibility(View.INVISIBLE);
            nextBtn.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Shows the status text from PLMUtils.getPLMStatus in an alert whose only button closes it.
     */
    private void showPLMSyncDialogBox(){
        String status = PLMUtils.getPLMStatus(this);
        AlertDialog.Builder fileNamesBuilder = new AlertDialog.Builder(this);
        fileNamesBuilder.setMessage(status);

        fileNamesBuilder.setNegativeButton(R.string.Close, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog displayAlertDialog = fileNamesBuilder.create();
        displayAlertDialog.show();
    }

    /**
     * Always reports true; the "menu" preference check has no effect.
     * @return true
     */
    private boolean isSamsungSDK() {
        String restoredText = PreferenceManager.getDefaultSharedPreferences(this).getString("menu", null);
        if (restoredText != null && restoredText.equals("samsung_sdk")) {
        }
        return true;
    }

    /**
     * Gates both starting and stopping of the phrase spotter.
     */
    private boolean isWakeUpOn() {
        return SVFSettings.isWakeUpEnabled();
    }

    /**
     * The spotter is stopped before the id is resolved, so it stays stopped even when no intent
     * matches and nothing is launched.
     */
    private void handleCustomCommand(int command) {
        RecognitionManager.getInstance().stopPhraseSpotter();
        Intent intent = CustomWakeUpResolver.getIntentById(command);
        if(intent!=null) {
            startActivity(intent);
        }
    }

    /**
     * Seamless results restart recognition at once. Otherwise the code acts only when
     * RecognitionManager is in state 1: result 1 takes the default wake-up path, and any other
     * value is treated as a custom command id.
     */
    @Override
    public void onPhraseRecognized(final String strResult, final int intResult,
            final boolean seamless) {
        if (seamless) {
            seamlessStartRecognition(seamless, 0);
        } else {
            int state = RecognitionManager.getInstance().getState();
            switch (state) {
            case 1:
                // if we detected the default S Voice wakeup word
                if (intResult == 1) {
                    // let's start S Voice using the normal running state
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // System state is checked inside the Runnable because it can
                                // change before the UI thread runs it.
                                if(StateManager.getInstance().getSystemState()==1) {
                                seamlessStartRecognition(false, 0);
                            }
                        }
                    });
                } else {
                    // if we detected a custom wakeup word
                    handleCustomCommand(intResult);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Logging only; this callback has no other effect.
     */
    @Override
    public void onStartRecognition() {
        SVoiceLog.info("SVoiceMainActivity", "onStartRecognition");
    }

    /**
     * Engine changes are ignored here.
     */
    @Override
    public void onRecognitionEngineChanged(RecognitionEngine newEngine) {
    }

    @Override
    public void onEndRecognition() {
        SVoiceLog.info("SVoiceMainActivity", "onEndRecognition");
    }

    /**
     * Keeps only the newest level queued as message 4. Outside system state 3, a pending update is
     * cancelled and no new one is sent.
     */
    @Override
    public void onRMSLevel(int rms) {
        mRMS = rms;
        mHandler.removeMessages(4);

        if (StateManager.getInstance().getSystemState() == 3) {
                mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Nothing to do before listening starts.
     */
    @Override
    public void onListeningGettingReady() {
    }

    /**
     * Cancels messages 14 and 16, which onTtsStop schedules, so a new utterance is not followed by
     * leftovers from the previous one. Since isSamsungSDK always returns true, the spotter stop
     * depends only on the wake-up setting.
     */
    @Override
    public void onTtsStart() {
        mHandler.removeMessages(14);
        mHandler.removeMessages(16);
        Log.d("Test", "onTtsStart");

        if (isSamsungSDK() && isWakeUpOn()) {
            RecognitionManager.getInstance().stopPhraseSpotter();
        }
    }

    @Override
    public void onTtsStop() {
        // remove the hiding of the TTS icon,
        // we are going to stop it now, no need to update it
        mHandler.removeMessages(14);

        // Message 14 is scheduled only in mini mode while system state is 1, five seconds after
        // TTS stops.
        if (MiniModeUtils.isSVoiceMiniMode() && StateManager.getInstance().getSystemState() == 1) {
                mHandler.sendEmptyMessageDelayed(14, 5000);
                SVoiceLog.info("SVoiceMainActivity",
                        "Dana : in onTtsStop() Mini Mode is "
                                + MiniModeUtils.isSVoiceMiniMode()
                                + " isMicIdleFirstTimeForMiniMode "
                                + isMicIdleFirstTimeForMiniMode);
        }
        Log.d("Test", "onTTSStop ");

        // The flag is cleared before recognition restarts, so each request to read missed events
        // triggers one restart; otherwise message 16 is sent after 50 ms.
        if(getDoReadMissedEvents()) {
            setDoReadMissedEvent(false);
            seamlessStartRecognition(false, 0);
        } else {
                Log.d("Test", "onTTSStop : STOP_BT_SCO");
            mHandler.sendEmptyMessageDelayed(16, 50);
        }

        // Unless either automation preference is on, schedules message 8 after 100 ms with
        // completion status 1, the same code and bundle key startSpotter uses for its retry.
        if(isSamsungSDK() && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("qa_automation_mode", false)
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("hq_automation_mode", false)){
            // Removing first means a pending retry from startSpotter is replaced rather than
            // joined.
            mHandler.removeMessages(8);
            Bundle params = new Bundle(1);
            params.putInt("ttsCompletionStatus", 1);
            Message msg = mHandler.obtainMessage(8, params);
            mHandler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * Picks the scroll position from the last two children of scrollLayout. ViewGroup.getChildAt
     * returns null for an index out of range, so with one child lastSystemBubble is null.
     */
    private void scrollToTop() {
        if (scrollLayout != null && mScrollView != null) {

            int numViews = scrollLayout.getChildCount();
            final View latestView = scrollLayout.getChildAt(numViews - 1);
            // get a handler of last system widget considering there exists a
            // last
            // user widget is also present
            final View lastSystemBubble = scrollLayout.getChildAt(numViews - 2);

            // A special position is used only when the newest view is taller than 357 px and an
            // earlier child exists, or the newest view is a NewsFlipBoardWidget. Anything else
            // scrolls to the bottom.
            if (((latestView != null && latestView.getHeight() > 357 && lastSystemBubble != null) || ((latestView != null) && (latestView instanceof NewsFlipBoardWidget)))
                    ) {
                // Branch order matters: an ExampleCommandWidget as newest or previous child wins
                // over the type checks below. The 10 px offset leaves a margin, so a view whose
                // top is 1200 scrolls to 1190.
                if (latestView instanceof ExampleCommandWidget) {
                    mScrollView.scrollTo(0, (latestView.getTop()-10));
                }else if (lastSystemBubble instanceof ExampleCommandWidget) {
                    mScrollView.scrollTo(0, (lastSystemBubble.getTop()-10));
                }
                else if (lastSystemBubble instanceof SystemWidget) {
                        mScrollView.scrollTo(0, (scrollLayout.getHeight()));
                } else if (latestView instanceof NewsFlipBoardWidget) {
                    // we scroll to the top of the last system widget
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mScrollView != null) {
                                mScrollView.scrollTo(
                                        0,
                                        lastSystemBubble.getTop() - 10
                                                );
                            }

                        }
                    });

                } else if ((latestView instanceof ShowIncomingMessageWidget) || (latestView instanceof MultipleMessageReadoutWidget)) {

                    // we scroll to bottom of the screen
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mScrollView != null) {
                                mScrollView.scrollTo(0,
                                        scrollLayout.getHeight());
                            }

                        }
                    });
                } else {
                    // we make last system widget's top point where scroll
                    // layout should be shown
                    mScrollView.scrollTo(0,
                            (lastSystemBubble.getTop()-10));
                }
            }

            else {
                // Scrolling to the layout's full height reaches the end, as ScrollView clamps
                // positions past its range.
                mScrollView.scrollTo(0, scrollLayout.getHeight());
            }
        }
    }

    /**
     * Starts the phrase spotter when idle, or posts a retry while the GUI
     * controller is running.
     *
     * @param ttsCompletionStatus
     *            value of the completion extra of the TTS completion intent
     */
    private void startSpotter(int ttsCompletionStatus) {

        if (GUIController.getGuiControllerInstance().isRunning()) {

            // in case we are still in the GUI thread,
            // post an non-urgent message to run this method
            // later when the GUI thread is free
            mHandler.removeMessages(8);
            // Uses the same message code and bundle as onTtsStop, so retries replace one another
            // every 100 ms until the GUI controller stops running.
            Bundle params = new Bundle(1);
            params.putInt("ttsCompletionStatus", ttsCompletionStatus);
            Message msg = mHandler.obtainMessage(8, params);
            mHandler.sendMessageDelayed(msg, 100);

        } else {

            // the spotter is only started in the idle state
            if (StateManager.getInstance().getSystemState() == 1) {

                // Status 1 skips the TTS speaking check; any other status also needs the TTS
                // player to be silent. The SpotterEngine.isActive guard keeps an already active
                // spotter from being started again.
                if (ttsCompletionStatus == 1) {
                    if (isWakeUpOn() && VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().isSVoiceGUIInForgound() && !SpotterEngine.isActive) {
                        RecognitionManager.getInstance().startPhraseSpotter(this);
                    }
                } else {
                    if (isWakeUpOn() && !SessionRuntime
                            .getInstance().getTTSPlayerInstance().isSpeaking()
                            && VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().isSVoiceGUIInForgound()  && !SpotterEngine.isActive) {
                        RecognitionManager.getInstance().startPhraseSpotter(
                                this);
                    }
                }

            }
        }
    }

    /**
     * Reports 1 when an active network exists and is connected. Otherwise it reports 2, which
     * includes having no active network at all.
     */
    public void updateNetworkState(){
        ConnectivityManager conMgr =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if(conMgr.getActiveNetworkInfo() !=null && conMgr.getActiveNetworkInfo().isConnected()) {
            StateManager.getInstance().updateNetworkStates(1);
        }
        else {
            StateManager.getInstance().updateNetworkStates(2);

        }

    }

}
