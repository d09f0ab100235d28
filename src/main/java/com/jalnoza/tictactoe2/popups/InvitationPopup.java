/*
 * Shows an invitation bar that slides up from below the screen, with two text lines, a Play button
 * and a dismiss button. openPopup fills and shrinks the labels, then inserts the popup's
 * multiplexer at the front of the scene's existing one, so the scene keeps its input underneath.
 * closePopup removes it again and slides the bar back down. present calls update, which runs the
 * slide or, once OPENED, watches the back and Q keys. While the popup is opening or open,
 * changeScene re-inserts its multiplexer into the new scene's processor.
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
import com.jalnoza.tictactoe2.buttons.TextButton;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.StateMode;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPopupResolver;
import com.jalnoza.tictactoe2.managers.GameManager;

import java.util.ArrayList;

public class InvitationPopup implements IPopupResolver {
    private StateMode state = StateMode.CLOSED;

    /**
     * Bar y when hidden (index 0) and when shown (index 1); the animation interpolates between
     * them.
     */
    private final int[] Y_POSITIONS = new int[]{-216, 0};
    private int START_Y;
    private int END_Y;

    private final float TIME_S_OPEN = 0.5f;
    private final float TIME_S_CLOSE = 0.3f;
    /**
     * Duration of the current slide, set to TIME_S_OPEN or TIME_S_CLOSE.
     */
    private float TIME_S = 0.5f;
    private float time, timeCount;

    /**
     * posY holds the bar's y from the last animation step; labels and buttons move by the change
     * in it.
     */
    private float posX, posY;
    private GameManager gm;
    private Resources res;

    private IInvitationPopupListener listenerPopup;
    private InputMultiplexer inputMultiplexer, saveIM;
    private Label textName, textInv;

    private ArrayList<IButton> arrButtons;
    private IButton button;

    public InvitationPopup(GameManager gm, IInvitationPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        // Centres the plate horizontally.
        posX = (GameManager.WIN_WIDTH_CONST - res.tos_invitation_plate.getRegionWidth()) / 2;
        posY = 0;

        Label.LabelStyle labelStyle1 = new Label.LabelStyle(gm.getFont(0), new Color(0.73046875f, 0.00390625f, 0, 1));
        Label.LabelStyle labelStyle2 = new Label.LabelStyle(gm.getFont(0), new Color(0.1328125f, 0.085937f, 0.61328125f, 1));

        textName = new Label("", labelStyle1);
        textName.setPosition(posX + 70, posY + 103);
        textName.setAlignment(Align.left);

        textInv = new Label("", labelStyle2);
        textInv.setPosition(posX + 70, posY + 68);
        textInv.setAlignment(Align.left);

        arrButtons = new ArrayList<IButton>();

        // Dismiss button. Its handler reports onClose to the listener and does not close the popup
        // itself.
        arrButtons.add(button = new Button(res.tos_invitation_down[0], res.tos_invitation_down[1],
                SoundName.CLICK, SoundName.CLICK,
                posX + 756, posY + 21, -10, 2, 2, -10,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        if (listenerPopup != null) listenerPopup.onClose();
                    }
                }));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // Play button; it reports onAccept in the same way.
        arrButtons.add(button = new TextButton(res.tos_yes_btn[0], res.tos_yes_btn[1], Language.get(Str.PLAY), gm.getFont(0), 0.7f,
                7, 6, false, new Color(0.1328125f, 0.085937f, 0.61328125f, 1), new Color(0.1328125f, 0.085937f, 0.61328125f, 1),
                SoundName.CLICK, SoundName.CLICK,
                posX + 527, posY + 22, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        if (listenerPopup != null) listenerPopup.onAccept();
                    }
                }));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // Invisible button over the plate that swallows touches on it
        arrButtons.add(button = new PopupButton(null, null, null, null,
                0, Y_POSITIONS[0], 0, GameManager.WIN_WIDTH_CONST, res.tos_invitation_plate.getRegionHeight(), 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {

                    }
                }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * Interpolates y from START_Y to END_Y using timeCount / TIME_S clamped at 1, then moves every
     * button and label by the difference from the previous posY. Example: with posY = -216 and
     * time 0.5, y becomes -108, so everything shifts up by 108. At time 1, ANIM_OPEN becomes
     * OPENED and ANIM_CLOSE becomes CLOSED.
     */
    public void animation(float dt) {
        timeCount += dt;
        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1;

            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
            } else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
            }
        }

        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).translate(0, START_Y + time * (END_Y - START_Y) - posY);
        }
        textName.setPosition(textName.getX(), textName.getY() + (START_Y + time * (END_Y - START_Y)) - posY);
        textInv.setPosition(textInv.getX(), textInv.getY() + (START_Y + time * (END_Y - START_Y)) - posY);
        posY = START_Y + time * (END_Y - START_Y);
    }

    /**
     * Shrinks the label's font so its text fits within width pixels. The text width is the sum of
     * glyph xadvance values at the current scale, and characters without a glyph add nothing.
     * Example: scale 1 with a measured 600 against a limit of 450 gives scale 0.75. This method
     * never raises the scale.
     */
    protected void setScaleForText(Label text, int width) {
        float widthStr = 0;
        for (int i = 0; i < text.getText().length(); i++) {
            if (text.getStyle().font.getData().getGlyph(text.getText().charAt(i)) != null) {
                widthStr += text.getStyle().font.getData().getGlyph(text.getText().charAt(i)).xadvance * text.getFontScaleX();
            }
        }
        if (widthStr > width) {
            // widthStr is measured at the current scale, so the fit factor multiplies it.
            float font_scale = text.getFontScaleX() * width / widthStr;
            if (font_scale < text.getFontScaleX()) {
                text.setFontScale(font_scale);
            }
        }
    }

    @Override
    public void openPopup(Object... args) {
        if (args.length > 0) {
            // args[0] fills the upper label and args[1] the lower one; each is a CharSequence
            // fitted to 450 pixels.
            textName.setText((CharSequence) args[0]);
            setScaleForText(textName, 450);
        }
        if (args.length > 1) {
            textInv.setText((CharSequence) args[1]);
            setScaleForText(textInv, 450);
        }

        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        TIME_S = TIME_S_OPEN;

        START_Y = Y_POSITIONS[0];
        END_Y = Y_POSITIONS[1];
        // The current processor must be an InputMultiplexer; inserting at index 0 lets the popup's
        // buttons see touches before the scene does.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        saveIM.addProcessor(0, inputMultiplexer);
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        TIME_S = TIME_S_CLOSE;
        START_Y = Y_POSITIONS[1];
        END_Y = Y_POSITIONS[0];
        // Needs saveIM to have been set by openPopup or changeScene.
        saveIM.removeProcessor(inputMultiplexer);
    }

    @Override
    public void quitPopup() {
        state = StateMode.CLOSED;
    }

    @Override
    public void changeScene() {
        // After a scene switch the new scene has its own processor, so the multiplexer is inserted
        // again while the popup is still opening or shown.
        if (state == StateMode.ANIM_OPEN || state == StateMode.OPENED) {
            saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
            if (saveIM != null) saveIM.addProcessor(0, inputMultiplexer);
        }
    }

    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(dt);
        } else if (state == StateMode.OPENED) {
            // Holding back or Q closes the bar without notifying the listener. The state then
            // becomes ANIM_CLOSE, so the call does not repeat.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float dt) {
        if (state == StateMode.CLOSED) return;
        update(dt);

        batch.begin();
        batch.draw(res.tos_invitation_plate, posX, posY);
        textName.draw(batch, 1);
        textInv.draw(batch, 1);

        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, dt);
        }
        // desk_mask is drawn over the bar and buttons only while the popup is fully open.
        if (state == StateMode.OPENED) {
            batch.draw(gm.getResources().desk_mask, 0, 0);
        }
        batch.end();
    }

    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }

    /**
     * onAccept comes from the Play button and onClose from the dismiss button.
     */
    public interface IInvitationPopupListener {
        void onAccept();

        void onClose();
    }
}
