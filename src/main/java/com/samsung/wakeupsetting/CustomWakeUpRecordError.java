/*
 * A RelativeLayout that is built from XML through the two-argument constructor and accepts clicks,
 * but its inflate and click callbacks add no behaviour.
 */
package com.samsung.wakeupsetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Custom Wake Up Record View in Voice Service Platform
 */
public class CustomWakeUpRecordError extends RelativeLayout implements View.OnClickListener {

    /**
     * The layout inflater calls this constructor when the view is declared in an XML layout.
     */
    public CustomWakeUpRecordError(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
    }

    @Override
    public void onClick(View v) {

    }
}
