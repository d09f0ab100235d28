package com.jalnoza.tictactoe2.interfaces;

/**
 * All seven callbacks are abstract and must be implemented.
 */
public interface IOnlineMultiplayerManager {

    void callbackStatusCode(int statusCode);

    void startGame(int room);

    void onLeftRoom();

    void peerLeft(int room);

    void message(byte[] buff, int size);

    void invitationReceived(String invitationId, int status);

    void invitationCreated(String invitation, int count);
}
