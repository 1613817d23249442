/*
 * File names of the phrase spotter's acoustic models and search grammars, in language-prefixed
 * pairs, plus paths under the application's data directory. PACKAGE_PATH comes from the
 * application context when the class initialises, so that context must exist before any field here
 * is first read. The paths built from it are computed at class initialisation rather than being
 * compile-time constants. The two unprefixed model and grammar names are the only non-final
 * fields, so code can reassign them at runtime while every other value stays fixed.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;

/**
 * Model, grammar and path constants for the phrase spotter.
 */
public class SpotterConstants {

    public final static String PACKAGE_PATH = VoiceServicePlatformApp.getAppContext().getPackageName();

    /**
     * Non-final, so the model and grammar currently in use can be swapped by assigning these two
     * fields.
     */
    public static String acousticModelPathname = "samsung_wakeup_am_quiet_en_us_v2.raw";
    public static String searchGrammarPathname = "samsung_wakeup_grammar_quiet_en_us_v2.raw";
    public static final String esAcousticModelPathname = "nn_es_mfcc_16k_15_big_250_v1_1.raw";
    public static final String esSearchGrammarPathname = "es_galaxy_endsil_cg.raw";
    public static final String frAcousticModelPathname = "nn_fr_mfcc_16k_15_big_250_v2_2.raw";
    public static final String frSearchGrammarPathname = "fr_galaxy_tuned8_endsil_cg.raw";
    public static final String itAcousticModelPathname = "nn_it_mfcc_16k_15_big_250_v3_2.raw";
    public static final String itSearchGrammarPathname = "it_galaxy_tuned_endsil_cg.raw";
    public static final String usAcousticModelPathname = "nn_en_us_mfcc_16k_15_big_250_v4_5.raw";
    public static final String usSearchGrammarPathname = "en_us_hg_tuned3_endsil_cg.raw";
    public static final String ukAcousticModelPathname = "nn_en_uk_mfcc_16k_15_big_250_v2_0.raw";
    public static final String ukSearchGrammarPathname = "en_gb_hg_tuned1_endsil_cg.raw";
    public static final String deAcousticModelPathname = "nn_de_mfcc_16k_15_big_250_v3_0.raw";
    public static final String deSearchGrammarPathname = "de_galaxy_tuned_endsil_cg.raw";
    public static final String koAcousticModelPathname = "nn_ko_mfcc_16k_15_big_250_v2_1.raw";
    public static final String koSearchGrammarPathname = "ko_hi_galaxy_endsil_cg.raw";
    public static final String m_UBMpath_default = "/system/wakeupdata/samsung/models_16k_NoE.bin";

    /**
     * Lies in the files subdirectory under the same base directory as ROOT.
     */
    public static final String sVoiceLanguageFilePath = "/data/data/" + PACKAGE_PATH + "/files/language.bin";

    /**
     * Ends with a separator, so callers can append a file name directly.
     */
    public static final String ROOT = "/data/data/" + PACKAGE_PATH + "/";
}
