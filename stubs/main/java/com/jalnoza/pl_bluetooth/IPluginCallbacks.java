// Stands in for the Bluetooth plugin's callback interface.
package com.jalnoza.pl_bluetooth;

public interface IPluginCallbacks {
    void connect(int id);

    void peerLeft();

    void permissionGranted(boolean isPermissionGranted);

    void message(byte[] buf, int bytes);

    void foundDevice(String name);

    void discoveryStarted();

    void discoveryFinished();

    void connectionServiceStarted();

    void discoverable(boolean isEnable);

    void connectionFailed();

    void connectionLost();

    void enabled();

    void disabled();

    void locationEnabled();
}
