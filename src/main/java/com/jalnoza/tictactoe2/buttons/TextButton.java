/*
 * A tappable image button with a centred text label that follows one touch pointer at a time and
 * reports presses, drags and releases to an IButtonListener. The constructor takes its size from
 * an atlas region, places a normal and a pressed label at the region centre, and can shrink the
 * font so the text fits. touchDown, touchDragged and touchUp share lastFingerId to decide which
 * pointer holds the button and whether it is shown pressed. present draws the pressed look while
 * isState or isStateShow is set. All three handlers share one timestamp that limits how often
 * sounds play.
 */
package com.jalnoza.tictactoe2.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.managers.ScreenManager;
import com.jalnoza.tictactoe2.managers.SoundManager;

public class TextButton extends InputAdapter implements IButton {
    private ShapeRenderer shapeRenderer;
    public boolean stateDown;
    public boolean stateUp;
    private boolean isState = false;
    private boolean isStateShow = false;
    /**
     * Index of the pointer holding the button, or -1 when free; a touch down or a drag into the
     * area claims it, and a lift inside or a drag out frees it.
     */
    private int lastFingerId = -1;
    /**
     * Pointer set through setFingerId that touchDragged will not let claim the button by sliding
     * in; -1 until set.
     */
    private int fingerId = -1;


    /**
     * Offset and scale of the pressed label relative to the normal one: no shift here, and the
     * text shrinks to 95%.
     */
    private final int DOWN_X = 0;
    private final int DOWN_Y = 0;
    private final float DOWN_SCALE = 0.95f;
    private IButtonListener listener;
    private TextureAtlas.AtlasRegion normalTexture;
    private TextureAtlas.AtlasRegion pressedTexture;
    private SoundName pressSound;
    private SoundName releaseSound;
    private float posX;
    private float posY;
    private int dX;
    private int dY;
    private float deltaX_L;
    private float deltaX_R;
    private float deltaY_T;
    private float deltaY_B;
    private float width;
    private float height;
    private Label normalLabel;
    private Label pressedLabel;
    private float scale;
    private long saveTime = 0;
    private final int DELTA_TIME = 300; // задержка между нажатиями
    public final boolean drawDebug = false;

    public TextButton(TextureAtlas.AtlasRegion normalTexture, TextureAtlas.AtlasRegion pressedTexture, String text, BitmapFont font, float scale,
                      int dX, int dY, boolean fitText, Color normalTextColor, Color pressedTextColor,
                      SoundName pressSound, SoundName releaseSound, float posX, float posY,
                      float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B,
                      IButtonListener listener) {
        this.listener = listener;

        this.normalTexture = normalTexture;
        this.pressedTexture = pressedTexture;
        this.pressSound = pressSound;
        this.releaseSound = releaseSound;

        this.posX = posX;
        this.posY = posY;

        this.dX = dX;
        this.dY = dY;

        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;

        // The hit box and label centre use the normal region's size, then the pressed region's,
        // then 1x1 when neither is given.
        if (this.normalTexture != null) {
            width = this.normalTexture.getRegionWidth();
            height = this.normalTexture.getRegionHeight();
        } else if (this.pressedTexture != null) {
            width = this.pressedTexture.getRegionWidth();
            height = this.pressedTexture.getRegionHeight();
        } else {
            width = 1;
            height = 1;
        }

        Label.LabelStyle normalLabelStyle = new Label.LabelStyle(font, normalTextColor);
        Label.LabelStyle pressedLabelStyle = new Label.LabelStyle(font, pressedTextColor);
        normalLabel = new Label("", normalLabelStyle);
        // Label anchor is the region centre plus the dX, dY nudge; setPosition and translate
        // repeat this formula and must stay in step with it.
        normalLabel.setPosition(posX + width * 0.5f + dX, posY + height * 0.5f + dY);
        normalLabel.setAlignment(Align.center, Align.center);
        normalLabel.setFontScale(1, 1);
        normalLabel.setText(text);

        pressedLabel = new Label("", pressedLabelStyle);
        pressedLabel.setPosition(posX + width * 0.5f + dX + DOWN_X, posY + height * 0.5f + dY + DOWN_Y);
        pressedLabel.setAlignment(Align.center, Align.center);
        pressedLabel.setText(text);

        this.scale = scale;

        // With fitText the given scale becomes the allowed width fraction, not the font scale: the
        // scale starts at 1 and only shrinks. For example, scale 0.8 and width 200 allow 160
        // units; glyph advances summing to 250 give 0.8 * 200 / 250 = 0.64, while a sum of 120
        // leaves the scale at 1.
        if (fitText) {
            this.scale = 1;
            float width_text = 0;
            // Text width is the sum of unscaled glyph advances, with no kerning; characters the
            // font lacks add nothing, and empty text gives 0, which keeps scale 1.
            for (int i = 0; i < normalLabel.getText().length(); i++) {
                if (normalLabel.getStyle().font.getData().getGlyph(normalLabel.getText().charAt(i)) != null) {
                    width_text += normalLabel.getStyle().font.getData().getGlyph(normalLabel.getText().charAt(i)).xadvance;
                }
            }
            if (width_text > scale * this.width) {
                this.scale = scale * this.width / width_text;
            }
        }

        normalLabel.setFontScale(this.scale, this.scale);
        pressedLabel.setFontScale(DOWN_SCALE * this.scale, DOWN_SCALE * this.scale);
    }


    public void setFingerId(int fingerId){
        this.fingerId = fingerId;
    }

    public void setText(String text) {
        if (normalLabel != null) normalLabel.setText(text);
        if (pressedLabel != null) pressedLabel.setText(text);
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        // If the region for the current look is null, nothing is drawn, not even the label.
        if (!isState && !isStateShow) {
            if (normalTexture != null) {
                batch.draw(normalTexture, posX, posY);
                normalLabel.draw(batch, 1);
            }
        } else {
            if (pressedTexture != null) {
                batch.draw(pressedTexture, posX, posY);
                pressedLabel.draw(batch, 1);
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float delta, float parentAlpha) {

    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        // A second finger is ignored while one already holds the button; returning true consumes
        // the event.
        if (this.contains(screenX, screenY) && lastFingerId == -1) {
            isState = true;
            lastFingerId = pointer;
            // Press and release sounds share saveTime, so a press at 0 ms plays, but a release at
            // 200 ms is silent because only gaps over DELTA_TIME play.
            if (pressSound != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(pressSound);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouchDown();
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        // The first case reports movement of the holding pointer inside the area.
        if (this.contains(screenX, screenY) && lastFingerId == pointer) {
            listener.onTouchMoved();
        } else if (this.contains(screenX, screenY) && lastFingerId == -1 && pointer != fingerId) {
            isState = true;
            lastFingerId = pointer;
            if (pressSound != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(pressSound);
                saveTime = System.currentTimeMillis();
            }
            listener.onState();
        } else if (!this.contains(screenX, screenY) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
            if (pressSound != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(pressSound);
                saveTime = System.currentTimeMillis();
            }
            listener.offState();
        }
        // Drags are never consumed, so other input processors still receive them.
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        // The button is released only when the holding pointer lifts inside the area; a lift
        // elsewhere returns false and changes nothing.
        if (this.contains(screenX, screenY) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;

            if (releaseSound != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(releaseSound);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouchUp();
            return true;
        }
        return false;
    }

    public boolean contains(int x, int y) {
        // Bounds are inclusive and padded by the four deltas; for example, posX 100, width 50,
        // deltaX_L 10 and deltaX_R 5 accept x from 90 to 155.
        if (x >= (posX - deltaX_L) && x <= (posX + deltaX_R + width) &&
                y >= (posY - deltaY_B) && y <= (posY + deltaY_T + height)) {
            return true;
        }

        return false;
    }

    @Override
    public void setState(boolean state) {
        isState = state;
    }

    public boolean getState() {
        return isState;
    }

    public void setStateShow(boolean stateShow) {
        isStateShow = stateShow;
    }

    public boolean getStateShow() {
        return isStateShow;
    }


    @Override
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
        normalLabel.setPosition(posX + (width) * 0.5f + dX, posY + (height) * 0.5f + dY);
        pressedLabel.setPosition(posX + (width) * 0.5f + dX + DOWN_X, posY + (height) * 0.5f + dY + DOWN_Y);
    }

    @Override
    public float getDeltaX() {
        return 0;
    }

    @Override
    public float getDeltaY() {
        return 0;
    }

    @Override
    public float getX() {
        return posX;
    }

    @Override
    public float getY() {
        return posY;
    }

    @Override
    public void translate(float x, float y) {
        posX += x;
        posY += y;
        normalLabel.setPosition(posX + (width) * 0.5f + dX, posY + (height) * 0.5f + dY);
        pressedLabel.setPosition(posX + (width) * 0.5f + dX + DOWN_X, posY + (height) * 0.5f + dY + DOWN_Y);
    }

    @Override
    public void setDeltaX(float deltaX) {

    }

    @Override
    public void setDeltaY(float deltaY) {

    }

    @Override
    public InputAdapter getInputAdapter() {
        return this;
    }

    @Override
    public void setAnim(float duration, float toTrans){

    }


}
