/*
 * Tracks a two-axis scroll position driven by touch gestures, keeping a target amount and a visual
 * amount that chases it every frame. touchDown arms the gestures: pan moves the target directly
 * and clamps it, and fling sets a velocity that fades to zero over flingTime. update must be
 * called every frame to apply the fling, ease the visual amount toward the target and, when no pan
 * is under way, spring any overscroll back into 0..max. Callers draw with getVisualAmountX/Y and
 * use isAnimating to tell whether more frames will move anything.
 */
package com.jalnoza.tictactoe2.tools;

import com.badlogic.gdx.math.MathUtils;

public class Scroll {
    /**
     * amountX/Y are the targets that gestures change; visualAmountX/Y are what is shown and trail
     * the targets in update; the range is 0..maxX and 0..maxY, widened by overscrollDistance on
     * both sides when overscroll is on.
     */
    private float amountX, amountY, visualAmountX, visualAmountY, maxX, maxY;
    private boolean overscrollX, overscrollY;
    private float flingTimer;
    private float flingTime = 1f;
    private float velocityX, velocityY;
    private boolean clamp = true;
    private float overscrollDistance;
    /**
     * Spring-back speed in units per second, from the minimum right at an edge up to the maximum
     * at a full overscrollDistance past it.
     */
    private float overscrollSpeedMin = 30, overscrollSpeedMax = 300;
    private boolean panning = false;
    private boolean animating = false;
    private final int SPEED_FLING_MIN = 7;
    private final int SPEED_FLING_MAX = 25;
    /**
     * Scales the remaining gap in the easing step: MAX while panning, MIN after panStop or reset;
     * until one of those runs it is 0, so the easing moves at a flat 500 per second.
     */
    private int SPEED_FLING;
    /**
     * Set by touchDown; pan and fling do nothing until it is set, and fling clears it again.
     */
    public boolean isContains = false;

    public Scroll(float maxX, float maxY, boolean overscrollX, float overscrollDistance) {
        this.maxX = maxX;
        this.maxY = maxY;
        // The one constructor flag turns overscroll on for both axes.
        overscrollY = overscrollX;
        this.overscrollX = overscrollX;
        this.overscrollDistance = overscrollDistance;
    }


    public void update(float delta) {
        animating = false;

        if (flingTimer > 0) {
            // alpha falls from 1 to 0 as flingTimer runs down, so the speed fades out in a
            // straight line; a velocity of 1000 with flingTime 1 moves about 16.7 on a 1/60 s
            // frame at the start, and about 8.3 once half the time is gone.
            float alpha = flingTimer / flingTime;
            amountX -= velocityX * alpha * delta;
            amountY -= velocityY * alpha * delta;
            clamp();

            // Reaching the overscroll limit stops that axis; the lower bound can be tested with ==
            // because clamp sets exactly that value.
            if (amountX == -overscrollDistance) velocityX = 0;
            if (amountX >= maxX + overscrollDistance) velocityX = 0;

            if (amountY == -overscrollDistance) velocityY = 0;
            if (amountY >= maxY + overscrollDistance) velocityY = 0;

            flingTimer -= delta;
            if (flingTimer <= 0) {
                flingTimer = 0;
                velocityX = 0;
                velocityY = 0;
            }
            animating = true;
        }

        if (visualAmountX != amountX) {

            // Each step is the larger of 500 per second and SPEED_FLING times the remaining gap
            // per second, capped at the target so it never overshoots; for a gap of 100 at delta
            // 0.016 that gives max(8, 40) = 40 while panning and max(8, 11.2) = 11.2 otherwise.
            if (visualAmountX < amountX)
                visualScrollX(Math.min(amountX, visualAmountX + Math.max(500 * delta, SPEED_FLING * (amountX - visualAmountX) * delta)));
            else
                visualScrollX(Math.max(amountX, visualAmountX - Math.max(500 * delta, SPEED_FLING * (visualAmountX - amountX) * delta)));

            animating = true;
        }
        if (visualAmountY != amountY) {
            if (visualAmountY < amountY)
                visualScrollY(Math.min(amountY, visualAmountY + Math.max(500 * delta, SPEED_FLING * (amountY - visualAmountY) * delta)));
            else
                visualScrollY(Math.max(amountY, visualAmountY - Math.max(500 * delta, SPEED_FLING * (visualAmountY - amountY) * delta)));

            animating = true;
        }

        // spring back from overscroll when not being dragged
        if (!panning) {
            if (overscrollX) {
                if (amountX < 0) {
                    // The return speed grows with the depth of the overscroll; at half of
                    // overscrollDistance it is 30 + 270 * 0.5 = 165 per second. A step that would
                    // cross 0 is snapped to exactly 0.
                    amountX += (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -amountX / overscrollDistance) * delta;
                    if (amountX > 0) scrollX(0);
                    animating = true;
                } else if (amountX > maxX) {
                    // -(maxX - amountX) is the distance past maxX, so the lower edge's formula is
                    // mirrored here.
                    amountX -= (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -(maxX - amountX) / overscrollDistance) * delta;
                    if (amountX < maxX) scrollX(maxX);
                    animating = true;
                }
            }

            if (overscrollY) {
                if (amountY < 0) {
                    amountY += (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -amountY / overscrollDistance) * delta;
                    if (amountY > 0) scrollY(0);
                    animating = true;
                } else if (amountY > maxY) {
                    amountY -= (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -(maxY - amountY) / overscrollDistance) * delta;
                    if (amountY < maxY) scrollY(maxY);
                    animating = true;
                }
            }
        }
    }

    void clamp() {
        if (!clamp) return;

        // The local copy shadows the field; the clamped value is written back through scrollX and
        // scrollY.
        float amountX = this.amountX;
        if (overscrollX)
            amountX = MathUtils.clamp(amountX, -overscrollDistance, maxX + overscrollDistance);
        else
            amountX = MathUtils.clamp(amountX, 0, maxX);
        scrollX(amountX);

        float amountY = this.amountY;
        if (overscrollY)
            amountY = MathUtils.clamp(amountY, -overscrollDistance, maxY + overscrollDistance);
        else
            amountY = MathUtils.clamp(amountY, 0, maxY);
        scrollY(amountY);
    }


    protected void visualScrollX(float amountX) {
        visualAmountX = amountX;
    }

    protected void visualScrollY(float amountY) {
        visualAmountY = amountY;
    }

    protected void scrollX(float amountX) {
        this.amountX = amountX;
    }

    protected void scrollY(float amountY) {
        this.amountY = amountY;
    }

    /**
     * Sets the target and the visual amount together, so the position jumps with no easing.
     */
    public void setVisualAmountX(float x) {
        visualAmountX = x;
        amountX = x;
    }

    public void setVisualAmountY(float y) {
        visualAmountY = y;
        amountY = y;
    }

    public float getVisualAmountX() {
        return visualAmountX;
    }

    public float getVisualAmountY() {
        return visualAmountY;
    }

    /**
     * Clamps the visual Y into 0..maxY, so overscroll never shows in this value.
     */
    public float getYButtonScroll() {
        float value = visualAmountY;
        if (value > maxY)
            value = maxY;
        else if (value < 0)
            value = 0;
        return value;
    }

    public void setWidth(float maxX) {
        this.maxX = maxX;
    }

    public void setHeight(float maxY) {
        this.maxY = maxY;
    }

    public float getHeight() {
        return maxY;
    }

    /**
     * Takes effect the next time clamp runs.
     */
    public void setOverscroll(boolean overscroll) {
        overscrollY = overscroll;
        overscrollX = overscroll;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean getPanning() {
        return panning;
    }

    /**
     * Stops any fling and any pan; stale velocities are left in place, but update ignores them
     * while flingTimer is 0.
     */
    public void reset(){
        amountX = 0;
        amountY = 0;
        visualAmountX = 0;
        visualAmountY = 0;
        isContains = false;

        flingTimer = 0;
        panning = false;
        SPEED_FLING = SPEED_FLING_MIN;
    }

    /**
     * Only axes faster than 90 start a fling; a slower axis gets no velocity, whatever an earlier
     * fling cut short left. Clearing isContains means the next fling needs a new touchDown.
     * Returning false leaves the event unconsumed.
     */
    public boolean fling(float velocityX, float velocityY, int button) {
        if (!isContains) return false;

        this.velocityX = 0;
        this.velocityY = 0;
        if (Math.abs(velocityX) > 90) {
            flingTimer = flingTime;
            this.velocityX = velocityX;
        }
        if (Math.abs(velocityY) > 90) {
            flingTimer = flingTime;
            this.velocityY = velocityY;
        }
        isContains = false;
        return false;
    }

    /**
     * Moves the target against the drag delta and clamps at once. Setting panning holds the
     * spring-back in update, so overscroll stays while the finger is down. Returning false leaves
     * the event unconsumed.
     */
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (!isContains) return false;
        panning = true;
        SPEED_FLING = SPEED_FLING_MAX;
        amountX -= deltaX;
        amountY -= deltaY;
        clamp();
        return false;
    }

    public boolean panStop(float x, float y, int pointer, int button) {
        // Runs even without isContains; clearing panning lets update spring the content back on
        // the next frame.
        panning = false;
        SPEED_FLING = SPEED_FLING_MIN;
        return false;
    }

    public boolean touchDown(float x, float y, int pointer, int button) {
        // Stopping a running fling here halts the content under the finger; the target stays where
        // it is and the visual amount still eases toward it.
        isContains = true;
        flingTimer = 0;
        return false;
    }


}
