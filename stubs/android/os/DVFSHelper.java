/*
 * Stand-in for the vendor framework class android.os.DVFSHelper (CPU frequency, core count and
 * bus frequency locks), which AOSP does not have. It boosts nothing: no frequency table is
 * reported, so callers add no option, and acquire() has no effect.
 */
package android.os;

import android.content.Context;

public class DVFSHelper {

    public DVFSHelper(Context context, int type) {
    }

    public int[] getSupportedCPUFrequency() {
        return null;
    }

    public int[] getSupportedCPUCoreNum() {
        return null;
    }

    public int[] getSupportedBUSFrequency() {
        return null;
    }

    public void addExtraOption(String key, int value) {
    }

    public void acquire(int timeoutMs) {
    }
}
