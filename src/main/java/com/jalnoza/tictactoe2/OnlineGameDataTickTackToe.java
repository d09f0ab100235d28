/*
 * Carries a player name and board cell, defaulting to empty and -1.
 */
package com.jalnoza.tictactoe2;

public class OnlineGameDataTickTackToe {
    public String name  = "";
    public int cellNumber = -1;

    public OnlineGameDataTickTackToe() {

    }
}
