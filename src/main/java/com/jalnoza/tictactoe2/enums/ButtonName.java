/*
 * Enumerates button identifiers, so buttons are referred to by name rather than by number.
 */
package com.jalnoza.tictactoe2.enums;

public enum ButtonName {
    YES,
	OK,
    OPEN,
	ACCEPT,
	CROSS,
	CLOSE,
    CANCEL,
	NO;
}
