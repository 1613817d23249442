package com.samsung.voiceserviceplatform.database;

import java.util.List;

/**
 *
 * The Class SettingsData holds the data that will be populated in UI
 */
public class SettingsData {

    /* Denotes the action name*/
    private String actionName;

    /** The setting action value. */
    private String value;

    /** The Action Type. */
    private String actionType;

    /** List of values to be populated */
    private List<?> values;

    /** Indicates the current index */
    private int currentIndex;

    /** Indicates the total count */
    private int totalCount;

    /** Free space of the internal storage */
    private String deviceFreeSpace;

    /** External (SD card) free space */
    private String externalFreeSpace;

    /**
     * Instantiates a new settings data.
     * @param actionName
     * @param actionType
     * @param value
     */
    public SettingsData(String actionName, String actionType, String value) {
        // This form carries no list, so index and count are both -1. Callers must read -1 as "no
        // position or count", not as a real number.
        this.value = value;
        this.actionName = actionName;
        this.actionType = actionType;
        //Setting it to default when values are not used
        currentIndex = -1;
        totalCount = -1;
    }

    /**
     * Instantiates a new settings data.
     *
     * @param actionName
     *        The name of the action.
     *        example: Bluetooth On/ Airplane Mode/ List Blue tooth Devices
     * @param actionType
     *        The Action Type would be:
     *        Setting/Bluetooth Device/Bluetooth Device List/
     *        Access Point List/Access Point/Access Point List/
     *        none/Volume Percent/Setting Status
     * @param value
     *        ON/OFF or a comma separated list of bluetooth Devices / Access Points
     * @param currentIndex
     *        The current index from the total Count
     * @param totalCount
     *        The total number of entries
     */
    public SettingsData(String actionName, String actionType, String value, int currentIndex, int totalCount) {
        this.value = value;
        this.actionName = actionName;
        this.actionType = actionType;
        // Stored without checks. currentIndex need not be below totalCount, and totalCount need
        // not match the size of the device list.
        this.currentIndex = currentIndex;
        this.totalCount = totalCount;
    }

    /**
     * Method used to get actionName.
     * @return
     *  Returns the action name to be used for voice feedback
     */
    public String getActionName() {
        return actionName;
    }

    /**
     * Sets the action name
     * Sets the action name for voice feedback
     *
     * @param actionName
     *            the new action name example: Bluetooth On/ Airplane Mode/ List Blue tooth Devices
     */
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * Gets the action type
     *
     * @return the actionType
     */
    public String getActionType() {
        return actionType;
    }

    /**
     * Sets the action type.
     *
     * @param actionType
     *        The Action Type would be:
     *        Setting/Bluetooth/Bluetooth Devices List/AP list/AP/AP List/none/Volume Percent
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * Sets the value.
     *
     * @param value
     *        ON/OFF or a comma separated list of bluetooth Devices / Access Points
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the setting action value.
     *
     * @return the setting action value
     */
    public String getValue() {
        return value;
    }

    /**
     * Set the list of data to be populated in UI
     * @param values
     */
    public void setDeviceList(List<?> values){
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // through here. Neither constructor sets it, so getDeviceList returns null until this
        // runs. totalCount is not updated from the list size.
        this.values = values;
    }

    /**
     * Returns the list of data which is to be populated in UI
     * @return
     */
    public List<?> getDeviceList(){
        return values;
    }

    /**
     * Returns the total count of the elements in the list
     * @return
     * Returns the total count of number of elements present in the list that is to
     * be populated in the UI
     */
    public int getTotalCount(){
        return totalCount;
    }

    /**
     * Gets the current index
     * @return
     * Returns the index of the current element position
     */
    public int getCurrentIndex(){
        return currentIndex;
    }

    /**
     * Sets the free space of the internal and external storage
     * @param deviceSpace
     * @param externalSpace
     */
    public void setStorage(String deviceSpace, String externalSpace){
        // Both fields stay null until this is called. The strings are kept exactly as given, with
        // no unit or format check.
        this.deviceFreeSpace = deviceSpace;
        this.externalFreeSpace = externalSpace;
    }

    /**
     * Returns the external (sdcard) free space available
     * @return
     * Returns the external free space
     */
    public String getExternalFreeSpace(){
        return this.externalFreeSpace;
    }

    /**
     * Returns the internal free space available
     * @return
     * Returns the internal free space
     */
    public String getDeviceFreeSpace(){
        return this.deviceFreeSpace;
    }
}
