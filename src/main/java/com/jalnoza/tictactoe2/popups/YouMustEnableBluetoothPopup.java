/*
 * Shows a modal popup telling the player to enable Bluetooth, with one OK button that calls the
 * accept listener's Ok. openPopup saves the current input processor and sends input to the popup's
 * own multiplexer; closePopup and quitPopup put the saved processor back. Each present call runs
 * update, which advances a short scale-and-fade animation. It then draws the blackout and
 * background at the animated alpha and scale. Text and button are drawn only once scale is exactly
 * 1. While the popup is opened, back or Q starts the closing animation.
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
import com.jalnoza.tictactoe2.interfaces.IAcceptListener;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPopupResolver;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.tools.LabelsTool;

import java.util.ArrayList;

public class YouMustEnableBluetoothPopup implements IPopupResolver {

    public interface IExitPopupListener {
        public void onYes();
        public void onNo();
    }
    /**
     * Starts CLOSED, so present draws nothing and getState reports false until openPopup is
     * called.
     */
    private StateMode state = StateMode.CLOSED;
    private float posX, posY;
    private float alpha, scale;
    private float timeCount, time;
    private float START_ALPHA, END_ALPHA;
    private float START_SCALE, END_SCALE;
    /**
     * START_END_SCALE is the scale at the shrunken end of both animations; TIME_S is the animation
     * length in seconds.
     */
    private final float START_END_SCALE = 0.7f, TIME_S = 0.2f;
    private GameManager gm;
    private Resources res;
    /**
     * Holds the processor that was active before openPopup. The cast there requires it to be an
     * InputMultiplexer or null, otherwise a ClassCastException is thrown.
     */
    private InputMultiplexer saveIM;
    private IButton button;
	private InputMultiplexer inputMultiplexer;
	private IAcceptListener listenerPopup;
	private ArrayList<IButton> arrButtons;
    private Label textPopup;
    public YouMustEnableBluetoothPopup(GameManager gm,IAcceptListener listenerPopup){

        this.gm = gm;
        res = gm.getResources();
		inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;
		// Centres the background in the virtual window: posX = (WIN_WIDTH_CONST - region width) /
		// 2, and posY likewise with heights.
		posX = (GameManager.WIN_WIDTH_CONST - res.tProfilePopupBackground.getRegionWidth()) / 2;
        posY = (GameManager.WIN_HEIGHT_CONST - res.tProfilePopupBackground.getRegionHeight()) / 2;

        Label.LabelStyle lblStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.1328125f, 0.085937f, 0.61328125f, 1f));

		textPopup = new Label("", lblStyle);
		// x is fixed at 564 / 2 = 282; y sits 182 + 48 = 230 above the popup's bottom edge.
		textPopup.setPosition(564 / 2f, (posY + 182 + 48));
		textPopup.setAlignment(Align.center);
		textPopup.setWidth(460);
		textPopup.setWrap(true);

	textPopup.setText(Language.get(Str.ENABLE_BLUETOOTH));
		LabelsTool.setLabelPrefferedScale(textPopup, 900f, 0.9f);
		arrButtons = new ArrayList<IButton>();


        // The OK button sits 160 px right of and 45 px above the popup's lower-left corner, with
        // the same colour for both states.
        button = new TextButton(res.tos_yes_btn[0], res.tos_yes_btn[1],
                Language.get(Str.OK), gm.getFont(0),1f, 0, 7, false, new Color(0.1328125f, 0.085937f, 0.61328125f, 1f), new Color(0.1328125f, 0.085937f, 0.61328125f, 1f),
                SoundName.CLICK, SoundName.CLICK, posX + 64 + 96, posY + 20 + 25, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
				// Pressing OK only notifies the listener; it does not close the popup, so closing
				// is left to the listener.
				if (listenerPopup!=null)
					listenerPopup.Ok();

			}
        });


        arrButtons.add(button);
        // The multiplexer holds only this button's adapter, so while the popup owns input, touches
        // reach nothing else.
        inputMultiplexer.addProcessor(button.getInputAdapter());

    }
    /**
     * time is progress from 0 to 1: timeCount / 0.2 s, clamped. Example while opening: after 0.1
     * s, time = 0.5, scale = 0.7 + 0.3 * 0.5 = 0.85 and alpha = 0.5. On clamping, ANIM_OPEN
     * becomes OPENED and ANIM_CLOSE becomes CLOSED.
     */
    public void animation(float deltaTime) {

        timeCount += deltaTime;
        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) state = StateMode.OPENED;
            else if (state == StateMode.ANIM_CLOSE) state = StateMode.CLOSED;
        }
        scale = START_SCALE + (END_SCALE - START_SCALE) * time;

        alpha =  START_ALPHA + (END_ALPHA - START_ALPHA) * time;
    }
    @Override
    public void present(SpriteBatch batch, float deltaTime) {
        if (state == StateMode.CLOSED) return;
        update(deltaTime);
        // setBatchAlpha returns the batch's previous colour; it is restored below so the fade
        // affects only the blackout and background.
        Color col = gm.setBatchAlpha(batch, alpha);
        gm.drawMaxBlackout(batch);
        // Origin is the region centre, so the scale shrinks and grows the background around its
        // middle.
        batch.draw(res.tProfilePopupBackground, posX, posY, res.tProfilePopupBackground.getRegionWidth() / 2,res.tProfilePopupBackground.getRegionHeight() / 2, res.tProfilePopupBackground.getRegionWidth(),res.tProfilePopupBackground.getRegionHeight(), scale, scale, 0);
        gm.restoreBatchAlpha(batch, col);
        // Content appears only at full scale. While closing, the first update already moves scale
        // below 1, so text and button vanish for the whole close animation.
        if (scale == 1){
            textPopup.draw(batch, 1f);

            for (int i = 0; i < arrButtons.size();i++)
                arrButtons.get(i).present(batch, deltaTime);

        }

    }
    @Override
    public void changeScene() {}
    @Override
    public boolean getState() {
        // True for every state except CLOSED, including both animations.
        return !(state == StateMode.CLOSED);
    }
    @Override
    public void openPopup(Object... p) {

        state = StateMode.ANIM_OPEN;
        // Resetting timeCount restarts progress from 0 even if a close animation was still
        // running.
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1f;
        START_ALPHA = 0f;
        END_ALPHA = 1f;

        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);

    }
    @Override
    public void closePopup() {

        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1f;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1f;
        END_ALPHA = 0f;
        // Input is restored at the start of the close animation, not at its end, so the previous
        // processor gets input while the popup fades.
        Gdx.input.setInputProcessor(saveIM);

    }

    @Override
    public void quitPopup() {
        // Closes instantly with no animation; the next present call returns at once.
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);

    }

    public void update(float deltaTime) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE)
            animation(deltaTime);
        else if (state == StateMode.OPENED) {

            // back and Q close the popup
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q))closePopup();
        }
    }


}
