/*
 * Callbacks through which BluetoothManager reports ACL link and SCO audio changes.
 */
package com.samsung.voiceserviceplatform.voiceserviceframework;

/**
 * Bluetooth call back interface
 */
public interface BluetoothManagerListener {

    public void onACLConnected();
    public void onACLDisconnected();

    public void onSCOConnected();
    public void onSCODisconnected();
}
