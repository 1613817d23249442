/*
 * Stand-in for the vendor cover SDK's entry point. No flip cover exists here, so initialize()
 * reports the device as unsupported and callers skip all cover handling.
 */
package com.samsung.android.sdk.cover;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Scover {

    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("Cover SDK is not supported on this device");
    }
}
