package com.jalnoza.tictactoe2.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * List entry contract: drawing, positioning, hit testing, selected and active flags, and
 * setSettings, which supplies the id, atlas regions, anchor and size.
 */
public interface IListObject {

    void present(SpriteBatch batch, float parentAlpha);

    void setPosition(float x, float y);

    void setX(float x);

    boolean contains(float screenX, float screenY);

    void select(boolean what);

    boolean isSelect();

    void setActive(boolean what);

    /**
     * Anchor and size in cells are floats, so fractional cell counts can be expressed.
     */
    void setSettings(int id, TextureAtlas.AtlasRegion[] textures, TextureAtlas.AtlasRegion background,
                     TextureAtlas.AtlasRegion[] iconsBtn, float anchorXPos, float anchorYPos,
                     float widthInCells, float heightInCells);
}
