/*
 * Slides a group of buttons from start to end points with linear interpolation. Progress grows by
 * delta times speed on each update, so it reaches 1 after about 1/6.5 ≈ 0.15 seconds of updates.
 * Buttons must be added before the first update, because update blocks further additions. At the
 * end, progress is clamped to 1, the buttons are removed from the shared list when
 * removeButtonOnFinish is set, and MainScene.activateButtonsWithDelay is called.
 */
package com.jalnoza.tictactoe2.buttons;

import com.badlogic.gdx.math.Interpolation;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.scenes.MainScene;

import java.util.ArrayList;

public class ButtonMovieBoundle {

    private boolean isBlocked;
    private final boolean removeButtonOnFinish;
    private final MainScene main;
    /**
     * Progress units per second of delta; a value of 1 would make the slide last one second.
     */
    private float speed = 6.5f;
    private float timeAccumulator = 0f;
    private boolean finished = false;
    private final IButton mainButton;
    private final ArrayList<ButtonElement> btns = new ArrayList<>();
    private final ArrayList<IButton> buttonList;

    public ButtonMovieBoundle(MainScene main, ArrayList<IButton> buttonList, boolean removeButtonOnFinish, IButton mainButton) {
        this.removeButtonOnFinish = removeButtonOnFinish;
        this.mainButton = mainButton;
        this.main = main;
        this.isBlocked = false;
        this.buttonList = buttonList;
    }

    public boolean isFinished() {
        boolean isFinish = timeAccumulator >= 1f;
        if (isFinish && !finished) {
            finished = true;
        }
        return isFinish;
    }

    public void update(float delta) {

        timeAccumulator += delta * speed;
        // From the first update on, addButton silently ignores new buttons.
        isBlocked = true;
        if (timeAccumulator >= 1f) {
            timeAccumulator = 1f;

            // This runs on every update at or past the end; removing a button that is already gone
            // leaves the ArrayList unchanged.
            stopAnimation();
            // finished makes activateButtonsWithDelay run only once. Later updates keep progress
            // clamped at 1 and place the buttons at their end points.
            if (!finished) {
                finished = true;
                main.activateButtonsWithDelay();
                return;
            }
        }

        for (ButtonElement btn : btns) {
            // Example: start 0, end 100 at progress 0.5 gives 50; rounding keeps positions on
            // whole pixels.
            int x = Math.round(Interpolation.linear.apply(btn.startX, btn.endX, timeAccumulator));
            int y = Math.round(Interpolation.linear.apply(btn.startY, btn.endY, timeAccumulator));
            btn.button.setPosition(x, y);
        }
    }

    private void stopAnimation() {
        if (btns != null && removeButtonOnFinish) {
            for (ButtonElement buttonElement : btns) {
                buttonList.remove(buttonElement.button);
            }
        }
    }

    public void addButton(IButton button, boolean activateOnStart, float X1, float Y1, float X2, float Y2) {
        if (!isBlocked) {
            ButtonElement buttonElement = new ButtonElement();
            buttonElement.button = button;
            buttonElement.activate = activateOnStart;

            // The int casts truncate toward zero, so 10.9 is stored as 10.
            buttonElement.startX = (int) X1;
            buttonElement.startY = (int) Y1;
            buttonElement.endX = (int) X2;
            buttonElement.endY = (int) Y2;

            btns.add(buttonElement);
        }
    }

    /**
     * Per-button record of the button and the integer start and end points that update
     * interpolates between.
     */
    class ButtonElement {
        IButton button;
        boolean activate;
        int startX, startY;
        int endX, endY;
    }
}
