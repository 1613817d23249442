/*
 * Detects a wake-up phrase in 16 kHz audio through a native phrase spotter reached via
 * SensoryWakeUpEngineWrapper. init opens a spotter handle and keeps it in initReturn; the
 * isRecorded preference chooses between the bundled model and grammar and a recorded pair. Once
 * start arms the engine, each block given to processShortArray is piped to that handle under
 * pipeLock. The first match reports command 1 to the listener and blocks further processing until
 * start is called again. destroy closes the handle under the same lock and drops the listener, and
 * getAudioParameters describes the capture format the spotter expects.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.belsatia.fluentvsg.SensoryWakeUpEngineWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class SpotterEngine implements RecognitionEngine {
    private static final int SAMPLE_RATE = 16000;
    private static final String TAG = "SV_SpotterEngine";
    /**
     * Static, so shared by every SpotterEngine instance: start on any instance arms all of them
     * and stop on any disarms all; processShortArray checks it before anything else.
     */
    public static boolean isActive = false;
    private String fileName;
    private RecognitionEngineListener mListener;
    /**
     * Set after a detection so later blocks are skipped until start clears it, which limits the
     * engine to one detection per start.
     */
    private boolean isSeamlessNeeded = false;
    private int mLastCommand = 0;
    private boolean isPipeStarted = false;
    private PcmDump dumper = new PcmDump();
    private PcmDump postDumper = new PcmDump();
    private final boolean dumpPCM = false;
    short[] CommandType = new short[1];
    short[] frameLeftNumber = new short[1];
    /**
     * Native handle returned by phrasespotInit; zero means not open, and both the pipe call and
     * destroy test it while holding pipeLock.
     */
    long initReturn = 0;
    /**
     * Guards initReturn and isPipeStarted so destroy cannot close the handle while phrasespotPipe
     * is running on it.
     */
    private final Object pipeLock = new Object();

    public SpotterEngine() { }

    @Override
    public boolean init(Context context, RecognitionEngineListener listener, Bundle args) {
        boolean retval = false;

        // Refreshes SpotterConstants from the default locale before they are logged; the paths
        // actually passed to phrasespotInit below come from string resources, not from these
        // constants.
        setLanguageV2();

        SVoiceLog.info(TAG, "init");

        SVoiceLog.info(TAG, "Spotter : acousticModelPathname : "+ SpotterConstants.acousticModelPathname
                + ", acousticModelPathname : "+ SpotterConstants.acousticModelPathname);

        // A false isRecorded preference uses the bundled acoustic model and grammar under the
        // app's files directory; true uses the recorded pair at fixed paths.
        if (!getPref("isRecorded", false)) {
            initReturn = SensoryWakeUpEngineWrapper.getInstance().phrasespotInit(
                    "/data/data/" + VoiceServicePlatformApp.getAppContext().getPackageName() + "/files/"
                            + VoiceServicePlatformApp.getAppContext().getResources().getString(R.string.acousticModelPathname),
                    "/data/data/" + VoiceServicePlatformApp.getAppContext().getPackageName() + "/files/"
                            + VoiceServicePlatformApp.getAppContext().getResources().getString(R.string.searchGrammarPathname));
        } else {
            initReturn = SensoryWakeUpEngineWrapper.getInstance().phrasespotInit(
                    "/data/data/com.samsung.voiceserviceplatform/UDT_Always_AP_recog.raw",
                    "/data/data/com.samsung.voiceserviceplatform/UDT_Always_AP_search.raw");
        }

        SVoiceLog.info(TAG, "Spotter : initReturn : "+ initReturn);
        mListener = listener;

        // Success means a non-zero handle; on failure the listener is still stored, but
        // processShortArray never pipes audio while initReturn is zero.
        return initReturn != 0 ? true : retval;
    }

    @Override
    public void setEncodingStart(boolean flag) {
    }

    @Override
    public String processByteArray(byte[] buf, int offset, int offset2) {
        // Byte input is not handled; only processShortArray feeds the spotter.
        return null;
    }

    @Override
    public String processShortArray(short[] short_buf, int offset, int offset2) {

        // Records the offset, cast to short, in frameLeftNumber; offset2 is the value passed on as
        // the sample count.
        frameLeftNumber[0] = (short) offset;

        // Blocks are dropped when the engine is not armed or when a phrase was already detected
        // since the last start.
        if (!isActive) {
            Log.d("SEAMLESS", "SE is NOT active so cant process buffer & was seamless needed " + isSeamlessNeeded);
        } else if (!isSeamlessNeeded) {
            String result = null;

            if (short_buf != null) {
                synchronized (pipeLock) {
                    if (initReturn != 0) {
                        isPipeStarted = true;
                        // Sends offset2 samples from short_buf at SAMPLE_RATE; a non-null string
                        // names the phrase spotted in this block.
                        result = SensoryWakeUpEngineWrapper.getInstance().phrasespotPipe(initReturn, short_buf, offset2, SAMPLE_RATE);
                        isPipeStarted = false;
                    }
                }
            }

            // With the bundled models only the two fixed phrase spellings, compared ignoring case,
            // count as a detection; with recorded models any non-null result does. The preference
            // is read again for every block.
            if (!getPref("isRecorded", false)) {
                if (result != null && (result.equalsIgnoreCase("hi galaxy") || result.equalsIgnoreCase("hi_galaxy"))) {
                    SVoiceLog.info(TAG, "HI GALAXY DETECTED at " + System.currentTimeMillis());
                    SVoiceLog.debug("SVoiceProfiling", "Hi Galaxy :: " + System.currentTimeMillis());
                    afterPhraseDetected(short_buf, offset2);
                }
            } else {
                if (result != null) {
                    SVoiceLog.info(TAG, "Custom Wake Up Detected");
                    afterPhraseDetected(short_buf, offset2);
                }
            }

        }
        // Always null: detections reach the caller only through the listener.
        return null;
    }

    /**
     * Blocks further processing until the next start and reports command 1, both as the string "1"
     * and the int 1, with seamless set to true.
     */
    private void afterPhraseDetected(short[] inShortArray, int len) {
        Log.d("SEAMLESS", "Wake Up Phrase Detected at " + System.currentTimeMillis());

        isSeamlessNeeded = true;
        mLastCommand = 1;
        sendResult(String.valueOf(mLastCommand), mLastCommand, true);
    }

    /**
     * Packs the result under str_result, int_result and seamless and hands it to the listener;
     * once destroy has cleared mListener, the result is dropped.
     */
    private void sendResult(String strResult, int result, boolean seamless) {
        SVoiceLog.info(TAG, " sendResult");
        if (mListener != null) {
            Bundle args = new Bundle(2);
            args.putString("str_result", strResult);
            args.putInt("int_result", result);
            args.putBoolean("seamless", seamless);

            mListener.onProcessResult(args);
        }
    }

    @Override
    public AudioParameters getAudioParameters() {
        Log.d("SEAMLESS", " SE : getAudioParameters");
        AudioParameters cfg = new AudioParameters();
        // 16 kHz mono 16-bit PCM, matching the SAMPLE_RATE passed to phrasespotPipe.
        cfg.setSampleRate(16000).setBufferSize(64000).setChannelConfig(AudioFormat.CHANNEL_IN_MONO)
                .setFormat(AudioFormat.ENCODING_PCM_16BIT).setReadBlockSize(1600);

        // The capture source depends on whether music is playing when the parameters are
        // requested, so it stays fixed for the recording that uses this config.
        if(DeviceInfo.getInstance(VoiceServicePlatformApp.getAppContext()).isMusicPlaying()) {
            cfg.setSource(AudioInput.AUDIO_SOURCE_WHEN_MUSIC_ON);
            Log.d("Audio", "Audio Source set to 19");
        } else {
            cfg.setSource(6);
            Log.d("Audio", "Audio Source set to 6");
        }
        return cfg;
    }

    @Override
    public void destroy() {
        SVoiceLog.info(TAG, " destroy");
        try {
            // Taking pipeLock waits out any phrasespotPipe call in progress; the handle is closed
            // once and then zeroed, so a later destroy or audio block skips it.
            synchronized (pipeLock) {
                if(initReturn != 0) {
                    while(isPipeStarted) {
                        SVoiceLog.debug(TAG, "Waiting for pipe to return");
                    }
                    SensoryWakeUpEngineWrapper.getInstance().phrasespotClose(initReturn);
                    initReturn = 0;
                }
            }
	    } catch (Exception e) {
            e.printStackTrace();
        }
       // Cleared even if closing threw, so no result is sent after destroy.
       mListener = null;
    }

    @Override
    public void start(AudioSink mAudioSink) {
        SVoiceLog.info(TAG, " start");
        // Re-arms detection by clearing the one-shot flag and the last command; the static
        // isActive flag then enables processing.
        isSeamlessNeeded = false;
        mLastCommand = 0;
        // Millisecond timestamp followed by an underscore.
        fileName = System.currentTimeMillis() + "_";
        isActive = true;
    }

    @Override
    public void stop() {
        Log.d("SystemState", "----------SpotterEngine stopped----------");
        // Disarms processing only; the native handle stays open until destroy.
        isActive = false;
    }

    /**
     * Builds the model and grammar file names from the default locale's lowercased language, so
     * for language de both names end in _de_v2.raw. The country and the contents of the language
     * file are only logged.
     */
    public void setLanguageV2() {
        SVoiceLog.info(TAG, " setLanguage");
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String sVoiceLanguage = readString(SpotterConstants.sVoiceLanguageFilePath);

        Log.e(TAG, "setLanguage : "+ language);
        Log.e(TAG, "Country : "+ country);
        Log.e(TAG, "sVoiceLanguage : "+ sVoiceLanguage);
        Log.e(TAG, "Locale.US.getLanguage() : "+ Locale.US.getLanguage());
        Log.e(TAG, "Locale.KOREA.getLanguage() : "+ Locale.KOREA.getLanguage());

        if(language != null) {
            SpotterConstants.acousticModelPathname = "samsung_wakeup_am_quiet_" + language.toLowerCase() + "_v2.raw";
            SpotterConstants.searchGrammarPathname = "samsung_wakeup_grammar_quiet_" + language.toLowerCase()+ "_v2.raw";
            Log.d("SEAMLESS", "SpotterConstants.acousticModelPathname = " + SpotterConstants.acousticModelPathname);
            Log.d("SEAMLESS", "SpotterConstants.searchGrammarPathname = " + SpotterConstants.searchGrammarPathname);
        }
    }
    /**
     * Reads the whole file in one read, sized by available(), and decodes it with the platform
     * default charset; returns null if the file is missing or an IOException occurs.
     */
    private String readString(String filePath) {
        SVoiceLog.info(TAG, " readString");
        File mFile = new File(filePath);
        String result = null;

        byte[] data;
        FileInputStream mFileInputStream = null;
        if (mFile.exists()) {
            try {
                mFileInputStream = new FileInputStream(mFile);
                data = new byte[mFileInputStream.available()];
                mFileInputStream.read(data);
                mFileInputStream.close();
                result = new String(data);
            } catch (IOException e) {
                if (mFileInputStream != null) {
                    try {
                        mFileInputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * True only when the fixed library file and the files named by the current SpotterConstants
     * values all exist; the first one found missing is logged.
     */
    public static boolean isSensoryLib() {
        boolean result = false;
        File mLibFile = new File("/system/wakeupdata/samsung/models_16k_NoE.bin");
        File sensoryAcousticModelFile = new File(SpotterConstants.acousticModelPathname);
        File sensorySearchGrammarFile = new File(SpotterConstants.searchGrammarPathname);

        if (!mLibFile.exists()) {
            Log.e(TAG, "Error : Could not find Library");
        } else if (!sensoryAcousticModelFile.exists()) {
            Log.e(TAG, "Error : Could not find sensoryAcousticModelFile");
        } else if ( ! sensorySearchGrammarFile.exists()) {
            Log.e(TAG, "Error : Could not find sensorySearchGrammarFile");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Reads a boolean from the app's default SharedPreferences, returning defaultVal when the key
     * is absent.
     */
    public boolean getPref(String id, boolean defaultVal) {
        SharedPreferences settingsPreference = PreferenceManager
                .getDefaultSharedPreferences(VoiceServicePlatformApp.getAppContext());
        return settingsPreference.getBoolean(id, defaultVal);
    }
}
