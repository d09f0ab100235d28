/*
 * Computes, from the window size, a viewport that keeps the 1024x600 design area on screen, and a
 * larger "max" camera size for backgrounds that fill the whole window. resize must run before
 * getScreenX, getScreenY or any drawing, since it sets the static fields they read. beginMaxBg and
 * endMaxBg must be paired around background drawing. The first switches to the max camera and the
 * full-window viewport, and the second restores the design camera and the fitted viewport.
 */
package com.jalnoza.tictactoe2.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScreenManager {
    public static final int WIN_WIDTH_CONST = 1024;
    public static final int WIN_HEIGHT_CONST = 600;

    /**
     * Largest aspect-ratio difference that is absorbed by stretching. Beyond it, compensation
     * drops to zero and the design area is letterboxed or pillarboxed instead.
     */
    public static final float SCREEN_SCALE = 0.075f;

    /**
     * sv* is the fitted design viewport and cm* the full window, both in pixels.
     */
    public static int svX, svY, svWidth, svHeight;
    public static int cmX, cmY, cmWidth, cmHeight;
    public static int CAMERA_WIDTH = WIN_WIDTH_CONST;
    public static int CAMERA_HEIGHT = WIN_HEIGHT_CONST;
    public static int CAMERA_WIDTH_MAX;
    public static int CAMERA_HEIGHT_MAX;
    public static float RATIO_FACTOR;
    public static float PADDING_X;
    public static float PADDING_Y;

    /**
     * At 1280x720 the ratio differs from 1.7067 by 0.071, within tolerance, so svWidth =
     * 720*1.7778 = 1280 with svX 0, and CAMERA_WIDTH_MAX stays 1024. At 2000x1000 the difference
     * is 0.293, so compensation is 0. That gives CAMERA_WIDTH_MAX 1200, svWidth 1706, svX 147 and
     * PADDING_X 88.
     */
    public static void resize(int width, int height) {
        float ratio = width / (float) height;
        float maxRatio = WIN_WIDTH_CONST / (float) WIN_HEIGHT_CONST;

        float compensation = Math.abs(ratio - maxRatio);

        if (compensation > SCREEN_SCALE)
            compensation = 0;

        if (width > height * maxRatio) {
            CAMERA_WIDTH_MAX = (int) ((ratio - compensation) * WIN_HEIGHT_CONST);
            CAMERA_HEIGHT_MAX = WIN_HEIGHT_CONST;

            RATIO_FACTOR = (float) height / WIN_HEIGHT_CONST;

            svWidth = (int) (height * (compensation + maxRatio));
            svHeight = height;
            svX = (width - svWidth) / 2;
            svY = 0;
        } else if (width < height * maxRatio) {
            CAMERA_WIDTH_MAX = WIN_WIDTH_CONST;
            CAMERA_HEIGHT_MAX = (int) (WIN_WIDTH_CONST / (ratio + compensation));
            RATIO_FACTOR = (float) width / WIN_WIDTH_CONST;

            svWidth = width;
            svHeight = (int) (width / (maxRatio - compensation));
            svX = 0;
            svY = (height - svHeight) / 2;
        } else {
            CAMERA_WIDTH_MAX = WIN_WIDTH_CONST;
            CAMERA_HEIGHT_MAX = WIN_HEIGHT_CONST;
            RATIO_FACTOR = (float) width / WIN_WIDTH_CONST;

            svWidth = width;
            svHeight = height;
            svX = 0;
            svY = 0;
        }

        cmWidth = width;
        cmHeight = height;
        cmX = 0;
        cmY = 0;

        // The subtraction and halving are integer division before the float store, so an odd
        // difference such as 177 gives 88.
        PADDING_X = (CAMERA_WIDTH_MAX - WIN_WIDTH_CONST) / 2;
        PADDING_Y = (CAMERA_HEIGHT_MAX - WIN_HEIGHT_CONST) / 2;

        setViewport();
    }

    public static void setViewport() {
        Gdx.gl.glViewport(svX, svY, svWidth, svHeight);
    }

    /**
     * Maps a window pointer x into design units. In the 2000x1000 case, pointer 147 gives 0 and
     * pointer 1853 gives 1024, and points in the side bars fall outside that range.
     */
    public static int getScreenX(int pointerX) {
        return (pointerX - svX) * CAMERA_WIDTH / svWidth;
    }

    /**
     * Flipped because pointer y grows downward while the camera, set with yDown false, grows
     * upward.
     */
    public static int getScreenY(int pointerY) {
        return CAMERA_HEIGHT - (pointerY - svY) * CAMERA_HEIGHT / svHeight;
    }

    /**
     * The max camera is centred over the design area by PADDING_X and PADDING_Y, which drawing
     * code can subtract to line backgrounds up.
     */
    public static void beginMaxBg(OrthographicCamera camera, SpriteBatch batch) {
        camera.setToOrtho(false, CAMERA_WIDTH_MAX, CAMERA_HEIGHT_MAX);
        batch.setProjectionMatrix(camera.combined);
        Gdx.gl.glViewport(cmX, cmY, cmWidth, cmHeight);
    }

    public static void endMaxBg(OrthographicCamera camera, SpriteBatch batch) {
        camera.setToOrtho(false, CAMERA_WIDTH, CAMERA_HEIGHT);
        batch.setProjectionMatrix(camera.combined);
        Gdx.gl.glViewport(svX, svY, svWidth, svHeight);
    }
}
