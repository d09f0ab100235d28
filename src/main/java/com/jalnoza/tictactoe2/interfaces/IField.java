/*
 * Game board contract: marking cells for a symbol, AI moves, the game-over flag, clearing, reading
 * symbols, and the winning line and empty cells as sets of GameSystem.Cell.
 */
package com.jalnoza.tictactoe2.interfaces;

import com.jalnoza.tictactoe2.Ai.GameSystem;

import java.util.Set;

public interface IField {

    char PLAYER_O_SYMBOL = (char) 65535;
    char PLAYER_X_SYMBOL = (char) 1;

    char getRandomPlayer();

    void setStartTime(long startTime);

    long getStartTimeInMillis();

    boolean PlayerMarkCell(char symbol, int row, int col);

    void stepAiAsPlayer(char playerSymbol);

    void SetGameOverFalse();

    boolean isGameOver();

    void clear();

    void printFieldToConsole();

    char getSymbol(int row, int col);

    Set<GameSystem.Cell> getWinnerLine();

    Set<GameSystem.Cell> returnClearCellsEx();



}
