/*
 * Hosts the welcome video and, on a first pass, the animated WelcomeFragment, then hands off to
 * the first-time access screen. onCreate turns a stored setting into welcomeDone before init reads
 * it. When welcomeDone is false, init starts the video once it is prepared, hides a placeholder
 * shortly after, and loads the fragment. Key presses go to the current fragment. The fragment's
 * onNextClicked callback launches FirstTimeAccessScreen and finishes. The pause, resume and
 * destroy callbacks suspend, resume and release the video view.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.tutorial.fork.FirstTimeAccessScreen;

public class WelcomePage extends FragmentActivity implements WelcomeFragment.onNext {
    public static final int LOAD_DISCLAIMER_FOR_TABLET = 2;
    public static final int LOAD_DISCLAIMER_FOR_PHONE = 1;
    public static final String LANGUAGE_CHANGED = "com.svoice.LANGUAGE_CHANGED";
    public static final String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";
    /**
     * Assigned only in loadWelcomeFragment; stays null when welcomeDone is true, so key forwarding
     * then does nothing.
     */
    private Fragment mCurrentFragment;
    private boolean welcomeDone = false;
    private TextView mSvoiceTitle = null;
    private VideoView mWelcomeVideo = null;
    private final String TAG = "WelcomePage";
    SharedPreferences prefForWishesEventAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A true getWelcomeFromConv maps to welcomeDone false, and false maps to true; this runs
        // before init, which reads the flag.
        if (SVFSettings.getInstance().getWelcomeFromConv(this)) {
            welcomeDone = false;
        } else {
            welcomeDone = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_page_for_svoice);
        init();
        // Read from a system font path; createTypefaceFromFile returns Typeface.DEFAULT when the
        // file can't be loaded.
        Typeface mRobotoTypeface = createTypefaceFromFile("system/fonts/SamsungSans-Bold.ttf");
        if (mSvoiceTitle != null) {
            mSvoiceTitle.setTypeface(mRobotoTypeface);
        }
        // When getMoveToSvoice is set, the TOS, always-on and tutorial flags are all reset to
        // false.
        if (SVFSettings.getInstance().getMoveToSvoice(this)) {
            SVFSettings.getInstance().setTOSAccepted(false, this);
            SVFSettings.getInstance().setAlwaysOnsettings(false, this);
            SVFSettings.getInstance().setTutorialAccepted(false, this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's return value is dropped; super.onKeyDown still handles every key
        // afterwards.
        if (mCurrentFragment instanceof DisclaimerFragment) {
            ((DisclaimerFragment) mCurrentFragment).onKeyDown(keyCode, event);
        } else if (mCurrentFragment instanceof WelcomeFragment) {
            ((WelcomeFragment) mCurrentFragment).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        Log.d("WelcomePage","onPause");
        if (mWelcomeVideo != null) {
            // stopPlayback runs only while playing; suspend runs in every case and is undone by
            // resume() in onResume.
            if (mWelcomeVideo.isPlaying()) {
                mWelcomeVideo.stopPlayback();
            }
            mWelcomeVideo.suspend();
            // An alpha of exactly 0 is put back to 1.
            if (mWelcomeVideo.getAlpha() == 0F) {
                mWelcomeVideo.setAlpha(1F);
            }
        }
        super.onPause();
    }

    private void setBackgroundForKitkat() {
        mWelcomeVideo.setBackground(getResources().getDrawable(R.drawable.welcome_page_img));
    }

    private void init() {
        Log.d("WelcomePage","init");
        final FrameLayout placeholder = (FrameLayout) findViewById(R.id.placeHolder);
        DisplayMetrics displaymetrics = getBaseContext().getResources().getDisplayMetrics();
        SVoiceLog.info(TAG,"manju welcome page init()");
        // android.resource URI built from the package name and a fixed numeric resource id.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/2131099650");
        mWelcomeVideo = (VideoView) findViewById(R.id.welcome_video);
        mWelcomeVideo.setVideoURI(video);
        mSvoiceTitle = (TextView) findViewById(R.id.svoice_title_welcomepage);
        // Each side is the pixel size times density: at 1080 by 1920 pixels and density 3.0 the
        // view is laid out as 3240 by 5760.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (displaymetrics.widthPixels * displaymetrics.density),
                (int) (displaymetrics.heightPixels * displaymetrics.density));
        mWelcomeVideo.setLayoutParams(params);
        
        // When welcomeDone is true the video gets a URI but no prepared listener, and no fragment
        // is loaded, so nothing here starts playback or hides the placeholder.
        if (!welcomeDone) {
            SVoiceLog.info(TAG,"manju welcomeDone is false so load welcome fragment");
            mWelcomeVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                	Log.d("WelcomePage", "Video Prepared to Play");
                    mWelcomeVideo.start();
                    
                    // The placeholder stays over the video for 250 ms after start() before it is
                    // set GONE.
                    mWelcomeVideo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("WelcomePage", "Blank View made Gone");
                            placeholder.setVisibility(View.GONE);
                        }
                    }, 250);
            	
                }
            });
            loadWelcomeFragment();
        }
    }

    private void loadWelcomeFragment() {
        mCurrentFragment = new WelcomeFragment();
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.welcome_page_container, mCurrentFragment).commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity then finishes this activity and those below it in the task that share its
        // affinity.
        finishAffinity();
    }

    private Typeface createTypefaceFromFile(String fontpath) {
        // flag becomes true only when createFromFile returns non-null; a null result or any
        // exception leaves Typeface.DEFAULT.
        boolean flag = false;
        Typeface mTypeFace = null;
        try {
            mTypeFace = Typeface.createFromFile(fontpath);
            if (mTypeFace != null) {
                flag = true;
            }
        } catch (Exception e) {
            // fall back to the default typeface below
        }
        if (!flag) {
            mTypeFace = Typeface.DEFAULT;
        }
        return mTypeFace;
    }

    @Override
    protected void onDestroy() {
        if (mWelcomeVideo != null) {
            // Drops the prepared listener, whose anonymous class holds this activity and the
            // placeholder, then swaps the background for solid black.
            mWelcomeVideo.setOnPreparedListener(null);
            mWelcomeVideo.setBackground(null);
            mWelcomeVideo.setBackgroundColor(getResources().getColor(R.color.solid_black));
            mWelcomeVideo = null;
        }
        super.onDestroy();
    }

    private void LaunchFirstTimeScreen() {
        // The intent is built on the application context; finish() takes this screen off the back
        // stack.
        Intent mIntent = new Intent(VoiceServicePlatformApp.getAppContext(), FirstTimeAccessScreen.class);
        startActivity(mIntent);
        finish();
    }

    private void afterTOSAccepted() {
        SVoiceLog.info(TAG,"manju after TOs accepted api called");
    }


    @Override
    public void onNextClicked(int what) {
        SVoiceLog.info(TAG,"manju next is clicked so launch LaunchFirstTimeScreen");
        LaunchFirstTimeScreen();
    }
    
    @Override
    protected void onResume() {
    	Log.d("Shobhit","onResume....WP");
    	if (mWelcomeVideo != null) {
    		mWelcomeVideo.resume();
        }
    	super.onResume();
    }
}
