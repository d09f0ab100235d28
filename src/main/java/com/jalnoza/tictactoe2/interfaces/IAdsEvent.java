/*
 * Ad event listener for fullscreen, video and banner ads. The class is abstract but has no
 * abstract members, and every callback has an empty body, so a subclass (often anonymous)
 * overrides only the events it cares about and leaves the rest as no-ops.
 */
package com.jalnoza.tictactoe2.interfaces;

public abstract class IAdsEvent {

    public void onFullscreenAdLoaded() {}
    public void onFullscreenAdFailedToLoad(String id, int code) {}
    public void onFullscreenAdOpened() {}
    public void onFullscreenAdClosed(String id) {}
    public void onFullscreenAdLeftApplication() {}
    public void onFullscreenAdClicked() {}

    public void onVideoAdLoaded(String id) {}
    public void onVideoAdFailedToLoad(String id, int error) {}
    public void onVideoAdOpened(String id) {}
    public void onVideoAdClosed(String id) {}
    public void onVideoAdRewarded(String id) {}
    public void onVideoAdFailedToShow(String id, int errorCode) {}

    /**
     * Unlike the fullscreen and video callbacks, which identify the ad by a string id, the banner
     * callback identifies it by an int position.
     */
    public void onBannerAdLoaded(int adPos) {}
}
