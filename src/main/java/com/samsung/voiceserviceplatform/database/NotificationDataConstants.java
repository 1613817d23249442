package com.samsung.voiceserviceplatform.database;

/**
 * Intent actions and MIME types used to recognise incoming notifications. The fields are public
 * and static but not final, so any assignment to them affects every reader.
 */
public class NotificationDataConstants {

    /**
     * This constant represents the intent action meaning that there is a new
     * message received.
     */
    public static String ACTION_INTENT_NEW_INCOMING_MESSAGE = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * This constant represents the intent action meaning that a NEW MMS message
     * has arrived
     */
    public static String ACTION_INTENT_NEW_INCOMING_MULTIMEDIA_MESSAGE = "android.provider.Telephony.WAP_PUSH_RECEIVED";

    /**
     * This constant represents the mime type for SMS messages as defined by
     * Telephony
     */
    public static String MIME_TYPE_SMS = "vnd.android-dir/mms-sms";

    /**
     * This constant represents the mime type for MMS messages as defined by
     * Telephony
     */
    public static String MIME_TYPE_MMS = "application/vnd.wap.mms-message";

    /**
     * This constant represents the intent action meaning that there is an
     * incoming call.
     */
    public static String ACTION_INTENT_PHONE_STATE_CHANGED = "android.intent.action.PHONE_STATE";

    public static String ACTION_INTENT_NEW_TASK = "com.android.calendar.ACTION_TASK_ALARM";

    public static String ACTION_INTENT_NEW_EVENT = "android.intent.action.EVENT_REMINDER";

    public static String ACTION_INTENT_ALERT_ALARM = "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT";

    /**
     * This action uses the app's own package prefix rather than a platform broadcast name.
     */
    public static String ACTION_INTENT_MISSED_CALLS = "com.samsung.voiceserviceplatform.missedcalls";

    public static String ACTION_INTENT_NEW_VOICEMAIL = "android.intent.action.NEW_VOICEMAIL";

    /**
     * Unlike the other constants, this is a plain label, not an intent action string.
     */
    public static String ACTION_ALARM_NOTIFICATION = "Alarm Notification";

}
