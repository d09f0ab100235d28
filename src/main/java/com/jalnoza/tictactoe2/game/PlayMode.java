/*
 * How the opponent is supplied: the AI, a second player on the same device, or a remote player.
 */
package com.jalnoza.tictactoe2.game;

public enum PlayMode {

    AGAINST_AI,
    TWO_PLAYER_ON_ONE_DEVISE,
    ONLINE_BATTLE
}
