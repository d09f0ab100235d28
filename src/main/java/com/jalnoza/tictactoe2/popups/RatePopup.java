/*
 * Shows a modal dialog asking the player to rate the game. Its Yes and No buttons set a flag in
 * PlayersData and forward the choice to an IRatePoppupListener. openPopup swaps the global input
 * processor for the popup's own multiplexer, which holds both buttons' adapters, and keeps the old
 * processor in saveIM; closePopup or quitPopup must follow to put it back. The state runs from
 * CLOSED through ANIM_OPEN, OPENED and ANIM_CLOSE back to CLOSED, and present advances it by
 * calling update every drawn frame.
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
import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.StateMode;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPopupResolver;
import com.jalnoza.tictactoe2.interfaces.IRatePoppupListener;
import com.jalnoza.tictactoe2.managers.GameManager;

import java.util.ArrayList;

public class RatePopup implements IPopupResolver {
    private Resources res;

    private GameManager gm;

    private StateMode state = StateMode.CLOSED;

    /**
     * time is progress from 0 to 1; timeCount is seconds since the current open or close began,
     * reset by openPopup and closePopup.
     */
    private float time, timeCount;    // нужны при анимации времени
    private float scale, alpha;                // текущий оказанный размер и прозрачность
    /**
     * Scale the background grows from when opening and shrinks to when closing; TIME_S is the
     * length of either animation in seconds.
     */
    private final float START_END_SCALE = 0.7f;
    private final float TIME_S = 0.2f;
    /**
     * Endpoints of the current animation, set by openPopup and closePopup so animation always
     * interpolates from START to END.
     */
    private float START_SCALE, END_SCALE;
    private float START_ALPHA, END_ALPHA;

    // ============================= main parameters ================//
    private InputMultiplexer inputMultiplexer;
    private InputMultiplexer saveIM;
    private IRatePoppupListener listenerPopup;

    private Label textPopup;
    private ArrayList<IButton> arrButtons;

    private float posX;
    private float posY;

    private IButton button;

    // constructor
    public RatePopup(GameManager gm, IRatePoppupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();

        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        // Centres the background in the fixed virtual window; the label and both buttons are
        // placed as offsets from these values.
        posX = (GameManager.WIN_WIDTH_CONST - res.tProfilePopupBackground.getRegionWidth()) / 2;
        posY = (GameManager.WIN_HEIGHT_CONST - res.tProfilePopupBackground.getRegionHeight()) / 2;

        Label.LabelStyle style = new Label.LabelStyle(gm.getFont(0), new Color(0.1328125f, 0.085937f, 0.61328125f, 1f));
        textPopup = new Label("", style);
        textPopup.setPosition(GameManager.WIN_WIDTH_CONST / 2 - 200, posY + 231);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(400);
        textPopup.setWrap(true);
        textPopup.setText(Language.get(Str.RATE_IT));
        // Shrinks the question text if its one-line width passes 1150, never enlarging it.
        setScaleForText(textPopup, 1150);


        arrButtons = new ArrayList<>();

        button = new TextButton(res.tos_yes_btn[0], res.tos_yes_btn[1],
                Language.get(Str.YES), gm.getFont(0), 1f,
                0, 7, false,
                new Color(0.1328125f, 0.085937f, 0.61328125f, 1), new Color(0.1328125f, 0.085937f, 0.61328125f, 1),
                SoundName.CLICK, SoundName.CLICK,
                posX + 283, posY + 40, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                // Yes sets the permanent flag; closing the popup is left to the listener.
                PlayersData.rate_popup_showed = true;
                if (listenerPopup != null) listenerPopup.pressedYes();
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());

        button = new TextButton(res.tos_yes_btn[0], res.tos_yes_btn[1],
                Language.get(Str.NO), gm.getFont(0), 1f,
                0, 7, false,
                new Color(0.1328125f, 0.085937f, 0.61328125f, 1), new Color(0.1328125f, 0.085937f, 0.61328125f, 1),
                SoundName.CLICK, SoundName.CLICK,
                posX + 40, posY + 40, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                // No sets only the temporary flag; closing is again up to the listener.
                PlayersData.temp_rate_popup_showed = true;
                if (listenerPopup != null) listenerPopup.pressedNo();

            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * Sums each glyph's advance times the label's current horizontal font scale, skipping
     * characters the font has no glyph for, and measures the whole text as one line even when
     * wrapping is on; e.g. a 1380-unit line with max_width 1150 gives 1150 / 1380 ≈ 0.83.
     */
    protected void setScaleForText(Label text, int max_width) {
        float len = 0;
        float new_scale;
        for (int i = 0; i < text.getText().length(); i++) {
            if (text.getStyle().font.getData().getGlyph(text.getText().charAt(i)) == null) {
                continue;
            }
            len += (text.getStyle().font.getData().getGlyph(text.getText().charAt(i)).xadvance) * text.getFontScaleX();
        }
        if (len > max_width) {
            new_scale = max_width / len;
            // Only a smaller scale is applied, so a font already scaled further down keeps its
            // size.
            if (new_scale < text.getFontScaleX()) text.setFontScale(new_scale);
        }
    }

    // //================================= animation ================//
    public void animation(float dt) {
        // Progress is elapsed time over TIME_S; with 0.06 s frames it goes 0.3, 0.6, 0.9, then
        // 1.2, which is clamped to 1 and ends the animation on the fourth frame.
        time = (timeCount += dt) / TIME_S;
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) state = StateMode.OPENED;
            else if (state == StateMode.ANIM_CLOSE) state = StateMode.CLOSED;
        }
        // Linear interpolation: halfway through opening gives scale 0.85 and alpha 0.5.
        scale = START_SCALE + time * (END_SCALE - START_SCALE);
        alpha = START_ALPHA + time * (END_ALPHA - START_ALPHA);
    }

    @Override
    public void openPopup(Object... data) {
        // Opening by itself already marks the popup as shown, whatever the player answers.
        PlayersData.rate_popup_showed = true;
        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;

        // The current processor is cast to InputMultiplexer and kept for closePopup or quitPopup;
        // while open, only the popup's buttons get input.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void changeScene() {
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1;
        END_ALPHA = 0;
        // Input returns to the screen as soon as the close animation starts, so the buttons stop
        // reacting while the popup fades.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
    }

    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(dt);
        } else if (state == StateMode.OPENED) {
            // Checked only in OPENED. BACK answers No, and the listener takes the popup out of
            // OPENED, so a held key triggers it just once.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                // Without a listener the popup closes itself, and ANIM_CLOSE also stops this check
                // from firing again.
                if (listenerPopup != null) listenerPopup.pressedNo(); else closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float dt) {
        // Because present drives update, a popup that is not drawn neither animates nor reads the
        // back key.
        if (state == StateMode.CLOSED) return;

        update(dt);
        Color color;
        // The blackout is drawn before the popup alpha is applied, so it does not fade with the
        // background.
        gm.drawMaxBlackout(batch);

        color = gm.setBatchAlpha(batch, alpha);
        // The origin at half the region size makes the background scale around its centre.
        batch.draw(res.tProfilePopupBackground, posX, posY, res.tProfilePopupBackground.getRegionWidth() / 2, res.tProfilePopupBackground.getRegionHeight() / 2, res.tProfilePopupBackground.getRegionWidth(), res.tProfilePopupBackground.getRegionHeight(), scale, scale, 0);
        gm.restoreBatchAlpha(batch, color);

        // Text and buttons show only at full scale, reached once opening clamps time to 1; they
        // vanish on the first closing frame with a nonzero dt.
        if (scale == 1) {
            textPopup.draw(batch, 1f);

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(batch, dt);
            }
        }
    }

    public interface IExitPopupListener {
        void onYes();

        void onNo();
    }

    @Override
    public boolean getState() {
        // True during both animations as well, not only when fully open.
        return state != StateMode.CLOSED;
    }
}
