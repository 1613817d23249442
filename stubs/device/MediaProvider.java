/*
 * Stand-in for the phone's media store (authority "media"): the songs the music app and the
 * assistant read. content://media/external/audio/media holds one row per song; albums, artists and
 * genres are views over it, as the media scanner derives them; playlists is a table of its own.
 * A song inserted without album_id, artist_id or _data gets the ids of its album and artist and a
 * short generated WAV file (a tone as long as its duration), so that a player can open it; a
 * missing artist, album or genre reads "<unknown>", as the media scanner writes it.
 */
package device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class MediaProvider extends SqliteProvider {
	public static final Uri SONGS = Uri.parse("content://media/external/audio/media");
	/** Length of a song whose row gives none, in ms. */
	private static final int DEFAULT_DURATION = 20000;
	private static final int SAMPLE_RATE = 8000;

	@Override
	protected Map<String, String> tables() {
		Map<String, String> tables = new LinkedHashMap<>();
		tables.put("media", "CREATE TABLE media (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT,"
				+ " album_id INTEGER, artist_id INTEGER, genre_name TEXT, duration INTEGER, _data TEXT,"
				+ " is_music INTEGER DEFAULT 1, is_favorite INTEGER DEFAULT 0)");
		tables.put("albums", "CREATE VIEW albums AS SELECT album_id AS _id, album, artist, COUNT(*) AS numsongs"
				+ " FROM media GROUP BY album_id");
		tables.put("artists", "CREATE VIEW artists AS SELECT artist_id AS _id, artist_id, artist,"
				+ " COUNT(*) AS number_of_tracks FROM media GROUP BY artist_id");
		tables.put("genres", "CREATE VIEW genres AS SELECT MIN(_id) AS _id, genre_name AS name FROM media"
				+ " WHERE genre_name IS NOT NULL GROUP BY genre_name");
		tables.put("playlists", "CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)");
		return tables;
	}

	/** content://media/external/audio/<table>[/<id>] */
	@Override
	protected String table(Uri uri) {
		return uri.getPathSegments().get(2);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if ("media".equals(table(uri))) {
			values = new ContentValues(values);
			// As the media scanner does, a tag the song lacks reads "<unknown>".
			for (String tag : new String[] {"artist", "album", "genre_name"}) {
				if (values.getAsString(tag) == null) {
					values.put(tag, "<unknown>");
				}
			}
			if (!values.containsKey("album_id")) {
				values.put("album_id", idOf("album_id", "album", values.getAsString("album")));
			}
			if (!values.containsKey("artist_id")) {
				values.put("artist_id", idOf("artist_id", "artist", values.getAsString("artist")));
			}
			if (!values.containsKey("_data")) {
				Integer duration = values.getAsInteger("duration");
				if (duration == null) {
					duration = DEFAULT_DURATION;
					values.put("duration", duration);
				}
				values.put("_data", tone(duration).getPath());
			}
		}
		return super.insert(uri, values);
	}

	/** The id the songs of this album or artist already have, else the next free one. */
	private long idOf(String idColumn, String nameColumn, String name) {
		Cursor c = query(SONGS, new String[] {idColumn}, nameColumn + " = ?", new String[] {String.valueOf(name)}, null);
		try {
			if (c.moveToFirst()) {
				return c.getLong(0);
			}
		} finally {
			c.close();
		}
		c = query(SONGS, new String[] {"IFNULL(MAX(" + idColumn + "), 0) + 1"}, null, null, null);
		try {
			c.moveToFirst();
			return c.getLong(0);
		} finally {
			c.close();
		}
	}

	/** The folder of the generated song files. */
	public static File folder(Context context) {
		return new File(context.getFilesDir(), "music");
	}

	/** How long a generated song file plays, in ms. */
	public static int lengthOf(File wav) {
		return (int) ((wav.length() - 44) * 1000 / SAMPLE_RATE);
	}

	/** Writes an 8 kHz 8-bit mono WAV file holding a 440 Hz tone of the given length. */
	private File tone(int durationMs) {
		File dir = folder(getContext());
		dir.mkdirs();
		File file = new File(dir, "song" + System.nanoTime() + ".wav");
		int samples = SAMPLE_RATE * durationMs / 1000;
		byte[] wav = new byte[44 + samples];
		header(wav, samples);
		for (int i = 0; i < samples; i++) {
			wav[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE));
		}
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(wav);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return file;
	}

	private static void header(byte[] wav, int dataLength) {
		put(wav, 0, "RIFF");
		putInt(wav, 4, 36 + dataLength);
		put(wav, 8, "WAVEfmt ");
		putInt(wav, 16, 16);
		wav[20] = 1; // PCM
		wav[22] = 1; // mono
		putInt(wav, 24, SAMPLE_RATE);
		putInt(wav, 28, SAMPLE_RATE); // bytes per second
		wav[32] = 1; // block align
		wav[34] = 8; // bits per sample
		put(wav, 36, "data");
		putInt(wav, 40, dataLength);
	}

	private static void put(byte[] b, int at, String s) {
		for (int i = 0; i < s.length(); i++) {
			b[at + i] = (byte) s.charAt(i);
		}
	}

	private static void putInt(byte[] b, int at, int v) {
		for (int i = 0; i < 4; i++) {
			b[at + i] = (byte) (v >> (8 * i));
		}
	}
}
