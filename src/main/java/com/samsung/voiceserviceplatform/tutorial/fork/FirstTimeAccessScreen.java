/*
 * Runs the first-time flow: a full-screen portrait window that hosts one fragment at a time in
 * main_layout_k, chosen by the stored terms and wake-up settings. onCreate sets up the window,
 * then picks the disclaimer, the always-on wake-up choice or the tutorial. Each show method swaps
 * the fragment and records it in mCurrentFragment. Back and key handling read that field to decide
 * what to undo or forward. Settings are read and written through the shared SVFSettings instance.
 */
package com.samsung.voiceserviceplatform.tutorial.fork;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.alwaysmicon.AlwaysMicOnUtil;
import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.guiwidgets.AlwaysOnsettingsFragment;
import com.samsung.voiceserviceplatform.guiwidgets.DisclaimerFragment;
import com.samsung.voiceserviceplatform.guiwidgets.WelcomePage;
import com.samsung.voiceserviceplatform.settings.SVFSettings;

import java.lang.reflect.Field;

public class FirstTimeAccessScreen extends FragmentActivity {
    private final String TAG;
    private ActionBar mTitleBar = null;
    private int mTheme;
    /**
     * The fragment last placed in main_layout_k; it stays null until onCreate has shown a screen,
     * and back does nothing while it is null.
     */
    private Fragment mCurrentFragment;

    public FirstTimeAccessScreen() {
        TAG = "FirstTimeAccessScreen";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().addFlags(0x01000400);
        setTheme(mTheme);
        // Without an action bar the title setup is skipped and the screen still loads.
        mTitleBar = getActionBar();
        if (mTitleBar != null) {
            mTitleBar.setTitle(getResources().getString(R.string.app_name));
            mTitleBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        }
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.introduction_screen_k);

        // Set platform private window flags through reflection where the device supports them
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // All three field lookups happen before any value is written, so a missing field
            // leaves the window attributes unchanged.
            Field privateFlags = lp.getClass().getField("privateFlags");
            Field flagsEnableStatusBar = lp.getClass().getField(
                    "PRIVATE_FLAG_ENABLE_STATUSBAR_OPEN_BY_NOTIFICATION");
            Field flagsDisableTray = lp.getClass().getField(
                    "PRIVATE_FLAG_DISABLE_MULTI_WINDOW_TRAY_BAR");
            int currentPrivateFlags = privateFlags.getInt(lp);
            int valueofFlagsEnableStatusBar = flagsEnableStatusBar.getInt(lp);
            int valueofFlagsDisableTray = flagsDisableTray.getInt(lp);

            // OR keeps the private flags already set and adds the two; for example current 0x10
            // with 0x01 and 0x02 gives 0x13.
            currentPrivateFlags |= valueofFlagsEnableStatusBar;
            currentPrivateFlags |= valueofFlagsDisableTray;
            privateFlags.setInt(lp, currentPrivateFlags);
            getWindow().setAttributes(lp);

        } catch (NoSuchFieldException ex) {
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A start with OnBack set goes straight to the tutorial. Otherwise the disclaimer is shown
        // until the terms are accepted, then the wake-up choice once where the device has it.
        if (getIntent().getBooleanExtra("OnBack", false)) {
            showTutorialScreen();
        } else {
            if (SVFSettings.getInstance().getTOSAccepted(this)) {
                // The choice screen is skipped when AlwaysMicOnUtil reports it disabled or when
                // the wake-up setting is already stored as true.
                if (!AlwaysMicOnUtil.isDisabled && !SVFSettings.getInstance().getAlwaysOnsettings(this)) {
                    showAlwaysOnSettingsScreen();
                } else {
                    showTutorialScreen();
                }
            } else {
                showTOSDisclaimerScreen();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Classes are compared exactly, so a subclass of either fragment does not match; on any
        // other fragment, such as the always-on screen, back is consumed and nothing happens.
        if (mCurrentFragment != null) {
            if (mCurrentFragment.getClass().equals(DisclaimerFragment.class)) {
                // Leaving the disclaimer clears acceptance, opens WelcomePage, then lets the
                // default handling finish this activity.
                SVFSettings.getInstance().setTOSAccepted(false, this);
                Intent intent = new Intent(
                        getApplicationContext(), WelcomePage.class);
                startActivity(intent);
                super.onBackPressed();
            } else if (mCurrentFragment.getClass().equals(SVoiceTutorialScreenFragment.class)) {
                // Leaving the tutorial resets both stored choices and DSP wake-up, and shows the
                // disclaimer again in the same activity instead of closing it.
                SVFSettings.getInstance().setTutorialAccepted(false, this);
                SVFSettings.getInstance().setAlwaysOnsettings(false, this);
                showTOSDisclaimerScreen();
                AlwaysMicOnUtil.turnDSPWakeUpOnOrOff(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the home button included, closes this activity and every activity below
        // it in the task.
        finishAffinity();
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d("Alex", "onkeyup firsttimescreen");
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The disclaimer sees each key press first, but its result is ignored and default key
        // handling always runs afterwards.
        if (mCurrentFragment instanceof DisclaimerFragment) {
                ((DisclaimerFragment)mCurrentFragment).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showTutorialScreen() {
        SVoiceLog.info(TAG, "TOS :: showTutorialScreen");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mCurrentFragment = new SVoiceTutorialScreenFragment();
        // Plain commit throws if the activity state is already saved; this screen is shown from
        // onCreate, where that cannot happen.
        ft.replace(R.id.main_layout_k, mCurrentFragment).commit();
    }

    private void showAlwaysOnSettingsScreen() {
        SVoiceLog.info(TAG, "showAlwaysOnSettingsScreen");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mCurrentFragment = new AlwaysOnsettingsFragment();
        // Allowing state loss lets the swap go ahead after state is saved, at the cost of it being
        // lost on restore.
        ft.replace(R.id.main_layout_k, mCurrentFragment).commitAllowingStateLoss();
    }

    private void showTOSDisclaimerScreen() {
        SVoiceLog.info(TAG, "TOS :: Tos not accepted so show disclaimer screen ");
        // The disclaimer background is set on the shared container and is not reset when another
        // screen replaces it.
        View v = findViewById(R.id.main_layout_k);
        v.setBackground(getResources().getDrawable(R.drawable.welcome_page_img));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mCurrentFragment = new DisclaimerFragment();
        ft.replace(R.id.main_layout_k, mCurrentFragment).commitAllowingStateLoss();
    }
}
