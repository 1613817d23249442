/*
 * Sets up process-wide state when the app starts and offers static helpers for the rest of the
 * code. onCreate saves the application context in a static field, starts AssetCopyTask on a
 * background thread, reports connectivity to StateManager, and initialises the log writer and SDK
 * of VoiceServiceClientMgr without waiting for the copy. The task reads the "asset_copied"
 * preference, with true as its default, to decide whether this is a first launch. On a first
 * launch it copies the top-level asset files, then calls initSVFSettings on the same thread, which
 * clears the flag only if every copy succeeded. mIsFirstTimeLaunch, mCopyAssetsSuccessfull and
 * sharedPref are shared state between the copy methods and initSVFSettings.
 */
package com.samsung.voiceserviceplatform;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.settings.SVFSettings;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.VoiceServiceClientMgr;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VoiceServicePlatformApp extends Application {

    private static final String TAG = "VoiceServicePlatformApp";
    /**
     * Set in onCreate, so getAppContext and isSamsungSDK return usable values only after the
     * Application has been created.
     */
    private static Context mApplicationContext;
    /**
     * Set from the stored "asset_copied" value on the background thread before any copy starts.
     */
    private boolean mIsFirstTimeLaunch = true;
    /**
     * Starts true and is overwritten by each copy step. It holds whatever the last assignment
     * gave, and initSVFSettings reads it to decide whether to clear the first-launch flag.
     */
    private boolean mCopyAssetsSuccessfull = true;
    private SharedPreferences sharedPref;
    /**
     * Static and starts false; it changes only through setVsfServiceRunning.
     */
    private static boolean isVsfServiceRunning = false;

    @Override public void onCreate() {
        super.onCreate();
        long l1 = System.currentTimeMillis();
        mApplicationContext = getApplicationContext();
        SVoiceLog.info(TAG, "Oncreate()");

        // Runs in the background, so the calls below may run before or during the asset copy.
        new AssetCopyTask().execute();
        // Update the current network state
        updateNetworkState();
        VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().initLogWriter(this);
        VoiceServiceClientMgr.getVoiceServiceClientMgrInstance().initSDK(this);
        long l2 = System.currentTimeMillis();
        System.out.println("alex : time taken to finish oncreate : " + (l2 - l1));
    }

    /**
     * Apply default settings and mark the assets as copied after a successful first launch copy.
     */
    private void initSVFSettings(Context context) {
        // The profanity default is written on every launch, not only the first, because the task
        // always calls this method.
        SVFSettings.getInstance().setter(context, "profanity_filter",
                SVFSettings.DEFAULT_PROFANITY_FILTER_VALUE);

        // Writing false means later launches read false and skip the copy. If any copy failed, the
        // flag stays unset and the whole copy runs again on the next launch.
        if (mIsFirstTimeLaunch && (sharedPref != null) && (mCopyAssetsSuccessfull == true)) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("asset_copied", false);
            editor.commit();
        }
    }

    private void updateNetworkState() {
        ConnectivityManager conMgr =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, meaning no default network, is reported the same way as a
        // disconnected one: 2.
        if (conMgr.getActiveNetworkInfo() != null &&
                conMgr.getActiveNetworkInfo().isConnected()) {
            // connected
            StateManager.getInstance().updateNetworkStates(1);
        } else {
            // disconnected
            StateManager.getInstance().updateNetworkStates(2);
        }
    }

    public static Context getAppContext() {
        return mApplicationContext;
    }

    public static boolean isWakeUpOn() {

        return SVFSettings.isWakeUpEnabled();
    }

    public static boolean isSamsungSDK() {
        String temp_settings_string = null;
        // Needs the static context from onCreate. It returns true only when the "menu" preference
        // is exactly "samsung_sdk"; a missing or different value gives false.
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        temp_settings_string = sharedpreferences.getString("menu",null);
        if (temp_settings_string != null){
            if (temp_settings_string.equals("samsung_sdk")){
                return true;
            }
        }
        return false;

    }

    /**
     * Async task that copies the assets on first launch.
     */
    class AssetCopyTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            sharedPref = PreferenceManager.getDefaultSharedPreferences(mApplicationContext);
            if (sharedPref != null) {
                // When the preference has never been written, the default true makes this run
                // count as a first launch.
                mIsFirstTimeLaunch = sharedPref.getBoolean("asset_copied", true);
            }
            if (mIsFirstTimeLaunch) {
                // The empty source path lists the root of the assets folder, and the target is the
                // app's private files directory under /data/data.
                copyAssetFolder(getAppContext().getAssets(), "", "/data/data/"
                        + getAppContext().getPackageName() + "/files");
                SVoiceLog.info(TAG, "Copying the Data for 1st Time Launch.");

            }
            // Called after the copy on this worker thread, so it sees the final value of
            // mCopyAssetsSuccessfull.
            initSVFSettings(VoiceServicePlatformApp.this);
            return null;
        }
    }

    /**
     * Not recursive: only entries whose names contain a dot are copied, and entries without a dot
     * are skipped. Special files also go to a second place. res is the AND of the normal copies
     * into toPath, so one failed copy makes the method return false.
     */
    private boolean copyAssetFolder(AssetManager assetManager,
                                    String fromAssetPath, String toPath) {
        boolean res = true;
        try {
            String[] files = assetManager.list(fromAssetPath);
            // Creates the target directory and any missing parents before copying into it.
            new File(toPath).mkdirs();
            for (String file : files) {

                if ( file.contains(".")) {
                    // Files with this name prefix are also copied into the app's databases
                    // directory, which is created first. The general copy below still places them
                    // in toPath as well.
                    if (file.startsWith("N66WebDataPortal")) {
						new File("/data/data/" + getApplicationContext().getPackageName() + "/databases").mkdirs();
                        mCopyAssetsSuccessfull =
                                copyAsset(assetManager, fromAssetPath + file, "/data/data/" + getApplicationContext().getPackageName()
                                        + "/databases/" + file);
 
                    } else if (file.equalsIgnoreCase("saconfig.ini")) {
                        // Copied to the root of external storage only when no file of that name is
                        // there yet, so an existing file is never overwritten.
                        File fileC = new File(Environment.getExternalStorageDirectory(), file);
                        if(!fileC.exists()){
                            mCopyAssetsSuccessfull =
                                    copyAsset(assetManager, fromAssetPath + file,
                                            Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + file);
                        }
                    }
                    // Existing files are left alone, so assets already present from an earlier
                    // partial run are not copied again.
                    if (!new File(toPath + "/" + file).exists()) {
                        res &= copyAsset(assetManager, fromAssetPath + file, toPath + "/" + file);
                        mCopyAssetsSuccessfull = res;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            mCopyAssetsSuccessfull = false;
            res = false;
        }
        return res;
    }

    private boolean copyAsset(AssetManager assetManager, String fromAssetPath,
                              String toPath) {
        // Both streams start null so the finally block can close whichever ones were opened. On
        // success each stream is nulled after its explicit close, which makes closeQuietly do
        // nothing.
        InputStream in = null;
        OutputStream out = null;
        boolean res = false;
        try {

            in = assetManager.open(fromAssetPath);
            new File(toPath).createNewFile();
            out = new FileOutputStream(toPath);
            copyFile(in, out);
            if (in != null)
                in.close();
            in = null;
            if (out != null) {
                out.flush();
                out.close();
                out = null;
            }
            // Reached only after the open, create, copy, flush and both closes all succeed; any
            // IOException leaves res false.
            res = true;

        } catch (IOException e) {
            mCopyAssetsSuccessfull = false;
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return res;
    }

    /**
     * Accepts null and only logs a failure to close, so cleanup never throws out of the finally
     * block.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte reads until read returns -1. For example, a 2500-byte asset is
        // written as 1024, 1024 and then 452 bytes.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static boolean isVsfServiceRunning() {
        return isVsfServiceRunning;
    }

    public static void setVsfServiceRunning(boolean vsfServiceRunning) {
        VoiceServicePlatformApp.isVsfServiceRunning = vsfServiceRunning;
    }
}
