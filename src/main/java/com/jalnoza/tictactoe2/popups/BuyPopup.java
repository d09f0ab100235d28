/*
 * A modal purchase prompt with two single-line messages, a BUY button that calls the listener's
 * onYes and a close button that calls onNo. It grows from 0.7 scale and fades in over 0.2 seconds
 * when opened and runs the reverse when closed. openPopup can replace the first message, stores
 * the current input processor and switches input to the popup's multiplexer; closePopup and
 * quitPopup restore it. present drives everything each frame through update and draws the messages
 * and buttons only at full scale.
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
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.buttons.TextButton;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.StateMode;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IBuyPopup;
import com.jalnoza.tictactoe2.interfaces.IPopupResolver;
import com.jalnoza.tictactoe2.managers.GameManager;

import java.util.ArrayList;

public class BuyPopup implements IPopupResolver {

    public interface IExitPopupListener {
        void onYes();
        void onNo();
    }

    /**
     * Animation endpoints, filled in by openPopup or closePopup and read by animation.
     */
    private float END_SCALE, START_ALPHA;
    private float START_SCALE, END_ALPHA;
    private final float START_END_SCALE = 0.7f;

    private float scale;
    private float alpha;

    /**
     * timeCount accumulates seconds since the last open or close; time is its fraction of TIME_S.
     */
    private float timeCount;
    private float time;

    private GameManager gm;
    private Resources res;
    private StateMode state = StateMode.CLOSED;
    /**
     * saveIM is the processor captured in openPopup and handed back when the popup closes.
     */
    private InputMultiplexer inputMultiplexer, saveIM;
    private IBuyPopup listenerPopup;
    private Label textPopup, textPopup2;

    private float posX, posY;

    private final float TIME_S = 0.2f;

    private ArrayList<IButton> arrButtons;
    private IButton button;

    public BuyPopup(GameManager gm, IBuyPopup listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        // Centers the background in a 1024 by 600 area using integer division, so a region 700
        // wide gives (1024 - 700) / 2 = 162.
        posX = (1024 - res.tProfilePopupBackground.getRegionWidth()) / 2;
        posY = (600 - res.tProfilePopupBackground.getRegionHeight()) / 2;

        LabelStyle labelStyle = new LabelStyle(gm.getFont(0), new Color(34 / 256f, 22 / 256f, 157 / 256f, 1));

        textPopup = new Label("", labelStyle);
        // Both labels start at x 306 with width 425, spanning 306 to 731; the close button sits
        // just right of them at 773.
        textPopup.setPosition(306, 402);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(425);
        // Wrapping is off, so a long message stays on one line and setAutoScale shrinks it to fit.
        textPopup.setWrap(false);
        textPopup.setText(Language.get(Str.BUY_POPUP));
        setAutoScale(textPopup, 425);

        textPopup2 = new Label("", labelStyle);
        textPopup2.setPosition(306, 342);
        textPopup2.setAlignment(Align.center);
        textPopup2.setWidth(425);
        textPopup2.setWrap(false);
        textPopup2.setText(Language.get(Str.BUY_POPUP2));
        setAutoScale(textPopup2, 425);

        arrButtons = new ArrayList<>();

        // The BUY button sits 160 right of and 45 above the background corner; both buttons skip
        // their calls when the listener is null.
        button = new TextButton(res.tos_yes_btn[0], res.tos_yes_btn[1], Language.get(Str.BUY), gm.getFont(0), 1, 0, 7, false,
                new Color(34 / 256f, 22 / 256f, 157 / 256f, 1), new Color(34 / 256f, 22 / 256f, 157 / 256f, 1), SoundName.CLICK, SoundName.CLICK, posX + 160, posY + 45, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null) {
                    listenerPopup.onYes();

                }
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // The close button is placed at fixed coordinates rather than relative to posX and posY.
        button = new Button(res.tCloseBtn[0], res.tCloseBtn[1], SoundName.CLICK, SoundName.CLICK, 773, 402, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null) {
                    listenerPopup.onNo();

                }
            }
            @Override
            public void onTouchDown() {

            }
            @Override
            public void onTouchMoved() {

            }
            @Override
            public void offState() {

            }
        });
        arrButtons.add(button);

        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * Estimates the text width as the sum of the raw xadvance of every character that has a glyph
     * in the font, skipping characters without one and ignoring kerning. If that sum exceeds the
     * target, the label is scaled down: text measuring 850 against a width of 425 gets 425 / 850 =
     * 0.5. Empty or narrow text keeps scale 1.
     */
    public void setAutoScale(Label label, float width) {
        float textWidth = 0;
        for (int i = 0; i < label.getText().length(); i++) {
            if (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null) {
                textWidth += label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance;
            }
        }
        float scale = (width > textWidth ? 1 : width / textWidth);
        label.setFontScale(scale);
    }

    /**
     * Moves scale and alpha linearly toward their end values; past 0.2 s the ratio clamps to 1 and
     * the state moves to OPENED or CLOSED.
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
        // An optional first parameter, which must be a CharSequence, replaces the first message;
        // it is not re-measured, so the font scale from the constructor stays in effect.
        if(params.length > 0)
            textPopup.setText((CharSequence) params[0]);

        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;
        // The active processor must be an InputMultiplexer or null, or this cast throws.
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
        // Restoring input here, before the fade ends, makes the buttons unresponsive while the
        // popup closes.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Hides immediately without the closing animation.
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
        // Here the blackout is drawn before setBatchAlpha, so the fade alpha applies only to the
        // background.
        gm.drawMaxBlackout(sb);

        Color c = gm.setBatchAlpha(sb, alpha);


        sb.draw(res.tProfilePopupBackground, posX, posY, res.tProfilePopupBackground.getRegionWidth() / 2,
                res.tProfilePopupBackground.getRegionHeight() / 2, res.tProfilePopupBackground.getRegionWidth(),
                res.tProfilePopupBackground.getRegionHeight(), scale, scale, 0);

        gm.restoreBatchAlpha(sb, c);


        // Scale reaches exactly 1 only after the open animation clamps, so the labels and buttons
        // are hidden while growing and from the first frame of closing.
        if (scale == 1) {
            textPopup.draw(sb, 1);
            textPopup2.draw(sb, 1);
            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(sb, deltaTime);
            }
        }
    }

    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(dt);
        } else if (state == StateMode.OPENED) {
            // BACK or Q closes the popup without calling onNo; once closing starts the state is no
            // longer OPENED, so holding the key has no further effect.
            if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.Q)) {
                closePopup();
            }
        }
    }

    @Override
    public boolean getState() {
        // Any state but CLOSED, including the animations, counts as showing.
        return state == StateMode.CLOSED ? false : true;
    }


}
