package com.jalnoza.tictactoe2.interfaces;

/**
 * Online match callbacks; players are referred to by int index, and incoming messages arrive as
 * raw bytes with the sender's index.
 */
public interface IOnlineMultiplayerManager {

    void callbackStatusCode(int statusCode);

    void startGame(int index);

    void onLeftRoom();

    void peerLeft(int index);

    void message(byte[] buff, int senderIndex);

    void invitationReceived(String invitationId, int status);

    void invitationCreated(String invitationId, int variant);
}
