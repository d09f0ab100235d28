/*
 * A list entry drawn as an image centred on (posX, posY), over either a select background when
 * selected or one of two alternating item backgrounds. Its hit rectangle, sized by width and
 * height at construction, stays centred on the position through setPosition and setX and serves
 * contains for touch tests.
 */
package com.jalnoza.tictactoe2.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.jalnoza.tictactoe2.interfaces.IListObject;

public class ListImageObject implements IListObject {
    private boolean active = false;//Активность обьекта(для перекрашивания)
    private boolean select = false;//Выбор обьекта
    public TextureAtlas.AtlasRegion tImage, tSelect, tItem[];
    private float posX, posY;
    private Rectangle bounds;
    private int id;
    private boolean drawDebug = false;
    private ShapeRenderer shapeRenderer;

    public ListImageObject(TextureAtlas.AtlasRegion tImage, int id, TextureAtlas.AtlasRegion[] tItem, TextureAtlas.AtlasRegion tSelect, float posX, float posY, float width, float height) {
        this.tImage = tImage;
        this.id = id;
        this.tItem = tItem;
        this.tSelect = tSelect;
        this.posX = posX;
        this.posY = posY;
        // The bounds keep this size; later calls change only their position.
        bounds = new Rectangle(posX - width / 2, posY - height / 2, width, height);
        if (drawDebug) {
            shapeRenderer = new ShapeRenderer();
        }
    }

    @Override
    public void setActive(boolean flag) {
        active = flag;
    }

    @Override
    public void select(boolean flag) {
        select = flag;
    }

    @Override
    public boolean isSelect() {
        return select;
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        // Selected items show tSelect, and others show tItem[id % 2], so consecutive ids alternate
        // between the first two regions and odd ids need at least two entries. Each image is
        // centred with integer halving: a 31-wide region starts 15 left of posX.
        if (tSelect != null && select)
            batch.draw(tSelect, posX - tSelect.getRegionWidth() / 2, posY - tSelect.getRegionHeight() / 2);
        if (tItem != null && !select)
            batch.draw(tItem[id % 2], posX - tItem[id % 2].getRegionWidth() / 2, posY - tItem[id % 2].getRegionHeight() / 2);
        // The main image is drawn last so it sits on top of whichever background was drawn.
        batch.draw(tImage, posX - tImage.getRegionWidth() / 2, posY - tImage.getRegionHeight() / 2);
        if (drawDebug) {
            // For the debug outline, the batch is paused so the shape renderer, using the same
            // projection, can draw the bounds box.
            batch.end();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(0, 0.7f, 0, 1);
            shapeRenderer.box(bounds.x, bounds.y, 0, bounds.width, bounds.height, 0);
            shapeRenderer.end();
            batch.begin();
        }
    }

    @Override
    public void setPosition(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
        bounds.setX(posX - bounds.width / 2);
        bounds.setY(posY - bounds.height / 2);

    }

    @Override
    public void setX(float posX) {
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
