/*
 * Lists two animating states, two settled open and closed states, and a loading state.
 */
package com.jalnoza.tictactoe2.enums;

public enum StateMode {
    ANIM_OPEN, ANIM_CLOSE, OPENED, CLOSED, LOAD
}
