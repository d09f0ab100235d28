/*
 * A modal notice that a connection failed, with one OK button whose press calls the listener's Ok.
 * Opening scales the background from 0.7 to 1 and fades it in over 0.2 seconds, and closing plays
 * the reverse. openPopup remembers the current input processor and makes the popup's multiplexer
 * active, while closePopup and quitPopup put the old one back. Each frame, present advances the
 * state through update and draws the message and button once the popup is fully grown.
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

public class ConnectFailedPopup implements IPopupResolver {

    /**
     * Start and end values for scale and alpha, swapped between openPopup and closePopup.
     */
    private float END_SCALE, START_ALPHA;
    private float START_SCALE, END_ALPHA;
    private final float START_END_SCALE = 0.7f;

    private float scale;
    private float alpha;

    /**
     * timeCount holds seconds since the last open or close, and time the clamped fraction of
     * TIME_S.
     */
    private float timeCount;
    private float time;

    private GameManager gm;
    private Resources res;
    /**
     * Starts CLOSED, so nothing is drawn before openPopup.
     */
    private StateMode state = StateMode.CLOSED;
    private InputMultiplexer inputMultiplexer, saveIM;
    private IAcceptListener listenerPopup;
    private Label textPopup;

    private float posX, posY;

    private final float TIME_S = 0.2f;

    private ArrayList<IButton> arrButtons;
    private IButton button;

    public ConnectFailedPopup(GameManager gm, IAcceptListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        // Background corner chosen so the unscaled region is centered in the window.
        posX = (GameManager.WIN_WIDTH_CONST - res.tProfilePopupBackground.getRegionWidth()) / 2;
        posY = (GameManager.WIN_HEIGHT_CONST - res.tProfilePopupBackground.getRegionHeight()) / 2;

        LabelStyle labelStyle = new LabelStyle(gm.getFont(0), new Color(34 / 256f, 22 / 256f, 157 / 256f, 1));

        textPopup = new Label("", labelStyle);
        // Fixed x of 282 with width 460, so the centered text spans 282 to 742; it sits 20 higher
        // than in the Bluetooth popup.
        textPopup.setPosition(564 / 2f, posY + 250);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(460);
        textPopup.setWrap(true);
        textPopup.setText(Language.get(Str.CONNECTION_FAILED));
        LabelsTool.setLabelPrefferedScale(textPopup, 700, 0.9f);


        arrButtons = new ArrayList<>();

        // Placed relative to the background corner; when no listener was given, a press does
        // nothing.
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
        // Touches reach the button only while this multiplexer is the active processor.
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * With 0.1 s frames while closing, time is 0.5 after one frame, giving scale 1 - 0.3 * 0.5 =
     * 0.85 and alpha 0.5; once the ratio passes 1 the state becomes CLOSED.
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
        // Requires the current processor to be an InputMultiplexer or null, otherwise the cast
        // throws.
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
        // Input is handed back as the fade-out starts, so the popup ignores touches while it
        // disappears.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Closes at once, without animating.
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

        // Batch alpha is set first, so the fade covers both the blackout and the background.
        Color c = gm.setBatchAlpha(sb, alpha);
        gm.drawMaxBlackout(sb);

        sb.draw(res.tProfilePopupBackground, posX, posY, res.tProfilePopupBackground.getRegionWidth() / 2,
                res.tProfilePopupBackground.getRegionHeight() / 2, res.tProfilePopupBackground.getRegionWidth(),
                res.tProfilePopupBackground.getRegionHeight(), scale, scale, 0);

        gm.restoreBatchAlpha(sb, c);


        // The message and button show only at exactly full scale, reached when the opening time
        // clamps to 1.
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
            // BACK or Q starts closing without calling Ok; the OPENED check stops repeated
            // triggers during the fade.
            if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.Q)) {
                closePopup();
            }
        }
    }

    @Override
    public boolean getState() {
        // Reports showing for every state other than CLOSED.
        return state == StateMode.CLOSED ? false : true;
    }


}
