/*
 * Untyped contract for handlers that act on an item, read, save, update or delete data, and launch
 * an app.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.Intent;

public interface  NativeDataHandler {
    Object dataActionExecutor(Object item);
    Object retrieveData();
    Object retrieveDataForNotification(Intent intent);
    void saveData();
    void updateData();
    void deleteData();
    void launchApp();
}
