/*
 * Connects the game to the PluginBluetooth library in both directions. Game requests such as
 * enabling Bluetooth, discovery, pairing, connecting and sending bytes are passed straight to one
 * PluginBluetooth instance. Each event the library reports is re-posted with Gdx.app.postRunnable
 * to the current IBluetoothManager on the libGDX render thread. The manager begins as a
 * BluetoothManagerSt and is replaced through setBluetoothManager; posted Runnables read that field
 * when they execute, so queued events go to whichever manager is set at that moment.
 * AndroidActivity feeds it activity results, permission results and the destroy call.
 */
package com.jalnoza.tictactoe2;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.jalnoza.pl_bluetooth.IPluginCallbacks;
import com.jalnoza.pl_bluetooth.PluginBluetooth;
import com.jalnoza.tictactoe2.interfaces.IBluetoothManager;
import com.jalnoza.tictactoe2.interfaces.IBluetoothResolver;
import com.jalnoza.tictactoe2.stoppers.BluetoothManagerSt;

public class BluetoothResolver implements IBluetoothResolver {
    /**
     * Receiver for library events; if it is set to null, the next posted event throws
     * NullPointerException when it runs.
     */
    private IBluetoothManager bluetoothManager;
    /**
     * Created once in the constructor; every request method below delegates to it.
     */
    private PluginBluetooth mPluginBluetooth;

    public BluetoothResolver(Activity activity) {
        bluetoothManager = new BluetoothManagerSt();

        // The false flag is passed to the library unchanged; nothing in this class reads it back.
        mPluginBluetooth = new PluginBluetooth(activity, false, new IPluginCallbacks() {
            @Override
            public void connect(final int id) {
                // postRunnable moves each event onto the libGDX render thread before the next
                // frame, so the manager is only entered from that thread whatever thread the
                // library calls on.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothManager.connect(id);
                    }
                });
            }

            @Override
            public void peerLeft() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothManager.peerLeft();
                    }
                });
            }

            @Override
            public void permissionGranted(final boolean isPermissionGranted) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothManager.permissionGranted(isPermissionGranted);
                    }
                });
            }

            @Override
            public void message(final byte[] buf, final int bytes) {
                // buf and its byte count are forwarded together as received; no copy of the array
                // is made here before the posted call runs.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothManager.message(buf, bytes);
                    }
                });
            }

            @Override
            public void foundDevice(final String name) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothManager.foundDevice(name);
                    }
                });
            }

            @Override
            public void discoveryStarted() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothManager.discoveryStarted();
                    }
                });
            }

            @Override
            public void discoveryFinished() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothManager.discoveryFinished();
                    }
                });
            }

            @Override
            public void connectionServiceStarted() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothManager.connectionServiceStarted();
                    }
                });
            }

            @Override
            public void discoverable(final boolean isEnable) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothManager.discoverable(isEnable);
                    }
                });
            }

            @Override
            public void connectionFailed() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothManager.connectionFailed();
                    }
                });
            }

            @Override
            public void connectionLost() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothManager.connectionLost();
                    }
                });
            }

            @Override
            public void enabled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothManager.enabled();
                    }
                });
            }

            @Override
            public void disabled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothManager.disabled();
                    }
                });
            }

            @Override
            public void locationEnabled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothManager.locationEnabled();
                    }
                });
            }
        });
    }

    @Override
    public void setBluetoothManager(IBluetoothManager bluetoothManager) {
        // Takes effect for every event that runs after this assignment, including ones already
        // queued.
        this.bluetoothManager = bluetoothManager;
    }

    @Override
    public void onDestroy() {
        mPluginBluetooth.onDestroy();
    }

    @Override
    public void onActivityResult(Object... objects) {
        // Expects exactly requestCode, resultCode, data: objects[0] and objects[1] must be Integer
        // and objects[2] an Intent or null, or the cast throws ClassCastException, and fewer than
        // three arguments throws ArrayIndexOutOfBoundsException. For example, a call from
        // AndroidActivity with code 42 and RESULT_OK arrives as Integer 42, Integer -1 and the
        // intent.
        mPluginBluetooth.onActivityResult((Integer) objects[0], (Integer) objects[1], (Intent) objects[2]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPluginBluetooth.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean supportBluetooth() {
        // Query methods return the library's answer on each call; nothing is cached in this class.
        return mPluginBluetooth.supportBluetooth();
    }

    @Override
    public String getDeviceName() {
        return mPluginBluetooth.getDeviceName();
    }

    @Override
    public boolean isEnabledBluetooth() {
        return mPluginBluetooth.isEnabledBluetooth();
    }

    @Override
    public void enableBluetooth() {
        // Requests return nothing, so any outcome the game learns of has to come through the
        // posted events above.
        mPluginBluetooth.enableBluetooth();
    }

    @Override
    public void disableBluetooth() {
        mPluginBluetooth.disableBluetooth();
    }

    @Override
    public void enableDiscoverable() {
        mPluginBluetooth.enableDiscoverable();
    }

    @Override
    public boolean isDiscoverable() {
        return mPluginBluetooth.isDiscoverable();
    }

    @Override
    public boolean isEnabledLocation() {
        return mPluginBluetooth.isEnabledLocation();
    }

    @Override
    public void enableLocation() {
        mPluginBluetooth.enableLocation();
    }

    @Override
    public void getPairedDevices() {
        mPluginBluetooth.getPairedDevices();
    }

    @Override
    public void discoverDevices() {
        mPluginBluetooth.discoverDevices();
    }

    @Override
    public void checkBTPermissions() {
        mPluginBluetooth.checkBTPermissions();
    }

    @Override
    public void pairDevice(int id) {
        // The int id is passed through as given; this class does no range check on it.
        mPluginBluetooth.pairDevice(id);
    }

    @Override
    public void initClient(String uuid) {
    }

    @Override
    public void initServer(String uuid) {
    }

    @Override
    public void startConnectionService() {
        // Nothing here tracks whether the connection service is running, so repeated start or stop
        // calls reach the library as they are.
        mPluginBluetooth.startConnectionService();
    }

    @Override
    public void stopConnectionService() {
        mPluginBluetooth.stopConnectionService();
    }

    @Override
    public void initConnectionServiceSimple() {
        mPluginBluetooth.initConnectionServiceSimple();
    }

    @Override
    public void connectDevice(int id) {
        mPluginBluetooth.connectDevice(id);
    }

    @Override
    public void sendMessage(byte[] message) {
        // The byte array is handed over as given; no length or null check is made here.
        mPluginBluetooth.sendMessage(message);
    }
}
