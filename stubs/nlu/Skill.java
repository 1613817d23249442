/*
 * Part of the stand-in NLU server (see NluServer): one agent's command shapes. A skill answers the
 * commands it recognises with the agent's answer, and keeps what it asked last, so that a
 * follow-up, a confirmation or the device's reply to its driver request is answered as a dialog
 * server would.
 */
package nlu;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Skill {
	/**
	 * The "result" object for a new command, or null when the text is none of this skill's shapes.
	 */
	public abstract JSONObject answer(String text) throws JSONException;

	/**
	 * The answer to what the user says after this skill spoke last, or null to take it as a new
	 * command.
	 */
	public JSONObject reply(String text) throws JSONException {
		return null;
	}

	/**
	 * The answer built from the device's reply to this skill's driver request, or null for the
	 * plain one.
	 */
	public JSONObject driverReply(JSONObject reply) throws JSONException {
		return null;
	}

	/** A plain answer: shown and spoken. */
	static JSONObject say(String text) throws JSONException {
		return NluServer.chat(text, text);
	}

	/** The agent's answer for a name that is not among the uploaded contacts. */
	static JSONObject noContact(String agent, String name) throws JSONException {
		JSONObject result = NluServer.agentAnswer(agent, "Task Complete", "No Match", null, null,
				"I couldn't find " + name + " in your contacts.");
		result.getJSONObject("resultCode").put("value", "0x825802A7");
		return result;
	}
}
