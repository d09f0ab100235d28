package com.jalnoza.tictactoe2.interfaces;

/**
 * All five callbacks have empty bodies, so a subclass overrides only the touches and state changes
 * it reacts to.
 */
public abstract class IButtonListener {
    /**
     * onTouchDown() - button touch down listener
     */
    public void onTouchDown() {
    }

    /**
     * onTouchUp() - button touch up listener
     */
    public void onTouchUp() {
    }

    /**
     * onState() - listener called when the state becomes true
     */
    public void onState() {
    }

    /**
     * offState() - listener called when the state becomes false
     */
    public void offState() {
    }

    /**
     * onTouchMoved() - touch moved listener
     */
    public void onTouchMoved() {
    }
}
