package com.jalnoza.tictactoe2.interfaces;

import com.jalnoza.tictactoe2.objects.LeaderboardPlayer;

import java.util.List;

/**
 * Game services callbacks for sign-in, status codes, snapshots and leaderboards. Leaderboard lists
 * arrive as LeaderboardPlayer lists tagged with their leaderboard id, and the top-score and
 * player-centered loads each have a matching failure call.
 */
public interface IGameServicesManager {

    void signedIn();
    void signedOut();

    void callbackStatusCode(int statusCode);
    void createNewSnapshot();
    void onLoadedSnapshot(String name, byte[] data);

    void receivedTopPlayersInfo(String leaderBoardId, List<LeaderboardPlayer> leaderboardPlayers);

    void onFailureLoadTopScores(String leaderBoardId);

    void receivedCenteredPlayersInfo(String leaderBoardId, List<LeaderboardPlayer> leaderboardPlayers);

    void onFailureLoadPlayerCenteredScores(String leaderBoardId);

    void onLeaderboardScore(String leaderBoardId, long score);

    /**
     * The increment failure reports the score as a String, whereas onLeaderboardScore reports it
     * as a long.
     */
    void onFailureSubmitScoreForInc(String leaderBoardId, String score);

    void onSuccessSubmitScoreForInc(String leaderBoardId);
}
