/*
 * Connects the game to a platform ad SDK through an IAdsResolver, which reports SDK events back to
 * this class. initAds schedules SDK setup, banner setup and fullscreen setup one second later. The
 * SDK then calls onInitializationComplete, and firstLoadAds loads the first fullscreen ad once
 * both that call and the initialization have happened, whichever comes first. After a fullscreen
 * or rewarded ad is dismissed, the same id is loaded again so another ad is ready. On iOS the
 * music is saved and stopped while a fullscreen ad shows and restored when it is dismissed.
 */
package com.jalnoza.tictactoe2.managers;

import com.jalnoza.tictactoe2.Utils;
import com.jalnoza.tictactoe2.data.AdsData;
import com.jalnoza.tictactoe2.interfaces.IAdsManager;
import com.jalnoza.tictactoe2.interfaces.IAdsResolver;
import com.jalnoza.tictactoe2.interfaces.IPostDelay;

public class AdsManager implements IAdsManager {

    private GameManager gm;
    private IAdsResolver adsResolver;
    /**
     * Set by every firstLoadAds call and never cleared, so a request made before the SDK is ready
     * is remembered.
     */
    private boolean checkFirstLoad;
    /**
     * Makes the first fullscreen load happen once, even if firstLoadAds is called again.
     */
    private boolean isFirstLoadCompleted;
    private boolean isInitializationCompleted;
    /**
     * Set when the setup task is scheduled, not when it runs, so calls made during the one-second
     * delay do not schedule a second setup.
     */
    private boolean initialized;

    public AdsManager(GameManager gm) {
        this.gm = gm;
    }

    public void setAdsResolver(IAdsResolver adsResolver) {
        this.adsResolver = adsResolver;
        // The resolver needs this back-reference to deliver the initialization and ad callbacks
        // below.
        adsResolver.setAdsManager(this);

    }

    /** инициализируем рекламный SDK */
    public void initAds(boolean isAcceptedPolicy) {
        // Setup goes ahead only once, and only if the policy was accepted earlier (as the platform
        // resolver reports) or is accepted by this call's argument.
        if (!initialized && (gm.platformResolver.isAcceptedPolicy() || isAcceptedPolicy)) {
            gm.runPostDelay(1f, new IPostDelay() {
                @Override
                public void run() {
                    adsResolver.initialize();

                    // Banner width is half the camera width scaled by RATIO_FACTOR; for a camera
                    // width of 1280 and a factor of 1.5 that is (int)(1280*0.5*1.5)=960, and the
                    // height (int)(170*1.5)=255.
                    int bannerWidth = (int) (ScreenManager.CAMERA_WIDTH * 0.5f * ScreenManager.RATIO_FACTOR);
                    int bannerHeight = (int) (170 * ScreenManager.RATIO_FACTOR);

                    // iOS uses a fixed base width of 563 instead of half the camera width; both
                    // platforms use the same height.
                    int bannerWidthIos = (int) (563 * ScreenManager.RATIO_FACTOR);
                    if (GameManager.TARGET_PLATFORM == GameManager.PlatformName.ANDROID) {
                        gm.adsResolver.initBannerAd("YOUR_ANDROID_BANNER_AD_UNIT_ID", bannerWidth, bannerHeight, 1, 0, 0);
                    } else {
                        gm.adsResolver.initBannerAd("YOUR_IOS_BANNER_AD_UNIT_ID", bannerWidthIos, bannerHeight, 1, 0, 0);
                    }

                    gm.adsResolver.initFullscreenAd(AdsData.AD_FULLSCREEN_ID);

                }
            });

            initialized = true;
        }
    }

    @Override
    public void onInitializationComplete() {
        Utils.printLog("AM: onInitializationComplete");
        isInitializationCompleted = true;
        // A firstLoadAds call made before the SDK was ready only sets checkFirstLoad. This replays
        // that request now.
        if (checkFirstLoad) {
            firstLoadAds();
        }

    }

    public void update(float delta) {

    }

    public void firstLoadAds() {// вызов первой загрузки рекламных объявлений
        Utils.printLog("AM: firstLoadAds");
        checkFirstLoad = true;

        // If firstLoadAds comes first, it only records the request and onInitializationComplete
        // replays it. If initialization comes first, nothing loads until firstLoadAds is called.
        if (!isFirstLoadCompleted && isInitializationCompleted) {

            isFirstLoadCompleted = true;

            loadFullscreenAd(AdsData.AD_FULLSCREEN_ID);

        }
    }

    public void loadRewardedVideo(String id) { // загрузка вознаграждаемой видеорекламы

        adsResolver.loadRewardedVideo(id);

    }

    public void loadFullscreenAd(String id) { // загрузка полноэкранной рекламы
        Utils.printLog("AM: loadFullscreenAd");
        adsResolver.loadFullscreenAd(id);
    }

    @Override
    public void onFullscreenAdShowed(String id) {
        // Only iOS saves and stops sound here. Android leaves the audio alone.
        if (GameManager.TARGET_PLATFORM == GameManager.PlatformName.IOS) {
            SoundManager.saveRestoringMusic();
            SoundManager.stopAllSounds();
        }
    }

    @Override
    public void onFullscreenAdDismissed(String id) {
        if (GameManager.TARGET_PLATFORM == GameManager.PlatformName.IOS) {
            SoundManager.playRestoringMusic();
        }
        // Reloads the same id right away so the next fullscreen ad is ready.
        adsResolver.loadFullscreenAd(id);
    }

    @Override
    public void onVideoAdShowed(String id) {

    }

    @Override
    public void onVideoAdDismissed(String id) {
        // Reloads the rewarded video under the same id after it is dismissed.
        adsResolver.loadRewardedVideo(id);
    }

    @Override
    public void onBannerAdLoaded() {

    }

    @Override
    public void onVideoAdRewarded(String key, String rewardType, int rewardAmount) {
        Utils.printLog("---AdsManager onVideoAdRewarded: " + key);
    }

    @Override
    public void onVideoAdLoaded(String id) {

    }

    @Override
    public void onVideoAdFailedToLoad(String id, int val, String msg) {

    }

    @Override
    public void onVideoAdFailedToShow(String id, int val, String msg) {

    }

    @Override
    public void onFullscreenAdLoaded(String id) {

    }

    @Override
    public void onFullscreenAdFailedToLoad(String id, int val, String msg) {

    }

    @Override
    public void onFullscreenAdFailedToShow(String id, int val, String msg) {

    }

}
