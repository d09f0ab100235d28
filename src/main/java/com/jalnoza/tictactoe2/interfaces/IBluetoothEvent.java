/*
 * Abstract Bluetooth listener with twenty-three no-op callbacks covering adapter state, discovery,
 * connection, messages and game session signals. Subclasses override only the events they use.
 */
package com.jalnoza.tictactoe2.interfaces;

public abstract class IBluetoothEvent {

    public void item(int item) {}
    public void enabled() {}
    public void disabled() {}
    public void statePoweredOn() {}
    public void statePoweredOff() {}
    public void foundDevice(String address) {}
    public void connectionFailed() {}
    public void connectionLost() {}
    public void connectionServiceStarted() {}
    public void discoveryFinished() {}
    public void discoveryStarted() {}
    public void response(int response) {}
    /**
     * There are two message forms: readMessage takes a string, and message takes a byte buffer
     * plus a separate size count.
     */
    public void readMessage(String buff) {}
    public void message(byte[] buff, int size) {}
    public void connect(int type) {}
    public void start(String name) {}
    public void inGame(int state) {}
    public void variant(int var) {}
    public void peerLeft() {}
    public void permissionGranted(boolean b) {}
    public void discoverable(boolean value) {}
    public void locationEnabled() {}
    public void inWaitScene(String str) {}
}
