/*
 * Builds the activity's options menu and carries out what the user picks from it.
 * onPrepareOptionsMenu clears and rebuilds the menu each time it is shown, and each toggle item's
 * title names the state it switches to, read from preferences and static flags.
 * onOptionsItemSelected sends each item id to a toggle or a dialog that writes those same
 * preferences and static fields on SessionThread, ListeningEngine and SamsungDataConstants, so the
 * next menu preparation shows the new titles. While the tutorial runs, menu rebuilding is skipped
 * and the title's accessibility handling changes.
 */
package com.samsung.voiceserviceplatform.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.SessionThread;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.settings.SettingsScreen;
import com.samsung.voiceserviceplatform.tutorial.fork.SVoiceTutorialWidget;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManagerListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.ListeningEngine;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionResultListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.SettingsScreenListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;

/**
 * Besides listening for its own menu, the activity is passed as the context when the phrase
 * spotter is restarted after an automation mode is turned off.
 */
public class SVoiceMainActivity extends Activity implements
        StateListeners.SystemStateListener, GUIListener,
        View.OnClickListener, RecognitionResultListener, StateListeners.TTSstateListener,
        SettingsScreenListener, ViewGroup.OnHierarchyChangeListener,
        BluetoothManagerListener, SVoiceTutorialWidget.MicChangeMode {

    /**
     * Points at the "qa_tc_id_pref" file once reassigned in onPrepareOptionsMenu or a toggle,
     * which holds the dumpPCM, enableLogging, "test mode" and enableUtteranceIdDisplay keys.
     */
    public SharedPreferences mPreferences;

    /**
     * Fetched on first use when the tutorial item is picked, then reused to read the call state.
     */
    private TelephonyManager telephonyManager;
    /**
     * The "security_enabled" file; its log_enabling_check key being true means log writing is off,
     * which hides the PCM and save/export log items. It is created in onPrepareOptionsMenu, which
     * must run before the security item is handled.
     */
    public SharedPreferences mSecurityPreference;

    /**
     * The "VoicePromptShow" file, opened on first use; its VOICE_PROMPT_SHOW_CHECK key decides
     * whether the voice prompt item shows a dialog or toggles at once.
     */
    private SharedPreferences dialogShowPreference;

    /**
     * While true, the menu is not rebuilt and the title's accessibility behaviour changes for the
     * tutorial.
     */
    private boolean isTutorialOn;

    /**
     * One-shot flag: it is consumed and reset by the next onPrepareOptionsMenu call.
     */
    private boolean doHideMenuForTutorial = false;

    /**
     * Returns true in every path, so the menu is always shown; on the tutorial or mini-mode path
     * it returns before clearing, so the menu keeps the items it already had.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (doHideMenuForTutorial || isTutorialOn || MiniModeUtils.isSVoiceMiniMode()) {
            // Only this flag is reset; if isTutorialOn or mini mode still holds, the next call
            // skips the rebuild again.
            doHideMenuForTutorial = false;
            return true;
        }

        // Clearing first is needed because every item below is added again on each call and would
        // otherwise pile up as duplicates.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_activity_actions, menu);
        super.onPrepareOptionsMenu(menu);

        // With voice feedback on the item offers to disable it, with it off it offers to enable
        // it; while TalkBack is on the item always carries the enable text and menu index 0 is
        // greyed out.
        if (SVFSettings.getInstance().getter(VoiceServicePlatformApp.getAppContext(),
                "voicefeedback", true)) {
            if (isTalkbackOn(this)) {
                menu.add(0, R.id.enable_voice_prompt, 1,
                        R.string.enableVoicePrompt);
                menu.getItem(0).setEnabled(false);
            } else {
                menu.add(0, R.id.enable_voice_prompt, 1,
                    R.string.disableVoicePrompt);
            }
        } else {
            menu.add(0, R.id.enable_voice_prompt, 1, R.string.enableVoicePrompt);
            if (isTalkbackOn(this)) {
                menu.getItem(0).setEnabled(false);
            }
        }

        // Order values 1 to 5 keep the voice prompt, help, tutorial, settings and help menu items
        // ahead of the debug items, which use orders 6 and up.
        menu.add(0, R.id.helpChoice, 2, R.string.helpChoice);
        menu.add(0, R.id.tutorial, 3, R.string.tutorial_preview);
        menu.add(0, R.id.settingscreen, 4, R.string.SettingScreen);
        menu.add(0, R.id.helpMenu, 5, R.string.help);

        // Opened lazily here because the security item's handler and toggleSecurityCheck read it
        // without their own null check.
        if (mSecurityPreference == null)
            mSecurityPreference = VoiceServicePlatformApp.getAppContext().getSharedPreferences("security_enabled", MODE_PRIVATE);

        SharedPreferences sharedPrefsEnable = PreferenceManager.getDefaultSharedPreferences(this);


        boolean enableDebug = sharedPrefsEnable.getBoolean("enable_debug", false);
        // Everything in this block appears only when the enable_debug key in the default
        // preferences is true, which defaults to false.
        if (enableDebug) {
            // Only ASR OR ASR+NLU test
            if (SessionThread.isOnlyASRTest) {
                // The title names the mode the item switches to: while only ASR is tested it
                // offers ASR plus NLU.
                menu.add(0, R.id.asrOrBoth, 9, R.string.asrAndNlu);
            } else {
                menu.add(0, R.id.asrOrBoth, 9, R.string.onlyASR);
            }

            // PCM dump options are only offered while log writing is allowed
            if (!mSecurityPreference.getBoolean("log_enabling_check", false)) {
                // PCM dump toggle
                boolean enablePCM = mPreferences.getBoolean("dumpPCM", true);
                // dumpPCM defaults to true, so before the key is ever written the item offers to
                // disable PCM dumping.
                if (enablePCM) {
                    menu.add(0, R.id.enableDisablePcm, 10, R.string.disablePcm);
                } else {
                    menu.add(0, R.id.enableDisablePcm, 10, R.string.enablePcm);
                }


                // Shown only with the PCM toggle, since both depend on log writing being allowed.
                menu.add(0, R.id.displayDumpFileName, 11,
                        R.string.displayDumpFileName);
            }


            // UTTERANCE ID DISPLAY TOGGLE
            mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", MODE_PRIVATE);
            // From here on mPreferences points at the "qa_tc_id_pref" file, the same file the
            // toggles in this class write.
            boolean enableUtteranceIdDisplay = mPreferences.getBoolean("enableUtteranceIdDisplay", false);
            if (enableUtteranceIdDisplay) {
                menu.add(0, R.id.enableUtteranceIdDisplay, 14, R.string.disableUtteranceIdDisplay);
            } else {
                menu.add(0, R.id.enableUtteranceIdDisplay, 14, R.string.enableUtteranceIdDisplay);
            }

            // ENABLE/DISABLE TESTING MODE
            boolean enableTestingMode = mPreferences.getBoolean("test mode", true);
            if (enableTestingMode) {
                menu.add(0, R.id.enableTestingMode, 17, (CharSequence) "Disable Testing Mode");
            } else {
                menu.add(0, R.id.enableTestingMode, 17, (CharSequence) "Enable Testing Mode");
            }

            // ENABLE/DISABLE QA Automation mode -----
            SharedPreferences qaAutomationPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // QA and HQ automation modes use separate keys in the default preferences, but both
            // items share order 16.
            boolean enableQAAutomation = qaAutomationPrefs.getBoolean("qa_automation_mode", false);
            if (enableQAAutomation) {
                menu.add(0, R.id.qa_automation_mode, 16, (CharSequence) "Disable QA Automation Mode");
            } else {
                menu.add(0, R.id.qa_automation_mode, 16, (CharSequence) "Enable QA Automation Mode");
            }

            // ENABLE/DISABLE HQ Automation mode -----
            SharedPreferences hqAutomationPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean enableHQAutomation = hqAutomationPrefs.getBoolean("hq_automation_mode", false);
            if (enableHQAutomation) {
                menu.add(0, R.id.hq_automation_mode, 16, (CharSequence) "Disable HQ Automation Mode");
            } else {
                menu.add(0, R.id.hq_automation_mode, 16, (CharSequence) "Enable HQ Automation Mode");
            }

            // show Log menu
            SubMenu logMenu = menu.addSubMenu(0, R.id.svoice_logging, 6, R.string.svoice_logging);
            // Read with a default of false, so an unwritten key offers to enable logging.
            boolean svoiceLogging = mPreferences.getBoolean("enableLogging", false);
            if (svoiceLogging) {
                logMenu.add(R.id.svoice_logging, R.id.enable_logging, 1, "Disable logging");
            } else {
                logMenu.add(R.id.svoice_logging, R.id.enable_logging, 1, "Enable logging");
            }

            // if writing of logs is allowed we will show the below Menu Items
            if (!mSecurityPreference.getBoolean("log_enabling_check", false)) {

                logMenu.add(R.id.svoice_logging, R.id.saveLogsToFile, 2, R.string.saveLogsToFile);
                logMenu.add(R.id.svoice_logging, R.id.exportQATCsLogs, 4, R.string.exportQATCsLogsStr);

            }

            // These entries are always added; the handlers for clearing logs instead check
            // SVoiceLog.enableLogging when picked.
            logMenu.add(R.id.svoice_logging, R.id.clear_db_logs, 3, R.string.clear_db_logs);
            logMenu.add(R.id.svoice_logging, R.id.clearQATCsLogs, 5, R.string.clearQATCsLogsStr);
            logMenu.add(R.id.svoice_logging, R.id.nluresponse, 6, R.string.nluresponse);
            logMenu.add(R.id.svoice_logging, R.id.enable_asr_metadata, 7, R.string.enable_asr_metadata);
            // When metadata is off, both this item and the toggle above carry the enable title,
            // but they keep separate ids, so picking this one still runs displayLastASRMetadata.
            if (SessionThread.isASRMetadataEnabled) {
                logMenu.add(R.id.svoice_logging, R.id.display_last_asr_metadata, 8, R.string.display_last_asr_metadata);
            } else {
                logMenu.add(R.id.svoice_logging, R.id.display_last_asr_metadata, 8, R.string.enable_asr_metadata);
            }

            menu.add(0, R.id.server_ip_port, 7, R.string.server_ip_port);
            menu.add(0, R.id.uuidDisplay, 8, R.string.uuid);
            menu.add(0, R.id.apkVersion, 12, R.string.apkVersion);


            // show PLM menu

            SubMenu plmMenu = menu.addSubMenu(0, R.id.plm_menu, 13, R.string.plm_menu_str);
            plmMenu.add(R.id.plm_menu, R.id.plm_sync_status, 1, R.string.plm_sync_status_str);
            plmMenu.add(R.id.plm_menu, R.id.force_plm, 3, R.string.force_plm_str);


            SharedPreferences androidSettings = PreferenceManager.getDefaultSharedPreferences(this);
            // choose_SHA256_device_id defaults to true, so an unwritten key offers to disable the
            // new device id.
            boolean useAndroidID = androidSettings.getBoolean("choose_SHA256_device_id", true);

            if (!useAndroidID) {
                menu.add(0, R.id.enable_new_device_id, 20, R.string.enable_new_device_id);
            } else {
                menu.add(0, R.id.enable_new_device_id, 20, R.string.disable_new_device_id);
            }


            menu.add(0, R.id.test_case_details, 15, R.string.testCaseDetails);


            // Fake GPS location
            menu.add(0, R.id.fakeGPSLocation, 19,
                    R.string.fakegpslocation);
            menu.add(0, R.id.disablefakeGPSLocation, 22, R.string.disablefakegpslocation);

            menu.add(0, R.id.chooseServerManually, 25, R.string.chooseServerManually);

            // The title names the portal the item switches to: with the client portal in use it
            // offers the server one.
            if (SamsungDataConstants.useClientDP) {
                menu.add(0, R.id.enable_client_data_portal, 26, R.string.useServerDataPortal);
            } else {
                menu.add(0, R.id.enable_client_data_portal, 26, R.string.useClientDataPortal);
            }

            // log_enabling_check true means writing is off, so the item offers to enable it, and
            // the reverse.
            if (mSecurityPreference.getBoolean("log_enabling_check", false)) {
                menu.add(0, R.id.securityenablemenu, 27, "Enable Log Writing");
            } else {
                menu.add(0, R.id.securityenablemenu, 27, "Disable Log Writing");
            }

            menu.add(0, R.id.ccl_api_timeout, 28, R.string.ccl_api_timeout);

        }
        return true;
    }

    /**
     * Dispatches on the item id; the result starts as the superclass's context-item result and
     * becomes true only for the settings screen, or takes the value returned by displayHelpMenu or
     * saveLogsToFile.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnVal = super.onContextItemSelected(item);

        Log.i("SVoiceMainActivity", "item.getTitle() : " + item.getTitle());

        int id = item.getItemId();
        Intent i;

        switch (id) {
            // The dialog is shown while VOICE_PROMPT_SHOW_CHECK is false and receives the current
            // TTS player state; once the key is true the prompt is toggled with no dialog.
            case R.id.enable_voice_prompt:
                if (dialogShowPreference == null) {
                    dialogShowPreference = getSharedPreferences("VoicePromptShow", MODE_PRIVATE);
                }

                if (!dialogShowPreference.getBoolean("VOICE_PROMPT_SHOW_CHECK", false)) {
                    showVoicePromptEnableDisableDialog(SessionRuntime.getInstance().getTTSPlayerInstance().getState());
                } else {
                    SVoiceLog.info("SVoiceMainActivity", "VOICE_PROMPT_SHOW_CHECK " + dialogShowPreference.getBoolean("VOICE_PROMPT_SHOW_CHECK", false));
                    toggleVoicePrompt();
                }
                break;

            case R.id.helpChoice:
                GUIController.getGuiControllerInstance().addExampleHelpChoiceWidget();
                break;

            case R.id.tutorial:
                // The current command is cancelled before the call check, so it is cancelled even
                // when the tutorial is then refused.
                VoiceServiceClientMgr.getVoiceServiceClientMgrInstance()
                        .cancelCurrentCommand();

                if (telephonyManager == null)
                    telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

                // Any state other than idle, ringing or off-hook, refuses the tutorial with a
                // toast and starts nothing.
                if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                    Toast.makeText(VoiceServicePlatformApp.getAppContext(),
                            VoiceServicePlatformApp.getAppContext()
                                    .getString(R.string.phone_in_use_tutorial),
                            Toast.LENGTH_LONG).show();
                    break;
                }

                startTutorial();
                // Set after startTutorial so the tutorial is marked as started from the menu.
                SVoiceTutorialWidget.isTutorialFromSettings = true;
                break;

            case R.id.settingscreen:
                i = new Intent(this, SettingsScreen.class);
                startActivity(i);
                returnVal = true;
                break;

            case R.id.helpMenu:
                returnVal = displayHelpMenu(returnVal);
                break;

            // Flips log_enabling_check and makes PCM dumping follow it: disabling log writing
            // turns dumping off, enabling it turns dumping on, both in the stored dumpPCM key and
            // in the static ListeningEngine.dumpPCM flag the engine reads.
            case R.id.securityenablemenu:

                // false here means writing is currently allowed, so the toggle below disables it.
                if (!mSecurityPreference.getBoolean("log_enabling_check", false)) {
                    SVoiceLog.info("SVoiceMainActivity", "Jorvan log check First Block");
                    toggleSecurityCheck();
                    mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", MODE_PRIVATE);

                    // If we are disabling the Log writing we must switch off PCM dumping
                    // as a default feature
                    mPreferences.edit().putBoolean("dumpPCM", false)
                            .commit();
                    ListeningEngine.dumpPCM = false;
                } else {
                    SVoiceLog.info("SVoiceMainActivity", "Jorvan log check Second Block");
                    toggleSecurityCheck();
                    mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", MODE_PRIVATE);

                    // If we are enabling the Log writing we must switch on PCM dumping
                    // As a default feature
                    mPreferences.edit().putBoolean("dumpPCM", true)
                            .commit();
                    ListeningEngine.dumpPCM = true;
                }

                break;

            case R.id.enableUtteranceIdDisplay:
                toggleUtteranceIdDisplay();
                break;

            case R.id.enable_logging:
                toggleEnableLogging();
                break;

            // Each log operation requires SVoiceLog.enableLogging; otherwise a toast is shown,
            // nothing else runs and the result stays the superclass value.
            case R.id.saveLogsToFile:
                if (!SVoiceLog.enableLogging) {
                    Toast.makeText(this, "Please enable logging", Toast.LENGTH_SHORT).show();
                    break;
                }
                returnVal = saveLogsToFile();
                break;

            case R.id.clear_db_logs:
                if (!SVoiceLog.enableLogging) {
                    Toast.makeText(this, "Please enable logging", Toast.LENGTH_SHORT).show();
                    break;
                }
                SVoiceLog.clearDbLogs();
                break;
            case R.id.exportQATCsLogs:
                if (!SVoiceLog.enableLogging) {
                    Toast.makeText(this, "Please enable logging", Toast.LENGTH_SHORT).show();
                    break;
                }
                exportQATCLogs();
                break;

            case R.id.clearQATCsLogs:
                if (!SVoiceLog.enableLogging) {
                    Toast.makeText(this, "Please enable logging", Toast.LENGTH_SHORT).show();
                    break;
                }
                clearQATCLogs();
                break;
            case R.id.nluresponse:
                displayLastNLUResponse();
                break;
            case R.id.enable_asr_metadata:
                // Flips the static flag; the display item's title picks up the change the next
                // time the menu is prepared.
                SessionThread.isASRMetadataEnabled = !SessionThread.isASRMetadataEnabled;
                break;

            case R.id.display_last_asr_metadata:
                displayLastASRMetadata();
                break;
            case R.id.server_ip_port:
                showServerIPAndPort();
                break;
            case R.id.uuidDisplay:
                displayUUID();
                break;

            case R.id.asrOrBoth:
                toggleASROnlyMode();
                break;
            case R.id.enableDisablePcm:
                togglePCMDump();
                break;
            case R.id.displayDumpFileName:
                displayDumpFileName();
                break;
            case R.id.apkVersion:
                showAPKVersion();
                break;
            case R.id.plm_sync_status:
                showPLMSyncDialogBox();
                break;
            case R.id.force_plm:
                forcePLM();
                break;

            case R.id.test_case_details:
                testCaseDetails();
                break;

            case R.id.qa_automation_mode:
                toggleQAAutomationMode();
                break;

            case R.id.hq_automation_mode:
                toggleHQAutomationMode();
                break;

            case R.id.enableTestingMode:
                switchTestingMode();
                break;
            case R.id.enable_new_device_id:
                switchDeviceID();
                break;
            case R.id.fakeGPSLocation:
                enableFakeGPSLocation();
                break;
            case R.id.disablefakeGPSLocation:
                disableFakeGPSLocation();
                break;
            case R.id.chooseServerManually:
                chooseServerManually();
                break;
            case R.id.enable_client_data_portal:
                // Flips the static flag read by the data portal item's title in
                // onPrepareOptionsMenu.
                SamsungDataConstants.useClientDP = !SamsungDataConstants.useClientDP;
                break;

            case R.id.ccl_api_timeout:
                enterCCLTimeoutValue();
                break;

            default:
                break;
        }

        return returnVal;
    }


    /**
     * Shows a dialog prefilled with the current SessionThread.CCL_API_TIMEOUT_VALUE; OK parses the
     * text into that static field and closes, and Cancel closes with no change.
     */
    private void enterCCLTimeoutValue() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.ccl_api_timeout);
        dialog.setTitle(R.string.ccl_api_timeout);
        final EditText timeoutInput = (EditText) dialog.findViewById(R.id.inputEditText);
        timeoutInput.setText(SessionThread.CCL_API_TIMEOUT_VALUE + "");
        // Puts the cursor after the prefilled text, for example at position 2 for "30", so typing
        // appends.
        timeoutInput.setSelection(timeoutInput.getText().toString().length());

        final Button okButton = (Button) dialog.findViewById(R.id.okButton);
        final Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input leaves the dialog open and the value unchanged; text that
                // Integer.parseInt rejects, such as a number above 2147483647, throws
                // NumberFormatException from this handler.
                if (!timeoutInput.getText().toString().isEmpty()) {
                    SessionThread.CCL_API_TIMEOUT_VALUE = Integer.parseInt(timeoutInput.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        // Close the dialog
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }



    /**
     * Clears the window title while the tutorial runs with TalkBack on, keeping the action bar title.
     */
    private void setActivityLabelTalkBack() {

        // The action bar title is set to the app name in both branches; only the window title
        // differs, being empty during a TalkBack tutorial.
        if (SvoiceUIutils.isTalkbackOn(SVoiceMainActivity.this)
                && isTutorialOn) {
            SVoiceMainActivity.this.setTitle("");
            getActionBar().setTitle(R.string.app_name);
        } else {
            SVoiceMainActivity.this.setTitle(getResources().getString(
                    R.string.app_name));
            getActionBar().setTitle(R.string.app_name);
        }
    }



    /**
     * Looks up the platform's action bar title view by its resource name; getIdentifier returns 0
     * when no such id exists and the view may be missing, hence the null checks below.
     */
    private void setActionBarTalkback() {
        int titleId = this.getResources().getIdentifier("action_bar_title",
                "id", "android");
        final TextView yourTextView = (TextView) this.findViewById(titleId);

        if (isTutorialOn
                && SvoiceUIutils.isTalkbackOn(getApplicationContext())) {

            // Swallow accessibility actions on the title during the tutorial
            if (yourTextView != null) {
                // The delegate reports every accessibility action as handled without doing it, so
                // TalkBack actions on the title have no effect during the tutorial.
                yourTextView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public boolean performAccessibilityAction(View host,
                                                              int action, Bundle args) {
                        return true;
                    }
                });
            }
        } else {

            if (yourTextView != null) {
                // Removing the delegate restores normal accessibility actions before the title is
                // made focusable and given focus.
                yourTextView.setAccessibilityDelegate(null);
                yourTextView.setFocusable(true);
                yourTextView.setFocusableInTouchMode(true);

                yourTextView.requestFocus();
                if (SvoiceUIutils.isTalkbackOn(SVoiceMainActivity.this)) {
                    // A focus event carrying the app name as its content description is sent
                    // directly to the title so TalkBack announces the name; the unchecked send
                    // skips the check on whether accessibility is enabled.
                    AccessibilityEvent mEvent = AccessibilityEvent
                            .obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    mEvent.setSource(yourTextView);
                    mEvent.setClassName(yourTextView.getClass().getName());
                    mEvent.setPackageName(yourTextView.getContext()
                            .getPackageName());
                    mEvent.setEnabled(true);
                    mEvent.setContentDescription(this.getResources().getString(
                            R.string.app_name));

                    yourTextView.sendAccessibilityEventUnchecked(mEvent);
                    SVoiceLog.info("SVoiceMainActivity", "Action bar sound Enabled");
                }
            }
        }

    }

    /**
     * commit writes synchronously, so the security handler and the next menu preparation read the
     * new value at once.
     */
    private void toggleSecurityCheck() {
        if (!mSecurityPreference.getBoolean("log_enabling_check", false)) {
            mSecurityPreference.edit().putBoolean("log_enabling_check", true)
                    .commit();
        } else {
            mSecurityPreference.edit().putBoolean("log_enabling_check", false)
                    .commit();
        }
    }

    private void toggleQAAutomationMode() {
        SharedPreferences sharedPrefsEnable = PreferenceManager.getDefaultSharedPreferences(this);
        boolean enableQAAutomation = sharedPrefsEnable.getBoolean("qa_automation_mode", false);

        // The stored value is negated; the branch below tests the old value, so true afterwards
        // means the mode was just turned on.
        sharedPrefsEnable.edit().putBoolean("qa_automation_mode", !enableQAAutomation).commit();

        // The phrase spotter stays off while automation mode is on
        if (!enableQAAutomation) {
            // Turning automation mode on stops the phrase spotter, and turning it off restarts it
            // with this activity.
            RecognitionManager.getInstance().stopPhraseSpotter();
        } else {
            RecognitionManager.getInstance().startPhraseSpotter(SVoiceMainActivity.this);
        }
    }

    private void toggleHQAutomationMode() {
        SharedPreferences sharedPrefsEnable = PreferenceManager.getDefaultSharedPreferences(this);
        boolean enableHQAutomation = sharedPrefsEnable.getBoolean("hq_automation_mode", false);

        // Same toggle as the QA mode but on its own key, with the same phrase spotter handling.
        sharedPrefsEnable.edit().putBoolean("hq_automation_mode", !enableHQAutomation).commit();

        if (!enableHQAutomation) {
            RecognitionManager.getInstance().stopPhraseSpotter();
        } else {
            RecognitionManager.getInstance().startPhraseSpotter(SVoiceMainActivity.this);
        }

    }

    private void toggleEnableLogging() {
        mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", MODE_PRIVATE);
        // Reads enableLogging with a default of true, so an unwritten key is treated as on and the
        // first toggle turns logging off.
        boolean isLoggingEnabled = mPreferences.getBoolean("enableLogging", true);
        if (isLoggingEnabled) {
            // Turning logging off also turns "test mode" off.
            mPreferences.edit().putBoolean("enableLogging", false).commit();
            mPreferences.edit().putBoolean("test mode", false).commit();
        } else {
            mPreferences.edit().putBoolean("enableLogging", true).commit();

            // Turning logging on sets "test mode" only when PCM dumping is on; for example with
            // dumpPCM false, enableLogging becomes true and "test mode" keeps its old value.
            boolean isPCMDumpEnabled = mPreferences.getBoolean("dumpPCM", true);
            if (isPCMDumpEnabled) {
                mPreferences.edit().putBoolean("test mode", true).commit();
            }
        }

        // Apply the updated test mode settings
        setTestModeParameters();
    }
}
