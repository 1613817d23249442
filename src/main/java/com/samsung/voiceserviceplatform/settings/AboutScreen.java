/*
 * Shows the About page: a version label built from the installed package's version name plus a
 * fixed build number, and two buttons that open PrivacyContentActivity in terms mode or privacy
 * mode. The same buttons toggle a debug mode kept in default shared preferences under
 * enable_debug. The terms button toggles it on one long press, while the privacy button toggles it
 * only after five. Each toggle writes the flag, switches SVoiceLog QA/DB logging to match, shows a
 * toast and then flips the cached field, so the next toggle goes the other way.
 */
package com.samsung.voiceserviceplatform.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.tutorial.fork.PrivacyContentActivity;

public class AboutScreen extends Activity{
	private TextView versionNo;
	private Button mTosButton, mPrivacyButton;
	private TextView deviceId;
	public static final String ENABLE_DEBUG = "enable_debug";
	/**
	 * Cached copy of the enable_debug preference, loaded in onCreate; both toggle paths read it to
	 * choose a direction and then invert it, so it must stay in step with the stored value.
	 */
	private boolean debugsettingEnabled = false;
	/**
	 * Long presses counted on the privacy button since the last toggle or since onCreate.
	 */
	private int debugPressCount = 0;
	private final int DEBUG_MODE_EVENT_COUNT = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help_about);
		mTosButton = (Button)findViewById(R.id.btn_tos);
		mPrivacyButton = (Button)findViewById(R.id.btn_privacy);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);
		setTitle(getString(R.string.about));
		debugsettingEnabled = PreferenceManager.getDefaultSharedPreferences(AboutScreen.this).getBoolean(ENABLE_DEBUG, false);
		deviceId = (TextView)findViewById(R.id.uuid_text);
		versionNo = (TextView)findViewById(R.id.text_version);
		String version = versionNumber();
		String clNumber = "721469";
		// current debug count is reset
		debugPressCount = 0;
		// With versionName 1.0 the label reads "Version :1.0.721469"; if the package lookup
		// failed, version is null and the label shows "null" in its place.
		versionNo.setText("Version :"+version+"."+clNumber);
		mTosButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent tosIntent = new Intent(AboutScreen.this, PrivacyContentActivity.class);
	        	Bundle tosBundle = new Bundle();
	        	// The is_tos flag travels inside a nested Bundle under launch_type rather than as
	        	// a top-level extra; true selects terms content, and the privacy button sends
	        	// false.
	        	tosBundle.putBoolean("is_tos", true);
	        	tosIntent.putExtra("launch_type", tosBundle);
	        	startActivity(tosIntent);
			}
		}); 
		// One long press toggles debug mode directly, without the counter the privacy button uses;
		// returning true consumes the event, so no click follows it.
		mTosButton.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(debugsettingEnabled){
					// commit() writes synchronously, so the flag is stored before the toast
					// appears.
					PreferenceManager.getDefaultSharedPreferences(AboutScreen.this).edit().putBoolean(ENABLE_DEBUG, false).commit();
					SVoiceLog.setQAandDBLogging(false);
					Toast.makeText(getApplicationContext(), "Debug mode disabled", Toast.LENGTH_LONG).show();
				} else{
					PreferenceManager.getDefaultSharedPreferences(AboutScreen.this).edit().putBoolean(ENABLE_DEBUG, true).commit();
					SVoiceLog.setQAandDBLogging(true);
					Toast.makeText(getApplicationContext(), "Debug mode enabled", Toast.LENGTH_LONG).show();
				}
				debugsettingEnabled = !debugsettingEnabled;
				return true;
			}
		});
		mPrivacyButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent tosIntent = new Intent(AboutScreen.this, PrivacyContentActivity.class);
	        	Bundle tosBundle = new Bundle();
	        	tosBundle.putBoolean("is_tos", false);
	        	tosIntent.putExtra("launch_type", tosBundle);
	        	startActivity(tosIntent);
			}
		});
		mPrivacyButton.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Trace: presses 1 to 4 only raise the count; press 5 reaches
				// DEBUG_MODE_EVENT_COUNT, toggles debug mode and resets the count to 0, so each
				// further fifth press toggles again.
				debugPressCount++;
				if(debugPressCount >= DEBUG_MODE_EVENT_COUNT){
					toggleDebugMode();
					debugPressCount = 0;
				}
				return true;
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// reset the debug count to 0, when activity is destroyed
		debugPressCount = 0;
	}
	
	// if debug mode is enabled disabled it, otherwise enable it
	private void toggleDebugMode(){
		if(debugsettingEnabled){
			PreferenceManager.getDefaultSharedPreferences(AboutScreen.this).edit().putBoolean(ENABLE_DEBUG, false).commit();
			// Passes the new state, not the old one: with the flag currently true, logging is
			// switched off to match the stored false.
			SVoiceLog.setQAandDBLogging(!debugsettingEnabled);
			Toast.makeText(getApplicationContext(), "Debug mode disabled", Toast.LENGTH_LONG).show();
		} else{
			PreferenceManager.getDefaultSharedPreferences(AboutScreen.this).edit().putBoolean(ENABLE_DEBUG, true).commit();
			SVoiceLog.setQAandDBLogging(!debugsettingEnabled);
			Toast.makeText(getApplicationContext(), "Debug mode enabled", Toast.LENGTH_LONG).show();
		}
		// Flipped only after the writes, because both branches above decide on the old value.
		debugsettingEnabled = debugsettingEnabled ? false:true;
	}
	
	private String versionNumber(){
		String version = null;
	    // Flags 0 ask for basic package info only, which already includes versionName.
	    final int flags = 0;
	    try {
	        PackageInfo packageInfo;
	        packageInfo = getPackageManager().getPackageInfo(getPackageName(), flags);
	        version = packageInfo.versionName;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }

	    return version;
	}
	
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	            case android.R.id.home:
	                // The action-bar up arrow closes this screen.
	                finish();
	                break;
	        }
	        return super.onOptionsItemSelected(item);
	    }}
