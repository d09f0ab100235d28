/*
 * Computer player whose moves come from the field's own AI through think, not through stepTo,
 * which always returns false. Its name is the current difficulty's text.
 */
package com.jalnoza.tictactoe2.Players;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.tictactoe2.interfaces.IField;
import com.jalnoza.tictactoe2.scenes.BasicScene;

public class aiPlayer extends Player {

	public aiPlayer(IField sys, char figure) {
		super(sys, figure);
		setName(BasicScene.difficult.toString());
	}

	/**
	 * Waits 0.7 seconds, then posts the increment and the win animation to the libGDX render
	 * thread, so the scene is updated there and not on the timer thread.
	 */
	public synchronized void incWinns(final BasicScene scene, final int posx, final int posy) {
		//Here is implemented pause for ai player
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						Winns++;
						scene.setWinUpAnimation(Winns, posx, posy);
					}
				});

			}
		}, 0.7f);
	}

	@Override
	public void getOppositeAnswer(int x, int y) {
		// Needs oppositePlayer to be set; a null opponent throws here.
		oppositePlayer.isBlocked = false;
	}



	@Override
	public boolean stepTo(int x, int y) {
		return false;
	}

	/**
	 * The start time is handed to the field before it plays this symbol.
	 */
	public void think(long timeGameStarted) {
		sys.setStartTime(timeGameStarted);
		sys.stepAiAsPlayer(PLAYER_SYMBOL);
	}

}
