/*
 * Builds the main settings screen from an XML preference resource. It copies checkbox states into
 * SVFSettings and opens the language picker, the about screen, the wake-up screen and the erase
 * screen. The language tap goes to SettingsLanguageScreen for a result. onActivityResult then
 * calls onSharedPreferenceChanged with the key "language", which sets the app locale and stores
 * the code in the settings content provider. That same path sets SamsungDataConstants.useClientDP,
 * tells a registered SettingsScreenListener about a real change, sends a broadcast and relaunches
 * this activity. onResume registers the shared-preference listener and onPause unregisters it, so
 * checkbox changes also arrive in onSharedPreferenceChanged while the screen is showing.
 */
package com.samsung.voiceserviceplatform.settings;

import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;

import com.samsung.samsungapps.UpdateManager;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;
import com.samsung.voiceserviceplatform.database.SettingsValueDB;
import com.samsung.voiceserviceplatform.voiceserviceframework.SettingsScreenListener;
import com.samsung.wakeupsetting.VoiceWakeUpSetting;

import java.util.Locale;

public class SettingsScreen extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener,Preference.OnPreferenceChangeListener
{
    private ListPreference m_languageApplication;
    private CheckBoxPreference m_launchVoicetalk;
    private CheckBoxPreference m_ProfanityFilter;
    private CheckBoxPreference m_personal_briefing;
    private CheckBoxPreference m_auto_start_speaker;
    private CheckBoxPreference m_headsetMode;
    /**
     * Static, so onStart's changes to its summary and intent persist on the shared object across
     * activity instances.
     */
    public static Preference  m_custom_wake_up;
    private Preference  m_about;
    public static Preference m_update_s_voice;
    private static SettingsScreen mSettingsScreen;
    public static boolean ENABLE_ES_US=false;
    /**
     * Static, so a listener registered through getInstance is also seen by the instance the system
     * launches.
     */
    private static SettingsScreenListener mSettingsScreenListener = null;
    public String    newSvoiceLanguage;
	public String    topass = "";
    /**
     * Request codes that let onActivityResult tell the language picker from the about screen.
     */
    private final int REQUEST_CODE_LANGUAGE = 1;
    private final int REQUEST_CODE_ABOUT = 2;
    PreferenceCategory wakeup_pc;
    PreferenceScreen screen ;
    
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        addPreferencesFromResource(R.xml.svoice_settings);
        
        ListView listview = (ListView)findViewById(android.R.id.list);
        
        listview.setPadding(0,0,0,0);
        
        ActionBar titlebar = getActionBar();
        titlebar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP |
        		ActionBar.DISPLAY_SHOW_TITLE);
        	
        setTitle(getString(R.string.app_settings) );
        
        m_languageApplication = (ListPreference) findPreference("language");
        
        m_languageApplication.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
            	// Turned off to block repeat taps until the picker returns. It is turned back on
            	// in onActivityResult when the result is not RESULT_OK.
            	m_languageApplication.setSelectable(false);
                if(m_languageApplication!=null && m_languageApplication.getDialog()!=null) {
                    m_languageApplication.getDialog().hide();
                }
                Intent languageIntent = new Intent(SettingsScreen.this,SettingsLanguageScreen.class);
                // topass records the language passed to the picker. onSharedPreferenceChanged
                // compares against it to decide whether to notify the listener.
                topass = m_languageApplication.getValue();
                if ( topass == null )
                {
                    topass = "en_US";
                }
                languageIntent.putExtra("svoiceLanguage",topass);
				startActivityForResult(languageIntent,REQUEST_CODE_LANGUAGE);
                // Returning false lets the framework's normal click handling continue after this
                // listener.
                return false;
            }
        });
        
        m_launchVoicetalk = (CheckBoxPreference) findPreference("launch_voicetalk");
        
        m_launchVoicetalk.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
        
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                // Writes 1 or 0 to the system setting "double_tab_launch" to match the checkbox.
                Settings.System.putInt(getContentResolver(), "double_tab_launch", m_launchVoicetalk.isChecked() ? 1 : 0);
                return false;
            }
        });
        m_ProfanityFilter = (CheckBoxPreference) findPreference("profanity_filter");
        // Pushes the persisted checkbox state into SVFSettings at startup; the same is done for
        // the next three checkboxes.
        SVFSettings.getInstance().setter(this, "profanity_filter",m_ProfanityFilter.isChecked()? true:false);
        
        m_auto_start_speaker = (CheckBoxPreference) findPreference("car_auto_start_speakerphone");
        SVFSettings.getInstance().setter(this, "car_auto_start_speakerphone",m_auto_start_speaker.isChecked()? true:false);
        
        m_headsetMode = (CheckBoxPreference) findPreference("headset_mode");
        SVFSettings.getInstance().setter(this, "headset_mode",m_headsetMode.isChecked()? true:false);
        
        m_custom_wake_up = (TwoLinePreference)findPreference("launch_Custom_wakeup");
        m_personal_briefing = (CheckBoxPreference)findPreference("personal_briefing");
        SVFSettings.getInstance().setter(this, "personal_briefing",m_personal_briefing.isChecked()? true:false);
        
        m_about = findPreference("help_about");
        m_about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
            	if ( m_about != null )
            	{
            		m_about.setSelectable(false);
            		
            		Intent AboutIntent = new Intent(SettingsScreen.this,AboutScreen.class);
					startActivityForResult(AboutIntent,REQUEST_CODE_ABOUT);
            	}
                return false;
            }
        });
        
        m_update_s_voice = (TwoLinePreference) findPreference("update_s_voice");
        screen = (PreferenceScreen)findPreference("n66_svoice_settings");
        
    }
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode==REQUEST_CODE_LANGUAGE){
			if (resultCode == RESULT_OK) {
				newSvoiceLanguage = data.getStringExtra("newsvl");
				onSharedPreferenceChanged(null,"language");
			} else {
				// Any result other than RESULT_OK leaves the language unchanged and makes the
				// preference tappable again.
				m_languageApplication.setSelectable(true);
			}
		}else if (requestCode == REQUEST_CODE_ABOUT){
			// The about preference is made tappable again whatever result the about screen
			// returns.
			m_about.setSelectable(true);
		}
	}

    @Override
    protected void onStart()   {
    	super.onStart();
    	// Sets the wake-up summary to on or off from SVFSettings.isWakeUpEnabled.
    	if(m_custom_wake_up != null)
    	{
			if((!SVFSettings.isWakeUpEnabled()))
			{
				m_custom_wake_up.setSummary(R.string.off);
			}
			else
			{
				m_custom_wake_up.setSummary(R.string.on);
			}
			// Without the UDT library the wake-up entry is removed from its category; otherwise
			// tapping it opens VoiceWakeUpSetting.
			if(!SVFSettings.doSensoryUDTLibExist())
			{
				wakeup_pc = (PreferenceCategory) findPreference("wakeup_settings");
				wakeup_pc.removePreference(m_custom_wake_up);
			}
			else
			{
				m_custom_wake_up.setIntent(new Intent(this,VoiceWakeUpSetting.class));
			}
    	}
    	
    	System.out.println("--rowan--"+UpdateManager.availableUpdate);
    	
    	// The update entry is shown only while UpdateManager.availableUpdate is true, and is
    	// removed otherwise.
    	if(UpdateManager.availableUpdate){
    		screen.addPreference(m_update_s_voice);
    		
			m_update_s_voice.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){

				@Override
				public boolean onPreferenceClick(Preference preference) {

					UpdateManager  updateManager = new UpdateManager(SettingsScreen.this);
					updateManager.startUpdateCheck();
					
					// Returning true ends click handling once the update check has started.
					return true;
				}
				
				
			});
    	}else{
    		screen.removePreference(m_update_s_voice);
    	}
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
    {
    	
        // Each checkbox tap copies its new checked state into SVFSettings; other keys start
        // activities.
        if (preference.getKey().equals("profanity_filter"))
        {
        	SVFSettings.getInstance().setter(this, "profanity_filter",m_ProfanityFilter.isChecked()? true:false);
        }
        else if (preference.getKey().equals("headset_mode"))
        {
        	SVFSettings.getInstance().setter(this, "headset_mode",m_headsetMode.isChecked()? true:false);
        }
        else if (preference.getKey().equals("personal_briefing"))
        {
        	SVFSettings.getInstance().setter(this, "personal_briefing",m_personal_briefing.isChecked()? true:false);
          
        }
        else if (preference.getKey().equals("erase_server_data"))
        {
        	SVoiceLog.info("SettingScreen"," ellis PLM :: erase server data");
        	Intent erase_server_data = new Intent(this, SettingEraseServerDataScreen.class);
			
			startActivity(erase_server_data);
			SVoiceLog.info("SettingScreen"," ellis PLM ::called from setting screen");
        }
        else if (preference.getKey().equals("update_s_voice"))
        {
        	SVoiceLog.info("SettingScreen","update s voice");
    		// Opens the download page through an ACTION_VIEW intent, which a browser normally
    		// handles.
    		Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://203.0.113.10/download/"));
    		startActivity(browserIntent);
    				
        }
        
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Lazily creates a SettingsScreen with the plain constructor and keeps it in a static field.
     * The instance is not started as an activity.
     */
    public static SettingsScreen getInstance()
    {
        if ( mSettingsScreen == null )
        {
            mSettingsScreen = new SettingsScreen();
        }
        return mSettingsScreen;
    }

    public void registerSettingsScreenListener( SettingsScreenListener settingsScreenListener )
    {
        mSettingsScreenListener = settingsScreenListener;
    }
    public void unRegisterSettingsScreenListener()
    {
        mSettingsScreenListener = null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        if ("language".equals(key))
        {   
        	// newSvoiceLanguage is set in onActivityResult just before this call.
        	String language = newSvoiceLanguage;
	
			m_languageApplication.setValue(language);
	        Locale locale;
	        Locale old_locale = null;
	        
	        // Above API 18 the locale uses only the language part. For example, zh_CN becomes
	        // zh-CN, then "zh". old_locale keeps the full code for the zh_cn check below.
	        if(Build.VERSION.SDK_INT > 18) {
		        String dLang = language.replace("_", "-");
	            locale = new Locale(dLang.split("-")[0]);
	            old_locale = new Locale(language);
	        }
	        else {
	        	locale = new Locale(language);
	        }
	        Locale.setDefault(locale);
	        Configuration config = new Configuration();
	        config.locale = locale;
	        ContentValues values = new ContentValues();
			values.put("value",language);
			// Stores the code in the row of the settings provider whose field_name matches
			// 'language'.
			VoiceServicePlatformApp.getAppContext().getContentResolver().update(SettingsValueDB.CONTENT_URI,values,"field_name LIKE 'language'",null );
	        getResources().updateConfiguration(config, null);
	        
	        // Setting client dictionary if current lang is zh_CN
	        if (Build.VERSION.SDK_INT <= 18) {
				if (locale.toString().equalsIgnoreCase("zh_cn")) {
					// The flag is cleared when another language is selected.
					SamsungDataConstants.useClientDP = true;
				} else {
					SamsungDataConstants.useClientDP = false;
				}
	        }
	        else {
	        	// new Locale("zh_CN") keeps the whole string as its language, so toString equals
	        	// zh_cn ignoring case. On this path locale would be only "zh", which is why
	        	// old_locale is tested.
	        	if (old_locale.toString().equalsIgnoreCase("zh_cn")) {
	        		SamsungDataConstants.useClientDP = true;
		        } else {
		        	SamsungDataConstants.useClientDP = false;
		        }
	        }
	        
	        //Restart svoice settings screen
        
			startActivity(new Intent(this, SettingsScreen.class));
	        //Notify listener only if language is actually changed
			if(mSettingsScreenListener != null && !language.equalsIgnoreCase(topass))
	        {
	            mSettingsScreenListener.onLanguageChange(language);
	        }
			Intent intent = new Intent();
			intent.setAction("com.samsung.N66.LANGUAGE_CHANGED");
			VoiceServicePlatformApp.getAppContext().sendBroadcast(intent);
	        // The broadcast is sent whether or not the language changed.
	        finish();
        }
        else if("personal_briefing".equals(key)){
        	 // Called when the personal briefing checkbox value changes in shared preferences
        	 // while this listener is registered.
        	 if(mSettingsScreenListener != null)
             {
                 mSettingsScreenListener.onPersonalBriefingOptionChange();
             }
        }
        else if("profanity_filter".equals(key)){
        	// Keeps SVFSettings in step when the profanity filter value changes in shared
        	// preferences.
        	SVFSettings.getInstance().setter(VoiceServicePlatformApp.getAppContext(), "profanity_filter",m_ProfanityFilter.isChecked());
        }

    }

    private void updateSettingUI()
    {
        //Language Settings
        if (m_languageApplication != null )
        {
        	// Picks the language arrays in the same order as SettingsLanguageScreen: sandbox
        	// first, then this class's own ENABLE_ES_US flag.
        	if(SVFSettings.getInstance().isSandboxServer()){
        		m_languageApplication.setEntries(R.array.languages_names_sandbox);
 	            m_languageApplication.setEntryValues(R.array.languages_iso_sandbox);
        	}else if(!ENABLE_ES_US){
	            m_languageApplication.setEntries(R.array.languages_names);
	            m_languageApplication.setEntryValues(R.array.languages_iso);
        	}else{
        		m_languageApplication.setEntries(R.array.languages_names_qa_3);
	            m_languageApplication.setEntryValues(R.array.languages_iso_qa_3);
        	}
          
            // The summary shows the display name that matches the stored value.
            m_languageApplication.setSummary(m_languageApplication.getEntry());
        }

        
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        updateSettingUI();
        if (getPreferenceScreen()!= null && getPreferenceScreen().getSharedPreferences()!= null){
            // Registered only while the screen is in the foreground; onPause undoes it.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    protected void onPause()
    {
        if (getPreferenceScreen().getSharedPreferences()!= null)
        {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }
        super.onPause();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // Returning false rejects any change reported through this callback.
        return false;
    }
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
           
            case android.R.id.home:
            {
               finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    
    public boolean getPref(String key,boolean defValue){
		
		// Reads from the app's default shared preferences using the application context.
		SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(VoiceServicePlatformApp.getAppContext());
		return preferences.getBoolean(key, defValue);
		
	}


}
