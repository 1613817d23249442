package com.sec.svoice.api;

import java.util.Properties;

/**
 * Session client of the NLU server: open, prepare, send, process, close. It goes through
 * SVoiceRevivalBridge, which posts each request to this client's host and port and reports
 * resultASR and resultNLU on the calling thread before process returns.
 */
public class SVoice {
    private final String endpoint;
    private final SVoiceSentinel sentinel;
    // Set by close, cancel and rewind: results of the request in flight are dropped.
    private volatile boolean stopped = false;

    public SVoice(String host, int port, String deviceName, SVoiceSentinel cb) {
        this(host, port, deviceName, cb, false, null);
    }

    // The bridge speaks plain HTTP to the server, so useTls and certPath are not read.
    public SVoice(String host, int port, String deviceName, SVoiceSentinel cb, boolean useTls, String certPath) {
        endpoint = "http://" + host + ":" + port;
        sentinel = cb;
    }

    public Properties open(Properties deviceinfo) {
        Properties reply = SVoiceRevivalBridge.open();
        reply.setProperty("sessionid", reply.getProperty("sid"));
        return reply;
    }

    // The time the bridge then waits for the server's answer.
    public void time_out(int ms) {
        SVoiceRevivalBridge.readTimeout = ms;
    }

    // The NLU parameters' "configure" (the device state the server answers from) goes with the next
    // request.
    public void prepare(int flag, Properties asr, Properties nlu) {
        SVoiceRevivalBridge.reset();
        SVoiceRevivalBridge.configure = nlu == null ? null : nlu.getProperty("configure");
    }

    public void send(byte[] buf) {
        SVoiceRevivalBridge.send(buf);
    }

    /**
     * A typed text ("_text"), list click or haptic command ("command") or driver reply ("state")
     * goes to the server as the text; without any of them the request is the audio sent so far.
     * Only a voice request gets the recognised text as "utterance": a typed text already has its
     * user bubble, and the other two are not user speech.
     */
    public void process(Properties nlu) throws SVoiceFatalException {
        String text = nlu.getProperty("_text");
        if (text == null)
            text = nlu.getProperty("command");
        if (text == null)
            text = nlu.getProperty("state");
        final boolean isVoice = (text == null);
        Properties param = new Properties();
        if (text != null)
            param.setProperty("text", text);

        stopped = false;
        SVoiceRevivalBridge.endpoint = endpoint;
        SVoiceRevivalBridge.process(param, new SVoiceSentinel() {
            @Override
            public void resultASR(int err, Properties reply) {
                if (stopped) return;
                if (isVoice && reply.getProperty("transcription") != null)
                    reply.setProperty("utterance", reply.getProperty("transcription"));
                sentinel.resultASR(err, reply);
            }

            @Override
            public void resultNLU(int err, Properties reply) {
                if (stopped) return;
                sentinel.resultNLU(err, reply);
            }
        });
    }

    public void close() {
        stop();
    }

    public void cancel() {
        stop();
    }

    public void rewind() throws SVoiceFatalException {
        stop();
    }

    private void stop() {
        stopped = true;
        SVoiceRevivalBridge.reset();
    }
}
