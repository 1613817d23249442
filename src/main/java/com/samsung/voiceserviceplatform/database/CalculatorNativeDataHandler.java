/*
 * Handles calculator voice actions by opening the popup calculator app. dataActionExecutor ignores
 * its argument, calls launchApp and returns null. The other interface methods either return null
 * or do nothing.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.Context;
import android.content.Intent;

public class CalculatorNativeDataHandler implements NativeDataHandler{

    private Context mContext;

    public CalculatorNativeDataHandler(Context context) {
        mContext = context;
    }

    /**
     * Launches the calculator; no data is returned.
     */
    @Override
    public Object dataActionExecutor(Object mData) {
        launchApp();
        return null;
    }

    /**
     * not required
     */
    @Override
    public Object retrieveData() {
        return null;
    }
    /**
     * not required
     */
    @Override
    public void saveData() {

    }
    /**
     * Launches the native calculator application.
     */
    @Override
    public void launchApp() {

        // The explicit package and class name target that one calculator activity. The new-task
        // flag is needed because the stored Context may not be an Activity.
        Intent intentCalculator = new Intent();
        intentCalculator.setClassName("com.sec.android.app.popupcalculator",
                "com.sec.android.app.popupcalculator.Calculator");
        intentCalculator.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intentCalculator);
    }
    /**
     * not required
     */
    @Override
    public void updateData() {

    }
    /**
     * not required
     */
    @Override
    public void deleteData() {

    }
    /**
     * not required
     */
    @Override
    public Object retrieveDataForNotification(Intent mType) {

        return null;
    }

}
