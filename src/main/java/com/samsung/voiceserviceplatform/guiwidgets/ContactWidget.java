/*
 * Widget typed on AlarmData that only stores the application id passed to initialize and sets it
 * as its view tag. It shows no data and ignores clicks, updates and retirement. onUpdateWidget
 * returns null, and the widget id is 0.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.voiceserviceplatform.database.AlarmData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

public class ContactWidget extends Widget<AlarmData> implements View.OnClickListener {

    private int appID;

    public ContactWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initialize(AlarmData object, WidgetDecorator decor,
            WidgetActionListener listener, int applicationID) {
        appID = applicationID;
        setTag(appID);
    }

    /**
     * Returns 0 until initialize has run.
     */
    @Override
    public int getApplicationId() {
        return appID;
    }

    @Override
    public View onUpdateWidget(Object data) {
        return null;
    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {

    }

    @Override
    public int getWidgetId() {
        return 0;
    }

    @Override
    public void onRetireWidget(Object data) {
    }
}
