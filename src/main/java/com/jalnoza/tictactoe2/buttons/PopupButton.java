/*
 * A touch button with sounds and a second display flag. Input coordinates are mapped through
 * ScreenManager and hit-tested against a margin-widened rectangle. The pointer that pressed the
 * button holds it until it lifts inside or slides off. sound_1 plays on press, slide-on and
 * slide-off, and sound_2 plays on a release inside. Handlers return true only when they act, which
 * consumes that event. isStateShow shows the pressed image without changing the pressed state used
 * by touch handling.
 */
package com.jalnoza.tictactoe2.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.managers.ScreenManager;
import com.jalnoza.tictactoe2.managers.SoundManager;

public class PopupButton extends InputAdapter implements IButton {

    private ShapeRenderer shapeRenderer;

    private boolean isState = false;
    private boolean isStateShow = false;
    /**
     * lastFingerId is -1 when free, else the holding pointer; fingerId names a pointer that cannot
     * press the button by sliding onto it.
     */
    private int lastFingerId = -1, fingerId = -1;

    public boolean stateDown, stateUp;

    public final boolean drawDebug = false;

    private float posX;
    private float posY;
    private float deltaX_L ;
    private float deltaX_R;
    private float deltaY_T;
    private float deltaY_B;
    private float width;
    private float height;

    private TextureAtlas.AtlasRegion button_0;
    private TextureAtlas.AtlasRegion button_1;

    private SoundName sound_1;
    private SoundName sound_2;

    private IButtonListener listener;

    public PopupButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1,
                       SoundName sound_1, SoundName sound_2,
                       float posX, float posY,
                       float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B,
                       IButtonListener listener) {

        this.button_0 = button_0;
        this.button_1 = button_1;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        // Position is stored as given, so it is the lower-left draw corner, not the center.
        this.posX = posX;
        this.posY = posY;
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;

        if (button_0 != null) {
            width = this.button_0.getRegionWidth();
            height = this.button_0.getRegionHeight();
        } else if (button_1 != null) {
            width = this.button_1.getRegionWidth();
            height = this.button_1.getRegionHeight();
        } else {
            width = 0;
            height = 0;
        }

        this.listener=listener;
    }

    /**
     * Only touchDragged consults this id; touchDown still lets that pointer press the button.
     */
    public void setFingerId(int id) {
        fingerId = id;
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        // Either a real press or the show flag selects the pressed image.
        if (isState || isStateShow) {
            if (button_1 != null) batch.draw(button_1, posX, posY);
        } else {
            if (button_0 != null) batch.draw(button_0, posX, posY);
        }
    }

    @Override
    public void present(SpriteBatch batch, float delta, float alpha) {

    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        int X = ScreenManager.getScreenX(x);
        int Y = ScreenManager.getScreenY(y);

        if (contains(X, Y) && lastFingerId == -1) {
            isState = true;
            lastFingerId = pointer;
            if (sound_1 != null) SoundManager.play(sound_1);
            listener.onTouchDown();
            // Returning true consumes the event, so processors after this one don't receive it.
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        int X = ScreenManager.getScreenX(x);
        int Y = ScreenManager.getScreenY(y);

        if (contains(X, Y) && lastFingerId == pointer) {
            listener.onTouchMoved();
            return true;
        } else if (contains(X, Y) && lastFingerId == -1 && pointer != fingerId) {
            isState = true;
            lastFingerId = pointer;
            if (sound_1 != null) SoundManager.play(sound_1);
            listener.onState();
            return true;
        } else if (!contains(X, Y) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
            if (sound_1 != null) SoundManager.play(sound_1);
            listener.offState();
            return true;
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        int X = ScreenManager.getScreenX(x);
        int Y = ScreenManager.getScreenY(y);

        // A lift outside the area or by another pointer returns false and leaves the state as it
        // is.
        if (contains(X, Y) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
            if (sound_2 != null) SoundManager.play(sound_2);
            listener.onTouchUp();
            return true;
        }
        return false;
    }

    /**
     * With posX 100, width 64 and both horizontal margins 8, any x from 92 to 172 hits.
     */
    public boolean contains(int touch_x, int touch_y) {
        if (touch_x >= posX - deltaX_L &&
                touch_x <= posX + width + deltaX_R &&
                touch_y >= posY - deltaY_B &&
                touch_y <= posY + height + deltaY_T
                ) {
            return true;
        }
        return false;
    }

    /**
     * This does not touch lastFingerId, so the holding pointer still owns the button until it
     * lifts inside or slides off.
     */
    @Override
    public void setState(boolean isState) {
        this.isState = isState;
    }

    public boolean getState() {
        return isState;
    }

    /**
     * Affects drawing only; contains and the touch handlers ignore it.
     */
    public void setStateShow(boolean isStateShow) {
        this.isStateShow = isStateShow;
    }

    public boolean getStateShow() {
        return isStateShow;
    }

    @Override
    public void setPosition(float X, float Y) {
        this.posX = X;
        this.posY = Y;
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
        this.posX += x;
        this.posY += y;
    }

    @Override
    public void setDeltaX(float deltaX) {

    }

    @Override
    public void setDeltaY(float deltaY) {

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
    public void setAnim(float x, float y) {

    }

    @Override
    public InputAdapter getInputAdapter() {
        return this;
    }
}
