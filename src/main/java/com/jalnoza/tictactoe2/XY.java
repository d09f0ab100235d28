package com.jalnoza.tictactoe2;

/**
 * An offset pair relative to a moving plate.
 */
public class XY {
    private float x, y;

    public XY(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
