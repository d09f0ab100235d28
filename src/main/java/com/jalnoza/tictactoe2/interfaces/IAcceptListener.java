/*
 * Single-method callback contract whose Ok() takes no arguments and returns nothing.
 */
package com.jalnoza.tictactoe2.interfaces;

public interface IAcceptListener {
    void Ok();
}
