/*
 * A Label drawn rotated by a fixed angle, in degrees, about the point last passed to setPosition.
 */
package com.jalnoza.tictactoe2.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.tictactoe2.managers.GameManager;

public class LabelAngle extends Label {

    private Vector2 tmpVector1 = new Vector2();
    private float posX, posY, angle;
    private Matrix4 projection;


    public LabelAngle(CharSequence text, LabelStyle style, float angle) {
        super(text, style);
        this.angle = angle;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        posX = x;
        posY = y;
    }

    public void draw(SpriteBatch batch, float parentAlpha) {

        update(parentAlpha);

        // рисуем все что должно быть поверх слоев, отрисовываемых через Stage ()
        batch.end();

        tmpVector1.set(posX, posY);

        // установить ортогональную проекцию, затем перевод, затем поворот
        projection = batch.getProjectionMatrix();
        projection.setToOrtho2D(0, 0, GameManager.WIN_WIDTH_CONST, GameManager.WIN_HEIGHT_CONST);
        projection.translate(tmpVector1.x, tmpVector1.y, 0);
        projection.rotate(0, 0, 1, angle);
        projection.translate(-tmpVector1.x, -tmpVector1.y, 0);

        batch.begin();
        super.draw(batch, 1f);
        batch.end();

        // не забудьте сбросить проекцию.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, GameManager.WIN_WIDTH_CONST, GameManager.WIN_HEIGHT_CONST);

        batch.begin();
    }

    public void update(float delta) {
    }

}
