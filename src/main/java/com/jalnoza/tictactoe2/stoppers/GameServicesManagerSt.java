/*
 * IGameServicesManager in which every callback is empty. Sign-in state, status codes, leaderboard
 * scores and player lists, failures, submit results and snapshot events are all ignored.
 */
package com.jalnoza.tictactoe2.stoppers;

import com.jalnoza.tictactoe2.interfaces.IGameServicesManager;
import com.jalnoza.tictactoe2.objects.LeaderboardPlayer;

import java.util.List;

public class GameServicesManagerSt implements IGameServicesManager {
    @Override
    public void signedIn() {

    }

    @Override
    public void signedOut() {

    }

    @Override
    public void callbackStatusCode(int statusCode) {

    }

    @Override
    public void onLeaderboardScore(String id, long score) {

    }

    /**
     * The received player list is not read or stored.
     */
    @Override
    public void receivedTopPlayersInfo(String id, List<LeaderboardPlayer> topPlayers) {

    }

    @Override
    public void receivedCenteredPlayersInfo(String id, List<LeaderboardPlayer> centeredPlayers) {

    }

    @Override
    public void onFailureLoadTopScores(String id) {

    }

    @Override
    public void onFailureLoadPlayerCenteredScores(String id) {

    }

    @Override
    public void onFailureSubmitScoreForInc(String idLeaderboard, String errorCode) {

    }

    @Override
    public void onSuccessSubmitScoreForInc(String idLeaderboard) {

    }

    @Override
    public void onLoadedSnapshot(String type, byte[] data) {

    }

    @Override
    public void createNewSnapshot() {

    }
}
