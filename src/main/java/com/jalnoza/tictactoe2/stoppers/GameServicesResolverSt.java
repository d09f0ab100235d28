/*
 * IGameServicesResolver that reports the services as available but does nothing else.
 * setGameServicesManager keeps no reference, so callbacks such as signedIn, onLeaderboardScore or
 * onLoadedSnapshot are never made. Sign-in, achievements, leaderboard display, score submission
 * and loading, increments, snapshots and lifecycle calls all have empty bodies. Callers waiting
 * for a result from any of these get no response.
 */
package com.jalnoza.tictactoe2.stoppers;

import com.badlogic.gdx.graphics.Pixmap;
import com.jalnoza.tictactoe2.interfaces.IGameServicesManager;
import com.jalnoza.tictactoe2.interfaces.IGameServicesResolver;

public class GameServicesResolverSt implements IGameServicesResolver {

    @Override
    public void setGameServicesManager(IGameServicesManager gameServicesManager) {

    }

    @Override
    public boolean isGooglePlayServicesAvailable() {
        // Always true, so code that checks availability goes on to call the empty methods below.
        return true;
    }

    @Override
    public void checkAuthenticated() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void signIn() {

    }

    @Override
    public void signOut() {

    }

    @Override
    public void unlockAchievement(String id) {

    }

    @Override
    public void showAchievements() {

    }

    @Override
    public void showAllLeaderboards() {

    }

    @Override
    public void showLeaderboardAllTime(String id) {

    }

    @Override
    public void showLeaderboardDaily(String id) {

    }

    @Override
    public void showLeaderboardWeekly(String id) {

    }

    @Override
    public void submitScore(String id, long score) {

    }

    @Override
    public void submitScore(String id, long score, String tag) {

    }

    @Override
    public void getLeaderboardScoreAllTime(String id) {

    }

    @Override
    public void getLeaderboardScoreDaily(String id) {

    }

    @Override
    public void getLeaderboardScoreWeekly(String id) {

    }

    @Override
    public void loadTopScoresAllTime(String id, int size) {

    }

    @Override
    public void loadTopScoresDaily(String id, int size) {

    }

    @Override
    public void loadTopScoresWeekly(String id, int size) {

    }

    @Override
    public void loadPlayerCenteredScoresAllTime(String id, int maxResults) {

    }

    @Override
    public void loadPlayerCenteredScoresDaily(String id, int maxResults) {

    }

    @Override
    public void loadPlayerCenteredScoresWeekly(String id, int maxResults) {

    }

    @Override
    public void incLeaderboardScoreAllTime(String id) {

    }

    @Override
    public void incLeaderboardScoreAllTime(String id, String amount) {

    }

    @Override
    public void incLeaderboardScoreDaily(String id) {

    }

    @Override
    public void incLeaderboardScoreDaily(String id, String amount) {

    }

    @Override
    public void incLeaderboardScoreWeekly(String id) {

    }

    @Override
    public void incLeaderboardScoreWeekly(String id, String amount) {

    }

    @Override
    public void saveSnapshot(String coverImageName, Pixmap coverImage, String desc, long playedTimeNanos, byte[] data) {

    }

    @Override
    public void saveSnapshot(String coverImageName, String desc, long playedTimeNanos, byte[] data) {

    }

    @Override
    public void loadSnapshot(String type) {

    }

    @Override
    public void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {

    }

    @Override
    public void onActivityResult(Object... args) {

    }
}
