package com.belsatia.fluentvsg;

public class SensoryWakeUpEngineWrapper {

    private static SensoryWakeUpEngine uniqueInstance = null;

    // disable access by default or external entities
    private SensoryWakeUpEngineWrapper() {}

    // create the instance once
    public static synchronized SensoryWakeUpEngine getInstance() {
        // Because this method is synchronized, concurrent first calls still load the library once
        // and share one engine.
        if (uniqueInstance == null)
        {
            SensoryWakeUpEngine.init();
            uniqueInstance = new SensoryWakeUpEngine();
        }
        return uniqueInstance;
    }

}
