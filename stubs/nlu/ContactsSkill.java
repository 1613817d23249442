/*
 * Part of the stand-in NLU server (see NluServer): the contacts agent (201). It opens the contacts
 * app, shows a contact's phone number and lists the contact groups, using the contacts and groups
 * that the phone's sync service uploaded (Plm); a name that was not uploaded gets the no-match
 * answer. A group picked from the list (tapped or said) is shown with its members.
 */
package nlu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactsSkill extends Skill {
	private static final Pattern OPEN = Pattern.compile("(?i)(open|show|launch) (my )?contacts( app)?");
	private static final Pattern NUMBER = Pattern.compile("(?i)(show|what is|what's|find) (.+?)'s? (phone )?number");
	private static final Pattern GROUPS = Pattern.compile("(?i)(show|list) (my )?(contact )?groups");
	private static final Pattern PICK = Pattern.compile("\"selectListItem\"\\s*:\\s*\\{\"index\"\\s*:\\s*\"?(\\d+)");

	/** The groups last listed, for the user's pick. */
	private List<String[]> listed;

	@Override
	public JSONObject answer(String text) throws JSONException {
		listed = null;
		Matcher m;
		if (OPEN.matcher(text).matches()) {
			return NluServer.agentAnswer("Contacts", "Task Complete", "Show Phone Book", "All Phones", null,
					"Opening your contacts.");
		}
		if ((m = NUMBER.matcher(text)).matches()) {
			return phoneNumber(m.group(2));
		}
		if (GROUPS.matcher(text).matches()) {
			listed = Plm.groups();
			JSONArray groups = new JSONArray();
			for (String[] group : listed) {
				groups.put(new JSONObject().put("groupID", NluServer.value(Plm.TAG + group[0]))
						.put("groupName", NluServer.value(group[1])));
			}
			// Not "Task Complete", which would make the app drop the context a list pick is sent
			// with.
			JSONObject result = NluServer.agentAnswer("Contacts", "Get Selection", "List Groups", "Group List",
					new JSONObject().put("groups", groups),
					listed.isEmpty() ? "You have no contact groups." : "Here are your contact groups.");
			// The app sends a list pick only with the context of the answer that showed the list.
			return result.put("client", new JSONObject().put("cachedContextId", "contact-groups"));
		}
		return null;
	}

	/** A group picked from the list, by its row (a tap) or its name. */
	@Override
	public JSONObject reply(String text) throws JSONException {
		if (listed == null) {
			return null;
		}
		Matcher m = PICK.matcher(text);
		for (int i = 0; i < listed.size(); i++) {
			String[] group = listed.get(i);
			if ((m.find(0) && Integer.parseInt(m.group(1)) == i + 1) || group[1].equalsIgnoreCase(text)) {
				JSONObject data = new JSONObject().put("groupID", NluServer.value(Plm.TAG + group[0]))
						.put("groupName", NluServer.value(group[1]));
				return NluServer.agentAnswer("Contacts", "Task Complete", "Show Group", "Group Details", data,
						"Here is your " + group[1] + " group.");
			}
		}
		return null;
	}

	private JSONObject phoneNumber(String name) throws JSONException {
		Plm.Contact contact = Plm.contact(name);
		if (contact == null) {
			return noContact("Contacts", name);
		}
		if (contact.phones.isEmpty()) {
			return NluServer.agentAnswer("Contacts", "Task Complete", "Contact No Phone", null, null,
					contact.name + " has no phone number.");
		}
		String[] phone = contact.phones.get(0);
		JSONObject data = new JSONObject()
				.put("contactID", NluServer.value(Plm.TAG + contact.id))
				.put("contactName", NluServer.value(contact.name))
				.put("phoneTypeID", NluServer.value(phone[1]))
				.put("phoneType", NluServer.value(phone[2] + "_1"))
				.put("clientData", NluServer.value(phone[0]));
		// The app puts the number it finds on the device in place of the braces.
		return NluServer.agentAnswer("Contacts", "Task Complete", "Contact Phone Info", "Contact Phone Details", data,
				contact.name + "'s " + phone[2] + " number is {number}.");
	}
}
