package com.jalnoza.tictactoe2.interfaces;

/**
 * Online match controller: invite, quick match with auto-match bounds and a variant, accept or
 * show invitations, leave, and send messages reliably or unreliably.
 */
public interface IOnlineMultiplayerResolver {

    void setOnlineMultiplayerManager(IOnlineMultiplayerManager manager);

    void playInvitation(String invitationId);

    void leaveGame();

    void invitePlayers(int minAutoMatch, int maxAutoMatch, int variant);

    void quickGame(int minAutoMatch, int maxAutoMatch, int variant, long exclusiveBitMask);

    void showInvitation();

    void acceptInvitation();

    void sendReliableMessage(byte[] message);

    void sendUnreliableMessage(byte[] message);

    /**
     * Sized overload: sends the byte array together with a separate size count.
     */
    void sendUnreliableMessage(byte[] message, int size);

    int getCountPlayers();

    void onStop();
}
