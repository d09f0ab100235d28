package com.jalnoza.tictactoe2.interfaces;

/**
 * Not a Runnable, so instances cannot be passed where a Runnable is expected.
 */
public interface IPostDelay {
    /**
     * Runnable delay execution
     */
    void run ();
}
