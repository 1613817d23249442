/*
 * Stand-in for the phone's music player app. It takes the intents the assistant starts it with
 * (play, play a title/album/artist, next, previous, stop), plays the songs of the media store with
 * a MediaPlayer from their files, and tells the phone what it plays the way the player app does:
 * the meta-changed, play-state-changed and media-info broadcasts. The host hears whether it
 * plays, as the audio system would.
 */
package device;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class MusicApp {
	private static final String PLAY = "com.sec.android.music.intent.action.PLAY";
	private static final String PLAY_VIA = "com.sec.android.app.music.intent.action.PLAY_VIA";
	private static final String NEXT = "com.sec.android.app.music.intent.action.PLAY_NEXT";
	private static final String PREVIOUS = "com.sec.android.app.music.intent.action.PLAY_PREVIOUS";
	private static final String STOP = "com.sec.android.app.music.intent.action.STOP";

	private final Context context;
	private final Consumer<Boolean> playing;
	private final MediaPlayer player = new MediaPlayer();
	/** The songs to play: each {_id, title, artist, album, _data, duration}. */
	private final List<String[]> queue = new ArrayList<>();
	private int position;
	private boolean prepared;

	/** playing hears true when a song starts and false when the music stops. */
	public MusicApp(Context context, Consumer<Boolean> playing) {
		this.context = context;
		this.playing = playing;
		player.setOnCompletionListener(mp -> {
			if (position + 1 < queue.size()) {
				play(position + 1);
			} else {
				stop();
			}
		});
	}

	/** Acts on an activity intent meant for the music app; false when it is none of its intents. */
	public boolean onStartActivity(Intent intent) {
		String action = intent.getAction();
		if (PLAY.equals(action)) {
			if (prepared) {
				player.start();
				announce(true);
			} else {
				load(null, null);
				play(0);
			}
		} else if (PLAY_VIA.equals(action)) {
			load(intent.getStringExtra("extra_type"), intent.getStringExtra("extra_name"));
			play(0);
		} else if (NEXT.equals(action)) {
			play(position + 1 < queue.size() ? position + 1 : 0);
		} else if (PREVIOUS.equals(action)) {
			play(position > 0 ? position - 1 : 0);
		} else if (STOP.equals(action)) {
			stop();
		} else {
			return false;
		}
		return true;
	}

	/** Queues the songs whose column (title, album, artist) is the name, or all songs. */
	private void load(String column, String name) {
		queue.clear();
		boolean byName = name != null && ("title".equals(column) || "album".equals(column) || "artist".equals(column));
		Cursor c = context.getContentResolver().query(MediaProvider.SONGS,
				new String[] {"_id", "title", "artist", "album", "_data", "duration"},
				byName ? column + " = ?" : null, byName ? new String[] {name} : null, "_id");
		if (c == null) {
			return;
		}
		while (c.moveToNext()) {
			queue.add(new String[] {c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5)});
		}
		c.close();
	}

	private void play(int index) {
		if (index >= queue.size()) {
			stop();
			return;
		}
		position = index;
		try {
			player.reset();
			player.setDataSource(queue.get(index)[4]);
			player.prepare();
			prepared = true;
			player.start();
		} catch (IOException e) {
			prepared = false;
			stop();
			return;
		}
		announce(true);
	}

	private void stop() {
		if (prepared && player.isPlaying()) {
			player.pause();
		}
		announce(false);
	}

	private void announce(boolean isPlaying) {
		playing.accept(isPlaying);
		String[] song = position < queue.size() ? queue.get(position) : null;
		Intent meta = new Intent(isPlaying ? "com.android.music.metachanged" : "com.android.music.playstatechanged");
		meta.putExtra("playing", isPlaying);
		meta.putExtra("playerState", isPlaying ? 69664 : 69696);
		if (song != null) {
			meta.putExtra("id", Long.parseLong(song[0]));
			meta.putExtra("track", song[1]);
			meta.putExtra("artist", song[2]);
			meta.putExtra("album", song[3]);
			meta.putExtra("trackLength", Long.parseLong(song[5]));
		}
		context.sendBroadcast(meta);
		Intent info = new Intent("com.sec.android.music.musicservicecommnad.mediainfo");
		info.putExtra("isPlaying", isPlaying);
		info.putExtra("isStopped", song == null);
		if (song != null) {
			info.putExtra("uri", MediaProvider.SONGS + "/" + song[0]);
		}
		context.sendBroadcast(info);
	}
}
