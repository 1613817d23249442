/*
 * Stand-in for the NLU server that com.sec.svoice.api.SVoiceRevivalBridge posts to. The real server
 * cannot be had, so this small HTTP server on the loopback address answers the bridge's POST
 * {text, lang, audioBytes, audioB64, configure} with {utterance, nluJson}, in the answer format
 * that parser.SamsungParser reads; configure (the app's Set Reco State) carries the device state
 * that the skills answer from. It does no speech recognition: it matches a few command shapes in
 * the typed text (one Skill per agent, tried in the order of the skills list) and answers
 * everything else with a generic answer built from what it received.
 */
package nlu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class NluServer {
	/** Result code that the parser treats as a recognition error (no text was received). */
	static final String NO_TEXT_RESULT_CODE = "0x825802A2";

	private final HttpServer server;
	/** The agents' command shapes, tried in order: one line per agent. */
	private final List<Skill> skills = new ArrayList<>();
	{
		skills.add(new DataPortalSkill());
		skills.add(new LocalSearchSkill());
		skills.add(new ContactsSkill());
		skills.add(new HfdSkill());
		skills.add(new AlarmSkill());
		skills.add(new TimerSkill());
		skills.add(new ClockSkill());
		skills.add(new NaverSkill());
		skills.add(new WebSearchSkill());
		skills.add(new WolframAlphaSkill());
		skills.add(new WeatherSkill());
		skills.add(new NewsSkill());
		skills.add(new FunQuestionSkill());
		skills.add(new MemoSkill());
		skills.add(new MusicSkill());
		skills.add(new LaunchAppSkill());
		skills.add(new SettingsSkill());
		skills.add(new SystemSkill());
		skills.add(new NotificationSkill());
		skills.add(new CalendarSkill());
	}
	/** The device state the app sent with its last request (client.data of its Set Reco State). */
	private static volatile JSONObject device = new JSONObject();
	/** The skill that answered last: it hears the next reply first. */
	private Skill last;
	/** The last request the bridge posted, kept for whoever runs the server to look at. */
	private volatile JSONObject lastRequest;

	/** Starts the server on 127.0.0.1; port 0 takes a free one. */
	public NluServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		Plm.online = true;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public JSONObject getLastRequest() {
		return lastRequest;
	}

	public void stop() {
		server.stop(0);
		Plm.online = false;
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] reply;
		int status = 200;
		try {
			JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), "UTF-8"));
			lastRequest = request;
			if (request.has("configure")) {
				JSONObject client = new JSONObject(request.getString("configure")).optJSONObject("request");
				client = client == null ? null : client.optJSONObject("client");
				device = client == null || client.optJSONObject("data") == null ? new JSONObject() : client.getJSONObject("data");
			}
			reply = answer(request).toString().getBytes("UTF-8");
		} catch (JSONException e) {
			status = 400;
			reply = e.getMessage().getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, reply.length);
		OutputStream os = exchange.getResponseBody();
		os.write(reply);
		os.close();
	}

	/** Turns one bridge request into the bridge's reply {utterance, nluJson}. */
	synchronized JSONObject answer(JSONObject request) throws JSONException {
		String text = request.optString("text", "").trim();
		int audioBytes = request.optInt("audioBytes", 0);
		String utterance;
		JSONObject result;
		JSONObject driver = text.startsWith("{") ? new JSONObject(text).optJSONObject("request") : null;
		if (driver != null && "Driver Response".equals(driver.optString("type"))) {
			// The app sends the device's reply as {"request": {type, driverRequestId,
			// driverResponse}}.
			JSONObject reply = new JSONObject().put("driverRequestId", driver.optString("driverRequestId"))
					.put("driverResponseUploadData", driver.optJSONObject("driverResponse"));
			utterance = "";
			result = last == null ? null : last.driverReply(reply);
			if (result == null) {
				result = driverReplyAnswer(reply);
			}
		} else if ("__MIC__".equals(text) && audioBytes > 0 && request.has("audioB64")) {
			utterance = "voice command (" + audioBytes + " bytes of audio)";
			result = chat(utterance, "I received " + audioBytes + " bytes of audio.");
		} else if (text.length() == 0 || "__MIC__".equals(text)) {
			utterance = "";
			result = error(NO_TEXT_RESULT_CODE, "Sorry, I didn't catch that.");
		} else {
			utterance = text;
			result = last == null ? null : last.reply(text);
			if (result == null) {
				last = null;
				for (Skill skill : skills) {
					if ((result = skill.answer(text)) != null) {
						last = skill;
						break;
					}
				}
			}
			if (result == null) {
				result = chat(text, "You said: " + text + ".");
			}
		}
		// Like a real server, every answer names the engine version that made it.
		result.put("engineVersion", new JSONObject().put("version",
				new JSONObject().put("nlu_bin", "stand-in").put("nlu_data", "stand-in")));
		JSONObject reply = new JSONObject();
		reply.put("utterance", utterance);
		reply.put("nluJson", new JSONObject().put("result", result).toString());
		return reply;
	}

	/** The answer that closes a driver round trip: the server reads back what the device did. */
	private static JSONObject driverReplyAnswer(JSONObject reply) throws JSONException {
		JSONObject response = reply.optJSONObject("driverResponseUploadData");
		String action = response == null ? "" : response.optString("action", "");
		String text = action.length() == 0 ? "Done." : "Done: " + action + ".";
		return chat(text, text);
	}

	static JSONObject chat(String utterance, String answer) throws JSONException {
		JSONObject agentResponse = new JSONObject()
				.put("action", new JSONObject().put("type", "Task Complete").put("name", "Chat"))
				.put("utterance", utterance)
				.put("displayText", answer)
				.put("spokenText", answer);
		return agentResponse(agentResponse);
	}

	/**
	 * One part of the device state the app sent ("Settings", "Music", ...), empty when not sent.
	 */
	static JSONObject device(String part) {
		JSONObject state = device.optJSONObject(part);
		return state == null ? new JSONObject() : state;
	}

	/** {"value": v}: every scalar of an answer's data has this form. */
	static JSONObject value(Object v) throws JSONException {
		return new JSONObject().put("value", v);
	}

	/** One agent's answer: its action, dataType and data, shown and spoken as text. */
	static JSONObject agentAnswer(String agent, String actionType, String actionName, String dataType,
			JSONObject data, String text) throws JSONException {
		JSONObject agentResponse = new JSONObject()
				.put("agent", agent)
				.put("action", new JSONObject().put("type", actionType).put("name", actionName))
				.put("utterance", text)
				.put("displayText", text)
				.put("spokenText", text);
		if (dataType != null) {
			agentResponse.put("dataType", dataType);
		}
		if (data != null) {
			agentResponse.put("data", data);
		}
		return agentResponse(agentResponse);
	}

	/**
	 * A driver request: the app answers it with the device's data, and the asking skill's
	 * driverReply reads that.
	 */
	static JSONObject driverRequest(String agent, String actionName, JSONObject data) throws JSONException {
		return new JSONObject()
				.put("type", "Driver Request")
				.put("resultCode", new JSONObject().put("value", "0x00000000"))
				.put("driverRequestId", "1")
				.put("agent", agent)
				.put("action", new JSONObject().put("type", "Driver Request").put("name", actionName))
				.put("data", data == null ? new JSONObject() : data);
	}

	static JSONObject agentResponse(JSONObject agentResponse) throws JSONException {
		return new JSONObject()
				.put("type", "Agent Response")
				.put("resultCode", new JSONObject().put("value", "0x00000000"))
				.put("agentResponses", new org.json.JSONArray().put(agentResponse));
	}

	private static JSONObject error(String code, String message) throws JSONException {
		return new JSONObject()
				.put("type", "Agent Response")
				.put("resultCode", new JSONObject().put("value", code).put("message", message));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
