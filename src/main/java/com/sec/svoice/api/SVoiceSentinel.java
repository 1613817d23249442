/*
 * Receives recognition results; SVoiceRevivalBridge.process calls resultASR and then resultNLU,
 * both with err 0.
 */
package com.sec.svoice.api;

public interface SVoiceSentinel
{
    void resultASR (int err, java.util.Properties param);

    void resultNLU (int err, java.util.Properties param);
}
