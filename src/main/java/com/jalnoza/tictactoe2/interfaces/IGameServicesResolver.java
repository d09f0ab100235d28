package com.jalnoza.tictactoe2.interfaces;

import com.badlogic.gdx.graphics.Pixmap;

public interface IGameServicesResolver {

    void setGameServicesManager(IGameServicesManager manager);

    void checkAuthenticated();
    void signIn();
    void signOut();
    void showAchievements();
    void unlockAchievement(String id);
    void showAllLeaderboards();
    void submitScore(String achievementId, long score);

    /**
     * Overload of submitScore with an extra tag string.
     */
    void submitScore(String achievementId, long score, String tag);

    void showLeaderboardWeekly(String achievementId);
    void showLeaderboardDaily(String achievementId);
    void showLeaderboardAllTime(String achievementId);

    void loadTopScoresWeekly(String achievementId, int i);
    void loadTopScoresDaily(String achievementId, int i);
    void loadTopScoresAllTime(String achievementId, int i);

    void loadPlayerCenteredScoresAllTime(String achievementId, int i);
    void loadPlayerCenteredScoresWeekly(String achievementId, int i);
    void loadPlayerCenteredScoresDaily(String achievementId, int i);

    void getLeaderboardScoreAllTime(String achievementId);
    void getLeaderboardScoreWeekly(String achievementId);
    void getLeaderboardScoreDaily(String achievementId);
    /**
     * All of these return void, so any score they obtain can reach the caller only through a
     * callback.
     */
    void incLeaderboardScoreAllTime(String achievementId);
    void incLeaderboardScoreWeekly(String achievementId);
    void incLeaderboardScoreDaily(String achievementId);

    void incLeaderboardScoreAllTime(String achievementId, String tag);
    void incLeaderboardScoreWeekly(String achievementId, String tag);
    void incLeaderboardScoreDaily(String achievementId, String tag);

    boolean isGooglePlayServicesAvailable();
    /**
     * Varargs Object parameters, so the compiler checks neither their count nor their types.
     */
    void onActivityResult(Object... params);

    void saveSnapshot(String fileName, String info, long playedTime, byte[] data);

    /**
     * Overload that also takes a Pixmap image, which the other saveSnapshot lacks.
     */
    void saveSnapshot(String fileName, Pixmap img, String info, long playedTime, byte[] data);

    void loadSnapshot(String fileName);

    void showSnapshots(String title, boolean allowAdd, boolean allowDelete, int maxSnapShots);

    void onDestroy();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
}
