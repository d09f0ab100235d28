package com.jalnoza.tictactoe2.interfaces;

/**
 * Every key kind has its own method, and all seven must be implemented.
 */
public interface IKeyboard {

    /**
     * touchLetter() - called when touching any letter
     *
     * @param letter
     */

    void touchLetter(String letter);

    void touchSpace();

    void on();

    void off();

    void playSound();

    void touchEnter();

    void touchBackspace();
}
