/*
 * One no-argument callback; having a single abstract method lets a lambda implement it.
 */
package com.jalnoza.tictactoe2.interfaces;

public interface IAnimationEndListener {
    void OnEndAnimation();
}
