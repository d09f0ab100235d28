/*
 * Ad controller: a caller passes in an IAdsManager with setAdsManager, calls initialize, then
 * drives banner, rewarded video, fullscreen and native units and forwards lifecycle events. Most
 * methods return void, so load and show results can only arrive later, and IAdsManager declares
 * matching callbacks for them. The exceptions are isRewardedVideoLoaded and isFullscreenAdLoaded,
 * which give a direct boolean answer, and the banner size getters.
 */
package com.jalnoza.tictactoe2.interfaces;

public interface IAdsResolver {

    void setAdsManager(IAdsManager adsManager);
    void initialize();

    /** BANNER ADS */
    // ------------------------------------------------

    void initBannerAd(String adUnit, int widthAd, int heightAd, int topMargin, int bottomMargin, int rightMargin);
    /**
     * Has the same parameter list as initBannerAd, and the two differ only by name, so any
     * difference in sizing comes from the implementation.
     */
    void initCustomSizeBannerAd(String adUnit, int widthAd, int heightAd, int topMargin, int bottomMargin, int rightMargin);
    /**
     * Unlike the two fixed-size initializers, this takes a float density and no width or height.
     */
    void initAdaptiveBannerAd(String adUnit, float density, int topMargin, int bottomMargin, int rightMargin);

    void requestBannerAd();
    void closeBannerAd();

    void setVisibleBannerAd(boolean state);

    /**
     * Takes a single int position code, whereas setXYBannerAd places the banner at explicit
     * coordinates.
     */
    void setPositionBannerAd(int p1);

    void setXYBannerAd(int x, int y);

    /**
     * The banner init methods take only top, bottom and right margins; this setter, like the
     * single-side setters below, also reaches the left margin.
     */
    void setMarginsBannerAd(int top, int bottom, int left, int right);

    int getWidthBannerAd();

    int getHeightBannerAd();

    void setTopMarginBannerAd(int margin);

    void setBottomMarginBannerAd(int margin);

    void setLeftMarginBannerAd(int margin);

    void setRightMarginBannerAd(int margin);


    /** REWARDED VIDEO ADS */
    // -------------------------------------------------

    void initRewardedVideo(String adUnit);
    /**
     * Rewarded and fullscreen calls each take the ad unit string, so several units can be
     * addressed through one resolver; a caller can check isRewardedVideoLoaded before calling
     * showRewardedVideo.
     */
    void loadRewardedVideo(String adUnit);
    void showRewardedVideo(String adUnit);
    boolean isRewardedVideoLoaded(String adUnit);


    /** FULLSCREEN ADS */
    // -------------------------------------------------

    void initFullscreenAd(String adUnit);
    void loadFullscreenAd(String adUnit);
    void showFullscreenAd(String adUnit);
    boolean isFullscreenAdLoaded(String adUnit);



    /** NATIVE ADS */
    // ----------------------------------------------------------

    void initNativeAdDM(String adUnit, int widthAd, int heightAd, int topMargin, int bottomMargin, int rightMargin);
    /**
     * The three native initializers share one signature and differ only in their name suffix.
     */
    void initNativeAdDJ(String adUnit, int widthAd, int heightAd, int topMargin, int bottomMargin, int rightMargin);
    void initNativeAdSB2(String adUnit, int widthAd, int heightAd, int topMargin, int bottomMargin, int rightMargin);
    /**
     * Unlike the rewarded and fullscreen methods, the native request, close, visibility and
     * position calls take no ad unit id.
     */
    void requestNativeAd();
    void closeNativeAd();
    void setVisibleNativeAd(boolean state);
    void setPositionNativeAd(int p1);


    /** APP LIFECYCLE */
    // ----------------------------------------------------------

    void onStart();
    /**
     * Hooks for forwarding the host's start, resume, stop, pause and destroy events.
     */
    void onResume();
    void onStop();
    void onPause();
    void onDestroy();
}
