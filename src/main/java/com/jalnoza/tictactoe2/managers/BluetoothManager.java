/*
 * Sits between the platform Bluetooth layer (IBluetoothResolver) and the game screen
 * (IBluetoothEvent). Platform callbacks are logged and passed to the listener when one is set, and
 * game calls are passed to the resolver. Incoming messages are one token byte followed by a text
 * payload. Outgoing messages are spaced with gm.runPostDelay so that sends are at least about a
 * second apart and queued sends line up one second after another. When the local player connects
 * as index 0, it sends the selected game mode two seconds after connecting.
 */
package com.jalnoza.tictactoe2.managers;

import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.Utils;
import com.jalnoza.tictactoe2.data.MultiplayerData;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IBluetoothEvent;
import com.jalnoza.tictactoe2.interfaces.IBluetoothManager;
import com.jalnoza.tictactoe2.interfaces.IBluetoothResolver;
import com.jalnoza.tictactoe2.interfaces.IPostDelay;
import com.jalnoza.tictactoe2.stoppers.BluetoothResolverSt;

public class BluetoothManager implements IBluetoothManager {

    private GameManager gm;
    private IBluetoothEvent listener = null;
    /**
     * BluetoothResolverSt is used until setBluetoothResolver replaces it, so calls made before
     * that go to that object instead of a null field.
     */
    private IBluetoothResolver bluetoothResolver = new BluetoothResolverSt();
    /**
     * Number of sends still waiting in delayed tasks; each one pushes a new send back one more
     * second.
     */
    private int indexMsg = 0;
    /**
     * Time of the last real send in milliseconds. It starts at 0, so the first send is immediate.
     */
    private long saveSendTime;

    public BluetoothManager(GameManager gm) {
        this.gm = gm;
    }

    public void setBluetoothListener(IBluetoothEvent listener) {
        this.listener = listener;
    }

    public void setBluetoothResolver(IBluetoothResolver bluetoothResolver) {
        this.bluetoothResolver = bluetoothResolver;
    }

    @Override
    public void connect(int index) {
        Utils.printLog("===connect: " + index);
        // The index is stored globally, and the send queue counter is reset for the new
        // connection.
        MultiplayerData.M_INDEX = index;
        SoundManager.play(SoundName.CONNECT);
        indexMsg = 0;

        // Only index 0 sends the mode variant and notifies the listener of the connection; other
        // indices only play the sound.
        if (MultiplayerData.M_INDEX == 0) {
            gm.runPostDelay(2f, new IPostDelay() {
                @Override
                public void run() {
                    // Sends token 'V' followed by the mode value as decimal text, which the
                    // receiving side parses in readMessageData.
                    bluetoothResolver.sendMessage(("V" + gm.selectedGameMode.getModeValue()).getBytes());
                }
            });

            if (listener != null) listener.connect(index);
        }
    }

    @Override
    public void message(final byte[] readBuf, int size) {
        Utils.printLog("===message: " + new String(readBuf, 0, size));
        readMessageData(readBuf, size);
    }

    public void readMessageData(final byte[] readBuf, int size) {
        // Rejects a null buffer, an empty message and a size larger than the buffer, so the
        // substring below cannot go out of range.
        if (readBuf == null || size < 1 || size > readBuf.length) return;
        // For the bytes "I1" the token is 'I' and the message is "1"; the payload is decoded with
        // the platform default charset.
        String message = new String(readBuf, 1, size - 1);
        byte token = readBuf[0];

        try {
            switch (token) {
                case 'I':// в игре или нет
                    // The parsed index is checked against ONLINE_PLAYERS_IN_GAME before it is
                    // marked, so out-of-range values are ignored.
                    int playerIndex = Integer.parseInt(message.trim());
                    if (playerIndex < 0 || playerIndex >= MultiplayerData.ONLINE_PLAYERS_IN_GAME.length) break;
                    MultiplayerData.ONLINE_PLAYERS_IN_GAME[playerIndex] = true;
                    if (listener != null) listener.inGame(playerIndex);
                    break;
                case 'G':// игровой процесс сообщения
                    if (listener != null) listener.readMessage(message);
                    break;
                case 'V':// вариант игрового режима
                    int variant = Integer.parseInt(message.trim());
                    if (listener != null) listener.variant(variant);
                    break;
            }
        } catch (NumberFormatException e) {
            Utils.printLog("===message ignored: " + message);
        }
    }

    @Override
    public void peerLeft() {
        Utils.printLog("===peerLeft");
        if (listener != null) listener.peerLeft();
    }

    @Override
    public void statePoweredOff() {
        Utils.printLog("===statePoweredOff");
        if (listener != null) listener.statePoweredOff();
    }

    @Override
    public void statePoweredOn() {
        Utils.printLog("===statePoweredOn");
        if (listener != null) listener.statePoweredOn();
    }

    @Override
    public void permissionGranted(boolean granted) {
        Utils.printLog("===permissionGranted: " + granted);
        if (listener != null) listener.permissionGranted(granted);
    }

    @Override
    public void discoverable(boolean ok) {
        Utils.printLog("===discoverable: " + ok);
        if (listener != null) listener.discoverable(ok);
    }

    @Override
    public void foundDevice(String device) {
        Utils.printLog("===foundDevice: " + device);
        if (listener != null) listener.foundDevice(device);
    }

    @Override
    public void discoveryStarted() {
        Utils.printLog("===discoveryStarted");
        if (listener != null) listener.discoveryStarted();
    }

    @Override
    public void discoveryFinished() {
        Utils.printLog("===discoveryFinished");
        if (listener != null) listener.discoveryFinished();
    }

    @Override
    public void connectionServiceStarted() {
        Utils.printLog("===connectionServiceStarted");
        if (listener != null) listener.connectionServiceStarted();
    }

    @Override
    public void connectionFailed() {
        Utils.printLog("===connectionFailed");
        if (listener != null) listener.connectionFailed();
    }

    @Override
    public void connectionLost() {
        Utils.printLog("===connectionLost");
        // The toast shows even when no listener is set.
        gm.platformResolver.showToast(Language.get(Str.BLUETOOTH_CONNECTION_LOST));

        if (listener != null) listener.connectionLost();
    }

    @Override
    public void enabled() {
        Utils.printLog("===enabled");
        if (listener != null) listener.enabled();
    }

    @Override
    public void disabled() {
        Utils.printLog("===disabled");
        if (listener != null) listener.disabled();
    }

    @Override
    public void locationEnabled() {
        Utils.printLog("===locationEnabled");
        if (listener != null) listener.locationEnabled();
    }

    public void sendMessage(final byte[] buf) {
        // delay = 1 - elapsed seconds, floored at 0, plus one second for each queued send. If the
        // last send was 300 ms ago and nothing is queued, the delay is 0.7. A second call right
        // after gets 0.7+1=1.7. After 1.5 s with an empty queue, 1-1.5 is floored to 0 and the
        // send happens at once.
        long dt = System.currentTimeMillis() - saveSendTime;
        float delay = 1 - dt * 0.001f;
        delay = (delay < 0) ? 0 : delay;
        delay+=indexMsg * 1f;

        if (delay <= 0) {
            bluetoothResolver.sendMessage(buf);
            saveSendTime = System.currentTimeMillis();
        } else {
            gm.runPostDelay(delay, new IPostDelay() {
                @Override
                public void run() {
                    bluetoothResolver.sendMessage(buf);
                    saveSendTime = System.currentTimeMillis();
                    // The counter is floored at 0 because connect resets it while earlier delayed
                    // tasks may still be pending.
                    indexMsg--;
                    if (indexMsg < 0) indexMsg = 0;
                }
            });
            // Counted after scheduling, so the next call waits a further second behind this one.
            indexMsg++;
        }
    }

    /**
     * Each of the remaining methods logs the call and passes it to the current resolver, returning
     * that resolver's result where there is one.
     */
    public void stopConnectionService() {
        Utils.printLog("===stopConnectionService");
        bluetoothResolver.stopConnectionService();
    }

    public void discoverDevices() {
        Utils.printLog("===discoverDevices");
        bluetoothResolver.discoverDevices();
    }

    public void connectDevice(int num) {
        Utils.printLog("===connectDevice: " + num);
        bluetoothResolver.connectDevice(num);
    }

    public boolean supportBluetooth() {
        Utils.printLog("===supportBluetooth");
        return bluetoothResolver.supportBluetooth();
    }

    public String getDeviceName() {
        Utils.printLog("===getDeviceName");
        return bluetoothResolver.getDeviceName();
    }

    public void initConnectionServiceSimple() {
        Utils.printLog("===initConnectionServiceSimple");
        bluetoothResolver.initConnectionServiceSimple();
    }

    public void startConnectionService() {
        Utils.printLog("===startConnectionService");
        bluetoothResolver.startConnectionService();
    }

    public void initServer(String name) {
        Utils.printLog("===initServer");
        bluetoothResolver.initServer(name);
    }

    public void initClient(String MAC) {
        Utils.printLog("===initClient");
        bluetoothResolver.initClient(MAC);
    }
}
