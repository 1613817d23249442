/*
 * Music widget that only records the application id it is initialized with; the music data,
 * decorator and listener are ignored, and every other callback is empty or returns a fixed value.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.voiceserviceplatform.database.MusicData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

/**
 * Default music widget; it only keeps the application id.
 */
public class MusicDefaultWidget extends Widget<MusicData> {

    private Context mContext;
    private int widgetId;

	private int AppID;

    public MusicDefaultWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }
    /**
     * Stores only the application id so getApplicationId can return it.
     */
    @Override
    public void initialize(MusicData musicData, WidgetDecorator decor,
            WidgetActionListener listener, int ApplicationID) {

		AppID = ApplicationID;

    }

	@Override
    public int getApplicationId() {
        return AppID;
    }

    @Override
    public View onUpdateWidget(Object data) {
        // Returns null, producing no replacement view for new data.
        return null;
    }
    
    @Override
    public void onRetireWidget(Object previousWidgetObject) {
    	
    }

    /**
     * Adds nothing beyond the base class's detach and configuration handling.
     */
    @Override
    protected void onDetachedFromWindow ()
    {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onConfigurationChanged (Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

    }
    
    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        
    }
    @Override
    public int getWidgetId() {
        // Reports 0 as its widget id.
        return 0;
    }
}
