/*
 * Declares WidgetActionListener as an empty public class with no members.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

public class WidgetActionListener {
}
