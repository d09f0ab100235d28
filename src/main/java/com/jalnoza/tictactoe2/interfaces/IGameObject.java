package com.jalnoza.tictactoe2.interfaces;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Object that can be updated each frame and drawn with a batch and camera; it has an id, float
 * position, int size, a hit test, a boolean state and dispose.
 */
public interface IGameObject {

    void update(float dt);

    void present(SpriteBatch batch, float parentAlpha, Camera camera);

    int getId();

    float getX();
    void setX(float x);

    float getY();
    void setY(float y);

    int getWidth();

    int getHeight();

    /**
     * The hit test takes int coordinates, while the position accessors use floats.
     */
    boolean contains (int x, int y);

    boolean getState();

    void setState(boolean status);

    public void dispose();
}
