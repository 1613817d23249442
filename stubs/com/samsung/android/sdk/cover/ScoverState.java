/*
 * Stand-in for the vendor cover SDK's cover state: whether the cover is open (switch state) and
 * the cover type.
 */
package com.samsung.android.sdk.cover;

public class ScoverState {

    private final boolean mSwitchState;
    private final int mType;

    ScoverState(boolean switchState, int type) {
        mSwitchState = switchState;
        mType = type;
    }

    /** true while the cover is open. */
    public boolean getSwitchState() {
        return mSwitchState;
    }

    public int getType() {
        return mType;
    }
}
