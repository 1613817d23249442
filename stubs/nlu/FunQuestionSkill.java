/*
 * Part of the stand-in NLU server (see NluServer): the Fun Questions agent (237), small talk about
 * the assistant itself. Each question it knows has its subject and its answer, which the app shows
 * and speaks; the parser also reads the subject from the answer's Body.
 */
package nlu;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class FunQuestionSkill extends Skill {
	/** Question (without punctuation), subject, answer. */
	private static final String[][] QUESTIONS = {
			{"how are you", "greeting", "I'm doing great, thanks for asking!"},
			{"who are you", "identity", "I'm your voice assistant."},
			{"how old are you", "age", "Old enough to help you, young enough to learn more."},
	};

	@Override
	public JSONObject answer(String text) throws JSONException {
		String question = text.toLowerCase(Locale.US).replaceAll("[?.!,]", "").trim();
		for (String[] q : QUESTIONS) {
			if (q[0].equals(question)) {
				JSONObject body = new JSONObject().put("Data", new JSONObject()
						.put("Action", "Answer")
						.put("Type", "Chat")
						.put("Parameters", new JSONObject().put("Subject", q[1])));
				JSONObject result = NluServer.agentAnswer("Fun Questions", "Task Complete", "Fun Question",
						"Fun Question", null, q[2]);
				result.getJSONArray("agentResponses").getJSONObject(0).put("Body", body);
				return result;
			}
		}
		return null;
	}
}
