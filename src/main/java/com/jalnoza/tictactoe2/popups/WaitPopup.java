/*
 * Shows a modal waiting plate with a spinning icon, one text line and an optional close cross.
 * openPopup sets the text, decides whether the cross is shown, starts a 0.2-second
 * scale-and-fade-in and redirects global input to the popup's multiplexer. closePopup reverses the
 * animation and restores the earlier processor; quitPopup hides the popup immediately. present,
 * called each frame, drives update and draws the icon, text and buttons only while the plate is at
 * full size.
 */
package com.jalnoza.tictactoe2.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.tictactoe2.Resources;
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.enums.ButtonName;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.StateMode;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPopupResolver;
import com.jalnoza.tictactoe2.managers.GameManager;

import java.util.ArrayList;

public class WaitPopup implements IPopupResolver {
    protected float posX, posY;    // popup

    /**
     * Constructor listener; each tap on the cross calls it first, then the per-open listener.
     */
    private IWaitPopupListener listenerPopup;

    public interface IWaitPopupListener {
        void onClose();
    }

    /**
     * Taken from the third openPopup argument and kept until an open passes a new one.
     */
    private IWaitPopupListener closePopupListener;

    /**
     * inputMultiplexer receives input while the popup shows and holds only the cross's adapter;
     * saveIM is the processor handed back on close or quit.
     */
    private InputMultiplexer inputMultiplexer, saveIM;

    protected Resources res;
    protected GameManager gm;

    // wait
    protected float alpha, scale;
    /**
     * Only CLOSED hides the popup; both animating states and OPENED are drawn and reported as
     * active by getState.
     */
    protected StateMode state = StateMode.CLOSED;

    private float time;
    private float timeCount;

    private final float START_END_SCALE = 0.7f;

    private float START_SCALE;
    private float END_SCALE;
    private float START_ALPHA;
    private float END_ALPHA;

    /**
     * Each animation lasts 0.2 s: time is timeCount divided by this value.
     */
    private final float TIME_S = 0.20f;

    protected float angleAnim;

    // texts
    protected final float labelDeltaX = 129f, labelDeltaY = 80f;
    protected Label textPopup;
    private final int labelMaxWidth = 270;

    /**
     * Adds up the unscaled xadvance of characters that have a glyph in the label's font and, when
     * that exceeds maxWidth, returns maxWidth divided by it; otherwise 1. Text 360 wide against
     * 270 gives 0.75.
     */
    public float getLabelPrefferedScale(Label label, float maxWidth) {
        float textWidth = 0;
        for (int i = 0; i < label.getText().length(); i++) {
            if (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null)
                textWidth += label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance;
        }
        float prefScale = 1f;
        if (textWidth > maxWidth)
            prefScale = maxWidth / textWidth;
        return prefScale;
    }

    protected float fontScale = 1f;

    /**
     * fontScale is overwritten on every call; with coef 0.9 the 360-wide text above gets 0.675.
     */
    protected void setLabelPrefferedScale(Label label, float maxWidth, float coef) {
        fontScale = getLabelPrefferedScale(label, maxWidth) * coef;
        label.setFontScale(fontScale);
    }

    // buttons
    protected ArrayList<IButton> arrButtons;
    private IButton buttonClose;

    public WaitPopup(GameManager gm, IWaitPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        // popup
        posX = (GameManager.WIN_WIDTH_CONST - res.tgs_waiting_plate.getRegionWidth()) / 2;
        // Together with posX this centres the plate in the fixed window size; the label and cross
        // are offsets from this corner.
        posY = (GameManager.WIN_HEIGHT_CONST - res.tgs_waiting_plate.getRegionHeight()) / 2;

        Label.LabelStyle textStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.1328125f, 0.085937f, 0.61328125f, 1f));

        // text popup
        textPopup = new Label("", textStyle);
        textPopup.setPosition(posX + labelDeltaX, posY + labelDeltaY);
        textPopup.setAlignment(Align.left);
        // The label starts empty, so its scale is just 0.9 until openPopup sets text and
        // recomputes it.
        setLabelPrefferedScale(textPopup, labelMaxWidth, 0.9f); // установка подходящего по размеру текста

        // buttons
        arrButtons = new ArrayList<>();

        // Tapping the cross only calls the listeners; the popup stays in its current state.
        buttonClose = new Button(res.tCloseBtn[0], res.tCloseBtn[1], SoundName.CLICK,
                SoundName.CLICK, posX + 379f, posY + 117f, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        if (listenerPopup != null)
                            listenerPopup.onClose();
                        if (closePopupListener != null)
                            closePopupListener.onClose();
                    }
                });
    }

    /**
     * Interpolates scale and alpha linearly; 0.05 s into a close, time is 0.25, so scale is 1 −
     * 0.3 × 0.25 = 0.925 and alpha is 0.75. When time passes 1 it is clamped and the state becomes
     * OPENED or CLOSED.
     */
    public void animation(float delta) {
        timeCount += delta;
        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1;

            if (state == StateMode.ANIM_OPEN)
                state = StateMode.OPENED;
            else if (state == StateMode.ANIM_CLOSE)
                state = StateMode.CLOSED;
        }
        // animated scale
        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        // animated alpha
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
    }

    @Override
    public void openPopup(Object... obj) {
        // Without arguments the label keeps its last text; a first argument that is not a
        // CharSequence makes the cast throw.
        if (obj.length > 0) {
            gm.getResources().restorePixmaps();
            Label.LabelStyle textStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.1328125f, 0.085937f, 0.61328125f, 1f));

            // text popup
            textPopup = new Label("", textStyle);
            textPopup.setText((CharSequence) obj[0]);
            textPopup.setAlignment(Align.left);
            setLabelPrefferedScale(textPopup, labelMaxWidth, 0.9f); // установка подходящего по размеру текста
            textPopup.setPosition(posX + labelDeltaX, posY + labelDeltaY);
        }

        // The cross shows only on the opens that pass CROSS.
        arrButtons.remove(buttonClose);
        // Removing before the check keeps the cross from being added twice across reopenings.
        inputMultiplexer.removeProcessor(buttonClose.getInputAdapter());
        // Only the CROSS constant at index 1 shows the cross; identity comparison is used.
        if (obj.length > 1 && obj[1] == ButtonName.CROSS) {
            arrButtons.add(buttonClose);
            inputMultiplexer.addProcessor(buttonClose.getInputAdapter());
        }

        // listener close
        if (obj.length > 2) {
            // A value of the wrong type is swallowed by the catch and the earlier listener stays.
            try {
                closePopupListener = (IWaitPopupListener) obj[2];
            } catch (Exception ignored) {
            }
        }

        // Reopening while already open or closing restarts the grow animation from 0.
        state = StateMode.ANIM_OPEN;
        timeCount = 0;

        START_SCALE = START_END_SCALE;
        END_SCALE = 1f;
        START_ALPHA = 0f;
        END_ALPHA = 1f;

        // for the touch not to go through; an open while open keeps the processor saved before
        if (Gdx.input.getInputProcessor() != inputMultiplexer)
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

        // The saved processor gets input back as soon as the shrink begins.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // No animation: the next present call returns without drawing.
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void changeScene() {
        // When a scene switch replaced the processor while the popup is visible, that new
        // processor is saved for restoring and the popup reclaims input.
        if (state == StateMode.ANIM_OPEN || state == StateMode.OPENED) {
            // for the touch not to go through
            saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
            Gdx.input.setInputProcessor(inputMultiplexer);
        }
    }

    public void update(float delta) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE)
            animation(delta);
        else if (state == StateMode.OPENED) {
            // Polled each frame while OPENED; after the first hit the state is ANIM_CLOSE and the
            // check no longer runs.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q))
                closePopup();

            // 190 degrees per second, wrapped into 0 to 360.
            angleAnim += delta * 190f;
            angleAnim %= 360;
        }
    }


    @Override
    public void present(SpriteBatch batch, float delta) {
        if (state == StateMode.CLOSED)
            return;

        // The popup only animates and reacts to keys through this call.
        update(delta);

        batch.begin();
        // save
        Color color = gm.setBatchAlpha(batch, alpha);

        // background
        gm.drawMaxBlackout(batch);

        // background plate
        batch.draw(res.tgs_waiting_plate, posX, posY, res.tgs_waiting_plate.getRegionWidth() / 2, res.tgs_waiting_plate.getRegionHeight() / 2,
                res.tgs_waiting_plate.getRegionWidth(), res.tgs_waiting_plate.getRegionHeight(), scale, scale, 0);

        // restore
        gm.restoreBatchAlpha(batch, color);

        // Content waits until the plate is at full size, after the open animation finishes.
        if (scale == 1f) {
            // Fixed screen position, not relative to the plate; rotated about origin 33,34, and
            // the negated angle turns it clockwise.
            batch.draw(res.tgs_loading, 354, 271, 33, 34, res.tgs_loading.getRegionWidth(), res.tgs_loading.getRegionHeight(), 1, 1, -angleAnim);

            // popup text
            textPopup.draw(batch, 1f);

            // buttons
            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(batch, delta);
            }
        }
        batch.end();
    }

    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }
}
