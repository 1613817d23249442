/*
 * Implements NativeDataHandler for the gallery, where only launching does anything.
 * dataActionExecutor ignores its argument, opens the image viewer and returns null. The retrieve
 * methods return null, and save, update and delete do nothing.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GalleryNativeDataHandler implements NativeDataHandler {

    private Context mContext;

    // Constructor of the class
    public GalleryNativeDataHandler(final Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public Object dataActionExecutor(final Object mData) {
        launchApp();

        return null;
    }

    @Override
    public Object retrieveData() {
        return null;
    }

    @Override
    public Object retrieveDataForNotification(final Intent intent) {
        return null;
    }

    @Override
    public void saveData() {

    }

    @Override
    public void launchApp() {
        final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/images/media"));
        // Android requires this flag when an activity is started from a Context that is not an
        // Activity, such as an application or service context, and throws without it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }

    @Override
    public void updateData() {

    }

    @Override
    public void deleteData() {

    }
}
