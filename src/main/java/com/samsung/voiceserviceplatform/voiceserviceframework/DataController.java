/*
 * Holds one static, case-sensitive table from category or application names to integer codes,
 * filled once when the class loads. Several names share a code, such as "SMS" and "HFD" at 236, or
 * "Navigation" and "POI" at 232. Keys differing only in case are separate entries: "Weather" and
 * "weather" both map to 215, while "System" maps to 240 and "system" to 2. The last group maps
 * message roles such as user, system and tts to small codes 1 to 5.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

import java.util.HashMap;

public class DataController {

    /**
     * Public and mutable, so any caller can read or change the shared map.
     */
    public static HashMap<String, Integer> mHashMapAllApplications = null;

    static {
        if (mHashMapAllApplications == null) {
            mHashMapAllApplications = new HashMap<String, Integer>();
        }

        mHashMapAllApplications.put("Contacts",      201);
        mHashMapAllApplications.put("message",       213);

        mHashMapAllApplications.put("calling",       204);

        mHashMapAllApplications.put("Clock",         212);
        mHashMapAllApplications.put("Timer",         205);
        mHashMapAllApplications.put("Alarm",         206);
        mHashMapAllApplications.put("note",          208);
        mHashMapAllApplications.put("Memo", 207);

        mHashMapAllApplications.put("Settings", 209);
        mHashMapAllApplications.put("socialMedia",   210);
        mHashMapAllApplications.put("Calendar",      211);

        mHashMapAllApplications.put("WebSearch",    235);
        mHashMapAllApplications.put("News",         238);
        mHashMapAllApplications.put("SMS",          236);
        mHashMapAllApplications.put("HFD",          236);

        mHashMapAllApplications.put("Fun Questions",  237);
        mHashMapAllApplications.put("Weather", 	      215);
        mHashMapAllApplications.put("System", 240);

        mHashMapAllApplications.put("Launch Apps", 223);
        mHashMapAllApplications.put("Navigation", 232);
        mHashMapAllApplications.put("POI", 232);

        mHashMapAllApplications.put("WolframAlpha",   239);

        mHashMapAllApplications.put("Naver",  241);

        mHashMapAllApplications.put("webpage", 231);

        mHashMapAllApplications.put("Music", 250);

        mHashMapAllApplications.put("video player",
                230);

        mHashMapAllApplications.put("button", 214);

        mHashMapAllApplications.put("weather", 215);
        mHashMapAllApplications.put("camera", 217);
        mHashMapAllApplications.put("calculator", 218);

        mHashMapAllApplications.put("browser", 219);
        mHashMapAllApplications.put("gallery", 220);
        mHashMapAllApplications.put("map", 221);
        mHashMapAllApplications.put("task", 222);

        mHashMapAllApplications.put("launchAll",
                225);
        mHashMapAllApplications.put("notification",
                227);
        mHashMapAllApplications.put("twitter", 226);
        mHashMapAllApplications.put("drivingmode",
                228);

        // Putting an existing key again overwrites it; these repeats store the same values, so the
        // map is unchanged.
        mHashMapAllApplications.put("System", 240);
        mHashMapAllApplications.put("WolframAlpha",
                239);
        mHashMapAllApplications.put("Naver", 241);

        // These small codes share the map with the application codes, so a lookup by name alone
        // cannot tell the two groups apart.
        mHashMapAllApplications.put("system", 2);
        mHashMapAllApplications.put("user", 1);
        mHashMapAllApplications.put("tts", 3);
        mHashMapAllApplications.put("query", 4);
        mHashMapAllApplications.put("application", 5);
    }

}
