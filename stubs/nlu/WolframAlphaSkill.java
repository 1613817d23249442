/*
 * Part of the stand-in NLU server (see NluServer): the WolframAlpha agent (239). It works out
 * "what is the square root of 2" or "what is 6 times 7" itself and answers, as that engine does,
 * with XML pods (the input and the result, each pictured by an image: here an SVG data address
 * showing its text) and the spoken result. Asked for "the full answer" next, it hands over the
 * address of the engine's own page for the question, which the app opens from its button.
 */
package nlu;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WolframAlphaSkill extends Skill {
	private static final String NUMBER = "(-?\\d+(?:\\.\\d+)?)";
	private static final Pattern ROOT = Pattern.compile("(?i)^(?:what is|what's|calculate) (?:the )?(square root of " + NUMBER + ")[?.!]*$");
	private static final Pattern SUM = Pattern.compile("(?i)^(?:what is|what's|calculate) (" + NUMBER
			+ " (plus|\\+|minus|-|times|multiplied by|x|\\*|divided by|/) " + NUMBER + ")[?.!]*$");
	private static final Pattern FULL = Pattern.compile("(?i)^(?:show (?:me )?)?(?:the )?(?:full answer|more)[.!]*$");

	/** The question answered last, for "the full answer". */
	private String question;

	@Override
	public JSONObject answer(String text) throws JSONException {
		question = null;
		double result;
		Matcher m = ROOT.matcher(text.trim());
		Matcher s = SUM.matcher(text.trim());
		if (m.matches()) {
			result = Math.sqrt(Double.parseDouble(m.group(2)));
		} else if (s.matches()) {
			m = s;
			double a = Double.parseDouble(s.group(2));
			double b = Double.parseDouble(s.group(4));
			String op = s.group(3).toLowerCase();
			result = op.equals("plus") || op.equals("+") ? a + b
					: op.equals("minus") || op.equals("-") ? a - b
					: op.startsWith("divided") || op.equals("/") ? a / b : a * b;
		} else {
			return null;
		}
		question = m.group(1);
		String value = Double.isInfinite(result) || Double.isNaN(result) ? "undefined"
				: new BigDecimal(result).round(new java.math.MathContext(12)).stripTrailingZeros().toPlainString();
		String spoken = question + " is " + value;
		String xml = "<queryresult success=\"true\">"
				+ pod("Input", question) + pod(value.contains(".") ? "Decimal approximation" : "Result", value)
				+ "<spokenresult sampletext=\"" + escape(spoken) + "\"/></queryresult>";
		return NluServer.agentAnswer("WolframAlpha", "Task Complete", "WolframAlpha", "xml",
				new JSONObject().put("xml", NluServer.value(xml)), value);
	}

	@Override
	public JSONObject reply(String text) throws JSONException {
		if (question == null || !FULL.matcher(text.trim()).matches()) {
			return null;
		}
		return NluServer.agentAnswer("WolframAlpha", "Task Complete", "Escalating Error Limit Reached", "url",
				new JSONObject().put("url", NluServer.value("https://www.wolframalpha.com/input/?i=" + encode(question))),
				"Here is the full answer.");
	}

	/** A pod whose one image shows the text. */
	private static String pod(String title, String text) {
		String svg = "<svg xmlns='http://www.w3.org/2000/svg' width='" + (12 + 9 * text.length())
				+ "' height='24'><text x='4' y='17' font-size='15'>" + text + "</text></svg>";
		return "<pod title=\"" + escape(title) + "\"><subpod><img src=\"data:image/svg+xml," + encode(svg).replace("+", "%20")
				+ "\" width=\"" + (12 + 9 * text.length()) + "\"/></subpod></pod>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
