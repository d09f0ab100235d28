package com.jalnoza.tictactoe2.interfaces;

/**
 * Single-method callback that receives the selected item's int index.
 */
public interface IScrollListener {
    void select(int index);
}
