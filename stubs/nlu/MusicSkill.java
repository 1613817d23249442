/*
 * Part of the stand-in NLU server (see NluServer): the Music agent's command shapes. It answers
 * from the songs the phone's sync service uploaded (PersonalData): play, play an album by name,
 * next, previous, pause, resume and stop; with no songs uploaded it says there is no music.
 */
package nlu;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicSkill extends Skill {
	private static final Pattern ALBUM = Pattern.compile("play (?:the )?album (.+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern PLAY = Pattern.compile("play (?:some |my )?(?:music|songs)", Pattern.CASE_INSENSITIVE);
	private static final Pattern CONTROL = Pattern.compile(
			"(next|previous) (?:song|track)|(pause|resume|stop)(?: the)?(?: music)?", Pattern.CASE_INSENSITIVE);

	@Override
	public JSONObject answer(String text) throws JSONException {
		String command = text.replaceAll("[.!?]+$", "").trim();
		Matcher album = ALBUM.matcher(command);
		Matcher control = CONTROL.matcher(command);
		if (!album.matches() && !PLAY.matcher(command).matches() && !control.matches()) {
			return null;
		}
		if (PersonalData.SONGS.isEmpty()) {
			return music("No Local Music", null, null, "There is no music on your device.");
		}
		if (album.matches()) {
			String name = album.group(1).trim();
			for (String[] song : PersonalData.SONGS) {
				if (song[3] != null && song[3].equalsIgnoreCase(name)) {
					JSONObject data = new JSONObject()
							.put("albumID", NluServer.value(song[4]))
							.put("album", NluServer.value(song[3]));
					return music("Play Album", "localMusicItem", data, "Playing the album " + song[3] + ".");
				}
			}
			return music("No Albums", null, null, "There is no album called " + name + " on your device.");
		}
		if (control.matches()) {
			String step = control.group(1);
			if (step != null) {
				String action = step.toLowerCase(Locale.ROOT).equals("next") ? "Next Song" : "Previous Song";
				return music(action, null, null, action.startsWith("Next") ? "Playing the next song." : "Playing the previous song.");
			}
			String verb = control.group(2).toLowerCase(Locale.ROOT);
			String action = Character.toUpperCase(verb.charAt(0)) + verb.substring(1);
			return music(action, null, null, verb.equals("resume") ? "Resuming the music." : verb.equals("pause")
					? "Pausing the music." : "Stopping the music.");
		}
		return music("Play", null, null, "Playing your music.");
	}

	private static JSONObject music(String action, String dataType, JSONObject data, String text) throws JSONException {
		return NluServer.agentAnswer("Music", "Task Complete", action, dataType == null ? "none" : dataType, data, text);
	}
}
