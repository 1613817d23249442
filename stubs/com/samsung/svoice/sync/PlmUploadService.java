/*
 * Stand-in for the phone's sync service com.samsung.svoice.sync.PlmUploadService, which the app
 * starts by class name through PLMUtils. On a sync request (INTENT_PLM_SERVICE_START) it reads the
 * device's contacts, their phone numbers and the contact groups, gives each contact and group the
 * id PLMUtils.encodedId makes, hands them to the stand-in NLU server (nlu.Plm) and announces the
 * upload with the started/finished broadcasts that PLMUtils.PdssReceiver and the main screen listen
 * for (their Intent.EXTRA_INTENT bundle says whether it is the phone's first upload). A wipe
 * request erases what was uploaded and answers with the wipe broadcast, failed when the server
 * cannot be reached. Other requests (app active, language change) need nothing here.
 */
package com.samsung.svoice.sync;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.upload.PLMUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nlu.Plm;

public class PlmUploadService extends Service {
	private static final String TAG = "PlmUploadService";
	/**
	 * Whether this phone has uploaded before: the broadcasts of the first upload say it is the
	 * first.
	 */
	private static boolean uploaded;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		SVoiceLog.debug(TAG, "request: " + action);
		if (PLMUtils.INTENT_PLM_SERVICE_START.equals(action)) {
			Bundle status = new Bundle();
			status.putBoolean("first_time", !uploaded);
			uploaded = true;
			sendBroadcast(new Intent(PLMUtils.INTENT_PLM_UPLOAD_STARTED).putExtra(Intent.EXTRA_INTENT, status));
			Plm.upload(readContacts(), readGroups());
			sendBroadcast(new Intent(PLMUtils.INTENT_PLM_UPLOAD_FINISHED).putExtra(Intent.EXTRA_INTENT, status));
		} else if (PLMUtils.INTENT_PLM_SERVICE_WIPE.equals(action) || PLMUtils.INTENT_PLM_SERVICE_WIPE_ALL.equals(action)) {
			sendBroadcast(new Intent(action).putExtra("success", Plm.wipe()));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private List<Plm.Contact> readContacts() {
		Map<Long, Plm.Contact> contacts = new LinkedHashMap<>();
		Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			contacts.put(cursor.getLong(0), new Plm.Contact(cursor.getString(1), PLMUtils.encodedId(cursor.getLong(0), "con")));
		}
		close(cursor);
		cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
				ContactsContract.Data._ID, ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.TYPE,
				ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			Plm.Contact contact = contacts.get(cursor.getLong(1));
			if (contact != null) {
				CharSequence type = ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(), cursor.getInt(2), "");
				contact.addPhone(cursor.getString(0), cursor.getString(2), type.toString().toLowerCase(), cursor.getString(3));
			}
		}
		close(cursor);
		return new ArrayList<>(contacts.values());
	}

	private List<String[]> readGroups() {
		List<String[]> groups = new ArrayList<>();
		Cursor cursor = getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
				new String[] {ContactsContract.Groups._ID, ContactsContract.Groups.TITLE}, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			groups.add(new String[] {PLMUtils.encodedId(cursor.getLong(0), "grp"), cursor.getString(1)});
		}
		close(cursor);
		return groups;
	}

	private static void close(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
