package com.samsung.vsgshell;

/**
 * Callbacks from WakeUpCmdRecognizer and AudioRecordHaydn: verify results, enrollment jobs
 * (WakeUpCmdRecognizer.AL_Enroll .. Recording_Fail), the input level and spectrum data.
 */
public interface VoiceEngineResultListener {
    void OnVerifyResult(int result, short command);
    void OnEnrollResult(int job, int cnt, int result);
    void OnRmsForWave(int rms);
    void OnSpectrumData(int[] data);
}
