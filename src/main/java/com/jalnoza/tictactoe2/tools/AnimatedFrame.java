/*
 * Plays a strip of atlas regions as a frame animation. The constructor takes the frames and shows
 * frame 0. setAnimation chooses a mode, rate, pass count and end listener, and each render call to
 * getKeyFrame with the frame's elapsed time advances and returns the current region. LOOP runs
 * 0..n and restarts, PINGPONG runs forward and back, and FRAME holds one frame. Counters move only
 * inside getKeyFrame and not while Data.PAUSE_GAME is set. When the passes run out, the listener
 * is told once and isAnimation turns false.
 */
package com.jalnoza.tictactoe2.tools;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.tictactoe2.Data;
import com.jalnoza.tictactoe2.interfaces.IAnimationEndListener;

public class AnimatedFrame {

    public enum AnimationMode {
        LOOP, PINGPONG, FRAME
    }

    private TextureAtlas.AtlasRegion[] texture;
    private int frameIndex, totalFrames = 1;
    private float timeCount;
    private AnimationMode mode;
    private float frameDuration;
    private float framesPerSecond;
    private int loop, loops;
    /**
     * pingPongStep is +1 going forward and -1 going back; pingPongParity flips between 1 and 0, so
     * the bounce test compares against the last index going forward and against 0 going back.
     */
    private int pingPongStep, pingPongParity;
    private IAnimationEndListener obj;
    private boolean isSend = false, isAnimation = false;

    public AnimatedFrame(TextureAtlas.AtlasRegion[] texture) {
        this.texture = texture;
        totalFrames = texture.length;
        this.timeCount = 0;
        this.frameIndex = 0;
        mode = AnimationMode.FRAME;
    }

    //Задать анимацию:
    public void setAnimation(float framesPerSecond, AnimationMode mode, int loop, int frameNum, IAnimationEndListener obj) {//кадров в секунду,количество зацеклений(возможно кесконечное -1)
        this.framesPerSecond = framesPerSecond;
        // Seconds per frame: 10 frames per second gives 0.1.
        this.frameDuration = 1 / this.framesPerSecond;
        // loop counts passes: -1 plays forever, and 0 means already finished. loops keeps the
        // count for resetAnimation.
        this.loop = loops = loop;
        this.pingPongStep = 1;
        this.pingPongParity = 1;
        this.mode = mode;
        this.obj = obj;
        this.timeCount = 0;
        frameIndex = frameNum;
        isSend = false;
        isAnimation = true;
    }

    /**
     * Plays the animation set last from frame 0 again, with its passes and its end listener.
     */
    public void resetAnimation() {
        this.loop = loops;
        this.timeCount = 0;
        this.frameIndex = 0;
        this.pingPongStep = 1;
        this.pingPongParity = 1;
        isSend = false;
        isAnimation = true;
    }

    public void stopAnimation() {
        isAnimation = false;
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    //Отобразить всю анимацию
    public TextureAtlas.AtlasRegion getKeyFrame(float elapsed) {
        switch (mode) {
            case LOOP:
                return getFrameLoop(elapsed);
            case PINGPONG:
                return getFramePingPong(elapsed);
            case FRAME:
                // FRAME mode holds the frame set in setAnimation (frame 0 from the constructor),
                // ignores elapsed and leaves frameIndex untouched.
                return getFrame(frameIndex);
        }
        return getFrameLoop(elapsed);
    }

    public TextureAtlas.AtlasRegion getFrame(int NumFrame) {
        return texture[NumFrame];
    }

    public int getIndexFrame() {
        return frameIndex;
    }

    public float getOffsetX() {
        return texture[frameIndex].offsetX;
    }

    public float getOffsetY() {
        return texture[frameIndex].offsetY;
    }

    public int getFrameWidth() {
        return texture[frameIndex].getRegionWidth();
    }

    public int getFrameHeight() {
        return texture[frameIndex].getRegionHeight();
    }

    //-----------------------------------------------------------------------------------------------------------------------------
    private TextureAtlas.AtlasRegion getFrameLoop(float elapsed) { // простое проигрывание "0-1-2...-n" или зацикленное несколько раз
        if (loop > 0 || loop == -1) {
            if (!Data.PAUSE_GAME) {
                timeCount += elapsed; //Время прошедшее с начала
            }
            // At most one frame advances per call and the leftover time is dropped, so with
            // frameDuration 0.1 a single 0.25 s frame moves the animation by one frame, not two.
            if (timeCount > frameDuration) {
                timeCount = 0;
                if (frameIndex < totalFrames - 1)
                    frameIndex += 1;
                else {
                    // A pass ends on wrapping from the last frame: with 3 frames and loop 1 the
                    // indices go 0, 1, 2, then loop drops to 0 and the block below pins index 2.
                    if (loop != -1)
                        loop -= 1;
                    frameIndex = 0;
                }
            }
        }
        if (loop == 0) {
            frameIndex = totalFrames - 1;
            if (obj != null && !isSend) {
                obj.OnEndAnimation();
                isSend = true;
            }
            if (isAnimation) {
                isAnimation = false;
            }

        }

        return texture[frameIndex];
    }

    private TextureAtlas.AtlasRegion getFramePingPong(float elapsed) { // проигрывание "0-1-2...-n...2-1-0" или зацикленное несколько раз
        if (loop > 0 || loop == -1) {//loop - колличество зацикливаний, loop==-1 -несчетное количество зацикливаний
            if (!Data.PAUSE_GAME) {
                timeCount += elapsed; //Время прошедшее с начала
            }
            if (timeCount > frameDuration) {
                timeCount = 0;
                // Trace with 3 frames: going forward, 1*i < 2 moves 0 to 1 to 2. At 2 the step
                // turns to -1, the index goes to 1 and parity to 0. Going back, -i < 0 moves 1 to
                // 0, and at 0 the step turns to +1. Each bounce, at either end, uses up one pass.
                if (pingPongStep * frameIndex < (totalFrames - 1) * pingPongParity) {
                    frameIndex += pingPongStep;
                } else {
                    if (loop != -1)
                        loop -= 1;
                    pingPongStep *= -1;
                    frameIndex += pingPongStep;
                    pingPongParity = (pingPongParity + 1) % 2;
                }
            }
        }
        // A finished ping-pong rests on frame 0. With a listener, the first such call notifies it
        // and isAnimation turns false only on the call after that.
        if (loop == 0) {
            frameIndex = 0;
            if (obj != null && !isSend) {
                obj.OnEndAnimation();
                isSend = true;
            } else {
                if (isAnimation) {
                    isAnimation = false;
                }
            }

        }
        return texture[frameIndex];
    }

//-----------------------------------------------------------------------------------------------------------------------------
}
