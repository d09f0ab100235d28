// Stands in for the ads plugin's callback interface.
package com.jalnoza.pl_ads;

public interface IPluginCallbacks {
    void onInitializationComplete();

    void onBannerAdLoaded();

    void onFullscreenAdLoaded(String key);

    void onFullscreenAdShowed(String key);

    void onFullscreenAdDismissed(String key);

    void onFullscreenAdFailedToLoad(String key, int code, String message);

    void onFullscreenAdFailedToShow(String key, int code, String message);

    void onVideoAdLoaded(String key);

    void onVideoAdShowed(String key);

    void onVideoAdDismissed(String key);

    void onVideoAdRewarded(String key, String type, int amount);

    void onVideoAdFailedToLoad(String key, int code, String message);

    void onVideoAdFailedToShow(String key, int code, String message);
}
