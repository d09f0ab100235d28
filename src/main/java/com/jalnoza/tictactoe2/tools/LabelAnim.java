package com.jalnoza.tictactoe2.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.tictactoe2.Data;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.interfaces.IAnimationEndListener;
import com.jalnoza.tictactoe2.managers.SoundManager;

/**
 * Label with a one-shot scale pulse and a blinking alpha. Both advance inside draw.
 */
public class LabelAnim extends Label {


    private boolean isAnimScale = false;//есть ли анимация масштабарования
    private boolean isAnimAlpha = false;//есть ли анимация прозрачности текста
    // масштабирование
    private float SPEED_SCALE = 0.9f;// скорость анимации маштабирования
    private float SCALE_START = 1.0f;// масштаб с которого начинается анимация
    private float scaleValue = 1.5f;//макимальный масштаб
    private int countScale = 0;
    // прозрачность текста
    private float alpha = 1.0f;                // прозрачность текста
    private float SPEED_ALPHA = 0.9f;// скорость анимации прозрачности
    private int COUNT_ALPHA = 0;                // количество зацикливаний анимации прозрачности
//-----------------------------------------------------------------------------
    private float scale;
    private IAnimationEndListener obj;

//-----------------------------------------------------------------------------


    public LabelAnim(CharSequence text, LabelStyle style) {
        super(text, style);
        scale = 1;
        super.setFontScale(scale);
    }

//-----------------------------------------------------------------------------

    public void setAnimScale(float scaleValue, SoundName sound, IAnimationEndListener obj) {
        // The pulse restarts at scale 1 but ends at the resting font scale. Font scale 0.8 with
        // scaleValue 1.5 jumps to 1, grows to 1.5, then shrinks to 0.8 and stops. A pulse still
        // running keeps the resting scale it started from, not its enlarged one.
        if (!isAnimScale) this.SCALE_START = super.getFontScaleX();
        this.isAnimScale = true;
        this.scale = 1;
        this.scaleValue = scaleValue;
        // A positive speed is needed to grow, even if the last pulse was left shrinking.
        this.SPEED_SCALE = Math.abs(SPEED_SCALE);
        if (sound != null) {
            SoundManager.play(sound);
        }
        // countScale counts started pulses and is never reset here.
        countScale++;
        this.obj = obj;
    }

    public void setAnimAlpha(int COUNT) {
        this.isAnimAlpha = true;
        this.alpha = 1;
        this.SPEED_ALPHA = Math.abs(SPEED_ALPHA);
        // COUNT counts half-cycles, since each hit of 0.2 or 1 decrements it. COUNT 2 fades to 0.2
        // and back to 1 once.
        this.COUNT_ALPHA = COUNT;
    }

    public void incCountScale() {
        countScale++;
    }

    public int getCountScale() {
        return countScale;
    }

//-----------------------------------------------------------------------------

    public void update(float deltaTime) {

        // A paused game freezes both animations.
        if (Data.PAUSE_GAME) {
            return;
        }
        if (isAnimScale) {
            // At 0.9 per second, growing from 1 to 1.5 takes about 0.56 s, and shrinking back
            // about the same.
            scale += SPEED_SCALE * deltaTime;
            if (scale > scaleValue) {// если максимальный масштаб достигнут
                if (SPEED_SCALE > 0) {
                    SPEED_SCALE = -SPEED_SCALE;
                }

            }
            if (scale < SCALE_START) {// если масштаб стал меньше
                isAnimScale = false;
                scale = SCALE_START;
                if (obj != null) {
                    obj.OnEndAnimation();
                }
            }

            super.setFontScale(scale);
        }
//-----------------------------------------------------------------------------

        if (isAnimAlpha) {
            alpha -= SPEED_ALPHA * deltaTime;
            // Alpha is clamped to the reached bound and the direction flips. A positive speed
            // lowers alpha.
            if (alpha <= 0.2f || alpha >= 1f) {
                if (SPEED_ALPHA > 0) {
                    alpha = 0.2f;
                } else {
                    alpha = 1;
                }
                SPEED_ALPHA = -SPEED_ALPHA;
                COUNT_ALPHA--;
            }
            // A count of zero or less stops the blink and restores full opacity.
            if (COUNT_ALPHA <= 0) {
                isAnimAlpha = false;
                alpha = 1f;
            }

        }

    }

//-----------------------------------------------------------------------------

    public void draw(SpriteBatch batch, float delta) {
        update(delta);
        // alpha is applied as parentAlpha. The delta parameter only feeds update.
        super.draw(batch, alpha);
    }

//-----------------------------------------------------------------------------

}
