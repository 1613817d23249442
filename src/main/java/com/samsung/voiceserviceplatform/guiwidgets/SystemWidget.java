package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.voiceserviceplatform.DomainInfo;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.MusicData;
import com.samsung.voiceserviceplatform.database.SettingsData;
import com.samsung.voiceserviceplatform.database.SystemData;
import com.samsung.voiceserviceplatform.database.TimerData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.ui.ActionQueue;
import com.samsung.voiceserviceplatform.ui.UnsupportedFeaturesPopUp;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

public class SystemWidget extends Widget<SystemData> {
    private int mAppId;

    public SystemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(SystemData object, WidgetDecorator decor, WidgetActionListener listener, int appId) {
        mAppId = appId;
        performAction (object);
    }
    
    @Override
    public View onUpdateWidget(Object widget) {
        SystemData object = (SystemData)widget;
        performAction (object);
        return null;
    }

    @Override
    public void onRetireWidget(Object args) {
    }

    @Override
    public int getApplicationId() {
        return mAppId;
    }

    @Override
    public int getWidgetId() {
        return 99;
    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
    }
    
    private void performAction (SystemData data) {
        String actionName = data.getActionName();
        String action = data.getActionType();
        
        boolean shouldPause = false;
        boolean shouldResume = false;
        
        boolean isTimerRunning;
        boolean isMusicPlaying;
        boolean isTimerActive;
        boolean isMusicActive;
        
        //get values from device info about the status of the features
        DeviceInfo instance = DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext());
        isTimerRunning = (instance.isTimerRunning() == "True") ? true : false;
        isMusicPlaying = (instance.getMusicPlayStatus() == "True") ? true : false;
        isTimerActive = (instance.isTimerWidgetActive() == "True") ? true : false;
        isMusicActive = true;
        //initialize action builder
        SVAction.SVActionBuilder builder = new SVAction.SVActionBuilder();
        builder.setType(5);
        builder.setAction("DISPLAY");
        
        if ("System Pause".equalsIgnoreCase(actionName)) {
            if (isMusicPlaying && (!isTimerRunning
                    || (isTimerRunning && (!isTimerActive || (isTimerActive && isMusicActive))))) {
                MusicData musicData = new MusicData();
                musicData.setAction("Pause");
                builder.setBundleData(musicData);
                builder.setDomainInfo(new DomainInfo(250,
                        1, null));
                shouldPause = true;
            }
            if (isTimerRunning && (!isMusicPlaying || (isMusicPlaying && isTimerActive && !isMusicActive))) {
                TimerData timerData = new TimerData();
                timerData.setAction("Timer Paused");
                builder.setBundleData(timerData);
                builder.setDomainInfo(new DomainInfo(205,
                        1, null));
                shouldPause = true;
            }
            if (shouldPause) {
                ActionQueue.getInstance().addActionsToQueue(builder.createSVAction());
            }
            
        } else if ("System Resume - Play Music".equalsIgnoreCase(actionName)) {
            MusicData musicData = new MusicData();
            musicData.setAction("Resume");
            builder.setBundleData(musicData);
            builder.setDomainInfo(new DomainInfo(250,
                    1, null));
            ActionQueue.getInstance().addActionsToQueue(builder.createSVAction());
            
        } else if ("System Resume - Resume Timer".equalsIgnoreCase(actionName)) {
            TimerData timerData = new TimerData();
            timerData.setAction("Timer Started");
            builder.setBundleData(timerData);
            builder.setDomainInfo(new DomainInfo(205,
                    1, null));
            ActionQueue.getInstance().addActionsToQueue(builder.createSVAction());
            
        } else if ("System Resume".equalsIgnoreCase(actionName)) {
            if (!isMusicPlaying&&(isTimerRunning
                    || (!isTimerRunning && (!isTimerActive || (isTimerActive && isMusicActive))))) {
                MusicData musicData = new MusicData();
                musicData.setAction("Resume");
                builder.setBundleData(musicData);
                builder.setDomainInfo(new DomainInfo(250,
                        1, null));
                shouldResume = true;
            }
            if (!isTimerRunning && (isMusicPlaying || (!isMusicPlaying && isTimerActive && !isMusicActive))) {
                TimerData timerData = new TimerData();
                timerData.setAction("Timer Started");
                builder.setBundleData(timerData);
                builder.setDomainInfo(new DomainInfo(205,
                        1, null));
                shouldResume = true;
            }
            if (shouldResume) {
                ActionQueue.getInstance().addActionsToQueue(builder.createSVAction());
            }
            
        } else if ("System Mute".equalsIgnoreCase(actionName)) {
            if (isMusicPlaying) {
                MusicData musicData = new MusicData();
                musicData.setAction("Mute");
                builder.setBundleData(musicData);
                builder.setDomainInfo(new DomainInfo(250,
                        1, null));

            } else {
                SettingsData settingsData = new SettingsData(actionName,action,actionName);
                settingsData.setActionName("Mute Request");
                builder.setBundleData(settingsData);
                builder.setDomainInfo(new DomainInfo(209,
                        2, null));
            }
            ActionQueue.getInstance().addActionsToQueue(builder.createSVAction());
            
        } else if ("System Unmute".equalsIgnoreCase(actionName)) {
            if (isMusicPlaying) {
                MusicData musicData = new MusicData();
                musicData.setAction("Unmute");
                builder.setBundleData(musicData);
                builder.setDomainInfo(new DomainInfo(250,
                        1, null));

            } else {
                SettingsData settingsData = new SettingsData(actionName,action,actionName);
                settingsData.setActionName("Unmute Request");
                builder.setBundleData(settingsData);
                builder.setDomainInfo(new DomainInfo(209,
                        2, null));
            }
            ActionQueue.getInstance().addActionsToQueue(builder.createSVAction());
            
        } else if ("Volume Up".equalsIgnoreCase(actionName)) {
            boolean shouldVolumeUp = false;
             if (isMusicPlaying && isMusicActive) {
                 MusicData musicData = new MusicData();
                 musicData.setAction("Music Volume Up");
                 builder.setBundleData(musicData);
                 builder.setDomainInfo(new DomainInfo(250,
                         1, null));
                 shouldVolumeUp = true;
            }
            if (!isMusicPlaying) {
                SettingsData settingsData = new SettingsData(actionName,action,actionName);
                settingsData.setActionName("Volume Up - Up");
                builder.setBundleData(settingsData);
                builder.setDomainInfo(new DomainInfo(209,
                        2, null));
                shouldVolumeUp = true;
            }
            if (shouldVolumeUp) {
                ActionQueue.getInstance().addActionsToQueue (builder.createSVAction());
            }
            
        } else if ("Volume Down".equalsIgnoreCase(actionName)) {

            boolean shouldVolumeDown = false;
            if (isMusicPlaying && isMusicActive) {
                MusicData musicData = new MusicData();
                musicData.setAction("Music Volume Down");
                builder.setBundleData(musicData);
                builder.setDomainInfo(new DomainInfo(250,
                        1, null));
                shouldVolumeDown = true;
            }
            if (!isMusicPlaying) {
                SettingsData settingsData = new SettingsData(actionName,action,actionName);
                settingsData.setActionName("Volume Down - Down");
                builder.setBundleData(settingsData);
                builder.setDomainInfo(new DomainInfo(209,
                        2, null));
                shouldVolumeDown = true;
            }
            if(shouldVolumeDown) {
                ActionQueue.getInstance().addActionsToQueue(builder.createSVAction());
            }
            
        } else if ("System Reset".equalsIgnoreCase(actionName)) {
            new UnsupportedFeaturesPopUp().
            showPopUpSpecific(R.string.unsupportedFeatureDriveModeOnOff);
        }
    }
}
