/*
 * Gathers the debug and QA actions of the voice main screen as private helpers, each of which
 * either shows an AlertDialog or flips a stored flag. Most helpers re-fetch the "qa_tc_id_pref"
 * preferences into mPreferences before use, so counters and flags written by one helper are what
 * another later reads. togglePCMDump and switchTestingMode call setTestModeParameters after
 * writing, so the new flags take effect at once. Confirm handlers pass data to SVoiceLog, PLMUtils
 * or static fields on SessionThread and ListeningEngine, and switchDeviceID registers its callback
 * before starting the wipe service.
 */
package com.samsung.voiceserviceplatform.ui;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.ClientSDKManager;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.clientsdk.SessionThread;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.tutorial.fork.SVoiceTutorialWidget;
import com.samsung.voiceserviceplatform.upload.PLMUtils;
import com.samsung.voiceserviceplatform.voiceserviceframework.BluetoothManagerListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.ListeningEngine;
import com.samsung.voiceserviceplatform.voiceserviceframework.RecognitionResultListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.SessionRuntime;
import com.samsung.voiceserviceplatform.voiceserviceframework.SettingsScreenListener;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateListeners;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Besides the helpers shown, the class takes part in the voice framework as a listener for system
 * state, recognition results, TTS state, settings, Bluetooth, view hierarchy changes and tutorial
 * mic mode changes.
 */
public class SVoiceMainActivity extends Activity
		implements StateListeners.SystemStateListener, GUIListener, View.OnClickListener,
		RecognitionResultListener, StateListeners.TTSstateListener, SettingsScreenListener,
		ViewGroup.OnHierarchyChangeListener, BluetoothManagerListener,
		SVoiceTutorialWidget.MicChangeMode {

	/**
	 * Index into ClientSDKManager.lastNluResponseList of the entry shown in the NLU response
	 * dialog; displayLastNLUResponse sets it to the newest entry, or to -1 when the list is empty.
	 */
	private int currentListItem;
	/**
	 * Shared handle that several helpers reassign to the "qa_tc_id_pref" file before reading or
	 * writing it, so its value is always whichever file the last helper loaded.
	 */
	public SharedPreferences mPreferences;
	/**
	 * Returns true once the help hub resource is present, whichever branch runs; otherwise it asks
	 * for the resource to be downloaded and hands back the caller's returnVal unchanged.
	 */
	private boolean displayHelpMenu(boolean returnVal) {
		if (HelpHubCommon.isResourceAvailable(this)) {
			if (HelpHubCommon.isKitkatGUI()) {
				try {
					// The installed help hub's version code picks the extra: version 2 expects a
					// "helphub:section" extra and version 3 a "helphub:appid" extra, while any
					// other version starts nothing.
					int helpHubVersion = getPackageManager().getPackageInfo("com.samsung.helphub", 0).versionCode;
					switch (helpHubVersion) {
					case 2:
						Intent KitkatHubOldIntent = new Intent(
								"com.samsung.helphub.HELP");
						KitkatHubOldIntent.putExtra("helphub:section", "svoice");
						startActivity(KitkatHubOldIntent);
						break;
					case 3:
						Intent KitkatHubNewIntent = new Intent(
								"com.samsung.helphub.HELP");
						KitkatHubNewIntent.putExtra("helphub:appid", "s_voice");
						startActivity(KitkatHubNewIntent);
						break;
					default:
						break;
					}
				} catch (PackageManager.NameNotFoundException e) {
					// A missing help hub package is only logged, and the method still reports
					// true.
					e.printStackTrace();
				}
			} else {
				Intent MyUserGuiNew = new Intent("com.samsung.helphub.HELP");
				MyUserGuiNew.putExtra("helphub:section", "svoice");
				startActivity(MyUserGuiNew);
			}
			returnVal = true;

		} else {
			HelpHubCommon.requestDownloadingResource(this);

		}
		return returnVal;
	}
	private void displayLastNLUResponse() {
		final Dialog nluResponseDialog = new Dialog(this);
		nluResponseDialog.setContentView(R.layout.nluresponsedialog);
		TextView contentText = (TextView) nluResponseDialog
				.findViewById(R.id.contentText);
		initDialog(nluResponseDialog);
		// Starts on the newest response; with an empty list this gives -1, which the size check
		// below keeps from being used as an index.
		this.currentListItem = ClientSDKManager.lastNluResponseList.size() - 1;
		changeVisibility(nluResponseDialog);
		if (ClientSDKManager.lastNluResponseList.size() == 0) {
			contentText.setText(R.string.error_no_agent);
		} else {
			contentText.setText((ClientSDKManager.lastNluResponseList
					.get(currentListItem)));
		}
		nluResponseDialog.show();

	}

	
	/**
	 * Asks for a file name and exports the QA test-case log into the "N66_SVoice/QALogs" folder
	 * when OK is pressed.
	 */
	private void exportQATCLogs() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View qaTCsView = inflater.inflate(R.layout.qa_dump_file_dialog,
				null);
		alert.setView(qaTCsView);
		alert.setTitle(R.string.qa_tc_logDetails);
		final EditText qaFileNameTxt = (EditText) qaTCsView
				.findViewById(R.id.qa_file_name_value);

		// Kept because inside the anonymous listener "this" is the listener, while the follow-up
		// dialog needs the activity as its context.
		final SVoiceMainActivity activity = this;
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String fileName = qaFileNameTxt
						.getText().toString();
				// The extension is always appended, so an entry of "run1" becomes "run1.txt", and
				// an entry that already ends in ".txt" gets a second one.
				fileName += ".txt";
				Bundle data = new Bundle();
				data.putString("folder", "N66_SVoice/QALogs");
				data.putString("fileName", fileName);
				SVoiceLog.exportQATcsLogtoFile(data);
				dialog.cancel();
				// A second dialog confirms the saved path, built from the folder name and the
				// final file name.
				AlertDialog.Builder alert = new AlertDialog.Builder(
						activity);
				alert.setMessage("File saved at N66_SVoice/QALogs/"
						+ fileName);
				alert.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				AlertDialog alert1 = alert.create();
				alert1.show();
			}
		});
		alert.show();
	}
	
	/**
	 * Resets the test-case id, sub-id and running count that testCaseDetails reads, then clears
	 * the stored QA log data, so the next test case shown starts at 1.
	 */
	private void clearQATCLogs() {
		mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
		mPreferences.edit().putInt("tc_sub_id", 0).commit();
		mPreferences.edit().putInt("tc_id", 0).commit();
		mPreferences.edit().putLong("running_count", 0).commit();
		SVoiceLog.clearQATcsLogData();
	}
	
	/**
	 * Always returns true; the log is written only from the OK handler, and cancelling writes
	 * nothing.
	 */
	private boolean saveLogsToFile() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View v = inflater.inflate(R.layout.log_pref, null);
		alert.setView(v);
		alert.setTitle(R.string.logDetails);
		final EditText fileNameTxt = (EditText) v.findViewById(R.id.fileName);
		final EditText dateTxt = (EditText) v.findViewById(R.id.date);
		final EditText timeTxt = (EditText) v.findViewById(R.id.time);
		Calendar calendar = Calendar.getInstance();
		// Date and time are prefilled from one Calendar reading with US-locale patterns, such as
		// "05/03/2024" and "14:07:09", and stay editable before they are passed on with the file
		// name.
		SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		dateTxt.setText(mdformat.format(calendar.getTime()));
		mdformat = new SimpleDateFormat("HH:mm:ss", Locale.US);
		timeTxt.setText(mdformat.format(calendar.getTime()));
		fileNameTxt.setText(R.string.logFileNameValue);
		final SVoiceMainActivity activity = this;
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String fileName = "", date = "", time = "";
					fileName = fileNameTxt.getText().toString();
					date = dateTxt.getText().toString();
					time = timeTxt.getText().toString();
					// As with the QA export, ".txt" is added whatever the user typed.
					fileName = fileName + ".txt";
					Bundle data = new Bundle();
					data.putString("folder", "N66_SVoice/Logs");
					data.putString("fileName", fileName);
					data.putString("date", date);
					data.putString("time", time);
					SVoiceLog.saveLogIntoFile(data);
					dialog.cancel();
					AlertDialog.Builder alert = new AlertDialog.Builder(activity);
					alert.setMessage("File saved at N66_SVoice/Logs/" + fileName);
					alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					AlertDialog alert1 = alert.create();
					alert1.show();
			}
		});

		alert.setNegativeButton(R.string.cancel,	new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alert.show();

		return true;
	}
	
	/**
	 * Shows the device's unique identifier on one line and the static
	 * SessionThread.currentSessionId on the next.
	 */
	private void displayUUID() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		String msg = getResources().getString(R.string.deviceUniqueIDString) + DeviceInfo
				.getInstance(VoiceServicePlatformApp.getAppContext())
				.getUniqueDeviceIdentifier() + "\n";
		msg += getResources().getString(R.string.sessionIDString) + SessionThread.currentSessionId;
		alert.setMessage(msg);
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		AlertDialog alert1 = alert.create();
		alert1.show();

	}
	
	/**
	 * Flips the static SessionThread.isOnlyASRTest flag.
	 */
	private void toggleASROnlyMode() {
		if(SessionThread.isOnlyASRTest) {
			SessionThread.isOnlyASRTest = false;
		} else {
			SessionThread.isOnlyASRTest = true;
		}
	}
	
	/**
	 * Toggles PCM dumping in "qa_tc_id_pref"; a missing "dumpPCM" key counts as on, so the first
	 * call on fresh preferences turns it off.
	 */
	private void togglePCMDump() {
		mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
		if(mPreferences.getBoolean("dumpPCM", true)) {
			mPreferences.edit().putBoolean("dumpPCM", false).commit();
			// Turning dumping off also clears "test mode".
			mPreferences.edit().putBoolean("test mode", false).commit();
		} else {
			mPreferences.edit().putBoolean("dumpPCM", true).commit();
			// Turning dumping on sets "test mode" only when "enableLogging" is on, or absent,
			// which counts as on; with logging off, dumping is on but test mode stays off.
			if(mPreferences.getBoolean("enableLogging", true)) {
				mPreferences.edit().putBoolean("test mode", true).commit();
			}
		}
		// Runs after the commits so the updated flags are what it sees.
		setTestModeParameters();
	}
	
	private void displayDumpFileName() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// Shows both file names kept by ListeningEngine, the one dumped with NS and the one dumped
		// before NS.
		alert.setMessage("With NS : " + ListeningEngine.dumperFileName + "\n Without NS : " + ListeningEngine.preDumperFileName);
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alert1 = alert.create();
		alert1.show();
	}
	
	private void showAPKVersion() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		String version = null;
		try {
			// Reads this app's own versionName; if the lookup fails the error is logged and the
			// dialog opens with a null message.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e2) {
			String TAG = "tag";
			Log.e(TAG, e2.getMessage());
		}
		alert.setTitle("Apk Version");
		alert.setMessage(version);
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alert1 = alert.create();
		alert1.show();
	}
	
	/**
	 * PLMUtils.requestSync is called only when OK is pressed; cancel just closes the dialog.
	 */
	private void forcePLM() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Do you want to do Force PLM Sync ?");
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SVoiceLog.info("SVoiceMainActivity", "PLM :: calling initPLMSyncManager from SVoice Act options");
				PLMUtils.requestSync(true,SVoiceMainActivity.this);
				dialog.cancel();
			}
		});
		alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alert1 = alert.create();
		alert1.show();
	}
	
	/**
	 * Flips "enableUtteranceIdDisplay"; a missing key counts as off, so the first call turns it
	 * on.
	 */
	private void toggleUtteranceIdDisplay() {
		mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
		if(mPreferences.getBoolean("enableUtteranceIdDisplay", false)) {
			mPreferences.edit().putBoolean("enableUtteranceIdDisplay", false).commit();
		} else {
			mPreferences.edit().putBoolean("enableUtteranceIdDisplay", true).commit();			
		}
	}
	
	/**
	 * The TTS player's current state, not the stored setting, decides the direction, and both the
	 * "voicefeedback" setting and the player are then set to the opposite value so they match.
	 */
	private void toggleVoicePrompt() {
		final String feedback = "voicefeedback";
		if (SessionRuntime.getInstance().getTTSPlayerInstance().getState()) {
			SVFSettings.getInstance().setter(
					VoiceServicePlatformApp.getAppContext(), feedback, false);
			SessionRuntime.getInstance().getTTSPlayerInstance().setTTSState((false));
		} else {
			SVFSettings.getInstance().setter(
					VoiceServicePlatformApp.getAppContext(), feedback, true);
			SessionRuntime.getInstance().getTTSPlayerInstance().setTTSState((true));
		}
	}
	
	/**
	 * Builds one message from the server host and port constants plus the NLU bin and data
	 * versions in the "nlu_version" preferences, which show as empty when not stored.
	 */
	private void showServerIPAndPort() {
		StringBuilder sb = new StringBuilder();
		sb.append(" Server IP : ").append(SamsungDataConstants.SERVER_HOST_IP);
		sb.append("\n Server port : ").append(SamsungDataConstants.PORT);
		SharedPreferences sp = getSharedPreferences("nlu_version", Context.MODE_PRIVATE);
		String engineVersion = "NLU bin :  " + sp.getString("nlu_bin", "") + " \n NLU Data : " + sp.getString("nlu_data", "");
		sb.append("\n Engine version : \n ").append(engineVersion);
		AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
		builder3.setMessage(sb.toString());
		builder3.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		AlertDialog alert11 = builder3.create();
		alert11.show();
	}
	
	private void displayLastASRMetadata() {
		String message;
		// Metadata is shown only when recording is enabled and a response exists; otherwise a
		// fixed "not recorded" message appears.
		if(SessionThread.isASRMetadataEnabled && SessionThread.asrMeta != null) {
			message = SessionThread.asrMeta;
		} else {
			message = "No ASR engine response is recorded";
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Last ASR engine response MetaData");
		alert.setMessage(message.trim());
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		AlertDialog alert1 = alert.create();
		alert1.show();
	}
	
	/**
	 * Dialog for stepping through QA test cases: it offers the next id, lets the user adjust it,
	 * and on start stores the id and logs a pass or fail status.
	 */
	private void testCaseDetails() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);

		final View view = inflater.inflate(R.layout.qa_tc_layout_complete, null);
		alert.setView(view);
		alert.setTitle("Test Case Details");
		final EditText testCaseId = (EditText) view.findViewById(R.id.tc_id_value);
		final RadioButton radioPass = (RadioButton) view.findViewById(R.id.radio_pass);
		final RadioButton radioFail = (RadioButton) view.findViewById(R.id.radio_fail);

		final Button tcInc = (Button) view.findViewById(R.id.tc_inc);
		final Button tcDec = (Button) view.findViewById(R.id.tc_dec);

		final EditText runningCountValue = (EditText) view.findViewById(R.id.running_count_value);

		mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
		int tcId = mPreferences.getInt("tc_id", 0);
		long runningCountVal = mPreferences.getLong("running_count", 0);

		// Offers the stored id plus one as the next case, so a stored tc_id of 4 shows 5, and
		// fresh or cleared preferences show 1.
		testCaseId.setText("" + (tcId +1));
		runningCountValue.setText("" + runningCountVal);

		// The minus and plus buttons parse the current text and write back one less or one more;
		// text that is not an integer leaves the field as it is and shows a toast.
		tcDec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tcIdDec = 0;
				try {
					tcIdDec = Integer.parseInt(testCaseId.getText().toString());
					testCaseId.setText("" + (tcIdDec - 1));
				} catch (NumberFormatException e) {
					showToast("Please Enter only integer values");
				}
			}
		});

		tcInc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tcIdInc = 0;
				try {
					tcIdInc = Integer.parseInt(testCaseId.getText().toString());
					testCaseId.setText("" + (tcIdInc + 1));
				} catch (NumberFormatException e) {
					showToast("Please Enter only integer values");
				}
			}
		});

		alert.setPositiveButton(R.string.tc_start, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int qaTCId;
				try {
					// On start the typed id is stored as the new tc_id before any status is
					// logged, so the next dialog offers it plus one.
					qaTCId = Integer.parseInt(""	+ testCaseId.getText());
					mPreferences.edit().putInt("tc_id", qaTCId).commit();
					// A status line is logged only for an id above zero with one radio selected;
					// an id of 0 or no selection stores the id without logging.
					if(qaTCId > 0 && (radioPass.isChecked() || radioFail.isChecked())) {
						if(radioPass.isChecked()) {
							SVoiceLog.saveQALogIntoDB("|STATUS|PASS");
						} else {
							SVoiceLog.saveQALogIntoDB("|STATUS|FAIL");
						}
					}
					// Each started test case resets its sub-id to 0.
					mPreferences.edit().putInt("tc_sub_id", 0).commit();
					dialog.cancel();
				} catch (NumberFormatException e) {
					// A non-integer id stores nothing, resets nothing and only shows a toast.
					showToast("Please Enter only integer values");
				}
			}
		});

		// These two listeners keep the pair mutually exclusive, so whichever button was just
		// clicked ends up as the only checked one.
		radioPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(radioPass.isChecked()) {
					radioPass.setChecked(true);
					radioFail.setChecked(false);
				} else {
					radioPass.setChecked(false);
					radioFail.setChecked(true);
				}
			}
		});

		radioFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(radioFail.isChecked()) {
					radioFail.setChecked(true);
					radioPass.setChecked(false);
				} else {
					radioFail.setChecked(false);
					radioPass.setChecked(true);
				}
			}
		});

		alert.show();
	}
	
	/**
	 * A missing "test mode" key counts as on, so the first call turns test mode, PCM dumping and
	 * logging off together; the next call turns all three on.
	 */
	private void switchTestingMode() {
		mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
		if(mPreferences.getBoolean("test mode", true)) {
			mPreferences.edit().putBoolean("test mode", false).commit();
			mPreferences.edit().putBoolean("dumpPCM", false).commit();
			mPreferences.edit().putBoolean("enableLogging", false).commit();
		} else {
			mPreferences.edit().putBoolean("test mode", true).commit();
			mPreferences.edit().putBoolean("dumpPCM", true).commit();
			mPreferences.edit().putBoolean("enableLogging", true).commit();
		}
		setTestModeParameters();
	}
	
	/**
	 * Registers the PDS callback and then starts the wipe service with the
	 * "com.svoice.upload.WIPE" action; the callback is registered first so the wipe result can
	 * reach it.
	 */
	private void switchDeviceID() {
		PLMUtils.PdssCallbacks pdsCallbacks = new PLMUtils.PdssCallbacks() {
			@Override
			public void onPdsWipe(boolean result) {
				Message msg = new Message();
				msg.what = 1;
				String response;
				if(result) {
					response = "PDS Wipe successful";
					// On success the settings preferences are cleared first, then the default
					// preferences below.
					SVFSettings.getInstance().clearSettingsPreferennces(SVoiceMainActivity.this);
					// Clear default preferences and flip the SHA-256 device id choice, then restart the process
					final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SVoiceMainActivity.this);
					// The current "choose_SHA256_device_id" value is read before clear() runs in
					// the same editor, so the stored flag ends up as its opposite; a missing key
					// counts as true and becomes false.
					settings.edit().clear().putBoolean("choose_SHA256_device_id", !settings.getBoolean("choose_SHA256_device_id", true)).commit();
					msg.obj = response;
					// commit() writes synchronously, so the cleared preferences and the flipped
					// flag are stored before the process ends.
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					response = "PDS Wipe failed";
					msg.obj = response;
				}
			}
			@Override
			public void onPdsError() {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = "PDS Wipe failed";
			}
			@Override
			public void onPdsOpen(boolean result) {}
			@Override
			public void onPdsClose(boolean result) {}
		};
		PLMUtils.registerPdssCallback(pdsCallbacks);
		Intent intent =  new Intent();
		intent.setAction("com.svoice.upload.WIPE");
		startService(intent);
	}

	/**
	 * Only ever writes false, so it turns the fake GPS flag off but never back on.
	 */
	private void disableFakeGPSLocation() {
		mPreferences = VoiceServicePlatformApp.getAppContext().getSharedPreferences("qa_tc_id_pref", Context.MODE_PRIVATE);
		mPreferences.edit().putBoolean("enable_fake_gps", false).commit();
	}

}
