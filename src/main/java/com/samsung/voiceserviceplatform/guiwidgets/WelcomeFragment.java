/*
 * Runs the welcome screen's intro animation and tells the host activity to move on once the user
 * confirms. init loads four animations: a shared fade-in for the title and logo, a slide-up for
 * the bottom bar, a stretch, and a fade-out. A touch release on the next text, or key code 66
 * after key code 20, starts the stretch on a view from the activity layout. The stretch listener's
 * start fades out the text, logo and title. The fade-out listener's end hides them and calls the
 * host's onNextClicked. onDestroy detaches both listeners and clears the running animations.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;

public class WelcomeFragment extends Fragment implements View.OnTouchListener {
    private static final String TAG = "WelcomeFragment";
    private Animation fadeIn = null;
    private Animation translateUp = null;
    private Animation stretch = null;
    private Animation fadeOut = null;
    private TextView mNextTxt = null;
    /**
     * Host callback assigned in onAttach; the fade-out end calls it with 1.
     */
    onNext mOnNext;
    private LinearLayout mLogoLayout = null;
    private LinearLayout mStretchLayout = null;
    private LinearLayout mWelcomeTextLayout = null;
    private RelativeLayout mBottomRelLayout = null;
    /**
     * Set by key code 20 and needed for key code 66 to start the stretch; any other key clears it
     * while the next text is enabled.
     */
    private boolean flag = false;
    private TextView mSvoiceTitle = null;

    View content;

    public interface onNext {
        public void onNextClicked(int what);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the activity does not implement onNext, so only
        // such activities can host this fragment.
        mOnNext = (onNext) activity;
    }

    /**
     * Not a Fragment callback: WelcomePage forwards its own onKeyDown here and drops the returned
     * true. A 66 press with flag unset falls through to the last branch, so it clears flag and
     * resets the arrow like any other key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 20) {
            if (mNextTxt != null) {
                flag = true;
            }
        } else if (keyCode == 66 && flag == true) {
            if (stretch != null && mStretchLayout != null) {
                // The view animated is stretch_layout_1 from the activity layout, not
                // mStretchLayout from this fragment's view; starting stretch fires
                // mStretchListener, which begins the fade-out chain.
                View v = getActivity().findViewById(R.id.stretch_layout_1);
                v.setVisibility(View.VISIBLE);
                v.startAnimation(stretch);
            }
        } else if (mNextTxt != null && mNextTxt.isEnabled()) {
            flag = false;
            // Puts back the normal arrow; after a touch has disabled the next text, this branch is
            // skipped because it checks isEnabled, so the disabled arrow stays.
            mNextTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.voice_setup_btn_arrow_normal), null);
        }

        return true;
    }

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to container;
		// content must be set before init, which looks up views inside it.
		content = inflater.inflate(R.layout.welcome_fragment_layout,
				container, false);
        init();

        return content;
    }

    private void init() {
        SVoiceLog.info(TAG, "manju init of welcome fragment");

        // The title lives in the activity layout, so it is found through getActivity(); it must
        // exist there, as it is animated below without a null check.
        mSvoiceTitle = (TextView) getActivity().findViewById(R.id.svoice_title_welcomepage);
        mLogoLayout = (LinearLayout) content.findViewById(R.id.logo_layout);
        mBottomRelLayout = (RelativeLayout) content.findViewById(R.id.bottom_layout);
        mStretchLayout = (LinearLayout) content.findViewById(R.id.stretch_layout);
        mWelcomeTextLayout = (LinearLayout) content.findViewById(R.id.welcome_text_layout);
        mNextTxt = (TextView) content.findViewById(R.id.welcome_next_text);
        if (mNextTxt != null) {
            mNextTxt.setOnTouchListener(this);
        }

        // A single fadeIn instance drives both the title and the logo: it waits 200 ms, then runs
        // 2000 ms, ending about 2200 ms after it is started.
        fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        fadeIn.setStartOffset(200);
        fadeIn.setDuration(2000);

        stretch = AnimationUtils.loadAnimation(getActivity(), R.anim.stretch_anim);
        // Stretch only serves as the trigger for the fade-out; its listener does nothing when it
        // ends.
        stretch.setAnimationListener(mStretchListener);

        fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        fadeOut.setAnimationListener(mFadeOutListner);
        // 1200 ms fade-out whose end is where the host is told to move on.
        fadeOut.setDuration(1200);
        mSvoiceTitle.startAnimation(fadeIn);
        mSvoiceTitle.setVisibility(View.VISIBLE);
        mLogoLayout.startAnimation(fadeIn);
        mLogoLayout.setVisibility(View.VISIBLE);
        translateUp = AnimationUtils.loadAnimation(getActivity(), R.anim.y_translation);
        // The bottom bar starts sliding 300 ms after start, 100 ms after the fade-in begins.
        translateUp.setStartOffset(300);
        mBottomRelLayout.startAnimation(translateUp);
        mBottomRelLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Field initializers run at construction, before onCreateView calls init, so this listener
     * object already exists when init attaches it to stretch.
     */
    private Animation.AnimationListener mStretchListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            // The same fadeOut instance is started on all three views at the moment the stretch
            // begins.
            mWelcomeTextLayout.startAnimation(fadeOut);
            mLogoLayout.startAnimation(fadeOut);
            mSvoiceTitle.startAnimation(fadeOut);
        }

    };

    @Override
    public void onDestroy() {
        // Nulling these fields does not detach the listeners: stretch and fadeOut still hold them
        // until setAnimationListener(null) below, which stops callbacks into this destroyed
        // fragment.
        mFadeOutListner = null;
        mStretchListener = null;
        translateUp = null;
        if (stretch != null) {
            stretch.setAnimationListener(null);
            stretch = null;
        }
        if (fadeOut != null) {
            fadeOut.setAnimationListener(null);
            fadeOut = null;
        }
        if (mLogoLayout != null) {
            // The title is cleared under the mLogoLayout check because init assigns both together.
            mSvoiceTitle.clearAnimation();
            mLogoLayout.clearAnimation();
            mLogoLayout = null;
            mSvoiceTitle = null;
        }

        if (mStretchLayout != null) {
            mStretchLayout.clearAnimation();
            mStretchLayout = null;
        }
        if (mBottomRelLayout != null) {
            mBottomRelLayout.clearAnimation();
            mBottomRelLayout = null;
        }

        super.onDestroy();
    }

    private Animation.AnimationListener mFadeOutListner = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
            // The welcome text gets alpha 0 as well as GONE; the logo and title are only set GONE.
            mWelcomeTextLayout.setAlpha(0F);
            mWelcomeTextLayout.setVisibility(View.GONE);
            mLogoLayout.setVisibility(View.GONE);
            mSvoiceTitle.setVisibility(View.GONE);
            // WelcomePage ignores the value 1, opens the first-time access screen and finishes
            // itself.
            mOnNext.onNextClicked(1);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

    };

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_DOWN shows the pressed look. ACTION_UP commits: it disables the text, plays the
        // click and starts the same stretch chain as key 66. Other actions such as move or cancel
        // change nothing.
        if (view.getId() == R.id.welcome_next_text) {
            if (mNextTxt != null) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mNextTxt.setSoundEffectsEnabled(true);
                    mNextTxt.setTextColor(Color.parseColor("#66252525"));
                    mNextTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.voice_setup_btn_arrow_pressed), null);
                    mNextTxt.setPressed(true);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mNextTxt.setTextColor(Color.parseColor("#f5f5f5"));
                    mNextTxt.setAlpha(0.4f);
                    mNextTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.voice_setup_btn_arrow_disabled), null);
                    // Once disabled, the view no longer hands touches to this listener, and
                    // onKeyDown stops resetting its arrow.
                    mNextTxt.setEnabled(false);
                    mNextTxt.playSoundEffect(SoundEffectConstants.CLICK);
                    if (stretch != null && mStretchLayout != null) {
                        View v = getActivity().findViewById(R.id.stretch_layout_1);
                        v.setVisibility(View.VISIBLE);
                        v.startAnimation(stretch);
                    }
                    mNextTxt.setClickable(false);
                }
            }
        }

        // Returning true consumes each event this listener receives, so the view's own
        // onTouchEvent and click handling do not run for it.
        return true;
    }
}
