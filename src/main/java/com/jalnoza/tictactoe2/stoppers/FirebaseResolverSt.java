/*
 * IFirebaseResolver in which every analytics call is empty: screen names, content and currency
 * events, item selection, user properties and all four sendEvent overloads. Nothing is recorded or
 * sent, and there is no return value to check.
 */
package com.jalnoza.tictactoe2.stoppers;

import com.jalnoza.tictactoe2.interfaces.IFirebaseResolver;

public class FirebaseResolverSt implements IFirebaseResolver {
    @Override
    public void setCurrentScreen(String name) {

    }

    @Override
    public void sendContentEvent(String name, String value) {

    }

    @Override
    public void sendEarnVirtualCurrencyEvent(String name, long value) {

    }

    @Override
    public void sendSpendVirtualCurrencyEvent(String itemName, String name, long value) {

    }

    @Override
    public void logSelectItem(String name, String value) {

    }

    @Override
    public void setUserProperty(String name, String value) {

    }

    @Override
    public void sendEvent(String name, String param, long value) {

    }

    @Override
    public void sendEvent(String name, String param, float value) {

    }

    @Override
    public void sendEvent(String name, String param, int value) {

    }

    /**
     * Varargs overload; any number of parameters, including none, is ignored.
     */
    @Override
    public void sendEvent(String name, String... param) {

    }
}
