/*
 * Turns an integer wake-up type into an Android Intent for the caller to start. Types 0 to 6 build
 * fixed launches. Types 9 to 13 take a phone number, message recipient, link, destination or
 * component from small text files. Both overloads share this switch, but the Context overload
 * starts type 4 itself and handles type 8 as a setting write plus broadcast, returning null for
 * both. The five file paths are static, shared by both overloads, and replaced together by
 * SetDataPath; readDataFromFile reads them.
 */
package com.samsung.vsgshell;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.samsung.voiceserviceplatform.voiceserviceframework.SpotterConstants;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MultipleWakeUp {
    private static final String TAG = "MultipleWakeUp";
    private static final String CAMERA_PACKAGE = "com.sec.android.app.camera";
    private static final String CAMERA_CLASS_NAME = "com.sec.android.app.camera.Camera";

    private static final String FM_PACKAGE = "com.sec.android.app.fm";
    private static final String FM_CLASS_NAME = "com.sec.android.app.fm.MainActivity";

    /**
     * Defaults are built once at class load from the package path; SetDataPath overwrites all
     * five, and every later read uses the new values.
     */
    private static String DirectDial_filePath = "/data/data/" + SpotterConstants.PACKAGE_PATH + "/files/wakeupdata_DirectDial.txt";
    private static String DirectMessage_filePath = "/data/data/" + SpotterConstants.PACKAGE_PATH + "/files/wakeupdata_DirectMessage.txt";
    private static String BookmarkShortcut_filePath = "/data/data/" + SpotterConstants.PACKAGE_PATH + "/files/wakeupdata_BookmarkShortcut.txt";
    private static String NavigationShortcut_filePath = "/data/data/" + SpotterConstants.PACKAGE_PATH + "/files/wakeupdata_NavigationShortcut.txt";
    private static String OpenApplication_filePath = "/data/data/" + SpotterConstants.PACKAGE_PATH + "/files/wakeupdata_OpenApplication.txt";

    /**
     * The root is joined with "files/..." with no separator added, so it must end with a slash:
     * "/root/" gives "/root/files/wakeupdata_DirectDial.txt", while "/root" gives
     * "/rootfiles/...". The change is process-wide and is seen only by reads made after it.
     */
    public static void SetDataPath(String strRootPath){
        Log.d(TAG, "secMM: SetDataPath");
        DirectDial_filePath = strRootPath +"files/wakeupdata_DirectDial.txt";
        DirectMessage_filePath = strRootPath + "files/wakeupdata_DirectMessage.txt";
        BookmarkShortcut_filePath = strRootPath + "files/wakeupdata_BookmarkShortcut.txt";
        NavigationShortcut_filePath = strRootPath + "files/wakeupdata_NavigationShortcut.txt";
        OpenApplication_filePath = strRootPath + "files/wakeupdata_OpenApplication.txt";
    }

    /**
     * Context-free variant: type 4 only builds the playback-viewer intent, and type 8 has no case,
     * so it falls to default and returns null.
     */
    public static Intent getMultipleWakeUpIntent(int intentType) {
        Intent intent = null;
        Log.d(TAG, "secMM: getMultipleWakeUpIntent, intentType : " + intentType);

        switch (intentType) {
            case 0:
                intent = new Intent("com.android.phone.action.RECENT_CALLS");
                break;

            case 1:
                // Only a MIME type is set, with no component, so the system picks whichever
                // activity handles that type.
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setType("vnd.android-dir/mms-sms");
                break;

            case 2:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(CAMERA_PACKAGE, CAMERA_CLASS_NAME));
                // setFlags replaces the whole flag set, which is safe here because nothing was set
                // earlier.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                break;

            case 3:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName("com.android.calendar","com.android.calendar.AllInOneActivity");
                break;

            case 4:
                intent = new Intent("sec.musicplayer.PLAYBACK_VIEWER");
                intent.putExtra("playMusic", true);
                break;

            case 5:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(FM_PACKAGE, FM_CLASS_NAME));
                intent.putExtra("playback", true);
                // setFlags must come first; calling it after the two addFlags calls would wipe
                // them, leaving only RESET_TASK_IF_NEEDED.
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;

		   case 6:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(new ComponentName("com.sec.android.app.voicerecorder",
                        "com.sec.android.app.voicerecorder.VoiceRecorderMainActivity"));
                break;

            // Type 7 builds nothing, so the caller gets null exactly as for an unknown type.
            case 7:
                break;

            case 9:
                // fromParts puts the file text in as the scheme-specific part and encodes it, so
                // an empty or missing file gives a call intent with an empty number.
                String _filePath_dail = readDataFromFile(DirectDial_filePath);
                Uri _uri = Uri.fromParts("tel", _filePath_dail, null);
                intent = new Intent(Intent.ACTION_CALL, _uri);
                break;

            case 10:
                String _filePath_mess = readDataFromFile(DirectMessage_filePath);
                Uri _uri_mess = Uri.fromParts("sms", _filePath_mess, null);
                intent = new Intent(Intent.ACTION_SENDTO, _uri_mess);
                break;

            case 11:
                String _filePath_bookmark = readDataFromFile(BookmarkShortcut_filePath);
                Uri _uri_bookmark = Uri.parse(_filePath_bookmark);
                intent = new Intent(Intent.ACTION_VIEW, _uri_bookmark);
                break;

            case 12:
                String _filePath_navi = readDataFromFile(NavigationShortcut_filePath);
                // The destination text is appended raw after "q=", so characters with URI meaning
                // in it are kept as they are.
                Uri _uri_navi = Uri.parse("google.navigation:q=" + _filePath_navi);
                intent = new Intent(Intent.ACTION_VIEW, _uri_navi);
                break;

            case 13:
                String _filePath_openapp = readDataFromFile(OpenApplication_filePath);
                // split takes a regex, so the pipe is escaped to split on a literal "|".
                // "pkg|pkg.Main" gives two parts; any parts after the second are ignored.
                String[] parts = _filePath_openapp.split("\\|");
                intent = new Intent(Intent.ACTION_MAIN);
                // With fewer than two parts, for example an empty or pipe-less file, the intent
                // stays a bare ACTION_MAIN with no component.
                if (parts.length > 1) {
                    intent.setComponent(new ComponentName(parts[0], parts[1]));
                }
                break;

            // Logs the unmatched type and leaves intent null.
            default:
                Log.e(TAG, "secMM: getMultipleWakeUpIntent, intentType is none : " + intentType );
                break;
        }

        if (intent != null) {
            Log.d(TAG, "secMM: getMultipleWakeUpIntent, intent : " + intent.toString());
        } else {
            Log.e(TAG, "secMM: getMultipleWakeUpIntent, intent is null");
        }
        // Callers must check for null before starting the result.
        return intent;
    }

    /**
     * Same mapping as the one-argument overload, except that types 4 and 8 act through the context
     * directly.
     */
    public static Intent getMultipleWakeUpIntent(int intentType, Context context) {
        Intent intent = null;
        Log.d(TAG, "secMM: getMultipleWakeUpIntent, intentType : " + intentType);
        // With a null context, type 4 returns its intent unstarted and type 8 does nothing.
        if (null != context) {
            Log.d(TAG, "secMM: getMultipleWakeUpIntent, context : " + context.toString());
        } else {
            Log.e(TAG, "secMM: getMultipleWakeUpIntent, context is null");
        }

        switch (intentType) {
            case 0:
                intent = new Intent("com.android.phone.action.RECENT_CALLS");
                break;

            case 1:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setType("vnd.android-dir/mms-sms");
                break;

            case 2:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(CAMERA_PACKAGE, CAMERA_CLASS_NAME));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                break;

            case 3:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName("com.android.calendar", "com.android.calendar.AllInOneActivity");
                break;

            case 4:
                // With a context, the music action is started here and intent is cleared, so the
                // caller does not launch the player a second time.
                try {
                    intent = new Intent("com.sec.android.music.intent.action.PLAY");
                    intent.putExtra("launchMusicPlayer", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (context != null) {
                        context.startActivity(intent);
                        intent = null;
                    }
                } catch (ActivityNotFoundException e) {
                    //No music player package
                    intent = new Intent("sec.musicplayer.PLAYBACK_VIEWER");
                    intent.putExtra("playMusic", true);
                }
                break;

            case 5:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(FM_PACKAGE, FM_CLASS_NAME));
                intent.putExtra("playback", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;

		  case 6:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(new ComponentName("com.sec.android.app.voicerecorder",
                        "com.sec.android.app.voicerecorder.VoiceRecorderMainActivity"));
                break;

            case 7:
                break;

            case 8:
                // Mode 1 is sent both as the extra and as the stored setting value.
                intent = new Intent("android.settings.DRIVING_MODE_CHANGED");
                int mode = 1;
                intent.putExtra("DrivingMode", mode);

                if (context != null) {
                    // The setting is written before the broadcast goes out, so a receiver that
                    // reads driving_mode_on when the broadcast arrives already sees 1.
                    Settings.System.putInt(context.getContentResolver(), "driving_mode_on", mode);
                    context.sendBroadcast(intent);
                }
                // Cleared even when the context is null, so type 8 never returns an intent.
                intent = null;
                break;

            case 9:
                String _filePath_dail = readDataFromFile(DirectDial_filePath);
                Uri _uri = Uri.fromParts("tel", _filePath_dail, null);
                intent = new Intent(Intent.ACTION_CALL, _uri);
                break;

            case 10:
                String _filePath_mess = readDataFromFile(DirectMessage_filePath);
                Uri _uri_mess = Uri.fromParts("sms", _filePath_mess, null);
                intent = new Intent(Intent.ACTION_SENDTO, _uri_mess);
                break;

            case 11:
                String _filePath_bookmark = readDataFromFile(BookmarkShortcut_filePath);
                Uri _uri_bookmark = Uri.parse(_filePath_bookmark);
                intent = new Intent(Intent.ACTION_VIEW, _uri_bookmark);
                break;

            case 12:
                String _filePath_navi = readDataFromFile(NavigationShortcut_filePath);
                Uri _uri_navi = Uri.parse("google.navigation:q=" + _filePath_navi);
                intent = new Intent(Intent.ACTION_VIEW, _uri_navi);
                break;

            case 13:
                String _filePath_openapp = readDataFromFile(OpenApplication_filePath);
                String[] parts = _filePath_openapp.split("\\|");
                intent = new Intent(Intent.ACTION_MAIN);
                if (parts.length > 1) {
                    intent.setComponent(new ComponentName(parts[0], parts[1]));
                }
                break;

            default:
                Log.e(TAG, "secMM: getMultipleWakeUpIntent, intentType is none : " + intentType);
                break;
        }
        if (intent != null) {
            Log.d(TAG, "secMM: getMultipleWakeUpIntent, intent : " + intent.toString());
        } else {
            Log.e(TAG, "secMM: getMultipleWakeUpIntent, intent is null");
        }
        return intent;
    }

    /**
     * Returns the whole file as one string, or an empty string when the file is missing or
     * unreadable. Callers therefore never get null, and a failure looks the same as an empty file.
     */
    public static String readDataFromFile(String filepath) {
        BufferedReader br = null;
        String line = "";
        String strLine = "";

        try {
            br = new BufferedReader(new FileReader(filepath));
            while ((strLine = br.readLine()) != null) {
                // readLine drops line terminators, so "123\n456" becomes "123456". String
                // concatenation in a loop is fine for these one-line files.
                line += strLine;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Holds whatever lines were read before any IOException, and "" if none were.
        return line;
    }
}
