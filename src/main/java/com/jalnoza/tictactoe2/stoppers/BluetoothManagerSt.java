/*
 * IBluetoothManager whose callbacks are all empty. Power, discovery, connection, permission and
 * location events, and incoming data, are all ignored.
 */
package com.jalnoza.tictactoe2.stoppers;

import com.jalnoza.tictactoe2.interfaces.IBluetoothManager;

public class BluetoothManagerSt implements IBluetoothManager {
    @Override
    public void statePoweredOn() {

    }

    @Override
    public void foundDevice(String name) {

    }

    @Override
    public void connectionServiceStarted() {

    }

    @Override
    public void discoverable(boolean enabled) {

    }

    @Override
    public void discoveryStarted() {

    }

    @Override
    public void discoveryFinished() {

    }

    @Override
    public void message(byte[] data, int size) {

    }

    @Override
    public void connectionLost() {

    }

    @Override
    public void statePoweredOff() {

    }

    @Override
    public void connectionFailed() {

    }

    @Override
    public void peerLeft() {

    }

    @Override
    public void permissionGranted(boolean isPermissionGranted) {

    }

    @Override
    public void connect(int index) {

    }

    @Override
    public void enabled() {

    }

    @Override
    public void disabled() {

    }

    @Override
    public void locationEnabled() {

    }
}
