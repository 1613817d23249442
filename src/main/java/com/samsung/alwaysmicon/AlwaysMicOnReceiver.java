/*
 * Handles broadcasts that turn the voice wake-up microphone on or off, by passing key=value
 * strings to AudioManager.setParameters. The mic on and off actions only toggle voice_wakeup_mic,
 * and setting-off turns the mic off. Boot, setting-on and any other action go through
 * setModelForWakeUp. That method switches the mic off and asks the engine wrapper to merge keyword
 * model files into combined files under the app data directory. On success it points the audio
 * layer at those files, picks a trigger value and turns the mic back on. The AudioManager and
 * localPath are taken from the application context at construction, so that context must already
 * exist.
 */
package com.samsung.alwaysmicon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.belsatia.fluentsoftsdk.SensoryUDTSIDEngineWrapper;

import java.io.File;

public class AlwaysMicOnReceiver extends BroadcastReceiver{
    
    private final String TAG = "Always";
    
    AudioManager am; // call only after the instantiation the App Context in the SVoice application
    
    public AlwaysMicOnReceiver(){
        am = (AudioManager) VoiceServicePlatformApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "AlwaysMicOnReceiver :Intent received is : " + intent.getAction());
        
        // Actions are compared case-insensitively, and the first matching branch wins.
        if("com.samsung.N66.DSP.WAKEUP.MIC.ON".equalsIgnoreCase(intent.getAction())){
            am.setParameters("voice_wakeup_mic=on");
            Log.d("TEST", "always : voice_wakeup_mic=on");
        } else if("com.samsung.N66.DSP.WAKEUP.MIC.OFF".equalsIgnoreCase(intent.getAction())){
            am.setParameters("voice_wakeup_mic=off");
            Log.d(TAG, "always : voice_wakeup_mic=off");
        } else if("com.samsung.N66.DSP.WAKEUP.SETTING.OFF".equalsIgnoreCase(intent.getAction())){
            am.setParameters("voice_wakeup_mic=off");
            Log.d(TAG, "always : voice_wakeup_mic=off");
        } else if(Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(intent.getAction()) || "com.samsung.N66.DSP.WAKEUP.SETTING.ON".equalsIgnoreCase(intent.getAction())){
            setModelForWakeUp(NORMAL_TYPE);//mic is on (normal)
        } else {
            setModelForWakeUp(NORMAL_TYPE);//mic is on (normal)
        } 
    }
    
    /**
     * setModelForWakeUp turns the mic back on after a successful combine only when called with
     * this type.
     */
    private final static int NORMAL_TYPE = 0;
    /**
     * Parent of the files directory, with a trailing slash so file names can be appended directly;
     * it is both where user-trained files are looked up and where combined files are written.
     */
    private final String localPath = VoiceServicePlatformApp.getAppContext().getFilesDir().getParent() + "/";
    private final String systemPath = "/system/wakeupdata/sensory/";
    
    private void setModelForWakeUp(int type){

        Log.d(TAG, "always : setModelForWakeUp is called");

        // The mic is switched off before the model is rebuilt and is switched back on only after a
        // successful combine, so a failed combine leaves it off.
        am.setParameters("voice_wakeup_mic=off");

        boolean is_samsung_udt_enabled = SVFSettings.isWakeUpEnabled();
        boolean is_google_udt_enabled = false;
        String path = null;
        String lang = null;

        int result = 0;

        //Check UDT Locale
        lang = DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).getLocale();
        // For example, a locale of "en-US" becomes "en_us", which selects the system file
        // samsung_wakeup_am_quiet_en_us_v2.raw when no user-trained file exists; a null locale
        // passes through unchanged.
        lang = convertToRequiredFormat(lang);

        //Analyze which UDT will be combined..
        try{
             // Each of the first two slots prefers a user-trained file in localPath and falls back
             // to the per-language file in systemPath, or is null when wake-up is disabled. The
             // last two slots depend on is_google_udt_enabled, which is false here, so both get
             // null. Combined output goes to localPath.
             result = SensoryUDTSIDEngineWrapper.getInstance().doCombineModel(
                     (is_samsung_udt_enabled? 
                                    (doFileExists(localPath + "UDT_Always_AP_recog.raw") ? 
                                                                    localPath + "UDT_Always_AP_recog.raw" 
                                                                    :  systemPath + "samsung_wakeup_am_quiet_" + lang + "_v2.raw") :
                                                                       null),
                                                                       
                     (is_samsung_udt_enabled? 
                                    (doFileExists(localPath + "UDT_Always_AP_search.raw") ? 
                                                                    localPath + "UDT_Always_AP_search.raw" :
                                                                    systemPath + "samsung_wakeup_grammar_quiet_" + lang + "_v2.raw") :
                                                                    null),
                                                                            
                     (is_google_udt_enabled? localPath + "GoogleNow_AP_recog.raw" : null),
                     (is_google_udt_enabled? localPath + "GoogleNow_AP_search.raw" : path), localPath);


        } catch (NoSuchMethodError e){
            // If the wrapper lacks doCombineModel at runtime or a null is hit, the trace is
            // printed and result stays 0, which the next check treats as failure.
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }

        // Only a result of 1 counts as success; any other value skips every setParameters call
        // below, so the mic stays off.
        if(result == 1){
            Log.d(TAG, "doCombineModel Success samsung(" + is_samsung_udt_enabled
                                                    + "(" + (doFileExists(localPath + "UDT_Always_AP_recog.raw") ? "UDT" : lang) + "))"
                                                    + " && Google(" + is_google_udt_enabled + ")");
    
            // The combined files are read from the same localPath that was passed as the output
            // directory to doCombineModel.
            am.setParameters(String.format("voice_keyword_path=%s", localPath + "COMBINED_Deep_recog.bin"));
            am.setParameters(String.format("keyword_grammar_path=%s", localPath + "COMBINED_Deep_search.bin"));
            Log.d(TAG, "setParameters, "+String.format("voice_keyword_path=%s", localPath + "COMBINED_Deep_recog.bin"));
            Log.d(TAG, "setParameters, "+String.format("keyword_grammar_path=%s", localPath + "COMBINED_Deep_search.bin"));

            // voice_trig is 150 only when both user-trained deep model files exist; if either is
            // missing it is 200.
            if(doFileExists(localPath + "UDT_Always_Deep_recog.bin") && doFileExists(localPath + "UDT_Always_Deep_search.bin")){
                am.setParameters("voice_trig=150");
                Log.d(TAG, "setParameters, "+"voice_trig=150");
            } else {
               am.setParameters("voice_trig=200");
               Log.d(TAG, "setParameters, "+"voice_trig=200");
            }

            if(type == NORMAL_TYPE){
                am.setParameters("voice_wakeup_mic=on");
                Log.d(TAG, "setParameters, "+"voice_wakeup_mic=on");
            }

        } else {
            Log.d(TAG, "doCombineModel failed");
        }
    }

    private boolean doFileExists(String mFilePath){
        File mFile = new File(mFilePath);
        return mFile.exists();
    }

    /**
     * Dashes become underscores and the text is lowercased to match the system file names; null is
     * returned as is.
     */
    private String convertToRequiredFormat(String str) {
        if(str != null) {
            return str.replace("-", "_").toLowerCase();
        }

        return str;
    }

}
