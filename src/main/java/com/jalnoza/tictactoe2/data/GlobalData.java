/*
 * Holds a single shared integer constant whose name refers to window focus changes.
 */
package com.jalnoza.tictactoe2.data;

public final class GlobalData {

	public static final int WINDOW_FOCUS_CHANGED = 1;

}
