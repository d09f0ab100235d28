package com.jalnoza.tictactoe2.interfaces;

/**
 * Abstract listener whose thirteen methods have empty bodies, covering sign-in, leaderboard
 * scores, invitations, rooms, messages and status codes. Subclasses override only what they need.
 */
public abstract class IGameServicesListener {

    public void signedIn() {}
    public void signedOut() {}
    public void leaderboardScore(String id, long score) {}

    public void acceptedInvitation(int accept) {}
    public void invitationReceived(String id, int count) {}
    public void peerLeft(int peer) {}
    public void onLeftRoom() {}
    public void startGame(int accept) {}
    public void readMessage(String buff) {}
    public void inGame(int state) {}
    public void callbackStatusCode(int statusCode) {}
    public void inWaitScene(String id) {}
    public void closeDefaultRoomUI() {}
}
