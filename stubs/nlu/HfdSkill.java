/*
 * Part of the stand-in NLU server (see NluServer): the calls and messages agent (236, "HFD"). It
 * calls a number or an uploaded contact (Plm), writes a message and sends it once the user
 * confirms, reads the new messages one sender at a time, lists the missed calls and redials the
 * last number; messages and calls come from the device through driver requests.
 */
package nlu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HfdSkill extends Skill {
	private static final String NUMBER = "(\\+?[0-9][0-9 ()-]*[0-9])";
	private static final Pattern CALL = Pattern.compile("(?i)(call|dial) " + NUMBER);
	private static final Pattern CALL_CONTACT = Pattern.compile("(?i)(call|dial) (.+)");
	private static final Pattern SEND = Pattern.compile("(?i)send (a )?(message|text|sms) to (.+?) (saying|that says) (.+)");
	private static final Pattern READ = Pattern.compile("(?i)read (me )?(my )?(new |unread )?messages");
	private static final Pattern MISSED = Pattern.compile("(?i)who called( me)?|(show )?(my )?missed calls");
	private static final Pattern REDIAL = Pattern.compile("(?i)redial|call (the )?last number( again)?");
	private static final Pattern YES = Pattern.compile("(?i)send( it)?|yes|ok|Confirm Send SMS - Confirmed");
	private static final Pattern NO = Pattern.compile("(?i)cancel|no|Confirm Send SMS - Cancel");

	/** The message waiting for the user's confirmation (its answer data), or null. */
	private JSONObject draft;
	/** New messages not yet read, one list of messages per sender. */
	private final List<List<JSONObject>> senders = new ArrayList<>();

	@Override
	public JSONObject answer(String text) throws JSONException {
		draft = null;
		senders.clear();
		Matcher m;
		if ((m = CALL.matcher(text)).matches()) {
			String number = m.group(2).replaceAll("[^0-9+]", "");
			return NluServer.agentAnswer("HFD", "Task Complete", "Call Number Confirmed", "Phone Number",
					new JSONObject().put("phoneNumber", NluServer.value(number)), "Calling " + m.group(2) + ".");
		}
		if ((m = SEND.matcher(text)).matches()) {
			return message(m.group(3), m.group(5));
		}
		JSONObject noCaller = new JSONObject().put("phoneNumber", NluServer.value("")).put("contactName", NluServer.value(""));
		if (READ.matcher(text).matches()) {
			return NluServer.driverRequest("HFD", "New Messages Request", noCaller);
		}
		if (MISSED.matcher(text).matches()) {
			return NluServer.driverRequest("HFD", "Missed Calls Request", noCaller);
		}
		if (REDIAL.matcher(text).matches()) {
			return NluServer.driverRequest("HFD", "Redial Request", noCaller);
		}
		if ((m = CALL_CONTACT.matcher(text)).matches()) {
			return callContact(m.group(2));
		}
		return null;
	}

	/**
	 * A call to an uploaded contact: with no phone type given, the app picks the contact's number.
	 */
	private JSONObject callContact(String name) throws JSONException {
		Plm.Contact contact = Plm.contact(name);
		if (contact == null) {
			return noContact("HFD", name);
		}
		JSONObject data = new JSONObject()
				.put("contactID", NluServer.value(Plm.TAG + contact.id))
				.put("contactName", NluServer.value(contact.name))
				.put("phoneNumber", NluServer.value(""))
				.put("phoneTypeID", NluServer.value(""))
				.put("phoneType", NluServer.value(""));
		return NluServer.agentAnswer("HFD", "Task Complete", "Call Contact Confirmed", "Contact", data,
				"Calling " + contact.name + ".");
	}

	/** A message to a number or an uploaded contact, shown for confirmation. */
	private JSONObject message(String to, String body) throws JSONException {
		Plm.Contact contact = Plm.contact(to);
		String digits = to.replaceAll("[^0-9+]", "");
		if (contact == null && !to.matches(NUMBER)) {
			return null;
		}
		if (contact != null && contact.phones.isEmpty()) {
			return NluServer.chat(to, contact.name + " has no phone number.");
		}
		draft = new JSONObject()
				.put("contactName", NluServer.value(contact == null ? "" : contact.name))
				.put("phoneNumber", NluServer.value(contact == null ? digits : contact.phones.get(0)[3]))
				.put("phoneTypeID", NluServer.value(""))
				.put("phoneType", NluServer.value(""))
				.put("message", NluServer.value(body));
		if (contact != null) {
			draft.put("contactID", NluServer.value(Plm.TAG + contact.id));
		}
		return NluServer.agentAnswer("HFD", "Task Complete", "Get SMS Confirmation", "Single Contact SMS", draft,
				"Send \"" + body + "\" to " + (contact == null ? to : contact.name) + "?");
	}

	@Override
	public JSONObject reply(String text) throws JSONException {
		if (draft != null && (YES.matcher(text).matches() || text.contains("Confirm Send SMS - Confirmed"))) {
			JSONObject data = draft;
			draft = null;
			return NluServer.agentAnswer("HFD", "Task Complete", "Send SMS Confirmed", "Single Contact SMS", data,
					"Message sent.");
		}
		if (draft != null && (NO.matcher(text).matches() || text.contains("Confirm Send SMS - Cancel"))) {
			JSONObject data = draft;
			draft = null;
			return NluServer.agentAnswer("HFD", "Task Complete", "Cancel SMS - Confirmed", "Single Contact SMS", data,
					"Message cancelled.");
		}
		if (!senders.isEmpty() && text.matches("(?i)next|yes|read (the )?next( one)?")) {
			return nextSender();
		}
		return null;
	}

	@Override
	public JSONObject driverReply(JSONObject reply) throws JSONException {
		JSONObject upload = reply.optJSONObject("driverResponseUploadData");
		if (upload == null) {
			return null;
		}
		String action = upload.optString("action");
		JSONObject data = upload.optJSONObject("data");
		if ("New Messages Reply".equals(action)) {
			Map<String, List<JSONObject>> bySender = new LinkedHashMap<>();
			JSONArray items = data.optJSONArray("items");
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				String sender = item.optString("contactId").isEmpty() ? item.optString("phoneNumber") : item.optString("contactId");
				if (!bySender.containsKey(sender)) {
					bySender.put(sender, new ArrayList<JSONObject>());
				}
				bySender.get(sender).add(item);
			}
			senders.clear();
			senders.addAll(bySender.values());
			if (senders.isEmpty()) {
				return NluServer.chat("", "You have no new messages.");
			}
			return nextSender();
		}
		if ("Missed Calls Reply".equals(action)) {
			return missedCalls(data.optJSONArray("missedCalls"));
		}
		if ("Redial Reply".equals(action)) {
			if (!"Success".equals(data.optString("Status"))) {
				return NluServer.chat("", "There is no number to redial.");
			}
			String name = data.optString("contactName");
			String number = data.optString("phoneNumber");
			return NluServer.agentAnswer("HFD", "Task Complete", "Redial Confirmed", "Phone Number",
					new JSONObject().put("phoneNumber", NluServer.value(number)),
					"Redialling " + (name.isEmpty() ? number : name) + ".");
		}
		return null;
	}

	/** The unread messages of the next sender, which the app shows and marks read. */
	private JSONObject nextSender() throws JSONException {
		List<JSONObject> messages = senders.remove(0);
		JSONObject first = messages.get(0);
		String contactId = first.optString("contactId");
		String name = first.optString("contactName");
		JSONArray incoming = new JSONArray();
		StringBuilder spoken = new StringBuilder();
		for (JSONObject message : messages) {
			incoming.put(new JSONObject()
					.put("msgID", NluServer.value(message.optString("msgID")))
					.put("messageType", NluServer.value(message.optString("messageType")))
					.put("message", NluServer.value(message.optString("message")))
					.put("timestamp", NluServer.value(message.optString("timestamp")))
					.put("hasAttachment", NluServer.value(message.optString("hasAttachment"))));
			spoken.append(spoken.length() == 0 ? " " : "; ").append(message.optString("message"));
		}
		JSONObject data = new JSONObject()
				.put("contactName", NluServer.value(name))
				.put("contactID", NluServer.value(contactId.isEmpty() ? "" : Plm.TAG + contactId))
				.put("phoneNumber", NluServer.value(first.optString("phoneNumber")))
				.put("phoneTypeID", NluServer.value(first.optString("phoneTypeID")))
				.put("phoneType", NluServer.value(first.optString("phoneType")))
				.put("messageCount", NluServer.value(String.valueOf(messages.size())))
				.put("currentPageIndex", NluServer.value(1))
				.put("listCount", NluServer.value(messages.size()))
				.put("incomingMessages", incoming);
		String from = "Unknown".equals(name) ? "an unknown number" : name;
		String text = "New message" + (messages.size() > 1 ? "s" : "") + " from " + from + ":" + spoken
				+ "." + (senders.isEmpty() ? "" : " Say next for the next sender.");
		return NluServer.agentAnswer("HFD", "Task Complete", "Read Incoming Messages", "Incoming Messages", data, text);
	}

	private JSONObject missedCalls(JSONArray calls) throws JSONException {
		if (calls == null || calls.length() == 0) {
			return NluServer.chat("", "You have no missed calls.");
		}
		JSONArray missed = new JSONArray();
		for (int i = 0; i < calls.length(); i++) {
			JSONObject call = calls.getJSONObject(i);
			String contactId = call.optString("contactId");
			missed.put(new JSONObject()
					.put("phoneTypeId", NluServer.value(call.optString("phoneTypeId")))
					.put("phoneType", NluServer.value(call.optString("phoneTypeTts")))
					.put("phoneNumber", NluServer.value(call.optString("phoneNumber")))
					.put("contactName", NluServer.value(call.optString("contactName")))
					.put("contactId", NluServer.value(contactId.isEmpty() ? "" : Plm.TAG + contactId)));
		}
		return NluServer.agentAnswer("HFD", "Task Complete", "Missed Calls", "Missed Calls",
				new JSONObject().put("missedCalls", missed),
				"You have " + calls.length() + " missed call" + (calls.length() > 1 ? "s" : "") + ".");
	}
}
