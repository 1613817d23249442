/*
 * Drives voice wake-up enrollment and verification on top of an AudioRecordHaydn recorder and a
 * UDTSID engine object, and reports progress to a VoiceEngineResultListener. Construction and
 * setContext rebuild the static data paths under SpotterConstants.ROOT and choose the acoustic
 * model and search grammar paths from a language file or the default locale. init must run before
 * startEnroll and startVerify: it creates the recorder, opens an engine session and starts a
 * worker thread that runs one enroll cycle each time startEnroll raises isRunning_enroll. The
 * worker reports each step through SendHandlerMessage, so OnEnrollResult runs on the handler's
 * thread, while verify work runs on the caller's thread. destroy stops both paths, waits briefly
 * for the worker and releases the engine, the recorder and the static listener.
 */
package com.samsung.vsgshell;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.voiceserviceplatform.voiceserviceframework.SpotterConstants;
import com.belsatia.fluentsoftsdk.SensoryUDTSIDEngine;
import com.belsatia.fluentsoftsdk.SensoryUDTSIDEngineWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Calls from the owner's thread and the enroll worker share isRunning_enroll, CommandNumber,
 * WType, mSensoryUDTSIDEngine and mDummyRecorder. Static fields, including the listener and every
 * data path, are shared by all instances.
 */
public class WakeUpCmdRecognizer {
        
        /**
         * Length of mExist; there are also six m_lastEnroll paths, numbered 0 to 5.
         */
        static final int NUM_MODELS = 6;
        static final int UDTSID_NUM_USERS = 5;
        static final int ENROLL_CNT = 4;
        /**
         * Number of utterance slots per enroll cycle: the worker loop runs i from 0 to 3, and
         * reaching this value in result, on the fourth accepted utterance or on any recResult of 2
         * or more, triggers the consistency check.
         */
        static final int UDTSID_ENROLL_CNT = 4;
        /**
         * Produced by ProcessEnroll and sensoryProcessEnroll when startRecord reports failure;
         * when it lands in the worker's result, a Recording_Fail message is sent and the cycle
         * ends.
         */
        static final int ERROR_MIC_BUSY = -5;
        
        /**
         * When it lands in the worker's result, an Enroll_ConflictCommand message carries
         * conflictCommandType[0] as its count and the cycle ends.
         */
        static final int ERROR_CONFLICT_COMMAND = -4;
        
        public static final String m_strModelX86 = "/system/wakeupdata/samsung/models_x86.bin";
        /**
         * Fixed system path that SetDataPath does not rebase; startVerify checks only that it
         * exists and, if it is missing, reports -11 to the listener and returns -11 before
         * InitializeVerify runs.
         */
        private final String m_UBMpath = "/system/wakeupdata/samsung/models_16k_NoE.bin";
        /**
         * Static and rebuilt by SetDataPath; like every path SetDataPath writes, they come from
         * SpotterConstants.ROOT, and its strRootPath argument does not enter them.
         */
        public static String m_lastEnroll_0 = SpotterConstants.ROOT + "lastEnrollUtt_0.pcm";
        public static String m_lastEnroll_1 = SpotterConstants.ROOT + "lastEnrollUtt_1.pcm";
        public static String m_lastEnroll_2 = SpotterConstants.ROOT + "lastEnrollUtt_2.pcm";
        public static String m_lastEnroll_3 = SpotterConstants.ROOT + "lastEnrollUtt_3.pcm";
        public static String m_lastEnroll_4 = SpotterConstants.ROOT + "lastEnrollUtt_4.pcm";
        public static String m_lastEnroll_5 = SpotterConstants.ROOT + "lastEnrollUtt_5.pcm";
        
        public static String typeDefine = SpotterConstants.ROOT + "typeDefine.bin";
        /**
         * Checked for existence by startVerify when isSensoryUDTSIDExist is false; otherwise
         * m_strSensoryCustomModelPath is checked instead.
         */
        public static String customVoiceTalkEnablePath = SpotterConstants.ROOT + "kwd_1.bin"; 
        /**
         * Names the same file as UDTAlwaysDeepSearch, so a stored deep search model is what
         * switches startVerify to the UDTAlways AP paths.
         */
        public static String m_strSensoryCustomModelPath = SpotterConstants.ROOT + "UDT_Always_Deep_search.bin";
        
        /**
         * Read and written only through the static GetLanguage and SetLanguage; setLanguage, which
         * picks the model paths, does not use it.
         */
        private static String m_strLang = "";
        /**
         * Static so the static WakeUpCmdHandler can reach it. Each constructor replaces it and
         * destroy nulls it, so with two instances the latest constructed one receives every enroll
         * callback, and destroying either instance stops callbacks for both.
         */
        private static VoiceEngineResultListener mResultListener = null;
        /**
         * Static gate for the per-utterance methods: InitializeEnroll sets it and TerminateEnroll
         * clears it; while it is false, sensoryProcessEnroll skips its wait and ProcessEnroll
         * skips its conflict check.
         */
        private static boolean isEnrollReady = false;
        /**
         * The no-argument Handler constructor binds to the Looper of the thread that runs the
         * field initializer, so the recognizer must be constructed on a thread with a Looper, and
         * OnEnrollResult callbacks run on that thread.
         */
        private final WakeUpCmdHandler handler = new WakeUpCmdHandler();
        public static int mExist[] = new int[NUM_MODELS];
        /**
         * Built once from SpotterConstants.ROOT at class load; SetDataPath does not rebuild it. If
         * the file exists, its text decides the language in setLanguage ahead of the locale.
         */
        private static String sVoiceLanguageFilePath = SpotterConstants.ROOT + "files/language.bin";
        
        /**
         * Used by setContext only for non-zero user ids, to form "/data/user/<id>/" + PACKAGENAME
         * + "/".
         */
        private final String PACKAGENAME = "com.samsung.voiceserviceplatform";
        /**
         * Set by init from SensoryUDTSIDEngineWrapper.getInstance and nulled by destroy;
         * InitializeEnroll, sensoryProcessEnroll and StartVerify call it without a null check, so
         * init must have run.
         */
        public SensoryUDTSIDEngine mSensoryUDTSIDEngine = null;
        /**
         * Created by init and released by destroy; startEnroll and startVerify use it unguarded,
         * so they must follow init and precede destroy.
         */
        public AudioRecordHaydn mDummyRecorder = null;
        /**
         * Worker started by init; waitForBackgroundEnroll joins it.
         */
        private Thread background_enroll = null;
        private boolean isRunning_all = false;          // run all functions of the cycle
        /**
         * Request flag: startEnroll raises it, the worker clears it as a cycle begins, and
         * stopEnroll and destroy clear it so a pending request is dropped.
         */
        private boolean isRunning_enroll = false;
        /**
         * Last value from loadModels, written by InitializeEnroll and by StartVerify in its multi
         * wake-up case; StartVerify treats 3 as loaded, and any other value, including the initial
         * 0, switches the recording mode to -1.
         */
        public int returnLoadUser = 0;
        /**
         * Set by startEnroll; the worker passes it to loadModels, checkResultEnroll and
         * doEnrollModel, and passes CommandNumber - 1 to consistencyCheckEnroll, so command 1 is
         * checked as 0.
         */
        public short CommandNumber = 0;
        /**
         * Wake-up type from startEnroll or startVerify. In startVerify a -10 from InitializeVerify
         * stops verification for 0 and 2 only, and StartVerify reloads models with command 2 only
         * for 1.
         */
        public int WType = 0;
        /**
         * One-element array whose slot 0 becomes the count value of Enroll_ConflictCommand;
         * ProcessEnroll writes it before its conflict check.
         */
        short[] conflictCommandType = new short[1];
        /**
         * Set true by the constructor; getEnableWakeUp returns it, and startVerify refuses to run
         * only when both it and isSensoryUDTSIDExist are false.
         */
        private boolean isSamsungWakeUpLibExist = false;
        private String TAG = WakeUpCmdRecognizer.class.getSimpleName();
        public static final int MODEL_STATUS_NONE = 0;
        public static final int MODEL_STATUS_NOUSERS = 1;
        public static final int MODEL_STATUS_NOTENROLLED = 2;
        public static final int MODEL_STATUS_ENROLLED = 3;
        /**
         * Job codes put under "job" for OnEnrollResult. The worker sends AL_Enroll with count 0
         * when a cycle starts and with i + 1 after an accepted utterance, CHECK_Enroll_START
         * before a consistency check, CHECK_Enroll_END with the check result (6 on failure) as the
         * third value, and the last two codes when a cycle ends early.
         */
        public static final int AL_Enroll = 101;
        public static final int CHECK_Enroll_START = 102;
        public static final int CHECK_Enroll_END = 103;
        public static final int Enroll_ConflictCommand = 104;
        public static final int Recording_Fail = 105;
        
        /**
         * Set by init only when setContext supplied a Context first; while null, startVerify
         * requests no audio focus and stopVerify abandons none.
         */
        protected AudioManager mAudioManager = null;
        protected Context mContext = null;
        /**
         * Keeps startVerify from requesting focus twice; only stopVerify clears it, right after
         * abandoning focus.
         */
        protected boolean isAudioFocus = false;
        /**
         * Starts equal to the system UK paths; setLanguage replaces this pair when a language
         * maps, and startVerify switches it to UDTAlwaysAPrecog and UDTAlwaysAPsearch when a
         * custom model exists.
         */
        private String acousticModelPathname = "/system/wakeupdata/sensory/nn_en_uk_mfcc_16k_15_big_250_v2_0.raw";
        private String searchGrammarPathname = "/system/wakeupdata/sensory/en_gb_hg_tuned1_endsil_cg.raw";
        /**
         * Result of the custom model file check in startVerify, forwarded to the recorder.
         */
        private boolean isCustomVoiceTalkEnable = false;
        /**
         * Set by StartVerify from whether UDTMultiAPrecog exists.
         */
        private boolean isMultipleWakeUpEnable = false;
        /**
         * Forwarded to the recorder by startVerify after each InitializeVerify.
         */
        private boolean weHaveNoModel = false;
        /**
         * Per-language system defaults that the constructor's SetDataPath call replaces with
         * copies under SpotterConstants.ROOT + "files/"; the Russian acoustic path names the same
         * file as the US one.
         */
        private String koAcousticModelPathname = "/system/wakeupdata/sensory/nn_ko_mfcc_16k_15_big_250_v2_1.raw";
        private String usAcousticModelPathname = "/system/wakeupdata/sensory/nn_en_us_mfcc_16k_15_big_250_v4_5.raw";
        private String ukAcousticModelPathname = "/system/wakeupdata/sensory/nn_en_uk_mfcc_16k_15_big_250_v2_0.raw";
        private String esAcousticModelPathname = "/system/wakeupdata/sensory/nn_es_mfcc_16k_15_big_250_v1_1.raw";
        private String frAcousticModelPathname = "/system/wakeupdata/sensory/nn_fr_mfcc_16k_15_big_250_v2_2.raw";
        private String deAcousticModelPathname = "/system/wakeupdata/sensory/nn_de_mfcc_16k_15_big_250_v3_0.raw";
        private String itAcousticModelPathname = "/system/wakeupdata/sensory/nn_it_mfcc_16k_15_big_250_v3_2.raw";
        private String chAcousticModelPathname = "/system/wakeupdata/sensory/nn_zh_mfcc_16k_15_big_250_v2_2.raw";
        private String jpAcousticModelPathname = "/system/wakeupdata/sensory/nn_ja_mfcc_16k_15_big_250_v4_2.raw";
        private String ruAcousticModelPathname = "/system/wakeupdata/sensory/nn_en_us_mfcc_16k_15_big_250_v4_5.raw";
        
        /**
         * Grammar counterparts of the acoustic paths above, chosen in pairs by setLanguage; the
         * zh, ja and ru files must exist at construction for those languages to be chosen.
         */
        private String koSearchGrammarPathname = "/system/wakeupdata/sensory/ko_hi_galaxy_endsil_cg.raw";
        private String usSearchGrammarPathname = "/system/wakeupdata/sensory/en_us_hg_tuned3_endsil_cg.raw";
        private String ukSearchGrammarPathname = "/system/wakeupdata/sensory/en_gb_hg_tuned1_endsil_cg.raw";
        private String esSearchGrammarPathname = "/system/wakeupdata/sensory/es_galaxy_endsil_cg.raw";
        private String frSearchGrammarPathname = "/system/wakeupdata/sensory/fr_galaxy_tuned8_endsil_cg.raw";
        private String deSearchGrammarPathname = "/system/wakeupdata/sensory/de_galaxy_tuned_endsil_cg.raw";
        private String itSearchGrammarPathname = "/system/wakeupdata/sensory/it_galaxy_tuned_endsil_cg.raw";
        private String chSearchGrammarPathname = "/system/wakeupdata/sensory/zh_galaxy_9_endsil_cg.raw";
        private String jpSearchGrammarPathname = "/system/wakeupdata/sensory/ja_haroo_galaxy_endsil_cg.raw";
        private String ruSearchGrammarPathname = "/system/wakeupdata/sensory/ru_en_galaxy_en3_endsil_cg.raw";
        
        /**
         * Second family of per-locale paths, including el and br entries; setLanguage picks only
         * from the family above, and these are only rebased by SetDataPath.
         */
        private String koNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_ko_kr_v2.raw";
        private String usNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_en_us_v2.raw";
        private String ukNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_en_gb_v2.raw";
        private String esNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_es_es_v2.raw";
        private String elNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_es_la_v2.raw";
        private String frNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_fr_fr_v2.raw";
        private String deNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_de_de_v2.raw";
        private String itNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_it_it_v2.raw";
        private String chNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_zh_cn_v2.raw";
        private String jpNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_ja_jp_v2.raw";
        private String ruNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_ru_ru_v2.raw";
        private String brNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_pt_br_v2.raw";
        private String koNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_ko_kr_v2.raw";
        private String usNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_en_us_v2.raw";
        private String ukNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_en_gb_v2.raw";
        private String esNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_es_es_v2.raw";
        private String elNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_es_la_v2.raw";
        private String frNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_fr_fr_v2.raw";
        private String deNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_de_de_v2.raw";
        private String itNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_it_it_v2.raw";
        private String chNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_zh_cn_v2.raw";
        private String jpNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_ja_jp_v2.raw";
        private String ruNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_ru_ru_v2.raw";
        private String brNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_pt_br_v2.raw";
        
        /**
         * Per-user model files under ROOT: startVerify uses the two UDTAlways AP paths for a
         * custom keyword, and StartVerify enables multiple wake-up when UDTMultiAPrecog exists.
         */
        public static String UDTAlwaysAPrecog = SpotterConstants.ROOT + "UDT_Always_AP_recog.raw";
        public static String UDTAlwaysAPsearch = SpotterConstants.ROOT + "UDT_Always_AP_search.raw";
        public static String UDTAlwaysDeepRecog = SpotterConstants.ROOT + "UDT_Always_Deep_recog.bin";
        public static String UDTAlwaysDeepSearch = SpotterConstants.ROOT + "UDT_Always_Deep_search.bin";
        public static String UDTMultiAPrecog = SpotterConstants.ROOT + "UDT_Multi_AP_recog.raw";
        public static String UDTMultiAPsearch = SpotterConstants.ROOT + "UDT_Multi_AP_search.raw";
        
        private boolean isRecording = false;
        /**
         * Gates every engine call; with it false, startEnroll, stopEnroll and stopVerify return -1
         * at once. The constructor sets it true.
         */
        public boolean isSensoryUDTSIDExist = true;
        /**
         * Set by the constructor from whether the rebased zh, ja and ru grammar files exist;
         * setLanguage chooses these languages only when the matching flag is true, and setContext
         * does not recompute them.
         */
        public boolean isEnableChineseWakeUp = false;
        public boolean isEnableJapaneseWakeUp = false;
        public boolean isEnableRussianWakeUp = false;
        // Volatile: stopEnroll clears it on another thread to end the enroll busy-wait.
        public volatile boolean sensoryUDTSIDThreadEnable = false;
        
        /**
         * Receives changes for the transient focus requested in startVerify; it only logs the
         * change, so losing focus does not stop recording.
         */
        private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Log.e(WakeUpCmdRecognizer.this.TAG, "onAudioFocusChange : " + focusChange);
                        switch (focusChange) {
                            default:
                                break;
                        }
                }
        };
        
        /**
         * Uses SpotterConstants.ROOT as the root path.
         */
        public WakeUpCmdRecognizer(VoiceEngineResultListener listener) {
                this(listener, SpotterConstants.ROOT);
                Log.d(TAG, "secMM: WakeUpCmdRecognizer default");
        }
        
        /**
         * Order matters here: SetDataPath runs first so the existence checks see the rebased
         * grammar paths, and the three language flags are set before setLanguage, whose zh, ja and
         * ru branches read them. The recorder and engine are not created here; init does that.
         */
        public WakeUpCmdRecognizer(VoiceEngineResultListener listener, String strRootPath) {
                
                Log.i(TAG, "version : " + WakeUpUtils.GetVersion());
                
                Log.e(TAG, "secMM: WakeUpCmdRecognizer Create, Set data, policy");
                Log.d(TAG, "secMM: WakeUpCmdRecognizer, strRootPath : " + strRootPath);
                SetDataPath(strRootPath);
                VoiceEngine.SetDataPath(strRootPath);
                
                isSensoryUDTSIDExist = true;
                
            isEnableChineseWakeUp = isWakeUpFile(chSearchGrammarPathname);
            isEnableJapaneseWakeUp = isWakeUpFile(jpSearchGrammarPathname);
            isEnableRussianWakeUp = isWakeUpFile(ruSearchGrammarPathname);
            
                setLanguage();
                
                // Overwrites the static listener shared with any other instance.
                mResultListener = listener;
                isSamsungWakeUpLibExist = true;
                
                Log.d(TAG, "acousticModelPathname : " + acousticModelPathname);
                Log.d(TAG, "searchGrammarPathname : " + searchGrammarPathname);
                Log.e(TAG, "isSamsungWakeUpLibExist : " + isSamsungWakeUpLibExist);
                Log.e(TAG, "isSensoryUDTSIDExist : " + isSensoryUDTSIDExist);
        }
        
        /**
         * Stores the context even when it is null; init obtains the AudioManager only when it is
         * set, so this must be called before init for audio focus to be used.
         */
        public void setContext(Context context) {
            mContext = context;
            if (mContext == null) {
                Log.e(TAG, "secMM: setContext, mContext is null");
            } else {
                Log.d(TAG, "secMM: setContext, mContext : " + mContext.toString());
            }

            int nUserID = 0x00;
            Log.d(TAG, "secMM: setContext, userID : " + nUserID);
            
            // With nUserID fixed at 0 the first branch applies; for an id such as 10 the second
            // would give "/data/user/10/" + PACKAGENAME + "/".
            String strRootPath = nUserID == 0? "/data/data/com.samsung.voiceserviceplatform/"
                                            : "/data/user/" + nUserID + "/" + PACKAGENAME + "/";
            Log.d(TAG, "secMM: setContext, strRootPath : " + strRootPath);
            // SetDataPath rebuilds from SpotterConstants.ROOT whatever strRootPath holds; only
            // VoiceEngine.SetDataPath receives the computed root.
            SetDataPath(strRootPath);
            VoiceEngine.SetDataPath(strRootPath);
            
            // Reruns language selection against the rebased tables; the zh, ja and ru flags keep
            // their values from construction.
            setLanguage();
        }
        
        public boolean getEnableWakeUp() {
                return isSamsungWakeUpLibExist;
        }

        /**
         * Packs the three values under the keys WakeUpCmdHandler reads and posts them, so
         * OnEnrollResult runs on the handler's Looper thread instead of the enroll worker; the
         * worker passes -1 as check when there is no check result.
         */
        public void SendHandlerMessage(int job, int count, int check) {
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("job", job);
                bundle.putInt("Enroll_Count", count);
                bundle.putInt("EnrollCheck_Count", check);
                msg.setData(bundle);
                handler.sendMessage(msg);
        }
        
        /**
         * Rebuilds the static and per-language paths from SpotterConstants.ROOT, replacing the
         * system defaults from the field initializers; m_UBMpath, m_strModelX86 and
         * sVoiceLanguageFilePath stay as they are, and acousticModelPathname and
         * searchGrammarPathname keep their old values until setLanguage runs.
         */
        public void SetDataPath(String strRootPath) {
                Log.d(TAG, "secMM: SetDataPath");
                
                m_lastEnroll_0 = SpotterConstants.ROOT + "lastEnrollUtt_0.pcm";
                m_lastEnroll_1 = SpotterConstants.ROOT + "lastEnrollUtt_1.pcm";
                m_lastEnroll_2 = SpotterConstants.ROOT + "lastEnrollUtt_2.pcm";
                m_lastEnroll_3 = SpotterConstants.ROOT + "lastEnrollUtt_3.pcm";
                m_lastEnroll_4 = SpotterConstants.ROOT + "lastEnrollUtt_4.pcm";
                m_lastEnroll_5 = SpotterConstants.ROOT + "lastEnrollUtt_5.pcm";
                UDTAlwaysAPrecog = SpotterConstants.ROOT + "UDT_Always_AP_recog.raw";
                UDTAlwaysAPsearch = SpotterConstants.ROOT + "UDT_Always_AP_search.raw";
                UDTAlwaysDeepRecog = SpotterConstants.ROOT + "UDT_Always_Deep_recog.bin";
                UDTAlwaysDeepSearch = SpotterConstants.ROOT + "UDT_Always_Deep_search.bin";
                UDTMultiAPrecog = SpotterConstants.ROOT + "UDT_Multi_AP_recog.raw";
                UDTMultiAPsearch = SpotterConstants.ROOT + "UDT_Multi_AP_search.raw";
                typeDefine = SpotterConstants.ROOT + "typeDefine.bin";
                customVoiceTalkEnablePath = SpotterConstants.ROOT + "kwd_1.bin"; 
                m_strSensoryCustomModelPath = SpotterConstants.ROOT + "UDT_Always_Deep_search.bin";
                koAcousticModelPathname = SpotterConstants.ROOT + "files/nn_ko_mfcc_16k_15_big_250_v2_1.raw";
                usAcousticModelPathname = SpotterConstants.ROOT + "files/nn_en_us_mfcc_16k_15_big_250_v4_5.raw";
                ukAcousticModelPathname = SpotterConstants.ROOT + "files/nn_en_uk_mfcc_16k_15_big_250_v2_0.raw";
                esAcousticModelPathname = SpotterConstants.ROOT + "files/nn_es_mfcc_16k_15_big_250_v1_1.raw";
                frAcousticModelPathname = SpotterConstants.ROOT + "files/nn_fr_mfcc_16k_15_big_250_v2_2.raw";
                deAcousticModelPathname = SpotterConstants.ROOT + "files/nn_de_mfcc_16k_15_big_250_v3_0.raw";
                itAcousticModelPathname = SpotterConstants.ROOT + "files/nn_it_mfcc_16k_15_big_250_v3_2.raw";
                chAcousticModelPathname = SpotterConstants.ROOT + "files/nn_zh_mfcc_16k_15_big_250_v2_2.raw";
                jpAcousticModelPathname = SpotterConstants.ROOT + "files/nn_ja_mfcc_16k_15_big_250_v4_2.raw";
                ruAcousticModelPathname = SpotterConstants.ROOT + "files/nn_en_us_mfcc_16k_15_big_250_v4_5.raw";
                koSearchGrammarPathname = SpotterConstants.ROOT + "files/ko_hi_galaxy_endsil_cg.raw";
                usSearchGrammarPathname = SpotterConstants.ROOT + "files/en_us_hg_tuned3_endsil_cg.raw";
                ukSearchGrammarPathname = SpotterConstants.ROOT + "files/en_gb_hg_tuned1_endsil_cg.raw";
                esSearchGrammarPathname = SpotterConstants.ROOT + "files/es_galaxy_endsil_cg.raw";
                frSearchGrammarPathname = SpotterConstants.ROOT + "files/fr_galaxy_tuned8_endsil_cg.raw";
                deSearchGrammarPathname = SpotterConstants.ROOT + "files/de_galaxy_tuned_endsil_cg.raw";
                itSearchGrammarPathname = SpotterConstants.ROOT + "files/it_galaxy_tuned_endsil_cg.raw";
                chSearchGrammarPathname = SpotterConstants.ROOT + "files/zh_galaxy_9_endsil_cg.raw";
                jpSearchGrammarPathname = SpotterConstants.ROOT + "files/ja_haroo_galaxy_endsil_cg.raw";
                ruSearchGrammarPathname = SpotterConstants.ROOT + "files/ru_en_galaxy_en3_endsil_cg.raw";
                koNewAcousticModelPathname = SpotterConstants.ROOT + "files/samsung_wakeup_am_quiet_ko_kr_v2.raw";
                usNewAcousticModelPathname = SpotterConstants.ROOT + "files/samsung_wakeup_am_quiet_en_us_v2.raw";
                ukNewAcousticModelPathname = SpotterConstants.ROOT + "files/samsung_wakeup_am_quiet_en_gb_v2.raw";
                esNewAcousticModelPathname = SpotterConstants.ROOT + "files/samsung_wakeup_am_quiet_es_es_v2.raw";
                elNewAcousticModelPathname = SpotterConstants.ROOT + "files/samsung_wakeup_am_quiet_es_la_v2.raw";
                frNewAcousticModelPathname = SpotterConstants.ROOT + "files/samsung_wakeup_am_quiet_fr_fr_v2.raw";
                deNewAcousticModelPathname = SpotterConstants.ROOT + "files/samsung_wakeup_am_quiet_de_de_v2.raw";
                itNewAcousticModelPathname = SpotterConstants.ROOT + "files/samsung_wakeup_am_quiet_it_it_v2.raw";
                chNewAcousticModelPathname = SpotterConstants.ROOT + "files/samsung_wakeup_am_quiet_zh_cn_v2.raw";
                jpNewAcousticModelPathname = SpotterConstants.ROOT + "files/samsung_wakeup_am_quiet_ja_jp_v2.raw";
                ruNewAcousticModelPathname = SpotterConstants.ROOT + "files/samsung_wakeup_am_quiet_ru_ru_v2.raw";
                brNewAcousticModelPathname = SpotterConstants.ROOT + "files/samsung_wakeup_am_quiet_pt_br_v2.raw";
                koNewSearchGrammarPathname = SpotterConstants.ROOT + "files/samsung_wakeup_grammar_quiet_ko_kr_v2.raw";
                usNewSearchGrammarPathname = SpotterConstants.ROOT + "files/samsung_wakeup_grammar_quiet_en_us_v2.raw";
                ukNewSearchGrammarPathname = SpotterConstants.ROOT + "files/samsung_wakeup_grammar_quiet_en_gb_v2.raw";
                esNewSearchGrammarPathname = SpotterConstants.ROOT + "files/samsung_wakeup_grammar_quiet_es_es_v2.raw";
                elNewSearchGrammarPathname = SpotterConstants.ROOT + "files/samsung_wakeup_grammar_quiet_es_la_v2.raw";
                frNewSearchGrammarPathname = SpotterConstants.ROOT + "files/samsung_wakeup_grammar_quiet_fr_fr_v2.raw";
                deNewSearchGrammarPathname = SpotterConstants.ROOT + "files/samsung_wakeup_grammar_quiet_de_de_v2.raw";
                itNewSearchGrammarPathname = SpotterConstants.ROOT + "files/samsung_wakeup_grammar_quiet_it_it_v2.raw";
                chNewSearchGrammarPathname = SpotterConstants.ROOT + "files/samsung_wakeup_grammar_quiet_zh_cn_v2.raw";
                jpNewSearchGrammarPathname = SpotterConstants.ROOT + "files/samsung_wakeup_grammar_quiet_ja_jp_v2.raw";
                ruNewSearchGrammarPathname = SpotterConstants.ROOT + "files/samsung_wakeup_grammar_quiet_ru_ru_v2.raw";
                brNewSearchGrammarPathname = SpotterConstants.ROOT + "files/samsung_wakeup_grammar_quiet_pt_br_v2.raw";
                
                Log.d(TAG, "secMM: SetDataPath, ROOT : " + SpotterConstants.ROOT);
        }
        
        /**
         * Returns 0 after starting the worker. Each call starts a new worker thread; an earlier
         * one keeps polling the same flags until isRunning_all is cleared.
         */
        public int init() {
                Log.e(TAG, "secMM: init");
                if( mContext != null )
                {
                        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
                }
                
                // The recorder receives the static listener and isSensoryUDTSIDExist.
                mDummyRecorder = new AudioRecordHaydn(mResultListener, false, isSensoryUDTSIDExist);
                if (mDummyRecorder == null) {
                    Log.e(TAG, "secMM: init, Failed to allocate AudioRecordHaydn");
                    return -1;
                }
                
                if (isSensoryUDTSIDExist) {
                    mSensoryUDTSIDEngine = SensoryUDTSIDEngineWrapper.getInstance();
                    if (mSensoryUDTSIDEngine != null) {
                        // A non-zero session value found before initSession is only logged.
                        long lTrig = mSensoryUDTSIDEngine.getSessionValue();
                        if (lTrig != 0) {
                            Log.d(TAG, "init, pre-trig : " + lTrig);
                        }
                            
                        // Starts a fresh engine session before any enroll or verify.
                        mSensoryUDTSIDEngine.initSession();
                    }
                    
                    Log.e(TAG, "secMM: SensoryUDTSIDEngine init complete");
                }
                
                if (isSensoryUDTSIDExist) {
                    Log.e(TAG, "Sample Rate is 16000");
                    // With the engine, both enroll and verify record at 16000 Hz.
                    mDummyRecorder.setSampleRate(16000);
                }
                
                // Set before start so the worker's outer loop runs on its first check.
                isRunning_all = true;
                // Enroll worker thread. It polls until isRunning_all is cleared. Each time
                // startEnroll sets isRunning_enroll, it clears the flag and runs one cycle of up to
                // UDTSID_ENROLL_CNT utterances, then goes back to idling. If a Throwable
                // escapes, the thread ends, and later startEnroll calls are not served until init
                // creates a new thread.
                background_enroll = new Thread(new Runnable()
                { 
                        public void run()
                        {
                                try 
                                { 
                                    while( isRunning_all == true ) 
                                    { 
                                        if( isRunning_enroll == true ) 
                                        {
                                            // Cleared as the cycle begins, so a startEnroll that
                                            // comes while this cycle is still finishing runs a new
                                            // cycle after it.
                                            isRunning_enroll = false;
                                            // result keeps its value across passes; a pass
                                            // overwrites it only in the branch matching recResult,
                                            // or from ProcessEnroll.
                                            int result = 0;
                                            int recResult = 0;
                                            // ReENROLL and probINDEX carry a consistency-check
                                            // outcome into the next pass: consistencyCheckEnroll
                                            // fills probINDEX, and slot probINDEX[0] + 1 is
                                            // redone.
                                            boolean ReENROLL = false;
                                            short[] probINDEX = new short[UDTSID_ENROLL_CNT];
                                            // Loads the models for CommandNumber and opens
                                            // isEnrollReady before the first utterance.
                                            InitializeEnroll();
                                            // Count 0 tells the listener a cycle has started.
                                            SendHandlerMessage(AL_Enroll, 0, -1);
                                            for (int i = 0; i< UDTSID_ENROLL_CNT; i++) {
                                                if (isSensoryUDTSIDExist) {
                                                    // Records one utterance; its return value is not
                                                    // used here, and the outcome comes from
                                                    // checkResultEnroll.
                                                    sensoryProcessEnroll();
                                                    if (mSensoryUDTSIDEngine != null) {
                                                        if (!ReENROLL) {
                                                            // Slots are 1-based: i = 0 checks slot 1 and i = 3
                                                            // checks slot 4.
                                                            recResult = mSensoryUDTSIDEngine.checkResultEnroll((short)(i+1), CommandNumber);
                                                        } else {
                                                            // After a check result of 5 with probINDEX[0] = 1,
                                                            // the next pass keeps i and checks slot 2 again.
                                                            recResult = mSensoryUDTSIDEngine.checkResultEnroll((short)(probINDEX[0]+1), CommandNumber);
                                                            Log.e(TAG, "VSG: ReENROLL for index " + probINDEX[0]);
                                                        }
                                                    }
                                                    // Maps the engine answer onto result: 0 while
                                                    // enrolling retries the same i through -1, 1 counts
                                                    // slot i + 1, 2 or more jumps to UDTSID_ENROLL_CNT,
                                                    // and a negative value fails with -3. Example: at i
                                                    // = 2 a recResult of 1 gives result 3 and an
                                                    // AL_Enroll count of 3.
                                                    if (recResult == 0) {
                                                        if (sensoryUDTSIDThreadEnable) {
                                                            result = -1;
                                                        }
                                                    } else if (recResult == 1) {
                                                        result = i+1;
                                                    } else if (recResult >= 2) {
                                                        result = UDTSID_ENROLL_CNT;
                                                    } else if (recResult < 0) {
                                                        result = -3;
                                                    }
                                                } else {
                                                    result = ProcessEnroll();
                                                }
                                                Log.d(TAG, "secMM: ProcessEnroll.result : " + result);
                                                
                                                // Reached on the fourth accepted utterance (i = 3,
                                                // recResult 1, result 4) or as soon as recResult is
                                                // 2 or more.
                                                if (result == UDTSID_ENROLL_CNT ) 
                                                {
                                                    SendHandlerMessage(CHECK_Enroll_START, 0, -1);
                                                    int res = 0;
                                                    // res stays 0 if enrolling was stopped, and 0
                                                    // matches none of the branches below.
                                                    if (isSensoryUDTSIDExist && sensoryUDTSIDThreadEnable) {
                                                        // Gets CommandNumber - 1 and the last recResult, and
                                                        // writes the slot to redo into probINDEX.
                                                        res = mSensoryUDTSIDEngine.consistencyCheckEnroll((short)(CommandNumber-1), probINDEX, recResult);
                                                    } 
                                                    
                                                    Log.e( TAG, "consistencyCheckEnroll.result : " + res);
                                                    // 4 accepts the set, and the model is written under
                                                    // SpotterConstants.ROOT for CommandNumber unless
                                                    // stopEnroll came in meanwhile.
                                                    if (res == 4 && isSensoryUDTSIDExist) {
                                                        ReENROLL = false;
                                                        if (sensoryUDTSIDThreadEnable) {
                                                            Log.d(TAG, "secMM: Start doEnroll");
                                                            if (mSensoryUDTSIDEngine != null) {
                                                                mSensoryUDTSIDEngine.doEnrollModel(SpotterConstants.ROOT, CommandNumber);
                                                            }
                                                            Log.d(TAG, "secMM: End doEnroll");
                                                        }
                                                    }
                                                    // 5 repeats the current i once more, with ReENROLL
                                                    // choosing the slot named by probINDEX[0].
                                                    if (res == 5 ){
                                                        i--;
                                                        ReENROLL = true;
                                                    }
                                                    
                                                    // 6 or more fails the cycle; result -3 makes the
                                                    // branch below send CHECK_Enroll_END with 6 and
                                                    // break, so a res of 7 reaches the listener as
                                                    // CHECK_Enroll_END 7 followed by 6.
                                                    if (res >= 6) {
                                                        i = -1;
                                                        result = -3;
                                                        ReENROLL = false;
                                                    }
                                                  
                                                    // The third value carries the raw check result.
                                                    SendHandlerMessage(CHECK_Enroll_END, 0, res);
                                                }
                                                
                                                // -1 and -2 retry the same slot: i-- here cancels
                                                // the loop's i++.
                                                if (result == -1) {
                                                    i--;
                                                }
                                                else if(result == -2) {
                                                    i--;
                                                }
                                                else if (result == -3 ||    // enroll failed,
                                                    result == ERROR_CONFLICT_COMMAND) {   // enroll is in conflict with another command
                                                    // Only -3 sends the extra CHECK_Enroll_END with 6; a
                                                    // conflict sends its own message instead.
                                                    if (result == -3) {
                                                        SendHandlerMessage(CHECK_Enroll_END, 0, 6);
                                                    }
                                                    if (result == ERROR_CONFLICT_COMMAND) {
                                                        SendHandlerMessage(Enroll_ConflictCommand, conflictCommandType[0], -1);
                                                    }
                                                    // Leaves the utterance loop; TerminateEnroll still
                                                    // runs below.
                                                    break;
                                                } else if (result == ERROR_MIC_BUSY) {      // Recording Fail
                                                    // Tells the listener recording could not start, then
                                                    // ends the cycle.
                                                    SendHandlerMessage(Recording_Fail, 0, -1);
                                                    break;
                                                }
                                                
                                                // With the engine, progress goes out only for an
                                                // accepted slot (recResult 1) while enrolling is on;
                                                // without it, every pass reports i + 1.
                                                if (isSensoryUDTSIDExist) {
                                                    if (sensoryUDTSIDThreadEnable && recResult == 1) {
                                                        SendHandlerMessage(AL_Enroll, i+1, -1);
                                                    }
                                                } else {
                                                    SendHandlerMessage(AL_Enroll, i+1, -1);
                                                }
                                                
                                                if (isSensoryUDTSIDExist) {
                                                    // stopEnroll clears sensoryUDTSIDThreadEnable, so
                                                    // the cycle ends after the current pass.
                                                    if (!sensoryUDTSIDThreadEnable) {
                                                        break;
                                                    }
                                                }
                                                
                                                // Add some waiting time for saying next utt
                                                Thread.sleep(100);
                                            }
                                            
                                            // Runs on every exit from the utterance loop,
                                            // including breaks, closing isEnrollReady.
                                            TerminateEnroll();
                                        }
                                        else
                                        {
                                                // Idle poll; a startEnroll is picked up within about
                                                // 10 ms plus scheduling.
                                                Thread.sleep(10);
                                        }
                                    }
                                } catch (Throwable t) 
                                { 
                                    // Thread.sleep's InterruptedException also lands here, so
                                    // interrupting the worker ends it like any other failure.
                                    t.printStackTrace(); 
                                    Log.e(TAG, "Exception error in Enroll : " + t);
                                } 
                        }
                }); 
                background_enroll.start(); 
                return 0;
        }
        
        /**
         * Enrolls with wake-up type 0.
         */
        public int startEnroll(short cmNumber) {
                return startEnroll(cmNumber, (short)0);
        }

        // result -1 : library not available, 0 : enroll start
        public int startEnroll(short cmNumber, short wakeUpType) {
                int result = -1;
                Log.e(TAG, "secMM: startEnroll, cmNumber : " + cmNumber + ", wakeUpType : " + wakeUpType);
                
                if (!isSensoryUDTSIDExist) {
                    Log.e( TAG, "secMM: Not exist library, isSamsungWakeUpLibExist : " + isSamsungWakeUpLibExist
                                + ", isSensoryUDTSIDExist : " + isSensoryUDTSIDExist);
                    return result;
                }

                // Mode 0 is set on the enroll side; verify uses 1, and StartVerify uses -1 when
                // models did not load as 3.
                AudioRecordHaydn.SetRecordingMode(0);
                
                if (isSensoryUDTSIDExist) {
                    Log.e(TAG, "Sample Rate is 16000");
                    mDummyRecorder.setSampleRate(16000);
                    // Raised before isRunning_enroll, since the worker breaks out of a cycle as
                    // soon as this flag is false.
                    sensoryUDTSIDThreadEnable = true;
                } else {
                    if(isWakeUpFile(m_strModelX86) == true) {
                        Log.e(TAG, "Sample Rate is 16000");
                        mDummyRecorder.setSampleRate(16000);
                    } else {
                        Log.e(TAG, "Sample Rate is 44100");
                        mDummyRecorder.setSampleRate(44100);
                    }
                }
                
                // WType keeps the caller's type while the recorder is given -1 for enrollment.
                WType = wakeUpType;
                mDummyRecorder.setWakeUpType(-1);
                
                CommandNumber = cmNumber;
                
                // Raised last so the worker starts only after CommandNumber and the recorder
                // settings are in place.
                isRunning_enroll = true;
                return 0;
        }

        /**
         * Returns -1 without the engine, else 0, and does not wait for the worker: a
         * sensoryProcessEnroll wait ends once it sees the cleared flag, the worker's cycle then
         * breaks, and TerminateEnroll runs both here and again on the worker.
         */
        public int stopEnroll() {
                int iResult = 0;
                Log.e(TAG, "secMM: stopEnroll");
                
                if (!isSensoryUDTSIDExist) {
                    return -1;
                }
                
                if (isSensoryUDTSIDExist) {
                    sensoryUDTSIDThreadEnable = false;
                    Log.e(TAG, "Set sensoryUDTSIDThreadEnable false");
                }
                isRunning_enroll = false;
                TerminateEnroll();
                return iResult;
        }

        /**
         * Returns -1 when neither library flag is set, -11 when m_UBMpath is missing, -10 when
         * InitializeVerify reports no model for WType 0 or 2, and otherwise StartVerify's 0 or -2.
         * The listener's OnVerifyResult is called here only for -11 and -10.
         */
        public int startVerify(int wakeType) {
                Log.e(TAG, "secMM: startVerify, wakeType : " + wakeType);
                
                int iResult = -11;
                
                if (!isSamsungWakeUpLibExist && !isSensoryUDTSIDExist) {
                        Log.e(TAG, "secMM: Not exist library, isSamsungWakeUpLibExist : " + isSamsungWakeUpLibExist
                                + ", isSensoryUDTSIDExist : " + isSensoryUDTSIDExist);
                        return -1;
                }
                
                // request audio focus to receive android callback
                if (mAudioManager != null && !isAudioFocus) {
            isRecording = false;
                    // Transient focus on the music stream, released by stopVerify; requested only
                    // when init had a context.
                    mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    isAudioFocus = true;
                    if (isRecording) {
                        isRecording = false;
                        Log.e(TAG, "waiting for recording start");
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "waiting for recording end");
                    }
                }
                
                WType = wakeType;
                // The recorder uses this type for the verify session.
                mDummyRecorder.setWakeUpType(WType);
                
                File mFile = new File(m_UBMpath);
                if (mFile.exists() == false) {
                        if (mResultListener != null) {
                                mResultListener.OnVerifyResult(-11, (short)0);
                        }
                        return iResult;
                }
                
                iResult = InitializeVerify();
                // -10 means no model: WType 0 and 2 stop here after telling the listener, while
                // other types continue and only the recorder learns there is no model.
                if (iResult == -10) {
                        if (WType == 0 || WType == 2) {
                                weHaveNoModel = true;
                                mDummyRecorder.setWeHaveNoModel(weHaveNoModel);
                                if (mResultListener != null) {
                                        mResultListener.OnVerifyResult(-10, (short)0);
                                }
                                return iResult;
                        } else {
                                weHaveNoModel = true;
                                mDummyRecorder.setWeHaveNoModel(weHaveNoModel);
                        }
                } else {
                        weHaveNoModel = false;
                        mDummyRecorder.setWeHaveNoModel(weHaveNoModel);
                }
                
                // Check custom voicetalk keyword
                isCustomVoiceTalkEnable = checkFile((isSensoryUDTSIDExist)? m_strSensoryCustomModelPath : customVoiceTalkEnablePath);
                Log.d(TAG, "secMM: isCustomVoiceTalkEnable : " + isCustomVoiceTalkEnable);
                
                mDummyRecorder.setCustomVoiceTalkFlag(isCustomVoiceTalkEnable);
                
                // With the engine and a custom model, the pair switches to the per-user UDTAlways
                // AP files until setLanguage runs again.
                if (isSensoryUDTSIDExist && isCustomVoiceTalkEnable) {
                    acousticModelPathname = UDTAlwaysAPrecog;
                    searchGrammarPathname = UDTAlwaysAPsearch;
                }
                
                // Loads multi wake-up models when needed and starts recording.
                iResult = StartVerify();
                return iResult;
        }

        /**
         * Returns -1 without the engine, in which case recording is not closed and focus is kept;
         * otherwise closes recording, gives up focus and returns 0.
         */
        public int stopVerify() {
                int iResult = 0;
                Log.e(TAG, "stopVerify");

                if (!isSensoryUDTSIDExist) {
                    return -1;
                }
                
                TerminateVerify();
                if ((mAudioManager != null) && (isAudioFocus == true)) {
                        mAudioManager.abandonAudioFocus(mAudioFocusListener);
                        isAudioFocus = false;
                }
                return iResult;
        }

        /**
         * Clears both flags, then join(500) returns after at most 500 ms whether or not the worker
         * has ended; nothing here checks which.
         */
        private void waitForBackgroundEnroll() {
                isRunning_enroll = false;
                isRunning_all = false;
                if( background_enroll != null ) {
                        Log.e(TAG, "waitForBackgroundEnroll");
                        try {
                                background_enroll.join(500); // waiting for enroll thread to exit.
                        } catch (final InterruptedException e1) {
                                e1.printStackTrace();
                        }
                }
        }

        /**
         * Order matters. The flags are cleared first so the thread picks up no new cycle. The
         * engine and recorder are released only after the bounded wait. mAudioManager is cleared
         * only after stopVerify, so stopVerify still gives up the audio focus that verify asked for.
         */
        public void destroy() {
                Log.e(TAG, "secMM: destroy");
        
                isRunning_enroll = false;
                isRunning_all = false;
                
                // Clears sensoryUDTSIDThreadEnable, so a worker waiting in sensoryProcessEnroll
                // leaves its wait.
                stopEnroll();
                stopVerify();
                
                // After this, a later startVerify requests no audio focus.
                mAudioManager = null;
                mContext = null;
                
                Log.e(TAG, "waitForBackgroundEnroll start");
                waitForBackgroundEnroll();
                Log.e(TAG, "waitForBackgroundEnroll end");
                
                // destroy Sensory UDT SID Engine
                if (isSensoryUDTSIDExist) {
                    sensoryUDTSIDThreadEnable = false;
                    if (mSensoryUDTSIDEngine != null) {
                        // Closes the engine models only after the bounded wait.
                        mSensoryUDTSIDEngine.closeModels();
                    }
                    mSensoryUDTSIDEngine = null;
                    Log.e(TAG, "destroy : mSensoryUDTSIDEngine = null");
                }
                
                if (mDummyRecorder != null) {
                    // Later startEnroll or startVerify calls need a new init, since the recorder
                    // is gone.
                    mDummyRecorder.destroy();
                    mDummyRecorder = null;
                    Log.e(TAG, "destroy : mDummyRecorder = null");
                }
        
                // Nulling the static listener also silences the handler for any other instance.
                if (mResultListener != null) {
                        mResultListener = null;
                        Log.e(TAG, "destroy : mResultListener = null");
                }
        }

        /**
         * Loads CommandNumber's models from SpotterConstants.ROOT into returnLoadUser, which
         * StartVerify reads later; it needs a non-null engine and returns 0.
         */
        protected int InitializeEnroll() {
                Log.d(TAG, "secMM: InitializeEnroll");
                int iResult = 0;
                
                AudioRecordHaydn.SetRecordingMode(0);
                
                if (isSensoryUDTSIDExist) {
                    isEnrollReady = true;
                    returnLoadUser = mSensoryUDTSIDEngine.loadModels(SpotterConstants.ROOT, CommandNumber);
                    Log.e(TAG, "secMM: loadUsers returns " + returnLoadUser);
                }
                isEnrollReady = true;
                return iResult;
        }

        /**
         * Used by the worker when isSensoryUDTSIDExist is false. Starts and closes the recorder
         * once; returns ERROR_MIC_BUSY if startRecord reports false, otherwise iResult keeps -3
         * unless the conflict check sets ERROR_CONFLICT_COMMAND. A null recorder also gives -3.
         */
        protected int ProcessEnroll() {
                int iResult = -3;
                
        if (mDummyRecorder != null && !mDummyRecorder.startRecord()){
            Log.e(TAG, "secMM: ProcessEnroll, Failed to do startRecord");
            iResult = ERROR_MIC_BUSY; // -5 = busy mic
        }
                
                if( isEnrollReady == true && iResult != ERROR_MIC_BUSY ) {
                        conflictCommandType[0] = 0;
                        if (conflictCommandType[0] != 0 && conflictCommandType[0] != CommandNumber) {
                                iResult = ERROR_CONFLICT_COMMAND;
                        }
                }
                
                if (mDummyRecorder != null) {
                    mDummyRecorder.closeRecord();
                }
                return iResult;
        }

        /**
         * Starts the recorder and spins until the recorder sets isPipeRecogEnrollSuccess or
         * stopEnroll clears sensoryUDTSIDThreadEnable, then closes it. Returns ERROR_MIC_BUSY when
         * startRecord fails, else -3. The wait is skipped when the start fails or isEnrollReady is
         * false.
         */
        protected int sensoryProcessEnroll() {
            int iResult = -3;
            
            if (mDummyRecorder != null) {
                if (!mDummyRecorder.startRecord()){
                    Log.e(TAG, "secMM: sensoryProcessEnroll, Failed to do startRecord");
                    iResult = ERROR_MIC_BUSY; // -5 = busy mic
                }
                Log.e(TAG, "secMM: start sensoryProcessEnroll, trig : " + mSensoryUDTSIDEngine.getSessionValue());
                
                if( isEnrollReady == true && iResult != ERROR_MIC_BUSY ) {
                    
                    // busy-wait until the recorder reports an enroll utterance or enrolling is stopped
                    while(mDummyRecorder.isPipeRecogEnrollSuccess == false) {
                        if (sensoryUDTSIDThreadEnable == false) {
                            break;
                        }
                    }
                    
                    // Reset so the next utterance waits for a fresh success.
                    mDummyRecorder.isPipeRecogEnrollSuccess = false;
                }
                
                Log.e(TAG, "secMM: stop sensoryProcessEnroll");
                
                if (mDummyRecorder != null) {
                    // Closed whenever the recorder exists, including after a failed start.
                    mDummyRecorder.closeRecord();
                }
            } else {
                Log.e(TAG, "secMM: sensoryProcessEnroll, mDummyRecorder is null");
            }
            
            return iResult;
        }
        /**
         * Clears isEnrollReady and returns 0; stopEnroll and the worker both call it, and a second
         * call leaves the same state.
         */
        protected int TerminateEnroll() {
                Log.d(TAG, "secMM: TerminateEnroll");
                int iResult = 0;
                isEnrollReady = false;
                return iResult;
        }
        
        /**
         * Static, so it holds no reference to a recognizer and reaches the listener through the
         * static field.
         */
        private static class WakeUpCmdHandler extends Handler {
                public WakeUpCmdHandler() {
                }

                @Override
                public void handleMessage(Message msg) {
                        // Bundle.getInt gives 0 for a missing key.
                        int job = msg.getData().getInt("job");
                        int enroll_cnt = msg.getData().getInt("Enroll_Count");
                        int enroll_check_cnt = msg.getData().getInt("EnrollCheck_Count");
                        // Messages that arrive after destroy nulled the listener are dropped.
                        if (mResultListener != null) {
                                mResultListener.OnEnrollResult(job, enroll_cnt, enroll_check_cnt);
                        }
                }
        }

        /**
         * With the engine it only sets recording mode 1; without it, it also logs WType 0, 1 or 2.
         * The returned iResult stays 0.
         */
        private int InitializeVerify() {
                int iResult = 0;
                
                int NumSets = 0;
                if (!isSensoryUDTSIDExist) {
                    Log.e(TAG, "Number of complete sets: "+ NumSets);

                    if (WType == 0)
                            Log.e(TAG, "SECURE LOCK-SCREEN with WType: " + WType);
                    if (WType == 1)
                            Log.e(TAG, "NORMAL LOCK-SCREEN with WType: " + WType);
                    if (WType == 2)
                            Log.e(TAG, "VOICE-TALK with Wtype: " + WType);
                }
                
                AudioRecordHaydn.SetRecordingMode(1);
                return iResult;
        }

        /**
         * Reloads models with command 2 only when UDTMultiAPrecog exists and WType is 1; otherwise
         * returnLoadUser keeps its last value. Example: after an enroll whose loadModels returned
         * 3, mode stays 1; on a fresh instance it is 0 and mode becomes -1. Returns -2 when
         * startRecord reports false, else 0.
         */
        private int StartVerify() {
                int iResult = 0;
                
                AudioRecordHaydn.SetRecordingMode(1);
                
                isMultipleWakeUpEnable = isWakeUpFile(UDTMultiAPrecog);
                
                if( isSensoryUDTSIDExist )
                {
                    if( isMultipleWakeUpEnable && WType == 1 )
                    {
                        returnLoadUser = mSensoryUDTSIDEngine.loadModels(SpotterConstants.ROOT, (short)2);
                    }
                    
                    Log.e(TAG, "secMM: StartVerify, loadUsers returns " + returnLoadUser);
                    if (returnLoadUser != 3) {
                        AudioRecordHaydn.SetRecordingMode(-1);
                    }
                }
                
                if (!mDummyRecorder.startRecord()) {
                    Log.e(TAG, "secMM: StartVerify, Failed to do startRecord");
                    iResult = -2;
                }

                return iResult;
        }

        /**
         * Closes recording if the recorder exists and returns 0.
         */
        private int TerminateVerify() {
                int iResult = 0;
                
                if (mDummyRecorder != null) {
                    mDummyRecorder.closeRecord();
                }

                return iResult;
        }
        
        /**
         * Null gives false, where isWakeUpFile would throw from the File constructor.
         */
        private boolean checkFile(String path) {
            boolean res = false;
            if (path != null) {
                File mFile = new File(path);
                if (mFile.exists() == true) {
                        res = true;
                }
            }
            
            return res;
        }
        
        /**
         * The language file wins whenever it exists, even if its text matches nothing, and its
         * text is compared exactly, so "en-US" followed by a newline maps to nothing and leaves
         * the current pair. With no file, the locale decides: language "en" with country "GB"
         * selects the UK pair and any other country the US pair. A language with no match keeps
         * whatever pair was set before.
         */
        private void setLanguage() {
             String stringLanguage = java.util.Locale.getDefault().getLanguage();
             String stringCountry = java.util.Locale.getDefault().getCountry();
             String sVoiceLanguage = readString(sVoiceLanguageFilePath);
             
             Log.e(TAG, "setLanguage : " + stringLanguage);
             Log.e(TAG, "Country : " + stringCountry);
             Log.e(TAG, "sVoiceLanguage : " + sVoiceLanguage);
             
             if (sVoiceLanguage != null) {
                 if ("ko-KR".equals(sVoiceLanguage)) {
                        acousticModelPathname = koAcousticModelPathname;
                        searchGrammarPathname = koSearchGrammarPathname;
                     } else if ("en-GB".equals(sVoiceLanguage)) {
                    acousticModelPathname = ukAcousticModelPathname;
                    searchGrammarPathname = ukSearchGrammarPathname;
                } else if ("en-US".equals(sVoiceLanguage)) {
                    acousticModelPathname = usAcousticModelPathname;
                    searchGrammarPathname = usSearchGrammarPathname;
                } else if ("es-ES".equals(sVoiceLanguage)) {
                    acousticModelPathname = esAcousticModelPathname;
                    searchGrammarPathname = esSearchGrammarPathname;
                } else if ("v-es-LA".equals(sVoiceLanguage)) {
                    acousticModelPathname = esAcousticModelPathname;
                    searchGrammarPathname = esSearchGrammarPathname;
                } else if ("fr-FR".equals(sVoiceLanguage)) {
                    acousticModelPathname = frAcousticModelPathname;
                    searchGrammarPathname = frSearchGrammarPathname;
                } else if ("de-DE".equals(sVoiceLanguage)) {
                    acousticModelPathname = deAcousticModelPathname;
                    searchGrammarPathname = deSearchGrammarPathname;
                } else if ("it-IT".equals(sVoiceLanguage)) {
                    acousticModelPathname = itAcousticModelPathname;
                    searchGrammarPathname = itSearchGrammarPathname;
                } else if ("zh-CN".equals(sVoiceLanguage) && isEnableChineseWakeUp) {
                        acousticModelPathname = chAcousticModelPathname;
                        searchGrammarPathname = chSearchGrammarPathname;
                } else if ("ja-JP".equals(sVoiceLanguage) && isEnableJapaneseWakeUp) {
                        acousticModelPathname = jpAcousticModelPathname;
                        searchGrammarPathname = jpSearchGrammarPathname;
                } else if ("ru-RU".equals(sVoiceLanguage) && isEnableRussianWakeUp) {
                    acousticModelPathname = ruAcousticModelPathname;
                    searchGrammarPathname = ruSearchGrammarPathname;
                }
             } else if (stringLanguage != null) {
            // Locale language codes are lowercase, such as "ko" or "en", and are compared with the
            // language of the matching Locale constant.
            if (stringLanguage.equals(java.util.Locale.KOREA.getLanguage())) {
                acousticModelPathname = koAcousticModelPathname;
                searchGrammarPathname = koSearchGrammarPathname;
            } else if (stringLanguage.equals(java.util.Locale.US.getLanguage())) {
                if ("GB".equals(stringCountry)) {
                    acousticModelPathname = ukAcousticModelPathname;
                    searchGrammarPathname = ukSearchGrammarPathname;
                } else {
                    acousticModelPathname = usAcousticModelPathname;
                    searchGrammarPathname = usSearchGrammarPathname;
                }
            } else if (("es".equals(stringLanguage))){
                acousticModelPathname = esAcousticModelPathname;
                searchGrammarPathname = esSearchGrammarPathname;
            } else if (stringLanguage.equals(java.util.Locale.FRANCE.getLanguage())) {
                acousticModelPathname = frAcousticModelPathname;
                searchGrammarPathname = frSearchGrammarPathname;
            } else if (stringLanguage.equals(java.util.Locale.GERMAN.getLanguage())) {
                acousticModelPathname = deAcousticModelPathname;
                searchGrammarPathname = deSearchGrammarPathname;
            } else if (stringLanguage.equals(java.util.Locale.ITALY.getLanguage())) {
                acousticModelPathname = itAcousticModelPathname;
                searchGrammarPathname = itSearchGrammarPathname;
            } else if ((stringLanguage.equals(java.util.Locale.CHINA.getLanguage())) && isEnableChineseWakeUp) {
                    acousticModelPathname = chAcousticModelPathname;
                    searchGrammarPathname = chSearchGrammarPathname;
            } else if ((stringLanguage.equals(java.util.Locale.JAPAN.getLanguage())) && isEnableJapaneseWakeUp) {
                    acousticModelPathname = jpAcousticModelPathname;
                    searchGrammarPathname = jpSearchGrammarPathname;
            } else if (("ru".equals(stringLanguage)) && isEnableRussianWakeUp) {
                acousticModelPathname = ruAcousticModelPathname;
                searchGrammarPathname = ruSearchGrammarPathname;
            }
             }
      }

      /**
       * Returns null when the file is missing or an IOException occurs; otherwise sizes one buffer
       * from available(), fills it with a single read and decodes it with the platform default
       * charset, with no trimming.
       */
      public static String readString(String filePath) {
          String content = null;
          
          File mFile = null;
          FileInputStream mFileInputStream = null;
        
          mFile = new File(filePath);
          

          if (mFile.exists()) {
              try {
                  mFileInputStream = new FileInputStream(mFile);
                  byte[] data = new byte[mFileInputStream.available()];
                  mFileInputStream.read(data);
                  mFileInputStream.close();
                  content = new String(data);
              } catch (IOException e) {
                  if (mFileInputStream != null) {
                      try {
                          mFileInputStream.close();
                      } catch (IOException e1) {
                          e1.printStackTrace();
                      }
                  }
                  e.printStackTrace();
                  content = null;
              }
              
          } else {
              content = null;
          }
          return content;
      }
      
      /**
       * Existence check only; a null path throws NullPointerException from the File constructor.
       */
      public boolean isWakeUpFile(String mFilePath) {
              File mFile = new File(mFilePath);
              return mFile.exists();
      }
      
      /**
       * Returns the string stored by SetLanguage, or "" until then.
       */
      public static String GetLanguage() {
                return m_strLang;
        }
        
        /**
         * Only stores the value; model path selection in setLanguage does not read it.
         */
        public static void SetLanguage(String strLang) {
                m_strLang = strLang;
        }
}
