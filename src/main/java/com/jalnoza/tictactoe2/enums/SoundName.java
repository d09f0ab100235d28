/*
 * Names the sound effects; the trailing comments record ordinals, which shift if constants are
 * reordered.
 */
package com.jalnoza.tictactoe2.enums;

public enum SoundName {
    CLICK, //0
    PAGE, //1
    STEP_X, //2
    STEP_O, //3
    TIMER, //4
    NOONE, //5
    LOOSER, //6
    WINNER, //7
    MESSAGE,
    CONNECT,
    BLINK
};
