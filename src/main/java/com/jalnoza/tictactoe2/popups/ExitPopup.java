/*
 * Shows a modal confirmation popup with Yes and No buttons that forward taps to an
 * IExitPopupListener. Its message defaults to the localized exit prompt but can be replaced
 * through openPopup's first argument. Opening swaps the global input processor for the popup's own
 * multiplexer, and closing or quitting restores the saved one. Each frame, present calls update,
 * which plays a 0.2 s scale-and-fade through ANIM_OPEN, OPENED, ANIM_CLOSE and CLOSED. Text and
 * buttons appear only at full scale.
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

public class ExitPopup implements IPopupResolver {

    /**
     * Starting CLOSED keeps present and getState inactive until openPopup is called.
     */
    private StateMode state = StateMode.CLOSED;
    private GameManager gm;
    private Resources res;
    private float posX, posY;
    private float scale;
    private float alpha;
    private float time;
    private float timeCount;
    /**
     * Endpoints set by openPopup, grow from 0.7 and fade in, or by closePopup, the reverse;
     * animation interpolates between them.
     */
    private float START_SCALE, END_SCALE;
    private float START_ALPHA, END_ALPHA;
    private final float START_END_SCALE = 0.7f;
    private final float TIME_S = 0.2f;
    /**
     * saveIM is whatever processor was active when openPopup ran; both close paths hand input back
     * to it.
     */
    private InputMultiplexer inputMultiplexer, saveIM;
    private IExitPopupListener listenerPopup;
    private Label textPopup;
    private IButton button;
    private ArrayList<IButton> arrButtons;

    /**
     * Callback for the two buttons: onYes fires from the left button and onNo from the right.
     * Either may be left unhandled by passing a null listener.
     */
    public interface IExitPopupListener {
        void onYes();

        void onNo();
    }

    public ExitPopup(GameManager gm, IExitPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();

        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        posX = (GameManager.WIN_WIDTH_CONST - res.tProfilePopupBackground.getRegionWidth()) / 2;
        posY = (GameManager.WIN_HEIGHT_CONST - res.tProfilePopupBackground.getRegionHeight()) / 2;

        Label.LabelStyle style = new Label.LabelStyle(gm.getFont(0), new Color(34f / 256, 0.085937f, 157f / 256, 1));
        textPopup = new Label("", style);
        // The x of 312 plus a width of 400 centres the wrapped text on x = 512.
        textPopup.setPosition(624 / 2f, posY + 250);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(400);
        textPopup.setWrap(true);
        textPopup.setText(Language.get(Str.EXIT_GAME));

        arrButtons = new ArrayList<>();
        // The left button sits 40 units in from the popup's left edge. The listener is checked for
        // null at tap time.
        arrButtons.add(button = new TextButton(res.tos_yes_btn[0], res.tos_yes_btn[1], Language.get(Str.YES), gm.getFont(0), 1f, 0, 7, false, new Color(34f / 256, 0.085937f, 157f / 256, 1), new Color(34f / 256, 0.085937f, 157f / 256, 1), SoundName.CLICK, SoundName.CLICK, posX + 40, posY + 45, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null) {
                    listenerPopup.onYes();
                }
            }
        }));
        // Each button's adapter is added to the popup's multiplexer, so buttons respond only while
        // that multiplexer is installed.
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // The right button sits at posX + 281 on the same row and calls onNo.
        arrButtons.add(button = new TextButton(res.tos_yes_btn[0], res.tos_yes_btn[1], Language.get(Str.NO), gm.getFont(0), 1f, 2, 7, false, new Color(34f / 256, 0.085937f, 157f / 256, 1), new Color(34f / 256, 0.085937f, 157f / 256, 1), SoundName.CLICK, SoundName.CLICK, posX + 281, posY + 45, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null) {
                    listenerPopup.onNo();
                }
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }


    public void animation(float dt) {
        // Elapsed time is divided by TIME_S to get progress; three frames of 0.05 s give 0.75.
        // Progress past 1 is clamped and ends the animation, settling the state.
        if ((time = (timeCount += dt) / TIME_S) > 1f) {
            time = 1f;
            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
            } else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
            }
        }

        // Linear interpolation. At progress 0.75 when opening, the scale is 0.7 + 0.3 * 0.75 =
        // 0.925 and the alpha is 0.75. At the clamp the scale is exactly 1.
        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        alpha = START_ALPHA + time * (END_ALPHA - START_ALPHA);
    }

    @Override
    public void openPopup(Object... data) {

        // A first argument replaces the message and must be a CharSequence, otherwise the cast
        // throws. Without arguments the label keeps whatever text it last had, including text set
        // by an earlier open.
        if (data.length > 0) {
            textPopup.setText((CharSequence) data[0]);
        }

        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;
        // The processor is captured before the swap so that close and quit can restore it.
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
        // Input goes back to the previous processor as soon as the fade-out begins, so taps during
        // the animation reach the underlying screen.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // An immediate close with no animation, for when the popup must disappear at once.
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void changeScene() {

    }

    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(dt);
        } else if (state == StateMode.OPENED) {
            // Back or Q only closes the popup from OPENED. The state then changes to ANIM_CLOSE,
            // so holding the key does not restart the animation.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (state == StateMode.CLOSED) {
            return;
        }

        update(delta);

        // The previous batch colour is returned and restored after the background, so the fade
        // applies only to the blackout and the background.
        Color c = gm.setBatchAlpha(batch, alpha);
        gm.drawMaxBlackout(batch);

        // Half-size origin values make the background grow and shrink about its centre.
        batch.draw(res.tProfilePopupBackground, posX, posY,
                res.tProfilePopupBackground.getRegionWidth() / 2,
                res.tProfilePopupBackground.getRegionHeight() / 2,
                res.tProfilePopupBackground.getRegionWidth(),
                res.tProfilePopupBackground.getRegionHeight(),
                scale, scale, 0);

        gm.restoreBatchAlpha(batch, c);

        // Exact comparison works because a completed opening yields precisely 1. During the
        // closing animation the scale is below 1, so text and buttons vanish immediately.
        if (scale == 1) {
            textPopup.draw(batch, 1f);

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(batch, delta);
            }
        }

    }

    @Override
    public boolean getState() {
        // True from openPopup until the close animation or quitPopup reaches CLOSED.
        return state != StateMode.CLOSED;
    }
}
