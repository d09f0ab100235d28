/*
 * Handles a player on this device: a move is tried only while not blocked, and a placed mark
 * blocks this player, unblocks the opponent and reports the cell to it.
 */
package com.jalnoza.tictactoe2.Players;

import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.interfaces.IField;

public class LocalPlayer extends Player {
	public LocalPlayer(IField sys, char figure) {
		super(sys, figure);
		this.name = PlayersData.getPlayerName();
	}

	public boolean stepTo(int x, int y) {
		if (isBlocked) {
			return false;
		}
		// The field decides whether the cell can be marked, and on false nothing changes, so the
		// same player may try again.
		boolean result = sys.PlayerMarkCell(PLAYER_SYMBOL, x, y);
		if (result) {
			isBlocked = true;
			if (this.oppositePlayer!=null) {
				oppositePlayer.isBlocked = false;
				oppositePlayer.getOppositeAnswer(x,y);
			}
		}
		return result;
		
	}

	@Override
	public void getOppositeAnswer(int x, int y) {
		isBlocked = false;
	}
}
