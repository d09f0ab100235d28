package com.jalnoza.tictactoe2.game;

/**
 * Difficulty passed to MinMaxAlghoritm through FieldSystem; the scene always uses EASY.
 */
public enum EGameDifficult {
	EASY,
	NORMAL,
	HARD
    
}
