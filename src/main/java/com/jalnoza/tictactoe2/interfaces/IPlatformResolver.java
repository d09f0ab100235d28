package com.jalnoza.tictactoe2.interfaces;

/**
 * Platform services: progress dialogs, sharing, opening URLs, rating, install and network checks,
 * toasts, policy acceptance, language and country, version name, and dynamic links, plus lifecycle
 * forwarding.
 */
public interface IPlatformResolver {

    void setPlatformManager(IPlatformManager manager);

    void removeProgressDialog();

    void showProgressDialog(String value);

    void share(String subject, String text, String title);

    void openUrl(String link);

    void showSystemRating();

    boolean checkInstallApp(String packageName);

    boolean getNetworkState(boolean showError);

    void showToast(String msg);

    boolean isAcceptedPolicy();

    /**
     * Takes an IEndEvent whose OnEndEvent gives the caller a no-argument callback;
     * isAcceptedPolicy offers a direct boolean check instead.
     */
    void showAcceptPopup(IEndEvent event);

    String getLanguage();

    void setLanguage(String lang, String country);

    String getCountry();

    String getVersionName();

    /**
     * Both dynamic link methods return void; IPlatformManager declares onDynamicLinkComplete and
     * onReceiveDynamicLinkData for their results.
     */
    void generateDynamicLink(String uriPrefix, String deepLink);

    void getInvitationProperties();

    void onActivityResult(Object... params);
    void onDestroy();
    void onResume();
    void onPause();
    void onStop();
    void onStart();
    void onWindowFocusChanged(boolean hasFocus);
}
