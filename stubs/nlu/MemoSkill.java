/*
 * Part of the stand-in NLU server (see NluServer): the Memo agent (207). It saves a memo with the
 * text taken from the command, lists the device's memos through the driver round trip, deletes a
 * memo found by its text after the user confirms, and records a voice memo whose text is what the
 * recording was recognised as.
 */
package nlu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoSkill extends Skill {
	private static final Pattern CREATE = Pattern.compile("(?i)(?:create|make|take|write|new)(?: a)?(?: new)? (?:memo|note)(?: that says| saying| to)?[:,]? (.+)");
	private static final Pattern SHOW = Pattern.compile("(?i)(?:show|list|open|read)(?: me)?(?: all)?(?: of)? my (?:memos|notes)");
	private static final Pattern DELETE = Pattern.compile("(?i)(?:delete|remove|erase) (?:the |my )?(?:memo|note)(?: about| saying| called)? (.+)");
	private static final Pattern RECORD = Pattern.compile("(?i)(?:record|create|take|make)(?: a)?(?: new)? voice (?:memo|note)");
	private static final Pattern YES = Pattern.compile("(?i)(?:yes|yeah|ok|okay|sure|delete it|delete)[.!]?");
	private static final Pattern NO = Pattern.compile("(?i)(?:no|nope|cancel|don't|do not delete it|keep it)[.!]?");

	/**
	 * What the last answer waits for: a driver reply to a listing or a search, a confirmation, a
	 * list tap.
	 */
	private enum Wait { NONE, LIST, SEARCH, CONFIRM, TAP }

	/**
	 * The action type of a question answered by a tap or a typed reply: not "Follow-Up", which
	 * reopens the mic, nor "Task Complete", which makes the app drop the dialog's context.
	 */
	private static final String AWAITING_INPUT = "Awaiting Input";

	private Wait wait = Wait.NONE;
	/** The text searched for deletion. */
	private String search;
	/** The memos last listed, or the memo waiting for confirmation (one element). */
	private JSONArray memos = new JSONArray();

	@Override
	public JSONObject answer(String text) throws JSONException {
		Matcher m;
		wait = Wait.NONE;
		if (RECORD.matcher(text).matches()) {
			// Follow-Up: the app listens again, and what it hears becomes the recording.
			return NluServer.agentAnswer("Memo", "Follow-Up", "Get Voice Content", "Memo",
					memo("", "", "", true), "Record your memo after the tone.");
		}
		if ((m = CREATE.matcher(text)).matches()) {
			return NluServer.agentAnswer("Memo", "Task Complete", "Save Memo", "Memo",
					memo("", "", m.group(1), false), "Memo saved.");
		}
		if (SHOW.matcher(text).matches()) {
			wait = Wait.LIST;
			return memosRequest(null);
		}
		if ((m = DELETE.matcher(text)).matches()) {
			wait = Wait.SEARCH;
			search = m.group(1);
			return memosRequest(search);
		}
		return null;
	}

	/** Asks the device for its memos; with a text, those whose title or text holds it. */
	private static JSONObject memosRequest(String content) throws JSONException {
		JSONObject request = NluServer.driverRequest("Memo", "Memos Request", null);
		if (content == null) {
			// The app reads a request with data as a search, so a listing sends none.
			request.remove("data");
		} else {
			request.put("data", new JSONObject().put("content", NluServer.value(content)));
		}
		return request;
	}

	@Override
	public JSONObject driverReply(JSONObject reply) throws JSONException {
		JSONObject response = reply.optJSONObject("driverResponseUploadData");
		JSONObject data = response == null ? null : response.optJSONObject("data");
		String status = data == null ? "" : data.optString("status");
		memos = new JSONArray();
		if ("One Memo".equals(status)) {
			memos.put(data);
		} else if ("Multiple Memos".equals(status)) {
			memos = data.getJSONArray("memos");
		}
		if (wait == Wait.LIST) {
			if (memos.length() == 0) {
				wait = Wait.NONE;
				return NluServer.chat("", "You have no memos.");
			}
			wait = Wait.TAP;
			String text = memos.length() == 1 ? "Here is your memo." : "Here are your " + memos.length() + " memos.";
			JSONObject list = new JSONObject().put("memos", new JSONArray())
					.put("currentPageIndex", NluServer.value(1)).put("listCount", NluServer.value(memos.length()));
			for (int i = 0; i < memos.length() && i < 5; i++) {
				list.getJSONArray("memos").put(memo(memos.getJSONObject(i)));
			}
			JSONObject answer = NluServer.agentAnswer("Memo", AWAITING_INPUT, "Memos Reply", "Memo List", list, text);
			// A list tap names the dialog it answers by this id.
			return answer.put("client", new JSONObject().put("cachedContextId", "memo-list"));
		}
		if (wait == Wait.SEARCH) {
			JSONObject found = find(search);
			if (found == null) {
				wait = Wait.NONE;
				return NluServer.chat("", "I couldn't find a memo saying " + search + ".");
			}
			wait = Wait.CONFIRM;
			memos = new JSONArray().put(found);
			return NluServer.agentAnswer("Memo", AWAITING_INPUT, "Confirm Delete Memo", "Memo", memo(found),
					"Delete this memo?");
		}
		return null;
	}

	/** The listed memo whose text or title is the search text, else the first one listed. */
	private JSONObject find(String text) throws JSONException {
		for (int i = 0; i < memos.length(); i++) {
			JSONObject memo = memos.getJSONObject(i);
			if (text.equalsIgnoreCase(memo.optString("content")) || text.equalsIgnoreCase(memo.optString("title"))) {
				return memo;
			}
		}
		return memos.length() == 0 ? null : memos.getJSONObject(0);
	}

	@Override
	public JSONObject reply(String text) throws JSONException {
		JSONObject request = text.startsWith("{") ? new JSONObject(text).optJSONObject("request") : null;
		JSONObject command = request == null ? null : request.optJSONObject("sendCommand");
		if (command != null && "No-op Memo Details".equals(command.optString("command"))) {
			// The app reports the memo it saved: nothing more to show or say.
			return new JSONObject().put("resultCode", NluServer.value("0x00000000"));
		}
		if (command != null && "No-op Storage Limit Reached".equals(command.optString("command"))) {
			return NluServer.chat("", "There is not enough storage left for a memo.");
		}
		if (command != null && "No-op Stop Recording".equals(command.optString("command"))) {
			JSONObject context = command.getJSONObject("context");
			return NluServer.agentAnswer("Memo", "Task Complete", "Save Memo", "Memo",
					memo("", "", context.optString("content"), true), "Voice memo saved.");
		}
		if (wait == Wait.TAP && request != null && request.has("selectListItem")) {
			int index = Integer.parseInt(request.getJSONObject("selectListItem").getString("index"));
			if (index < 1 || index > memos.length()) {
				return null;
			}
			wait = Wait.NONE;
			return NluServer.agentAnswer("Memo", "Task Complete", "Display Memo", "Memo",
					memo(memos.getJSONObject(index - 1)), "Here is your memo.");
		}
		if (wait == Wait.CONFIRM) {
			wait = Wait.NONE;
			if (YES.matcher(text.trim()).matches()) {
				return NluServer.agentAnswer("Memo", "Task Complete", "Delete Memo", "Memo",
						memo(memos.getJSONObject(0)), "Memo deleted.");
			}
			if (NO.matcher(text.trim()).matches()) {
				return NluServer.chat(text, "Okay, I won't delete it.");
			}
		}
		return null;
	}

	/** A memo of an answer's data: each field a {"value": v}. */
	private static JSONObject memo(String id, String title, String content, boolean voice) throws JSONException {
		return new JSONObject().put("id", NluServer.value(id)).put("title", NluServer.value(title))
				.put("content", NluServer.value(content)).put("voiceContent", NluServer.value(voice ? "True" : "False"))
				.put("locked", NluServer.value("False"));
	}

	/** The same, from a memo of the device's driver reply (plain strings). */
	private static JSONObject memo(JSONObject device) throws JSONException {
		JSONObject memo = memo(device.optString("id"), device.optString("title"), device.optString("content"),
				"True".equals(device.optString("voiceContent")));
		return memo.put("locked", NluServer.value(device.optString("locked", "False")));
	}
}
