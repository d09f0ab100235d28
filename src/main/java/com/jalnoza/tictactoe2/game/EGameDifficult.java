package com.jalnoza.tictactoe2.game;

/**
 * Difficulty passed to MinMaxAlghoritm through FieldSystem.
 */
public enum EGameDifficult {
	EASY,
	NORMAL,
	HARD
    
}
