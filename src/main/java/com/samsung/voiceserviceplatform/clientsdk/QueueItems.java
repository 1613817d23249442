/*
 * Wraps an Android Message with a priority and a timestamp so that items can be ordered: higher
 * priority first, then smaller timestamp first.
 */
package com.samsung.voiceserviceplatform.clientsdk;

import android.os.Message;

public class QueueItems implements Comparable<QueueItems> {

    Message messageObj;

    int priority;

    long timeStamp;

    // Give message object in parameter_1 and
    // priority in parameter_2
    QueueItems(Message object, int priority, long timeStamp) {
        messageObj = object;
        this.priority = priority;
        this.timeStamp = timeStamp;
    }

    Message getMessageObject() {
        return messageObj;
    }

    int getPriority() {
        return priority;
    }

    long getTimeStamp() {
        return timeStamp;
    }

    // Higher priority first, then older items first
    @Override
    public int compareTo(QueueItems o) {

        if (getPriority() != o.getPriority()) {
            // Priority 3 against 1 gives 1 - 3 = -2, so the item with priority 3 sorts first.
            return (o.getPriority() - this.getPriority());
        } else {
            // With equal priorities, timestamps 100 and 250 give -150, so the older item sorts
            // first.
            return (int) (getTimeStamp() - o.getTimeStamp());
        }
    }

}
