package com.samsung.voiceserviceplatform.voiceserviceframework;

import android.os.Environment;
import android.os.StatFs;

import com.samsung.voiceserviceplatform.database.UserClickEventDetails;

/**
 * Checks free space on external storage and reports a full-storage condition to the server as a
 * memo command.
 */
public class DiskStorageNotificationHandler{

	/**
	 * 500 * 1024 = 512000 bytes.
	 */
	public static final long LOW_STORAGE_SAFTY_THRESHOLD = 500 * 1024; //500 KB
	UserClickEventDetails sendCommand;
	public DiskStorageNotificationHandler(){
		
	}
	
	
	/**
	 * returns true, if storage is less then its limit
	 */
	public boolean isLowStorage(){
		long availableSpace = getAvailableStorage();
		// When the size cannot be read it is 0, so this reports low storage.
		boolean isLow = (availableSpace < LOW_STORAGE_SAFTY_THRESHOLD);
		return isLow;
	}
	
	/**
	 * Notifies the server that the storage limit is reached
	 */
	public void notifyLowMemory(){
		 sendCommand = new UserClickEventDetails("Memo","sendCommand","No-op Storage Limit Reached");
		// Goes through the user-click path with type "sendCommand", so it is sent as a haptic
		// command and stops speech and listening first.
		DataManager.getInstance().sendUserClickEvent(207,sendCommand);
	}
	
	/**
	 * Returns Phone memory available in external storage
	 */
	private long getAvailableStorage() {
		String sdcardLocation = Environment.getExternalStorageDirectory().toString();
	    StatFs stat;
	    long availableSize=0;
	    try {
	        stat = new StatFs(sdcardLocation);
	        // Both factors are widened to long before multiplying. For example, 1,000,000 blocks
	        // of 4096 bytes is 4,096,000,000, which overflows int.
	        availableSize = (long) stat.getAvailableBlocks() *
	        		(long) stat.getBlockSize();
	    } catch (RuntimeException ex) {
	        // storage not readable; report no space available
	    }
        return availableSize;
   }

}
