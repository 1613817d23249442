package com.samsung.voiceserviceplatform.upload;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;

/**
 * @brief <PLMUtils> helpers around the PLM upload service <code>PLMUtils</code>: sync, wipe and
 *        language change requests, PDSS broadcasts and queries on the sync provider.
 *        MYPLACE_CONTENT_URI_K Uri of the my place provider. BOOKMARKS_CONTENT_URI Samsung
 *        Internet bookmarks provider Uri.
 */
public class PLMUtils {
    public static final String TAG = "PLMUtils";

    /**
     * PLM TO CVF BROADCATS start|stop|wipe|wipe_all
     */
    public static final String INTENT_PLM_SERVICE_START =
            "com.svoice.upload.START";

    public static final String INTENT_PLM_SERVICE_STOP =
            "com.svoice.upload.STOP";

    public static final String INTENT_PLM_SERVICE_WIPE =
            "com.svoice.upload.WIPE";

    public static final String INTENT_PLM_SERVICE_WIPE_ALL =
            "com.svoice.upload.WIPE_ALL";

    public static final String INTENT_PLM_LANGUAGE_CHANGE =
            "com.svoice.upload.LANGUAGE_CHANGE";

    public static final String INTENT_PLM_APP_ACTIVE =
            "com.svoice.upload.APP_ACTIVE";

    /**
     * PLM TO CVF RECEIVE BROADCAST upload started/finished
     */
    public static final String INTENT_PLM_UPLOAD_STARTED =
            "com.svoice.upload.UPLOAD_STARTED";

    public static final String INTENT_PLM_UPLOAD_FINISHED =
            "com.svoice.upload.UPLOAD_FINISHED";

    /**
     * Samsung Internet bookmarks uri
     */
    public static final Uri BOOKMARKS_CONTENT_URI = Uri
            .parse("content://com.sec.android.app.sbrowser.browser/bookmarks");

    /**
     * my place uri
     */
    public static final Uri MYPLACE_CONTENT_URI_K = Uri
            .parse("content://com.samsung.android.internal.intelligence.useranalysis/place");

    private static final String AUTHORITY = "com.samsung.svoice.sync";

    private static final String PLM_ID_PATH = "plm_id";

    private static final String DEVICE_ID_PATH = "device_id";

    private static final String PLM_STATUS_PATH = "plm_status";

    private static final String SYNC_PACKAGE = "com.samsung.svoice.sync";

    private static final String SYNC_SERVICE = "com.samsung.svoice.sync.PlmUploadService";

    public static final String METHOD_TYPE_K  = "location_type";
    
    public static final String PROFILE_KEY_ID_K = "_id";

    public static final String GPS_LONGITUDE_K = "longitude";

    public static final String GPS_LATITUDE_K  = "latitude";

    public static final String GPS_ADDRESS_K  = "address";
    
    private static final String CONTACTS_TABLE = "Contacts";

    private static final String APP_TABLE = "app";

    private static final String HYBRID_SYNC_POLICY = "hybrid_policy";
	
	private static final String CONFIRMED_PHONETIC_ALIAS = "confirmed_phonetic_alias";
	
	private static final String CONFIRMED_ALIAS = "confirmed_alias";

    private static final String IP = "ip";

    private static final String PORT = "port";

    private static final String LOCALE = "locale";

    private static final String FORCE = "force";

    private static PdssCallbacks mPdssCallback;

    private static PdssReceiver mPdssReceiver;

    protected static final int MAX_LENGTH = 12;

    /**
     * This is the length of a three-letter type plus the underscore, e.g. "con_".
     */
    protected static final int PREFIX_LENGTH = 4;

    /**
     * API to compress the id of PLM uploaded information using BASE62 encoding
     * 
     * @param id
     * @param type
     */
    public static String encodedId(long id, String type) {
        // The prefix is type plus "_", and decodedId strips exactly PREFIX_LENGTH characters, so
        // only a three-character type such as "con" decodes back.
        return Base62.encodeWithPading(id, MAX_LENGTH, type + "_");
    }

    /**
     * API to decode the PLM ID into the original format
     * 
     * @param id
     */
    public static String decodedId(String id) {
        String _id = null;
        // Assumes the first four characters are the type prefix. A null id throws
        // NullPointerException, and one shorter than four throws StringIndexOutOfBoundsException.
        _id = id.substring(PREFIX_LENGTH);
        _id = Base62.decode(_id).toString();
        return _id;
    }
       
    /**
     * API to trigger the PLM upload with an optional parameter forced.
     * 
     * @param force : parameter to indicate metalog/soft-sync mode
     * @param context : Application context
     */
    public static void requestSync(boolean force, Context context) {

        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);

        String locale = deviceInfo.getLocale();

        String ip = SamsungDataConstants.SERVER_HOST_IP;

        int port = SamsungDataConstants.PORT;

        Intent intent = new Intent();
        // Naming the package and class makes this an explicit service intent, which startService
        // requires. Every request below uses the same target.
        intent.setClassName(SYNC_PACKAGE, SYNC_SERVICE);
        intent.setAction(INTENT_PLM_SERVICE_START);
        // Extras use the private key constants, and the service has to read the same names.
        intent.putExtra(IP, ip);
        intent.putExtra(PORT, port);
        intent.putExtra(LOCALE, locale);
        intent.putExtra(FORCE, force);
        context.startService(intent);

    }

    /**
     * API to trigger user data WIPE from PLM, which inturn erases all pdss database
     * 
     * @param context : Application context
     */
    public static void requestPLMWipe(Context context) {
        Intent intent = new Intent();
        intent.setClassName(SYNC_PACKAGE, SYNC_SERVICE);
        // Sends WIPE_ALL, not WIPE. The outcome arrives as a broadcast handled by PdssReceiver.
        intent.setAction(INTENT_PLM_SERVICE_WIPE_ALL);
        context.startService(intent);
    }

    /**
     * API to send intimation to uploadengine that a language has changed in the device.
     * 
     * @param locale : new application language
     * @param context : application context
     */
    public static void onLaunchageChange(String locale, Context context) {
        Intent intent = new Intent();
        intent.setClassName(SYNC_PACKAGE, SYNC_SERVICE);
        intent.setAction(INTENT_PLM_LANGUAGE_CHANGE);
        intent.putExtra(LOCALE, locale);
        // Sends the same server ip and port as requestSync, but no force flag.
        intent.putExtra(IP, SamsungDataConstants.SERVER_HOST_IP);
        intent.putExtra(PORT, SamsungDataConstants.PORT);
        context.startService(intent);
    }

    /**
     * API to set last active time for CVF application usages information injection.
     * 
     * @param context : Application context
     */
    public static void setAppLastActive(Context context) {
        Intent intent = new Intent();
        intent.setClassName(SYNC_PACKAGE, SYNC_SERVICE);
        intent.setAction(INTENT_PLM_APP_ACTIVE);
        context.startService(intent);
    }

    /**
     * internal method to register for PDSS specific call backs upload success/Wipe success/receive
     * error .
     * 
     * @param pdssCallback
     */
    public static void registerPdssCallback(PdssCallbacks pdssCallback) {
        // There is one static slot, so a new registration replaces the previous callback. It stays
        // referenced until unregisterPdssCallback is called.
        mPdssCallback = pdssCallback;
    }

    /**
     * internal method to unregister from PDSS specific call backs.
     */
    public static void unregisterPdssCallback() {
        mPdssCallback = null;
    }

    /**
     * internal method to register PDSS receiver for pds specific broadcasts
     * 
     * @param context: Application context
     */
    public static void registerPdssReceiver(Context context) {
        // Each call makes a new receiver and overwrites the field, so call unregisterPdssReceiver
        // first. Otherwise the earlier receiver stays registered with nothing left to remove it.
        mPdssReceiver = new PLMUtils.PdssReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(INTENT_PLM_SERVICE_WIPE);
        iFilter.addAction(INTENT_PLM_SERVICE_WIPE_ALL);
        iFilter.addAction(INTENT_PLM_UPLOAD_FINISHED);
        iFilter.addAction(INTENT_PLM_UPLOAD_STARTED);
        context.registerReceiver(mPdssReceiver, iFilter);
    }

    /**
     * internal method to unregister PDSS receiver
     * 
     * @param context: Application context
     */
    public static void unregisterPdssReceiver(Context context) {
        // A second call, or one made before registering, does nothing. The context must be the one
        // used to register, or unregisterReceiver throws IllegalArgumentException.
        if (null != mPdssReceiver) {
            context.unregisterReceiver(mPdssReceiver);
        }
        mPdssReceiver = null;
    }

    /**
     * internal method to verify if PLM uploaded the information successfully.
     * 
     * @param plmId : PLM assigned id for the just triggered upload
     * @param contentTable : PLM assigned table name for which id is assigned
     * @param context : Application Context
     */
    public static int verifyPLMSync(String plmId, String contentTable, Context context) {
        // A null or empty plmId is replaced by the fixed segment "123", so the path always ends in
        // an id segment.
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + PLM_ID_PATH + "/" + contentTable + "/"
                + ((plmId == null || plmId.isEmpty()) ? "123" : plmId));
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        // Returns 0 both when there is no row and when the provider stores 0.
        int result = 0;
        if (cursor != null && cursor.moveToFirst() == true) {
            result = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;

    }

    /**
     * internal method to fetch devcise Id.
     * 
     * @param context : application context
     * @return String : device id, empty if not available
     */
    public static String getDeviceId(Context context) {
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + DEVICE_ID_PATH);
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        String deviceId = "";
        if (cursor != null && cursor.moveToFirst() == true) {
            deviceId = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }

        return deviceId;
    }

    public static String getPackageName(Context context, String appID)
    {
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + APP_TABLE);
        ContentResolver cr = context.getContentResolver();
        String[] columns = new String [] { "package" };
        // LIKE with wildcards on both sides matches any _id containing appID, and "%" or "_"
        // inside appID act as wildcards too. No sort order is given, and only the first row is
        // used.
        String selection= PROFILE_KEY_ID_K + " LIKE ?";
        String[] selectionArgs = new String[] { "%" + appID + "%" };
        Cursor cursor = cr.query(uri, columns, selection, selectionArgs, null);
        String packageName = "";
        if (cursor != null && cursor.moveToFirst() == true) {
            packageName = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return packageName;
    }
    
    /**
     * internal method to fetch initial sync status while application did a refresh-inject or
     * uninstall-install operation or after registering for pdss receiver.
     * 
     * @param context : Application context
     */
    public static String getPLMStatus(Context context) {
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + PLM_STATUS_PATH);
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        String plmSyncStatus = "";
        if (cursor != null && cursor.moveToFirst() == true) {
            plmSyncStatus = cursor.getString(0); 
        }
        if (cursor != null) {
            cursor.close();
        }

        return plmSyncStatus;

    }

    /**
     * Only logs the policy; nothing is returned or stored.
     */
    public static void getHybridPolicy(Context context) {
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + HYBRID_SYNC_POLICY);
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        String hybridMode = "";
        long timeStamp = 0;
        if (cursor != null && cursor.moveToFirst() == true) {
            hybridMode = cursor.getString(cursor.getColumnIndex("mode"));
            // The timestamp is read as text and parsed, so a non-numeric value throws
            // NumberFormatException out of this method.
            timeStamp = Long.parseLong(cursor.getString(cursor.getColumnIndex("timestamp")));
        }
        SVoiceLog.debug(TAG, "PLM :; hybrid policy is received as : " + hybridMode + " at : "
                + timeStamp);
        if (cursor != null) {
            cursor.close();
        }
    }
	
	
    public static int updateAliasNames(Context context, String contactId, String updatedAliasNameList) {
        SVoiceLog.debug(TAG, "PLM ::  update the alias names in plm contacts table with uri content://" + AUTHORITY + "/" + CONTACTS_TABLE);        
		Uri uri = Uri.parse("content://" + AUTHORITY + "/" + CONTACTS_TABLE);
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();	
		// Only the phonetic alias column is written.
		cv.put(CONFIRMED_PHONETIC_ALIAS, updatedAliasNameList);
		// contactId must be a decimal long or parseLong throws. The where clause compares against
		// the "con" encoded form, not the raw id, and the result is the number of rows updated.
		String encodedId = encodedId(Long.parseLong(contactId),"con");
		return cr.update(uri, cv,"_id = '"+encodedId+"'", null);
    }

    /**
     * Subclass of BroadcastReceiver to receive Pdss broadcasts
     */
    static class PdssReceiver extends BroadcastReceiver {
        /**
         * Only the two wipe actions reach the callback, and upload started or finished is just
         * logged. The callback is read when each broadcast arrives.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            SVoiceLog.debug(TAG, "recieved PdssReceiver call back");
            if (null == action)
                return;
            if (INTENT_PLM_SERVICE_WIPE.equalsIgnoreCase(action)
                    || INTENT_PLM_SERVICE_WIPE_ALL.equalsIgnoreCase(action)) {
                SVoiceLog.debug(TAG, "recieved pds wipe status broadcast");
                // A missing "success" extra counts as failure.
                boolean mTransaction = intent.getBooleanExtra("success", false);
                if (mPdssCallback != null) {
                    mPdssCallback.onPdsWipe(mTransaction);
                }
            } else if (INTENT_PLM_UPLOAD_STARTED.equalsIgnoreCase(action)) {
                SVoiceLog.debug(TAG, "recieved PLM upload started broadcast ");
            } else if (INTENT_PLM_UPLOAD_FINISHED.equalsIgnoreCase(action)) {
                SVoiceLog.debug(TAG, "recieved PLM upload finished broadcast");
            }

        }
    };

    /**
     * PdssReceiver invokes only onPdsWipe.
     */
    public interface PdssCallbacks {
        void onPdsError();

        void onPdsWipe(boolean success);

        void onPdsOpen(boolean success);

        void onPdsClose(boolean success);
    }

}
