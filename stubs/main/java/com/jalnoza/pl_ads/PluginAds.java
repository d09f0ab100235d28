// Stands in for the ads plugin: an offline ad network whose ads load at once and are closed as soon as shown; nothing is drawn.
package com.jalnoza.pl_ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.util.HashSet;
import java.util.Set;

public class PluginAds {
    /** Error code reported when an ad is shown before it has loaded. */
    private static final int NOT_LOADED = 1;

    private final IPluginCallbacks callbacks;
    private final Set<String> loadedFullscreen = new HashSet<>();
    private final Set<String> loadedVideo = new HashSet<>();
    private int bannerWidth, bannerHeight;

    public PluginAds(Activity activity, RelativeLayout layout, boolean b1, boolean b2, String appKey, boolean b3,
                     IPluginCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void initialize() {
        callbacks.onInitializationComplete();
    }

    public void initNativeAdSB2(String key, int width, int height, int topMargin, int bottomMargin, int rightMargin) {
    }

    public void initNativeAdDJ(String key, int width, int height, int topMargin, int bottomMargin, int rightMargin) {
    }

    public void initNativeAdDM(String key, int width, int height, int topMargin, int bottomMargin, int rightMargin) {
    }

    public void requestNativeAd() {
    }

    public void setPositionNativeAd(int position) {
    }

    public void setVisibleNativeAd(boolean visible) {
    }

    public void closeNativeAd() {
    }

    public void initBannerAd(String key, int width, int height, int topMargin, int bottomMargin, int rightMargin) {
        bannerWidth = width;
        bannerHeight = height;
        callbacks.onBannerAdLoaded();
    }

    public void initCustomSizeBannerAd(String key, int width, int height, int topMargin, int bottomMargin, int rightMargin) {
        initBannerAd(key, width, height, topMargin, bottomMargin, rightMargin);
    }

    /** A standard 320x50 banner in pixels of the given density. */
    public void initAdaptiveBannerAd(String key, float density, int topMargin, int bottomMargin, int rightMargin) {
        initBannerAd(key, Math.round(320 * density), Math.round(50 * density), topMargin, bottomMargin, rightMargin);
    }

    public int getWidthBannerAd() {
        return bannerWidth;
    }

    public int getHeightBannerAd() {
        return bannerHeight;
    }

    public void requestBannerAd() {
        callbacks.onBannerAdLoaded();
    }

    public void setPositionBannerAd(int position) {
    }

    public void setXYBannerAd(int x, int y) {
    }

    public void setMarginsBannerAd(int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
    }

    public void setLeftMarginBannerAd(int leftMargin) {
    }

    public void setRightMarginBannerAd(int rightMargin) {
    }

    public void setTopMarginBannerAd(int topMargin) {
    }

    public void setBottomMarginBannerAd(int bottomMargin) {
    }

    public void setVisibleBannerAd(boolean visible) {
    }

    public void closeBannerAd() {
        bannerWidth = 0;
        bannerHeight = 0;
    }

    public void initFullscreenAd(String key) {
    }

    public void loadFullscreenAd(String key) {
        loadedFullscreen.add(key);
        callbacks.onFullscreenAdLoaded(key);
    }

    public void showFullscreenAd(String key) {
        if (loadedFullscreen.remove(key)) {
            callbacks.onFullscreenAdShowed(key);
            callbacks.onFullscreenAdDismissed(key);
        } else {
            callbacks.onFullscreenAdFailedToShow(key, NOT_LOADED, "ad not loaded");
        }
    }

    public boolean isFullscreenAdLoaded(String key) {
        return loadedFullscreen.contains(key);
    }

    public void initRewardedVideo(String key) {
    }

    public void loadRewardedVideo(String key) {
        loadedVideo.add(key);
        callbacks.onVideoAdLoaded(key);
    }

    public void showRewardedVideo(String key) {
        if (loadedVideo.remove(key)) {
            callbacks.onVideoAdShowed(key);
            callbacks.onVideoAdRewarded(key, "reward", 1);
            callbacks.onVideoAdDismissed(key);
        } else {
            callbacks.onVideoAdFailedToShow(key, NOT_LOADED, "ad not loaded");
        }
    }

    public boolean isRewardedVideoLoaded(String key) {
        return loadedVideo.contains(key);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
