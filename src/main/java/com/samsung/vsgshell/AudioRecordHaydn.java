/*
 * Captures mono 16-bit microphone audio on a background thread and passes each buffer to an
 * enrollment engine, a smoothed level meter and spectrum messages. Results reach the
 * VoiceEngineResultListener through two Handlers bound to the looper of the thread that builds the
 * object. initRecorder, which startRecord calls when aRecord is null, creates the AudioRecord and
 * the loop thread. startRecord lets the loop read, pauseRecord only stops reading, and closeRecord
 * ends the thread and releases the recorder. The recording mode and the listener are static, so
 * every instance shares them.
 */
package com.samsung.vsgshell;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belsatia.fluentsoftsdk.SensoryUDTSIDEngine;
import com.belsatia.fluentsoftsdk.SensoryUDTSIDEngineWrapper;

public class AudioRecordHaydn {
	private static String TAG = "AudioRecordHaydn";

	/**
	 * Recording modes stored by SetRecordingMode: AL_VERIFY forces 16 kHz in initAudio, AL_ENROLL
	 * makes the loop call processEnroll, and the loop switches to VR_RECOGNITON after a result of
	 * 1 or -3.
	 */
	public static final int VR_RECOGNITON = 2;
	public static final int AL_VERIFY = 1;
	public static final int AL_ENROLL = 0;
	public static final int AL_NONE = -1;

	public static final int STATE_READY = 0;
	public static final int STATE_RUNNING = 1;
	/**
	 * Changed only inside synchronized(this) blocks, and becomes STATE_RUNNING only once
	 * AudioRecord confirms it is recording.
	 */
	private int mState = STATE_READY;

	/**
	 * Sizes in bytes for the AudioRecord buffer: 40000 bytes is 20000 samples, 1.25 s at 16 kHz,
	 * and 88200 bytes is 44100 samples, 1 s at 44.1 kHz.
	 */
	private static final int RECORDER_BUFFER_SIZE_16kHz = 40000;
	private static final int RECORDER_BUFFER_SIZE_44p1kHz = 88200;

	/**
	 * Static so the static Handler classes can reach it; setting it on any instance replaces it
	 * for all of them.
	 */
	private static VoiceEngineResultListener mResultListener = null;
	private static int[] stats = new int[128];
	private static final int SAMPLE_SIZE = 160;
	private static short[] temp = new short[SAMPLE_SIZE];

	/**
	 * Starts at -1, the same value as AL_NONE.
	 */
	private static int m_nRecordingMode = -1;

	private int sampleRate = 44100;

	public AudioRecord aRecord = null;

	private int readSize = 0;
	private int readLength = 0;
	private int readBufferSize = 0;

	private Thread threadRecord = null;

	public short[] recordBuffer;
	public short[] CommandType = new short[1];

	private volatile boolean isRecording = false;
	private volatile boolean isRunning_all = false;

	private int processedSample = 0; // this is more like current Time
	/**
	 * Previous smoothed level, reset by initAudio so a new session starts from zero.
	 */
	private int oldrms = 0;

	public VoiceEngine VElib = null;
	public long consoleInitReturn = -1;
	public String consoleResult = null;

	private boolean isCustomVoiceTalkEnable = false;
	public short VerifiedCommand = 0;
	private int mWakeUpType = -1;
	private boolean weHaveNoModel = false;

	public SensoryUDTSIDEngine mSensoryUDTSIDEngine = null;
	public boolean isSensoryUDTSIDEngine = false;
	// Volatile: the enroll thread of WakeUpCmdRecognizer busy-waits on it while the record thread
	// sets it.
	public volatile boolean isPipeRecogEnrollSuccess = false;

	public AudioRecordHaydn(VoiceEngineResultListener resultListener, boolean isNewVersion, boolean isSensoryUDTSIDEngine) {
		this.isSensoryUDTSIDEngine = isSensoryUDTSIDEngine;
		this.VElib = VoiceEngineWrapper.getInstance();
		if (this.isSensoryUDTSIDEngine)
		{
			this.mSensoryUDTSIDEngine = SensoryUDTSIDEngineWrapper.getInstance();
		}
		setVoiceEngineResultListener(resultListener);
	}


	public void setConsoleInitReturn(long consoleInitReturn) {
		this.consoleInitReturn = consoleInitReturn;
	}

	public void setVoiceEngineResultListener(VoiceEngineResultListener resultListener) {
		mResultListener = resultListener;
	}

	public void setCustomVoiceTalkFlag(boolean flag) {
		this.isCustomVoiceTalkEnable = flag;
	}


	public void setWakeUpType(int flag) {
		this.mWakeUpType = flag;
	}

	public void setWeHaveNoModel(boolean weHaveNoModel) {
		this.weHaveNoModel = weHaveNoModel;
	}

	public void setSampleRate(int nRate) {
		sampleRate = nRate;
	}


	private void initAudio() {
		Log.e(TAG, "initAudio, mode : " +  m_nRecordingMode + ", sampleRate : " + sampleRate);

		// Verification always runs on 16 kHz audio
		if (m_nRecordingMode == AL_VERIFY) {
			// sampleRate keeps this value afterwards, so a later non-verify initAudio also runs at
			// 16 kHz unless setSampleRate is called again.
			sampleRate = 16000;
		}

		if (m_nRecordingMode == AL_VERIFY) {
			// Each read holds 100 ms of audio: 1600 samples at 16 kHz or 4410 samples at 44.1 kHz.
			readSize = 1600;
			readBufferSize = RECORDER_BUFFER_SIZE_16kHz;
			Log.e(TAG, "secMM: Passing 16K data to VERIFY");
		} else if (sampleRate == 44100) {
			readSize = 4410;
			readBufferSize = RECORDER_BUFFER_SIZE_44p1kHz;
			Log.e(TAG, "secMM: Passing 44K data to ENROLL");
		} else {
			readSize = 1600;
			readBufferSize = RECORDER_BUFFER_SIZE_16kHz;
			Log.e(TAG, "secMM: Passing 16K data to ENROLL");
		}
		Log.e(TAG, "secMM: pcm readSize " + readSize);

		recordBuffer = new short[readSize];
		oldrms = 0;

		aRecord = new AudioRecord(
				MediaRecorder.AudioSource.VOICE_RECOGNITION, sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, readBufferSize);
		Log.d(TAG, "secMM: initAudio, aRecord=" + aRecord);
	}

	public AudioRecord getAudioInstance() {
		return aRecord;
	}

	public void SendHandlerMessage (int result, short command) {
		Log.d(TAG, "secMM: SendHandlerMessage, verify result : " + result +
				", verify command : " + command);

		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("verify_result", result);
		b.putShort("verify_command", command);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	public void rmsSendHandlerMessage (int rms) {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("rms_value", rms);
		msg.setData(b);
		// sendMessage on rmshandler retargets the message, so MySecondHandler handles it even
		// though handler obtained it.
		rmshandler.sendMessage(msg);
	}

	public void spectrumSendHandlerMessage (int[] stats) {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putIntArray("spectrum_value", stats);
		msg.setData(b);
		rmshandler.sendMessage(msg);
	}


	private static class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// A missing key reads as 0.
			int iResult = msg.getData().getInt("verify_result");
			short cResult = msg.getData().getShort("verify_command");

			Log.d(TAG, "secMM: hanlder, verify result : " + iResult + ", verify command : " + cResult);
			if (mResultListener != null) {
				mResultListener.OnVerifyResult(iResult, cResult);
			}
		}
	}

	private static class MySecondHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (mResultListener != null) {
				Bundle b = msg.getData();
				// The key tells the two message kinds apart, and spectrum is checked first.
				if (b.containsKey("spectrum_value")) {
					mResultListener.OnSpectrumData(b.getIntArray("spectrum_value"));
				} else if (b.containsKey("rms_value")) {
					mResultListener.OnRmsForWave(b.getInt("rms_value"));
				}
			}
		}
	}

	private final MyHandler handler = new MyHandler();
	private final MySecondHandler rmshandler = new MySecondHandler();

	private void initThread() {
		Log.d(TAG, "initThread, isRunning_all=" + isRunning_all);
		// The isRunning_all guard keeps a second loop thread from starting while one is running.
		if (!isRunning_all) {
			threadRecord = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						while (isRunning_all) {
							// While paused the thread polls every 10 ms and does not read from the
							// recorder.
							if (!isRecording) {
								Thread.sleep(10);
								continue;
							}

							int iResult = 0;
							int vResult= 0;

							// Blocks for up to readSize samples, and readLength can come back
							// smaller.
							readLength = aRecord.read(recordBuffer, 0,readSize);

							if ((consoleResult == null) && isSensoryUDTSIDEngine) {
								Log.e(TAG, "MODE : " + m_nRecordingMode);
								if (m_nRecordingMode == AL_ENROLL) {
									int uResult = mSensoryUDTSIDEngine.processEnroll(recordBuffer, readLength);
									Log.d(TAG, "secMM: processEnroll uResult : " + uResult);
									// A processEnroll result of 2 marks enrollment as done for the
									// thread waiting on isPipeRecogEnrollSuccess.
									if (uResult == 2) {
										isPipeRecogEnrollSuccess = true;
										Log.e(TAG, "secMM: isPipeRecogEnrollSuccess = true");
									}
								}
							}

							processedSample += readLength;

							// Real time level meter.
							int rms = (int) (VElib.computeEnergyFrame(recordBuffer, readLength, sampleRate) * 1.2 - 3.72);
							// Smooth the level meter so it rises fast and falls slowly.
							if (rms > oldrms) {
									// Rising from 20 to 60 gives 0.1*20 + 0.9*60 = 56. Falling
									// from 60 to 20 gives 0.75*60 + 0.25*20 = 50.
									rms = (int) (0.1f * oldrms + 0.9f * rms);
							} else {
								rms = (int) (0.75f * oldrms + 0.25f * rms);
							}
							oldrms = rms;

							// Both full read sizes, 1600 and 4410, exceed 1500, so only short
							// reads skip the level message.
							if(readLength > 1500){
								rmsSendHandlerMessage (rms);
							}

							// Steps by a tenth of readSize, so a 1600-sample read gives i = 0,
							// 160, …, 1440 and ten messages, each copy taking 160 samples.
							for (int i = 0; i < readLength; i=i+(readSize/10))
							{
								System.arraycopy(recordBuffer, i, temp , 0, SAMPLE_SIZE);

								spectrumSendHandlerMessage (stats);
							}

							VerifiedCommand = CommandType[0];

							// A pending console result is reported once as result 1, command 1,
							// and cleared so the next pass does not repeat it.
							if (consoleResult != null) {
								SendHandlerMessage(1 ,(short) 1);
								consoleResult = null;
							} else {
								// Results 1 and -3 stop reading after reporting, while -12 is
								// reported and reading goes on.
								if (vResult == 1) {
									if (mResultListener != null) {
										SendHandlerMessage(vResult ,(short) 1);
									}
									isRecording = false;
								} else if (iResult == AL_VERIFY) {
									m_nRecordingMode = VR_RECOGNITON;
									setAdaptation(iResult);

									if (mResultListener != null) {
										SendHandlerMessage(iResult ,VerifiedCommand);
									}
									isRecording = false;
								} else if (iResult == -3) {
									m_nRecordingMode = VR_RECOGNITON;
									if (mResultListener != null) {
										SendHandlerMessage(iResult ,VerifiedCommand);
									}
									isRecording = false;
								} else if (iResult == -12) {
									if (mResultListener != null) {
										SendHandlerMessage(iResult ,VerifiedCommand);
									}
								}
							}
						}
					} catch (Throwable t) {
						Log.e(TAG, "Exception error in Enroll: " + t);
					}
				}
			});

			// Set before start so the new thread does not see false and exit at once.
			isRunning_all = true;

			threadRecord.start();

			Log.d(TAG, "initThread, START!, isRunning_all=" + isRunning_all);
		}
	}


	public void initRecorder() {
		Log.e(TAG, "initRecorder");

		initAudio();
		initThread();
	}

	public boolean startRecord() {
		synchronized (this) {
            Log.e(TAG, "startRecord, mState=" + mState);

			// The recorder is built lazily, and closeRecord sets aRecord to null so the next start
			// builds a new one.
			if(aRecord == null){
				initRecorder();
			}
			
			boolean ret = true;

	        // Only starts from STATE_READY; if already running, reading resumes and the method still returns true.
	        if (mState == STATE_READY) {
		    	aRecord.startRecording();
	    		int nRecordingState = aRecord.getRecordingState();
	    		Log.d(TAG, "secMM: Recording state="+nRecordingState);
	    		if (nRecordingState != AudioRecord.RECORDSTATE_RECORDING)
	    			ret = false;
	    		else {
	    			mState = STATE_RUNNING;
					isRecording = true;

					Log.d(TAG, "secMM: startRecord, Set mState to STATE_RUNNING, isRecording=" + isRecording);
				}
	        }
	        else {
				Log.e(TAG, "secMM: mState is NOT ready="+mState);
				isRecording = true;
	        }
            // Restarts the sample counter for the new session.
            processedSample = 0;
			
			return ret;
		}
	}

	/**
	 * Only clears the read flag: the AudioRecord keeps recording and mState stays STATE_RUNNING,
	 * so startRecord resumes through its else branch.
	 */
	public void pauseRecord() {
		Log.e(TAG, "pauseRecord");

		isRecording = false;
	}

	/**
	 * Order matters: the loop is stopped and joined before aRecord is stopped and released, so the
	 * thread does not read from a released recorder.
	 */
	public void closeRecord() {
		synchronized (this) {

			Log.e(TAG, "closeRecord");

			isRunning_all = false;
			isRecording = false;

			Log.e(TAG, "waitForBackgroundRecordThread start");

			waitForBackgroundRecordThread();

			Log.e(TAG, "waitForBackgroundRecordThread end");

			if (aRecord != null) {
				Log.e(TAG, "closeRecord, mState=" + mState);

				if (mState == STATE_RUNNING) {
					aRecord.stop();
					mState = STATE_READY;
				}
	            aRecord.release();
	            aRecord = null;
	        }
	        else {
				Log.e(TAG, "closeRecord, aRecord is null");
	        }
		}
	}

	private void waitForBackgroundRecordThread() {
		isRunning_all = false;
		isRecording = false;

		if (threadRecord != null) {
			Log.e(TAG, "waitForBackgroundRecordThread");
			try {
				// Waits at most 300 ms, so a read that blocks longer can still be running when
				// this returns.
				threadRecord.join(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does not stop or release aRecord, which closeRecord does. It waits for the thread only when
	 * a listener is set.
	 */
	public void destroy() {
		Log.e(TAG, "destroy");

		isRunning_all = false;
		isRecording = false;
		// Set to true so a thread waiting for enrollment stops waiting.
		isPipeRecogEnrollSuccess = true;

		if (mResultListener != null) {

			Log.e(TAG, "waitForBackgroundRecordThread start");

			waitForBackgroundRecordThread();

			Log.e(TAG, "waitForBackgroundRecordThread end");

			mResultListener = null;
		}

		VElib = null;
		if (isSensoryUDTSIDEngine && mSensoryUDTSIDEngine != null) {
			mSensoryUDTSIDEngine = null;
		}
	}

	/**
	 * Only logs and returns 0.
	 */
	public int setAdaptation(int result) {
		Log.e(TAG, "setAdaptation");

		return 0;
	}

	/**
	 * Static, so it changes the mode for all instances. initAudio reads it on the next init, and
	 * the loop reads it on every pass.
	 */
	public static void SetRecordingMode(int nRecordingMode) {
		m_nRecordingMode  = nRecordingMode;
	}

	public static int GetRecordingMode() {
		return m_nRecordingMode;
	}
}
