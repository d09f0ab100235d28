/*
 * Bluetooth controller: it takes an IBluetoothManager and exposes support and enable checks,
 * discovery, pairing, connection service and messaging. Most methods return void, so their
 * outcomes arrive later through callbacks such as foundDevice and connectionFailed.
 */
package com.jalnoza.tictactoe2.interfaces;

public interface IBluetoothResolver {

    void setBluetoothManager(IBluetoothManager manager);

    boolean supportBluetooth();
    boolean isEnabledBluetooth();
    void enableBluetooth();
    void disableBluetooth();
    void enableLocation();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        /** gets the paired devices**/
    void getPairedDevices();

        /** discovers devices**/
    void discoverDevices();

    /**
     * connectDevice and pairDevice select a device by int index, not by the string address that
     * foundDevice reports.
     */
    void connectDevice(int index);

        //pairs with a device
    void pairDevice(int device);

    void startConnectionService();
    void onActivityResult(Object... params);
    void stopConnectionService();
    void enableDiscoverable();
    boolean isDiscoverable();
    void sendMessage(byte[] data);
    /**
     * Server and client setup each take a name string, while initConnectionServiceSimple takes
     * none.
     */
    void initServer(String name);
    void initClient(String name);
    void initConnectionServiceSimple();
    void checkBTPermissions();
    boolean isEnabledLocation();

    String getDeviceName();

    void onDestroy();
}
