/*
 * Holds the state every player type shares: its mark symbol, the field it writes to, a win count
 * and a link to the opponent. Turns alternate through isBlocked. In LocalPlayer and RemotePlayer,
 * stepTo marks a cell through the field, blocks the mover and unblocks the opponent. That
 * hand-over only happens once setOppositePlayer has linked the two, because oppositePlayer starts
 * out null.
 */
package com.jalnoza.tictactoe2.Players;

import com.jalnoza.tictactoe2.interfaces.IField;
import com.jalnoza.tictactoe2.scenes.BasicScene;

public abstract class Player {

	/**
	 * True while this player must wait. Subclasses and the opponent set and clear it directly, as
	 * well as through lock and setBlocked.
	 */
	protected boolean isBlocked;

	protected String name = "Valera";
	protected int Winns = 0;
	protected final char PLAYER_SYMBOL;
	protected final IField sys;
	protected Player oppositePlayer;

	public Player(IField sys, char figure) {
		this.isBlocked = false;

		PLAYER_SYMBOL = figure;
		this.sys = sys;
		oppositePlayer = null;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public synchronized int getWinns() {
		return this.Winns;
	}

	/**
	 * Pre-increments so the animation receives the new total, e.g. 2 wins become 3 and 3 is shown.
	 */
	public synchronized void incWinns(BasicScene scene, int posx, int posy) {
		scene.setWinUpAnimation(++Winns, posx, posy);
	}

	public synchronized void incWinns(int val) {
		this.Winns += val;
	}

	public void setOppositePlayer(Player oppositePlayer) {
		this.oppositePlayer = oppositePlayer;
	}

	public char getSymbol() {
		return PLAYER_SYMBOL;
	}

	public boolean isStepBlocked() {
		return this.isBlocked;
	}

	/**
	 * Any symbol other than the X constant maps to "0".
	 */
	public String getPlayerCharSymbol() {
		if (this.PLAYER_SYMBOL == IField.PLAYER_X_SYMBOL) {
			return "x";
		} else
			return "0";
	}

	public void lock(boolean bool) {
		this.isBlocked = bool;
	}

	public abstract void getOppositeAnswer(int x, int y);

	public void setBlocked(boolean b) {
		this.isBlocked = b;
	}

	/**
	 * This is the main function which defines player`s behavior.
	 */
	public abstract boolean stepTo(int x, int y);

}
