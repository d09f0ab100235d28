/*
 * Draws a nickname popup that grows from scale 0.3 to 0.82 when opened and shrinks back when
 * closed, showing the name field, text cursor and buttons only while fully expanded. Call
 * openPopup or closePopup to start an animation, then call present each frame; present advances
 * the animation through update and returns early while the popup is hidden. The close and save
 * buttons forward touch-up to the IPopup listener as onBtn2 and onBtn1. setText sizes the label to
 * fit 350 units.
 */
package com.jalnoza.tictactoe2;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.buttons.TextButton;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPopup;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.ScreenManager;

import java.util.ArrayList;

public class NicknameWindow {

    private Resources res;
    private GameManager gm;
    /**
     * Current scale of the popup background, kept between 0.3 and 0.82; the exact 0.82 value is
     * what present and isPopupOpen test for full size.
     */
    private float scale = 0.3f;
    /**
     * True while anything is drawn, including during the closing animation.
     */
    private boolean isPopup = false;
    private boolean stateScaleUp = false;
    private boolean stateScaleDown = false;
    private String nameSave = "";
    private IPopup listenerPopup;
    private Label textName;
    private Cursor cursor;
    private ArrayList<IButton> arrButtons;
    private final Button closeButton;
    private final TextButton saveButton;

    public NicknameWindow(GameManager g, IPopup listener) {
        res = g.getResources();
        gm = g;
        listenerPopup = listener;

        Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.1328125f, 0.085937f, 0.61328125f, 1));
        textName = new Label("", labelStyle);
        textName.setAlignment(Align.left);
        textName.setWidth(350);
        textName.setPosition(341, 506);
        textName.setWrap(false);
        textName.setFontScale(1.f);
        // The cursor gets the same x and width as the label, placed 4 units lower.
        cursor = new Cursor(gm, 341, 502, textName, 350);

        arrButtons = new ArrayList<>();

        //Close Button
        closeButton = new Button(res.tCloseBtn[0], res.tCloseBtn[1], SoundName.CLICK, SoundName.CLICK,
                391 + 333, 310 + 216, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null)
                    listenerPopup.onBtn2();
            }
        });
        arrButtons.add(closeButton);
        //Save Button
        saveButton = new TextButton(res.tbs_button[0], res.tbs_button[1], Language.get(Str.SAVE), g.getFont(0),
                0.67f, 2, 5, true, new Color(0.1328125f, 0.085937f, 0.61328125f, 1), new Color(0.1328125f, 0.085937f, 0.61328125f, 1), SoundName.CLICK, SoundName.CLICK,
                36 + 269, 350, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null)
                    listenerPopup.onBtn1();
            }
        });
        arrButtons.add(saveButton);
    }

    public void animationScaleUp(float delta) {
        // Grows 3 units per second, so 0.3 to 0.82 takes about 0.17 s. The last step snaps to
        // exactly 0.82 so the equality checks elsewhere succeed, then the cursor is switched on.
        if (scale + delta * 3 <= 0.82f) {
            scale += delta * 3;
        } else {
            scale = 0.82f;
            stateScaleUp = false;
            cursor.on();
        }
    }

    public void animationScaleDown(float delta) {
        // Shrinks at 5 per second (about 0.1 s in full); reaching 0.3 ends the animation and hides
        // the popup.
        if (scale - delta * 5 >= 0.3f) {
            scale -= delta * 5;
        } else {
            scale = 0.3f;
            stateScaleDown = false;
            isPopup = false;
        }
    }

    public void openPopup() {
        isPopup = true;
        scale = 0.3f;
        stateScaleUp = true;
        stateScaleDown = false;
    }

    public void closePopup() {
        // isPopup stays true so present keeps drawing while it shrinks; scale starts at 0.82, so
        // isPopupOpen is still true until the first update.
        isPopup = true;
        scale = 0.82f;
        stateScaleUp = false;
        stateScaleDown = true;
        cursor.off();
    }

    /**
     * Hides at once with no animation and resets to the closed scale.
     */
    public void quitPopup() {
        isPopup = false;
        scale = 0.3f;
        stateScaleUp = false;
        stateScaleDown = false;
    }

    public void update(float delta) {
        if (stateScaleUp)
            animationScaleUp(delta);
        if (stateScaleDown)
            animationScaleDown(delta);
    }

    public void present(SpriteBatch batch, float delta, Camera camera) {
        if (!isPopup)
            return;
        update(delta);

        // Stretches the plate texture over the full maximum camera area behind the popup.
        ScreenManager.beginMaxBg(gm.getCamera(), batch);
        batch.draw(res.texPlateBg, 0, 0, res.texPlateBg.getRegionWidth() / 2, res.texPlateBg.getRegionHeight() / 2,
                ScreenManager.CAMERA_WIDTH_MAX, ScreenManager.CAMERA_HEIGHT_MAX, 1, 1, 0);
        ScreenManager.endMaxBg(gm.getCamera(), batch);
        // Centered horizontally, with the origin at the region's center so scaling grows and
        // shrinks around its middle.
        batch.draw(res.tProfilePopupBackground, (GameManager.WIN_WIDTH_CONST - res.tProfilePopupBackground.getRegionWidth()) / 2, 290,
                res.tProfilePopupBackground.getRegionWidth() / 2, res.tProfilePopupBackground.getRegionHeight() / 2,
                res.tProfilePopupBackground.getRegionWidth(), res.tProfilePopupBackground.getRegionHeight(),
                scale, scale, 0);

        // Contents appear only at exactly full scale, never during either animation.
        if (this.scale == 0.82f) {
            batch.draw(res.tbs_player_name, 328, 471);
            textName.draw(batch, 1);

            for (int i = 0; i < arrButtons.size(); i++)
                arrButtons.get(i).present(batch, delta);

            cursor.present(batch, delta, camera);
        }
    }

    public boolean isPopupOpen() {
        return scale == 0.82f;
    }

    public boolean getState() {
        return isPopup;
    }

    public void setText(String text) {
        textName.setText(text);
        setScaleForText(textName, 350);
        cursor.setPosition(textName);
    }

    private void setScaleForText(Label label, int width) {
        float textWidth = 0;
        // Sums unscaled glyph advances and skips characters the font lacks. For example, 500 units
        // of text gives a font scale of 350/500 = 0.7, while text up to 350 stays at 1.
        for (int i = 0; i < label.getText().length(); i++) {
            if (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null)
                textWidth += label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance;
        }
        label.setFontScale(textWidth > width ? width / textWidth : 1);
    }

    public void setSaveName(String name) {
        // Stored separately from the label text; nothing here copies one into the other.
        nameSave = name;
    }

    public String getSaveName() {
        return nameSave;
    }

    public ArrayList<IButton> getButtons() {
        return arrButtons;
    }
}
