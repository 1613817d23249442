/*
 * Reads device feature values by reflection on a platform class that may be absent. The
 * constructor loads that class and obtains its singleton through getInstance. Each getter then
 * looks up the method of the same name that takes one String, and invokes it on that singleton
 * with the feature key. If the class cannot be loaded, the getters return fixed fallbacks (false,
 * empty string, -1) without reflecting. If a later reflection step fails, the getter logs the
 * failure and returns the same fallback.
 */
package com.samsung.voiceserviceplatform.clientsdk;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CscFeature {

    private final static String TAG = "CscFeature";

    private Method getInstance;
    /**
     * Singleton obtained from the platform class, used as the receiver of every getter's invoke.
     */
    private Object instance;
    private Class<?> featureClass;
    /**
     * Signature used in every getter lookup: a single String argument, the feature key.
     */
    private Class<?>[] parameterTypes;

    /**
     * Only reflection exceptions are caught. If any step fails, featureClass stays null and each
     * getter then returns its fallback value.
     */
    public CscFeature() {
        try {
            featureClass = Class.forName("com.sec.android.app.CscFeature");
            // A null parameter array looks up the no-argument getInstance, which is then invoked
            // with a null receiver, as for a static method.
            getInstance = featureClass.getMethod("getInstance", (Class<?>[]) null);
            instance = getInstance.invoke(null);
            parameterTypes = new Class[] { String.class };
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Constructor failed : " + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Constructor failed : " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Constructor failed : " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Constructor failed : " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Constructor failed : " + e.getMessage());
        }
    }

    public boolean getEnableStatus(String feature) {
        if (featureClass == null) {
            return false;
        }
        try {
            // The method is looked up again on every call. Nothing caches it between calls.
            Method getEnableStatus = featureClass.getMethod("getEnableStatus", parameterTypes);
            Boolean result = (Boolean) getEnableStatus.invoke(instance, feature);
            return result;
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getEnableStatus failed : " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "getEnableStatus failed : " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getEnableStatus failed : " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e(TAG, "getEnableStatus failed : " + e.getMessage());
        }
        // Reached only after one of the caught reflection failures has been logged.
        return false;
    }

    public String getString(String feature) {
        if (featureClass == null) {
            return "";
        }
        try {
            Method getString = featureClass.getMethod("getString", parameterTypes);
            String result = (String) getString.invoke(instance, feature);
            return result;
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getString failed : " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "getString failed : " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getString failed : " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e(TAG, "getString failed : " + e.getMessage());
        }
        return "";
    }

    public int getInteger(String feature) {
        if (featureClass == null) {
            return -1;
        }
        try {
            Method getInteger = featureClass.getMethod("getInteger", parameterTypes);
            // The returned Integer is unboxed into an int before it is returned.
            int result = (Integer) getInteger.invoke(instance, feature);
            return result;
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getInteger failed : " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "getInteger failed : " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getInteger failed : " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e(TAG, "getInteger failed : " + e.getMessage());
        }
        return -1;
    }
}
