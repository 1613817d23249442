/*
 * Static string constants for WolframAlpha data: an application name, a response format, an action
 * label, and XML tag and attribute names.
 */
package com.samsung.voiceserviceplatform.database;

public class WolframAlphaDataConstants {
    public static final String Url = "url";
    public static final String APPLICATION_WOLFRAM_ALPHA = "WolframAlpha";
    public static final String APPLICATION_WOLFRAM_RESPONSE_XML = "xml";
    public static final String ACTION_SYSTEM_ESCALATING_ERROR_LIMIT_REACHED = "Escalating Error Limit Reached";
    /**
     * XML names are case-sensitive, so these lowercase tag names must match the document exactly.
     */
    public static final String XML_TAG_POD = "pod";
    public static final String XML_TAG_IMG = "img";
    public static final String XML_TAG_SAMPLETEXT = "sampletext";
    public static final String XML_TAG_SPOKENRESULT = "spokenresult";
    /**
     * Attribute names, kept apart from the element names above.
     */
    public static final String XML_ATTR_TITLE = "title";
    public static final String XML_ATTR_WIDTH = "width";
    public static final String XML_ATTR_SRC = "src";
}
