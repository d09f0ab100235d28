package com.jalnoza.tictactoe2.interfaces;

/**
 * Abstract listener with empty defaults for sign-in, leaving a room, game state, a peer leaving
 * and messages.
 */
public abstract class IMultiplayerEvent {

    public void signed() {}
    public void leftRoom() {}
    public void inGame(int state) {}
    public void peerLeft(int id) {}
    public void readMessage(String buff) {}
}
