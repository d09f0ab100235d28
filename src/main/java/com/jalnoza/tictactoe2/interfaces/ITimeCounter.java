package com.jalnoza.tictactoe2.interfaces;

/**
 * It has a single abstract method, so a lambda receiving the timer index fits.
 */
public interface ITimeCounter {
    void on_end_time(int index);
}
