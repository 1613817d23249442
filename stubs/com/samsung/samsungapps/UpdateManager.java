/*
 * Stand-in for the app store's update checker. It never contacts the store and always answers
 * that no update is available.
 */
package com.samsung.samsungapps;

import android.content.Context;

public class UpdateManager {

    /** Set by a check that finds a newer version; here it stays false. */
    public static boolean availableUpdate = false;

    public UpdateManager(Context context) {
    }

    public void startUpdateCheck() {
        availableUpdate = false;
    }
}
