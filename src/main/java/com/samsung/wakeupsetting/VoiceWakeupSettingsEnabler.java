/*
 * Binds a settings Switch to the "voice_wake_up" preference and to the DSP wake-up state. resume()
 * loads the stored value into the switch and then registers this object as its listener, and
 * pause() saves the switch through SVFSettings and detaches the listener, so the two are meant to
 * be called in pairs. Switching on before the VOICE_WAKE_UP_POP flag is stored opens a
 * confirmation dialog: OK applies the change, while cancel, back or dismissal turns the switch off
 * again. Each applied change also updates the hosting screen and the summary of the custom wake-up
 * preference.
 */
package com.samsung.wakeupsetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.alwaysmicon.AlwaysMicOnUtil;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.settings.SettingsScreen;

public final class VoiceWakeupSettingsEnabler implements
CompoundButton.OnCheckedChangeListener
{  
	
	private final Context mContext;    
	private Switch     mSwitch;
	/**
	 * Preference whose summary onCheckedChange sets to on or off; resume() reads it again so the
	 * summary goes to whatever SettingsScreen holds at that time.
	 */
	Preference pref = SettingsScreen.m_custom_wake_up;
	/**
	 * Key for the flag stored when the dialog's checkbox was ticked on OK; while it is false,
	 * switching on goes through the dialog.
	 */
	protected String VOICE_WAKE_UP_POP = "VOICE_WAKE_UP_POP" ;
    /**
     * Display density, cached by showWakeupLockScreenDialog to turn dp padding into pixels.
     */
    private float       mDensity = 0;

	public VoiceWakeupSettingsEnabler(Context context, Switch switch_)
	{
		mContext = context;
		mSwitch = switch_;
	}

	public void resume() 
	{
		pref =SettingsScreen.m_custom_wake_up;
		// The default is true, so with no stored value the switch starts checked.
		if (getPref("voice_wake_up", true)) 
		{
			mSwitch.setChecked(true);

		} else 
		{

			mSwitch.setChecked(false);

		}
		// The listener is attached only after setChecked, so loading the stored value neither
		// opens the dialog nor toggles DSP wake-up.
		mSwitch.setOnCheckedChangeListener(this);

	}

	public  void pause() 
	{
		SVFSettings.setDSPWakeUp(mSwitch.isChecked());
		mSwitch.setOnCheckedChangeListener(null);
	}
	
	public void dismissDialog()
	{
	}
	
	/**
	 * Needs mContext to be a VoiceWakeUpSetting; any other Context makes this cast throw
	 * ClassCastException.
	 */
	public void updateUIVoiceWakeupSettings(boolean turnOn)
	{
		((VoiceWakeUpSetting) mContext).updateUIVoiceWakeupSettings(turnOn);
	};
	/**
	 * Needs mContext to be an Activity for the inflater. Always returns false; the user's choice
	 * arrives later through the dialog listeners.
	 */
	public boolean showWakeupLockScreenDialog()
	{
		View checkBoxView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.custom_wake_up_alert_dialog, null);
		final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkBox1);
		mDensity = mContext.getResources().getDisplayMetrics().density;
		// Adds 8 dp to the left padding, rounded: at density 2.0, 8 × 2 + 0.5 = 16.5, which
		// truncates to 16 px.
		int padding = checkBox.getPaddingLeft() + (int) (8.0f * mDensity + 0.5f);
		checkBox.setPadding(padding, checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());

		checkBox.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
			{
			}
		});
		checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() 
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
			{
			}
		});
		showAlertDialog(checkBoxView, checkBox);	
		
		return false;
	}
	private void showAlertDialog(View checkBoxView,final CheckBox checkBox)
	{
		AlertDialog.Builder  mAlertDialog =new AlertDialog.Builder(mContext);
		mAlertDialog.setView(checkBoxView);
		TextView text = (TextView)checkBoxView.findViewById(R.id.custom_dialog_warning_textView1);
		mAlertDialog.setTitle(R.string.setting_wakeup_screenoff_title);
		text.setText(R.string.wakeup_screen_off_dialog_message);
		mAlertDialog.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
			
		

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK applies the change whether or not the box is ticked; the box only decides
				// whether the dialog is skipped next time.
				onCheckedChange(true);
				if (checkBox.isChecked())
				{
					putPref(VOICE_WAKE_UP_POP,true);
					// Above API level 17 the switch preference is also stored as true; on older
					// levels only the dialog flag is written here.
					if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
					putPref("voice_wake_up",true);
				}
			}
		});
		mAlertDialog.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) 
			{

				// The switch is still on from the user's tap, so this fires
				// onCheckedChanged(false), which turns DSP wake-up off through onCheckedChange.
				mSwitch.setChecked(false);
				updateUIVoiceWakeupSettings(false);

			}
		});


		mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) 
			{

				mSwitch.setChecked(false);
				updateUIVoiceWakeupSettings(false);

			}
		});

		mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() 
		{
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) 
			{
				// cancel() also runs the cancel listener above; returning true consumes the back
				// key.
				if (keyCode == KeyEvent.KEYCODE_BACK) 
				{
					dialog.cancel();
					mSwitch.setChecked(false);
					return true;
				}
				return false;
			}

		});
		
		mAlertDialog.show();

	} 

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{		
			// Only switching on is gated. Switching off always applies directly, and so does
			// switching on once the flag is stored.
			if (!getPref(VOICE_WAKE_UP_POP, false) && isChecked) {
				// The user has not agreed to the setting yet
				showWakeupLockScreenDialog();
			}
			else
			{
				onCheckedChange(isChecked);
			}				
	}
	
	private void onCheckedChange(boolean isChecked)
	{
		AlwaysMicOnUtil.turnDSPWakeUpOnOrOff(isChecked);
		// The switch already holds isChecked on both call paths, so this does not fire the
		// listener again.
		mSwitch.setChecked(isChecked);
		updateUIVoiceWakeupSettings(isChecked);
		
		if (isChecked)
			pref.setSummary(R.string.on);
		else
			pref.setSummary(R.string.off);
	}
	/**
	 * commit() writes synchronously, so a following getPref already sees the value.
	 */
	public void  putPref(String key, boolean value)
	{
		//Store the shared preferences 
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(VoiceServicePlatformApp.getAppContext());
		SharedPreferences.Editor editor = sPref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	/**
	 * Reads the app-wide default preferences rather than mContext's, so every instance shares
	 * these keys; get is returned when the key is absent.
	 */
	public boolean getPref(String key ,boolean get ) 
	{
		SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(VoiceServicePlatformApp.getAppContext());
		return pref.getBoolean(key, get);
	}
}
