/*
 * IAdsManager in which every ad callback has an empty body, so any event delivered here is
 * dropped. This covers initialization, load, failure to load or show, show, dismissal and reward.
 */
package com.jalnoza.tictactoe2.stoppers;

import com.jalnoza.tictactoe2.interfaces.IAdsManager;

public class AdsManagerSt implements IAdsManager {
    @Override
    public void onInitializationComplete() {

    }

    @Override
    public void onBannerAdLoaded() {

    }

    @Override
    public void onFullscreenAdLoaded(String provider) {

    }

    @Override
    public void onVideoAdLoaded(String provider) {

    }

    @Override
    public void onFullscreenAdFailedToLoad(String provider, int code, String message) {

    }

    @Override
    public void onVideoAdFailedToLoad(String provider, int code, String message) {

    }

    @Override
    public void onFullscreenAdFailedToShow(String provider, int code, String message) {

    }

    @Override
    public void onVideoAdFailedToShow(String provider, int code, String message) {

    }

    @Override
    public void onFullscreenAdShowed(String provider) {

    }

    @Override
    public void onVideoAdShowed(String provider) {

    }

    @Override
    public void onFullscreenAdDismissed(String provider) {

    }

    @Override
    public void onVideoAdDismissed(String provider) {

    }

    /**
     * The reward event is ignored, so nothing is credited for the provider, type or value.
     */
    @Override
    public void onVideoAdRewarded(String provider, String type, int value) {

    }
}
