/*
 * IPlatformResolver in which most calls are empty and queries return fixed values. Two methods
 * act: openUrl passes the URL to libGDX's Gdx.net.openURI, and showAcceptPopup calls the given
 * event's OnEndEvent at once. Because of that, flows that wait for policy acceptance continue
 * immediately. The policy is always reported accepted and the network always available.
 */
package com.jalnoza.tictactoe2.stoppers;

import com.badlogic.gdx.Gdx;
import com.jalnoza.tictactoe2.interfaces.IEndEvent;
import com.jalnoza.tictactoe2.interfaces.IPlatformManager;
import com.jalnoza.tictactoe2.interfaces.IPlatformResolver;

public class PlatformResolverSt implements IPlatformResolver {
    @Override
    public void setPlatformManager(IPlatformManager platformManager) {

    }

    @Override
    public String getCountry() {
        // Country and language are empty strings.
        return "";
    }

    @Override
    public String getLanguage() {
        return "";
    }

    @Override
    public void setLanguage(String language, String country) {

    }

    @Override
    public void generateDynamicLink(String uriPrefix, String deepLink) {

    }

    @Override
    public void getInvitationProperties() {

    }

    @Override
    public void openUrl(String url) {
        // The only call here that reaches the platform, through the libGDX Net module.
        Gdx.net.openURI(url);
    }

    @Override
    public void share(String subject, String text, String title) {

    }

    @Override
    public boolean isAcceptedPolicy() {
        // Always true, so the policy is treated as already accepted.
        return true;
    }

    @Override
    public void showAcceptPopup(IEndEvent iEndEvent) {
        // Calls the callback synchronously without showing anything; iEndEvent must not be null.
        iEndEvent.OnEndEvent();
    }

    @Override
    public boolean getNetworkState(boolean checkInternetAccess) {
        // The checkInternetAccess flag is ignored, and the network is always reported as
        // available.
        return true;
    }

    @Override
    public String getVersionName() {
        // Returns null, unlike getCountry and getLanguage, so callers must handle a missing
        // version name.
        return null;
    }

    @Override
    public boolean checkInstallApp(String packageName) {
        // Always false, so every package is reported as not installed.
        return false;
    }

    @Override
    public void showSystemRating() {

    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void showProgressDialog(String text) {

    }

    @Override
    public void removeProgressDialog() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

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
    public void onActivityResult(Object... args) {

    }
}
