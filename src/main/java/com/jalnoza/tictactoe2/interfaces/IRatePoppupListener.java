package com.jalnoza.tictactoe2.interfaces;

/**
 * Rating popup callback with separate handlers for the yes and no presses.
 */
public interface IRatePoppupListener {
    void pressedYes();

    void pressedNo();
}
