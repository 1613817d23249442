/*
 * Stand-in for the vendor cover SDK's manager. There is no cover here: the state is always open,
 * it never changes, so listeners are never called, and windows are left as they are.
 */
package com.samsung.android.sdk.cover;

import android.content.Context;
import android.view.Window;

public class ScoverManager {

    public interface StateListener {
        void onCoverStateChanged(ScoverState state);
    }

    public ScoverManager(Context context) {
    }

    /** Open, type 0. */
    public ScoverState getCoverState() {
        return new ScoverState(true, 0);
    }

    public void registerListener(StateListener listener) {
    }

    public void unregisterListener(StateListener listener) {
    }

    public void setCoverModeToWindow(Window window, int coverMode) {
    }
}
