/*
 * Two priority levels. Under QueueItems ordering the larger value comes first, so HIGH (3) sorts
 * ahead of NORMAL (1).
 */
package com.samsung.voiceserviceplatform.clientsdk;

public class PriorityConstants {

    public static final int PRIORITY_NORMAL = 1;
    public static final int PRIORITY_HIGH = 3;

}
