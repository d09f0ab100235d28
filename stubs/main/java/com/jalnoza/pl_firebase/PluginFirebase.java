// Stands in for the Firebase analytics plugin: each event is written to standard output instead of being sent.
package com.jalnoza.pl_firebase;

import android.app.Activity;

import java.util.Arrays;

public class PluginFirebase {

    public PluginFirebase(Activity activity, boolean flag) {
    }

    public void logCustomEvent(String name, String... params) {
        log(name, (Object[]) params);
    }

    public void logCustomEvent(String name, String param, long value) {
        log(name, param, value);
    }

    public void logCustomEvent(String name, String param, int value) {
        log(name, param, value);
    }

    public void logCustomEvent(String name, String param, float value) {
        log(name, param, value);
    }

    public void logContentEvent(String contentType, String content) {
        log("select_content", contentType, content);
    }

    public void logSelectItem(String name, String id) {
        log("select_item", name, id);
    }

    public void logEarnVirtualCurrencyEvent(String currency, long value) {
        log("earn_virtual_currency", currency, value);
    }

    public void logSpendVirtualCurrencyEvent(String item, String currency, long value) {
        log("spend_virtual_currency", item, currency, value);
    }

    public void setUserProperty(String name, String value) {
        log("user_property", name, value);
    }

    public void setCurrentScreen(String screen) {
        log("screen_view", screen);
    }

    private static void log(String event, Object... params) {
        System.out.println("analytics " + event + " " + Arrays.toString(params));
    }
}
