package com.jalnoza.tictactoe2.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Draws a whole number from digit images, digits[d] being the image of d.
 */
public class Numeric {
    public enum AnchorMode { CENTER }

    private TextureAtlas.AtlasRegion[] digits;
    private String text = "";
    private float x, y, scale = 1;
    private float startX, startY;

    public Numeric(TextureAtlas.AtlasRegion[] digits) {
        this.digits = digits;
    }

    public void setNumber(int value, float x, float y, float scale, AnchorMode anchor) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        setNumber(value);
    }

    /**
     * Keeps position and scale, centred on the position (CENTER is the one anchor); the layout is
     * redone because the digit count may change.
     */
    public void setNumber(int value) {
        text = String.valueOf(value);
        float width = 0, height = 0;
        for (int i = 0; i < text.length(); i++) {
            TextureAtlas.AtlasRegion d = digit(i);
            width += d.getRegionWidth() * scale;
            height = Math.max(height, d.getRegionHeight() * scale);
        }
        startX = x - width / 2;
        startY = y - height / 2;
    }

    public void present(SpriteBatch batch) {
        float posX = startX;
        for (int i = 0; i < text.length(); i++) {
            TextureAtlas.AtlasRegion d = digit(i);
            batch.draw(d, posX, startY, d.getRegionWidth() * scale, d.getRegionHeight() * scale);
            posX += d.getRegionWidth() * scale;
        }
    }

    private TextureAtlas.AtlasRegion digit(int i) {
        return digits[text.charAt(i) - '0'];
    }
}
