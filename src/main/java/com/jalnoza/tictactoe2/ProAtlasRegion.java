/*
 * Wraps a texture-atlas region so it is drawn where its untrimmed image would be: each draw adds
 * the offsets that packing trimmed away, and rotation or scale origins given in untrimmed
 * coordinates are shifted by the same offsets. Size and offset fields are copied from the source
 * region at construction. setOrigin stores the origin that the rotating and scaling draws reuse.
 */
package com.jalnoza.tictactoe2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class ProAtlasRegion extends TextureAtlas.AtlasRegion {

    public int width, height;
    public int originalWidth, originalHeight;
    public float offsetX, offsetY;
    public float originX, originY;

    public ProAtlasRegion(TextureAtlas.AtlasRegion region) {
        super(region);
        // width and height are the packed (trimmed) size, which the draw calls use instead of the
        // original size.
        this.width = super.getRegionWidth();
        this.height = super.getRegionHeight();
        this.originalWidth = super.originalWidth;
        this.originalHeight = super.originalHeight;
        this.offsetX = super.offsetX;
        this.offsetY = super.offsetY;
    }

    public void setOrigin(float originX, float originY) {
        // Converts an origin relative to the untrimmed image into one relative to the trimmed
        // region; for example, center 32 with offsetX 4 gives 28.
        this.originX = originX - offsetX;
        this.originY = originY - offsetY;
    }

    public void draw(SpriteBatch batch, float x, float y) {
        batch.draw(this, x + offsetX, y + offsetY);
    }

    public void draw(SpriteBatch batch, float x, float y, float rotation) {
        batch.draw(this, x + offsetX, y + offsetY, originX, originY, width, height, 1, 1, rotation);
    }

    public void draw(SpriteBatch batch, float x ,float y, float scaleX, float scaleY, float rotation) {
        batch.draw(this, x + offsetX, y + offsetY, originX, originY, width, height, scaleX, scaleY, rotation);
    }

    public void draw(SpriteBatch batch, float x ,float y, float scaleX, float scaleY, float rotation, boolean centered) {
        // The value of centered is not read; the origin is the middle of the original image, for
        // example originalWidth 64 and offsetX 6 give 26. Integer division rounds odd sizes down.
        batch.draw(this, x + offsetX, y + offsetY, originalWidth/2 - offsetX, originalHeight/2 - offsetY, width, height, scaleX, scaleY, rotation);
    }

    public void draw(SpriteBatch batch, float x ,float y, float scaleX, float scaleY, float rotation, float originX, float originY) {
        batch.draw(this, x + offsetX, y + offsetY, originX - offsetX, originY - offsetY, width, height, scaleX, scaleY, rotation);
    }
}
