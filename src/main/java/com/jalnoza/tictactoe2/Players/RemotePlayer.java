/*
 * Applies a move for a remote player. Unlike the local player it does not check isBlocked. A
 * placed mark blocks it, unblocks the opponent and reports the cell to it.
 */
package com.jalnoza.tictactoe2.Players;

import com.jalnoza.tictactoe2.interfaces.IField;

public class RemotePlayer extends Player {
	public RemotePlayer(IField sys, char figure) {
		super(sys, figure);
	}

	public boolean stepTo(int x, int y) {
		boolean result = sys.PlayerMarkCell(PLAYER_SYMBOL, x, y);

		if (result) {
			isBlocked = true;
			if (this.oppositePlayer!=null) {
				oppositePlayer.isBlocked = false;
				oppositePlayer.getOppositeAnswer(x, y);
			}
		}
		return result;
	}

	@Override
	public void getOppositeAnswer(int x, int y) {
		isBlocked = false;
	}
}
