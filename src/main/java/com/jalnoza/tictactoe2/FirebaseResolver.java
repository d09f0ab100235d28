/*
 * Android implementation of IFirebaseResolver. Each method passes its arguments unchanged to the
 * matching call on one PluginFirebase, created in the constructor for the given activity.
 */
package com.jalnoza.tictactoe2;

import android.app.Activity;

import com.jalnoza.pl_firebase.PluginFirebase;
import com.jalnoza.tictactoe2.interfaces.IFirebaseResolver;

public class FirebaseResolver implements IFirebaseResolver {

    private PluginFirebase mPluginFirebase;

    public FirebaseResolver(Activity activity) {
        mPluginFirebase = new PluginFirebase(activity, false);
    }

    @Override
    public void sendEvent(String nameEvent, String... params) {
        // Any number of params is forwarded as given, including none.
        mPluginFirebase.logCustomEvent(nameEvent, params);
    }

    /**
     * The three single-value overloads differ only in the value's type. Java picks one at compile
     * time from the argument's static type, so an int literal goes to the int version and 1.5f to
     * the float one.
     */
    @Override
    public void sendEvent(String nameEvent, String params, long value) {
        mPluginFirebase.logCustomEvent(nameEvent, params, value);
    }

    @Override
    public void sendEvent(String nameEvent, String params, int value) {
        mPluginFirebase.logCustomEvent(nameEvent, params, value);
    }

    @Override
    public void sendEvent(String nameEvent, String params, float value) {
        mPluginFirebase.logCustomEvent(nameEvent, params, value);
    }

    @Override
    public void sendContentEvent(String contentTypeName, String contentToSee) {
        mPluginFirebase.logContentEvent(contentTypeName, contentToSee);
    }

    @Override
    public void logSelectItem(String nameItem, String idItem) {
        mPluginFirebase.logSelectItem(nameItem, idItem);
    }

    @Override
    public void sendEarnVirtualCurrencyEvent(String nameCurrency, long valueCurrency) {
        // Currency amounts are passed as long in both the earn and the spend calls.
        mPluginFirebase.logEarnVirtualCurrencyEvent(nameCurrency, valueCurrency);
    }

    @Override
    public void sendSpendVirtualCurrencyEvent(String itemSpend, String nameCurrency, long valueCurrency) {
        mPluginFirebase.logSpendVirtualCurrencyEvent(itemSpend, nameCurrency, valueCurrency);
    }

    @Override
    public void setUserProperty(String section, String value) {
        mPluginFirebase.setUserProperty(section, value);
    }

    @Override
    public void setCurrentScreen(String screen) {
        // The screen name is reported through the plugin as given.
        mPluginFirebase.setCurrentScreen(screen);
    }
}
