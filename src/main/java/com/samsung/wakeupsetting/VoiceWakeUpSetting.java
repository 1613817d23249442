/*
 * A settings screen for voice wake-up, built from the voice_wakeup_settings preference XML, with
 * an action-bar switch handed to a VoiceWakeupSettingsEnabler that is resumed and paused with the
 * activity. Whether a wake-up command has been recorded is kept as the boolean "isRecorded" in the
 * app's default shared preferences through putPref/getPref, and it decides what a click on the
 * command preference does: start the recording activity, or open a three-item dialog to play,
 * re-record or reset the command. A click on that preference first stops DSP wake-up and sets
 * isDspStoppedHere, and onWindowFocusChanged restarts it once when the window next gains focus.
 * The secure-wake-up checkbox is changed only by the code itself, which rejects every framework
 * change and may show a confirmation dialog whose "don't show again" choice lives in
 * activity-private preferences.
 */
package com.samsung.wakeupsetting;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.alwaysmicon.AlwaysMicOnUtil;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.settings.TwoLinePreference;
import com.samsung.voiceserviceplatform.voiceserviceframework.AudioFocusManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Registered as click listener on the command preference and as change listener on the secure
 * checkbox, so both callbacks must first check which preference they were given.
 */
public class VoiceWakeUpSetting extends PreferenceActivity implements Preference.OnPreferenceChangeListener,  Preference.OnPreferenceClickListener {

    private static final String VOICE_SET_WAKE_UP_COMMAND = "set_wake_up_command";
    /**
     * Key in the activity-private preferences (getPreferences), not the default ones; true means
     * the lock-screen confirmation dialog is skipped.
     */
    public static final String VOICE_WAKE_UP_POP_SCREEN = "VOICE_WAKE_UP_POP_SCREEN";
    private static final String WAKEUP_WHEN_LOCKED = "secure_voice_wake_up";

    /**
     * Null only if the XML has no preference with key set_wake_up_command; most methods use it
     * without a null check.
     */
    private TwoLinePreference mSetWakeup;
    private VoiceWakeupSettingsEnabler mVoiceWakeupSettingsEnabler;
    /**
     * Stays null when always-mic-on is disabled at creation, which is why onResume and
     * updateUIVoiceWakeupSettings check it before use.
     */
    private CheckBoxPreference mWakeupSecure;
    /**
     * Read from the "svoice" intent extra and passed on unchanged to the recording activity.
     */
    private boolean isFromMainApp = false;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    private RequestAudioFocusHandler mRequestAudioFocusHandler = new RequestAudioFocusHandler(this);

    public static Switch actionBarSwitch;
    public static Activity activity;
    private static int mTheme = R.style.CustomNoActionBar;
    ArrayAdapter<String>    wakeupDialogListAdapter;
    ListView                wakeupDialogListView;
    /**
     * Fixed at three entries whose order must match the position cases 0, 1 and 2 in
     * launchWakeUpDialog's click handler.
     */
    final String[]          wakeupDialogAutoFunctionArray= new String[3];
    static final int REQUEST_WAKEUP_COMMAND_RECORD= 1;

    private AlertDialog.Builder resetAlertDialogBuilder;
    /**
     * Key in the default shared preferences; true once a command has been recorded, reset to false
     * by the reset dialog.
     */
    private String record_state = "isRecorded";

    /**
     * Set when a command-preference click stops DSP wake-up, so that only a stop made here is
     * undone on the next window focus.
     */
    private boolean isDspStoppedHere = false;
    
    // handle the request audio focus in handler
    private static class RequestAudioFocusHandler extends Handler {
        
        /**
         * A weak reference lets the activity be collected while a delayed message is still queued;
         * a cleared reference makes handleMessage do nothing.
         */
        private final WeakReference<VoiceWakeUpSetting> mActivity;
        
        RequestAudioFocusHandler(VoiceWakeUpSetting activity) {
            this.mActivity = new WeakReference<VoiceWakeUpSetting>(activity);
        }
        
        private final String sensoryUDTSIDSoFilePath = "/system/lib/libSensoryUDTSIDEngine.so";
        
        @Override
        public void handleMessage(Message msg) {
          // Every failure, including an IOException from playback, is caught below and only
          // printed, so a playback error never reaches the caller.
          VoiceWakeUpSetting mainActivity = mActivity.get();
          try {
            if( mainActivity != null){
                // The presence of this native library file chooses which recording is played back:
                // ListenToMyVoice.pcm if it exists, realLastEnrollUtt_1.pcm otherwise.
                if (isFileExist(sensoryUDTSIDSoFilePath)) {
                    mainActivity.playShortAudioFileViaAudioTrack("/data/data/com.samsung.voiceserviceplatform/ListenToMyVoice.pcm");
                }
                else {
                    mainActivity.playShortAudioFileViaAudioTrack("/data/data/com.samsung.voiceserviceplatform/realLastEnrollUtt_1.pcm");
                }
                
                // Undoes the onListening call made before the message was posted, once playback
                // has returned.
                AudioFocusManager.getInstance().onTtsStop();
                // Restores the media volume that case 0 raised to maximum, passing the static
                // activity rather than the weak-referenced instance.
                SVFSettings.getInstance().setPreviousMediaValue(activity);
            }
          }
          catch (Exception e) {
            System.out.println("exception occured");
            e.printStackTrace();
          }
        }
      }    

    /**
     * Starts at 0 and is not assigned anywhere else in this class; showWakeupLockScreenDialog uses
     * it to scale padding.
     */
    private float mDensity = 0;

    @Override
    protected void onCreate(Bundle instance){
    	super.onCreate(instance);
		// activity and actionBarSwitch are static and overwritten by each new instance, so they
		// always point at the most recently created one until it is destroyed.
		activity = this;
        DisplayMetrics dm = new DisplayMetrics();
    	activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	getWindow().addFlags(1024);

		// Use the slide dialog theme on these specific display configurations
        if( ( dm.density == 1 ) && ((dm.heightPixels + dm.widthPixels ) == 2032) &&
        		( Float.compare(dm.xdpi, (float)149.82489) == 0 )  && ( Float.compare(dm.ydpi, (float)150.51852) == 0)
			 || ( dm.density == 1 ) && (( dm.heightPixels + dm.widthPixels ) == 2080) &&
			 	 ( Float.compare(dm.xdpi, (float)149.824) == 0 ) && ( Float.compare(dm.ydpi, (float)150.518) == 0)) {

        	mTheme = R.style.DialogSlideAnim;
        	setTheme(mTheme);
        } else
        	mTheme = R.style.CustomNoActionBar;
        	
        // Defaults to false when the launching intent has no "svoice" extra.
        isFromMainApp = getIntent().getBooleanExtra("svoice", false);
		
		addPreferencesFromResource(R.xml.voice_wakeup_settings);
		
        // The switch is built in code and shown as the action bar's custom view, right-aligned and
        // vertically centred beside the title and Up arrow.
        actionBarSwitch = new Switch(activity);

        final int padding = activity.getResources().getDimensionPixelSize(
                R.dimen.action_bar_switch_padding);
        actionBarSwitch.setPadding(0, 0, padding, 0);
        actionBarSwitch.requestFocus();
        activity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
		activity.getActionBar()
                .setCustomView(actionBarSwitch, new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.WRAP_CONTENT,
                        ActionBar.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT));
		
        // The enabler receives the switch; its resume and pause calls are tied to onResume and
        // onPause below.
        mVoiceWakeupSettingsEnabler = new VoiceWakeupSettingsEnabler(activity,actionBarSwitch);

        mSetWakeup = (TwoLinePreference) findPreference(VOICE_SET_WAKE_UP_COMMAND);
        mSetWakeup.setOnPreferenceClickListener(this);
		
		// Only when always-mic-on is enabled at creation is the secure checkbox looked up and
		// given a change listener.
		if (AlwaysMicOnUtil.isDisabled == false) {
	        mWakeupSecure = (CheckBoxPreference) findPreference(WAKEUP_WHEN_LOCKED);
	        mWakeupSecure.setOnPreferenceChangeListener(this);
		}
        
        if(getPref(record_state, false)) { // a command has already been recorded
            mSetWakeup.setSummary(R.string.setting_voice_wakeup_screenoff_body);
        }
		
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Any exception from starting the activity, building the dialog or stopping DSP is logged,
        // and the click then reports false.
        try {
            if ( preference.equals(mSetWakeup)) {
                // An unrecorded command goes straight to recording; a recorded one opens the
                // play/change/reset dialog.
                if (!getPref(record_state, false)) {
                    startCommandRecordingActivity();
                }
                else {
                    launchWakeUpDialog();
                }
                // DSP wake-up is stopped after the activity or dialog has been started, and the
                // flag lets onWindowFocusChanged restart it when this window is focused again.
                AlwaysMicOnUtil.stopDSPWakeUp(false);
                isDspStoppedHere = true;
                return true;

            }

        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder builder = new StringBuilder();
            builder.append("Exception occured ").append(e.toString());
            SVoiceLog.info("Exception ", builder.toString());
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        mVoiceWakeupSettingsEnabler.resume();
        // The enabled state is re-read from SVFSettings on each resume, so changes made elsewhere
        // while paused are shown.
        boolean wakeupEnabled = SVFSettings.isWakeUpEnabled();
        updateUIVoiceWakeupSettings(wakeupEnabled);
        if(mWakeupSecure!=null){
            mWakeupSecure.setChecked(SVFSettings.isSecureWakeupEnabled());
        }
		
    }

    /**
     * Enables or disables the dependent preferences together with the wake-up switch; the secure
     * checkbox is skipped when it was never set up.
     */
    public void updateUIVoiceWakeupSettings(boolean enabled) {
        mSetWakeup.setEnabled(enabled);
        if(mWakeupSecure!=null){
            mWakeupSecure.setEnabled(enabled);
        }
    }

    /**
     * Not an interface override in this class; it only forwards the new switch state to
     * updateUIVoiceWakeupSettings.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateUIVoiceWakeupSettings(isChecked);
    }
      
    /**
     * The list items are wired after show(), so a click reaches the listener only once the dialog
     * is visible.
     */
    private void launchWakeUpDialog(){
        AlertDialog.Builder myQuittingDialogBox = new AlertDialog.Builder(VoiceWakeUpSetting.this).setTitle(R.string.wcis_wake_up);
        final View myView = getLayoutInflater().inflate(R.layout.wakeupdialog, null);
        myQuittingDialogBox.setView(myView);
        wakeupDialogListView  = (ListView) myView.findViewById(R.id.wakeupDialogOptions);
        initializeAutoFunctionAdapter();
        wakeupDialogListView.setAdapter(wakeupDialogListAdapter);
        wakeupDialogListView.invalidate();
        final AlertDialog diaBox = myQuittingDialogBox.create();
        diaBox.show();
        wakeupDialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Position 0 returns before the dismiss at the end, so the dialog stays open
                // during playback; positions 1 and 2 fall through to dismiss.
                switch (position) {
                    case 0:
                        // the dialog stays open while the recorded command is played
                        setVolumeControlStream(AudioManager.STREAM_MUSIC);
                        // Media volume is raised before the delayed playback and restored by the
                        // handler after it.
                        SVFSettings.getInstance().setMediaVolumeToMaximum(activity);
                        AudioFocusManager.getInstance().onListening();
                        Message message = new Message();
                        message.obj = diaBox;
                        // Playback starts on the handler 100 ms later rather than inside the click
                        // callback.
                        mRequestAudioFocusHandler.sendMessageDelayed(message, 100);
                        return;
                    case 1:
                        startCommandRecordingActivity();
                        break;
                    case 2:
                        launchResetAlertDialog();
                        break;
                }
                diaBox.dismiss();
            }

        });
        
    }

    /**
     * Only tests existence; a directory at the path also counts as present.
     */
    public static boolean isFileExist(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Plays a raw PCM file as 16 kHz mono 16-bit audio; for example a 32,000-byte file holds
     * 16,000 samples, about one second.
     */
    protected void playShortAudioFileViaAudioTrack(String filePath) throws IOException
    {
        // Nothing to play without a path
        if(filePath==null)
        {
            return;
        }

        // The buffer is sized from file.length(), which is 0 for a missing file, so a missing file
        // ends in a zero-length write and no sound.
        final File file = new File(filePath);

        // Byte array with the same number of bytes as there are in the file
        byte[] byteData = new byte[(int) file.length()];

        // Open a stream to the file we want to play
        FileInputStream in = null;
        try
        {
            in = new FileInputStream( file );
            // A FileNotFoundException is printed and playback still goes on with the buffer as
            // allocated; any other IOException propagates to the caller.
            in.read( byteData );
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // No matter what happens during the reading of the file, we must close it
            if(in!=null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // The track's buffer is the platform minimum for this format, and streaming mode lets
        // write feed a file larger than that buffer.
        int minBufferSize = AudioTrack.getMinBufferSize(16000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        final AudioTrack audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                16000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize,
                AudioTrack.MODE_STREAM);

        if(audioTrack!=null)
        {
            try
            {
                // Try to play audio on the current track
                audioTrack.play();
                // In streaming mode write blocks until all bytes have been queued, so this call
                // lasts about as long as the audio itself.
                audioTrack.write(byteData, 0, byteData.length);
                audioTrack.stop();
            }
            catch(Exception e)
            {
                // We don't care which particular error we get, we simply don't allow it to stop us from continuing
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    // Releasing in finally frees the track's native resources even when play or
                    // write throws.
                    audioTrack.release();
                }
                catch(Exception e)
                {
                    // We don't care which particular error we get, we simply don't allow it to stop us from releasing
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Asks for confirmation; only the positive button deletes anything.
     */
    private void launchResetAlertDialog() {
        final CharSequence message = getResources().getString(R.string.reset_dialog_message);
        String yes = getResources().getString(R.string.alert_yes);
        String no = getResources().getString(R.string.alert_no);
        resetAlertDialogBuilder = new AlertDialog.Builder(this);
        resetAlertDialogBuilder.setTitle(getString(R.string.setting_wakeup_set_wakeup_command_reset));
        resetAlertDialogBuilder.setMessage(message);
        resetAlertDialogBuilder.setPositiveButton(yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Removes every stored enrollment artefact, including both files the
                        // handler can play back; a file that is already missing is skipped by
                        // deleteData.
                        deleteData("/data/data/com.samsung.voiceserviceplatform/kwd_1.bin");
                        deleteData("/data/data/com.samsung.voiceserviceplatform/modelStatus_1.bin");
                        deleteData("/data/data/com.samsung.voiceserviceplatform/enSTR_1.bin");
                        deleteData("/data/data/com.samsung.voiceserviceplatform/enSTR4_1.bin");
                        deleteData("/data/data/com.samsung.voiceserviceplatform/lastEnrollUtt_1.pcm");
                        deleteData("/data/data/com.samsung.voiceserviceplatform/realLastEnrollUtt_1.pcm");

                        deleteData("/data/data/com.samsung.voiceserviceplatform/UDT_Always_AP_recog.raw");
                        deleteData("/data/data/com.samsung.voiceserviceplatform/UDT_Always_AP_search.raw");
                        deleteData("/data/data/com.samsung.voiceserviceplatform/UDT_Always_Deep_recog.bin");
                        deleteData("/data/data/com.samsung.voiceserviceplatform/UDT_Always_Deep_search.bin");
                        deleteData("/data/data/com.samsung.voiceserviceplatform/user0_0.wav");
                        deleteData("/data/data/com.samsung.voiceserviceplatform/user0_1.wav");
                        deleteData("/data/data/com.samsung.voiceserviceplatform/user0_2.wav");
                        deleteData("/data/data/com.samsung.voiceserviceplatform/user0_3.wav");
                        deleteData("/data/data/com.samsung.voiceserviceplatform/ListenToMyVoice.pcm");
                        deleteData("/data/data/com.samsung.voiceserviceplatform/THRESHOLD.bin");

                        // Clears the recorded flag, so the next click on the command preference
                        // goes straight to recording instead of this dialog.
                        putPref(record_state, false);
                        mSetWakeup.setSummary(R.string.setting_voice_wakeup_screenoff_body);
                    }
                });

        // An empty listener gives the dialog a "no" button that only closes it.
        resetAlertDialogBuilder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        resetAlertDialogBuilder.show();
    }

    /**
     * A missing file is ignored, and a failed delete only prints a stack trace, so the caller
     * never learns whether the file is still there.
     */
    public void deleteData(String fileDir ) {
        File file = new File(fileDir);
        if(file.exists()) {
            if(!file.delete()) {
                try {
                    throw new IOException();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initializeAutoFunctionAdapter()
    {
        // Items are loaded in the order positions 0, 1 and 2 are handled in the dialog's click
        // switch.
        wakeupDialogAutoFunctionArray[0] = getString(R.string.title_listen_my_voice_command);
        wakeupDialogAutoFunctionArray[1] = getString(R.string.title_change_voice_command);
        wakeupDialogAutoFunctionArray[2] = getString(R.string.setting_wakeup_set_wakeup_command_reset);
        // Add data to adapter

        wakeupDialogListAdapter= new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,wakeupDialogAutoFunctionArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv;
                // Reuses a recycled row when the list provides one and inflates a new one only
                // otherwise.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    tv = (TextView)inflater.inflate(android.R.layout.simple_list_item_1, null);
                } else {
                    tv = (TextView)convertView;
                }
                tv.setTextColor(getResources().getColor(R.color.black));
                // 22 dp turned into pixels; at density 2.0 this gives a 44 px left padding.
                final int leftPadding = (int)(22 * getResources().getDisplayMetrics().density);
                tv.setPadding(leftPadding, 0 , 0, 0);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                // Text is read from the array by position, so the array and the adapter's item
                // count must stay in step.
                tv.setText(wakeupDialogAutoFunctionArray[position]);
                tv.setEnabled(true);

                return tv;
            }

            @Override
            public boolean isEnabled(int position) {
                // Every row stays clickable, including the reset entry.
                return true;
            }
        };
    }

    private void startCommandRecordingActivity(){
    	
		Intent commandRecord = new Intent(getApplicationContext(), CustomCommandRecordingActivity.class);
        commandRecord.putExtra("svoice", isFromMainApp);
        // trainType 0 and the svoice flag are the only extras the recording activity gets from
        // here.
        commandRecord.putExtra("trainType", 0);
        startActivityForResult(commandRecord, REQUEST_WAKEUP_COMMAND_RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
        // Any request code that comes back with RESULT_OK updates the summary; other results leave
        // it as it was.
        if( resultCode == RESULT_OK){
            mSetWakeup.setSummary(R.string.setting_voice_wakeup_screenoff_body);
        }
    }

	@Override
    public void onPause() {
        super.onPause();
		// Pairs with the resume call in onResume so the enabler is active only while the screen is
		// in the foreground.
		mVoiceWakeupSettingsEnabler.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static fields are cleared only if they still refer to this instance, so destroying an
        // older instance does not clear a newer one's references.
        if (activity == this) {
            activity = null;
            actionBarSwitch = null;
        }
    }

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window regains focus, after the command dialog closes or the
        // recording activity returns; the flag limits the restart to once per stop.
        if (hasFocus) {
            if (isDspStoppedHere) {
                AlwaysMicOnUtil.startDSPWakeUpMic(false);
                isDspStoppedHere = false;
            }
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false at the end keeps the framework from applying newValue, so the checkbox
        // only changes through the setChecked calls here.
        if (preference == mWakeupSecure) {
            // Unchecking happens at once; checking first shows the confirmation dialog unless the
            // user chose to skip it.
            if (mWakeupSecure.isChecked()) {
                mWakeupSecure.setChecked(false);
            } else {
                SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
                boolean popupDisabled;
                popupDisabled = sharedPref.getBoolean(VOICE_WAKE_UP_POP_SCREEN, false);
                if (popupDisabled == false) {
                    showWakeupLockScreenDialog();
                } else
                    mWakeupSecure.setChecked(true);
            }

            // The setting is written from the checkbox as it is at this moment; while the dialog
            // is open that is still unchecked.
            if(mWakeupSecure.isChecked()) {
                SVFSettings.setSecureWakeup(true);
            } else {
                SVFSettings.setSecureWakeup(false);
            }
        }
        return false;
    }

    public void showWakeupLockScreenDialog() {
        final CheckBox checkBox;
        AlertDialog.Builder mAlertDialogBuilder = null;
        final View checkboxLayout = this.getLayoutInflater().inflate(R.layout.custom_wake_up_alert_dialog, null);
        checkBox = (CheckBox)checkboxLayout.findViewById(R.id.checkBox1);
        int left = checkBox.getPaddingLeft();
        // Padding is 8 dp at mDensity, rounded; with mDensity still 0 this is (int)(0.5f) = 0, and
        // at 2.0 it would add 16 px to the existing left padding.
        int padding = (int)(8 * mDensity + 0.5f);
        int paddingPx = left+padding;
        checkBox.setPadding(paddingPx, checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // No dialog is built once the activity is finishing, and the null check below then shows
        // nothing.
        if (!isFinishing()) {
            mAlertDialogBuilder = new AlertDialog.Builder(this);
            mAlertDialogBuilder.setView(checkboxLayout);
            final TextView text = (TextView) checkboxLayout
                    .findViewById(R.id.custom_dialog_warning_textView1);
            mAlertDialogBuilder.setTitle(R.string.setting_wakeup_secure_title);
            text.setText(R.string.setting_wakeup_secure_popupbody);
            mAlertDialogBuilder.setPositiveButton(
                    android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            // The "don't show again" box is stored only when ticked; OK then
                            // toggles the secure checkbox, which is still unchecked at this point.
                            if (checkBox.isChecked()) {
                                SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor;
                                editor = sharedPref.edit();
                                editor.putBoolean(VOICE_WAKE_UP_POP_SCREEN, true);
                                editor.commit();
                            }
                            if (mWakeupSecure.isChecked()) {
                                mWakeupSecure.setChecked(false);
                            } else
                                mWakeupSecure.setChecked(true);
                        }
                    });
            mAlertDialogBuilder.setNegativeButton(
                    android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            // Cancel stores false, so the dialog appears again the next time the
                            // box is ticked, and the checkbox stays unchecked.
                            SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor;
                            editor = sharedPref.edit();
                            editor.putBoolean(VOICE_WAKE_UP_POP_SCREEN, false);
                            editor.commit();
                        }
                    });
            mAlertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    // Back cancels the dialog without running either button's listener, leaving
                    // both the preference and the checkbox unchanged.
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        dialog.cancel();
                        return true;
                    }
                    return false;
                }
            });
        }

        if(mAlertDialogBuilder!=null) {
            mAlertDialogBuilder.create();
            mAlertDialogBuilder.show();
        }
    } 
      
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            // The action bar's Up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
            	finish();
            	break;
        }
        return super.onOptionsItemSelected(item);
    }

	/**
	 * commit writes synchronously to the default preferences of the app context, the same store
	 * getPref reads.
	 */
	public void putPref(String name, boolean value) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(VoiceServicePlatformApp.getAppContext());
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    /**
     * Static, so other code can check a flag without an instance, as long as the application
     * context is available.
     */
    public static boolean getPref(String name, boolean defValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(VoiceServicePlatformApp.getAppContext());
        return preferences.getBoolean(name, defValue);
    }
    
}
