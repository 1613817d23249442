/*
 * Maps a wake-up command id to the Intent it should launch. Id 1 opens this app's main activity,
 * and ids 2 to 5 are looked up through a system setting that names the function to launch, such as
 * camera, FM radio, calendar or voice recorder. Any other id, or a setting value with no matching
 * case, yields null. The class holds only static members and cannot be instantiated.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomWakeUpResolver {

    private static final String TAG = "CustomWakeUpResolver";

    /**
     * SVoice main screen launch intent parameters
     */
    private static final String PACKAGE_PATH = VoiceServicePlatformApp.getAppContext().
                                                                    getPackageName();

    /**
     * MultiWakeup(camera - default) constants and parameters
     */
    private static final String CAMERA_CLASS_NAME  = "com.sec.android.app.camera.Camera";
    private static final String CAMERA_PACKAGE     = "com.sec.android.app.camera";

    /**
     * MultiWakeup(FM - Default) constants and parameters
     */
    private static final String FM_CLASS_NAME      = "com.sec.android.app.fm.MainActivity";
    private static final String FM_PACKAGE         = "com.sec.android.app.fm";

    /**
     * Command id to settings key; the keys hold the function id read by getMultipleWakeUpIntent.
     */
    private static Map<Integer, String> mAssignedCommands = new LinkedHashMap<Integer, String>(
            4);
    static {
        /**
         * Preloaded commands: multi wake-up command id to its settings key
         */
        mAssignedCommands.put(2, "kew_wake_up_and_auto_function1");
        mAssignedCommands.put(3, "kew_wake_up_and_auto_function2");
        mAssignedCommands.put(4, "kew_wake_up_and_auto_function3");
        mAssignedCommands.put(5, "kew_wake_up_and_auto_function4");
    }

    /**
     * Hide construction
     */
    private CustomWakeUpResolver() {
        SVoiceLog.info(TAG, "CustomWakeUpResolver");
        // Throwing also blocks construction by reflection.
        throw new RuntimeException("Not instantiable");
    }

    /**
     * Method to resolve each of the commands and get respective intents for initialization
     * @param resultCommand : Command for which the resolver has to resolve the intent
     * @return : Intent of respective command
     */
    public static final Intent getIntentById(int resultCommand) {
        SVoiceLog.info(TAG, "getIntentById");
        Intent intent = null;

        // Id 1 clears any existing task so the main screen starts fresh, and the extra tells it
        // the launch came from the custom wake-up phrase.
        if (1 == resultCommand) {
            /**
             * Launching main view when custom wakeup phrase is spoken.
             */
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(PACKAGE_PATH, PACKAGE_PATH
                    + ".ui.SVoiceMainActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("custom.wakeup.screen", true);
        } else if (2 == resultCommand
                || 3 == resultCommand
                || 4 == resultCommand
                || 5 == resultCommand) {

            intent = getMultipleWakeUpIntent(resultCommand);
        }
        // Null for any id other than 1 to 5.
        return intent;
    }

    private static final Intent getMultipleWakeUpIntent(int command) {
        SVoiceLog.info(TAG, "getMultipleWakeUpIntent");
        Intent intent = null;
        // The setting defaults to -1 when absent, which matches no case and yields null. For
        // example, command 3 reads "kew_wake_up_and_auto_function2", and a stored value of 2
        // returns the camera launch intent.
        int funcId = android.provider.Settings.System.getInt(
                VoiceServicePlatformApp.getAppContext().getContentResolver(), mAssignedCommands.get(command), -1);

        switch (funcId) {
            case 0 :
                intent = new Intent("com.android.phone.action.RECENT_CALLS");
                break;

            case 2 :
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(CAMERA_PACKAGE, CAMERA_CLASS_NAME));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                break;

            case 5 :
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(FM_PACKAGE, FM_CLASS_NAME));
                intent.putExtra("playback", true);
                // setFlags replaces any earlier flags, so the later addFlags calls must come after
                // it for all three flags to apply.
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;

            case 3 :
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName("com.android.calendar","com.android.calendar.AllInOneActivity");
                break;

            case 1 :
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setType("vnd.android-dir/mms-sms");
                break;

            case 4 :
                intent = new Intent("sec.musicplayer.PLAYBACK_VIEWER");
                intent.putExtra("playMusic", true);
                break;

            case 6 :
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(new ComponentName("com.sec.android.app.voicerecorder",
                        "com.sec.android.app.voicerecorder.VoiceRecorderMainActivity"));
                break;

            case 9 :
                Uri Uri = null;
                // The call intent carries no data URI.
                intent = new Intent(Intent.ACTION_CALL, Uri);
                break;
        }
        return intent;
    }
}
