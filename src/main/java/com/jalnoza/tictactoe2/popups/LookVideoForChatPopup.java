/*
 * Slides a chat-offer plate in from the left, with a no button, a yes button and a message, and
 * passes the tap to IInvitationPopupListener. openPopup sets the text and the slide range, then
 * puts the popup's own InputMultiplexer at the front of the scene's multiplexer. present calls
 * update each frame, which moves the slide forward through animation until state reaches OPENED
 * and then polls the back keys. closePopup plays the slide in reverse over a shorter time and
 * takes the input off. The buttons and labels follow posX, moved by the same step each frame.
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
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.buttons.PopupButton;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.StateMode;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPopupResolver;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.tools.LabelsTool;

import java.util.ArrayList;

public class LookVideoForChatPopup implements IPopupResolver {

    /**
     * Called from the buttons' onTouchUp; neither button closes the popup itself, so the listener
     * decides whether to call closePopup.
     */
    public interface IInvitationPopupListener {
        void onClose();
        void onAccept();
    }

    private float posX, posY;
    /**
     * The slide range along x. openPopup and closePopup rewrite both, so these starting values
     * matter only for the constructor's layout at x -1000; END_Y stays 0 until openPopup sets it.
     */
    private int END_X = -253, END_Y;
    private int START_X = -1000;

    private StateMode state = StateMode.CLOSED;

    /**
     * Index 0 is the catcher's y and the start y set by openPopup; index 1 is the y the plate is
     * drawn at, because animation copies END_Y into posY.
     */
    private final int[] Y_POSITIONS = new int[] {-216, -39};
    private int START_Y = Y_POSITIONS[1];
    private final float TIME_S_OPEN = 0.5f;
    private final float TIME_S_CLOSE = 0.3f;
    /**
     * Length of the current slide in seconds: 0.5 to open, 0.3 to close.
     */
    private float TIME_S = TIME_S_OPEN;

    /**
     * timeCount is the seconds since the slide began and is reset by openPopup and closePopup;
     * time is that value divided by TIME_S and clamped to 1.
     */
    private float time, timeCount;

    private InputMultiplexer inputMultiplexer;
    private InputMultiplexer saveIM;

    private Resources res;
    private GameManager gm;
    private ArrayList<IButton> arrButtons;
    private IButton button;

    private IInvitationPopupListener listenerPopup;

    private Label textName;
    private Label textInv;


    public LookVideoForChatPopup(GameManager gameManager, IInvitationPopupListener listener) {
        gm = gameManager;
        res = gameManager.getResources();

        inputMultiplexer = new InputMultiplexer();

        listenerPopup = listener;

        posX = START_X;
        posY = START_Y;

        Label.LabelStyle labelStyle = new Label.LabelStyle(gameManager.getFont(0), LabelsTool.color1);
        Label.LabelStyle labelStyle2 = new Label.LabelStyle(gameManager.getFont(0), new Color(0.1328125f, 0.085937f, 0.61328125f, 1));

        textName = new Label("", labelStyle);
        textName.setPosition(posX + 335, posY + 97);
        textName.setAlignment(Align.left);
        textName.setWrap(true);
        textName.setWidth(370);
        textInv = new Label("", labelStyle2);
        textInv.setPosition(posX + 70, posY + 68);
        textInv.setAlignment(Align.left);

        (arrButtons = new ArrayList<>()).add(button = new Button(res.tos_chat_popup_no[0], res.tos_chat_popup_no[1], SoundName.CLICK, SoundName.CLICK, posX + 698, posY + 56, -10, 2, 2, -10, new IButtonListener() {
            @Override public void onTouchUp() {
                if (listenerPopup != null)
                    listenerPopup.onClose();
            }
        }));
        // Processors are added in the order no, yes, catcher, and an InputMultiplexer offers a
        // touch to each in turn until one handles it, so both buttons are checked before the
        // catcher.
        inputMultiplexer.addProcessor(button.getInputAdapter());
        arrButtons.add(button = new Button(res.tos_chat_popup_yes[0], res.tos_chat_popup_yes[1], SoundName.CLICK, SoundName.CLICK, posX + 779, posY + 57, -10, 2, 2, -10, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null)
                    listenerPopup.onAccept();
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // для перехвата
        arrButtons.add(button = new PopupButton(null, null, null, null, 0, Y_POSITIONS[0], 0, GameManager.WIN_WIDTH_CONST, res.tos_invitation_plate.getRegionHeight(), 0, new IButtonListener() {
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    public synchronized float getPosX() {
        return posX;
    }

    public synchronized float getWidth() {
        return res.tos_invitation_plate.getRegionWidth();
    }

    /**
     * With the open values START_X -1000, END_X -253 and TIME_S 0.5, after 0.25 s time is 0.5, so
     * x = -1000 + 0.5 * 747 = -626.5. Past 1 the value is clamped and the state settles.
     */
    public void animation(float delta) {
        time = (timeCount += delta) / TIME_S;

        if (time > 1) {
            time = 1;

            if (state == StateMode.ANIM_OPEN)
                state = StateMode.OPENED;
            else if (state == StateMode.ANIM_CLOSE)
                state = StateMode.CLOSED;
        }

        for (int i = 0; i < arrButtons.size(); i++) {
            // Each item moves by the gap between the new x and the old posX, so posX must be
            // updated only after the buttons and labels, as the last line does.
            arrButtons.get(i).translate(START_X + time * (END_X - START_X) - posX, 0);
        }

        textName.setPosition(textName.getX() + START_X + time * (END_X - START_X) - posX, textName.getY());
        textInv.setPosition(textInv.getX() + START_X + time * (END_X - START_X) - posX, textInv.getY());

        // Only x is interpolated; y jumps straight to END_Y.
        posY = END_Y;
        posX = START_X + time * (END_X - START_X);
    }

    /**
     * Adds up the xadvance of each character at the label's current x scale. If the total is wider
     * than maxWidth, the scale becomes maxWidth / total, for example 720 / 900 = 0.8. The scale is
     * only ever reduced, so a shorter text later keeps the smaller scale.
     */
    protected void setScaleForText(Label label, int maxWidth) {
        float size = 0;
        for (int i = 0; i < label.getText().length(); i++) {
            // Characters with no glyph in the font add no width.
            if (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null)
                size += label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance * label.getFontScaleX();
        }
        if (size > maxWidth) {
            float factor = maxWidth / size;
            if (factor < label.getFontScaleX()) {
                label.setFontScale(factor);
            }
        }
    }

    @Override
    public void openPopup(Object... args) {
        // The text is set again on each open and shrunk to fit 720 pixels.
        textName.setText(Language.get(Str.LOOK_VIDEO));
        setScaleForText(textName, 720);

        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        TIME_S = TIME_S_OPEN;
        // The slide always starts from -1000, even if a close was still under way.
        START_X = -1000;
        END_X = -253;
        START_Y = Y_POSITIONS[0];
        END_Y = Y_POSITIONS[1];

        // First in line, so the catcher takes touches on the plate before the scene's buttons.
        ((InputMultiplexer) Gdx.input.getInputProcessor()).addProcessor(0, inputMultiplexer);
    }

    @Override
    public void closePopup() {
        // The input is removed at the start of the slide-out, so taps on the plate while it leaves
        // are not handled.
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        TIME_S = TIME_S_CLOSE;
        // The close starts from the current END_X, which is -253 after a normal open.
        START_X = END_X;
        END_X = -1000;

        ((InputMultiplexer) Gdx.input.getInputProcessor()).removeProcessor(inputMultiplexer);
    }

    @Override
    public void quitPopup() {
        // Hides at once with no animation and leaves the input processors as they are.
        state = StateMode.CLOSED;
    }

    @Override
    public void changeScene() {
        // While the popup is opening or open, it goes back to the front of the current processor,
        // which must be an InputMultiplexer or the cast fails.
        if (state == StateMode.ANIM_OPEN || state == StateMode.OPENED) {
            saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
            ((InputMultiplexer) Gdx.input.getInputProcessor()).addProcessor(0, inputMultiplexer);
        }
    }

    public void update(float delta) {
        if ((state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE)) {
            animation(delta);
        } else if (state == StateMode.OPENED) {
            // Polled every frame; a held key calls closePopup only once, because state leaves
            // OPENED.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch spriteBatch, float delta) {
        if (state == StateMode.CLOSED)
            return;

        // The animation moves forward only while present is called.
        update(delta);

        // The popup begins and ends the batch itself, so callers must not have it begun.
        spriteBatch.begin();
        spriteBatch.draw(res.tos_invitation_plate, posX, posY);
        textName.draw(spriteBatch, 1);
        textInv.draw(spriteBatch, 1);

        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(spriteBatch, delta);
        }
        // The chat icon is drawn after the buttons, so it sits on top of them.
        spriteBatch.draw(res.tos_chat_popup_chat, posX + 262, posY + 70);

        spriteBatch.end();

    }

    @Override
    public boolean getState() {
        // Also true during both animations.
        return state != StateMode.CLOSED;
    }
}
