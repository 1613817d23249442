package com.samsung.voiceserviceplatform.database;

/**
 * The data type of the "what can I say" help widget. The help screen takes its content from
 * resources, so the object carries nothing.
 */
public class HelpData {
}
