/*
 * Shows three example command phrases picked at random from one of three string sets.
 * onFinishInflate finds the list container and fills arrayString from string resources. initialize
 * later turns each string into a styled TextView in that container. So initialize must come after
 * inflation has finished. Detaching from the window drops the strings, the views and the context.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.HelpData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class WhatCanISayWidget extends Widget<HelpData> {

    private static final String TAG = "WhatCanISayWidget";
    private LinearLayout linearLayout;
    private Context mContext;
    /**
     * Number of strings read per set; name suffixes run from 1 to this value.
     */
    private static int NUMBER_OF_ITEMS = 3;
    /**
     * Filled by setThreeItems during onFinishInflate, read by setAddView, nulled on detach.
     */
    ArrayList<String> arrayString;

    public WhatCanISayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Both ids are fixed at 0 for this widget.
     */
    @Override
    public int getApplicationId() {
        return 0;
    }

    @Override
    public int getWidgetId() {
        return 0;
    }

    /**
     * All four arguments are ignored; it relies on arrayString built in onFinishInflate, and would
     * fail on a null list if called before inflation finished.
     */
    @Override
    public void initialize(HelpData object, WidgetDecorator decor,
                           WidgetActionListener listener, int AppID) {
        SVoiceLog.info(TAG, "------Entered initialize------");
        setAddView();
        SVoiceLog.info(TAG, "------Exited initialize------");
    }

    @Override
    public void onRetireWidget(Object data) {
    }

    @Override
    public View onUpdateWidget(Object data) {
        return null;
    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        linearLayout = (LinearLayout) findViewById(R.id.widget_you_can_say_list);
        // Only the strings are prepared here; the views are added when initialize runs.
        setThreeItems();
    }

    private void setThreeItems() {
        SVoiceLog.info(TAG, "------------Entered setThreeItems------------");
        arrayString = new ArrayList<String>();
        arrayString.clear();
        String exampleCommand;
        int id;
        Random rand = new Random();
        int randomNum = 0;
        Resources res = getContext().getResources();
        String mPackageName = getContext().getPackageName();
        String resourceName = null;
        // pick one of the three example sets at random
        randomNum = rand.nextInt(3);

        // nextInt(3) yields 0, 1 or 2, which map to the first, second or third prefix.
        if (randomNum == 0) {
            resourceName = "ycs_ex_first_";
        } else if (randomNum == 1) {
            resourceName = "ycs_ex_second_";
        } else {
            resourceName = "ycs_ex_third_";
        }

        for (int idx = 1; idx <= NUMBER_OF_ITEMS; idx++) {
            // Name is prefix plus index, e.g. randomNum 1 and idx 2 gives ycs_ex_second_2.
            // getIdentifier returns 0 when no such string exists, and getString(0) then throws
            // Resources.NotFoundException, so all nine names must be defined.
            id = res.getIdentifier(resourceName + idx, "string", mPackageName);
            exampleCommand = res.getString(id);
            // Double quotes are stripped from each phrase.
            exampleCommand = exampleCommand.replace("\"", "");
            arrayString.add(exampleCommand);
        }
        SVoiceLog.info(TAG, "------------Exited setThreeItems------------");
    }


    private void setAddView() {
        SVoiceLog.info(TAG, "------------Entered setAddView------------");
        Iterator<String> itr = arrayString.iterator();
        // One LayoutParams instance is shared by every TextView added below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        float scale = mContext.getResources().getDisplayMetrics().density;
        // 10 dp converted to pixels and truncated: density 2.75 gives a 27 px top margin.
        int px = (int) (10 * scale);
        lp.setMargins(0, px, 0, 0);
        lp.gravity = Gravity.CENTER;
        TextView colorView;
        while (itr.hasNext()) {
            String commandToView = itr.next();
            colorView = new TextView(mContext);
            colorView.setLayoutParams(lp);
            colorView.setTextColor(getResources().getColor(R.color.line_color_headline));
            // setTextSize(24) is in scaled pixels, while the drawable padding of 15 is in raw
            // pixels.
            colorView.setTextSize(24);
            colorView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.svoice_intro_main_mark_left, 0,
                    R.drawable.svoice_intro_main_mark_right, 0);
            colorView.setCompoundDrawablePadding(15);
            colorView.setText(commandToView);
            colorView.setTypeface(Typeface.SANS_SERIF);
            linearLayout.addView(colorView);
        }
        SVoiceLog.info(TAG, "------------Exited setAddView------------");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this, arrayString and linearLayout are null; onFinishInflate runs once per
        // inflation, so this instance can't rebuild its list.
        arrayString.clear();
        arrayString = null;
        linearLayout.removeAllViews();
        linearLayout = null;
        mContext = null;
        removeAllViews();
    }
}
