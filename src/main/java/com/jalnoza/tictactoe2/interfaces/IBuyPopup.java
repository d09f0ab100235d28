package com.jalnoza.tictactoe2.interfaces;

/**
 * Two-choice callback with one method for the yes answer and one for the no answer.
 */
public interface IBuyPopup {

    void onYes();

    void onNo();
}
