/*
 * Analytics contract covering screen names, custom events, user properties, virtual currency, item
 * selection and content events.
 */
package com.jalnoza.tictactoe2.interfaces;

public interface IFirebaseResolver {

    void setCurrentScreen(String screenName);

    /**
     * The varargs form accepts any number of strings, while the three overloads below each carry
     * one named int, long or float.
     */
    void sendEvent(String eventName, String... params);

    void sendEvent(String eventName, String paramName, int value);

    void sendEvent(String eventName, String paramName, long value);

    void sendEvent(String eventName, String paramName, float value);


    void setUserProperty(String name, String value);

    void sendEarnVirtualCurrencyEvent(String currency, long value);

    void sendSpendVirtualCurrencyEvent(String item, String currency, long value);

    void logSelectItem(String contentType, String itemId);

    void sendContentEvent(String contentType, String contentId);
}
