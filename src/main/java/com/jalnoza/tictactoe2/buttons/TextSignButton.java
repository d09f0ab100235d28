/*
 * A two-sided toggle button: it shows textIn on the "in" side and textOut on the "out" side, and
 * each side has a normal and a pressed look. Four flags hold the look. The constructor and
 * setState choose a side, and the touch handlers only move between the normal and pressed flags of
 * the current side. Touch never switches sides; only setState does, which also swaps the label
 * text and refits the scale. Pointer ownership, listener callbacks and sound throttling follow the
 * same single-pointer pattern as the plain text button.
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
import com.jalnoza.tictactoe2.tools.LabelsTool;

public class TextSignButton extends InputAdapter implements IButton {
    private ShapeRenderer shapeRenderer;
    public boolean stateDown;
    public boolean stateUp;
    private boolean isState = false;
    private boolean isStateShow = false;
    /**
     * The constructor and setState set exactly one of these four flags; touches then swap only
     * between the normal and pressed flag of the current side, so present draws exactly one look.
     */
    private boolean isInNormal = false;
    private boolean isInPressed = false;
    private boolean isOutNormal = false;
    private boolean isOutPressed = false;
    private int lastFingerId = -1;

    /**
     * The pressed label is drawn 3 units along x and -3 along y from the normal one, at the same
     * size.
     */
    private final int DOWN_X = 3;
    private final int DOWN_Y = -3;
    private final float DOWN_SCALE = 1f;
    private IButtonListener listener;
    private TextureAtlas.AtlasRegion normalTexture;
    private TextureAtlas.AtlasRegion pressedTexture;
    private String textIn;
    private String textOut;
    private SoundName pressSound;
    private SoundName releaseSound;
    private float posX;
    private float posY;
    private int dX;
    private int dY;
    private float scaleW;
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

    public TextSignButton(TextureAtlas.AtlasRegion normalTexture, TextureAtlas.AtlasRegion pressedTexture, String textIn, String textOut,
                          BitmapFont font, float scaleW, int dX, int dY, boolean fitText, Color normalTextColor,
                          Color pressedTextColor, SoundName pressSound, SoundName releaseSound,
                          float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B,
                          boolean startOut, IButtonListener listener) {
        this.listener = listener;

        this.normalTexture = normalTexture;
        this.pressedTexture = pressedTexture;
        this.textIn = textIn;
        this.textOut = textOut;
        this.pressSound = pressSound;
        this.releaseSound = releaseSound;

        this.posX = posX;
        this.posY = posY;

        this.dX = dX;
        this.dY = dY;

        this.scaleW = scaleW;

        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;

        // Size comes from the normal region, else the pressed region, else 1x1; contains and the
        // label centre both depend on it.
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

        isInPressed = false;
        isOutPressed = false;

        // a true flag starts the button in the "out" state with textOut
        String text;
        if (startOut) {
            this.isInNormal = false;
            this.isOutNormal = true;
            // isState mirrors the out side, as setState does; the touch handlers never change it.
            this.isState = true;
            text = textOut;
        } else {
            this.isInNormal = true;
            this.isOutNormal = false;
            text = textIn;
        }


        // Label colours are taken from LabelsTool.color1 and color2.
        Label.LabelStyle normalLabelStyle = new Label.LabelStyle(font, LabelsTool.color1);
        Label.LabelStyle pressedLabelStyle = new Label.LabelStyle(font, LabelsTool.color2);
        normalLabel = new Label("", normalLabelStyle);
        normalLabel.setPosition(posX + width * 0.5f + dX, posY + height * 0.5f + dY);
        normalLabel.setAlignment(Align.center, Align.center);
        normalLabel.setFontScale(1, 1);
        normalLabel.setText(text);


        pressedLabel = new Label("", pressedLabelStyle);
        pressedLabel.setPosition(posX + width * 0.5f + dX + DOWN_X, posY + height * 0.5f + dY + DOWN_Y);
        pressedLabel.setAlignment(Align.center, Align.center);
        pressedLabel.setText(text);

        // Without fitText, scaleW is used directly as the font scale until the first setState
        // call.
        this.scale = scaleW;

        if (fitText) {
            calculateScale();
        }

        normalLabel.setFontScale(this.scale, this.scale);
        pressedLabel.setFontScale(DOWN_SCALE * this.scale, DOWN_SCALE * this.scale);
    }

    @Override
    public void present(SpriteBatch batch, float delta, float parentAlpha) {

    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        // Checked in flag order, and the first set flag picks both the region and the label that
        // are drawn.
        if (isInNormal) {
            batch.draw(normalTexture, posX, posY);
            normalLabel.draw(batch, 1);
        } else if (isInPressed) {
            batch.draw(pressedTexture, posX, posY);
            pressedLabel.draw(batch, 1);
        } else if (isOutNormal) {
            batch.draw(normalTexture, posX, posY);
            normalLabel.draw(batch, 1);
        } else if (isOutPressed) {
            batch.draw(pressedTexture, posX, posY);
            pressedLabel.draw(batch, 1);
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        // Only a free button (lastFingerId -1) reacts, and a press turns the current side's normal
        // flag into its pressed flag.
        if (this.contains(screenX, screenY) && lastFingerId == -1) {
            if (isInNormal) {
                isInNormal = false;
                isInPressed = true;
            } else if (isOutNormal) {
                isOutNormal = false;
                isOutPressed = true;
            }
            lastFingerId = pointer;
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
        // A drag by the holding pointer inside the area is only reported. Unlike the plain text
        // button, this button has no excluded finger.
        if (this.contains(screenX, screenY) && lastFingerId == pointer) {
            listener.onTouchMoved();
        } else if (this.contains(screenX, screenY) && lastFingerId == -1) {
            if (isInNormal) {
                isInNormal = false;
                isInPressed = true;
            } else if (isOutNormal) {
                isOutNormal = false;
                isOutPressed = true;
            }
            lastFingerId = pointer;
            if (pressSound != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(pressSound);
                saveTime = System.currentTimeMillis();
            }
            listener.onState();
        } else if (!this.contains(screenX, screenY) && lastFingerId == pointer) {
            if (isInPressed) {
                isInPressed = false;
                isInNormal = true;
            } else if (isOutPressed) {
                isOutPressed = false;
                isOutNormal = true;
            }
            lastFingerId = -1;
            if (pressSound != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(pressSound);
                saveTime = System.currentTimeMillis();
            }
            listener.offState();
        }
        // Drags are never consumed, so other input processors still see them.
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        // A lift inside by the holding pointer restores the normal flag of the same side; it does
        // not toggle between in and out.
        if (this.contains(screenX, screenY) && lastFingerId == pointer) {
            if (isInPressed) {
                isInPressed = false;
                isInNormal = true;
            } else if (isOutPressed) {
                isOutPressed = false;
                isOutNormal = true;
            }
            lastFingerId = -1;

            // Sounds are throttled by the shared saveTime, so a release within 300 ms of the last
            // played sound stays silent.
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
        // Inclusive box padded by deltaX_L/R and deltaY_B/T around the region.
        if (x >= (posX - deltaX_L) && x <= (posX + deltaX_R + width) &&
                y >= (posY - deltaY_B) && y <= (posY + deltaY_T + height)) {
            return true;
        }

        return false;
    }

    @Override
    public void setState(boolean state) {
        // Switches side, resets the pressed flags and loads the matching text into both labels, so
        // a press in progress is visually cancelled while lastFingerId stays as it was.
        this.isState = state;
        if (state) {
            isInNormal = false;
            isInPressed = false;
            isOutNormal = true;
            isOutPressed = false;
            normalLabel.setText(textOut);
            pressedLabel.setText(textOut);
        } else {
            isInNormal = true;
            isInPressed = false;
            isOutNormal = false;
            isOutPressed = false;
            normalLabel.setText(textIn);
            pressedLabel.setText(textIn);
        }

        // The scale is refitted here whether or not the constructor had fitText, so from now on it
        // is 1 or the shrunk fit value rather than scaleW.
        calculateScale();
        normalLabel.setFontScale(this.scale, this.scale);
        pressedLabel.setFontScale(DOWN_SCALE * this.scale, DOWN_SCALE * this.scale);
    }

    public boolean getState() {
        return isState;
    }

    public void setStateShow(boolean stateShow) {
        this.isStateShow = stateShow;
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

    /**
     * Measures the current normalLabel text, so the text must be set first. For example, scaleW
     * 0.9 and width 100 allow 90 units; glyph advances summing to 120 give 0.9 * 100 / 120 = 0.75,
     * while text within 90 units keeps scale 1. Glyphs the font lacks add nothing.
     */
    public void calculateScale() {
        scale = 1;
        float width_text = 0;
        for (int i = 0; i < normalLabel.getText().length(); i++) {
            if (normalLabel.getStyle().font.getData().getGlyph(normalLabel.getText().charAt(i)) != null) {
                width_text += normalLabel.getStyle().font.getData().getGlyph(normalLabel.getText().charAt(i)).xadvance;
            }
        }
        if (width_text > scaleW * this.width) {
            scale = scaleW * this.width / width_text;
        }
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
        // Moves by an offset and recomputes both label anchors with the same formula as the
        // constructor and setPosition.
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
