/*
 * A touch button that follows one pointer at a time. Its touch handlers map raw input coordinates
 * through ScreenManager, hit-test them against the image rectangle widened by four margins, and
 * set a pressed flag. present reads that flag to pick which of two atlas regions to draw. The
 * pointer that pressed the button is remembered, so other fingers are ignored until it lifts
 * inside or slides off, and each change is reported to the listener. Every input handler returns
 * false, so events always continue to later input processors.
 */
package com.jalnoza.tictactoe2.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.ScreenManager;

public class ButtonJs extends InputAdapter implements IButton {

    private ShapeRenderer shapeRenderer;
    private boolean isState = false;
    /**
     * -1 means no pointer holds the button; any other value is the id of the pointer that pressed
     * it or slid onto it.
     */
    private int lastFingerId = -1;

    public boolean stateDown;
    public boolean stateUp;
    public final boolean drawDebug = false;

    private float posX;
    private float posY;
    private float deltaX_L;
    private float deltaX_R;
    private float deltaY_T;
    private float deltaY_B;
    private float width;
    private float height;

    private TextureAtlas.AtlasRegion button_0;
    private TextureAtlas.AtlasRegion button_1;

    private IButtonListener listener;

    public ButtonJs(GameManager gm,
                    TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1,
                    float posX, float posY,
                    float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B,
                    IButtonListener listener) {

        this.listener = listener;
        this.button_0 = button_0;
        this.button_1 = button_1;
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;

        // Size is taken from the unpressed image, else from the pressed one; with neither, the
        // button has zero size and only the margins give it a hit area.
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

        // The given position is the button's center
        this.posX = posX - width / 2f;
        this.posY = posY - height / 2f;
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (isState) {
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
        // The lastFingerId check means a second finger landing while the first still holds the
        // button does nothing.
        if (lastFingerId == -1 && contains(X, Y)) {
            isState = true;
            lastFingerId = pointer;
            listener.onTouchDown();
        }
        // Returning false leaves the event unconsumed, so processors after this one see it too.
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        int X = ScreenManager.getScreenX(x);
        int Y = ScreenManager.getScreenY(y);
        // The holding pointer moving inside reports onTouchMoved, a free button slid onto is
        // pressed with onState, and the holding pointer leaving releases it with offState and no
        // onTouchUp; other pointers change nothing.
        if (lastFingerId == pointer && contains(X, Y)){
            listener.onTouchMoved();
        } else if (lastFingerId == -1 && contains(X, Y)) {
            isState = true;
            lastFingerId = pointer;
            listener.onState();
        } else if (lastFingerId == pointer && !contains(X, Y)) {
            isState = false;
            lastFingerId = -1;
            listener.offState();
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        int X = ScreenManager.getScreenX(x);
        int Y = ScreenManager.getScreenY(y);
        // Only a lift inside the area by the holding pointer releases with onTouchUp; any other
        // lift leaves the state unchanged.
        if (lastFingerId == pointer && contains(X, Y)) {
            isState = false;
            lastFingerId = -1;
            listener.onTouchUp();
        }
        return false;
    }

    public boolean contains(int touch_x, int touch_y) {
        // Margins grow the rectangle left by deltaX_L, right by deltaX_R, below by deltaY_B and
        // above by deltaY_T; with posX 160, width 80, deltaX_L 10 and deltaX_R 5, x from 150 to
        // 245 hits.
        if (touch_x >= posX - deltaX_L &&
                touch_x <= posX + width + deltaX_R &&
                touch_y >= posY - deltaY_B &&
                touch_y <= posY + height + deltaY_T
                ) {
            return true;
        }
        return false;
    }

    public boolean getState() {
        return isState;
    }

    @Override
    public void setState(boolean isState) {

    }

    /**
     * Sets the lower-left corner directly, unlike the constructor, which takes the center.
     */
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

    /**
     * Returns the button itself so a caller can register it as an input processor.
     */
    @Override
    public InputAdapter getInputAdapter() {
        return this;
    }
}
