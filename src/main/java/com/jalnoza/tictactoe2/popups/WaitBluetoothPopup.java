/*
 * Shows a modal waiting plate with a spinning icon, three stacked text lines and an optional close
 * cross. openPopup fills the lines from its arguments, starts a 0.2-second grow-and-fade-in, and
 * hands the global input processor to the popup's own multiplexer. closePopup runs the reverse
 * animation and gives input back, while quitPopup hides the popup at once. present must be called
 * every frame: it advances the state through update and draws the inner content only once the
 * plate is at full size. State, scale, alpha and the saved processor are shared by all these
 * methods.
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

public class WaitBluetoothPopup implements IPopupResolver {
    protected float posX, posY;    // popup

    /**
     * Listener given at construction; each tap on the cross calls it before the per-open listener.
     */
    private IWaitBluetoothPopupListener listenerPopup;

    public interface IWaitBluetoothPopupListener {
        void onClose();
    }

    /**
     * Per-open listener taken from the fifth openPopup argument; it stays set across later opens
     * that pass fewer arguments.
     */
    private IWaitBluetoothPopupListener closePopupListener;

    /**
     * inputMultiplexer takes input while the popup is up and holds only the cross's adapter when
     * the cross is shown; saveIM keeps the processor to give back on close or quit.
     */
    private InputMultiplexer inputMultiplexer, saveIM;

    protected Resources res;
    protected GameManager gm;

    // wait
    protected float alpha, scale;
    /**
     * Goes from CLOSED to ANIM_OPEN to OPENED to ANIM_CLOSE and back to CLOSED; any value other
     * than CLOSED counts as visible in getState and present.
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
     * Length of each open or close animation in seconds; time is timeCount divided by it, so the
     * interpolation factor reaches 1 after 0.2 s.
     */
    private final float TIME_S = 0.20f;

    protected float angleAnim;

    // texts
    protected final float labelDeltaX = 129f, labelDeltaY = 105f;
    protected Label textPopup, textDevice, textName;
    private final int labelMaxWidth = 270;

    /**
     * Sums the unscaled xadvance of each character that has a glyph in the label's font, skipping
     * characters without one, and returns maxWidth over that sum when the sum is larger, else 1.
     * For example, text 540 wide with maxWidth 270 gives 0.5; empty text gives 1.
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
     * The result is kept in the shared fontScale field, so that field holds the value from the
     * latest call; with coef 0.75 the 540-wide text above ends at 0.375.
     */
    protected void setLabelPrefferedScale(Label label, float maxWidth, float coef) {
        fontScale = getLabelPrefferedScale(label, maxWidth) * coef;
        label.setFontScale(fontScale);
    }

    // buttons
    protected ArrayList<IButton> arrButtons;
    private IButton buttonClose;

    public WaitBluetoothPopup(GameManager gm, IWaitBluetoothPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        // popup
        posX = (GameManager.WIN_WIDTH_CONST - res.tgs_waiting_plate.getRegionWidth()) / 2;
        // With posX this centres the plate in the fixed game window size; the labels and the cross
        // are placed as offsets from this corner.
        posY = (GameManager.WIN_HEIGHT_CONST - res.tgs_waiting_plate.getRegionHeight()) / 2;

        Label.LabelStyle textStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.1328125f, 0.085937f, 0.61328125f, 1f));
        Label.LabelStyle textStyleRed = new Label.LabelStyle(gm.getFont(0), new Color(0.85f, 0, 0, 0.8f));

        // text popup
        textPopup = new Label("", textStyle);
        textPopup.setPosition(posX + labelDeltaX, posY + labelDeltaY);
        textPopup.setAlignment(Align.left);
        // Labels start empty, so the width sum is 0 and the scale equals the coefficient;
        // openPopup recomputes it once text is set.
        setLabelPrefferedScale(textPopup, labelMaxWidth, 0.75f); // установка подходящего по размеру текста

        // text device
        textDevice = new Label("", textStyle);
        // The device and name lines share the left edge and sit 25 and 48 units below the first
        // line.
        textDevice.setPosition(posX + labelDeltaX, posY + labelDeltaY - 25f);
        textDevice.setAlignment(Align.left);
        setLabelPrefferedScale(textDevice, labelMaxWidth, 0.65f); // установка подходящего по размеру текста

        // text name
        textName = new Label("", textStyleRed);
        textName.setPosition(posX + labelDeltaX, posY + labelDeltaY - 48f);
        textName.setAlignment(Align.left);
        setLabelPrefferedScale(textName, labelMaxWidth, 0.7f); // установка подходящего по размеру текста

        // buttons
        arrButtons = new ArrayList<>();

        // The cross only notifies the listeners; it does not change the popup state itself.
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
     * Linearly interpolates scale and alpha between the START and END values set by openPopup or
     * closePopup. At 0.1 s into an open, time is 0.5, so scale is 0.7 + 0.3 × 0.5 = 0.85 and alpha
     * is 0.5. Once time passes 1 it is clamped and the state settles to OPENED or CLOSED.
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
        // With no arguments the labels keep what they showed last; each text argument is cast to
        // CharSequence, which throws for other types.
        if (obj.length > 0) {
            gm.getResources().restorePixmaps();
            Label.LabelStyle textStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.1328125f, 0.085937f, 0.61328125f, 1f));
            Label.LabelStyle textStyleRed = new Label.LabelStyle(gm.getFont(0), new Color(0.85f, 0, 0, 0.8f));

            // text popup
            textPopup = new Label("", textStyle);
            textPopup.setText((CharSequence) obj[0]);
            setLabelPrefferedScale(textPopup, labelMaxWidth, 0.75f); // установка подходящего по размеру текста
            textPopup.setPosition(posX + labelDeltaX, posY + labelDeltaY);

            // The device and name lines are replaced only when their arguments are given, so
            // leaving them out keeps text from an earlier open on screen.
            if (obj.length > 1) {
                // text device
                textDevice = new Label("", textStyle);
                textDevice.setText((CharSequence) obj[1]);
                setLabelPrefferedScale(textDevice, labelMaxWidth, 0.65f); // установка подходящего по размеру текста
                textDevice.setPosition(posX + labelDeltaX, posY + labelDeltaY - 25f);
            }

            if (obj.length > 2) {
                // text name
                textName = new Label("", textStyleRed);
                textName.setText((CharSequence) obj[2]);
                setLabelPrefferedScale(textName, labelMaxWidth, 0.7f); // установка подходящего по размеру текста
                textName.setPosition(posX + labelDeltaX, posY + labelDeltaY - 48f);
            }
        }

        // The cross shows only on the opens that pass CROSS.
        arrButtons.remove(buttonClose);
        // Removing first keeps the cross from being listed or registered twice when the popup is
        // reopened.
        inputMultiplexer.removeProcessor(buttonClose.getInputAdapter());
        // Index 3 must be the CROSS enum constant itself; == compares identity.
        if (obj.length > 3 && obj[3] == ButtonName.CROSS) {
            arrButtons.add(buttonClose);
            inputMultiplexer.addProcessor(buttonClose.getInputAdapter());
        }

        // listener close
        if (obj.length > 4) {
            // An object of another type throws ClassCastException, which is swallowed and leaves
            // the previous listener in place.
            try {
                closePopupListener = (IWaitBluetoothPopupListener) obj[4];
            } catch (Exception ignored) {
            }
        }

        // Resetting timeCount restarts the animation from its first frame, even when called while
        // already open or closing.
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

        // Input goes back to the saved processor at once, not when the shrink animation ends.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Skips the animation: present stops drawing on the next frame.
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void changeScene() {
        // If a scene change installed another processor while the popup is visible, that processor
        // becomes the one to restore and the popup takes input back.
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
            // Keys are polled each frame while OPENED; closing switches the state to ANIM_CLOSE,
            // so the check stops after the first hit.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q))
                closePopup();

            // Spins the icon at 190 degrees per second; the modulo keeps the angle between 0 and
            // 360.
            angleAnim += delta * 190f;
            angleAnim %= 360;
        }
    }


    @Override
    public void present(SpriteBatch batch, float delta) {
        if (state == StateMode.CLOSED)
            return;

        // Animation and key handling advance only through this call, so the popup stays frozen
        // unless present is called each frame.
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

        // Inner content appears only while the plate is at full size, which holds from the end of
        // the open animation until a close starts.
        if (scale == 1f) {
            // Drawn at fixed coordinates rather than offsets from posX and posY, rotated about
            // origin 33,34; the negative angle turns it clockwise.
            batch.draw(res.tgs_loading, 354, 271, 33, 34, res.tgs_loading.getRegionWidth(), res.tgs_loading.getRegionHeight(), 1, 1, -angleAnim);

            // popup text
            textPopup.draw(batch, 1f);
            textDevice.draw(batch, 1f);
            textName.draw(batch, 1f);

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
