/*
 * Builds slide-up animations in which a view starts one parent height below its place (Y fraction
 * 1.0) and ends at its place (0.0), with no horizontal shift.
 */
package com.samsung.voiceserviceplatform.ui;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtils
{
    public static final int DURATION_DEFAULT = 600;

    public static Animation inFromBottomAnimation()
    {
        // Uses the 600 ms default duration.
        return inFromBottomAnimation(DURATION_DEFAULT);
    }

    private static Animation inFromBottomAnimation(int duration)
    {
        Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(duration);
        // The decelerate interpolator makes the slide start fast and slow down as it reaches its
        // place.
        inFromRight.setInterpolator(new DecelerateInterpolator());
        return inFromRight;
    }
}
