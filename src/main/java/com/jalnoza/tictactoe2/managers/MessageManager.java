/*
 * Encodes and decodes move data as slash-separated text for an online or Bluetooth match, and runs
 * the two-player start handshake. sendMessage writes eleven fields of an OnlineGameData after a
 * 'G' tag, and readMessage parses that same field order back into one reused object for the
 * IMessageListener. sendInGame marks this player in shared MultiplayerData and sends an 'I'
 * notice. inGame is called when the peer's notice arrives, so whichever side learns second starts
 * the game. The transport is chosen once, in the constructor.
 */
package com.jalnoza.tictactoe2.managers;

import com.jalnoza.tictactoe2.data.MultiplayerData;
import com.jalnoza.tictactoe2.interfaces.IMessageListener;
import com.jalnoza.tictactoe2.tools.OnlineGameData;

public class MessageManager {
    private IMessageListener listener;
    /**
     * One instance is refilled for every message, so the listener always receives the same object
     * and a held reference sees later overwrites.
     */
    private OnlineGameData mResponse;
    private ISender sender;

    private GameManager gm;

    public MessageManager(GameManager gm, MultiMode multiMode, IMessageListener listener) {
        this.gm = gm;
        this.listener = listener;

        mResponse = new OnlineGameData();

        if (multiMode == MultiMode.BLUETOOTH)
            this.sender = new BluetoothSender();
        else
            this.sender = new GoogleSender();
    }

    /**
     * At least eleven fields are needed, and extra ones are ignored. Boolean.valueOf yields false
     * for anything other than "true" in any case, so only the numeric fields can fail. A failure
     * drops the message, but fields assigned before it stay overwritten.
     */
    public void readMessage(String data) {
        String[] strings = data.split("/");
        if (strings.length < 11)
            return;

        try {
            mResponse.cellNumber = Integer.valueOf(strings[0]);
            mResponse.name = strings[1];
            mResponse.youLooseFlag = Boolean.valueOf(strings[2]);
            mResponse.onPause = Boolean.valueOf(strings[3]);
            mResponse.forceLeaveGame = Boolean.valueOf(strings[4]);
            mResponse.youWinnFlag = Boolean.valueOf(strings[5]);
            mResponse.myTimeIsOver = Boolean.valueOf(strings[6]);
            mResponse.textChat = strings[7];
            mResponse.groupNumber = Integer.valueOf(strings[8]);
            mResponse.indexChat = Integer.valueOf(strings[9]);
            mResponse.indexSmile = Integer.valueOf(strings[10]);
        } catch (NumberFormatException e) {
            return;
        }

        listener.readProcessedMsg(mResponse);
    }

    public void sendMessage(OnlineGameData d) {
        // The field order must match the indices read in readMessage.
        String message = d.cellNumber + "/" + d.name + "/" + d.youLooseFlag + "/" + d.onPause + "/" + d.forceLeaveGame + "/" +
                d.youWinnFlag + "/" + d.myTimeIsOver + "/" + d.textChat + "/" + d.groupNumber + "/" + d.indexChat + "/" + d.indexSmile;

        sender.sendMessage("G" + message);
    }

    public void sendInGame() {
        MultiplayerData.ONLINE_PLAYERS_IN_GAME[MultiplayerData.M_INDEX] = true;
        sender.sendMessage("I" + MultiplayerData.M_INDEX);

        // 1 - M_INDEX selects the other of the two slots; for example, M_INDEX 0 checks slot 1, so
        // the game starts here only if the peer's notice came first.
        if (MultiplayerData.ONLINE_PLAYERS_IN_GAME[1 - MultiplayerData.M_INDEX])
            listener.startGame();
    }

    /**
     * By this point the peer's slot has been marked by GameServicesManager. The game starts only
     * if this side already sent its own notice.
     */
    public void inGame(int m_index) {
        if (MultiplayerData.ONLINE_PLAYERS_IN_GAME[MultiplayerData.M_INDEX])
            listener.startGame();
    }

    public enum MultiMode {
        ONLINE, BLUETOOTH
    }

    public interface ISender {
        public void sendMessage(String message);
    }

    public class GoogleSender implements ISender {
        @Override
        public void sendMessage(String message) {
            // getBytes uses the platform default charset, the same one the receiver uses to decode
            // with new String.
            gm.onlineMultiplayerResolver.sendReliableMessage(message.getBytes());
        }
    }

    public class BluetoothSender implements ISender {
        @Override
        public void sendMessage(String message) {
            gm.mBluetoothManager.sendMessage(message.getBytes());
        }
    }
}
