package com.jalnoza.tictactoe2.interfaces;

/**
 * Animation callback that receives the current frame number as an int.
 */
public interface IStepAnimation {

    void step(int frame);
}
