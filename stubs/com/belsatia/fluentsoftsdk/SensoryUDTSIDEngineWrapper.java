/*
 * Stand-in for the wake-up SDK's singleton accessor of the UDT/SID engine (see
 * SensoryUDTSIDEngine).
 */
package com.belsatia.fluentsoftsdk;

public class SensoryUDTSIDEngineWrapper {

    private static SensoryUDTSIDEngine uniqueInstance = null;

    private SensoryUDTSIDEngineWrapper() {}

    public static synchronized SensoryUDTSIDEngine getInstance() {
        if (uniqueInstance == null) {
            SensoryUDTSIDEngine.init();
            uniqueInstance = new SensoryUDTSIDEngine();
        }
        return uniqueInstance;
    }
}
