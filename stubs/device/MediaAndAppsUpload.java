/*
 * Stand-in for the part of the phone's sync service (com.samsung.svoice.sync.PlmUploadService)
 * that uploads the device's songs and launchable apps to the NLU server when the assistant asks
 * for a sync: it reads the media store and the package manager and hands the names, with ids in
 * the form PLMUtils.encodedId makes, to the stand-in server's PersonalData.
 */
package device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.samsung.voiceserviceplatform.upload.PLMUtils;

import nlu.PersonalData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaAndAppsUpload {
	/** Whether the app started the sync service with this intent. */
	public static boolean isSyncRequest(Intent intent) {
		return intent.getComponent() != null
				&& "com.samsung.svoice.sync.PlmUploadService".equals(intent.getComponent().getClassName())
				&& PLMUtils.INTENT_PLM_SERVICE_START.equals(intent.getAction());
	}

	public static void upload(Context context) {
		List<String[]> songs = new ArrayList<>();
		Cursor c = context.getContentResolver().query(MediaProvider.SONGS,
				new String[] {"_id", "title", "artist", "album", "album_id"}, null, null, "_id");
		if (c != null) {
			while (c.moveToNext()) {
				songs.add(new String[] {PLMUtils.encodedId(c.getLong(0), "sng"), c.getString(1), c.getString(2),
						c.getString(3), PLMUtils.encodedId(c.getLong(4), "alb")});
			}
			c.close();
		}
		Map<String, String> apps = new LinkedHashMap<>();
		PackageManager pm = context.getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo app : pm.queryIntentActivities(launcher, 0)) {
			apps.put(app.loadLabel(pm).toString(), app.activityInfo.packageName);
		}
		PersonalData.upload(songs, apps);
	}
}
