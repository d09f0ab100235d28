/*
 * Forwards analytics calls to an IFirebaseResolver, logging most of them first, and implements the
 * same interface so it can stand in front of that resolver. onEvent turns an AnalyticsEvent plus
 * an optional String argument into either a screen name or a named event with one parameter. User
 * properties are enum constants: the enum type supplies the property name and the constant's name
 * supplies the value.
 */
package com.jalnoza.tictactoe2.managers;

import com.jalnoza.tictactoe2.Utils;
import com.jalnoza.tictactoe2.enums.AnalyticsEvent;
import com.jalnoza.tictactoe2.interfaces.IFirebaseResolver;

public class AnalyticsManager implements IFirebaseResolver {

    private boolean sendBluetoothStartBattle = false;
    private boolean sendBluetoothEndBattle = false;
    private IFirebaseResolver firebaseResolver;

    public AnalyticsManager(IFirebaseResolver firebaseResolver) {
        this.firebaseResolver = firebaseResolver;
    }

    public void onEvent(Object... objects) {
        // objects[0] must be an AnalyticsEvent and, for every case but ONLINE_GAME_LEAVE_GAME,
        // objects[1] must exist and be a String or null; a null is sent as an empty string.
        AnalyticsEvent event = (AnalyticsEvent) objects[0];
        // AnalyticsEvent values without a case here are dropped silently.
        switch (event) {
            case SCENE_NAME:
                this.setCurrentScreen(objects[1] != null ? (String)objects[1] : "");
                break;
            case GAME_MODE:
                this.sendEvent("game_mode", "mode", objects[1] != null ? (String)objects[1] : "");
                break;
            case ONLINE_GAME_START:
                this.sendEvent("online_game_start", "index", objects[1] != null ? (String)objects[1] : "");
                break;
            case ONLINE_GAME_STATUS_CODE:
                this.sendEvent("online_game_status_code", "code", objects[1] != null ? (String)objects[1] : "");
                break;
            case ONLINE_GAME_LEAVE_GAME:
                // This event is sent with no parameters, and it is the last case, so the missing
                // break has no effect.
                this.sendEvent("online_game_leave_game");
        }

    }

    public void setUserProperty(IUserProperty userProperty) {
        Utils.printLog(">>>>>setUserProperty: " + userProperty.getPropertyName() + " :: " + userProperty.toString());
        // The value is the enum constant's name, e.g. PlayPassUser.PLAY_PASS_USER is sent as
        // ("play_pass", "PLAY_PASS_USER").
        this.setUserProperty(userProperty.getPropertyName(), userProperty.toString());
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * params are read as alternating key/value pairs, e.g. sendEvent("game_mode", "mode", "x").
     */
    public void sendEvent(String eventName, String... params) {
        Utils.printLog(">>>>>sendEvent: " + eventName);

        // The bound rounds params.length down to an even number, so with 3 params only the first
        // pair is logged. The whole array, odd item included, is still passed to the resolver.
        for(int i = 0; i < params.length - params.length % 2; i += 2) {
            Utils.printLog(">>>>>" + params[i] + " :: " + params[i+1]);
        }

        this.firebaseResolver.sendEvent(eventName, params);
    }

    /**
     * These three overloads send one typed numeric value under a single parameter key; Java picks
     * the overload from the static type of the value.
     */
    public void sendEvent(String key, String param, long value) {
        Utils.printLog(">>>>>sendEvent: " + key + " :: " + param + " :: " + value);
        this.firebaseResolver.sendEvent(key, param, value);
    }

    public void sendEvent(String key, String param, int value) {
        Utils.printLog(">>>>>sendEvent: " + key + " :: " + param + " :: " + value);
        this.firebaseResolver.sendEvent(key, param, value);
    }

    public void sendEvent(String key, String param, float value) {
        Utils.printLog(">>>>>sendEvent: " + key + " :: " + param + " :: " + value);
        this.firebaseResolver.sendEvent(key, param, value);
    }

    public void sendContentEvent(String type, String id) {
        Utils.printLog(">>>>>contentEvent: " + type + ", " + id);
        this.firebaseResolver.sendContentEvent(type, id);
    }

    public void logSelectItem(String contentType, String itemID) {
        Utils.printLog(">>>>>selectItem: " + contentType + ", " + itemID);
        this.firebaseResolver.logSelectItem(contentType, itemID);
    }

    /**
     * The currency and item calls go straight to the resolver with no log line.
     */
    public void sendEarnVirtualCurrencyEvent(String currencyType, long value) {
        this.firebaseResolver.sendEarnVirtualCurrencyEvent(currencyType, value);
    }

    public void sendSpendVirtualCurrencyEvent(String item_name, String virtualCurrencyName, long value) {
        this.firebaseResolver.sendSpendVirtualCurrencyEvent(item_name, virtualCurrencyName, value);
    }

    public void setUserProperty(String key, String value) {
        this.firebaseResolver.setUserProperty(key, value);
    }

    public void setCurrentScreen(String name) {
        this.firebaseResolver.setCurrentScreen(name);
    }

    /**
     * Implemented by the enums below so setUserProperty(IUserProperty) can take the key from the
     * type and the value from the constant.
     */
    public static interface IUserProperty {
        public String getPropertyName();
    }

    public static enum PlayPassUser implements IUserProperty {
        PLAY_PASS_USER,
        NO_PLAY_PASS_USER;

        @Override
        public String getPropertyName() {
            return "play_pass";
        }
    }

    public static enum NewOldUser implements IUserProperty {
        NEW_USER,
        OLD_USER,
        NEW_USER_GLOBAL;

        @Override
        public String getPropertyName() {
            return "new_old";
        }
    }

    public static enum SolvencyUser implements IUserProperty {
        NOT_PAYING,
        MINNOW,
        DOLPHIN,
        WHALE;

        @Override
        public String getPropertyName() {
            return "solvency_type";
        }
    }
}
