/*
 * IBluetoothResolver that performs no Bluetooth work but reports a ready state. It keeps the
 * manager passed to setBluetoothManager, and its one active path is initConnectionServiceSimple,
 * which calls connectionServiceStarted on that manager straight away. Status queries report
 * Bluetooth supported, enabled and discoverable, with location enabled. Server, client, discovery,
 * pairing, connection and messaging calls are empty.
 */
package com.jalnoza.tictactoe2.stoppers;

import com.jalnoza.tictactoe2.interfaces.IBluetoothManager;
import com.jalnoza.tictactoe2.interfaces.IBluetoothResolver;

public class BluetoothResolverSt implements IBluetoothResolver{

    /**
     * Stays null until setBluetoothManager is called. initConnectionServiceSimple dereferences it,
     * so that call must come first or a NullPointerException follows.
     */
    private IBluetoothManager bluetoothManager;

    @Override
    public void setBluetoothManager(IBluetoothManager bluetoothManager) {
        this.bluetoothManager = bluetoothManager;
    }

    @Override
    public void initServer(String serverName) {

    }

    @Override
    public void initClient(String address) {

    }

    @Override
    public void initConnectionServiceSimple() {
        // Reports the connection service as started without starting anything;
        // startConnectionService itself stays empty.
        bluetoothManager.connectionServiceStarted();
    }

    @Override
    public void startConnectionService() {

    }

    @Override
    public void stopConnectionService() {

    }

    @Override
    public void checkBTPermissions() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean supportBluetooth() {
        // Support, enabled and discoverable checks all return true, so callers never take a
        // "Bluetooth off" branch.
        return true;
    }

    @Override
    public boolean isEnabledBluetooth() {
        return true;
    }

    @Override
    public boolean isDiscoverable() {
        return true;
    }

    @Override
    public void enableBluetooth() {

    }

    @Override
    public void disableBluetooth() {

    }

    @Override
    public void enableDiscoverable() {

    }

    @Override
    public void discoverDevices() {

    }

    @Override
    public void getPairedDevices() {

    }

    @Override
    public void pairDevice(int index) {

    }

    @Override
    public void connectDevice(int index) {

    }

    @Override
    public String getDeviceName() {
        // The device name is an empty string, not null.
        return "";
    }

    @Override
    public void enableLocation() {

    }

    @Override
    public boolean isEnabledLocation() {
        return true;
    }

    @Override
    public void sendMessage(byte[] message) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(Object... args) {

    }
}
