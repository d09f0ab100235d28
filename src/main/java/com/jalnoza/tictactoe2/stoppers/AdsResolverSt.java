/*
 * IAdsResolver that performs no ad work: every setup, load, show, positioning, visibility and
 * lifecycle call is empty. setAdsManager keeps no reference, so no IAdsManager callback is ever
 * triggered from here. The few queries return fixed values: a rewarded video is never loaded, a
 * fullscreen ad always reports loaded, and the banner size is zero by zero. Code that checks
 * isFullscreenAdLoaded and then calls showFullscreenAd completes without anything appearing.
 */
package com.jalnoza.tictactoe2.stoppers;

import com.jalnoza.tictactoe2.interfaces.IAdsManager;
import com.jalnoza.tictactoe2.interfaces.IAdsResolver;

public class AdsResolverSt implements IAdsResolver {
    @Override
    public void setAdsManager(IAdsManager adsManager) {

    }

    @Override
    public void initialize() {

    }

    @Override
    public void initCustomSizeBannerAd(String providerID, int widthBannerAd, int heightBannerAd, int topMargin, int bottomMargin, int rightMargin) {

    }

    @Override
    public void initAdaptiveBannerAd(String providerID, float density, int topMargin, int bottomMargin, int rightMargin) {

    }

    @Override
    public boolean isRewardedVideoLoaded(String id) {
        // Always false, so callers never see a rewarded video as ready.
        return false;
    }

    @Override
    public void loadRewardedVideo(String id) {

    }

    @Override
    public void showRewardedVideo(String id) {

    }

    @Override
    public void initRewardedVideo(String id) {

    }

    @Override
    public void initFullscreenAd(String id) {

    }

    @Override
    public void loadFullscreenAd(String id) {

    }

    @Override
    public boolean isFullscreenAdLoaded(String id) {
        // Always true, although showFullscreenAd below does nothing.
        return true;
    }

    @Override
    public void showFullscreenAd(String id) {

    }

    @Override
    public void initBannerAd(String providerID, int widthBannerAd, int heightBannerAd, int topMargin, int bottomMargin, int rightMargin) {

    }

    @Override
    public void initNativeAdDJ(String providerID, int wNativeAd, int hNativeAd, int topMargin, int bottomMargin, int rightMargin) {

    }

    @Override
    public void initNativeAdDM(String providerID, int wNativeAd, int hNativeAd, int topMargin, int bottomMargin, int rightMargin) {

    }

    @Override
    public void initNativeAdSB2(String providerID, int wNativeAd, int hNativeAd, int topMargin, int bottomMargin, int rightMargin) {

    }

    @Override
    public void requestBannerAd() {

    }

    @Override
    public void requestNativeAd() {

    }

    @Override
    public void setPositionBannerAd(int posBannerAd) {

    }

    @Override
    public void setPositionNativeAd(int posNativeAd) {

    }

    @Override
    public void setXYBannerAd(int xCoord, int yCoord) {

    }

    @Override
    public void setTopMarginBannerAd(int topMargin) {

    }

    @Override
    public void setBottomMarginBannerAd(int bottomMargin) {

    }

    @Override
    public void setLeftMarginBannerAd(int leftMargin) {

    }

    @Override
    public void setRightMarginBannerAd(int rightMargin) {

    }

    @Override
    public void setMarginsBannerAd(int topMargin, int bottomMargin, int leftMargin, int rightMargin) {

    }

    @Override
    public int getWidthBannerAd() {
        // Width and height are both 0, so any layout based on the banner size reserves no space.
        return 0;
    }

    @Override
    public int getHeightBannerAd() {
        return 0;
    }

    @Override
    public void setVisibleBannerAd(boolean isVisible) {

    }

    @Override
    public void setVisibleNativeAd(boolean isVisible) {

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
    public void onDestroy() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void closeNativeAd() {

    }

    @Override
    public void closeBannerAd() {

    }
}
