/*
 * Bridges the game code to the PluginAds library in both directions: calls from the game are
 * passed straight to a single PluginAds instance, and every callback the library raises is
 * re-posted with Gdx.app.postRunnable so the current IAdsManager receives it on the libGDX render
 * thread. The manager starts as an AdsManagerSt and is swapped by setAdsManager. Because each
 * posted Runnable reads the adsManager field when it runs, not when it is posted, a callback
 * queued before the swap reaches the new manager. The lifecycle methods at the end are driven by
 * the host activity.
 */
package com.jalnoza.tictactoe2;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.jalnoza.pl_ads.IPluginCallbacks;
import com.jalnoza.pl_ads.PluginAds;
import com.jalnoza.tictactoe2.interfaces.IAdsManager;
import com.jalnoza.tictactoe2.interfaces.IAdsResolver;
import com.jalnoza.tictactoe2.stoppers.AdsManagerSt;

public class AdsResolver implements IAdsResolver {

    /**
     * Receives callbacks until setAdsManager replaces it; if null is passed there, the next posted
     * callback throws NullPointerException when it runs.
     */
    private IAdsManager adsManager;
    /**
     * Created once in the constructor, so every call on this resolver reaches the same library
     * instance.
     */
    private final PluginAds mPluginAds;

    /**
     * The layout is handed to PluginAds at construction; this class never touches it again.
     */
    public AdsResolver(final Activity activity, final RelativeLayout layout) {
        adsManager = new AdsManagerSt();
        // The constructor flags and the app key are passed through unchanged; nothing in this
        // class reads them back.
        mPluginAds = new PluginAds(activity, layout, true, false, "YOUR_APP_KEY", false, new IPluginCallbacks() {
            @Override
            public void onInitializationComplete() {
                // postRunnable queues the call to run on the libGDX render thread before the next
                // frame, so the manager is only entered from that thread no matter which thread
                // the library calls back on.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        adsManager.onInitializationComplete();
                    }
                });
            }

            @Override
            public void onBannerAdLoaded() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        adsManager.onBannerAdLoaded();
                    }
                });
            }

            @Override
            public void onFullscreenAdLoaded(final String key) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        adsManager.onFullscreenAdLoaded(key);
                    }
                });
            }

            @Override
            public void onFullscreenAdShowed(final String key) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        adsManager.onFullscreenAdShowed(key);
                    }
                });
            }

            @Override
            public void onFullscreenAdDismissed(final String key) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        adsManager.onFullscreenAdDismissed(key);
                    }
                });
            }

            @Override
            public void onFullscreenAdFailedToLoad(final String key, final int code, final String message) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        adsManager.onFullscreenAdFailedToLoad(key, code, message);
                    }
                });
            }

            @Override
            public void onFullscreenAdFailedToShow(final String key, final int code, final String message) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        adsManager.onFullscreenAdFailedToShow(key, code, message);
                    }
                });
            }

            @Override
            public void onVideoAdLoaded(final String key) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        adsManager.onVideoAdLoaded(key);
                    }
                });
            }

            @Override
            public void onVideoAdShowed(final String key) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        adsManager.onVideoAdShowed(key);
                    }
                });
            }

            @Override
            public void onVideoAdDismissed(final String key) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        adsManager.onVideoAdDismissed(key);
                    }
                });
            }

            @Override
            public void onVideoAdRewarded(final String key, final String type, final int amount) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        adsManager.onVideoAdRewarded(key, type, amount);
                    }
                });
            }

            @Override
            public void onVideoAdFailedToLoad(final String key, final int code, final String message) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        adsManager.onVideoAdFailedToLoad(key, code, message);
                    }
                });
            }

            @Override
            public void onVideoAdFailedToShow(final String key, final int code, final String message) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        adsManager.onVideoAdFailedToShow(key, code, message);
                    }
                });
            }
        });
    }

    @Override
    public void initialize() {
        // Starts the library; completion, if reported, comes back to the manager through
        // onInitializationComplete above.
        mPluginAds.initialize();
    }

    @Override
    public void setAdsManager(IAdsManager adsManager) {
        // Affects every callback that runs after this assignment, including ones already queued
        // but not yet run.
        this.adsManager = adsManager;
    }

    @Override
    public void initNativeAdSB2(String key, int width, int height, int topMargin, int bottomMargin, int rightMargin) {
        // The native-ad setups take the same key, size and margin arguments and differ only in
        // which library method they reach; no bounds are checked here.
        mPluginAds.initNativeAdSB2(key, width, height, topMargin, bottomMargin, rightMargin);
    }

    @Override
    public void initNativeAdDJ(String key, int width, int height, int topMargin, int bottomMargin, int rightMargin) {
        mPluginAds.initNativeAdDJ(key, width, height, topMargin, bottomMargin, rightMargin);
    }

    @Override
    public void initNativeAdDM(String key, int width, int height, int topMargin, int bottomMargin, int rightMargin) {
        mPluginAds.initNativeAdDM(key, width, height, topMargin, bottomMargin, rightMargin);
    }

    @Override
    public void requestNativeAd() {
        // Requesting, positioning, showing or hiding and closing act on whatever native ad the
        // library holds; position is an int code passed through for the library to interpret.
        mPluginAds.requestNativeAd();
    }

    @Override
    public void setPositionNativeAd(int position) {
        mPluginAds.setPositionNativeAd(position);
    }

    @Override
    public void setVisibleNativeAd(boolean visible) {
        mPluginAds.setVisibleNativeAd(visible);
    }

    @Override
    public void closeNativeAd() {
        mPluginAds.closeNativeAd();
    }

    @Override
    public void initBannerAd(String key, int width, int height, int topMargin, int bottomMargin, int rightMargin) {
        mPluginAds.initBannerAd(key, width, height, topMargin, bottomMargin, rightMargin);
    }

    @Override
    public void initCustomSizeBannerAd(String key, int width, int height, int topMargin, int bottomMargin, int rightMargin) {
        mPluginAds.initCustomSizeBannerAd(key, width, height, topMargin, bottomMargin, rightMargin);
    }

    @Override
    public void initAdaptiveBannerAd(String key, float density, int topMargin, int bottomMargin, int rightMargin) {
        // The adaptive banner takes a screen density in place of a width and height, while the
        // other banner setups take explicit sizes.
        mPluginAds.initAdaptiveBannerAd(key, density, topMargin, bottomMargin, rightMargin);
    }

    @Override
    public int getWidthBannerAd() {
        // Width and height are asked of the library on each call and not cached here, so they
        // reflect the banner as it currently stands.
        return mPluginAds.getWidthBannerAd();
    }

    @Override
    public int getHeightBannerAd() {
        return mPluginAds.getHeightBannerAd();
    }

    @Override
    public void requestBannerAd() {
        mPluginAds.requestBannerAd();
    }

    @Override
    public void setPositionBannerAd(int position) {
        mPluginAds.setPositionBannerAd(position);
    }

    @Override
    public void setXYBannerAd(int x, int y) {
        // A banner can be placed by position code, by x and y, or by margins; the margin order
        // here is top, bottom, left, right, whereas the init methods take top, bottom, right with
        // no left.
        mPluginAds.setXYBannerAd(x, y);
    }

    @Override
    public void setMarginsBannerAd(int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        mPluginAds.setMarginsBannerAd(topMargin, bottomMargin, leftMargin, rightMargin);
    }

    @Override
    public void setLeftMarginBannerAd(int leftMargin) {
        // Each single-margin setter changes one side through its own library call, leaving the
        // other margins as they are.
        mPluginAds.setLeftMarginBannerAd(leftMargin);
    }

    @Override
    public void setRightMarginBannerAd(int rightMargin) {
        mPluginAds.setRightMarginBannerAd(rightMargin);
    }

    @Override
    public void setTopMarginBannerAd(int topMargin) {
        mPluginAds.setTopMarginBannerAd(topMargin);
    }

    @Override
    public void setBottomMarginBannerAd(int bottomMargin) {
        mPluginAds.setBottomMarginBannerAd(bottomMargin);
    }

    @Override
    public void setVisibleBannerAd(boolean visible) {
        mPluginAds.setVisibleBannerAd(visible);
    }

    @Override
    public void closeBannerAd() {
        mPluginAds.closeBannerAd();
    }

    @Override
    public void initFullscreenAd(String key) {
        // Fullscreen ads and rewarded videos are addressed by string key; the isLoaded checks
        // return the library's current answer for that key, so the game can test one before
        // calling show.
        mPluginAds.initFullscreenAd(key);
    }

    @Override
    public void loadFullscreenAd(String key) {
        mPluginAds.loadFullscreenAd(key);
    }

    @Override
    public void showFullscreenAd(String key) {
        mPluginAds.showFullscreenAd(key);
    }

    @Override
    public boolean isFullscreenAdLoaded(String key) {
        return mPluginAds.isFullscreenAdLoaded(key);
    }

    @Override
    public void initRewardedVideo(String key) {
        mPluginAds.initRewardedVideo(key);
    }

    @Override
    public void loadRewardedVideo(String key) {
        mPluginAds.loadRewardedVideo(key);
    }

    @Override
    public void showRewardedVideo(String key) {
        mPluginAds.showRewardedVideo(key);
    }

    @Override
    public boolean isRewardedVideoLoaded(String key) {
        return mPluginAds.isRewardedVideoLoaded(key);
    }

    @Override
    public void onPause() {
        // Lifecycle hooks with no logic of their own; AndroidActivity calls them from its matching
        // callbacks.
        mPluginAds.onPause();
    }

    @Override
    public void onResume() {
        mPluginAds.onResume();
    }

    @Override
    public void onStart() {
        mPluginAds.onStart();
    }

    @Override
    public void onStop() {
        mPluginAds.onStop();
    }

    @Override
    public void onDestroy() {
        mPluginAds.onDestroy();
    }
}
