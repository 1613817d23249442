/*
 * Receives audio byte buffers with their format, and the name of a saved file.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

public interface AudioSink
{
    public void addBuffer(byte[] speech, int sampleRate, int channels, boolean isFloat);

    public void audiobufferSavedInFile(String audiofilename);

}
