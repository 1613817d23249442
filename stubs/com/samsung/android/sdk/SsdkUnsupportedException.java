/*
 * Stand-in for the vendor SDK's exception that tells a package (here the cover SDK) is not
 * supported on the device.
 */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {

    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
