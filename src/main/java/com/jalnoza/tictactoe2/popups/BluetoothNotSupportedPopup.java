/*
 * A modal popup that shows one localized message and an OK button, growing from 0.7 to full scale
 * and fading in over 0.2 seconds, then reversing to close. openPopup saves the current input
 * processor and routes input to the popup's own multiplexer; closePopup and quitPopup hand it
 * back. present must be called every frame: it calls update, which either advances the animation
 * or, once fully open, starts closing when BACK or Q is held. The OK button only forwards to the
 * listener's Ok and does not close the popup by itself.
 */
package com.jalnoza.tictactoe2.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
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

public class BluetoothNotSupportedPopup implements IPopupResolver {

    public interface IExitPopupListener {
        void onYes();
        void onNo();
    }

    /**
     * Endpoints of the running animation: openPopup sets scale 0.7 to 1 and alpha 0 to 1,
     * closePopup sets the reverse, and animation interpolates between them.
     */
    private float END_SCALE, START_ALPHA;
    private float START_SCALE, END_ALPHA;
    private final float START_END_SCALE = 0.7f;

    private float scale;
    private float alpha;

    /**
     * timeCount is the seconds since the last open or close; time is that divided by TIME_S and
     * clamped to 1.
     */
    private float timeCount;
    private float time;

    private GameManager gm;
    private Resources res;
    /**
     * Starting CLOSED means present draws nothing until openPopup is called.
     */
    private StateMode state = StateMode.CLOSED;
    /**
     * saveIM keeps whatever processor was active before opening, so closing can restore it.
     */
    private InputMultiplexer inputMultiplexer, saveIM;
    private IAcceptListener listenerPopup;
    private Label textPopup;

    private float posX, posY;

    private final float TIME_S = 0.2f;

    private ArrayList<IButton> arrButtons;
    private IButton button;

    public BluetoothNotSupportedPopup(GameManager gm, IAcceptListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        // Lower-left corner that centers the unscaled background in the window; scaling in present
        // happens around the region's center, so the popup shrinks toward the middle.
        posX = (GameManager.WIN_WIDTH_CONST - res.tProfilePopupBackground.getRegionWidth()) / 2;
        posY = (GameManager.WIN_HEIGHT_CONST - res.tProfilePopupBackground.getRegionHeight()) / 2;

        LabelStyle labelStyle = new LabelStyle(gm.getFont(0), new Color(34 / 256f, 22 / 256f, 157 / 256f, 1));

        textPopup = new Label("", labelStyle);
        // The x position is a fixed 282 rather than taken from posX; with width 460 and centered
        // alignment the text spans 282 to 742.
        textPopup.setPosition(564 / 2f, posY + 230);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(460);
        textPopup.setWrap(true);
        textPopup.setText(Language.get(Str.BLUETOOTH_NOT_SUPPORTED));
        LabelsTool.setLabelPrefferedScale(textPopup, 900, 0.9f);


        arrButtons = new ArrayList<>();

        // Placed 160 right of and 45 above the background's corner; its handler calls Ok only when
        // a listener was given.
        button = new TextButton(res.tos_yes_btn[0], res.tos_yes_btn[1], Language.get(Str.OK), gm.getFont(0), 1, 0, 7, false,
                new Color(34 / 256f, 22 / 256f, 157 / 256f, 1), new Color(34 / 256f, 22 / 256f, 157 / 256f, 1), SoundName.CLICK, SoundName.CLICK, posX + 160, posY + 45, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null) {
                    listenerPopup.Ok();
                }
            }
        });
        arrButtons.add(button);
        // The button hears touches only while this multiplexer is the active input processor, that
        // is, between openPopup and closePopup or quitPopup.
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * Linear interpolation: with 0.05 s frames while opening, time reaches 0.25 after one frame,
     * giving scale 0.7 + 0.3 * 0.25 = 0.775 and alpha 0.25; the state changes only once the ratio
     * passes 1.
     */
    public void animation(float delta) {
        timeCount += delta;
        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
            } else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
            }
        }
        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
    }

    @Override
    public void openPopup(Object... params) {
        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;
        // The cast needs the active processor to be an InputMultiplexer or null, otherwise it
        // throws ClassCastException.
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
        // Input goes back at the start of the fade-out, so the OK button stops responding while
        // the popup is still visible.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Unlike closePopup, quitPopup skips the animation and hides the popup in the same frame.
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void changeScene() {

    }

    @Override
    public void present(SpriteBatch sb, float deltaTime) {
        if (state == StateMode.CLOSED)
            return;

        update(deltaTime);

        // The fade alpha covers the blackout and the background; the previous batch color is put
        // back before the text and button are drawn at full opacity.
        Color c = gm.setBatchAlpha(sb, alpha);
        gm.drawMaxBlackout(sb);

        sb.draw(res.tProfilePopupBackground, posX, posY, res.tProfilePopupBackground.getRegionWidth() / 2,
                res.tProfilePopupBackground.getRegionHeight() / 2, res.tProfilePopupBackground.getRegionWidth(),
                res.tProfilePopupBackground.getRegionHeight(), scale, scale, 0);

        gm.restoreBatchAlpha(sb, c);


        // Exact comparison: scale equals 1 only once time has been clamped to 1 while opening, so
        // the text and button appear after the grow animation ends and vanish on the first frame
        // of closing.
        if (scale == 1) {
            textPopup.draw(sb, 1);

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(sb, deltaTime);
            }
        }
    }

    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(dt);
        } else if (state == StateMode.OPENED) {
            // Holding BACK or Q closes without notifying the listener; because the state becomes
            // ANIM_CLOSE, the check does not fire again during the fade.
            if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.Q)) {
                closePopup();
            }
        }
    }

    @Override
    public boolean getState() {
        // True for every state except CLOSED, so both animation phases count as showing.
        return state == StateMode.CLOSED ? false : true;
    }


}
