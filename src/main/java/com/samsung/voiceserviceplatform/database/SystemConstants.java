/*
 * Holds the string action names and keys for the last-page item index request and its reply, along
 * with its index and status values.
 */
package com.samsung.voiceserviceplatform.database;

public class SystemConstants
{
    public final static String SYSTEM_RESPONSE_LAST_INDEX_REQUEST = "Last Page Item Index Request";
    public final static String SYSTEM_RESPONSE_LAST_INDEX_REPLY = "Last Page Item Index Reply";
    public final static String SYSTEM_INDEX = "index";
    public final static String SYSTEM_STAUTS = "status";
    public final static String SYSTEM_INDEX_AVAILABLE = "Index Available";
    public final static String SYSTEM_INDEX_NOT_AVAILABLE = "Index Not Available";
}
