package com.jalnoza.tictactoe2.interfaces;

/**
 * It has a single abstract method, so a lambda or method reference fits.
 */
public interface IAnimationListener {

    /**
     * onEndAnimation() - animation end listener
     */
    void onEndAnimation();
}
