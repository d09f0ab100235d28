/*
 * Shows a centered message with one OK button; it grows from 0.7 scale and fades in over 0.2 s,
 * and shrinks and fades out the same way. While open it takes all input: openPopup saves the
 * current processor and installs its own multiplexer, and closePopup or quitPopup put the saved
 * one back. present expects the batch to be begun already. It runs update, draws a full blackout,
 * then the background at the animated scale and alpha, and shows the text and button only at full
 * scale.
 */
package com.jalnoza.tictactoe2.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.Resources;
import com.jalnoza.tictactoe2.buttons.TextButton;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.StateMode;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPopupResolver;
import com.jalnoza.tictactoe2.managers.GameManager;

import java.util.ArrayList;

public class NoVideoAvailablePopup implements IPopupResolver{

	public interface INoVideoPopupListener {
        void onClose();
	}
	
	private float posX, posY;
    private float scale, alpha;
	private float START_SCALE, END_SCALE;
	private float START_ALPHA, END_ALPHA;
	/**
	 * The open animation starts at this scale and the close animation ends at it.
	 */
	private final float START_END_SCALE = 0.7f;
	
	private StateMode state = StateMode.CLOSED;
	
	private final float TIME_S = 0.2f;
	private float time, timeCount;
	
	private InputMultiplexer inputMultiplexer, saveIM;

	private Resources res;
	private GameManager gm;
	private ArrayList<IButton> arrButtons;
	private IButton button;
    
	private INoVideoPopupListener listenerPopup;

	private Label textPopup;
	
	public NoVideoAvailablePopup(GameManager gameManager, INoVideoPopupListener listener) {
		gm = gameManager;
		res = gameManager.getResources();
		
		inputMultiplexer = new InputMultiplexer();
		
		listenerPopup = listener;
		
		// Centers the background region in the fixed window size.
		posX = (GameManager.WIN_WIDTH_CONST - res.tProfilePopupBackground.getRegionWidth())/2;
		posY = (GameManager.WIN_HEIGHT_CONST - res.tProfilePopupBackground.getRegionHeight())/2;
		
		Label.LabelStyle labelStyle2 = new Label.LabelStyle(gameManager.getFont(0), new Color(0.1328125f, 0.085937f, 0.61328125f, 1));

		textPopup = new Label("", labelStyle2);
		textPopup.setPosition(624 / 2f, posY + 230);
		textPopup.setAlignment(Align.center);
    	textPopup.setWidth(400);
    	textPopup.setWrap(true);
    	// Default text; openPopup replaces it when it is given an argument.
    	textPopup.setText(Language.get(Str.EXIT_GAME));

    	(arrButtons = new ArrayList<>()).add(
    	button = new TextButton(res.tos_yes_btn[0], res.tos_yes_btn[1],
    			Language.get(Str.OK), gameManager.getFont(0), 1, 0, 7, false, new Color(0.1328125f, 0.085937f, 0.61328125f, 1), new Color(0.1328125f, 0.085937f, 0.61328125f, 1),
    			SoundName.CLICK, SoundName.CLICK,
    			posX + 158, posY + 45, 0, 0, 0, 0, new IButtonListener() {
					@Override public void onTouchUp() {
						 if (listenerPopup != null)
							 listenerPopup.onClose();
					}
    			})
    			);
    	inputMultiplexer.addProcessor(button.getInputAdapter());
	}
	
	/**
	 * For example, after 0.1 s the opening popup has time 0.5, scale 0.7 + 0.5 * 0.3 = 0.85 and
	 * alpha 0.5.
	 */
	public void animation(float delta) {
		time = (timeCount += delta)/TIME_S;
		
		if (time > 1) {
			time = 1;

			if (state == StateMode.ANIM_OPEN)
				state = StateMode.OPENED;
			else if (state == StateMode.ANIM_CLOSE)
				state = StateMode.CLOSED;
		}
		
		scale = START_SCALE + time * (END_SCALE - START_SCALE);
        alpha = START_ALPHA + time * (END_ALPHA - START_ALPHA);
	}

	@Override
	public void openPopup(Object... args) {
		// The first argument must be a CharSequence, or the cast throws.
		if (args.length > 0) {
			textPopup.setText((CharSequence) args[0]);
		}

    	state = StateMode.ANIM_OPEN;
    	timeCount = 0;
    	START_SCALE = START_END_SCALE;
    	END_SCALE = 1;
    	START_ALPHA = 0;
    	END_ALPHA = 1;
    	
    	// The current processor must be an InputMultiplexer, or the cast throws.
    	saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
    	Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public void closePopup() {
		state = StateMode.ANIM_CLOSE;
		timeCount = 0;
		START_SCALE = 1;
    	END_SCALE = START_END_SCALE;
    	START_ALPHA = 1;
    	END_ALPHA = 0;
    	
    	// Input goes back to the scene at the start of the fade-out, so taps during the fade reach
    	// it.
    	Gdx.input.setInputProcessor(saveIM);
	}

	@Override
	public void quitPopup() {
        state = StateMode.CLOSED;
        // Hides at once and also restores the saved processor, so it relies on openPopup having
        // stored one.
        Gdx.input.setInputProcessor(saveIM);
	}

    @Override
    public void changeScene() {

    }

    public void update(float delta) {
        if ((state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE)) {
            animation(delta);
        } else if (state == StateMode.OPENED) {
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                closePopup();
            }
        }
    }

	@Override
	public void present(SpriteBatch spriteBatch, float delta) {
		if (state == StateMode.CLOSED)
			return;
		
		update(delta);
		
		// The blackout is drawn at full strength and is not scaled or faded.
		gm.drawMaxBlackout(spriteBatch);

		Color saveColor = gm.setBatchAlpha(spriteBatch, alpha);
		// The origin is half the region, so the plate scales around its center.
		spriteBatch.draw(res.tProfilePopupBackground, posX,  posY, res.tProfilePopupBackground.getRegionWidth()/2, res.tProfilePopupBackground.getRegionHeight()/2, res.tProfilePopupBackground.getRegionWidth(), res.tProfilePopupBackground.getRegionHeight(), scale, scale, 0);
		gm.restoreBatchAlpha(spriteBatch, saveColor);
		
		// On closing, scale falls below 1 on the first frame, so the text and button vanish at
		// once and only the plate fades out.
		if (scale == 1) {
			textPopup.draw(spriteBatch, 1);
			
			for (int i = 0; i < arrButtons.size(); i++) {
				arrButtons.get(i).present(spriteBatch, delta);
			}
		}
	}

	@Override
	public boolean getState() {
		return state != StateMode.CLOSED;
	}
}
