/*
 * Draws a blinking text-cursor sprite just after a label's text. A two-slot TimeCounter drives the
 * blink. When slot 0 expires, the cursor becomes visible and slot 1 is armed for 0.7 s. When slot
 * 1 expires, the cursor hides and slot 0 is re-armed for 0.5 s. on() starts the cycle, off() stops
 * both slots and hides the cursor, and present() advances the timers each frame before drawing.
 */
package com.jalnoza.tictactoe2;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.tictactoe2.interfaces.ITimeCounter;
import com.jalnoza.tictactoe2.managers.GameManager;

public class Cursor {
    private Resources res;
    private float x;
    private float y;
    private float xText;
    private int widthForText;
    private boolean active;
    private boolean draw;
    private final float TIME_FOR_START_DRAW_CURSOR = 0.5f;
    private final float TIME_FOR_START_NOT_DRAW_CURSOR = 0.7f;
    private TimeCounter timeCounter;

    public Cursor(final GameManager gm, float x, float y, Label textCursor, int widthForText) {
        this.res = gm.getResources();
        this.xText = x;
        this.widthForText = widthForText;
        // Each callback re-arms the other slot, so once on() starts slot 0 the two timers
        // alternate until off() stops them.
        timeCounter = new TimeCounter(2, new ITimeCounter() {
            @Override
            public void on_end_time(int timeIndex) {
                switch (timeIndex) {
                    case 0:
                        draw = true;
                        timeCounter.set_time(1, TIME_FOR_START_NOT_DRAW_CURSOR);
                        break;

                    case 1:
                        draw = false;
                        timeCounter.set_time(0, TIME_FOR_START_DRAW_CURSOR);
                        break;
                }
            }
        });
        setPosition(textCursor);
        // setPosition(Label) only sets x, so y is set here, 15 units below the given y.
        this.y = y - 15;
    }

    public void update(float dt) {
        // Timers advance only while active, so before on() and after off() draw stays false and
        // nothing is drawn.
        if (active)
            timeCounter.update(dt);
    }

    public void present(SpriteBatch sb, float dt, Camera camera) {
        update(dt);

        if (draw)
            sb.draw(res.tTextCursor, x, y);
    }

    public void on() {
        active = true;
        timeCounter.set_time(0, TIME_FOR_START_DRAW_CURSOR);
    }

    public void off() {
        timeCounter.stopTime(0);
        timeCounter.stopTime(1);
        active = false;
        draw = false;
    }

    public void setPosition(Label object, float x, float y) {
        float width = 0;
        // Sums each glyph's xadvance and skips characters the font has no glyph for; with glyph
        // advances 10 and 12 the width is 22.
        for (int i = 0; i < object.getText().length(); i++) {
            if (object.getStyle().font.getData().getGlyph(object.getText().charAt(i)) != null) {
                width += object.getStyle().font.getData().getGlyph(object.getText().charAt(i)).xadvance;
            }
        }
        // Clamps the offset to widthForText: with widthForText 100, a width of 22 gives x + 22,
        // while a width of 150 gives x + 100.
        if (width > widthForText) {
            this.x = x + widthForText;
        } else
            this.x = x + width;
        // Unlike the constructor, this uses y as given with no offset and leaves xText unchanged.
        this.y = y;
    }

    public void setPosition(Label object) {
        float width = 0;
        for (int i = 0; i < object.getText().length(); i++) {
            if (object.getStyle().font.getData().getGlyph(object.getText().charAt(i)) != null) {
                width += object.getStyle().font.getData().getGlyph(object.getText().charAt(i)).xadvance;
            }
        }
        // Same measurement as above, but measured from the stored xText; y is not touched.
        if (width > widthForText) {
            this.x = xText + widthForText;
        } else
            this.x = xText + width;
    }
}
