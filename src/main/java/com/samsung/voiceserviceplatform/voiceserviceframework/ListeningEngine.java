/*
 * Streams microphone PCM frames to the recognition side, ending the stream once enough silence
 * follows speech (end-point detection). processShortArray gates each frame and runs processEPD on
 * it, which feeds SpeechDetector and counts speech and silence samples. Surviving frames become
 * native-order bytes for the Speex encoder queue, or go straight to the AudioSink, plus an AMR
 * queue in voice memo state 1. Encoded Speex comes back through onReceiveSpeexEncodedBuffer and
 * processByteArray to the sink. The expected order is init (builds the encoder and thresholds),
 * start (attaches the sink and resets per-session state), processShortArray per frame, then stop;
 * frames buffered before the ding sit in a static list drained by a worker thread.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.clientsdk.AMREncoder;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.clientsdk.WavFileWriter;
import com.samsung.voiceserviceplatform.settings.SVFSettings;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An implementation of RecognitionEngine that uses client-side listening and
 * streams the captured audio to the Recognition Server.
 */
public class ListeningEngine implements RecognitionEngine, Encoder.SpeexEncoderResponse {

    /**
     * Log tag.
     */
    private static final String TAG = "ListeningEngine";

    /**
     * dumper gets bytes after EPD and preDumper gets raw input; start replaces both when dumpPCM
     * is set, and stop closes them and sets them to null.
     */
    private PcmDump dumper = new PcmDump();
    private PcmDump preDumper = new PcmDump();
    /**
     * When true, start opens the PCM dumps and WAV writer, processShortArray writes to them, and
     * stop closes them and reports the WAV path.
     */
    public static boolean dumpPCM = false;
    private static String FILE_FOLDER = null;
    private static final String WAV_FILE = "/my_voice_recorded_file.wav";
    private static String WAV_FILE_PATH;
    private static final String MIME_TYPE = "audio/amr-wb";
    private static final String AMR_FILE_PATH = Environment.getExternalStorageDirectory()
            .toString() + "/my_voice_memo_recorded_file.amr";

    private WavFileWriter mWavFileWriter;

    /**
     * Reference to the RecognitionEngineListener provided in {@link #init(Context, RecognitionEngineListener, Bundle)}.
     */
    private RecognitionEngineListener mListener;

    /**
     * Static, so one list is shared by every instance; filled through addToQB4Ding and drained by
     * the worker thread from getWorkerThread.
     */
    private static LinkedList <short[]> linkedListB4Ding = new LinkedList<short[]>();
    /**
     * Limits are counted in samples, not milliseconds; these defaults assume 16000 Hz and init
     * recomputes them from the microphone rate.
     */
    private static int SILENCE_NO_SPEECH_LIMIT = 5 * 16000;
    private static int HANGOVER_SWITCH = 3 * 16000;
    private static int HANGOVER_DEFAULT = 11200;
    private static int HANGOVER_LONG = 28800;
    int retValue = 0;
    public static String fileName = null;
    public static String dumperFileName = null;
    public static String preDumperFileName = null;
    public static String speexWriteFileName = null;

    /**
     * Speech Objects
     */
    private AudioSink mSink;
    /**
     * Samples of non-speech since the last speech frame; compared against the hangover limits in
     * processEPD.
     */
    private int mSampleSilenceCounter;
    private boolean speechWasDetected;

    /**
     * To keep a check when the processing of audio buffers starts from new buffer received has processing has been stopped
     */
    private boolean isActive = false;

    /**
     * configuration value
     */
    private boolean isSpeexEnabled = true;

    /**
     * Buffer and its LockObject related to AMR encoding
     */
    private AMREncoder mAMREncoder;
    private Object mAMRLockObject;
    /**
     * Created in start only in voice memo state 1 and handed to the AMR encoder, which waits on
     * mAMRLockObject for new data.
     */
    private BlockingQueue<byte[]> mAMREncoderBuffer;

    /**
     * SpeexRelated Variables
     */
    private Encoder mEncoder;
    /**
     * Created once in init and shared with the Speex encoder, which is woken through
     * mSpeexLockObject after each add.
     */
    private BlockingQueue<byte[]> mSpeexEncodeBuffer;
    private Object mSpeexLockObject = new Object();

    private Context context;

    public static void addToQB4Ding(short[] shortArr){
        linkedListB4Ding.add(shortArr);
    }

    /**
     * LinkedList.removeFirst throws NoSuchElementException when the list is empty, so callers
     * should check the size first.
     */
    public static void removeFirstBuffer(){
        linkedListB4Ding.removeFirst();
    }

    public static int getSizeOflinkedListB4Ding(){
        return linkedListB4Ding.size();
    }

    /**
     * Returns an unstarted thread that polls frames in arrival order and passes each to
     * prepareProcessNSFrame with the recorder's read block size, stopping once the list is empty.
     */
    private Thread getWorkerThread(){
        Thread myWorkerThread = new Thread(new Runnable(){
            public void run(){
                Log.d( TAG,"prepareProcessNSFrame: worker thread started!");
                while(!linkedListB4Ding.isEmpty()){
                    short[] destFrame = new short[Recorder.
                            getInstance().
                            getReadBlockSize()];
                    short[] srcFrame = linkedListB4Ding.poll();
                    SpeechDetector.getInstance().
                    prepareProcessNSFrame(srcFrame,
                            Recorder.getInstance().
                                   getReadBlockSize());
                }
                Log.d( TAG,"prepareProcessNSFrame: linkedListB4Ding is Emptied!");
                Log.d( TAG,"prepareProcessNSFrame: Processing 500ms of data ,before ding, is done!");
            }
        });
        return myWorkerThread;
    }

    /**
     * Only logs; the encoders are stopped in stop, not here.
     */
    @Override
    public void destroy() {
        SVoiceLog.info(TAG, "destroy");
    }

    /**
     * Forwards encoded bytes to the sink; a null buffer marks the end of the stream.
     */
    @Override
    public String processByteArray(byte[] buffer, int offset, int size) {
        // Without a sink the buffer is dropped; the return value is null on every path.
        if (mSink != null) {
            if (buffer == null) {
                mSink.addBuffer(null, 0, 0, true);
            } else {
                mSink.addBuffer(buffer, offset, size, false);
            }
        }
        return null;
    }

    /**
     * Start DRC specific code
     * This check for saturation in current buffer
     */
    public boolean checkSaturation(short[] buffer , int sizeInShorts){

        boolean isSaturated = false;

        int saturationCount = 0;

        for(int i= 0;i< buffer.length;i++){
            if(buffer[i]>8192 || buffer[i] < -8192){
                saturationCount++;
            }
        }

        if(saturationCount > 100){
            isSaturated = true;
        }

        if(saturationCount > 1 ){
            SVoiceLog.info("ListeningEngine","DRC : saturationCount :"+saturationCount);
        }

        return isSaturated;
    }

    /**
     * Recomputed on every frame by processEPD from the speech sample count and memo state.
     */
    long epdHangOverValue = 0;
    int waitTime = 0;
    /**
     * Apply EPD algo to detect speech and non-speech
     */
    private long mSampleCounter = 0L;
    private long mSampleSpeechCounter = 0L;

    /**
     * Returns null to signal the end point (or on null input), otherwise a frame to stream.
     * Silence is compared before the current frame is added, so at 16000 Hz with 1600-sample
     * frames and a 11200 hangover, seven silent frames bring the counter to 11200 and the eighth
     * ends listening. With no speech yet the limit is 80000, so the 51st silent frame ends it.
     */
    private short[] processEPD(short[] buffer, int size) {
        short[] output_buffer = null;
        if (null == buffer)
            return null;
        // The copy is taken before detect runs; driving mode with two-mic noise suppression
        // returns this copy, other modes return the array that was passed to detect.
        output_buffer = new short[buffer.length];
        output_buffer = (short[]) Arrays.copyOfRange(buffer, 0, buffer.length);

        // After init at 16000 Hz, under 64000 speech samples (4 s) the hangover is 11200 (0.7 s);
        // from then on it is 28800 (1.8 s).
        if (mSampleSpeechCounter < HANGOVER_SWITCH) {
            epdHangOverValue = HANGOVER_DEFAULT;
        } else {
            epdHangOverValue = HANGOVER_LONG;
        }

        // Voice memo state 1 overrides both with four seconds of silence, 64000 samples at 16000
        // Hz.
        if(StateManager.getInstance().getVoiceMemoState() == 1){
            epdHangOverValue = 4 * SAMPLE_RATE ;
        }

        mSampleCounter += size;
        retValue = SpeechDetector.getInstance().detect(buffer, size);
        Log.d(TAG , "EPD size = "+size+" retvalue = "+retValue +" , samplesSilence = "+
                mSampleSilenceCounter +" , mSampleSpeechCounter = "+mSampleSpeechCounter);
        // A result of 0 is treated as non-speech; any other value counts as speech and resets the
        // silence counter.
        if (retValue == 0) {
            if ((speechWasDetected && mSampleSilenceCounter >= epdHangOverValue)
                    || (!speechWasDetected && mSampleSilenceCounter >= SILENCE_NO_SPEECH_LIMIT)) {
                Log.d(TAG, "EPD happened for Sample speech counter " + mSampleCounter
                        + " and Sample Silence counter = " + mSampleSilenceCounter);
                SVoiceLog.debug("SVoiceProfiling", "EPD Detected :: "+System.currentTimeMillis());
                // Clearing isActive and Recorder.mRecording here makes later processShortArray
                // calls return early until start runs again.
                RecognitionManager.getInstance().stopListening(false);
                isActive = false;
                Recorder.mRecording = false;
                return null;
            }
            else {
                mSampleSilenceCounter += size;
            }
        } else {
            speechWasDetected = true;
            mSampleSilenceCounter = 0;
            mSampleSpeechCounter += size;
        }
        if(SVFSettings.getInstance().isDrivingModeOn() && DeviceInfo.getInstance(context).isDeviceHas2MicNSEnabled()){
            return output_buffer;
        }else{
            return buffer;
        }
    }


    /**
     * Frames processed since start; the first three are printed and the total is logged in stop.
     */
    int bufferCount = 0;
    /**
     * Enabling processInput for short data arrays
     */
    private int SAMPLE_RATE = 16000;
    @Override
    public String processShortArray(short[] data, int offset, int size) {

        if(mIsEncodingStart && !mEncodingSwitch){

            if(!isActive){
                Log.d(TAG,"SEAMLESS: NOT ACTIVE :Entered processShortArray at"+System.currentTimeMillis());
                return null;
            }

            // Prints the first three frames to standard output, breaking the line after sample
            // indices 0, 160, 320 and so on.
            if(bufferCount < 3){
                SVoiceLog.debug(TAG,"ZeroPadding : "+bufferCount+" buffer received is : ");
                System.out.print("ZeroPadding ");
                for(int q = 0;q< size;q++){
                    System.out.print(data[q]+",");
                    if(q%160 == 0){
                        System.out.print("\nZeroPadding ");
                    }
                }
                System.out.print("\n");
            }

            bufferCount++;

            /**
             * Profiling Start Input User Voice
             */
            if(IS_FIRST_TIME){
                SVoiceLog.debug(TAG, "SVoiceProfiling: Start Input User Voice :: "+System.currentTimeMillis());
                IS_FIRST_TIME = false;
                Recorder.phrase_detected = false;
            }

            if (dumpPCM) {
                if (mWavFileWriter != null && data != null) {
                    // Two bytes per sample in native order, so a 1600-sample frame becomes 3200
                    // bytes.
                    ByteBuffer bArray = ByteBuffer.allocate(size * 2);
                    bArray.order(ByteOrder.nativeOrder());
                    for (int i = 0; i < size; i++) {
                        bArray.putShort(data[i]);
                    }
                    preDumper.writeData(bArray.array());
                }
            }

            // A null result means the end point was reached; the branch below then releases the
            // encoders.
            short[] dataEPD = processEPD(data ,size);
            if (dataEPD != null) {
                ByteBuffer bArray = ByteBuffer.allocate(size * 2);
                bArray.order(ByteOrder.nativeOrder());
                for (int i = 0; i < size; i++) {
                    bArray.putShort(dataEPD[i]);
                }

                byte[] bytes = bArray.array();
                if (dumpPCM) {
                    if (mWavFileWriter != null) {
                        dumper.writeData(bytes);
                        mWavFileWriter.appendPayload(bytes);
                    }
                }

                // The Speex path queues PCM and wakes the encoder thread; encoded data returns via
                // onReceiveSpeexEncodedBuffer. The other path sends raw PCM, with offset and size
                // doubled from shorts to bytes.
                if (isSpeexEnabled) {
                    mSpeexEncodeBuffer.add(bytes);
                    synchronized (mSpeexLockObject) {
                        mSpeexLockObject.notify();
                    }
                } else {
                    if (mSink != null) {
                        mSink.addBuffer(bytes, offset * 2, size * 2, false);
                    }
                }

                // The AMR copy is queued only in memo state 1 and only after start created the
                // queue.
                if (StateManager.getInstance().getVoiceMemoState() == 1) {
                    if (mAMREncoderBuffer != null) {
                        mAMREncoderBuffer.add(bytes);
                        synchronized (mAMRLockObject) {
                            mAMRLockObject.notify();
                        }
                    }
                }

            } else {

                /**
                 * Stop AMR Recording on EPD
                 */
                SVoiceLog.debug(TAG, "EPD detected");

                /**
                 * This is for release the sending Speex Thread
                 */
                if(mSpeexLockObject != null) {
                    // stopEncode and notify run under the lock the encoder waits on, so a waiting
                    // encoder thread wakes and sees the stop.
                    synchronized (mSpeexLockObject) {
                        mEncoder.stopEncode();
                        mSpeexLockObject.notify();
                    }
                }
                // This lock exists only if start ran in voice memo state 1, so other sessions skip
                // the AMR release.
                if(mAMRLockObject != null) {
                    synchronized (mAMRLockObject) {
                        mAMREncoder.stopEncode();
                        mAMRLockObject.notify();
                    }
                }
            }

            // At the end point there is no frame, so a level of 0 is reported.
            if (mListener != null) {
                int rms = 0;
                if(dataEPD != null){
                    rms = SpeechDetector.getInstance().computeEnergyFrame(dataEPD, size, SAMPLE_RATE);
                }
                mListener.onRMSLevel(rms);
            }

        }else{

            Log.d(TAG,"SEAMLESS: Buffer Rcv in LE will NOT be processed");
            mEncodingSwitch = false;

        }

        return null;
    }

    @Override
    public AudioParameters getAudioParameters() {
        Log.d("SEAMLESS","LE : getAudioParameters");
        AudioParameters cfg = new AudioParameters(); // sets defaults
        // The read block of 1600 samples is 100 ms at 16000 Hz; the buffer size is 64000 bytes.
        cfg.setSampleRate(SAMPLE_RATE).setBufferSize(32000 * 2).setChannelConfig(
                AudioFormat.CHANNEL_IN_MONO)
                .setFormat(AudioFormat.ENCODING_PCM_16BIT).setReadBlockSize(1600); // 100ms

        // Driving mode on a device with two-mic noise suppression uses a dedicated source
        if(SVFSettings.getInstance().isDrivingModeOn() && (DeviceInfo.getInstance(context).isDeviceHas2MicNSEnabled())){
            cfg.setSource(17);
        }else{
            cfg.setSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
        }
        return cfg;
    }

    /*
     * Must be called before any recognition happens; creates the Speex encoder.
     */
    @Override
    public boolean init(Context context, RecognitionEngineListener listener, Bundle params) {
        mListener = listener;
        RecognitionManager instance = RecognitionManager.getInstance();
        SAMPLE_RATE = instance.getMicSampleRate();

        SILENCE_NO_SPEECH_LIMIT = 5 * SAMPLE_RATE;

        HANGOVER_SWITCH =  4 * SAMPLE_RATE;

        HANGOVER_DEFAULT =  (int) (0.7 * SAMPLE_RATE);

        HANGOVER_LONG =  (int) (1.8 * SAMPLE_RATE);

        SVoiceLog.info(TAG," VSG HANGOVER_SWITCH value is : " + HANGOVER_SWITCH);

        this.context = context;
        if (mEncoder == null) {
            mEncoder = new Encoder(this);
            mSpeexEncodeBuffer = new LinkedBlockingQueue<byte[]>();
            mEncoder.mInBuffer = mSpeexEncodeBuffer;
            mEncoder.mLockObject = mSpeexLockObject;
            mEncoder.init(SAMPLE_RATE , instance.getSpeexEncoderMode() );
            mEncoder.startEncode();
        }
        return true;
    }

    /**
     * mIsEncodingStart and mEncodingSwitch are set by setEncodingStart and read by
     * processShortArray; IS_FIRST_TIME is set by start and cleared by the first processed frame.
     */
    private boolean mIsEncodingStart = false;
    private boolean mEncodingSwitch = false;
    private boolean IS_FIRST_TIME = false;

    @Override
    public void start(AudioSink sink) {

        SVoiceLog.info(TAG, "start");
        SVoiceLog.saveLogIntoDB(TAG, "start");

        // Init Afterstart specific values
        IS_FIRST_TIME = true;

        // Init all the NS and DRC parameters
        SpeechDetector.getInstance().initNSandDRC();

        mSampleCounter = 0;

        // The AMR encoder is built once while in memo state 1 and released by stop only when the
        // state is 2.
        if(StateManager.getInstance().getVoiceMemoState() == 1) {

            if (mAMREncoder == null) {
                SVoiceLog.info(TAG, "AMREncoder initialize");
                mAMRLockObject = new Object();
                mAMREncoderBuffer = new LinkedBlockingQueue<byte[]>();
                mAMREncoder = new AMREncoder(MIME_TYPE, AMR_FILE_PATH);
                mAMREncoder.mInBuffer = mAMREncoderBuffer;
                mAMREncoder.mLockObject = mAMRLockObject;
                mAMREncoder.startEncoder();
            }
        }

        /**
         * Attach Sink from the function parameter to local sink variables.
         */
        mSink = sink;

        /**
         * Set Active Boolean to true once processing starts.
         */
        isActive = true;

        SVoiceLog.saveLogIntoDB(TAG, "start::, Current system state:" + StateListeners.systemStateMap.get(StateManager.getInstance().getSystemState()));

        /**
         * This is to record wav file and dump is PCM file.
         */
        if (ListeningEngine.dumpPCM) {
            // PCM dump names share a millisecond timestamp per session, while the WAV file always
            // uses the same name in the dump folder.
            if (FILE_FOLDER == null) {
                FILE_FOLDER = "N66_SVoice/PCM";
            }
            File root = new File(Environment.getExternalStorageDirectory(),FILE_FOLDER);
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, WAV_FILE);
            WAV_FILE_PATH = gpxfile.toString();
            fileName = System.currentTimeMillis() + "";
            dumperFileName = fileName + "_withNS.pcm";
            preDumperFileName = fileName + "_withoutNS.pcm";
            speexWriteFileName = fileName + "_hd.spx";
            // stop() releases the dumpers, so each session gets fresh ones
            dumper = new PcmDump();
            dumper.openFile(dumperFileName);
            preDumper = new PcmDump();
            preDumper.openFile(preDumperFileName);

            mWavFileWriter = new WavFileWriter(gpxfile.toString(), SAMPLE_RATE, 1, 16);
            mWavFileWriter.prepareFile();
        }

        // Feed the audio buffered before the ding through noise suppression
        if(!linkedListB4Ding.isEmpty()){
            if(!Recorder.phrase_detected)
                getWorkerThread().start();
        }
        bufferCount = 0;
    }

    @Override
    public void stop() {
        SVoiceLog.info(TAG, "stop");
        SVoiceLog.saveLogIntoDB(TAG, "stop");

        /**
         * Stop the audio capturing process.
         */
        isActive = false;
        Recorder.mRecording = false;

        if (mEncoder != null) {
            mEncoder.stopEncode();
        }

        if (StateManager.getInstance().getVoiceMemoState() == 2) {
            if (mAMREncoder != null) {
                mAMREncoder.stopEncode();
                mAMREncoder = null;
            }
        }

        // Dumps are closed only if the WAV writer exists, which means start ran with dumpPCM set;
        // the recorded WAV path is then reported to the client SDK manager.
        if (dumpPCM) {
            if (mWavFileWriter != null) {
                dumper.closeFile();
                dumper = null;
                preDumper.closeFile();
                preDumper = null;
                mWavFileWriter.close();
                mWavFileWriter = null;
                RecognitionManager.getInstance().notifyClientSDKManagerAudioRecorded(WAV_FILE_PATH);
            }
        }

        SVoiceLog.debug(TAG,"ZeroPadding: Total buffers streamed to server : "+bufferCount);
    }

    @Override
    public void onReceiveSpeexEncodedBuffer(byte[] mSpeexBuffer, int localReadBytes, int localHdrLen) {
        // The sink receives header and payload together: localHdrLen + localReadBytes bytes from
        // offset 0.
        processByteArray(mSpeexBuffer, 0, localReadBytes + localHdrLen);
    }

    @Override
    public void onReceiveSpeexEncodedBufferWithOutHeaderByte(byte[] speexBuffer, int readSize, int offset) {

    }

    /**
     * This method is used to notify the current state of encoding i.e if the last buffer that has come to listening engine
     * from previous buffer is to be encoded or not.
     * @param mMustBeWritten
     */
    @Override
    public void setEncodingStart(boolean mMustBeWritten){
        // Only a false-to-true change while the phrase is not yet detected raises the switch,
        // making processShortArray skip its next frame; every other case clears it.
        if(!mIsEncodingStart && mMustBeWritten){
            if(!Recorder.phrase_detected){
                mEncodingSwitch = true;
            }else{
                mEncodingSwitch = false;
            }
        }else{
            mEncodingSwitch = false;
        }
        mIsEncodingStart = mMustBeWritten;
    }

}
