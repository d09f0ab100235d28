/*
 * Bluetooth callbacks that must all be implemented. They mirror IBluetoothEvent minus its item,
 * response, readMessage, start, inGame, variant and inWaitScene events.
 */
package com.jalnoza.tictactoe2.interfaces;

public interface IBluetoothManager {
    void enabled();
    void disabled();
    void statePoweredOn();
    void statePoweredOff();
    void foundDevice(String deviceAddress);
    void connectionFailed();
    void connectionLost();
    void connectionServiceStarted();
    void discoveryFinished();
    void discoveryStarted();
    void connect(int deviceType);
    void message(byte[] buff, int size);
    void peerLeft();
    void discoverable(boolean state);
    void locationEnabled();
    void permissionGranted(boolean state);
}
