/*
 * Lets a preference's title wrap onto a second line: after the standard binding, the title view,
 * if the layout has one, is switched from single-line to at most two lines.
 */
package com.samsung.voiceserviceplatform.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 *
 * Extends Preference for listing two lines of Title
*/
public class TwoLinePreference extends Preference {

    public TwoLinePreference(Context context) {
        super(context);
    }

    public TwoLinePreference(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public TwoLinePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        // The standard binding runs first, so the line settings below apply to the title it has
        // just set.
        super.onBindView(view);

        View titleView = view.findViewById(android.R.id.title);
        // A layout with no title view, or with a view under that id that is not a TextView, is
        // left unchanged.
        if (titleView != null && titleView instanceof TextView) {
            ((TextView) titleView).setSingleLine(false);
            ((TextView) titleView).setMaxLines(2);
        }
    }

}
