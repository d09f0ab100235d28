/*
 * Holds the store links for the rating and publisher pages, choosing the Android or iOS variant
 * once from GameManager.TARGET_PLATFORM when the class is initialized.
 */
package com.jalnoza.tictactoe2;

import com.jalnoza.tictactoe2.managers.GameManager;

final public class Urls {
    public static final String PACKAGE_NAME     = "com.jalnoza.tictactoe2";
    public static final String TAG              = PACKAGE_NAME;

    // Rate
    public static final String RATE_IT_URL_ANDROID    = "market://details?id="  + PACKAGE_NAME;
    // Obtain your App Store ID from iTunes Connect, in the "App Information" page for your app.
    public static final String RATE_IT_URL_IOS        = "https://itunes.apple.com/app/idYOUR_APP_ID?action=write-review";
    /**
     * Any platform other than ANDROID gets the iOS link.
     */
    public static final String RATE_IT_URL            = GameManager.TARGET_PLATFORM == GameManager.PlatformName.ANDROID ?
            RATE_IT_URL_ANDROID : RATE_IT_URL_IOS;

    // About
    public static final String ABOUT_URL_ANDROID    = "market://search?q=pub:\"Example Studio\""; // Publisher Name
    public static final String ABOUT_URL_IOS        = "https://itunes.apple.com/developer/example-studio/idYOUR_DEVELOPER_ID";
    /**
     * Same rule: targets other than ANDROID get the iOS developer page.
     */
    public static final String ABOUT_URL            = GameManager.TARGET_PLATFORM == GameManager.PlatformName.ANDROID ?
            ABOUT_URL_ANDROID : ABOUT_URL_IOS;
}
