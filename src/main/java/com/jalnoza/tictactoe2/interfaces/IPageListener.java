package com.jalnoza.tictactoe2.interfaces;

/**
 * Abstract listener whose single end-of-animation hook does nothing by default.
 */
public abstract class IPageListener {

    public void onEndAnimation() {}
}
