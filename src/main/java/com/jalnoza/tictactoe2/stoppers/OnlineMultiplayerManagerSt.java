/*
 * IOnlineMultiplayerManager whose callbacks are all empty. Status codes, messages, peer
 * departures, room exit, game start and invitation events are ignored.
 */
package com.jalnoza.tictactoe2.stoppers;

import com.jalnoza.tictactoe2.interfaces.IOnlineMultiplayerManager;

public class OnlineMultiplayerManagerSt implements IOnlineMultiplayerManager {
    @Override
    public void callbackStatusCode(int statusCode) {

    }

    @Override
    public void message(byte[] data, int senderIndex) {

    }

    @Override
    public void peerLeft(int index) {

    }

    @Override
    public void onLeftRoom() {

    }

    @Override
    public void startGame(int index) {

    }

    @Override
    public void invitationCreated(String id, int variant) {

    }

    @Override
    public void invitationReceived(String id, int playersCount) {

    }
}
