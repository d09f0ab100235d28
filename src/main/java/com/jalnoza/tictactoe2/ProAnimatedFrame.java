/*
 * Steps a sprite animation over an array of atlas regions: each getKeyFrame call advances the
 * frame index by the graphics delta time and returns the region to draw. setAnimation must be
 * called before LOOP or PINGPONG playback, since it sets the frame duration, the remaining loop
 * count and the direction. The FRAME mode set at construction always returns the first region. The
 * loop count, the step listener (told each new index) and the end listener (notified at most once
 * per setAnimation) share this state. The offset and size getters read the current index.
 */
package com.jalnoza.tictactoe2;

import com.badlogic.gdx.Gdx;
import com.jalnoza.tictactoe2.interfaces.IAnimationEndListener;
import com.jalnoza.tictactoe2.interfaces.IStepAnimation;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

public class ProAnimatedFrame {

    /**
     * Number of regions in texture; the last valid index is totalFrames - 1.
     */
    private int totalFrames = 1;
    private ProAtlasRegion[] texture;

    /**
     * Seconds each frame stays on screen, 1 / framesPerSecond; for example, 20 fps gives 0.05 s.
     */
    private float frameDuration;

    /**
     * Seconds since the last frame change; it is reset to 0 rather than reduced by frameDuration,
     * so the surplus of each step is dropped.
     */
    private float timeCount;
    private int frameIndex;
    private AnimatedFrame.AnimationMode mode;

    /**
     * Alternates between 1 and 0 at each ping-pong turn; with frameDirection it chooses the bound
     * the index is tested against: the last index going forward, 0 going back.
     */
    private int pingPongParity;
    private int frameDirection;

    /**
     * Remaining passes: -1 plays forever, 0 means finished, and a positive count drops by one each
     * time the sequence wraps or turns.
     */
    private int loop;

    private IAnimationEndListener endListener;
    private IStepAnimation stepListener = null;
    private float framesPerSecond;
    /**
     * Set once the end has been reported (or suppressed via call), so the end listener is not
     * notified again until setAnimation clears it.
     */
    private boolean isSend = false;
    private boolean isAnimation = false;

    /**
     * Starts in FRAME mode, where getKeyFrame returns region 0 until setAnimation picks another
     * mode.
     */
    public ProAnimatedFrame(ProAtlasRegion[] atlasRegion)
    {
        texture = atlasRegion;
        totalFrames = atlasRegion.length;
        timeCount = 0;
        frameIndex = 0;
        mode = AnimatedFrame.AnimationMode.FRAME;
    }

    /**
     * Установка параметров анимации
     * @param framesPerSecond - кадров в сек.
     * @param loop - цикл анимации
     * @param mode - режим анимации
     * @param from - с какого кадра начинать
     */
    public void setAnimation(float framesPerSecond, AnimatedFrame.AnimationMode mode,  int loop, int from, IAnimationEndListener endListener)
    {
        this.framesPerSecond = framesPerSecond;
        // A framesPerSecond of 0 gives Infinity here, so timeCount never exceeds it and the frame
        // never advances.
        this.frameDuration = 1f / framesPerSecond;
        this.loop = loop;
        this.frameDirection = 1;
        this.pingPongParity = 1;
        this.mode = mode;
        this.endListener = endListener;

        timeCount = 0;
        // Playback starts from this index rather than from 0.
        frameIndex = from;
        isSend = false;
        isAnimation = true;
    }

    public void setStepListener(IStepAnimation stepListener){
        this.stepListener = stepListener;
    }

    /**
     * Сброс анимации
     */
    public void resetAnimation()
    {
        // With loop at 0, the next LOOP or PINGPONG getKeyFrame skips advancing and goes straight
        // to the end branch, pinning the last frame in LOOP or the first in PINGPONG.
        loop = 0;
        timeCount = 0;
        frameIndex = 0;
        isAnimation = true;
    }

    /**
     * Остановоить анимацию
     */
    public void stopAnimation(){
        // Only clears the flag read by isAnimation; getKeyFrame does not check it and keeps
        // advancing frames.
        isAnimation = false;
    }

    public boolean isAnimation(){
        return isAnimation;
    }

    /**
     * Получение кадра в анимации
     */
    public ProAtlasRegion getKeyFrame()
    {
        ProAtlasRegion ar = null;
        // The LOOP and PINGPONG helpers each add the current delta time, so getKeyFrame should be
        // called once per rendered frame.
        switch(mode)
        {
            case LOOP:
                ar = getFrameLoop();
                break;
            case PINGPONG:
                ar = getFramePingPong();
                break;
            case FRAME:
                ar = getFrame(0);
                break;
            default:
                ar = getFrameLoop();
        }
        return ar;
    }

    /**
     * Получение указанного кадра
     * @param index - индекс кадра
     */
    public ProAtlasRegion getFrame(int index){
        return texture[index];
    }

    /**
     * Получение текущего кадра
     */
    public ProAtlasRegion getFrame(){
        return texture[frameIndex];
    }

    public int getIndexFrame(){ return frameIndex; }

    public float getOffsetX(){ return texture[frameIndex].offsetX; }

    public float getOffsetY(){ return texture[frameIndex].offsetY; }

    public int getFrameWidth(){ return texture[frameIndex].getRegionWidth(); }

    public int getFrameHeight(){ return texture[frameIndex].getRegionHeight(); }

    /**
     * When false, the LOOP end still sets isSend but skips the end listener; the PINGPONG path
     * does not read this flag.
     */
    private boolean call = true;
    private ProAtlasRegion getFrameLoop()
    {
        if (loop > 0 || loop == -1)
        {
            timeCount += Gdx.graphics.getDeltaTime();

            // Strictly greater, so a frame lasts at least frameDuration, and one call advances at
            // most one frame however large the delta.
            if (timeCount > frameDuration)
            {
                timeCount = 0;

                if (frameIndex < totalFrames - 1)
                {
                    frameIndex++;
                    if (stepListener != null)
                        stepListener.step(frameIndex);
                }
                else
                {
                    // A wrap completes one pass. For example, with 3 frames and loop 2 the order
                    // is 0,1,2,0 (loop 1),1,2,0 (loop 0), and in that same call the end branch
                    // replaces index 0 with 2.
                    if (loop != -1)
                        loop--;
                    frameIndex = 0;
                    if (stepListener != null)
                        stepListener.step(frameIndex);
                }
            }
        }

        // Runs on every call once finished, keeping the last frame shown.
        if (loop == 0){
            frameIndex = totalFrames-1;
            if (endListener != null && !isSend){
                if (call)
                    endListener.OnEndAnimation();
                isSend = true;
            }
            if (isAnimation)
                isAnimation = false;
        }

        return texture[frameIndex];
    }

    private ProAtlasRegion getFramePingPong()
    {
        if (loop > 0 || loop == -1)
        {
            timeCount += Gdx.graphics.getDeltaTime();

            if (timeCount > frameDuration)
            {
                timeCount = 0;

                // Going forward (direction 1, parity 1) this tests index < last; going back
                // (direction -1, parity 0) it tests -index < 0, that is index > 0.
                if (frameDirection * frameIndex < (totalFrames - 1) * pingPongParity)
                {
                    frameIndex += frameDirection;
                    if (stepListener != null)
                        stepListener.step(frameIndex);
                }
                else
                {
                    // At each end the direction flips and the index steps back one, so the end
                    // frame is not repeated. For example, 3 frames give 0,1,2,1,0,1…, with loop
                    // decremented at the turn at 2 and at the turn at 0.
                    if (loop != -1)
                        loop--;
                    frameDirection *= -1;
                    frameIndex += frameDirection;
                    pingPongParity = (pingPongParity + 1) % 2;

                    if (stepListener != null)
                        stepListener.step(frameIndex);
                }
            }
        }

        // A finished ping-pong rests on the first frame.
        if (loop == 0){
            frameIndex = 0;
            if (endListener != null && !isSend){
                endListener.OnEndAnimation();
                isSend = true;
            }
            else if (isAnimation)
                isAnimation = false;
        }

        return texture[frameIndex];
    }

    public void setCall(boolean call){
        this.call = call;
    }

    /**
     * Swaps the frames and returns to FRAME mode like the constructor; loop, listeners and frame
     * duration are kept.
     */
    public void setAtlasRegion(ProAtlasRegion[] atlasRegion){
        texture = atlasRegion;
        totalFrames = atlasRegion.length;
        timeCount = 0;
        frameIndex = 0;
        mode = AnimatedFrame.AnimationMode.FRAME;
    }

    public ProAtlasRegion[] getAtlasRegion(){
        return texture;
    }
}
