/*
 * Runs a speech session by buffering audio locally and sending each utterance to an HTTP NLU
 * server. open() and reset() clear the shared audio buffer and send() appends microphone bytes.
 * process() drains the buffer, posts the query, language and, for microphone queries, base64 audio
 * to endpoint + "/svoice/nlu", then passes the server's utterance and NLU JSON to the sentinel as
 * ASR and NLU results. All state is static and shared by every caller; buffer access is
 * synchronized on the class and the other fields are volatile.
 */
package com.sec.svoice.api;

import java.util.Properties;

public class SVoiceRevivalBridge {
    /**
     * Shared audio buffer; every access is synchronized on the class.
     */
    private static final java.io.ByteArrayOutputStream audioBuf = new java.io.ByteArrayOutputStream();
    /**
     * One-shot text query. process() reads and clears it, so it applies to a single call.
     */
    private static volatile String pendingText = null;
    // "http://host:port" of the NLU server; SVoice sets it from the app's server setting.
    static volatile String endpoint;
    // How long to wait for the server's answer; SVoice sets it from the session's API timeout.
    static volatile int readTimeout = 12000;
    // The device state of the session's Set Reco State request; SVoice sets it on prepare.
    static volatile String configure;

    public static void setPendingText(String text) {
        pendingText = text;
    }

    /**
     * Always reports success with a fixed session id; no network contact happens here.
     */
    public static synchronized Properties open() {
        audioBuf.reset();
        Properties p = new Properties();
        p.setProperty("err", "0");
        p.setProperty("sid", "revival-1");
        return p;
    }

    public static synchronized void reset() {
        audioBuf.reset();
    }

    public static synchronized void send(byte[] buf) {
        // The size is checked before the write, so one chunk can pass 524288 bytes: at 524000
        // bytes a 4096-byte chunk is accepted, giving 528096. Every chunk after that is silently
        // dropped.
        if (buf != null && audioBuf.size() < 524288) // 512KB 제한
            audioBuf.write(buf, 0, buf.length);
    }

    public static void process(Properties param, SVoiceSentinel sentinel) throws SVoiceFatalException {
        // Returns before touching any state, so buffered audio and pending text carry over to the
        // next call.
        if (sentinel == null) return;

        // 1) pendingText → param에서 쿼리 추출 (fallback)
        String query = pendingText;
        // Cleared before any network work, so the text is consumed even if the request fails.
        pendingText  = null;

        if ((query == null || query.length() == 0) && param != null) {
            query = param.getProperty("text");
            if (query == null || query.length() == 0)
                query = param.getProperty("utterance");
        }

        // 2) 오디오 바이트
        byte[] pcm;
        // Copying and resetting under one lock keeps audio from a concurrent send() from being
        // dropped between the two steps; it goes into the next utterance.
        synchronized (SVoiceRevivalBridge.class) {
            pcm = audioBuf.toByteArray();
            audioBuf.reset();
        }

        // 3) MIC/placeholder 처리
        if (query == null || query.length() == 0 || "_".equals(query))
            query = "__MIC__";

        // 4) 시스템 언어
        String lang = java.util.Locale.getDefault().toString().replace('_', '-');
        // For example, en_US becomes en-US; an empty locale string falls back to ko-KR.
        if (lang == null || lang.length() == 0) lang = "ko-KR";

        // Defaults reported when the server gives no usable answer; a microphone query shows as "S
        // Voice".
        String outUtter = "__MIC__".equals(query) ? "S Voice" : query;
        String nluJson  = "{\"result\":{" +
            "\"type\":\"Agent Response\"," +
            "\"resultCode\":{\"value\":\"0x00000000\"}," +
            "\"agentResponses\":[{" +
                "\"action\":{\"type\":\"Task Complete\",\"name\":\"Chat\"}," +
                "\"utterance\":" + org.json.JSONObject.quote(outUtter) + "," +
                "\"displayText\":\"S Voice Revival Connected.\"," +
                "\"spokenText\":\"S Voice Revival Connected.\"" +
            "}]}}"; 

        try {
            // URL 생성
            String fullUrl = endpoint + "/svoice/nlu";

            java.net.URL url = new java.net.URL(fullUrl);
            java.net.HttpURLConnection con = (java.net.HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            // Connecting waits up to 8 s; reading waits for readTimeout, 12 s by default.
            con.setConnectTimeout(8000);
            con.setReadTimeout(readTimeout);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            // 요청 JSON (android.util.Base64 NO_WRAP=2)
            org.json.JSONObject reqJson = new org.json.JSONObject();
            reqJson.put("text", query);
            reqJson.put("lang", lang);
            reqJson.put("audioBytes", pcm.length);
            if (configure != null) reqJson.put("configure", configure);
            // Audio is attached only for microphone queries; a typed query sends just the byte
            // count.
            if (pcm.length > 0 && "__MIC__".equals(query)) {
                String b64 = android.util.Base64.encodeToString(pcm, android.util.Base64.NO_WRAP);
                reqJson.put("audioB64", b64);
            }

            byte[] body = reqJson.toString().getBytes("UTF-8");
            try {
            java.io.OutputStream os = con.getOutputStream();
            os.write(body); os.flush(); os.close();

            // Any status other than 200 keeps the default results and throws nothing.
            if (con.getResponseCode() == 200) {
                java.io.InputStream is = con.getInputStream();
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] tmp = new byte[4096];
                int n;
                while ((n = is.read(tmp)) != -1) out.write(tmp, 0, n);
                is.close();

                String resp = new String(out.toByteArray(), "UTF-8");
                org.json.JSONObject obj = new org.json.JSONObject(resp);
                // Each field is replaced on its own, so a reply with only "utterance" keeps the
                // default NLU JSON.
                if (obj.has("utterance")) outUtter = obj.getString("utterance");
                if (obj.has("nluJson"))   nluJson   = obj.getString("nluJson");
            }
            } finally {
                con.disconnect();
            }

        } catch (java.net.SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so it must be caught first to be reported
            // as a timeout rather than as a connection error.
            throw new SVoiceRPCTimeoutException(e.toString());    // timeout → network timeout error
        } catch (java.io.IOException e) {
            throw new SVoiceTcpConnectionException(e.toString()); // unreachable → connection error
        } catch (Exception e) {
            
            // Other failures, such as JSONException from a malformed reply, are printed, and the
            // default results are kept.
            e.printStackTrace();            // unreadable answer → keep placeholder
        }

        // 5) resultASR 전송
        Properties compat = new Properties();
        compat.setProperty("err", "0");
        compat.setProperty("islast",       "true");
        compat.setProperty("utteranceid",  "1");
        compat.setProperty("plmid",        "1");
        compat.setProperty("transcription", outUtter);
        compat.setProperty("result",        outUtter);
        sentinel.resultASR(0, compat);


        // 6) resultNLU 전송
        Properties compat2 = new Properties();
        compat2.setProperty("err", "0");
        compat2.setProperty("utteranceid", "1");
        compat2.setProperty("plmid",       "1");
        compat2.setProperty("result",      nluJson);
        sentinel.resultNLU(0, compat2);
    }
}
