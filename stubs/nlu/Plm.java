/*
 * Part of the stand-in NLU server (see NluServer): what the phone's sync service (the stand-in
 * com.samsung.svoice.sync.PlmUploadService) uploaded of the user's contacts and contact groups. The
 * server knows a contact only by name and by the id the uploader gave it; its answers carry that id
 * behind a four-character record tag, which the app drops before decoding the id.
 */
package nlu;

import java.util.ArrayList;
import java.util.List;

public class Plm {
	/** The tag the server puts in front of each uploaded id. */
	static final String TAG = "svr:";

	/** An uploaded contact: its name, PLM id and phone items. */
	public static class Contact {
		final String name;
		final String id;
		final List<String[]> phones = new ArrayList<>();

		public Contact(String name, String id) {
			this.name = name;
			this.id = id;
		}

		/**
		 * One phone item: the data row id, the phone type id, the type's name ("mobile") and the
		 * number.
		 */
		public void addPhone(String dataId, String typeId, String type, String number) {
			phones.add(new String[] {dataId, typeId, type, number});
		}
	}

	/** Whether the server is up to take requests: NluServer sets it while it runs. */
	static volatile boolean online;

	private static final List<Contact> contacts = new ArrayList<>();
	/** Uploaded groups as {PLM id, title}. */
	private static final List<String[]> groups = new ArrayList<>();

	/** Replaces what was uploaded before. */
	public static synchronized void upload(List<Contact> newContacts, List<String[]> newGroups) {
		contacts.clear();
		contacts.addAll(newContacts);
		groups.clear();
		groups.addAll(newGroups);
	}

	/** The uploaded contact with this name (ignoring case), or null. */
	static synchronized Contact contact(String name) {
		for (Contact contact : contacts) {
			if (contact.name.equalsIgnoreCase(name.trim())) {
				return contact;
			}
		}
		return null;
	}

	static synchronized List<String[]> groups() {
		return new ArrayList<>(groups);
	}

	/** Erases what was uploaded; false when the server cannot be reached. */
	public static synchronized boolean wipe() {
		if (!online) {
			return false;
		}
		contacts.clear();
		groups.clear();
		return true;
	}
}
