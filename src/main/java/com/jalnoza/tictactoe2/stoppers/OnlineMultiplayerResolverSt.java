/*
 * IOnlineMultiplayerResolver with no multiplayer behaviour. The manager is not stored, messages
 * are dropped, and invite, quick-game and invitation calls do nothing. As a result, callbacks like
 * startGame or message never happen. The player count is always 0.
 */
package com.jalnoza.tictactoe2.stoppers;

import com.jalnoza.tictactoe2.interfaces.IOnlineMultiplayerManager;
import com.jalnoza.tictactoe2.interfaces.IOnlineMultiplayerResolver;

public class OnlineMultiplayerResolverSt implements IOnlineMultiplayerResolver {
    @Override
    public void setOnlineMultiplayerManager(IOnlineMultiplayerManager onlineMultiplayerManager) {

    }

    @Override
    public void sendReliableMessage(byte[] message) {

    }

    @Override
    public void sendUnreliableMessage(byte[] message) {

    }

    @Override
    public void sendUnreliableMessage(byte[] message, int id) {

    }

    @Override
    public void invitePlayers(int minAutoPlayers, int maxAutoPlayers, int variant) {

    }

    @Override
    public void quickGame(int minAutoPlayers, int maxAutoPlayers, int variant, long exclusiveBitMask) {

    }

    @Override
    public void showInvitation() {

    }

    @Override
    public void playInvitation(String id) {

    }

    @Override
    public void acceptInvitation() {

    }

    @Override
    public void leaveGame() {

    }

    @Override
    public int getCountPlayers() {
        return 0;
    }

    @Override
    public void onStop() {

    }
}
