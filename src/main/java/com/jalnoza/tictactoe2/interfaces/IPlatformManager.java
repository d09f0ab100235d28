package com.jalnoza.tictactoe2.interfaces;

import java.util.HashMap;

/**
 * Callbacks from the host: a global message with an int code and a string value, lifecycle and
 * window focus events, and dynamic link results as a string or a property map.
 */
public interface IPlatformManager {
    void globalMessage(int msg, String value);

    void onDestroy();

    void onPause();

    void onResume();

    void onWindowFocusChanged(boolean hasFocus);

    void onStop();

    void onDynamicLinkComplete(String linkProperties);

    void onReceiveDynamicLinkData(HashMap<String, Object> linkProperties);
}
