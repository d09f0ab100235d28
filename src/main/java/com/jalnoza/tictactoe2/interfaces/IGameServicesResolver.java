package com.jalnoza.tictactoe2.interfaces;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * Game services controller for sign-in, achievements, leaderboards and saved snapshots, plus
 * lifecycle forwarding. Apart from the boolean isGooglePlayServicesAvailable, every method returns
 * void. Data such as top scores, a player's score or a loaded snapshot can therefore only arrive
 * later, and IGameServicesManager declares callbacks such as receivedTopPlayersInfo and
 * onLoadedSnapshot to carry it.
 */
public interface IGameServicesResolver {

    void setGameServicesManager(IGameServicesManager manager);

    void checkAuthenticated();
    void signIn();
    void signOut();
    void showAchievements();
    void unlockAchievement(String id);
    void showAllLeaderboards();
    void submitScore(String leaderBoardId, long score);

    /**
     * The tagged overload attaches a string tag to the submitted score; the two-argument form
     * sends no tag.
     */
    void submitScore(String leaderBoardId, long score, String tag);

    void showLeaderboardWeekly(String leaderBoardId);
    void showLeaderboardDaily(String leaderBoardId);
    void showLeaderboardAllTime(String leaderBoardId);

    /**
     * Each leaderboard query comes in weekly, daily and all-time forms, and the list loads cap
     * their length with maxResults.
     */
    void loadTopScoresWeekly(String leaderBoardId, int maxResults);
    void loadTopScoresDaily(String leaderBoardId, int maxResults);
    void loadTopScoresAllTime(String leaderBoardId, int maxResults);

    void loadPlayerCenteredScoresAllTime(String leaderBoardId, int maxResults);
    void loadPlayerCenteredScoresWeekly(String leaderBoardId, int maxResults);
    void loadPlayerCenteredScoresDaily(String leaderBoardId, int maxResults);

    void getLeaderboardScoreAllTime(String leaderBoardId);
    void getLeaderboardScoreWeekly(String leaderBoardId);
    void getLeaderboardScoreDaily(String leaderBoardId);
    /**
     * The increment methods take no amount, only a leaderboard id and, in the overloads below, a
     * tag.
     */
    void incLeaderboardScoreAllTime(String leaderBoardId);
    void incLeaderboardScoreWeekly(String leaderBoardId);
    void incLeaderboardScoreDaily(String leaderBoardId);

    void incLeaderboardScoreAllTime(String leaderBoardId, String tag);
    void incLeaderboardScoreWeekly(String leaderBoardId, String tag);
    void incLeaderboardScoreDaily(String leaderBoardId, String tag);

    boolean isGooglePlayServicesAvailable();
    /**
     * Object varargs accept any number of values of any type, so implementations have to check how
     * many were passed and cast them.
     */
    void onActivityResult(Object... params);

    void saveSnapshot(String fileName, String info, long playedTime, byte[] data);

    /**
     * Same as the saveSnapshot above, plus a libGDX Pixmap image.
     */
    void saveSnapshot(String fileName, Pixmap img, String info, long playedTime, byte[] data);

    void loadSnapshot(String fileName);

    /**
     * The snapshot list takes a title, flags allowing adding and deleting entries, and a maximum
     * count.
     */
    void showSnapshots(String title, boolean allowAdd, boolean allowDelete, int maxSnapShots);

    void onDestroy();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
}
