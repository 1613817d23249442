/*
 * Part of the stand-in NLU server (see NluServer): the user's data that the phone's sync service
 * uploaded to the server (its songs and launchable apps), with the ids the device gave them.
 * The skills build their answers with these names and ids, as the real server does from its
 * personal data store.
 */
package nlu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PersonalData {
	/** One song: {song id, title, artist, album, album id}, ids in the uploaded (encoded) form. */
	public static final List<String[]> SONGS = new ArrayList<>();
	/** App name to package name. */
	public static final Map<String, String> APPS = new LinkedHashMap<>();

	/** A new upload replaces what was uploaded before. */
	public static synchronized void upload(List<String[]> songs, Map<String, String> apps) {
		SONGS.clear();
		SONGS.addAll(songs);
		APPS.clear();
		APPS.putAll(apps);
	}
}
