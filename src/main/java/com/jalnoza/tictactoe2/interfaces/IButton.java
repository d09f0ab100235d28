/*
 * Button contract: drawing through a SpriteBatch, position and delta offsets, an on/off state,
 * animation direction and speed, and a libGDX InputAdapter for touch input.
 */
package com.jalnoza.tictactoe2.interfaces;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IButton {

    void present(SpriteBatch sb, float parentAlpha);

    /**
     * Overload of present that takes a combined xy value and an animation delay in place of parent
     * alpha.
     */
    void present(SpriteBatch sb, float xy, float delayAnim);

    void translate(float xyY, float delayAnim);

    float getDeltaX();

    float getDeltaY();

    void setDeltaX(float deltaX);

    void setDeltaY(float deltaY);

    void setPosition(float x, float y);

    float getX();

    float getY();

    InputAdapter getInputAdapter();

    void setState(boolean status);

    void setAnim(float dir, float speed);
}
