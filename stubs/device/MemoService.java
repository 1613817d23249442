/*
 * Stand-in for the memo app's memo service (bound with the action
 * com.samsung.android.intent.action.MEMO_SERVICE), over the stand-in interface MemoServiceIF.
 * It builds one memo at a time and saves it as a row of the memo app's provider (MemoProvider);
 * a voice recording is copied into the memo app's own files under a new uuid, as the row names it.
 */
package device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import com.samsung.android.app.memo.MemoServiceIF;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public class MemoService extends MemoServiceIF.Stub {
	public static final String PACKAGE = "com.samsung.android.app.memo";
	public static final String ACTION = "com.samsung.android.intent.action.MEMO_SERVICE";
	private static final Uri MEMOS = Uri.parse("content://" + MemoProvider.AUTHORITY + "/memo");

	private final Context context;
	private ContentValues current;
	private Uri saved;

	public MemoService(Context context) {
		this.context = context;
	}

	@Override
	public void createNew() {
		current = new ContentValues();
		current.put("title", "");
		current.put("strippedContent", "");
	}

	@Override
	public void setTitle(String title) {
		current.put("title", title);
	}

	@Override
	public void appendText(String text) {
		current.put("strippedContent", current.getAsString("strippedContent") + text);
	}

	/** Keeps a copy of the recording: the caller's file may be written over by the next one. */
	@Override
	public void setVRByUri(Uri uri) throws RemoteException {
		String uuid = UUID.randomUUID().toString();
		File recording = new File(uri.getPath());
		try {
			Files.copy(recording.toPath(), recording(context, uuid).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new RemoteException("no recording at " + uri);
		}
		current.put("vrfileuuid", uuid);
	}

	@Override
	public void saveCurrent() {
		current.put("lastModifiedAt", System.currentTimeMillis());
		ContentResolver resolver = context.getContentResolver();
		saved = resolver.insert(MEMOS, current);
	}

	@Override
	public Uri getUriWithId() {
		return saved;
	}

	/** Where the memo app keeps the recording of a voice memo. */
	public static File recording(Context context, String uuid) {
		return new File(context.getFilesDir(), uuid + ".amr");
	}
}
