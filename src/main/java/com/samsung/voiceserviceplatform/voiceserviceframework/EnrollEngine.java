/*
 * Runs a voice-command enrollment session: audio buffers pushed into processShortArray feed a
 * shared native VoiceEngine, while a background worker thread drives the enrollment steps and
 * reports progress to the listener. init reads the mode, wake type and command number from the
 * Bundle and picks acoustic model and grammar paths by language. start arms the engine, and the
 * first buffer after start launches the worker. The worker loops through initialize, up to four
 * utterance captures, a consistency check and terminate, toggling acceptInput so buffers are
 * forwarded only while a capture is running. stop clears the flags, terminates enrollment and
 * waits briefly for the worker.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.vsgshell.VoiceEngine;
import com.samsung.vsgshell.VoiceEngineWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class EnrollEngine implements RecognitionEngine {
    /**
     * Codes placed under "job" in the bundles sent by sendResult: 101 reports the count of
     * accepted utterances, 102 and 103 bracket the consistency check, and 104 reports a
     * conflicting command.
     */
    public static final int MSG_ENROLL_CNT = 101;
    public static final int MSG_BEGIN_CHECK_ENROLL = 102;
    public static final int MSG_END_CHECK_ENROLL = 103;
    public static final int MSG_CONFLICT_COMMAND = 104;

    /**
     * Per-command model flags shared by all instances; checkFileExistence receives it, and a
     * passed consistency check sets the entry at CommandNumber to 1, so command numbers index into
     * 0..5.
     */
    public static int mModelList[] = new int[6];

    static final int NUM_MODELS = 6;
    /**
     * Number of utterance slots the worker fills in one enrollment pass.
     */
    static final int ENROLL_CNT = 4;
    /**
     * Numbers the PCM dump files; the worker sets it to the slot index plus one before each
     * capture, and ProcessEnroll post-increments it when naming the file.
     */
    private static int COUNT = 0;
    /**
     * Returned by ProcessEnroll in place of the engine result when the engine names a different
     * command as conflicting.
     */
    static final int ERROR_CONFLICT_COMMAND = -104;

    private final static String TAG = "SV_EnrollEngine";
    private RecognitionEngine.RecognitionEngineListener mListener;

    private static final int MODE_ENROLL = 0;
    private int mode = MODE_ENROLL;

    private RecognitionEngine.AudioParameters audioConfig = null;
    private VoiceEngine mVElib = null;
    /*===========================External Model based on Language=======================*/
    private final String koAcousticModelPathname = "/system/wakeupdata/sensory/nn_ko_mfcc_16k_15_big_250_v2_1.raw";
    private final String usAcousticModelPathname = "/system/wakeupdata/sensory/nn_en_us_mfcc_16k_15_big_250_v4_5.raw";
    private final String ukAcousticModelPathname = "/system/wakeupdata/sensory/nn_en_uk_mfcc_16k_15_big_250_v2_0.raw";
    private final String esAcousticModelPathname = "/system/wakeupdata/sensory/nn_es_mfcc_16k_15_big_250_v1_1.raw";
    private final String frAcousticModelPathname = "/system/wakeupdata/sensory/nn_fr_mfcc_16k_15_big_250_v2_2.raw";
    private final String deAcousticModelPathname = "/system/wakeupdata/sensory/nn_de_mfcc_16k_15_big_250_v3_0.raw";
    private final String itAcousticModelPathname = "/system/wakeupdata/sensory/nn_it_mfcc_16k_15_big_250_v3_2.raw";

    private final String koSearchGrammarPathname = "/system/wakeupdata/sensory/ko_hi_galaxy_endsil_cg.raw";
    private final String usSearchGrammarPathname = "/system/wakeupdata/sensory/en_us_hg_tuned3_endsil_cg.raw";
    private final String ukSearchGrammarPathname = "/system/wakeupdata/sensory/en_gb_hg_tuned1_endsil_cg.raw";
    private final String esSearchGrammarPathname = "/system/wakeupdata/sensory/es_galaxy_endsil_cg.raw";
    private final String frSearchGrammarPathname = "/system/wakeupdata/sensory/fr_galaxy_tuned8_endsil_cg.raw";
    private final String deSearchGrammarPathname = "/system/wakeupdata/sensory/de_galaxy_tuned_endsil_cg.raw";
    private final String itSearchGrammarPathname = "/system/wakeupdata/sensory/it_galaxy_tuned_endsil_cg.raw";

    /**
     * Evaluated when the object is constructed, so the application context must already exist
     * before an EnrollEngine is created.
     */
    private final String PACKAGE_PATH = VoiceServicePlatformApp.getAppContext().getPackageName();
    /**
     * Holds a speech language tag such as "en-GB"; setLanguage prefers it over the system locale.
     */
    private final String sVoiceLanguageFilePath = "/data/data/" + PACKAGE_PATH + "/files/language.bin";

    /**
     * The UK English files stay selected when neither the language file nor the system locale
     * matches a supported language.
     */
    private String acousticModelPathname = ukAcousticModelPathname;
    private String searchGrammarPathname = ukSearchGrammarPathname;
	/*=========================================================================================*/
    private final String ROOT = "/data/data/" + PACKAGE_PATH + "/";
    private final String m_UBMpath = "/system/wakeupdata/samsung/models_16k_NoE.bin";

    /*=========================================================================================*/
    private short CommandNumber = 0;
    private int WakeType = 0;
    /**
     * One-element arrays serve as out-parameters for the native calls: processEnroll writes the
     * conflicting command, and processBuffer writes the command type and frames left.
     */
    private short conflictCommandType[] = new short[1];
    private short commandType[] = new short[1];
    private short frameLeftNumber[] = new short[1];

    private boolean isActiveThread = false;
    /**
     * Volatile because the worker thread sets it around each capture while the audio thread reads
     * it in processShortArray.
     */
    private volatile boolean acceptInput = false;
    private boolean started = false;
    private PcmDump dumper = new PcmDump();
    private final boolean dumpPCM = true;

    @Override
    public boolean init(Context context, RecognitionEngineListener listener,
                        Bundle params) {
        SVoiceLog.info(TAG, "init");
        mListener = listener;
        // read configuration from params
        mode = params.getInt("mode", MODE_ENROLL);
        WakeType = params.getInt("wake_up_type", 0);
        CommandNumber = (short) params.getInt("command", 0);
        mVElib = VoiceEngineWrapper.getInstance();
        mVElib.setIsRunningVoiceEngine(true);
        setLanguage();
        return true;
    }

    @Override
    public void destroy() {
        SVoiceLog.info(TAG, "destroy");
    }

    @Override
    public void start(AudioSink mAudioSink) {
        SVoiceLog.info(TAG, "start");
        isActiveThread = true;
        // Clearing started lets the next buffer after this call launch a fresh worker.
        started = false;
        isActive = true;
    }

    @Override
    public void stop() {
        SVoiceLog.info(TAG, "stop");
        // Clearing isActive first makes processShortArray ignore buffers from here on.
        isActive = false;
        //we've to wait for thread to stop
        if (enroll_thread != null && enroll_thread.isAlive()) {
            Log.e("ENROLL_DBG", "Thread is RUNNING, so STOP IT");
            // isActiveThread is cleared before TerminateEnroll so the worker's loops exit instead
            // of starting another capture or pass.
            isActiveThread = false;
            TerminateEnroll();
                try {
                    // Waits at most 500 ms; if the worker is still alive afterwards, stop returns
                    // anyway.
                    enroll_thread.join(500);
                } catch (Exception e) {
                    Log.e("ENROLL_DBG", Log.getStackTraceString(e));
                }

        }
    }

    private boolean isActive = false;

    @Override
    public String processShortArray(short[] buffer, int offset, int size) {
        if (isActive) {
            // started is set here before the worker is launched, so later buffers do not start it again.
            if (!started) {
                started = true;
                Log.e("ENROLL_DBG", "STARING the THREAD");
                // A Thread can be started only once, so a worker that has already run is replaced
                // by a new one over the same runnable.
                if (enroll_thread.getState() != Thread.State.NEW) {
                    enroll_thread = new Thread(enroll_runnable);
                }
                enroll_thread.start();
            }
            if ( acceptInput ) {
                // Audio reaches the engine only while acceptInput is true, that is, during a
                // processEnroll call on the worker; the RMS level and the PCM dump use the same
                // buffer.
                mVElib.processBuffer(buffer, size, ROOT, frameLeftNumber,
                        commandType);
                if (mListener != null) {
                    // Uses the sample rate from getAudioParameters, which is 44100 in enrollment
                    // mode.
                    int rms = SpeechDetector.getInstance().computeEnergyFrame(buffer, size, getAudioParameters().getSampleRate());
                    mListener.onRMSLevel(rms);
                }
                dumper.writeData(buffer, size);
            }
        }

        // Always null: results reach the caller only through listener callbacks.
        return null;
    }

    @Override
    public String processByteArray(byte[] buffer, int offset, int size) {
        return null;
    }

    @Override
    public void setEncodingStart(boolean value) {
    }

    @Override
    public AudioParameters getAudioParameters() {
        SVoiceLog.info(TAG, "getAudioParameters");
        if (audioConfig == null) {
            audioConfig = new AudioParameters();
            // The defaults are built once; later calls override only the rate, buffer size and
            // read block. The read block is a tenth of the rate in both branches: 4410 of 44100,
            // or 1600 of 16000.
            audioConfig.setSampleRate(16000).setBufferSize(64000)
                    .setSource(MediaRecorder.AudioSource.VOICE_RECOGNITION).setChannelConfig(16)
                    .setFormat(2).setReadBlockSize(3200);
        }
        // enrollment records at 44.1 kHz, other modes at 16 kHz
        if (mode == MODE_ENROLL) {
            audioConfig.setSampleRate(44100).setBufferSize(88200).setReadBlockSize(4410);
        } else {
            audioConfig.setSampleRate(16000).setBufferSize(64000).setReadBlockSize(1600);
        }
        return audioConfig;
    }

    protected int InitializeEnroll() {
        SVoiceLog.info(TAG, "InitializeEnroll");
        // Selects engine mode 0 before initializing enrollment with the UBM model file.
        mVElib.setMode(0);
        return mVElib.initializeEnroll(m_UBMpath);
    }

    protected int ProcessEnroll() {
        SVoiceLog.info(TAG, "ProcessEnroll");
        // Clears the out-parameters so a conflict value left over from the previous capture is not
        // misread.
        conflictCommandType[0] = 0;
        frameLeftNumber[0] = 0;
        Log.e("ENROLL_DBG", "START accepting input");
        dumper.openFile("Utter_" + COUNT++ + ".pcm");
        // acceptInput stays true for the whole processEnroll call, so the audio thread feeds
        // buffers to the engine during it.
        acceptInput = true;
        Log.e("ENROLL_DBG", "start processEnroll");
        int result = mVElib.processEnroll(ROOT, CommandNumber,
                conflictCommandType);
        Log.e("ENROLL_DBG", "end processEnroll");
        // A reported conflict equal to the command being enrolled is ignored. Example: while
        // enrolling command 2, if the engine writes 3, the result becomes -104.
        if (conflictCommandType[0] != 0 && conflictCommandType[0] != CommandNumber) {
            Log.e("ENROLL_DBG", "Conflict with command # " + conflictCommandType[0]);
            result = ERROR_CONFLICT_COMMAND;
        }
        acceptInput = false;
        dumper.closeFile();
        Log.e("ENROLL_DBG", "STOP accepting input");
        return result;
    }


    protected int TerminateEnroll() {
        int result = 0;
        SVoiceLog.info(TAG, "TerminateEnroll");
        // Returns 0 without touching the engine when init has not run.
        if (mVElib != null) {
            result = mVElib.terminateEnroll();
        }
        return result;
    }


    private Thread enroll_thread;

    private final Runnable enroll_runnable = new Runnable() {
        public void run() {
            try {
                started = true;
                // Each pass restarts enrollment from scratch and repeats while isActiveThread
                // stays true; stop or one of the stopping results below clears it.
                while (isActiveThread) {
                    int result = 0;
                    mVElib.checkFileExistence(ROOT, WakeType, mModelList);
                    InitializeEnroll();
                    // A count of 0 tells the listener that a pass has begun with no utterances
                    // accepted.
                    sendResult(MSG_ENROLL_CNT, 0, -1);
                    for (int i = 0; i < ENROLL_CNT && isActiveThread; i++) {
                        COUNT = (i + 1);
                        result = ProcessEnroll();
                        Log.e(TAG, "ProcessEnroll.result : " + result);
                        // A result of 4, equal to ENROLL_CNT, triggers the consistency check,
                        // bracketed by the begin and end messages.
                        if (result == 4) {
                            sendResult(MSG_BEGIN_CHECK_ENROLL, 0, -1);
                            int cnc = mVElib.consistencyCheckEnroll(ROOT, CommandNumber);
                            Log.e(TAG, "consistencyCheckEnroll.result : " + cnc);
                            // An outcome of 4 stores the model status and marks mModelList. An
                            // outcome of 5 decrements i so the same slot is captured again. An
                            // outcome of 6 stops the worker. Any other value leaves i unchanged.
                            switch (cnc) {
                                case 4: {
                                    mVElib.setModelStatus(ROOT, 4, CommandNumber);
                                    mModelList[CommandNumber] = 1;
                                    break;
                                }
                                case 5:
                                    //revert
                                    --i;
                                    break;
                                case 6: {
                                    //immediately exit
                                    i = -1;
                                    isActiveThread = false;
                                    break;
                                }
                                //conflict case is handled elsewhere
                            }
                            sendResult(MSG_END_CHECK_ENROLL, 0, cnc);
                        } else if (result == -1 || result == -2) {
                            // Results -1 and -2 retry the same slot, so the count sent below does
                            // not advance. Example: a -1 at i = 2 sends count 2, and the loop
                            // captures slot 2 again.
                            --i;
                        } else if (result == -3) {
                            Log.e("ENROLL_DBG", "Crap we ve got -3");
                            // A -3 stops the worker and also skips TerminateEnroll below.
                            isActiveThread = false;
                            break;
                        } else if (result == ERROR_CONFLICT_COMMAND) {
                            // The conflicting command number travels in the count field.
                            sendResult(MSG_CONFLICT_COMMAND, conflictCommandType[0], -1);
                            isActiveThread = false;
                            break;
                        }
                        // Example: after the first accepted utterance, i is 0, so count 1 is sent;
                        // a 100 ms pause follows each capture.
                        sendResult(MSG_ENROLL_CNT, i + 1, -1);
                        Thread.sleep(100);
                    }
                    // Only -3 skips termination; a conflict also breaks out of the loop but still
                    // terminates.
                    if (result != -3) {
                        TerminateEnroll();
                    }
                }
                Log.e("ENROLL_DBG", "Stopping the THREAD");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    {
        // The instance initializer creates the first worker in the NEW state; processShortArray
        // replaces it once it has run.
        enroll_thread = new Thread(enroll_runnable);
    }

    /**
     * Sends keys "job", "int_result" and "enroll_cnt"; nothing is sent when no listener is set.
     */
    private void sendResult(int job, int cnt, int result) {
        SVoiceLog.info(TAG, "sendResult");
        if (mListener != null) {
            final Bundle out_params = new Bundle(3);
            out_params.putInt("job", job);
            out_params.putInt("int_result", result);
            out_params.putInt("enroll_cnt", cnt);
            mListener.onProcessResult(out_params);
        }

    }

    /**
     * The language file wins when it can be read. A tag it holds that matches none of the cases
     * keeps the current paths without consulting the system locale. "v-es-LA" shares the Spanish
     * files. The system language is checked only when the file is missing or unreadable.
     */
    public void setLanguage() {
        SVoiceLog.info(TAG, "setLanguage");

        String language = java.util.Locale.getDefault().getLanguage();
        String country = java.util.Locale.getDefault().getCountry();
        String sVoiceLanguage = readString(sVoiceLanguageFilePath);

        Log.e(TAG, "setLanguage : " + language);
        Log.e(TAG, "Country : " + country);
        Log.e(TAG, "sVoiceLanguage : " + sVoiceLanguage);

        if (sVoiceLanguage != null) {
            if (sVoiceLanguage.equals("ko-KR")) {
                acousticModelPathname = koAcousticModelPathname;;
                searchGrammarPathname = koSearchGrammarPathname;
            } else if (sVoiceLanguage.equals("en-GB")) {
                acousticModelPathname = ukAcousticModelPathname;
                searchGrammarPathname = ukSearchGrammarPathname;
            } else if (sVoiceLanguage.equals("en-US")) {
                acousticModelPathname = usAcousticModelPathname;
                searchGrammarPathname = usSearchGrammarPathname;
            } else if (sVoiceLanguage.equals("es-ES")) {
                acousticModelPathname = esAcousticModelPathname;
                searchGrammarPathname = esSearchGrammarPathname;
            } else if (sVoiceLanguage.equals("v-es-LA")) {
                acousticModelPathname = esAcousticModelPathname;
                searchGrammarPathname = esSearchGrammarPathname;
            } else if (sVoiceLanguage.equals("fr-FR")) {
                acousticModelPathname = frAcousticModelPathname;
                searchGrammarPathname = frSearchGrammarPathname;
            } else if (sVoiceLanguage.equals("de-DE")) {
                acousticModelPathname = deAcousticModelPathname;
                searchGrammarPathname = deSearchGrammarPathname;
            } else if (sVoiceLanguage.equals("it-IT")) {
                acousticModelPathname = itAcousticModelPathname;
                searchGrammarPathname = itSearchGrammarPathname;
            }
        } else if (language != null) { // if the language file doesn't exist yet, check
            // system's language
            if (language.equals(Locale.KOREA.getLanguage())) { // KOREA
                acousticModelPathname = koAcousticModelPathname;
                searchGrammarPathname = koSearchGrammarPathname;
            } else if (language.equals(Locale.US.getLanguage())) { // US
                // English with country GB selects the UK files; English with any other country
                // selects the US files.
                if (country.equals("GB")) {   // UK
                    acousticModelPathname = ukAcousticModelPathname;
                    searchGrammarPathname = ukSearchGrammarPathname;
                } else {
                    acousticModelPathname = usAcousticModelPathname;
                    searchGrammarPathname = usSearchGrammarPathname;
                }
            } else if (language.equals("es")) {  // ES
                acousticModelPathname = esAcousticModelPathname;
                searchGrammarPathname = esSearchGrammarPathname;
            } else if (language.equals(Locale.FRANCE.getLanguage())) { // FR
                acousticModelPathname = frAcousticModelPathname;
                searchGrammarPathname = frSearchGrammarPathname;
            } else if (language.equals(Locale.GERMAN.getLanguage())) { // DE
                acousticModelPathname = deAcousticModelPathname;
                searchGrammarPathname = deSearchGrammarPathname;
            } else if (language.equals(Locale.ITALY.getLanguage())) { // IT
                acousticModelPathname = itAcousticModelPathname;
                searchGrammarPathname = itSearchGrammarPathname;
            }
        }
    }

    /**
     * Returns the file's bytes decoded with the platform default charset, sizing the buffer from
     * available(). Returns null when the file is missing or an IOException occurs.
     */
    private String readString(String path) {
        SVoiceLog.info(TAG, "readString");
        String str = null;

        File file = new File(path);
        FileInputStream fin = null;

        if (file.exists()) {
            try {
                fin = new FileInputStream(file);
                int length = fin.available();
                byte[] buffer = new byte[length];

                fin.read(buffer);
                fin.close();

                str = new String(buffer);
            } catch (IOException e) {
                try {
                    // close the stream if it was opened before the failure
                    if (fin != null) {
                        fin.close();
                    }
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
                e.printStackTrace();
            }
        }

        return str;
    }


}
