/*
 * Counts down 60 seconds while the other player is away, using WaitPopup's state, scale, alpha and
 * spinner angle. Each open restarts the count and builds a new countdown label. update runs
 * WaitPopup's update and then, while OPENED, advances the count and shows the seconds left; at
 * timeout it calls closedPopup(true) and quits. oppositeBackToGame ends the wait early without
 * calling the listener.
 */
package com.jalnoza.tictactoe2.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.tictactoe2.enums.StateMode;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.tools.LabelsTool;

public class OnOppositePlayerWaitingPopup extends WaitPopup{

	public interface IOppositeWaitingPopupResponseListener extends IWaitPopupListener {
		/**
		 *
		 * @param timeOut
		 * true if the popup was closed because the waiting time ran out
		 */
		void closedPopup(boolean timeOut);
	}

	protected final int labelMaxWidth = 200;
	/**
	 * The wait length in seconds.
	 */
	public final int iWAITING_TIME_MAX = 60;
	private Label textTime;
	private float waitingTime = 0;
	private final IOppositeWaitingPopupResponseListener listener;

	public OnOppositePlayerWaitingPopup(GameManager gameManager, IOppositeWaitingPopupResponseListener listener) {
		super(gameManager, listener);

		setLabelPrefferedScale(textPopup, labelMaxWidth, 0.9f);

		this.listener = listener;
	}

	@Override
	public void openPopup(Object... args) {
		super.openPopup(args);
		// Each wait counts down from the full time.
		waitingTime = 0;

		Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(187 / 256f, 1 / 256f, 0 / 256f, 1));

		// Positions are set again on each open from the current posX and posY.
		textPopup.setPosition(posX + labelMaxWidth - 75, posY + 80);
		LabelsTool.setLabelPrefferedScale(textPopup, labelMaxWidth + 20, 0.9f);

		// A new label is made on each open. It starts at 60 and uses the inherited fontScale.
		textTime = new Label("", labelStyle);
		textTime.setAlignment(Align.left);
		textTime.setText(iWAITING_TIME_MAX + "");
		textTime.setFontScale(fontScale);
		textTime.setPosition(posX + labelMaxWidth + 129, posY + 80 + 4);

	}

	@Override
	public void present(SpriteBatch spriteBatch, float delta) {
		if (state == StateMode.CLOSED)
			return;

		update(delta);

		spriteBatch.begin();
		// The alpha covers the blackout and the plate and is restored before the spinner and text.
		Color saveColor = gm.setBatchAlpha(spriteBatch, alpha);
		gm.drawMaxBlackout(spriteBatch);
		spriteBatch.draw(res.tgs_waiting_plate, posX,  posY, res.tgs_waiting_plate.getRegionWidth()/2, res.tgs_waiting_plate.getRegionHeight()/2, res.tgs_waiting_plate.getRegionWidth(), res.tgs_waiting_plate.getRegionHeight(), scale, scale, 0);
		gm.restoreBatchAlpha(spriteBatch, saveColor);
		
		if (scale == 1) {
			// The spinner is drawn at a fixed screen spot, turned about (33, 34) by the negative
			// of angleAnim at 0.85 scale.
			spriteBatch.draw(res.tgs_loading, 345, 272, 33, 34, res.tgs_loading.getRegionWidth(), res.tgs_loading.getRegionHeight(), 0.85f, 0.85f, -angleAnim);

			// The text and count show only once the popup is OPENED, not during its grow
			// animation.
			if (state == StateMode.OPENED) {
				textPopup.draw(spriteBatch, 1);
				textTime.draw(spriteBatch, 1);
			}
			
			for (int i = 0; i < arrButtons.size(); i++) {
				arrButtons.get(i).present(spriteBatch, delta);
			}
		}
		spriteBatch.end();
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		if (state == StateMode.OPENED) {
			waitingTime += delta;

			// For example, waitingTime 12.6 shows round(47.4) = 47, and 59.6 shows 0.
			textTime.setText(Math.round(iWAITING_TIME_MAX - waitingTime) + "");

			if (waitingTime >= iWAITING_TIME_MAX) {
				// The listener is notified first, then the popup closes. super.quitPopup leaves
				// waitingTime as it is; openPopup and this class's quitPopup clear it.
				listener.closedPopup(true);
				super.quitPopup();
			}
		}
	}

	/**
	 * Leaves without notifying the listener and keeps waitingTime; the next openPopup clears it.
	 */
	public void oppositeBackToGame() {
		super.quitPopup();
	}

	@Override
	public void quitPopup() {
		waitingTime = 0;
		super.quitPopup();
	}
}
