/*
 * Declares an enum with no constants, so null is the only value its type can hold.
 */
package com.jalnoza.tictactoe2.enums;

public enum MusicName {
		;
	}
