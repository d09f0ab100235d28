package com.jalnoza.tictactoe2.interfaces;

/**
 * Logs a named event with string varargs, so calls may pass zero or more extra values.
 */
public interface IFacebookResolver {

    void logEvent(String name, String... params);
}
