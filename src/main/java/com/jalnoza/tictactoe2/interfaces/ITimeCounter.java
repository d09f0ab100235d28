package com.jalnoza.tictactoe2.interfaces;

/**
 * It has a single abstract method, so a lambda receiving the type fits.
 */
public interface ITimeCounter {
    void on_end_time(int type);
}
