/*
 * Ad outcome callbacks, grouped into initialization, banner, fullscreen and video. As a plain
 * interface, every method must be implemented, unlike the empty defaults in IAdsEvent.
 */
package com.jalnoza.tictactoe2.interfaces;

public interface IAdsManager {

    void onInitializationComplete();
    void onBannerAdLoaded();

    void onFullscreenAdLoaded(String id);
    void onFullscreenAdFailedToLoad(String id, int errorCode, String errorMessage);
    void onFullscreenAdShowed(String id);
    void onFullscreenAdDismissed(String id);
    void onFullscreenAdFailedToShow(String id, int errorCode, String errorMessage);

    void onVideoAdLoaded(String id);
    void onVideoAdFailedToLoad(String id, int errorCode, String errorMessage);
    void onVideoAdShowed(String id);
    void onVideoAdDismissed(String id);
    void onVideoAdFailedToShow(String id, int errorCode, String errorMessage);
    /**
     * Only the rewarded video path reports a reward item name and amount alongside the ad unit id.
     */
    void onVideoAdRewarded(String id, String rewardItem, int rewardAmount);
}
