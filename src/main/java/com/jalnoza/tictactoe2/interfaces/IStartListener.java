package com.jalnoza.tictactoe2.interfaces;

/**
 * Abstract listener whose one start-animation hook does nothing by default.
 */
public abstract class IStartListener {

    public void startAnimation() {}
}
