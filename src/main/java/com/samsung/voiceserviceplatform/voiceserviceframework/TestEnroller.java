/*
 * Runs a speaker-enrollment session for one wake-up command through a shared native voice engine.
 * init() stores the listener and command parameters, chooses language model paths and starts a
 * worker thread that idles until start() sets the enroll flag. The worker then initializes
 * enrollment and loops through ProcessEnroll() calls, running a consistency check when the engine
 * asks for one and retrying or restarting utterances as told. Progress goes through a Handler, so
 * listener callbacks run on the handler's thread. Audio reaches the engine through
 * processShortArray() only while ProcessEnroll() holds the input gate open, and stop() clears
 * every flag, terminates enrollment and waits briefly for the worker.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.vsgshell.VoiceEngine;
import com.samsung.vsgshell.VoiceEngineWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class TestEnroller implements RecognitionEngine {

	private static final String TAG = "SV_EnrollEngine";

	/**
	 * The mode picks the capture format in getAudioParameters(): MODE_ENROLL records at 44.1 kHz,
	 * and any other value records at 16 kHz.
	 */
	private static final int MODE_ENROLL = 0;
	private static final int MODE_ADAPTATION = 1;

	private RecognitionEngine.RecognitionEngineListener mListener;
	private int mode = MODE_ENROLL;
	static final int ERROR_CONFLICT_COMMAND = -104;

	/**
	 * Sizes mModelList, which is indexed by CommandNumber, so command numbers must stay below 6;
	 * an entry becomes 1 once that command passes the consistency check.
	 */
	static final int NUM_MODELS = 6;
	static final int ENROLL_CNT = 4;
	public static int[] mModelList = new int[NUM_MODELS];
	/**
	 * Static counter used to name PCM dump files; ProcessEnroll() post-increments it, and the
	 * worker then overwrites it with i + 1.
	 */
	private static int COUNT = 0;
	/**
	 * Static and therefore shared by all instances; ProcessEnroll() returns -3 while it is false.
	 */
	private static boolean isEnrollReady = false;

	/**
	 * Codes carried under the "job" key and forwarded unchanged to the listener.
	 */
	public static final int MSG_ENROLL_CNT = 101;
	public static final int MSG_BEGIN_CHECK_ENROLL = 102;
	public static final int MSG_END_CHECK_ENROLL = 103;
	public static final int MSG_CONFLICT_COMMAND = 104;

	private RecognitionEngine.AudioParameters audioConfig = null;

	private VoiceEngine mVElib = null;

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

	private final String PACKAGE_PATH = VoiceServicePlatformApp.getAppContext().getPackageName();
	private final String sVoiceLanguageFilePath = "/data/data/" + PACKAGE_PATH + "/" + "files" + "/" + "language.bin";
	/**
	 * UK files stay selected when setLanguage() finds no matching language.
	 */
	private String acousticModelPathname = ukAcousticModelPathname;
	private String searchGrammarPathname = ukSearchGrammarPathname;
	private final String ROOT = "/data/data/" + PACKAGE_PATH + "/";

	private final String m_UBMpath = "/system/wakeupdata/samsung/models_16k_NoE.bin";

	private short CommandNumber = (short) 0;
	private int WakeType = 0;

	/**
	 * One-element arrays act as out-parameters that the engine fills during processEnroll and
	 * processBuffer.
	 */
	private short[] conflictCommandType = new short[1];
	private short[] commandType = new short[1];
	private short[] frameLeftNumber = new short[1];

	private boolean isActive = false;
	/**
	 * Written by the worker thread and read by the audio thread, hence volatile.
	 */
	private volatile boolean acceptInput = false;
	private boolean started = false;

	private PcmDump dumper = new PcmDump();
	private final boolean dumpPCM = true;
	private Thread enroll_thread = null;

	/**
	 * isRunning_all keeps the worker thread alive, and isRunning_enroll triggers one enrollment
	 * session.
	 */
	private volatile boolean isRunning_all = false;
	private volatile boolean isRunning_enroll = false;

	public TestEnroller() {
	}

	/**
	 * Does nothing when no listener is set; otherwise the check result travels as "int_result" and
	 * the utterance count as "enroll_cnt".
	 */
	private void sendResult(int what, int cnt, int enroll_check_result) {
		SVoiceLog.info(TAG, "sendResult");

		if (mListener != null) {

			Bundle bundle = new Bundle(3);
			bundle.putInt("job", what);
			bundle.putInt("int_result", enroll_check_result);
			bundle.putInt("enroll_cnt", cnt);
			mListener.onProcessResult(bundle);

		}

	}

	/**
	 * Called from the worker thread; posting to handler moves the listener call onto the handler's
	 * thread, and arg2 is -1 for messages that carry no check result.
	 */
	public void SendHandlerMessage(int what, int arg1, int arg2) {
		SVoiceLog.info(TAG, "SendHandlerMessage");
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("job", what);
		bundle.putInt("Enroll_Count", arg1);
		bundle.putInt("EnrollCheck_Count", arg2);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public boolean init(Context context, RecognitionEngineListener listener, Bundle params) {
		SVoiceLog.info(TAG, "init");

		mListener = listener;
		mode = params.getInt("mode", 0);
		WakeType = params.getInt("wake_up_type", 0);
		CommandNumber = (short) params.getInt("command", 0);

		mVElib = VoiceEngineWrapper.getInstance();
		mVElib.setIsRunningVoiceEngine(true);
		setLanguage();

		isRunning_all = true;

		/* START THREAD */

		enroll_thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Polls every 10 ms until start() requests a session, then runs one session
					// and returns to polling.
					while (isRunning_all) {
						if (isRunning_enroll) {
							int ret = 0;
							int enroll_check_result = 0;

							mVElib.checkFileExistence(ROOT, WakeType, mModelList);

							InitializeEnroll();
							SendHandlerMessage(MSG_ENROLL_CNT, 0, -1);

							// Decrementing i repeats the same utterance index, and setting i to -1
							// restarts at 0 after the loop increment; for example, a check result
							// of 6 on the third utterance (i = 2) sends the next pass back to i =
							// 0.
							for (int i = 0; i < ENROLL_CNT; i++) {

								ret = ProcessEnroll();
								COUNT = i + 1;
								Log.e(TAG, "ProcessEnroll." + "result : " + ret);
								if (ret == 4) {

									SendHandlerMessage(MSG_BEGIN_CHECK_ENROLL, 0, -1);
									enroll_check_result = mVElib.consistencyCheckEnroll(ROOT, CommandNumber);
									Log.e(TAG, "consistencyCheckEnroll." + "result : " + enroll_check_result);
									// Result 4 marks this command enrolled both in the engine's
									// stored status and in mModelList.
									if (enroll_check_result == 4) {
										mVElib.setModelStatus(ROOT, ENROLL_CNT, CommandNumber);
										mModelList[CommandNumber] = 1;
									}

									if (enroll_check_result == 5) {// repeat this utterance
										i--;
									}
									if (enroll_check_result == 6) {// start over from the first utterance
										i = -1;
									}
									SendHandlerMessage(MSG_END_CHECK_ENROLL, 0, enroll_check_result);
								}
								if (ret == -1) {// repeat this utterance
									i--;
								}
								if (ret == -2) {// repeat this utterance
									i--;
								}
								if (ret == -3) {// enroll not ready -> stop
									break;
								}
								if (ret == ERROR_CONFLICT_COMMAND) {
									SendHandlerMessage(MSG_CONFLICT_COMMAND, conflictCommandType[0], -1);
									break;
								}
								// Reports the count after any retry adjustment, so a retried
								// second utterance (i = 1, ret = -1) reports 1 again rather than
								// 2.
								SendHandlerMessage(MSG_ENROLL_CNT, i + 1, -1);
								Thread.sleep(100);

							}
							// -3 means enrollment was never ready, so termination is skipped;
							// clearing the flag lets a later start() begin a new session.
							if (ret == -3) {
								isRunning_enroll = false;
							}
							else {
								TerminateEnroll();
								isRunning_enroll = false;
							}
						}
						else {
							Thread.sleep(10);
						}
					}
				}
				catch (Throwable e) {
					// Any exception, including an interrupt during sleep, ends the worker for
					// good, and isRunning_enroll is left as it was.
					Log.e(TAG, "Exception error in Enroll : ", e);
				}
			}
		});
		enroll_thread.start();

		return true;

	}

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs this object.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SVoiceLog.info(TAG, "handleMessage");

			int what = msg.getData().getInt("job");
			int enroll_cnt = msg.getData().getInt("Enroll_Count");
			int enroll_check_cnt = msg.getData().getInt("EnrollCheck_Count");

			sendResult(what, enroll_cnt, enroll_check_cnt);

		}
	};

	@Override
	public void destroy() {
		SVoiceLog.info(TAG, "destroy");
	}

	@Override
	public void start(AudioSink audioSink) {
		SVoiceLog.info(TAG, "start");
		isRunning_enroll = true;
		isActive = true;
	}

	@Override
	public void stop() {
		SVoiceLog.info(TAG, "stop");

		isActive = false;
		isRunning_enroll = false;
		isRunning_all = false;
		isEnrollReady = false;
		TerminateEnroll();

		if ((enroll_thread != null) && enroll_thread.isAlive()) {
			/*
			 * Wait a short time for the enroll thread to finish.
			 */
			Log.e("ALEX", "Thread is RUNNING, so STOP IT");
			try {
				enroll_thread.join(500);
			}
			catch (Exception e) {
				Log.e("ALEX", Log.getStackTraceString(e));
			}
		}
	}

	@Override
	public String processByteArray(byte[] bytes, int offset, int size) {

		return null;
	}

	@Override
	public String processShortArray(short[] shorts, int offset, int size) {
		// Samples that arrive outside a ProcessEnroll() window are dropped. The RMS level uses the
		// sample rate from getAudioParameters(), which depends on mode.
		if (isActive && acceptInput) {
			mVElib.processBuffer(shorts, size, ROOT, frameLeftNumber, commandType);
			if (mListener != null) {
				int rmsl = SpeechDetector.getInstance().computeEnergyFrame(shorts, size, getAudioParameters().getSampleRate());
				mListener.onRMSLevel(rmsl);
			}
			if (dumpPCM) {
				dumper.writeData(shorts, size);
			}
		}

		return null;
	}

	@Override
	public AudioParameters getAudioParameters() {
		SVoiceLog.info(TAG, "getAudioParameters");
		if (audioConfig == null) {
			audioConfig = new AudioParameters();
			audioConfig.setSampleRate(16000).setBufferSize(16000 * 2 * 2).setSource(MediaRecorder.AudioSource.VOICE_RECOGNITION).setChannelConfig(AudioFormat.CHANNEL_IN_MONO).setFormat(AudioFormat.ENCODING_PCM_16BIT).setReadBlockSize(1600 * 2);
		}
		if (mode == MODE_ENROLL) {
			audioConfig.setSampleRate(44100).setBufferSize(44100 * 2).setReadBlockSize(4410);
		}
		else {
			audioConfig.setSampleRate(16000).setBufferSize(16000 * 2 * 2).setReadBlockSize(1600);
		}

		return audioConfig;
	}

	@Override
	public void setEncodingStart(boolean encodingStart) {

	}

	/**
	 * Marks enrollment ready whatever the engine returns, and the worker does not examine the
	 * return value.
	 */
	protected int InitializeEnroll() {
		SVoiceLog.info(TAG, "InitializeEnroll");
		mVElib.setMode(0);
		int r = mVElib.initializeEnroll(m_UBMpath);
		isEnrollReady = true;
		return r;
	}

	/**
	 * Blocks inside the engine's processEnroll while the recorder feeds audio through
	 * processShortArray(), then closes the gate, the recorder and the dump file in reverse order.
	 * A conflict is flagged only when the engine names a different nonzero command; for example,
	 * with CommandNumber 2, a reported 3 yields -104, while 0 or 2 keeps the engine's result.
	 */
	protected int ProcessEnroll() {
		SVoiceLog.info(TAG, "ProcessEnroll");
		int r = -3;
		if (isEnrollReady) {
			conflictCommandType[0] = 0;
			frameLeftNumber[0] = 0;
			Log.e("ALEX", "START accepting input");
			if (dumpPCM) {
				dumper.openFile("Utter_" + (COUNT++) + ".pcm");
			}
			acceptInput = true;
			Recorder.getInstance().startRecording(null, false);
			Log.e("ALEX", "start processEnroll");
			r = mVElib.processEnroll(ROOT, CommandNumber, conflictCommandType);
			Log.e("ALEX", "end processEnroll");
			if ((conflictCommandType[0] != 0) && (conflictCommandType[0] != CommandNumber)) {
				Log.e("ALEX", "Conflict with command # " + conflictCommandType[0]);
				r = ERROR_CONFLICT_COMMAND;
			}

			acceptInput = false;
			Recorder.getInstance().stopRecording();
			if (dumpPCM) {
				dumper.closeFile();
			}
			Log.e("ALEX", "STOP accepting input");

		}
		return r;
	}

	/**
	 * Tolerates a null engine, so stop() can run before init().
	 */
	protected int TerminateEnroll() {
		SVoiceLog.info(TAG, "TerminateEnroll");
		int r = 0;
		if (mVElib != null) {
			r = mVElib.terminateEnroll();
		}
		isEnrollReady = false;
		return r;
	}

	/**
	 * The contents of language.bin take precedence over the device locale; an unrecognized file
	 * value leaves the current paths, and the locale is not consulted then. In the locale
	 * fallback, "en" maps to UK files only for country GB and to US files for any other country.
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
				acousticModelPathname = koAcousticModelPathname;
				searchGrammarPathname = koSearchGrammarPathname;
			}
			else if (sVoiceLanguage.equals("en-GB")) {
				acousticModelPathname = ukAcousticModelPathname;
				searchGrammarPathname = ukSearchGrammarPathname;
			}
			else if (sVoiceLanguage.equals("en-US")) {
				acousticModelPathname = usAcousticModelPathname;
				searchGrammarPathname = usSearchGrammarPathname;
			}
			else if (sVoiceLanguage.equals("es-ES")) {
				acousticModelPathname = esAcousticModelPathname;
				searchGrammarPathname = esSearchGrammarPathname;
			}
			else if (sVoiceLanguage.equals("v-es-LA")) {
				acousticModelPathname = esAcousticModelPathname;
				searchGrammarPathname = esSearchGrammarPathname;
			}
			else if (sVoiceLanguage.equals("fr-FR")) {
				acousticModelPathname = frAcousticModelPathname;
				searchGrammarPathname = frSearchGrammarPathname;
			}
			else if (sVoiceLanguage.equals("de-DE")) {
				acousticModelPathname = deAcousticModelPathname;
				searchGrammarPathname = deSearchGrammarPathname;
			}
			else if (sVoiceLanguage.equals("it-IT")) {
				acousticModelPathname = itAcousticModelPathname;
				searchGrammarPathname = itSearchGrammarPathname;
			}
		}
		else if (language != null) {
			if (language.equals(Locale.KOREA.getLanguage())) {
				acousticModelPathname = koAcousticModelPathname;
				searchGrammarPathname = koSearchGrammarPathname;
			}
			else if (language.equals(Locale.US.getLanguage())) {
				if (country.equals("GB")) {
					acousticModelPathname = ukAcousticModelPathname;
					searchGrammarPathname = ukSearchGrammarPathname;
				}
				else {
					acousticModelPathname = usAcousticModelPathname;
					searchGrammarPathname = usSearchGrammarPathname;
				}
			}
			else if (language.equals("es")) {
				acousticModelPathname = esAcousticModelPathname;
				searchGrammarPathname = esSearchGrammarPathname;
			}
			else if (language.equals(Locale.FRANCE.getLanguage())) {
				acousticModelPathname = frAcousticModelPathname;
				searchGrammarPathname = frSearchGrammarPathname;
			}
			else if (language.equals(Locale.GERMAN.getLanguage())) {
				acousticModelPathname = deAcousticModelPathname;
				searchGrammarPathname = deSearchGrammarPathname;
			}
			else if (language.equals(Locale.ITALY.getLanguage())) {
				acousticModelPathname = itAcousticModelPathname;
				searchGrammarPathname = itSearchGrammarPathname;
			}
		}
	}

	/**
	 * Returns null when the file is missing or an IOException occurs. Otherwise it reads
	 * available() bytes in one call, decodes them with the platform charset and returns the text
	 * untrimmed, which setLanguage() then compares exactly.
	 */
	private String readString(String name) {
		SVoiceLog.info(TAG, "readString");

		File mFile = new File(name);
		FileInputStream mFileInputStream = null;

		if (!mFile.exists()) {
			return null;
		}

		String text = null;
		try {
			mFileInputStream = new FileInputStream(mFile);
			byte b[] = new byte[mFileInputStream.available()];
			mFileInputStream.read(b);
			mFileInputStream.close();
			text = new String(b);
		}
		catch (IOException e) {
			if (mFileInputStream != null) {
				try {
					mFileInputStream.close();
				}
				catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
			return null;
		}

		return text;
	}

}
