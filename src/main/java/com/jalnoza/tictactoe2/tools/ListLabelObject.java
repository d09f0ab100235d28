/*
 * Draws one list row: a background region centred on the row's position, picked by the selection
 * flag, with the label drawn on top, while a rectangle centred the same way answers hit tests.
 * Moving the row shifts the label by the same offset, so wherever the label was first placed
 * relative to the row centre, it stays there.
 */
package com.jalnoza.tictactoe2.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.tictactoe2.interfaces.IListObject;

/**
 * List entry with a label over a selected or alternating background, as ListImageObject. The label
 * keeps its own position and moves with the entry.
 */
public class ListLabelObject implements IListObject {
    private boolean select = false;
    private Label label;
    private Label.LabelStyle style, styleActive;
    public TextureAtlas.AtlasRegion tSelect, tItem[];
    private float posX, posY;
    private Rectangle bounds;
    private int id;

    public ListLabelObject(Label label, int id, Label.LabelStyle style, Label.LabelStyle styleActive, TextureAtlas.AtlasRegion[] tItem, TextureAtlas.AtlasRegion tSelect, float posX, float posY, float width, float height) {
        this.label = label;
        this.id = id;
        this.style = style;
        this.styleActive = styleActive;
        this.tItem = tItem;
        this.tSelect = tSelect;
        this.posX = posX;
        this.posY = posY;
        // The hit box is centred on the row position, e.g. posX 100 and width 200 give a box from
        // x 0 to 200.
        bounds = new Rectangle(posX - width / 2, posY - height / 2, width, height);
    }

    /**
     * Active entries are recoloured with the second style.
     */
    @Override
    public void setActive(boolean flag) {
        label.setStyle(flag ? styleActive : style);
    }

    @Override
    public void select(boolean flag) {
        select = flag;
    }

    @Override
    public boolean isSelect() {
        return select;
    }

    /**
     * The float is a frame time here, as in ListImageObject, so the label is drawn opaque.
     */
    @Override
    public void present(SpriteBatch batch, float delta) {
        // A selected row shows only tSelect; a null region just leaves that background out.
        if (tSelect != null && select)
            batch.draw(tSelect, posX - tSelect.getRegionWidth() / 2, posY - tSelect.getRegionHeight() / 2);
        // Unselected rows alternate backgrounds by id parity, e.g. id 3 uses tItem[1] and id 4
        // uses tItem[0].
        if (tItem != null && !select)
            batch.draw(tItem[id % 2], posX - tItem[id % 2].getRegionWidth() / 2, posY - tItem[id % 2].getRegionHeight() / 2);
        label.draw(batch, 1f);
    }

    @Override
    public void setPosition(float posX, float posY) {
        // The offset must be taken before posX and posY are updated, or it would always be zero
        // and the label would stay put.
        label.moveBy(posX - this.posX, posY - this.posY);
        this.posX = posX;
        this.posY = posY;
        // Only the corner moves; the hit box keeps the size given to the constructor.
        bounds.setX(posX - bounds.width / 2);
        bounds.setY(posY - bounds.height / 2);
    }

    @Override
    public void setX(float posX) {
        // Horizontal move only; the label's y, posY and the box's y are left as they were.
        label.moveBy(posX - this.posX, 0);
        this.posX = posX;
        bounds.setX(posX - bounds.width / 2);
    }

    @Override
    public boolean contains(float posX, float posY) {
        return bounds.contains(posX, posY);
    }

    @Override
    public void setSettings(int id, TextureAtlas.AtlasRegion[] tItem, TextureAtlas.AtlasRegion tSelect, TextureAtlas.AtlasRegion[] freeCoins, float startX, float width, float bottomY, float height) {

    }
}
