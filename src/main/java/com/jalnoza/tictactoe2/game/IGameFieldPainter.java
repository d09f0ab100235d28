/*
 * Callbacks a scene offers the game board: step and waiting animations, game-over and score
 * display, player symbols, replay and going back. startStepAnimation takes a pixel origin, a
 * symbol and a runnable to run afterwards.
 */
package com.jalnoza.tictactoe2.game;

import com.jalnoza.tictactoe2.managers.GameManager;

public interface IGameFieldPainter {

	public void startStepAnimation(int aid_x, int aid_y, char symbol, Runnable runnable);

	public void drawGameOver();

	public void replay();

	public void startWaitingAnimation();

	public void setGameOver();

	public void back();

	void setPlayersSymbols();

	public void touchProcessedFinished();

	void stopWaitingAnimation(long delayMillis);

	public GameManager getGameManager();

	public void updateWinnerScore();
	
	public void setWinUpAnimation(int score, int x, int y);
}
